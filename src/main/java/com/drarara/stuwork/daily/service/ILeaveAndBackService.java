package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.excel.template.LeaveAndBackStatisticExportTemplate;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * Extends BasicService for LeaveAndBack CRUD. The export head and data methods come in pairs for
 * department, major and class. Change each pair together so data columns line up with header
 * columns. calculate and calculateDays both return their result as a String.
 */
public interface ILeaveAndBackService extends BasicService<LeaveAndBack> {

	/**
	 * 注册启动页
	 * @param page
	 * @param leaveAndBackDTO
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 定制化分页
	 * @param page
	 * @param leaveAndBackDTO
	 * @return
	 */
	IPage<LeaveAndBackVO> pageCustomXjmu(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 根据主键查询详细信息
	 * @param id
	 * @return
	 */
	LeaveAndBack getOneLeaveAndBack(Long id);

	/**
	 * 保存或修改
	 * @param leaveAndBack
	 * @return
	 */
	boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack);
	/**
	 * 批量销假
	 * @param idList
	 * @return
	 */
	boolean backBatch(List<Long> idList);

	/**
	 * 销假
	 * @param leaveAndBack
	 * @return
	 */
	boolean back(LeaveAndBack leaveAndBack);

	/**
	 * 计算请假时间
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	String calculate(Date startTime, Date endTime);

	/**
	 * @Description 计算请假天数
	 * @param startDate
	 * @param endDate
	 * @return java.lang.String
	 */
	String calculateDays(Date startDate, Date endDate);

	/**
	 * 简单版本的流程化改造
	 * @param valueMap
	 * @return
	 */
	R flowSimpleLeave(Map<String, String> valueMap);

	/**
	 * 处理流程走向请假的时候初始化返回结果
	 * @param id
	 * @return
	 */
	R<Map<String, String>> flowSimpleLeaveDetail(Long id);

	/**
	 * 销假走工作流
	 * @param valueMap
	 * @return
	 */
	R flowSimpleBack(Map<String, String> valueMap);

	/**
	 * 销假走流程初始化编辑销假单详情
	 * @param id
	 * @return
	 */
	R<Map<String, String>> flowSimpleBackDetail(Long id);

	/**
	 * 统计的分页查询
	 * @param page
	 * @param leaveAndBackDTO
	 * @return
	 */
	IPage<LeaveAndBackVO> statisticsPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 学生个人查询销假记录 定制化
	 * @param page
	 * @param leaveAndBackDTO
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPageZzjm(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);


	/**
	 * Description 请销假接口对接
	 * @param text
	 * @return boolean
	 */
	boolean syncJyxyLeaveBackTemp(String text);

	/**
	 * Description 导出请假列表
	 * @param leaveAndBackDTO
	 * @return java.util.List<com.drarara.stuwork.daily.vo.LeaveAndBackVO>
	 */
	List<LeaveAndBackVO> selectLeaveAndBackList(LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * Description 学生销假消息提醒
	 * @return org.springblade.core.tool.api.R
	 */
	R stuBackMessageRemind();

	/**
	 * Description 定时自动销假
	 * @return boolean
	 */
	boolean schedAutoBack();

	/**
	 * Description 获取按要求班级统计请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeClassCount(Map<String,String> query);

	/**
	 * Description 获取按要求专业统计请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeMajorCount(Map<String,String> query);

	/**
	 * Description 获取按要求院系统计请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeDeptCount(Map<String,String> query);

	/**
	 * Description 获取请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeCount(Map<String,String> query);

	/**
	 * Description 获取导出表头
	 * @return java.util.List<java.util.List<java.lang.String>>
	 */
	List<List<String>> getExportCountByDeptHead();

	/**
	 * Description 获取导出数据
	 * @param dataList 需要组装的list
	 * @return java.util.List<java.util.List<java.lang.Object>>
	 */
	List<List<Object>> getExportCountByDeptData(List<Map<String,Object>> dataList);

	/**
	 * Description 获取导出表头
	 * @return java.util.List<java.util.List<java.lang.String>>
	 */
	List<List<String>> getExportCountByMajorHead();


	/**
	 * Description 获取导出数据
	 * @param dataList 需要组装的list
	 * @return java.util.List<java.util.List<java.lang.Object>>
	 */
	List<List<Object>> getExportCountByMajorData(List<Map<String,Object>> dataList);

	/**
	 * Description 获取导出表头
	 * @return java.util.List<java.util.List<java.lang.String>>
	 */
	List<List<String>> getExportCountByClassHead();


	/**
	 * Description 获取导出数据
	 * @param dataList 需要组装的list
	 * @return java.util.List<java.util.List<java.lang.Object>>
	 */
	List<List<Object>> getExportCountByClassData(List<Map<String,Object>> dataList);

	/**
	 * Declares a checked Exception, so callers must catch or rethrow it. The mapper query it
	 * matches is leaveAndBackDaysStatistic.
	 */
	IPage<LeaveAndBackStatisticVO> leaveAndBackDaysStatistc(IPage<LeaveAndBackStatisticVO> page, LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception;

	/**
	 * 获取考勤统计结果
	 * @param page  页码
	 * @param leaveAndBackStatisticVO  查询统一参数对象
	 * @return  返回考勤统计结果
	 * @throws Exception  一种通用的异常
	 */
	List<LeaveAndBackStatisticVO> getLeaveAndBackStatisticList(IPage<LeaveAndBackStatisticVO> page, LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception;

	/**
	 * 考勤统计结果导出
	 * @param leaveAndBackStatisticVO 查询统一参数对象
	 * @return 返回导出的数据列表
	 * @throws Exception 一种通用的异常
	 */
	List<LeaveAndBackStatisticExportTemplate> exportStatisticList(LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception;

	/**
	 * 填写迟归离校时间
	 * @param leaveAndBackDTO
	 * @return
	 */
    R putLeavePassDate(LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * At the mapper the VO is bound as query.
	 */
	List<Map<String,Object>> collectByTutor(LeaveAndBackVO leaveAndBackVO);

	/**
	 * The mapper counterpart returns null when no row matches.
	 */
	Map<String,Object> collectTotalByTutor(LeaveAndBackVO leaveAndBackVO);

	/**
	 * Paged. The filter VO is bound as query in the SQL.
	 */
	IPage<LeaveAndBackVO> notBackByTutor(IPage<LeaveAndBackVO> page, LeaveAndBackVO query);

}
