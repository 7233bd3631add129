/*
 * Converts veteran-student entities into view objects; the student number, name, college, major,
 * class and grade the VO adds are not looked up here.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.vo.RetireStudentInfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 退役学生包装类,返回视图层所需的字段
 */
public class RetireStudentInfoWrapper extends BaseEntityWrapper<RetireStudentInfo, RetireStudentInfoVO> {

	public static RetireStudentInfoWrapper build() {
		return new RetireStudentInfoWrapper();
	}

	/**
	 * A null copy result raises NullPointerException.
	 */
	@Override
	public RetireStudentInfoVO entityVO(RetireStudentInfo entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, RetireStudentInfoVO.class));
	}
}
