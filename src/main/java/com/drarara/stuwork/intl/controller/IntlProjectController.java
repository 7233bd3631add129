/*
 * Serves the international exchange project endpoints under /intlproject: Excel import, create and
 * update, logical delete, status change, and several listings and summaries. Most handlers hand
 * their work to IIntlProjectService. The detail views then fill the returned VO with teacher data,
 * dictionary labels and a department name. Several endpoints take the caller from SecureUtil: the
 * import listener, the counselor list (via the user's classes), the student list and the
 * department-manager page. All services, including intlBatchService declared further down, come in
 * through the Lombok all-args constructor.
 */
package com.drarara.stuwork.intl.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.excel.listener.IntlProjectTemplateReadListener;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlConclusionService;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlScheduleService;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;
import com.drarara.stuwork.intl.vo.IntlProjectVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;
import com.drarara.stuwork.intl.wrapper.IntlProjectWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 国际交流项目 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/intlproject")
@Api(value = "国际交流项目", tags = "国际交流项目接口")
public class IntlProjectController extends BladeController {

	private IIntlProjectService projectService;
	private IIntlConclusionService conclusionService;
	private IIntlStudentService studentService;
	private IIntlScheduleService scheduleService;

	/**
	 * Remote basedata client, used only by list() to find the classes the current user teaches.
	 */
	private IClassTeacherClient classTeacherClient;

	/**
	 * 国际交流项目导入
	 */
	@ApiLog("国际交流项目导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "国际交流项目导入", notes = "传入ids")
	public R importExcel( @RequestParam("file") MultipartFile file) {
		// 获取当前用户信息
		BladeUser user = SecureUtil.getUser();
		// 构造导入监听器
		IntlProjectTemplateReadListener studentTemplateReadListener = new IntlProjectTemplateReadListener(user,projectService,intlBatchService);
		// 导入
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener,new IntlProjectTemplate());
	}

	/**
	 * 国际交流项目 详情
	 */
	@ApiLog("详情 国际交流项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入project")
	public R<IntlProjectVO> detail(IntlProject project) {
		// Only the id of the bound request object is used; any other query parameters are ignored.
		IntlProject detail = projectService.getById(project.getId());
		if(detail != null){
			IntlProjectVO vo = IntlProjectWrapper.build().entityVO(detail);
			// A missing teacher is tolerated: the teacher fields on the VO simply stay unset.
			TeacherVO teacher = projectService.getTeacherById(vo.getTeacherId());
			if(teacher != null){
				vo.setTeacherName(teacher.getTeacherName());
				vo.setTeacherSex(teacher.getSex());
				vo.setTeacherDept(teacher.getDeptName());
				vo.setTeacherPositionN(teacher.getCurrentPositionName());
				vo.setTeacherTitle(teacher.getCurrentTitleName());
			}
			// Stored codes are turned into display labels: the project cycle comes from the
			// business dictionary and the partner country from the "nationality" system
			// dictionary.
			vo.setProjectCycleName(DictBizCache.getValue("international_project_cycle",vo.getProjectCycle()));
			vo.setPartnerCountryName(DictCache.getValue("nationality",vo.getPartnerCountry()));
			// The service resolves the department name from the collegeId string.
			vo.setDeptName(projectService.getDeptNameById(vo.getCollegeId()));
			return R.data(vo);
		}else {
			return R.fail("该项目不存在!");
		}
	}

