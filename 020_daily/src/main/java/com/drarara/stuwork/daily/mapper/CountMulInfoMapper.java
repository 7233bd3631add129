/*
 * Declares read-only statistics queries for the daily-work dashboards. It does not extend
 * BaseMapper, so it offers no entity CRUD, only these statements. Most methods return rows as
 * column-to-value maps whose keys are the SQL column aliases, so callers must read results by
 * those exact key names. The two id lookups at the end return Long lists of the same type as the
 * List<Long> filters taken by the list and student queries.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Methods that take an IPage first are paged by the MyBatis-Plus pagination interceptor when it is
 * registered; the others return every row the SQL matches.
 */
public interface CountMulInfoMapper {

    /**
     * 根据学科门类id获取专业列表
     * @param sciCatsId
     * @return
     */
    List<Map<String, Object>> getDisciplineList(String sciCatsId);

    /**
     * 获取专业下休假返校列表
     *
     * @param majorId
     * @return
     */
    List<Map<String, Object>> getLeaveAndBackByMajor(String majorId, List<Long> deptIdList);

    /**
     * 休假去向列表数据
     *
     * @return
     */
    List<Map<String, Object>> getLeaveAndBackList(IPage page, String startTime, String endTime, String departId, List<Long> classIdLst,
		List<Long> originClassIdLst);

    /**
     * 获取休假返校类型饼图
     *
     * @return
     */
    List<DictItemVO> getLeaveAndBackInfoPie(String startTime, String endTime);

    /**
     * 获取休假去向总人数
     *
     * @return
     */
    Integer getHolidayDestinationCount(String startTime, String endTime);

    /**
     * 获取休假返校列表
     *
     * @return
     */
    Map<String, Object> getHolidayBackTotal(String startTime, String endTime);

    /**
     * 获取系部休假返校人员统计
     *
     * @return
     */
    List<HolidayBackDestinationTotalVO> getDeptHolidayLeaveAndBackTotal(String startTime, String endTime);

    /**
     * 获取系部重点学生统计
     *
     * @return
     */
    List<DictItemVO> getDeptEmphasisStudentTotal(String deptId);

    /**
     * 获取当前系的专业编号
     *
     * @return
     */
    List<Map<String, Object>> getEmphasisByMajor(List<Long> ids);

    /**
     * 获取团队主管信息列表
     *
     * @return
     */
    List<Map<String, Object>> getTeamManagerList();

    /**
     * 获取辅导员作息列表
     *
     * @return
     */
    List<Map<String, Object>> getTutorExamList(String startTime, String endTime);

    /**
     * 获取系考试通知
     *
     * @return
     */
    List<Map<String, Object>> getDeptExamList(String deptId);

	/**
	 * 获取重点学生列表
	 *
	 * @return
	 */
	List<Map<String, Object>> getEmphasisList(IPage page, @Param("query") Map<String, Object> map, String deptId, List<Long> classIdList, List<Long> originClassIdList);

	/**
	 * 获取最近评优评先评分排名
	 *
	 * @return
	 */
	List<Map<String, Object>> getEvalScoreSortList(String deptCode);

	/**
	 * 获取学生信息
	 *
	 * @return
	 */
	List<Map<String, Object>> getStudentInfo(String stuNo, List<Long> classIdList, List<Long> majorIdList);

	/**
	 * 获取学生日志列表
	 *
	 * @return
	 */
	List<Map<String, Object>> getJournalList(String deptIdList, String startTime, String endTime);

	/**
	 * There is only one simple parameter, so the statement may refer to it by any name.
	 */
	List<Long> getClassIdList(Long id);

	/**
	 * Also has a single Long parameter and returns Long ids, the same element type as
	 * getLeaveAndBackByMajor's deptIdList.
	 */
	List<Long> getDeptIdList(Long deptId);
}
