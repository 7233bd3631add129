/*
 * Copies a SupportBrief entity's properties into a new SupportBriefVO; get the wrapper from
 * build() and call entityVO.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.vo.SupportBriefVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 贫困生简介表包装类,返回视图层所需的字段
 *
 * @see SupportBrief
 */
public class SupportBriefWrapper extends BaseEntityWrapper<SupportBrief, SupportBriefVO> {

    public static SupportBriefWrapper build() {
        return new SupportBriefWrapper();
    }

    @Override
    public SupportBriefVO entityVO(SupportBrief supportBrief) {
        // VO fields with no matching entity property are left unset; a null copy fails with
        // NullPointerException.
        SupportBriefVO supportBriefVO = Objects.requireNonNull(BeanUtil.copy(supportBrief, SupportBriefVO.class));

        return supportBriefVO;
    }

}
