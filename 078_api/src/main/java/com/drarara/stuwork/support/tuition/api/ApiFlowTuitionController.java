/*
 * Receives approval-workflow callbacks for tuition-reduction applications and keeps one
 * TuitionDetail row per workflow instance in step with them. The JSON body and the approvalStatus
 * request parameter are checked first. The student and the current school term are then fetched
 * through the two Feign clients. The processInstanceId then decides the branch: an existing row is
 * updated with the new status and possibly a recomputed level and amount, and an unknown id
 * creates a new row seeded from the batch and the tuition type.
 */
package com.drarara.stuwork.support.tuition.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok generates a constructor taking every field, and Spring injects the services and clients
 * through it; the class-level PreAuth expression covers the single endpoint.
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/stuwork/support/flow/tuition")
@Api(value = "\u5b66\u8d39\u51cf\u514d", tags = "\u5b66\u8d39\u51cf\u514d\u6d41\u7a0b\u56de\u8c03\u63a5\u53e3")
@PreAuth("permissionAll()")
public class ApiFlowTuitionController {

	private ITuitionTypeService tuitionTypeService;

	private ITuitionLevelService tuitionLevelService;

	private ISupportBatchService supportBatchService;

	private ITuitionDetailService tuitionDetailService;

	private IStudentClient studentClient;

	private ISchoolCalendarClient schoolCalendarClient;



