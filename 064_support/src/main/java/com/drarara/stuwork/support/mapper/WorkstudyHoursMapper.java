package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工助学工时统计表 Mapper 接口
 */
public interface WorkstudyHoursMapper extends BaseMapper<WorkstudyHours> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyHours
	 * @return
	 */
	List<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage page, @Param("query") WorkstudyHoursVO workstudyHours);

	/**
	 * 查询学生当天的工时
	 *
	 * @param studentId
	 * @param day
	 * @return
	 */
	WorkstudyHours queryHourByDay(Long studentId, String day);

	/**
	 * 查询学生当月的工时
	 *
	 * @param studentId
	 * @param month
	 * @return
	 */
	WorkstudyHours queryHourByMouth(Long studentId, String month);

}
