/*
 * Validates rows of an honesty registration spreadsheet and hands them to
 * IHonestyService.importExcel via saveDataBase. The constructor loads the tenant's student
 * numbers, the school_year, school_term and score_type dictionaries, and all honesty indicators
 * once. verifyHandler then checks each row against these snapshots and rewrites year, term,
 * student id, indicator id and registration date in place, so the entity carries converted values
 * rather than the spreadsheet text.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.excel.template.HonestyImportTemplate;
import com.drarara.stuwork.daily.service.IHonestyIndicatorService;
import com.drarara.stuwork.daily.service.IHonestyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 *
 * @ClassName: 诚信登记导入
 * @Description: 诚信登记导入
 */
public class HonestyTemplateReadListener extends ExcelTemplateReadListenerV1<HonestyImportTemplate> {

	private IHonestyService honestyService;
	private IHonestyIndicatorService honestyIndicatorService;

	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	private Map<String, String> schoolYearMap = new HashMap<>();

	private Map<String, String> schoolTermMap = new HashMap<>();

	/**
	 * Holds an "indicatorName_scoreType" string for every indicator, used to confirm that a row's
	 * indicator accepts its score type.
	 */
	private List<String> honestyAndScoreType = new ArrayList<>();

	private Map<String, String> scoreType = new HashMap<>();

	/**
	 * Maps indicator name to id. The id is looked up by name alone, after the name and score-type
	 * pair has already been confirmed.
	 */
	private Map<String, Long> allIndicatorAndId = new HashMap<>();

	public HonestyTemplateReadListener(BladeUser user, IHonestyService honestyService, IHonestyIndicatorService honestyIndicatorService) {
		super(user);
		this.honestyService = honestyService;
		this.honestyIndicatorService = honestyIndicatorService;
		// Must come after both services are set, because afterInit calls
		// honestyIndicatorService.list().
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "stuwork:honesty" + user.getUserId();
	}

	public void afterInit() {
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		schoolYearMap = DictCache.getValueKeyMap("school_year");
		schoolTermMap = DictCache.getValueKeyMap("school_term");
		scoreType = DictBizCache.getValueKeyMap("score_type");
		List<HonestyIndicator> list = honestyIndicatorService.list();
		if (list != null && !list.isEmpty()) {
			honestyAndScoreType = list.stream().map(m -> m.getIndicatorName() + "_" + m.getScoreType()).collect(Collectors.toList());
			// Collectors.toMap throws IllegalStateException on a repeated key, so two indicators
			// with the same name make the constructor fail.
			allIndicatorAndId = list.stream().collect(Collectors.toMap(HonestyIndicator::getIndicatorName, HonestyIndicator::getId));
		}
	}

	public void importEnd() {
	}

	public boolean saveDataBase(List<HonestyImportTemplate> successList, BladeUser user) {
		return honestyService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(HonestyImportTemplate entity) {
		// All checks run even after a failure, so a row can get several error messages in one
		// pass.
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolTerm())) {
			setErrorMessage(entity, "[学期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIndicatorName())) {
			setErrorMessage(entity, "[诚信类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getScoreType())) {
			setErrorMessage(entity, "[分数类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getScore())) {
			setErrorMessage(entity, "[分值]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getReason())) {
			setErrorMessage(entity, "[加分或扣分原因]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getRegistDate())) {
			setErrorMessage(entity, "[登记日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getRemark())) {
			setErrorMessage(entity, "[备注]不能为空;");
			isSuccess = false;
		}
		// A recognised year is replaced by its dictionary counterpart, so later steps and the save
		// see the converted value. An unknown year stays as typed.
		if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[学年]格式错误;");
			isSuccess = false;
		} else {
			entity.setSchoolYear(schoolYearMap.get(entity.getSchoolYear()));
		}
		if (!schoolTermMap.containsKey(entity.getSchoolTerm())) {
			setErrorMessage(entity, "[学期]格式错误;");
			isSuccess = false;
		} else {
			entity.setSchoolTerm(schoolTermMap.get(entity.getSchoolTerm()));
		}
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			//校验学生信息
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		} else {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		}
		//校验指标信息
		if (honestyAndScoreType.contains(entity.getIndicatorName() + "_" + scoreType.get(entity.getScoreType()))) {
			Long indicatorId = allIndicatorAndId.get(entity.getIndicatorName());
			entity.setIndicatorId(indicatorId);
		} else {
			setErrorMessage(entity, "[诚信指标]" + entity.getIndicatorName() + ":" + entity.getScoreType() + "不存在,请检查");
			isSuccess = false;
		}
		//校验登记日期
		if (StrUtil.isNotBlank(entity.getRegistDate())) {
			// Slashes become dashes, so "2023/03/05" is checked as "2023-03-05". The normalised
			// string is written back even if parsing fails.
			String registDate = entity.getRegistDate().replace("/", "-").trim();
			String pattern = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			boolean dateFlag = true;
			try {
				// Non-lenient parsing rejects out-of-range fields such as "2023-02-30" instead of
				// rolling them into the next month.
				sdf.setLenient(false);
				sdf.parse(registDate);
			} catch (Exception e) {
				dateFlag = false;
			}
			if (!dateFlag) {
				setErrorMessage(entity, "[登记日期]格式错误;");
				isSuccess = false;
			}
			entity.setRegistDate(registDate);
		}
		return isSuccess;
	}
}
