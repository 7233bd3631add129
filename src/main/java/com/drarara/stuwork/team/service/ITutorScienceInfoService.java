/*
 * Service contract for tutors' research information, extending BasicService for TutorScienceInfo.
 * It adds an update, a paged query and a statistics query, both driven by a TutorScienceInfoVO
 * filter.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceInfo;
import com.drarara.stuwork.team.vo.TutorScienceInfoVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 科研信息 服务类
 * </p>
 *
 */
public interface ITutorScienceInfoService extends BasicService<TutorScienceInfo> {


    /**
     * Updates one TutorScienceInfo entity and returns a boolean. The two queries below share the
     * TutorScienceInfoVO filter, bound as query.
     */
    boolean update(TutorScienceInfo tutorScienceInfo);

//    极简单-查询科研信息
    IPage<TutorScienceInfoVO> queryScienceInfoList(IPage<TutorScienceInfoVO> page, @Param("query") TutorScienceInfoVO tutorScienceInfoVO);

//    极简单-统计科研信息
    List<Map> staticScienceInfo(@Param("query") TutorScienceInfoVO tutorScienceInfoVO);
}
