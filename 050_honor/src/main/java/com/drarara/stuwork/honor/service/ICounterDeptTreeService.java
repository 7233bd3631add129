package com.drarara.stuwork.honor.service;

import com.drarara.stuwork.honor.vo.CounterDeptVO;

import java.util.List;

/**
 * Returns department, major and grade nodes, each with a user count.
 */
public interface ICounterDeptTreeService {

	/**
	 * 学生荣誉查询统计信息
	 *
	 * @param teacherId
	 * @param bonusTypeId
	 * @return
	 */
	List<CounterDeptVO> getCounterDeptTree(Long teacherId, String bonusTypeId);
}
