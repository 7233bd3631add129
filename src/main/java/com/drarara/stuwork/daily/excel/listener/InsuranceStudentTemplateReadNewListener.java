/*
 * Validates the rows of a student insurance Excel import and passes the rows that succeed to the
 * service for saving. The constructor stores the three services and then calls afterInit, which
 * fills lookup maps once: dictionary maps, insurance types, batches, existing student records and
 * the tenant's student numbers. verifyHandler checks one row against those maps. It appends a
 * message for each failed check, writes resolved ids (student, type, batch, province, city) onto
 * the row, and returns false if any check failed. saveDataBase hands the list of successful rows
 * to importExcelNew.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 学生参保Excel读取监听
 *
 */
public class InsuranceStudentTemplateReadNewListener extends ExcelTemplateReadListenerV1<InsuranceStudentImportNewTemplate> {

	private IInsuranceStudentService insuranceStudentService;

	private IInsuranceTypeService insuranceTypeService;

	private IInsuranceBatchService insuranceBatchService;

	/**
	 * 1缴费状态
	 */
	private Map<String, String> payStatusMap = new HashMap<>();

	/**
	 * 2证件类型
	 */
	private Map<String, String> idTypeMap = new HashMap<>();

	/**
	 * 3年度
	 */
	private Map<String, String> yearMap = new HashMap<>();

	/**
	 * 9.学生状态
	 */
	private Map<String, String> studentStatus = new HashMap<>();

	/**
	 * 7.险种类型
	 */
	private Map<String, Long> insuranceTypeMap = new HashMap<>();

	/**
	 * 8.民族
	 */
	private Map<String, String> nationMap = new HashMap<>();

	/**
	 * 6.国籍
	 */
	private Map<String, String> nationalityMap = new HashMap<>();

	/**
	 * 0.所有学号和ID
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	/**
	 * 4.参保批次
	 */
	private Map<String, Long> insuranceBatchMap = new HashMap<>();

	/**
	 * 5.参保学生
	 */
	private Map<String, Long> stuBatchMap = new HashMap<>();

