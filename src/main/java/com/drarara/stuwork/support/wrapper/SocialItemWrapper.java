/*
 * Converts social-funding item entities into SocialItemVO; the range array, condition set and
 * support level list it adds are not filled in this method.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.vo.SocialItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 社会资助项目 包装类,返回视图层所需的字段
 */
public class SocialItemWrapper extends BaseEntityWrapper<SocialItem, SocialItemVO> {

	public static SocialItemWrapper build() {
		return new SocialItemWrapper();
	}

	/**
	 * Throws NullPointerException if the copy is null.
	 */
	@Override
	public SocialItemVO entityVO(SocialItem socialItem) {
		return Objects.requireNonNull(BeanUtil.copy(socialItem, SocialItemVO.class));
	}
}
