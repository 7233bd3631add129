/*
 * Exposes quota-detail queries for bonus batches, types, departments and classes as a service.
 * Each method passes its arguments straight to the matching mapper query and returns the result;
 * getQuotaCount alone converts its input first. The class keeps no state beyond the mapper
 * inherited from BasicServiceImpl.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.mapper.BonusQuotaDetailFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 奖学金分配明细 服务实现类
 */
@Service
public class BonusQuotaDetailFlowServiceImpl extends BasicServiceImpl<BonusQuotaDetailFlowMapper, BonusQuotaDetail> implements IBonusQuotaDetailFlowService {

	@Override
	public List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getLevelApplyCondition(bonusQuotaDetailFlowVO);
	}

	@Override
	public List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getLevelApplyConditionV2(bonusQuotaDetailFlowVO);
	}

	@Override
	public List<BonusQuotaDetailFlowVO> getDeptQuota(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getDeptQuota(bonusQuotaDetailFlowVO);
	}

	@Override
	public List<BonusQuotaDetailFlowVO> getDeptList(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getDeptList(bonusQuotaDetailFlowVO);
	}

	@Override
	public Integer getQuotaCount(Long bonusBatchId, Long bonusTypeId, String deptId) {
		// The department id arrives as one comma-separated string and is split into Long values,
		// so "3,5" becomes [3, 5] and the mapper can filter on several departments at once.
		List<Long> deptIdList = Func.toLongList(deptId);
		return baseMapper.getQuotaCount(bonusBatchId, bonusTypeId, deptIdList);
	}

	/**
	 * Unlike getQuotaCount, this variant receives class ids already as a list and returns the
	 * mapper's list of VOs rather than a single count.
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getQuotaCountListV2(Long bonusBatchId, Long bonusTypeId, List<Long> classIdList) {
		return baseMapper.getQuotaCountListV2(bonusBatchId, bonusTypeId, classIdList);
	}

	@Override
	public List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getLevelApplyConditionClass(bonusQuotaDetailFlowVO);
	}

	@Override
	public List<BonusQuotaDetailFlowVO> getLevelAndClassApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getLevelAndClassApplyConditionClass(bonusQuotaDetailFlowVO);
	}
}
