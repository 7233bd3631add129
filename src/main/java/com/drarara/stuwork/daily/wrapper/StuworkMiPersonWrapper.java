/*
 * Converts a StuworkMiPerson entity into a StuworkMiPersonVO view object by copying its
 * properties; callers obtain a wrapper through build() and pass entities to entityVO.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * StuworkMiPerson 包装类,返回视图层所需的字段
 *
 */
public class StuworkMiPersonWrapper extends BaseEntityWrapper<StuworkMiPerson, StuworkMiPersonVO>  {

	/**
	 * Each call returns a new, stateless wrapper instance.
	 */
	public static StuworkMiPersonWrapper build() {
		return new StuworkMiPersonWrapper();
	}

	@Override
	public StuworkMiPersonVO entityVO(StuworkMiPerson stuworkMiPerson) {
		// If the copy yields null, this throws NullPointerException instead of returning a null
		// view.
		StuworkMiPersonVO stuworkMiPersonVO = Objects.requireNonNull(BeanUtil.copy(stuworkMiPerson, StuworkMiPersonVO.class));

		return stuworkMiPersonVO;
	}

}
