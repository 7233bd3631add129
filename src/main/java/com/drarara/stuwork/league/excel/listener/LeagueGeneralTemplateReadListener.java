/*
 * Validates rows of the league-organisation overview import by requiring a known class name and an
 * archive number, then sets the class id on passing rows; the inherited base class passes the
 * successful rows to the service's importExcel. The caller's class list is turned into a
 * name-to-id map once, during construction.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * @ClassName LeagueGeneralTemplateReadListener
 * @Description 团组织概况导入数据模板ReadListener
 */
public class LeagueGeneralTemplateReadListener extends ExcelTemplateReadListenerV1<LeagueGeneralTemplate> {

	private static final Logger log = LoggerFactory.getLogger(LeagueGeneralTemplateReadListener.class);

	private ILeagueOrganizationService leagueOrganizationService;
	private List<com.drarara.basedata.entity.Class> classList;
	private Map<String, Long> classNameMap;

	public LeagueGeneralTemplateReadListener(BladeUser user, ILeagueOrganizationService leagueOrganizationService, List<com.drarara.basedata.entity.Class> classList) {
		super(user);
		this.leagueOrganizationService = leagueOrganizationService;
		// Must be assigned before afterInit on the next line, which reads it to build
		// classNameMap.
		this.classList = classList;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:league:leagueGeneral:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		classNameMap = new HashMap<>();
		if (classList != null && !classList.isEmpty()) {
			// Classes sharing a name collapse into one entry holding the id of the last such class
			// in list order. A null or empty list leaves the map empty, so every row fails the
			// class check.
			classList.forEach(aClass -> {
				classNameMap.put(aClass.getClassName(), aClass.getId());
			});

		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<LeagueGeneralTemplate> successList, BladeUser user) {
		return leagueOrganizationService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(LeagueGeneralTemplate entity) {
		boolean isSuccess = true;
		// The class and archive-number checks run independently, so one row can report both a bad
		// class and a blank archive number.
		if (StrUtil.hasBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空;");
			isSuccess = false;
		} else {
			if (!classNameMap.containsKey(entity.getClassName())) {
				setErrorMessage(entity, "[班级]验证不通过;");
				isSuccess = false;
			}
		}

		if (StrUtil.isBlank(entity.getArchiveNumber())) {
			setErrorMessage(entity, "[存档编号]不能为空");
			isSuccess = false;
		}

		// Reached only when the class name was found as a key, so the lookup hits an existing
		// entry.
		if (isSuccess) {
			entity.setClassId(classNameMap.get(entity.getClassName()));
		}

		return isSuccess;
	}

}
