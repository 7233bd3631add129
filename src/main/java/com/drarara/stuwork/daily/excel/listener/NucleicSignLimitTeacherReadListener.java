/*
 * Validates spreadsheet rows of teacher work numbers before they are added to a sign code's limit
 * list, then stores the accepted rows. The constructor loads the tenant's teachers keyed by work
 * number and the IDs already limited for this code. Each row is checked against both, and the rows
 * that pass go to the limit service together with the same map and code ID.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitTeacherTemplate;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

public class NucleicSignLimitTeacherReadListener extends ExcelTemplateReadListenerV1<NucleicSignLimitTeacherTemplate> {
	private INucleicCodeLimitService nucleicCodeLimitService;
	private ITeacherClient teacherClient;
	private Map<String,TeacherCache> noTeacherMap;
	private List<Long> limitedPersonIds;
	private Long singCodeId;

	public NucleicSignLimitTeacherReadListener(BladeUser user,INucleicCodeLimitService nucleicCodeLimitService, ITeacherClient teacherClient, String signCodeId) {
		super(user);
		this.nucleicCodeLimitService=nucleicCodeLimitService;
		this.teacherClient=teacherClient;
		// Long.valueOf throws NumberFormatException when signCodeId is not numeric.
		this.singCodeId= Long.valueOf(signCodeId);
		// Runs last because afterInit uses the client, the service and the code ID assigned above.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The user ID is appended directly, so each user gets its own key space.
		return "stuwork:nucleicSignLimitTeacher" + user.getUserId();
	}

	@Override
	public void afterInit(){
		noTeacherMap=(Map<String,TeacherCache>) teacherClient.getTeacherMapNoToTeacher(user.getTenantId()).getData();
		// person type "2": teacher
		limitedPersonIds=nucleicCodeLimitService.limitedPersonIdsByCodeIdAndPersonType(singCodeId, "2");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<NucleicSignLimitTeacherTemplate> successList, BladeUser user) {
		return nucleicCodeLimitService.importTchExcel(successList,user,noTeacherMap,singCodeId);
	}

	@Override
	public boolean verifyHandler(NucleicSignLimitTeacherTemplate excelVO) {
		// There is no early return, so one row can fail several checks, and a blank number still
		// reaches both lookups.
		boolean isSuccess = true;
		if (StrUtil.isBlank(excelVO.getTeacherNo())) {
			this.setErrorMessage(excelVO, "[工号]不能为空;");
			isSuccess = false;
		}
		if(noTeacherMap.get(excelVO.getTeacherNo())==null){
			this.setErrorMessage(excelVO, "[工号]" + excelVO.getTeacherNo() + "的老师未找到;");
			isSuccess = false;
		}
		Teacher teacher= (Teacher) teacherClient.getTeacherByNo(excelVO.getTeacherNo()).getData();
		if(teacher!=null){
			String valid=nucleicCodeLimitService.limitedValid(singCodeId,teacher.getId(),limitedPersonIds, "2");
			// A non-null result means the teacher is already limited for this code.
			if(valid!=null){
				this.setErrorMessage(excelVO, "[工号]" + excelVO.getTeacherNo() + "的老师已经存在在限制中;");
				isSuccess = false;
			}
		}

		return isSuccess;
	}
}
