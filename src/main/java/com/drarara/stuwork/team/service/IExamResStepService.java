/*
 * Declares the service contract for per-step exam result records, with score updates and result
 * lookups.
 */
package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamResStepService extends BasicService<ExamResStep> {

    boolean updateStepScore(ExamResStep examResStep);

    /**
     * Keyed by step id and module id, the same pair that getStepResultList takes.
     */
    Map getStepResult(Long stepId, Long moduleId);

    List<ExamResStepVO> getStepResultList(Long stepId, Long moduleId);
}
