/*
 * Handles wrong-account records of type bonus or support: paging, lookup by the current student's
 * ID card, correction and date-range updates, and Excel import. The import-help methods zip
 * school-year values from the calendar client with bonus-type labels or month values, and pad the
 * shorter list with blank cells. Import takes its settings from a caller-supplied map and turns
 * each parsed row into a new record in status "0" before one batch save. The current user supplies
 * tenant and audit fields.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.WrongAccount;
import com.drarara.stuwork.daily.excel.template.BonusWrongTemplate;
import com.drarara.stuwork.daily.excel.template.SupportWrongTemplate;
import com.drarara.stuwork.daily.mapper.WrongAccountMapper;
import com.drarara.stuwork.daily.service.IWrongAccountService;
import com.drarara.stuwork.daily.vo.WrongAccountVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 错误倒账 服务实现类
 * </p>
 *
 *
 */
@Service
@AllArgsConstructor

public class WrongAccountServiceImpl extends BasicServiceImpl<WrongAccountMapper, WrongAccount> implements IWrongAccountService {

	private ISchoolCalendarClient schoolCalendarClient;

	private IDictClient dictClient;

	private IStudentClient studentClient;

	/**
	 * Codes stored in wrongStatus: "0" is set on import, and "1" once updateBankNo records a
	 * correction.
	 */
	private static final String WRONG_STATUS_NO = "0";

	private static final String WRONG_STATUS_YES = "1";

