/*
 * Serves REST endpoints under /student for students enrolled in international exchange projects,
 * combining the student service, the project service, a class-teacher client and the system
 * client. Detail reads join the enrolment row with its project and the student's base record. A
 * new enrolment is rejected when the student already has one in any project of the same batch.
 * Removal skips records whose approval status is "11" and reports those students' names. The
 * department listing narrows rows to the caller's taught classes, or to the caller's department
 * for department managers, before paging.
 */
package com.drarara.stuwork.intl.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.vo.IntlProjectOfStuVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;
import com.drarara.stuwork.intl.wrapper.IntlStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 国际交流学生表 控制器
 *
 */
@RestController
@RequestMapping("/student")
@AllArgsConstructor
@Api(value = "国际交流学生表", tags = "国际交流学生表接口")
public class IntlStudentController extends BladeController {

	/**
	 * Reads and writes enrolment rows and also resolves a student's base record by id.
	 */
	private IIntlStudentService studentService;

	/**
	 * Used to load a project for detail views and to find sibling projects in the same batch.
	 */
	private IIntlProjectService projectService;

	/**
	 * Remote client that returns the classes taught by a given teacher id.
	 */
	private IClassTeacherClient classTeacherClient;

	/**
	 * Remote client used to read the alias names of the caller's role.
	 */
	private ISysClient sysClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 国际交流学生表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入student")
	public R<IntlStudentVO> detail(IntlStudent student) {
		// Looks up the enrolment by the request's filled fields; everything below builds on this
		// row.
		IntlStudent detail = studentService.getOne(Condition.getQueryWrapper(student));
		IntlStudentVO vo = IntlStudentWrapper.build().entityVO(detail);
		// Project fields are copied onto the view object because the enrolment row holds only the
		// project id.
		IntlProject project = projectService.getById(detail.getProjectId());
		vo.setProjectName(project.getProjectName());
		vo.setProjectCycle(project.getProjectCycle());
		vo.setPartnerCountry(project.getPartnerCountry());
		vo.setBatchId(project.getBatchId());
		// The partner country code is translated to its display name through the "nationality"
		// dictionary.
		vo.setPartnerCountryName(DictCache.getValue("nationality",vo.getPartnerCountry()));
		// Name, number, department, major, grade and class come from the student's base record,
		// and grade is turned into a string for the view.
		StudentVO stu =  studentService.getStudentById(vo.getStudentId());
		vo.setStudentNo(stu.getStudentNo());
		vo.setStudentName(stu.getStudentName());
		vo.setDeptName(stu.getDeptName());
		vo.setMajorName(stu.getMajorName());
		vo.setGrade(stu.getGrade().toString());
		vo.setClassName(stu.getClassName());
		return R.data(vo);
	}

