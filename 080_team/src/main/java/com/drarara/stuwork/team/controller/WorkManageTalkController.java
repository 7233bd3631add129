/*
 * Serves REST endpoints for student heart-to-heart talk records, handing each request to
 * IWorkManageTalkService and wrapping the result in R. The listing and export endpoints build a
 * parameter map from the request filters and from the caller's roles. Administrators get an
 * isAdministrator flag, department managers get the department ids they manage from
 * IDeptManagerClient, and everyone else is limited to talks they held. The constructor sets both
 * collaborators, and every endpoint shares them.
 */
package com.drarara.stuwork.team.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.excel.template.WorkManageTalkTemplate;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.service.IWorkManageTalkService;
import com.drarara.stuwork.team.vo.WorkManageTalkParamVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生工作谈心谈话记录表 控制器
 *
 */
@RestController
@RequestMapping("/workmanage/talk")
@PreAuth("permissionAllV2()")
@Api(value = "谈心谈话记录表", tags = "谈心谈话记录表接口")
public class WorkManageTalkController extends BladeController {

	/**
	 * Set once by the constructor, and every endpoint hands its data work to it.
	 */
	private  IWorkManageTalkService workManageTalkService;
	
	/**
	 * Used only to find the departments a department-manager caller manages, so list and export
	 * queries can be scoped to them.
	 */
	private IDeptManagerClient deptManagerClient;


	/**
	 * 根据学号或姓名查询登录人所带班级的学生
	 *
	 */
	@GetMapping("/searchAvailableStudents")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取带班的学生信息", notes = "传入studentNo和studentName")
	public R detail(@ApiParam(name = "studentNo", value = "学号") String studentNo,
					@ApiParam(name = "studentName", value = "姓名") String studentName,
					Query query) {
		// Condition.getPage turns the paging fields of query into a page object. The number and
		// name filters are passed on as given and may be null.
		return R.data(workManageTalkService.searchLeadableStudentByTeacher(Condition.getPage(query),studentNo,studentName));
	}

