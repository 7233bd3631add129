/*
 * Validates each row read from a duty-scheduling Excel import and passes the rows that pass to the
 * scheduling service to be saved. The constructor loads the schedule-type dictionary map through
 * afterInit. verifyHandler checks each row against the service's teacher and area lookups and
 * writes the resolved IDs back onto the row. saveDataBase hands the successful list to
 * importExcel.
 */
package com.drarara.stuwork.duty.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.duty.excel.template.DutySchedulingImportTemplate;
import com.drarara.stuwork.duty.service.IDutySchedulingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class DutySchedulingTemplateReadListener extends ExcelTemplateReadListenerV1<DutySchedulingImportTemplate> {

	private IDutySchedulingService schedulingService;

	private Map<String,String> dutyDataScheduleTypeMap = new HashMap<>();

    public DutySchedulingTemplateReadListener(BladeUser user,IDutySchedulingService schedulingService) {
		super(user);
		this.schedulingService = schedulingService;
		// Called here so the dictionary map is loaded before any row is verified.
		afterInit();
    }

	@Override
	public String getRedisKeyPrefix() {
		// The prefix includes the user ID, so imports by different users get different keys.
		return "stuwork:dutyscheduling:"+ user.getUserId();
	}

	@Override
	public void afterInit() {
		// Replaces the initial empty map and is used to translate the schedule-type text from the
		// sheet.
		dutyDataScheduleTypeMap = DictCache.getValueKeyMap("duty_data_schedule_type");
	}

    @Override
    public void importEnd() {

    }

	@Override
	public boolean saveDataBase(List<DutySchedulingImportTemplate> successList,BladeUser user) {
		return schedulingService.importExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(DutySchedulingImportTemplate entity) {
		boolean isSuccess = true;

		// Both lookups run before the blank checks, so they also run with blank values.
		List<TeacherVO> schedulingPersonInfo = schedulingService.getSchedulingPersonInfo(entity.getTeacherNo());
		Areas areaInfo = schedulingService.getAreaInfo(entity.getAreaName());
		if (StrUtil.isBlank(entity.getTeacherNo())) {
			setErrorMessage(entity,"[工号]不能为空;");
			isSuccess = false;
		} else if (schedulingPersonInfo.size() == 0){
			setErrorMessage(entity,"[值班人工号]不正确，请确认值班人工号;");
			isSuccess = false;
		}else {
			// When several teachers match, only the first result's ID is used.
			entity.setAssistantId(schedulingPersonInfo.get(0).getId());
		}

		if (StrUtil.isBlank(entity.getScheduleDate())) {
			setErrorMessage(entity,"[值班日期]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getScheduleType())) {
			setErrorMessage(entity,"[值班类型]不能为空;");
			isSuccess = false;
		}else {
			// Overwrites the sheet text with the mapped value; text that is absent from the map
			// yields null.
			entity.setScheduleType(dutyDataScheduleTypeMap.get(entity.getScheduleType()));
		}

		if (StrUtil.isBlank(entity.getAreaName())) {
			setErrorMessage(entity,"[值班区域]不能为空;");
			isSuccess = false;
		} else if (areaInfo == null){
			setErrorMessage(entity,"[值班区域]不正确，请确认值班区域;");
			isSuccess = false;
		}else {
			entity.setCampusId(areaInfo.getId());
		}

		// No check returns early, so a row collects every error message.
		return isSuccess;
	}

}
