/*
 * Validates each row of an insurance claim import against the tenant's student numbers and the
 * insurance type and batch tables, then passes the list it is given to the claim service for
 * saving. The constructor stores the services and runs afterInit, which needs the inherited user
 * to load the student-number map. verifyHandler uses that map and three queries to check each row.
 * It writes the resolved type, batch and student ids back onto the row so saveDataBase can persist
 * them.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimImportTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceClaimService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 保险理赔信息导入读取监听器
 */
public class InsuranceClaimTemplateReadListener extends ExcelTemplateReadListenerV1<InsuranceClaimImportTemplate> {

	/**
	 * 理赔信息服务管理
	 */
	private IInsuranceClaimService insuranceClaimService;

	/**
	 * 保险服务管理
	 */
	private IInsuranceTypeService insuranceTypeService;


	/**
	 * 批次服务管理
	 */
	private IInsuranceBatchService insuranceBatchService;

	/**
	 * 缴费状态字典值
	 */
	private Map<String, String> payStatusMap = new HashMap<>();

	/**
	 * 所有学号与学生Id的映射
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	/**
	 * super(user) must run first because afterInit reads user. By the time afterInit runs, the
	 * field initializers have set the maps to empty ones, and afterInit then replaces them.
	 */
	public InsuranceClaimTemplateReadListener(BladeUser user, IInsuranceClaimService insuranceClaimService
		,IInsuranceTypeService insuranceTypeService, IInsuranceBatchService insuranceBatchService) {
		super(user);
		this.insuranceClaimService = insuranceClaimService;
		this.insuranceBatchService = insuranceBatchService;
		this.insuranceTypeService = insuranceTypeService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Builds the same prefix string as the pay and student listeners in this package, keyed
		// only by the user id.
		return "stuwork:insurancestudent:" + user.getUserId();
	}


	@Override
	public void afterInit() {
		// Both maps are fetched once here and reused for every row. The student map is scoped to
		// the current user's tenant.
		payStatusMap = DictCache.getValueKeyMap("pay_status");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<InsuranceClaimImportTemplate> successList, BladeUser user) {
		return insuranceClaimService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(InsuranceClaimImportTemplate entity) {
		// Every check runs even after an earlier one fails, so one row can collect several
		// messages. The flag only records whether any check failed.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[\u59d3\u540d]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}




		// Only a number found in the tenant map reaches the database checks. A blank number
		// normally has no entry, so it also gets the not-found message.
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			// Probe for an existing claim with the same student, insurance name and insurance
			// year. The year is used exactly as typed, because this listener does no dictionary
			// conversion on it.
			InsuranceClaimVO insuranceClaimVO = new InsuranceClaimVO();
			insuranceClaimVO.setStudentId(studentId);
			insuranceClaimVO.setInsuranceName(entity.getInsuranceName());
			insuranceClaimVO.setInsuranceYear(entity.getInsuranceYear());

			InsuranceType insuranceType = new InsuranceType();
			insuranceType.setInsuranceName(entity.getInsuranceName());

			InsuranceBatch insuranceBatch = new InsuranceBatch();
			insuranceBatch.setInsuranceYear(entity.getInsuranceYear());

			List<InsuranceClaimVO> insuranceClaimVOList = insuranceClaimService.selectInsuranceClaimList(insuranceClaimVO);

			// The found type id is stored on the row and also set on the batch probe, so the batch
			// lookup matches both type and year. If no type matches, the batch probe carries only
			// the year.
			InsuranceType one = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
			if (one != null) {
				entity.setInsuranceTypeId(String.valueOf(one.getId()));
				insuranceBatch.setInsuranceTypeId(one.getId());
			} else {
				setErrorMessage(entity, "[\u9669\u79cd]\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u9669\u79cd\u4fe1\u606f!");
				isSuccess = false;
			}

			InsuranceBatch one1 = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
			if (one1 != null) {
				entity.setBatchId(String.valueOf(one1.getId()));
			} else {
				setErrorMessage(entity, "[\u6279\u6b21]\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u6279\u6b21\u4fe1\u606f!");
				isSuccess = false;
			}

			// The student id is written only when no claim exists yet. The type and batch ids
			// above are written even if the row fails elsewhere.
			if (insuranceClaimVOList.size() != 0) {
				setErrorMessage(entity, "[\u5b66\u53f7]" + entity.getStudentNo() + "\u5df2\u5b58\u5728\u5b66\u751f\u53c2\u4fdd\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5!");
				isSuccess = false;
			} else {
				entity.setStudentId(String.valueOf(studentId));
			}


		} else {
			setErrorMessage(entity, "[\u5b66\u53f7]" + entity.getStudentNo() +  "\u4e0d\u5b58\u5728\u8be5\u5b66\u751f\u4fe1\u606f,\u8bf7\u68c0\u67e5\u8be5\u5b66\u751f\u4fe1\u606f!");
			isSuccess = false;
		}


		return isSuccess;

	}
}
