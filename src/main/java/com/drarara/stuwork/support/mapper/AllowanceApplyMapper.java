/*
 * Maps allowance applications through MyBatis-Plus. Apart from BaseMapper CRUD, it has one paged
 * listing whose filter VO the statement reads as "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceApply;
import com.drarara.stuwork.support.vo.AllowanceApplyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceApplyMapper extends BaseMapper<AllowanceApply> {
	List<AllowanceApplyVO> selectAllowanceApplyPage(IPage page,@Param("query") AllowanceApplyVO allowanceApply);

}
