package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.vo.TutorCourseVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 辅导员授课表 服务类
 *
 * @menu 辅导员工作管理
 */
public interface ITutorCourseService extends BasicService<TutorCourse> {

    /**
     * 自定义分页
     *
     * @param page
     * @param tutorCourse
     * @return
     */
    IPage<TutorCourseVO> selectTutorCoursePage(IPage<TutorCourseVO> page, TutorCourseVO tutorCourse);

    /**
     * 保存或者更新课程
     *
     * @param tutorCourses
     * @param id
     * @param user
     * @return
     */
    boolean saveOrUpdateTutorCourse(List<TutorCourse> tutorCourses, Long id, BladeUser user);
}
