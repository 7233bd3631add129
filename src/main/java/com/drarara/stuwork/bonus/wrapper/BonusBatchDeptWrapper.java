/*
 * Turns college scholarship batch entities into view objects through a static factory and the
 * per-entity conversion hook that the base wrapper defines.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学院奖学金配置批次表包装类,返回视图层所需的字段
 *
 * @ClassName BonusBatchDeptWrapper
 */
public class BonusBatchDeptWrapper extends BaseEntityWrapper<BonusBatchDept, BonusBatchDeptVO>  {

	public static BonusBatchDeptWrapper build() {
		return new BonusBatchDeptWrapper();
	}

	@Override
	public BonusBatchDeptVO entityVO(BonusBatchDept bonusBatchDept) {
		// Copies same-named properties into a new VO; requireNonNull makes a null copy fail here
		// with NullPointerException.
		BonusBatchDeptVO bonusBatchDeptVO = Objects.requireNonNull(BeanUtil.copy(bonusBatchDept, BonusBatchDeptVO.class));


		return bonusBatchDeptVO;
	}

}
