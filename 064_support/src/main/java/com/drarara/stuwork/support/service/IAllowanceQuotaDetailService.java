/*
 * Defines the queries on allowance quota details, paged and unpaged, both typed on
 * AllowanceQuotaDetailVO, on top of the CRUD inherited from BasicService.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceQuotaDetailService extends BasicService<AllowanceQuotaDetail> {

	IPage<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage<AllowanceQuotaDetailVO> page, AllowanceQuotaDetailVO allowanceQuotaDetail);

	List<AllowanceQuotaDetailVO> getQuotaDetailList(AllowanceQuotaDetailVO detailQry);
}
