/*
 * Persists quota details and their levels, delegating level writes to ITuitionQuotaLevelService,
 * and passes crowd-cover queries straight to the mapper. The detail must be saved before its
 * levels so that its id exists to link them.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import com.drarara.stuwork.support.entity.TuitionQuotaDetail;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;
import com.drarara.stuwork.support.tuition.mapper.TuitionQuotaDetailMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaLevelService;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaDetailVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * 学费补偿设置明细
 * </p>

 */
@Service
@AllArgsConstructor
public class TuitionQuotaDetailServiceImpl extends BasicServiceImpl<TuitionQuotaDetailMapper, TuitionQuotaDetail> implements ITuitionQuotaDetailService {

	/**
	 * Injected through the constructor that Lombok generates for all fields.
	 */
	private ITuitionQuotaLevelService quotaLevelService;

	@Override
	public List<TuitionQuotaDetailVO> getDetailListBySchemeId(Long schemeId,List<Long> deptIdList, List<CrowdCoverParamVO> crowdCoverParamVOS) {
		return this.baseMapper.getDetailListBySchemeId(schemeId,deptIdList,crowdCoverParamVOS);
	}

	@Override
	public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long studentId) {
		return this.baseMapper.selectSchoolStudentCount(crowdCoverParamVOS,studentId);
	}

	@Override
	public boolean saveOrUpdateTuitionQuotaDetailList(TuitionQuotaDetailVO tuitionQuotaDetailVO) {
		// Saving first lets getId() carry the key of a newly inserted detail into the level save.
		this.saveOrUpdate(tuitionQuotaDetailVO);

		if ("1".equals(tuitionQuotaDetailVO.getIsLevel())) {
			List<TuitionQuotaLevel> quotaLevelList = tuitionQuotaDetailVO.getQuotaLevelList();
			// When isLevel is not "1" or the list is empty, existing levels are left as they are;
			// "tuition_detail" is stored as each level's quotaLevel.
			if (CollectionUtil.isNotEmpty(quotaLevelList)) {
				//保存等级
				quotaLevelService.saveOrUpdateLevel(tuitionQuotaDetailVO.getId(), "tuition_detail", quotaLevelList);
			}
		}

		// Always returns true; the results of the saves are not checked.
		return Boolean.TRUE;
	}
}
