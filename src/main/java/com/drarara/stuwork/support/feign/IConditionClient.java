/*
 * Declares a Feign client whose four methods each become an HTTP POST to the
 * drarara-stuwork-support service. Each call sends its single argument as a JSON body and gets
 * back an R wrapper. The calls save or remove a condition set, check a condition, and fetch one
 * condition set.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Calls go to the drarara-stuwork-support service. Each path here must match a server-side
 * mapping there.
 */
@FeignClient(value = "drarara-stuwork-support")
public interface IConditionClient {
	/**
	 * Every path below is built from this prefix, so changing it moves all four endpoints
	 * together.
	 */
	String API_PREFIX = "/client";
	String SAVE_CONDITION_SET = API_PREFIX + "/save_condition_set";
	String REMOVE_CONDITION_SET = API_PREFIX + "/remove_condition_set";
	String CHECK_CONDITION = API_PREFIX + "/check_condition";
	String GET_CONDITION_SET = API_PREFIX + "/get_condition_set";



	@PostMapping(SAVE_CONDITION_SET)
	R<Boolean> saveConditionSet(@RequestBody ConditionSetVO conditionSet);

	@PostMapping(REMOVE_CONDITION_SET)
	R<Boolean> removeConditionSet(@RequestBody ConditionSetVO conditionSet);

	@PostMapping(CHECK_CONDITION)
	R<ConditionCheckResultVO> checkCondtion(@RequestBody ConditionCheckParamVO conditionCheckParam);

	/**
	 * Unlike the other calls, this one sends the ConditionSet entity as the body rather than a VO,
	 * while still returning a ConditionSetVO.
	 */
	@PostMapping(GET_CONDITION_SET)
	R<ConditionSetVO> getOneByCondition(@RequestBody ConditionSet conditionSet);


}
