package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工助学工时 Mapper 接口
 *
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
	 * 查询当天是是否有该学生的工时登记
	 *
	 * @param studentId
	 * @param atTime
	 * @return
	 */
	WorkstudyHours queryHourByDay(Long studentId, String atTime);

	/**
	 * 查询当月是否有该学生工时记录
	 *
	 * @param studentId
	 * @param atTime
	 * @return
	 */
	WorkstudyHours queryHourByMouth(Long studentId, String atTime);

	/**
	 * 根据学生id，月份，查已录入的工时信息
	 * @param id,atTime
	 */
	List<WorkstudyHours> queryHoursByStudentAndMonth(@Param("id") Long id, @Param("month") String atTime);
}
