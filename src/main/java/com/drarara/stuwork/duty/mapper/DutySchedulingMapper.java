package com.drarara.stuwork.duty.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.excel.template.AssistantNotificationForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleDetailExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForDeptManagerExportTemplate;
import com.drarara.stuwork.duty.param.search.SearchSchedulingDetailRecordForAdminParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingForDeptManagerParam;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.response.domain.BladeUserDomain;
import com.drarara.stuwork.duty.response.dto.AssistantScheduleDetailStaticVO;
import com.drarara.stuwork.duty.response.dto.AssistantSchedulingStaticDTO;
import com.drarara.stuwork.duty.vo.DutySchedulingVO;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

/**
 * 助管排班表 Mapper 接口
 *
 */
public interface DutySchedulingMapper extends BaseMapper<DutyScheduling> {

	/**
	 * 根据年月日部门助管查找
	 * @param scheduling
	 * @return
	 */
	DutyScheduling searchByYearMonthDayDeptAssistant(DutyScheduling scheduling);

	/**
	 * 根据多条件查询助管排班安排
	 * @param scheduling 排班信息
	 * @return  助管排班列表
	 */
	List<DutyScheduling> listByYearMonthDept(DutyScheduling scheduling);

	/**
	 * 根据多条件查询某人的助管排班安排
	 * @param scheduling 排班信息
	 * @return  助管排班列表
	 */
	List<DutyScheduling> listByYearMonthDateUserId(DutyScheduling scheduling);

	/**
	 * 根据多条件查询某人的助管排班安排
	 * @param scheduling 排班信息
	 * @return  助管排班列表
	 */
	List<DutySchedulingVO> listByYearMonthDateUserIdForView(DutyScheduling scheduling);

	/**
	 * 获取助管排班安排的表单详情
	 * @param id 排班ID
	 * @return 排班列表
	 */
    DutySchedulingVO selectByIdForToCheckForm(Long id);


	/**
	 * 获取助管排班安排表单
	 * @param id 排班ID
	 * @return 排班列表
	 */
	DutySchedulingVO selectByIdForCheckedForm(Long id);

	/**
	 * 查询可换班的排班列表
	 * @param dutySchedulingVO
	 * @return
	 */
	List<DutySchedulingVO> selectUsableToChangeScheduling(DutySchedulingVO dutySchedulingVO);

	/**
	 *获取排班历史详情-连表查询 -后台管理
	 * @return
	 */
	List<DutySchedulingVO> schedulingDetailForAdmin(DutyScheduling dutyScheduling);

	/**
	 * 助管个人排班统计
	 * @param dutyScheduling
	 * @return
	 */
	AssistantSchedulingStaticDTO personalSchedulingStatic(DutyScheduling dutyScheduling);

	/**
	 * 助管个人排班详情
	 * @param dutyScheduling
	 * @return
	 */
	List<DutySchedulingVO> personalSchedulingStaticScheduleDetail(DutyScheduling dutyScheduling);

	/**
	 * 助管个人排班打卡按时次数
	 * @param dutyScheduling
	 * @return
	 */
	List<DutySchedulingVO> personalSchedulingStaticClockOnTime(DutyScheduling dutyScheduling);

	/**
	 * 个人排班统计，查询未打卡的排班
	 * @param dutyScheduling
	 * @return
	 */
	List<DutySchedulingVO> personalSchedulingStaticNotClock(DutyScheduling dutyScheduling);

	/**
	 * 个人排班统计，查询未按时打卡的排班
	 * @param dutyScheduling
	 * @return
	 */
	List<DutySchedulingVO> personalSchedulingStaticClockNotOnTime(DutyScheduling dutyScheduling);

