/*
 * Maps allowance quota schemes through MyBatis-Plus. Besides BaseMapper CRUD, it has one paged
 * listing whose filter VO the statement reads as "query" and whose IPage carries page number and
 * size.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceQuotaSchemeMapper extends BaseMapper<AllowanceQuotaScheme> {
	List<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage page, @Param("query")AllowanceQuotaSchemeVO allowanceQuotaScheme);
}
