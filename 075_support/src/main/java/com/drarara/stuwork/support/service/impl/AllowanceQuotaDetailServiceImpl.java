/*
 * Serves allowance quota details: a paged query with a fuzzy key, a list query that can add the
 * quota levels of each record, and a count that goes straight to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.mapper.AllowanceQuotaDetailMapper;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * @Description 困难补助名额明细 实现类
 */
@Service
@AllArgsConstructor
public class AllowanceQuotaDetailServiceImpl extends BasicServiceImpl<AllowanceQuotaDetailMapper, AllowanceQuotaDetail> implements IAllowanceQuotaDetailService {

	private IAllowanceQuotaLevelService allowanceQuotaLevelService;
	@Override
	public IPage<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage<AllowanceQuotaDetailVO> page, AllowanceQuotaDetailVO allowanceQuotaDetail) {
		// Wraps the key in "%" for a LIKE match, so "x" becomes "%x%"; the caller's VO is changed
		// in place.
		if (StrUtil.isNotBlank(allowanceQuotaDetail.getQueryKey())){
			allowanceQuotaDetail.setQueryKey("%" + allowanceQuotaDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectAllowanceQuotaDetailPage(page, allowanceQuotaDetail));
	}

	/**
	 * 获取名额明细List
	 * @param allowanceQuotaDetail
	 * @return
	 */
	@Override
	public List<AllowanceQuotaDetailVO> getQuotaDetailList(AllowanceQuotaDetailVO allowanceQuotaDetail) {

		List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getQuotaDetailList(allowanceQuotaDetail);
		//查询等级
		if ("1".equals(allowanceQuotaDetail.getIsGrade())){
			if (allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()){
				allowanceQuotaDetailList.forEach(vo -> {
				 	AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
				 	query.setQuotaId(vo.getId());
				 	query.setItemId(allowanceQuotaDetail.getItemId());
				 	List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.getAllowanceQuotaLevelList(query);
					vo.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
				});
			}
		}
		return allowanceQuotaDetailList;
	}

	/**
	 * 获取名额明细条数
	 * @param batchId
	 * @param itemId
	 * @param deptId
	 * @return
	 */
	@Override
	public Integer getQuotaCount(Long batchId, Long itemId, String deptId) {
		// Passes the arguments to the mapper unchanged; deptId goes through as a string.
		return baseMapper.getQuotaCount(batchId, itemId, deptId);
	}
}
