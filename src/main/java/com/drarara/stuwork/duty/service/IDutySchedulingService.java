package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.excel.template.AssistantNotificationForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForDeptManagerExportTemplate;
import com.drarara.stuwork.duty.excel.template.DutySchedulingImportTemplate;
import com.drarara.stuwork.duty.param.save.AssistantFillFormPostParam;
import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingDetailRecordForAdminParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingForDeptManagerParam;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.response.domain.BladeUserDomain;
import com.drarara.stuwork.duty.response.dto.AssistantScheduleDetailStaticVO;
import com.drarara.stuwork.duty.response.dto.AssistantSchedulingStaticDTO;
import com.drarara.stuwork.duty.vo.DutyScheduleDetailVO;
import com.drarara.stuwork.duty.vo.DutySchedulingVO;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.secure.BladeUser;

/**
 * 值班安排表 服务类
 */
public interface IDutySchedulingService extends IService<DutyScheduling> {
	
	/**
	 * 验证并保存或修改
	 * @param dutySchedulings
	 * @return
	 */
	boolean validateAndSaveOrUpdate(List<DutyScheduling> dutySchedulings);

	/**
	 * 助理提交填写的表单内容
	 * @param assistantFillFormPostParam
	 * @return
	 */
	boolean submitFillFormDetail(AssistantFillFormPostParam assistantFillFormPostParam);

	/**
	 *根据年、月、部门id获取排班详细信息(只包括学生助理的排班详细 ， 根据schedule_order 排序)
	 * @param dutyScheduling
	 * @return DutyScheduleDetailVO
	 */
	List<DutyScheduling> listByYearMonthDept(DutyScheduling dutyScheduling);

	/**
	 * 助理获取个人在 年、月的排班详细信息(以日期为分割 ， 根据schedule_order 排序)
	 * @param dutyScheduling
	 * @return
	 */
	List<DutySchedulingVO> listByYearMonthDateUserId(DutyScheduling dutyScheduling);

	/**
	 * 根据id查询值班表单及登记表单数据(幂等) -------- 待检查的表单
	 * @param id
	 * @return
	 */
	DutySchedulingVO selectByIdForToCheckForm(Long id);

	/**
	 * 根据id查询值班表单及登记表单数据(幂等) -------- 已检查的表单
	 * @param id
	 * @return
	 */
	DutySchedulingVO selectByIdForCheckedForm(Long id);

	/**
	 * 根据id查找值班表
	 * @param id
	 * @return
	 */
	DutyScheduling selectDutySchedulingById(Long id);

	/**
	 * 获取当前可用的可以调班的值班信息(当前时间点之后) ，可以为空
	 * @param id
	 * @return
	 */
	List<DutySchedulingVO> selectUsableToChangeScheduling(Long id);

	/**
	 * 管理员搜索值班详细信息 ， 可选值班岗位(全部查询结果) 、 值班日期
	 * @param dutyScheduling
	 * @return
	 */
    List<DutySchedulingVO> schedulingDetailForAdmin(DutyScheduling dutyScheduling);

	/**
	 *助理统计 考勤
	 * @param dutyScheduling
	 * @return
	 */
	AssistantSchedulingStaticDTO personalSchedulingStatic(DutyScheduling dutyScheduling);

	/**
	 * 获取排班详细记录table的列(字段) -- 管理员
	 * @return
	 */
	List<Map<String, String>> schedulingDetailRecordTableColumnForAdmin();

	/**
	 * 获取排班详细记录table的列(字段) -- 部门管理员
	 * @return
	 */
	List<Map<String, String>> schedulingDetailRecordTableColumnForDeptManager();

	/**
	 * 查询助理某一个 月份的排班状态
	 * @param dutyScheduling
	 * @return
	 */
	DutyScheduling getAssistantScheduleInDate(DutyScheduling dutyScheduling);

	/**
	 * 管理员搜索条件查询排班信息
	 * @param searchSchedulingDetailRecordForAdminParam
	 * @return
	 */
	IPage<TreeMap<String, Object>> schedulingDetailRecordForAdmin(IPage<TreeMap<String, Object>> page , SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam);

	/**
	 * 部门管理员根据搜搜条件查询排版信息
	 * @param page
	 * @param searchSchedulingForDeptManagerParam
	 * @return
	 */
	IPage<TreeMap<String, Object>> schedulingDetailRecordForDeptManager(IPage<TreeMap<String, Object>> page, SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam);

	/**
	 * 查询助理即将收到的通知，或未归档的通知（最近日期），及助理通知反馈统计信息
	 * @param searchSchedulingParam
	 * @return
	 */
	IPage<DutySchedulingVO> assistantNotificationDetail(IPage<DutySchedulingVO> page ,SearchSchedulingDetailRecordForAdminParam searchSchedulingParam);

	/**
	 * 根据部门ID获取部门下字助理的id
	 * @param deptId
	 * @return
	 */
	List<BladeUserDomain> getAssistantsByDept(Long deptId , Long postId);

	/**
	 * 根据排班信息ID 查询排版信息
	 * @param id
	 * @return
	 */
	DutySchedulingVO searchSchedulingDetailForAdmin(Long id);

	/**
	 * 查找所有部门
	 * @return
	 */
	List<BladeDeptDomain> getAllDept();

