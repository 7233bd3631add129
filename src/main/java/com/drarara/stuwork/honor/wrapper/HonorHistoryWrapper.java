/*
 * Maps HonorHistory to HonorHistoryVO by copying like-named properties; the wrapper has no fields,
 * so every build() result behaves the same.
 */
package com.drarara.stuwork.honor.wrapper;

import com.drarara.stuwork.honor.entity.HonorHistory;
import com.drarara.stuwork.honor.vo.HonorHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * HonorHistory 包装类
 */
public class HonorHistoryWrapper extends BaseEntityWrapper<HonorHistory, HonorHistoryVO> {

	public static HonorHistoryWrapper build() {
		return new HonorHistoryWrapper();
	}

	@Override
	public HonorHistoryVO entityVO(HonorHistory entity) {
		// Guards against a null copy result by throwing NullPointerException.
		return Objects.requireNonNull(BeanUtil.copy(entity, HonorHistoryVO.class));
	}

}
