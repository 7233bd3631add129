package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorJobTrain;
import com.drarara.stuwork.team.vo.TutorJobTrainVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-师德师风培训 服务类
 * </p>
 *
 */
public interface ITutorJobTrainService extends BasicService<TutorJobTrain> {

    // 极简单-查询培训信息
    IPage<TutorJobTrainVO> queryJobTrainList(IPage<TutorJobTrainVO> page, @Param("query")TutorJobTrainVO tutorJobTrainVO);

    //极简单-统计培训信息
    List<Map> staticJobTrainInfo(@Param("query")TutorJobTrainVO tutorJobTrainVO);
}
