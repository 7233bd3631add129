// Stand-in for the framework's system service API: feign client of departments, roles and parameters (blade-system).
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

@FeignClient(value = "blade-system")
/**
 * Lookups by id take a missing id (a null field of the caller) as an id that finds nothing.
 */
public interface ISysClient {

	String API_PREFIX = "/client/sys";
	String GET_DEPT = API_PREFIX + "/dept";
	String GET_DEPT_CHILD = API_PREFIX + "/dept-child";
	String GET_DEPT_LIST = API_PREFIX + "/dept-list";
	String GET_ALL_DEPT = API_PREFIX + "/all-dept";
	String GET_ROLE = API_PREFIX + "/role";
	String GET_ROLE_ALIAS = API_PREFIX + "/role-alias";
	String GET_ROLE_ALIASES = API_PREFIX + "/role-aliases";
	String GET_ROLE_ID_BY_ALIAS = API_PREFIX + "/role-id-by-alias";
	String GET_PARAM_VALUE = API_PREFIX + "/param-value";
	String SAVE_OR_UPDATE_PARAM = API_PREFIX + "/save-or-update-param";
	String SAVE_OR_UPDATE_PARAM_BATCH = API_PREFIX + "/save-or-update-param-batch";

	@GetMapping(GET_DEPT)
	R<Dept> getDept(@RequestParam(value = "id", required = false) Long id);

	/** All departments below the given one (not itself). */
	@GetMapping(GET_DEPT_CHILD)
	R<List<Dept>> getDeptChild(@RequestParam(value = "deptId", required = false) Long deptId);

	@GetMapping(GET_DEPT_LIST)
	R<List<Dept>> getDeptList(@RequestParam("deptCategory") String deptCategory);

	@GetMapping(GET_ALL_DEPT)
	R<List<Dept>> getAllDept();

	@GetMapping(GET_ROLE)
	R<Role> getRole(@RequestParam(value = "id", required = false) Long id);

	@GetMapping(GET_ROLE_ALIAS)
	R<String> getRoleAlias(@RequestParam(value = "id", required = false) Long id);

	/** Aliases of the comma-separated role ids. */
	@GetMapping(GET_ROLE_ALIASES)
	R<List<String>> getRoleAliases(@RequestParam("roleIds") String roleIds);

	@GetMapping(GET_ROLE_ID_BY_ALIAS)
	R<String> getRoleIdByAlias(@RequestParam("roleAlias") String roleAlias);

	@GetMapping(GET_PARAM_VALUE)
	R<String> getParamValue(@RequestParam("paramKey") String paramKey);

	/** Saves the parameter under its key: the row of that key is updated, else one is added. */
	@PostMapping(SAVE_OR_UPDATE_PARAM)
	R<Boolean> saveOrUpdateParam(@RequestBody Param param);

	@PostMapping(SAVE_OR_UPDATE_PARAM_BATCH)
	R<Boolean> saveOrUpdateParamBatch(@RequestBody List<Param> params);
}
