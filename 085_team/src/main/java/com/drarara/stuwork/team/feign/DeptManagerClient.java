/*
 * Serves department-manager lookups as a REST implementation of IDeptManagerClient, each result
 * wrapped in R. For the logged-in teacher it loads active DeptManager rows and resolves each dept
 * id through ISysClient. For a type string it hands off to the dept-manager or counselor service.
 * For a dept id it returns that department's active managers.
 */
package com.drarara.stuwork.team.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.IDeptManagerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class DeptManagerClient implements IDeptManagerClient {
	private IDeptManagerService deptManagerService;
	private ISysClient iSysClient;
	private ICounselorService counselorService;

	/**
	 * 根据当前登录学院管理员查询服务学院
	 *
	 * @return
	 */
	@Override
	@GetMapping("/client/get-dept-by-deptManger")
	public R<List<Dept>> getDeptByDeptManger() {
		// getUser reads the login from the current request. Null means no authenticated user, so
		// the call returns R.fail instead of querying with a missing id.
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return R.fail("未查询到学院管理员");
		}
		List<Dept> deptList = new ArrayList<>();
		// Only rows whose status is the string "1" count. The teacher id is read again through
		// getUserId rather than taken from user.
		List<DeptManager> list = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery()
			.eq(DeptManager::getTeacherId, SecureUtil.getUserId())
			.eq(DeptManager::getStatus, "1"));
		if (list != null && !list.isEmpty()) {
			list.forEach(vo -> {
				// This makes one remote getDept call per manager row. The list keeps row order and
				// holds one entry per row, so a dept managed twice appears twice.
				Dept dept = iSysClient.getDept(vo.getDeptId()).getData();
				deptList.add(dept);
			});
		}

		return R.data(deptList);
	}


	@Override
	public R<List<Map<String, Object>>> listDeptManager(String type) {
		// A null or blank type yields an empty list, not a failure.
		if (StrUtil.isBlank(type)) {
			return R.data(new ArrayList<>());
		}
		List<Map<String, Object>> resultList = new ArrayList<>();
		// Only "dept" and "counselor" are matched. Any other value falls through the empty default
		// and returns the empty resultList.
		switch (type) {
			case "dept":
				resultList = deptManagerService.listDeptManager();
				break;
			case "counselor":
				resultList = counselorService.listCounselor();
				break;
			default:
		}
		return R.data(resultList);
	}

	@Override
	@GetMapping("/client/get-deptManager-by-dept")
	public R<List<DeptManager>> getDeptManagerByDept(Long deptId) {
		// No login is checked here. It uses the same active-status filter of "1" as above.
		List<DeptManager> deptManagerList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery()
			.eq(DeptManager::getDeptId, deptId)
			.eq(DeptManager::getStatus, "1"));

		return R.data(deptManagerList);
	}
}
