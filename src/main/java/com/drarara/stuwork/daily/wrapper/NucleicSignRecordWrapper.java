/*
 * Converts NucleicSignRecord entities to NucleicSignRecordVO for the view layer using only a
 * property copy.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 核酸码签字 包装类,返回视图层所需的字段
 *
 */
public class NucleicSignRecordWrapper extends BaseEntityWrapper<NucleicSignRecord, NucleicSignRecordVO>  {

	/**
	 * Each call gives a fresh wrapper, and no fields are shared.
	 */
	public static NucleicSignRecordWrapper build() {
		return new NucleicSignRecordWrapper();
 	}

	@Override
	public NucleicSignRecordVO entityVO(NucleicSignRecord nucleicSignRecord) {
		// Same-named properties go into a new VO; a null copy throws NullPointerException.
		NucleicSignRecordVO nucleicSignRecordVO = Objects.requireNonNull(BeanUtil.copy(nucleicSignRecord, NucleicSignRecordVO.class));

		return nucleicSignRecordVO;
	}


}
