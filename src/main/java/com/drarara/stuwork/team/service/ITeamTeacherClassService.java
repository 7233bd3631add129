/*
 * Service contract for TeamTeacherClass built on BasicService, offering paged and unpaged VO
 * queries, deletion by a list of ids, lookup of a batch's score rule, and building export rows for
 * the mutual-assessment person list.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.MutualPersonExportTemplate;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 考核人员设置领导职位 服务类
 *
 */
public interface ITeamTeacherClassService extends BasicService<TeamTeacherClass> {

    /**
     * Returns the page object itself, filled with VO records matching the query.
     */
    IPage<TeamTeacherClassVO> selectTeamTeacherClassPage(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO teamTeacherClassVO);

    /**
     * Unpaged form of the query, returning every matching VO.
     */
    List<TeamTeacherClassVO> selectTeamTeacherClassList(TeamTeacherClassVO teamTeacherClassVO);

    /**
     * Returns an R result envelope instead of a plain boolean.
     */
    R deleteByIds(List<Long> ids);

    /**
     * Paged person list exposed separately from the one below.
     */
    IPage<TeamTeacherClassVO> selectApiTeamTeacherPersonList(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO classVO);

    /**
     * Paged person list taking the same page and VO arguments.
     */
    IPage<TeamTeacherClassVO> selectTeamTeacherPersonList(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO classVO);

    /**
     * 获取得分规则
     * @param batchListId 批次id
     * @return 得分规则
     */
    String getScoreRuleByBatchId(Long batchListId);

    /**
     * 导出与当前老师需要交叉考核的人员名单
     * @param query 查询参数
     * @return 考核的人员
     */
    List<MutualPersonExportTemplate> getMutualPersonExportData(TeamTeacherClassVO query);

}
