/*
 * Mapper for ExamResStep records with two step-result queries for one batch and teacher.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamResStepMapper extends BaseMapper<ExamResStep> {

	List<ExamResStepVO> getStepResultByTeacherId(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);

	/**
	 * Takes the same batchId and teacherId pair as the query above; only the SQL behind each
	 * differs.
	 */
	List<ExamResStepVO> getStepResultList(@Param("batchId") Long batchId, @Param("teacherId") Long teacherId);
}
