/*
 * Converts a SupportBatchDept entity into a SupportBatchDeptVO by copying bean properties; build()
 * supplies the wrapper and entityVO does the conversion.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBatchDept;
import com.drarara.stuwork.support.vo.SupportBatchDeptVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 评审批次所属院系表包装类,返回视图层所需的字段
 *
 * @see SupportBatchDept
 */
public class SupportBatchDeptWrapper extends BaseEntityWrapper<SupportBatchDept, SupportBatchDeptVO> {

    public static SupportBatchDeptWrapper build() {
        return new SupportBatchDeptWrapper();
    }

    @Override
    public SupportBatchDeptVO entityVO(SupportBatchDept supportBatchDept) {
        // Properties are copied by matching name from entity to VO; a null result throws
        // NullPointerException here rather than being returned.
        SupportBatchDeptVO supportBatchDeptVO = Objects.requireNonNull(BeanUtil.copy(supportBatchDept, SupportBatchDeptVO.class));

        return supportBatchDeptVO;
    }

}
