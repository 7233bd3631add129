/*
 * Declares Feign calls to the drarara-basedata service for campus data. Each method is a request
 * to a fixed path under API_PREFIX, and its result is wrapped in the framework's R response.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Areas;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 校区 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IAreasClient {

	/**
	 * Every endpoint path below is built from this prefix, so it must match the provider's
	 * mapping.
	 */
	String API_PREFIX = "/client/basedata/areas";
	String GET_CAMPUS = API_PREFIX + "/get-campus";
	String GET_AREA_NAME = API_PREFIX + "/get-area-name";

	/**
	 * 用户所在租户的校区
	 */
	@PostMapping(GET_CAMPUS)
	R<List<Areas>> getCampus(@RequestBody BladeUser user);

	/**
	 * Looks up one campus by id and returns only its name.
	 */
	@GetMapping(GET_AREA_NAME)
	R<String> getAreaName(@RequestParam("id") Long id);

}
