/*
 * Provides MyBatis-Plus CRUD on TutorScienceInfo, a paged list, and a statistics query that
 * returns one Map per row. Both take a TutorScienceInfoVO bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceInfo;
import com.drarara.stuwork.team.vo.TutorScienceInfoVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorScienceInfoMapper extends BaseMapper<TutorScienceInfo> {
    List<TutorScienceInfoVO> queryScienceInfoList(IPage page, @Param("query") TutorScienceInfoVO query);

    List<Map> staticScienceInfo(@Param("query") TutorScienceInfoVO query);

}
