/*
 * Declares Feign calls to the drarara-basedata service for class records. Lookups go by class id,
 * by tenant, or by major id, and each answer is wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Class;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 班级 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IClassClient {

	String API_PREFIX = "/client/basedata/class";
	String GET_CLASS_BY_ID = API_PREFIX + "/get-class-by-id";
	String GET_CLASS_LIST_BY_TENANT_ID = API_PREFIX + "/get-class-list-by-tenant-id";
	String GET_CLASS_NAME = API_PREFIX + "/get-class-name";
	String GET_MAJOR_NAME = API_PREFIX + "/get-major-name";

	/**
	 * Fetches a whole class record, where getClassName below returns only the name.
	 */
	@GetMapping(GET_CLASS_BY_ID)
	R<Class> getClassById(@RequestParam("id") Long id);

	/**
	 * The tenant id is passed as a string, unlike the numeric ids of the other methods.
	 */
	@GetMapping(GET_CLASS_LIST_BY_TENANT_ID)
	R<List<Class>> getClassListByTenantId(@RequestParam("tenantId") String tenantId);

	/**
	 * Looks up one class by id and returns only its name.
	 */
	@GetMapping(GET_CLASS_NAME)
	R<String> getClassName(@RequestParam("id") Long id);

	/**
	 * 班级所属专业的名称
	 */
	@GetMapping(GET_MAJOR_NAME)
	R<String> getMajorName(@RequestParam("majorId") Long majorId);

}
