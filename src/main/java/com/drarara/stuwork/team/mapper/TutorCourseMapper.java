/*
 * Provides MyBatis-Plus CRUD on TutorCourse, a paged course list, and a statistics query. Both
 * queries are filtered by a TutorCourseVO bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCourse;
import com.drarara.stuwork.team.vo.TutorCourseVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorCourseMapper extends BaseMapper<TutorCourse> {
    List<TutorCourseVO> queryCourseList(IPage page,@Param("query") TutorCourseVO query);

    List<Map> staticCourseInfo(@Param("query") TutorCourseVO query);
}