	@Override
	public IPage<WrongAccountVO> selectWrongAccountPage(IPage<WrongAccountVO> page, WrongAccountVO wrongAccount) {
		if (StrUtil.isNotBlank(wrongAccount.getQueryKey())) {
			wrongAccount.setQueryKey("%" + wrongAccount.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWrongAccountPage(page, wrongAccount));
	}

	@Override
	public List<Map<String, String>> getBonusTypeDict() {
		// The mapper rows are keyed by NAME and ID and are reshaped into label/value pairs, so
		// {NAME=A, ID=3} becomes {label=A, value=3}; String.valueOf turns a missing key into the
		// text "null".
		List<Map<String, String>> mapList = baseMapper.selectBonusTypeDict();
		if (CollUtil.isEmpty(mapList)) {
			return null;
		}
		List<Map<String, String>> resultList = new ArrayList<>(mapList.size());
		for (Map<String, String> map : mapList) {
			if (Objects.isNull(map)) {
				continue;
			}
			Map<String, String> result = new HashMap<>();
			result.put("label", String.valueOf(map.get("NAME")));
			result.put("value", String.valueOf(map.get("ID")));
			resultList.add(result);
		}
		return resultList;
	}

	private List<String> getSchoolYearValueList() {
		BladeUser user = SecureUtil.getUser();
		// School years are fetched for the current user's tenant, and only the map's values are
		// kept, in map order; a failed or empty response throws ServiceException.
		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		if (schoolYearMapR.isSuccess() && !CollUtil.isEmpty(schoolYearMapR.getData())) {
			Map<String, String> schoolYearMap = schoolYearMapR.getData();
			Collection<String> values = schoolYearMap.values();
			return new ArrayList<>(values);
		}
		throw new ServiceException("获取学年字典失败");
	}

	@Override
	public boolean updateChangeDate(List<Long> idList, String dateRank) {
		BladeUser currentUser = SecureUtil.getUser();
		// dateRank must be two dates joined by a slash, start first; both bounds and the audit
		// fields are set on every id in one update.
		String[] times = dateRank.split("/");
		Date startTime = DateUtil.parse(times[0]);
		Date endTime = DateUtil.parse(times[1]);
		LambdaUpdateWrapper<WrongAccount> wrapper = Wrappers.<WrongAccount>lambdaUpdate()
			.in(WrongAccount::getId, idList)
			.set(WrongAccount::getStartTime, startTime)
			.set(WrongAccount::getEndTime, endTime)
			.set(WrongAccount::getUpdateTime, new Date())
			.set(WrongAccount::getUpdateUser, currentUser.getUserId());
		return super.update(wrapper);
	}

	@Override
	public boolean updateBankNo(WrongAccountVO wrongAccountVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// The record is always marked corrected, but the bank number is overwritten only when a
		// non-blank value is given.
		LambdaUpdateWrapper<WrongAccount> updateWrapper = Wrappers.<WrongAccount>lambdaUpdate()
			.eq(WrongAccount::getId, wrongAccountVO.getId())
			.set(WrongAccount::getWrongStatus, WRONG_STATUS_YES)
			.set(WrongAccount::getUpdateTime, new Date())
			.set(WrongAccount::getUpdateUser, currentUser.getUserId());
		if (StrUtil.isNotBlank(wrongAccountVO.getNewBankNo())) {
			updateWrapper.set(WrongAccount::getNewBankNo, wrongAccountVO.getNewBankNo());
		}
		return update(updateWrapper);
	}

	@Override
	public List<WrongAccount> queryInfo(WrongAccountVO wrongAccount) {
		BladeUser currentUser = SecureUtil.getUser();
		// The user id is used as the student id, and that student's ID card number selects the
		// records; only the listed columns load, newest first.
		R<StudentDTO> studentR = studentClient.getStudentById(currentUser.getUserId().toString());
		if (studentR.isSuccess() && !Objects.isNull(studentR.getData())) {
			StudentDTO studentDTO = studentR.getData();
			LambdaQueryWrapper<WrongAccount> queryWrapper = new LambdaQueryWrapper<>();
			queryWrapper.select(
				WrongAccount::getId,
				WrongAccount::getSchoolYear,
				WrongAccount::getMonth,
				WrongAccount::getType,
				WrongAccount::getTotalAmount,
				WrongAccount::getNewBankNo,
				WrongAccount::getStartTime,
				WrongAccount::getEndTime);
			queryWrapper.eq(WrongAccount::getIdNo, studentDTO.getIdCard());
			if (StrUtil.isNotBlank(wrongAccount.getSchoolYear())) {
				queryWrapper.eq(WrongAccount::getSchoolYear, wrongAccount.getSchoolYear());
			}
			if (StrUtil.isNotBlank(wrongAccount.getMonth())) {
				queryWrapper.eq(WrongAccount::getMonth, wrongAccount.getMonth());
			}
			queryWrapper.orderByDesc(WrongAccount::getCreateTime);
			return list(queryWrapper);
		}
		throw new ServiceException("获取学生信息失败");
	}

	@Override
	public List<BonusWrongTemplate> getBonusImportHelp() {
		List<String> schoolYearValueList = getSchoolYearValueList();
		List<Map<String, String>> bonusTypeList = getBonusTypeDict();
		// The row count is the larger list size: 4 school years and 6 bonus types give 6 rows, and
		// the last 2 have an empty school year.
		int max = Math.max(schoolYearValueList.size(), bonusTypeList.size());
		List<BonusWrongTemplate> resultList = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			BonusWrongTemplate template = new BonusWrongTemplate();
			if (i < schoolYearValueList.size()) {
				template.setSchoolYear(schoolYearValueList.get(i));
			}
			if (i < bonusTypeList.size()) {
				String bonusType = bonusTypeList.get(i).get("label");
				template.setBonusType(bonusType);
			}
			resultList.add(template);
		}
		return resultList;
	}

