/*
 * Handles a workflow callback that creates or updates one EnlistCompen record, keyed by the
 * process instance id (flowId) in the raw JSON body. It parses the JSON and checks the required
 * fields. It then resolves the student by number through IStudentClient and finds that student's
 * EnlistStudent row whose approve status is null. Next it loads any existing compen record for the
 * same flowId, overlays the incoming values and saves. After a successful save it copies changed
 * bank details back onto the EnlistStudent row. Any exception along the way is logged and rethrown
 * as a ServiceException.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.service.IEnlistCompenService;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/enlistcompen")
@Api(value = "入伍补偿/代偿流程接口", tags = "入伍补偿/代偿流程接口")
public class ApiFlowEnlistCompenController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowEnlistCompenController.class);
	private IStudentClient studentClient;
	private IEnlistCompenService enlistCompenService;
	private IEnlistStudentService enlistStudentService;

	@ApiLog("入伍补偿代偿申请")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "入伍补偿代偿申请",notes = "")
	public R saveOrUpdate(@RequestBody String params,String approvalStatus){
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");
			String ffid = json.getString("ffid");
			String fid = json.getString("fid");
			String taskId = json.getString("taskId");
			String studentNo = json.getString("studentNo");
			String compenWay = json.getString("compenWay");
			String payableTuition = json.getString("payableTuition");
			String paidInTuition = json.getString("paidInTuition");
			String loanType = json.getString("loanType");
			String loanAmount = json.getString("loanAmount");
			String loanInterest =  json.getString("loanInterest");
			String loanBankName =  json.getString("loanBankName");
			String repaymentAccountNo =  json.getString("repaymentAccountNo");
			String repaymentAccountName =  json.getString("repaymentAccountName");
			String repaymentBankAddress =  json.getString("repaymentBankAddress");
			String bankNo =  json.getString("bankNo");
			String bankName =  json.getString("bankName");
			String bankUserName =  json.getString("bankUserName");
			String bankAddress =  json.getString("bankAddress");
			String tuitionCompenAmount =  json.getString("tuitionCompenAmount");
			JSONArray fileArr = json.getJSONArray("attachment");
			String phone = json.getString("phone");
			// hasBlank treats null, empty and whitespace-only values as missing. Every other
			// field, such as taskId or compenWay, is optional.
			if (StrUtil.hasBlank(flowId,approvalStatus,ffid,fid,studentNo)) {
				return R.fail("流程id,审批状态,ffid,fid,学号不能为空");
			}
			R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
			if (stuR == null || stuR.getData() == null || Func.isEmpty(stuR.getData().getId())) {
				return R.fail("学生信息获取失败");
			}
			StudentDTO studentDTO = stuR.getData();
			// Matches the student's enlist row whose approve status is still null. MyBatis-Plus
			// getOne(wrapper) throws when more than one row matches, and that exception ends up as
			// the generic ServiceException below.
			EnlistStudent enlistStudent = enlistStudentService.getOne(Wrappers.<EnlistStudent>lambdaQuery()
				.eq(EnlistStudent::getStudentId, studentDTO.getId())
				.isNull(EnlistStudent::getApproveStatus));
			if(enlistStudent == null){
				return R.fail("该生未入伍");
			}
			EnlistCompen entity = new EnlistCompen();
			// Repeated callbacks for the same process find this row and update it instead of
			// inserting a second record.
			EnlistCompen query = enlistCompenService.getOne(Wrappers.<EnlistCompen>lambdaQuery().eq(EnlistCompen::getFlowId, flowId));
			if (Func.isNotEmpty(query) && Func.isNotEmpty(query.getId())) {
				// Starting from a copy keeps the id and any fields not set below. String fields
				// are overwritten even when the JSON omits them. Amount fields are only set when a
				// non-blank value arrives, so they keep their stored values.
				entity = BeanUtil.copyProperties(query, EnlistCompen.class);
			}
			//基本信息
			entity.setFfid(ffid);
			entity.setFid(fid);
			entity.setTaskId(taskId);
			entity.setFlowId(flowId);
			entity.setApproveStatus(approvalStatus);
			entity.setEnlistStudentId(enlistStudent.getId());
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			// With no current term cached, schoolYear and schoolTerm keep their copied values, or
			// stay unset for a new record.
			if(schoolCalendar != null){
				entity.setSchoolYear(schoolCalendar.getSchoolYear());
				entity.setSchoolTerm(schoolCalendar.getSchoolTerm());
			}
			entity.setPhone(phone);
			//补偿代偿信息
			entity.setCompenWay(compenWay);
			entity.setLoanType(loanType);
			if(StrUtil.isNotBlank(payableTuition)){
				// A non-numeric amount makes new BigDecimal throw NumberFormatException, which is
				// caught below and reported as a system error.
				entity.setPayableTuition(new BigDecimal(payableTuition));
			}
			if(StrUtil.isNotBlank(paidInTuition)){
				entity.setPaidInTuition(new BigDecimal(paidInTuition));
			}
			if(StrUtil.isNotBlank(loanAmount)){
				entity.setLoanAmount(new BigDecimal(loanAmount));
			}
			if(StrUtil.isNotBlank(loanInterest)){
				entity.setLoanInterest(new BigDecimal(loanInterest));
			}
			entity.setLoanBankName(loanBankName);
			entity.setRepaymentAccountName(repaymentAccountName);
			entity.setRepaymentAccountNo(repaymentAccountNo);
			entity.setRepaymentBankAddress(repaymentBankAddress);
			entity.setBankNo(bankNo);
			entity.setBankName(bankName);
			entity.setBankAddress(bankAddress);
			entity.setBankUserName(bankUserName);
			if(StrUtil.isNotBlank(tuitionCompenAmount)){
				entity.setTuitionCompenAmount(new BigDecimal(tuitionCompenAmount));
			}
			// Joins the attachment urls with commas. For urls a and b the builder holds ",a,b",
			// and substring(1) stores "a,b".
			if(fileArr != null && fileArr.size() > 0){
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fileArr.size(); i++) {
					JSONObject object = fileArr.getJSONObject(i);
					String url = object.getString("url");
					sb.append("," + url);
				}
				entity.setAttachment(sb.toString().substring(1));
			}

			// Chooses which audit fields to fill. An existing flowId record gets update time and
			// user, and a new one gets creation fields, a not-deleted flag and a fixed tenant id.
			if (query != null) {
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(AuthUtil.getUserId());
			} else {
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(AuthUtil.getUserId());
				entity.setIsDeleted(0);
				entity.setTenantId("000000");
			}
			boolean isSuccess = enlistCompenService.saveOrUpdate(entity);
			if(isSuccess){
				// Bank details are synced only after a successful save, and only if some non-blank
				// incoming value differs from the stored one. All four fields are then copied, so
				// if bankNo changes while bankName arrives blank, the stored bankName is replaced
				// by that blank value.
				if((StrUtil.isNotBlank(bankNo) && !bankNo.equals(enlistStudent.getBankNo()))
					||(StringUtil.isNotBlank(bankName) && !bankName.equals(enlistStudent.getBankName()))
					||(StrUtil.isNotBlank(bankUserName) && !bankUserName.equals(enlistStudent.getBankUserName()))
					||(StrUtil.isNotBlank(bankAddress) && !bankAddress.equals(enlistStudent.getBankAddress()))){
					enlistStudent.setBankNo(bankNo);
					enlistStudent.setBankName(bankName);
					enlistStudent.setBankUserName(bankUserName);
					enlistStudent.setBankAddress(bankAddress);
					enlistStudentService.updateById(enlistStudent);
				}
			}
			return R.status(isSuccess);
		} catch (Exception e) {
			// Only the exception message is logged, at info level. The caller receives a generic
			// message instead of the cause.
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}
}
