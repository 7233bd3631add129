/*
 * Keeps leave and leave-extension settings as rows that pair a property code with a string value,
 * and exposes them together as one view object. Reading looks up each code through selectByCode
 * and copies its value into the view object. Saving checks each "0"/"1" switch, loads the row for
 * each code it writes, sets the new value and collects the rows for a single batch update by id.
 * Values that depend on a switch are written only when that switch enables them, so disabled ones
 * keep their stored value.
 */
package com.drarara.stuwork.daily.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.daily.entity.LeaveAndBackProp;
import com.drarara.stuwork.daily.mapper.LeaveAndBackPropMapper;
import com.drarara.stuwork.daily.service.ILeaveAndBackPropService;
import com.drarara.stuwork.daily.vo.LeaveAndBackPropVO;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LeaveAndBackPropServiceImpl extends BasicServiceImpl<LeaveAndBackPropMapper, LeaveAndBackProp> implements ILeaveAndBackPropService {


    /**
     * Delegates to removeById inside a transaction that rolls back on any Exception, checked ones
     * included.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        return removeById(id);
    }

    @Override
    public LeaveAndBackPropVO getPostApplyProp() {
        // Issues one query per code, sixteen in all, and copies every value whatever the switches
        // say. The entity returned for each code is dereferenced directly, so every code needs an
        // existing row.
        LeaveAndBackPropVO vo = new LeaveAndBackPropVO();
        LeaveAndBackProp leavaApplyDB = selectByCode("releave_apply");
        vo.setReleaveApply(leavaApplyDB.getPropValue());
        LeaveAndBackProp reLeaveNumDB = selectByCode("releave_num");
        vo.setReleaveNum(reLeaveNumDB.getPropValue());
        LeaveAndBackProp leaveDaysLimitDB = selectByCode("leave_days_limit");
        vo.setLeaveDaysLimit(leaveDaysLimitDB.getPropValue());
        LeaveAndBackProp leaveAndBackDaysLimitDB = selectByCode("leave_and_back_days_limit");
        vo.setLeaveAndBackDaysLimit(leaveAndBackDaysLimitDB.getPropValue());
        LeaveAndBackProp leaveDurationLimitDB = selectByCode("leave_duration_limit");
        vo.setLeaveDurationLimit(leaveDurationLimitDB.getPropValue());
        LeaveAndBackProp setDurationFlagDB = selectByCode("set_duration_flag");
        vo.setSetDurationFlag(setDurationFlagDB.getPropValue());
        LeaveAndBackProp singleLeaveTotalDaysLimitDB = selectByCode("single_leave_total_days_limit");
        vo.setSingleLeaveTotalDaysLimit(singleLeaveTotalDaysLimitDB.getPropValue());
        LeaveAndBackProp singleLeaveDaysLimitDB = selectByCode("single_leave_days_limit");
        vo.setSingleLeaveDaysLimit(singleLeaveDaysLimitDB.getPropValue());
        LeaveAndBackProp singleReLeaveDaysLimitDB = selectByCode("single_releave_days_limit");
        vo.setSingleReleaveDaysLimit(singleReLeaveDaysLimitDB.getPropValue());
        //请假通知配置
        LeaveAndBackProp leaveNotifyFlagDB = selectByCode("leave_notify_flag");
        vo.setLeaveNotifyFlag(leaveNotifyFlagDB.getPropValue());
        LeaveAndBackProp leaveNotifyObjDB = selectByCode("leave_notify_obj");
        vo.setLeaveNotifyObj(leaveNotifyObjDB.getPropValue());
        LeaveAndBackProp leaveNotifyWayDB = selectByCode("leave_notify_way");
        vo.setLeaveNotifyWay(leaveNotifyWayDB.getPropValue());
        //销假通知配置
        LeaveAndBackProp backNotifyFlagDB = selectByCode("back_notify_flag");
        vo.setBackNotifyFlag(backNotifyFlagDB.getPropValue());
        // The row code here is back_notify_date, while the view object field is backNotifyDays.
        LeaveAndBackProp backNotifyDaysDB = selectByCode("back_notify_date");
        vo.setBackNotifyDays(backNotifyDaysDB.getPropValue());
        LeaveAndBackProp backNotifyObjDB = selectByCode("back_notify_obj");
        vo.setBackNotifyObj(backNotifyObjDB.getPropValue());
        LeaveAndBackProp backNotifyWayDB = selectByCode("back_notify_way");
        vo.setBackNotifyWay(backNotifyWayDB.getPropValue());
        return vo;
    }

    @Override
    public boolean saveBaseProp(LeaveAndBackPropVO vo) {
        // Rows are only gathered here and written in the single batch call at the end, so an
        // exception thrown by any check below stops the method before anything is saved.
        List<LeaveAndBackProp> updateList = new ArrayList<>();

        // Assert.notNull from this library throws IllegalArgumentException, while the switch
        // checks throw ServiceException, so callers can see either type.
        Assert.notNull(vo, "请销假参数配置参数不能为空");

        //续假申请
        if (!StringUtil.equals("1", vo.getReleaveApply()) && !StringUtil.equals("0", vo.getReleaveApply())) {
            throw new ServiceException("是否开启续假配置有误");
        }
        LeaveAndBackProp releaveApplyDB = selectByCode("releave_apply");
        releaveApplyDB.setPropValue(vo.getReleaveApply());
        updateList.add(releaveApplyDB);
        // With the switch at "0", releave_num is neither checked nor written and keeps its
        // previous stored value.
        if (StringUtil.equals("1", vo.getReleaveApply())) {
            Assert.notNull(vo.getReleaveNum(), "开启续假时，续请次数参数不能为空");
            LeaveAndBackProp releaveNumDB = selectByCode("releave_num");
            releaveNumDB.setPropValue(vo.getReleaveNum());
            updateList.add(releaveNumDB);
        }
        //请假时间范围限制
        if (!StringUtil.equals("1", vo.getLeaveDaysLimit()) && !StringUtil.equals("0", vo.getLeaveDaysLimit())) {
            throw new ServiceException("请假时间范围限制配置有误");
        }
        LeaveAndBackProp leaveDaysLimitDB = selectByCode("leave_days_limit");
        leaveDaysLimitDB.setPropValue(vo.getLeaveDaysLimit());
        updateList.add(leaveDaysLimitDB);
        // The interval limit is required and stored only when the range limit is switched on with
        // "1".
        if (StringUtil.equals("1", vo.getLeaveDaysLimit())) {
            Assert.notNull(vo.getLeaveAndBackDaysLimit(), "开启请假时间范围限制时，请假提交时间与请假开始时间间隔最参数不能为空");
            LeaveAndBackProp leaveAndBackDayLimitDB = selectByCode("leave_and_back_days_limit");
            leaveAndBackDayLimitDB.setPropValue(vo.getLeaveAndBackDaysLimit());
            updateList.add(leaveAndBackDayLimitDB);
        }
        //请假（续请）时长限制
        if (!StringUtil.equals("1", vo.getLeaveDurationLimit()) && !StringUtil.equals("0", vo.getLeaveDurationLimit())) {
            throw new ServiceException("请假(续请)时长限制配置有误");
        }
        LeaveAndBackProp leaveDurationLimitDB = selectByCode("leave_duration_limit");
        leaveDurationLimitDB.setPropValue(vo.getLeaveDurationLimit());
        updateList.add(leaveDurationLimitDB);
        // The duration settings form two levels. The outer switch enables them, and
        // set_duration_flag then picks which limits apply. For example, outer "1" and flag "0"
        // stores only the combined total-days limit, while flag "1" stores the separate
        // single-leave and extension limits instead.
        if(StringUtil.equals("1", vo.getLeaveDurationLimit())) {
            Assert.notNull(vo.getSetDurationFlag(), "开启请假（续假）时长限制时，设置时长参数不能为空");
            //时长配置
            if(!StringUtil.equals("1", vo.getSetDurationFlag()) && !StringUtil.equals("0", vo.getSetDurationFlag())) {
                throw new ServiceException("设置时长参数配置有误");
            }
            LeaveAndBackProp setDurationFlagDB = selectByCode("set_duration_flag");
            setDurationFlagDB.setPropValue(vo.getSetDurationFlag());
            updateList.add(setDurationFlagDB);
            // In this branch the single-leave and extension limits are left as they were. In the
            // else branch the combined total is left as it was.
            if(StringUtil.equals("0", vo.getSetDurationFlag())) {
                Assert.notNull(vo.getSingleLeaveTotalDaysLimit(), "单次请假（含续假）总时长参数不能为空");
                LeaveAndBackProp singleLeaveTotalDaysLimitDB = selectByCode("single_leave_total_days_limit");
                singleLeaveTotalDaysLimitDB.setPropValue(vo.getSingleLeaveTotalDaysLimit());
                updateList.add(singleLeaveTotalDaysLimitDB);
            } else {
                Assert.notNull(vo.getSingleLeaveDaysLimit(), "单次请假时长参数不能为空");
                LeaveAndBackProp singleLeaveDaysLimitDB = selectByCode("single_leave_days_limit");
                singleLeaveDaysLimitDB.setPropValue(vo.getSingleLeaveDaysLimit());
                updateList.add(singleLeaveDaysLimitDB);
                Assert.notNull(vo.getSingleReleaveDaysLimit(), "续请时长参数不能为空");
                LeaveAndBackProp singleReLeaveDaysLimitDB = selectByCode("single_releave_days_limit");
                singleReLeaveDaysLimitDB.setPropValue(vo.getSingleReleaveDaysLimit());
                updateList.add(singleReLeaveDaysLimitDB);
            }
        }
        //请假通知
        if (!StringUtil.equals("1", vo.getLeaveNotifyFlag()) && !StringUtil.equals("0", vo.getLeaveNotifyFlag())) {
            throw new ServiceException("请假通知配置有误");
        }
        LeaveAndBackProp leaveNotifyFlagDB = selectByCode("leave_notify_flag");
        leaveNotifyFlagDB.setPropValue(vo.getLeaveNotifyFlag());
        updateList.add(leaveNotifyFlagDB);
        // Both the notify target and the notify way must be non-null when leave notification is
        // enabled. With "0", neither is touched.
        if (StringUtil.equals("1", vo.getLeaveNotifyFlag())) {
            Assert.notNull(vo.getLeaveNotifyObj(), "通知对象参数不能为空");
            LeaveAndBackProp leaveNotifyObjDB = selectByCode("leave_notify_obj");
            leaveNotifyObjDB.setPropValue(vo.getLeaveNotifyObj());
            updateList.add(leaveNotifyObjDB);
            Assert.notNull(vo.getLeaveNotifyWay(), "通知方式参数不能为空");
            LeaveAndBackProp leaveNotifyWaysDB = selectByCode("leave_notify_way");
            leaveNotifyWaysDB.setPropValue(vo.getLeaveNotifyWay());
            updateList.add(leaveNotifyWaysDB);
        }
        //销假通知
        if (!StringUtil.equals("1", vo.getBackNotifyFlag()) && !StringUtil.equals("0", vo.getBackNotifyFlag())) {
            throw new ServiceException("销假通知配置有误");
        }
        LeaveAndBackProp backNotifyFlagDB = selectByCode("back_notify_flag");
        backNotifyFlagDB.setPropValue(vo.getBackNotifyFlag());
        updateList.add(backNotifyFlagDB);
        // When the return notification switch is "1", the reminder time, target and way rows are
        // all written. With "0", only the flag row changes.
        if (StringUtil.equals("1", vo.getBackNotifyFlag())) {
            Assert.notNull(vo.getBackNotifyWay(), "提醒时间参数不能为空");
            LeaveAndBackProp backNotifyDaysDB = selectByCode("back_notify_date");
            backNotifyDaysDB.setPropValue(vo.getBackNotifyDays());
            updateList.add(backNotifyDaysDB);
            Assert.notNull(vo.getBackNotifyObj(), "提醒对象参数不能为空");
            LeaveAndBackProp backNotifyObjDB = selectByCode("back_notify_obj");
            backNotifyObjDB.setPropValue(vo.getBackNotifyObj());
            updateList.add(backNotifyObjDB);
            Assert.notNull(vo.getBackNotifyWay(), "提醒方式参数不能为空");
            LeaveAndBackProp backNotifyWaysDB = selectByCode("back_notify_way");
            backNotifyWaysDB.setPropValue(vo.getBackNotifyWay());
            updateList.add(backNotifyWaysDB);
        }

        // Each row was loaded by selectByCode, so it carries its primary key, and the batch update
        // matches on that key. The number of rows written depends on the switches: five when every
        // switch is "0".
        return updateBatchById(updateList);
    }

    @Override
    public LeaveAndBackProp selectByCode(String code) {
        // Looks up the single row for a property code. It returns null when no row has that code.
        // Because selectOne expects at most one match, duplicate codes in the table make the call
        // fail instead of picking one.
        return baseMapper.selectOne(Wrappers.<LeaveAndBackProp>lambdaQuery().eq(LeaveAndBackProp::getPropCode, code));
    }

    @Override
    public List<LeaveAndBackProp> selectListByCodes(List<String> codes) {
        // Uses a single IN query. Codes without a row are simply missing from the result, and rows
        // come back in database order rather than in the order of the codes list.
        return baseMapper.selectList(Wrappers.<LeaveAndBackProp>lambdaQuery().in(LeaveAndBackProp::getPropCode, codes));
    }
}
