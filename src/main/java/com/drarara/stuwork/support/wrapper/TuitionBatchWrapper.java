/*
 * Converts a SupportBatch entity into the TuitionBatchVO view object from the tuition package by
 * property copy.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学费减免批次包装类,返回视图层所需的字段
 */
public class TuitionBatchWrapper extends BaseEntityWrapper<SupportBatch, TuitionBatchVO> {

	public static TuitionBatchWrapper build() {
		return new TuitionBatchWrapper();
	}

	/**
	 * A null copy result throws NullPointerException through requireNonNull.
	 */
	@Override
	public TuitionBatchVO entityVO(SupportBatch entity) {
		return Objects.requireNonNull(BeanUtil.copy(entity, TuitionBatchVO.class));
	}
}
