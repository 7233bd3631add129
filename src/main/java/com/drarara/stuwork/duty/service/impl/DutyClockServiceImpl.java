/*
 * Records an assistant's clock-in against a scheduled duty and reports clockable positions and
 * distance. clock runs a fixed chain of checks on the schedule row, the single active
 * attendance-time setting and pending shift-change requests. It then inserts the clock record and
 * moves the schedule to on-time or late in one transaction that also rolls back on Error. The
 * scheduling, attendance-time and change services supply those reads and the final update.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyAttendanceTime;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyClock;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.DutyClockStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingFormStatusEnum;
import com.drarara.stuwork.duty.enums.DutySchedulingScheduleStatusEnum;
import com.drarara.stuwork.duty.exception.DutyClockOperationException;
import com.drarara.stuwork.duty.mapper.DutyClockMapper;
import com.drarara.stuwork.duty.service.IDutyAttendanceTimeService;
import com.drarara.stuwork.duty.service.IDutyChangeService;
import com.drarara.stuwork.duty.service.IDutyClockService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 值班打卡表 服务实现类
 *
 */
@Service
public class DutyClockServiceImpl extends ServiceImpl<DutyClockMapper, DutyClock> implements IDutyClockService {

	@Autowired
	private IDutySchedulingService dutySchedulingService;

	@Autowired
	private IDutyAttendanceTimeService dutyAttendanceTimeService;

	@Autowired
	private IDutyChangeService dutyChangeService;

