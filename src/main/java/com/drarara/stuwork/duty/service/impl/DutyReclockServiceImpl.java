/*
 * Turns a duty schedule the signed-in assistant missed or clocked late into a reclock request, and
 * lets reviewers approve or reject pending requests. schedulingReclock checks the schedule fetched
 * through IDutySchedulingService and inserts a DutyReclock in wait status. passRelocks approves
 * requests in bulk inside one transaction. Approval also rewrites the linked schedule's status.
 * reject changes only the reclock row. Lookups ignore logically deleted rows, that is, those whose
 * isDeleted is not 0.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyReclock;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutyReclockCheckStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.exception.DutyChangeOperationException;
import com.drarara.stuwork.duty.exception.DutyReclockOperationException;
import com.drarara.stuwork.duty.mapper.DutyReclockMapper;
import com.drarara.stuwork.duty.service.IDutyReclockService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;
import com.drarara.stuwork.duty.vo.DutyRelockVO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DutyReclockServiceImpl extends ServiceImpl<DutyReclockMapper, DutyReclock> implements IDutyReclockService {

    @Autowired
    private IDutySchedulingService dutySchedulingService;

    /**
     * Runs its checks in order, and the first one that fails throws: the schedule exists, it
     * belongs to the current user, its status allows a reclock, its date fits that status, and no
     * request is pending for it. Only the schedule id, apply reason and picture are read from the
     * parameter. Everything else on the new row is filled in here.
     */
    @Override
    public boolean schedulingReclock(DutyReclock dutyRelockParam) {
        // 参数校验
        DutyScheduling dutyScheduling = dutySchedulingService.selectDutySchedulingById(dutyRelockParam.getScheduleId());

        if(dutyScheduling == null || dutyScheduling.getId() == null){
            throw new DutyReclockOperationException("当前值班数据不存在");
        }

        // Compares by longValue so that the two Long objects are compared by value, not by
        // reference.
        if(dutyScheduling.getAssistantId().longValue() != AuthUtil.getUserId().longValue()){
            throw new DutyChangeOperationException("当前值班数据的值班人与登录账号不一致");
        }

        // Only schedules in clockNotOnTime or wait status can get a reclock request. Any other
        // status is rejected here, so the date check below only sees these two.
        if(dutyScheduling.getScheduleStatus().intValue()!= DutySchedulingScheduleStatusEnum.clockNotOnTime.getStatusCode() && dutyScheduling.getScheduleStatus().intValue()!= DutySchedulingScheduleStatusEnum.wait.getStatusCode()){
            throw new DutyReclockOperationException("当前值班数据不需要补卡");
        }

        LocalDate nowDate = LocalDate.now();
        // Traced for the two statuses that get this far: a wait schedule passes if its date is
        // today or earlier, while a clockNotOnTime schedule passes only if its date is strictly
        // before today. For example, with today 2024-05-10, a wait schedule dated 05-10 passes,
        // but a clockNotOnTime schedule dated 05-10 throws.
        if(!(dutyScheduling.getScheduleStatus().intValue()== DutySchedulingScheduleStatusEnum.wait.getStatusCode() || dutyScheduling.getScheduleDate().isBefore(LocalDate.now())) || !(dutyScheduling.getScheduleStatus().intValue()== DutySchedulingScheduleStatusEnum.clockNotOnTime.getStatusCode() || dutyScheduling.getScheduleDate().isBefore(LocalDate.now()) || dutyScheduling.getScheduleDate().isEqual(LocalDate.now()))){
            throw new DutyReclockOperationException("当前值班数据的打卡日期不符合可补卡的条件");
        }

        // Allows at most one pending request per schedule. A second application must wait until
        // the first is passed or rejected.
        List<DutyReclock> dutyReclocks = getWaitReclockRecordByScheduleId(dutyScheduling.getId());
        if(dutyReclocks != null && dutyReclocks.size() > 0){
            throw new DutyReclockOperationException("当前值班数据已有待审核的补打卡记录");
        }

        // The new request always starts in wait status, so pass and reject accept it later.
        // relockTime records when the user applied.
        save(new DutyReclock(){{
            setScheduleId(dutyScheduling.getId());
            setRelockStatus(DutyReclockCheckStatusEnum.wait.getStatusCode());
            setApplyReason(dutyRelockParam.getApplyReason());
            setApplyPic(dutyRelockParam.getApplyPic());
            setCreateUser(AuthUtil.getUserId());
            setCreateTime(new Date());
            setRelockTime(LocalDateTime.now());
            setIsDeleted(0);
        }});

        return true;
    }

    /**
     * Approves one request. It is private and is reached only through passRelocks, which supplies
     * the transaction around it. It throws if the request is missing, deleted or no longer
     * pending, so approving the same id twice fails.
     */
    private boolean pass(Long dutyReclockId){
        // 参数校验
        DutyReclock dutyReclock = getDutyRelockById(dutyReclockId);

        if(dutyReclock == null || dutyReclock.getId() == null){
            throw new DutyReclockOperationException("当前补班记录不存在");
        }

        if(dutyReclock.getRelockStatus().intValue()!=DutyReclockCheckStatusEnum.wait.getStatusCode()){
            throw new DutyReclockOperationException("当前补班记录不是待审核状态");
        }

        // This is a partial update: only the fields set here are written, and checkId records the
        // reviewer.
        updateById(new DutyReclock(){{
            setId(dutyReclockId);
            setRelockStatus(DutyReclockCheckStatusEnum.pass.getStatusCode());
            setCheckId(AuthUtil.getUserId());
            setCheckTime(LocalDateTime.now());
            setUpdateUser(AuthUtil.getUserId());
            setUpdateTime(new Date());
            setIsDeleted(0);
        }});

        // The schedule is read again so that its current status decides the new status below.
        DutyScheduling dutyScheduling = dutySchedulingService.selectDutySchedulingById(dutyReclock.getScheduleId());

        dutySchedulingService.updateById(new DutyScheduling(){{
            setId(dutyReclock.getScheduleId());
            // A late clock-in becomes reclockForClockNotOnTime. Any other status, in practice
            // wait, becomes reclockForNotClock.
            setScheduleStatus(dutyScheduling.getScheduleStatus().intValue() == DutySchedulingScheduleStatusEnum.clockNotOnTime.getStatusCode() ? DutySchedulingScheduleStatusEnum.reclockForClockNotOnTime.getStatusCode() : DutySchedulingScheduleStatusEnum.reclockForNotClock.getStatusCode());
            setUpdateUser(AuthUtil.getUserId());
            setUpdateTime(new Date());
            setIsDeleted(0);
        }});

        return true;
    }

    /**
     * Uses the same existence and pending checks as pass and stores the reviewer's refuseReason.
     * The linked schedule keeps its status, so the user can apply again because no request is
     * pending any more.
     */
    @Override
    public boolean reject(DutyReclock dutyReclockParam) {
        // 参数校验
        DutyReclock dutyReclock = getDutyRelockById(dutyReclockParam.getId());

        if(dutyReclock == null || dutyReclock.getId() == null){
            throw new DutyReclockOperationException("当前补班记录不存在");
        }

        if(dutyReclock.getRelockStatus().intValue()!=DutyReclockCheckStatusEnum.wait.getStatusCode()){
            throw new DutyReclockOperationException("当前补班记录不是待审核状态");
        }

        updateById(new DutyReclock(){{
            setId(dutyReclockParam.getId());
            setRelockStatus(DutyReclockCheckStatusEnum.refuse.getStatusCode());
            setRefuseReason(dutyReclockParam.getRefuseReason());
            setCheckId(AuthUtil.getUserId());
            setCheckTime(LocalDateTime.now());
            setUpdateUser(AuthUtil.getUserId());
            setUpdateTime(new Date());
            setIsDeleted(0);
        }});

        return true;
    }

    @Override
    public List<DutyReclock> getWaitReclockRecordByScheduleId(Long scheduleId) {
        return baseMapper.getWaitReclockRecordByScheduleId(scheduleId);
    }

    @Override
    public DutyReclock getDutyRelockById(Long dutyRelockId){
        DutyReclock dutyReclock = baseMapper.selectById(dutyRelockId);
        // Returns null both for a missing id and for a row whose isDeleted is not 0, so callers
        // treat soft-deleted requests as absent.
        return dutyReclock != null && dutyReclock.getIsDeleted().intValue() == 0 ? dutyReclock : null;
    }

    /**
     * Because rollbackFor covers Exception and Error, one failing id, for example one that is
     * already approved, undoes every approval made earlier in the same list.
     */
    @Override
    @Transactional(readOnly = false,rollbackFor = {Exception.class, Error.class})
    public boolean passRelocks(List<Long> dutyRelockIdList) {
        for (Long dutyRelockId : dutyRelockIdList) {
            pass(dutyRelockId);
        }
        return true;
    }

    @Override
    public IPage<DutyRelockVO> searchRelockSchedulingList(IPage<DutyRelockVO> page, Integer year, Integer month) {
        // The mapper query receives the page and so can fill in its paging data. Its returned rows
        // are then set as the page records.
        return page.setRecords(baseMapper.searchRelockSchedulingList(page,year,month));
    }

}
