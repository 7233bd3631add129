/*
 * Maps NucleicCodeLimit entities to NucleicCodeLimitVO objects; entityVO is the single conversion
 * hook the base wrapper declares.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.NucleicCodeLimit;
import com.drarara.stuwork.daily.vo.NucleicCodeLimitVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 核酸码限制 包装类,返回视图层所需的字段
 *
 */
public class NucleicCodeLimitWrapper extends BaseEntityWrapper<NucleicCodeLimit, NucleicCodeLimitVO>  {

	public static NucleicCodeLimitWrapper build() {
		return new NucleicCodeLimitWrapper();
 	}

	@Override
	public NucleicCodeLimitVO entityVO(NucleicCodeLimit nucleicCodeLimit) {
		// Copies matching properties into a new VO; a null copy result raises
		// NullPointerException.
		NucleicCodeLimitVO nucleicCodeLimitVO = Objects.requireNonNull(BeanUtil.copy(nucleicCodeLimit, NucleicCodeLimitVO.class));

		return nucleicCodeLimitVO;
	}


}
