/*
 * Declares the service for TeamTeacherClass records on top of BasicService's CRUD. It adds paged
 * and unpaged queries returning TeamTeacherClassVO, a bulk delete that reports through the R
 * wrapper, a per-batch score-rule lookup returned as a String, and the rows for a
 * MutualPersonExportTemplate export.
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
 * 班主任跟班关系表 服务类
 */
public interface ITeamTeacherClassService extends BasicService<TeamTeacherClass> {

	/**
	 * 分页
	 * @param page 分页参数
	 * @param teamTeacherClassVO VO
	 * @return
	 */
	IPage<TeamTeacherClassVO> selectTeamTeacherClassPage(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO teamTeacherClassVO);

	/**
	 * Unpaged counterpart of selectTeamTeacherClassPage, taking the same VO type.
	 */
	List<TeamTeacherClassVO> selectTeamTeacherClassList(TeamTeacherClassVO teamTeacherClassVO);


    R deleteByIds(List<Long> hasLong);

	IPage<TeamTeacherClassVO> selectApiTeamTeacherPersonList(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO detail);

	/**
	 * Has the same signature as selectApiTeamTeacherPersonList; only the name differs here.
	 */
	IPage<TeamTeacherClassVO> selectTeamTeacherPersonList(IPage<TeamTeacherClassVO> objectPage, TeamTeacherClassVO detail);

	IPage<TeamTeacherClassVO> selectExamBatchListPersonList(IPage<TeamTeacherClassVO> objectPage, TeamTeacherClassVO detail);

	String getScoreRuleByBatchId(Long batchId);

	List<MutualPersonExportTemplate> getMutualPersonExportData(TeamTeacherClassVO detail);
}
