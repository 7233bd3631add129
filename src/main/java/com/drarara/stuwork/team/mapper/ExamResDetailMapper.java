/*
 * Mapper for ExamResDetail records. Beyond inherited CRUD, it adds one paged search returning
 * ExamResDetailVO rows filtered by the VO bound as query, with IPage first so MyBatis-Plus applies
 * paging.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.vo.ExamResDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamResDetailMapper extends BaseMapper<ExamResDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examResDetail
	 * @return
	 */
	List<ExamResDetailVO> selectExamResDetailPage(IPage page, @Param("query") ExamResDetailVO examResDetail);

}
