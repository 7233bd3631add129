/*
 * Read-only service for scholarship quota allocation details that adds no logic of its own. Each
 * of its four methods passes its filter object or IDs unchanged to the matching mapper query and
 * returns that result, so all filtering, joining and counting happen in the mapper's SQL.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.mapper.BonusQuotaDetailFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖学金名额分配明细 服务实现类
 *
 */
@Service
public class BonusQuotaDetailFlowServiceImpl extends BasicServiceImpl<BonusQuotaDetailFlowMapper, BonusQuotaDetail> implements IBonusQuotaDetailFlowService {

	/**
	 * 获取满足报名条件和对应赞助单位分配的名额数量
	 * @param bonusQuotaDetailFlowVO
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
		return baseMapper.getLevelApplyCondition(bonusQuotaDetailFlowVO);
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
		// Narrows the count to one batch, one scholarship type and one department, and returns the
		// Integer exactly as the mapper produces it, with no default supplied when nothing
		// matches.
		return baseMapper.getQuotaCount(bonusBatchId, bonusTypeId, deptId);
	}
}
