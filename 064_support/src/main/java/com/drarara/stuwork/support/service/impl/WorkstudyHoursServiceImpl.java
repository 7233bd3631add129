/*
 * Records student work-study hours per day and keeps each student's monthly wage record in step
 * with them. Hours arrive from a date-range form (saveWorkstudyHours), from edits of existing rows
 * (editHours) or from a spreadsheet import (importExcel). The hour rows are saved first, and the
 * month's wage record is then refreshed through saveOrUpdateWages or editWages. Those helpers read
 * the student's post and set gross pay either to the student's wage as a flat amount (wages type
 * "1") or to hours times that wage (type "2"), then pass the record through countWages.
 * importWagesExcel writes monthly wage rows straight from imported totals, and the current term
 * from BaseCache supplies the school year for every wage record written.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyHoursMapper;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 */
@Service
public class WorkstudyHoursServiceImpl extends BasicServiceImpl<WorkstudyHoursMapper, WorkstudyHours> implements IWorkstudyHoursService {

	/**
	 * Used to look up a student's wage record for a month, to finish it with countWages and to
	 * save it.
	 */
	@Autowired
	private IWorkstudyWagesService workstudyWagesService;

	/**
	 * Supplies the student's post id and the per-student wage figure used in the gross-pay
	 * calculation.
	 */
	@Autowired
	private IWorkstudyStudentService wokstudyStudentService;

	/**
	 * Supplies the post's wages type, which picks flat or hourly pay.
	 */
	@Autowired
	private IWorkstudyPostService workstudyPostService;

