/*
 * Defines the operations on poor-student applications. It offers paged and list queries, an Excel
 * import pair, usage checks for levels and items, and a living-detail lookup by student number. It
 * also has a save-or-update that returns an R wrapper and a duplicate check keyed by student
 * number, school year and grade.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 困难生认定服务接口
 */
public interface IPoorApplyDetailService extends BasicService<PoorApplyDetail> {

	IPage<PoorApplyDetailVO> selectPoorApplyDetailPage(IPage<PoorApplyDetailVO> page, PoorApplyDetailVO poorApplyDetail);

	List<PoorApplyDetailVO> selectPoorApplyDetailList(PoorApplyDetailVO poorApplyDetail);

	/**
	 *  获得导入帮助信息内容：数据字典，其他附加信息等
	 * @return
	 */
	List<PoorSupportTemplate> getExcelImportHelp();


	boolean importExcel(List<PoorSupportTemplate> allDatas, BladeUser bladeUser);

	/**
	 * Usage checks take a single Long id and answer with a boolean.
	 */
	boolean checkLevelUsed(Long levelId);

	boolean checkItemUsed(Long levelId);

	/**
	 * Takes a student number String rather than a numeric student id and returns one VO.
	 */
	PoorApplyDetailVO selectStudentLivingDetail(String studentNo);

	/**
	 * Takes the PoorApplyDetail entity, not the VO, and returns R so a rejection can carry a
	 * message.
	 */
	R saveOrUpdatePoorApply(PoorApplyDetail poorValid);

	/**
	 * Beyond student number, school year and grade, it takes an extra record id as part of the
	 * duplicate criteria.
	 */
	boolean repeatCheck(String studentNo, String schoolYear, String grade, Long id);
}
