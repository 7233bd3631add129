/*
 * Implements the duty roster service on top of the scheduling mapper. It creates next-month
 * rosters from a submitted list, a batch processor, a copy of another month or an imported sheet,
 * and replaces old rows by logical delete; the list and batch paths are also gated on a per-month
 * open window read from the open-time service. Assistants file their register form through
 * submitFillFormDetail, which checks ownership, the duty date, clock status and pending change
 * requests before saving. The hand-input register fields drive two things that must stay aligned:
 * the ordered header columns, and the per-field SQL subquery fragment passed to the mapper, whose
 * aliases become the row-map keys the Excel exports read by column name. Exports build Apache POI
 * workbooks and write them to the servlet response, sharing helpers for cell styles and column
 * widths.
 */
package com.drarara.stuwork.duty.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutyRegisterFieldDataEntryModeEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingFormStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.excel.template.AssistantNotificationForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleDetailExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForDeptManagerExportTemplate;
import com.drarara.stuwork.duty.excel.template.DutySchedulingImportTemplate;
import com.drarara.stuwork.duty.exception.DutyClockOperationException;
import com.drarara.stuwork.duty.exception.DutySchedulingOperationException;
import com.drarara.stuwork.duty.mapper.DutySchedulingMapper;
import com.drarara.stuwork.duty.param.save.AssistantFillFormPostParam;
import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingDetailRecordForAdminParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingForDeptManagerParam;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.response.domain.BladeUserDomain;
import com.drarara.stuwork.duty.response.dto.AssistantScheduleDetailStaticVO;
import com.drarara.stuwork.duty.response.dto.AssistantSchedulingStaticDTO;
import com.drarara.stuwork.duty.schedule.BatchSchedulingProcessor;
import com.drarara.stuwork.duty.service.IDutyChangeService;
import com.drarara.stuwork.duty.service.IDutyCheckFormService;
import com.drarara.stuwork.duty.service.IDutyInputFormService;
import com.drarara.stuwork.duty.service.IDutyRegisterFieldService;
import com.drarara.stuwork.duty.service.IDutyScheOpenTimeService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;
import com.drarara.stuwork.duty.vo.DutyScheduleDetailVO;
import com.drarara.stuwork.duty.vo.DutySchedulingVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 值班排班表 服务实现类
 */
@Service
public class DutySchedulingServiceImpl extends ServiceImpl<DutySchedulingMapper, DutyScheduling> implements IDutySchedulingService {
	/**
	 * Supplies the per-month open window (start and end date) that both validateAndSaveOrUpdate
	 * and schedulingBatch require today's date to fall within.
	 */
	@Autowired
	private IDutyScheOpenTimeService dutyScheOpenTimeService;
	/**
	 * Source of register field definitions. The hand-input subset drives the dynamic table columns
	 * and SQL fragments, and the auto and check-input subsets are attached to form views.
	 */
	@Autowired
	private IDutyRegisterFieldService dutyRegisterFieldService;
	/**
	 * Persists hand-input register values for one schedule during submitFillFormDetail.
	 */
	@Autowired
	private IDutyInputFormService dutyInputFormService;
	/**
	 * Persists check-input register values for one schedule during submitFillFormDetail.
	 */
	@Autowired
	private IDutyCheckFormService dutyCheckFormService;
	/**
	 * Consulted to block form submission while a change record for the same schedule is still
	 * waiting for review.
	 */
	@Autowired
	private IDutyChangeService dutyChangeService;
	/**
	 * Remote user lookup, used here only to put the assistant's name into the personal detail
	 * export.
	 */
	@Autowired
	private IUserClient userClient;

	/**
	 * Replaces one department-and-campus roster for next month. The first element fixes year,
	 * month, dept and campus, and today must lie in that month's open window. The old rows are
	 * then logically removed, and each element is checked against the first and inserted with
	 * fresh audit and status fields. An empty list does nothing and returns true. The method is
	 * transactional with rollback on any exception, so a mismatch found mid-loop also undoes the
	 * removal and the earlier inserts.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean validateAndSaveOrUpdate(List<DutyScheduling> dutySchedulingList) {
		// Everything below reads element 0, so an empty list skips straight to returning true.
		if(dutySchedulingList.size()>0){
			int setYear = dutySchedulingList.get(0).getScheduleYear();
			int setMonth = dutySchedulingList.get(0).getScheduleMonth();
			// These values are unboxed into primitives, so a null dept, campus, year or month on
			// the first element throws NullPointerException before any check runs.
			long setDept = dutySchedulingList.get(0).getDeptId();//传入的数据只能包含同一个院系的信息
			long campusId = dutySchedulingList.get(0).getCampusId();//传入的数据只能包含唯一一个校区的信息

			// Today's date is read once and reused for both the month test and the window test, so
			// both checks see the same day.
			LocalDate localDate = LocalDate.now();
			int currMonth = localDate.getMonthValue();
			int currYear = localDate.getYear();
			//1. 判断排班的时间
			if(setYear==currYear && (setMonth-currMonth)==1){//（一定是排下个月的班）
				//要判断当前时间是否在时间段范围内
				DutyScheOpenTime dutyScheOpenTime = dutyScheOpenTimeService.getDetail(new DutyScheOpenTime(){{
					// The double-brace subclass captures the effectively final setYear and
					// setMonth locals; the lookup criteria carry only year and month.
					setYear(setYear);
					setMonth(setMonth);
				}});
				// A missing record, or either bound being null, is treated as a window that has
				// not been configured, and the request is rejected.
				if(dutyScheOpenTime==null || dutyScheOpenTime.getStartDate()==null || dutyScheOpenTime.getEndDate()==null){
					throw new DutySchedulingOperationException(setYear+"年"+setMonth+"月的值班排班开放时间尚未设定");
				}
				// Both bounds are inclusive: isBefore and isAfter reject only days strictly
				// outside, so the start and end dates themselves are accepted.
				if(localDate.isBefore(dutyScheOpenTime.getStartDate()) || localDate.isAfter(dutyScheOpenTime.getEndDate())){
					throw new DutySchedulingOperationException("请在"+dutyScheOpenTime.getStartDate().toString()+"到"+dutyScheOpenTime.getEndDate().toString()+"时间段内排"+setYear+"年"+setMonth+"月的值班");
				}
			}else {
				// Reaching here with the same year means the month is not current+1 (e.g. current
				// month 5, requested month 5 or 7), so it is rejected. The message computes the
				// one acceptable month and wraps month 12 to month 1 of the next year.
				if(setYear==currYear){
					throw new DutySchedulingOperationException("当前月份("+currYear+"年"+currMonth+"月)只能设置"+(currMonth>=12?currYear+1:currYear)+"年"+(currMonth>=12?1:currMonth+1)+"月的排班");
				}
				// For a different year, the target must equal the current year plus one and the
				// month value of today plus one month. In month 12 this yields month 1 of the next
				// year, the case the same-year branch cannot reach.
				int addValue = 1;
				LocalDate plusYear =localDate.plusYears(addValue);
				LocalDate plusMonth =localDate.plusMonths(addValue);
				int nextYear = plusYear.getYear();
				int nextMonth = plusMonth.getMonthValue();
				if(setYear!=nextYear || setMonth!=nextMonth){//排班只能排下个月的班
					throw new DutySchedulingOperationException("当前月份("+currYear+"年"+currMonth+"月)只能设置"+(currMonth>=12?currYear+1:currYear)+"年"+(currMonth>=12?1:currMonth+1)+"月的排班");
				}
				//要判断当前时间是否在时间段范围内
				DutyScheOpenTime dutyScheOpenTime = dutyScheOpenTimeService.getDetail(new DutyScheOpenTime(){{
					// Same window lookup and inclusive bound checks as the same-year branch,
					// applied to the cross-year target.
					setYear(setYear);
					setMonth(setMonth);
				}});
				if(dutyScheOpenTime==null || dutyScheOpenTime.getStartDate()==null || dutyScheOpenTime.getEndDate()==null){
					throw new DutySchedulingOperationException(setYear+"年"+setMonth+"月的值班排班开放时间尚未设定");
				}
				if(localDate.isBefore(dutyScheOpenTime.getStartDate()) || localDate.isAfter(dutyScheOpenTime.getEndDate())){
					throw new DutySchedulingOperationException("请在"+dutyScheOpenTime.getStartDate().toString()+"到"+dutyScheOpenTime.getEndDate().toString()+"时间段内排"+setYear+"年"+setMonth+"月的值班");
				}
			}
			//在生成新的数据之前先要把原来的数据删除
			logicalRemoveByYearMonthDept(new DutyScheduling(){{//TODO如果已经填写表单的数据怎么办？需要判断排班的状态，查看是否有排班记录，如果有排班记录的话，则不能重新排班
				// The old rows for this year, month, dept and campus are removed before any new
				// row is inserted. This happens before the per-row checks, so a later failing row
				// relies on the transaction to restore them.
				setScheduleYear(setYear);
				setScheduleMonth(setMonth);
				setDeptId(setDept);
				setCampusId(campusId);
			}});

			//2. 对排班数据进行筛选，必须所有的数据都满足排班的时间条件
			for(DutyScheduling duty : dutySchedulingList){
				// Every row must match the first row's year, month, dept and campus, so the
				// removal above covers exactly the scope being rewritten.
				if(setYear!=duty.getScheduleYear() || setMonth!=duty.getScheduleMonth()){
					throw new DutySchedulingOperationException("排班数据中不可包含不同年份和不同月份的数据");
				}
				// Compared as unboxed longs, so equal ids held in different Long instances still
				// match.
				if(setDept!=duty.getDeptId()){
					throw new DutySchedulingOperationException("排班数据中不可包含不同院系的数据");
				}
				if(campusId!=duty.getCampusId()){
					throw new DutySchedulingOperationException("排班数据中不可包含不同校区的数据");
				}
				// Audit fields and both statuses sent by the client are overwritten, so each
				// inserted row starts in the initial wait/toAdd status codes with the current user
				// as creator.
				duty.setCreateUser(AuthUtil.getUserId());
				duty.setCreateTime(new Date());
				duty.setScheduleFormStatus(DutySchedulingScheduleStatusEnum.wait.getStatusCode());
				duty.setScheduleStatus(DutySchedulingFormStatusEnum.toAdd.getStatusCode());
				duty.setIsDeleted(0);
				baseMapper.insert(duty);
			}
		}
		return true;
	}

	/**
	 * Delegates to the mapper query; copySchedulingBatch reuses the same statement with only year
	 * and month set.
	 */
	@Override
	public List<DutyScheduling> listByYearMonthDept(DutyScheduling dutyScheduling) {
		//直接查询出所有符合当前年月和院系ID的排班数据
		return baseMapper.listByYearMonthDept(dutyScheduling);
	}

