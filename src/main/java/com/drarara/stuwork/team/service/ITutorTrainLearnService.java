/*
 * Service contract for tutors' further-study and training records, extending BasicService for
 * TutorTrainLearn. It adds an update, a paged list and a statistics query filtered by
 * TutorTrainLearnVO.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorTrainLearn;
import com.drarara.stuwork.team.vo.TutorTrainLearnVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-进修培训 服务类
 * </p>
 *
 */
public interface ITutorTrainLearnService extends BasicService<TutorTrainLearn> {


    /**
     * Updates one TutorTrainLearn entity and returns a boolean. The list and statistics methods
     * share one TutorTrainLearnVO filter, bound as query.
     */
    boolean update(TutorTrainLearn tutorTrainLearn);
    // 极简单，查询进修信息
    IPage<TutorTrainLearnVO> queryTrainLearnList(IPage<TutorTrainLearnVO> page, @Param("query") TutorTrainLearnVO tutortrainlearn);

    //极简单，统计进修信息
    List<Map> staticTrainLearn(@Param("query") TutorTrainLearnVO tutortrainlearn);
}
