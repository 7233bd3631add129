/*
 * Builds and saves the tuition-reduction quota scheme that belongs to one support batch.
 * getSchemeDetail assembles a view from the scheme row, the batch's metadata, its levels, the
 * scheme-wide level quotas and each department detail row. Where no quota rows are saved yet, it
 * fills in templates copied from the batch levels. saveOrUpdateScheme writes the scheme, its level
 * quotas and every detail in one transaction. selectCrowdCoverParamVOList turns a batch's apply
 * conditions into the crowd filter used for detail lists and student counts, and getApplyCondition
 * reports quota totals for department managers.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;
import com.drarara.stuwork.support.entity.TuitionQuotaScheme;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.mapper.TuitionQuotaSchemeMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionBatchLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaSchemeService;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaLevelVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaSchemeVO;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学费减免配额方案 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TuitionQuotaSchemeServiceImpl extends BasicServiceImpl<TuitionQuotaSchemeMapper, TuitionQuotaScheme> implements ITuitionQuotaSchemeService {
	/**
	 * All collaborators are final-style constructor arguments supplied through the Lombok all-args
	 * constructor, so Spring injects them by constructor.
	 */
	private ITuitionBatchLevelService batchLevelService;
	private ITuitionQuotaLevelService quotaLevelService;
	private ITuitionQuotaDetailService quotaDetailService;
	private ISupportBatchService supportBatchService;
	private IDeptManagerClient deptManagerClient;

	@Override
	public TuitionQuotaSchemeVO getSchemeDetail(TuitionQuotaSchemeVO tuitionQuotaSchemeVO) {
		// MyBatis-Plus getOne(wrapper) throws when more than one row matches, so at most one
		// scheme per batch is expected here.
		TuitionQuotaScheme quotaScheme = getOne(Wrappers.<TuitionQuotaScheme>lambdaQuery().eq(TuitionQuotaScheme::getBatchId, tuitionQuotaSchemeVO.getBatchId()));
		// When the batch has no scheme yet, vo stays blank and its null id sends the code below
		// into the template branches.
		TuitionQuotaSchemeVO vo = new TuitionQuotaSchemeVO();
		if (Func.isNotEmpty(quotaScheme)) {
			vo = Objects.requireNonNull(BeanUtil.copy(quotaScheme, TuitionQuotaSchemeVO.class));
		}
		SupportBatch tuitionBatch = supportBatchService.getById(tuitionQuotaSchemeVO.getBatchId());
		vo.setIsLevel(tuitionBatch.getIsLevel());
		vo.setSchoolYear(tuitionBatch.getSchoolYear());
		if (StrUtil.isNotBlank(tuitionBatch.getSchoolYear())) {
			vo.setSchoolYearName(BaseCache.getSchoolYearStrByCode(tuitionBatch.getSchoolYear()));
		}
		vo.setSchoolTerm(tuitionBatch.getSchoolTerm());
		if (StrUtil.isNotBlank(tuitionBatch.getSchoolTerm())) {
			vo.setSchoolTermName(DictCache.getValue("school_term", tuitionBatch.getSchoolTerm()));
		}
		vo.setBatchName(tuitionBatch.getBatchName());
		// 获取等级
		List<TuitionBatchLevel> batchLevelList = batchLevelService.list(Wrappers.<TuitionBatchLevel>lambdaQuery().eq(TuitionBatchLevel::getBatchId, tuitionQuotaSchemeVO.getBatchId()));
		vo.setBatchLevelList(batchLevelList);

		// A saved scheme id selects the stored "tuition_scheme" level quotas; otherwise templates
		// are derived from the batch levels.
		if (Func.isNotEmpty(vo.getId())) {
			// 有学生名额方案数据
			List<TuitionQuotaLevel> schemeQuotaLevelList = quotaLevelService.list(Wrappers.<TuitionQuotaLevel>lambdaQuery().eq(TuitionQuotaLevel::getQuotaId, vo.getId()).eq(TuitionQuotaLevel::getQuotaLevel, "tuition_scheme"));
			vo.setQuotaLevelList(schemeQuotaLevelList.stream().map(x -> BeanUtil.copy(x, TuitionQuotaLevelVO.class)).collect(Collectors.toList()));
		} else {
			// 没有学生名额方案数据
			List<TuitionQuotaLevel> schemeQuotaLevelList = batchLevelList.stream().map(x -> BeanUtil.copy(x, TuitionQuotaLevel.class)).collect(Collectors.toList());
			if (CollectionUtil.isNotEmpty(schemeQuotaLevelList)) {
				// 设置方案级别等级id
				schemeQuotaLevelList.forEach(entity -> {
					entity.setLevelId(entity.getId());
					entity.setLevelName(entity.getLevelName());
					entity.setId(null);
					entity.setQuotaLevel("tuition_scheme");
				});
			}
			vo.setQuotaLevelList(schemeQuotaLevelList.stream().map(x -> BeanUtil.copy(x, TuitionQuotaLevelVO.class)).collect(Collectors.toList()));
		}

		// An empty filter list is passed on as null for the detail query, but the unchanged list
		// is still used for limitTotalCount below.
		List<CrowdCoverParamVO> crowdCoverParamVOS = selectCrowdCoverParamVOList("support_category_tuition", tuitionQuotaSchemeVO.getBatchId());
		List<TuitionQuotaDetailVO> quotaDetailVOList = quotaDetailService.getDetailListBySchemeId(vo.getId(), tuitionQuotaSchemeVO.getDeptIdList(), Collections.isEmpty(crowdCoverParamVOS) ? null : crowdCoverParamVOS);
		// Every detail is stamped with the batch's isLevel flag so callers can tell whether its
		// quotaLevelList is meaningful.
		for (TuitionQuotaDetailVO detailVO : quotaDetailVOList) {
			detailVO.setIsLevel(tuitionBatch.getIsLevel());
			// 有学生名额方案详情数据
			if (detailVO.getId() != null) {
				List<TuitionQuotaLevel> quotaLevelDetailList = quotaLevelService.list(Wrappers.<TuitionQuotaLevel>lambdaQuery().eq(TuitionQuotaLevel::getQuotaId, detailVO.getId()).eq(TuitionQuotaLevel::getQuotaLevel, "tuition_detail"));
				detailVO.setQuotaLevelList(quotaLevelDetailList);
			} else {
				// 没有学生名额方案详情数据
				List<TuitionQuotaLevel> detailQuotaLevelList = batchLevelList.stream().map(x -> BeanUtil.copy(x, TuitionQuotaLevel.class)).collect(Collectors.toList());
				if (CollectionUtil.isNotEmpty(detailQuotaLevelList)) {
					detailQuotaLevelList.forEach(quotaLevel -> {
						quotaLevel.setLevelId(quotaLevel.getId());
						quotaLevel.setLevelName(quotaLevel.getLevelName());
						quotaLevel.setId(null);
						quotaLevel.setQuotaLevel("tuition_detail");
					});
				}
				detailVO.setQuotaLevelList(detailQuotaLevelList);
			}
		}
		vo.setQuotaDetailVOList(quotaDetailVOList);
		// totalCount comes from the mapper with no condition applied, while limitTotalCount counts
		// only students matching the crowd parameters, across all departments because the dept
		// argument is null.
		vo.setTotalCount(baseMapper.countStudentWithNoStateCondition());
		vo.setLimitTotalCount(quotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, null));

		return vo;
	}

	@Transactional
	@Override
	public boolean saveOrUpdateScheme(TuitionQuotaSchemeVO tuitionQuotaSchemeVO) {
		// saveOrUpdate inserts when the id is null and MyBatis-Plus writes the generated id back
		// onto the VO, which is why the later getId calls see the new scheme id.
		boolean res = saveOrUpdate(tuitionQuotaSchemeVO);
		if(!res){
			return false;
		}
		// 保存方案等级信息
		if("1".equals(tuitionQuotaSchemeVO.getIsLevel())) {
			List<TuitionQuotaLevelVO> quotaLevelList = tuitionQuotaSchemeVO.getQuotaLevelList();
			if (CollectionUtil.isNotEmpty(quotaLevelList)) {
				quotaLevelService.saveOrUpdateLevel(tuitionQuotaSchemeVO.getId(), "tuition_scheme", quotaLevelList.stream().map(x -> BeanUtil.copy(x, TuitionQuotaLevel.class)).collect(Collectors.toList()));
			}
		}
		// 保存方案详情信息
		List<TuitionQuotaDetailVO> quotaDetailVOList = tuitionQuotaSchemeVO.getQuotaDetailVOList();
		if(CollUtil.isNotEmpty(quotaDetailVOList)){
			// Each detail is linked to the scheme id before being saved; a runtime exception in
			// any save rolls back the scheme and earlier details under @Transactional.
			quotaDetailVOList.forEach(detail -> {
				detail.setSchemeId(tuitionQuotaSchemeVO.getId());
				quotaDetailService.saveOrUpdateTuitionQuotaDetailList(detail);
			});
		}
		return true;
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndBatchId(String bizCategory, Long batchId) {
		// Returns the parameterised condition rows for the category and batch straight from the
		// mapper.
		return baseMapper.selectConditionParamDetailsByBizCategoryAndBatchId(bizCategory, batchId);
	}

	@Override
	public List<CrowdCoverParamVO> selectCrowdCoverParamVOList(String bizCategory, Long batchId) {
		// Parameterised conditions come back ready for the builder; conditions without parameters
		// are folded in below as one combined SQL entry.
		List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndBatchId(bizCategory, batchId);
		List<ApplyCondition> applyConditionList = baseMapper.selectConditionsWithNoParamByBizCategoryAndBatchId(bizCategory, batchId);
		if(applyConditionList!=null && applyConditionList.size()>0){
			if(crowdCoverResultVOS==null){
				crowdCoverResultVOS = new ArrayList<>();
			}
			// Only conditions with non-blank SQL are joined; for example sqlContent "A", blank and
			// "B" give "A###CROWD_SPLIT###B".
			String sqlContents = StrUtil.join("###CROWD_SPLIT###", applyConditionList.stream().filter(applyCondition -> StrUtil.isNotBlank(applyCondition.getSqlContent())).map(ApplyCondition::getSqlContent).collect(Collectors.toList()));
			// No entry is added when the joined text is blank or just a comma.
			if (StrUtil.isNotBlank(sqlContents) && !sqlContents.equals(",")) {
				// 配置了SQLContent的条件
				crowdCoverResultVOS.add(new CrowdCoverResultVO() {{
					setParamCode("qualifiedStudents");
					setParamValue(sqlContents);
				}});
			}
		}
		// The merged result rows are converted into the parameter list consumed by the detail
		// query and the student count.
		List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
		return crowdCoverParamVOS;
	}

	@Override
	public TuitionQuotaSchemeVO getApplyCondition(TuitionDetailVO tuitionDetailVO) {
		// An empty VO is returned when the batch or its scheme is missing.
		TuitionQuotaSchemeVO tuitionQuotaSchemeVO = new TuitionQuotaSchemeVO();
		SupportBatch tuitionBatch = supportBatchService.getById(tuitionDetailVO.getBatchId());
		if(tuitionBatch != null){
			List<TuitionQuotaScheme> quotaSchemeList = this.list(Wrappers.<TuitionQuotaScheme>lambdaQuery().eq(TuitionQuotaScheme::getBatchId, tuitionDetailVO.getBatchId()));
			if(CollectionUtil.isNotEmpty(quotaSchemeList)){
				// Only the first scheme found for the batch is used.
				TuitionQuotaScheme tuitionQuotaScheme = quotaSchemeList.get(0);
				// 获取方案
				tuitionQuotaSchemeVO = BeanUtil.copyProperties(tuitionQuotaScheme, TuitionQuotaSchemeVO.class);
				if(tuitionQuotaSchemeVO != null){
					BladeUser currentUser = SecureUtil.getUser();
					List<Long> deptIdList = new ArrayList<>();
					// Quota figures are filled in only for the "dept_manager" role; other users
					// get just the copied scheme fields.
					if("dept_manager".equals(currentUser.getRoleName())){
						// The department ids managed by the current teacher come back in the
						// result's data and limit the quota counts to those departments.
						deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
						TuitionQuotaDetailVO queryVO = new TuitionQuotaDetailVO();
						queryVO.setBatchId(tuitionDetailVO.getBatchId());
						queryVO.setSchemeId(tuitionQuotaSchemeVO.getId());
						queryVO.setDeptIdList(deptIdList);
						// A levelled batch yields one count per level; otherwise a single quota
						// and apply count are read, and nothing is set when that row is null.
						if("1".equals(tuitionBatch.getIsLevel())){
							// 获取各等级名额
							List<TuitionQuotaLevelVO> quotaList = baseMapper.getLevelQuotaCount(queryVO);
							tuitionQuotaSchemeVO.setQuotaLevelList(quotaList);
						}else{
							// 获取名额
							TuitionQuotaDetailVO quotaDetailVO = baseMapper.getNoLevelQuotaCount(queryVO);
							if(quotaDetailVO != null){
								tuitionQuotaSchemeVO.setQuotaCount(quotaDetailVO.getQuotaCount());
								tuitionQuotaSchemeVO.setApplyCount(quotaDetailVO.getApplyCount());
							}
						}
					}
				}
			}
		}
		return tuitionQuotaSchemeVO;
	}

}
