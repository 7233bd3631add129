/*
 * Provides MyBatis-Plus CRUD on TutorAward, a paged award list, and an aggregate query that
 * returns untyped rows.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorAward;
import com.drarara.stuwork.team.vo.TutorAwardVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorAwardMapper extends BaseMapper<TutorAward> {
    List<TutorAwardVO> queryAwardList(IPage page,@Param("query") TutorAwardVO query);

    /**
     * Each Map is one result row, keyed by column label.
     */
    List<Map> staticAward(@Param("query") TutorAwardVO query);
}