	/**
	 * 保存或修改
	 */
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "\u5b66\u8d39\u51cf\u514d\u6d41\u7a0b\u56de\u8c03\u63a5\u53e3", notes = "")
	public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		// Every exception raised inside, including the ServiceExceptions thrown below and parse
		// errors, ends in the catch block, which throws one fixed ServiceException without the
		// original as its cause.
		try {
			JSONObject json = JSONObject.parseObject(params);

			String processInstanceId = json.getString("processInstanceId");
			String studentNo = json.getString("studentNo");
			String batchId = json.getString("batchId");
			String typeId = json.getString("xfjmlx");
			String batchApproveStatus = json.getString("batchApproveStatus");
			// Fails when any of the four values is null, empty or whitespace; batchId and
			// batchApproveStatus are not checked here, so a missing batchId only fails later in
			// the create branch.
			if (StrUtil.hasBlank(studentNo, processInstanceId, approvalStatus, typeId)) {
				return R.fail("\u5b66\u53f7,\u6d41\u7a0b\u76f8\u5173id,\u5ba1\u6279\u72b6\u6001,\u5b66\u8d39\u51cf\u514d\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
			}
			// 获取学生信息
			StudentDTO stu = (StudentDTO) studentClient.getStudentByNo(studentNo).getData();
			// A student with no id is treated the same as no student, because the id is needed for
			// the amount calculation and the new row's owner.
			if (stu == null || Func.isEmpty(stu.getId())) {
				return R.fail("\u672a\u83b7\u53d6\u5230\u5b66\u751f\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5" + studentNo);
			}
			// The term's school year is only written on creation, but a missing term rejects
			// updates as well.
			SchoolCalendar schoolCalendar = (SchoolCalendar) schoolCalendarClient.getNowSchoolTerm().getData();
			if (schoolCalendar == null) {
				return R.fail("\u672a\u83b7\u53d6\u5230\u5f53\u524d\u5b66\u5e74");
			}
			// With MyBatis-Plus, getOne throws if more than one row matches, so the
			// processInstanceId is expected to identify at most one detail row; a match means an
			// update, none means a new application.
			TuitionDetail query = tuitionDetailService.getOne(Wrappers.<TuitionDetail>lambdaQuery()
				.eq(TuitionDetail::getProcessInstanceId, processInstanceId));
			if (query != null) {
				// 更新流程审批状态
				query.setApprovalStatus(approvalStatus);
				query.setApplyReason(json.getString("applyReason"));
				query.setTypeId(Long.valueOf(typeId));
				query.setUpdateUser(SecureUtil.getUserId());
				query.setUpdateTime(DateUtil.now());

				// 判断各个解析字段减免等级是否为空，不为空重新计算减免金额
				String batchApproveOpinion = "";
				// The three opinion keys are checked in order, and each later non-blank value
				// overwrites the earlier one, so glyshyj wins over yxfzrshyj, which wins over
				// fdyshyj. For example, fdyshyj="A", yxfzrshyj blank and glyshyj="C" give "C"; if
				// all are blank the opinion stays "".
				String fdyshyj = json.getString("fdyshyj");
				String yxfzrshyj = json.getString("yxfzrshyj");
				String xscshyj = json.getString("glyshyj");
				if (StrUtil.isNotBlank(fdyshyj)) {
					batchApproveOpinion = fdyshyj;
				}
				if (StrUtil.isNotBlank(yxfzrshyj)) {
					batchApproveOpinion = yxfzrshyj;
				}
				if (StrUtil.isNotBlank(xscshyj)) {
					batchApproveOpinion = xscshyj;
				}
				// Same precedence for the level: xscxfjmdj beats yxfzrxfjmdj, which beats
				// fdyxfjmdj, and an all-blank result leaves levelId empty so no level change
				// happens below.
				String levelId = "";
				String level_fdy = json.getString("fdyxfjmdj");
				String level_yxfzr = json.getString("yxfzrxfjmdj");
				String level_xsc = json.getString("xscxfjmdj");
				if (StrUtil.isNotBlank(level_fdy)) {
					levelId = level_fdy;
				}
				if (StrUtil.isNotBlank(level_yxfzr)) {
					levelId = level_yxfzr;
				}
				if (StrUtil.isNotBlank(level_xsc)) {
					levelId = level_xsc;
				}
				// 如果申请被退回，改变其批次审批状态为99
				if ("99".equals(approvalStatus)) {
					// A returned application writes the chosen opinion too, which may be "" and
					// then overwrites any earlier opinion.
					query.setBatchApproveStatus("99");
					query.setBatchApproveOpinion(batchApproveOpinion);
				}
				// 如果是等待辅导员审批状态，计算减免等级
				if ("1".equals(approvalStatus)) {
					// Level and amount are only replaced when some level key was non-blank; a
					// non-numeric value makes Long.valueOf throw, which the outer catch turns into
					// the generic failure.
					if (StrUtil.isNotBlank(levelId)) {
						query.setLevelId(Long.valueOf(levelId));
						query.setAmount(tuitionDetailService.getAmount(Long.valueOf(levelId), stu.getId()));
					}
				}
				// 如果是等待学院管理员审批状态，计算减免等级
				if ("2".equals(approvalStatus)) {
					if (StrUtil.isNotBlank(levelId)) {
						query.setAmount(tuitionDetailService.getAmount(Long.valueOf(levelId), stu.getId()));
						query.setLevelId(Long.valueOf(levelId));
					}
					// Unlike status 1, status 2 also copies batchApproveStatus from the body as
					// given, even when that key is absent and the value is null.
					query.setBatchApproveStatus(batchApproveStatus);
					query.setBatchApproveOpinion(batchApproveOpinion);
				}
				// A false result from updateById is turned into an exception rather than a failure
				// response.
				boolean isSuccess = tuitionDetailService.updateById(query);
				if (!isSuccess) {
					throw new ServiceException("\u66f4\u65b0\u5931\u8d25");
				}
			} else {
				// 新增学费减免
				TuitionDetail tuitionDetail = new TuitionDetail();
				// The batch id arrives as a String and is looked up directly; the batch supplies
				// the school term of the new row.
				SupportBatch supportBatch = supportBatchService.getById(batchId);
				TuitionType tuitionType = tuitionTypeService.getById(Long.valueOf(typeId));
				// A type id with no stored type rejects the creation, because the row's initial
				// level comes from that type.
				if (tuitionType == null || tuitionType.getId() == null) {
					throw new ServiceException("\u5b66\u8d39\u51cf\u514d\u7c7b\u578b\u4e0d\u6b63\u786e\uff01");
				}
				tuitionDetail.setStudentId(stu.getId());
				tuitionDetail.setSchoolYear(schoolCalendar.getSchoolYear());
				tuitionDetail.setSchoolTerm(supportBatch.getSchoolTerm());
				tuitionDetail.setApplyReason(json.getString("applyReason"));
				tuitionDetail.setTypeId(Long.valueOf(typeId));
				// New rows take the type's default level and have no amount set; an amount is only
				// computed later in the status 1 and 2 update branches.
				tuitionDetail.setLevelId(tuitionType.getTuitionLevelId());
				tuitionDetail.setProcessInstanceId(processInstanceId);
				tuitionDetail.setApprovalStatus(approvalStatus);
				tuitionDetail.setBatchApproveStatus(batchApproveStatus);
				tuitionDetail.setBatchId(Long.valueOf(batchId));
				// The creator is recorded as the student's id, not the caller's user id used on
				// updates, and the tenant is copied from the student.
				tuitionDetail.setCreateUser(stu.getId());
				tuitionDetail.setCreateTime(DateUtil.now());
				tuitionDetail.setTenantId(stu.getTenantId());
				tuitionDetail.setIsDeleted(0);
				boolean isSuccess = tuitionDetailService.save(tuitionDetail);
				if (!isSuccess) {
					throw new ServiceException("\u4fdd\u5b58\u5931\u8d25");
				}
			}
			// Both branches reach here only after a successful save or update.
			return R.success("\u64cd\u4f5c\u6210\u529f");
		} catch (Exception e) {
			throw new ServiceException("\u7cfb\u7edf\u5f02\u5e38");
		}
	}
}
