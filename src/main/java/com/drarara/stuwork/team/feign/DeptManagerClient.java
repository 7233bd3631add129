/*
 * Exposes college team manager lookups as internal HTTP endpoints that implement a Feign client
 * interface. Several methods query active DeptManager rows (status "1") whose team identity is
 * matched by LIKE. They return either those rows, their dept ids, or Dept objects fetched one at a
 * time through the system client. The two current-user lookups read the caller from SecureUtil and
 * so need a logged-in request; the others take the teacher or dept id as a parameter.
 */
package com.drarara.stuwork.team.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学院团队管理员服务实现类
 * provider 查询
 *
 * @ApiIgnore 生成api文档时，忽略该类。 内部feign使用Controller，外部feign使用client
 */

@ApiIgnore
@RestController
@AllArgsConstructor
public class DeptManagerClient implements IDeptManagerClient{

	/**
	 * Source of DeptManager rows and of the flow-related manager queries.
	 */
	private IDeptManagerService deptManagerService;
	/**
	 * Resolves each dept id to a Dept, with one remote call per manager row.
	 */
	private ISysClient iSysClient;

	/**
	 * Used only by listDeptManager for the counselor case.
	 */
	private ICounselorService counselorService;

	/**
	 * 根据用户userId获取对应的学院
	 *
	 * @return
	 */
	@GetMapping("/client/get-dept-by-deptManger")
	public R<List<Dept>> getDeptByDeptManger() {
		// With no logged-in user there is no teacher id to filter on, so a failure result is
		// returned instead of an empty list.
		if (SecureUtil.getUser() == null) {
			return R.fail("未查询到学院管理员");
		}
		List<Dept> deptList = new ArrayList<>();
		// Rows for the current teacher with status 1 whose team identity matches dept_manager.
		// Each matching row yields one Dept, in row order.
		List<DeptManager> list = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, SecureUtil.getUserId()).eq(DeptManager::getStatus, "1").like(DeptManager::getTeamIdentity, "%dept_manager%"));
		if (list != null && !list.isEmpty()) {
			list.forEach(vo -> {
				Dept dept = iSysClient.getDept(vo.getDeptId()).getData();
				deptList.add(dept);
			});
		}
		return R.data(deptList);
	}

	/**
	 * 根据用户userId和teamIdentity service 内部调用,teamIdentity对应工作流的角色别名
	 *
	 * @param roleAlias
	 * @return
	 */
	@GetMapping("/client/get-dept-by-deptManger-and-role")
	public R<List<Dept>> getDeptByDeptMangerAndRole(String roleAlias) {
		if (SecureUtil.getUser() == null) {
			return R.fail("未查询到学院管理员");
		}
		List<Dept> deptList = new ArrayList<>();
		// Same as the method above, but the identity filter is the workflow role alias given by
		// the caller; for example, dept_manager gives the same filter as getDeptByDeptManger.
		List<DeptManager> list = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, SecureUtil.getUserId()).eq(DeptManager::getStatus, "1").like(DeptManager::getTeamIdentity, "%" + roleAlias + "%"));
		if (list != null && !list.isEmpty()) {
			list.forEach(vo -> {
				Dept dept = iSysClient.getDept(vo.getDeptId()).getData();
				deptList.add(dept);
			});
		}
		return R.data(deptList);
	}

	/**
	 * 根据类型获取学院或者辅导员队伍列表
	 *
	 * @param type
	 * @return
	 */
	public R<List<Map<String, Object>>> listDeptManager(String type) {
		// A blank type gives an empty list rather than a failure.
		if (StrUtil.isBlank(type)) {
			return R.data(new ArrayList<>());
		}

		List<Map<String, Object>> resultList = new ArrayList<>();
		// Only "dept" and "counselor" choose a source; any other value falls to default and
		// returns the empty list.
		switch (type) {
			case "dept":
				resultList = deptManagerService.listDeptManager();
				break;
			case "counselor":
				resultList = counselorService.listCounselor();
				break;
			default:
				break;
		}
		return R.data(resultList);
	}

	@GetMapping("/client/get-deptManager-by-dept")
	public R<List<DeptManager>> getDeptManagerByDept(Long deptId) {
		// Not tied to the current user: returns all active dept_manager rows for the given
		// college.
		List<DeptManager> deptManagerList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getDeptId, deptId).eq(DeptManager::getStatus,"1").like(DeptManager::getTeamIdentity,"%dept_manager%")
		);
		return R.data(deptManagerList);
	}

	@GetMapping("/client/get-flowDeptManager-by-dept")
	public R<List<DeptManagerVO>> getFlowDeptManagerByDept(Long deptId) {
		// Calls the service with null as its second argument.
		List<DeptManagerVO> deptManagerList = deptManagerService.getFlowDeptManagerByDept(deptId, null);
		return R.data(deptManagerList);
	}

	@Override
	@GetMapping("/client/get-tutor-and-deptManager")
	public R<List<String>> getTutorAndDeptManager() {
		return R.data(deptManagerService.getTutorAndDeptManager());
	}

	@GetMapping("/client/get-flowDeptManager-by-dept-and-team-identity")
	public R<List<DeptManagerVO>> getFlowDeptManagerByDeptAndTeamIdentity(Long deptId, String teamIdentity, String deptApprovalRole) {
		// Passes all three filters unchanged to the service.
		return R.data(deptManagerService.getFlowDeptManagerByDeptAndTeamIdentity(deptId,teamIdentity,deptApprovalRole));
	}

	/**
	 * 根据教师主键，获取带有主管权的学院
	 *
	 * @param teacherId
	 * @return
	 */
	@Override
	@GetMapping("/client/get_manager_dept_id_by_teacher_id")
	public R<List<Long>> getManagerDeptIdByTeacherId(Long teacherId) {
		// Starts empty, so a teacher with no matching rows gets an empty list, not null.
		List<Long> deptList = new ArrayList<>();

		// Same active dept_manager filter as getDeptByDeptManger, but for the given teacher, and
		// it keeps only the dept ids with no system-client calls.
		List<DeptManager> deptManagerList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, teacherId).eq(DeptManager::getStatus, "1").like(DeptManager::getTeamIdentity, "%dept_manager%"));
		if (deptManagerList != null && !deptManagerList.isEmpty()) {
			deptManagerList.forEach(vo -> {
				deptList.add(vo.getDeptId());
			});
		}

		return R.data(deptList);
	}
}
