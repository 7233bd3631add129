package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 离离校管理 服务类
 *
 */
public interface ILeaveAndBackService extends BasicService<LeaveAndBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);
	/**
	 * 根据Id
	 *
	 * @param id
	 * @return
	 */
	LeaveAndBack getOneLeaveAndBack(Long id);
	/**
	 * 保存或更新
	 *
	 * @param leaveAndBack
	 * @return
	 */
	boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack);
	/**
	 * 批量归校
	 *
	 * @param ids
	 * @return
	 */
	boolean backBatch(List<Long> ids);
	/**
	 * 归校
	 *
	 * @param leaveAndBack
	 * @return
	 */
	boolean back(LeaveAndBack leaveAndBack);

	/**
	 * 计算出入校时间差
	 * @param goTime 出校时间
	 * @param backTime 预计在校时间
	 * @return 时间差
	 */
	String calculate(Date goTime, Date backTime);

	/**
	 * 计算出入校日期差
	 * @param goTime 出校时间
	 * @param backTime 预计在校时间
	 * @return 日期
	 */
	String calculateDays(Date goTime, Date backTime);

	/**
	 * 流程接口 简版 请假申请
	 * @param params
	 * @return
	 */
	R flowSimpleLeave(Map<String, String> params);

	/**
	 * 流程接口 简版 请假申请 详情
	 * @param id
	 * @return
	 */
	R<Map<String, String>> flowSimpleLeaveDetail(Long id);

	/**
	 * 流程接口 简版 销假申请
	 * @param params
	 * @return
	 */
	R flowSimpleBack(Map<String, String> params);

	/**
	 * 流程接口 简版 销假申请 详情
	 * @param id
	 * @return
	 */
	R<Map<String, String>> flowSimpleBackDetail(Long id);

	/**
	 * 统计分页
	 * @param page
	 * @param leaveAndBack
	 * @return
	 */
	IPage<LeaveAndBackVO> statisticsPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * Another paged query over the same DTO and VO as selectLeaveAndBackPage and statisticsPage.
	 * The caller chooses which one to use.
	 */
	IPage<LeaveAndBackVO> selectLeaveAndBackPageZzjm(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBack);

	/**
	 * 同步外出临时规则
	 * @return
	 */
	boolean syncJyxyLeaveBackTemp(String className);

	/**
	 * Unpaged list using the same DTO filter as the paged queries.
	 */
	List<LeaveAndBackVO> selectLeaveAndBackList(LeaveAndBackDTO leaveAndBackDTO);

	/**
	 * 学生返校提醒
	 * @return
	 */
	R stuBackMessageRemind();

	/**
	 * 各系返校预警定时任务
	 * @return
	 */
	boolean schedAutoBack();

	/**
	 * Counts by leave type per class. Filters come as a String-to-String map.
	 */
	List<Map<String,Object>> getLeaveTypeClassCount(Map<String,String> params);

	/**
	 * Per-major counts, with the same params map as the class count.
	 */
	List<Map<String,Object>> getLeaveTypeMajorCount(Map<String,String> params);

	/**
	 * Per-department counts, with the same params map.
	 */
	List<Map<String,Object>> getLeaveTypeDeptCount(Map<String,String> params);

	/**
	 * Counts by leave type, with the same params map but no class, major or department in the
	 * name.
	 */
	List<Map<String,Object>> getLeaveTypeCount(Map<String,String> params);

	/**
	 * Header for the department count export. It takes no arguments, so it does not depend on the
	 * data.
	 */
	List<List<String>> getExportCountByDeptHead();
	/**
	 * countList has the same type as the result of getLeaveTypeDeptCount.
	 */
	List<List<Object>> getExportCountByDeptData(List<Map<String, Object>> countList);

	/**
	 * Header for the major count export.
	 */
	List<List<String>> getExportCountByMajorHead();
	/**
	 * countList has the same type as the result of getLeaveTypeMajorCount.
	 */
	List<List<Object>> getExportCountByMajorData(List<Map<String, Object>> countList);

	/**
	 * Header for the class count export.
	 */
	List<List<String>> getExportCountByClassHead();
	/**
	 * countList has the same type as the result of getLeaveTypeClassCount.
	 */
	List<List<Object>> getExportCountByClassData(List<Map<String, Object>> countList);

}
