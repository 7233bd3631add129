/*
 * Exposes condition-set operations as HTTP endpoints for other services. Each method passes its
 * argument straight to the injected IConditionSetService and wraps the return value with R.data,
 * so this class adds no logic of its own. Validation, persistence and the condition evaluation all
 * happen in that service, and callers read the payload out of the R envelope.
 */
package com.drarara.stuwork.support.feign;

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

@ApiIgnore
@RestController
public class ConditionClient implements IConditionClient {

	/**
	 * Every endpoint delegates to this one service; the class holds no other state.
	 */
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

	/**
	 * Returns the service's check result unchanged inside R, so the result's shape is set entirely
	 * by checkCondition.
	 */
	@PostMapping("/client/check_condition")
	public R<ConditionCheckResultVO> checkCondtion(ConditionCheckParamVO conditionCheckParamVO) {
		return R.data(conditionSetService.checkCondition(conditionCheckParamVO));
	}

	@Override
	@PostMapping("/client/get_condition_set")
	public R<ConditionSetVO> getOneByCondition(ConditionSet conditionSet) {
		return R.data(conditionSetService.getOneByCondition(conditionSet));
	}

}
