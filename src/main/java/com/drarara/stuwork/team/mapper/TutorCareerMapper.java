/*
 * Provides MyBatis-Plus CRUD on TutorCareer plus three pairs of queries. Each pair joins a paged
 * VO list with a statistics query of Map rows, and both take the same filter type.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCareer;
import com.drarara.stuwork.team.vo.TutorCareerVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorCareerMapper extends BaseMapper<TutorCareer> {
    /**
     * These list methods return IPage rather than List, so records and the total come back
     * together in the page.
     */
    IPage<TutorCareerVO> queryAdministrativePositionList(IPage page, @Param("query")TutorCareerVO query);

    List<Map>staticAdministrativePosition(@Param("query") TutorCareerVO query);

    IPage<TutorCareerVO>queryTechnicalPositionList(IPage page, @Param("query")TutorCareerVO query);

    List<Map>staticTechnicalPosition(@Param("query") TutorCareerVO query);

    IPage<TutorCareerVO>queryWorkExperienceList(IPage page, @Param("query")TutorCareerVO query);

    List<Map>staticWorkExperience(@Param("query") TutorCareerVO query);

}