	/**
	 * 注意 Error 也会进行回滚
	 * @param dutyClock
	 * @return
	 */
	@Override
	@Transactional(readOnly = false , rollbackFor = {Exception.class , Error.class})
	public boolean clock(DutyClock dutyClock) {
		//根据传进来的值班表Id 获取 值班信息
		DutyScheduling dutyScheduling = dutySchedulingService.selectDutySchedulingById(dutyClock.getScheduleId());
		//值班表 表不为空
		if (dutyScheduling == null || dutyScheduling.getId() == null) {
			throw new DutyClockOperationException("当前值班数据不存在");
		}
		//获取值班数据的状态
		if (dutyScheduling.getScheduleStatus().intValue() != DutySchedulingScheduleStatusEnum.wait.getStatusCode()) {
			//只有状态是待值班的才能进行打卡
			throw new DutyClockOperationException("当前值班数据已有打卡或补卡记录，不需要再次打卡");
		}
		//当前登录学生助理与数据要求的待值班的数据不一致
		if (dutyScheduling.getAssistantId().longValue() != AuthUtil.getUserId().longValue()) {
			// Only the assistant assigned to this duty may clock it.
			throw new DutyClockOperationException("当前值班数据对应的待值班人与当前登录用户不一致");
		}
		//todo 校验是否在规定的签到地点签到（ex : 行政楼）---------------------步骤二----------------------


		if (dutyScheduling.getScheduleFormStatus().intValue() != DutySchedulingFormStatusEnum.added.getStatusCode()) {
			// The input form must be filled in first (form status added) before a clock-in is
			// accepted.
			throw new DutyClockOperationException("打卡之前请先填写登记表");
		}
		// The duty date must be today by the server's clock; any other day, earlier or later, is
		// rejected with both dates in the message.
		LocalDate nowDate = LocalDate.now();
		if (nowDate.getYear() != dutyScheduling.getScheduleDate().getYear() || nowDate.getMonthValue() != dutyScheduling.getScheduleDate().getMonthValue() || nowDate.getDayOfMonth() != dutyScheduling.getScheduleDate().getDayOfMonth()) {
			throw new DutyClockOperationException("当前时间为("+nowDate.getYear()+"年"+nowDate.getMonthValue()+"月"+nowDate.getDayOfMonth()+"日)，值班数据对应的打卡日期为("+dutyScheduling.getScheduleDate().getYear()+"年"+dutyScheduling.getScheduleDate().getMonthValue()+"月"+dutyScheduling.getScheduleDate().getDayOfMonth()+"日)，不可进行打卡操作");
		}
		//获取学生助理的签到时间
		DutyAttendanceTime dutyAttendanceTime = dutyAttendanceTimeService.getOne(Wrappers.<DutyAttendanceTime>lambdaQuery().eq(DutyAttendanceTime::getIsDeleted , 0));
		// Reads the one non-deleted attendance-time row; without it no window can be checked, so
		// clocking stops.
		if (dutyAttendanceTime == null || dutyAttendanceTime.getId() == null) {
			throw new DutyClockOperationException("没有打卡时间段的设置");
		}
		LocalDateTime nowDateTime = LocalDateTime.now();
		String startTime = dutyAttendanceTime.getStartTime();
		String endTime = dutyAttendanceTime.getEndTime();
		// Times are split on colons into hour and minute, so they are expected as HH:mm; e.g.
		// start 08:30 rejects 08:15 (same hour, earlier minute) and 07:59 (earlier hour), but
		// accepts 08:30 and anything later.
		List<String> startTimeArr = Func.toStrList(":", startTime);
		if(nowDateTime.getHour() == Integer.valueOf(startTimeArr.get(0)).intValue() && nowDateTime.getMinute() < Integer.valueOf(startTimeArr.get(1)).intValue() || nowDateTime.getHour() < Integer.valueOf(startTimeArr.get(0)).intValue()) {
			//当前时间小于打卡开始时间
			throw new DutyClockOperationException("打卡时间段为("+startTime+" ~ "+endTime+")，当前时间("+nowDateTime+")不在打卡时间段内");
		}

		//todo 计算当前坐标与打卡地址的距离，小于指定值
		//todo 走到这一步说明已可以打卡，我们需要先判断是否提出了调班
		List<DutyChange> myScheduleRelations = dutyChangeService.getWaitChangeRecordByScheduleId(dutyScheduling.getId());
		//存在待审核的调班记录 不可进行打卡操作
		if (myScheduleRelations != null && myScheduleRelations.size() > 0) {
			// Any pending change request for this duty blocks clocking.
			throw new DutyClockOperationException("当前值班数据已有待审核的调班记录,不可进行打卡操作");
		}

		List<String> endTimeArr = Func.toStrList(":", endTime);
		// Update object carrying only the schedule id, new status and audit fields; starts as
		// on-time and is switched to late below.
		DutyScheduling dutySchedulingParam = new DutyScheduling(){
			{
				this.setId(dutyClock.getScheduleId());
				this.setScheduleStatus(DutySchedulingScheduleStatusEnum.clockOnTime.getStatusCode());
				this.setUpdateUser(AuthUtil.getUserId());
				this.setUpdateTime(new Date());
				this.setIsDeleted(0);
			}
		};
		// The clock record starts as on-time and uses the same now as the window checks.
		dutyClock.setClockTime(nowDateTime);
		dutyClock.setCreateUser(AuthUtil.getUserId());
		dutyClock.setCreateTime(new Date());
		dutyClock.setClockStatus(DutyClockStatusEnum.clockOnTime.getStatusCode());
		dutyClock.setIsDeleted(0);
		//超过打卡结束时间记为未按时打卡
		if (nowDateTime.getHour() == Integer.valueOf(endTimeArr.get(0)).intValue() && nowDateTime.getMinute() > Integer.valueOf(endTimeArr.get(1)).intValue() || nowDateTime.getHour() > Integer.valueOf(endTimeArr.get(0)).intValue()) {
			// Past the end time counts as late but still succeeds: with end 09:00, 09:05 (same
			// hour, later minute) or 10:00 marks both records late, while 09:00 exactly stays on
			// time.
			dutyClock.setClockStatus(DutyClockStatusEnum.clockNotOnTime.getStatusCode());
			dutySchedulingParam.setScheduleStatus(DutySchedulingScheduleStatusEnum.clockNotOnTime.getStatusCode());
		}
		//打卡信息持久化
		baseMapper.insert(dutyClock);
		//修改值班表对应的状态
		dutySchedulingService.updateById(dutySchedulingParam);
		// Reached only after the clock row is inserted and the schedule updated; an exception in
		// either rolls back both.
		return true;
	}

	@Override
	public DutyClock selectByScheduleId(Long scheduleId) {
		return baseMapper.selectByScheduleId(scheduleId);
	}

	@Override
	public List<TreeMap<String, Object>> selectAssistantClockablePositions(Long scheduleId) {
		DutyScheduling dutyScheduling = dutySchedulingService.selectDutySchedulingById(scheduleId);
		// Returns null, not an empty list, when the schedule does not exist; otherwise the whole
		// schedule row is passed to the mapper query.
		if (dutyScheduling == null || dutyScheduling.getId() == null) {
			return null;
		}
		return baseMapper.selectAssistantClockablePositions(dutyScheduling);
	}

	@Override
	public TreeMap<String, Object> selectClockableDistance() {
		// Delegates directly to the mapper with no parameters or checks.
		return baseMapper.selectClockableDistance();
	}
}
