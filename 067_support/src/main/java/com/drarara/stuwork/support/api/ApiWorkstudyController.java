/*
 * Serves the mobile work-study endpoints for staff. They return paged posts, interviews, on-duty
 * students, working hours and wages, send interview results in bulk, and read the current month's
 * wage-report setting. Most endpoints first call getUserDeptIdList, which resolves the logged-in
 * user as a teacher and yields that teacher's department id; on success that id overrides the
 * request's postDept filter, and on failure the request is passed on unchanged. Paged endpoints
 * turn the Query into a page with Condition.getPage and hand it with the filter VO to the matching
 * service.
 */
package com.drarara.stuwork.support.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.service.IWorkstudyWagesSetService;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 勤工助学 移动端
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/support/workstudy")
@Api(value = "勤工助学移动端接口", tags = "勤工助学移动端接口Api")
@Slf4j
public class ApiWorkstudyController {

	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyInterviewService workstudyInterviewService;
	private IWorkstudyStudentService workstudyStudentService;
	private IWorkstudyHoursService workstudyHoursService;
	private IWorkstudyWagesService workstudyWagesService;
	/**
	 * Used only by getUserDeptIdList, to map the current user's id to a teacher record and its
	 * department.
	 */
	private ITeacherClient teacherClient;

	private IWorkstudyWagesSetService workstudyWagesSetService;


