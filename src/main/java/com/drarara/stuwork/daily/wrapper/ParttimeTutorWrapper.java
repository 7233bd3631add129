/*
 * Converts a ParttimeTutor entity into a ParttimeTutorVO for the view layer. Properties are copied
 * by name into a new object, which is returned as is.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.vo.ParttimeTutorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 兼职辅导员信息包装类,返回视图层所需的字段
 *
 */
public class ParttimeTutorWrapper extends BaseEntityWrapper<ParttimeTutor, ParttimeTutorVO>  {

	public static ParttimeTutorWrapper build() {
		return new ParttimeTutorWrapper();
 	}

	@Override
	public ParttimeTutorVO entityVO(ParttimeTutor parttimeTutor) {
		// requireNonNull makes sure the caller never receives null, throwing a
		// NullPointerException instead.
		ParttimeTutorVO parttimeTutorVO = Objects.requireNonNull(BeanUtil.copy(parttimeTutor, ParttimeTutorVO.class));
		return parttimeTutorVO;
	}

}
