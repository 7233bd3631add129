/*
 * Validates and saves rows of a league-member fee import sheet. The constructor stores the fee
 * service and student client, then calls afterInit once to build three lookups: student number to
 * cached student, school-year name to year, and the yes/no dictionary. verifyHandler checks each
 * row against those lookups and records every error it finds. It fills studentId and the stored
 * isPay value only on rows that pass all checks. saveDataBase hands the rows that passed to the
 * fee service's importExcel and returns its result.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;

/**
 * 团员缴费信息导入模板的监听器
 */
@Slf4j
public class LeaguePayFeeTemplateReadListener extends ExcelTemplateReadListenerV1<LeaguePayFeeTemplate> {
	private ILeaguePayFeeService leaguePayFeeService;
	/** 学生信息接口 **/
	private IStudentClient studentClient;
	/** 学生Map key：学号 value：学生缓存实体 **/
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/** 学年Map key：学年名称 value：学年 **/
	private Map<String, String> schoolYearMap = new HashMap<>();
	/** 是否字典 **/
	private Map<String, String> yes_noMap;

	public LeaguePayFeeTemplateReadListener(BladeUser user, ILeaguePayFeeService leaguePayFeeService, IStudentClient studentClient) {
		super(user);
		this.leaguePayFeeService = leaguePayFeeService;
		this.studentClient = studentClient;
		// Runs after super(user) has set user, because afterInit reads the user's tenant.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix ends with the importing user's id, so each user gets separate keys.
		return "stuwork:league:leaguePayFee:" + user.getUserId();
	}

	/**
	 * 初始化额外需要用到的参数（子类重写）
	 */
	@Override
	public void afterInit() {
		// 初始化学生
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// If no students are cached, stuMap stays the empty map from its field initializer, so
		// every row fails the student-number check.
		if(studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			this.stuMap = studentMap;
		}
		// 初始化学年
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(yearMap != null && !yearMap.isEmpty()) {
			// Reverses each cache entry so the name typed in the sheet becomes the key. If two
			// years share a name, the later entry replaces the earlier one.
			yearMap.forEach((k,v) -> {
				String s = this.schoolYearMap.put(v, k);
			});
		}
		// 初始化是否缴费
		Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
		if(yes_noMap != null && !yes_noMap.isEmpty()) {
			this.yes_noMap = yes_noMap;
		} else {
			// 防止出现空指针异常
			log.error("团员缴费信息导入，初始化是否缴费字典[yes_no]出错，未获取到数据，请检查");
			// With an empty map, containsKey is false for every value, so every row is rejected on
			// isPay instead of throwing.
			this.yes_noMap = new HashMap<>();
		}
	}

	/**
	 * 所有数据转化结束以后，最后一次的处理动作
	 */
	@Override
	public void importEnd() {
		
	}

	/**
	 * 调用importExcel方法，保存数据到数据库
	 * @param successList
	 */
	@Override
	public boolean saveDataBase(List<LeaguePayFeeTemplate> successList, BladeUser user) {
		// Receives only the rows that verifyHandler accepted.
		return leaguePayFeeService.importExcel(successList, user);
	}

	/**
	 * 验证单条数据的合法性
	 *
	 * 非空检验使用 StrUtil.hasBlank()
	 * 注意：
	 * 	1.涉及到多个[]构成参数名的 在setErrorMessage();注意逗号
	 *  2.在验证通过的情况调用一些工具类函数 需要在最后
	 * @param entity
	 * @return
	 */
	@Override
	public boolean verifyHandler(LeaguePayFeeTemplate entity) {
		// The checks do not stop at the first failure, so one row can collect messages for the
		// year, the student and isPay.
		boolean isSuccess = true;
		// 非空验证
		if (StrUtil.hasBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[缴费学年]不能为空;");
			isSuccess = false;
		} else if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[缴费学年]验证不通过;");
			isSuccess = false;
		}
		// 学号验证
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else if (!stuMap.containsKey(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		} else {
			// This remote lookup runs only for numbers already found in stuMap, so there is at
			// most one call per row.
			R<StudentDTO> student = studentClient.getStudentByNo(entity.getStudentNo());
			StudentDTO studentDTO = student.getData();
			// A row whose student has politics code "13" is rejected even when the number is
			// valid.
			if ("13".equals(studentDTO.getPoliticsCode())) {
				setErrorMessage(entity, "[学号]该学生的政治面貌不符合，请确认学生信息;");
				isSuccess = false;
			}
		}
		// 是否缴费
		if (StrUtil.hasBlank(entity.getIsPay())) {
			setErrorMessage(entity, "[是否缴费]不能为空;");
			isSuccess = false;
		} else if (!yes_noMap.containsKey(entity.getIsPay())) {
			setErrorMessage(entity, "[是否缴费]验证不通过;");
			isSuccess = false;
		}
		// 进行后续数据填充
		if(isSuccess) {
			// Safe to look up here because isSuccess proves the number is in stuMap. The isPay
			// cell text is replaced by the value mapped from the dictionary.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			entity.setIsPay(yes_noMap.get(entity.getIsPay()));
		}
		return isSuccess;
	}

}
