/*
 * Maps a CompensateRecord entity to a CompensateRecordVO through a property copy. Only the
 * same-named properties are filled.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.vo.CompensateRecordVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 补助学院薪酬记录表包装类,返回视图层所需的字段
 */
public class CompensateRecordWrapper extends BaseEntityWrapper<CompensateRecord, CompensateRecordVO>  {

    /**
     * Static factory that gives a new, stateless wrapper on each call.
     */
    public static CompensateRecordWrapper build() {
 		return new CompensateRecordWrapper();
	}

	@Override
	public CompensateRecordVO entityVO(CompensateRecord compensateRecord) {
		// Fails with a NullPointerException instead of returning null when the copy yields
		// nothing.
		CompensateRecordVO compensateRecordVO = Objects.requireNonNull(BeanUtil.copy(compensateRecord, CompensateRecordVO.class));
        return compensateRecordVO;
	}

}
