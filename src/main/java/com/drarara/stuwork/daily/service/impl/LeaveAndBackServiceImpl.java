/*
 * Manages student leave-and-return records: paged and unpaged queries, admin creation and return,
 * workflow callbacks that create, edit and approve leave and return applications, an import from
 * an external leave source, overdue-return reminders, and statistics and export tables. Most read
 * paths follow one sequence: wrap the query key in % for a LIKE match, run a LeaveAndBackMapper
 * query, then fill display fields on each row with setDictName and, for the main lists, attach
 * workflow task ids with setFlowColumnValue. Writes go through the inherited BasicServiceImpl save
 * and update methods. The approvalStatus string decides which records may be marked returned, and
 * isBack holds "0" or "1" for not returned and returned.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.dto.StuBackRemindDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.excel.template.LeaveAndBackStatisticExportTemplate;
import com.drarara.stuwork.daily.mapper.LeaveAndBackMapper;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.util.JyxyLeaveAndUtil;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose collaborators arrive through the Lombok-generated constructor; the
 * inherited baseMapper is the LeaveAndBackMapper used by every custom query here.
 */
@Service
@AllArgsConstructor
public class LeaveAndBackServiceImpl extends BasicServiceImpl<LeaveAndBackMapper, LeaveAndBack> implements ILeaveAndBackService {

	/**
	 * Configuration holder; only its message send type is read, in stuBackMessageRemind.
	 */
	private CfgProperty cfgProperty;
	/**
	 * Remote client for the current school term, used by saveFlowSimpleLeave to stamp the school
	 * year and term on new applications.
	 */
	private ISchoolCalendarClient schoolCalendarClient;
	/**
	 * Remote client that resolves a student number to a student record during
	 * syncJyxyLeaveBackTemp.
	 */
	private IStudentClient studentClient;
	/**
	 * Remote client that receives the whole batch of reminder messages built in
	 * stuBackMessageRemind.
	 */
	private ISendMessageClient sendMessageClient;
	private IProvinceCityCountyClient provinceCityCountyClient;

	// 审批通过的状态
	private static List<String> APPROVAL_SUCCESS_LIST = Arrays.asList("1","11","12");

	/**
	 * Built once from APPROVAL_SUCCESS_LIST so that back() can test membership directly; the two
	 * collections hold the same codes and should be changed together.
	 */
	private static Set<String> APPROVAL_SUCCESS_SET = new HashSet<String>(APPROVAL_SUCCESS_LIST);

