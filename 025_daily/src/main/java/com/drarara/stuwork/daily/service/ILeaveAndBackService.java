package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生请销假表 服务类
 */
public interface ILeaveAndBackService extends BasicService<LeaveAndBack> {

	/**
	 *
	 * 请假数据分页
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 根据ID 获取单挑请假数据
	 * @param id
	 * @return
	 */
	LeaveAndBack getOneLeaveAndBack(Long id);

	/**
	 * 保存或者修改请假数据
	 * @param leaveAndBack
	 * @return
	 */
	boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack);

	/**
	 * 批量销假
	 * @param datalist
	 * @return
	 */
	boolean backBatch (List<Long> datalist);

	/**
	 * 单个销假
	 * @param leaveAndBack
	 * @return
	 */
	boolean back(LeaveAndBack leaveAndBack);

	/**
	 * 计算时间差
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	String calculate(Date startTime,Date endTime);

	/**
	 * 根据日期差 返回天/小时为单位
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	String calculateDays(Date startTime,Date endTime);

	/**
	 * 保存请假数据到流程引擎
	 * @param leaveAndBack
	 * @return
	 */
	R flowSimpleLeave(Map<String, String> leaveAndBack);

	/**
	 * 根据流程实例ID获取请假单
	 * @param processInsId
	 * @return
	 */
	R<Map<String, String>> flowSimpleLeaveDetail(Long processInsId);

	/**
	 * Counterpart of flowSimpleLeave for the back step; form fields travel as a String-to-String
	 * map, so callers pass every value as text.
	 */
	R flowSimpleBack(Map<String, String> leaveAndBack);

	/**
	 * Looks up by process instance id, like flowSimpleLeaveDetail, and returns the form fields as
	 * a map inside R.
	 */
	R<Map<String, String>> flowSimpleBackDetail(Long processInsId);


	/**
	 * Takes the same LeaveAndBackDTO filter as selectLeaveAndBackPage and also returns pages of
	 * LeaveAndBackVO.
	 */
	IPage<LeaveAndBackVO> statisticsPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * Same parameter and result types as selectLeaveAndBackPage, kept as a separate entry point.
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPageZzjm(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 从教学学院库抽取请假数据到临时表
	 * @param param
	 * @return
	 */
	boolean syncJyxyLeaveBackTemp(String param);

	/**
	 * Unpaged form of selectLeaveAndBackPage with the same DTO filter; the result size is not
	 * capped by a page.
	 */
	List<LeaveAndBackVO> selectLeaveAndBackList(LeaveAndBackDTO leaveAndBack);

	/**
	 * 学生超时未销假提醒
	 * @return
	 */
	R stuBackMessageRemind();
}
