/*
 * Declares a Spring Cloud OpenFeign client that other services use to reach the
 * drarara-stuwork-team service over HTTP GET for department and department-manager lookups. Each
 * method maps to a path built from the shared API_PREFIX constant, sends its annotated arguments
 * as query parameters, and receives its result wrapped in the R response type. The methods are
 * independent, with no shared client state or required call order.
 */
package com.drarara.stuwork.team.feign;

import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		value = "drarara-stuwork-team"
)
public interface IDeptManagerClient {

	/**
	 * Every path constant below starts with this value, so changing it moves all seven endpoints
	 * at once, and the serving side must expose the same paths.
	 */
	String API_PREFIX = "/client";

	String GET_DEPT_BY_DEPTMANGER = API_PREFIX + "/get-dept-by-deptManger";

	String GET_DEPT_BY_DEPTMANGER_AND_ROLE = API_PREFIX + "/get-dept-by-deptManger-and-role";

	String LIST_DEPT_MANAGER = API_PREFIX + "/list-deptManager";

	String GET_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-deptManager-by-dept";

	String GET_FLOW_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-flowDeptManager-by-dept";

	String GET_FLOW_DEPT_MANAGER_BY_DEPT_AND_TEAM_IDENTITY = API_PREFIX + "/get-flowDeptManager-by-dept-and-team-identity";

	String GET_MANAGER_DEPT_ID_BY_TEACHER_ID = API_PREFIX + "/get_manager_dept_id_by_teacher_id";

	/**
	 * 根据人员角色获取部门列表
	 */
	@GetMapping(GET_DEPT_BY_DEPTMANGER)
	R<List<Dept>> getDeptByDeptManger();

	@GetMapping(GET_DEPT_BY_DEPTMANGER_AND_ROLE)
	R<List<Dept>> getDeptByDeptMangerAndRole(String roleAlias);

	/**
	 * The Java parameter is named team but goes out under the query key type, which is the name
	 * the server receives.
	 */
	@GetMapping(LIST_DEPT_MANAGER)
	R<List<Map<String, Object>>> listDeptManager(@RequestParam("type") String team);

	@GetMapping(GET_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManager>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

	@GetMapping(GET_FLOW_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManagerVO>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId, @RequestParam("deptApprovalRole") String deptApprovalRole);

	/**
	 * Sends the same deptId and deptApprovalRole pair as the method above, plus a teamIdentity
	 * query parameter.
	 */
	@GetMapping(GET_FLOW_DEPT_MANAGER_BY_DEPT_AND_TEAM_IDENTITY)
	R<List<DeptManagerVO>> getFlowDeptManagerByDeptAndTeamIdentity(@RequestParam("deptId") Long deptId,
		@RequestParam("teamIdentity") String teamIdentity, @RequestParam("deptApprovalRole") String deptApprovalRole);

	@GetMapping(GET_MANAGER_DEPT_ID_BY_TEACHER_ID)
	R<List<Long>> getManagerDeptIdByTeacherId(@RequestParam("teacherId") Long teacherId);
}
