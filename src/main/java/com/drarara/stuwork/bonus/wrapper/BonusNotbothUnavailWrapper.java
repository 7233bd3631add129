/*
 * Maps a BonusNotbothUnavail record to its view object through a property copy, for callers that
 * build() a wrapper and then call entityVO().
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.vo.BonusNotbothUnavailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * "两不愧对"荣誉获得自动化筛选无效记录表包装类,返回视图层所需的字段
 */
public class BonusNotbothUnavailWrapper extends BaseEntityWrapper<BonusNotbothUnavail, BonusNotbothUnavailVO>  {

	/**
	 * The class declares no fields, so creating a new instance per call shares no state.
	 */
	public static BonusNotbothUnavailWrapper build() {
		return new BonusNotbothUnavailWrapper();
 	}

	@Override
	public BonusNotbothUnavailVO entityVO(BonusNotbothUnavail bonusNotbothUnavail) {
		// A null copy result fails fast with NullPointerException instead of reaching the caller.
		BonusNotbothUnavailVO bonusNotbothUnavailVO = Objects.requireNonNull(BeanUtil.copy(bonusNotbothUnavail, BonusNotbothUnavailVO.class));

		return bonusNotbothUnavailVO;
	}


}
