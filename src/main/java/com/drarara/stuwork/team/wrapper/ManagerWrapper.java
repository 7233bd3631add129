/*
 * Turns Manager entities into ManagerVO views. build returns a new wrapper on each call, and
 * entityVO copies matching properties with BeanUtil, leaving fields that only the view has unset.
 */
package com.drarara.stuwork.team.wrapper;

import com.drarara.stuwork.team.entity.Manager;
import com.drarara.stuwork.team.vo.ManagerVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 工作队伍表包装类
 */
public class ManagerWrapper extends BaseEntityWrapper<Manager, ManagerVO> {

	public static ManagerWrapper build() {
		return new ManagerWrapper();
	}

	@Override
	public ManagerVO entityVO(Manager manager) {
		return BeanUtil.copy(manager, ManagerVO.class);
	}

}
