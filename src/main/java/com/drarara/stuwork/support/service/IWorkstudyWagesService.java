/*
 * Declares the service contract for monthly work-study wage records, extending BasicService for
 * WorkstudyWages. Lookups go by student and month string, or by student and setting id. countWages
 * takes a wage entity and returns one. A group of check methods takes a school year, a term and
 * lists of setting ids, student types or posts, and returns matching wages or strings.
 * wagesUploadRemind returns the platform's R response wrapper.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生勤工助学工资管理 服务类
 */
public interface IWorkstudyWagesService extends BasicService<WorkstudyWages> {

	/**
	 *  通用分页查询
	 * @param page
	 * @param workstudyWages
	 * @return 分页查询
	 */
	IPage<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage<WorkstudyWagesVO> page, WorkstudyWagesVO workstudyWages);

	/**
	 *  查询学生在某月的工资
	 * @param studentId
	 * @param month
	 * @return WorkstudyWages
	 */
	WorkstudyWages queryStuWagesByMonth(Long studentId, String month);

	/**
	 * 导入校验Excel
	 * @return
	 */
	List<WorkstudyWagesTemplate> getExcelImportHelp();

	/**
	 * Takes and returns the entity type rather than a numeric total, so the computed figures come
	 * back as fields of a WorkstudyWages.
	 */
	WorkstudyWages countWages(WorkstudyWages workstudyWages);

	List<WorkstudyWagesVO> selectStuWagesList(String stuId, Long wagesSetId);

	/**
	 * 查询学生在某月的工资统计
	 * @param studentId
	 * @param month
	 * @return WorkstudyWagesVO
	 */
	WorkstudyWagesVO selectStuwagesByWorkstuIdAndMonth(Long studentId, String month);

	List<WorkstudyWagesTemplate> getWorkstudyWagesExcelImportHelp();

	List<WorkstudyWages> checkUploadWagesSetRelatedUploadedWages(List<Long> list);

	/**
	 * This method and checkRemoveUploadPosts share their first three arguments and differ only in
	 * the list being checked, student types or posts, and each returns strings.
	 */
	List<String> checkRemoveUploadStudentTypes(String schoolYear, String term, List<Long> existSetIdList, List<String> studentTypeList);

	List<String> checkRemoveUploadPosts(String schoolYear, String term, List<Long> existSetIdList, List<String> postList);

	/**
	 * Takes a list of parameter objects rather than ids, so the conditions for several lookups
	 * arrive in one call.
	 */
	List<WorkstudyWages> queryToRemoveWages(List<WorkstudyWagesToRemoveQueryParam> list);

	/**
	 * 薪酬上报提醒消息推送
	 */
	R wagesUploadRemind();
}
