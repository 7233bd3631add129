/*
 * Spring Cloud OpenFeign client that sends an HTTP GET to the service registered as
 * "drarara-stuwork-discipline" and returns its Boolean answer for a student.
 */
package com.drarara.stuwork.discipline.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "drarara-stuwork-discipline")
public interface IDisciplineClient {

	String isExistDiscipline= "/client/isDiscipline";

	/**
	 * The studentId is sent as a query parameter, and the reply comes back wrapped in R.
	 */
	@GetMapping(value = isExistDiscipline)
	R<Boolean> isExistDiscipline(@RequestParam("studentId")Long studentId);
}
