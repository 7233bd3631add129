/*
 * Turns BigClassCutStudent entities into BigClassCutStudentVO objects for the view layer by
 * copying their properties. Each call to build creates a new wrapper.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.vo.BigClassCutStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 大班切名单表 包装类,返回视图层所需的字段
 */
public class BigClassCutStudentWrapper extends BaseEntityWrapper<BigClassCutStudent, BigClassCutStudentVO> {

	public static BigClassCutStudentWrapper build() {
		return new BigClassCutStudentWrapper();
	}

	@Override
	public BigClassCutStudentVO entityVO(BigClassCutStudent bigClassCutStudent) {
		// Copies the properties with matching names into a new VO. If the copy yields null,
		// requireNonNull throws a NullPointerException here instead of returning null.
		BigClassCutStudentVO bigClassCutStudentVO = Objects.requireNonNull(BeanUtil.copy(bigClassCutStudent, BigClassCutStudentVO.class));

		return bigClassCutStudentVO;
	}

}