	/**
	 * afterInit is called here rather than by the caller, so a new listener already has all its
	 * lookup maps filled before any row is verified.
	 */
	public InsuranceStudentTemplateReadNewListener(BladeUser user, IInsuranceStudentService insuranceStudentService,
		IInsuranceBatchService insuranceBatchService, IInsuranceTypeService insuranceTypeService) {
		super(user);
		this.insuranceStudentService = insuranceStudentService;
		this.insuranceTypeService = insuranceTypeService;
		this.insuranceBatchService = insuranceBatchService;
		// This must stay after the three service assignments, because afterInit calls list() on
		// each of them.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix ends with the importing user's id, so each user gets a different prefix.
		return "stuwork:insurancestudent:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// The maps in this method are queried with the cell text from the sheet. For yearMap, the
		// value it returns is later used to build the batch key.
		idTypeMap = DictCache.getValueKeyMap("insurance_certificate_type"); //证件类型
		payStatusMap = DictBizCache.getValueKeyMap("insurance_pay_status"); //缴费状态
		yearMap = DictCache.getValueKeyMap("year"); //年度
		studentStatus = DictBizCache.getValueKeyMap("insurance_student_status"); //学生状态
		List<InsuranceType> typeList = insuranceTypeService.list(); //险种类型
		if (CollectionUtil.isNotEmpty(typeList)) {
			// Maps each insurance name to its type id, keeping the first id when names repeat. If
			// the list is empty, the field keeps its empty HashMap, so every row fails the
			// insurance name check.
			insuranceTypeMap = typeList.stream().collect(Collectors.toMap(InsuranceType::getInsuranceName, BasicEntity::getId, (v1, v2) -> v1));
		}
		List<InsuranceBatch> batchList = insuranceBatchService.list(); //批次
		if (CollectionUtil.isNotEmpty(batchList)) {
			// Keys have the form year_typeId, for example "2024_7" for year 2024 and type 7.
			// verifyHandler builds the same shape of key to find a row's batch.
			insuranceBatchMap = batchList.stream().collect(Collectors.toMap(obj -> (obj.getInsuranceYear() + "_" + obj.getInsuranceTypeId()), BasicEntity::getId, (v1, v2) -> v1));
		}
		List<InsuranceStudent> insuranceStudentList = insuranceStudentService.list(); //学生参保信息
		if (CollectionUtil.isNotEmpty(insuranceStudentList)) {
			// Keys have the form studentId_batchId_typeId. The map is a snapshot taken when the
			// listener is built and is used to reject students who already have a record.
			stuBatchMap = insuranceStudentList.stream().collect(Collectors.toMap(obj -> (obj.getStudentId() + "_" + obj.getBatchId() + "_" + obj.getInsuranceTypeId()), BasicEntity::getId, (v1, v2) -> v1));
		}
		nationMap = DictCache.getValueKeyMap("nation"); //民族
		nationalityMap = DictBizCache.getValueKeyMap("NATIONALITY_CODE"); //国籍
		// Maps student number to student id within the current user's tenant.
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId()); //所有学号和ID
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<InsuranceStudentImportNewTemplate> successList, BladeUser user) {
		// The result of the import depends entirely on the service's boolean.
		return insuranceStudentService.importExcelNew(successList, user);
	}

	/**
	 * Every check runs even after an earlier one fails, so one row collects all its error
	 * messages. Later checks also read ids that earlier checks set on the same entity.
	 */
	@Override
	public boolean verifyHandler(InsuranceStudentImportNewTemplate entity) {
		/**
		 * 导入成功标识
		 */
		boolean isSuccess = true;

		/**
		 * 险种类型ID
		 */
		Long insuranceTypeId = 0L;

		// A required cell that is blank adds a message and sets the flag to false, but checking
		// continues.
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[*学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[*姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdType())) {
			setErrorMessage(entity, "[*证件类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[*证件号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getOrigiAddr())) {
			setErrorMessage(entity, "[*原户籍地]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getNationalityCustom())) {
			setErrorMessage(entity, "[*国籍]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getEnrollDate())) {
			setErrorMessage(entity, "[*入学日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentStatusCustom())) {
			setErrorMessage(entity, "[*学生状态]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getInsuranceStatus())) {
			setErrorMessage(entity, "[*参保意愿]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getInsuranceName())) {
			setErrorMessage(entity, "[*险种名称]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getInsuranceYear())) {
			setErrorMessage(entity, "[*参保年度]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPayStatus())) {
			setErrorMessage(entity, "[*缴费状态]不能为空;");
			isSuccess = false;
		}
		/**
		 * 1.证件类型
		 */
		if (!idTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]格式错误;");
			isSuccess = false;
		}
		// Only 身份证 validates the number as 18 characters and turns the address into region ids. A
		// blank address here produces a second message on top of the required-field one.
		if ("身份证".equals(entity.getIdType())) {
			// Matches 17 digits followed by one digit or X/x, for 18 characters in total.
			String regex = "^\\d{17}[0-9Xx]$";
			Pattern pattern = Pattern.compile(regex);
			// nullToEmpty makes a missing number fail the match instead of throwing.
			Matcher matcher = pattern.matcher(StrUtil.nullToEmpty(entity.getIdCard()));
			if (!matcher.matches()) {
				setErrorMessage(entity, "[证件号]格式不正确;");
				isSuccess = false;
			}
			if (StrUtil.isBlank(entity.getOrigiAddr())) {
				setErrorMessage(entity, "[原户籍地]不能为空;");
				isSuccess = false;
			}
			String origiAddr = entity.getOrigiAddr();
			String provinceName = origiAddr;
			String cityName = origiAddr;
			// An address such as "A/B" gives province A and city B, and any further parts are
			// ignored. Without a "/", the whole string is used for both lookups.
			if (origiAddr != null && origiAddr.contains("/")) {
				String[] addrArr = origiAddr.split("/");
				if (addrArr.length >= 2) {
					provinceName = addrArr[0];
					cityName = addrArr[1];
				}
			}

			String provinceId = insuranceStudentService.getRegionCodeByName(provinceName, "province");
			String cityId = insuranceStudentService.getRegionCodeByName(cityName, "city");
			// If either name has no region code, the address is rejected.
			if (StrUtil.isEmpty(provinceId) || StrUtil.isEmpty(cityId)) {
				setErrorMessage(entity, "[原户籍地]格式错误;");
				isSuccess = false;
			} else if (provinceId.length() > 2 && cityId.length() > 2) {
				String provPrefix = provinceId.substring(0, 2);
				String cityPrefix = cityId.substring(0, 2);
				if (!provPrefix.equals(cityPrefix)) {
					setErrorMessage(entity, "[原户籍地]格式错误;");
					isSuccess = false;
				} else {
					entity.setProvinceId(provinceId);
					entity.setCityId(cityId);
				}
			}

		} else if ("护照".equals(entity.getIdType())) {
			// Requires three uppercase letters, then a 0, then one or more letters, digits or
			// parentheses.
			String regex = "^[A-Z]{3}[0]{1}[A-Za-z0-9\\(\\)]+$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(StrUtil.nullToEmpty(entity.getIdCard()));
			if (!matcher.matches()) {
				setErrorMessage(entity, "[证件号]格式错误;");
				isSuccess = false;
			}
			if (StrUtil.isBlank(entity.getOrigiAddr())) {
				setErrorMessage(entity, "[原户籍地]不能为空;");
				isSuccess = false;
			} else {
				// For passports and every other id type, the address text is stored as an
				// international location instead of region ids.
				entity.setInternationalLocation(entity.getOrigiAddr());
			}
		} else {
			if (StrUtil.isBlank(entity.getOrigiAddr())) {
				setErrorMessage(entity, "[原户籍地]不能为空;");
				isSuccess = false;
			} else {
				entity.setInternationalLocation(entity.getOrigiAddr());
			}
		}

		/**
		 * 2.证件有效期
		 */
		if (StrUtil.isNotBlank(entity.getIdValidity())) {
			// The expected form is start~end, each half yyyy-MM-dd, for example
			// "2020-01-01~2030-01-01". Input such as "a~b~c" or "2020-01-01~" splits into
			// something other than 2 parts and is rejected.
			if (entity.getIdValidity().contains("~")) {
				String[] idValArr = entity.getIdValidity().split("~");
				if (idValArr.length != 2) {
					setErrorMessage(entity, "[证件有效期]格式错误;");
					isSuccess = false;
				} else {
					for (int i = 0; i < idValArr.length; i++) {
						try {
							// Each half that fails to parse adds its own message, so two bad dates
							// give two messages.
							DateUtil.parse(idValArr[i], "yyyy-MM-dd");
						} catch (Exception e) {
							setErrorMessage(entity, "[证件有效期]格式错误;");
							isSuccess = false;
						}
					}
				}
			} else {
				setErrorMessage(entity, "[证件有效期]格式错误;");
				isSuccess = false;
			}
		}

		/**
		 * 3.国籍
		 */
		if (!nationalityMap.containsKey(entity.getNationalityCustom())) {
			setErrorMessage(entity, "[国籍]格式错误;");
			isSuccess = false;
		}

		/**
		 * 4.民族
		 */
		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			// Nation is optional. It is looked up only when the cell is filled.
			setErrorMessage(entity, "[民族]格式错误;");
			isSuccess = false;
		}

		/**
		 * 5.学生状态
		 */
		if (!studentStatus.containsKey(entity.getStudentStatusCustom())) {
			setErrorMessage(entity, "[学生状态]格式错误;");
			isSuccess = false;
		}

		/**
		 * 6.参保意愿
		 */
		List<String> insuranceStatusList = new ArrayList<>();
		// Only these two exact texts are accepted for insurance willingness.
		insuranceStatusList.add("参加");
		insuranceStatusList.add("不参加");
		if (!insuranceStatusList.contains(entity.getInsuranceStatus())) {
			setErrorMessage(entity, "[参保意愿]格式错误;");
			isSuccess = false;
		}

		/**
		 *7.险种名称
		 */
		if (!insuranceTypeMap.containsKey(entity.getInsuranceName())) {
			setErrorMessage(entity, "[险种名称]格式错误;");
			isSuccess = false;
		} else {
			// When the name is unknown, insuranceTypeId stays 0, so the batch key below is built
			// with "_0".
			insuranceTypeId = insuranceTypeMap.get(entity.getInsuranceName());
			if (Func.isNotEmpty(insuranceTypeId)) {
				entity.setInsuranceTypeId(insuranceTypeId);
			}
		}

		/**
		 *8.缴费时间
		 */
		if ("已缴费".equals(entity.getPayStatus()) && StrUtil.isBlank(entity.getPayTime())) {
			// Pay time is required only when the pay status is 已缴费. Its format is not checked.
			setErrorMessage(entity, "[缴费时间]不能为空;");
			isSuccess = false;
		}

		/**
		 * 9.参保年度
		 */
		if (!yearMap.containsKey(entity.getInsuranceYear())) {
			setErrorMessage(entity, "[参保年度]格式错误;");
			isSuccess = false;
		}

		/**
		 * 10.缴费状态
		 */
		if (!payStatusMap.containsKey(entity.getPayStatus())) {
			setErrorMessage(entity, "[缴费状态]格式错误;");
			isSuccess = false;
		}

		/**
		 * 11.学号
		 */
		if (allStudentNoAndId.containsKey(entity.getStudentNo())) {
			// The student id set here becomes part of the duplicate-record key below.
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		} else {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "学生不存在, 请检查;");
			isSuccess = false;
		}

		/**
		 * 12.批次
		 */
		if (insuranceBatchMap.containsKey(yearMap.get(entity.getInsuranceYear()) + "_" + insuranceTypeId.toString())) {
			// Built from the yearMap value for the year text plus the resolved type id. An unknown
			// year text gives null, so the key starts with "null_".
			entity.setBatchId(insuranceBatchMap.get((yearMap.get(entity.getInsuranceYear()) + "_" + insuranceTypeId.toString())));
		} else {
			setErrorMessage(entity, "[批次]不存在, 请检查参保年度和险种名称;");
			isSuccess = false;
		}

		/**
		 * 13.学号
		 */
		if (stuBatchMap.containsKey(entity.getStudentId() + "_" + entity.getBatchId() + "_" + entity.getInsuranceTypeId())) {
			// Rejects the row when this student, batch and type already had a record at the time
			// the listener was built.
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "已存在参保信息, 请检查;");
			isSuccess = false;
		}

		// True only if no check above set the flag to false.
		return isSuccess;
	}
}
