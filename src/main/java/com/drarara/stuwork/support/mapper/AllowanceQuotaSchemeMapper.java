/*
 * Declares MyBatis queries for allowance quota schemes beside BaseMapper's CRUD. One is a listing
 * paged by MyBatis-Plus through the IPage argument, with its filter read under the name query, and
 * the other is a single count.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金配额设置表 Mapper 接口
 *
 * 
 */
public interface AllowanceQuotaSchemeMapper extends BaseMapper<AllowanceQuotaScheme> {

	List<AllowanceQuotaSchemeVO> selectAllowanceQuotaSchemePage(IPage page, @Param("query") AllowanceQuotaSchemeVO allowanceQuotaScheme);

    Integer countStudentWithNoStateCondition();
}
