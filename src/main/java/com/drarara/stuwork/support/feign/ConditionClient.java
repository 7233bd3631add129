/*
 * Serves the IConditionClient contract as a REST controller under /client paths. Each method
 * forwards its argument to IConditionSetService and wraps the service's result in R.data; only
 * getOneByCondition alters its input first.
 */
package com.drarara.stuwork.support.feign;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 条件设置 Feign接口类
 */
@ApiIgnore()
@RestController
public class ConditionClient implements IConditionClient {
	@Autowired
	private IConditionSetService conditionSetService;

	@Override
	@PostMapping("/client/save_condition_set")
	public R<Boolean> saveConditionSet(ConditionSetVO conditionSetVO) {
		return R.data(conditionSetService.saveConditionSet(conditionSetVO));
	}

	@Override
	public R<Boolean> removeConditionSet(ConditionSetVO conditionSetVO) {
		return R.data(conditionSetService.removeConditionSet(conditionSetVO));
	}

	@Override
	@PostMapping("/client/check_condition")
	public R<ConditionCheckResultVO> checkCondtion(ConditionCheckParamVO conditionCheckParamVO) {
		return R.data(conditionSetService.checkCondition(conditionCheckParamVO));
	}

	/**
	 * Same shape as checkCondtion, but delegates to checkConditionForLevel.
	 */
	@PostMapping("/client/check_condition_for_level")
	public R<ConditionCheckResultVO> checkCondtionForLevel(ConditionCheckParamVO conditionCheckParamVO) {
		return R.data(conditionSetService.checkConditionForLevel(conditionCheckParamVO));
	}

	@Override
	@PostMapping("/client/get_condition_set")
	public R<ConditionSetVO> getOneByCondition(ConditionSet conditionSet) {
		// StrUtil.isEmpty is true for null or an empty string but not for whitespace, so a missing
		// use type becomes 01 before the lookup; the caller's object is modified in place.
		if (StrUtil.isEmpty(conditionSet.getUseType())) {
			conditionSet.setUseType("01");
		}
		return R.data(conditionSetService.getOneByCondition(conditionSet));
	}

	@PostMapping("/client/get_match_total")
	public R<Integer> getMatchTotal(ConditionCheckParamVO conditionCheckParamVO) {
		// Returns the service's match count for the given parameters, wrapped like the other
		// results.
		return R.data(conditionSetService.getMatchTotal(conditionCheckParamVO));
	}
}
