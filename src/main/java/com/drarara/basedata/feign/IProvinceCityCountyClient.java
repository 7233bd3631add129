/*
 * Declares Feign calls to the drarara-basedata service for region codes. One turns codes into
 * names, and two build name-to-code maps for provinces, or for provinces and cities together.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.Map;

/**
 * 省市县 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IProvinceCityCountyClient {

	String API_PREFIX = "/client/basedata/province-city-county";
	String GET_NAMES_BY_CODES = API_PREFIX + "/get-names-by-codes";
	String GET_PROVINCE_VAL_KEY_MAP = API_PREFIX + "/get-province-val-key-map";
	/**
	 * Unlike the province map, this map holds names of both provinces and cities.
	 */
	String GET_PROVINCE_CITY_VAL_KEY_MAP = API_PREFIX + "/get-province-city-val-key-map";

	/**
	 * 逗号分隔的编码 -> 连写的名称
	 */
	@GetMapping(GET_NAMES_BY_CODES)
	R<String> getNamesByCodes(@RequestParam("codes") String codes);

	/**
	 * 省名称 -> 编码
	 */
	@GetMapping(GET_PROVINCE_VAL_KEY_MAP)
	R<Map<String, String>> getProvinceValKeyMap();

	/**
	 * 省、市名称 -> 编码
	 */
	@GetMapping(GET_PROVINCE_CITY_VAL_KEY_MAP)
	R<Map<String, String>> getProvinceCityValKeyMap();

}
