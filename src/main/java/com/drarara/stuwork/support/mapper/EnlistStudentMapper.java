/*
 * Declares data access for enlistment registrations. BaseMapper supplies plain CRUD, and the
 * declared queries return view and DTO rows; each filter object is referenced in its SQL through
 * the name query.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistStudentDTO;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.vo.EnlistStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 应征入伍登记 Mapper 接口
 *
 */
public interface EnlistStudentMapper extends BaseMapper<EnlistStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param enlistStudent
	 * @return
	 */
	List<EnlistStudentVO> selectEnlistStudentPage(IPage page, @Param("query")EnlistStudentVO enlistStudent);

	/**
	 * Takes an EnlistStudentVO filter under the name query, as the page query does, but has no
	 * page argument, so every matching row is returned.
	 */
	List<EnlistStudentVO> getListByQueryKey(@Param("query")EnlistStudentVO student);

	/**
	 * 学生的流程申请记录
	 */
	List<EnlistStudentDTO> getMyApply(@Param("studentId") Long studentId);
}
