/*
 * Provides MyBatis-Plus CRUD on TutorJobTrain, a paged job training list, and a statistics query
 * that returns one Map per row. Both queries are filtered through query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorJobTrain;
import com.drarara.stuwork.team.vo.TutorJobTrainVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorJobTrainMapper extends BaseMapper<TutorJobTrain> {
    List<TutorJobTrainVO> queryJobTrainList(IPage page, @Param("query") TutorJobTrainVO query);

    List<Map> staticJobTrainInfo(@Param("query")TutorJobTrainVO query);
}
