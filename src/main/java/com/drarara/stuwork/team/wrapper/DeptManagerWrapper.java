/*
 * Converts department manager entities to views. build returns a fresh wrapper on each call, and
 * entityVO copies same-named properties into a new DeptManagerVO, leaving fields that only the
 * view has unset.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 院系管理员表包装类
 */
public class DeptManagerWrapper extends BaseEntityWrapper<DeptManager, DeptManagerVO> {

	public static DeptManagerWrapper build() {
		return new DeptManagerWrapper();
	}

	@Override
	public DeptManagerVO entityVO(DeptManager deptManager) {
		return BeanUtil.copy(deptManager, DeptManagerVO.class);
	}

}
