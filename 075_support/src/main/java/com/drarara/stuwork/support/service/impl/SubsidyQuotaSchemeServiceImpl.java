/*
 * Builds and saves the quota plan for one subsidy item within a batch, along with its per-grade
 * quotas and per-department detail rows. getSchemeDetail loads the scheme row for the batch and
 * item, or starts a blank one. It then attaches the item's support levels, grade quotas,
 * department details filtered by the item's crowd-cover conditions, and student counts.
 * saveOrUpdateScheme writes the same shape back in one transaction, and its grade quotas and
 * details use the scheme id set by the first save. getItemQuotaStatus marks each batch item as
 * allocated once a scheme row exists for it.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.SubsidyQuotaSchemeMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaLevelService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import io.jsonwebtoken.lang.Collections;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class SubsidyQuotaSchemeServiceImpl extends BasicServiceImpl<SubsidyQuotaSchemeMapper, SubsidyQuotaScheme> implements ISubsidyQuotaSchemeService {

	private IStudentClient studentClient;
	private ISupportLevelService supportLevelService;
	private ISubsidyQuotaLevelService subsidyQuotaLevelService;

	private ISubsidyItemService subsidyItemService;
	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	@Override
	public SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// Matches on both batch and item, so at most one scheme row is expected per pair;
		// MyBatis-Plus getOne throws when several rows match.
		SubsidyQuotaScheme scheme = this.getOne(
				Wrappers.<SubsidyQuotaScheme>lambdaQuery()
				.eq(SubsidyQuotaScheme::getBatchId, subsidyQuotaScheme.getBatchId())
				.eq(SubsidyQuotaScheme::getItemId, subsidyQuotaScheme.getItemId())
				);
		SubsidyQuotaSchemeVO vo;
		// A blank VO has a null id, which sends the grade quota and detail handling below into
		// their seeding branches.
		if (scheme == null) {
			// 如果为空-添加
			vo = new SubsidyQuotaSchemeVO();
		} else {
			// 有则编辑
			vo = Objects.requireNonNull(BeanUtil.copy(scheme, SubsidyQuotaSchemeVO.class));
		}
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(subsidyQuotaScheme.getItemId());
		vo.setSupportLevelList(lstLevel);

		if (vo.getId() != null) {
			// 获取档次名额
			List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(vo.getId(), "support_subsidy_quota_scheme");
			vo.setQuotaLevelList(quoLevel);
		} else {
			// With no saved scheme, grade quotas are seeded from the item's levels: each level id
			// moves into supportGradeId and id is cleared, so a later saveOrUpdate inserts new
			// quota rows instead of updating a row with the level's id.
			List<SubsidyQuotaLevelVO> subsidyQuotaLevels = Objects.requireNonNull(BeanUtil.copy(lstLevel, SubsidyQuotaLevelVO.class));
			if(subsidyQuotaLevels != null && !subsidyQuotaLevels.isEmpty()) {
				subsidyQuotaLevels.stream().forEach(s -> {
					s.setSupportGradeId(s.getId());
					s.setId(null);
				});
			}
			vo.setQuotaLevelList(subsidyQuotaLevels);
		}
		// Crowd-cover conditions configured for this item under the subsidy category become query
		// parameters; an empty parameter list is passed on as null.
		List<CrowdCoverResultVO> crowdCoverResultVOS = this.selectConditionParamDetailsByBizCategoryAndItemId("support_category_subsidy", subsidyQuotaScheme.getItemId());
		List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
		// 获取用户录入名额 - 学院维度
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaDetailService.getDetailListBySchemeId(vo.getId(), subsidyQuotaScheme.getDeptIdList(),Collections.isEmpty(crowdCoverParamVOS) ? null : crowdCoverParamVOS);
		// Details that have an id load their stored grade quotas; the others get their own fresh
		// copy of the item's levels, so no two departments share quota objects.
		for(SubsidyQuotaDetailVO detailVO: detailList) {
			if (detailVO.getId() != null) {
				// 获取档次名额
				List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(detailVO.getId(), "support_subsidy_quota_detail");
				detailVO.setQuotaLevelList(quoLevel);
			} else {
				List<SubsidyQuotaLevelVO> subsidyQuotaLevels = Objects.requireNonNull(BeanUtil.copy(lstLevel, SubsidyQuotaLevelVO.class));
				if(subsidyQuotaLevels != null && !subsidyQuotaLevels.isEmpty()) {
					subsidyQuotaLevels.stream().forEach(s -> {
						s.setSupportGradeId(s.getId());
						s.setId(null);
					});
				}
				detailVO.setQuotaLevelList(subsidyQuotaLevels);
			}
		}
		vo.setDetailList(detailList);

		// Allocation mode and the grading flag come from the subsidy item, not from the stored
		// scheme.
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyQuotaScheme.getItemId());
		vo.setQuotaAllocationMode(subsidyItem.getQuotaAllocationMode());
		vo.setIsGrade(subsidyItem.getIsGrade());
		// 获取学校在册学生人数
		R resCount = studentClient.getStudentTotalCount();
		// The school total is set only when the remote student call succeeds; its data is parsed
		// through toString into an Integer.
		if (resCount.isSuccess()) {
			vo.setTotalCount(Integer.valueOf(resCount.getData().toString()));
		}

		// The limit count reuses the same crowd-cover parameters as the detail query.
		vo.setLimitTotalCount(subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, null));


		return vo;
	}

	/**
	 * Runs in one transaction, so the scheme, grade quotas and details commit together and roll
	 * back together when a runtime exception is thrown.
	 */
	@Override
	@Transactional
	public boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		//1.edit quotaScheme
		boolean res = this.saveOrUpdate(subsidyQuotaScheme);
		// A failed scheme save stops here, before any grade quotas or details are written.
		if (!res) {
			return false;
		}
		//2.edit quotaLevel
		if ("1".equals(subsidyQuotaScheme.getIsGrade())) {
			// Grade quotas are written only when isGrade is "1" and the list is non-empty; they
			// are keyed by the scheme id that saveOrUpdate has just filled in.
			List<SubsidyQuotaLevelVO> quotaLevelList = subsidyQuotaScheme.getQuotaLevelList();
			if (quotaLevelList != null && !quotaLevelList.isEmpty()) {
				subsidyQuotaLevelService.saveOrUpdateLevel(subsidyQuotaScheme.getId()
						, "support_subsidy_quota_scheme"
						, quotaLevelList);
			}
		}
		//3.edit quotaDetailList
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaScheme.getDetailList();
		if (CollUtil.isNotEmpty(detailList)) {
			detailList.forEach(detail -> {
				// Each detail is tied to the scheme id before saving, which a new scheme only gets
				// from the save above.
				detail.setSchemeId(subsidyQuotaScheme.getId());
				subsidyQuotaDetailService.saveOrUpdateSubsidyQuotaDetail(detail);
			});
		}

		return true;
	}

	/**
	 * Updates the given items in place and returns the same list; a null or empty list is returned
	 * untouched.
	 */
	@Override
	public List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> itemList) {
		if (itemList != null && !itemList.isEmpty()) {
			itemList.stream().forEach(item -> {
				// "Finished" only means that a scheme row exists for the batch and item; it does
				// not check the details.
				boolean res = getQuotaStatus(item.getBatchId(), item.getItemId());
				item.setIsFinishAllocation(res);
				SubsidyItem subsidyItem = subsidyItemService.getById(item.getItemId());
				if (subsidyItem != null) {
					item.setIsGrade(subsidyItem.getIsGrade());
				}
				List<SupportLevel> levelList = supportLevelService.getLevelList(item.getItemId());
				item.setSupportLevelList(levelList);
			});
		}

		return itemList;
	}

	/**
	 * A null argument drops its condition; with both null, the lookup runs over every scheme row.
	 */
	@Override
	public SubsidyQuotaScheme getQuotaScheme(Long batchId, Long itemId) {
		SubsidyQuotaScheme scheme = this.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
				.eq(batchId != null, SubsidyQuotaScheme::getBatchId, batchId)
				.eq(itemId != null, SubsidyQuotaScheme::getItemId, itemId)
		);
		return scheme;
	}

	/**
	 * Same null handling as getQuotaScheme, applied to detail rows matched by scheme and
	 * department.
	 */
	@Override
	public SubsidyQuotaDetail getQuotaDetail(Long schemeId, Long deptId) {
		SubsidyQuotaDetail detail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
				.eq(schemeId != null, SubsidyQuotaDetail::getSchemeId, schemeId)
				.eq(deptId != null, SubsidyQuotaDetail::getDeptId, deptId)
		);
		return detail;
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId) {
		return baseMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, itemId);
	}

	/**************************** private method *******************************/

	private boolean getQuotaStatus(Long batchId, Long itemId) {
		// Counting rows avoids loading the scheme; any count above zero counts as allocated.
		int cnt = count(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
				.eq(SubsidyQuotaScheme::getBatchId, batchId)
				.eq(SubsidyQuotaScheme::getItemId, itemId)
		);
		return cnt > 0;
	}

}
