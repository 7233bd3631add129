package com.drarara.stuwork.evaluation.feign;

import com.drarara.stuwork.evaluation.entity.Calculate;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生综合测评计算表 Feign接口类
 *
 */
@FeignClient(
	value = "drarara-stuwork-evaluation"
)
public interface ICalculateClient {

	/**
	 * Every path in this client starts with this prefix, so changing it moves all its endpoints at
	 * once.
	 */
	String API_PREFIX = "/client";
	/**
	 * Requests go to /client/get-calculate-by-id on the drarara-stuwork-evaluation service, so
	 * editing this string changes the URL called.
	 */
	String GET_CALCULATE_BY_ID = API_PREFIX + "/get-calculate-by-id";

	/**
	 * ${@link Calculate}
	 * 根据综测项目id获取测评计算详细信息方法
	 * @param calculateId 综测id
	 * @return Calculate
	 */
	@GetMapping(GET_CALCULATE_BY_ID)
	R<Calculate> getCalculateById(@RequestParam("id") Long calculateId);
}
