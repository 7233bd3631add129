/*
 * Validates each row of a discipline-relief import sheet and passes accepted rows to the relief
 * service for saving. It loads the tenant's student cache and two dictionaries once when
 * constructed. verifyHandler then checks required fields, locates the discipline record the row
 * refers to, and rejects the row when a relief already exists for that record. Accepted rows get
 * the student id and the matched discipline id filled in before saveDataBase receives them.
 */
package com.drarara.stuwork.discipline.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class DisciplineRelieveTemplateReadListener extends ExcelTemplateReadListenerV1<DisciplineRelieveTemplate> {

	private static final Logger log = LoggerFactory.getLogger(DisciplineRelieveTemplateReadListener.class);


	private IDisciplineRelieveService disciplineRelieveService;
	private IDisciplineService disciplineService;

	/**
	 * Keyed by student number, and empty when the tenant has no cached students.
	 */
	private Map<String, StudentCache> stuMap= new HashMap<>();
	/**
	 * Keyed by the sheet text and mapped to the stored value. It is empty when the dictionary
	 * could not be loaded, and then any non-blank value in that column fails.
	 */
	private Map<String, String> discipline_typeMap;
	private Map<String, String> punishment_nameMap;
	/**
	 * 返回Redis缓存Key值的前缀，已经包括user
	 *
	 */
	@Override
	public String getRedisKeyPrefix() {
		// The disciplineRelieve segment keeps these keys apart from the discipline import's keys
		// for the same user.
		return "stuwork:discipline:disciplineRelieve:"+user.getUserId();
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
	}

	public DisciplineRelieveTemplateReadListener(BladeUser user, IDisciplineService disciplineService,IDisciplineRelieveService disciplineRelieveService) {
		super(user);
		this.disciplineService = disciplineService;
		this.disciplineRelieveService = disciplineRelieveService;
		// Called after super(user) because it reads user, and after the field initializers so
		// stuMap is not overwritten.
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
	public boolean saveDataBase(List<DisciplineRelieveTemplate> successList, BladeUser user) {
		// Hands the accepted rows, each already carrying studentId and disciplineId, to the relief
		// service in one call.
		return disciplineRelieveService.importExcel(successList,user);
	}

	/**
	 * 数据合格性验证，每次读取一行后，当前的对象进行数据校验
	 *
	 * @param entity 导入行数据对象
	 */
	@Override
	public boolean verifyHandler(DisciplineRelieveTemplate entity) {
		boolean isSuccess = true;
		// Only the first student-number or name problem is reported. The name must equal the
		// cached name exactly.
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
		// The relief date is required but, like the other dates, is only checked for presence.
		if (StrUtil.hasBlank(entity.getRelieveDate())) {
			setErrorMessage(entity, "[解除日期]不能为空;");
			isSuccess = false;
		}

		// The discipline lookup runs whether or not the checks above passed. Its criteria are the
		// student number, the two dates converted from yyyy/MM/dd to yyyy-MM-dd text, and the
		// stored type and punishment values.
		DisciplineVO disciplineVO=new DisciplineVO();
		disciplineVO.setStudentNo(entity.getStudentNo());
		Date disDate =DateUtil.parse(entity.getDisciplineDay(), "yyyy/MM/dd");
		String disDateStr=DateUtil.format(disDate,"yyyy-MM-dd");
		disciplineVO.setDisciplineTime(disDateStr);

		Date punDate =DateUtil.parse(entity.getPunishmentDay(), "yyyy/MM/dd");
		String punDateStr=DateUtil.format(punDate,"yyyy-MM-dd");
		disciplineVO.setPunishmentTime(punDateStr);

		// The dictionaries are fetched again here into locals that shadow the fields. A type or
		// name with no entry leaves that criterion null.
		Map<String, String> discipline_typeMap = DictBizCache.getValueKeyMap("discipline_type");
		Map<String, String> punishment_nameMap = DictBizCache.getValueKeyMap("punishment_name");
		if (StrUtil.isNotBlank(entity.getDisciplineType())) {
			disciplineVO.setDisciplineType(discipline_typeMap.get(entity.getDisciplineType()));
		}
		if (StrUtil.isNotBlank(entity.getPunishmentName())) {
			disciplineVO.setPunishmentName(punishment_nameMap.get(entity.getPunishmentName()));
		}
		List<DisciplineVO> disciplineList = disciplineService.selectList(disciplineVO);
		// When several discipline records match, the first one returned is used for both the
		// relief lookup and the saved disciplineId.
		if(disciplineList != null && disciplineList.size() >0 ){
			disciplineVO.setId(disciplineList.get(0).getId());

			DisciplineRelieveVO relieveVO =  new DisciplineRelieveVO();
			relieveVO.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			relieveVO.setDisciplineId(disciplineList.get(0).getId());
			// An existing relief for the same student and discipline rejects the row, so the
			// import does not add a second relief for a discipline that already has one.
			List<DisciplineRelieveVO> disciplineRelieveList = disciplineRelieveService.selectList(relieveVO);
			if(disciplineRelieveList != null && disciplineRelieveList.size() >0){
				setErrorMessage(entity, "[无效数据]:该学生的违纪解除数据已存在！;");
				isSuccess = false;
			}
		}else{
			// With no matching discipline there is nothing to relieve, so the row fails.
			setErrorMessage(entity, "[无效数据]:未找到改学生的违纪信息！");
			isSuccess = false;
		}

		if(isSuccess){
			// Both ids are set only for rows that passed, for use when saving.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			entity.setDisciplineId(disciplineVO.getId());
		}
		return isSuccess;
	}
}
