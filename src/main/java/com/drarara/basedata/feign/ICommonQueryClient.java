/*
 * Declares Feign calls to the drarara-basedata service that work on one SQL query sent in a
 * SqlQueryDTO. Two of them check the query, and the third runs it and returns its rows.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.SqlQueryDTO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * 通用查询（SQL内容为Base64编码） Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface ICommonQueryClient {

	String API_PREFIX = "/client/basedata/common-query";
	String CHECK_SQL_ONLY_SELECT = API_PREFIX + "/check-sql-only-select";
	String CHECK_SQL_RUN_OK = API_PREFIX + "/check-sql-run-ok";
	String GET_SQL_RESULT = API_PREFIX + "/get-sql-result";

	/**
	 * Asks the provider whether the SQL is a read-only SELECT.
	 */
	@PostMapping(CHECK_SQL_ONLY_SELECT)
	R<Boolean> checkSqlOnlySelect(@RequestBody SqlQueryDTO sqlQueryDTO);

	/**
	 * Asks the provider whether the SQL executes without error.
	 */
	@PostMapping(CHECK_SQL_RUN_OK)
	R<Boolean> checkSqlRunOk(@RequestBody SqlQueryDTO sqlQueryDTO);

	/**
	 * Runs the SQL and returns each row as a column-to-value map.
	 */
	@PostMapping(GET_SQL_RESULT)
	R<List<Map<String, Object>>> getSqlResult(@RequestBody SqlQueryDTO sqlQueryDTO);

}
