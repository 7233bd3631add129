/*
 * Receives approval-workflow callbacks for honor-title applications and mirrors each one into a
 * HonorDetail record. Both endpoints copy the JSON body fields and the approvalStatus query
 * parameter onto a new HonorDetail, then look up a row by ffid. The first callback for an ffid
 * inserts a row stamped with the current time; later callbacks update that row by id. An update
 * carrying approvalStatus "1" also writes a history entry before the row is updated.
 */
package com.drarara.stuwork.honor.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.enums.DataSourceEnum;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/honordetail")
@Api(value = "荣誉称号流程回调接口", tags = "荣誉称号流程回调接口")
public class HonorFlowCallbackController {

	private static final Logger log = LoggerFactory.getLogger(HonorFlowCallbackController.class);

	private IHonorDetailService honorDetailService;
	private IHonorHistoryService honorHistoryService;
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;

	/**
	 * Handles in-school honors, stored with isOutsideSchoolHonor "0". Keys missing from the body
	 * come back as null from getString.
	 */
	@PostMapping(value = "/save")
	@ApiLog("新增 荣誉称号流程回调接口")
	public R save(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		// 获取流程参数
		//表示实例id
		String flowId = json.getString("processInstanceId");
		//表示实例后台固定标识
		String ffid = json.getString("ffid");
		//表示业务id(主表单id)
		String fid = json.getString("fid");
		//表示节点任务id
		String taskid = json.getString("taskid");
		//表示批次id
		String batchId = json.getString("batchId");
		//表示荣誉称号类型id
		String honorTypeId = json.getString("honorTypeId");
		//表示部门id
		String deptId = json.getString("deptId");
		//表示专业id
		String majorId = json.getString("majorId");
		//表示年级id
		String gradeId = json.getString("gradeId");
		//表示班级id
		String classId = json.getString("classId");
		//表示测评年份
		String evaluateYear = json.getString("evaluateYear");
		//表示学号
		String studentNo = json.getString("studentNo");
		//表示教工号，存在时代替学号使用
		String teacherNo = json.getString("teacherNo");
		// A non-blank teacherNo replaces studentNo for both the user lookup and the stored record.
		// For example, studentNo "S1" with teacherNo "T9" looks up and saves "T9".
		if(StringUtil.isNotBlank(teacherNo)){
			studentNo = teacherNo;
		}
		//表示学生姓名
		String studentName = json.getString("studentName");
		//表示联系方式
		String phone = json.getString("phone");
		//表示申请理由
		String description = json.getString("description");
		//表示批次审批状态:0:待审核，1:待上报，99:已驳回
		String batchApproveStatus = json.getString("batchApproveStatus");
		//院系负责人审核节点通过标识 ${1:审核通过 0：审核不通过}
		String deptManagerPass = json.getString("deptManagerPass");
		// 校验流程参数
		if (StrUtil.hasBlank(studentNo, flowId, ffid, fid, approvalStatus)) {
			// hasBlank is true if any of the five values is null, empty or whitespace, so the
			// request stops here before any remote call or database access.
			return R.fail("studentNo,flowId,ffid,fid,approvalStatus不能为空");
		}
		// 根据学号/教工号获取用户id
		Long userId = null;
		// 1-查询学生信息
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		// The student lookup runs first. The same number is tried as a teacher number only when no
		// student with an id comes back. If neither matches, userId stays null.
		if (stu != null && Func.isNotEmpty(stu.getId())) {
			// 2-如果是学生，获取学生id
			userId = stu.getId();
		} else {
			// 3-查询教职工信息
			Teacher tea = teacherClient.getTeacherByNo(studentNo).getData();
			if (tea != null && Func.isNotEmpty(tea.getId())) {
				// 4-如果是教职工，获取教职工id
				userId = tea.getId();
			}
		}
		// 组合荣誉称号申请实体
		HonorDetail honorDetail = new HonorDetail();
		// Long.parseLong throws NumberFormatException on null or non-numeric text, so honorTypeId
		// and batchId must be present and numeric even though the blank check above skips them.
		honorDetail.setHonorTypeId(Long.parseLong(honorTypeId));
		honorDetail.setClassId(classId);
		honorDetail.setGradeId(gradeId);
		honorDetail.setMajorId(majorId);
		honorDetail.setDeptId(deptId);
		honorDetail.setEvaluateYear(evaluateYear);
		honorDetail.setBatchId(Long.parseLong(batchId));
		honorDetail.setStudentName(studentName);
		honorDetail.setStudentNo(studentNo);
		honorDetail.setPhone(phone);
		honorDetail.setDescription(description);
		// applyStatus comes from the query parameter, not the JSON body. Its value "1" is what
		// triggers the history entry on update.
		honorDetail.setApplyStatus(approvalStatus);
		// 设置批次审批状态
		honorDetail.setBatchApproveStatus(batchApproveStatus);
		// 设置院系负责人审核节点通过标识
		honorDetail.setDeptManagerPass(deptManagerPass);
		honorDetail.setFfId(ffid);
		honorDetail.setFlowId(flowId);
		honorDetail.setTaskId(taskid);
		honorDetail.setFid(fid);
		honorDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		honorDetail.setIsOutsideSchoolHonor("0");//1表示该荣誉称号是校外荣誉称号 0是我们自己的 这里表示不是校外荣誉
		// ffid is the key that ties the callbacks of one application together. getOne expects at
		// most one row per ffid.
		HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFfId, ffid));
		if (dbData != null) {
			//有数据则需要对数据进行更新
			/**
			 * 获取批次审核意见
			 */
			String batchApproveOpinion = json.getString("batchApproveOpinion");
			//设置批次审核意见
			honorDetail.setBatchApproveOpinion(batchApproveOpinion);
			//设置更新人
			honorDetail.setUpdateUser(userId);
			// Reusing the stored id turns the freshly built object into an update of the existing
			// row. applyTime and createUser are left unset on this path.
			honorDetail.setId(dbData.getId());
			//审批通过时记录荣誉历史
			if("1".equals(honorDetail.getApplyStatus())){
				// Runs before updateById with the new values and the row id. It runs on every
				// update callback with status "1", so repeated passing callbacks for one ffid each
				// write history.
				honorHistoryService.insertHonorRecord(honorDetail);
			}
			// 更新申请记录
			return R.status(honorDetailService.updateById(honorDetail));
		} else {
			//没有数据则需要新增到数据库
			/**
			 * 添加数据到申请表
			 */
			//设置申请时间
			honorDetail.setApplyTime(LocalDateTime.now());
			//设置创建人
			honorDetail.setCreateUser(userId);
			// Only the insert path sets applyTime and createUser. R.status turns the boolean
			// result into success or failure.
			return R.status(honorDetailService.save(honorDetail));
		}
	}

	/**
	 * Handles out-of-school honors (isOutsideSchoolHonor "1"), which carry a free-text honorName
	 * and honorLevel instead of honorTypeId and batchId. This endpoint does no blank check and no
	 * user lookup.
	 */
	@PostMapping(value = "/outsideSchoolHonor/save")
	@ApiLog("新增 校外荣誉称号流程回调接口")
	public R saveOutsideSchoolHonor(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		// 获取流程参数
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskid = json.getString("taskid");
		String deptId = json.getString("deptId");
		String majorId = json.getString("majorId");
		String gradeId = json.getString("gradeId");
		String classId = json.getString("classId");
		String evaluateYear = json.getString("evaluateYear");
		String studentNo = json.getString("studentNo");
		String studentName = json.getString("studentName");
		String phone = json.getString("phone");
		String description = json.getString("description");
		//荣誉名称
		String honorName = json.getString("honorName");
		//荣誉等级
		String honorLevel = json.getString("honorLevel");
		//表示批次审批状态:0:待审核，1:待上报，99:已驳回
		String batchApproveStatus = json.getString("batchApproveStatus");
		//院系负责人审核节点通过标识 ${1:审核通过 0：审核不通过}
		String deptManagerPass = json.getString("deptManagerPass");
		HonorDetail honorDetail = new HonorDetail();
		honorDetail.setClassId(classId);
		honorDetail.setGradeId(gradeId);
		honorDetail.setMajorId(majorId);
		honorDetail.setDeptId(deptId);
		honorDetail.setEvaluateYear(evaluateYear);
		honorDetail.setStudentName(studentName);
		honorDetail.setStudentNo(studentNo);
		honorDetail.setPhone(phone);
		honorDetail.setDescription(description);
		honorDetail.setApplyStatus(approvalStatus);
		// 设置批次审批状态
		honorDetail.setBatchApproveStatus(batchApproveStatus);
		// 设置院系负责人审核节点通过标识
		honorDetail.setDeptManagerPass(deptManagerPass);
		honorDetail.setFfId(ffid);
		honorDetail.setFlowId(flowId);
		honorDetail.setTaskId(taskid);
		honorDetail.setFid(fid);
		honorDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		//是校外荣誉称号申请
		honorDetail.setIsOutsideSchoolHonor("1");
		//设置荣誉名称
		honorDetail.setHonorName(honorName);
		//设置荣誉等级
		honorDetail.setHonorLevel(honorLevel);
		// Makes the same insert-or-update decision by ffid as the in-school endpoint, against the
		// same service and table.
		HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFfId, ffid));
		if (dbData != null) {
			//有数据则需要对数据进行更新
			honorDetail.setId(dbData.getId());
			//审批通过时记录荣誉历史
			if("1".equals(honorDetail.getApplyStatus())){
				honorHistoryService.insertHonorRecord(honorDetail);
			}
			// 更新申请记录
			return R.status(honorDetailService.updateById(honorDetail));
		}else{
			//没有数据则需要新增
			/**
			 * 添加数据到申请表
			 */
			//设置申请时间
			honorDetail.setApplyTime(LocalDateTime.now());
			// The new row gets the current time as apply time but no creator, because no user id
			// is resolved here.
			return R.status(honorDetailService.save(honorDetail));
		}
	}
}