	/**
	 * 查询当前部门管理员能够管理的部门
	 * @return
	 */
	List<BladeDeptDomain> getDeptManagerManageableDepts();

	/**
	 *管理员搜索信息 ，统计值班助理当前值班累计次数， 并展示助理的信息 (值班助理姓名 ， 学号， 班级 ， 所属部门， 个人累计未nocall时间)
	 * @param page
	 * @param searchSchedulingDetailRecordForAdminParam
	 * @return
	 */
	IPage<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForAdmin(IPage<AssistantScheduleDetailStaticVO> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam);

	/**
	 * 管理员搜索信息 ，统计值班助理当前值班累计次数， 并展示助理的信息 (值班助理姓名 ， 学号， 班级 ， 所属部门， 个人累计未nocall时间)
	 * @param page
	 * @param searchSchedulingForDeptManagerParam
	 * @return
	 */
    IPage<AssistantScheduleDetailStaticVO> assistantScheduleStaticPageForDeptManager(IPage<AssistantScheduleDetailStaticVO> page, SearchSchedulingForDeptManagerParam searchSchedulingForDeptManagerParam);

	/**
	 * 管理员搜索信息 ， 展示值班助理的详细排班信息 (查询“值班详细安排”的记录)
	 * @param page
	 * @param searchSchedulingDetailRecordForAdminParam
	 * @return
	 */
	IPage<DutyScheduling> assistantScheduleDetailForAdmin(IPage<DutyScheduling> page, SearchSchedulingDetailRecordForAdminParam searchSchedulingDetailRecordForAdminParam);

	/**
	 * 部门管理级搜索排班信息 （部门管理员搜索自己部门的学生助理信息）
	 * @param startDate
	 * @return
	 */
	List<DutyScheduleDetailVO> scheduleDetailForAdmin(LocalDate startDate);

	/**
	 * 数据批量新增处理（方式一： 代替单个添加，数据类型为：AssistantScheduleDTO  ， 方式二：按月添加）
	 * @param batchSchedulingParam
	 * @return
	 */
	boolean schedulingBatch(BatchSchedulingParam batchSchedulingParam);

	/**
	 * 根据年、月、部门Id 删除学生助理的排班信息 (logical delete)
	 * @param dutyScheduling
	 * @return
	 */
	boolean logicalRemoveByYearMonthDept(DutyScheduling dutyScheduling);

	/**
	 * 管理搜索事件 ，值班详细安排 ,导出功能
	 * @param param
	 * @param request
	 * @param response
	 */
	void exportSchedulingDetailRecordForAdmin(SearchSchedulingDetailRecordForAdminParam param, HttpServletRequest request, HttpServletResponse response);

	/**
	 * 获得助理需要被通知的排班数据 ， 导出excel数据
	 * @param param
	 * @return
	 */
	List<AssistantNotificationForAdminExportTemplate> getAssistantNotificationExportData(SearchSchedulingDetailRecordForAdminParam param);

	/**
	 * 获得助理值班统计数据 ， 导出excel数据
	 * @param param
	 * @return
	 */
	List<AssistantScheduleStaticForAdminExportTemplate> getAssistantScheduleStaticForAdminExportData(SearchSchedulingDetailRecordForAdminParam param);

	/**
	 * 部门管理员导出数据
	 * @param param
	 * @param request
	 * @param response
	 */
	void exportSchedulingDetailRecordForDeptManager(SearchSchedulingForDeptManagerParam param, HttpServletRequest request, HttpServletResponse response);

	/**
	 * 1、管理员排班页面-导出离开始日期开始三天内的排班信息
	 * @param startDate
	 * @param request
	 * @param response
	 */
	void exportScheduleDetailForAdmin(LocalDate startDate , HttpServletRequest request, HttpServletResponse response);

	/**
	 * 获取助理值班统计数据 ， 导出excel数据
	 * @param param
	 * @return
	 */
	List<AssistantScheduleStaticForDeptManagerExportTemplate> getAssistantScheduleStaticForDeptManagerExportData(SearchSchedulingForDeptManagerParam param);

	/**
	 * 助理信息详细信息导出
	 * @param param
	 * @param request
	 * @param response
	 */
	void exportAssistantScheduleDetail(SearchSchedulingDetailRecordForAdminParam param, HttpServletRequest request, HttpServletResponse response);

	/**
	 * 根据排班ID查询排版打卡调班信息
	 * @param id
	 * @return
	 */
	DutySchedulingVO searchScheduleClockAndReclockDetail(Long id);

	/**
	 * 一键复制：把一个年月的排班复制到另一个年月（按日号对应）
	 * @return
	 */
	boolean copySchedulingBatch(String toScheduleYear, String toScheduleMonth, String copyFromScheduleYear, String copyFromScheduleMonth);

	/**
	 * 排班结果导入模板的帮助数据（值班类型）
	 * @return
	 */
	List<DutySchedulingImportTemplate> exportTemplate();

	/**
	 * 保存导入的排班结果
	 * @return
	 */
	boolean importExcel(List<DutySchedulingImportTemplate> list, BladeUser user);

	/**
	 * 根据工号查询值班人信息
	 * @param teacherNo 工号
	 * @return
	 */
	List<TeacherVO> getSchedulingPersonInfo(String teacherNo);

	/**
	 * 根据区域名称查询值班区域
	 * @param areaName 区域名称
	 * @return
	 */
	Areas getAreaInfo(String areaName);
}
