/*
 * Handles duty shift change requests: an assistant asks to swap one of their own waiting schedules
 * with another schedule, or to move it to a bare date, and a reviewer later approves or rejects
 * the request. changeScheduling only validates the request and inserts a DutyChange in the wait
 * status. No schedule row is altered until passChanges runs pass, which rewrites the dates on one
 * or both DutyScheduling rows. Applicant and reviewer identities both come from AuthUtil.
 * Soft-deleted change records are hidden by selectDutyChangeById, which both pass and reject use
 * before acting.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutyChangeCheckStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingFormStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.exception.DutyChangeOperationException;
import com.drarara.stuwork.duty.mapper.DutyChangeMapper;
import com.drarara.stuwork.duty.service.IDutyChangeService;
import com.drarara.stuwork.duty.service.IDutyScheOpenTimeService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;
import com.drarara.stuwork.duty.vo.DutyChangeVO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DutyChangeServiceImpl extends ServiceImpl<DutyChangeMapper, DutyChange> implements IDutyChangeService {

    /**
     * Reads the schedule rows a request points to, looks for date clashes, and rewrites schedule
     * dates when a request is approved.
     */
    @Autowired
    private IDutySchedulingService dutySchedulingService;
    /**
     * Supplies the per-month open-time window that controls whether a date in next month may be
     * changed yet.
     */
    @Autowired
    private IDutyScheOpenTimeService dutyScheOpenTimeService;

    @Override
    public boolean changeScheduling(DutyChange dutyChange) {
        // Either a target schedule id or a bare target date is required. When both are given, the
        // swap branch wins, because changeType only looks at the schedule id.
        if(dutyChange.getTochangeScheduleId()==null&&dutyChange.getToChangeOnlyDate()==null){
            throw new DutyChangeOperationException("参数不正确");
        }

        // The applicant's schedule must exist, belong to the logged-in user, have no submitted
        // form and still be in the wait status, meaning no clock-in has been recorded.
        DutyScheduling myDutyScheduling=dutySchedulingService.selectDutySchedulingById(dutyChange.getScheduleId());
        if(myDutyScheduling==null||myDutyScheduling.getId()==null){
            throw new DutyChangeOperationException("当前值班数据不存在");
        }
        if(myDutyScheduling.getAssistantId()!=AuthUtil.getUserId().longValue()){
            throw new DutyChangeOperationException("当前值班数据的值班人与登录账号不一致");
        }
        if(myDutyScheduling.getScheduleFormStatus()!=DutySchedulingFormStatusEnum.toAdd.getStatusCode()){
            throw new DutyChangeOperationException("当前值班数据已有登记表提交记录，不可进行调班操作");
        }
        if(myDutyScheduling.getScheduleStatus()!=DutySchedulingScheduleStatusEnum.wait.getStatusCode()){
            throw new DutyChangeOperationException("当前值班数据已有打卡或补打卡记录，不可进行调班操作");
        }

        // nowDate is read once, so every date rule below compares against the same day.
        LocalDate nowDate=LocalDate.now();
        if(myDutyScheduling.getScheduleDate().isBefore(nowDate)){
            throw new DutyChangeOperationException("当前值班数据的值班日期小于今天的日期，不可进行调班操作");
        }
        int currentMonth=nowDate.getMonthValue();
        // Outside December the schedule must fall in the current year. In December of year Y, a
        // year up to Y+1 passes, so a January date in Y+1 is accepted. Together with the
        // not-before-today check, that leaves only Y and Y+1.
        if((nowDate.getMonthValue()!=12&&myDutyScheduling.getScheduleDate().getYear()!=nowDate.getYear())
                ||(nowDate.getMonthValue()==12&&myDutyScheduling.getScheduleDate().getYear()>nowDate.getYear()+1)){
            throw new DutyChangeOperationException("当前值班数据的值班日期对应的年份不正确，不可进行调班操作");
        }
        // Outside December the month may be at most one above the current month: in month 5,
        // months 5 and 6 pass and 7 fails. In December only months 12 and 1 pass.
        if((nowDate.getMonthValue()!=12&&myDutyScheduling.getScheduleDate().getMonthValue()>currentMonth+1)
                ||(nowDate.getMonthValue()==12&&myDutyScheduling.getScheduleDate().getMonthValue()!=1&&myDutyScheduling.getScheduleDate().getMonthValue()!=12)){
            throw new DutyChangeOperationException("当前值班数据对应的值班日期月份的应在当月或者下月");
        }

        // The open-time setting for the month after the current one is fetched once and reused by
        // every next-month check below. In December the month field is set to 13.
        DutyScheOpenTime dutyScheOpenTime=dutyScheOpenTimeService.getDetail(new DutyScheOpenTime() {
            {
                setYear(nowDate.getYear());
                setMonth(currentMonth+1);
            }
        });
        // A date in next month may be changed only once today is strictly after the window's end
        // date. On the end date or before it, the request is refused, and a missing setting is
        // refused as well.
        if(myDutyScheduling.getScheduleDate().getMonthValue()==currentMonth+1){
            if(dutyScheOpenTime==null){
                throw new DutyChangeOperationException("无法获取当前值班数据对应的值班日期月份的可排班时间段设置");
            }else{
                if(nowDate.isBefore(dutyScheOpenTime.getEndDate())||nowDate.isEqual(dutyScheOpenTime.getEndDate())){
                    throw new DutyChangeOperationException("当前值班数据包含下个月的，下个月的可排班时间段为"+"("+dutyScheOpenTime.getStartDate()+" ~ "+dutyScheOpenTime.getEndDate()+"，请在该可调班时间段之后再对这两条排班记录进行调班操作)");
                }
            }
        }

        // Any row returned for this schedule blocks a new request while an earlier one is still
        // waiting.
        List<DutyChange> myScheduleRelations=getWaitChangeRecordByScheduleId(myDutyScheduling.getId());
        if(myScheduleRelations!=null&&myScheduleRelations.size()>0){
            throw new DutyChangeOperationException("当前值班数据已有待审核的调班记录");
        }

        // 1: swap with another schedule, 2: move to a date only
        int changeType=1;
        // changeType 2 means a move to toChangeOnlyDate, which the first check guarantees is
        // non-null here.
        if(dutyChange.getTochangeScheduleId()==null){
            changeType=2;
        }

        if(changeType==1){
            // The other schedule must pass the same form, status, date and window rules, and must
            // share the applicant's department and campus. Its assistant is not compared with the
            // logged-in user.
            DutyScheduling toChangeDutyScheduling=dutySchedulingService.selectDutySchedulingById(dutyChange.getTochangeScheduleId());
            if(toChangeDutyScheduling==null||toChangeDutyScheduling.getId()==null){
                throw new DutyChangeOperationException("被调班的值班数据不存在");
            }
            if(toChangeDutyScheduling.getScheduleFormStatus()!=DutySchedulingFormStatusEnum.toAdd.getStatusCode()){
                throw new DutyChangeOperationException("被调班的值班数据已有登记表提交记录，不可进行调班操作");
            }
            if(myDutyScheduling.getDeptId()!=toChangeDutyScheduling.getDeptId().longValue()){
                throw new DutyChangeOperationException("当前值班数据的值班院系与被调班的值班数据的值班院系不一致");
            }
            if(toChangeDutyScheduling.getScheduleStatus()!=DutySchedulingScheduleStatusEnum.wait.getStatusCode()){
                throw new DutyChangeOperationException("被调班的值班数据已有打卡或补卡记录，不可进行调班操作");
            }
            if(toChangeDutyScheduling.getScheduleDate().isBefore(nowDate)){
                throw new DutyChangeOperationException("被调班的值班数据的值班日期小于今天的日期，不可进行调班操作");
            }
            if(toChangeDutyScheduling.getCampusId()!=myDutyScheduling.getCampusId().longValue()){
                throw new DutyChangeOperationException("当前值班数据的值班校区与被调班的值班数据的值班校区不一致");
            }
            if((nowDate.getMonthValue()!=12&&toChangeDutyScheduling.getScheduleDate().getYear()!=nowDate.getYear())
                    ||(nowDate.getMonthValue()==12&&toChangeDutyScheduling.getScheduleDate().getYear()>nowDate.getYear()+1)){
                throw new DutyChangeOperationException("被调班的值班数据的值班日期对应的年份不正确，不可进行调班操作");
            }
            if((nowDate.getMonthValue()!=12&&toChangeDutyScheduling.getScheduleDate().getMonthValue()>currentMonth+1)
                    ||(nowDate.getMonthValue()==12&&toChangeDutyScheduling.getScheduleDate().getMonthValue()!=1&&toChangeDutyScheduling.getScheduleDate().getMonthValue()!=12)){
                throw new DutyChangeOperationException("被调班的值班数据对应的值班日期月份的应在当月或者下月");
            }

            if(toChangeDutyScheduling.getScheduleDate().getMonthValue()==currentMonth+1){
                if(dutyScheOpenTime==null){
                    throw new DutyChangeOperationException("无法获取被调班的值班数据对应的值班日期月份的可排班时间段设置");
                }else{
                    if(nowDate.isBefore(dutyScheOpenTime.getEndDate())||nowDate.isEqual(dutyScheOpenTime.getEndDate())){
                        throw new DutyChangeOperationException("被调班的值班数据包含下个月的，下个月的可排班时间段为"+"("+dutyScheOpenTime.getStartDate()+" ~ "+dutyScheOpenTime.getEndDate()+"，请在该可调班时间段之后再对这两条排班记录进行调班操作)");
                    }
                }
            }

            // The other schedule must not already be part of a waiting request either.
            List<DutyChange> toChangeScheduleRelations=getWaitChangeRecordByScheduleId(toChangeDutyScheduling.getId());
            if(toChangeScheduleRelations!=null&&toChangeScheduleRelations.size()>0){
                throw new DutyChangeOperationException("被调班的值班数据已有待审核的调班记录");
            }

            // These two lookups stop a swap from double-booking, checked within the applicant's
            // department and campus. The applicant must have no schedule on the other date, and
            // the other assistant must have none on the applicant's date.
            DutyScheduling dutySchedulingCheck=dutySchedulingService.getAssistantScheduleInDate(new DutyScheduling() {
                {
                    setAssistantId(myDutyScheduling.getAssistantId());
                    setScheduleDate(toChangeDutyScheduling.getScheduleDate());
                    setDeptId(myDutyScheduling.getDeptId());
                    setCampusId(myDutyScheduling.getCampusId());
                }
            });
            if(dutySchedulingCheck!=null&&dutySchedulingCheck.getId()!=null){
                throw new DutyChangeOperationException("当前值班数据对应的值班辅导员在（"+toChangeDutyScheduling.getScheduleDate()+"）已有排班数据");
            }

            DutyScheduling dutySchedulingCheckChange=dutySchedulingService.getAssistantScheduleInDate(new DutyScheduling() {
                {
                    setAssistantId(toChangeDutyScheduling.getAssistantId());
                    setScheduleDate(myDutyScheduling.getScheduleDate());
                    setDeptId(myDutyScheduling.getDeptId());
                    setCampusId(myDutyScheduling.getCampusId());
                }
            });
            if(dutySchedulingCheckChange!=null&&dutySchedulingCheckChange.getId()!=null){
                throw new DutyChangeOperationException("被调班的值班数据对应的值班辅导员在（"+myDutyScheduling.getScheduleDate()+"）已有排班数据");
            }

            // Only the request is stored, holding both schedule ids and their dates as they were
            // when filed. The schedule rows themselves are changed in pass.
            save(new DutyChange() {
                {
                    setScheduleId(myDutyScheduling.getId());
                    setScheduleDate(myDutyScheduling.getScheduleDate());
                    setTochangeScheduleId(toChangeDutyScheduling.getId());
                    setToChangeScheduleDate(toChangeDutyScheduling.getScheduleDate());
                    setChangeStatus(DutyChangeCheckStatusEnum.wait.getStatusCode());
                    setCreateUser(AuthUtil.getUserId());
                    setCreateTime(new Date());
                    setIsDeleted(0);
                }
            });
        }else{
            // The requested date gets the same today, year, month and window rules as a schedule
            // date in the swap branch.
            if(dutyChange.getToChangeOnlyDate().isBefore(nowDate)){
                throw new DutyChangeOperationException("被调班的日期小于今天的日期，不可进行调班操作");
            }
            if((nowDate.getMonthValue()!=12&&dutyChange.getToChangeOnlyDate().getYear()!=nowDate.getYear())
                    ||(nowDate.getMonthValue()==12&&dutyChange.getToChangeOnlyDate().getYear()>nowDate.getYear()+1)){
                throw new DutyChangeOperationException("被调班的日期对应的年份不正确，不可进行调班操作");
            }
            if((nowDate.getMonthValue()!=12&&dutyChange.getToChangeOnlyDate().getMonthValue()>currentMonth+1)
                    ||(nowDate.getMonthValue()==12&&dutyChange.getToChangeOnlyDate().getMonthValue()!=1&&dutyChange.getToChangeOnlyDate().getMonthValue()!=12)){
                throw new DutyChangeOperationException("被调班的日期月份的应在当月或者下月");
            }

            if(dutyChange.getToChangeOnlyDate().getMonthValue()==currentMonth+1){
                if(dutyScheOpenTime==null){
                    throw new DutyChangeOperationException("无法获取被调班的值班数据对应的值班日期月份的可排班时间段设置");
                }else{
                    if(nowDate.isBefore(dutyScheOpenTime.getEndDate())||nowDate.isEqual(dutyScheOpenTime.getEndDate())){
                        throw new DutyChangeOperationException("被调班的日期属于下个月，下个月的可排班时间段为"+"("+dutyScheOpenTime.getStartDate()+" ~ "+dutyScheOpenTime.getEndDate()+"，请在该可调班时间段之后再对这两条排班记录进行调班操作)");
                    }
                }
            }

            // The applicant must have no schedule on the requested date in the same department and
            // campus.
            DutyScheduling dutySchedulingCheck=dutySchedulingService.getAssistantScheduleInDate(new DutyScheduling() {
                {
                    setAssistantId(myDutyScheduling.getAssistantId());
                    setScheduleDate(dutyChange.getToChangeOnlyDate());
                    setDeptId(myDutyScheduling.getDeptId());
                    setCampusId(myDutyScheduling.getCampusId());
                }
            });
            if(dutySchedulingCheck!=null&&dutySchedulingCheck.getId()!=null){
                throw new DutyChangeOperationException("当前值班数据对应的值班辅导员在（"+dutyChange.getToChangeOnlyDate()+"）已有排班数据");
            }

            // This record leaves the target schedule id unset, which is how pass later tells a
            // date-only move from a swap.
            save(new DutyChange() {
                {
                    setScheduleId(myDutyScheduling.getId());
                    setScheduleDate(myDutyScheduling.getScheduleDate());
                    setToChangeOnlyDate(dutyChange.getToChangeOnlyDate());
                    setChangeStatus(DutyChangeCheckStatusEnum.wait.getStatusCode());
                    setCreateUser(AuthUtil.getUserId());
                    setCreateTime(new Date());
                    setIsDeleted(0);
                }
            });
        }

        return true;
    }

    /**
     * Callers in this class treat any non-empty result as a pending request for that schedule.
     */
    @Override
    public List<DutyChange> getWaitChangeRecordByScheduleId(Long scheduleId) {
        return baseMapper.getWaitChangeRecordByScheduleId(scheduleId);
    }

    /**
     * Approves one waiting request. It first marks the request passed with the reviewer and time,
     * then moves the schedule dates. Conflicts are not checked again here; they were checked when
     * the request was filed. This method is only reached through passChanges, so it runs inside
     * that transaction.
     */
    private boolean pass(Long dutyChangeId){
        DutyChange dutyChange=selectDutyChangeById(dutyChangeId);
        if(dutyChange==null||dutyChange.getId()==null){
            throw new DutyChangeOperationException("调班记录不存在");
        }
        if(dutyChange.getChangeStatus()!=DutyChangeCheckStatusEnum.wait.getStatusCode()){
            throw new DutyChangeOperationException("当前调班记录不是待审核状态");
        }

        updateById(new DutyChange() {
            {
                setId(dutyChange.getId());
                setChangeStatus(DutyChangeCheckStatusEnum.pass.getStatusCode());
                setCheckId(AuthUtil.getUserId());
                setCheckTime(LocalDateTime.now());
                setUpdateUser(AuthUtil.getUserId());
                setUpdateTime(new Date());
                setIsDeleted(0);
            }
        });
        // Both schedules are loaded before either one is updated. The two updates therefore
        // exchange the original year, month and date values; reading a row after the first update
        // would copy an already-swapped date back.
        DutyScheduling applyDutyScheduling=dutySchedulingService.selectDutySchedulingById(dutyChange.getScheduleId());
        if(dutyChange.getTochangeScheduleId()!=null){
            DutyScheduling toChangeDutyScheduling=dutySchedulingService.selectDutySchedulingById(dutyChange.getTochangeScheduleId());
            // The applicant's schedule takes the other schedule's year, month and date, and the
            // second update gives the other schedule the applicant's values.
            dutySchedulingService.updateById(new DutyScheduling() {
                {
                    setId(dutyChange.getScheduleId());
                    setScheduleYear(toChangeDutyScheduling.getScheduleYear());
                    setScheduleMonth(toChangeDutyScheduling.getScheduleMonth());
                    setScheduleDate(toChangeDutyScheduling.getScheduleDate());
                    setUpdateUser(AuthUtil.getUserId());
                    setUpdateTime(new Date());
                    setIsDeleted(0);
                }
            });
            dutySchedulingService.updateById(new DutyScheduling() {
                {
                    setId(dutyChange.getTochangeScheduleId());
                    setScheduleYear(applyDutyScheduling.getScheduleYear());
                    setScheduleMonth(applyDutyScheduling.getScheduleMonth());
                    setScheduleDate(applyDutyScheduling.getScheduleDate());
                    setUpdateUser(AuthUtil.getUserId());
                    setUpdateTime(new Date());
                    setIsDeleted(0);
                }
            });
        }else{
            // For a date-only move, year and month are derived from the new date: a date in March
            // of year Y sets year Y and month 3.
            dutySchedulingService.updateById(new DutyScheduling() {
                {
                    setId(dutyChange.getScheduleId());
                    setScheduleYear(dutyChange.getToChangeOnlyDate().getYear());
                    setScheduleMonth(dutyChange.getToChangeOnlyDate().getMonthValue());
                    setScheduleDate(dutyChange.getToChangeOnlyDate());
                    setUpdateUser(AuthUtil.getUserId());
                    setUpdateTime(new Date());
                    setIsDeleted(0);
                }
            });
        }
        return true;
    }

    @Override
    public boolean reject(DutyChange dutyChangeParam) {
        // The same existence and wait-status checks as pass apply, so a request that has already
        // been approved or refused cannot be refused again.
        DutyChange dutyChange=selectDutyChangeById(dutyChangeParam.getId());
        if(dutyChange==null||dutyChange.getId()==null){
            throw new DutyChangeOperationException("调班记录不存在");
        }
        if(dutyChange.getChangeStatus()!=DutyChangeCheckStatusEnum.wait.getStatusCode()){
            throw new DutyChangeOperationException("当前调班记录不是待审核状态");
        }

        // Only the request row changes, to refused with the caller's reason and the reviewer. The
        // schedules were never touched when the request was filed, so there is nothing to undo.
        updateById(new DutyChange() {
            {
                setId(dutyChange.getId());
                setChangeStatus(DutyChangeCheckStatusEnum.refuse.getStatusCode());
                setRefuseReason(dutyChangeParam.getRefuseReason());
                setCheckId(AuthUtil.getUserId());
                setCheckTime(LocalDateTime.now());
                setUpdateUser(AuthUtil.getUserId());
                setUpdateTime(new Date());
                setIsDeleted(0);
            }
        });
        return true;
    }

    @Override
    public DutyChange selectDutyChangeById(Long id) {
        // Missing rows and soft-deleted rows, meaning isDeleted is not 0, both come back as null,
        // so callers' null checks cover both cases.
        DutyChange dutyChange=baseMapper.selectById(id);
        return (dutyChange!=null&&dutyChange.getIsDeleted().intValue()==0)?dutyChange:null;
    }

    @Override
    public IPage<DutyChangeVO> searchChangeSchedulingList(IPage<DutyChangeVO> page, Integer year, Integer month) {
        // The mapper receives the page for paging and filters by year and month. setRecords places
        // the rows on the same page object and returns it.
        return page.setRecords(baseMapper.searchChangeSchedulingList(page,year,month));
    }

    /**
     * The whole list is approved in one transaction that rolls back on any Exception or Error. A
     * missing or non-waiting id undoes the approvals and schedule moves already made for earlier
     * ids. A repeated id fails on its second pass because its status is no longer wait, which
     * rolls back the batch. An empty list returns true without any writes.
     */
    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean passChanges(List<Long> dutyChangeIdList) {
        for(Long dutyChangeId:dutyChangeIdList){
            pass(dutyChangeId);
        }
        return true;
    }

    /**
     * The assistant id is overwritten with the current user, so results are limited to the
     * caller's own requests and any id passed in is ignored. The argument object is modified in
     * place.
     */
    @Override
    public List<DutyChangeVO> searchPersonalChangeSchedulingDetail(DutyScheduling dutyScheduling) {
        dutyScheduling.setAssistantId(AuthUtil.getUserId());
        return baseMapper.searchPersonalChangeSchedulingDetail(dutyScheduling);
    }
}
