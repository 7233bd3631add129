/*
 * Generates one month of duty schedules in which each weekday has a fixed assistant, taken from
 * the request's weekday-to-assistant relation. It walks every day of the month, optionally skips
 * holidays, and creates a record only on weekdays whose mapped assistant id is not blank. It then
 * logically removes existing records for the same year, month, department and campus and saves the
 * new batch. The bean registers itself in BatchSchedulingProcessor under key 2 once its properties
 * are set.
 */
package com.drarara.stuwork.duty.schedule.batch.impl;

import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutySchedulingFormStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;
import com.drarara.stuwork.duty.schedule.BatchSchedulingProcessor;
import com.drarara.stuwork.duty.schedule.batch.IBatchScheduling;
import com.drarara.stuwork.duty.service.IDutySchedulingService;
import com.drarara.stuwork.duty.service.IDyHolidayService;
import com.drarara.stuwork.duty.util.BatchSchedulingCommonUtil;

import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class WeekCycleBatchScheduling implements InitializingBean, IBatchScheduling{

    /**
     * 一次性获取多个bean，要使用有参构造器
     */
    private IDutySchedulingService schedulingService;
    private IDyHolidayService dyHolidayService;


    @Override
    public void processing(BatchSchedulingParam batchSchedulingParam) {
        List<DutyScheduling> toAddDutyScheduling = new Vector<>();
        int year = Integer.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getYear());
        int month = Integer.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getMonth());
        // As in the day-cycle strategy, the month text must be two digits for LocalDate.parse to
        // accept the built yyyy-MM-dd string.
        LocalDate startDate = LocalDate.parse(
                batchSchedulingParam.getBatchSchedulingByWeek().getYear() + "-" + batchSchedulingParam.getBatchSchedulingByWeek().getMonth() + "-01"
        );
        List<LocalDate> holidays = BatchSchedulingCommonUtil.INSTANCE.analyseHoliday(dyHolidayService.selectHolidayByCondition(
                new HashMap<String, Integer>(){{
                    put("year", year);
                    put("month", month);
                }}
        ), year, month);

        // Visits each day from the 1st until plusDays crosses into the next month.
        while (startDate.getMonthValue() == Integer.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getMonth())){
            // Holidays are skipped only when the exclude flag is set and the holiday list is not
            // null.
            if (batchSchedulingParam.getBatchSchedulingByWeek().getExecludeHoliday() &&
                    holidays != null && holidays.contains(startDate)){
                startDate = startDate.plusDays(1);
                continue;
            }
            // Looks up the relation by ISO weekday number, 1 for Monday through 7 for Sunday; that
            // lookup must yield an entry for every weekday in the month, because getAssistantId is
            // called on it directly. A blank assistant id means no duty on that weekday.
            if (StringUtils.isNotBlank(batchSchedulingParam.getBatchSchedulingByWeek().getWeekAssistantRelationMap().get(
                    startDate.getDayOfWeek().getValue()
            ).getAssistantId())){
                // 匿名内部类中使用到的局部变量，一定要是final(常量)
                final LocalDate scheduleDateFinal = startDate;
                // Builds the record as an anonymous DutyScheduling subclass whose initializer
                // block calls the setters.
                toAddDutyScheduling.add(new DutyScheduling(){{
                    setScheduleYear(year);
                    setScheduleMonth(month);
                    setScheduleDate(scheduleDateFinal);
                    setDeptId(batchSchedulingParam.getBatchSchedulingByWeek().getDeptId());
                    setCampusId(batchSchedulingParam.getBatchSchedulingByWeek().getCampusId());
                    // Reads the same weekday entry again, using the captured date, and converts
                    // its assistant id text to a Long.
                    setAssistantId(Long.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getWeekAssistantRelationMap().get(
                            scheduleDateFinal.getDayOfWeek().getValue()
                    ).getAssistantId()));
                    setScheduleFormStatus(DutySchedulingFormStatusEnum.toAdd.getStatusCode());
                    setScheduleStatus(DutySchedulingScheduleStatusEnum.wait.getStatusCode());
                    setIsDeleted(0);
                    setCreateTime(new Date());
                    setCreateUser(batchSchedulingParam.getLoginUser());
                }});
            }
            // Non-duty weekdays also reach this line, so the walk always moves forward one day.
            startDate = startDate.plusDays(1);
        }
        // 先把同年、同月、同部门的排班数据逻辑删除
        schedulingService.logicalRemoveByYearMonthDept(new DutyScheduling(){{
            setScheduleYear(year);
            setScheduleMonth(month);
            setDeptId(batchSchedulingParam.getBatchSchedulingByWeek().getDeptId());
            setCampusId(batchSchedulingParam.getBatchSchedulingByWeek().getCampusId());
        }});
        // Runs even when no weekday has an assistant, so in that case the month is cleared and
        // nothing new is saved.
        schedulingService.saveBatch(toAddDutyScheduling);
    }

    @Override
    public int getYear(BatchSchedulingParam batchSchedulingParam) {
        // Parses the request's year text, and throws NumberFormatException if it is not numeric.
        return Integer.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getYear());
    }

    @Override
    public int getMonth(BatchSchedulingParam batchSchedulingParam) {
        // Parses the request's month text in the same way as the year.
        return Integer.valueOf(batchSchedulingParam.getBatchSchedulingByWeek().getMonth());
    }

    /**
     * InitializingBean：Bean属性初始化后要做的工作;初始化时装入到map里以供后续转换调用
     * @throws Exception
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // Key 2 selects this week-cycle strategy; key 1 belongs to the day-cycle strategy.
        BatchSchedulingProcessor.INSTANCE.addToCache(2,this);
    }
}
