/*
 * Maps StucardPrint entities to StucardPrintVO view objects; the conversion copies properties and
 * adds nothing.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.StucardPrint;
import com.drarara.stuwork.daily.vo.StucardPrintVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 校园卡打印申请 包装类,返回视图层所需的字段
 *
 */
public class StucardPrintWrapper extends BaseEntityWrapper<StucardPrint, StucardPrintVO>  {

	public static StucardPrintWrapper build() {
		return new StucardPrintWrapper();
 	}

	@Override
	public StucardPrintVO entityVO(StucardPrint stucardPrint) {
		// Copies same-named properties; a null copy result throws NullPointerException instead of
		// returning null.
		StucardPrintVO stucardPrintVO = Objects.requireNonNull(BeanUtil.copy(stucardPrint, StucardPrintVO.class));

		return stucardPrintVO;
	}


}
