/*
 * Turns a SafetyJournal entity into a SafetyJournalVO. Matching properties are copied into a new
 * view object, which is returned without further changes.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.vo.SafetyJournalVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 校园安全日志包装类,返回视图层所需的字段
 *
 */
public class SafetyJournalWrapper extends BaseEntityWrapper<SafetyJournal, SafetyJournalVO>  {

	public static SafetyJournalWrapper build() {
		return new SafetyJournalWrapper();
 	}

	@Override
	public SafetyJournalVO entityVO(SafetyJournal safetyJournal) {
		// requireNonNull guarantees a non-null return, or else a NullPointerException here.
		SafetyJournalVO safetyJournalVO = Objects.requireNonNull(BeanUtil.copy(safetyJournal, SafetyJournalVO.class));
		return safetyJournalVO;
	}

}
