/*
 * Declares the data-access queries for leave and return-to-school records, on top of the
 * single-table CRUD that BaseMapper supplies for LeaveAndBack. Paged queries take an IPage first
 * and a filter object bound under the name query, and return only the rows of the requested page.
 * Statistics queries return column-name maps rather than typed objects. The message methods read
 * and update MessageSystem and MessageReception entries through this same mapper.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.dto.StuBackRemindDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.thirdpart.entity.MessageReception;
import com.drarara.thirdpart.entity.MessageSystem;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 请假、返校管理 Mapper 接口
 *
 */
public interface LeaveAndBackMapper extends BaseMapper<LeaveAndBack> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	List<LeaveAndBackVO> selectLeaveAndBackPage (IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);
	List<LeaveAndBackVO> pageCustomXjmu (IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);
	/**
	 * With one unannotated simple argument, MyBatis binds stuId in the SQL under any placeholder
	 * name.
	 */
	List<LeaveAndBack> getLeaveAndBackList(Long stuId);

	List<LeaveAndBackVO> statisticsPage(IPage page, @Param("query") LeaveAndBackDTO query);
	/**
	* 查询门禁推送记录
	*/
	List<LeaveAndBackVO> selectDoorList(@Param("query") LeaveAndBackVO query);
	/*查询返校提醒列表*/
	List<StuBackRemindDTO> selectNeedReportBackList(@Param("date") Date date,@Param("statusList") List<String> statusList);
	/*查询警报列表*/
	List<LeaveAndBack> getNoBackList();
	List<Map<String, Object>> getLeaveTypeClassCount(Map query);
	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> param);
	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> param);
	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> param);
	/*获取请假天数统计分页信息*/
	List<LeaveAndBackStatisticVO> leaveAndBackDaysStatistic(IPage pager, @Param("query") LeaveAndBackStatisticVO leaveAndBack);
	/*根据请假的开始时间和结束时间查询学期开始和结束时间*/
	Map<String, Object> getSchoolTermTime(String startDate,String endDate);
	//各导员汇总统计
    Map<String, Object> collectTotalByTutor(@Param("query") LeaveAndBackVO leaveAndBack);
    List<Map<String, Object>> collectByTutor(@Param("query") LeaveAndBackVO leaveAndBack);
	List<LeaveAndBackVO> notBackByTutor(IPage pager,@Param("query") LeaveAndBackVO leaveAndBack);
	List<LeaveAndBackVO> leaveAndBackList(IPage pager,@Param("query") LeaveAndBackVO leaveAndBack);
	//单位统计
    List<Map<String, Object>> collectByDept(@Param("query") LeaveAndBackVO leaveAndBack);
    Map<String, Object> collectTotalByDept(@Param("query") LeaveAndBackVO leaveAndBack);
	//学校统计
    List<Map<String, Object>> collectBySchool(@Param("query") LeaveAndBackVO leaveAndBack);
    Map<String, Object> collectTotalBySchool(@Param("query") LeaveAndBackVO leaveAndBack);

	List<MessageSystem> getSendWeChatMessageList();

	List<MessageReception> getMessageReceptionList();

	/**
	 * An unannotated List argument is exposed to MyBatis as list (or collection), and the update
	 * statement has to iterate it under that name.
	 */
	void updateSystemMessage(List<MessageSystem> messageSystemList);

	/*查询返校提醒列表*/
	List<LeaveAndBackVO> getLeaveAndBackListForNew();
}
