/*
 * Service contract for tutors' degree-study records. It offers a paged list and statistics over
 * TutorStudyVO.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorStudy;
import com.drarara.stuwork.team.vo.TutorStudyVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 基础-学位统计 服务类
 * </p>
 *
 */
public interface ITutorStudyService extends BasicService<TutorStudy> {

    /**
     * Returns one page of TutorStudyVO rows matching the filter bound as query.
     */
    IPage<TutorStudyVO> queryList(IPage<TutorStudyVO> page, @Param("query")TutorStudyVO tutorStudyVO );

    /**
     * Returns statistics rows as maps for the same TutorStudyVO filter.
     */
    List<Map> staticStudyInfo(@Param("query")TutorStudyVO tutorStudyVO );

}
