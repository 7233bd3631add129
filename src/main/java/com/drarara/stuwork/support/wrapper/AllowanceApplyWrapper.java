/*
 * Maps a hardship-allowance application entity to its view object through BaseEntityWrapper's
 * entityVO hook.
 */
package com.drarara.stuwork.support.wrapper;

import com.drarara.stuwork.support.entity.AllowanceApply;
import com.drarara.stuwork.support.vo.AllowanceApplyVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 困难补助申请 包装类,返回视图层所需的字段
 */
public class AllowanceApplyWrapper extends BaseEntityWrapper<AllowanceApply, AllowanceApplyVO> {

	public static AllowanceApplyWrapper build() {
		return new AllowanceApplyWrapper();
	}

	/**
	 * Copies the entity's properties into a new VO; if that copy is null, NullPointerException is
	 * thrown instead.
	 */
	@Override
	public AllowanceApplyVO entityVO(AllowanceApply allowanceApply) {
		return Objects.requireNonNull(BeanUtil.copy(allowanceApply, AllowanceApplyVO.class));
	}
}
