/*
 * REST endpoints for students placed on work-study posts: lookup, paging, create and edit, logical
 * delete, leaving a post, Excel import, statistics and per-student detail, each handing its work
 * to the student, post or wage-history service. Creating a record through submit runs three checks
 * before saving: the same post in the same school year, one fixed post per year when a system
 * parameter requires it, and the post's headcount limit. Editing a record through submit writes a
 * wage-history row whenever the wage changes. The leave-post endpoints always store the leave date
 * but set the state to "0" only when that date is not after today. The import endpoint loads
 * students, posts and school years once and gives them to the read listener.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.excel.listener.WorkstudystudentTemplateReadListener;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesHisService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyYearVO;
import com.drarara.stuwork.support.wrapper.WorkstudyStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dept;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上岗学生表(WorkstudyStudent)表控制层
 */
@RestController
@RequestMapping("/workstudystudent")
@Api(value = "上岗学生", tags = "上岗学生接口")
@AllArgsConstructor
public class WorkstudyStudentController extends BladeController implements IControllerCommon{

	/**
	 * Spring fills this and the two service fields below through the constructor that Lombok
	 * generates for all fields.
	 */
	private IWorkstudyStudentService workstudyStudentService;

	private IWorkstudyPostService workstudyPostService;

	private IWorkstudyWagesHisService workstudyWagesHisService;
	/**
	 * 详情
	 */
	@PreAuth("permissionAllV2()")
    @ApiLog("详情 上岗学生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
	public R<WorkstudyStudentVO> detail(WorkstudyStudent workstudyStudent) {
		// The query wrapper is built from the non-null fields of the bound request object as
		// equality conditions. The record found here supplies only its id and post id, and the
		// full view object is then loaded again by id.
		WorkstudyStudent detail = workstudyStudentService.getOne(Condition.getQueryWrapper(workstudyStudent));
		WorkstudyStudentVO vo = workstudyStudentService.queryDetailById(detail.getId());
		//关联出岗位部门
		WorkstudyPost post = workstudyPostService.getById(detail.getPostId());
		// The post's department array is filled only when the post has a department, so the field
		// stays unset otherwise.
		if(post.getPostDept() != null){
			vo.setPostDeptArray(workstudyPostService.getDeptArray(post.getPostDept()));
		}
		return R.data(vo);
	}

	/**
	 * 分页 上岗学生
	 */
	@PreAuth("permissionAllV2()")
    @ApiLog("分页 上岗学生")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<WorkstudyStudentVO>> list(WorkstudyStudent workstudyStudent, Query query) {
		// The query uses equality on the entity's fields, and the wrapper turns each entity on the
		// page into a view object.
		IPage<WorkstudyStudent> pages = workstudyStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyStudent));
		return R.data(WorkstudyStudentWrapper.build().pageVO(pages));
	}
	
	/**
	 * 自定义分页 上岗学生
	 */
	@PreAuth("permissionAllV2()")
    @ApiLog("自定义分页 上岗学生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<WorkstudyStudentVO>> page(WorkstudyStudentVO workstudyStudent, Query query) {
		// Unlike list, the filtering and joining here are done by the service's own paged query on
		// the view object.
		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudentPage(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

	/**
	 * 自定义分页 获取在校学生信息
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 获取在校学生信息")
	@GetMapping("/getStudentInfoByKeyForWorkStudy")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "分页", notes = "")
    @ApiEncryptAes(encryptFLag = "app,web")
	public R<IPage<Student>> getStudentInfoByKeyForWorkStudyStudent(WorkstudyStudentVO workstudyStudent, Query query) {
		// Returns plain Student rows from the service's student search for choosing a student to
		// place, not work-study records.
		IPage<Student> pages = workstudyStudentService.getStudentInfoByKeyForWorkStudyStudent(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

	/**
	 * 新增 上岗学生
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("新增 上岗学生")
	@PostMapping("/save")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增", notes = "")
	public R save(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
		return R.status(workstudyStudentService.save(workstudyStudent));
	}
	
	/**
	 * 修改 上岗学生
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("修改 上岗学生")
	@PostMapping("/update")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "修改", notes = "")
	public R update(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
		return R.status(workstudyStudentService.updateById(workstudyStudent));
	}
	
	/**
	 * 新增或修改 上岗学生
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("新增或修改 上岗学生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改", notes = "")
	public R submit(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
		// A missing id marks a new record. It gets the fixed approval code "11", the interview
		// flag "0" and the post's wage copied in, so the wage reflects the post at creation time.
		if (workstudyStudent.getId() == null) {
			workstudyStudent.setApprovalStatus("11");
			workstudyStudent.setIsInterview("0");
			//查询该岗位的信息
			WorkstudyPost post = workstudyPostService.getById(workstudyStudent.getPostId());
			//新增岗位进来的时候，将该岗位的岗位酬金录入到学生岗位表里面
			workstudyStudent.setStudentWages(post.getPostWages());
			// The three checks below apply only when the new record is on post (state "1").
			// Records created in any other state skip them.
			if("1".equals(workstudyStudent.getStudentState())){
				//判断学生在该学年是否有岗位
				int postNum = workstudyStudentService.countOnPostStudentByPostAndSchoolYear(workstudyStudent.getStudentId(),
					workstudyStudent.getPostId(), workstudyStudent.getSchoolYear());
				// Any matching record for this student, post and school year rejects the request.
				if(postNum > 0){
					return R.fail("对应学年该学生已有当前勤工助学职位或者对应学年该学生已有审核通过且在面试管理过程中的当前勤工助学职位的申请数据");
				}

				//判断是否可以同时上多个固定岗位
				String calcelOneFixedPostFlag = ParamCache.getValue("workstudy_cancel_only_one_fixed_post");
				//只有系统参数是不可以兼任固定岗位时，才会判断对应学年是否有固定岗位
				if(!"1".equals(calcelOneFixedPostFlag) && "1".equals(post.getPostType())){
					// This runs only when the parameter is not "1" and the post's type is "1". A
					// student who already has such a fixed post in that year is rejected.
					List<WorkstudyStudent> wsList = workstudyStudentService.queryFixedPostWorkStudyStudent(workstudyStudent.getStudentId(), workstudyStudent.getSchoolYear());
					if(CollectionUtil.isNotEmpty(wsList)){
						return R.fail("对应学年该学生已有在岗勤工助学职位(固定岗位)");
					}
				}

				//从系统参数获取参数判断是否需要限制岗位人数
				String postNumberLimitIncludeAddOrImportSet = ParamCache.getValue("workstudy_post_number_limit_include_add_or_import_set");
				// The headcount check runs only when this system parameter is "1".
				if("1".equals(postNumberLimitIncludeAddOrImportSet)){
					//判断岗位人数是否达到上限
					long applyPassCount = workstudyStudentService.count(Wrappers.<WorkstudyStudent>lambdaQuery()
						.eq(WorkstudyStudent::getPostId, post.getId())
						.eq(WorkstudyStudent::getStudentState, "1")
						.in(WorkstudyStudent::getApprovalStatus, "1", "11", "12")
						.eq(WorkstudyStudent::getIsDeleted, 0));
					// The count does not yet include the record being added, hence the +1.
					// Example: with a limit of 5 and 5 counted records (on post, approval 1, 11 or
					// 12, not deleted), 5 < 6 rejects the request; with 4 counted, 5 < 5 is false
					// and the save goes ahead.
					if(post.getPostNumber()<applyPassCount +1){
						return R.fail("岗位("+post.getPostName()+")的岗位人数为"+post.getPostNumber()+"人，在岗的人数为 "+applyPassCount
							+"人，新增人数为"+"1人，已超过岗位人数；");
					}
				}
			}
		} else {
			//判断是否修改了酬金，如果修改了，存放数据到酬金历史
			WorkstudyStudent old = workstudyStudentService.getById(workstudyStudent.getId());
			// A history row is written only when the incoming wage is non-blank and differs from
			// the stored one. Old "800" and new "900" yield a row holding both values; a blank
			// wage skips the history.
			if (StringUtil.isNotBlank(workstudyStudent.getStudentWages()) && !workstudyStudent.getStudentWages().equals(old.getStudentWages())) {
				WorkstudyWagesHis his = new WorkstudyWagesHis();
				his.setWorkstudentId(workstudyStudent.getId());
				his.setOldStudentWages(old.getStudentWages());
				his.setNewStudentWages(workstudyStudent.getStudentWages());
				workstudyWagesHisService.save(his);
			}
		}
		// Both branches end here: a record without an id is inserted and one with an id is
		// updated.
		return R.status(workstudyStudentService.saveOrUpdate(workstudyStudent));
	}
	
	/**
	 * 删除 上岗学生
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("删除 上岗学生")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are a comma-separated string turned into Longs before logical deletion.
		return R.status(workstudyStudentService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 *  学生离岗
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("学生离岗")
	@PostMapping("/leavePost")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R leavePost(@ApiParam(value = "在岗学生数据主键ID", required = true) Long id,
					   @ApiParam(value = "离岗时间", required = true) String leaveDate,
					   @ApiParam(value = "离岗原因") String leaveReason) {
		// An unknown id changes nothing, yet the method still reports success.
		WorkstudyStudent workstudyStudent = workstudyStudentService.getById(id);
		if(workstudyStudent != null ){
			if(!"1".equals(workstudyStudent.getStudentState())){
				throw new ServiceException("当前学生已是离岗状态");
			}

			//离岗时间不晚于当前日期时，直接改为离岗状态
			Date nowDate = DateUtil.parse(DateUtil.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
			// Today is formatted and then reparsed so that it becomes midnight and compares by
			// date alone. A leave date of today or earlier is not after it and sets state "0"; a
			// later date keeps state "1" and only records the time and reason.
			Date leaveDateSave = DateUtil.parse(leaveDate,"yyyy-MM-dd");
			if(!leaveDateSave.after(nowDate)){
				workstudyStudent.setStudentState("0");
			}
			workstudyStudent.setLeaveReason(leaveReason);
			workstudyStudent.setLeaveTime(leaveDateSave);
			workstudyStudentService.updateById(workstudyStudent);
		}

		return R.status(true);
	}

	/**
	 *  学生批量离岗
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("学生批量离岗")
	@PostMapping("/batchLeavePost")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R batchLeavePost(@ApiParam(value = "在岗学生数据主键集合", required = true) String ids,
							@ApiParam(value = "离岗时间", required = true) String leaveDate,
							@ApiParam(value = "离岗原因") String leaveReason) {
		// Only records still on post are loaded, so any ids that have already left are silently
		// dropped from the batch.
		List<WorkstudyStudent> workstudyStudentList = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery()
			.eq(WorkstudyStudent::getStudentState, "1")
			.in(WorkstudyStudent::getId, Func.toLongList(ids))
		);

		//离岗时间不晚于当前日期时，直接改为离岗状态
		Date nowDate = DateUtil.parse(DateUtil.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
		// The leave date is parsed before the empty check, so a bad date fails even when no
		// on-post record is selected.
		Date leaveDateSave = DateUtil.parse(leaveDate,"yyyy-MM-dd");
		if(CollectionUtil.isEmpty(workstudyStudentList)){
			return R.fail("请选择在岗学生");
		}
		for (WorkstudyStudent workstudyStudent : workstudyStudentList) {
			if(!leaveDateSave.after(nowDate)){
				workstudyStudent.setStudentState("0");
			}
			workstudyStudent.setLeaveReason(leaveReason);
			workstudyStudent.setLeaveTime(leaveDateSave);
		}
		// Each record gets the same reason, time and state rule as the single leave endpoint, and
		// all of them are written in one batch update.
		return R.status(workstudyStudentService.updateBatchById(workstudyStudentList));
	}

	@PreAuth("permissionAllV2()")
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The current user is passed to the listener along with the lookups built below.
		BladeUser user= SecureUtil.getUser();

		//先判学生是否存在
		List<StudentVO> stuList = workstudyStudentService.queryAllStudent();
		// The import stops early when there are no students or no posts, since the listener needs
		// both to resolve rows.
		if(stuList == null || stuList.size()==0){
			return R.fail("无学生！");
		}
		// Student numbers map to ids. Collectors.toMap has no merge function here, so two students
		// with the same number throw IllegalStateException.
		Map<String,Long> stuMap = stuList.stream().collect(Collectors.toMap(Student::getStudentNo, Student::getId));

		//判断岗位是否维护
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
		if(postList == null || postList.size()==0){
			return R.fail("请先申请或维护岗位数据！");
		}

		//查看对应的归属学年是否有存在的
		List<String> schoolList = workstudyPostService.queryYearList();

		//校验岗位名称是否在岗位数据中存在岗位
		Map<String, WorkstudyPostVO> deptPostNameMap = postList.stream().filter(obj -> "1".equals(obj.getPostState()))
			.collect(Collectors.toMap(WorkstudyPostVO::getDeptPostName, t -> t, (t1, t2) -> t1));

		// The listener also gets a map that keeps only posts with state "1", keyed by
		// department-post name, where the first post wins when two share a name.
		WorkstudystudentTemplateReadListener infoTemplateReadListener = new WorkstudystudentTemplateReadListener(user,
			workstudyStudentService,stuList,stuMap,postList,deptPostNameMap,schoolList);

		// The utility reads the uploaded file against the template's columns and passes the rows
		// to the listener.
		return ExcelImportUtils.importExcel(file,infoTemplateReadListener,new WorkstudystudentTemplate());
	}

	@PreAuth("permissionAllV2()")
	@ApiLog("学生申请岗位")
	@GetMapping("/workstudyStudentPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "学生申请岗位", notes = "")
	public R<IPage<WorkstudyStudentVO>> workstudyStudentPage(WorkstudyStudentVO workstudyStudent, Query query) {
		//获取当前登录学生
		Long studentId = SecureUtil.getUserId();
		// The id comes from the logged-in user, not from the request.
		if(studentId ==null){
			return R.fail("学生主键不能为空！");
		}
		// Overwriting the student id limits the page to the caller's own records, whatever id the
		// client sends.
		workstudyStudent.setStudentId(SecureUtil.getUserId());
		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudent(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

	/**
	 * 近五年勤工助学趋势图
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("近五年勤工助学趋势图")
	@GetMapping("/queryWorkstudyYear")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "近五年勤工助学趋势图", notes = "")
	public R<WorkstudyYearVO> queryWorkstudyYear() {
		// The service builds the whole five-year trend, and this endpoint takes no parameters.
		return R.data(workstudyStudentService.queryWorkstudyYear());
	}

	/**
	 * 学生数字档案勤工助学岗位
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("学生数字档案勤工助学岗位")
	@GetMapping("/studentPostDetail")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "学生数字档案勤工助学岗位", notes = "")
	public R<List<WorkstudyStudentVO>> studentPostDetail(Long studentId) {
		// A missing student id is rejected before the service is called.
		if(studentId == null){
			return R.fail("请传入学生主键");
		}
		return R.data(workstudyStudentService.studentPostDetail(studentId));
	}

	/**
	 * 自定义分页 上岗学生
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 上岗学生")
	@GetMapping("/workStuList")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "分页", notes = "传入deptId")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<List<WorkstudyStudentVO>> workStuList(Long  deptId) {
		// Despite the service method's name, the result is a plain list filtered by department,
		// not a page.
		List<WorkstudyStudentVO> list = workstudyStudentService.workStuListPage(deptId);

		return R.data(list);
	}

	/**
	 * 有上岗学生的学院
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("有上岗学生的学院")
	@PostMapping("/getStuDeptList")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "有上岗学生的学院", notes = "")
	public R<List<Dept>> getStuDeptList() {
		// Returns the departments that the service finds having placed students.
		List<Dept> list = workstudyStudentService.getStuDeptList();
		return R.data(list);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog("有上岗学生的学专业")
	@PostMapping("/getStuMajorList")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "有上岗学生的学专业", notes = "")
	public R<List<Major>> getStuMajorList(Long deptId) {
		// Majors are limited to the given department id as the service applies it.
		List<Major> list = workstudyStudentService.getStuMajorList(deptId);
		return R.data(list);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog("学生详细信息")
	@GetMapping("/getStudentDetail")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "学生详细信息", notes = "传入studentId")
	@ApiEncryptAes(encryptFLag = "app,web")
	public R<WorkstudyStudentVO> getStudentDetail(@ApiParam(value = "学生id", required = true) @RequestParam Long studentId) {
		// The student id is a required request parameter.
		return R.data(workstudyStudentService.getStudentDetail(studentId));
	}

	/**
	 * 学生自动离岗定时任务
	 *
	 */
	@ApiLog("学生自动离岗定时任务")
	@PostMapping("/workstudyStudentAutoLeavePost")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "学生自动离岗定时任务", notes = "")
	public R workstudyStudentAutoLeavePost() {

		// Any exception from the batch job is caught and turned into a response by buildR instead
		// of being thrown.
		try {
			return R.status(workstudyStudentService.workstudyStudentAutoLeavePost());
		} catch (Exception e) {
			return buildR(e);
		}
	}
}
