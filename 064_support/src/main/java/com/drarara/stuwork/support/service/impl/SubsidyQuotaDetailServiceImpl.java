/*
 * Handles per-department quota configuration for subsidy items. Saving writes the detail and, when
 * it is graded, its quota levels under category "support_subsidy_quota_detail". The paged list,
 * the full list and the export all run the same mapper query and then pass through
 * setSubsidyQuotaDeptList, which attaches level rows to each department row. The export turns the
 * enriched rows into template rows, using dictionary labels and unit suffixes. Items a student can
 * apply for are labelled with their condition union name, taken from the remote condition client.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyQuotaDetailMapper;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaLevelService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 补助名额配置ServiceImpl类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyQuotaDetailServiceImpl extends BasicServiceImpl<SubsidyQuotaDetailMapper, SubsidyQuotaDetail> implements ISubsidyQuotaDetailService {

	private ISubsidyQuotaLevelService subsidyQuotaLevelService;

	private ISupportLevelService supportLevelService;

	private IConditionClient conditionClient;

	@Override
	public List<SubsidyQuotaDetailVO> getDetailListBySchemeId(Long schemeId,List<Long> deptIdList) {

		// Filtering by scheme and department ids happens entirely in the mapper.
		return baseMapper.getDetailListBySchemeId(schemeId,deptIdList);
	}

 	@Override
	public boolean saveOrUpdateSubsidyQuotaDetail(SubsidyQuotaDetailVO subsidyQuotaDetailVO) {
		// The result of saveOrUpdate is ignored, so this method reports true whatever happens.
		saveOrUpdate(subsidyQuotaDetailVO);
 		// Levels are saved only when isGrade is "1" and the list is non-empty; they are keyed by
 		// the detail id assigned by the save above.
 		if("1".equals(subsidyQuotaDetailVO.getIsGrade())){
			List<SubsidyQuotaLevelVO> quotaLevelList = subsidyQuotaDetailVO.getQuotaLevelList();
			if (quotaLevelList!=null && !quotaLevelList.isEmpty()) {
				subsidyQuotaLevelService.saveOrUpdateLevel(subsidyQuotaDetailVO.getId(),"support_subsidy_quota_detail",quotaLevelList);
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public IPage<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
		// The key is wrapped in % for a LIKE match in the mapper, and the caller's VO is changed
		// in place.
		if (StrUtil.isNotBlank(subsidyDeptQuotaDetailVO.getQueryKey())) {
			subsidyDeptQuotaDetailVO.setQueryKey("%" + subsidyDeptQuotaDetailVO.getQueryKey() + "%");
		}
		List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = baseMapper.getSubsidyDeptQuotaDetailList(page, subsidyDeptQuotaDetailVO);
		setSubsidyQuotaDeptList(subsidyDeptQuotaDetailList);
		return page.setRecords(subsidyDeptQuotaDetailList);
	}

	@Override
	public List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
		// A null page makes the same mapper query return every matching row without paging.
		List<SubsidyDeptQuotaDetailVO> list = baseMapper.getSubsidyDeptQuotaDetailList(null, subsidyDeptQuotaDetailVO);
		setSubsidyQuotaDeptList(list);
		return list;
	}

	/**
	 * Fills quotaLevelList on each row; the paged list, the full list and the export all rely on
	 * this before they read levels.
	 */
	private void setSubsidyQuotaDeptList(List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList) {
		if (subsidyDeptQuotaDetailList!=null && !subsidyDeptQuotaDetailList.isEmpty()) {
			for (SubsidyDeptQuotaDetailVO deptQuotaDetailVO : subsidyDeptQuotaDetailList) {
				// Rows without a quota id skip the stored quota levels.
				if (deptQuotaDetailVO.getQuotaId()!=null) {
					//名额配置对应名额等级设置
					List<SubsidyQuotaLevelVO> quoLevel = subsidyQuotaLevelService.getQuotaLevelList(deptQuotaDetailVO.getQuotaId(),"support_subsidy_quota_detail");
					deptQuotaDetailVO.setQuotaLevelList(quoLevel);
				}
				//分配方式为2时，以项目的资助等级填充名额等级
				if ("2".equals(deptQuotaDetailVO.getQuotaAllocationMode())) {
					List<SupportLevel> levelList = supportLevelService.getLevelList(deptQuotaDetailVO.getItemId());
					List<SubsidyQuotaLevelVO> subsidyQuotaLevels = Objects.requireNonNull(BeanUtil.copy(levelList, SubsidyQuotaLevelVO.class));
					for (SubsidyQuotaLevel subsidyQuotaLevel:subsidyQuotaLevels) {
						// Ids are cleared so the copies no longer carry support-level ids; a later
						// saveOrUpdate of these objects would insert new rows instead of updating.
						subsidyQuotaLevel.setId(null);
					}
					deptQuotaDetailVO.setQuotaLevelList(subsidyQuotaLevels);
				}
			}
 		}
	}

	@Override
	public IPage<SubsidyApplyItemVO> getApplyItemOfStu(IPage page, Long studentId) {

		// One remote condition lookup is made per returned item.
		List<SubsidyApplyItemVO> applyItems = baseMapper.getApplyItemOfStu(page,studentId);
		for (SubsidyApplyItemVO applyItem:applyItems) {
			ConditionSet conditionSet = new ConditionSet();
			conditionSet.setItemId(applyItem.getItemId());
			R<ConditionSetVO> oneByCondition = conditionClient.getOneByCondition(conditionSet);
			if (oneByCondition!=null && oneByCondition.isSuccess()) {
				// On success the response data is read directly, without a null check.
				applyItem.setConditionUnionName(oneByCondition.getData().getConditionUnionName());
			}

		}
		return page.setRecords(applyItems);
	}

	@Override
	public List<SubsidyDeptQuotaTemplate> exportSubsidyDeptQuotaDetail(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) {
		List<SubsidyDeptQuotaDetailVO> list = baseMapper.getSubsidyDeptQuotaDetailList(null, subsidyDeptQuotaDetailVO);
		setSubsidyQuotaDeptList(list);
		// These maps turn stored codes into display labels; a code that is not in the dictionary
		// gives a null label.
		Map<String, String> subsidyItemTypeMap = DictBizCache.getKeyValueMap("subsidy_item_type");
		Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");
		Map<String, String> schoolTermMap = DictCache.getKeyValueMap("school_term");
		List<SubsidyDeptQuotaTemplate> templateList = new ArrayList<>();
		for (SubsidyDeptQuotaDetailVO vo:list) {
			SubsidyDeptQuotaTemplate template = new SubsidyDeptQuotaTemplate();
			template.setBatchName(vo.getBatchName());
			template.setDeptName(vo.getDeptName());
			template.setItemName(vo.getItemName());
			template.setItemTypeName(subsidyItemTypeMap.get(vo.getItemType()));
			template.setSchoolTermName(schoolTermMap.get(vo.getSchoolTerm()));
			template.setSchoolYearName(schoolYearMap.get(vo.getSchoolYear()));
			template.setTotalCount(vo.getTotalCount().toString());
			// Allocation mode "2" reports an amount in 元, and any other mode reports a head count
			// in 人; for example, quotaAmount 5000 gives "5000元".
			if ("2".equals(vo.getQuotaAllocationMode())) {
				template.setQuotaResult(vo.getQuotaAmount()+"元");
			} else {
				template.setQuotaResult(vo.getQuotaCount()+"人");
			}
			// isGrade "0" prints "不分等级"; any other value joins the levels, e.g. 一等 count 3 and 二等
			// count 5 give "一等:3人;二等:5人;".
			if ("0".equals(vo.getIsGrade())) {
				template.setQuotaLevelSituation("不分等级");
			} else {
				StringBuilder situation = new StringBuilder();
				List<SubsidyQuotaLevelVO> levelList = vo.getQuotaLevelList();
				for (SubsidyQuotaLevelVO level:levelList) {
					if ("2".equals(vo.getQuotaAllocationMode())) {
						situation.append(level.getLevelName()+":"+level.getLevelAmount()+"元;");
					} else {
						situation.append(level.getLevelName()+":"+level.getLevelCount()+"人;");
					}
				}
				template.setQuotaLevelSituation(situation.toString());
			}
			templateList.add(template);
		}
		return templateList;
	}

	@Override
	public Long getQuotaDetailId(Long itemId, Long batchId, Long deptId) {
		// If any of the three ids is null, this returns null without querying.
		if (itemId==null || batchId==null || deptId==null) {
			return null;
		}
		return baseMapper.getQuotaDetailId(itemId,batchId,deptId);
	}
}
