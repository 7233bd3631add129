/*
 * Service contract for department manager records, built on BasicService's generic CRUD. On top of
 * that it adds paged and per-department lookups, Excel import with a help template, and saving of
 * department id arrays. It also adds queries that pick flow approvers for a department by an
 * approval role string, either narrowed by team identity or limited to full-time counselors.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Major;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IDeptManagerService extends BasicService<DeptManager> {

	/**
	 * 分页查询院系管理员信息
	 * @param page
	 * @param deptManager
	 * @return Ipage
	 */
	IPage<DeptManagerVO> selectDeptManagerPage(IPage<DeptManagerVO> page, DeptManagerVO deptManager);

	/**
	 * 根据输入的部门id获取部门的信息
	 * 可查询的信息包括：
	 * 		deptId
	 * 		deptManagerId
	 * 		deptManager
	 * 		teacherNo
	 * 		name
	 * @param deptId
	 * @return
	 */
	DeptManagerVO getDeptManagerVO(Long deptId);

	/**
	 * 通过excel导入部门管理员信息
	 * @param list
	 * @return
	 */
	boolean importExcel(List<DeptManagerTemplate> list, BladeUser user);

	/**
	 * 保存数组化的deptId
	 * @param deptId
	 * @param arrayId
	 * @return
	 */
	boolean saveDeptArrary(Long deptId, String arrayId);

	/**
	 * 根据老师的主键Id获取老师所管理的专业
	 * @param deptId
	 * @return
	 */
	List<Major> queryMajorByDeptManger(Long deptId);

	/**
	 * 列出所有部门管理员
	 * @return
	 */
    List<Map<String, Object>> listDeptManager();

	/**
	 * 判断经办人是否为管理员
	 * @param deptId
	 * @return
	 */
    List<DeptManagerVO> checkManager(Long deptId);

	List<DeptManagerTemplate> getExcelImportHelp();

	/**
	 * This is a separate method from saveDeptArrary above: it takes the whole view object rather
	 * than a department id and an id string.
	 */
	boolean saveDeptArray(DeptManagerVO deptManagerVO);

	/**
	 * This overload receives the acting user explicitly, while the single-argument form takes no
	 * user.
	 */
	boolean saveDeptArray(DeptManagerVO deptManagerVO, BladeUser currentUser);

	List<DeptManagerVO> getFlowDeptManagerByDept(Long deptId, String deptApprovalRole);

	boolean deleteByTeacherIds(List<Long> teacherIdList);

	/**
	 * Same per-department approver lookup as getFlowDeptManagerByDept, with an added team identity
	 * filter.
	 */
	List<DeptManagerVO> getFlowDeptManagerByDeptAndTeamIdentity(Long deptId, String teamIdentity, String deptApprovalRole);

	List<String> getDeptManagerManagedDepts(Long teacherId);

	List<DeptManagerVO> getFlowFullTimeCounselorByDept(Long deptId, String deptApprovalRole);

	List<String> getTutorAndDeptManager();
}
