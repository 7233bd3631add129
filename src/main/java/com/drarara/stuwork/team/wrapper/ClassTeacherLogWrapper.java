/*
 * Turns ClassTeacherLog entities into ClassTeacherLogVO view objects by copying matching
 * properties into a new VO.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.vo.ClassTeacherLogVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class ClassTeacherLogWrapper extends BaseEntityWrapper<ClassTeacherLog, ClassTeacherLogVO>  {

	/**
	 * Factory that returns a fresh wrapper on each call, so a caller can chain the conversion
	 * straight after it.
	 */
	public static ClassTeacherLogWrapper build() {
		return new ClassTeacherLogWrapper();
 	}

	@Override
	public ClassTeacherLogVO entityVO(ClassTeacherLog classTeacherLog) {
		// If the copy yields null, requireNonNull throws a NullPointerException, so no null VO is
		// ever returned.
		ClassTeacherLogVO classTeacherLogVO = Objects.requireNonNull(BeanUtil.copy(classTeacherLog, ClassTeacherLogVO.class));
		return classTeacherLogVO;
	}

}
