/*
 * Queries holiday leave-and-return records on top of the generic CRUD from BaseMapper. It provides
 * paged lists and statistics filtered by a LeaveAndBackDTO, a per-student list, a reminder lookup
 * by date and statuses, and grouped counts built from a parameter map.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.dto.StuBackRemindDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 假期去向 Mapper 接口
 *
 */
public interface LeaveAndBackMapper extends BaseMapper<LeaveAndBack> {

	/**
	 * 自定义分页
	 */
	List<LeaveAndBackVO> selectLeaveAndBackPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);

	/**
	 * There is a single Long parameter, and it returns whole entities rather than VOs.
	 */
	List<LeaveAndBack> getLeaveAndBackList(Long studentId);

	List<LeaveAndBackVO> statisticsPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);

	/**
	 * Not paged, so it returns every row the SQL matches for the query.* fields.
	 */
	List<LeaveAndBackVO> selectDoorList(@Param("query") LeaveAndBackVO leaveAndBack);

    List<StuBackRemindDTO> selectNeedReportBackList(@Param("date") Date date, @Param("statusList") List<String> statusList);

	/**
	 * Takes no arguments, so any filtering is fixed in the SQL itself.
	 */
	List<LeaveAndBack> getNoBackList();

	/**
	 * 获取按班级分类的休假类别统计
	 */
	List<Map<String, Object>> getLeaveTypeClassCount(Map params);

	/**
	 * 获取按专业分类的休假类别统计
	 */
	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> params);

	/**
	 * 获取按院系分类的休假类别统计
	 */
	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> params);

	/**
	 * 获取休假类别统计
	 */
	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> params);

}
