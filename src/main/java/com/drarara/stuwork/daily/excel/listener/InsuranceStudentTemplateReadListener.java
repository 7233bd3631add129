/*
 * Validates each row of an insured-student import and passes the list it is given to the
 * insured-student service. The constructor stores the services and then calls afterInit, which
 * loads the bank-name, pay-status and year dictionaries and the tenant's student-number map.
 * verifyHandler runs blank checks on eight columns and converts bank, pay status and year from the
 * cell text to dictionary values. It then resolves the student, insurance type and batch, writing
 * their ids onto the row for saving. A row fails if that student is already insured under the same
 * insurance name and year.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 保险参保学生信息导入读取监听器
 *
 */
public class InsuranceStudentTemplateReadListener extends ExcelTemplateReadListenerV1<InsuranceStudentImportTemplate> {

	/**
	 * 保险参保学生信息服务管理
	 */
	private IInsuranceStudentService insuranceStudentService;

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
	 * 银行名称字典值
	 */
	private Map<String, String> bankNameMap = new HashMap<>();

	/**
	 * 年份字典值
	 */
	private Map<String, String> yearMap = new HashMap<>();

	/**
	 * 所有学号与学生Id的映射
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	/**
	 * Callers pass the batch service before the type service here, the reverse of the claim
	 * listener's parameter order. afterInit must come after super(user) because it reads the
	 * user's tenant.
	 */
	public InsuranceStudentTemplateReadListener(BladeUser user, IInsuranceStudentService insuranceStudentService, IInsuranceBatchService insuranceBatchService, IInsuranceTypeService insuranceTypeService) {
		super(user);
		this.insuranceStudentService = insuranceStudentService;
		this.insuranceTypeService = insuranceTypeService;
		this.insuranceBatchService = insuranceBatchService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Builds the same prefix string as the claim and pay listeners, built only from the user
		// id.
		return "stuwork:insurancestudent:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// Bank names come from DictBizCache, while pay status and year come from DictCache. All
		// four maps are kept for the whole import.
		bankNameMap = DictBizCache.getValueKeyMap("bank_name");
		payStatusMap = DictCache.getValueKeyMap("pay_status");
		yearMap = DictCache.getValueKeyMap("year");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<InsuranceStudentImportTemplate> successList, BladeUser user) {
		return insuranceStudentService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(InsuranceStudentImportTemplate entity) {
		// Each check runs regardless of earlier failures, so one row can carry several messages.
		// The single flag only records whether any check failed.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[\u59d3\u540d]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getInsuranceName())) {
			setErrorMessage(entity, "[\u9669\u79cd\u540d\u79f0]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getInsuranceYear())) {
			setErrorMessage(entity, "[\u53c2\u4fdd\u5e74\u5ea6]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getDepositBank())) {
			setErrorMessage(entity, "[\u5f00\u6237\u94f6\u884c]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}


		if (StrUtil.isBlank(entity.getBankCardNo())) {
			setErrorMessage(entity, "[\u94f6\u884c\u5361\u53f7]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getPayStatus())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u72b6\u6001]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getPayTime())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u65f6\u95f4]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		// The typed bank text must be a key in the bank map and is replaced by its value. For
		// example, with an entry A→1, a cell reading A becomes 1. Unknown text stays as typed and
		// fails the row.
		if (!bankNameMap.containsKey(entity.getDepositBank())) {
			setErrorMessage(entity, "[\u5f00\u6237\u94f6\u884c]\u683c\u5f0f\u9519\u8bef;");
			isSuccess = false;
		} else {
			entity.setDepositBank(bankNameMap.get(entity.getDepositBank()));
		}

		if (!payStatusMap.containsKey(entity.getPayStatus())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u72b6\u6001]\u683c\u5f0f\u9519\u8bef;");
			isSuccess = false;
		} else {
			entity.setPayStatus(payStatusMap.get(entity.getPayStatus()));
		}


		// The year is converted before the student block. Because of this, the duplicate query and
		// the batch probe below both use the converted year rather than the typed one.
		if (!yearMap.containsKey(entity.getInsuranceYear())) {
			setErrorMessage(entity, "[\u53c2\u4fdd\u5e74\u5ea6]\u683c\u5f0f\u9519\u8bef;");
			isSuccess = false;
		} else {
			entity.setInsuranceYear(yearMap.get(entity.getInsuranceYear()));
		}


		// Only a student number present in the tenant map reaches the database lookups. A blank
		// number normally falls through to the not-found message as well.
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			InsuranceStudentVO insuranceStudent = new InsuranceStudentVO();
			insuranceStudent.setStudentId(studentId);
			insuranceStudent.setInsuranceName(entity.getInsuranceName());
			insuranceStudent.setInsuranceYear(entity.getInsuranceYear());

			InsuranceType insuranceType = new InsuranceType();
			insuranceType.setInsuranceName(entity.getInsuranceName());

			InsuranceBatch insuranceBatch = new InsuranceBatch();
			insuranceBatch.setInsuranceYear(entity.getInsuranceYear());

			List<InsuranceStudentVO> insuranceStudentVOList = insuranceStudentService.selectInsuranceStudentList(insuranceStudent);

			// A found type id goes onto both the row and the batch probe, tying the batch to that
			// type and year. If no type is found, the batch probe matches on year alone.
			InsuranceType one = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
			if (one != null) {
				entity.setInsuranceTypeId(String.valueOf(one.getId()));
				insuranceBatch.setInsuranceTypeId(one.getId());
			} else {
				setErrorMessage(entity, "[\u9669\u79cd]\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u9669\u79cd\u53ca\u5e74\u5ea6\u4fe1\u606f!");
				isSuccess = false;
			}

			// The batch id is written only when a batch matches the probe. Otherwise the row
			// fails, with a message separate from the type message.
			InsuranceBatch one1 = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
			if (one1 != null) {
				entity.setBatchId(String.valueOf(one1.getId()));
			} else {
				setErrorMessage(entity, "[\u6279\u6b21]\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u6279\u6b21\u4fe1\u606f!");
				isSuccess = false;
			}

			// The student id is set only when the student has no existing insured record for this
			// insurance name and year. The type and batch ids above stay on the row even when it
			// fails.
			if (insuranceStudentVOList.size() != 0) {
				setErrorMessage(entity, "[\u5b66\u53f7]" + entity.getStudentNo() + "\u5df2\u5b58\u5728\u5b66\u751f\u53c2\u4fdd\u4fe1\u606f\uff0c\u8bf7\u68c0\u67e5!");
				isSuccess = false;
			} else {
				entity.setStudentId(String.valueOf(studentId));
			}
		} else {
			setErrorMessage(entity, "[\u5b66\u53f7]" + entity.getStudentNo() + "\u4e0d\u5b58\u5728\u8be5\u5b66\u751f\u4fe1\u606f,\u8bf7\u68c0\u67e5\u8be5\u5b66\u751f\u4fe1\u606f!");
			isSuccess = false;
		}
		return isSuccess;

	}
}
