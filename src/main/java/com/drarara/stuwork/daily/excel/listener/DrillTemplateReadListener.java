/*
 * Validates rows of a military-training application spreadsheet and passes them to
 * IDrillApplyService.importExcel through saveDataBase. The constructor fills three lookups once:
 * the tenant's student numbers, the school_year dictionary and every stored DrillApply.
 * verifyHandler checks each row against these snapshots, so records saved after construction are
 * not seen by later duplicate checks.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.excel.template.DrillImportTemplate;
import com.drarara.stuwork.daily.service.IDrillApplyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 *
 * @ClassName: 军训导入
 */
public class DrillTemplateReadListener extends ExcelTemplateReadListenerV1<DrillImportTemplate> {

	private IDrillApplyService drillApplyService;

	/**
	 * Maps student number to student id, limited to the user's tenant.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	private Map<String, String> schoolYearMap = new HashMap<>();

	/**
	 * Holds one "studentId_schoolYear" string per stored application, used as the
	 * duplicate-application key.
	 */
	private List<String> studentIdAndSchoolYear = new ArrayList<>();



	public DrillTemplateReadListener(BladeUser user, IDrillApplyService drillApplyService) {
		super(user);
		this.drillApplyService = drillApplyService;
		// Must follow the service assignment, since afterInit calls drillApplyService.list().
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "stuwork:drillApply" + user.getUserId();
	}

	public void afterInit() {
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		schoolYearMap = DictCache.getValueKeyMap("school_year");
		List<DrillApply> list = drillApplyService.list();
		if (list != null && !list.isEmpty()) {
			studentIdAndSchoolYear = list.stream().map(m -> m.getStudentId() + "_" + m.getSchoolYear()).collect(Collectors.toList());
		}
	}

	public void importEnd() {

	}

	public boolean saveDataBase(List<DrillImportTemplate> successList, BladeUser user) {
		return drillApplyService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(DrillImportTemplate entity) {
		// Every check runs instead of returning at the first failure. One row can therefore
		// receive several setErrorMessage calls and still return false.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAppliedType())) {
			setErrorMessage(entity, "[申请类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[申请学年]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAppliedReason())) {
			setErrorMessage(entity, "[申请理由]不能为空;");
			isSuccess = false;
		} else if (entity.getAppliedReason().length() > 500) {
			setErrorMessage(entity, "[申请理由]" + entity.getAppliedReason() + "最多输入500字");
			isSuccess = false;
		}
		// Runs even when the year is blank, so a blank year that is absent from the dictionary
		// gets both this message and the empty-field message.
		if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[申请学年]格式错误;");
			isSuccess = false;
		}
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			// The spreadsheet year is translated through schoolYearMap before the key is built.
			// For example, student id 15 and a year mapped to "2023" give "15_2023", and if that
			// pair is already stored the row is refused. The entity's own schoolYear text is left
			// unchanged.
			if (studentIdAndSchoolYear.contains(studentId + "_" + schoolYearMap.get(entity.getSchoolYear()))) {
				setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "已存在申请记录,不可重复申请!");
				isSuccess = false;
			} else {
				entity.setStudentId(studentId);
			}
		} else {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		}
		return isSuccess;
	}
}