	/**
	 * 管理员查询所有助管排班安排列表
	 * @param page 分页数据
	 * @param query 查询条件
	 * @return
	 */
	List<TreeMap<String,Object>> schedulingDetailRecordForAdmin(IPage page, @Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 辅导员查询管理的助管排班安排
	 * @param page 分页参数
	 * @param query 查询条件对象
	 * @return 排班列表数据
	 */
	List<TreeMap<String,Object>> schedulingDetailRecordForDeptManager(IPage page, @Param("query") SearchSchedulingForDeptManagerParam query);

	/**
	 * 后台管理助管排班通知列表
	 * @param query 查询条件
	 * @return
	 */
	List<DutySchedulingVO> assistantNotificationDetail(IPage page,@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 获取部门的全部助管
	 * @param query 查询条件
	 * @return
	 */
	List<BladeUserDomain> getAssistantsByDept(Map<String, Long> query);

	/**
	 * 获取助管排班安排详情 ------------后台管理
	 * @param scheduleId 排班ID
	 * @return
	 */
    DutySchedulingVO searchSchedulingDetailForAdmin(@Param("scheduleId") Long scheduleId);

	/**
	 * 管理员查询全部部门
	 * @return
	 */
	List<BladeDeptDomain> getAllDept();

	/**
	 * 部门辅导员查询可管理部门
	 * @param userId 用户ID
	 * @return 部门辅导员的可管理部门列表
	 */
	List<BladeDeptDomain> getDeptManagerManageableDepts(@Param("userId") Long userId);

	/**
	 * 助管排班统计详情-后台管理 --分页
	 * @param query 查询条件
	 * @return
	 */
	List<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForAdmin(IPage page,@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 部门辅导员助管排班统计详情，分页查询
	 * @param page 分页参数
	 * @param query 查询条件对象
	 * @return
	 */
	List<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForDeptManager(IPage page, @Param("query") SearchSchedulingForDeptManagerParam query);


	/**
	 * 查询助管每天的排班安排-后台管理
	 * @param query 查询条件
	 * @return
	 */
	List<DutyScheduling> assistantScheduleDetailForAdmin(IPage page,@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 获取给定日期的所有助管排班安排 - 后台管理
	 * @param searchDate 排班安排日期
	 * @return 该日期的所有助管信息
	 */
	List<TreeMap<String,String>> scheduleDetailForAdmin(@Param("scheduleDate") LocalDate searchDate);

	/**
	 * 逻辑删除
	 * @param dutyScheduling
	 */
    void logicalRemoveByYearMonthDept(DutyScheduling dutyScheduling);

	/**
	 * 查询助管在某一天的排班信息
	 * @param dutyScheduling 排班信息
	 * @return
	 */
	DutyScheduling getAssistantScheduleInDate(DutyScheduling dutyScheduling);


	/**
	 * 后台管理助管排班详情导出数据
	 * @param query
	 * @return
	 */
	List<TreeMap<String,String>> getSchedulingDetailRecordForAdminExportData(@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 后台管理-助管排班通知数据导出模板数据
	 * @param query
	 * @return
	 */
	List<AssistantNotificationForAdminExportTemplate> getAssistantNotificationExportData(@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 查询排班详情的数据导出
	 * @param query 查询条件
	 * @return
	 */
	List<AssistantScheduleStaticForAdminExportTemplate> getAssistantScheduleStaticForAdminExportData(@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 辅导员助管排班详情数据导出
	 * @param query 查询条件对象
	 * @return
	 */
	List<TreeMap<String,String>> getSchedulingDetailRecordForDeptManagerExportData(@Param("query") SearchSchedulingForDeptManagerParam query);

	/**
	 * 辅导员助管排班详情数据导出的模板
	 * @param query 查询条件模板
	 * @return
	 */
	List<AssistantScheduleStaticForDeptManagerExportTemplate> getAssistantScheduleStaticForDeptManagerExportData(@Param("query") SearchSchedulingForDeptManagerParam query);

	/**
	 * 助管排班统计导出-后台管理
	 * @param query 查询条件对象
	 * @return 查询的数据
	 */
	List<AssistantScheduleDetailExportTemplate> getAssistantScheduleDetailExportData(@Param("query") SearchSchedulingDetailRecordForAdminParam query);

	/**
	 * 搜索打卡补打卡排班详情
	 * @param id 排班详情ID
	 * @return 该排班详情的初始排班安排、打卡记录、补打卡记录
	 */
    DutySchedulingVO searchScheduleClockAndReclockDetail(@Param("id") Long id);

	/**
	 * 根据工号查询教师
	 * @param teacherNo 工号
	 * @return
	 */
	List<TeacherVO> getSchedulingPersonInfo(@Param("teacherNo") String teacherNo);

	/**
	 * 根据区域名称查询区域
	 * @param areaName 区域名称
	 * @return
	 */
	Areas getAreaInfo(@Param("areaName") String areaName);
}
