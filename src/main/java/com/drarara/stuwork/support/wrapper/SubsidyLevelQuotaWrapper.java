/*
 * Converts a SubsidyQuotaLevel entity into a SubsidyQuotaLevelVO by copying matching properties,
 * with no extra fields filled in.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class SubsidyLevelQuotaWrapper extends BaseEntityWrapper<SubsidyQuotaLevel, SubsidyQuotaLevelVO> {

    /**
     * Returns a new wrapper on every call; the wrapper holds no state.
     */
    public static SubsidyLevelQuotaWrapper build() {
        return new SubsidyLevelQuotaWrapper();
    }

    @Override
    public SubsidyQuotaLevelVO entityVO(SubsidyQuotaLevel subsidyQuotaLevel) {
        // A null copy result fails here with NullPointerException instead of being returned.
        SubsidyQuotaLevelVO subsidyLevelQuotaVO = Objects.requireNonNull(BeanUtil.copy(subsidyQuotaLevel, SubsidyQuotaLevelVO.class));

        return subsidyLevelQuotaVO;
    }
}
