/*
 * Converts an InnovationHistory entity to an InnovationHistoryVO. Matching properties are copied
 * into a new view object, and nothing is derived.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.InnovationHistory;
import com.drarara.stuwork.daily.vo.InnovationHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 创新历史数据包装类,返回视图层所需的字段
 *
 */
public class InnovationHistoryWrapper extends BaseEntityWrapper<InnovationHistory, InnovationHistoryVO>  {

	public static InnovationHistoryWrapper build() {
		return new InnovationHistoryWrapper();
 	}

	@Override
	public InnovationHistoryVO entityVO(InnovationHistory innovationHistory) {
		// requireNonNull turns a null copy into an immediate NullPointerException instead of a
		// null return value.
		InnovationHistoryVO innovationHistoryVO = Objects.requireNonNull(BeanUtil.copy(innovationHistory, InnovationHistoryVO.class));
		return innovationHistoryVO;
	}

}