	/**
	 * 国际交流项目 列表
	 */
	@ApiLog(" 辅导员带班申报国际交流项目列表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation( notes = "辅导员带班申报国际交流项目列表", value = "")
	public R<List<IntlProject>> list() {
		// The current login's user id is used as the teacher id for the class lookup.
		Long userId = SecureUtil.getUserId();
		// 查询改辅导员带班班级
		R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(userId.toString());
		// Collects the department of every class the user teaches. If the remote call fails or
		// returns nothing, the set stays empty and the filter below drops every project, so the
		// result is an empty list.
		Set<Long> deptIds =new HashSet<>();
		if(listR.isSuccess() && listR.getData()!=null){
			if(!listR.getData().isEmpty()){
				List<com.drarara.basedata.entity.Class> data = listR.getData();
				for (com.drarara.basedata.entity.Class clazz : data) {
					deptIds.add(clazz.getDeptId());
				}
			}
		}

		// The database query only narrows to statuses "2", "3" and "4", newest first. The
		// department match is done in memory afterwards, over all such projects.
		List<IntlProject> list = projectService.list(Wrappers.<IntlProject>lambdaQuery()
			.in(IntlProject::getProjectStats, new String[]{"2", "3", "4"})
			.orderByDesc(IntlProject::getCreateTime));
		List<IntlProject> list1 = Optional.ofNullable(list)
			.orElse(new ArrayList<>())
			.stream()
			// 过滤出带班班级所在院系的项目
			.filter(intlProject -> {
				Boolean flag = false;
				// collegeId may hold several ids separated by commas. For example, "12,34" matches
				// when deptIds contains 12 or 34, while "12" goes to the else branch. A null
				// collegeId never matches, and every segment must parse as a Long.
				if(intlProject.getCollegeId()!=null && intlProject.getCollegeId().contains(",")){
					String[] collegeIds = intlProject.getCollegeId().split(",");
					// The labelled break stops scanning at the first matching department, since
					// one hit is enough to keep the project.
					top:for (String collegeId : collegeIds) {
						if(deptIds.contains(Long.valueOf(collegeId))){
							flag=true;
							break top;
						}
					}
				}else if(intlProject.getCollegeId()!=null && deptIds.contains(Long.valueOf(intlProject.getCollegeId()))){
					flag=true;
				}
				return flag;
			})
			// 返回结果
			.collect(Collectors.toList());
		return R.data(list1);

	}

	/**
	 * 国际交流项目 分页
	 */
	@ApiLog("自定义分页 国际交流项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入project")
	public R<IPage<IntlProjectVO>> page(IntlProjectVO project, Query query) {
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page object,
		// and the service applies the VO fields as filters.
		IPage<IntlProjectVO> pages = projectService.selectProjectPage(Condition.getPage(query), project);
		return R.data(pages);
	}
	
	/**
	 * 国际交流项目 新增
	 */
	@ApiLog("新增 国际交流项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入project")
	public R save(@Valid @RequestBody IntlProject project) {
		//申报类型为无修改的原有项目  标识项目id
		if(project.getProjectType().equals("2")){
			// Project type "2" re-declares an existing project. The old row is loaded by
			// oldProjectId, and only the timing, contact, cost and support fields below are taken
			// from the request. Every other submitted field is discarded and the old row's values
			// are kept.
			IntlProject oldProject = projectService.getById(project.getOldProjectId());
			//复制新增时填写的字段
			oldProject.setEducationModel(project.getEducationModel());
			oldProject.setStartTime(project.getStartTime());
			oldProject.setEndTime(project.getEndTime());
			oldProject.setApplyTime(project.getApplyTime());
			oldProject.setTeacherEmail(project.getTeacherEmail());
			oldProject.setTeacherPhone(project.getTeacherPhone());
			oldProject.setPerCost(project.getPerCost());
			oldProject.setPerCollegeSupport(project.getPerCollegeSupport());
			oldProject.setPerSupport(project.getPerSupport());
			oldProject.setTotalCost(project.getTotalCost());
			oldProject.setTotalCollegeSupport(project.getTotalCollegeSupport());
			oldProject.setTotalSupport(project.getTotalSupport());
			oldProject.setOtherQuestion(project.getOtherQuestion());
			// Clearing the id makes save insert a new row instead of overwriting the original
			// project.
			oldProject.setId(null);

			return R.status(projectService.save(oldProject));
		}
		// Any other project type is inserted exactly as submitted.
		return R.status(projectService.save(project));
	}
	
	/**
	 * 国际交流项目 修改
	 */
	@ApiLog("修改 国际交流项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入project")
	public R update(@Valid @RequestBody IntlProject project) {
		// Updates by the id carried in the body.
		return R.status(projectService.updateById(project));
	}
	
	/**
	 * 国际交流项目 新增或修改
	 */
	@ApiLog("新增或修改 国际交流项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入project")
	public R submit(@Valid @RequestBody IntlProject project) {
		// MyBatis-Plus decides between insert and update based on the entity's id.
		return R.status(projectService.saveOrUpdate(project));
	}

	/**
	 * 国际交流项目 删除
	 */
	@ApiLog("删除 国际交流项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string; for example, "3,8" becomes [3, 8]. The rows are
		// logically deleted, not physically removed.
		return R.status(projectService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 项目状态修改
	 */
	@ApiLog("项目状态修改")
	@PostMapping("/changeState")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "项目状态修改", notes = "id")
	public R changeState(Long id,String state) {
		// The id is checked before the state. The state value is stored as given, with no check
		// against a set of allowed statuses.
		if(id==null){
			return R.fail("主键不能为空");
		}
		if(StringUtil.isBlank(state)){
			return R.fail("状态不能为空");
		}
		// Loads the full entity so that updateById writes the new status together with the other
		// loaded fields.
		IntlProject project = projectService.getById(id);
		project.setProjectStats(state);
		return R.status(projectService.updateById(project));
	}

	/**
	 * 根据批次查询项目
	 */
	@ApiLog("根据批次查询项目")
	@GetMapping("/queryProject")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据批次查询项目", notes = "")
	public R<List<IntlProject>> queryProject(Long batchId){
		if(batchId==null){
			return R.fail("批次主键不能为空");
		}
		// Returns only status-"2" projects of the batch, newest first; projects with the same
		// creation time are ordered by name ascending.
		List<IntlProject> list = projectService.list(Wrappers.<IntlProject>lambdaQuery()
			.eq(IntlProject::getBatchId,batchId)
			.eq(IntlProject::getProjectStats,"2")
			.orderByDesc(IntlProject::getCreateTime)
			.orderByAsc(IntlProject::getProjectName));
		return R.data(list);
	}

	/**
	 * Although declared here, this field is still a constructor parameter. It is passed to the
	 * import listener in importExcel.
	 */
	private IIntlBatchService intlBatchService;
	/**
	 * 查询院系下原有已执行项目
	 */
	@ApiLog("查询院系下原有已执行项目")
	@GetMapping("/queryGoodProjectList")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "查询院系下原有已执行项目", notes = "")
	public R<List<IntlProjectVO>> queryGoodProjectList(String deptId){
		// Only null is rejected; an empty string reaches the service unchanged.
		if(deptId==null){
			return R.fail("院系不能为空");
		}

		List<IntlProject> list = projectService.queryGoodProjectList(deptId);
		// Each entity is copied into a VO, and then the department name is filled in with one
		// service call per project.
		List<IntlProjectVO> list1 = list.stream().map(p -> BeanUtil.copy(p, IntlProjectVO.class)).collect(Collectors.toList());
		Optional.ofNullable(list1).orElse(new ArrayList<>()).stream().forEach(pro->{
			pro.setDeptName(projectService.getDeptNameById(pro.getCollegeId()));
		});
		return R.data(list1);
	}



	/**
	 * 学生当前可报名项目
	 */
	@ApiLog("学生当前可报名项目")
	@GetMapping("/queryProjectByStu")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "学生当前可报名项目", notes = "")
	public R<List<IntlProjectVO>> queryProjectByStu(){
		// The service finds the projects the current logged-in user can sign up for, keyed by that
		// user's id.
		List<IntlProjectVO> list = projectService.queryProjectByStu(SecureUtil.getUserId());
		return R.data(list);
	}

