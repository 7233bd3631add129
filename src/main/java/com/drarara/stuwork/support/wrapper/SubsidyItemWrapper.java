/*
 * Converts grant item entities into view objects by copying their properties.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学金项目包装类,返回视图层所需的字段
 */
public class SubsidyItemWrapper extends BaseEntityWrapper<SubsidyItem, SubsidyItemVO> {

	/**
	 * New instance per call.
	 */
	public static SubsidyItemWrapper build() {
		return new SubsidyItemWrapper();
	}

	/**
	 * A null copy is turned into NullPointerException by requireNonNull.
	 */
	@Override
	public SubsidyItemVO entityVO(SubsidyItem subsidyItem) {
		return Objects.requireNonNull(BeanUtil.copy(subsidyItem, SubsidyItemVO.class));
	}

}
