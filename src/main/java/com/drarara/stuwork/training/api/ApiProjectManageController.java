/*
 * Serves two mobile endpoints for the project module: one lists the project registrations led by
 * the signed-in teacher, and the other returns a declaration window that is open right now. The
 * list endpoint resolves the login to a teacher record through the teacher client. It then queries
 * registrations by that teacher's id and converts each one to a view object carrying the teacher's
 * name. The window endpoint needs no user and reads project time rows directly.
 */
package com.drarara.stuwork.training.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.service.IProjectRegisterService;
import com.drarara.stuwork.training.service.IProjectTimeService;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.wrapper.ProjectRegisterWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/training/projectManage")
@Api(value = "项目管理移动端接口", tags = "项目管理移动端接口Api")
@Slf4j
public class ApiProjectManageController {
	private ITeacherClient teacherClient;
	private IProjectRegisterService projectRegisterService;
	private IProjectTimeService projectTimeService;

	@ApiLog("登记项目列表")
	@GetMapping("/getProjectRegisterList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "登记项目列表", notes = "")
	public R getProjectRegisterList() {
		// The login's user id is used as the teacher id, so a user with no matching teacher record
		// ends in the failure branch.
		BladeUser user = SecureUtil.getUser();
		Teacher teacher = teacherClient.getTeacherById(user.getUserId().toString()).getData();
		if (teacher!=null && Func.isNotEmpty(teacher.getId())) {
			List<ProjectRegisterVO> projectRegisterVOList = new ArrayList<>();
			// Filtering on principal id keeps only projects this teacher leads, and sorting on
			// create time puts the newest registration first.
			List<ProjectRegister> projectRegisterList = projectRegisterService.list(Wrappers.<ProjectRegister>lambdaQuery().eq(ProjectRegister::getPrincipalId, teacher.getId())
				.orderByDesc(ProjectRegister::getCreateTime));
			if(projectRegisterList!=null && !projectRegisterList.isEmpty()){
				projectRegisterList.forEach(vo->{
					ProjectRegisterVO projectRegisterVO = ProjectRegisterWrapper.build().entityVO(vo);
					// The name comes from the teacher already loaded rather than a per-row lookup,
					// since the filter above makes every row share this principal.
					projectRegisterVO.setPrincipalName(teacher.getTeacherName());
					projectRegisterVOList.add(projectRegisterVO);
				});
			}
			// A teacher who leads no projects gets an empty list, not a failure.
			return R.data(projectRegisterVOList);
		} else {
			return R.fail("未查询到教师信息");
		}
	}

	@ApiLog("获取项目申报时间")
	@GetMapping("/getProjectTime")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取项目申报时间", notes = "")
	public R getProjectTime() {
		// Keeps windows whose start is at or before now and whose end is at or after now; when
		// several overlap, the query sets no order, so which one comes first is not fixed.
		List<ProjectTime> projectTimeList = projectTimeService.list(Wrappers.<ProjectTime>lambdaQuery().le(ProjectTime::getStartTime,new Date()).ge(ProjectTime::getEndTime,new Date()));
		if(projectTimeList!=null && !projectTimeList.isEmpty()){
			ProjectTime projectTime = projectTimeList.get(0);
			return R.data(projectTime);
		}else{
			return R.data(null);
		}
	}

}
