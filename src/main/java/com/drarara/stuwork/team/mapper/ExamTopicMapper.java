/*
 * Mapper for ExamTopic records. Besides inherited CRUD, it offers one paged search returning
 * ExamTopicVO rows, with filters read from the VO bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.vo.ExamTopicVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamTopicMapper extends BaseMapper<ExamTopic> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examTopic
	 * @return
	 */
	List<ExamTopicVO> selectExamTopicPage(IPage page, @Param("query") ExamTopicVO examTopic);

}