	@Override
	public IPage<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage<WorkstudyHoursVO> page, WorkstudyHoursVO workstudyHours) {
		// Wraps the keyword in % wildcards on the passed object itself, so "li" becomes "%li%".
		if(StrUtil.isNotBlank(workstudyHours.getQueryKey())){
			workstudyHours.setQueryKey("%"+workstudyHours.getQueryKey()+"%");
		}
		// The mapper fills the records for the requested page, and setRecords hands back that same
		// page object.
		return page.setRecords(baseMapper.selectWorkstudyHoursPage(page, workstudyHours));
	}

	/**
	 * Creates or updates one hour row per listed student per day of the inclusive range from
	 * startDate to endDate, then recomputes wages. A row already stored for the same student and
	 * day is updated instead of duplicated.
	 */
	@Override
	public boolean saveWorkstudyHours(WorkstudyHoursVO workstudyHours) {
		// Yields every day from start to end in ascending order, so a three-day range gives three
		// dates.
		List<Date> dateList = dateSplit(workstudyHours.getStartDate(),workstudyHours.getEndDate());
		List<WorkstudyHours> list = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		BladeUser user = AuthUtil.getUser();
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

		if(!dateList.isEmpty()) {
			for (Date date : dateList) {
				// The ids string is parsed into a list of longs again for every day.
				idList = Func.toLongList(workstudyHours.getIds());
				for(Long id : idList) {
					// The lookup by student id and the day as yyyy-MM-dd decides between insert
					// and update.
					WorkstudyHours hour = baseMapper.queryHourByDay(id,DateUtil.format(date,"yyyy-MM-dd"));
					if(hour==null) {
						hour = new WorkstudyHours();
						hour.setIsDeleted(0);
						if (user != null) {
							hour.setCreateUser(user.getUserId());
						}

						Date now = org.springblade.core.tool.utils.DateUtil.now();
						hour.setCreateTime(now);
					}else {
						if (user != null) {
							hour.setUpdateUser(user.getUserId());
						}
						Date now = org.springblade.core.tool.utils.DateUtil.now();
						hour.setUpdateTime(now);
					}

					// 将Date转成LocaDate
					hour.setWorkDate(date2LocalDate(date));
					// The time of day is appended to the date and parsed with the yyyy-MM-dd
					// HH:mm:ss pattern. So "08:30:00" gives 08:30 on that day, and any other shape
					// throws DateTimeParseException.
					if(StringUtil.isNotBlank(workstudyHours.getDateStartTime())){
						String startTime = DateUtil.format(date,"yyyy-MM-dd") + " " + workstudyHours.getDateStartTime();
						hour.setStartTime(LocalDateTime.parse(startTime,df));
					}
					if(StringUtil.isNotBlank(workstudyHours.getDateEndTime())){
						String endTime = DateUtil.format(date,"yyyy-MM-dd") + " " + workstudyHours.getDateEndTime();
						hour.setEndTime(LocalDateTime.parse(endTime,df));
					}

					hour.setWorkHours(workstudyHours.getWorkHours());
					hour.setWorkstudentId(id);

					list.add(hour);
				}
			}
		}
		// Rows without an id are inserted and rows with one are updated; wages are recomputed only
		// when this batch succeeds.
		if(saveOrUpdateBatch(list)){
			// The wage month is taken as yyyy-MM from the first day of the range.
			return saveOrUpdateWages(idList,DateUtil.format(dateList.get(0),"yyyy-MM"));
		}else{
			return false;
		}
	}

	/**
	 * Sets new hours and, optionally, new start and end times on existing rows found by id. The
	 * times are built on each row's own work date. Ids with no row are skipped, and the method
	 * returns true whatever the per-row results.
	 */
	@Override
	public boolean editHours(WorkstudyHoursVO workstudyHours) {
		List<Long> idList = Func.toLongList(workstudyHours.getIds());
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		for(Long id : idList){
			WorkstudyHours hour = getById(id);

			if(hour!=null) {
				hour.setWorkHours(workstudyHours.getWorkHours());
				if(StringUtil.isNotBlank(workstudyHours.getDateStartTime())){
					String startTime = hour.getWorkDate().format(dtf) + " " + workstudyHours.getDateStartTime();
					hour.setStartTime(LocalDateTime.parse(startTime,df));
				}

				if(StringUtil.isNotBlank(workstudyHours.getDateEndTime())){
					String endTime = hour.getWorkDate().format(dtf) + " " + workstudyHours.getDateEndTime();
					hour.setEndTime(LocalDateTime.parse(endTime,df));
				}

				// Wages are refreshed only after a successful update and only for positive hours.
				// The month comes from the work date at midnight in the system zone, converted
				// back to a Date and formatted as yyyy-MM.
				if(updateById(hour)) {
					ZonedDateTime zonedDateTime = hour.getWorkDate().atStartOfDay(ZoneId.systemDefault());
					if (workstudyHours.getWorkHours() > 0) {
						editWages(hour.getWorkstudentId(), DateUtil.format(Date.from(zonedDateTime.toInstant()),
								"yyyy-MM"), workstudyHours.getWorkHours());
					}
				}
			}
		}
		return true;
	}

	@Override
	public List<WorkstudyHoursTemplate> getExcelImportHelp() {
		return null;
	}

	/**
	 * Upserts one hour row per imported row, keyed by student and day. Start and end times are
	 * cleared because the import carries only an hours figure.
	 */
	@Override
	public boolean importExcel(List<WorkstudyHoursTemplate> successList, BladeUser user) {
		List<WorkstudyHours> list = new ArrayList<>();
		List<Long> idList = new ArrayList<>();
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String day = "";
		for (WorkstudyHoursTemplate template : successList) {
			WorkstudyHours hour = baseMapper.queryHourByDay(template.getWorkstudentId(),template.getWorkDate());
			if(hour==null) {
				hour = new WorkstudyHours();
				hour.setIsDeleted(0);
				if (user != null) {
					hour.setCreateUser(user.getUserId());
				}

				Date now = org.springblade.core.tool.utils.DateUtil.now();
				hour.setCreateTime(now);
			}else {
				if (user != null) {
					hour.setUpdateUser(user.getUserId());
				}
				Date now = org.springblade.core.tool.utils.DateUtil.now();
				hour.setUpdateTime(now);
			}
			hour.setWorkDate(LocalDate.parse(template.getWorkDate(),df));

			// The hours text is parsed as a Double, so a non-numeric value throws
			// NumberFormatException.
			hour.setWorkHours(Double.valueOf(template.getWorkHours()));
			hour.setStartTime(null);
			hour.setEndTime(null);
			hour.setWorkstudentId(template.getWorkstudentId());

			list.add(hour);

			idList.add(template.getWorkstudentId());
			// Keeps the last row's date; its first seven characters (yyyy-MM) become the month
			// passed to saveOrUpdateWages.
			day = template.getWorkDate();
		}

		if(saveOrUpdateBatch(list)){
			return saveOrUpdateWages(idList,day.substring(0,7));
		}else{
			return false;
		}
	}

	/**
	 * Upserts monthly wage rows straight from imported totals. Only rows whose student has a post
	 * reach the saved batch.
	 */
	@Override
	public boolean importWagesExcel(List<WorkstudyWagesTemplate> successList, BladeUser user) {
		List<WorkstudyWages> list = new ArrayList<>();
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		for(WorkstudyWagesTemplate template : successList) {
			//根据月份和ID查找是否以前已经导入过数据
			WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(template.getWorkstudentId(),
					template.getWagesMonths());
			if (wages == null) {
				wages = new WorkstudyWages();
				// The month arrives as yyyy-MM and is stored as the first day of that month.
				wages.setWagesMonths(LocalDate.parse(template.getWagesMonths()+"-01",df));
				wages.setWorkstudentId(template.getWorkstudentId());
				if (user != null) {
					wages.setCreateUser(user.getUserId());
				}
				Date now = org.springblade.core.tool.utils.DateUtil.now();
				wages.setCreateTime(now);
				wages.setIsDeleted(0);
			}else{
				Date now = org.springblade.core.tool.utils.DateUtil.now();
				wages.setUpdateTime(now);
			}

			// Every wage record written here is set to isUpload "0".
			wages.setIsUpload("0");
			wages.setWorkHours(Double.valueOf(template.getWorkHours()));

			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			wages.setSchoolYear(schoolCalendar.getSchoolYear());

			// 计算岗位信息
			WorkstudyStudent ws = wokstudyStudentService.queryDetailById(template.getWorkstudentId());
			if (ws != null && ws.getPostId() != null) {
				// 根据岗位id查询岗位
				WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());

				// Type "1" pays the student's wage as a flat amount, while type "2" multiplies it
				// by the hours, so 10 hours at 15 gives 150. Any other type leaves gross pay as
				// loaded.
				if("1".equals(post.getWagesType())){
					wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
				}else if("2".equals(post.getWagesType())){
					double grossPay = wages.getWorkHours() * Double.valueOf(ws.getStudentWages());
					wages.setGrossPay(grossPay);
				}

				// countWages returns the record to keep, which replaces the local reference before
				// it is added to the batch.
				wages = workstudyWagesService.countWages(wages);

				list.add(wages);
			}
		}
		return workstudyWagesService.saveOrUpdateBatch(list);
	}

	/**
	 * Recomputes a student's existing wage record for the given yyyy-MM month with the given hours
	 * and saves it alone. Nothing happens when that month has no record, or when the student or
	 * post is missing.
	 */
	private void editWages(Long workstudentId, String mouth, Double hours) {
		WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(workstudentId,mouth);

		if(wages != null){
			DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			if (wages == null) {
				wages = new WorkstudyWages();
				wages.setWagesMonths(LocalDate.parse(mouth+"-01",df));
				wages.setWorkstudentId(workstudentId);
			}
			wages.setWorkHours(hours);
			wages.setIsUpload("0");
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			wages.setSchoolYear(schoolCalendar.getSchoolYear());

			// 计算岗位信息
			WorkstudyStudent ws = wokstudyStudentService.queryDetailById(workstudentId);
			if (ws != null && ws.getPostId() != null) {
				// 根据岗位id查询岗位
				WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());

				if(post != null){
					if("1".equals(post.getWagesType())){
						wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
					}else if("2".equals(post.getWagesType())){
						double grossPay = hours * Double.valueOf(ws.getStudentWages());
						wages.setGrossPay(grossPay);
					}

					wages = workstudyWagesService.countWages(wages);
					workstudyWagesService.saveOrUpdate(wages);
				}
			}
		}
	}

	/**
	 * For each student, reads the month's wage record and the month's hour figure from
	 * queryHourByMouth, and copies that figure onto the wage record. It then computes gross pay
	 * and saves all records in one batch.
	 */
	private boolean saveOrUpdateWages(List<Long> idList,String mouth){
		List<WorkstudyWages> list = new ArrayList<>();
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		BladeUser user = AuthUtil.getUser();
		for(Long id : idList) {
			WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(id,mouth);
			WorkstudyHours hour = baseMapper.queryHourByMouth(id,mouth);
			// A new wage record is created only when none exists for the month and the month's
			// hours are positive.
			if (wages == null && hour != null && hour.getWorkHours() > 0) {
				wages = new WorkstudyWages();
				wages.setWagesMonths(LocalDate.parse(mouth + "-01", df));
				wages.setWorkstudentId(id);
				if (user != null) {
					wages.setCreateUser(user.getUserId());
				}
				Date now = org.springblade.core.tool.utils.DateUtil.now();
				wages.setCreateTime(now);
				wages.setIsDeleted(0);
			} else {
				// An existing record with isUpload "0" makes the method return true at once, so
				// later ids are not processed and the batch is not saved.
				if("0".equals(wages.getIsUpload())){
					return true;
				}
				Date now = org.springblade.core.tool.utils.DateUtil.now();
				wages.setUpdateTime(now);
			}

			wages.setWorkHours(hour.getWorkHours());
			wages.setIsUpload("0");
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			wages.setSchoolYear(schoolCalendar.getSchoolYear());

			// 计算岗位信息
			WorkstudyStudent ws = wokstudyStudentService.queryDetailById(id);
			if (ws != null && ws.getPostId() != null) {
				// 根据岗位id查询岗位
				WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());

				if("1".equals(post.getWagesType())){
					wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
				}else if("2".equals(post.getWagesType())){
					double grossPay = hour.getWorkHours() * Double.valueOf(ws.getStudentWages());
					wages.setGrossPay(grossPay);
				}

				wages = workstudyWagesService.countWages(wages);

				list.add(wages);
			}
		}
		return workstudyWagesService.saveOrUpdateBatch(list);
	}

	/**
	 * 拆分日期区间, 只留年月日
	 *
	 * @param startTime 开始日期
	 * @param endTime   结束日期
	 */
	private List<Date> dateSplit(String startTime, String endTime) {
		//考虑开始结束时间为同一天的情况
		Date startDate = DateUtil.parse(startTime, "yyyy-MM-dd");
		Date endDate = DateUtil.parse(endTime, "yyyy-MM-dd");
		// Whole days between the two parsed dates: two days apart gives step 2, and the same day
		// gives step 0.
		Long spi = endDate.getTime() - startDate.getTime();
		Long step = spi / (24 * 60 * 60 * 1000);
		List<Date> dateList = new ArrayList<>();
		// The list starts at the end date and steps back one day at a time; it is reversed
		// afterwards so callers get ascending order.
		dateList.add(endDate);
		for (int i = 1; i <= step; i++) {
			dateList.add(new Date(dateList.get(i - 1).getTime() - (24 * 60 * 60 * 1000)));
		}
		Collections.reverse(dateList);
		return dateList;
	}

	/**
	 * Converts through the system default zone; a null date gives null.
	 */
	private LocalDate date2LocalDate(Date date) {
		if (null == date) {
			return null;
		}
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

}
