/*
 * Maps allowance apply detail rows through MyBatis-Plus. BaseMapper supplies single-table CRUD,
 * and both custom listings take an IPage for paging plus a filter VO that the statements read
 * under the name "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {
	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query")AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Has the same signature as the page query above, but it runs a separately mapped statement
	 * for listing student applications.
	 */
	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyApply);
}
