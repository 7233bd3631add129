/*
 * Validates each row of a discipline import sheet against the tenant's student cache, several
 * business dictionaries and existing discipline records, then hands the rows that passed to the
 * discipline service for saving. The constructor loads the caches once through afterInit, and
 * verifyHandler reads them for every row. saveDataBase receives the accepted rows. verifyHandler
 * fills in the student id on a row only after every check passes, so saved rows carry the id
 * looked up from the student number.
 */
package com.drarara.stuwork.discipline.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;

public class DisciplineTemplateReadListener extends ExcelTemplateReadListenerV1<DisciplineTemplate> {

	private static final Logger log = LoggerFactory.getLogger(DisciplineTemplateReadListener.class);


	private IDisciplineService disciplineService;

	/**
	 * Student cache keyed by student number. It stays an empty map when the tenant has no cached
	 * students, and then every row fails the student-number check.
	 */
	private Map<String, StudentCache> stuMap= new HashMap<>();
	/**
	 * Dictionary maps keyed by the text a row holds in that column, where the mapped value is what
	 * gets compared with stored records. Each falls back to an empty map when its dictionary is
	 * missing, and then every non-blank value in that column fails its check.
	 */
	private Map<String, String> discipline_typeMap;
	private Map<String, String> punishment_nameMap;
	private Map<String, String> discipline_statusMap;
	private Map<String, String> punishment_periodMap;
	/**
	 * Accepted discipline years as strings, filled by afterInit.
	 */
	private List<String> disciplineYearList=new ArrayList<>();

	/**
	 * 返回Redis缓存Key值的前缀，已经包括user
	 *
	 */
	@Override
	public String getRedisKeyPrefix() {
		// The user id ends the prefix, so each user's import uses its own cache keys.
		return "stuwork:discipline:discipline:"+user.getUserId();
	}

