package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.stuwork.team.dto.TeamManagerDtO;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.TeamManagerExportTemplate;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * Generic CRUD for TeamManager comes from BasicService. The methods here add role granting,
 * removal and replacement, plus import and export.
 */
public interface ITeamManagerService extends BasicService<TeamManager> {

	/**
	 * 分页数据查询
	 *
	 * @param page
	 * @param teamManager
	 * @return
	 */
	IPage<TeamManagerVO> queryTeamManagerVOPage(IPage<TeamManagerVO> page, TeamManagerVO teamManager);

	/**
	 * 授予角色(单个)
	 *
	 * @param teacherId 教工号
	 * @param identity  角色
	 * @param deptId 部门id
	 * @param operator 操作人
	 * @return
	 */
	Boolean addIdentity(Long teacherId, String identity, String deptId);
	/**
	 * Overload that also takes the acting user. The operator parameter in the docs above applies
	 * to this form.
	 */
	Boolean addIdentity(Long teacherId, String identity, String deptId, BladeUser operator);

	/**
	 * 按周授予角色
	 * @param teacherIds 教工号列表
	 * @param weekCode 周码
	 */
	Boolean addIdentityBatch(List<Long> teacherIds, String weekCode);

	/**
	 * 按周授予角色
	 * @param teacherIds
	 * @param weekCode
	 * @return
	 */
	Boolean addIdentityBatch(List<Long> teacherIds, String weekCode, BladeUser user);

	/**
	 * 更新角色(按教师或按角色)
	 * @param oldTeacherId t:教师id|r:角色名称
	 * @param newTeacherId t:新教师id|角色id
	 * @param type t:按教师更新|r:按角色更新
	 * @return
	 */
	Boolean updateIdentity(Long oldTeacherId, String newTeacherId, String type);

	/**
	 * 删除角色(含单个或全部)
	 * @param teacherId 教工号id
	 * @param deptId 部门id
	 * @return
	 */
	Boolean deleteIdentity(Long teacherId, String deptId);

	/**
	 * 批量删除角色
	 * @param teacherIds 教工号列表
	 * @param deptId 部门id
	 * @return
	 */
	Boolean deleteIdentityBatch(Collection<Long> teacherIds, String deptId);

	/**
	 * 批量删除角色
	 * @param deptId 部门id
	 * @return
	 */
	Boolean deleteDeptIdentityBatch(Long deptId, String identity);
	/**
	 * 批量删除
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 教师信息更新
	 * @param teamManagerVO
	 * @return
	 */
	Boolean updateTeacherInfo(TeamManagerVO teamManagerVO);


	/**
	 * Returns rows of the same TeamManagerTemplate type that importExcel consumes.
	 */
	List<TeamManagerTemplate> getBonusImportHelp();

	/**
	 * year, firstHalf and classify are passed as strings, the same three filters queryVOList
	 * accepts, so imported rows can be read back with matching values.
	 */
	boolean importExcel(List<TeamManagerTemplate> teamManagerTemplateList, String year, String firstHalf, String classify, List<Long> orgIds,BladeUser user );

	List<TeamManagerVO> queryVOList(String year, String firstHalf, String classify);

	/**
	 * 获取班主任外的老师信息
	 * @param id
	 * @return
	 */
	TeamManagerVO queryInfo(Long id);

	/**
	 * 通过工号获取人员信息
	 * @param nos
	 * @return
	 */
	Map<String, TeacherCache> queryNo2CacheMap(String nos);

	/**
	 * 保存或者更新班主任信息
	 * @param teamManager teamManager信息
	 * @param user
	 * @return
	 */
	Boolean saveOrUpdateTeamManager(TeamManager teamManager, BladeUser user);

	/**
	 * 批量保存team_manager信息
	 * @param teamManagers
	 * @return
	 */
	R saveTeamManagerBatch(List<TeamManager> teamManagers);

	/**
	 * 获取老师对应的班级信息和辅导员部门
	 * @param teacherId
	 * @return
	 */
	TeamManagerDtO getManagerClassAndDeptId(Long teacherId);

	/**
	 * Takes the same VO type used as the page-query filter but has no page argument, so it returns
	 * every matching row.
	 */
	List<TeamManagerExportTemplate> exportTeamManagerData(TeamManagerVO teamManagerVO);
}
