/*
 * Builds, saves and reports on the quota allocation scheme for a subsidy item in a batch.
 * getSchemeDetail puts together the edit view from several sources: the item's support levels, the
 * scheme's level quotas, per-department detail rows filtered by crowd cover conditions, the item's
 * allocation flags and student counts. Where no quotas are stored, the level quotas are seeded
 * from the support levels. saveOrUpdateScheme writes the scheme row first, so its id can link the
 * level quotas and detail rows, all inside one transaction. Level quota rows are tied to their
 * owner by the owner's id plus a table name string.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.ApplyCondition;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 补助类资助名额分配方案 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyQuotaSchemeServiceImpl extends BasicServiceImpl<SubsidyQuotaSchemeMapper, SubsidyQuotaScheme> implements ISubsidyQuotaSchemeService {
	/**
	 * These collaborators are injected through the Lombok all-args constructor, one constructor
	 * parameter per field in declared order.
	 */
	private IStudentClient studentClient;
	private ISupportLevelService supportLevelService;
	private ISubsidyQuotaLevelService subsidyQuotaLevelService;
	private ISubsidyItemService subsidyItemService;
	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	/**
	 * 设置/修改补助类资助项目名额总体方案页面数据
	 *
	 * @param subsidyQuotaScheme
	 * 		查询条件
	 * @return SubsidyQuotaSchemeVO
	 */
	@Override
	public SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// Expects at most one scheme per batch and item pair; MyBatis-Plus getOne raises an error
		// when more than one row matches.
		SubsidyQuotaScheme scheme = this.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, subsidyQuotaScheme.getBatchId())
			.eq(SubsidyQuotaScheme::getItemId, subsidyQuotaScheme.getItemId()));
		SubsidyQuotaSchemeVO vo;
		if (scheme == null) {
			vo = new SubsidyQuotaSchemeVO();
		} else {
			// BeanUtil.copy can return null, so requireNonNull fails here at once rather than
			// later on the first setter.
			vo = Objects.requireNonNull(BeanUtil.copy(scheme, SubsidyQuotaSchemeVO.class));
		}
		// 查询资助项目等级列表 、名额总体方案列表、名额各个学院明细列表
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(subsidyQuotaScheme.getItemId());
		vo.setSupportLevelList(lstLevel);

		// 名额总体方案等级名额列表
		if (vo.getId() != null) {
			// A stored scheme reads its level quotas by its own id together with the owner table
			// name "support_subsidy_quota_scheme".
			List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(vo.getId(), "support_subsidy_quota_scheme");
			vo.setQuotaLevelList(quoLevel);
		}
		else {
			// With no stored scheme, the levels are seeded from the support levels: each level's
			// id moves to supportGradeId and id is cleared, so a later save inserts new quota
			// rows. For example, level id 5 becomes supportGradeId 5 with id null.
			List<SubsidyQuotaLevelVO> subsidyQuotaLevels = lstLevel.stream().map(level -> BeanUtil.copy(level, SubsidyQuotaLevelVO.class)).collect(Collectors.toList());
			if (subsidyQuotaLevels != null && subsidyQuotaLevels.size() > 0) {
				subsidyQuotaLevels.stream()
					.forEach(s -> {
						s.setSupportGradeId(s.getId());
						s.setId(null);
					});
			}
			vo.setQuotaLevelList(subsidyQuotaLevels);
		}

		// Crowd cover parameters come from the conditions configured for the subsidy category and
		// this item, and they narrow the department detail rows.
		List<CrowdCoverParamVO> crowdCoverParamVOS = this.selectCrowdCoverParamVOList("support_category_subsidy", subsidyQuotaScheme.getItemId());

		// vo.getId() is null for a scheme not yet saved, and an empty parameter list is passed as
		// null.
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaDetailService.getDetailListBySchemeId(vo.getId(), subsidyQuotaScheme.getDeptIdList(), Collections.isEmpty(crowdCoverParamVOS) ? null : crowdCoverParamVOS);
		for (SubsidyQuotaDetailVO detailVO : detailList) {
			// Each detail row gets its own level list: it is read by the detail id when the row is
			// stored, otherwise seeded from the support levels in the same way as the scheme.
			if (detailVO.getId() != null) {
				List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(detailVO.getId(), "support_subsidy_quota_detail");
				detailVO.setQuotaLevelList(quoLevel);
			}
			else {
				List<SubsidyQuotaLevelVO> subsidyQuotaLevels = lstLevel.stream().map(level -> BeanUtil.copy(level, SubsidyQuotaLevelVO.class)).collect(Collectors.toList());
				if (subsidyQuotaLevels != null && subsidyQuotaLevels.size() > 0) {
					subsidyQuotaLevels.stream()
						.forEach(s -> {
							s.setSupportGradeId(s.getId());
							s.setId(null);
						});
				}
				detailVO.setQuotaLevelList(subsidyQuotaLevels);
			}
		}
		vo.setDetailList(detailList);

		// The item supplies the allocation mode and the grading and dept-amount flags, which the
		// page sends back so that saveOrUpdateScheme can choose what to persist.
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyQuotaScheme.getItemId());

		// 名额分配方式
		vo.setQuotaAllocationMode(subsidyItem.getQuotaAllocationMode());
		vo.setIsGrade(subsidyItem.getIsGrade());
		vo.setIsQuotaByDeptAmount(subsidyItem.getIsQuotaByDeptAmount());

		//查询学校学生总数
		vo.setTotalCount(this.baseMapper.countStudentWithNoStateCondition());

		//查询基于配置的补助条件，组成的sql语句，查询学生总人数
		vo.setLimitTotalCount(subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, null));

		return vo;
	}

	/**
	 * 添加/更新补助类资助项目名额总体方案信息
	 *
	 * @param subsidyQuotaScheme
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// 保存方案数据
		boolean res = this.saveOrUpdate(subsidyQuotaScheme);
		// On a failed scheme save, the method returns before touching the levels or details.
		if (!res) {
			return false;
		}
		// 保存名额等级数据（按名额等级分配时）
		if ("1".equals(subsidyQuotaScheme.getIsGrade()) && !"1".equals(subsidyQuotaScheme.getIsQuotaByDeptAmount())) {
			List<SubsidyQuotaLevelVO> quotaLevelList = subsidyQuotaScheme.getQuotaLevelList();
			if (quotaLevelList != null && quotaLevelList.size() > 0) {
				subsidyQuotaLevelService.saveOrUpdateLevel(subsidyQuotaScheme.getId(), "support_subsidy_quota_scheme", quotaLevelList);
			}
		}

		// 保存方案明细数据
		List<SubsidyQuotaDetailVO> detailList = subsidyQuotaScheme.getDetailList();
		if (CollUtil.isNotEmpty(detailList)) {
			detailList.forEach(detail -> {
				// saveOrUpdate fills the generated id on insert, so new schemes still link their
				// detail rows here.
				detail.setSchemeId(subsidyQuotaScheme.getId());
				// The dept-amount flag is passed down so the detail service stores each row
				// according to that allocation mode.
				subsidyQuotaDetailService.saveOrUpdateSubsidyQuotaDetail(detail, subsidyQuotaScheme.getIsQuotaByDeptAmount());
			});
		}
		return true;
	}

	/**
	 * 获取补助类项目的状态信息（是否完整的分配了名额）
	 *
	 * @param itemList
	 * @return List<SupportBatchItemVO>
	 */
	@Override
	public List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> itemList) {
		// A null or empty list is returned unchanged.
		if (itemList != null && itemList.size() > 0) {
			itemList.stream().forEach(item -> {
				// The finished flag only checks that a scheme row exists for the batch and item;
				// it does not compare quota totals.
				boolean res = getQuotaStatus(item.getBatchId(), item.getItemId());
				item.setIsFinishAllocation(res);
				// 是否按名额等级分配字段拷贝
				SubsidyItem item1 = subsidyItemService.getById(item.getItemId());
				if (item1 != null) {
					item.setIsGrade(item1.getIsGrade());
				}
				//补助项目获取等级信息
				List<SupportLevel> levelList = supportLevelService.getLevelList(item.getItemId());
				item.setSupportLevelList(levelList);
			});
		}
		return itemList;
	}

	/**
	 * 获取补助类项目名额总体方案信息
	 *
	 * @param batchId
	 * @param itemId
	 * @return SubsidyQuotaScheme
	 */
	@Override
	public SubsidyQuotaScheme getQuotaScheme(Long batchId, Long itemId) {
		// Each filter is added only for a non-null argument, so with both arguments null the query
		// has no condition at all.
		SubsidyQuotaScheme scheme = this.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(batchId != null, SubsidyQuotaScheme::getBatchId, batchId)
			.eq(itemId != null, SubsidyQuotaScheme::getItemId, itemId));
		return scheme;
	}

	/**
	 * 获取补助类项目名额分配明细数据
	 *
	 * @param schemeId
	 * @param deptId
	 * @return SubsidyQuotaDetail
	 */
	@Override
	public SubsidyQuotaDetail getQuotaDetail(Long schemeId, Long deptId) {
		// The same null-skipping filters apply, so a null deptId matches any department of the
		// scheme.
		SubsidyQuotaDetail detail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
			.eq(schemeId != null, SubsidyQuotaDetail::getSchemeId, schemeId)
			.eq(deptId != null, SubsidyQuotaDetail::getDeptId, deptId));
		return detail;
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId) {
		return this.baseMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, itemId);
	}

	@Override
	public List<CrowdCoverParamVO> selectCrowdCoverParamVOList(String bizCategory, Long itemId) {
		// Conditions with parameters come back as code and value pairs.
		List<CrowdCoverResultVO> crowdCoverResultVOS = this.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, itemId);

		//补助判定条件，拼接字符串
		List<ApplyCondition> applyConditionList = this.baseMapper.selectConditionsWithNoParamByBizCategoryAndItemId(bizCategory, itemId);
		if (applyConditionList != null && applyConditionList.size() > 0) {
			if (crowdCoverResultVOS == null) {
				crowdCoverResultVOS = new ArrayList<>();
			}
			// Blank SQL contents are dropped and the rest are joined with "###CROWD_SPLIT###". For
			// example, contents A and B give "A###CROWD_SPLIT###B".
			String sqlContents = StrUtil.join("###CROWD_SPLIT###", applyConditionList.stream()
				.filter(applyCondition -> StrUtil.isNotBlank(applyCondition.getSqlContent()))
				.map(ApplyCondition::getSqlContent)
				.collect(Collectors.toList()));
			// An empty join or a lone comma adds no entry.
			if (StrUtil.isNotBlank(sqlContents) && !sqlContents.equals(",")) {
				// An extra entry with code "qualifiedStudents" carries the joined SQL to
				// CrowdCoverUtil along with the other parameters.
				crowdCoverResultVOS.add(new CrowdCoverResultVO() {{
					this.setParamCode("qualifiedStudents");
					this.setParamValue(sqlContents);
				}});
			}
		}

		// 人群覆盖条件 判定最小名额分配数（按学院），依据条件
		List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
		return crowdCoverParamVOS;
	}

	/**
	 * 判断是否完整分配了名额
	 *
	 * @param batchId
	 * @param itemId
	 * @return boolean
	 */
	private boolean getQuotaStatus(Long batchId, Long itemId) {
		// Any matching scheme row, whatever its contents, counts as allocated.
		long cnt = this.count(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, batchId)
			.eq(SubsidyQuotaScheme::getItemId, itemId));
		return cnt > 0;
	}
}
