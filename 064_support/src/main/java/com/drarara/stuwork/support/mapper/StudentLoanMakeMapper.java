/*
 * Maps student loan records through MyBatis-Plus. It offers one paged listing whose filter VO is
 * bound as "query", on top of the CRUD that BaseMapper inherits.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StudentLoanMakeMapper extends BaseMapper<StudentLoanMake> {
	List<StudentLoanMakeVO> selectStudentLoanMakePage(IPage page,@Param("query") StudentLoanMakeVO studentLoanMake);
}
