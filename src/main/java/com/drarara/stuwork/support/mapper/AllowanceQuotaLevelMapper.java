/*
 * Maps allowance quota levels through MyBatis-Plus. It has a paged and an unpaged query, and both
 * read their filter VO as "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceQuotaLevelMapper extends BaseMapper<AllowanceQuotaLevel> {
	List<AllowanceQuotaLevelVO> selectAllowanceQuotaLevelPage(IPage page,@Param("query") AllowanceQuotaLevelVO allowanceQuotaLevel);

	/**
	 * Omits IPage, so callers get every level the statement matches in one list.
	 */
	List<AllowanceQuotaLevelVO> getAllowanceQuotaLevelList(@Param("query")AllowanceQuotaLevelVO allowanceQuotaLevelVO);
}
