/*
 * Maps student loan records through MyBatis-Plus. It adds one paged listing, reading its filter VO
 * as "query", to BaseMapper CRUD.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanUn;
import com.drarara.stuwork.support.vo.StudentLoanUnVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StudentLoanUnMapper extends BaseMapper<StudentLoanUn> {
	List<StudentLoanUnVO> selectStudentLoanUnPage(IPage page,@Param("query")StudentLoanUnVO studentLoanUn);
}
