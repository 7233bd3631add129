/*
 * Converts a TutorCourse entity into a TutorCourseVO through a same-name property copy. Nothing
 * beyond the copied fields is added.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.vo.TutorCourseVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 课承教授包装类,返回视图层所需的字段
 *
 */
public class TutorCourseWrapper extends BaseEntityWrapper<TutorCourse, TutorCourseVO>  {

	public static TutorCourseWrapper build() {
		return new TutorCourseWrapper();
 	}

	@Override
	public TutorCourseVO entityVO(TutorCourse tutorCourse) {
		// requireNonNull makes a null copy fail immediately with a NullPointerException.
		TutorCourseVO tutorCourseVO = Objects.requireNonNull(BeanUtil.copy(tutorCourse, TutorCourseVO.class));
		return tutorCourseVO;
	}

}
