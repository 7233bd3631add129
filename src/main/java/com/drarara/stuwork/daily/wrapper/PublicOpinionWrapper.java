/*
 * Produces a PublicOpinionVO from a PublicOpinion entity by copying properties by name. build()
 * returns a fresh wrapper instance each time.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.PublicOpinion;
import com.drarara.stuwork.daily.vo.PublicOpinionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 舆情查报包装类,返回视图层所需的字段
 *
 */
public class PublicOpinionWrapper extends BaseEntityWrapper<PublicOpinion, PublicOpinionVO>  {

	public static PublicOpinionWrapper build() {
		return new PublicOpinionWrapper();
 	}

	@Override
	public PublicOpinionVO entityVO(PublicOpinion publicOpinion) {
		// A null result from the copy raises a NullPointerException at this point.
		PublicOpinionVO publicOpinionVO = Objects.requireNonNull(BeanUtil.copy(publicOpinion, PublicOpinionVO.class));
		return publicOpinionVO;
	}

}
