package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;
import com.drarara.tutor.vo.JournalTypeVO;

import java.util.List;
import java.util.Map;

/**
 * Dashboard statistics, mostly returned as maps whose keys the implementation sets. Several
 * methods differ from their mapper counterparts: getLeaveAndBackInfo takes one deptId String where
 * the mapper query takes id lists, and getJournalList takes a schoolYear where the mapper takes a
 * start and end time. So changing a signature here does not carry through to the SQL, and the
 * reverse holds too.
 */
public interface ICountMulInfoService {


	/**
	 * @Description 贫困生统计
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String, java.lang.Object>
	 */
	Map<String, Object> getPovertyInfo(String schoolYear);

	/**
	 * @Description 奖学金统计
	 * @return java.util.Map<java.lang.String, java.lang.Object>
	 */
	Map<String, Object> getBonusInfo();

	/**
	 * Description 学风统计
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String, Object> getDisciplineInfo(String schoolYear);

	/**
	 * Description 按人数比例统计请假和销假情况
	 * @param schoolYear
	 * @param startDate
	 * @param endDate
	 * @param deptId
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String, Object> getLeaveAndBackInfo(String schoolYear, String startDate, String endDate, String deptId);

	/**
	 * Description 按条件查询实际请假和销假人数
	 * @param startDate
	 * @param endDate
	 * @return java.util.List<com.drarara.basedata.vo.DictItemVO>
	 */
	List<DictItemVO> getLeaveAndBackInfoPie(String startDate, String endDate);

	/**
	 * Description 获取统计学生按本学期已到校、按本学期未到校
	 * @param schoolYear
	 * @param holidayId
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getHolidayLeaveAndBackTotal(String schoolYear, String holidayId);

	/**
	 * Description 获取院系到校、未到校、被留校统计
	 * @param schoolYear
	 * @param holidayId
	 * @return java.util.List<com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO>
	 */
	List<HolidayBackDestinationTotalVO> getDeptHolidayLeaveAndBackTotal(String schoolYear, String holidayId);

	/**
	 * Description 获取学院重点学生统计
	 * @param deptId
	 * @return java.util.List<com.drarara.basedata.vo.DictItemVO>
	 */
	List<DictItemVO> getDeptEmphasisStudentTotal(String deptId);

	/**
	 * Description 获取组织考核统计
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getBonusTotal(String schoolYear);

	/**
	 * Description 获取评奖评优学生统计
	 * @param schoolYear
	 * @return java.util.List<com.drarara.basedata.vo.DictItemVO>
	 */
	List<DictItemVO> getBonusTrendPersonList(String schoolYear);

	/**
	 * Description 获取资助统计（本学年全校受资助情况、本学期已资助人数）
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getSupportTotal(String schoolYear);

	/**
	 * Description 获取资助发放趋势（本学年全校受资助情况、本学期已资助人数）
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.util.List<com.drarara.stuwork.support.vo.SupportBriefPovertyVO>>
	 */
	Map<String, List<SupportBriefPovertyVO>> getSupportTrendTotal(String schoolYear);

	/**
	 * Description 按时间段统计每天的请假情况
	 * @param page
	 * @param schoolYear
	 * @param startDate
	 * @param endDate
	 * @return com.baomidou.mybatisplus.core.metadata.IPage<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	IPage<Map<String,Object>> getLeaveAndBackPage(IPage<Map<String, Object>> page,  String schoolYear, String startDate, String endDate);

	/**
	 * Description 获取团队管理信息
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getTeamManagerInfo();

	/**
	 * Description 查询团队助手对应的指导老师业务数据
	 * @param tutorId
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getTutorExamList(String tutorId, String schoolYear);

	/**
	 * Description 查询团队助手对应的院系业务数据
	 * @param deptId
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getDeptExamList(String deptId);

	/**
	 * Description 获取团队助手重点学生业务数据
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getEmphasisInfo(String schoolYear);

	/**
	 * Description 获取团队助手重点学生列表业务数据
	 * @param page
	 * @param query
	 * @param schoolYear
	 * @return com.baomidou.mybatisplus.core.metadata.IPage<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	IPage<Map<String,Object>> getEmphasisPage(IPage<Map<String,Object>> page, Map<String,Object> query, String schoolYear);

	/**
	 * Description 获取学生评教名次
	 * @param schoolYear
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getEvalScoreSort(String schoolYear);

	/**
	 * Description 获取班级人数
	 * @param classId
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getClassCount(String classId);

	/**
	 * Description 获取学院、专业和班级
	 * @param studentId 学生id
	 * @return java.util.Map<java.lang.String,java.lang.Object>
	 */
	Map<String,Object> getBaseInfo(String studentId);

	/**
	 * Description 获取学生当前学期的日志
	 * @param studentId
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getJournalList(String studentId, String schoolYear);

	/**
	 * Description 获取学生日志类别列表
	 * @param studentId
	 * @return java.util.List<com.drarara.tutor.vo.JournalTypeVO>
	 */
	List<JournalTypeVO> getMyTypeList(String studentId);

	/**
	 * Description 获取用户管理的学生数、不同日志类型数
	 * @param tutorId
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getBaseInfoByTutor(String tutorId);

	/**
	 * Description 获取用户管理的学院信息
	 * @param deptId 学院id
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String,Object>> getBaseInfoByDept(String deptId, String trainingLevel, String grade);



}
