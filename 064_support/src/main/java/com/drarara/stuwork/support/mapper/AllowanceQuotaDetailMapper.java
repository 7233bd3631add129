/*
 * Maps allowance quota detail rows through MyBatis-Plus. It offers a paged query and an unpaged
 * list query, and both read their filter VO as "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceQuotaDetailMapper extends BaseMapper<AllowanceQuotaDetail> {
	List<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage page,@Param("query") AllowanceQuotaDetailVO allowanceQuotaDetail);

	/**
	 * Has no IPage argument, so results are not split into pages.
	 */
	List<AllowanceQuotaDetailVO> getQuotaDetailList(@Param("query")AllowanceQuotaDetailVO allowanceQuotaDetailVO);
}
