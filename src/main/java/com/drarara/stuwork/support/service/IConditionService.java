/*
 * Service contract for apply conditions, extending SpringBlade's BasicService over ApplyCondition.
 * It covers a dictionary lookup for a condition, running a condition check, executing one
 * condition to get matching string values, saving a condition, and counting matches.
 * checkCondition and getMatchTotal take the same CheckConditionVO.
 */
package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.vo.ApplyConditionVO;

import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.vo.CheckConditionVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 申请条件执行 服务接口
 */
public interface IConditionService extends BasicService<ApplyCondition> {

	/**
	 * 根据字典编码获取字典具体信息
	 * @param dictCode
	 * @return
	 */
	List<DictItemVO> selectDictItem(ApplyConditionVO condition);

	/**
	 * 申请条件执行校验
	 * @param checkParam
	 * @return
	 */
	ConditionCheckResultVO checkCondition(CheckConditionVO checkParam);

	/**
	 * 根据条件编码获取学生信息
	 * @param applyCondition 申请条件
	 * @param studentParamMap 查询学生的参数
	 * @return
	 */
	List<String> executeCondition(ApplyCondition applyCondition, Map<String, String> studentParamMap, boolean isWrapperCount);

	/**
	 * Takes the VO form and reports the outcome only as a boolean.
	 */
	boolean submit(ApplyConditionVO conditionVO);

	/**
	 * Returns a boxed count for the same parameter type that checkCondition receives.
	 */
	Integer getMatchTotal(CheckConditionVO checkParam);
}
