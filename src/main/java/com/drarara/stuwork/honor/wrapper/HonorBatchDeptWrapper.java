/*
 * Turns honor batch department entities into view objects by copying their properties.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorBatchDept;
import com.drarara.stuwork.honor.vo.HonorBatchDeptVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 荣誉批次-参评学部视图包装类
 */
public class HonorBatchDeptWrapper extends BaseEntityWrapper<HonorBatchDept, HonorBatchDeptVO> {

    /**
     * Creates a new wrapper on each call; the wrapper keeps no state.
     */
    public static HonorBatchDeptWrapper build() {
        return new HonorBatchDeptWrapper();
    }

    @Override
    public HonorBatchDeptVO entityVO(HonorBatchDept honorBatchDept) {
        // BeanUtil.copy fills a new VO from same-named properties; requireNonNull throws
        // NullPointerException if the copy returns null.
        HonorBatchDeptVO honorBatchDeptVO = Objects.requireNonNull(BeanUtil.copy(honorBatchDept, HonorBatchDeptVO.class));
        return honorBatchDeptVO;
    }

}
