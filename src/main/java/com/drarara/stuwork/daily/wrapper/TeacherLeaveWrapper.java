/*
 * Maps a TeacherLeave entity to a TeacherLeaveVO by copying properties by name into a fresh view
 * object. build() creates a new wrapper per call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 教师请假销假包装类,返回视图层所需的字段
 *
 */
public class TeacherLeaveWrapper extends BaseEntityWrapper<TeacherLeave, TeacherLeaveVO>  {

	public static TeacherLeaveWrapper build() {
		return new TeacherLeaveWrapper();
 	}

	@Override
	public TeacherLeaveVO entityVO(TeacherLeave teacherLeave) {
		// A null result from BeanUtil.copy raises a NullPointerException here.
		TeacherLeaveVO teacherLeaveVO = Objects.requireNonNull(BeanUtil.copy(teacherLeave, TeacherLeaveVO.class));
		return teacherLeaveVO;
	}

}
