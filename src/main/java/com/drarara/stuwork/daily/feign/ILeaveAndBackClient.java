/*
 * Declares Feign calls to the drarara-stuwork-daily service for the simple leave and return flows.
 * Each flow has a POST that submits a map of string fields and a GET that fetches one record's
 * details by applyTableId as a string map.
 */
package com.drarara.stuwork.daily.feign;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 流程请假和返校接口
 */
@FeignClient(value = "drarara-stuwork-daily")
public interface ILeaveAndBackClient {

	/**
	 * A raw R leaves the payload type unchecked by the compiler.
	 */
	@PostMapping("/client/flowSimpleLeave")
	R flowSimpleLeave(@RequestBody Map<String, String> applyMap);

	@GetMapping("/client/flowSimpleLeaveDetail")
	R<Map<String, String>> flowSimpleLeaveDetail(@RequestParam("applyTableId") Long applyTableId);

	@PostMapping("/client/flowSimpleBack")
	R flowSimpleBack(@RequestBody Map<String, String> applyMap);

	@GetMapping("/client/flowSimpleBackDetail")
	R<Map<String, String>> flowSimpleBackDetail(@RequestParam("applyTableId") Long applyTableId);
}
