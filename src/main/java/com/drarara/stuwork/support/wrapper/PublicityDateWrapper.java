/*
 * Converts publicity-date entities into PublicityDateVO by property copy; the VO's search keyword
 * is not assigned here.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.vo.PublicityDateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 公示日期设置表 包装类,返回视图层所需的字段
 */
public class PublicityDateWrapper extends BaseEntityWrapper<PublicityDate, PublicityDateVO> {

	/**
	 * Returns a new instance on each call.
	 */
	public static PublicityDateWrapper build() {
		return new PublicityDateWrapper();
	}

	/**
	 * NullPointerException is thrown if the copy returns null.
	 */
	@Override
	public PublicityDateVO entityVO(PublicityDate publicityDate) {
		return Objects.requireNonNull(BeanUtil.copy(publicityDate, PublicityDateVO.class));
	}
}
