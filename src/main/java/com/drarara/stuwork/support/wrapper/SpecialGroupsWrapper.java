/*
 * Maps a SpecialGroups entity to a SpecialGroupsVO by copying its bean properties.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 特殊群体定义表包装类,返回视图层所需的字段
 *
 * @see SpecialGroups
 */
public class SpecialGroupsWrapper extends BaseEntityWrapper<SpecialGroups, SpecialGroupsVO> {

    /**
     * Returns a new instance on every call; the wrapper keeps no state of its own.
     */
    public static SpecialGroupsWrapper build() {
        return new SpecialGroupsWrapper();
    }

    @Override
    public SpecialGroupsVO entityVO(SpecialGroups specialGroups) {
        // A null copy result makes requireNonNull throw NullPointerException, so callers never
        // receive null.
        SpecialGroupsVO specialGroupsVO = Objects.requireNonNull(BeanUtil.copy(specialGroups, SpecialGroupsVO.class));

        return specialGroupsVO;
    }

}
