package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.vo.TutorCourseVO;

import java.util.List;

/**
 * 辅导员授课表 Mapper 接口
 *
 * @menu 辅导员工作管理
 */
public interface TutorCourseMapper extends BaseMapper<TutorCourse> {

    /**
     * 自定义分页
     *
     * @param page
     * @param tutorCourse
     * @return
     */
    List<TutorCourseVO> selectTutorCoursePage(IPage page, TutorCourseVO tutorCourse);

}
