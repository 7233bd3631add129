/*
 * Builds a SupportBriefManageVO from a SupportBriefManage entity by copying matching properties,
 * with build() handing out a new wrapper each time.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SupportBriefManage;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 贫困生简介管理表包装类,返回视图层所需的字段
 *
 * @see SupportBriefManage
 */
public class SupportBriefManageWrapper extends BaseEntityWrapper<SupportBriefManage, SupportBriefManageVO> {

    public static SupportBriefManageWrapper build() {
        return new SupportBriefManageWrapper();
    }

    @Override
    public SupportBriefManageVO entityVO(SupportBriefManage supportBriefManage) {
        // The VO is a new object filled from the entity; requireNonNull turns a null copy into a
        // NullPointerException.
        SupportBriefManageVO supportBriefManageVO = Objects.requireNonNull(BeanUtil.copy(supportBriefManage, SupportBriefManageVO.class));

        return supportBriefManageVO;
    }

}
