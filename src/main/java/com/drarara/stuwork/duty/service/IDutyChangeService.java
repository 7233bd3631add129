/*
 * Service contract for schedule change requests: submitting, rejecting and approving several at
 * once, plus lookups of pending requests for a schedule, a single request by id, a paged list and
 * per-schedule details.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.vo.DutyChangeVO;

import java.util.List;

public interface IDutyChangeService extends IService<DutyChange> {

    /**
     * 变更排班功能的实现
     * @param dutyChange
     * @return
     */
    boolean changeScheduling(DutyChange dutyChange);

    List<DutyChange> getWaitChangeRecordByScheduleId(Long schedulingId);

    boolean reject(DutyChange dutyChange);

    DutyChange selectDutyChangeById(Long changeId);

    /**
     * Pages change records, filtered by schedule year and month.
     */
    IPage<DutyChangeVO> searchChangeSchedulingList(IPage<DutyChangeVO> page, Integer scheduleYear, Integer scheduleMonth);

    /**
     * 批量同意调班
     * @param changeIds
     */
    boolean passChanges(List<Long> changeIds);

    /**
     * The schedule passed in serves as the query condition for the personal change detail list.
     */
    List<DutyChangeVO> searchPersonalChangeSchedulingDetail(DutyScheduling dutyScheduling);

}
