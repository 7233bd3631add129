/*
 * Defines the operations on condition sets: a paged query, save and remove methods that take the
 * VO, a single lookup, a condition check, and generation of a group name from a set. The check
 * takes its own parameter VO and returns a separate result VO.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import org.springblade.core.mp.basic.BasicService;

public interface IConditionSetService extends BasicService<ConditionSet> {

	IPage<ConditionSetVO> selectConditionSetPage(IPage<ConditionSetVO> page, ConditionSetVO conditionSet);


	boolean saveConditionSet(ConditionSetVO conditionSetVO);


	/**
	 * Takes the ConditionSet entity as the lookup criteria but returns the richer ConditionSetVO.
	 */
	ConditionSetVO getOneByCondition(ConditionSet param);


	/**
	 * Input and output are dedicated VOs rather than ConditionSet, so the check is not tied to the
	 * entity's fields.
	 */
	ConditionCheckResultVO checkCondition(ConditionCheckParamVO param);


	boolean removeConditionSet(ConditionSetVO conditionSet);

	/**
	 * 根据条件组，生成组名称
	 * @param conditionSet
	 * @return 组名称
	 */
	String generatorConditionUnionName(ConditionSetVO conditionSet);
}
