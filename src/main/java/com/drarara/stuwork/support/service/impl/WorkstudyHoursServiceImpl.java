/*
 * Records students' daily work-study hours and keeps each student's monthly wage row in step with
 * them. Saving, importing, editing and removing hours check whether the month's wage has already
 * been uploaded, then write or soft-delete hour rows and recompute the wage of every student-month
 * they touched. Two caches are created per call and passed down so repeated student-months reuse
 * lookups: one maps a "yyyy-MM" month to its school calendar, the other maps an upload-set key to
 * its wage cap. After a save, validWorkhoursLimit checks the department's year or term quota and
 * the per-student monthly cap, and its ServiceException undoes the batch in the transactional
 * callers. Paged search, department quota totals, wage import and import-help rows are also served
 * here.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyHoursMapper;
import com.drarara.stuwork.support.service.IWorkstudyBasePropService;
import com.drarara.stuwork.support.service.IWorkstudyDeptHoursService;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyUploadSetService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyAllocateWorkhoursPropVO;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.NumberUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工时明细 服务实现类
 */
@Service
public class WorkstudyHoursServiceImpl extends BasicServiceImpl<WorkstudyHoursMapper, WorkstudyHours> implements IWorkstudyHoursService {
    /**
     * Used to read a month's wage row and its upload flag, and to persist recomputed wages.
     */
    @Autowired
    private IWorkstudyWagesService workstudyWagesService;

    @Autowired
    private IWorkstudyStudentService workstudyStudentService;

    @Autowired
    private IWorkstudyPostService workstudyPostService;

    /**
     * Supplies the per year, term, student type and post settings whose maxWages caps net pay in
     * resetNetPay.
     */
    @Autowired
    private IWorkstudyUploadSetService workstudyUploadSetService;

    /**
     * Holds each department's hour quota rows, optionally tagged with a school year or term code.
     */
    @Autowired
    private IWorkstudyDeptHoursService workstudyDeptHoursService;

    /**
     * Reads the base properties that switch quota checking ("allow_allocate_workhours") and the
     * student monthly cap ("student_workhours_max").
     */
    @Autowired
    private IWorkstudyBasePropService workstudyBasePropService;

    /**
     * Remote lookup used to find the saving user's department for the quota check.
     */
    @Autowired
    private ITeacherClient teacherClient;

