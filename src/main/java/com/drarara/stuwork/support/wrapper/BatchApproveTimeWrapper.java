/*
 * Converts a BatchApproveTime entity into a BatchApproveTimeVO view object by copying its
 * properties, with a static factory for getting a wrapper.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class BatchApproveTimeWrapper extends BaseEntityWrapper<BatchApproveTime, BatchApproveTimeVO> {

	@Override
	public BatchApproveTimeVO entityVO(BatchApproveTime entity) {
		// Properties are copied by matching name, so a VO field with no same-named entity field
		// keeps its default value.
		BatchApproveTimeVO batchApproveTimeVO = BeanUtil.copy(entity, BatchApproveTimeVO.class);

		return batchApproveTimeVO;
	}

	/**
	 * Each call returns a new instance, which is harmless because the wrapper declares no fields.
	 */
	public static BatchApproveTimeWrapper build() {
		return new BatchApproveTimeWrapper();
	}

}
