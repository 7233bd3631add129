/*
 * Manages allowance quota schemes: paged search, loading one scheme with its head counts, level
 * quotas and detail rows, and saving a scheme together with those child rows. getSchemeDetail
 * finds the scheme by batch and item, then fills the counts and child lists from the level and
 * detail services and from beans looked up through SpringUtil. saveOrUpdate writes the scheme
 * first so that its id exists before it is stamped onto child rows. Level rows are touched only
 * when isGrade is "1", and each is tagged with a quota category that says whether it belongs to
 * the scheme or to a detail row.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.mapper.AllowanceQuotaSchemeMapper;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.service.IAllowanceQuotaSchemeService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;

import io.jsonwebtoken.lang.Collections;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;

/**
 * 补助额度 服务实现类
 */
@Service
@AllArgsConstructor
public class AllowanceQuotaSchemeServiceImpl extends BasicServiceImpl<AllowanceQuotaSchemeMapper, AllowanceQuotaScheme> implements IAllowanceQuotaSchemeService {
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;
	private IAllowanceQuotaDetailService allowanceQuotaDetailService;
	private IStudentClient studentClient;
	@Override
	public IPage<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage<AllowanceQuotaSchemeVO> page, AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		// A non-blank key is wrapped in % on both sides for a LIKE match, e.g. "math" becomes
		// "%math%"; the caller's VO is changed in place.
		if(StrUtil.isNotBlank(allowanceQuotaScheme.getQueryKey())){
			allowanceQuotaScheme.setQueryKey("%"+allowanceQuotaScheme.getQueryKey()+"%");
		}
        // The mapper runs the query paged by the given page, and setRecords puts the rows on that
        // same page object, which is returned.
        return page.setRecords(baseMapper.selectAllowanceQuotaSchemePage(page, allowanceQuotaScheme));
    }

	@Override
	public AllowanceQuotaSchemeVO getSchemeDetail(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		//根据批次和项目id查询补助额度方案
		AllowanceQuotaScheme detail = getOne(Wrappers.<AllowanceQuotaScheme>lambdaQuery().
			eq(AllowanceQuotaScheme::getBatchId, allowanceQuotaScheme.getBatchId()).
			eq(AllowanceQuotaScheme::getItemId, allowanceQuotaScheme.getItemId()));
		// When no scheme matches the batch and item, an empty VO is used instead, so the caller
		// still gets head counts and detail rows; its id is then unset, and the level and detail
		// queries below run with that unset id.
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		if(detail!=null){
			allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
		}
		if(allowanceQuotaSchemeVO!=null){
			//条件查询条件
			List<CrowdCoverResultVO> crowdCoverResultVOS = SpringUtil.getBean(ISubsidyQuotaSchemeService.class).
				selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance",allowanceQuotaScheme.getItemId());
			// The crowd conditions for the allowance category and this item become filter
			// parameters, shared by the limited head count and the detail query.
			List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
			//获取全校学生人数
			allowanceQuotaSchemeVO.setTotalCount(baseMapper.countStudentWithNoStateCondition());
			//获取限制范围人数
			allowanceQuotaSchemeVO.setLimitTotalCount(SpringUtil.getBean(ISubsidyQuotaDetailService.class).selectSchoolStudentCount(crowdCoverParamVOS, null));
			// isGrade and the allocation mode are copied from the request rather than from the
			// stored scheme, so the response follows what the caller passed.
			allowanceQuotaSchemeVO.setIsGrade(allowanceQuotaScheme.getIsGrade());
			allowanceQuotaSchemeVO.setQuotaAllocationMode(allowanceQuotaScheme.getQuotaAllocationMode());
			//查询方案中等级额度资助详情
			if("1".equals(allowanceQuotaScheme.getIsGrade())){
				AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
				query.setQuotaId(allowanceQuotaSchemeVO.getId());
				query.setItemId(allowanceQuotaScheme.getItemId());
				List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.
					getAllowanceQuotaLevelList(query);
				allowanceQuotaSchemeVO.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
			}
			AllowanceQuotaDetailVO detailQuery = new AllowanceQuotaDetailVO();
			detailQuery.setSchemeId(allowanceQuotaSchemeVO.getId());
			detailQuery.setItemId(allowanceQuotaScheme.getItemId());
			detailQuery.setIsGrade(allowanceQuotaScheme.getIsGrade());
			// An empty parameter list is sent as null instead of an empty list.
			detailQuery.setCrowdCoverParamVOS(Collections.isEmpty(crowdCoverParamVOS)?null:crowdCoverParamVOS);
			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = allowanceQuotaDetailService.
				getQuotaDetailList(detailQuery);
			allowanceQuotaSchemeVO.setAllowanceQuotaDetailList(allowanceQuotaDetailList);
		}
		return allowanceQuotaSchemeVO;
	}

	@Override
	public boolean saveOrUpdate(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		boolean isSuccess;
		// A blank id means insert, otherwise update by id; on insert the generated id is set on
		// the VO, and the child rows below read it.
		if(Func.isEmpty(allowanceQuotaScheme.getId())){
			isSuccess = save(allowanceQuotaScheme);
		}else {
			isSuccess = updateById(allowanceQuotaScheme);
		}
		if(isSuccess){
			// Scheme-level level rows are linked by the scheme id, tagged "allowance_quota_scheme"
			// and marked not deleted before one batch save.
			if("1".equals(allowanceQuotaScheme.getIsGrade())){
				List<AllowanceQuotaLevel> allowanceQuotaLevelList = allowanceQuotaScheme.getAllowanceQuotaLevelList();
				if(allowanceQuotaLevelList != null && !allowanceQuotaLevelList.isEmpty()){
					allowanceQuotaLevelList.forEach(vo -> {
						vo.setQuotaId(allowanceQuotaScheme.getId());
						vo.setQuotaCategory("allowance_quota_scheme");
						vo.setIsDeleted(0);
					});
					// The method's result becomes this batch's outcome; the detail saves below
					// never change it.
					isSuccess = allowanceQuotaLevelService.saveOrUpdateBatch(allowanceQuotaLevelList);
				}
			}
			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = allowanceQuotaScheme.getAllowanceQuotaDetailList();
			if(allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()){
				allowanceQuotaDetailList.forEach(vo -> {
					// Each detail row is saved on its own after getting the scheme id, and its own
					// level rows are then linked by the detail's id, tagged
					// "allowance_quota_detail"; the results of these saves are ignored.
					vo.setSchemeId(allowanceQuotaScheme.getId());
					allowanceQuotaDetailService.saveOrUpdate(vo);
					//保存等级额度明细
					if("1".equals(allowanceQuotaScheme.getIsGrade())){
						if(vo.getAllowanceQuotaLevelList() != null && !vo.getAllowanceQuotaLevelList().isEmpty()){
							vo.getAllowanceQuotaLevelList().forEach(entity->{
								entity.setQuotaId(vo.getId());
								entity.setQuotaCategory("allowance_quota_detail");
								entity.setIsDeleted(0);
							});
							allowanceQuotaLevelService.saveOrUpdateBatch(vo.getAllowanceQuotaLevelList());
						}
					}
				});
			}
		}
		return isSuccess;
	}
}
