/*
 * Handles allowance quota schemes, each found by its batch and item pair. It pages schemes with a
 * fuzzy search key, assembles one scheme's full detail view, and saves a scheme together with its
 * grade levels and per-detail quotas. The detail view combines the stored scheme with the
 * crowd-cover conditions for its item, whole-school student counts from the student client,
 * optional scheme-level grade levels, and quota detail rows filtered by those conditions. Saving
 * writes the scheme first so its id can be stamped on level and detail rows. Each detail row is
 * saved singly so its own id can be stamped on that detail's levels. Grade levels are only touched
 * when the grade flag is "1".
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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;

/**
 * 津贴名额方案 服务实现类
 */
@Service
@AllArgsConstructor
public class AllowanceQuotaSchemeServiceImpl extends BasicServiceImpl<AllowanceQuotaSchemeMapper, AllowanceQuotaScheme> implements IAllowanceQuotaSchemeService {

	/**
	 * These dependencies are supplied through the constructor generated for all fields. The
	 * subsidy scheme and subsidy detail services are instead looked up from the Spring context
	 * when the detail view is built.
	 */
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	private IAllowanceQuotaDetailService allowanceQuotaDetailService;

	private IStudentClient studentClient;

 	@Override
	public IPage<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage<AllowanceQuotaSchemeVO> page, AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		// A non-blank key is wrapped for a LIKE match, so "abc" becomes "%abc%". The caller's VO
		// is modified in place.
		if (StrUtil.isNotBlank(allowanceQuotaScheme.getQueryKey())) {
			allowanceQuotaScheme.setQueryKey("%" + allowanceQuotaScheme.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectAllowanceQuotaSchemePage(page, allowanceQuotaScheme));
	}

	@Override
	public AllowanceQuotaSchemeVO getSchemeDetail(AllowanceQuotaSchemeVO allowanceQuotaScheme) {

		// Looks up the scheme by batch and item. When none exists, an empty VO is still filled in
		// below, and its null id is used in the level and detail queries.
		AllowanceQuotaScheme detail=  getOne(Wrappers.<AllowanceQuotaScheme>lambdaQuery()
				.eq(AllowanceQuotaScheme::getBatchId, allowanceQuotaScheme.getBatchId())
				.eq(AllowanceQuotaScheme::getItemId,allowanceQuotaScheme.getItemId()));
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO=new AllowanceQuotaSchemeVO();
		if(detail!=null){
			allowanceQuotaSchemeVO= AllowanceQuotaSchemeWrapper.build().entityVO(detail);
		}

		if(allowanceQuotaSchemeVO!=null){
			// 查询页面条件参数
			ISubsidyQuotaSchemeService subsidyQuotaSchemeService = SpringUtil.getBean(ISubsidyQuotaSchemeService.class);
			// Conditions are fetched under the fixed allowance business category for the requested
			// item. They are then converted into the parameter form used both for student counting
			// and for detail filtering.
			List<CrowdCoverResultVO> crowdCoverResultVOS = subsidyQuotaSchemeService.selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance", allowanceQuotaScheme.getItemId());

			List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

			//学生总数
			R resCount=studentClient.getStudentTotalCount();
			// The total count is set only when the client call succeeds. The returned data is
			// parsed from its string form, so a value of 1200 becomes the Integer 1200.
			if(resCount.isSuccess()){
				allowanceQuotaSchemeVO .setTotalCount(Integer.valueOf(resCount.getData().toString()));
			}
			//限定名额参与学生数量
			ISubsidyQuotaDetailService subsidyQuotaDetailService = SpringUtil.getBean(ISubsidyQuotaDetailService.class);
			// Counts the students who match the crowd-cover conditions, passing null as the second
			// argument.
			allowanceQuotaSchemeVO .setLimitTotalCount(subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS,null));

			// The grade flag and allocation mode are taken from the request rather than from the
			// stored scheme.
			allowanceQuotaSchemeVO.setIsGrade(allowanceQuotaScheme.getIsGrade());
			allowanceQuotaSchemeVO.setQuotaAllocationMode(allowanceQuotaScheme.getQuotaAllocationMode());
			if("1".equals(allowanceQuotaScheme.getIsGrade())){
				AllowanceQuotaLevelVO query= new AllowanceQuotaLevelVO();
				query.setQuotaId(allowanceQuotaSchemeVO.getId());
				query.setItemId(allowanceQuotaScheme.getItemId());
				List<AllowanceQuotaLevelVO> allowanceQuotaLevelList=allowanceQuotaLevelService.getAllowanceQuotaLevelList(query);
				allowanceQuotaSchemeVO.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
			}

			AllowanceQuotaDetailVO query= new AllowanceQuotaDetailVO();
			query.setSchemeId(allowanceQuotaSchemeVO.getId());
			query.setItemId(allowanceQuotaScheme.getItemId());
			query.setIsGrade(allowanceQuotaScheme.getIsGrade());
			// An empty condition list is passed on as null rather than as an empty list.
			query.setCrowdCoverParamVOS(Collections.isEmpty(crowdCoverParamVOS) ? null : crowdCoverParamVOS);
			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList=allowanceQuotaDetailService.getQuotaDetailList(query);
			allowanceQuotaSchemeVO.setAllowanceQuotaDetailList(allowanceQuotaDetailList);
		}