	/**
	 * Main admin list: fetches one page of leave rows, fills dictionary names, attaches task ids
	 * from both the leave workflow and the return workflow, and flags overdue rows.
	 */
	@Override
	public IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack) {
		// The DTO is changed in place, so a query key of abc becomes %abc% for the mapper's LIKE
		// clause; passing the same DTO in a second time would wrap it again.
		if (StrUtil.isNotBlank(leaveAndBack.getQueryKey())) {
			leaveAndBack.setQueryKey("%" + leaveAndBack.getQueryKey() + "%");
		}
		// The mapper reads paging limits from page and returns the records, which are set back
		// onto the same page object at the end.
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.selectLeaveAndBackPage(page, leaveAndBack);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);

			// 根据流程id批量获取
			BladeUser bladeUser = SecureUtil.getUser();
			// The map returned here is not kept.
			DictCache.getKeyValueMap("flow_url");

			// Flow ids of every row on the page are joined by commas so the workflow is asked once
			// per page instead of once per row, for example ids a and b become "a,b".
			String leaveFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getFlowId).collect(Collectors.toList()));
			JSONObject leaveJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(leaveFlowIds,bladeUser);

			// 获取销假流程 taskId
			String backFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getBackFlowId).collect(Collectors.toList()));
			// Same batch lookup for the return workflow, keyed by each row's backFlowId rather
			// than its flowId.
			JSONObject backJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(backFlowIds,bladeUser);

			// 给流程列赋值
			setFlowColumnValue(leaveAndBackVOS, leaveJsonObject, backJsonObject);

			// 添加是否销假列
			leaveAndBackVOS.forEach(vo -> {
				// leaveGo is a region code; only rows that carry one get a readable region name.
				if(Func.isNotEmpty(vo.getLeaveGo())) {
					vo.setLeaveGoName(BaseCache.getProvinceCityCountyName(vo.getLeaveGo()));
				}

				// Rows whose outOvernight is "0" and whose end time has already passed are shown
				// with isBack "1" and the name 是; this changes only the returned view object and
				// is not written to the database, and it replaces the name setDictName filled in
				// earlier.
				if ("0".equals(vo.getOutOvernight())) {
					// 处理是否超时未销假 如果当前时间大于结束时间
					if (vo.getEndTime().before(DateUtil.now())) {
						vo.setIsBack("1");
						vo.setIsBackName("是");
					}
				}
			});
		}
		return page.setRecords(leaveAndBackVOS);
	}

	/**
	 * Variant of selectLeaveAndBackPage that uses the pageCustomXjmu mapper query; it attaches the
	 * same workflow task ids but leaves the overdue flag as stored.
	 */
	@Override
	public IPage<LeaveAndBackVO> pageCustomXjmu(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack) {
		if (StrUtil.isNotBlank(leaveAndBack.getQueryKey())) {
			leaveAndBack.setQueryKey("%" + leaveAndBack.getQueryKey() + "%");
		}
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.pageCustomXjmu(page, leaveAndBack);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);

			// 根据流程id批量获取
			BladeUser bladeUser = SecureUtil.getUser();

			String leaveFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getFlowId).collect(Collectors.toList()));
			JSONObject leaveJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(leaveFlowIds,bladeUser);

			// 获取销假流程 taskId
			String backFlowIds = StrUtil.join(",", leaveAndBackVOS.stream().map(LeaveAndBack::getBackFlowId).collect(Collectors.toList()));
			JSONObject backJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(backFlowIds,bladeUser);

			// 给流程列赋值
			setFlowColumnValue(leaveAndBackVOS, leaveJsonObject, backJsonObject);

			leaveAndBackVOS.forEach(vo -> {
				if(Func.isNotEmpty(vo.getLeaveGo())) {
					vo.setLeaveGoName(BaseCache.getProvinceCityCountyName(vo.getLeaveGo()));
				}
			});
		}
		return page.setRecords(leaveAndBackVOS);
	}

	/**
	 * Returns the text after the first '=' in a flow URL, for example "x?yyid=9" gives "9"; a
	 * blank URL or one without '=' gives an empty string.
	 */
	public String getYyid(String flowUrl) {
		String yyid = "";
		if (StringUtil.isNotBlank(flowUrl) && flowUrl.contains("=")) {
			String[] split = flowUrl.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * Reads the "data" array of a workflow batch response and fills three maps keyed by
	 * processInstanceId with taskId, fid and ffid. An entry is recorded only when both its
	 * instance id and its task id are non-blank, so all three maps always share the same keys; a
	 * null response or empty array leaves them untouched.
	 */
	public void putFlowValueMap(Map<String, String> taskIdMap, Map<String, String> fidMap, Map<String, String> ffidMap, JSONObject jsonObject) {
		// 对流程结果进行赋值
		if (jsonObject!=null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				for (int i = 0; i < applyAnnex.size(); i++) {
					String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
					String taskId = applyAnnex.getJSONObject(i).getStr("taskId");
					String fid = applyAnnex.getJSONObject(i).getStr("fid");
					String ffid = applyAnnex.getJSONObject(i).getStr("ffid");
					if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(taskId)) {
						taskIdMap.put(flowId, taskId);
						fidMap.put(flowId, fid);
						ffidMap.put(flowId, ffid);
					}
				}
			}
		}
	}

	/**
	 * Returns the first record from the mapper's getLeaveAndBackList for the student, or null when
	 * it finds none; saveOrUpdateLeaveAndBack treats a non-null result as an open leave that
	 * blocks a new one.
	 */
	@Override
	public LeaveAndBack getOneLeaveAndBack(Long studentId) {
		List<LeaveAndBack> list = baseMapper.getLeaveAndBackList(studentId);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Admin save path. A new record (id null or -1) is stored as already approved with status "11"
	 * and isBack "0" after two checks; an existing id is updated as given. Leave duration strings
	 * are recalculated from the start and end times in both cases.
	 */
	@Override
	public boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack) {
		Long studentId = leaveAndBack.getStudentId();
		// -1 is treated the same as a missing student id.
		if (studentId == null || studentId == -1) {
			throw new ApiException("学生不能为空");
		}
		// For example, a 50-hour leave gives "2天2小时" from calculate, and if it starts and ends on
		// adjacent calendar days calculateDays gives "2天".
		String calculate = calculate(leaveAndBack.getStartTime(), leaveAndBack.getEndTime());
		leaveAndBack.setLeaveTimes(calculate);

		String calculateDay = calculateDays(leaveAndBack.getStartTime(), leaveAndBack.getEndTime());
		leaveAndBack.setLeaveDays(calculateDay);

		Long id = leaveAndBack.getId();
		if (id == null || id == -1) {
			LeaveAndBack oneLeaveAndBack = getOneLeaveAndBack(studentId);
			if (oneLeaveAndBack != null) {
				// Thrown when getOneLeaveAndBack finds a record for this student, which must be
				// returned before a new leave can be created.
				throw new ApiException("该学生有请假记录，请务必先销假，否则无法正常请假");
			} else {
				// Codes that count for the overlap check: the approved codes plus "2", the pending
				// status written by saveFlowSimpleLeave.
				List<String> list = new ArrayList<>(APPROVAL_SUCCESS_LIST);
				list.add("2");
				// Matches existing unreturned leaves of this student that started strictly before
				// the new start time and end strictly after it, that is, leaves still running at
				// the moment the new one would begin.
				LambdaQueryWrapper<LeaveAndBack> gt = Wrappers.<LeaveAndBack>lambdaQuery().eq(LeaveAndBack::getStudentId, studentId).in(LeaveAndBack::getApprovalStatus,list)
					.eq(LeaveAndBack::getIsBack, "0")
					.lt(LeaveAndBack::getStartTime, leaveAndBack.getStartTime()).gt(LeaveAndBack::getEndTime, leaveAndBack.getStartTime());
				List<LeaveAndBack> list2 = list(gt);
				if (list2 != null && !list2.isEmpty()) {
					throw new RuntimeException("该学生在该时间段内已经请过假");
				}
				leaveAndBack.setIsBack("0");
				leaveAndBack.setDataSources("04"); // 管理端新增
				leaveAndBack.setApprovalStatus("11"); // 已通过
				// 租户id
				leaveAndBack.setTenantId("000000");
				// The pass date is set to the creation moment because this record skips approval.
				leaveAndBack.setLeavePassDate(DateUtil.now());
				return save(leaveAndBack);
			}
		} else {
			// Updates skip both the open-leave check and the overlap check.
			return updateById(leaveAndBack);
		}
	}

	/**
	 * Marks every listed record whose status is one of the approved codes as returned, with the
	 * current time as the return time; ids in any other status are left unchanged without an
	 * error. A null or empty list returns false with no database call.
	 */
	@Override
	public boolean backBatch(List<Long> idList) {
		if (idList != null && !idList.isEmpty()) {
			return update(Wrappers.<LeaveAndBack>lambdaUpdate().in(BasicEntity::getId, idList)
				.in(LeaveAndBack::getApprovalStatus,APPROVAL_SUCCESS_LIST)
				.set(LeaveAndBack::getIsBack, "1").set(LeaveAndBack::getBackTime, DateUtil.now()));
		}
		return false;
	}

	/**
	 * Single return: loads the stored record, rejects it unless its status is approved, then sets
	 * isBack, the return time and the caller's return note. Only the id and backContent are read
	 * from the argument.
	 */
	@Override
	public boolean back(LeaveAndBack leaveAndBack) {

		LeaveAndBack byId = getById(leaveAndBack.getId());
		if (byId == null) {
			// An unknown id returns false instead of throwing.
			return false;
		}
		if (!APPROVAL_SUCCESS_SET.contains(byId.getApprovalStatus())) {
			throw new RuntimeException("未审核通过不能销假");
		}

		byId.setIsBack("1");
		byId.setBackTime(DateUtil.now());
		byId.setBackContent(leaveAndBack.getBackContent());

		return updateById(byId);
	}

	/**
	 * Fills display-only fields on a view row: each code is mapped to its name through the system
	 * or business dictionary cache, region codes to region names, and times to strings. Each
	 * lookup runs only when its source value is present, so missing codes leave the name fields as
	 * they were.
	 */
	private void setDictName(LeaveAndBackVO leaveAndBackVO) {

		// 处理性别
		if (StrUtil.isNotBlank(leaveAndBackVO.getSex())) {
			leaveAndBackVO.setSexName(DictCache.getValue("sex", leaveAndBackVO.getSex()));
		}
		// 处理销假状态
		if (StrUtil.isNotBlank(leaveAndBackVO.getIsBack())) {
			leaveAndBackVO.setIsBackName(DictCache.getValue("yes_no", leaveAndBackVO.getIsBack()));
		}
		// 处理请假是否离校
		if (StrUtil.isNotBlank(leaveAndBackVO.getIsLeaveSchool())) {
			leaveAndBackVO.setIsLeaveSchoolName(DictCache.getValue("yes_no", leaveAndBackVO.getIsLeaveSchool()));
		}
		// 处理请假类别
		if (StrUtil.isNotBlank(leaveAndBackVO.getLeaveType())) {
			leaveAndBackVO.setLeaveTypeName(DictBizCache.getValue("student_leave_type", leaveAndBackVO.getLeaveType()));
		}
		// 处理学年
		if (StrUtil.isNotBlank(leaveAndBackVO.getSchoolYear())) {
			leaveAndBackVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(leaveAndBackVO.getSchoolYear()));
		}
		// 处理学期
		if (StrUtil.isNotBlank(leaveAndBackVO.getSchoolTerm())) {
			leaveAndBackVO.setSchoolTermName(DictCache.getValue("school_term", leaveAndBackVO.getSchoolTerm()));
		}
		// 处理审批状态
		if (StrUtil.isNotBlank(leaveAndBackVO.getApprovalStatus())) {
			leaveAndBackVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", leaveAndBackVO.getApprovalStatus()));
		}
		// 处理数据来源
		if (StrUtil.isNotBlank(leaveAndBackVO.getDataSources())) {
			leaveAndBackVO.setDataSourcesName(DictBizCache.getValue("data_source", leaveAndBackVO.getDataSources()));
		}

		// 处理地区数组
		if (StrUtil.isNotBlank(leaveAndBackVO.getLeaveGoAddress())) {
			// The comma-separated region path is kept both as an array, for example "a,b,c"
			// becomes three entries, and as a single resolved name.
			leaveAndBackVO.setLeaveGoAddressArray(leaveAndBackVO.getLeaveGoAddress().split(","));
			leaveAndBackVO.setLeaveGoAddressName(BaseCache.getProvinceCityCountyName(leaveAndBackVO.getLeaveGoAddress()));
		}
		if (StrUtil.isNotBlank(leaveAndBackVO.getNativePlace())) {
			leaveAndBackVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(leaveAndBackVO.getNativePlace()));
		}

		// 处理是否陪同出游前往
		if (StrUtil.isNotBlank(leaveAndBackVO.getIsAccompany())) {
			leaveAndBackVO.setIsAccompanyName(DictCache.getValue("yes_no", leaveAndBackVO.getIsAccompany()));
		}

		// 处理销假状态
		if (StrUtil.isNotBlank(leaveAndBackVO.getBackStatus())) {
			leaveAndBackVO.setBackStatusName(DictBizCache.getValue("back_status", leaveAndBackVO.getBackStatus()));
		}

		// 处理时间
		if (leaveAndBackVO.getStartTime() != null) {
			leaveAndBackVO.setStartTimeStr(DateUtil.format(leaveAndBackVO.getStartTime(), "yyyy-MM-dd HH:mm"));
		}
		if (leaveAndBackVO.getEndTime() != null) {
			leaveAndBackVO.setEndTimeStr(DateUtil.format(leaveAndBackVO.getEndTime(), "yyyy-MM-dd HH:mm"));
		}
		if (leaveAndBackVO.getBackTime() != null) {
			// Return time is shown as a date only, while start and end keep hours and minutes.
			leaveAndBackVO.setBackTimeStr(DateUtil.format(leaveAndBackVO.getBackTime(), "yyyy-MM-dd"));
		}

		// 处理请假时长
		leaveAndBackVO.setLeaveTimes(calculate(leaveAndBackVO.getStartTime(), leaveAndBackVO.getEndTime()));

		String calculateDay = calculateDays(leaveAndBackVO.getStartTime(), leaveAndBackVO.getEndTime());
		leaveAndBackVO.setLeaveDays(calculateDay);
	}


	/**
	 * Formats the span between two times as months, days and hours, where a month is counted as 30
	 * days and leftover minutes are dropped by integer division. For example 50 hours gives hours
	 * 50, h 2, day 2, month 0, d 2, so "2天2小时"; 744 hours gives day 31, month 1, d 1, h 0, so
	 * "1月1天".
	 */
	@Override
	public String calculate(Date startTime, Date endTime) {
		if (null != startTime && null != endTime) {

			long i = endTime.getTime() - startTime.getTime();

			long hours = (i / 1000 / 60 / 60);
			long h = hours % 24;

			long day = (hours / 24);
			long month = day / 30;
			long d = day % 30;

			String result = "";
			if (month != 0) {
				result = month + "月";
			}
			// The test is on the total day count, while the printed number is the remainder after
			// whole months; exactly 30 days gives month 1 and d 0, so the output is "1月0天".
			if (day != 0) {
				result = result + d + "天";
			}
			if (h != 0) {
				result = result + h + "小时";
			}
			return result;
		} else {
			return "";
		}
	}

	/**
	 * Counts calendar days touched by the leave, inclusive of both ends, ignoring the time of day;
	 * for example the 31st and the 33rd day of the same year give 2 + 1 = 3, so "3天".
	 */
	@Override
	public String calculateDays(Date startTime, Date endTime) {
		if (null != startTime && null != endTime) {

			long day = differentDays(startTime, endTime) + 1;

			String result = "";
			// Zero can only occur when the end date is exactly one day before the start date; the
			// result is then an empty string.
			if (day != 0) {
				result = result + day + "天";
			}
			return result;
		} else {
			return "";
		}
	}

	/**
	 * Difference in calendar days between the two dates, using the default time zone. Within one
	 * year it subtracts day-of-year values; across years it adds 365 or 366 for each year from
	 * date1's year up to but not including date2's year, then adds day2 minus day1.
	 */
	private long differentDays(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		long day1 = cal1.get(Calendar.DAY_OF_YEAR);
		long day2 = cal2.get(Calendar.DAY_OF_YEAR);
		long year1 = cal1.get(Calendar.YEAR);
		long year2 = cal2.get(Calendar.YEAR);
		if (year1 != year2) {   //不同年
			int timeDistance = 0;
			for (long i = year1; i < year2; i++) {
				// Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400.
				// For example the last day of a 365-day year to the first day of the next gives
				// 365 + (1 - 365) = 1.
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {    //闰年
					timeDistance += 366;
				} else {        //不是闰年
					timeDistance += 365;
				}
			}

			return timeDistance + (day2 - day1);
		} else {    //同一年
			return day2 - day1;
		}
	}

	/**
	 * Workflow callback entry for leave applications; the "type" entry selects create or edit
	 * versus approve, and any other value returns a failure.
	 */
	@Override
	public R flowSimpleLeave(Map<String, String> applyMap) {
		String type = applyMap.get("type");
		if ("add".equals(type) || "edit".equals(type)) {
			return saveFlowSimpleLeave(applyMap, type);
		} else if ("approve".equals(type)) {
			return approveFlowSimpleLeave(applyMap);
		}

		return R.fail("保存失败");
	}

	/**
	 * Builds or updates a leave application from the workflow's string map and saves it as pending
	 * ("2") and not returned. For "edit" the stored record from "tableId" replaces the new entity,
	 * so the studentId set just before is discarded and the stored student is kept.
	 */
	private R saveFlowSimpleLeave(Map<String, String> applyMap, String type) {
		LeaveAndBack entity = new LeaveAndBack();
		// studentId is required for both add and edit, even though edit then loads the record by
		// tableId.
		if (StrUtil.isBlank(applyMap.get("studentId"))) {
			return R.fail("未查询到学生信息");
		}
		entity.setStudentId(Long.valueOf(applyMap.get("studentId")));
		if ("edit".equals(type)) {
			entity = getById(Long.valueOf(applyMap.get("tableId")));
		}
		if (StrUtil.isNotBlank(applyMap.get("leaveType"))) {
			entity.setLeaveType(applyMap.get("leaveType"));
		}
		if (StrUtil.isNotBlank(applyMap.get("startTime")) && StrUtil.isNotBlank(applyMap.get("endTime"))) {
			try {
				// Dashes and spaces are removed so "yyyy-MM-dd HH", the form produced by
				// flowSimpleLeaveDetail, parses with the pattern yyyyMMddHH;
				// SimpleDateFormat.parse reads from the start of the text, so any trailing minutes
				// are ignored.
				String startTime = applyMap.get("startTime").replace("-","").replace(" ","");
				String endTime = applyMap.get("endTime").replace("-","").replace(" ","");
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
				entity.setStartTime(df.parse(startTime));
				entity.setEndTime(df.parse(endTime));

				String calculate = calculate(entity.getStartTime(), entity.getEndTime());
				if (StrUtil.isNotBlank(calculate)) {
					// Here leaveDays takes the month-day-hour text from calculate, not the
					// calendar-day count that the admin save path stores.
					entity.setLeaveDays(calculate);
				}
			} catch (ParseException e) {
				return R.fail("日期格式错误！");
			}
		}
		if (StrUtil.isNotBlank(applyMap.get("leaveGo"))) {
			entity.setLeaveGo(applyMap.get("leaveGo"));
		}
		if (StrUtil.isNotBlank(applyMap.get("leaveGoAddress"))) {
			entity.setLeaveGoAddress(applyMap.get("leaveGoAddress"));
		}
		if (StrUtil.isNotBlank(applyMap.get("leaveReason"))) {
			entity.setLeaveReason(applyMap.get("leaveReason"));
		}
		if (StrUtil.isNotBlank(applyMap.get("isLeaveSchool"))) {
			entity.setIsLeaveSchool(applyMap.get("isLeaveSchool"));
		}
		if (StrUtil.isNotBlank(applyMap.get("emergencyContact"))) {
			entity.setEmergencyContact(applyMap.get("emergencyContact"));
		}
		if (StrUtil.isNotBlank(applyMap.get("emergencyPhone"))) {
			entity.setEmergencyPhone(applyMap.get("emergencyPhone"));
		}

		if (StrUtil.isNotBlank(applyMap.get("coursesQuantity"))) {
			entity.setCoursesQuantity(applyMap.get("coursesQuantity"));
		}
		if (StrUtil.isNotBlank(applyMap.get("delayedCourses"))) {
			entity.setDelayedCourses(applyMap.get("delayedCourses"));
		}

		if (StrUtil.isNotBlank(applyMap.get("attachmentUrl"))) {
			entity.setAttachmentUrl(applyMap.get("attachmentUrl"));
		}
		// 数据来源
		entity.setDataSources("07");
		// 待审批
		entity.setApprovalStatus("2");
		// 未销假
		entity.setIsBack("0");
		// Tenant comes from the logged-in user, so this path needs an authenticated request
		// context.
		entity.setTenantId(SecureUtil.getUser().getTenantId());
		entity.setIsDeleted(0);

		// 处理学年学期
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if (r.isSuccess()) {
			String schoolYear = r.getData().getSchoolYear();
			String schoolTerm = r.getData().getSchoolTerm();
			entity.setSchoolYear(schoolYear);
			entity.setSchoolTerm(schoolTerm);
		}
		// The new id is returned so the workflow can reference this record as its table id.
		if(saveOrUpdate(entity)){
			return R.data(entity.getId());
		} else {
			return R.fail("申请失败");
		}
	}

	/**
	 * Applies the workflow's approvalStatus to the leave record named by "applyTableId"; a blank
	 * status leaves the stored one and still performs the update.
	 */
	private R approveFlowSimpleLeave(Map<String, String> applyMap) {
		LeaveAndBack entity = getById(Long.valueOf(applyMap.get("applyTableId")));
		if (entity == null) {
			return R.fail("未查询到请假申请");
		}
		if (StringUtil.isNotBlank(applyMap.get("approvalStatus"))) {
			entity.setApprovalStatus(applyMap.get("approvalStatus"));
		}

		if (updateById(entity)) {
			return R.data(entity.getId());
		}
		return R.fail("审批失败");
	}

	/**
	 * Returns the stored application as a string map for the workflow form, with times formatted
	 * as "yyyy-MM-dd HH" so saveFlowSimpleLeave can parse them back; an unknown id returns an
	 * empty map inside a success result.
	 */
	@Override
	public R<Map<String, String>> flowSimpleLeaveDetail(Long applyTableId) {
		LeaveAndBack entity = getById(applyTableId);
		Map<String, String> map = new HashMap<>();
		if (entity != null) {
			map.put("studentId", String.valueOf(entity.getStudentId()));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
			String startTime = df.format(entity.getStartTime());
			String endTime = df.format(entity.getEndTime());
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("leaveType", entity.getLeaveType());
			map.put("leaveGo", entity.getLeaveGo());
			map.put("leaveGoAddress", entity.getLeaveGoAddress());
			map.put("leaveReason", entity.getLeaveReason());
			map.put("isLeaveSchool", entity.getIsLeaveSchool());
			map.put("emergencyContact", entity.getEmergencyContact());
			map.put("emergencyPhone", entity.getEmergencyPhone());

			map.put("coursesQuantity", entity.getCoursesQuantity());
			map.put("delayedCourses", entity.getDelayedCourses());
			map.put("attachmentUrl", entity.getAttachmentUrl());


		}
		return R.data(map);
	}

	/**
	 * Workflow callback entry for return applications, dispatched on "type" in the same way as
	 * flowSimpleLeave.
	 */
	@Override
	public R flowSimpleBack(Map<String, String> applyMap) {
		String type = applyMap.get("type");
		if ("add".equals(type) || "edit".equals(type)) {
			return saveFlowSimpleBack(applyMap, type);
		} else if ("approve".equals(type)) {
			return approveFlowSimpleBack(applyMap);
		}

		return R.fail("保存失败");
	}

	/**
	 * Records a return application on an existing leave: stores the return note, sets the return
	 * time and the update user and time, and moves approvalStatus back to pending "2". The type
	 * argument does not change the behaviour, so add and edit take the same path.
	 */
	private R saveFlowSimpleBack(Map<String, String> applyMap, String type) {
		if (StrUtil.isBlank(applyMap.get("tableId"))) {
			return R.fail("未查询到申请信息");
		}
		LeaveAndBack entity = getById(Long.valueOf(applyMap.get("tableId")));
		if (StrUtil.isNotBlank(applyMap.get("backContent"))) {
			entity.setBackContent(applyMap.get("backContent"));
		}
		// The same approvalStatus column that held the leave's approval is reused for the return
		// request; isBack stays unchanged until the return is approved.
		entity.setApprovalStatus("2");
		entity.setUpdateTime(DateUtil.now());
		entity.setBackTime(DateUtil.now());
		entity.setUpdateUser(AuthUtil.getUserId());

		if(saveOrUpdate(entity)){
			return R.data(entity.getId());
		} else {
			return R.fail("申请失败");
		}
	}


	/**
	 * Applies the workflow's decision to a return application; status "1" also sets isBack to "1",
	 * and any other value only replaces approvalStatus.
	 */
	private R approveFlowSimpleBack(Map<String, String> applyMap) {
		LeaveAndBack entity = getById(Long.valueOf(applyMap.get("applyTableId")));
		if (entity == null) {
			return R.fail("未查询到销假申请");
		}
		if (StringUtil.isNotBlank(applyMap.get("approvalStatus"))) {
			if (applyMap.get("approvalStatus").equals("1")) {
				entity.setIsBack("1");
			}
			entity.setApprovalStatus(applyMap.get("approvalStatus"));
		}

		if (updateById(entity)) {
			return R.data(entity.getId());
		}

		return R.fail("审批失败");
	}

	/**
	 * Supplies the return time, formatted to the hour, and the return note for the workflow form;
	 * an unknown id gives an empty map.
	 */
	@Override
	public R<Map<String, String>> flowSimpleBackDetail(Long applyTableId) {
		LeaveAndBack entity = getById(applyTableId);
		Map<String, String> map = new HashMap<>();
		if (entity != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
			String time = df.format(entity.getBackTime());
			map.put("backTime", time);
			map.put("backContent", entity.getBackContent());
		}
		return R.data(map);
	}

	/**
	 * Statistics list: the same query-key wrapping and dictionary filling as the main list,
	 * without workflow task ids.
	 */
	@Override
	public IPage<LeaveAndBackVO> statisticsPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack) {
		if (StrUtil.isNotBlank(leaveAndBack.getQueryKey())) {
			leaveAndBack.setQueryKey("%" + leaveAndBack.getQueryKey() + "%");
		}
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.statisticsPage(page, leaveAndBack);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);
		}

		return page.setRecords(leaveAndBackVOS);
	}

	/**
	 * List variant that adds door access data. For each row on the page it runs selectDoorList,
	 * splits the entries by ioflag "0" and "1", fills intoDoor and intoTime from the last "0"
	 * entry and outDoor and outTime from the first "1" entry, so the chosen entries depend on the
	 * order the mapper returns. This costs one extra query per row.
	 */
	@Override
	public IPage<LeaveAndBackVO> selectLeaveAndBackPageZzjm(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack) {
		if (StrUtil.isNotBlank(leaveAndBack.getQueryKey())) {
			leaveAndBack.setQueryKey("%" + leaveAndBack.getQueryKey() + "%");
		}
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.selectLeaveAndBackPage(page, leaveAndBack);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);
		}
		if(CollectionUtil.isNotEmpty(leaveAndBackVOS)){
			leaveAndBackVOS.forEach(leaveAndBackVO -> {
				List<LeaveAndBackVO> leaveAndBackVOList_0 = new ArrayList<>();
				List<LeaveAndBackVO> leaveAndBackVOList_1 = new ArrayList<>();
				List<LeaveAndBackVO> leaveAndBackVOList = baseMapper.selectDoorList(leaveAndBackVO);
				if(CollectionUtil.isNotEmpty(leaveAndBackVOList)){
					leaveAndBackVOList.forEach(VO->{
						if("0".equals(VO.getIoflag())){
							leaveAndBackVOList_0.add(VO);
						}
						if("1".equals(VO.getIoflag())){
							leaveAndBackVOList_1.add(VO);
						}
					});
				}
				if(CollectionUtil.isNotEmpty(leaveAndBackVOList_0)){
					// Both values are read from the entry's outDoor and outTime fields, since door
					// entries share the one VO shape for both directions.
					leaveAndBackVO.setIntoDoor(leaveAndBackVOList_0.get(leaveAndBackVOList_0.size()-1).getOutDoor());
					leaveAndBackVO.setIntoTime(leaveAndBackVOList_0.get(leaveAndBackVOList_0.size()-1).getOutTime());
				}
				if(CollectionUtil.isNotEmpty(leaveAndBackVOList_1)){
					leaveAndBackVO.setOutDoor(leaveAndBackVOList_1.get(0).getOutDoor());
					leaveAndBackVO.setOutTime(leaveAndBackVOList_1.get(0).getOutTime());
				}
			});
		}

		return page.setRecords(leaveAndBackVOS);
	}

	/**
	 * Imports leave records from the external source for the given query date. Each row is matched
	 * to a student by student number and inserted as a new record with data source "07" and the
	 * current school year and term; rows with a blank number or no matching student are skipped.
	 * Records are written in batches of 500, so a failure partway can leave earlier batches saved.
	 */
	@Override
	public boolean syncJyxyLeaveBackTemp(String cxrq) {
		JSONObject jsonObject = JyxyLeaveAndUtil.getList(cxrq);
		if(jsonObject!=null){
			JSONArray applyAnnex = jsonObject.getJSONArray("rows");
			System.out.print("-------------------------------------applyAnnex="+(applyAnnex != null ? applyAnnex.size() : null)+"-----------;");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				List<LeaveAndBack> leaveAndBackList = new ArrayList<>();
				String schoolYear = "";
				String schoolTerm = "";
				// The term is read once from the cache and applied to every imported row; when no
				// current term is cached both values stay empty strings.
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm != null) {
					schoolYear = nowSchoolTerm.getSchoolYear();
					schoolTerm = nowSchoolTerm.getSchoolTerm();
				}
				for (int i = 0; i < applyAnnex.size(); i++) {
					String student_number = applyAnnex.getJSONObject(i).getStr("STUDENT_NUMBER");
					System.out.print("-------------------------------------student_number="+student_number+"-----------;");
					if(StringUtil.isNotBlank(student_number)){
						R<StudentDTO> r = studentClient.getStudentByNo(student_number);
						if(r!=null && r.getData()!=null && Func.isNotEmpty(r.getData().getId())){
							System.out.print("-------------------------------------studentNo="+r.getData().getStudentNo()+"-----------;");
							LeaveAndBack leaveAndBack = new LeaveAndBack();
							leaveAndBack.setStudentId(r.getData().getId());
							String begin_time = applyAnnex.getJSONObject(i).getStr("BEGIN_TIME");
							if(StringUtil.isNotBlank(begin_time)){
								leaveAndBack.setStartTime(DateUtil.parse(begin_time, "yyyy-MM-dd HH:mm:ss"));
							}
							String end_time = applyAnnex.getJSONObject(i).getStr("END_TIME");
							if(StringUtil.isNotBlank(end_time)){
								leaveAndBack.setEndTime(DateUtil.parse(end_time, "yyyy-MM-dd HH:mm:ss"));
							}
							// calculate returns "" when either external time is missing or
							// unparsed.
							String calculate = calculate(leaveAndBack.getStartTime(), leaveAndBack.getEndTime());
							leaveAndBack.setLeaveTimes(calculate);
							leaveAndBack.setLeaveReason(applyAnnex.getJSONObject(i).getStr("REASON"));
							leaveAndBack.setVehicle(applyAnnex.getJSONObject(i).getStr("VEHICLE"));
							leaveAndBack.setIsLeaveSchool("1");
							// A return time in the source marks the record as already returned;
							// otherwise it is imported as not returned.
							String comeback_time = applyAnnex.getJSONObject(i).getStr("COMEBACK_TIME");
							if(StringUtil.isNotBlank(comeback_time)){
								leaveAndBack.setBackTime(DateUtil.parse(comeback_time, "yyyy-MM-dd HH:mm:ss"));
								leaveAndBack.setIsBack("1");
							} else {
								leaveAndBack.setIsBack("0");
							}
							leaveAndBack.setDataSources("07");
							leaveAndBack.setSchoolYear(schoolYear);
							leaveAndBack.setSchoolTerm(schoolTerm);
							leaveAndBack.setCreateTime(new Date());
							leaveAndBack.setTenantId("000000");
							leaveAndBack.setIsDeleted(0);

							leaveAndBackList.add(leaveAndBack);
							// Flushing at 500 bounds memory and the size of each insert statement;
							// the list is cleared for reuse afterwards.
							if(leaveAndBackList.size()>=500){
								saveBatch(leaveAndBackList);
								leaveAndBackList.clear();
							}

						}
					}
				}
				// Saves the remainder left after the last full batch of 500.
				if(leaveAndBackList.size()>0){
					saveBatch(leaveAndBackList);
					leaveAndBackList.clear();
				}
				return Boolean.TRUE;
			} else {
				// An empty "rows" array is treated as a failure just like a missing response, so a
				// date with no records throws instead of returning true.
				throw new ServiceException("获取疫情请假系统记录失败");
			}
		} else {
			throw new ServiceException("获取疫情请假系统记录失败");
		}
	}

	/**
	 * Unpaged form of the main list: a null page makes the mapper return every matching row, with
	 * dictionary names filled but no workflow columns; used where all rows are needed at once.
	 */
	@Override
	public List<LeaveAndBackVO> selectLeaveAndBackList(LeaveAndBackDTO leaveAndBack) {
		if (StrUtil.isNotBlank(leaveAndBack.getQueryKey())) {
			leaveAndBack.setQueryKey("%" + leaveAndBack.getQueryKey() + "%");
		}
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.selectLeaveAndBackPage(null, leaveAndBack);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);
		}

		return leaveAndBackVOS;
	}

	/**
	 * Finds records overdue for return as of now, limited to the student statuses from
	 * getStatusList, and sends one reminder to each student and one to every teacher listed on
	 * that student's row, all in a single sendMessageList call. Rows lacking a student number or
	 * name are skipped, and an empty result returns a failure without calling the message service.
	 */
	@Override
	public R stuBackMessageRemind() {
		Calendar now = Calendar.getInstance();
		List<String> statusList = getStatusList();
		// 获取需要提醒销假的list
		List<StuBackRemindDTO> list = baseMapper.selectNeedReportBackList(now.getTime(), statusList);
		if (list != null && !list.isEmpty()) {
			List<MessageReceptionVO> msgList = new ArrayList<>();
			for (StuBackRemindDTO remindVo : list) {
				if (StringUtil.isNotBlank(remindVo.getStudentNo()) && StringUtil.isNotBlank(remindVo.getStudentName())) {
					MessageReceptionVO msgRepStu = new MessageReceptionVO();
					msgRepStu.setClassify("MESSAGE_CLASSIFY_BACK_REMIND");
					msgRepStu.setContent(remindVo.getStudentName() + "你好，" + "您存在超期未销假的请假，为了不影响您的请假，请及时进行销假申请。");
					msgRepStu.setSendType(cfgProperty.getStuworkMsgSendType());
					msgRepStu.setName("销假提醒");
					msgRepStu.setTitle("销假提醒");
					msgRepStu.setPersonNo(remindVo.getStudentNo());
					msgRepStu.setTenantId("000000");
					msgList.add(msgRepStu);

					if (StringUtil.isNotBlank(remindVo.getTeacherNo()) && StringUtil.isNotBlank(remindVo.getTeacherName())) {
						// teacherNo and teacherName are comma-separated lists paired by position,
						// so the i-th number receives a message addressed to the i-th name.
						String[] tchNo = Func.toStrArray(remindVo.getTeacherNo());
						String[] tchName = Func.toStrArray(remindVo.getTeacherName());
						for (int i = 0; i < tchNo.length; i++) {
							MessageReceptionVO msgRepTch = new MessageReceptionVO();
							msgRepTch.setClassify("MESSAGE_CLASSIFY_BACK_REMIND");
							msgRepTch.setContent(tchName[i] + "您好，" + "您的学生" + remindVo.getStudentName() + "在请假结束后未及时进行销假，请及时督促学生进行销假申请。");
							msgRepTch.setSendType(cfgProperty.getStuworkMsgSendType());
							msgRepTch.setName("学生销假提醒");
							msgRepTch.setTitle("学生销假提醒");
							msgRepTch.setPersonNo(tchNo[i]);
							msgRepTch.setTenantId("000000");
							msgList.add(msgRepTch);
						}
					}
				}
			}
			return sendMessageClient.sendMessageList(msgList);
		}
		return R.fail("无消息可发送！");
	}

	/**
	 * Reads the system parameter INTERNAL_STUDENT_STATUS and splits it on commas, accepting
	 * full-width commas as well, so "a，b" becomes [a, b]; a blank parameter yields an empty list.
	 */
	public List<String> getStatusList() {
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			// 将中文逗号替换成英文逗号
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}

	/**
	 * Writes back every record the mapper's getNoBackList query returns, by id, with whatever
	 * field values that query produced; an empty result returns true without writing.
	 */
	@Override
	public boolean schedAutoBack() {
		List<LeaveAndBack> list = baseMapper.getNoBackList();
		if (CollectionUtil.isNotEmpty(list)) {
			return updateBatchById(list);
		}
		return true;
	}

	/**
	 * The four count methods pass the filter map straight to mapper aggregation queries at class,
	 * major, department and overall level.
	 */
	@Override
	public List<Map<String, Object>> getLeaveTypeClassCount(Map<String, String> map) {
		return baseMapper.getLeaveTypeClassCount(map);
	}

	@Override
	public List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> map) {
		return baseMapper.getLeaveTypeMajorCount(map);
	}

	@Override
	public List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> map) {
		return baseMapper.getLeaveTypeDeptCount(map);
	}

	@Override
	public List<Map<String, Object>> getLeaveTypeCount(Map<String, String> map) {
		return baseMapper.getLeaveTypeCount(map);
	}

	/**
	 * Header for the by-department export: three fixed columns, then one column per leave type
	 * from the student_leave_type business dictionary in cache order, then total, returned and
	 * not-returned counts; getExportCountByDeptData must emit cells in exactly this order.
	 */
	@Override
	public List<List<String>> getExportCountByDeptHead() {
		List<List<String>> headList = new ArrayList<>();
		// 学院
		List<String> deptName = new ArrayList<>();
		deptName.add("学院");
		headList.add(deptName);
		// 学年
		List<String> schoolYear = new ArrayList<>();
		schoolYear.add("学年");
		headList.add(schoolYear);
		// 学期
		List<String> schoolTerm = new ArrayList<>();
		schoolTerm.add("学期");
		headList.add(schoolTerm);
		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(student_leave_type)) {
			student_leave_type.forEach(c -> {
				List<String> leaveType = new ArrayList<>();
				leaveType.add(c.getDictValue() + "人次");
				headList.add(leaveType);
			});
		}
		List<String> qjzrs = new ArrayList<>();
		qjzrs.add("请假总人次");
		headList.add(qjzrs);
		List<String> yxj = new ArrayList<>();
		yxj.add("已销假人次");
		headList.add(yxj);
		List<String> wxj = new ArrayList<>();
		wxj.add("未销假人次");
		headList.add(wxj);
		return headList;
	}

	/**
	 * Builds export rows matching getExportCountByDeptHead: department, year and term names, one
	 * count per leave type, then the three totals. Each leave-type count is read from the result
	 * map under the dictionary key wrapped in single quotes, the column alias the count query is
	 * expected to produce; String.valueOf turns a missing key into the text "null".
	 */
	@Override
	public List<List<Object>> getExportCountByDeptData(List<Map<String, Object>> countDataList) {
		List<List<Object>> dataList = new ArrayList<>();
		// Read from the cache again rather than shared with the head method, so both lists match
		// only while the dictionary does not change between the two calls.
		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(countDataList)) {
			for (Map<String, Object> map : countDataList) {
				List<Object> row = new ArrayList<>();
				row.add(map.get("DEPT_NAME"));
				row.add(map.get("SCHOOL_YEAR_NAME"));
				row.add(map.get("SCHOOL_TERM_NAME"));
				if (CollectionUtil.isNotEmpty(student_leave_type)) {
					student_leave_type.forEach(c -> row.add(String.valueOf(map.get("'" + c.getDictKey() + "'"))));
				}
				row.add(map.get("QJZRS"));
				row.add(map.get("YXJ"));
				row.add(map.get("WXJ"));
				dataList.add(row);
			}
		}

		return dataList;
	}

	/**
	 * Header for the by-major export: year, term, major and department, then one column per leave
	 * type and the three totals, in the order getExportCountByMajorData writes them.
	 */
	@Override
	public List<List<String>> getExportCountByMajorHead() {
		List<List<String>> headList = new ArrayList<>();
		// 学年
		List<String> schoolYear = new ArrayList<>();
		schoolYear.add("学年");
		headList.add(schoolYear);
		// 学期
		List<String> schoolTerm = new ArrayList<>();
		schoolTerm.add("学期");
		headList.add(schoolTerm);
		// 专业
		List<String> majorName = new ArrayList<>();
		majorName.add("专业");
		headList.add(majorName);
		// 学院
		List<String> deptName = new ArrayList<>();
		deptName.add("学院");
		headList.add(deptName);

		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(student_leave_type)) {
			student_leave_type.forEach(c -> {
				List<String> leaveType = new ArrayList<>();
				leaveType.add(c.getDictValue() + "人次");
				headList.add(leaveType);
			});
		}
		List<String> qjzrs = new ArrayList<>();
		qjzrs.add("请假总人次");
		headList.add(qjzrs);
		List<String> yxj = new ArrayList<>();
		yxj.add("已销假人次");
		headList.add(yxj);
		List<String> wxj = new ArrayList<>();
		wxj.add("未销假人次");
		headList.add(wxj);
		return headList;
	}

	/**
	 * Rows for the by-major export, using the same quoted dictionary-key lookup for each
	 * leave-type count as the department rows.
	 */
	@Override
	public List<List<Object>> getExportCountByMajorData(List<Map<String, Object>> countDataList) {
		List<List<Object>> dataList = new ArrayList<>();
		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(countDataList)) {
			for (Map<String, Object> map : countDataList) {
				List<Object> row = new ArrayList<>();
				row.add(map.get("SCHOOL_YEAR_NAME"));
				row.add(map.get("SCHOOL_TERM_NAME"));
				row.add(map.get("MAJOR_NAME"));
				row.add(map.get("DEPT_NAME"));
				if (CollectionUtil.isNotEmpty(student_leave_type)) {
					student_leave_type.forEach(c -> row.add(String.valueOf(map.get("'" + c.getDictKey() + "'"))));
				}
				row.add(map.get("QJZRS"));
				row.add(map.get("YXJ"));
				row.add(map.get("WXJ"));
				dataList.add(row);
			}
		}

		return dataList;
	}

	/**
	 * Header for the by-class export: year, term, class, tutor, major and department, then leave
	 * types and totals; getExportCountByClassData must keep this column order.
	 */
	@Override
	public List<List<String>> getExportCountByClassHead() {
		List<List<String>> headList = new ArrayList<>();
		// 学年
		List<String> schoolYear = new ArrayList<>();
		schoolYear.add("学年");
		headList.add(schoolYear);
		// 学期
		List<String> schoolTerm = new ArrayList<>();
		schoolTerm.add("学期");
		headList.add(schoolTerm);
		// 班级
		List<String> className = new ArrayList<>();
		className.add("班级");
		headList.add(className);
		// 辅导员
		List<String> tutorName = new ArrayList<>();
		tutorName.add("辅导员");
		headList.add(tutorName);
		// 专业
		List<String> majorName = new ArrayList<>();
		majorName.add("专业");
		headList.add(majorName);
		// 学院
		List<String> deptName = new ArrayList<>();
		deptName.add("学院");
		headList.add(deptName);

		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(student_leave_type)) {
			student_leave_type.forEach(c -> {
				List<String> leaveType = new ArrayList<>();
				leaveType.add(c.getDictValue() + "人次");
				headList.add(leaveType);
			});
		}
		List<String> qjzrs = new ArrayList<>();
		qjzrs.add("请假总人次");
		headList.add(qjzrs);
		List<String> yxj = new ArrayList<>();
		yxj.add("已销假人次");
		headList.add(yxj);
		List<String> wxj = new ArrayList<>();
		wxj.add("未销假人次");
		headList.add(wxj);
		return headList;
	}

	/**
	 * Rows for the by-class export, with the leave-type counts looked up by quoted dictionary key
	 * as in the other export data methods.
	 */
	@Override
	public List<List<Object>> getExportCountByClassData(List<Map<String, Object>> countDataList) {
		List<List<Object>> dataList = new ArrayList<>();
		List<DictBiz> student_leave_type = DictBizCache.getList("student_leave_type");
		if (CollectionUtil.isNotEmpty(countDataList)) {
			for (Map<String, Object> map : countDataList) {
				List<Object> row = new ArrayList<>();
				row.add(map.get("SCHOOL_YEAR_NAME"));
				row.add(map.get("SCHOOL_TERM_NAME"));
				row.add(map.get("CLASS_NAME"));
				row.add(map.get("TUTOR_NAME"));
				row.add(map.get("MAJOR_NAME"));
				row.add(map.get("DEPT_NAME"));
				if (CollectionUtil.isNotEmpty(student_leave_type)) {
					student_leave_type.forEach(c -> row.add(String.valueOf(map.get("'" + c.getDictKey() + "'"))));
				}
				row.add(map.get("QJZRS"));
				row.add(map.get("YXJ"));
				row.add(map.get("WXJ"));
				dataList.add(row);
			}
		}

		return dataList;
	}

	/**
	 * 请假天数统计
	 */
	@Override
	public IPage<LeaveAndBackStatisticVO> leaveAndBackDaysStatistc(IPage<LeaveAndBackStatisticVO> page, LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception {
		// Paging is done in memory: every student's totals are computed first, then the requested
		// slice is cut out. For example page 2 of size 10 over 15 students gives fromIndex 10 and
		// endIndex 20, clamped to 15, so 5 records.
		List<LeaveAndBackStatisticVO> list = this.getLeaveAndBackStatisticList(null, leaveAndBackStatisticVO);
		page.setTotal(list.size());
		long fromIndex = (page.getCurrent()-1) * page.getSize();//开始位置
		long endIndex = page.getCurrent() * page.getSize();//结束位置
		if(endIndex > list.size()) {
			endIndex = list.size();
		}
		// A page starting beyond the list makes fromIndex larger than the list size, and subList
		// then throws IndexOutOfBoundsException.
		return page.setRecords(list.subList((int) fromIndex, (int) endIndex));
	}
	
	/**
	 * 请假天数统计数据
	 */
	@Override
	public List<LeaveAndBackStatisticVO> getLeaveAndBackStatisticList(IPage<LeaveAndBackStatisticVO> page, LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception {
		// Computes per-student leave time within one school term. The mapper returns leave rows,
		// the term's start and end come from getSchoolTermTime, and rows are grouped by student
		// and then by leave type. Time is summed for types "01" and "02" separately and together,
		// and each total is formatted as days, hours and minutes.
		if (StrUtil.isNotBlank(leaveAndBackStatisticVO.getQueryKey())) {
			leaveAndBackStatisticVO.setQueryKey("%" + leaveAndBackStatisticVO.getQueryKey() + "%");
		}
		List<LeaveAndBackStatisticVO> list = baseMapper.leaveAndBackDaysStatistic(page, leaveAndBackStatisticVO);
		Map<String,Object> schoolCalendarMap = new HashMap<>();
		if(StrUtil.isNotEmpty(leaveAndBackStatisticVO.getSchoolYear()) && StrUtil.isNotEmpty(leaveAndBackStatisticVO.getSchoolTerm())) {
			schoolCalendarMap = baseMapper.getSchoolTermTime(leaveAndBackStatisticVO.getSchoolYear(), leaveAndBackStatisticVO.getSchoolTerm());
			// The school year and term are both required to produce any statistics; a term missing
			// either boundary stops the whole calculation with an exception.
			if(Func.isEmpty(schoolCalendarMap) || Func.isEmpty(schoolCalendarMap.get("START_TIME")) || Func.isEmpty(schoolCalendarMap.get("END_TIME"))) {
				throw new Exception("所选学期未配置开始结束时间!");
			}
		}
		Date termStartTime = DateUtil.parse(schoolCalendarMap.get("START_TIME").toString(), "yyyy-MM-dd HH:mm:ss");
		Date termEndTime = DateUtil.parse(schoolCalendarMap.get("END_TIME").toString(), "yyyy-MM-dd HH:mm:ss");
		
		List<LeaveAndBackStatisticVO> pageList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(list)) {
			// groupingBy uses a HashMap, so the output order of students is not the query order.
			Map<Long,List<LeaveAndBackStatisticVO>> studentMap = list.stream().collect(Collectors.groupingBy(LeaveAndBack::getStudentId));
			for(Map.Entry<Long,List<LeaveAndBackStatisticVO>> voMap : studentMap.entrySet()) {
				List<LeaveAndBackStatisticVO> studentList = voMap.getValue();
				if(studentList.size() > 0) {
					LeaveAndBackStatisticVO valueVO = new LeaveAndBackStatisticVO();
					valueVO.setStudentNo(studentList.get(0).getStudentNo());
					valueVO.setStudentName(studentList.get(0).getStudentName());
					valueVO.setSex(studentList.get(0).getSex());
					valueVO.setDeptName(studentList.get(0).getDeptName());
					valueVO.setMajorName(studentList.get(0).getMajorName());
					valueVO.setClassName(studentList.get(0).getClassName());
					Long allTime = 0L;
					Long bingjiaTime = 0L;
					Long shijiaTime = 0L;
					Map<String,List<LeaveAndBackStatisticVO>> leaveTypeMap = studentList.stream().collect(Collectors.groupingBy(LeaveAndBack::getLeaveType));
					for(Map.Entry<String,List<LeaveAndBackStatisticVO>> leaveTypeEntry : leaveTypeMap.entrySet()) {
						List<LeaveAndBackStatisticVO> typeList = leaveTypeEntry.getValue();
						if("01".equals(leaveTypeEntry.getKey())) {
							for(LeaveAndBackStatisticVO typeVO : typeList) {
								// Each leave is clipped to the term: the later of the two start
								// times and the earlier of the two end times are used, so only the
								// part inside the term counts.
								Date startTime = typeVO.getStartTime().compareTo(termStartTime) > 0 ? typeVO.getStartTime() : termStartTime;
								Date endTime = typeVO.getEndTime().compareTo(termEndTime) > 0 ? termEndTime : typeVO.getEndTime();
								// addExact throws ArithmeticException instead of silently wrapping
								// if a total overflows a long.
								bingjiaTime = Math.addExact(bingjiaTime, endTime.getTime()-startTime.getTime());
							}
						} else if("02".equals(leaveTypeEntry.getKey())) {
							for(LeaveAndBackStatisticVO typeVO : typeList) {
								Date startTime = typeVO.getStartTime().compareTo(termStartTime) > 0 ? typeVO.getStartTime() : termStartTime;
								Date endTime = typeVO.getEndTime().compareTo(termEndTime) > 0 ? termEndTime : typeVO.getEndTime();
								shijiaTime = Math.addExact(shijiaTime, endTime.getTime()-startTime.getTime());
							}
						}
					}
					allTime = Math.addExact(bingjiaTime, shijiaTime);
					
					// Milliseconds are split into whole days, hours and minutes; for example
					// 90,060,000 ms gives 1 day, 1 hour and 1 minute, so "1天1小时1分钟". Zero parts
					// are left out, and a total under one minute becomes "0天".
					Long bingjiaDays = bingjiaTime / (24*60*60*1000);
					Long bingjiaHours = (bingjiaTime % (24*60*60*1000)) / (60*60*1000);
					Long bingjiaMinus = ((bingjiaTime % (24*60*60*1000)) % (60*60*1000)) / (60*1000);
					String bingjiaTimes = "";
					if(bingjiaDays.compareTo(0L) > 0) {
						bingjiaTimes += bingjiaDays + "天";
					} 
					if(bingjiaHours.compareTo(0L) > 0) {
						bingjiaTimes += bingjiaHours + "小时";
					} 
					if(bingjiaMinus.compareTo(0L) > 0) {
						bingjiaTimes += bingjiaMinus + "分钟";
					}
					if(StrUtil.isBlank(bingjiaTimes)) {
						bingjiaTimes = "0天";
					}
					valueVO.setBingjiaDays(bingjiaTimes);
					
					// Same formatting as above for the type "02" total.
					Long shijiaDays = shijiaTime / (24*60*60*1000);
					Long shijiaHours = (shijiaTime % (24*60*60*1000)) / (60*60*1000);
					Long shijiaMinus = ((shijiaTime % (24*60*60*1000)) % (60*60*1000)) / (60*1000);
					String shijiaTimes = "";
					if(shijiaDays.compareTo(0L) > 0) {
						shijiaTimes += shijiaDays + "天";
					} 
					if(shijiaHours.compareTo(0L) > 0) {
						shijiaTimes += shijiaHours + "小时";
					}
					if(shijiaMinus.compareTo(0L) > 0) {
						shijiaTimes += shijiaMinus + "分钟";
					} 
					if(StrUtil.isBlank(shijiaTimes)) {
						shijiaTimes = "0天";
					}
					valueVO.setShijiaDays(shijiaTimes);
					
					// Same formatting for the combined total of both leave types.
					Long allTimeDays = allTime / (24*60*60*1000);
					Long allTimeHours = (allTime % (24*60*60*1000)) / (60*60*1000);
					Long allTimeMinus = ((allTime % (24*60*60*1000)) % (60*60*1000)) / (60*1000);
					String allTimes = "";
					if(allTimeDays.compareTo(0L) > 0) {
						allTimes += allTimeDays + "天";
					}
					if(allTimeHours.compareTo(0L) > 0) {
						allTimes += allTimeHours + "小时";
					}
					if(allTimeMinus.compareTo(0L) > 0) {
						allTimes += allTimeMinus + "分钟";
					}
					if(StrUtil.isBlank(allTimes)) {
						allTimes = "0天";
					}
					valueVO.setAllDays(allTimes);
					
					pageList.add(valueVO);
				}
			}
		}
		return pageList;
	}
	
	/**
	 * 请假天数统计导出数据
	 */
	@Override
	public List<LeaveAndBackStatisticExportTemplate> exportStatisticList(LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception {
		// Reuses the statistics calculation without paging and copies each student's result into
		// an export row, translating the sex code through the sex dictionary.
		List<LeaveAndBackStatisticVO> list = this.getLeaveAndBackStatisticList(null, leaveAndBackStatisticVO);
		Map<String,String> sexMap = DictCache.getKeyValueMap("sex");
		List<LeaveAndBackStatisticExportTemplate> exportList = new ArrayList<>();
		for(LeaveAndBackStatisticVO vo : list) {
			LeaveAndBackStatisticExportTemplate template = new LeaveAndBackStatisticExportTemplate();
			template.setStudentNo(vo.getStudentNo());
			template.setStudentName(vo.getStudentName());
			if(StrUtil.isNotEmpty(vo.getSex())) {
				template.setSexValue(sexMap.get(vo.getSex()));
			}
			template.setDeptName(vo.getDeptName());
			template.setMajorName(vo.getMajorName());
			template.setClassName(vo.getClassName());
			template.setBingjiaTimes(vo.getBingjiaDays());
			template.setShijiaTimes(vo.getShijiaDays());
			template.setAllTimes(vo.getAllDays());
			exportList.add(template);
		}
		return exportList;
	}

	/**
	 * Copies workflow task info onto the rows: from the leave response by each row's flowId into
	 * taskId, fid and ffid, and from the return response by backFlowId into backTaskId, backFid
	 * and backFfid. A null response, an empty map or a blank value for a row leaves that field
	 * unset.
	 */
	private void setFlowColumnValue(List<LeaveAndBackVO> list, JSONObject leaveJsonObject, JSONObject backJsonObject) {

		// 给流程列赋值
		if (leaveJsonObject != null) { // leaveJsonObject此处有可能为null
			Map<String, String> leaveTaskIdMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "taskId");
			if (leaveTaskIdMap != null && !leaveTaskIdMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(leaveTaskIdMap.get(vo.getFlowId()))) {
						vo.setTaskId(leaveTaskIdMap.get(vo.getFlowId()));
					}
				});
			}

			Map<String, String> leaveFidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "fid");
			if (leaveFidMap != null && !leaveFidMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(leaveFidMap.get(vo.getFlowId()))) {
						vo.setFid(leaveFidMap.get(vo.getFlowId()));
					}
				});
			}
			Map<String, String> leaveFfidMap = CommonBatchApproveUtils.getValueMap(leaveJsonObject, "ffid");
			if (leaveFfidMap != null && !leaveFfidMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(leaveFfidMap.get(vo.getFlowId()))) {
						vo.setFfid(leaveFfidMap.get(vo.getFlowId()));
					}
				});
			}

		}

		if (backJsonObject != null) { // backJsonObject此处有可能为null

			Map<String, String> backTaskIdMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "taskId");
			if (backTaskIdMap != null && !backTaskIdMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(backTaskIdMap.get(vo.getBackFlowId()))) {
						vo.setBackTaskId(backTaskIdMap.get(vo.getBackFlowId()));
					}
				});
			}

			Map<String, String> backFidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "fid");
			if (backFidMap != null && !backFidMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(backFidMap.get(vo.getBackFlowId()))) {
						vo.setBackFid(backFidMap.get(vo.getBackFlowId()));
					}
				});
			}
			Map<String, String> backFfidMap = CommonBatchApproveUtils.getValueMap(backJsonObject, "ffid");
			if (backFfidMap != null && !backFfidMap.isEmpty()) {
				list.forEach(vo -> {
					if (StrUtil.isNotBlank(backFfidMap.get(vo.getBackFlowId()))) {
						vo.setBackFfid(backFfidMap.get(vo.getBackFlowId()));
					}
				});
			}
		}
	}

	/**
	 * 更新离校时间
	 */
	@Override
	public R putLeavePassDate(LeaveAndBackDTO leaveAndBackDTO) {
		// Backfills the leave pass date for approved records that lack one. Records with status
		// "11" or "12" take their creation time. Records with status "1" take a time read from
		// their workflow instance, fetched in batches of 50 flow ids. Returns the batch update
		// result, or null when no record qualifies.
		List<LeaveAndBack> entityList = new ArrayList<>();
		System.out.println("flowId = " + leaveAndBackDTO.getFlowId());
		// Forces the approved status codes into the DTO's approvalStatus filter before querying
		// all rows unpaged through pageCustomXjmu.
		leaveAndBackDTO.setApprovalStatus("1,11,12");
		List<LeaveAndBackVO> list = baseMapper.pageCustomXjmu(null, leaveAndBackDTO);
		if (StrUtil.isNotEmpty(leaveAndBackDTO.getFlowId())) {
			String[] arr = leaveAndBackDTO.getFlowId().split(",");
			// When flow ids are given, only records whose flowId is in that comma-separated list
			// are processed.
			list = list.stream().filter(obj -> Arrays.asList(arr).contains(obj.getFlowId())).collect(Collectors.toList());
		}
		System.out.println("list.size = " + list.size());
		if (list.size() > 0) {
			list = list.stream().filter(obj -> Func.isEmpty(obj.getLeavePassDate())).collect(Collectors.toList());
			System.out.println("nullList.size = " + list.size());
			if (list.size() > 0) {
				List<LeaveAndBackVO> saveVOList = list.stream().filter(obj -> "11".equals(obj.getApprovalStatus()) || "12".equals(obj.getApprovalStatus())).collect(Collectors.toList());
				saveVOList.forEach(saveVO -> {
					LeaveAndBack entity = (LeaveAndBack) BeanUtil.copyProperties(saveVO, LeaveAndBack.class);
					entity.setLeavePassDate(entity.getCreateTime());
					entityList.add(entity);
				});
				// Only status "1" records with a flow id are updated from workflow data, although
				// flowIdList below takes the flow ids of every record lacking a pass date.
				List<LeaveAndBackVO> flowVOList = list.stream().filter(obj -> "1".equals(obj.getApprovalStatus()) && StrUtil.isNotEmpty(obj.getFlowId())).collect(Collectors.toList());
				List<String> flowIdList = list.stream().map(obj -> obj.getFlowId()).collect(Collectors.toList());
				BladeUser bladeUser = SecureUtil.getUser();
				// 获取流程图中的离校时间
				Map<String, String> leavePassDateMap = new HashMap<>();
				if (flowIdList.size() > 0) {
					// Batches of 50 flow ids: for 120 ids, k runs 0 to 2 and covers 0 to 50, 50 to
					// 100 and 100 to 120; for exactly 100 ids the last batch is empty and is
					// skipped by the size check.
					for (int k = 0; k <= flowIdList.size()/50; k++) {
						List<String> tempIdList = new ArrayList<>();
						if(k == flowIdList.size()/50) {
							tempIdList = flowIdList.subList(k*50, flowIdList.size());
						} else {
							tempIdList = flowIdList.subList(k*50, (k+1)*50);
						}
						if (tempIdList.size() > 0) {
							String flowIds = StringUtil.join(tempIdList, ",");
							JSONObject leaveJsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(flowIds, bladeUser);
							// 离校流程返回参数封装 taskId fid ffid
							Map<String, String> leaveTaskIdMap = new HashMap<>();
							Map<String, String> leaveFidMap = new HashMap<>();
							Map<String, String> leaveFfidMap = new HashMap<>();
							this.putFlowValueMap(leaveTaskIdMap, leaveFidMap, leaveFfidMap, leaveJsonObject);
							System.out.println("ffidMap = " + leaveFfidMap);
							StringJoiner sj = new StringJoiner(",");
							// The ffid values of this batch are joined by commas for a second
							// workflow call that returns instance form data.
							leaveFfidMap.forEach((key, value) -> sj.add(value));
							String ffids = sj.toString();
							if(StrUtil.isNotEmpty(ffids)) {
								JSONObject passDateObj = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, AuthUtil.getUser());
								if (passDateObj != null) {
									JSONArray applyAnnex = passDateObj.getJSONArray("data");
									if (applyAnnex != null && !applyAnnex.isEmpty()) {
										for (int i = 0; i < applyAnnex.size(); i++) {
											String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
											String qjts = applyAnnex.getJSONObject(i).getStr("qjts");
											if (StringUtil.isBlank(qjts)) {
												qjts = "0";
											}
											String name = "";
											// 判断离校时间
											if (Integer.parseInt(qjts) > 3) {
												name = "xyldshsj";
											} else if (Integer.parseInt(qjts) > 1) {
												name = "xyxgbshsj";
											} else {
												name = "bzrshsj";
											}
											System.out.println("qjts = " + qjts + ", name = " + name);
											String nameId = applyAnnex.getJSONObject(i).getStr(name);
											// Entries lacking an instance id or a value in the
											// chosen field are not recorded, so their records keep
											// an empty pass date.
											if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
												leavePassDateMap.put(flowId, nameId);
											}
										}
									}
								}
							}
						}
					}
					// Runs once after all batches have filled leavePassDateMap; each matching
					// status "1" record is copied to an entity and given the parsed pass time.
					flowVOList.forEach(flowVO -> {
						if (leavePassDateMap.containsKey(flowVO.getFlowId())) {
							LeaveAndBack entity = (LeaveAndBack) BeanUtil.copyProperties(flowVO, LeaveAndBack.class);
							if (Func.isNotEmpty(leavePassDateMap.get(flowVO.getFlowId()))) {
								entity.setLeavePassDate(DateUtil.parse(leavePassDateMap.get(flowVO.getFlowId()), "yyyy-MM-dd HH:mm:ss"));
								System.out.println("leavePassDate = " + entity.getLeavePassDate());
								entityList.add(entity);
							}
						}
					});
				}
				// 保存数据
				if (entityList.size() > 0) {
					System.out.println("entityList.size = " + entityList.size());
					// Both groups, creation-time fills and workflow-time fills, are written in one
					// batch update.
					return R.data(updateBatchById(entityList));
				}
			}
		}
		return null;
	}

	/**
	 * The tutor is always the logged-in user; any teacherId on the argument is overwritten, so
	 * callers can only read their own students' figures.
	 */
	@Override
	public List<Map<String, Object>> collectByTutor(LeaveAndBackVO leaveAndBackVO) {
		leaveAndBackVO.setTeacherId(AuthUtil.getUserId());
		return baseMapper.collectByTutor(leaveAndBackVO);
	}

	@Override
	public Map<String, Object> collectTotalByTutor(LeaveAndBackVO leaveAndBackVO) {
		leaveAndBackVO.setTeacherId(AuthUtil.getUserId());
		return baseMapper.collectTotalByTutor(leaveAndBackVO);
	}

	/**
	 * Paged list of unreturned leaves for the logged-in tutor's students, with dictionary names
	 * filled but no workflow columns.
	 */
	@Override
	public IPage<LeaveAndBackVO> notBackByTutor(IPage<LeaveAndBackVO> page, LeaveAndBackVO leaveAndBackVO) {
		leaveAndBackVO.setTeacherId(AuthUtil.getUserId());
		List<LeaveAndBackVO> leaveAndBackVOS = baseMapper.notBackByTutor(page, leaveAndBackVO);
		if (leaveAndBackVOS != null && !leaveAndBackVOS.isEmpty()) {
			leaveAndBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(leaveAndBackVOS);
	}
}
