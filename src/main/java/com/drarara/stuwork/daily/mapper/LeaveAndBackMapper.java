package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.dto.StuBackRemindDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Extends BaseMapper for LeaveAndBack CRUD. getLeaveTypeClassCount takes a raw Map, while the
 * other count queries take Map<String,String>, so callers must keep the key types the SQL expects.
 */
public interface LeaveAndBackMapper extends BaseMapper<LeaveAndBack> {

	/**
	* 分页
	* @param page
	* @param leaveAndBackDTO
	* @return
	*/
	List<LeaveAndBackVO> selectLeaveAndBackPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 定制化分页
	 * @param page
	 * @param leaveAndBackDTO
	 * @return
	 */
	List<LeaveAndBackVO> pageCustomXjmu(IPage page, @Param("query")LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * Description 查询学生历史请销假记录
	 * @param studentId 学生id
	 * @return java.util.List<com.drarara.stuwork.daily.entity.LeaveAndBack>
	 */
	List<LeaveAndBack> getLeaveAndBackList(Long studentId);


	/**
	 * Paged statistics. The DTO is bound as query.
	 */
	List<LeaveAndBackVO> statisticsPage(IPage page, @Param("query")LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * Not paged: returns every matching row for the filter VO bound as query.
	 */
	List<LeaveAndBackVO> selectDoorList(@Param("query")LeaveAndBackVO leaveAndBackVO);


	/**
	 * Description 查询需要销假的学生
	 * @return java.util.List<com.drarara.stuwork.daily.dto.StuBackRemindDTO>
	 */
	List<StuBackRemindDTO> selectNeedReportBackList(@Param("date") Date date, @Param("statusList") List<String> statusList);

	/**
	 * Description 查询需要自动销假学生
	 * @return java.util.List<com.drarara.stuwork.daily.entity.LeaveAndBack>
	 */
	List<LeaveAndBack> getNoBackList();

	/**
	 * Description 获取按要求班级统计请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeClassCount(Map query);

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
	 * Description 获取按要求统计请假总数
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getLeaveTypeCount(Map<String,String> query);

	/**
	 * Paged days statistics. The service method that calls it is spelled leaveAndBackDaysStatistc.
	 */
	List<LeaveAndBackStatisticVO> leaveAndBackDaysStatistic(IPage page,@Param("query") LeaveAndBackStatisticVO leaveAndBackStatisticVO);

	/**
	 * 获取学年学期时间
	 * @param schoolYear
	 * @param term
	 * @return
	 */
	Map<String,Object> getSchoolTermTime(String schoolYear, String term);


	/**
	 * One map per result row. The keys are the SQL column aliases.
	 */
	List<Map<String,Object>> collectByTutor(@Param("query") LeaveAndBackVO leaveAndBackVO);
	
	/**
	 * A single totals row. Null when nothing matches, and a failure when several rows match.
	 */
	Map<String,Object> collectTotalByTutor(@Param("query") LeaveAndBackVO leaveAndBackVO);

	/**
	 * The filter VO is named query both in Java and in the SQL.
	 */
	List<LeaveAndBackVO> notBackByTutor(IPage page, @Param("query")LeaveAndBackVO query);
}