	/**
	 * 分页 国际交流学生表
	 */
	@ApiLog("分页 国际交流学生表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<IntlStudentVO>> list(IntlStudent student, Query query) {
		// Plain paging over enrolment rows that match the bound fields, mapped through the
		// wrapper.
		IPage<IntlStudent> pages = studentService.page(Condition.getPage(query), Condition.getQueryWrapper(student));
		return R.data(IntlStudentWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 国际交流学生表
	 */
	@ApiLog("自定义分页 国际交流学生表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入student")
	public R<IPage<IntlStudentVO>> page(IntlStudentVO student, Query query) {
		// Custom page query that also backs the department listing below.
		IPage<IntlStudentVO> pages = studentService.selectStudentPage(Condition.getPage(query), student);
		return R.data(pages);
	}

	/**
	 * 新增 国际交流学生表
	 */
	@ApiLog("新增 国际交流学生表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入student")
	public R save(@Valid @RequestBody IntlStudent student) {
		// Inserts directly, without the batch duplicate check that submit performs.
		return R.status(studentService.save(student));
	}

	/**
	 * 修改 国际交流学生表
	 */
	@ApiLog("修改 国际交流学生表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入student")
	public R update(@Valid @RequestBody IntlStudent student) {
		// Updates by id, also without the duplicate check.
		return R.status(studentService.updateById(student));
	}

	/**
	 * 新增或修改 国际交流学生表
	 */
	@ApiLog("新增或修改 国际交流学生表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入student")
	public R submit(@Valid @RequestBody IntlStudent student) {
		// Only new enrolments (no id) are checked; updates go straight to saveOrUpdate.
		if (student.getId() == null) {
			if(student.getProjectId() == null){
				throw new ApiException("该项目不存在,项目id不能为空!");
			}
			// The project's batch decides the scope of the duplicate check, not the project alone.
			IntlProject project = projectService.getById(student.getProjectId());
			Long batchId = project.getBatchId();
			List<IntlProject> projectList = projectService.list(Wrappers.<IntlProject>lambdaQuery().eq(IntlProject::getBatchId, batchId));
			// Collects the ids of all projects in that batch; a null list is treated as empty.
			List<Long> projectIds = Optional.ofNullable(projectList).orElse(new ArrayList<>()).stream().map(p -> p.getId()).collect(Collectors.toList());
			// Example: project 5 is in batch 9 together with project 6, and the student already
			// has a row in project 6, so the count is 1 and the request is rejected.
			int count = studentService.count(Wrappers.<IntlStudent>lambdaQuery().in(IntlStudent::getProjectId, projectIds).eq(IntlStudent::getStudentId, student.getStudentId()));
			if (count > 0) {
				throw new ApiException("学生当前学年学期已存在该项目报名记录！");
			}
		}

		// Inserts when the id is absent, otherwise updates.
		return R.status(studentService.saveOrUpdate(student));
	}

	/**
	 * 删除 国际交流学生表
	 */
	@ApiLog("删除 国际交流学生表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are parsed from a comma-separated string; a second list is kept so ids can be
		// dropped from it while the first list is iterated.
		List<Long> applyIds = Func.toLongList(ids);
		List<Long> applyIds1 = new ArrayList<>();
		applyIds1.addAll(applyIds);
		StringBuilder stringBuilder = new StringBuilder();
		for (Long applyId : applyIds) {
			// Each id is loaded one at a time to read its approval status and the student's name.
			IntlStudent student = studentService.getOne(Wrappers.<IntlStudent>lambdaQuery().eq(BasicEntity::getId, applyId));
			StudentVO studentInfo = studentService.getStudentById(student.getStudentId());
			// Example: for ids "1,2,3" where row 2 has status "11", rows 1 and 3 are deleted and
			// row 2's student name is collected.
			if("11".equals(student.getApprovalStatus())){
				String studentName = studentInfo.getStudentName();
				//申请状态为录入状态的学生
				stringBuilder.append(studentName + ";");
				//从待删除集合中去掉该条id
				applyIds1.remove(applyId);
			}
		}
		// The delete runs only if at least one id is left, so a request where every row is blocked
		// deletes nothing.
		if(applyIds1!=null&&!applyIds1.isEmpty()){
			studentService.deleteLogic(applyIds1);
		}
        // With no blocked rows, the success text is returned as data.
        if (StrUtil.isBlank(stringBuilder)) {
            return R.data("操作成功");
        }
        // When some rows were blocked, the result is still a success, and its message lists the
        // blocked students' names.
        return R.success(StrUtil.format("{}学生是录入状态,不允许删除;",stringBuilder));
	}
	/**
	 * Paged student list for one project; the project id is required.
	 */
	@ApiLog("学生名单")
	@GetMapping("/queryStudentList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学生名单", notes = "")
	public R<IPage<IntlStudentVO>> queryStudentList(IntlStudentVO intlStudentVO, Query query) {
		if(intlStudentVO.getProjectId() == null){
			throw new ApiException("已立项项目id不能为空");
		}
		IPage<IntlStudentVO> pages = studentService.queryStudentList(Condition.getPage(query), intlStudentVO);
		return R.data(pages);
	}
	/**
	 * Like the list above but calls the service's application-oriented query; the project id is
	 * also required.
	 */
	@ApiLog("学生名单")
	@GetMapping("/queryStudentListOfApply")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学生名单", notes = "")
	public R<IPage<IntlStudentVO>> queryStudentListOfApply(IntlStudentVO intlStudentVO, Query query) {
		if(intlStudentVO.getProjectId() == null){
			throw new ApiException("已立项项目id不能为空");
		}
		IPage<IntlStudentVO> pages = studentService.queryStudentListOfApply(Condition.getPage(query), intlStudentVO);
		return R.data(pages);
	}
	/**
	 * Paged scholarship details filtered by the bound view object, with no required fields.
	 */
	@ApiLog("奖学金明细")
	@GetMapping("/queryScholarshipListPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "奖学金明细", notes = "")
	public R<IPage<IntlStudentVO>> queryScholarshipListPage(IntlStudentVO student, Query query) {
		IPage<IntlStudentVO> pages = studentService.queryScholarshipListPage(Condition.getPage(query), student);
		return R.data(pages);
	}
	/**
	 * Paged detail table of visiting students, filtered by the bound view object.
	 */
	@ApiLog("访学学生明细表")
	@GetMapping("/queryStudentDetailPage")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "访学学生明细表", notes = "")
	public R<IPage<IntlStudentVO>> queryStudentDetailPage(IntlStudentVO student, Query query) {
		IPage<IntlStudentVO> pages = studentService.queryStudentDetailPage(Condition.getPage(query), student);
		return R.data(pages);
	}
	/**
	 * Returns one student's personal and project details; both ids are required.
	 */
	@ApiLog("查询国际交流报名学生个人及项目信息详情")
	@GetMapping("/selectStudentOfProjectDetail")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "报名学生个人信息详情", notes = "")
	public R<IntlStudentVO> selectStudentOfProjectDetail(Long studentId,Long projectId) {
		if(studentId == null || projectId == null){
			throw new ApiException("学生id和项目id不能为空");
		}
		IntlStudentVO intlStudentVO = studentService.selectStudentOfProjectDetail(studentId,projectId);
		return R.data(intlStudentVO);
	}
	/**
	 * Lists the projects a student has enrolled in.
	 */
	@ApiLog("学生报名项目列表")
	@GetMapping("/queryProjectOfStuList")
	@ApiOperationSupport(order = 14)
	@ApiOperation("学生报名项目列表")
	public R<List<IntlProjectOfStuVO>> queryProjectOfStuList( Long studentId){
		// Without a studentId, the current logged-in user's id is used, so a student can query
		// their own enrolments.
		if(studentId == null){
			studentId = SecureUtil.getUserId();
		}
		List<IntlProjectOfStuVO> intlProjectOfStuVOS = studentService.queryProjectOfStuList(studentId);
		return R.data(intlProjectOfStuVOS);
	}

	/**
	 * Both the taught classes and the role decide which rows the caller may page through.
	 */
	@ApiLog("辅导员或院系管理员获取带班学生报名列表")
	@GetMapping("/queryStudentListByDept")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "辅导员或院系管理员获取带班学生报名列表", notes = "")
	public R<IPage<IntlStudentVO>> queryStudentListByDept(IntlStudentVO intlStudentVO, Query query) {
		// Fails early when there is no authenticated user in the request context.
		BladeUser user = SecureUtil.getUser();
		if(user == null){
			return R.fail("该用户不存在,请检查该用户!");
		}
		Long userId = user.getUserId();
		// The class ids taught by this user become the filter; a failed call or an empty list
		// leaves the filter unset.
		R<List<com.drarara.basedata.entity.Class>> classData = classTeacherClient.selectClassListByTeacherId(userId.toString());
		if(classData.isSuccess()){
			List<com.drarara.basedata.entity.Class> classes = classData.getData();
			if(classes!=null&&!classes.isEmpty()){
				List<Long> classIds = new ArrayList<>();
				for (com.drarara.basedata.entity.Class aClass : classes) {
					classIds.add(aClass.getId());
				}
				intlStudentVO.setClassIdList(classIds);
			}
		}
		String roleId = user.getRoleId();
		R<List<String>> roleAliases = sysClient.getRoleAliases(roleId);
		// A department manager role replaces the class filter with the user's own department, so
		// the whole department is visible.
		if(roleAliases!=null&&roleAliases.isSuccess()&&roleAliases.getData().contains("dept_manager")){
			intlStudentVO.setDeptId(Long.valueOf(user.getDeptId()));
			intlStudentVO.setClassIdList(null);
		}
		// With neither filter set, the result is empty data rather than an unrestricted page; a
		// deptId supplied in the request also passes this check.
		if(intlStudentVO.getDeptId()== null&&intlStudentVO.getClassIdList() == null){
			return R.data(null);
		}
		// Uses the same custom page query as /page, now restricted by the class list or the
		// department.
		IPage<IntlStudentVO> pages = studentService.selectStudentPage(Condition.getPage(query), intlStudentVO);
		return R.data(pages);
	}

}
