package com.drarara.stuwork.evaluation.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.evaluation.entity.CourseScore;
import com.drarara.stuwork.evaluation.vo.CourseScoreVO;

import org.apache.ibatis.annotations.Param;

/**
 * 综合测评-课程成绩表 Mapper 接口
 */
public interface CourseScoreMapper extends BaseMapper<CourseScore> {

	/**
	 * 根据学号统计课程数（courseCode）、总学分（credit）和平均绩点（point）
	 */
	CourseScoreVO selectCreditPointByStudentNo(@Param("studentNo") String studentNo);
}
