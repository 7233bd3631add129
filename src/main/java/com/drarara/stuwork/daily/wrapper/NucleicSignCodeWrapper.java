/*
 * Turns NucleicSignCode entities into NucleicSignCodeVO view objects, copying properties and
 * deriving nothing else.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.vo.NucleicSignCodeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 核酸码签名 包装类,返回视图层所需的字段
 *
 */
public class NucleicSignCodeWrapper extends BaseEntityWrapper<NucleicSignCode, NucleicSignCodeVO>  {

	/**
	 * Returns a new wrapper that holds no state.
	 */
	public static NucleicSignCodeWrapper build() {
		return new NucleicSignCodeWrapper();
 	}

	@Override
	public NucleicSignCodeVO entityVO(NucleicSignCode nucleicSignCode) {
		// Matching properties are copied; requireNonNull stops a null result from being returned.
		NucleicSignCodeVO nucleicSignCodeVO = Objects.requireNonNull(BeanUtil.copy(nucleicSignCode, NucleicSignCodeVO.class));

		return nucleicSignCodeVO;
	}


}
