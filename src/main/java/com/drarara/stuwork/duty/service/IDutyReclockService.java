/*
 * Service contract for re-clock requests on schedules: submitting, rejecting and approving several
 * by id, plus lookups of pending requests for a schedule, a single request by id, and a paged list
 * by year and month.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DutyReclock;
import com.drarara.stuwork.duty.vo.DutyRelockVO;

import java.util.List;

/**
 * 业务服务类
 *
 */
public interface IDutyReclockService extends IService<DutyReclock> {

    /**
     * 补签到功能的实现
     * @param dutyReclock
     * @return
     */
    boolean schedulingReclock(DutyReclock dutyReclock);

    boolean reject(DutyReclock dutyReclock);

    List<DutyReclock> getWaitReclockRecordByScheduleId(Long schedulingId);

    DutyReclock getDutyRelockById(Long reclockId);

    /**
     * Approves every request whose id is in the list, and reports the outcome as a boolean.
     */
    boolean passRelocks(List<Long> reclockIds);

    IPage<DutyRelockVO> searchRelockSchedulingList(IPage<DutyRelockVO> page, Integer scheduleYear, Integer scheduleMonth);
}
