/*
 * REST endpoints under /counterdept that return the organisation tree with user counts, plus the
 * school-wide student totals shown on the honor allocation page. Each endpoint delegates to
 * ICounterDeptTreeService. The two tree endpoints first read the logged-in user. Only when that
 * user's role name is dept_manager, compared case-insensitively, do they pass the user's id as
 * teacherId so the service can narrow the tree; every other role passes null. The class-level
 * @PreAuth applies to all three endpoints.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.service.ICounterDeptTreeService;
import com.drarara.stuwork.honor.vo.CounterDeptVO;
import com.drarara.stuwork.honor.vo.SchoolStudentsCountVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 组织机构树带所有人数
 */
@RestController
@RequestMapping("/counterdept")
@PreAuth("permissionAllV2()")
@Api(value = "组织机构树", tags = "带用户总数的组织机构树接口")
public class CounterDeptTreeController extends BladeController {

		/**
		 * Set once by the constructor at the end of the class; it is the only collaborator.
		 */
		private ICounterDeptTreeService counterDeptTreeService;

		/**
		 * 获取带用户总数的组织机构树
		 */
    @ApiLog(value = "获取带用户总数的组织机构树 组织机构树")
    @GetMapping("/tree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取带用户总数的组织机构树", notes = "")
    public R< List<CounterDeptVO>> tree(@ApiParam(value = "奖学金类型ID",required = true)String honorTypeId,
			@ApiParam(value = "奖学金批次学年",required = true) String schoolYear) {
		BladeUser user = AuthUtil.getUser();
		Long teacherId = null;
		// For example, a role name of "DEPT_MANAGER" or "dept_manager" sets teacherId, while
		// "student_worker" leaves it null.
		if(user.getRoleName().equalsIgnoreCase("dept_manager")){
			teacherId = user.getUserId();
		}
		List< CounterDeptVO> data = new ArrayList<>();
			// A blank honorTypeId returns the empty list without calling the service; schoolYear
			// is not checked here.
			if(StrUtil.isBlank(honorTypeId)){
				return R.data(data);
			}
		data = counterDeptTreeService.getCounterDeptTree(teacherId,schoolYear,honorTypeId);
        return R.data(data);
    }

	/**
	 * 导出获取组织机构树列表获取
	 */
	@ApiLog(value = "获取带用户总数的组织机构树 组织机构树")
	@GetMapping("/deptTreeList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取带用户总数的组织机构树", notes = "")
	public R< List<CounterDeptVO>> deptTreeList() {
		BladeUser user = AuthUtil.getUser();
		Long teacherId = null;
		if(user.getRoleName().equalsIgnoreCase("dept_manager")){
			teacherId = user.getUserId();
		}
		List< CounterDeptVO> data = counterDeptTreeService.getCounterDeptTreeList(teacherId);
		return R.data(data);
	}

	/**
	 * 奖学金分配页面获取学校总人数以及符合条件的人数
	 */
	@ApiLog(value = "奖学金分配页面获取学校总人数以及符合条件的人数")
	@GetMapping("/selectSchoolStudentsCount")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "荣誉分配页面获取学校总人数以及符合条件的人数", notes = "")
	public R<SchoolStudentsCountVO> selectSchoolStudentsCount( @ApiParam(value = "奖学金类型ID",required = true)String honorTypeId,
											   		   @ApiParam(value = "奖学金批次学年",required = true) String schoolYear) {
		// The service takes schoolYear first, the reverse of this method's parameter order, and no
		// role-based teacherId is applied here.
		return R.data(counterDeptTreeService.selectSchoolStudentsCount(schoolYear,honorTypeId));
	}

	public CounterDeptTreeController(final ICounterDeptTreeService counterDeptTreeService) {
		this.counterDeptTreeService = counterDeptTreeService;
	}

}
