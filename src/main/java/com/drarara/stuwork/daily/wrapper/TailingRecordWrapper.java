/*
 * Turns a TailingRecord entity into a TailingRecordVO for the view layer. Same-named properties
 * are copied into a new object, and no extra fields are set.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.TailingRecord;
import com.drarara.stuwork.daily.vo.TailingRecordVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 落实跟踪包装类,返回视图层所需的字段
 *
 */
public class TailingRecordWrapper extends BaseEntityWrapper<TailingRecord, TailingRecordVO>  {

	public static TailingRecordWrapper build() {
		return new TailingRecordWrapper();
 	}

	@Override
	public TailingRecordVO entityVO(TailingRecord tailingRecord) {
		// Ensures the caller never gets null, by throwing a NullPointerException when the copy
		// result is null.
		TailingRecordVO tailingRecordVO = Objects.requireNonNull(BeanUtil.copy(tailingRecord, TailingRecordVO.class));
		return tailingRecordVO;
	}

}