	@Override
	public List<SupportWrongTemplate> getSupportImportHelp() {
		// Unlike the bonus help, the school years here are sorted by pinyin, and the months are
		// the dictionary values for the code month.
		List<String> schoolYearValueList = CollUtil.sortByPinyin(getSchoolYearValueList());
		R<List<String>> valueListR = dictClient.getValueList("month");
		List<String> monthValueList = valueListR.getData();
		int max = Math.max(schoolYearValueList.size(), monthValueList.size());
		List<SupportWrongTemplate> resultList = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			SupportWrongTemplate template = new SupportWrongTemplate();
			if (i < schoolYearValueList.size()) {
				template.setSchoolYear(schoolYearValueList.get(i));
			}
			if (i < monthValueList.size()) {
				template.setMonth(monthValueList.get(i));
			}
			resultList.add(template);
		}
		return resultList;
	}

	@Override
	public <E extends ExcelTemplate> boolean importExcel(List<E> successList, BladeUser user, Map<String, Object> tempMap) {
		if (CollUtil.isEmpty(successList)) {
			// 导入表为空
			return true;
		}
		List<WrongAccount> wrongAccountList = new ArrayList<>();
		// tempMap must hold dateRank as start/end text, the type, and schoolYearVKMap from shown
		// school year to stored value; bonus imports also need bonusTypeVKMap and support imports
		// need monthVKMap.
		String dateRank = (String) tempMap.get("dateRank");
		String[] times = dateRank.split("/");
		Date startTime = DateUtil.parse(times[0]);
		Date endTime = DateUtil.parse(times[1]);
		String type = String.valueOf(tempMap.get("type"));
		Map<String, String> schoolYearVKMap = (Map<String, String>) tempMap.get("schoolYearVKMap");
		for (E e : successList) {
			if (Objects.isNull(e)) {
				continue;
			}
			WrongAccount wrongAccount = new WrongAccount();
			// Properties with matching names are copied first, and the assignments below then
			// override status, time range, tenant and audit fields.
			BeanUtils.copyProperties(e, wrongAccount);
			// 导入默认都是错账状态
			wrongAccount.setWrongStatus(WRONG_STATUS_NO);
			wrongAccount.setStartTime(startTime);
			wrongAccount.setEndTime(endTime);
			wrongAccount.setCreateTime(new Date());
			wrongAccount.setCreateUser(user.getUserId());
			wrongAccount.setTenantId(user.getTenantId());
			wrongAccount.setIsDeleted(0);
			wrongAccount.setType(type);
			// 将字典中文转为字典Id
			switch (type) {
				// An unknown label makes the map return null, and new Long of null or new
				// BigDecimal of non-numeric text then throws, which stops the import before any
				// row is saved.
				case "bonus":
					BonusWrongTemplate bonusTemplate = (BonusWrongTemplate) e;
					Map<String, String> bonusTypeVKMap = (Map<String, String>) tempMap.get("bonusTypeVKMap");
					String bonusTypeId = bonusTypeVKMap.get(bonusTemplate.getBonusType());
					wrongAccount.setNewBankNo(bonusTemplate.getWrongBankNo());
					wrongAccount.setSchoolYear(schoolYearVKMap.get(bonusTemplate.getSchoolYear()));
					wrongAccount.setTotalAmount(new BigDecimal(bonusTemplate.getTotalAmount()));
					wrongAccount.setBonusType(new Long(bonusTypeId));
					break;
				// Support rows convert the month instead of the bonus type; any other type keeps
				// only the copied properties and the common fields.
				case "support":
					SupportWrongTemplate supportTemplate = (SupportWrongTemplate) e;
					Map<String, String> monthVKMap = (Map<String, String>) tempMap.get("monthVKMap");
					wrongAccount.setNewBankNo(supportTemplate.getWrongBankNo());
					wrongAccount.setSchoolYear(schoolYearVKMap.get(supportTemplate.getSchoolYear()));
					wrongAccount.setTotalAmount(new BigDecimal(supportTemplate.getTotalAmount()));
					wrongAccount.setMonth(monthVKMap.get(supportTemplate.getMonth()));
					break;
				default:
					break;
			}

			wrongAccountList.add(wrongAccount);
		}
		return super.saveBatch(wrongAccountList);
	}
}