	/**
	 * 保存
	 *
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "保存谈话记录信息", notes = "传入workManageTalkParamVO参数")
	public R save(@Valid @RequestBody WorkManageTalkParamVO workManageTalkParamVO) {
		// R.status reports success or failure from the boolean the service returns.
		return R.status(workManageTalkService.saveTalk(workManageTalkParamVO));
	}

	/**
	 * 修改
	 *
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "修改谈话记录信息", notes = "传入workManageTalkParamVO参数")
	public R update(@Valid @RequestBody WorkManageTalkParamVO workManageTalkParamVO) {
		return R.status(workManageTalkService.updateTalk(workManageTalkParamVO));
	}

	/**
	 * 删除
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除谈话记录信息", notes = "传入workManageTalkIds参数")
	public R remove(@Valid String workManageTalkIds) {
		return R.status(workManageTalkService.removeTasks(workManageTalkIds));
	}

	/**
	 * 详情
	 */
	@GetMapping("/searchTalkDetail")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "根据谈话ID获取谈话详情", notes = "传入talkId")
	public R detail(@ApiParam(name = "talkId", value = "记录ID", required = true) String talkId) {
		// talkId is parsed with Long.valueOf, so a missing or non-numeric value throws
		// NumberFormatException before the service is called.
		return R.data(workManageTalkService.searchDetailByTalkId(Long.valueOf(talkId)));
	}

	/**
	 * 搜索分页
	 */
	@GetMapping("/searchTalkPage")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取谈心谈话列表", notes = "传入studentNo和studentName")
	public R searchTalkPageList(@ApiParam(name = "studentNo", value = "学号") String studentNo,
					@ApiParam(name = "studentName", value = "姓名") String studentName,
					@ApiParam(name = "deptId", value = "院系ID") String deptId,
								Query query){

		// The map is an anonymous HashMap whose initializer block runs on construction, so every
		// filter key is in place before searchTalkList receives it.
		return R.data(workManageTalkService.searchTalkList(Condition.getPage(query),
			new HashMap<String, Object>() {{
				put("studentNo",studentNo);
				put("studentName",studentName);
				// A blank or null deptId is stored as null instead of being parsed, and "12" is
				// stored as 12L.
				put("deptId",StringUtils.isBlank(deptId)?null:Long.valueOf(deptId));
				// The role name is a comma-separated string that is split and matched by whole
				// entry. For "teacher,dept_manager" the list is [teacher, dept_manager], which
				// takes the department-manager branch.
				if (!Func.toStrList(",",AuthUtil.getUser().getRoleName()).contains("administrator")) {
					if (Func.toStrList(",",AuthUtil.getUser().getRoleName()).contains("dept_manager")) {
						// The manager's department ids come from the remote client, keyed by the
						// current user id.
						R<List<Long>> deptManagerDeptList = deptManagerClient.getManagerDeptIdByTeacherId(SecureUtil.getUserId());
						// If the client returns null or an empty list, this branch adds no scoping
						// key at all.
						if (deptManagerDeptList!=null&& CollectionUtil.isNotEmpty(deptManagerDeptList.getData())){
							put("deptManagerDepts", deptManagerDeptList.getData().stream().collect(Collectors.toList()));
						}
					} else {
						// Callers who are neither administrators nor department managers are
						// limited to talks they conducted.
						put("talker",AuthUtil.getUserId());

					}
				}else {
					// Set only for administrators, and this branch adds no talker or department
					// key.
					put("isAdministrator","1");
				}
			}}
		));
	}

	/**
	 * 导出学生谈话情况
	 */
	@GetMapping("/exportTalks")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "导出学生谈话情况", notes = "传入SearchSchedulingDetailRecordForAdminParam")
	public void exportAssistantNotification(@ApiParam(name = "studentNo", value = "学号") String studentNo,
										   @ApiParam(name = "studentName", value = "姓名") String studentName,
											@ApiParam(name = "deptId", value = "院系ID") String deptId,
											@ApiParam(name = "talkIds", value = "记录ID") String talkIds,
											HttpServletRequest request, HttpServletResponse response){
		try {
			// Rows come from searchTalkListForExport and are laid out by WorkManageTalkTemplate,
			// and the request and response go to exportData with them.
			ExcelExportUtils.exportData("学生谈话情况",
				new WorkManageTalkTemplate(),
				workManageTalkService.searchTalkListForExport(new HashMap<String,Object>(){{
					// The filter and role keys repeat those of searchTalkPageList, so the export
					// is scoped the same way, with talkIds added.
					put("studentNo",studentNo);
					put("studentName",studentName);
					put("deptId",StringUtils.isBlank(deptId)?null:Long.valueOf(deptId));
					if (!Func.toStrList(",",AuthUtil.getUser().getRoleName()).contains("administrator")) {
						if (Func.toStrList(",",AuthUtil.getUser().getRoleName()).contains("dept_manager")) {
							R<List<Long>> deptManagerDeptList = deptManagerClient.getManagerDeptIdByTeacherId(SecureUtil.getUserId());
							if (deptManagerDeptList!=null&& CollectionUtil.isNotEmpty(deptManagerDeptList.getData())){
								put("deptManagerDepts", deptManagerDeptList.getData().stream().collect(Collectors.toList()));
							}
						} else {
							put("talker",AuthUtil.getUserId());

						}

					}else {
						put("isAdministrator","1");
					}
					// talkIds is comma-separated, so "3,7" becomes [3, 7].
					put("talkIds",Func.toLongList(",",talkIds));
				}}), request,response);
		} catch (IOException e) {
			e.getStackTrace();
		}
	}


	@GetMapping("/searchAllDepts")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取教学院系", notes = "无需传参")
	public R searchAllDepts() {
		return R.data(workManageTalkService.getAllDepts());
	}

	/**
	 * Spring passes both collaborators through this constructor when it creates the controller.
	 */
	public WorkManageTalkController(final IWorkManageTalkService workManageTalkService, final IDeptManagerClient deptManagerClient) {
		this.workManageTalkService = workManageTalkService;
		this.deptManagerClient = deptManagerClient;
	}
}
