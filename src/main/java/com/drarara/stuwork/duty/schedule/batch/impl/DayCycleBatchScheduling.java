/*
 * Generates one month of daily duty schedules for a department and campus, handing out days to the
 * department's assistants in round-robin order. It loads the assistants and the month's holidays,
 * then builds one record per day, skipping holidays when the request asks for that. It then
 * logically removes existing records for the same year, month, department and campus and saves the
 * new batch. The bean registers itself in BatchSchedulingProcessor under key 1 once its properties
 * are set.
 */
package com.drarara.stuwork.duty.schedule.batch.impl;

import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutySchedulingFormStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;
import com.drarara.stuwork.duty.response.domain.BladeUserDomain;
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
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class DayCycleBatchScheduling implements InitializingBean, IBatchScheduling{

    private IDutySchedulingService schedulingService;
    private IDyHolidayService dyHolidayService;

    @Override
    public void processing(BatchSchedulingParam batchSchedulingParam) {
        List<BladeUserDomain> bladeUserDomainList =
                schedulingService.getAssistantsByDept(batchSchedulingParam.getBatchSchedulingByDay().getDeptId(),
                        batchSchedulingParam.getBatchSchedulingByDay().getCampusId());
        // When the department has no assistants, nothing is removed or saved, so the month's
        // existing schedules stay as they were.
        if (bladeUserDomainList != null && bladeUserDomainList.size() > 0){
            List<DutyScheduling> toAddDutyScheduling = new Vector<>();
            int year = Integer.valueOf(batchSchedulingParam.getBatchSchedulingByDay().getYear());
            int month = Integer.valueOf(batchSchedulingParam.getBatchSchedulingByDay().getMonth());
            // LocalDate.parse expects ISO yyyy-MM-dd, so the month text must be two digits: "03"
            // parses, while "3" makes parse throw DateTimeParseException.
            LocalDate startDate = LocalDate.parse(
                    batchSchedulingParam.getBatchSchedulingByDay().getYear() + "-" + batchSchedulingParam.getBatchSchedulingByDay().getMonth() + "-01"
            );
            // The holiday query is filtered by a map with the keys year and month, and
            // analyseHoliday turns the result into the dates to skip.
            List<LocalDate> holidays = BatchSchedulingCommonUtil.INSTANCE.analyseHoliday(dyHolidayService.selectHolidayByCondition(
                    new HashMap<String, Integer>(){{
                        put("year", year);
                        put("month", month);
                    }}
            ), year, month);

            // Advances only on days that get a record, so a skipped holiday does not use up an
            // assistant's turn.
            int assistantSelectedIndex = 0;
            // Runs from the 1st until plusDays moves into the next month, so every day of the
            // month is visited once.
            while (startDate.getMonthValue() == Integer.valueOf(batchSchedulingParam.getBatchSchedulingByDay().getMonth())){
                // Days are skipped only when the exclude flag is set; a null holiday list skips
                // nothing.
                if (batchSchedulingParam.getBatchSchedulingByDay().getExecludeHoliday() &&
                        holidays != null && holidays.contains(startDate)){
                    startDate = startDate.plusDays(1);
                    continue;
                }
                DutyScheduling dutyScheduling = new DutyScheduling();
                dutyScheduling.setScheduleYear(year);
                dutyScheduling.setScheduleMonth(month);
                dutyScheduling.setScheduleDate(startDate);
                dutyScheduling.setDeptId(batchSchedulingParam.getBatchSchedulingByDay().getDeptId());
                dutyScheduling.setCampusId(batchSchedulingParam.getBatchSchedulingByDay().getCampusId());
                dutyScheduling.setAssistantId(Long.valueOf(bladeUserDomainList.get(assistantSelectedIndex).getId()));
                dutyScheduling.setScheduleFormStatus(DutySchedulingFormStatusEnum.toAdd.getStatusCode());
                dutyScheduling.setScheduleStatus(DutySchedulingScheduleStatusEnum.wait.getStatusCode());
                dutyScheduling.setIsDeleted(0);
                dutyScheduling.setCreateTime(new Date());
                dutyScheduling.setCreateUser(batchSchedulingParam.getLoginUser());
                toAddDutyScheduling.add(dutyScheduling);

                // Wraps to the first assistant after the last one: with 3 assistants and the 2nd a
                // skipped holiday, the 1st, 3rd, 4th and 5th get indices 0, 1, 2, 0.
                if (assistantSelectedIndex == bladeUserDomainList.size() - 1){
                    assistantSelectedIndex = 0;
                }else{
                    assistantSelectedIndex++;
                }
                startDate = startDate.plusDays(1);
            }

            // 先把同年、同月、同部门的排班数据逻辑删除
            schedulingService.logicalRemoveByYearMonthDept(new DutyScheduling(){{
               setScheduleYear(year);
               setScheduleMonth(month);
               setDeptId(batchSchedulingParam.getBatchSchedulingByDay().getDeptId());
               setCampusId(batchSchedulingParam.getBatchSchedulingByDay().getCampusId());
            }});
            // Records are built before the old rows are removed, and saving comes last, so the new
            // rows are not caught by the logical delete.
            schedulingService.saveBatch(toAddDutyScheduling);
        }
    }

    @Override
    public int getYear(BatchSchedulingParam batchSchedulingParam) {
        // Parses the request's year text, and throws NumberFormatException if it is not numeric.
        return Integer.valueOf(batchSchedulingParam.getBatchSchedulingByDay().getYear());
    }

    @Override
    public int getMonth(BatchSchedulingParam batchSchedulingParam) {
        // Parses the request's month text in the same way as the year.
        return Integer.valueOf(batchSchedulingParam.getBatchSchedulingByDay().getMonth());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Key 1 selects this day-cycle strategy; a later addToCache with the same key would
        // replace it.
        BatchSchedulingProcessor.INSTANCE.addToCache(1,this);
    }
}
