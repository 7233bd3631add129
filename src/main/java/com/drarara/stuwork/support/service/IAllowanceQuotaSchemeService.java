/*
 * Defines the service for allowance quota schemes: a paged query, a detail fetch that takes and
 * returns AllowanceQuotaSchemeVO, and a VO-typed save-or-update.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceQuotaSchemeService extends BasicService<AllowanceQuotaScheme> {

	IPage<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage<AllowanceQuotaSchemeVO> page, AllowanceQuotaSchemeVO allowanceQuotaScheme);

	AllowanceQuotaSchemeVO getSchemeDetail(AllowanceQuotaSchemeVO param);

	/**
	 * Overload beside the inherited entity-typed saveOrUpdate; a VO-typed argument selects this
	 * one.
	 */
	boolean saveOrUpdate(AllowanceQuotaSchemeVO allowanceQuotaScheme);
}
