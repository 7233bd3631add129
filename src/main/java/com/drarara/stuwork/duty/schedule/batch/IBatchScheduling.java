/*
 * Strategy contract for building a month of duty schedules from a batch request and for reading
 * that request's target year and month.
 */
package com.drarara.stuwork.duty.schedule.batch;

import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;

public interface IBatchScheduling {
    /**
     * 执行批量排班
     * @param batchSchedulingParam
     */
    void processing(BatchSchedulingParam batchSchedulingParam);

    int getYear(BatchSchedulingParam batchSchedulingParam);

    int getMonth(BatchSchedulingParam batchSchedulingParam);
}
