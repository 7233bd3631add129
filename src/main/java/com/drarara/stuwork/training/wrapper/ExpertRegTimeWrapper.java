/*
 * Converts an ExpertRegTime entity into an ExpertRegTimeVO for the view layer by copying its
 * properties; callers obtain a wrapper via build() and pass each entity to entityVO.
 */
package com.drarara.stuwork.training.wrapper;

import com.drarara.stuwork.training.entity.ExpertRegTime;
import com.drarara.stuwork.training.vo.ExpertRegTimeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 实体包装类,返回视图层所需的字段
 *
 */
public class ExpertRegTimeWrapper extends BaseEntityWrapper<ExpertRegTime, ExpertRegTimeVO>  {

	public static ExpertRegTimeWrapper build() {
		return new ExpertRegTimeWrapper();
	}

	@Override
	public ExpertRegTimeVO entityVO(ExpertRegTime expertRegTime) {
		// A null copy result fails here with NullPointerException instead of reaching callers.
		ExpertRegTimeVO expertRegTimeVO = Objects.requireNonNull(BeanUtil.copy(expertRegTime, ExpertRegTimeVO.class));

		return expertRegTimeVO;
	}

}
