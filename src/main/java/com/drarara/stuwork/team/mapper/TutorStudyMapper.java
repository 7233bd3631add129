/*
 * Provides MyBatis-Plus CRUD on TutorStudy, a paged list, and three statistics queries covering
 * graduate university, major and degree. All of them share one TutorStudyVO filter bound as query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorStudy;
import com.drarara.stuwork.team.vo.TutorStudyVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学习情况 Mapper接口
 */
public interface TutorStudyMapper extends BaseMapper<TutorStudy> {

    /**
     * The IPage argument makes MyBatis-Plus page this query.
     */
    List<TutorStudyVO> queryList( IPage page, @Param("query") TutorStudyVO query);

    List<Map> staticGraduateUniversityInfo(@Param("query") TutorStudyVO query);

    List<Map> staticMajorInfo(@Param("query") TutorStudyVO query);

    List<Map> staticDegreeInfo(@Param("query") TutorStudyVO query);

}
