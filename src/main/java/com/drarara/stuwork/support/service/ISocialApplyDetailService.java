/*
 * Defines the operations on social support applications. It offers a paged query, a save-or-update
 * that returns R, an Excel import pair, usage checks for levels and items, a duplicate check,
 * class statistics for a tutor, and a student's applications with an optional effective-only
 * filter.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface ISocialApplyDetailService extends BasicService<SocialApplyDetail> {

	IPage<SocialApplyDetailVO> selectSocialApplyDetailPage(IPage<SocialApplyDetailVO> page, SocialApplyDetailVO detailQry);

	/**
	 * Takes the SocialApplyDetail entity rather than the VO and returns R so a failure can carry a
	 * message.
	 */
	R saveOrUpdateApply(SocialApplyDetail applyDetail);

	List<SocialSupportTemplate> getExcelImportHelp();


	boolean importExcel(List<SocialSupportTemplate> allDatas, BladeUser bladeUser);

	boolean checkLevelUsed(Long levelId);

	boolean checkItemUsed(Long itemId);

	/**
	 * Duplicate criteria are student, item and school year, plus an extra record id.
	 */
	boolean repeatCheck(Long studentId, Long itemId, String schoolYear, Long id);

	/**
	 * 社会支持辅导员统计，获取班级对应人数
	 * @param detailQry
	 * @param tutorId 导员id
	 * @return
	 */
	List classStatisticsByTutor(SocialApplyDetailVO detailQry, Long tutorId);

	/**
	 * 根据学生id获取社会支持申报信息，用于通用须知展示
	 * @param studentId 学生id
	 * @param isEffective 是否只获取生效的记录  true -只获取生效的   false-获取所有
	 * @return
	 */
	List<SocialApplyDetailVO> getSocialAppliesByStudentId(Long studentId, boolean isEffective);
}
