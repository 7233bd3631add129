package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCourse;
import com.drarara.stuwork.team.vo.TutorCourseVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-授课信息 服务类
 * </p>
 *
 */
public interface ITutorCourseService extends BasicService<TutorCourse> {


    // 极简单-查询授课信息
    IPage<TutorCourseVO> queryCourseList(IPage<TutorCourseVO> page, @Param("query") TutorCourseVO wskOrCourse);

    //极简单-统计授课信息
    List<Map> staticCourseInfo(@Param("query") TutorCourseVO wskOrCourse);
}
