/*
 * Turns a CompensateBatchDept entity into a CompensateBatchDeptVO by copying properties with
 * matching names. No extra fields are filled in.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.vo.CompensateBatchDeptVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 补助学院薪酬业务包装类,返回视图层所需的字段
 */
public class CompensateBatchDeptWrapper extends BaseEntityWrapper<CompensateBatchDept, CompensateBatchDeptVO>  {

    /**
     * Returns a fresh wrapper on each call, and the class keeps no state.
     */
    public static CompensateBatchDeptWrapper build() {
 		return new CompensateBatchDeptWrapper();
	}

	@Override
	public CompensateBatchDeptVO entityVO(CompensateBatchDept compensateBatchDept) {
		// requireNonNull makes a null copy result fail with a NullPointerException.
		CompensateBatchDeptVO compensateBatchDeptVO = Objects.requireNonNull(BeanUtil.copy(compensateBatchDept, CompensateBatchDeptVO.class));
        return compensateBatchDeptVO;
	}

}
