/*
 * MyBatis-Plus mapper for ExtendLeave requests. It provides a paged listing, a lookup of one
 * student's LeaveAndBack records, leave-type counts grouped at several levels, and an unpaged
 * extend list.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveExtendDTO;
import com.drarara.stuwork.daily.entity.ExtendLeave;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveExtendVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生请销假延长请假申请Mapper
 */
public interface LeaveExtendMapper extends BaseMapper<ExtendLeave> {

	List<LeaveExtendVO> selectLeaveAndBackPage(IPage page, @Param("query") LeaveExtendDTO pageQuery);

	List<LeaveAndBack> getLeaveAndBackListNew(Long studentId);

	/**
	 * Takes a raw Map, unlike the three count methods below that take Map<String, String>. As the
	 * sole parameter, its keys are read by name in the mapped SQL.
	 */
	List<Map<String, Object>> getLeaveTypeClassCount(Map params);

	List<Map<String, Object>> getLeaveTypeMajorCount(Map<String, String> params);

	List<Map<String, Object>> getLeaveTypeDeptCount(Map<String, String> params);

	List<Map<String, Object>> getLeaveTypeCount(Map<String, String> params);

	/**
	 * Takes no IPage, so this query returns every matching row rather than one page.
	 */
	List<LeaveExtendVO> getLeaveExtendList(LeaveExtendDTO pageQuery);
}