	@ApiLog("是否用工部门面试")
	@GetMapping("/isWorkDepartment")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "是否用工部门面试", notes = "")
	public R isWorkDepartment() {
		WorkstudyPostVO vo = new WorkstudyPostVO();
		// The IS_WORK_DEPARTMENT system parameter is returned as the raw string from the cache,
		// with no interpretation here.
		String isWorkDepartment = SysCache.getParamByKey("IS_WORK_DEPARTMENT");
		vo.setIsWorkDepartment(isWorkDepartment);

		// The department id is added only when the user resolves as a teacher; otherwise postDept
		// stays unset in the returned VO.
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			vo.setPostDept(r.getData());
		}

		return R.data(vo);
	}

	@ApiLog("用工岗位")
	@GetMapping("/selectWorkstudyPostPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> selectWorkstudyPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// On success this replaces any postDept the client bound into the VO; on failure the
		// client's own value, or none, is used for the query.
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyPost.setPostDept(r.getData());
		}
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectWorkstudyPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	@ApiLog("面试管理")
	@GetMapping("/selectWorkstudyInterviewPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyInterview")
	public R<IPage<WorkstudyInterviewVO>> selectWorkstudyInterviewPage(WorkstudyInterviewVO workstudyInterview, Query query) {
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyInterview.setPostDept(r.getData());
		}
		IPage<WorkstudyInterviewVO> pages = workstudyInterviewService.selectWorkstudyInterviewPage(Condition.getPage(query), workstudyInterview);
		return R.data(pages);
	}

	@ApiLog("上岗学生")
	@GetMapping("/selectWorkstudyStudentPage")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyStudentVO>> selectWorkstudyStudentPage(WorkstudyStudentVO workstudyStudent, Query query) {
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyStudent.setPostDept(r.getData());
		}
		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudentPage(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

	@ApiLog("用工时长")
	@GetMapping("/selectWorkstudyHoursPage")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "分页", notes = "传入workstudyHours")
	public R<IPage<WorkstudyHoursVO>> selectWorkstudyHoursPage(WorkstudyHoursVO workstudyHours, Query query) {
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyHours.setPostDept(r.getData());
		}
		IPage<WorkstudyHoursVO> pages = workstudyHoursService.selectWorkstudyHoursPage(Condition.getPage(query), workstudyHours);
		return R.data(pages);
	}

	@ApiLog("学生工时添加用来通过开始和结束日期获取对应学年的申请数据")
	@GetMapping("/workStuListForAddHours")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "分页", notes = "传入startDate和endDate")
	public R<List<WorkstudyStudentVO>> workStuListForAddHours(String startDate, String endDate) {
		// jjwt's Assert.notNull throws IllegalArgumentException on null only, so an empty date
		// string still passes through.
		Assert.notNull(startDate, "开始日期不能为空");
		Assert.notNull(endDate, "结束日期不能为空");

		// Stays null when the teacher lookup fails, and that null is passed straight to the
		// service.
		Long deptId = null;
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			deptId = r.getData();
		}
		List<WorkstudyStudentVO> list = workstudyStudentService.workStuListForAddHoursPage(deptId, startDate, endDate);
		return R.data(list);
	}

	@ApiLog("学生薪酬管理")
	@GetMapping("/selectWorkstudyWagesPage")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入workstudyWages")
	public R<IPage<WorkstudyWagesVO>> selectWorkstudyWagesPage(WorkstudyWagesVO workstudyWages, Query query) {
		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyWages.setPostDept(r.getData());
		}
		IPage<WorkstudyWagesVO> pages = workstudyWagesService.selectWorkstudyWagesPage(Condition.getPage(query), workstudyWages);
		return R.data(pages);
	}

	@ApiLog("批量发送面试结果")
	@PostMapping("/sendInterviewResult")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量发送面试结果", notes = "传入workstudyInterview")
	public R sendInterviewResult(WorkstudyInterviewVO workstudyInterview) {
		boolean isSuccess = true;
		// Its user id is stamped as the updater on every interview changed below.
		BladeUser currentUser = SecureUtil.getUser();

		R<Long> r = getUserDeptIdList();
		if(r != null && r.isSuccess()){
			workstudyInterview.setPostDept(r.getData());
		}

		// Replaces any client-supplied result filter with the fixed string "0,1", so only
		// interviews with those result values, within the department, are selected.
		workstudyInterview.setInterviewResults("0,1");
		List<WorkstudyInterviewVO> list = workstudyInterviewService.getWorkstudyInterviewList(workstudyInterview);
		// With an empty list no update runs and isSuccess keeps its initial true, so the response
		// reports success.
		if(CollectionUtil.isNotEmpty(list)) {
			List<WorkstudyInterview> WorkstudyInterviewList = new ArrayList();
			for(WorkstudyInterviewVO vo : list) {
				// Each VO is copied into an entity, flagged with resultEnable "1" and given update
				// audit fields, and then updateBatchById writes all of them in one call, matching
				// rows by id.
				WorkstudyInterview copy = BeanUtil.copy(vo, WorkstudyInterview.class);
				copy.setResultEnable("1");
				copy.setUpdateUser(currentUser.getUserId());
				copy.setUpdateTime(DateUtil.now());

				WorkstudyInterviewList.add(copy);

			}
			isSuccess = workstudyInterviewService.updateBatchById(WorkstudyInterviewList);
		}

		return R.status(isSuccess);
	}

	/**
	 * 获取用户对应的部门id
	 */
	private R<Long> getUserDeptIdList() {
		// The user comes from the security context of the current request; its id is sent to the
		// teacher service as a string.
		BladeUser user = SecureUtil.getUser();
		R<Teacher> teaR = teacherClient.getTeacherById(user.getUserId().toString());
		// Succeeds only when the response, its data and the teacher's id are all present; the
		// returned deptId itself is not checked and may be null inside a successful result.
		if (teaR != null && teaR.getData() != null && !Func.isEmpty(teaR.getData().getId())){
			return R.data(teaR.getData().getDeptId());
		} else {
			// Callers test isSuccess and, on this failure, simply skip setting the department.
			return R.fail("教工信息获取失败");
		}
	}


	@ApiLog("当月薪酬上报设置")
	@GetMapping("/getNowWagesSet")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "当月薪酬上报设置", notes = "")
	public R getNowWagesSet() {
		// Formats the current month as a four-digit year, a dash and a two-digit month, the key
		// the wage settings are queried by.
		String startStrYearMonth = DateUtil.format(new Date(), "yyyy-MM");

		WorkstudyWagesSetVO query = new WorkstudyWagesSetVO();
		query.setYearMonth(startStrYearMonth);

		List<WorkstudyWagesSet> workstudyWagesSetList = workstudyWagesSetService.getList(query);
		if(CollectionUtil.isNotEmpty(workstudyWagesSetList)) {
			// When several settings match the month, only the first in the service's list order is
			// returned.
			return R.data(workstudyWagesSetList.get(0));
		}

		// No setting for this month still gives a successful response, with null data.
		return R.data(null);
	}
}
