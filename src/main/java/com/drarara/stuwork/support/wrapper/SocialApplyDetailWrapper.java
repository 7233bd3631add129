/*
 * Converts social-funding application detail entities into view objects by copying properties into
 * a new VO per record.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 社会资助明细 包装类,返回视图层所需的字段
 */
public class SocialApplyDetailWrapper extends BaseEntityWrapper<SocialApplyDetail, SocialApplyDetailVO> {

	/**
	 * Static factory; the subclass holds no state.
	 */
	public static SocialApplyDetailWrapper build() {
		return new SocialApplyDetailWrapper();
	}

	/**
	 * requireNonNull rejects a null copy with NullPointerException.
	 */
	@Override
	public SocialApplyDetailVO entityVO(SocialApplyDetail socialApplyDetail) {
		return Objects.requireNonNull(BeanUtil.copy(socialApplyDetail, SocialApplyDetailVO.class));
	}
}
