/*
 * Serves the leave and return flow calls of ILeaveAndBackClient over HTTP under /client paths;
 * each endpoint hands its argument straight to ILeaveAndBackService and returns that service's R
 * result unchanged, and @ApiIgnore keeps it out of Swagger docs.
 */
package com.drarara.stuwork.daily.feign;

import com.drarara.stuwork.daily.service.ILeaveAndBackService;

import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 流程请假和返校接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class LeaveAndBackClient implements ILeaveAndBackClient {
	/**
	 * Filled through the Lombok-generated constructor; every endpoint below delegates to this one
	 * service.
	 */
	@Autowired
	private ILeaveAndBackService leaveAndBackService;

	@Override
	@PostMapping("/client/flowSimpleLeave")
	public R flowSimpleLeave(Map<String, String> applyMap) {
		return leaveAndBackService.flowSimpleLeave(applyMap);
	}

	/**
	 * Each POST submits an application map, and the matching GET returns one record's fields as a
	 * string map, looked up by applyTableId.
	 */
	@Override
	@GetMapping("/client/flowSimpleLeaveDetail")
	public R<Map<String, String>> flowSimpleLeaveDetail(Long applyTableId) {
		return leaveAndBackService.flowSimpleLeaveDetail(applyTableId);
	}

	@Override
	@PostMapping("/client/flowSimpleBack")
	public R flowSimpleBack(Map<String, String> applyMap) {
		return leaveAndBackService.flowSimpleBack(applyMap);
	}

	@Override
	@GetMapping("/client/flowSimpleBackDetail")
	public R<Map<String, String>> flowSimpleBackDetail(Long applyTableId) {
		return leaveAndBackService.flowSimpleBackDetail(applyTableId);
	}

}
