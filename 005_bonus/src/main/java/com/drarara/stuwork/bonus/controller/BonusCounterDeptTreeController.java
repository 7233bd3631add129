/*
 * Serves two read-only endpoints for a scholarship type: a department tree carrying student
 * totals, and the school-wide student total with the count that meets the conditions for a given
 * batch. Both hand their parameters to ICounterDeptTreeService unchanged and wrap the result in R.
 * The tree endpoint reads the logged-in user first, so the service receives either that user's ID
 * or null.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 带用户总数的组织机构树
 */
@RestController
@RequestMapping("/bonuscounterdept")
@Api(value = "组织机构树", tags = "带用户总数的组织机构树接口")
public class BonusCounterDeptTreeController extends BladeController {

	/**
	 * Set only through the constructor, which Spring uses for injection because it is the class's
	 * single constructor.
	 */
	private ICounterDeptTreeService counterDeptTreeService;

	/**
	 * 获取部门树形结构
	 */
	@ApiLog("获取带用户总数的组织机构树 组织机构树")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取带用户总数的组织机构树", notes = "")
	public R<List<CounterDeptVO>> tree(@ApiParam(value = "奖学金类型ID", required = true) String bonusTypeId) {
		//以院系管理员角色登录时，按本人的组织机构计算学生总数
		BladeUser user = AuthUtil.getUser();
		// Null means no per-user narrowing; it stays null for every role other than dept_manager.
		Long teacherId = null;
		// The role match ignores case, so "DEPT_MANAGER" also counts as a department manager.
		if (user.getRoleName().equalsIgnoreCase("dept_manager")) {

			teacherId = user.getUserId();
		}
		List<CounterDeptVO> data = counterDeptTreeService.getCounterDeptTree(teacherId, bonusTypeId);
		return R.data(data);
	}
	@GetMapping("/selectSchoolStudentsCount")
	@ApiLog("奖学金分配页面获取学校总人数以及符合条件的人数")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "奖学金分配页面获取学校总人数以及符合条件的人数", notes = "")
	public R<SchoolStudentsCountVO> selectSchoolStudentsCount(
		@ApiParam(value = "奖学金类型ID", required = true) String bonusTypeId ,
	  @ApiParam(value = "奖学金批次ID", required = true) Long batchId ) {
		// Hutool's Assert throws IllegalArgumentException when bonusTypeId is missing; batchId is
		// not checked here and goes to the service as received.
		Assert.notNull(bonusTypeId);
		return R.data(counterDeptTreeService.selectSchoolStudentsCount(bonusTypeId,batchId));
	}

	public BonusCounterDeptTreeController(final ICounterDeptTreeService counterDeptTreeService) {
		this.counterDeptTreeService = counterDeptTreeService;
	}

}
