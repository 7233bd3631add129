package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生勤工工时表 Mapper 接口
 */
public interface WorkstudyHoursMapper extends BaseMapper<WorkstudyHours> {

	/**
	 * 自定义分页
	 *
	 * @param page          分页
	 * @param workstudyHours 查询条件
	 * @return List<WorkstudyHoursVO>
	 */
	List<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage page, @Param("query") WorkstudyHoursVO workstudyHours);

	/**
	 * 获取studentId指定日期
	 *
	 * @param studentId 学生ID
	 * @param time  日期
	 * @return WorkstudyHours
	 */
	WorkstudyHours queryHourByDay(Long studentId, String time);

	/**
	 * 获取学生指定月份工时信息（可能有多家用人单位）
	 *
	 * @param studentId 学生ID
	 * @param time 月份
	 * @return WorkstudyHours
	 */
	WorkstudyHours queryHourByMouth(Long studentId, String time);

	List<WorkstudyHours> queryHoursByStudentAndMonth(@Param("id") Long studentId, @Param("month") String statisticsMonth);




	/**
	 * 统计时间段内部门的工作时间
	 *
	 * @param deptId 查询条件
	 * @return Double
	 */
	Double deptHoursCount(@Param("query") WorkstudyHoursVO deptId);

	/**
	 * 统计学生月工时超出上限的记录数
	 *
	 * @param workingHoursLimit 学生ID集合
	 * @param monthMax 月工时上限
	 * @return int
	 */
	int  selecStudentMonthHoursOverLimit(@Param("ids") List<Long> workingHoursLimit, @Param("monthMax")Integer monthMax);

	/**
	 * 统计学年工时超出部门上限的记录数
	 *
	 * @param workingHoursLimit 学生ID集合
	 * @param deptMax 部门工时上限
	 * @param deptId 部门ID
	 * @return int
	 */
	int selectYearHoursOverLimit(@Param("ids") List<Long> workingHoursLimit,@Param("deptMax") Double deptMax,@Param("deptId")Long deptId);

	/**
	 * 查看学年的日历
	 *
	 * @param schoolYear 学年
	 * @return List<SchoolCalendar>
	 */
	List<SchoolCalendar> getSchoolYearData(@Param("schoolYear") String schoolYear);
}
