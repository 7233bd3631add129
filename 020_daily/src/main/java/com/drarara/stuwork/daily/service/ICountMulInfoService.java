package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;

import java.util.List;
import java.util.Map;

/**
 * @description: 管理端 数据汇总
 */
public interface ICountMulInfoService {

	/**
	 * Poverty summary for one term, as a String-keyed map. Callers read values by key and must
	 * cast them.
	 */
	Map<String,Object> getPovertyInfo(String term);

	/**
	 * Unlike the other summaries here, this takes no term.
	 */
	Map<String,Object> getBonusInfo();

	/**
	 * Discipline summary for one term, as a String-keyed map.
	 */
	Map<String,Object> getDisciplineInfo(String term);

	/**
	 * Dates, deptId and grade all arrive as Strings, so the compiler does not check their format.
	 */
	Map<String,Object> getLeaveAndBackInfo(String startDate, String endDate,String deptId, String grade);
	/**
	 * Pie variant over the same date range without dept or grade. It returns dict items, not a
	 * map.
	 */
	List<DictItemVO> getLeaveAndBackInfoPie(String startDate, String endDate);

	/**
	 * 统计学校休假累计人次
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @return 学校休假累计人次
	 */
	Map<String,Object> getHolidayLeaveAndBackTotal(String startDate, String endDate);

	/**
	 * 各学院休假外出返校累计人次
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @return 各学院休假外出返校累计人次
	 */
	List<HolidayBackDestinationTotalVO> getDeptHolidayLeaveAndBackTotal(String startDate, String endDate);

	/**
	 * 各学院重点学生累计人次
	 * @param term 学期
	 * @return 各学院重点学生累计人次
	 */
	List<DictItemVO> getDeptEmphasisStudentTotal(String term);

	/**
	 * Term-scoped bonus total. getBonusInfo takes no term.
	 */
	Map<String,Object> getBonusTotal(String term);

	/**
	 * Bonus trend for a term, returned as dict items.
	 */
	List<DictItemVO> getBonusTrendPersonList(String term);

	/**
	 * Support total for a term, as a String-keyed map.
	 */
	Map<String,Object> getSupportTotal(String term);

	/**
	 * Support VOs grouped under String keys, so one term can yield several lists.
	 */
	Map<String,List<SupportBriefPovertyVO>> getSupportTrendTotal(String term);

	/**
	 * Paged leave and return rows as raw maps. The caller supplies the page, and the same page
	 * type comes back.
	 */
	IPage<Map<String,Object>> getLeaveAndBackPage(IPage<Map<String, Object>> page, String startDate, String endDate,String deptId);

    /**
     * Takes no term or department.
     */
    Map<String, Object> getTeamManagerInfo();
	/**
	 * 查询本学期导师考核情况-按班级
	 * @param term
	 * @param deptId
	 * @return
	 */

	Map<String,Object> getTutorExamList(String term, String deptId);
	/**
	 * 查询本周导师考核情况-按学院列表
	 * @param term
	 * @return
	 */
	List<Map<String,Object>> getDeptExamList(String term);

	/**
	 * Emphasis-student summary for one term, as a String-keyed map.
	 */
	Map<String, Object> getEmphasisInfo(String term);

	/**
	 * Filters arrive in a loose map next to term, so the keys it must hold are not fixed by the
	 * signature.
	 */
	IPage<Map<String,Object>> getEmphasisPage(IPage<Map<String,Object>> page,Map<String,Object> param ,String term);

	/**
	 * Evaluation score ranking for a term, as a map.
	 */
	Map<String,Object> getEvalScoreSort(String term);

	/**
	 * Class counts for one department, one map per row.
	 */
	List<Map<String,Object>> getClassCount(String deptId);

	/**
	 * 首页--学生工作情况
	 * @param term
	 * @return
	 */

	Map<String,Object> getBaseInfo(String term);

	/**
	 * 导师制工作简报
	 * @param term 学期
	 * @param grade 年级
	 * @return 包含按年级的总数数据以及按学院的同比数据
	 */
	List<Map<String, Object>> getJournalList(String term,String grade);

}
