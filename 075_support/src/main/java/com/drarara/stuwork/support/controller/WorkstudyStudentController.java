/*
 * REST endpoints under /workstudystudent for students placed in work-study posts: lookup, paging,
 * create/update, leaving a post, Excel import and statistics. Each handler delegates to one of
 * three injected services and wraps the result in R. The submit handler holds the main rules: it
 * checks a student's on-post state and the post's capacity before inserting, and it writes a
 * wage-history row when an edited record's wage changes. The Excel import builds lookup maps from
 * all students and posts and hands them to a read listener, which processes the rows.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.date.DateUtil;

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

import java.util.List;
import java.util.Map;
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
import org.springblade.system.entity.Dept;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上岗学生 控制器
 */
@RestController
@RequestMapping("/workstudystudent")
@AllArgsConstructor
@Api(value = "上岗学生", tags = "上岗学生接口")
public class WorkstudyStudentController extends BladeController {
	/**
	 * Lombok's all-args constructor is what Spring uses to inject these three services, so they
	 * must stay non-static fields.
	 */
	private IWorkstudyStudentService workstudyStudentService;
	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyWagesHisService workstudyWagesHisService;

	/**
	* 详情
	*/
	@ApiLog("详情 上岗学生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "")
	public R<WorkstudyStudentVO> detail(WorkstudyStudent workstudyStudent) {
		// Condition.getQueryWrapper builds equality conditions from the request's populated
		// fields, and getOne expects one matching row. Its id then loads the full VO, and the
		// post's department array is filled only when the post has a postDept.
		WorkstudyStudent detail = workstudyStudentService.getOne(Condition.getQueryWrapper(workstudyStudent));
		WorkstudyStudentVO vo = workstudyStudentService.queryDetailById(detail.getId());
		WorkstudyPost post = workstudyPostService.getById(detail.getPostId());
		if(post.getPostDept() != null){
			vo.setPostDeptArray(workstudyPostService.getDeptArray(post.getPostDept()));
		}
		return R.data(vo);
	}

    /**
     * 分页 上岗学生
     */
    @ApiLog("分页 上岗学生")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "")
    public R<IPage<WorkstudyStudentVO>> list(WorkstudyStudent workstudyStudent, Query query) {
        // Uses the generic MyBatis-Plus page over entity fields, and WorkstudyStudentWrapper
        // converts each entity page row into a VO.
        IPage<WorkstudyStudent> pages = workstudyStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyStudent));
        return R.data(WorkstudyStudentWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页 上岗学生
	 */
	@ApiLog("自定义分页 上岗学生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "")
	public R<IPage<WorkstudyStudentVO>> page(WorkstudyStudentVO workstudyStudent, Query query) {
		// Unlike list, the filtering and joined fields come from the service's own paged query
		// over the VO criteria.
		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudentPage(Condition.getPage(query), workstudyStudent);
		return R.data(pages);
	}

    /**
     * 新增 上岗学生
     */
    @ApiLog("新增 上岗学生")
    @PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "")
    public R save(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
        return R.status(workstudyStudentService.save(workstudyStudent));
    }

    /**
     * 修改 上岗学生
     */
    @ApiLog("修改 上岗学生")
    @PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "")
    public R update(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
        return R.status(workstudyStudentService.updateById(workstudyStudent));
    }

    /**
     * 新增或修改 上岗学生
     */
    @ApiLog("新增或修改 上岗学生")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "")
    public R submit(@Valid @RequestBody WorkstudyStudent workstudyStudent) {
		//申请提交
		if(workstudyStudent.getId() == null){
			// A new record starts with approval status "1", and its wage is always copied from the
			// post's wage, replacing any wage sent by the client.
			workstudyStudent.setApprovalStatus("1");
			WorkstudyPost post = workstudyPostService.getById(workstudyStudent.getPostId());
			workstudyStudent.setStudentWages(post.getPostWages());

			// Checks run only for on-post state "1". The student must have no other "1" record,
			// and the post's count of active students plus this one must not exceed postNumber.
			// For example, with postNumber 3 and two active students, 2+1=3 passes, while three
			// active students gives 4>3 and fails.
			if("1".equals(workstudyStudent.getStudentState())){//判断学生是否为在岗状态
				List<WorkstudyStudent> list = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getStudentId,workstudyStudent.getStudentId()).eq(WorkstudyStudent::getStudentState,"1"));
				if(list.size() > 0){
					return R.fail("学生已有勤工助学在岗信息!");
				}
				List<WorkstudyStudent> postList = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId,workstudyStudent.getPostId()).eq(WorkstudyStudent::getStudentState,"1"));
				if(postList.size()+1 > post.getPostNumber()){
					return R.fail("新增学生所属岗位，超过该岗位计划招生人数!");
				}
			}
		}else{ //申请修改
			// For edits, a history row holding the old and new wage is saved only when the
			// submitted wage is non-blank and differs from the stored one. A blank wage skips the
			// history. This row is written before the main saveOrUpdate call.
			WorkstudyStudent old = workstudyStudentService.getById(workstudyStudent.getId());
			if(StringUtil.isNotBlank(workstudyStudent.getStudentWages()) && !workstudyStudent.getStudentWages().equals(old.getStudentWages())){//判断学生工资是否被修改
				WorkstudyWagesHis his = new WorkstudyWagesHis();
				his.setWorkstudentId(workstudyStudent.getId());
				his.setOldStudentWages(old.getStudentWages());
				his.setNewStudentWages(workstudyStudent.getStudentWages());
				workstudyWagesHisService.save(his);
			}
		}
		// saveOrUpdate inserts when id is null and otherwise updates by id, matching the two
		// branches above.
		return R.status(workstudyStudentService.saveOrUpdate(workstudyStudent));
    }

    /**
     * 删除 上岗学生
     */
    @ApiLog("删除 上岗学生")
    @PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string of keys, converted to Longs and logically deleted rather
        // than physically removed.
        return R.status(workstudyStudentService.deleteLogic(Func.toLongList(ids)));
    }

	/**
	 * 学生离岗
	 */
	@ApiLog("学生离岗")
	@PostMapping("/leavePost")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R leavePost(Long id,String leaveDate,String leaveReason) {
		// An unknown id still returns success without changing anything. A found record is set to
		// state "0", which puts it outside the on-post checks in submit.
		WorkstudyStudent workstudyStudent = workstudyStudentService.getById(id);
		if(workstudyStudent != null){
			workstudyStudent.setStudentState("0");
			workstudyStudent.setLeaveReason(leaveReason);
			// The leave date is parsed only when non-blank and must be in yyyy-MM-dd form.
			// Otherwise the stored leaveTime is left as it was.
			if(StringUtil.isNotBlank(leaveDate)){
				workstudyStudent.setLeaveTime(DateUtil.parse(leaveDate,"yyyy-MM-dd"));
			}
			workstudyStudentService.updateById(workstudyStudent);
		}
		return R.status(true);
	}

	/**
	 * excel导入 勤工助学申请学生
	 */
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is captured here, before the listener is built, so imported rows can be
		// attributed to the uploader.
		BladeUser user = SecureUtil.getUser();
		List<StudentVO> stuList = workstudyStudentService.queryAllStudent();
		if(stuList == null || stuList.size() == 0 ){
			return R.fail("无学生！");
		}
		// Collectors.toMap throws IllegalStateException on duplicate keys. Two students sharing a
		// student number, or two posts sharing a deptPostName, therefore fail the whole import
		// before any row is read.
		Map<String, Long> stuMap = stuList.stream().collect(Collectors.toMap(Student::getStudentNo, BasicEntity::getId));
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
		if(postList == null || postList.size() == 0 ){
			return R.fail("岗位！");
		}
		List<String> schoolList = workstudyPostService.queryYearList();
		Map<String, Long> deptPostNameMap = postList.stream().collect(Collectors.toMap(WorkstudyPostVO::getDeptPostName, BasicEntity::getId));
		// The listener receives the full student and post lists, both lookup maps and the year
		// list, and resolves each spreadsheet row against them. WorkstudystudentTemplate defines
		// the column layout for ExcelImportUtils.
		WorkstudystudentTemplateReadListener infoTemplateReadListener = new WorkstudystudentTemplateReadListener(user, workstudyStudentService,stuList,stuMap,postList,deptPostNameMap,schoolList);
		return ExcelImportUtils.importExcel(file, infoTemplateReadListener, new WorkstudystudentTemplate());
	}

    /**
     * 分页 学生申请岗位
     */
    @ApiLog("学生申请岗位")
    @GetMapping("/workstudyStudentPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学生申请岗位", notes = "")
    public R<IPage<WorkstudyStudentVO>> workstudyStudentPage(WorkstudyStudentVO workstudyStudent,Query query) {
		// The student id always comes from the logged-in user and overwrites any studentId in the
		// request. A caller can therefore page only their own applications.
		Long studentId = SecureUtil.getUserId();
		if(studentId == null){
			return R.fail("学生主键不能为空！");
		}
		workstudyStudent.setStudentId(SecureUtil.getUserId());
		IPage<WorkstudyStudentVO> pages = workstudyStudentService.selectWorkstudyStudent(Condition.getPage(query), workstudyStudent);
        return R.data(pages);
    }


	/**
	 * 近五年勤工助学趋势图
	 */
	@ApiLog("近五年勤工助学趋势图")
	@GetMapping("/queryWorkstudyYear")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "近五年勤工助学趋势图", notes = "")
	public R<WorkstudyYearVO> queryWorkstudyYear() {
		// The five-year trend aggregation is done entirely in the service. This endpoint takes no
		// parameters.
		return R.data(workstudyStudentService.queryWorkstudyYear());
	}

	/**
	 * 学生数字档案勤工助学岗位
	 */
	@ApiLog("学生数字档案勤工助学岗位")
	@GetMapping("/studentPostDetail")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "学生数字档案勤工助学岗位", notes = "")
	public R<List<WorkstudyStudentVO>> studentPostDetail(Long studentId) {
		// studentId is required here, unlike workStuList, which returns the service's list without
		// any filter.
		if(studentId == null){
			return R.fail("请传入学生主键");
		}
		return R.data(workstudyStudentService.studentPostDetail(studentId));
	}


	@ApiLog("自定义分页 上岗学生")
	@GetMapping("/workStuList")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "分页", notes = "")
	public R<List<WorkstudyStudentVO>> workStuList() {
		// Despite the page-style label, this returns a plain list with no Query paging parameters.
		List<WorkstudyStudentVO> list = workstudyStudentService.workStuListPage( );
		return R.data(list);
	}

	/**
	 * 有上岗学生的学院
	 */
	@ApiLog("有上岗学生的学院")
	@GetMapping("/getStuDeptList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "有上岗学生的学院", notes = "")
	public R<List<Dept>> getStuDeptList( ) {
		// Returns the departments that the service reports as having placed students, used as a
		// filter source for the major list below.
		List<Dept> list = workstudyStudentService.getStuDeptList();
		return R.data(list);
	}

	/**
	 * 有上岗学生的学专业
	 */
	@ApiLog("有上岗学生的学专业")
	@PostMapping("/getStuMajorList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "有上岗学生的学专业", notes = "")
	public R<List<Major>> getStuMajorList( Long deptId) {
		// deptId narrows the majors to one department. It is passed through to the service as
		// given, including when it is null.
		List<Major> list = workstudyStudentService.getStuMajorList(deptId);
		return R.data(list);
	}
}