	/**
	 * 加载时获取一些缓存信息
	 *
	 */
	@Override
	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap= studentMap;
		}
		Map<String, String> discipline_typeMap = DictBizCache.getValueKeyMap("discipline_type");
		if (discipline_typeMap != null && !discipline_typeMap.isEmpty()) {
			this.discipline_typeMap = discipline_typeMap;
		} else {
			log.error("违纪处分导入，初始化违纪类别字典[discipline_type]出错，未获取到数据，请检查");
			this.discipline_typeMap = new HashMap<>();
		}
		Map<String, String> punishment_nameMap = DictBizCache.getValueKeyMap("punishment_name");
		if (punishment_nameMap != null && !punishment_nameMap.isEmpty()) {
			this.punishment_nameMap = punishment_nameMap;
		} else {
			log.error("违纪处分导入，初始化处分名称字典[punishment_name]出错，未获取到数据，请检查");
			this.punishment_nameMap = new HashMap<>();
		}
		Map<String, String> discipline_statusMap = DictBizCache.getValueKeyMap("discipline_status");
		if (discipline_statusMap != null && !discipline_statusMap.isEmpty()) {
			this.discipline_statusMap = discipline_statusMap;
		} else {
			log.error("违纪处分导入，初始化违纪状态字典[discipline_status]出错，未获取到数据，请检查");
			this.discipline_statusMap = new HashMap<>();
		}
		Map<String, String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");
		if (punishment_periodMap != null && !punishment_periodMap.isEmpty()) {
			this.punishment_periodMap = punishment_periodMap;
		} else {
			log.error("违纪处分导入，初始化处分期限字典[punishment_period]出错，未获取到数据，请检查");
			this.punishment_periodMap = new HashMap<>();
		}

		//当前年度及之前四年
		Calendar calendar = Calendar.getInstance();
		// Builds the current year and the four before it: if the current year is Y, the list holds
		// Y, Y-1, Y-2, Y-3 and Y-4 as strings, and any year outside that window fails validation.
		int year = calendar.get(Calendar.YEAR);
		for (int i = 0; i <= 4; i++) {
			disciplineYearList.add(String.valueOf(year-i));
		}
	}

	public DisciplineTemplateReadListener(BladeUser user, IDisciplineService disciplineService) {
		super(user);
		this.disciplineService = disciplineService;
		// afterInit reads user, so it must run after super(user). Running it here, after the field
		// initializers, also keeps stuMap and disciplineYearList from being reset to empty.
		afterInit();
	}

	/**
	 * 全部读完后回调的方法
	 *
	 */
	@Override
	public void importEnd() {
	}

	/**
	 * 批量保存到库的方法
	 *
	 * @param successList 列表
	 * @param user        用户
	 * @return 是否成功
	 */
	@Override
	public boolean saveDataBase(List<DisciplineTemplate> successList, BladeUser user) {
		// Delegates the whole list of accepted rows to the service in one call and returns its
		// boolean result as is.
		return disciplineService.importExcel(successList,user);
	}

	/**
	 * 数据合格性验证，每次读取一行后，当前的对象进行数据校验
	 *
	 * @param entity 导入行数据对象
	 */
	@Override
	public boolean verifyHandler(DisciplineTemplate entity) {
		boolean isSuccess = true;
		// The student checks are chained, so only the first problem with number or name is
		// reported. The name must equal the cached name exactly.
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}else if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}else if (!stuMap.containsKey(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		} else if (!Objects.equals(stuMap.get(entity.getStudentNo()).getStudentName(), entity.getStudentName())) {
			setErrorMessage(entity, "[学号]和[姓名]不匹配;");
			isSuccess = false;
		}
		// The remaining field groups are checked independently, so one row can trigger several
		// setErrorMessage calls.
		if (StrUtil.hasBlank(entity.getDisciplineYear())) {
			setErrorMessage(entity, "[违纪年度]不能为空;");
			isSuccess = false;
		}else if (!disciplineYearList.contains(entity.getDisciplineYear())) {
			setErrorMessage(entity, "[违纪年度]验证不通过;");
			isSuccess = false;
		}
		// Dates are only checked for presence here. Their yyyy/MM/dd form is relied on later in
		// the duplicate query.
		if (StrUtil.hasBlank(entity.getDisciplineDay())) {
			setErrorMessage(entity, "[违纪日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getDisciplineType())) {
			setErrorMessage(entity, "[违纪类别]不能为空;");
			isSuccess = false;
		} else if (!discipline_typeMap.containsKey(entity.getDisciplineType())) {
			setErrorMessage(entity, "[违纪类别]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getPunishmentDay())) {
			setErrorMessage(entity, "[处分日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPunishmentName())) {
			setErrorMessage(entity, "[处分名称]不能为空;");
			isSuccess = false;
		} else if (!punishment_nameMap.containsKey(entity.getPunishmentName())) {
			setErrorMessage(entity, "[处分名称]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPunishmentPeriod())) {
			setErrorMessage(entity, "[处分期限]不能为空;");
			isSuccess = false;
		}else if (!punishment_periodMap.containsKey(entity.getPunishmentPeriod())) {
			setErrorMessage(entity, "[处分期限]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getIsTerminate())) {
			setErrorMessage(entity, "[处分状态]不能为空;");
			isSuccess = false;
		}else if (!discipline_statusMap.containsKey(entity.getIsTerminate())) {
			setErrorMessage(entity, "[处分状态]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPunishmentNumber())) {
			setErrorMessage(entity, "[处分文号]不能为空;");
			isSuccess = false;
		}

		// The duplicate query needs the dictionary value, the parsed date and the student id, so
		// it runs only after all field checks pass. A row is rejected when a record with the same
		// type, discipline day and student already exists.
		if (isSuccess) {
			int count=disciplineService.count(Wrappers.<Discipline>lambdaQuery().
					eq(Discipline::getDisciplineType,discipline_typeMap.get(entity.getDisciplineType())).
					eq(Discipline::getDisciplineDay,DateUtil.parse(entity.getDisciplineDay(), "yyyy/MM/dd")).
					eq(Discipline::getStudentId,stuMap.get(entity.getStudentNo()).getId()));
			if( count > 0){
				setErrorMessage(entity, "[无效数据]:同一学生同一违纪类型同一日期不能上报多次;");
				isSuccess = false;
			}
		}

		if(isSuccess){
			// Stores the cached student id on the row for the saving step.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
		}
		return isSuccess;
	}
}
