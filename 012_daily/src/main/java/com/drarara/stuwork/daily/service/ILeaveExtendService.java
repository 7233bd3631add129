/*
 * Service contract for ExtendLeave requests. It covers back and leave notices, paged and
 * status-filtered listings, and start-to-end time calculations. It also counts leave types at
 * class, major, department and overall level, and provides a backNew action on a LeaveAndBack
 * record.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveExtendDTO;
import com.drarara.stuwork.daily.entity.ExtendLeave;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LeaveExtendVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface ILeaveExtendService extends BasicService<ExtendLeave> {

	R backNotice();

	/**
	 * The result comes wrapped in SpringBlade's R response type rather than as a bare value.
	 */
	R leaveNotice(Long userId, Date sDate, Date eDate);

	IPage<LeaveExtendVO> selectLeaveAndBackPage(IPage<LeaveExtendVO> page, LeaveExtendDTO leaveAndBack);

	/**
	 * calculate and calculateDays take the same start and end dates, and both return a String.
	 */
	String calculate(Date startTime, Date endTime);

	String calculateDays(Date startTime, Date endTime);

	LeaveAndBackVO getOneLeaveAndBackNew(Long id);

	/**
	 * Each of the four count methods takes a string-to-string filter map and returns rows as
	 * column-name-to-value maps.
	 */
	List<Map<String, Object>> getLeaveTypeClassCount(Map<String, String> params);

	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> params);

	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> params);

	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> params);

	List<LeaveExtendVO> getExtendListByApprovalStatus(LeaveExtendDTO leaveAndBack);

	boolean backNew(LeaveAndBack leaveAndBack);
}