    /**
     * Remote lookup of the current school term; its start and end bound the department hour
     * totals.
     */
    @Autowired
    private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Wraps a non-blank queryKey in '%' wildcards, so "li" becomes "%li%", and a blank key is left
     * untouched; the passed VO itself is mutated. The mapper's rows are then set on the page.
     */
    @Override
    public IPage<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage<WorkstudyHoursVO> page, WorkstudyHoursVO workstudyHours) {
        if (StrUtil.isNotBlank(workstudyHours.getQueryKey())) {
            workstudyHours.setQueryKey('%' + workstudyHours.getQueryKey() + '%');
        }
        return page.setRecords(baseMapper.selectWorkstudyHoursPage(page, workstudyHours));
    }

    /**
     * Returns a map with "current" (the department's hours inside the current term),
     * "allowAllocateWorkhours" from the allocation property, and "max", the department quota
     * chosen from its quota rows.
     */
    @Override
    public Map<String, Object> deptHoursCount(WorkstudyHoursVO workstudyHours) {
        // A failed remote call throws instead of totalling hours over an undefined window.
        R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();


        if (!r.isSuccess()) {
            throw new ServiceException("未查询到当前学年数据");
        }

        Map<String, Object> ret = new HashMap<>();

        // The caller's start and end dates are overwritten, so the total always covers the current
        // term's start through end.
        workstudyHours.setStartDate(DateUtil.format(r.getData().getStartTime(), "yyyy-MM-dd"));

        workstudyHours.setEndDate(DateUtil.format(r.getData().getEndTime(), "yyyy-MM-dd"));

        Double current = baseMapper.deptHoursCount(workstudyHours);

        ret.put("current", current);

        WorkstudyAllocateWorkhoursPropVO allocateWorkhoursPropVO = workstudyBasePropService.getAllocateWorkhoursProp(false, null, null);

        ret.put("allowAllocateWorkhours", allocateWorkhoursPropVO.getAllowAllocateWorkhours());

        // Stays 0 when the department has no quota rows at all.
        Double max = 0.00;

        List<WorkstudyDeptHours> allocateHoursList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery()
                .eq(WorkstudyDeptHours::getDeptId, workstudyHours.getPostDept()));

        if (CollectionUtil.isNotEmpty(allocateHoursList)) {
            // Decides whether quota rows are tagged by period; only when at least one row has a
            // non-blank school year is a period match attempted.
            List<WorkstudyDeptHours> tempList = allocateHoursList.stream().filter(obj -> StrUtil.isNotBlank(obj.getSchoolYear())).collect(Collectors.toList());

            if (CollectionUtil.isNotEmpty(tempList)) {
                // Allocation type "2" matches rows by school year and "3" by term code; any other
                // value leaves the key empty, so only a row whose school year equals the empty
                // string can match.
                String allocateType = workstudyBasePropService.selectByCode("allow_allocate_workhours").getPropValue();

                String param = "";
                if ("2".equals(allocateType)) {
                    param = r.getData().getSchoolYear();
                } else if ("3".equals(allocateType)) {
                    param = r.getData().getSchoolTermCode();
                }
                // Copied into an effectively final variable so the lambda below can use it.
                String quotaSchoolYear = param;

                // Filters the full list again, not tempList, by the period key.
                tempList = allocateHoursList.stream().filter(obj -> quotaSchoolYear.equals(obj.getSchoolYear())).collect(Collectors.toList());

                if (CollectionUtil.isNotEmpty(tempList)) {
                    // The first matching row wins; later rows for the same period are ignored.
                    // With no match, max stays 0.
                    max = tempList.get(0).getHoursMax().doubleValue();
                }
            } else {
                // No row carries a period, so the first row's limit is the department's general
                // quota.
                max = allocateHoursList.get(0).getHoursMax().doubleValue();
            }
        }
        ret.put("max", max);
        return ret;
    }

    /**
     * 保存工时明细信息
     *
     * @param workstudyHours
     * @return
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public boolean saveWorkstudyHours(WorkstudyHoursVO workstudyHours) {
        // Both ends of the range must resolve to a school year and to the same one; otherwise
        // nothing is written.
        String schoolYearStart = workstudyStudentService.querySchoolYearByDateString(workstudyHours.getStartDate());
        if (StringUtil.isBlank(schoolYearStart)) {
            throw new ServiceException("开始日期不属于任意一个学年");
        }
        String schoolYearEnd = workstudyStudentService.querySchoolYearByDateString(workstudyHours.getEndDate());
        if (StringUtil.isBlank(schoolYearEnd)) {
            throw new ServiceException("结束日期不属于任意一个学年");
        }
        if (!schoolYearStart.equals(schoolYearEnd)) {
            throw new ServiceException("请选择同一学年内的开始和结束时间");
        }

        // These caches are filled lazily by resetNetPay during wage recomputation and live only
        // for this call.
        Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
        Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();
        Map<String, List<Long>> monthWorkStudyStudentIdsMap = new HashMap<>();
        // One Date per day from start to end, both included, in ascending order.
        List<Date> dateList = this.dateSplit(workstudyHours.getStartDate(), workstudyHours.getEndDate());
        List<WorkstudyHours> list = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();
        // Holds "id_month" keys already checked for uploaded wages, so the wage lookup runs once
        // per student-month instead of once per day.
        List<String> existNoneUploadWages = new ArrayList<>();

        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

        if (!dateList.isEmpty()) {
            for (Date date : dateList) {
                // The id string is parsed again for every day; each day × student pair becomes one
                // hour row.
                idList = Func.toLongList(workstudyHours.getIds());
                for (Long id : idList) {
                    WorkstudyStudent workstudyStudent = workstudyStudentService.getById(id);

                    if (workstudyStudent == null || workstudyStudent.getId() == null) {
                        throw new ServiceException("学生在岗数据不存在");
                    }

                    // The student's post record must belong to the same school year as the chosen
                    // dates.
                    if (!schoolYearStart.equals(workstudyStudent.getSchoolYear())) {
                        throw new ServiceException("学生在岗数据的学年与选择日期的学年不一致");
                    }
                    // Only state "1" is accepted; any other state aborts the whole save.
                    if (!"1".equals(workstudyStudent.getStudentState())) {
                        throw new ServiceException("学生数据的在岗状态为离岗");
                    }

                    String month = DateUtil.format(date, "yyyy-MM");

                    if (!existNoneUploadWages.contains(id + "_" + month)) {
                        WorkstudyWagesVO workstudyWagesVO = workstudyWagesService.selectStuwagesByWorkstuIdAndMonth(id, month);

                        // An uploaded wage for that student and month blocks adding hours anywhere
                        // in the range, and the exception rolls back the transaction.
                        if (workstudyWagesVO != null && "1".equals(workstudyWagesVO.getIsUpload())) {
                            throw new ServiceException("学生(" + workstudyWagesVO.getStudentNo() + "/" + workstudyWagesVO.getStudentName() + ")所在月份" +
                                    "(" + month + ")所在岗位(" + workstudyWagesVO.getPostName() + ")的工资已上报，不可以添加本月份内的工作时长数据。请刷新页面之后再操作。");
                        }

                        existNoneUploadWages.add(id + "_" + month);
                    }

//                    check数据是否重复
                    WorkstudyHours hour = baseMapper.queryHourByDay(id, DateUtil.format(date, "yyyy-MM-dd"));
                    if (hour == null) {
                        hour = new WorkstudyHours();
                        hour.setIsDeleted(0);
                        // The audit user is set only when a logged-in user is present; the
                        // timestamp is always set.
                        if (user != null) {
                            hour.setCreateUser(user.getUserId());
                        }

                        Date now = DateUtil.now();
                        hour.setCreateTime(now);
                    } else {
                        if (user != null) {
                            hour.setUpdateUser(user.getUserId());
                        }
                        Date now = DateUtil.now();
                        hour.setUpdateTime(now);
                    }
                    // Converted with the system time zone, matching how dateSplit built the Date.
                    hour.setWorkDate(date2LocalDate(date));
                    // The optional "HH:mm" time is joined to the day and parsed with the
                    // "yyyy-MM-dd HH:mm" pattern; a string in any other form makes
                    // LocalDateTime.parse throw. A blank time leaves an existing row's time
                    // unchanged.
                    if (StringUtil.isNotBlank(workstudyHours.getDateStartTime())) {
                        String startTime = DateUtil.format(date, "yyyy-MM-dd") + " " + workstudyHours.getDateStartTime();
                        hour.setStartTime(LocalDateTime.parse(startTime, df));
                    }
                    if (StringUtil.isNotBlank(workstudyHours.getDateEndTime())) {
                        String endTime = DateUtil.format(date, "yyyy-MM-dd") + " " + workstudyHours.getDateEndTime();
                        hour.setEndTime(LocalDateTime.parse(endTime, df));
                    }
                    // Every day in the range gets the same hour count.
                    hour.setWorkHours(workstudyHours.getWorkHours());
                    hour.setWorkstudentId(id);
                    list.add(hour);

                    // Groups distinct student ids by "yyyy-MM" month so wages are generated once
                    // per student-month.
                    if (monthWorkStudyStudentIdsMap.containsKey(DateUtil.format(date, "yyyy-MM"))) {
                        if (!monthWorkStudyStudentIdsMap.get(DateUtil.format(date, "yyyy-MM")).contains(id)) {
                            monthWorkStudyStudentIdsMap.get(DateUtil.format(date, "yyyy-MM")).add(id);
                        }
                    } else {
                        monthWorkStudyStudentIdsMap.put(DateUtil.format(date, "yyyy-MM"), new ArrayList<Long>() {
                            {
                                add(id);
                            }
                        });
                    }
                }
            }
        }

        // saveOrUpdateBatch assigns ids to new rows, which the id list below depends on.
        if (!this.saveOrUpdateBatch(list)) {
            return false;
        }else{
            List<Long> addedIds = list.stream().map(obj -> obj.getId()).collect(Collectors.toList());
            // 校验部门用工工时上限及学生每月工时上限
            this.validWorkhoursLimit(addedIds, user);
            // Returns false at the first month whose wage batch fails.
            return executeSaveOrUpdateWages(monthWorkStudyStudentIdsMap, monthSchoolCalendarMap, stuUploadSetMap);
        }
    }

    /**
     * Each hour's month must already have a wage row. Uploaded months are counted as failures and
     * skipped; the rest are soft-deleted and their wages recomputed or removed.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public R removeHours(List<Long> ids) {
        int successCount = 0;
        int failCount = 0;

        List<WorkstudyHours> removeHours = new ArrayList<>();

        DateTimeFormatter wagesMonthDf = DateTimeFormatter.ofPattern("yyyy-MM");

        for (Long id : ids) {
            WorkstudyHours hour = getById(id);
            // The wage month is the hour's work date formatted as "yyyy-MM".
            WorkstudyWages workstudyWages = workstudyWagesService.queryStuWagesByMonth(hour.getWorkstudentId(), hour.getWorkDate().format(wagesMonthDf));

            if (workstudyWages != null) {
                if ("1".equals(workstudyWages.getIsUpload())) {
                    failCount++;
                    continue;
                } else {
                    successCount++;
                    removeHours.add(hour);
                }
            } else {
                // A missing wage row aborts the whole call, including ids already accepted,
                // because the transaction rolls back.
                throw new ServiceException("获取在岗学生对应月份的薪酬数据异常");
            }
        }
        if (removeHours.size() > 0) {
//            移除工时，同时将工资信息移除
            Map<Long, List<String>> studentMonthMap = new HashMap<>();

            // Soft delete: only rows still marked 0 are flagged 1 and stamped with the current
            // user and time.
            this.update(Wrappers.<WorkstudyHours>lambdaUpdate()
                    .set(WorkstudyHours::getIsDeleted, 1)
                    .set(WorkstudyHours::getUpdateUser, SecureUtil.getUserId())
                    .set(WorkstudyHours::getUpdateTime, DateUtil.now())
                    .in(WorkstudyHours::getId, removeHours.stream().map(BasicEntity::getId).collect(Collectors.toList()))
                    .eq(WorkstudyHours::getIsDeleted, 0));

            Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
            Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();

            // Runs after the soft delete, so each recomputed wage reflects the month's remaining
            // hours.
            for (WorkstudyHours hour : removeHours) {
                ZonedDateTime zonedDateTime = hour.getWorkDate().atStartOfDay(ZoneId.systemDefault());
                String month = DateUtil.format(Date.from(zonedDateTime.toInstant()), "yyyy-MM");

                // Builds student → distinct months so each student-month is checked once below.
                if (studentMonthMap.containsKey(hour.getWorkstudentId())) {
                    if (!studentMonthMap.get(hour.getWorkstudentId()).contains(month)) {
                        studentMonthMap.get(hour.getWorkstudentId()).add(month);
                    }
                } else {
                    studentMonthMap.put(hour.getWorkstudentId(), new ArrayList<String>() {{
                        add(month);
                    }});
                }

                editWages(hour.getWorkstudentId(), month, monthSchoolCalendarMap, stuUploadSetMap);
            }

//            工时移除之后，如果无任何工时数据需要将对应薪酬移除
            Map<Long, WorkstudyWagesToRemoveQueryParam> toRemoveParam = new HashMap<>();
            // A student-month with no remaining hour rows has its wage row collected for removal
            // rather than being kept with stale totals.
            for (Long workstudentId : studentMonthMap.keySet()) {
                for (String month : studentMonthMap.get(workstudentId)) {
                    if (baseMapper.queryHoursByStudentAndMonth(workstudentId, month).size() <= 0) {
                        if (toRemoveParam.containsKey(workstudentId)) {
                            if (!toRemoveParam.get(workstudentId).getMonths().contains(month)) {
                                toRemoveParam.get(workstudentId).getMonths().add(month);
                            }
                        } else {
                            WorkstudyWagesToRemoveQueryParam workstudyWagesToRemoveQueryParam = new WorkstudyWagesToRemoveQueryParam();
                            workstudyWagesToRemoveQueryParam.setWorkstudyStudentId(workstudentId);
                            workstudyWagesToRemoveQueryParam.setMonths(new ArrayList<String>() {{
                                add(month);
                            }});

                            toRemoveParam.put(workstudentId, workstudyWagesToRemoveQueryParam);
                        }
                    }
                }
            }

            if (toRemoveParam.size() > 0) {
                // Wage rows matching the collected student-months are soft-deleted the same way as
                // the hours.
                List<WorkstudyWages> workstudyWages = workstudyWagesService.queryToRemoveWages(toRemoveParam.values().stream().collect(Collectors.toList()));

                if (workstudyWages.size() > 0) {
                    workstudyWagesService.update(Wrappers.<WorkstudyWages>lambdaUpdate()
                            .set(WorkstudyWages::getIsDeleted, 1)
                            .set(WorkstudyWages::getUpdateUser, SecureUtil.getUserId())
                            .set(WorkstudyWages::getUpdateTime, DateUtil.now())
                            .in(WorkstudyWages::getId, workstudyWages.stream().map(BasicEntity::getId).collect(Collectors.toList()))
                            .eq(WorkstudyWages::getIsDeleted, 0));
                }
            }
        }
        // Example: three ids where one month is uploaded give two successes and one failure, and
        // the count message is returned; with no failures the plain message is returned.
        String msg = "";
        if (failCount > 0) {
            msg = StrUtil.format("保存成功，成功{}条，失败{}条(对应月份工资已上报)！", successCount, failCount);
        } else {
            msg = "保存成功！";
        }

        return R.data(msg);
    }


    /**
     * Applies the same hours and optional start and end times to every listed hour row. An
     * uploaded month throws, and a blank time here clears the stored time to null.
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public boolean editHours(WorkstudyHoursVO workstudyHours) {
        List<Long> idList = Func.toLongList(workstudyHours.getIds());
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter wagesMonthDf = DateTimeFormatter.ofPattern("yyyy-MM");

        Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
        Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();

        for (Long id : idList) {
            WorkstudyHours hour = this.getById(id);
            if (hour != null) {
                // The wage lookup uses the stored work date, so edits cannot move a row to another
                // day or month.
                WorkstudyWagesVO workstudyWagesVO = workstudyWagesService.selectStuwagesByWorkstuIdAndMonth(hour.getWorkstudentId(), hour.getWorkDate().format(wagesMonthDf));

                if (workstudyWagesVO != null && "1".equals(workstudyWagesVO.getIsUpload())) {
                    throw new ServiceException("学生(" + workstudyWagesVO.getStudentNo() + "/" + workstudyWagesVO.getStudentName() + ")所在月份" +
                            "(" + hour.getWorkDate().format(wagesMonthDf) + ")所在岗位(" + workstudyWagesVO.getPostName() + ")的工资已上报，不可以编辑本月份内的工作时长数据。请刷新页面之后再操作。");
                }

                hour.setWorkHours(workstudyHours.getWorkHours());

                if (StringUtil.isNotBlank(workstudyHours.getDateStartTime())) {
                    String startTime = hour.getWorkDate().format(dtf) + " " + workstudyHours.getDateStartTime();
                    hour.setStartTime(LocalDateTime.parse(startTime, df));
                } else {
                    hour.setStartTime(null);
                }
                if (StringUtil.isNotBlank(workstudyHours.getDateEndTime())) {
                    String endTime = hour.getWorkDate().format(dtf) + " " + workstudyHours.getDateEndTime();
                    hour.setEndTime(LocalDateTime.parse(endTime, df));
                } else {
                    hour.setEndTime(null);
                }

                // The update matches only non-deleted rows; its wage is recomputed only when the
                // update reports success.
                if (this.update(Wrappers.<WorkstudyHours>lambdaUpdate()
                        .set(WorkstudyHours::getWorkHours, hour.getWorkHours())
                        .set(WorkstudyHours::getStartTime, hour.getStartTime())
                        .set(WorkstudyHours::getEndTime, hour.getEndTime())
                        .set(BasicEntity::getUpdateTime, DateUtil.now())
                        .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                        .eq(BasicEntity::getId, hour.getId())
                        .eq(BasicEntity::getIsDeleted, 0))) {
                    ZonedDateTime zonedDateTime = hour.getWorkDate().atStartOfDay(ZoneId.systemDefault());
                    editWages(hour.getWorkstudentId(), DateUtil.format(Date.from(zonedDateTime.toInstant()), "yyyy-MM"), monthSchoolCalendarMap, stuUploadSetMap);
                }
            }
            // Runs once per loop pass over the full id list with the current user, so a limit
            // breach after any row throws and rolls back all edits.
            this.validWorkhoursLimit(idList, SecureUtil.getUser());
        }

        return true;
    }

    /**
     * Returns null rather than help rows; getWorkstudyHoursExcelImportHelp builds them.
     */
    @Override
    public List<WorkstudyHoursTemplate> getExcelImportHelp() {
        return null;
    }

    /**
     * Each imported template row becomes one hour row for its student and day with start and end
     * times cleared; then the same limit check and per-month wage generation as saveWorkstudyHours
     * run.
     */
    @Override
    @Transactional(rollbackFor = {Error.class, Exception.class})
    public boolean importExcel(List<WorkstudyHoursTemplate> successList, BladeUser user) {
        Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
        Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();
        Map<String, List<Long>> monthWorkStudyStudentIdsMap = new HashMap<>();
        List<WorkstudyHours> list = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        for (WorkstudyHoursTemplate template : successList) {
            // The template's work date is a "yyyy-MM-dd" string, as the parse below requires.
            WorkstudyHours hour = baseMapper.queryHourByDay(template.getWorkstudentId(), template.getWorkDate());
            if (hour == null) {
                hour = new WorkstudyHours();
                hour.setIsDeleted(0);
                if (user != null) {
                    hour.setCreateUser(user.getUserId());
                }

                Date now = DateUtil.now();
                hour.setCreateTime(now);
            } else {
                if (user != null) {
                    hour.setUpdateUser(user.getUserId());
                }

                Date now = DateUtil.now();
                hour.setUpdateTime(now);
            }
            hour.setWorkDate(LocalDate.parse(template.getWorkDate(), df));
            hour.setWorkHours(Double.valueOf(template.getWorkHours()));
            hour.setStartTime(null);
            hour.setEndTime(null);
            hour.setWorkstudentId(template.getWorkstudentId());
            list.add(hour);

            // The first seven characters of that string are the "yyyy-MM" month key.
            if (monthWorkStudyStudentIdsMap.containsKey(template.getWorkDate().substring(0, 7))) {
                if (!monthWorkStudyStudentIdsMap.get(template.getWorkDate().substring(0, 7)).contains(template.getWorkstudentId())) {
                    monthWorkStudyStudentIdsMap.get(template.getWorkDate().substring(0, 7)).add(template.getWorkstudentId());
                }
            } else {
                monthWorkStudyStudentIdsMap.put(template.getWorkDate().substring(0, 7), new ArrayList<Long>() {
                    {
                        add(template.getWorkstudentId());
                    }
                });
            }
        }

        if (this.saveOrUpdateBatch(list)) {
            List<Long> addedIds = list.stream().map(obj -> obj.getId()).collect(Collectors.toList());
            // 校验部门用工工时上限及学生每月工时上限
            this.validWorkhoursLimit(addedIds, user);
            return executeSaveOrUpdateWages(monthWorkStudyStudentIdsMap, monthSchoolCalendarMap, stuUploadSetMap);
        }
        return false;
    }

    /**
     * Generates wages month by month and stops at the first month whose batch fails, leaving later
     * months unprocessed.
     */
    private boolean executeSaveOrUpdateWages(Map<String, List<Long>> monthWorkStudyStudentIdsMap, Map<String, SchoolCalendar> monthSchoolCalendarMap, Map<String, WorkstudyUploadSet> stuUploadSetMap) {
        for (Map.Entry<String, List<Long>> entry : monthWorkStudyStudentIdsMap.entrySet()) {
            if (!this.saveOrUpdateWages(entry.getValue(), entry.getKey(), monthSchoolCalendarMap, stuUploadSetMap)) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 导入excel
     *
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importWagesExcel(List<WorkstudyWagesTemplate> successList, BladeUser user) {
        List<WorkstudyWages> list = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        for (WorkstudyWagesTemplate template : successList) {
            WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(template.getWorkstudentId(), template.getWagesMonths());
            if (wages == null) {
                wages = new WorkstudyWages();
                // The month string plus "-01" gives the first day of the month as the stored wage
                // month.
                wages.setWagesMonths(LocalDate.parse(template.getWagesMonths() + "-01", df));
                wages.setWorkstudentId(template.getWorkstudentId());

                if (user != null) {
                    wages.setCreateUser(user.getUserId());
                }

                Date now = DateUtil.now();
                wages.setCreateTime(now);
                wages.setIsDeleted(0);
            } else {
                Date now = DateUtil.now();
                wages.setUpdateTime(now);
            }
            wages.setIsUpload("0");

            // With approval switched on ("1"), rows start in status "2" unless the user has the
            // workstudy_dept_manager role, which gives "1"; with it off, status is always "1".
            String isUploadApprove = ParamCache.getValue("IS_OPEN_WORKSTUDY_UPLOAD_SET_APPROVE");
            if ("1".equals(isUploadApprove)) {
                wages.setApproveStatus("2");
                if (AuthUtil.getUserRole().contains("workstudy_dept_manager")) {
                    wages.setApproveStatus("1");
                }
            } else {
                wages.setApproveStatus("1");
            }
            wages.setWorkHours(Double.valueOf(template.getWorkHours()));

            // The school year is taken from the current term, not from the wage month.
            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            wages.setSchoolYear(schoolCalendar.getSchoolYear());

            WorkstudyStudent ws = workstudyStudentService.queryDetailById(template.getWorkstudentId());
            // Students without a post are skipped, so their template rows are not saved.
            if (ws != null && ws.getPostId() != null) {
                WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());
                // Wages type "1" pays the student's fixed amount; type "2" pays hours × rate, e.g.
                // 10 hours at 15 gives 150. Any other type leaves gross pay unchanged.
                if ("1".equals(post.getWagesType())) {
                    wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
                } else if ("2".equals(post.getWagesType())) {
                    double grossPay = wages.getWorkHours() * Double.valueOf(ws.getStudentWages());
                    wages.setGrossPay(grossPay);
                }

                wages = workstudyWagesService.countWages(wages);
                // countWages derives the remaining amounts first; the template's net payment then
                // overrides the computed value.
                wages.setNetPayment(NumberUtil.toDouble(template.getNetPayment()));

                list.add(wages);
            }
        }

        return workstudyWagesService.saveOrUpdateBatch(list);
    }

    /**
     * Produces max(years, posts) rows; row i carries the i-th post with its department and the
     * i-th school year, and only the first row gets today's date as "yyyy/MM/dd". Example: 3 years
     * and 5 posts give 5 rows, the last two without a year.
     */
    @Override
    public List<WorkstudyHoursTemplate> getWorkstudyHoursExcelImportHelp() {
        List<WorkstudyHoursTemplate> workstudyHoursTemplates = new ArrayList<>();

        List<String> schoolList = workstudyPostService.queryYearList();
        List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
        LocalDate now = LocalDate.now();

        int size = schoolList.size() > postList.size() ? schoolList.size() : postList.size();
        for (int i = 0; i < size; i++) {
            WorkstudyHoursTemplate workstudyHoursTemplate = new WorkstudyHoursTemplate();

            if (i == 0) {
                workstudyHoursTemplate.setWorkDate(DateUtil.format(now, "yyyy/MM/dd"));
            }

            if (i < postList.size()) {
                workstudyHoursTemplate.setPostName(postList.get(i).getPostName());
                workstudyHoursTemplate.setDeptName(postList.get(i).getPostDeptName());
            }

            if (i < schoolList.size()) {
                workstudyHoursTemplate.setSchoolYear(schoolList.get(i));
            }

            workstudyHoursTemplates.add(workstudyHoursTemplate);
        }
        return workstudyHoursTemplates;
    }

    /**
     * Caps the wage's net payment at the maxWages of the upload set for the month's school year,
     * term, the student's type and post. Students with a blank type are left uncapped.
     */
    @Override
    public void resetNetPay(WorkstudyWages wages, Map<String, SchoolCalendar> monthSchoolCalendarMap, Map<String, WorkstudyUploadSet> stuUploadSetMap, String month) {
        WorkstudyStudentVO workstudyStudentVO = workstudyStudentService.getStudentPostAndStudentType(wages.getWorkstudentId());

        if (workstudyStudentVO == null || workstudyStudentVO.getId() == null) {
            throw new ServiceException("薪酬上报数据对应的上岗学生信息查询失败");
        }

        if (StringUtil.isNotBlank(workstudyStudentVO.getStudentType())) {
//            超出最高工资额度时按最高工资额度计
            if (!monthSchoolCalendarMap.containsKey(month)) {
                // A month that falls in no school calendar throws; otherwise the calendar is
                // cached for later students in the same month.
                SchoolCalendar calendar = workstudyPostService.queryCalendarByMonth(month);

                if (calendar == null || calendar.getId() == null) {
                    throw new ServiceException("薪酬上报数据对应的上报月份不属于任何学年和学期");
                }
                monthSchoolCalendarMap.put(month, calendar);
            }

            // Key form: year-term-type-postId, identifying one upload-set lookup.
            String uploadSetKey = monthSchoolCalendarMap.get(month).getSchoolYear() + "-" + monthSchoolCalendarMap.get(month).getSchoolTerm()
                    + "-" + workstudyStudentVO.getStudentType() + "-" + workstudyStudentVO.getPostId();
            if (!stuUploadSetMap.containsKey(uploadSetKey)) {
                WorkstudyUploadSet workstudyUploadSet = workstudyUploadSetService.getUploadSetByUniqueCondition(monthSchoolCalendarMap.get(month).getSchoolYear(),
                        monthSchoolCalendarMap.get(month).getSchoolTerm(), workstudyStudentVO.getStudentType(), workstudyStudentVO.getPostId());
                // A null result is cached too, so a missing upload set is not queried again within
                // the call.
                stuUploadSetMap.put(uploadSetKey, workstudyUploadSet);
            }

            // Capped only when the max is strictly below the net pay: max 500 with net 620 gives
            // 500, while net 480 stays 480.
            if (stuUploadSetMap.get(uploadSetKey) != null && stuUploadSetMap.get(uploadSetKey).getMaxWages() != null && stuUploadSetMap.get(uploadSetKey).getMaxWages().compareTo(wages.getNetPayment()) == -1) {
                wages.setNetPayment(stuUploadSetMap.get(uploadSetKey).getMaxWages());
            }
        }
    }

    /**
     * Recomputes an existing wage row for one student-month from the month's hour data after an
     * edit or removal. Months without a wage row are left alone, and the row is saved only when
     * the student has a post that is found.
     */
    private void editWages(Long workstudentId, String mouth, Map<String, SchoolCalendar> monthSchoolCalendarMap, Map<String, WorkstudyUploadSet> stuUploadSetMap) {
        WorkstudyHours hour = baseMapper.queryHourByMouth(workstudentId, mouth);

        WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(workstudentId, mouth);
//        当月未生成工资数据，则不对工资进行处理

        if (wages != null) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            if (wages == null) {
                wages = new WorkstudyWages();
                wages.setWagesMonths(LocalDate.parse(mouth + "-01", df));
                wages.setWorkstudentId(workstudentId);
            }
            // The hours come from queryHourByMouth for the same student and month.
            wages.setWorkHours(hour.getWorkHours());
            wages.setIsUpload("0");
            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            wages.setSchoolYear(schoolCalendar.getSchoolYear());
            WorkstudyStudent ws = workstudyStudentService.queryDetailById(workstudentId);
            if (ws != null && ws.getPostId() != null) {
                WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());
                if (post != null) {
                    if ("1".equals(post.getWagesType())) {
                        wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
                    } else if ("2".equals(post.getWagesType())) {
                        double grossPay = hour.getWorkHours() * Double.valueOf(ws.getStudentWages());
                        wages.setGrossPay(grossPay);
                    }

                    // Derived amounts are recomputed before the cap so the cap sees the fresh net
                    // payment.
                    wages = workstudyWagesService.countWages(wages);
                    resetNetPay(wages, monthSchoolCalendarMap, stuUploadSetMap, mouth);
                    workstudyWagesService.saveOrUpdate(wages);
                }
            }
        }
    }

    /**
     * 生成工资
     *
     * @param idList
     * @param mouth  yyyy-MM
     * @return boolean
     */
    private boolean saveOrUpdateWages(List<Long> idList, String mouth, Map<String, SchoolCalendar> monthSchoolCalendarMap, Map<String, WorkstudyUploadSet> stuUploadSetMap) {
        List<WorkstudyWages> list = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        BladeUser user = AuthUtil.getUser();

        for (Long id : idList) {
            WorkstudyWages wages = workstudyWagesService.queryStuWagesByMonth(id, mouth);
            WorkstudyHours hour = baseMapper.queryHourByMouth(id, mouth);

            // A new row gets the first day of the month as wage month and creation audit fields.
            if (wages == null && (hour != null && hour.getWorkHours() > 0)) {
                wages = new WorkstudyWages();
                wages.setWagesMonths(LocalDate.parse(mouth + "-01", df));
                wages.setWorkstudentId(id);

                if (user != null) {
                    wages.setCreateUser(user.getUserId());
                }

                Date now = DateUtil.now();
                wages.setCreateTime(now);
                wages.setIsDeleted(0);
            } else {
                Date now = DateUtil.now();
                wages.setUpdateTime(now);
            }
            wages.setWorkHours(hour.getWorkHours());
            // Any recomputation resets the wage to not uploaded.
            wages.setIsUpload("0");

            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            wages.setSchoolYear(schoolCalendar.getSchoolYear());
            WorkstudyStudent ws = workstudyStudentService.queryDetailById(id);
            if (ws != null && ws.getPostId() != null) {
                WorkstudyPost post = workstudyPostService.queryPostDetail(ws.getPostId());
                if ("1".equals(post.getWagesType())) {
                    wages.setGrossPay(Double.valueOf(ws.getStudentWages()));
                } else if ("2".equals(post.getWagesType())) {
                    double grossPay = hour.getWorkHours() * Double.valueOf(ws.getStudentWages());
                    wages.setGrossPay(grossPay);
                }

                wages = workstudyWagesService.countWages(wages);
                resetNetPay(wages, monthSchoolCalendarMap, stuUploadSetMap, mouth);
                list.add(wages);
            }
        }

        // All wages of the month are written in one batch; its result decides whether
        // executeSaveOrUpdateWages continues.
        return workstudyWagesService.saveOrUpdateBatch(list);
    }

    /**
     * 按天拆分开始和结束日期之间的日期
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private List<Date> dateSplit(String startTime, String endTime) {
        Date startDate = DateUtil.parse(startTime, "yyyy-MM-dd");
        Date endDate = DateUtil.parse(endTime, "yyyy-MM-dd");

//        获取2个时间中间有几天
        Long spi = endDate.getTime() - startDate.getTime();
        Long step = spi / (24 * 60 * 60 * 1000);//相隔天数

        List<Date> dateList = new ArrayList<>();
        dateList.add(endDate);
        for (int i = 1; i <= step; i++) {
            dateList.add(new Date(dateList.get(i - 1).getTime() - (24 * 60 * 60 * 1000)));// 比上一天减一
        }
        Collections.reverse(dateList);
        return dateList;
    }

    /**
     * Null passes through; otherwise the date is read in the system time zone.
     */
    private LocalDate date2LocalDate(Date date) {
        if (null == date) {
            return null;
        }
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * 学生工时数据上报时，校验部门用工工时上限，并合并学生工时数据，若超出最大学生工时限额则禁止保存数据
     *
     * @param savedWorkhoursIds 需要校验最大工时额度的工时数据id合集
     */
    private void validWorkhoursLimit(List<Long> savedWorkhoursIds, BladeUser user) {
        WorkstudyBaseProp prop1 = workstudyBasePropService.selectByCode("allow_allocate_workhours");
        if (prop1 != null) {
            R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();

            if (!r.isSuccess()) {
                throw new ServiceException("未查询到当前学年数据");
            }

            SchoolCalendar schoolCalendar = r.getData();
            String schoolYear = schoolCalendar.getSchoolYear();
            Date startDate = schoolCalendar.getStartTime();
            Date endDate = schoolCalendar.getEndTime();

            // The user must be non-null here, since its id is dereferenced for the teacher lookup.
            R<Teacher> teaR = teacherClient.getTeacherById(user.getUserId().toString());
            if (teaR == null || teaR.getData() == null || Func.isEmpty(teaR.getData().getId())) {
                throw new ServiceException("教工信息获取失败");
            }
            Long deptId = teaR.getData().getDeptId();

            // Values "1" and "2" check the quota over the whole school year; the window starts as
            // the current term and is widened to the earliest start and latest end of all calendar
            // rows for that year.
            if (StringUtil.equals("1", prop1.getPropValue()) || StringUtil.equals("2", prop1.getPropValue())) {//学年用工工时限额
                List<SchoolCalendar> calendars = baseMapper.getSchoolYearData(schoolYear);

                for (SchoolCalendar c : calendars) {
                    if (c.getStartTime().compareTo(startDate) < 0) {
                        startDate = c.getStartTime();
                    }
                    if (c.getEndTime().compareTo(endDate) > 0) {
                        endDate = c.getEndTime();
                    }
                }
                WorkstudyHoursVO workstudyHours = new WorkstudyHoursVO();
                workstudyHours.setPostDept(deptId);
                workstudyHours.setStartDate(DateUtil.format(startDate, "yyyy-MM-dd"));
                workstudyHours.setEndDate(DateUtil.format(endDate, "yyyy-MM-dd"));

                Double current = baseMapper.deptHoursCount(workstudyHours);

                Double deptMax = 0.00;

                List<WorkstudyDeptHours> allocateHoursList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery()
                        .eq(WorkstudyDeptHours::getDeptId, deptId));

                if (CollectionUtil.isNotEmpty(allocateHoursList)) {
                    // A quota row for this school year is preferred; otherwise the first row acts
                    // as the general quota.
                    List<WorkstudyDeptHours> tempList = allocateHoursList.stream().filter(obj -> schoolYear.equals(obj.getSchoolYear())).collect(Collectors.toList());

                    if (CollectionUtil.isNotEmpty(tempList)) {
                        deptMax = tempList.get(0).getHoursMax().doubleValue();
                    } else {
                        deptMax = allocateHoursList.get(0).getHoursMax().doubleValue();
                    }
                }
                // Equality is allowed and only exceeding throws. With no quota rows the max is 0,
                // so any positive total throws.
                if (current.compareTo(deptMax) > 0) {
                    throw new ServiceException("您所在部门学年用工工时已达上限，无法上报");
                }
            } else if (StringUtil.equals("3", prop1.getPropValue())) {//学期用工工时限额
                WorkstudyHoursVO workstudyHours = new WorkstudyHoursVO();
                workstudyHours.setPostDept(deptId);
                workstudyHours.setStartDate(DateUtil.format(startDate, "yyyy-MM-dd"));
                workstudyHours.setEndDate(DateUtil.format(endDate, "yyyy-MM-dd"));

                Double current = baseMapper.deptHoursCount(workstudyHours);

                Double deptMax = 0.00;

                List<WorkstudyDeptHours> allocateHoursList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery()
                        .eq(WorkstudyDeptHours::getDeptId, deptId));

                if (CollectionUtil.isNotEmpty(allocateHoursList)) {
                    List<WorkstudyDeptHours> tempList = allocateHoursList.stream().filter(obj -> schoolCalendar.getSchoolTermCode().equals(obj.getSchoolYear())).collect(Collectors.toList());

                    if (CollectionUtil.isNotEmpty(tempList)) {
                        deptMax = tempList.get(0).getHoursMax().doubleValue();
                    } else {
                        deptMax = allocateHoursList.get(0).getHoursMax().doubleValue();
                    }
                }
                if (current.compareTo(deptMax) > 0) {
                    throw new ServiceException("您所在部门学期用工工时已达上限，无法上报");
                }
            }
        }

        // The per-student monthly cap applies only when the property exists and is not "-1"; the
        // value must parse as an int.
        WorkstudyBaseProp prop2 = workstudyBasePropService.selectByCode("student_workhours_max");

        if (prop2 != null && !StringUtil.equals("-1", prop2.getPropValue())) {
            int monthMax = Integer.parseInt(prop2.getPropValue());
            // The mapper counts how many of the saved rows' students exceed the monthly cap; any
            // positive count rejects the save.
            int overNum = this.getBaseMapper().selecStudentMonthHoursOverLimit(savedWorkhoursIds, monthMax);

            if (overNum > 0) {
                throw new ServiceException("学生每月最大工时不超过" + monthMax + "工时，请检查修改后重新提交");
            }
        }
    }
}
