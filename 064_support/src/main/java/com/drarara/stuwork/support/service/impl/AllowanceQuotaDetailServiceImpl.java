/*
 * Reads department quota rows for allowance items. It returns either a keyword-filtered page or a
 * list in which, for graded items, each row carries its quota levels fetched from the level
 * service; the scheme service calls getQuotaDetailList to fill a scheme's detail rows.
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
 * 补助部门名额  服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceQuotaDetailServiceImpl extends BasicServiceImpl<AllowanceQuotaDetailMapper, AllowanceQuotaDetail> implements IAllowanceQuotaDetailService {
	/**
	 * Source of the per-row quota levels, queried by quota id and item id.
	 */
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	@Override
	public IPage<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage<AllowanceQuotaDetailVO> page, AllowanceQuotaDetailVO allowanceQuotaDetail) {
		// Adds % on both sides for LIKE matching, which changes the caller's VO.
		if (StrUtil.isNotBlank(allowanceQuotaDetail.getQueryKey())){
			allowanceQuotaDetail.setQueryKey("%"+allowanceQuotaDetail.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectAllowanceQuotaDetailPage(page, allowanceQuotaDetail));
	}

	@Override
	public List<AllowanceQuotaDetailVO> getQuotaDetailList(AllowanceQuotaDetailVO allowanceQuotaDetail) {
		List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getQuotaDetailList(allowanceQuotaDetail);
		// Levels are attached only when isGrade is "1". Each row then costs one extra query, keyed
		// by the row's id as quotaId and by the request's itemId.
		if("1".equals(allowanceQuotaDetail.getIsGrade())&&allowanceQuotaDetailList!=null&&!allowanceQuotaDetailList.isEmpty()){
			allowanceQuotaDetailList.forEach(vo -> {
				AllowanceQuotaLevelVO query = new AllowanceQuotaLevelVO();
				query.setQuotaId(vo.getId());
				query.setItemId(allowanceQuotaDetail.getItemId());
				List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceQuotaLevelService.getAllowanceQuotaLevelList(query);
				vo.setAllowanceQuotaLevelVOList(allowanceQuotaLevelList);
			});
		}
		return allowanceQuotaDetailList;
	}
}
