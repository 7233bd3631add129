/*
 * Validates each row of a subsidy grant import sheet and passes rows to the grant detail service's
 * importExcel for saving. The constructor runs afterInit once to load the tenant's
 * student-number-to-id map and the grant mode and grant status dictionaries. verifyHandler then
 * checks every row against these maps, records error text on the row and fills in its student id
 * on a match.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.excel.template.SubsidyGrantDetailTemplate;
import com.drarara.stuwork.support.service.ISubsidyGrantDetailService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 助学金发放记录导入：校验学号、必填项、发放方式与发放状态字典、发放月份(yyyy-MM)与金额格式
 */
public class SubsidyGrantDetailTemplateReadListener extends ExcelTemplateReadListenerV1<SubsidyGrantDetailTemplate> {

	private final ISubsidyGrantDetailService subsidyGrantDetailService;

	/**
	 * Maps student number to student id for the user's tenant; it is filled by afterInit.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	private Map<String, String> grantModeMap = new HashMap<>();

	private Map<String, String> grantStatusMap = new HashMap<>();

	public SubsidyGrantDetailTemplateReadListener(ISubsidyGrantDetailService subsidyGrantDetailService, BladeUser user) {
		super(user);
		this.subsidyGrantDetailService = subsidyGrantDetailService;
		// Called last, after the service field is set, so the lookup maps are ready before any row
		// is checked.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Each user id gets its own key prefix, so imports by different users do not share a key.
		return "stuwork:support:subsidyGrantDetail:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// A grant mode or status cell passes only if it is a key of the map that getValueKeyMap
		// returns; mode uses the system dictionary and status uses the business one.
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		grantModeMap = DictCache.getValueKeyMap("grant_mode");
		grantStatusMap = DictBizCache.getValueKeyMap("grant_status");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<SubsidyGrantDetailTemplate> dataList, BladeUser user) {
		return subsidyGrantDetailService.importExcel(dataList, user);
	}

	@Override
	public boolean verifyHandler(SubsidyGrantDetailTemplate entity) {
		// Every check runs even after a failure, so one row can gather several messages.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else if (allStudentNoAndId.get(entity.getStudentNo()) == null) {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		} else {
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		}
		if (StrUtil.isBlank(entity.getItemName())) {
			setErrorMessage(entity, "[发放项目]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getGrantMode())) {
			setErrorMessage(entity, "[发放方式]不能为空;");
			isSuccess = false;
		} else if (!grantModeMap.containsKey(entity.getGrantMode())) {
			setErrorMessage(entity, "[发放方式]格式错误;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getGrantMonth())) {
			setErrorMessage(entity, "[发放月份]不能为空;");
			isSuccess = false;
		} else if (!entity.getGrantMonth().matches("\\d{4}-(0?[1-9]|1[0-2])")) {
			setErrorMessage(entity, "[发放月份]格式错误,应为yyyy-MM;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getGrantAmount()) || !NumberUtil.isNumber(entity.getGrantAmount())) {
			setErrorMessage(entity, "[应发金额]不能为空且须为数字;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getActualGrantAmount()) || !NumberUtil.isNumber(entity.getActualGrantAmount())) {
			setErrorMessage(entity, "[实发金额]不能为空且须为数字;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getGrantStatus())) {
			setErrorMessage(entity, "[发放状态]不能为空;");
			isSuccess = false;
		} else if (!grantStatusMap.containsKey(entity.getGrantStatus())) {
			setErrorMessage(entity, "[发放状态]格式错误;");
			isSuccess = false;
		}
		return isSuccess;
	}
}
