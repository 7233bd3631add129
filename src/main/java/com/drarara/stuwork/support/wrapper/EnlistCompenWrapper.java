/*
 * Copies an EnlistCompen entity's same-named properties into a new EnlistCompenVO, and sets no
 * other fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.vo.EnlistCompenVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 参军补偿表包装类,返回视图层所需的字段
 */
public class EnlistCompenWrapper extends BaseEntityWrapper<EnlistCompen, EnlistCompenVO>  {

    /**
     * Creates a new wrapper each time.
     */
    public static EnlistCompenWrapper build() {
 		return new EnlistCompenWrapper();
	}

	@Override
	public EnlistCompenVO entityVO(EnlistCompen enlistCompen) {
		// Throws a NullPointerException rather than passing on a null copy.
		EnlistCompenVO enlistCompenVO = Objects.requireNonNull(BeanUtil.copy(enlistCompen, EnlistCompenVO.class));
        return enlistCompenVO;
	}

}