		return allowanceQuotaSchemeVO;
	}
	@Override
	public boolean saveOrUpdate(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		boolean isSuccess;
		// An empty id means a new scheme. After the save, the entity carries its generated id,
		// which the code below stamps on the child rows.
		if (Func.isEmpty(allowanceQuotaScheme.getId())) {
			isSuccess = save(allowanceQuotaScheme);
		} else {
			isSuccess = updateById(allowanceQuotaScheme);
		}
		if(isSuccess == true){

			if("1".equals(allowanceQuotaScheme.getIsGrade())){
				List<AllowanceQuotaLevel> allowanceQuotaLevelList = allowanceQuotaScheme.getAllowanceQuotaLevelList();
				if(allowanceQuotaLevelList!=null && !allowanceQuotaLevelList.isEmpty()){
					allowanceQuotaLevelList.forEach(vo->{
						vo.setQuotaId(allowanceQuotaScheme.getId());
						// The category tells which parent a level's quota id points at.
						// Scheme-level rows use the scheme id with this category, while levels
						// under a detail use the detail id with the detail category.
						vo.setQuotaCategory("allowance_quota_scheme");
						vo.setIsDeleted(0);
					});
					// The level batch result replaces the flag, so the method returns the scheme
					// save result unless scheme-level grade levels were saved.
					isSuccess=allowanceQuotaLevelService.saveOrUpdateBatch(allowanceQuotaLevelList);
				}
			}

			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = allowanceQuotaScheme.getAllowanceQuotaDetailList();
			if(allowanceQuotaDetailList!=null && !allowanceQuotaDetailList.isEmpty()){
				allowanceQuotaDetailList.forEach(vo->{
					vo.setSchemeId(allowanceQuotaScheme.getId());
					// Each detail is saved on its own before its levels, so a new detail already
					// has its id when vo.getId() is read for the nested levels.
					allowanceQuotaDetailService.saveOrUpdate(vo);
					if("1".equals(allowanceQuotaScheme.getIsGrade()) && vo.getAllowanceQuotaLevelList()!=null && !vo.getAllowanceQuotaLevelList().isEmpty()){
						vo.getAllowanceQuotaLevelList().forEach(entity->{
							entity.setQuotaId(vo.getId());
							entity.setQuotaCategory("allowance_quota_detail");
							entity.setIsDeleted(0);
						});
						allowanceQuotaLevelService.saveOrUpdateBatch(vo.getAllowanceQuotaLevelList());
					}
				});
			}

		}
		return isSuccess;
	}

}
