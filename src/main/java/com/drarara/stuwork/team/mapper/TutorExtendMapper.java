/*
 * Provides MyBatis-Plus CRUD on TutorExtend plus two detail lookups, a paged info list, a
 * per-teacher list and a statistics query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorExtendMapper extends BaseMapper<TutorExtend> {

    /**
     * The single unannotated argument is the parameter object, so the statement addresses its
     * properties directly by name.
     */
    TutorExtendVO detail(TutorExtend find);

    List<TutorExtendVO> pageTutorInfo(IPage page, @Param("query")TutorExtendVO query);

    TutorExtend extendDetail(TutorExtend find);

    List<TutorExtendVO> getTeacherDbxx(@Param("teacherId") Long teacherId);

    List<Map>staticTutorInfo(TutorExtendVO tutorExtendVO);
}
