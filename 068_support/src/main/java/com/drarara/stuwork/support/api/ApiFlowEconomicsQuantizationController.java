/*
 * Receives the approval-workflow callback for a student's family economic quantization form and
 * mirrors its state into an EconomicsQuantization row keyed by process instance id. The endpoint
 * parses the raw JSON body, checks that the student exists and that a current school term is
 * available, then either updates the row tied to that process instance or inserts a new one. On
 * update, a final review opinion and poverty level are picked from several reviewer fields and
 * applied according to the approval status.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.service.ISupportBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生经济情况量化 流程接口
 */
@RestController
@RequestMapping("/v1/event/stuwork/support/flow/quantization")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "家庭经济情况量化表申请流程接口", tags = "家庭经济情况量化表申请流程接口")
public class ApiFlowEconomicsQuantizationController {
	private static final Logger log = LoggerFactory.getLogger(ApiFlowEconomicsQuantizationController.class);
	private IStudentClient studentClient;
	private IEconomicsQuantizationService economicsQuantizationService;
	private ISchoolCalendarClient schoolCalendarClient;
	private ISupportBatchService supportBatchService;
	/**
	 *
	 * 描述：贫困生流程回调接口
	 *
	 */
	@ApiLog("贫困生流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "贫困生流程回调接口", notes = "")
	public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		// The body is taken as a raw string so it can be stored verbatim as instance JSON later;
		// it is parsed here only to read single fields.
		JSONObject json = JSONObject.parseObject(params);
		String processInstanceId = json.getString("processInstanceId");//流程实例id
		String studentNo = json.getString("studentNo");//学号
		String batchId = json.getString("batchId");//批次id
		String batchApproveStatus = json.getString("batchApproveStatus");
		//自荐或民评
		int zpzf = 0;
		int mzpyzf = 0;
		String zpzfOfString = json.getString("zpzf");
		String mzpyzfOfString = json.getString("mzpyzf");
		// Scores stay 0 when their keys are missing or blank, so a callback without scores writes
		// 0.
		if (StrUtil.isNotBlank(zpzfOfString)) {
			zpzf = json.getInteger("zpzf");
		}
		if (StrUtil.isNotBlank(mzpyzfOfString)) {
			mzpyzf = json.getInteger("mzpyzf");
		}
		// A blank value in any of these three fields ends the call before any remote lookup.
		if (StrUtil.hasBlank(studentNo, processInstanceId, approvalStatus)) {
			return R.fail("学号,流程相关id,审批状态不能为空");
		}
		//查询学生是否存在
		StudentDTO data = studentClient.getStudentByNo(studentNo).getData();
		// An unknown student number, or a student without an id, skips all writes and falls
		// through to the failure at the end.
		if (data != null && !Func.isEmpty(data.getId())){
			SchoolCalendar schoolCalendarDTO = schoolCalendarClient.getNowSchoolTerm().getData();
			if (schoolCalendarDTO == null) {
				return R.fail("未获取到当前学年");
			}
			// Each process instance is expected to map to at most one row, since MyBatis-Plus
			// getOne with a wrapper throws when several match.
			EconomicsQuantization query = economicsQuantizationService.getOne(Wrappers.<EconomicsQuantization> lambdaQuery().eq(EconomicsQuantization::getProcessInstanceId, processInstanceId));
			if (query != null){
				query.setApprovalStatus(approvalStatus);
				query.setBatchApproveStatus(batchApproveStatus);
				query.setPovertyLevel(json.getString("povertyLevel"));
				query.setUpdateUser(data.getId());
				query.setUpdateTime(DateUtil.now());
				query.setSelfScore(zpzf);
				query.setDemocraticScore(mzpyzf);
				query.setInstanceJson(params);
				//审核意见
				String  batchApproveOpinion = "";
				String fdyshyjcs = json.getString("fdyshyjcs");//辅导员审核意见重审
				String yxshyjcs = json.getString("yxshyjcs");//院系审核意见重审
				String xscshyjcs = json.getString("xscshyjcs");//学生处审核意见重审
				String fdyshyj = json.getString("fdyshyj");//辅导员审核意见
				String yxshyj = json.getString("yxshyj");//院系审核意见
				String xscshyj = json.getString("xscshyj");//学生处审核意见
				// Later checks override earlier ones, so the last non-blank field in this order
				// wins: the three re-review opinions, then the three first-review opinions.
				// Example: with yxshyjcs and fdyshyj both set, fdyshyj is kept; with none set, the
				// opinion is the empty string.
				if(StringUtils.isNotBlank(fdyshyjcs)){
					batchApproveOpinion = fdyshyjcs;
				}
				if(StringUtils.isNotBlank(yxshyjcs)){
					batchApproveOpinion = yxshyjcs;
				}
				if(StringUtils.isNotBlank(xscshyjcs)){
					batchApproveOpinion = xscshyjcs;
				}
				if(StringUtils.isNotBlank(fdyshyj)){
					batchApproveOpinion = fdyshyj;
				}
				if(StringUtils.isNotBlank(yxshyj)){
					batchApproveOpinion = yxshyj;
				}
				if(StringUtils.isNotBlank(xscshyj)){
					batchApproveOpinion = xscshyj;
				}
				String povertyLevel = "";//贫困等级
				String povertyLevel_fdy = json.getString("povertyLevel_fdy");
				String povertyLevel_xy = json.getString("povertyLevel_xy");
				String povertyLevel_xsc = json.getString("povertyLevel_xsc");
				// The same last-wins rule applies: povertyLevel_xsc beats povertyLevel_xy, which
				// beats povertyLevel_fdy, so fdy "2" and xsc "1" give "1".
				if(StringUtils.isNotBlank(povertyLevel_fdy)){
					povertyLevel = povertyLevel_fdy;
				}
				if(StringUtils.isNotBlank(povertyLevel_xy)){
					povertyLevel = povertyLevel_xy;
				}
				if(StringUtils.isNotBlank(povertyLevel_xsc)){
					povertyLevel = povertyLevel_xsc;
				}
				// Status 99 forces batch status 99, records the chosen opinion and clears the
				// level that was set from the povertyLevel key.
				if("99".equals(approvalStatus)){
					query.setBatchApproveStatus("99");
					query.setBatchApproveOpinion(batchApproveOpinion);
					query.setPovertyLevel("");
				}
				// Status 1 replaces the povertyLevel value only when a reviewer level was found.
				if("1".equals(approvalStatus) && StringUtils.isNotBlank(povertyLevel)){
					query.setPovertyLevel(povertyLevel);
				}
				boolean isSuccess = true;
				//重新认定
				if("2".equals(query.getApprovalStatus())){
					query.setBatchApproveStatus(batchApproveStatus);
					query.setPovertyLevel(povertyLevel);
					query.setBatchApproveOpinion(batchApproveOpinion);
				}
				if(isSuccess){
					isSuccess = economicsQuantizationService.updateById(query);
				}
				return R.status(isSuccess);
			}else {
				EconomicsQuantization economicsQuantization = new EconomicsQuantization();
				economicsQuantization.setSelfScore(zpzf);
				economicsQuantization.setDemocraticScore(mzpyzf);
				economicsQuantization.setInstanceJson(params);
				// batchId must be numeric and name an existing batch: a missing batch makes
				// getSchoolTerm throw, and a null or non-numeric id makes Long.valueOf throw.
				SupportBatch supportBatch =supportBatchService.getById(batchId);
				economicsQuantization.setStudentId(data.getId());
				// The school year comes from the current calendar while the term comes from the
				// batch.
				economicsQuantization.setSchoolYear(schoolCalendarDTO.getSchoolYear());
				economicsQuantization.setSchoolTerm(supportBatch.getSchoolTerm());
				economicsQuantization.setProcessInstanceId(processInstanceId);
				economicsQuantization.setApprovalStatus(approvalStatus);
				economicsQuantization.setBatchApproveStatus(batchApproveStatus);
				economicsQuantization.setBatchId(Long.valueOf(batchId));
				economicsQuantization.setCreateUser(data.getId());
				economicsQuantization.setCreateTime(DateUtil.now());
				economicsQuantization.setTenantId(data.getTenantId());
				economicsQuantization.setIsDeleted(0);
				boolean isSuccess = economicsQuantizationService.save(economicsQuantization);
				return R.status(isSuccess);
			}
		}
		return R.fail("未获取到学生信息，请检查" + studentNo);
	}
}
