/*
 * Defines the service contract for leave and return-to-school handling, extending SpringBlade's
 * BasicService so that generic CRUD on LeaveAndBack comes with it. Paged methods take and return
 * an IPage of the same element type, whereas the matching mapper methods return bare row lists.
 * Several methods wrap their results in SpringBlade's R response type. The statistics, collect and
 * message methods share their names and argument types with mapper methods.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.excel.template.LeaveAndBackStatisticExportTemplate;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.thirdpart.entity.MessageReception;
import com.drarara.thirdpart.entity.MessageSystem;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 请假、返校管理 服务类
 *
 */
public interface ILeaveAndBackService extends BasicService<LeaveAndBack> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);
	/**
	 * Takes the same DTO filter as selectLeaveAndBackPage and returns a page rather than a list.
	 */
	IPage<LeaveAndBackVO> pageCustomXjmu(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 保存请假明细时编辑使用
	 *
	 * @param
	 * @return
	 */
	LeaveAndBack getOneLeaveAndBack(Long id);

	/**
	 * 保存请假、返校申请
	 *
	 * @param leaveAndBack
	 * @return
	 */
	boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack);
	/**
	 * 学生批量返校
	 *
	 * @param studentIds
	 * @return
	 */
	boolean backBatch(List<Long> studentIds);
	/**
	 * 学生返校
	 *
	 * @param leaveAndBack
	 * @return
	 */
	boolean back(LeaveAndBack leaveAndBack);

	/**
	 * Both duration methods take a leave time and a back time and return text rather than a
	 * number. Any caller that compares or adds durations has to parse the result.
	 */
	String calculate(Date leaveTime,Date backTime);

	String calculateDays(Date leaveTime, Date backTime);
	/**
	 * Raw R fixes no payload type, so callers of the two submit methods get no compile-time check
	 * on the returned data. The two detail methods take a leave id and return a string-to-string
	 * map wrapped in R.
	 */
	R flowSimpleLeave(Map<String, String> map);
	R<Map<String, String>> flowSimpleLeaveDetail(Long leaveId);
	R flowSimpleBack(Map<String, String> map);
	R<Map<String, String>> flowSimpleBackDetail(Long leaveId);

	/**
	 * 获取请假、返校统计
	 *
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> statisticsPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 请假返校信息
	 *
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPageZzjm(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 定时抓取请假退宿返校信息
	 *
	 * @return
	 */
	boolean syncJyxyLeaveBackTemp(String startDay);

	/**
	 * 请假返校列表
	 *
	 * @param leaveAndBackDTO
	 * @return
	 */
	List<LeaveAndBackVO> selectLeaveAndBackList(LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 定时任务_返校提醒预警
	 *
	 * @return
	 */
	R stuBackMessageRemind();

	/**
	 * 定时任务
	 *
	 * @return
	 */
	boolean schedAutoBack();

	/**
	 * The service takes Map<String, String> while the mapper's class-level count takes a raw Map,
	 * so the typed map can be passed on unchanged. Each result row is a column-name map.
	 */
	List<Map<String, Object>> getLeaveTypeClassCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> param);

	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> param);

	/**
	 * Export helpers come in Head/Data pairs for dept, major and class. Each Head returns header
	 * rows as lists of strings. Each Data turns a list of count maps into rows of objects.
	 */
	List<List<String>> getExportCountByDeptHead();
	List<List<Object>> getExportCountByDeptData(List<Map<String,Object>> countList);
	List<List<String>> getExportCountByMajorHead();
	List<List<Object>> getExportCountByMajorData(List<Map<String,Object>> countList);
	List<List<String>> getExportCountByClassHead();
	List<List<Object>> getExportCountByClassData(List<Map<String,Object>> countList);

	/**
	 * 获取请假天数统计分页信息
	 *
	 * @param pager
	 * @param leavAndBackAnalysisDTO
	 * @return
	 */
	IPage<LeaveAndBackStatisticVO> leaveAndBackDaysStatistc(IPage<LeaveAndBackStatisticVO> pager, LeaveAndBackStatisticVO leavAndBackAnalysisDTO) throws Exception;

	/**
	 * 获取请假天数统计分页信息
	 *
	 * @param pager
	 * @param leavAndBackAnalysisDTO
	 * @return
	 */
	List<LeaveAndBackStatisticVO> getLeaveAndBackStatisticList(IPage<LeaveAndBackStatisticVO> pager, LeaveAndBackStatisticVO leavAndBackAnalysisDTO) throws Exception;
	/**
	 * 导出 请假排行
	 *
	 * @param leavAndBackAnalysisDTO
	 * @return
	 */
	List<LeaveAndBackStatisticExportTemplate> exportStatisticList(LeaveAndBackStatisticVO leavAndBackAnalysisDTO)throws Exception;


	/**
	 * Returns a raw R, so this signature does not fix the payload type.
	 */
	R putLeavePassDate(LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * The collect methods take a LeaveAndBackVO, not the DTO used by the paged queries. The Total
	 * variants return one map, and the others return a list of maps, just like their mapper
	 * counterparts.
	 */
	Map<String, Object> collectTotalByTutor(LeaveAndBackVO leaveAndBackVO);

	List<Map<String, Object>> collectByTutor(LeaveAndBackVO leaveAndBackVO);

	/**
	 * Unlike the mapper version, which returns a list, this returns the page with the same element
	 * type as the pager argument.
	 */
	IPage<LeaveAndBackVO> notBackByTutor(IPage<LeaveAndBackVO> pager,LeaveAndBackVO leaveAndBackVO);

	IPage<LeaveAndBackVO> leaveAndBackList(IPage<LeaveAndBackVO> pager,LeaveAndBackVO leaveAndBackVO);

	//单位统计
    List<Map<String, Object>> collectByDept(LeaveAndBackVO leaveAndBackVO);

    Map<String, Object> collectTotalByDept(LeaveAndBackVO leaveAndBackVO);

	//学校统计
    List<Map<String, Object>> collectBySchool(LeaveAndBackVO leaveAndBackVO);

    Map<String, Object> collectTotalBySchool(LeaveAndBackVO leaveAndBackVO);

	/**
	 * These three message methods have the same signatures as the mapper's message methods.
	 */
	List<MessageSystem> getSendWeChatMessageList();

	List<MessageReception> getMessageReceptionList();

	void updateSystemMessage(List<MessageSystem> messageSystemList);


	/**
	 *管控预警页面按时间范围获取学生请假返校信息
	 *
	 * @return
	 */
	List<LeaveAndBackVO> getLeaveAndBackListForNew();

}
