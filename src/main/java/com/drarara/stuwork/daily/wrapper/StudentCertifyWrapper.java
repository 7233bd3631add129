/*
 * Maps a StudentCertify entity to a StudentCertifyVO for the view layer by copying same-named
 * properties into a new object. No other fields are filled.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.vo.StudentCertifyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 在校证明包装类,返回视图层所需的字段
 *
 */
public class StudentCertifyWrapper extends BaseEntityWrapper<StudentCertify, StudentCertifyVO>  {

	public static StudentCertifyWrapper build() {
		return new StudentCertifyWrapper();
 	}

	@Override
	public StudentCertifyVO entityVO(StudentCertify studentCertify) {
		// Throws a NullPointerException if BeanUtil.copy returns null.
		StudentCertifyVO studentCertifyVO = Objects.requireNonNull(BeanUtil.copy(studentCertify, StudentCertifyVO.class));
		return studentCertifyVO;
	}

}
