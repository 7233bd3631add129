/*
 * Validates each row of the party-admission import sheet against the tenant's cached students,
 * school years and the school_term dictionary, and rewrites passing rows' text into stored values;
 * the inherited base class then hands the successful list to saveDataBase. The constructor fills
 * the lookup maps through afterInit, so they are ready before the first row reaches verifyHandler.
 * verifyHandler keeps checking after a failure, so one row can collect several messages.
 * duplicateRemoveSet persists across rows, so one listener instance serves one import.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.service.IJoinPartyService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;

/**
 * @ClassName JoinPartyTemplateReadListener
 * @Description 入党管理导入数据模板ReadListener
 */
public class JoinPartyTemplateReadListener extends ExcelTemplateReadListenerV1<JoinPartyTemplate> {

	private static final Logger log = LoggerFactory.getLogger(JoinPartyTemplateReadListener.class);

	private IJoinPartyService joinPartyService;

	/**
	 * Starts empty, so a missing student cache leaves a usable map: every student number then
	 * fails the lookup in verifyHandler instead of throwing.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/**
	 * Keyed by the year text as typed in the sheet and holding the cache key; afterInit fills it
	 * by reversing the cache.
	 */
	private Map<String, String> schoolYearMap = new HashMap<>();
	private Map<String, String> schoolTermMap;

	/**
	 * Student numbers already seen in this import; it grows row by row and is never cleared.
	 */
	private Set<String> duplicateRemoveSet = new HashSet<>();

	public JoinPartyTemplateReadListener(BladeUser user, IJoinPartyService joinPartyService) {
		super(user);
		this.joinPartyService = joinPartyService;
		// The field initializers have already run at this point, so afterInit can replace the
		// default maps.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Appending the user id gives each importing user a different prefix.
		return "stuwork:league:joinParty:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		// 学年名称，转换成id，用于导入
		if (yearMap != null && !yearMap.isEmpty()) {
			// Inverts the cache so the cell text becomes the key; if two cached entries share the
			// same text, the one visited later overwrites the earlier.
			yearMap.forEach((k, v) -> {
				String previous = schoolYearMap.put(v, k);
			});
		}
		Map<String, String> schoolTermMap = DictCache.getValueKeyMap("school_term");
		if (schoolTermMap == null || schoolTermMap.isEmpty()) {
			log.error("入党管理导入，初始化学期字典[school_term]出错，未获取到数据，请检查");
			// With an empty map, every row fails the term check with a validation message rather
			// than a NullPointerException.
			this.schoolTermMap = new HashMap<>();
		} else {
			this.schoolTermMap = schoolTermMap;
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<JoinPartyTemplate> successList, BladeUser user) {
		return joinPartyService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(JoinPartyTemplate entity) {
		// No check returns early: each failure records a message and clears the flag, so a row
		// with a blank number and an unknown year reports both.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else {
			if (!stuMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]:指定学生信息错误;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空");
			isSuccess = false;
		}
		// Reached only when the number is in stuMap and the name is not blank, so stuMap.get
		// cannot return null here.
		if (isSuccess) {
			if (!entity.getStudentName().equals(stuMap.get(entity.getStudentNo()).getStudentName())) {
				setErrorMessage(entity, "[姓名]:与学号不匹配;");
				isSuccess = false;
			}
		}

		if (isSuccess) {
			if (duplicateRemoveSet.contains(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]对应的数据有重复;");
				isSuccess = false;
			}
			// The number is recorded even when a later check on this row fails, so a second row
			// with the same number is rejected as a duplicate even if the first was rejected for
			// its year.
			duplicateRemoveSet.add(entity.getStudentNo());
		}

		if (StrUtil.hasBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		} else {
			if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
				setErrorMessage(entity, "[学年]验证不通过;");
				isSuccess = false;
			}
		}
		if (StrUtil.hasBlank(entity.getSchoolTerm())) {
			setErrorMessage(entity, "[学期]不能为空;");
			isSuccess = false;
		} else {
			if (!schoolTermMap.containsKey(entity.getSchoolTerm())) {
				setErrorMessage(entity, "[学期]验证不通过;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getJoinDay_1())) {
			// Accepts only slash-separated year/month/day dates with optional leading zeros and
			// real day counts, and excludes year 0000: 2020/2/29 and 2021/04/30 match, while
			// 2019/2/29, 2021/4/31 and 2021-04-30 do not.
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinDay_1()).matches()) {
				setErrorMessage(entity, "[入党申请提交日期]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getJoinDay_2())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinDay_2()).matches()) {
				setErrorMessage(entity, "[确定积极分子日期]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getJoinDay_3())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinDay_3()).matches()) {
				setErrorMessage(entity, "[发展对象确定日期]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getJoinDay_4())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinDay_4()).matches()) {
				setErrorMessage(entity, "[预备党员转入日期]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.isNotBlank(entity.getJoinDay_5())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinDay_5()).matches()) {
				setErrorMessage(entity, "[党员转正日期]格式不正确;");
				isSuccess = false;
			}
		}

		// 验证这个人是否已经存在入党管理中
		if (isSuccess) {
			Long studentId = stuMap.get(entity.getStudentNo()).getId();
			// Runs only when every earlier check passed, so each row that could otherwise be saved
			// costs one count query; any existing record for the student id rejects the row.
			int count = joinPartyService.count(Wrappers.<JoinParty>lambdaQuery().eq(JoinParty::getStudentId, studentId));
			if (count > 0) {
				isSuccess = false;
				setErrorMessage(entity, "该生已存在,不能重复添加");
			}
		}

		// Replaces the year and term text with their mapped values, so after a pass the entity
		// holds stored values rather than display text.
		if (isSuccess) {
			// 验证通过的数据，转换成实体需要的数据
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			entity.setSchoolYear(schoolYearMap.get(entity.getSchoolYear()));
			entity.setSchoolTerm(schoolTermMap.get(entity.getSchoolTerm()));
		}
		return isSuccess;
	}

}
