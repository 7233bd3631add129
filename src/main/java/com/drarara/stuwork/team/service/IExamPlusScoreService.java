/*
 * Declares the service contract for plus-score records: paged listing, one-record detail lookup,
 * single submission, and Excel import paired with a help template. BasicService supplies the
 * generic persistence methods.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamPlusScore;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.vo.ExamPlusScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamPlusScoreService extends BasicService<ExamPlusScore> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examPlusScore
	 * @return
	 */
	IPage<ExamPlusScoreVO> selectExamPlusScorePage(IPage<ExamPlusScoreVO> page, ExamPlusScoreVO examPlusScore);

    /**
     * Returns the VO form for one id, not the entity.
     */
    ExamPlusScoreVO getOneDetail(Long id);

	boolean submitPlusScore(ExamPlusScore examPlusScore);

	/**
	 * Rows arrive already parsed into ExamPlusScoreTemplate, together with the importing
	 * BladeUser; getExcelImportHelp returns rows of the same template type.
	 */
	boolean importExcel(List<ExamPlusScoreTemplate> list, BladeUser user);

	List<ExamPlusScoreTemplate> getExcelImportHelp();

}
