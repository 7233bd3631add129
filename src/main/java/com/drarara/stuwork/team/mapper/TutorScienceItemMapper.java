/*
 * Provides MyBatis-Plus CRUD on TutorScienceItem, a paged list, and a statistics query that
 * returns one Map per row. Both take a TutorScienceItemVO bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceItem;
import com.drarara.stuwork.team.vo.TutorScienceItemVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorScienceItemMapper extends BaseMapper<TutorScienceItem> {
    List<TutorScienceItemVO> queryScienceItemList(IPage page, @Param("query") TutorScienceItemVO query);

    List<Map> staticScienceItemInfo(@Param("query") TutorScienceItemVO query);
}
