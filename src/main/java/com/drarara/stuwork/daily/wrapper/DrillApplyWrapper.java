/*
 * Turns DrillApply entities into DrillApplyVO view objects by copying their properties; the
 * wrapper holds no state.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.vo.DrillApplyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 消防演练申请包装类,返回视图层所需的字段
 *
 */
public class DrillApplyWrapper extends BaseEntityWrapper<DrillApply, DrillApplyVO>  {

	/**
	 * Returns a new instance on each call.
	 */
	public static DrillApplyWrapper build() {
		return new DrillApplyWrapper();
 	}

	@Override
	public DrillApplyVO entityVO(DrillApply drillApply) {
		// Copies same-named properties into a new VO; a null copy result throws
		// NullPointerException instead of being returned.
		DrillApplyVO drillApplyVO = Objects.requireNonNull(BeanUtil.copy(drillApply, DrillApplyVO.class));

		return drillApplyVO;
	}


}
