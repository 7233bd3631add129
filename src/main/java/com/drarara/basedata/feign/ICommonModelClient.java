/*
 * Declares one Feign call to the drarara-basedata service. It runs a stored data model by its
 * code, sends the named parameters in the request body, and gets back rows as column-to-value
 * maps.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

/**
 * 数据模型 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface ICommonModelClient {

	String GET_MODEL_JSON = "/client/basedata/common-model/get-model-json";

	/**
	 * 按编码执行数据模型的查询，参数按名称传入
	 */
	@PostMapping(GET_MODEL_JSON)
	R<List<Map<String, Object>>> getModelJson(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> params);

}