	@Override
	public List<DutySchedulingVO> listByYearMonthDateUserId(DutyScheduling dutyScheduling) {
		//直接查询出所有符合当前年月并且数据权限是当前同一个院系的排班数据
		return baseMapper.listByYearMonthDateUserIdForView(dutyScheduling);
	}

	/**
	 * Loads the schedule view for the check-form screen. When it is found, attaches three register
	 * field lists split by data entry mode (auto, hand input, check input); a missing id returns
	 * null without querying fields.
	 */
	@Override
	public DutySchedulingVO selectByIdForToCheckForm(Long scheduleId) {
		DutySchedulingVO vo = baseMapper.selectByIdForToCheckForm(scheduleId);
		if(vo!=null){
			vo.setAutoCompleteFields(dutyRegisterFieldService.getList(new DutyRegisterField(){{
				setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.auto.getStatusCode());
			}}));
			vo.setInputFormFields(dutyRegisterFieldService.getList(new DutyRegisterField(){{
				setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
			}}));
			vo.setCheckFormFields(dutyRegisterFieldService.getList(new DutyRegisterField(){{
				setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.checkInput.getStatusCode());
			}}));
		}
		return vo;
	}

	/**
	 * Like selectByIdForToCheckForm, but attaches only the auto-filled fields.
	 */
	@Override
	public DutySchedulingVO selectByIdForCheckedForm(Long scheduleId) {
		DutySchedulingVO vo = baseMapper.selectByIdForCheckedForm(scheduleId);
		if(vo!=null){
			vo.setAutoCompleteFields(dutyRegisterFieldService.getList(new DutyRegisterField(){{
				setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.auto.getStatusCode());
			}}));
		}
		return vo;
	}

	/**
	 * Treats logically deleted rows as absent: the row is returned only when is_deleted is 0,
	 * otherwise null.
	 */
	@Override
	public DutyScheduling selectDutySchedulingById(Long scheduleId) {
		DutyScheduling dutyScheduling = baseMapper.selectById(scheduleId);
		return dutyScheduling!=null && dutyScheduling.getIsDeleted().intValue()==0?dutyScheduling:null;
	}

	/**
	 * Returns null rather than an empty list when the source schedule is missing or deleted.
	 * Otherwise the mapper receives the source's date, assistant, dept and campus, plus today's
	 * date, as criteria for candidate schedules to change with.
	 */
	@Override
	public List<DutySchedulingVO> selectUsableToChangeScheduling(Long dutySchedulingId) {
		DutyScheduling dutyScheduling = selectDutySchedulingById(dutySchedulingId);
		if(dutyScheduling==null || dutyScheduling.getId()==null){
			return null;
		}
		return baseMapper.selectUsableToChangeScheduling(new DutySchedulingVO(){{
			setScheduleDate(dutyScheduling.getScheduleDate());
			setAssistantId(dutyScheduling.getAssistantId());
			setDeptId(dutyScheduling.getDeptId());
			setCampusId(dutyScheduling.getCampusId());
			setNowDate(LocalDate.now());
		}});
	}

	@Override
	public List<DutySchedulingVO> schedulingDetailForAdmin(DutyScheduling dutyScheduling) {
		return baseMapper.schedulingDetailForAdmin(dutyScheduling);
	}

	/**
	 * Always scopes to the logged-in user by overwriting assistantId on the caller's object. The
	 * argument is therefore mutated, and any assistant id it carried is ignored. The summary comes
	 * from one query and the four detail lists from four more queries with the same criteria.
	 */
	@Override
	public AssistantSchedulingStaticDTO personalSchedulingStatic(DutyScheduling dutyScheduling) {
		dutyScheduling.setAssistantId(AuthUtil.getUserId());
		AssistantSchedulingStaticDTO assistantSchedulingStaticDTO = baseMapper.personalSchedulingStatic(dutyScheduling);
		assistantSchedulingStaticDTO.setScheduleList(baseMapper.personalSchedulingStaticScheduleDetail(dutyScheduling));
		assistantSchedulingStaticDTO.setClockOnTimeList(baseMapper.personalSchedulingStaticClockOnTime(dutyScheduling));
		assistantSchedulingStaticDTO.setNotClockList(baseMapper.personalSchedulingStaticNotClock(dutyScheduling));
		assistantSchedulingStaticDTO.setClockNotOnTimeList(baseMapper.personalSchedulingStaticClockNotOnTime(dutyScheduling));
		return assistantSchedulingStaticDTO;
	}

	/**
	 * Builds the admin table header as ordered columnName/columnDesc pairs: four fixed columns,
	 * then one per hand-input register field in service order, then SITUATION. columnName must
	 * equal the key the mapper puts into each row map. Register field names double as SQL aliases
	 * through fieldAlias, so export cells line up by both position and key.
	 */
	@Override
	public List<Map<String, String>> schedulingDetailRecordTableColumnForAdmin() {
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		List<Map<String, String>> columnList = new ArrayList<>();
		Map<String, String> teacherNameMap = new HashMap<>();
		teacherNameMap.put("columnName", "TEACHER_NAME");
		teacherNameMap.put("columnDesc", "辅导员");
		columnList.add(teacherNameMap);

		Map<String, String> scheduleDateMap = new HashMap<>();
		scheduleDateMap.put("columnName", "SCHEDULE_DATE");
		scheduleDateMap.put("columnDesc", "值班日期");
		columnList.add(scheduleDateMap);

		Map<String, String> assistantIdMap = new HashMap<>();
		assistantIdMap.put("columnName", "TEACHER_NO");
		assistantIdMap.put("columnDesc", "工号");
		columnList.add(assistantIdMap);

		Map<String, String> deptNameMap = new HashMap<>();
		deptNameMap.put("columnName", "DEPT_NAME");
		deptNameMap.put("columnDesc", "学院");
		columnList.add(deptNameMap);
		// Fields keep the order the service returns. The fragment builders iterate the same kind
		// of list, so a field's header and its value column carry the same name.
		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				Map<String, String> columnMap = new HashMap<>();
				columnMap.put("columnName", dutyRegisterField.getFieldName());
				columnMap.put("columnDesc", dutyRegisterField.getFieldDesc());
				columnList.add(columnMap);
			}
		}
		// SITUATION always comes last, after any register fields.
		Map<String, String> situationMap = new HashMap<>();
		situationMap.put("columnName", "SITUATION");
		situationMap.put("columnDesc", "有无情况");
		columnList.add(situationMap);
		return columnList;
	}

	/**
	 * Dept-manager header with the same shape as the admin one, but with a CAMPUS column after the
	 * teacher name and no DEPT_NAME column.
	 */
	@Override
	public List<Map<String, String>> schedulingDetailRecordTableColumnForDeptManager() {
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		List<Map<String, String>> columnList = new ArrayList<>();
		Map<String, String> teacherNameMap = new HashMap<>();
		teacherNameMap.put("columnName", "TEACHER_NAME");
		teacherNameMap.put("columnDesc", "辅导员");
		columnList.add(teacherNameMap);

		Map<String, String> campusMap = new HashMap<>();
		campusMap.put("columnName", "CAMPUS");
		campusMap.put("columnDesc", "校区");
		columnList.add(campusMap);

		Map<String, String> scheduleDateMap = new HashMap<>();
		scheduleDateMap.put("columnName", "SCHEDULE_DATE");
		scheduleDateMap.put("columnDesc", "值班日期");
		columnList.add(scheduleDateMap);

		Map<String, String> assistantIdMap = new HashMap<>();
		assistantIdMap.put("columnName", "TEACHER_NO");
		assistantIdMap.put("columnDesc", "工号");
		columnList.add(assistantIdMap);

		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				Map<String, String> columnMap = new HashMap<>();
				columnMap.put("columnName", dutyRegisterField.getFieldName());
				columnMap.put("columnDesc", dutyRegisterField.getFieldDesc());
				columnList.add(columnMap);
			}
		}
		Map<String, String> situationMap = new HashMap<>();
		situationMap.put("columnName", "SITUATION");
		situationMap.put("columnDesc", "有无情况");
		columnList.add(situationMap);
		return columnList;
	}

	@Override
	public DutyScheduling getAssistantScheduleInDate(DutyScheduling dutyScheduling) {
		return baseMapper.getAssistantScheduleInDate(dutyScheduling);
	}

	/**
	 * Builds a select-list fragment with one scalar subquery per hand-input field. Each subquery
	 * reads that field's live value for the current row from stuwork_duty_input_form and
	 * substitutes a single space when there is none. The fragment refers to the outer alias sche
	 * and ends with a trailing comma, so the mapper SQL must alias the scheduling table as sche
	 * and place the fragment before another select item.
	 */
	@Override
	public IPage<TreeMap<String, Object>> schedulingDetailRecordForAdmin(IPage<TreeMap<String, Object>> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		StringBuffer sb = new StringBuffer("");
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				// Example for a field with id 7 and name remark: (select (case when ((select ...
				// field_id = 7 ...)) is null then ' ' else (select ... field_id = 7 ...) end) from
				// dual) as remark, — the subquery appears twice, once for the null test and once
				// for the value.
				sb.append("(select (case when (");
				// The numeric id is concatenated into the SQL text. The alias goes through
				// fieldAlias, which throws for any name outside its pattern and so aborts the
				// whole request.
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append(") is null then ' ' else ");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append("end) from dual) as "+fieldAlias(dutyRegisterField)+",");
			}
		}
		// The fragment reaches the mapper on the search param object; with no hand-input fields it
		// is an empty string.
		searchSchedulingDetailRecordForAdminParam.setSqlFragement(sb.toString());
		// The mapper fills the page through the paging argument, and setRecords then stores the
		// returned rows on that same page object.
		List<TreeMap<String, Object>> list = baseMapper.schedulingDetailRecordForAdmin(page, searchSchedulingDetailRecordForAdminParam);
		return page.setRecords(list);
	}

	/**
	 * Same fragment as the admin variant. In addition, an empty dept id list skips the query and
	 * returns the page with no records.
	 */
	@Override
	public IPage<TreeMap<String, Object>> schedulingDetailRecordForDeptManager(IPage<TreeMap<String, Object>> page, SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam) {
		StringBuffer sb = new StringBuffer("");
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				sb.append("(select (case when (");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append(") is null then ' ' else ");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append("end) from dual) as "+fieldAlias(dutyRegisterField)+",");
			}
		}
		searchSchedulingForDeptManagerParam.setSqlFragement(sb.toString());
		List<TreeMap<String, Object>> list = new ArrayList<>();
		// getDeptIds() is dereferenced directly, so callers must supply a list, possibly empty.
		if(searchSchedulingForDeptManagerParam.getDeptIds().size()>0){
			list = baseMapper.schedulingDetailRecordForDeptManager(page, searchSchedulingForDeptManagerParam);
		}
		return page.setRecords(list);
	}

	@Override
	public IPage<DutySchedulingVO> assistantNotificationDetail(IPage<DutySchedulingVO> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		return page.setRecords(baseMapper.assistantNotificationDetail(page, searchSchedulingDetailRecordForAdminParam));
	}

	/**
	 * Packs the two ids into a map under the keys deptId and campusId, which the mapper statement
	 * reads by name; null ids are stored as null.
	 */
	@Override
	public List<BladeUserDomain> getAssistantsByDept(Long deptId, Long campusId) {
		return baseMapper.getAssistantsByDept(new HashMap<String, Long>(){{
			put("deptId", deptId);
			put("campusId", campusId);
		}});
	}

	@Override
	public DutySchedulingVO searchSchedulingDetailForAdmin(Long scheduleId) {
		return baseMapper.searchSchedulingDetailForAdmin(scheduleId);
	}

	@Override
	public List<BladeDeptDomain> getAllDept() {
		return baseMapper.getAllDept();
	}

	/**
	 * Restricts the depts to those the logged-in user manages.
	 */
	@Override
	public List<BladeDeptDomain> getDeptManagerManageableDepts() {
		return baseMapper.getDeptManagerManageableDepts(AuthUtil.getUserId());
	}

	@Override
	public IPage<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForAdmin(IPage<AssistantScheduleDetailStaticVO> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		return page.setRecords(baseMapper.assistantScheduleStaticPageForAdmin(page, searchSchedulingDetailRecordForAdminParam));
	}

	/**
	 * An empty dept id list short-circuits to an empty page instead of running the query.
	 */
	@Override
	public IPage<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForDeptManager(IPage<AssistantScheduleDetailStaticVO> page, SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam) {
		List<AssistantScheduleDetailStaticVO> list = new ArrayList<>();
		if(searchSchedulingForDeptManagerParam.getDeptIds().size()>0){
			list = baseMapper.assistantScheduleStaticPageForDeptManager(page, searchSchedulingForDeptManagerParam);
		}
		return page.setRecords(list);
	}

	@Override
	public IPage<DutyScheduling> assistantScheduleDetailForAdmin(IPage<DutyScheduling> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		return page.setRecords(baseMapper.assistantScheduleDetailForAdmin(page, searchSchedulingDetailRecordForAdminParam));
	}

	/**
	 * Lays the day's duty rows out two per output row for a two-column sheet. voSize is ceil(n/2):
	 * rows 0..voSize-1 fill the left triple of VOs 0..voSize-1, and the rest fill the right triple
	 * of VO t-voSize. Example with n=5: voSize=3, rows 0-2 go left into VOs 0-2, rows 3-4 go right
	 * into VOs 0-1, and VO 2 keeps an empty right side. n=0 returns an empty list.
	 */
	@Override
	public List<DutyScheduleDetailVO> scheduleDetailForAdmin(LocalDate scheduleDate) {
		List<TreeMap<String, String>> list = baseMapper.scheduleDetailForAdmin(scheduleDate);
		List<DutyScheduleDetailVO> dutyScheduleDetailVOS = new ArrayList<>();
		if(list.size()>0) {
			int voSize = list.size() % 2 == 0 ? list.size() / 2 : (list.size() / 2) + 1;
			for (int i=0; i<voSize; i++) {
				dutyScheduleDetailVOS.add(new DutyScheduleDetailVO());
			}
			for (int t=0; t<list.size(); t++){
				// t<=voSize-1 is the same as t<voSize: the first half of the query rows fills the
				// left side.
				if(t<=voSize-1){
					TreeMap<String, String> treeMap1 = list.get(t);
					dutyScheduleDetailVOS.get(t).setDeptName1(treeMap1.get("DEPT_NAME"));
					dutyScheduleDetailVOS.get(t).setAssistant1(treeMap1.get("ASSISTANT"));
					dutyScheduleDetailVOS.get(t).setPhone1(treeMap1.get("PHONE"));
				}else {
					TreeMap<String, String> treeMap2 = list.get(t);
					dutyScheduleDetailVOS.get(t-voSize).setDeptName2(treeMap2.get("DEPT_NAME"));
					dutyScheduleDetailVOS.get(t-voSize).setAssistant2(treeMap2.get("ASSISTANT"));
					dutyScheduleDetailVOS.get(t-voSize).setPhone2(treeMap2.get("PHONE"));
				}
			}
		}
		return dutyScheduleDetailVOS;
	}

	/**
	 * Validates the batch request, picks a processor by mode, applies the same next-month and
	 * open-window rules as validateAndSaveOrUpdate, and then hands the whole param to the
	 * processor inside this transaction. Status 1 (by day) needs year, month, dept, campus and the
	 * holiday flag. Status 2 (by week) needs year, month, dept, the holiday flag and a non-empty
	 * week detail list, but no campus. By-day is tested first, so a request that satisfies both
	 * runs by day.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean schedulingBatch(BatchSchedulingParam batchSchedulingParam) {
		// -1 marks an unrecognised request; only 1 and 2 get past the check below to the processor
		// lookup.
		int status = -1;
		if(batchSchedulingParam.getBatchSchedulingByDay()!=null
				&& !StringUtils.isBlank(batchSchedulingParam.getBatchSchedulingByDay().getYear())
				&& !StringUtils.isBlank(batchSchedulingParam.getBatchSchedulingByDay().getMonth())
				&& batchSchedulingParam.getBatchSchedulingByDay().getDeptId()!=null
				&& batchSchedulingParam.getBatchSchedulingByDay().getCampusId()!=null
				&& batchSchedulingParam.getBatchSchedulingByDay().getExecludeHoliday()!=null
				){
			status = 1;//按天批量排班
		}
		// The status == -1 test keeps by-week from overriding a valid by-day request.
		if(status == -1
				&& batchSchedulingParam.getBatchSchedulingByWeek()!=null
				&& !StringUtils.isBlank(batchSchedulingParam.getBatchSchedulingByWeek().getYear())
				&& !StringUtils.isBlank(batchSchedulingParam.getBatchSchedulingByWeek().getMonth())
				&& batchSchedulingParam.getBatchSchedulingByWeek().getDeptId()!=null
				&& batchSchedulingParam.getBatchSchedulingByWeek().getExecludeHoliday()!=null
				&& batchSchedulingParam.getBatchSchedulingByWeek().getWeekSchedulingAssistantDetail()!=null
				&& batchSchedulingParam.getBatchSchedulingByWeek().getWeekSchedulingAssistantDetail().size()>0){
			status = 2;//按周批量排班
		}
		if(status == -1){
			throw new DutySchedulingOperationException("参数错误");
		}
		// The login user is stored on the param before any processor call, so processing can read
		// it when it writes rows.
		batchSchedulingParam.setLoginUser(AuthUtil.getUserId());
		// Year and month come from the selected processor's reading of its own sub-param, so the
		// checks below validate the mode that will actually run.
		int setYear = BatchSchedulingProcessor.INSTANCE.getProcessor(status).getYear(batchSchedulingParam);
		int setMonth = BatchSchedulingProcessor.INSTANCE.getProcessor(status).getMonth(batchSchedulingParam);

		//校验时间
		LocalDate localDate = LocalDate.now();
		int currMonth = localDate.getMonthValue();
		int currYear = localDate.getYear();
		//1. 判断排班的时间
		if(setYear==currYear && (setMonth-currMonth)==1){//（一定是排下个月的班）
			//要判断当前时间是否在时间段范围内
			DutyScheOpenTime dutyScheOpenTime = dutyScheOpenTimeService.getDetail(new DutyScheOpenTime(){{
				setYear(setYear);
				setMonth(setMonth);
			}});
			if(dutyScheOpenTime==null || dutyScheOpenTime.getStartDate()==null || dutyScheOpenTime.getEndDate()==null){
				throw new DutySchedulingOperationException(setYear+"年"+setMonth+"月的值班排班开放时间尚未设定");
			}
			if(localDate.isBefore(dutyScheOpenTime.getStartDate()) || localDate.isAfter(dutyScheOpenTime.getEndDate())){
				throw new DutySchedulingOperationException("请在"+dutyScheOpenTime.getStartDate().toString()+"到"+dutyScheOpenTime.getEndDate().toString()+"时间段内排"+setYear+"年"+setMonth+"月的值班");
			}
		}else {
			// Same branch structure as validateAndSaveOrUpdate. The same year without month+1 is
			// rejected, and a different year must be the next year with next month's month value.
			if(setYear==currYear){
				throw new DutySchedulingOperationException("当前月份("+currYear+"年"+currMonth+"月)只能设置"+(currMonth>=12?currYear+1:currYear)+"年"+(currMonth>=12?1:currMonth+1)+"月的排班");
			}
			int addValue = 1;
			LocalDate plusYear =localDate.plusYears(addValue);
			LocalDate plusMonth =localDate.plusMonths(addValue);
			int nextYear = plusYear.getYear();
			int nextMonth = plusMonth.getMonthValue();
			if(setYear!=nextYear || setMonth!=nextMonth){//排班只能排下个月的班
				throw new DutySchedulingOperationException("当前月份("+currYear+"年"+currMonth+"月)只能设置"+(currMonth>=12?currYear+1:currYear)+"年"+(currMonth>=12?1:currMonth+1)+"月的排班");
			}
			//要判断当前时间是否在时间段范围内
			DutyScheOpenTime dutyScheOpenTime = dutyScheOpenTimeService.getDetail(new DutyScheOpenTime(){{
				setYear(setYear);
				setMonth(setMonth);
			}});
			if(dutyScheOpenTime==null || dutyScheOpenTime.getStartDate()==null || dutyScheOpenTime.getEndDate()==null){
				throw new DutySchedulingOperationException(setYear+"年"+setMonth+"月的值班排班开放时间尚未设定");
			}
			if(localDate.isBefore(dutyScheOpenTime.getStartDate()) || localDate.isAfter(dutyScheOpenTime.getEndDate())){
				throw new DutySchedulingOperationException("请在"+dutyScheOpenTime.getStartDate().toString()+"到"+dutyScheOpenTime.getEndDate().toString()+"时间段内排"+setYear+"年"+setMonth+"月的值班");
			}
		}

		// Reached only after all checks pass; an exception from the processor rolls back its
		// writes through this method's transaction.
		BatchSchedulingProcessor.INSTANCE.getProcessor(status).processing(batchSchedulingParam);
		return true;
	}

	/**
	 * Stamps the current user as updater on the given criteria object, then logically deletes the
	 * matching rows through the mapper. Returns true whatever the number of matched rows. Callers
	 * in this class pass year, month, dept and campus.
	 */
	@Override
	public boolean logicalRemoveByYearMonthDept(DutyScheduling dutyScheduling) {
		dutyScheduling.setUpdateUser(AuthUtil.getUserId());
		baseMapper.logicalRemoveByYearMonthDept(dutyScheduling);
		return true;
	}

	/**
	 * Saves the logged-in assistant's register form for one schedule. The checks run in order:
	 * some input or check data is present, the schedule exists and is live, its assistant is the
	 * current user, today is the duty date, the clock status is still wait, the form is not yet
	 * added, and no pending change record exists. Then both field sets are saved and the form
	 * status becomes added, all in one transaction.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean submitFillFormDetail(AssistantFillFormPostParam assistantFillFormPostParam) {
		// Rejected only when both lists are null or empty; one non-empty list is enough to
		// proceed.
		if((assistantFillFormPostParam.getInputForms()==null || assistantFillFormPostParam.getInputForms().size()<=0) && (assistantFillFormPostParam.getCheckForms()==null || assistantFillFormPostParam.getCheckForms().size()<=0)){
			throw new DutySchedulingOperationException("登记表数据中没有具体的登记字段的填写信息");
		}
		DutyScheduling dutyScheduling = selectDutySchedulingById(assistantFillFormPostParam.getScheduleId());
		// A missing or logically deleted schedule is reported as nonexistent.
		if(dutyScheduling==null || dutyScheduling.getId()==null || dutyScheduling.getIsDeleted().intValue()!=0){
			throw new DutySchedulingOperationException("当前值班数据不存在");
		}
		//验证一下值班数据
		if(dutyScheduling.getAssistantId().longValue()!=AuthUtil.getUserId().longValue()){
			throw new DutyClockOperationException("当前值班数据对应的待值班人与当前登录用户不一致");
		}
		LocalDate nowDate = LocalDate.now();
		// The field-by-field comparison of year, month and day means forms can be submitted only
		// on the duty date itself.
		if(!(nowDate.getYear()==dutyScheduling.getScheduleDate().getYear() && nowDate.getMonthValue()==dutyScheduling.getScheduleDate().getMonthValue() && nowDate.getDayOfMonth()==dutyScheduling.getScheduleDate().getDayOfMonth())){
			throw new DutyClockOperationException("当前时间为("+nowDate.getYear()+"年"+nowDate.getMonthValue()+"月"+nowDate.getDayOfMonth()+"日)，值班数据对应的值班日期为("+dutyScheduling.getScheduleDate().getYear()+"年"+dutyScheduling.getScheduleDate().getMonthValue()+"月"+dutyScheduling.getScheduleDate().getDayOfMonth()+"日)，不可进行提交登记表操作");
		}
		// A schedule whose clock status has moved past wait, through a clock or reclock, no longer
		// accepts a form.
		if(dutyScheduling.getScheduleStatus().intValue()!=DutySchedulingScheduleStatusEnum.wait.getStatusCode()){
			throw new DutyClockOperationException("当前值班数据已有打卡或补卡记录，不需要再次填写");
		}
		if(dutyScheduling.getScheduleFormStatus().intValue()==DutySchedulingFormStatusEnum.added.getStatusCode()){
			throw new DutySchedulingOperationException("当前值班已填过登记表，不需要再次填写");
		}
		// A change record still awaiting review for this schedule blocks submission, so a shift
		// under review cannot also have its form filed.
		List<DutyChange> myScheduleRelations = dutyChangeService.getWaitChangeRecordByScheduleId(dutyScheduling.getId());
		if(myScheduleRelations!=null && myScheduleRelations.size()>0){
			throw new DutySchedulingOperationException("当前值班数据已有待审核的调班记录,不可填写登记表");
		}
		//保存登记表数据
		dutyInputFormService.saveDutyInputFormBatch(assistantFillFormPostParam.getInputForms(), assistantFillFormPostParam.getScheduleId());
		dutyCheckFormService.saveDutyCheckFormBatch(assistantFillFormPostParam.getCheckForms(), assistantFillFormPostParam.getScheduleId());
		//同时更改排班表中的填表状态
		baseMapper.updateById(new DutySchedulingVO(){{
			setId(dutyScheduling.getId());
			setScheduleFormStatus(DutySchedulingFormStatusEnum.added.getStatusCode());
			setUpdateUser(AuthUtil.getUserId());
			setUpdateTime(new Date());
			setIsDeleted(0);
		}});

		return true;
	}

	/**
	 * Streams an .xlsx of all matching detail records to the response. Header row 0 comes from
	 * schedulingDetailRecordTableColumnForAdmin, and each data row looks up its cells by
	 * columnName in the row map returned by the export query, which uses the same hand-input
	 * fragment. Column order therefore follows the column list, not the map's key order.
	 */
	@Override
	public void exportSchedulingDetailRecordForAdmin(SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam, HttpServletRequest request, HttpServletResponse response) {
		//获取需要导出的列信息
		List<Map<String, String>> columnList = schedulingDetailRecordTableColumnForAdmin();
		//获取需要导出的导出数据
		StringBuffer sb = new StringBuffer("");
		// The fragment is rebuilt from a second field lookup; it must yield the same names as the
		// column list above for the data cells to be filled.
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				sb.append("(select (case when (");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append(") is null then ' ' else ");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append("end) from dual) as "+fieldAlias(dutyRegisterField)+",");
			}
		}
		searchSchedulingDetailRecordForAdminParam.setSqlFragement(sb.toString());
		// The data is fetched before the response is touched, so a query failure surfaces before
		// any header is set.
		List<TreeMap<String, String>> list = baseMapper.getSchedulingDetailRecordForAdminExportData(searchSchedulingDetailRecordForAdminParam);
		//设置excel表头
		String fileName = "值班情况记录_" + DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		// Header preparation: the name is URL-encoded in UTF-8, and for user agents containing
		// Mozilla the response charset is set to UTF-8. Any exception here is caught and ignored,
		// so the workbook is still written.
		try{
			String userAgent = request.getHeader("user-agent");
			response.setContentType("application/vnd.ms-excel");
			fileName = URLEncoder.encode(fileName,"UTF8");
			if (StringUtils.contains(userAgent, "Mozilla")){
				response.setCharacterEncoding("UTF-8");
				fileName = new String(fileName.getBytes(),"ISO8859-1");
			}
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName+".xlsx");
		}catch ( Exception e ){
		}
		//导出excel
		try(ServletOutputStream outputStream = response.getOutputStream()){
			// Try-with-resources closes the servlet output stream after writing. Any failure while
			// building or writing is rethrown as a RuntimeException carrying the original message.
			XSSFWorkbook book = new XSSFWorkbook();
			// Header cells get a grey fill, borders and bold 14-point text; body cells get a white
			// fill, borders and regular 11-point text.
			CellStyle headCellStyle = setCellStyle(book, IndexedColors.GREY_25_PERCENT.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short) 14);
			CellStyle bodyCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), false, (short) 11);
			XSSFSheet sheet = book.createSheet("值班情况记录");

			//创建表格名称行和标题行样式
			XSSFRow titleNameRow = sheet.createRow(0);
			// Row heights are in twips (1/20 point): 500 is 25 points here, and 400 below is 20
			// points.
			titleNameRow.setHeight((short) 500);
			//填写表格名称行和标题行
			if(columnList.size()>0){
				for(int i=0; i<columnList.size(); i++){
					Map<String, String> columnMap = columnList.get(i);
					XSSFCell cell = titleNameRow.createCell(i);
					cell.setCellStyle(headCellStyle);
					cell.setCellValue(columnMap.get("columnDesc"));
				}
			}

			//填写数据内容行
			for(int idx=0; idx<list.size(); idx++){
				TreeMap<String, String> treeMap = list.get(idx);
				// Data rows start at index 1, directly under the single header row.
				XSSFRow dataRow = sheet.createRow(1+idx);
				dataRow.setHeight((short) 400);
				for(int i=0; i<columnList.size(); i++) {
					Map<String, String> columnMap = columnList.get(i);
					XSSFCell rowCell1 = dataRow.createCell(i);
					rowCell1.setCellStyle(bodyCellStyle);
					// A row map without the column's key yields null, which leaves that cell
					// blank.
					rowCell1.setCellValue(treeMap.get(columnMap.get("columnName")));
				}
			}

			// Width adjustment runs after all rows exist, since it scans every row's text.
			this.autoWidth(sheet);//手动调整列宽
			book.write(outputStream);
			outputStream.flush();
		}catch (Exception e){
			throw new RuntimeException("Excel导出失败（"+e.getMessage()+"）");
		}
	}

	@Override
	public List<AssistantNotificationForAdminExportTemplate> getAssistantNotificationExportData(SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		return baseMapper.getAssistantNotificationExportData(searchSchedulingDetailRecordForAdminParam);
	}

	@Override
	public List<AssistantScheduleStaticForAdminExportTemplate> getAssistantScheduleStaticForAdminExportData(SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam) {
		return baseMapper.getAssistantScheduleStaticForAdminExportData(searchSchedulingDetailRecordForAdminParam);
	}

	/**
	 * Dept-manager export with the same layout as the admin one. Here the data query runs inside
	 * the output try block, and it is skipped when the dept id list is empty.
	 */
	@Override
	public void exportSchedulingDetailRecordForDeptManager(SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam, HttpServletRequest request, HttpServletResponse response) {
		//获取需要导出的列信息
		List<Map<String, String>> columnList = schedulingDetailRecordTableColumnForDeptManager();
		//获取需要导出的导出数据
		StringBuffer sb = new StringBuffer("");
		List<DutyRegisterField> regFields = dutyRegisterFieldService.getList(new DutyRegisterField(){{
			setDataEntryMode(DutyRegisterFieldDataEntryModeEnum.handInput.getStatusCode());
		}});
		if(regFields!=null && regFields.size()>0){
			for(DutyRegisterField dutyRegisterField : regFields){
				sb.append("(select (case when (");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append(") is null then ' ' else ");
				sb.append("(select t.field_value from stuwork_duty_input_form t where t.schedule_id = sche.id and t.field_id = "+dutyRegisterField.getId()+" and t.is_deleted = 0) ");
				sb.append("end) from dual) as "+fieldAlias(dutyRegisterField)+",");
			}
		}
		searchSchedulingForDeptManagerParam.setSqlFragement(sb.toString());

		//设置excel表头
		String fileName = "值班情况记录_" + DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		try{
			String userAgent = request.getHeader("user-agent");
			response.setContentType("application/vnd.ms-excel");
			fileName = URLEncoder.encode(fileName,"UTF8");
			if (StringUtils.contains(userAgent, "Mozilla")){
				response.setCharacterEncoding("UTF-8");
				fileName = new String(fileName.getBytes(),"ISO8859-1");
			}
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName+".xlsx");
		}catch ( Exception e ){
		}
		//导出excel
		try(ServletOutputStream outputStream = response.getOutputStream()){
			XSSFWorkbook book = new XSSFWorkbook();
			CellStyle headCellStyle = setCellStyle(book, IndexedColors.GREY_25_PERCENT.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short) 14);
			CellStyle bodyCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), false, (short) 11);
			XSSFSheet sheet = book.createSheet("值班情况记录");

			//创建表格名称行和标题行样式
			XSSFRow titleNameRow = sheet.createRow(0);
			titleNameRow.setHeight((short) 500);
			//填写表格名称行和标题行
			if(columnList.size()>0){
				for(int i=0; i<columnList.size(); i++){
					Map<String, String> columnMap = columnList.get(i);
					XSSFCell cell = titleNameRow.createCell(i);
					cell.setCellStyle(headCellStyle);
					cell.setCellValue(columnMap.get("columnDesc"));
				}
			}

			//获取数据
			List<TreeMap<String, String>> list = new ArrayList<>();
			// With an empty dept list no query runs, so the sheet holds only the header row.
			if(searchSchedulingForDeptManagerParam.getDeptIds().size()>0){
				list = baseMapper.getSchedulingDetailRecordForDeptManagerExportData(searchSchedulingForDeptManagerParam);
			}

			//填写数据内容行
			if(list.size()>0){
				for(int idx=0; idx<list.size(); idx++){
					TreeMap<String, String> treeMap = list.get(idx);
					XSSFRow dataRow = sheet.createRow(1+idx);
					dataRow.setHeight((short) 400);
					for(int i=0; i<columnList.size(); i++) {
						Map<String, String> columnMap = columnList.get(i);
						XSSFCell rowCell1 = dataRow.createCell(i);
						rowCell1.setCellStyle(bodyCellStyle);
						rowCell1.setCellValue(treeMap.get(columnMap.get("columnName")));
					}
				}
			}

			this.autoWidth(sheet);//手动调整列宽
			book.write(outputStream);
			outputStream.flush();
		}catch (Exception e){
			throw new RuntimeException("Excel导出失败（"+e.getMessage()+"）");
		}
	}

	/**
	 * Builds the printable one-day duty sheet: a merged title across columns 0-5, a merged
	 * right-aligned date line with the weekday, a header row repeating dept/assistant/phone twice,
	 * then one row per VO from scheduleDetailForAdmin with its left and right entries. The file
	 * name uses today's date, while the sheet shows scheduleDate.
	 */
	@Override
	public void exportScheduleDetailForAdmin(LocalDate scheduleDate, HttpServletRequest request, HttpServletResponse response) {
		//获取需要导出的导出数据
		List<DutyScheduleDetailVO> dutyScheduleDetailVOS = scheduleDetailForAdmin(scheduleDate);
		//设置excel表头
		String fileName = "辅导员夜间值班表（" + DateUtil.format(DateUtil.date(), "yyyy-MM-dd") + "）";
		String[] weekArray = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		try{
			String userAgent = request.getHeader("user-agent");
			response.setContentType("application/vnd.ms-excel");
			fileName = URLEncoder.encode(fileName,"UTF8");
			if (StringUtils.contains(userAgent, "Mozilla")){
				response.setCharacterEncoding("UTF-8");
				fileName = new String(fileName.getBytes(),"ISO8859-1");
			}
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName+".xlsx");
		}catch ( Exception e ){
		}
		//导出excel
		try(ServletOutputStream outputStream = response.getOutputStream()){
			XSSFWorkbook book = new XSSFWorkbook();
			XSSFSheet sheet = book.createSheet("值班明细");
			// Widths are in 1/256-character units: 4608, 2816 and 3328 give 18, 11 and 13
			// characters, repeated for the right-hand triple.
			sheet.setColumnWidth(0, 4608);
			sheet.setColumnWidth(1, 2816);
			sheet.setColumnWidth(2, 3328);
			sheet.setColumnWidth(3, 4608);
			sheet.setColumnWidth(4, 2816);
			sheet.setColumnWidth(5, 3328);

			// Merges row 0 across columns 0 to 5 so the title spans both triples; the value goes
			// only into the first cell of the merge.
			CellRangeAddress titleCellRangeAddress = new CellRangeAddress(0, 0, 0, 5);
			sheet.addMergedRegion(titleCellRangeAddress);
			XSSFRow titleRow = sheet.createRow(0);
			titleRow.setHeight((short)600);
			XSSFCell titleRowCell = titleRow.createCell(0);
			CellStyle titleCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), false, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short) 18);
			titleRowCell.setCellStyle(titleCellStyle);
			titleRowCell.setCellValue("某高校辅导员夜间值班表");

			CellRangeAddress dateCellRangeAddress = new CellRangeAddress(1, 1, 0, 5);
			sheet.addMergedRegion(dateCellRangeAddress);
			XSSFRow dateRow = sheet.createRow(1);
			dateRow.setHeight((short)600);
			XSSFCell dateRowCell = dateRow.createCell(0);
			CellStyle dateCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), false, HorizontalAlignment.RIGHT, IndexedColors.BLACK.getIndex(), false, (short)16);
			dateRowCell.setCellStyle(dateCellStyle);
			//getValue()为1(周一)到7(周日)，取模后对应weekArray的下标
			dateRowCell.setCellValue(scheduleDate.getYear()+"年"+scheduleDate.getMonthValue()+"月"+scheduleDate.getDayOfMonth()+"日  "+weekArray[scheduleDate.getDayOfWeek().getValue() % 7]);

			// The header row sits at index 2, after the title and date rows.
			XSSFRow headRow = sheet.createRow(2);
			headRow.setHeight((short)500);
			CellStyle headCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short)13);
			XSSFCell deptNameHeadCell1 = headRow.createCell(0);
			deptNameHeadCell1.setCellStyle(headCellStyle);
			deptNameHeadCell1.setCellValue("院系");
			XSSFCell assistantHeadCell1 = headRow.createCell(1);
			assistantHeadCell1.setCellStyle(headCellStyle);
			assistantHeadCell1.setCellValue("辅导员");
			XSSFCell phoneHeadCell1 = headRow.createCell(2);
			phoneHeadCell1.setCellStyle(headCellStyle);
			phoneHeadCell1.setCellValue("联系方式");
			XSSFCell deptNameHeadCell2 = headRow.createCell(3);
			deptNameHeadCell2.setCellStyle(headCellStyle);
			deptNameHeadCell2.setCellValue("院系");
			XSSFCell assistantHeadCell2 = headRow.createCell(4);
			assistantHeadCell2.setCellStyle(headCellStyle);
			assistantHeadCell2.setCellValue("辅导员");
			XSSFCell phoneHeadCell2 = headRow.createCell(5);
			phoneHeadCell2.setCellStyle(headCellStyle);
			phoneHeadCell2.setCellValue("联系方式");


			CellStyle bodyCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), false, (short) 11);

			//填写数据内容行
			if(dutyScheduleDetailVOS.size()>0){
				for(int i=0; i<dutyScheduleDetailVOS.size(); i++){
					DutyScheduleDetailVO dutyScheduleDetailVO = dutyScheduleDetailVOS.get(i);
					// Data starts at row 3; a height of 660 twips gives each row 33 points.
					XSSFRow dataRow = sheet.createRow(3+i);
					dataRow.setHeight((short) 660);
					XSSFCell deptNameBodyCell1 = dataRow.createCell(0);
					deptNameBodyCell1.setCellStyle(bodyCellStyle);
					deptNameBodyCell1.setCellValue(dutyScheduleDetailVO.getDeptName1());
					XSSFCell assistantBodyCell1 = dataRow.createCell(1);
					assistantBodyCell1.setCellStyle(bodyCellStyle);
					assistantBodyCell1.setCellValue(dutyScheduleDetailVO.getAssistant1());
					XSSFCell phoneBodyCell1 = dataRow.createCell(2);
					phoneBodyCell1.setCellStyle(bodyCellStyle);
					phoneBodyCell1.setCellValue(dutyScheduleDetailVO.getPhone1());

					// On the last row, the right-hand getters return null when the entry count is
					// odd, leaving those cells blank.
					XSSFCell deptNameBodyCell2 = dataRow.createCell(3);
					deptNameBodyCell2.setCellStyle(bodyCellStyle);
					deptNameBodyCell2.setCellValue(dutyScheduleDetailVO.getDeptName2());
					XSSFCell assistantBodyCell2 = dataRow.createCell(4);
					assistantBodyCell2.setCellStyle(bodyCellStyle);
					assistantBodyCell2.setCellValue(dutyScheduleDetailVO.getAssistant2());
					XSSFCell phoneBodyCell2 = dataRow.createCell(5);
					phoneBodyCell2.setCellStyle(bodyCellStyle);
					phoneBodyCell2.setCellValue(dutyScheduleDetailVO.getPhone2());
				}
			}
			// No autoWidth call is made here, so the fixed widths set above stay as they are.
			book.write(outputStream);
			outputStream.flush();
		}catch (Exception e){
			e.printStackTrace();
			throw new RuntimeException("Excel导出失败（"+e.getMessage()+"）");
		}
	}

	/**
	 * An empty dept id list returns an empty list without running the query.
	 */
	@Override
	public List<AssistantScheduleStaticForDeptManagerExportTemplate> getAssistantScheduleStaticForDeptManagerExportData(SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam) {
		List<AssistantScheduleStaticForDeptManagerExportTemplate> list = new ArrayList<>();
		if(searchSchedulingForDeptManagerParam.getDeptIds().size()>0){
			list = baseMapper.getAssistantScheduleStaticForDeptManagerExportData(searchSchedulingForDeptManagerParam);
		}
		return list;
	}

	/**
	 * Exports one assistant's day-by-day clock status. The name is fetched remotely and goes into
	 * both the file name and the merged title; the date range appears in both only when start and
	 * end are both set. With both dates the file is NAME的值班明细（start—end） and the title is NAME
	 * start—end 期间的值班明细; without them they are NAME的值班明细 and NAME 的值班明细.
	 */
	@Override
	public void exportAssistantScheduleDetail(SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam, HttpServletRequest request, HttpServletResponse response) {
		//获取数据
		List<AssistantScheduleDetailExportTemplate> list = baseMapper.getAssistantScheduleDetailExportData(searchSchedulingDetailRecordForAdminParam);

		DateTimeFormatter defaultDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		//设置excel表头
		String fileName = "值班明细";
		String titleName = "";
		R<User> userR = userClient.userInfoById(searchSchedulingDetailRecordForAdminParam.getAssistantId());
		String teacherName = "";
		// An unsuccessful response or missing user data stops the export before the response is
		// touched.
		if(!userR.isSuccess() || userR.getData()==null){
			throw new ServiceException("获取用户信息失败");
		}else {
			teacherName = userR.getData().getName();
			fileName = teacherName+"的"+fileName;
			titleName = teacherName+" ";
			// Each bound is formatted as yyyy-MM-dd, or as an empty string when null.
			String startDateString = searchSchedulingDetailRecordForAdminParam.getStartDate()!=null ? searchSchedulingDetailRecordForAdminParam.getStartDate().format(defaultDateTimeFormatter) : "";
			String endDateString = searchSchedulingDetailRecordForAdminParam.getEndDate()!=null ? searchSchedulingDetailRecordForAdminParam.getEndDate().format(defaultDateTimeFormatter) : "";
			if(StringUtil.isNotBlank(startDateString) && StringUtil.isNotBlank(endDateString)){
				fileName+="（"+startDateString+"—"+endDateString+"）";

				titleName+=startDateString+"—"+endDateString+" 期间";
			}
			titleName+="的值班明细";
		}

		try{
			String userAgent = request.getHeader("user-agent");
			response.setContentType("application/vnd.ms-excel");
			fileName = URLEncoder.encode(fileName,"UTF8");
			if (StringUtil.containsAny(userAgent, "Mozilla")){
				response.setCharacterEncoding("UTF-8");
				fileName = new String(fileName.getBytes(),"ISO8859-1");
			}
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName+".xlsx");
		}catch ( Exception e ){
		}
		//导出excel
		try(ServletOutputStream outputStream = response.getOutputStream()){
			XSSFWorkbook book = new XSSFWorkbook();
			XSSFSheet sheet = book.createSheet("值班明细");
			// 10240/256 gives 40-character-wide columns for the date and the clock status.
			sheet.setColumnWidth(0, 10240);
			sheet.setColumnWidth(1, 10240);

			CellRangeAddress titleCellRangeAddress = new CellRangeAddress(0, 0, 0, 1);
			sheet.addMergedRegion(titleCellRangeAddress);
			XSSFRow titleRow = sheet.createRow(0);
			titleRow.setHeight((short)600);
			XSSFCell titleRowCell = titleRow.createCell(0);
			CellStyle titleCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), false, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short) 18);
			titleRowCell.setCellStyle(titleCellStyle);
			titleRowCell.setCellValue(titleName);

			XSSFRow headRow = sheet.createRow(1);
			headRow.setHeight((short)500);
			CellStyle headCellStyle = setCellStyle(book, IndexedColors.GREY_25_PERCENT.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), true, (short)13);
			XSSFCell deptNameHeadCell1 = headRow.createCell(0);
			deptNameHeadCell1.setCellStyle(headCellStyle);
			deptNameHeadCell1.setCellValue("日期");
			XSSFCell assistantHeadCell1 = headRow.createCell(1);
			assistantHeadCell1.setCellStyle(headCellStyle);
			assistantHeadCell1.setCellValue("打卡情况");

			CellStyle bodyCellStyle = setCellStyle(book, IndexedColors.WHITE.getIndex(), true, HorizontalAlignment.CENTER, IndexedColors.BLACK.getIndex(), false, (short) 11);
			//填写数据内容行
			if(list.size()>0){
				for(int i=0; i<list.size(); i++){
					AssistantScheduleDetailExportTemplate template = list.get(i);
					// Data rows begin at index 2, after title row 0 and header row 1.
					XSSFRow dataRow = sheet.createRow(2+i);
					dataRow.setHeight((short) 400);
					XSSFCell deptNameBodyCell1 = dataRow.createCell(0);
					deptNameBodyCell1.setCellStyle(bodyCellStyle);
					deptNameBodyCell1.setCellValue(template.getScheduleDate());
					XSSFCell assistantBodyCell1 = dataRow.createCell(1);
					assistantBodyCell1.setCellStyle(bodyCellStyle);
					assistantBodyCell1.setCellValue(template.getScheduleStatus());
				}
			}
			book.write(outputStream);
			outputStream.flush();
		}catch (Exception e){
			// Here failures are rethrown as ServiceException rather than RuntimeException.
			throw new ServiceException("Excel导出失败（"+e.getMessage()+"）");
		}

	}

	@Override
	public DutySchedulingVO searchScheduleClockAndReclockDetail(Long id) {
		return baseMapper.searchScheduleClockAndReclockDetail(id);
	}

	/**
	 * Copies the source month's rows into the target month, matching by day of month. For each
	 * dept/campus pair in the source, the target month's rows for that pair are logically removed
	 * when the pair first appears; pairs absent from the source are untouched. Days beyond the
	 * target month's length are dropped. All removals and the insert share one transaction.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public boolean copySchedulingBatch(String toScheduleYear, String toScheduleMonth, String copyFromScheduleYear, String copyFromScheduleMonth) {
		// Non-numeric strings throw NumberFormatException, and a month outside 1-12 makes
		// LocalDate.of throw, both before any row changes.
		int toYear = Integer.parseInt(toScheduleYear);
		int toMonth = Integer.parseInt(toScheduleMonth);
		// The source criteria set only year and month; dept and campus are left null.
		List<DutyScheduling> fromList = baseMapper.listByYearMonthDept(new DutyScheduling(){{
			setScheduleYear(Integer.valueOf(copyFromScheduleYear));
			setScheduleMonth(Integer.valueOf(copyFromScheduleMonth));
		}});
		// Target month length, e.g. 28 for February in a non-leap year, so source days 29-31 are
		// skipped by the check below.
		int lastDay = LocalDate.of(toYear, toMonth, 1).lengthOfMonth();
		List<DutyScheduling> toList = new ArrayList<>();
		Set<String> removed = new HashSet<>();
		for (DutyScheduling from : fromList) {
			// 目标月份先按院系、校区清空，再按相同日号复制（目标月份没有的日号跳过）
			if (removed.add(from.getDeptId() + "_" + from.getCampusId())) {
				logicalRemoveByYearMonthDept(new DutyScheduling(){{
					setScheduleYear(toYear);
					setScheduleMonth(toMonth);
					setDeptId(from.getDeptId());
					setCampusId(from.getCampusId());
				}});
			}
			if (from.getScheduleDate().getDayOfMonth() > lastDay) {
				continue;
			}
			// New rows keep the source's dept, campus and assistant but get fresh statuses and
			// audit fields from newScheduling.
			toList.add(newScheduling(LocalDate.of(toYear, toMonth, from.getScheduleDate().getDayOfMonth()), from.getDeptId(), from.getCampusId(), from.getAssistantId()));
		}
		// With nothing to insert it returns true without calling saveBatch; otherwise the batch
		// result decides.
		return toList.isEmpty() || saveBatch(toList);
	}

	/**
	 * Produces one template row per value of the duty_data_schedule_type dictionary, with only
	 * scheduleType filled, as a starting sheet for import.
	 */
	@Override
	public List<DutySchedulingImportTemplate> exportTemplate() {
		List<DutySchedulingImportTemplate> list = new ArrayList<>();
		for (String scheduleType : DictCache.getValueList("duty_data_schedule_type")) {
			DutySchedulingImportTemplate template = new DutySchedulingImportTemplate();
			template.setScheduleType(scheduleType);
			list.add(template);
		}
		return list;
	}

	/**
	 * Converts each imported row into a new schedule with fresh statuses. The date string is
	 * parsed by Hutool's DateUtil.parse, and a malformed date throws before anything is saved.
	 * Dept is left null, and the creator set by newScheduling is replaced by the given user.
	 */
	@Override
	public boolean importExcel(List<DutySchedulingImportTemplate> list, BladeUser user) {
		List<DutyScheduling> dutySchedulings = new ArrayList<>();
		for (DutySchedulingImportTemplate template : list) {
			DutyScheduling dutyScheduling = newScheduling(DateUtil.parse(template.getScheduleDate()).toLocalDateTime().toLocalDate(), null, template.getCampusId(), template.getAssistantId());
			dutyScheduling.setCreateUser(user.getUserId());
			dutySchedulings.add(dutyScheduling);
		}
		return saveBatch(dutySchedulings);
	}

	@Override
	public List<TeacherVO> getSchedulingPersonInfo(String teacherNo) {
		return baseMapper.getSchedulingPersonInfo(teacherNo);
	}

	@Override
	public Areas getAreaInfo(String areaName) {
		return baseMapper.getAreaInfo(areaName);
	}

	/**
	 * 新的待打卡、待填登记表排班记录
	 */
	private DutyScheduling newScheduling(LocalDate scheduleDate, Long deptId, Long campusId, Long assistantId) {
		// Year and month are derived from the date, so all three stay consistent. Statuses start
		// as toAdd for the form and wait for clocking, with the current user as creator and
		// is_deleted 0.
		DutyScheduling dutyScheduling = new DutyScheduling();
		dutyScheduling.setScheduleYear(scheduleDate.getYear());
		dutyScheduling.setScheduleMonth(scheduleDate.getMonthValue());
		dutyScheduling.setScheduleDate(scheduleDate);
		dutyScheduling.setDeptId(deptId);
		dutyScheduling.setCampusId(campusId);
		dutyScheduling.setAssistantId(assistantId);
		dutyScheduling.setScheduleFormStatus(DutySchedulingFormStatusEnum.toAdd.getStatusCode());
		dutyScheduling.setScheduleStatus(DutySchedulingScheduleStatusEnum.wait.getStatusCode());
		dutyScheduling.setCreateUser(AuthUtil.getUserId());
		dutyScheduling.setCreateTime(new Date());
		dutyScheduling.setIsDeleted(0);
		return dutyScheduling;
	}

	/**
	 * Checks a register field name before it is concatenated into SQL as a column alias. The name
	 * must start with a Unicode letter and continue with letters, digits, _, $ or #: remark_1 or
	 * 备注 pass, while 1remark, a b or null throw DutySchedulingOperationException. An accepted name
	 * is returned unchanged, so it also equals the columnName in the column lists.
	 */
	private String fieldAlias(DutyRegisterField dutyRegisterField){
		String fieldName = dutyRegisterField.getFieldName();
		if(fieldName==null || !fieldName.matches("\\p{L}[\\p{L}\\p{N}_$#]*")){
			throw new DutySchedulingOperationException("登记字段名称不合法："+fieldName);
		}
		return fieldName;
	}

	/**
	 * Creates a new style and font in the workbook on every call; the shown callers create each
	 * style once per export and reuse it across cells. The fill is solid in the given color,
	 * borders are thin on all four sides when requested, and text wraps and is vertically centred.
	 */
	private CellStyle setCellStyle(XSSFWorkbook book, short color, boolean border, HorizontalAlignment align, short fontColor, boolean isBold, short fontHeightInPoints){
		CellStyle headCellStyle = book.createCellStyle();
		headCellStyle.setFillForegroundColor(color);
		headCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		if(border){
			headCellStyle.setBorderBottom(BorderStyle.THIN);
			headCellStyle.setBorderLeft(BorderStyle.THIN);
			headCellStyle.setBorderRight(BorderStyle.THIN);
			headCellStyle.setBorderTop(BorderStyle.THIN);
		}
		headCellStyle.setWrapText(true);
		headCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		headCellStyle.setAlignment(align);
		// Each style gets its own font with the given color, weight and point size.
		Font cellFont  = book.createFont();
		cellFont.setFontName("宋体");
		cellFont.setColor(fontColor);
		cellFont.setBold(isBold);
		cellFont.setFontHeightInPoints(fontHeightInPoints);
		headCellStyle.setFont(cellFont);
		headCellStyle.setDataFormat((short)48);
		return headCellStyle;
	}

	/**
	 * Widens columns to fit their content. Each column is first auto-sized by POI, then widened to
	 * one more than the longest GBK byte length of any cell text, in 256ths of a character.
	 * Example: a cell 值班记录 is 8 GBK bytes, so its column becomes at least 9 characters wide.
	 */
	private void autoWidth(XSSFSheet sheet) {
		//数据行不足时以表头行确定列数
		XSSFRow firstRow = sheet.getRow(2) != null ? sheet.getRow(2) : sheet.getRow(0);
		if(firstRow == null) {
			return;
		}
		// getPhysicalNumberOfCells counts only cells that exist in the chosen row.
		int maxColumn = firstRow.getPhysicalNumberOfCells() ;
		for (int i = 0; i < maxColumn; i++) {
			// Passing true makes autoSizeColumn take merged regions into account.
			sheet.autoSizeColumn(i, true);
		}

		for (int columnNum = 0;columnNum < maxColumn;columnNum ++) {
			int columnWidth = sheet.getColumnWidth(columnNum) / 256;
			// Scans rows 0 to getLastRowNum inclusive; a missing row is created as an empty row
			// rather than skipped.
			for (int rowNum = 0;rowNum <= sheet.getLastRowNum();rowNum ++) {
				XSSFRow row;
				if(sheet.getRow(rowNum) == null) {
					row = sheet.createRow(rowNum);
				}else{
					row = sheet.getRow(rowNum);
				}
				if(row.getCell(columnNum)!=null){
					Cell currentCell = row.getCell(columnNum);
					try {
						int length = getMaxLengthBetweenCellValues(currentCell.toString());
						// Widths only grow, so a column already wider than its text keeps its
						// auto-sized width.
						if (columnWidth < length + 1) {
							columnWidth = length + 1;
						}
					} catch (UnsupportedEncodingException e){
						e.printStackTrace();
					}
				}

			}
			// Converts the character count back into POI's 1/256-character units.
			sheet.setColumnWidth(columnNum, columnWidth* 256) ;
		}
	}

	/**
	 * Returns the display length of a cell's text in GBK bytes, where a Chinese character counts 2
	 * and an ASCII character counts 1. Multi-line text split on CRLF uses its longest non-blank
	 * line, capped at 254; single-line text returns its full byte length uncapped. Example: ab
	 * followed by CRLF and 值班记录 gives max(2, 8) = 8.
	 */
	private int getMaxLengthBetweenCellValues(String currentCellValue) throws UnsupportedEncodingException {
		if(currentCellValue.contains("\r\n")){
			String[] cellValues = currentCellValue.split("\r\n");
			int length = 0;
			for(int i=0; i<cellValues.length; i++){
				if(StringUtils.isNotBlank(cellValues[i])){
					if(length==0 || length < cellValues[i].getBytes("GBK").length){
						length = cellValues[i].getBytes("GBK").length;
					}
				}
			}
			return length>=255?254:length;
		}else {
			return currentCellValue.toString().getBytes("GBK").length;
		}

	}

}
