/*
 * Stores a deferral or exemption-from-training application submitted through a workflow, one
 * record per process instance. submit checks the flow fields and resolves the student by number.
 * It then copies the form fields and joins any attachments into comma-separated strings. Finally
 * it updates the record already stored for the flow id, or inserts a new one.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.service.IDrillApplyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-缓免训申请
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/drillApply")
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-缓免训申请", tags = "flow流程接口-缓免训申请")
@Slf4j
public class ApiFlowDrillApplyController {

	/**
	 * Reads and writes the application records.
	 */
	private IDrillApplyService drillApplyService;

	/**
	 * Remote client that resolves the student number to a student record.
	 */
	private IStudentClient studentClient;

	private ITeacherClient teacherClient;

	@ApiLog("缓免训申请")
	@PostMapping(value = "/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "缓免训申请", notes = "缓免训申请")
	public R submit(@RequestBody String params,@RequestParam String approvalStatus){
		JSONObject json = JSONObject.parseObject(params);
		String studentNo = json.getString("studentNo");
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskId = json.getString("taskId");
		// taskId is optional; the student number, flow id, ffid, fid and approval status must all
		// be present.
		if (StrUtil.hasBlank(studentNo, flowId, ffid, fid, approvalStatus)) {
			return R.fail("学号,流程id,ffid,fid,审批状态不能为空");
		}
		R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
		if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		StudentDTO data = studentByNo.getData();
		DrillApply drillApply = new DrillApply();

		String schoolYear = json.getString("schoolYear");
		String appliedType = json.getString("appliedType");
		String appliedReason = json.getString("appliedReason");
		drillApply.setStudentId(data.getId());
		drillApply.setSchoolYear(schoolYear);
		drillApply.setAppliedType(appliedType);
		drillApply.setAppliedReason(appliedReason);
		// The attachment key must hold a non-blank value before it is read as an array; when it is
		// absent, the attachment columns are left unset.
		if (StringUtils.isNotBlank(json.getString("attachment")))
		{
			JSONArray applyAnnex = json.getJSONArray("attachment");
			StringBuilder fileUrls = new StringBuilder();
			StringBuilder fileNames = new StringBuilder();
			if (applyAnnex != null)
			{
				// 拼接附件地址和名称，以逗号分隔
				for (int i = 1; i <= applyAnnex.size(); i++) {
					String url = applyAnnex.getJSONObject(i - 1).getString("url");
					String name = applyAnnex.getJSONObject(i - 1).getString("name");
					if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
						fileUrls.append(url);
						fileNames.append(name);
					} else {
						fileUrls.append(url).append(",");
						fileNames.append(name).append(",");
					}
				}
			}
			drillApply.setAttachment(fileUrls.toString());
			drillApply.setAttachmentName(fileNames.toString());
		}

		drillApply.setIsDeleted(0);
		// Tenant, and later the create or update user, are taken from the student record rather
		// than from the logged-in caller.
		drillApply.setTenantId(data.getTenantId());
		drillApply.setFlowId(flowId);
		drillApply.setFfid(ffid);
		drillApply.setFid(fid);
		drillApply.setApprovalStatus(approvalStatus);
		drillApply.setTaskId(taskId);
		// One record is expected per flow id, and whether it exists decides between update and
		// insert.
		DrillApply entity = drillApplyService.getOne(Wrappers.<DrillApply>lambdaQuery()
			.eq(DrillApply::getFlowId, flowId));
		if (entity!=null) {
			// Reusing the stored id makes updateById write the fields set above onto that row, so
			// a later submission replaces the form content as well as the status.
			drillApply.setId(entity.getId());
			drillApply.setUpdateUser(data.getId());
			drillApply.setUpdateTime(DateUtil.now());

			return R.status(drillApplyService.updateById(drillApply));
		}else{
			drillApply.setCreateTime(DateUtil.now());
			drillApply.setCreateUser(data.getId());

			return R.status(drillApplyService.save(drillApply));
		}
	}



}
