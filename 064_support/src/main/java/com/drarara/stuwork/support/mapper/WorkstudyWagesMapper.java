package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  勤工助学工资表 Mapper 接口
 *
 */
public interface WorkstudyWagesMapper extends BaseMapper<WorkstudyWages> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyWages
	 * @return
	 */
	List<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage page, @Param("query") WorkstudyWagesVO workstudyWages);

	/**
	 * 获取学生当月的工资信息
	 * @param studentId
	 * @param month
	 * @return
	 */
	WorkstudyWages queryStuWagesByMonth(Long studentId, String month);

	/**
	 * 获取该学期工资计算列表
	 * @param schoolYear
	 * @param semester
	 * @return
	 */
	List<WorkstudyWagesVO> selectStuWagesList(String schoolYear, Long semester);
}
