/*
 * Declares the service contract for offline exam result records: paged listing, detail lookup, a
 * batch review-status setter, and Excel import paired with a help template.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamResOfflineService extends BasicService<ExamResOffline> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examResOffline
	 * @return
	 */
	IPage<ExamResOfflineVO> selectExamResOfflinePage(IPage<ExamResOfflineVO> page, ExamResOfflineVO examResOffline);

    ExamResOfflineVO getOneDetail(Long id);

	/**
	 * Takes a list of records and one review status string, and reports a single boolean for the
	 * whole batch.
	 */
	boolean batchSet(List<ExamResOffline> list, String reviewStatus);

	/**
	 * Parsed template rows plus the importing BladeUser; getExcelImportHelp returns the same
	 * template type.
	 */
	boolean importExcel(List<ExamResOfflineTemplate> list, BladeUser user);

	List<ExamResOfflineTemplate> getExcelImportHelp();

}
