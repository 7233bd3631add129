/*
 * Produces an EnlistRetireCompenVO from an EnlistRetireCompen entity by property copy alone,
 * adding no derived or looked-up fields.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.vo.EnlistRetireCompenVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 退役大学生补偿表包装类,返回视图层所需的字段
 */
public class EnlistRetireCompenWrapper extends BaseEntityWrapper<EnlistRetireCompen, EnlistRetireCompenVO>  {

    /**
     * Each call returns a separate, stateless wrapper instance.
     */
    public static EnlistRetireCompenWrapper build() {
 		return new EnlistRetireCompenWrapper();
	}

	@Override
	public EnlistRetireCompenVO entityVO(EnlistRetireCompen enlistretireCompen) {
		// requireNonNull turns a null copy result into a NullPointerException before the VO is
		// returned.
		EnlistRetireCompenVO enlistRetireCompenVO = Objects.requireNonNull(BeanUtil.copy(enlistretireCompen, EnlistRetireCompenVO.class));
        return enlistRetireCompenVO;
	}

}
