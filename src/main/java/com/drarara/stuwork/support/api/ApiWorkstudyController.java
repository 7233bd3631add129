/*
 * Serves the mobile work-study endpoints: paged lists of posts, interviews, on-post students,
 * hours and wages, plus interview result release, wages approval and approval history. Most
 * handlers first call getUserDeptIdList, which looks up the logged-in user as a teacher and
 * returns that teacher's department id; a successful result is copied into the query object as
 * postDept. The page handlers then read IS_LIMIT_DATA_SCOPE_WORKSTUDY, and when it is "1" a user
 * whose role name lacks workstudy_dept_manager is limited to rows they created. Wages approval
 * updates the wages rows first and writes one check row per record only after that update
 * succeeds; getApproveHistory reads those check rows back, newest first.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.support.dto.WorkstudyWagesDTO;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.entity.WorkstudyWagesCheck;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.service.IWorkstudyBasePropService;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesCheckService;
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 勤工助学 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/support/workstudy")
@Api(value = "勤工助学移动端接口", tags = "勤工助学移动端接口Api")
public class ApiWorkstudyController {
	private static final Logger log = LoggerFactory.getLogger(ApiWorkstudyController.class);

	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyInterviewService workstudyInterviewService;
	private IWorkstudyStudentService workstudyStudentService;
	private IWorkstudyHoursService workstudyHoursService;
	private IWorkstudyWagesService workstudyWagesService;
	/**
	 * Used only by getUserDeptIdList to map the login user id to a teacher record and its
	 * department.
	 */
	private ITeacherClient teacherClient;
	private IWorkstudyWagesSetService workstudyWagesSetService;
	private IWorkstudyBasePropService workstudyBasePropService;
	/**
	 * Holds one audit row per approval action, written by wagesApprove and read by
	 * getApproveHistory.
	 */
	private IWorkstudyWagesCheckService wagesCheckService;

	/**
	 * 是否用工部门面试
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("是否用工部门面试")
	@GetMapping("/isWorkDepartment")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "是否用工部门面试", notes = "")
	public R isWorkDepartment() {
		WorkstudyPostVO vo = new WorkstudyPostVO();
		// The system parameter is passed to the client as-is, with no parsing or default.
		String isWorkDepartment = SysCache.getParamByKey("IS_WORK_DEPARTMENT");
		vo.setIsWorkDepartment(isWorkDepartment);
		// If the teacher lookup fails, postDept stays unset and the response still succeeds with
		// only the parameter filled in.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			vo.setPostDept(r.getData());
		}
		return R.data(vo);
	}

	/**
	 * 分页
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("用工岗位")
	@GetMapping("/selectWorkstudyPostPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyPost")
	public R<IPage<WorkstudyPostVO>> selectWorkstudyPostPage(WorkstudyPostVO workstudyPost, Query query) {
		// On a failed lookup the caller-supplied postDept, if any, is left untouched, so the query
		// is not narrowed by department.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyPost.setPostDept(r.getData());
		}

		// 数据权限控制：本人
		BladeUser user = SecureUtil.getUser();
		// Any value other than "1", including null when the parameter is absent, skips the
		// per-user filter.
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		if ("1".equals(isLimitDataScope)) {// 1：本人
			// String.contains is a substring match on the role name text, so the check passes for
			// any role name string that includes workstudy_dept_manager among other roles.
			if (!user.getRoleName().contains("workstudy_dept_manager")) {
				Long userId = null;
				if (!Objects.isNull(user)) {
					userId = user.getUserId();
					// createUser narrows the page to rows this user created; a manager keeps
					// whatever createUser the request sent.
					workstudyPost.setCreateUser(userId);
				}
			}
		}

		// Condition.getPage turns the Query paging fields into a MyBatis-Plus page that the
		// service fills.
		IPage<WorkstudyPostVO> pages = workstudyPostService.selectWorkstudyPostPage(Condition.getPage(query), workstudyPost);
		return R.data(pages);
	}

	/**
	 * 分页
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("面试管理")
	@GetMapping("/selectWorkstudyInterviewPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyInterview")
	public R<IPage<WorkstudyInterviewVO>> selectWorkstudyInterviewPage(WorkstudyInterviewVO workstudyInterview, Query query) {
		// Same department and creator narrowing as the post page, applied to the interview filter
		// object.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyInterview.setPostDept(r.getData());
		}

		// 数据权限控制：本人
		BladeUser user = SecureUtil.getUser();
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		if ("1".equals(isLimitDataScope)) {// 1：本人
			if (!user.getRoleName().contains("workstudy_dept_manager")) {
				Long userId = null;
				if (!Objects.isNull(user)) {
					userId = user.getUserId();
					workstudyInterview.setCreateUser(userId);
				}
			}
		}
		// Both narrowing steps must run before this call, because the service reads postDept and
		// createUser from the filter object.
		IPage<WorkstudyInterviewVO> pages = workstudyInterviewService.selectWorkstudyInterviewPage(Condition.getPage(query), workstudyInterview);
		return R.data(pages);
	}

	/**
	 * 分页
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("上岗学生")
	@GetMapping("/selectWorkstudyStudentPage")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyStudentVO>> selectWorkstudyStudentPage(WorkstudyStudentVO workstudyStudent, Query query) {
		// Department narrowing for on-post students; same fallback when the teacher lookup fails.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyStudent.setPostDept(r.getData());
		}

		// 数据权限控制：本人
		BladeUser user = SecureUtil.getUser();
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		if ("1".equals(isLimitDataScope)) {// 1：本人
			if (!user.getRoleName().contains("workstudy_dept_manager")) {
				Long userId = null;
				if (!Objects.isNull(user)) {
					userId = user.getUserId();
					workstudyStudent.setCreateUser(userId);
				}
			}
		}

		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudentPage(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

	/**
	 * 分页
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("用工时长")
	@GetMapping("/selectWorkstudyHoursPage")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "分页", notes = "传入workstudyHours")
	public R<IPage<WorkstudyHoursVO>> selectWorkstudyHoursPage(WorkstudyHoursVO workstudyHours, Query query) {
		// Department narrowing for hours records; same pattern as the other page handlers.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyHours.setPostDept(r.getData());
		}

		// 数据权限控制：本人
		BladeUser user = SecureUtil.getUser();
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		if ("1".equals(isLimitDataScope)) {// 1：本人
			if (!user.getRoleName().contains("workstudy_dept_manager")) {
				Long userId = null;
				if (!Objects.isNull(user)) {
					userId = user.getUserId();
					workstudyHours.setCreateUser(userId);
				}
			}
		}
		IPage<WorkstudyHoursVO> pages = workstudyHoursService.selectWorkstudyHoursPage(Condition.getPage(query), workstudyHours);
		return R.data(pages);
	}

	/**
	 * 学生工时添加用来通过开始和结束日期获取对应学年的申请数据
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("学生工时添加用来通过开始和结束日期获取对应学年的申请数据")
	@GetMapping("/workStuListForAddHours")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "分页", notes = "传入startDate和endDate")
	public R<List<WorkstudyStudentVO>> workStuListForAddHours(String startDate , String endDate) {
		// Assert.notNull rejects only null, so an empty date string passes and reaches the
		// service.
		Assert.notNull(startDate,"开始日期不能为空");
		Assert.notNull(endDate,"结束日期不能为空");
		Long deptId = null;
		// deptId stays null when the teacher lookup fails, and that null is passed on to the
		// service.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			deptId = r.getData();
		}
		// Returns a plain list, not a page, despite the operation label.
		List<WorkstudyStudentVO> list = workstudyStudentService.workStuListForAddHoursPage(deptId,startDate,endDate);
		return R.data(list);
	}

	/**
	 * 获取自己岗位下的学生 学生工时添加用来通过开始和结束日期获取对应学年的申请数据
	 */
	@ApiLog("获取自己岗位下的学生 学生工时添加用来通过开始和结束日期获取对应学年的申请数据")
	@GetMapping("/getWorkStuListForAddHours")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "", notes = "")
	public R<List<WorkstudyStudentVO>> getWorkStuListForAddHours(String startDate , String endDate) {
		Assert.notNull(startDate,"开始日期不能为空");
		Assert.notNull(endDate,"结束日期不能为空");
		Long deptId = null;
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			deptId = r.getData();
		}
		// This initial empty list is always replaced by one of the three branches below.
		List<WorkstudyStudentVO> list = new ArrayList<>();

		// 数据权限控制：本人
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		// The creator id is passed only when the flag is "1" and the user lacks the manager role;
		// the other two paths pass null.
		if ("1".equals(isLimitDataScope)) {// 1：本人
			// Role check here uses AuthUtil.getUserRole rather than the BladeUser role name used
			// by the page handlers.
			if (!AuthUtil.getUserRole().contains("workstudy_dept_manager")) {
				list = workstudyStudentService.getWorkStuListForAddHours(deptId,startDate,endDate,AuthUtil.getUserId());
			}else {
				list = workstudyStudentService.getWorkStuListForAddHours(deptId,startDate,endDate,null);
			}
		}else {
			list = workstudyStudentService.getWorkStuListForAddHours(deptId,startDate,endDate,null);
		}
		return R.data(list);
	}

	/**
	 * 分页
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("学生薪酬管理")
	@GetMapping("/selectWorkstudyWagesPage")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入workstudyWages")
	public R<IPage<WorkstudyWagesVO>> selectWorkstudyWagesPage(WorkstudyWagesVO workstudyWages, Query query) {
		// Department narrowing for wages records, same fallback as above.
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyWages.setPostDept(r.getData());
		}

		// 数据权限控制：本人
		BladeUser user = SecureUtil.getUser();
		String isLimitDataScope = ParamCache.getValue("IS_LIMIT_DATA_SCOPE_WORKSTUDY");
		if ("1".equals(isLimitDataScope)) {// 1：本人
			if (!user.getRoleName().contains("workstudy_dept_manager")) {
				Long userId = null;
				if (!Objects.isNull(user)) {
					userId = user.getUserId();
					workstudyWages.setCreateUser(userId);
				}
			}
		}
		// Paged wages result reflects both the department and any creator filter set above.
		IPage<WorkstudyWagesVO> pages = workstudyWagesService.selectWorkstudyWagesPage(Condition.getPage(query), workstudyWages);
		return R.data(pages);
	}

	/**
	 * 批量发送面试结果
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("批量发送面试结果")
	@PostMapping("/sendInterviewResult")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量发送面试结果", notes = "传入workstudyInterview")
	public R sendInterviewResult(WorkstudyInterviewVO workstudyInterview) {
		boolean isSuccess = true;
		BladeUser currentUser = SecureUtil.getUser();
		// Overwrites any interviewResults the caller sent, so the lookup always uses the result
		// codes "0,1".
		workstudyInterview.setInterviewResults("0,1");
		List<WorkstudyInterviewVO> list = workstudyInterviewService.getWorkstudyInterviewList(workstudyInterview);
		if (CollectionUtil.isNotEmpty(list)) {
			List<WorkstudyInterview> WorkstudyInterviewList = new ArrayList<>();
			for (WorkstudyInterviewVO vo : list) {
				// Copies each view object into the entity type, because updateBatchById takes
				// entities; only resultEnable and the update audit fields change.
				WorkstudyInterview copy = BeanUtil.copy(vo, WorkstudyInterview.class);
				copy.setResultEnable("1");
				copy.setUpdateUser(currentUser.getUserId());
				copy.setUpdateTime(DateUtil.now());
				WorkstudyInterviewList.add(copy);
			}
			// isSuccess starts true, so when no interview matches, nothing is written and the call
			// still reports success.
			isSuccess = workstudyInterviewService.updateBatchById(WorkstudyInterviewList);
		}
		return R.status(isSuccess);
	}

	/**
	 * Returns a single department id wrapped in R, not a list; the fail result carries the message
	 * shown on failed lookup.
	 */
	private R<Long> getUserDeptIdList() {
		BladeUser user = SecureUtil.getUser();
		// The login user id is used as the teacher id, converted to a string for the client call.
		R<Teacher> teaR = teacherClient.getTeacherById(user.getUserId().toString());
		// All three checks must pass: a non-null response, non-null data and a non-empty teacher
		// id; otherwise the method returns a fail R.
		if (teaR != null && teaR.getData() != null && !Func.isEmpty(teaR.getData().getId())) {
			return R.data(teaR.getData().getDeptId());
		}
		return R.fail("教工信息获取失败");
	}
	/**
	 * 当月薪酬上报设置
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("当月薪酬上报设置")
	@GetMapping("/getNowWagesSet")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "当月薪酬上报设置", notes = "")
	public R getNowWagesSet(){
		// Each returned setting contributes its month to the upload list.
		List<WorkstudyWagesSet> workstudyWagesSetList = workstudyWagesSetService.getListByNow();
		if (CollectionUtil.isNotEmpty(workstudyWagesSetList)){
			WorkstudyWagesSetVO vo = new WorkstudyWagesSetVO();
			// Settings with a blank yearMonth are dropped from the month list but still count as
			// present; for example two settings, one with a month and one blank, give a one-item
			// list.
			List<String> monthList = workstudyWagesSetList.stream().filter(obj -> StrUtil.isNotBlank(obj.getYearMonth())).map(WorkstudyWagesSet::getYearMonth).collect(Collectors.toList());
			// Start and end day come from the first setting only; later settings only contribute
			// their months.
			vo.setStartDay(workstudyWagesSetList.get(0).getStartDay());
			vo.setEndDay(workstudyWagesSetList.get(0).getEndDay());
			vo.setUploadMonthList(monthList);
			return R.data(vo);
		}else {
			// An empty list still gives a success response, with null data.
			return R.data(null);
		}
	}

	/**
	 * 薪酬上报提醒消息推送-定时任务
	 *
	 */
	@ApiLog("薪酬上报提醒消息推送-定时任务")
	@PostMapping("/wagesUploadRemind")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "", notes = "")
	public R wagesUploadRemind() {
		// The service builds the whole response, so this endpoint returns its R unchanged.
		return workstudyWagesService.wagesUploadRemind();
	}

	/**
	 * 用工时长统计
	 *
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("用工时长统计")
	@GetMapping("/deptHoursCount")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "用工时长统计", notes = "传入workstudyHours")
	public R deptHoursCount(WorkstudyHoursVO workstudyHours, Query query) {
		// Guard so that postDept can be set even if no filter object was bound.
		if (workstudyHours == null) {
			workstudyHours = new WorkstudyHoursVO();
		}
		R<Long> r = getUserDeptIdList();
		if (r != null && r.isSuccess()) {
			workstudyHours.setPostDept(r.getData());
		}
		// The service builds the statistics map; only postDept is filled in here, and the Query
		// argument is not used.
		Map<String, Object> count = workstudyHoursService.deptHoursCount(workstudyHours);
		return R.data(count);
	}

	/**
	 * 是否困难生申请且可申请
	 *
	 */
	@ApiLog("是否困难生申请且可申请")
	@GetMapping("/checkIsPovertyApply")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "", notes = "")
	public R checkIsPovertyApply(WorkstudyStudentVO workstudyStudent){
		// The service decides eligibility and builds the whole response.
		return workstudyBasePropService.checkIsPovertyApply(workstudyStudent);
	}

	/**
	 * 薪酬上报审核
	 *
	 */
	@ApiLog("薪酬上报审核")
	@PostMapping("/wagesApprove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public R wagesApprove(@RequestBody WorkstudyWagesDTO workstudyWagesDTO) {
		// A blank ids string fails before any database access.
		if (StrUtil.isBlank(workstudyWagesDTO.getIds())){
			return R.fail("薪酬记录ID不可为空!");
		}else {
			// Func.toLongList turns the ids string into Long ids; only rows that exist come back,
			// so unknown ids are skipped without an error.
			List<WorkstudyWages> entityList = workstudyWagesService.listByIds(Func.toLongList(workstudyWagesDTO.getIds()));
			if (CollectionUtil.isNotEmpty(entityList)) {
				// Every found record gets the same status and opinion from the request, plus the
				// current user and time.
				entityList.forEach(entity -> {
					entity.setApproveStatus(workstudyWagesDTO.getApproveStatus());
					entity.setApproveOpinion(workstudyWagesDTO.getApproveOpinion());
					entity.setUpdateTime(DateUtil.now());
					entity.setUpdateUser(AuthUtil.getUserId());
				});
				boolean isSuccess = workstudyWagesService.updateBatchById(entityList);
				// History rows are written only after the wages update succeeds; the saveBatch
				// result is not checked, so the response reflects the wages update alone.
				if (isSuccess) {
					List<WorkstudyWagesCheck> wagesCheckList = new ArrayList<>();
					entityList.forEach(wages -> {
						// One check row per updated wages record, linked by wagesId and holding
						// the approver's account and name.
						WorkstudyWagesCheck check = new WorkstudyWagesCheck();
						check.setWagesId(wages.getId());
						check.setApproveStatus(workstudyWagesDTO.getApproveStatus());
						check.setApproveOpinion(workstudyWagesDTO.getApproveOpinion());
						check.setApproveAccount(AuthUtil.getUserAccount());
						check.setApproveUserName(AuthUtil.getUserName());
						check.setCreateTime(DateUtil.now());
						check.setCreateUser(AuthUtil.getUserId());
						// The soft-delete flag and tenant id are set by hand here rather than
						// taken from the current user.
						check.setIsDeleted(0);
						check.setTenantId("000000");
						wagesCheckList.add(check);
					});
					wagesCheckService.saveBatch(wagesCheckList);
				}
				return R.status(isSuccess);
			}else {
				return R.fail("薪酬记录不存在");
			}
		}
	}

	/**
	 * 获取审核记录
	 *
	 */
	@ApiLog("获取审核记录")
	@GetMapping("/getApproveHistory")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public R getApproveHistory(Long id){
		// Func.isEmpty treats a null id as empty, so a request without an id fails early.
		if (Func.isEmpty(id)){
			return R.fail("id不能为空!");
		}
		// Collects every check row written by wagesApprove for this wages record.
		List<WorkstudyWagesCheck> wagesCheckList = wagesCheckService.list(Wrappers.<WorkstudyWagesCheck>lambdaQuery()
			.eq(WorkstudyWagesCheck::getWagesId,id));
		if (CollectionUtil.isNotEmpty(wagesCheckList)) {
			// Sorts newest first by creation time; an empty result is returned as an empty list,
			// not a failure.
			wagesCheckList.sort(Comparator.comparing(WorkstudyWagesCheck::getCreateTime, Comparator.reverseOrder()));
		}
		return R.data(wagesCheckList);
	}

}
