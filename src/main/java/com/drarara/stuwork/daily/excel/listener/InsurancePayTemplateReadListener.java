/*
 * Validates each row of an insurance payment import and passes the list it is given to the payment
 * service. afterInit, called from the constructor after the services are stored, loads the
 * pay-status and year dictionaries and the tenant's student-number map. verifyHandler runs blank
 * checks first, then converts the pay status and year through those dictionaries. It then resolves
 * the student and insurance type and rejects students who already have a payment record for that
 * insurance and year.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsurancePayImportTemplate;
import com.drarara.stuwork.daily.service.IInsurancePayService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsurancePayVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 保险缴费信息导入读取监听器
 *
 */
public class InsurancePayTemplateReadListener extends ExcelTemplateReadListenerV1<InsurancePayImportTemplate> {

	/**
	 * 保险缴费学生信息服务管理
	 */
	private IInsurancePayService insurancePayService;

	/**
	 * 保险服务管理
	 */
	private IInsuranceTypeService insuranceTypeService;

	/**
	 * 缴费状态字典值
	 */
	private Map<String, String> payStatusMap = new HashMap<>();

	/**
	 * 年份字典值
	 */
	private Map<String, String> yearMap = new HashMap<>();


	/**
	 * 所有学号与学生Id的映射
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	/**
	 * The inherited user must be set by super(user) before afterInit reads its tenant. afterInit
	 * overwrites the empty maps from the field initializers.
	 */
	public InsurancePayTemplateReadListener(BladeUser user, IInsurancePayService insurancePayService, IInsuranceTypeService insuranceTypeService) {
		super(user);
		this.insurancePayService = insurancePayService;
		this.insuranceTypeService = insuranceTypeService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Builds the same prefix string as the claim and student listeners, so it depends only on
		// the user id.
		return "stuwork:insurancestudent:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// Loaded once per listener and reused for every row of the import.
		payStatusMap = DictCache.getValueKeyMap("pay_status");
		yearMap = DictCache.getValueKeyMap("year");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<InsurancePayImportTemplate> successList, BladeUser user) {
		return insurancePayService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(InsurancePayImportTemplate entity) {
		// Failures do not stop later checks, so a row can gather several messages before the flag
		// is returned.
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


		if (StrUtil.isBlank(entity.getPayStatus())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u72b6\u6001]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getPayTime())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u65f6\u95f4]\u4e0d\u80fd\u4e3a\u7a7a;");
			isSuccess = false;
		}


		// The cell text is looked up as a key and replaced by the mapped value. For example, with
		// an entry A→1, a cell reading A becomes 1. A text not in the map is left unchanged and
		// fails the row.
		if (!payStatusMap.containsKey(entity.getPayStatus())) {
			setErrorMessage(entity, "[\u7f34\u8d39\u72b6\u6001]\u683c\u5f0f\u9519\u8bef;");
			isSuccess = false;
		} else {
			entity.setPayStatus(payStatusMap.get(entity.getPayStatus()));
		}


		// The year is converted before the student block, so the duplicate query below uses the
		// stored year value. An unrecognised year is still passed to that query as typed.
		if (!yearMap.containsKey(entity.getInsuranceYear())) {
			setErrorMessage(entity, "[\u53c2\u4fdd\u5e74\u5ea6]\u683c\u5f0f\u9519\u8bef;");
			isSuccess = false;
		} else {
			entity.setInsuranceYear(yearMap.get(entity.getInsuranceYear()));
		}


		// Rows whose student number is not in the tenant map skip all database lookups and get the
		// not-found message instead.
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			InsurancePayVO insurancePay = new InsurancePayVO();
			insurancePay.setStudentId(studentId);
			insurancePay.setInsuranceName(entity.getInsuranceName());
			insurancePay.setInsuranceYear(entity.getInsuranceYear());

			InsuranceType insuranceType = new InsuranceType();
			insuranceType.setInsuranceName(entity.getInsuranceName());

			List<InsurancePayVO> insurancePayVOList = insurancePayService.selectInsurancePayList(insurancePay);
			// Unlike the claim and student listeners, this one resolves no batch, only the
			// insurance type id.
			InsuranceType one = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
			if (one != null) {
					entity.setInsuranceTypeId(String.valueOf(one.getId()));
			} else {
				setErrorMessage(entity, "[\u9669\u79cd]\u4fe1\u606f\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u9669\u79cd\u4fe1\u606f!");
				isSuccess = false;
			}

			// Any existing payment for the same student, insurance name and converted year rejects
			// the row. The student id is set only when none exists.
			if (insurancePayVOList.size() != 0) {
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
