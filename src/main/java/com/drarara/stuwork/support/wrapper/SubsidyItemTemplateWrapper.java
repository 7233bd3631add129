/*
 * Converts SubsidyItemTemplate entities into view objects by copying matching properties. build()
 * returns a new wrapper, and entityVO performs the conversion of one entity for the base wrapper.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SubsidyItemTemplate;
import com.drarara.stuwork.support.vo.SubsidyItemTemplateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

public class SubsidyItemTemplateWrapper extends BaseEntityWrapper<SubsidyItemTemplate, SubsidyItemTemplateVO>  {

    public static SubsidyItemTemplateWrapper build() {
        return new SubsidyItemTemplateWrapper();
    }

    @Override
    public SubsidyItemTemplateVO entityVO(SubsidyItemTemplate subsidyItemTemplate) {
        // requireNonNull makes a null copy result throw NullPointerException here, rather than
        // passing null on to callers.
        SubsidyItemTemplateVO subsidyItemTemplateVO = Objects.requireNonNull(BeanUtil.copy(subsidyItemTemplate, SubsidyItemTemplateVO.class));

        return subsidyItemTemplateVO;
    }

}
