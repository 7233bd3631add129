package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.vo.StuworkExamFlowStepBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流程流程步骤 Mapper 接口
 *
 */
public interface StuworkExamFlowStepBatchMapper extends BaseMapper<StuworkExamFlowStepBatch> {

    /**
     * 自定义分页
     *
     * @param page
     * @param stuworkExamFlowStepBatch
     * @return
     */
    List<StuworkExamFlowStepBatchVO> selectStuworkExamFlowStepBatchPage(IPage page, @Param("query") StuworkExamFlowStepBatchVO stuworkExamFlowStepBatch);

    /**
     * 根据考核阶段ID查询详情信息
     * @param id 阶段ID
     * @return TeamExamFlowStep
     */
    TeamExamFlowStep queryFlowStepInfoById(@Param("id") Long id);
}
