/*
 * Defines the service contract for extended leave records, extending BasicService for ExtendLeave
 * while also returning LeaveAndBackVO and accepting LeaveAndBack. It covers notice methods that
 * return SpringBlade's R, a paged query, duration calculation, leave-type counts and a return
 * step. Several of its signatures match methods in ILeaveAndBackService.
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

/**
 * 请假、返校管理 服务类
 */
public interface ILeaveExtendService extends BasicService<ExtendLeave> {
	/**
	 * 定时任务_延期立即返校短信通知-个人
	 *
	 * @return
	 */
	R backNotice();
	/**
	 * 定时任务_延期立即返校短信通知-个人
	 *
	 * @return
	 */
	R leaveNotice(Long leaveId, Date leaveTime, Date backTime, String backType);
	/**
	 * 获取请假、返校统计
	 *
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveExtendVO> selectLeaveAndBackPage (IPage<LeaveExtendVO> page, LeaveExtendDTO leaveAndBack);
	/**
	 * Same signatures as the two duration methods in ILeaveAndBackService, and like them these
	 * return text rather than a number.
	 */
	String calculate(Date leaveTime, Date backTime);
	String calculateDays(Date leaveTime, Date backTime);
	/**
	 * Returns a LeaveAndBackVO for one id, whereas ILeaveAndBackService.getOneLeaveAndBack returns
	 * the LeaveAndBack entity.
	 */
	LeaveAndBackVO getOneLeaveAndBackNew(Long id);

	/**
	 * The four count methods take a Map<String, String> of parameters and return each row as a
	 * column-name map, like their ILeaveAndBackService counterparts.
	 */
	List<Map<String, Object>> getLeaveTypeClassCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> param);
	/**
	 * Returns an unpaged list and takes the same LeaveExtendDTO type as selectLeaveAndBackPage in
	 * this interface.
	 */
	List<LeaveExtendVO> getExtendListByApprovalStatus(LeaveExtendDTO leaveExtendDTO);

	/**
	 * Takes a LeaveAndBack entity and reports the outcome as a boolean, with the same signature as
	 * ILeaveAndBackService.back.
	 */
	boolean backNew(LeaveAndBack leaveAndBack);
	/**
	 * 定时任务_延期立即返校短信通知-部门领导
	 *
	 * @return
	 */
	R leaveNoticeForLps(Date leaveTime, Date backTime, String leaveSchType, String backType,String state,String title);
}
