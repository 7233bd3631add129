/*
 * Service contract for tutor career records, built on BasicService for TutorCareer. Besides an
 * update, it declares three pairs of methods, each a paged list plus a List<Map> statistics query.
 * The pairs cover administrative posts, professional technical posts and work experience, all
 * filtered by a TutorCareerVO.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCareer;
import com.drarara.stuwork.team.vo.TutorCareerVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-专业技术岗位 服务类
 * </p>
 *
 */
public interface ITutorCareerService extends BasicService<TutorCareer> {


    /**
     * Each list and statistics pair below takes the same TutorCareerVO, so one filter object can
     * drive both a page and its totals.
     */
    boolean update(TutorCareer tutorCareer);

//  极简单-查询数据获取-行政岗位
    IPage<TutorCareerVO> queryAdministrativePositionList(IPage page, TutorCareerVO tutorCareerVO);

//  极简单-统计数据获取-行政岗位
    List<Map> staticAdministrativePosition(TutorCareerVO tutorCareerVO);

//  极简单-查询数据获取-专业技术
    IPage<TutorCareerVO> queryTechnicalPositionList(IPage page, TutorCareerVO tutorCareerVO);

//  极简单-统计数据获取-专业技术
    List<Map> staticTechnicalPosition(TutorCareerVO tutorCareerVO);

//  极简单-查询数据获取-工作经历
    IPage<TutorCareerVO> queryWorkExperienceList(IPage page, TutorCareerVO tutorCareerVO);

//  极简单-统计数据获取-工作经历
    List<Map> staticWorkExperience(TutorCareerVO tutorCareerVO);

}
