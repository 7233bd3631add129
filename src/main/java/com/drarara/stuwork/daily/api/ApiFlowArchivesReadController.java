/*
 * Receives archive-borrowing submissions from a workflow engine and records one borrowing row per
 * requested archive item of the student. It also offers two lookup endpoints: the submitter's role
 * by staff number and a student's details by student number. saveOrUpdate keys everything on the
 * process instance id. The first call for a flow creates the rows, and later calls for the same
 * flow only change their approval status.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.service.IArchivesReadService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-档案借阅申请
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/archivesread")
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-档案借阅申请", tags = "flow流程接口-档案借阅申请")
@Slf4j
public class ApiFlowArchivesReadController {

	/**
	 * Reads and writes the borrowing records and also answers the role lookup.
	 */
	private IArchivesReadService readService;

	/**
	 * Resolves the requested archive item ids into this student's own archive entries.
	 */
	private IArchivesStudentService archivesStudentService;

	/**
	 * Remote client that fetches student details by student number.
	 */
	private IStudentClient studentClient;

	/**
	 *  获取提交人角色
	 * @param gh 工号
	 */
	@ApiLog("获取提交人角色")
	@GetMapping("/getRoleName")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "传入工号")
	public R getRoleName(@RequestParam("gh") String gh){

		return R.data(readService.getRoleName(gh));
	}

	@ApiLog("根据学号获取学生信息")
	@GetMapping("/getStudentByNo")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "传入学号")
	public R getStudentByNo(@RequestParam("studentNo")String studentNo){
		studentClient.getStudentByNo(studentNo);
		// The remote client's response is returned as is, including its success flag and data.
		return studentClient.getStudentByNo(studentNo);
	}


	/**
	 * 档案借阅提交
	 * @param params 表单数据
	 * @return 保存结果
	 */
	@ApiLog("档案借阅提交")
	@PostMapping(value = "/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus){
		JSONObject json = JSONObject.parseObject(params);
		String studentNo = json.getString("studentNo");
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskId = json.getString("taskId");
		// taskId is read but not checked; the other four body fields and the approvalStatus
		// parameter must all be non-blank.
		if (StrUtil.hasBlank(studentNo, flowId, ffid, fid, approvalStatus)) {
			return R.fail("学号,流程id,ffid,fid,审批状态不能为空");
		}
		R<StudentDTO> studentR = studentClient.getStudentByNo(studentNo);
		// The student must exist remotely with a non-blank number, because its id filters the
		// archive entries below.
		if (studentR.getData()==null||StrUtil.isBlank(studentR.getData().getStudentNo())) {
			return R.fail("未获取到学生信息,请检查!");
		}
		// 先按流程id查找已有数据
		List<ArchivesRead> entityList = readService.list(Wrappers.<ArchivesRead>lambdaQuery()
			.eq(ArchivesRead::getFlowId,flowId));
		// When rows already exist for this flow, only their approval status and update stamps
		// change; the items, date and reader sent in the body are ignored on these later calls.
		if (CollectionUtil.isNotEmpty(entityList)) {
			entityList.forEach(item -> {
				item.setApprovalStatus(approvalStatus);
				item.setUpdateUser(AuthUtil.getUserId());
				item.setUpdateTime(DateUtil.now());
			});
			return R.status(readService.updateBatchById(entityList));
		}else{
			List<ArchivesRead> saveList = new ArrayList<>();
			// archiveItems holds item ids, which are matched against the item id column of the
			// student's archive entries.
			JSONArray archiveItems = json.getJSONArray("archiveItems");
			String readDate = json.getString("readDate");
			String readUser = json.getString("readUser");
			// 获取到所有的档案实体关联信息
			List<ArchivesStudent> archivesStudentList = archivesStudentService.list(Wrappers.<ArchivesStudent>lambdaQuery()
				.in(ArchivesStudent::getItemId, archiveItems)
				.eq(ArchivesStudent::getStudentId,studentR.getData().getId()));
			// One borrowing row is created per matching archive entry of this student; a requested
			// item with no entry for the student produces no row.
			for (int i = 0; i < archivesStudentList.size(); i++) {
				ArchivesRead readEntity = new ArchivesRead();
				readEntity.setArchivesId(archivesStudentList.get(i).getId());
				// The date string is parsed with a fixed year-month-day pattern, so the form must
				// send it in that layout.
				readEntity.setReadDate(DateUtil.parse(readDate,"yyyy-MM-dd"));
				readEntity.setReadUser(readUser);
				readEntity.setApprovalStatus(approvalStatus);
				readEntity.setFlowId(flowId);
				readEntity.setFfid(ffid);
				readEntity.setFid(fid);
				readEntity.setTaskId(taskId);
				readEntity.setCreateUser(AuthUtil.getUserId());
				readEntity.setCreateTime(DateUtil.now());
				// Creator and tenant come from the authenticated caller, while the approval and
				// flow fields come from the workflow body.
				readEntity.setTenantId(AuthUtil.getTenantId());
				readEntity.setIsDeleted(0);
				saveList.add(readEntity);
			}
			return R.status(readService.saveBatch(saveList));
		}
	}

}
