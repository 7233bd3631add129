/*
 * Provides MyBatis-Plus CRUD on TutorTrainLearn, a paged list, and a statistics query that returns
 * one Map per row.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorTrainLearn;
import com.drarara.stuwork.team.vo.TutorTrainLearnVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorTrainLearnMapper extends BaseMapper<TutorTrainLearn> {
    /**
     * Returns IPage rather than List, so records and the total come back together in the page.
     */
    IPage<TutorTrainLearnVO> queryTrainLearnList(IPage page, @Param("query") TutorTrainLearnVO query);

    List<Map> staticTrainLearn(@Param("query") TutorTrainLearnVO query);
}
