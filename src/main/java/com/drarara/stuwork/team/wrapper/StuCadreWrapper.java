/*
 * Converts StuCadre entities into StuCadreVO view objects through a property copy into a new
 * instance.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class StuCadreWrapper extends BaseEntityWrapper<StuCadre, StuCadreVO>  {

	/**
	 * Static factory. Every call hands back a distinct wrapper object.
	 */
	public static StuCadreWrapper build() {
		return new StuCadreWrapper();
 	}

	@Override
	public StuCadreVO entityVO(StuCadre stuCadre) {
		// requireNonNull guards the copy, so a null result becomes an immediate
		// NullPointerException.
		StuCadreVO stuCadreVO = Objects.requireNonNull(BeanUtil.copy(stuCadre, StuCadreVO.class));
		return stuCadreVO;
	}

}