	/**
	 * 奖学金汇总
	 */
	@ApiLog("奖学金汇总")
	@GetMapping("/queryScholarshipPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "奖学金汇总", notes = "")
	public R<IPage<IntlProjectVO>> queryScholarshipPage(IntlProjectVO project, Query query){
		// Scholarship summary, passed straight through to the service with the same paging
		// conversion as page().
		IPage<IntlProjectVO> pages = projectService.queryScholarshipPage(Condition.getPage(query), project);
		return R.data(pages);

	}

	/**
	 * 访学项目汇总表
	 */
	@ApiLog("访学项目汇总表")
	@GetMapping("/queryProjectPage")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "访学项目汇总表", notes = "")
	public R<IPage<IntlProjectVO>> queryProjectPage(IntlProjectVO project, Query query){
		// Visiting-study summary table, paged by the service just like the scholarship summary.
		IPage<IntlProjectVO> pages = projectService.queryProjectPage(Condition.getPage(query), project);
		return R.data(pages);

	}
	/**
	 * 项目结项详情
	 */
	@ApiLog("项目结项详情")
	@GetMapping("/projectDetail")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "详情", notes = "传入projectId")
	public R<IntlProjectVO> projectDetail(Long projectId){

		// Builds the same enriched VO as detail() and then attaches the conclusion record, the
		// participating students and the visit schedule, all keyed by projectId.
		IntlProject detail = projectService.getById(projectId);
		IntlProjectVO vo = IntlProjectWrapper.build().entityVO(detail);
		vo.setDeptName(projectService.getDeptNameById(vo.getCollegeId()));
		TeacherVO teacher = projectService.getTeacherById(vo.getTeacherId());
		vo.setTeacherName(teacher.getTeacherName());
		vo.setTeacherSex(teacher.getSex());
		vo.setTeacherDept(teacher.getDeptName());
		vo.setTeacherPositionN(teacher.getCurrentPositionName());
		vo.setTeacherTitle(teacher.getCurrentTitleName());
		vo.setProjectCycleName(DictBizCache.getValue("international_project_cycle",vo.getProjectCycle()));
		vo.setPartnerCountryName(DictCache.getValue("nationality",vo.getPartnerCountry()));
		//获取结项信息
		IntlConclusionVO con = conclusionService.getIntlConclusionVO(projectId);
		vo.setIntlConclusion(con);
		//获取项目参与学生信息
		IntlStudentVO intlStudentVO = new IntlStudentVO();
		intlStudentVO.setProjectId(projectId);
		// A VO with only projectId set acts as the filter, so the service returns the students of
		// this project.
		List<IntlStudentVO> stulist = studentService.queryStudentList(intlStudentVO);
		vo.setStuList(stulist);
		//获取出访日程信息
		List<IntlSchedule> scheduleList = scheduleService.list(Wrappers.<IntlSchedule>lambdaQuery()
			.eq(IntlSchedule::getProjectId,projectId)
			.orderByAsc(IntlSchedule::getStartTime));

		// Schedule entries for the project, sorted by start time ascending.
		vo.setScheduleList(scheduleList);
		return R.data(vo);
	}

	/**
	 * 获取现有项目所有出访目的地列表
	 */
	@ApiLog("获取现有项目所有出访目的地列表")
	@ApiOperationSupport(order = 15)
	@GetMapping("/getExistProjectCountryList")
	@ApiOperation(notes = "", value = "")
	public R<List<String>> getExistProjectCountryList() {

		// Loads every project and keeps each distinct partner country code in first-seen order.
		// The result holds codes, not dictionary labels; for example, projects with A, B, A give
		// [A, B].
		List<String> countryCode = projectService.list().stream().map(IntlProject::getPartnerCountry).distinct().collect(Collectors.toList());

		return R.data(countryCode);
	}

	/**
	 * 学院负责人查询项目列表
	 */
	@ApiLog("学院负责人查询项目列表")
	@ApiOperationSupport(order = 15)
	@GetMapping("/getProjectListByDeptManager")
	@ApiOperation(notes = "", value = "")
	public R<IPage<IntlProjectVO>> getProjectListByDeptManager(IntlProjectVO project, Query query) {
		// 获取学院id
		String deptId = SecureUtil.getUser().getDeptId();
		// 院系id可能以逗号分隔多个
		Assert.notNull(deptId);
		// The user's deptId may list several departments; for example, "5,7" becomes ["5", "7"],
		// and the service filters on all of them. The preceding Assert throws if the user has no
		// department.
		List<String> deptIds = Arrays.asList(StrUtil.splitToArray(deptId, ','));
		IPage<IntlProjectVO> intlProjectVOIPage = projectService.getProjectListByDeptManager(Condition.getPage(query), project, deptIds);
		return R.data(intlProjectVOIPage);
	}

	/**
	 * 统计所有项目
	 */
	@ApiLog("获取现有项目所有出访目的地列表")
	@ApiOperationSupport(order = 16)
	@GetMapping("/countProjectByDept")
	@ApiOperation(notes = "", value = "")
	public R<Map> countProjectByDept(IntlProjectVO intlProjectVO) {
		// The service's map is returned as it stands, and its keys and counts are defined entirely
		// by the service.
		return R.data(projectService.countProjectByDept(intlProjectVO));
	}

}
