/*
 * Declares a Spring Cloud OpenFeign client whose methods become HTTP GET requests to the
 * drarara-stuwork-team service. Each result comes back wrapped in the R response type. Every path
 * is built on API_PREFIX, and id or type arguments travel as named query parameters.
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
 * Calls the drarara-stuwork-team service. The no-argument methods resolve the current login on
 * the service side, since no user is passed in the request.
 */
@FeignClient(value = "drarara-stuwork-team")
public interface IDeptManagerClient {

	/**
	 * Changing this prefix moves every path below, and the serving side's mappings must change
	 * with it.
	 */
	String API_PREFIX = "/client";
	/**
	 * Paths are matched literally, so this spelling must stay identical to the server's mapping.
	 */
	String GET_DEPT_BY_DEPTMANGER = API_PREFIX + "/get-dept-by-deptManger";
	String LIST_DEPT_MANAGER = API_PREFIX + "/list-deptManager";
	String GET_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-deptManager-by-dept";
	String GET_FLOW_DEPT_MANAGER_BY_DEPT = API_PREFIX + "/get-flowDeptManager-by-dept";
	String GET_TUTOR_AND_DEPT_MANAGER = API_PREFIX + "/get-tutor-and-deptManager";
	/**
	 * Unlike the other paths, this one uses underscores, and the server must use the same form.
	 */
	String GET_MANAGER_DEPT_ID_BY_TEACHER_ID = API_PREFIX + "/get_manager_dept_id_by_teacher_id";

	/**
	 * 查当前登录者管辖的组织
	 */
	@GetMapping(GET_DEPT_BY_DEPTMANGER)
	R<List<Dept>> getDeptByDeptManger();

	/**
	 * 按类型查询部门管理员列表
	 */
	@GetMapping(LIST_DEPT_MANAGER)
	R<List<Map<String,Object>>> listDeptManager(@RequestParam("type") String type);

	/**
	 * 查某部门的管理员
	 */
	@GetMapping(GET_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManager>> getDeptManagerByDept(@RequestParam("deptId") Long deptId);

	/**
	 * 查某部门正在执行的部门流程中的管理员
	 */
	@GetMapping(GET_FLOW_DEPT_MANAGER_BY_DEPT)
	R<List<DeptManagerVO>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId);

	/**
	 * 查当前登录者的辅导员及部门管理员身份
	 */
	@GetMapping(GET_TUTOR_AND_DEPT_MANAGER)
	R<List<String>> getTutorAndDeptManager();

	/**
	 * 查某教师管理的部门id
	 */
	@GetMapping(GET_MANAGER_DEPT_ID_BY_TEACHER_ID)
	R<List<Long>> getManagerDeptIdByTeacherId(@RequestParam("teacherId") Long teacherId);

}
