/*
 * Gives MyBatis-Plus access to leave-and-return records: BaseMapper supplies generic CRUD on
 * LeaveAndBack, and each added method binds by name to a mapped statement, with paged queries
 * taking an IPage plus a filter named query.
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

import org.apache.ibatis.annotations.Param;

/**
 * 请假返校 Mapper 接口
 *
 */
public interface LeaveAndBackMapper extends BaseMapper<LeaveAndBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	List<LeaveAndBackVO> selectLeaveAndBackPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);

	/**
	 * The lone unannotated argument can be referenced in the statement under any name.
	 */
	List<LeaveAndBack> getLeaveAndBackList(Long studentId);


	/**
	 * 请假年度统计
	 * @return
	 */
	List<LeaveAndBackVO> statisticsPage(IPage page, @Param("query") LeaveAndBackDTO leaveAndBack);

	/**
	 * Unpaged, so every matching row is loaded; its filter is a VO rather than the DTO the paged
	 * queries take.
	 */
	List<LeaveAndBackVO> selectDoorList(@Param("query") LeaveAndBackVO leaveAndBack);

	/**
	 * 查询需要上报销假状态的数据
	 * @param backDate 返校日期
	 * @param statusList 假期状态
	 * @return List<StuBackRemindDTO>
	 */
	List<StuBackRemindDTO> selectNeedReportBackList(@Param("date") Date backDate, @Param("statusList")List<String> statusList);
}
