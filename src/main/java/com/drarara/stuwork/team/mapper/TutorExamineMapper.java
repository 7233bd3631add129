/*
 * Provides MyBatis-Plus CRUD on TutorExamine, a paged list of examine records, and a statistics
 * query that returns one Map per row. Both queries are filtered through query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExamine;
import com.drarara.stuwork.team.vo.TutorExamineVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorExamineMapper extends BaseMapper<TutorExamine> {

    List<TutorExamineVO> queryExamineList(IPage page, @Param("query")TutorExamineVO query);

    List<Map> staticExamine(@Param("query") TutorExamineVO query);
}
