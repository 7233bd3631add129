/*
 * Exposes REST endpoints to view, page, save and delete work-study employing-department records,
 * each linking a department to a principal user. Saving and deleting also keep that user's
 * comma-separated role list in step: submit adds the role id aliased "workstudy_dept_manager", and
 * remove takes it out again. Records go through IWorkstudyDeptService, users are read from
 * UserCache, role changes are written through IUserClient, and the "blade:user" cache is cleared
 * after each role write.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.WorkstudyDept;
import com.drarara.stuwork.support.service.IWorkstudyDeptService;
import com.drarara.stuwork.support.vo.WorkstudyDeptVO;
import com.drarara.stuwork.support.wrapper.WorkstudyDeptWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用工部门 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudydept")
@PreAuth("permissionAllV2()")
@Api(value = "用工部门", tags = "用工部门接口")
public class WorkstudyDeptController extends BladeController {

	/**
	 * Reads and writes the department-principal records.
	 */
	private final IWorkstudyDeptService workstudyDeptService;

	private final ISchoolCalendarClient schoolCalendarClient;

	private final IUserClient userClient;
	
	/**
	 * 详情
	 */
	@ApiLog("详情 用工部门")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyDept")
	public R<WorkstudyDeptVO> detail(WorkstudyDept workstudyDept) {
		// The query wrapper is built from the fields bound from the request parameters, and getOne
		// fetches the single record that matches them.
		WorkstudyDept detail = workstudyDeptService.getOne(Condition.getQueryWrapper(workstudyDept));
		return R.data(WorkstudyDeptWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 用工部门
	 */
	@ApiLog("自定义分页 用工部门")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyDept")
	public R<IPage<WorkstudyDeptVO>> page(WorkstudyDeptVO workstudyDept, Query query) {
		// Condition.getPage turns the paging values in Query into a page object for the custom
		// service query.
		IPage<WorkstudyDeptVO> pages = workstudyDeptService.selectWorkstudyDeptPage(Condition.getPage(query), workstudyDept);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 用工部门")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyDept")
	public R submit(@Valid @RequestBody WorkstudyDept workstudyDept) {
		// Looks for a record with the same department and principal so that a repeat submit reuses
		// its id.
		List<WorkstudyDept> existData = workstudyDeptService.list(Wrappers.<WorkstudyDept>lambdaQuery()
			.eq(WorkstudyDept::getDeptId, workstudyDept.getDeptId())
			.eq(WorkstudyDept::getPrincipalUserId,workstudyDept.getPrincipalUserId()));
		if (CollectionUtil.isNotEmpty(existData)){
			// With the existing id set, saveOrUpdate updates that row instead of inserting a
			// second row for the same pair.
			workstudyDept.setId(existData.get(0).getId());
		}

		// The principal must exist before anything is saved, since the role update below needs the
		// user object.
		User user = UserCache.getUser(workstudyDept.getPrincipalUserId());
		if (Objects.isNull(user)){
			return R.fail("部门负责人用户不存在!");
		}
		boolean isSuccess = workstudyDeptService.saveOrUpdate(workstudyDept);
		if (isSuccess){
			// The role list is a comma-separated id string. With role id "3", a user holding "1,2"
			// gets "1,2,3" and a user with no roles gets "3". If "3" is already present, the list
			// is left unchanged.
			String roleId = SysCache.getRoleIdByAlias("workstudy_dept_manager");
			String userRole = user.getRoleId();
			if (Objects.isNull(userRole)){
				userRole = roleId;
			}else if (!userRole.contains(roleId)){
				userRole = userRole.concat(",").concat(roleId);
			}
			user.setRoleId(userRole);
			userClient.updateUserRoleBatch(Collections.singletonList(user));
			// Clears cached users so that later UserCache reads see the new role list.
			CacheUtil.clear("blade:user");
		}
		return R.status(isSuccess);
	}

	
	/**
	 * 删除 用工部门
	 */
	@ApiLog("删除 用工部门")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The records are loaded before deletion because their principal user ids are needed
		// afterwards.
		List<WorkstudyDept> entityList = workstudyDeptService.listByIds(Func.toLongList(ids));
		boolean isSuccess = workstudyDeptService.removeByIds(Func.toLongList(ids));

		if (isSuccess && CollectionUtil.isNotEmpty(entityList)){
			String roleId = SysCache.getRoleIdByAlias("workstudy_dept_manager");
			List<Long> userIdList = entityList.stream().map(WorkstudyDept::getPrincipalUserId).collect(Collectors.toList());
			for (Long id : userIdList) {
				User user = UserCache.getUser(id);
				// Users that can no longer be found are skipped.
				if (user == null) {
					continue;
				}
				String userRole = user.getRoleId();
				// With role id "3", the list "3" becomes "", "3,5" becomes "5", and "1,3" or
				// "1,3,5" loses its ",3".
				if (StrUtil.isNotBlank(userRole) && userRole.contains(roleId)) {
					if (userRole.equals(roleId)) {
						userRole = "";
					} else if (userRole.startsWith(roleId)) {
						userRole = userRole.replace(roleId + ",", "");
					} else {
						userRole = userRole.replace(',' + roleId, "");
					}
					user.setRoleId(userRole);
					// Each changed user is sent in its own update call, followed by a cache clear.
					userClient.updateUserRoleBatch(Collections.singletonList(user));
					CacheUtil.clear("blade:user");
				}
			}
		}

		return R.status(true);
	}

}
