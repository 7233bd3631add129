/*
 * Manages an allowance quota scheme, found by batch and item, together with its department quota
 * rows. For graded items it also handles quota levels, which are attached both to the scheme and
 * to each row. getSchemeDetail assembles the scheme, the student total from the remote student
 * client, the scheme's levels and the detail rows. saveOrUpdate writes them back in the order
 * scheme, scheme levels, rows, row levels, so each child receives its parent's id. Level rows are
 * told apart by quotaCategory: allowance_quota_scheme marks levels owned by the scheme, and
 * allowance_quota_detail marks levels owned by a row.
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
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 补助部门名额方案设置 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceQuotaSchemeServiceImpl extends BasicServiceImpl<AllowanceQuotaSchemeMapper, AllowanceQuotaScheme> implements IAllowanceQuotaSchemeService {

	private IAllowanceQuotaLevelService allowanceQuotaLevelService;
	private IAllowanceQuotaDetailService allowanceQuotaDetailService;
	private IStudentClient studentClient;

	@Override
	public IPage<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage<AllowanceQuotaSchemeVO> page, AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		if (StrUtil.isNotBlank(allowanceQuotaScheme.getQueryKey())){
			allowanceQuotaScheme.setQueryKey("%"+allowanceQuotaScheme.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectAllowanceQuotaSchemePage(page, allowanceQuotaScheme));
	}

	@Override
	public AllowanceQuotaSchemeVO getSchemeDetail(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		// Expects at most one scheme per batch and item pair; MyBatis-Plus getOne throws when
		// several rows match.
		AllowanceQuotaScheme detail = this.getOne(Wrappers.<AllowanceQuotaScheme>lambdaQuery().eq(AllowanceQuotaScheme::getBatchId, allowanceQuotaScheme.getBatchId()).eq(AllowanceQuotaScheme::getItemId, allowanceQuotaScheme.getItemId()));
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		// With no stored scheme an empty VO is kept, so the queries below run with a null id and
		// the caller still gets the total and the flags.
		if (detail!=null){
			allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
		}
		if (allowanceQuotaSchemeVO != null) {
			// The count arrives as an untyped payload and is parsed from its string form, so a
			// non-numeric value throws NumberFormatException; on a failed response totalCount
			// stays unset.
			R resCount = this.studentClient.getStudentTotalCount();
			if (resCount.isSuccess()) {
				allowanceQuotaSchemeVO.setTotalCount(Integer.valueOf(resCount.getData().toString()));
			}
			// These flags are copied from the request, not from the stored scheme.
			allowanceQuotaSchemeVO.setIsGrade(allowanceQuotaScheme.getIsGrade());
			allowanceQuotaSchemeVO.setQuotaAllocationMode(allowanceQuotaScheme.getQuotaAllocationMode());
			if ("1".equals(allowanceQuotaScheme.getIsGrade())) {
				AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
				query.setQuotaId(allowanceQuotaSchemeVO.getId());
				query.setItemId(allowanceQuotaScheme.getItemId());
				List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.getAllowanceQuotaLevelList(query);
				allowanceQuotaSchemeVO.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
			}
			// Detail rows are loaded for every scheme; isGrade is passed on, and the detail
			// service uses it to decide whether to attach row levels.
			AllowanceQuotaDetailVO query2 = new AllowanceQuotaDetailVO();
			query2.setSchemeId(allowanceQuotaSchemeVO.getId());
			query2.setItemId(allowanceQuotaScheme.getItemId());
			query2.setIsGrade(allowanceQuotaScheme.getIsGrade());
			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = allowanceQuotaDetailService.getQuotaDetailList(query2);
			allowanceQuotaSchemeVO.setAllowanceQuotaDetailList(allowanceQuotaDetailList);
		}
		return allowanceQuotaSchemeVO;
	}

	@Override
	public boolean saveOrUpdate(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		boolean isSuccess = false;
		if (Func.isEmpty(allowanceQuotaScheme.getId())){
			// save writes the new id back into the VO, and the children below read it from there.
			isSuccess = save(allowanceQuotaScheme);
		}else {
			isSuccess=updateById(allowanceQuotaScheme);
		}
		if (isSuccess){
			if ("1".equals(allowanceQuotaScheme.getIsGrade())) {
				List<AllowanceQuotaLevel> allowanceQuotaLevelList = allowanceQuotaScheme.getAllowanceQuotaLevelList();
				if (allowanceQuotaLevelList!=null&&!allowanceQuotaLevelList.isEmpty()){
					allowanceQuotaLevelList.forEach(vo->{
						// Scheme-level entries point at the scheme id; saveOrUpdateBatch inserts
						// the entries without an id and updates the rest.
						vo.setQuotaId(allowanceQuotaScheme.getId());
						vo.setQuotaCategory("allowance_quota_scheme");
						vo.setIsDeleted(0);
					});
					isSuccess = allowanceQuotaLevelService.saveOrUpdateBatch(allowanceQuotaLevelList);
				}
			}
			List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = allowanceQuotaScheme.getAllowanceQuotaDetailList();
			if (allowanceQuotaDetailList!=null&&!allowanceQuotaDetailList.isEmpty()){
				allowanceQuotaDetailList.forEach(vo->{
					vo.setSchemeId(allowanceQuotaScheme.getId());
					// Each row is saved before its levels, so vo.getId() holds the row's id; the
					// results of this save and of the row-level batch are not folded into
					// isSuccess.
					allowanceQuotaDetailService.saveOrUpdate(vo);
					if ("1".equals(allowanceQuotaScheme.getIsGrade())) {
						if (vo.getAllowanceQuotaLevelList()!=null&&!vo.getAllowanceQuotaLevelList().isEmpty()){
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
		// Reflects only the scheme write and, for graded items, the scheme-level batch.
		return isSuccess;
	}

}
