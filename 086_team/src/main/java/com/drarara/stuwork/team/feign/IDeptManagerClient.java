/*
 * Declares a Feign client for the "drarara-stuwork-team" service, in which every method issues an
 * HTTP GET to a path built from the shared /client prefix and returns the remote result wrapped in
 * R. Department-scoped lookups send the id as the deptId query parameter, and the manager list
 * sends a type parameter. The two deptId lookups return the same people in different shapes: plain
 * DeptManager entities, or DeptManagerVO objects grouped per management type.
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

/**
 * Bound to the service name "drarara-stuwork-team", so every path below must match a mapping that
 * service exposes.
 */
@FeignClient(
        value = "drarara-stuwork-team"
)
public interface IDeptManagerClient {

	/**
	 * Every path below is built from this prefix, so changing it moves all four endpoints at once.
	 */
	String API_PREFIX = "/client";
	String GET_DEPT_BY_DEPTMANGER = API_PREFIX + "/get-dept-by-deptManger";
	String LIST_DEPT_MANAGER = API_PREFIX + "/list-deptManager";
	String GET_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-deptManager-by-dept";
	String GET_FLOW_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-flowDeptManager-by-dept";


	/**
	 * @Description: 获取带管理角色的院系
	 */
	@GetMapping(GET_DEPT_BY_DEPTMANGER)
	R<List<Dept>> getDeptByDeptManger();

	/**
	* @Description: 获取专项管理人员列表
	*/
	@GetMapping(LIST_DEPT_MANAGER)
	R<List<Map<String,Object>>> listDeptManager(@RequestParam("type")  String type);
	/**
	 * @Description: 根据院系Id获取专项管理人员信息
	 */
	@GetMapping(GET_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManager>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

	/**
	 * @Description: 根据院系Id获取各专项的管理人员信息
	 */
	@GetMapping(GET_FLOW_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManagerVO>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId);
}
