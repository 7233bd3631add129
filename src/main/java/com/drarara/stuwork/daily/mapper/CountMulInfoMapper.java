package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.tutor.vo.JournalTypeVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface CountMulInfoMapper {


	/**
	 * Description 学风统计
	 * @param schoolYear
	 * @return java.util.List<java.util.Map < java.lang.String, java.lang.Object>>
	 */
	List<Map<String, Object>> getDisciplineList(String schoolYear);

	/**
	 * Description 获取按专业统计请假总数、销假总数
	 * @param schoolYear
	 * @param majorIds
	 * @return java.util.List<java.util.Map < java.lang.String, java.lang.Object>>
	 */
	List<Map<String, Object>> getLeaveAndBackByMajor(String schoolYear, List<Long> majorIds);

	/**
	 * 分页查询请假销假
	 * @param page
	 * @param schoolYear
	 * @param classIds
	 */
	List<Map<String, Object>> getLeaveAndBackList(IPage page, String schoolYear, String startDate, String endDate, List<Long> deptIds, List<Long> classIds);

	/**
	 * @param startDate
	 * @param endDate
	 * @return java.util.List<com.drarara.basedata.vo.DictItemVO>
	 */
	List<DictItemVO> getLeaveAndBackInfoPie(String startDate, String endDate);

	/**
	 * Description  获取学生本学年到校情况
	 * @param schoolYear
	 * @param holidayId
	 * @return java.lang.Integer
	 */
	Integer getHolidayDestinationCount(String schoolYear, String holidayId);

	/**
	 * Returns a single row as a map. No matching row gives null, and more than one row makes
	 * MyBatis fail the call.
	 */
	Map<String,Object> getHolidayBackTotal(String schoolYear, String holidayId);

	/**
	 * Returns one VO per result row. An empty list, not null, when nothing matches.
	 */
	List<HolidayBackDestinationTotalVO> getDeptHolidayLeaveAndBackTotal(String schoolYear, String holidayId);

	List<DictItemVO> getDeptEmphasisStudentTotal(String deptId);

	List<Map<String,Object>> getEmphasisByMajor(List<Long> majorIds);

	List<Map<String,Object>> getTeamManagerList();

	List<Map<String,Object>> getTutorExamList(String tutorId, String schoolYear);

	List<Map<String,Object>> getDeptExamList(String deptId);

	/**
	 * Only the filter map has a fixed SQL name (query). The IPage argument drives paging, and the
	 * list holds that page's rows.
	 */
	List<Map<String,Object>> getEmphasisList(IPage page, @Param("query")Map<String,Object> query, String schoolYear, List<Long> deptIds, List<Long> classIds);

	List<Map<String,Object>> getEvalScoreSortList(String schoolYear);

	/**
	 * Scoped by the given class and department id lists as well as the student id.
	 */
	List<Map<String,Object>> getStudentInfo(String studentId, List<Long> classIds, List<Long> deptIds);


	/**
	 * Description 获取学生当前学期的日志
	 * @param studentId
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getJournalList(String studentId, String startTime, String endTime);

	/**
	 * 通过用户获取班级权限
	 * @param userId
	 * @return
	 */
	List<Long> getClassIdList(Long userId);

	/**
	 * 通过用户获取学院权限
	 * @param userId
	 * @return
	 */
	List<Long> getDeptIdList(Long userId);

	/**
	 * Description 通过名册获取类型及人数
	 * @param rosterId 名册id
	 * @param schoolYear 学年id
	 * @return java.util.List<com.drarara.tutor.vo.JournalTypeVO>
	 */
	List<JournalTypeVO> getTypeListByRosterId(@Param("rosterId") Long rosterId, @Param("schoolYear") String schoolYear);

	/**
	 * Description 获取用户管理的学生数、不同日志类型数
	 * @param teacherId
	 * @param trainingLevel
	 * @return java.util.List<java.util.Map<java.lang.String, java.lang.Object>>
	 */
	List<Map<String, Object>> getBaseInfoByTutor(@Param("teacherId") Long teacherId, @Param("trainingLevel") String trainingLevel);

	/**
	 * Description 获取用户管理的学院信息
	 * @param deptId
	 * @param trainingLevel
	 * @param grade
	 * @return java.util.List<java.util.Map<java.lang.String, java.lang.Object>>
	 */
	List<Map<String, Object>> getBaseInfoByDept(@Param("deptId") String deptId, @Param("trainingLevel") String trainingLevel, @Param("grade") String grade);
}
