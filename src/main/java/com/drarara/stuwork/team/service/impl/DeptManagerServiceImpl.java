/*
 * Manages which departments a staff member oversees in a departmental work-team role. It covers
 * the paged list with student counts, the detail view, the Excel help sheet and import, saving
 * bindings, and bulk removal. Saving goes through saveDeptArray, which updates team identity,
 * swaps the user's role ids, deactivates the current DeptManager rows, then reactivates or inserts
 * one row per department. Status "1" marks an active binding and "0" an inactive one. Removal sets
 * those rows to "0" and strips the matching roles in batch.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.constant.TeamConstant;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.mapper.DeptManagerMapper;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 院系管理 服务实现类
 *
 */
@Service
public class DeptManagerServiceImpl extends BasicServiceImpl<DeptManagerMapper, DeptManager> implements IDeptManagerService {

	@Autowired
	private IStudentClient studentClient;
	@Autowired
	private IUserClient userClient;
	@Autowired
	private ITeamManagerService teamManagerService;

	@Override
	public IPage<DeptManagerVO> selectDeptManagerPage(IPage<DeptManagerVO> page, DeptManagerVO deptManager) {
		// Filters are wrapped in % for SQL LIKE matching; the incoming VO is changed in place.
		if(StrUtil.isNotBlank(deptManager.getQueryKey())){
			deptManager.setQueryKey("%"+deptManager.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(deptManager.getManagerDepts())){
			deptManager.setManagerDepts("%"+deptManager.getManagerDepts()+"%");
		}
		//	如果输入的管理院系树型数组值不为空
		List<Long> deptIds = new ArrayList<>();
		// deptArrary holds the tree path of the chosen department, such as "1,5,12", so only the
		// last id (12) counts; the filter covers 12 plus every child SysCache returns for it.
		if(StrUtil.isNotBlank(deptManager.getDeptArrary())){
			String[] arr = deptManager.getDeptArrary().split(",");
			String deptId = arr[arr.length-1];
			List<Dept> deptChild = SysCache.getDeptChild(Long.valueOf(deptId));
			if(deptChild !=null  && deptChild.size()>0){
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(Long.valueOf(deptId));
			deptManager.setDeptIds(deptIds);
		}
		// The mapper receives the page object for paging; the rows it returns become the page's
		// records.
		List<DeptManagerVO> list = baseMapper.selectDeptManagerPage(page, deptManager);
		list.stream().forEach(vo -> {
			String teamIdentity = vo.getTeamIdentity();
			if(StringUtil.isNotBlank(teamIdentity)){
				StringBuilder sb = new StringBuilder();
				// Drops the "tutor" and "headmaster" identities and keeps the rest: "tutor,a,b"
				// builds ",a,b", and substring(1) gives "a,b". If nothing remains, the identity
				// becomes empty and no display name is set.
				String[] split = teamIdentity.split(",");
				for (String s : split) {
					if(!s.equals("tutor")&&!s.equals("headmaster")){
						sb.append(",").append(s);
					}
				}
				if(StringUtil.isNotBlank(sb)){
					vo.setTeamIdentity(sb.toString().substring(1));
					String name = BaseCache.getDictSysAndBiz("team_identity", vo.getTeamIdentity());
					vo.setTeamIdentityName(name);
				}else {
					vo.setTeamIdentity("");
				}
			}
			// Runs one mapper query and one remote call per listed row. Department ids are joined
			// as "3,7," and trimmed to "3,7" for the student count; a failed response leaves
			// studentNum unset.
			List<DeptManagerVO> deptList = baseMapper.queryDeptManager(vo.getTeacherId());
			String deptIdsArr = "";
			for (DeptManagerVO dept : deptList) {
				deptIdsArr+=dept.getDeptId()+",";
			}
			if(StrUtil.isNotBlank(deptIdsArr)){
				deptIdsArr = deptIdsArr.substring(0,deptIdsArr.length()-1);
				R<Long> r = studentClient.getStudentByDept(deptIdsArr);
				if(r.isSuccess()){
					vo.setStudentNum(r.getData());
				}
			}

		});

		return page.setRecords(list);
	}

	@Override
	public DeptManagerVO getDeptManagerVO(Long teacherId) {
		// The detail is filled in only when the mapper finds the teacher.
		DeptManagerVO vo=baseMapper.getDeptManagerVO(teacherId);
		if(vo!=null&&Func.isNotEmpty(vo.getTeacherId())){
			// Joins the teacher's department names and ids into comma strings for the edit form,
			// such as "A,B" and "3,7".
			List<DeptManagerVO> deptList=baseMapper.queryDeptManager(vo.getTeacherId());
			if(deptList!=null&&!deptList.isEmpty()){
				String deptName="";
				String deptArrary="";
				for (DeptManagerVO dept : deptList) {
					deptName+=dept.getManagerDeptName()+",";
					deptArrary+=dept.getDeptId()+",";
				}
				if(StrUtil.isNotBlank(deptName)){
					vo.setManagerDepts(deptName.substring(0, deptName.length()-1));
				}
				if(StrUtil.isNotBlank(deptArrary)){
					vo.setDeptArrary(deptArrary.substring(0, deptArrary.length()-1));
				}
			}
		}
		return vo;
	}

	@Override
	public List<DeptManagerTemplate> getExcelImportHelp() {
		// 处理团队身份
		Map<String, String> team_identityMap = DictCache.getKeyValueMap("team_identity");
		List<String> team_identitys = new ArrayList<>();
		for (Map.Entry<String, String> entry : team_identityMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if(!key.equals("tutor")&&!key.equals("headmaster")){
				team_identitys.add(value);
			}
		}
		List<DeptManagerTemplate> list = new ArrayList<>();
		for (int i = 0; i <team_identitys.size()+1; i++) {
			DeptManagerTemplate template = new DeptManagerTemplate();
			if(i==team_identitys.size()){
				template.setTeamIdentityName("院系工作队伍类型如果为多个以逗号分割；");
			}
			if(i==0){
				template.setDeptName("管理学院名称如果为多个以逗号分割；"+"注意，导入操作会将之前该教职工的管理学院信息全部删除，请谨慎操作");
			}
			if(i<team_identitys.size()){
				template.setTeamIdentityName(team_identitys.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<DeptManagerTemplate> successList,BladeUser user) {
		if(successList!=null&&!successList.isEmpty()){
			// Value-to-key map that turns display names from the sheet into dictionary keys; names
			// not in the dictionary are filtered out rather than failing the row.
			Map<String, String> identityMap = DictCache.getValueKeyMap("team_identity");
			successList.stream().forEach(template -> {
				DeptManagerVO deptManagerVO = new DeptManagerVO();
				deptManagerVO.setTeamIdentity(Func.toStrList(template.getTeamIdentityName()).stream().map(identityMap::get).filter(Objects::nonNull).collect(Collectors.joining(",")));
				deptManagerVO.setTeacherId(template.getTeacherId());
				// Imported staff start without process-view authority.
				deptManagerVO.setProcessCheckAuthority("0");//默认无流程查看权限
				deptManagerVO.setDeptArrary(template.getDeptIds());
				// Each row replaces that teacher's earlier bindings. Because of @Transactional, an
				// exception on any row rolls back the whole import.
				this.saveDeptArray(deptManagerVO,user);
			});
			return true;
		}
		return false;
	}


	@Override
	public boolean saveDeptArrary(Long teacherId, String deptArrary) {
		DeptManagerVO deptManagerVO = new DeptManagerVO();
		deptManagerVO.setTeacherId(teacherId);
		deptManagerVO.setDeptArrary(deptArrary);
		// Binds departments with the fixed department-manager identity only; authority and
		// approval role stay null.
		deptManagerVO.setTeamIdentity(TeamConstant.TI_DEPT_MANAGER);
		return this.saveDeptArray(deptManagerVO);
	}

	@Override
	public boolean saveDeptArray(DeptManagerVO deptManagerVO) {
		// Uses the user from the current security context, for calls made outside the import path.
		BladeUser user = SecureUtil.getUser();
		return this.saveDeptArray(deptManagerVO,user);
	}
	@Override
	public boolean saveDeptArray(DeptManagerVO deptManagerVO,BladeUser currentUser) {
		// 管理院系绑定保存入参
		Long teacherId = deptManagerVO.getTeacherId();
		String deptArray = deptManagerVO.getDeptArrary();
		String processCheckAuthority = deptManagerVO.getProcessCheckAuthority();
		String deptApprovalRole = deptManagerVO.getDeptApprovalRole();
		String teamIdentity = deptManagerVO.getTeamIdentity();
		// deptArray must be a non-null, comma-separated list of numeric department ids; each id is
		// parsed with Long.valueOf later. nowList is read before any change, so it holds the
		// teacher's previous active bindings.
		String[] arr = deptArray.split(",");
		// 获取原有院系数组
		List<DeptManager> nowList = this.list(Wrappers.<DeptManager>lambdaQuery()
				.eq(DeptManager::getTeacherId, teacherId)
				.eq(DeptManager::getStatus, "1"));
		// 处理团队身份
		teamManagerService.addIdentity(teacherId,teamIdentity,currentUser);
		// 设置院系工作队伍身份
		String newDeptRole = "";
		// Maps each identity alias to a role id and skips aliases with no role: "a,b" becomes
		// "r1,r2".
		if(StringUtil.isNotBlank(teamIdentity)){
			String[] teamIdentity_arr = teamIdentity.split(",");
			for (String s : teamIdentity_arr) {
				String deptRole = SysCache.getRoleIdByAlias(s);
				if(StringUtil.isNotBlank(deptRole)){
					if(StringUtil.isNotBlank(newDeptRole)){
						newDeptRole = newDeptRole+","+deptRole;
					}else {
						newDeptRole =deptRole;
					}
				}
			}
		}
		//  判断之前是否有部门工作队伍身份
		List<String> oldDeptRoleList = new ArrayList<>();
		// Old roles are read from the first active row only; this relies on every active row
		// sharing one teamIdentity, which the save loop below always writes.
		if(CollectionUtil.isNotEmpty(nowList)){
			if(StringUtil.isNotBlank(nowList.get(0).getTeamIdentity())){
				String[] teamIdentity_arr = nowList.get(0).getTeamIdentity().split(",");
				for (String s : teamIdentity_arr) {
					String deptRole = SysCache.getRoleIdByAlias(s);
					if(StringUtil.isNotBlank(deptRole)){
						oldDeptRoleList.add(deptRole);
					}
				}
			}
		}
		// 处理角色问题
		if(StringUtil.isNotBlank(teamIdentity)){
			// Roles change only when a new identity is given. The previous identity roles are
			// removed, the new ones are appended, and grant writes the full list. If the user
			// lookup fails, roles are left untouched.
			R<User> r = userClient.userInfoById(teacherId);
			if(r.isSuccess()){
				User user = r.getData();
				if(CollectionUtil.isNotEmpty(oldDeptRoleList)){
					for (String s : oldDeptRoleList) {
						user = removeRole(user,s);
					}
				}
				String roleId = user.getRoleId();
				if(StringUtil.isNotBlank(newDeptRole)){
					if(StringUtil.isNotBlank(roleId)){
						roleId= roleId+","+newDeptRole;
					}else {
						roleId= newDeptRole;
					}
				}
				userClient.grant(String.valueOf(teacherId), roleId);
			}
		}
		// 先全部失效原有的角色身份
		if(nowList.size()>0){
			// Deactivates every current binding first, so departments missing from the new list
			// stay at status "0".
			nowList.forEach(dm->{
				dm.setStatus("0");//数据失效
				this.updateById(dm);
			});
		}
		for (String s : arr) {
			// The lookup ignores status, so an earlier inactive row for the same department is
			// reactivated instead of duplicated.
			DeptManager dm = this.getOne(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, teacherId).eq(DeptManager::getDeptId, Long.valueOf(s)));
			if(dm!=null){
				dm.setStatus("1");
				dm.setTeamIdentity(teamIdentity);
				this.updateById(dm);
			}else{
				DeptManager newDm = new DeptManager();
				newDm.setTeacherId(teacherId);
				newDm.setDeptId(Long.valueOf(s));
				newDm.setStatus("1");
				newDm.setTeamIdentity(teamIdentity);
				this.save(newDm);
			}
		}
		// The anonymous subclass sets three fields in an instance initializer. The update targets
		// this user's non-deleted TeamManager rows and stores the raw comma id list as
		// managerDeptId.
		teamManagerService.update(new TeamManager() {{
			setProcessCheckAuthority(processCheckAuthority);
			setManagerDeptId(deptArray);
			setDeptApprovalRole(deptApprovalRole);
		}}, Wrappers.<TeamManager>update().lambda()
				.eq(TeamManager::getUserId,teacherId)
				.eq(TeamManager::getIsDeleted,0));
		// Returns true whenever the method finishes; failures surface as exceptions.
		return true;
	}

	@Override
	public List<Major> queryMajorByDeptManger(Long userId) {
		return baseMapper.queryMajorByDeptManger(userId);
	}

	@Override
	public List<Map<String, Object>> listDeptManager() {
		List<DeptManagerVO> deptManagerVOList = baseMapper.listDeptManager();
		if (CollUtil.isEmpty(deptManagerVOList)) {
			return new ArrayList<>();
		}
		List<Map<String, Object>> resultList = new ArrayList<>(deptManagerVOList.size());
		for (DeptManagerVO deptManagerVO : deptManagerVOList) {
			if (Objects.isNull(deptManagerVO)) {
				continue;
			}

			// LinkedHashMap keeps the keys in insertion order for the response.
			Map<String, Object> result = new LinkedHashMap<>(3);
			result.put("teacherId", deptManagerVO.getTeacherId());
			result.put("teacherNo", deptManagerVO.getTeacherNo());
			// managerDepts is split into an array of ids for each teacher.
			result.put("managerIdList", deptManagerVO.getManagerDepts().split(","));
			resultList.add(result);
		}

		return resultList;
	}

	@Override
	public List<DeptManagerVO> checkManager(Long teacherId) {
		return baseMapper.queryDeptManager(teacherId);
	}


	@Override
	public List<DeptManagerVO> getFlowDeptManagerByDept(Long deptId, String deptApprovalRole) {
		// Only a non-blank approval role becomes a LIKE pattern; a blank one is passed through
		// unchanged.
		if(StringUtil.isNotBlank((deptApprovalRole))){
			deptApprovalRole = "%"+deptApprovalRole+"%";
		}
		return baseMapper.getFlowDeptManagerByDept(deptId,deptApprovalRole);
	}

	@Override
	@Transactional
	public boolean deleteByTeacherIds(List<Long> teacherIdList) {
		boolean isSuccess = true;
		// 清理缓存
		CacheUtil.clear("stuwork:team:deptManager");
		// 失效原有工作队伍身份，更新用户角色
		List<User> userList = new ArrayList<>(teacherIdList.size());
		List<DeptManager> deptManagerList = new ArrayList<>();
		// For each teacher, collects the deactivated rows and the cached user with identity roles
		// removed; the database and user writes happen in batch after the loop.
		teacherIdList.forEach(teacherId->{
			List<DeptManager> nowList = this.list(Wrappers.<DeptManager>lambdaQuery()
					.eq(DeptManager::getTeacherId, teacherId)
					.eq(DeptManager::getStatus, "1"));
			if(CollectionUtil.isNotEmpty(nowList)){
				nowList.forEach(dm->{
					dm.setStatus("0");
					deptManagerList.add(dm);
				});
				// The identity is taken from the first active row, as in saveDeptArray.
				String teamIdentity = nowList.get(0).getTeamIdentity();
				String[] teamIdentity_arr = teamIdentity.split(",");
				User user = UserCache.getUser(teacherId);
				for (String s : teamIdentity_arr) {
					String deptRole = SysCache.getRoleIdByAlias(s);
					user = removeRole(user,deptRole);
				}
				userList.add(user);
				// Removes the departmental identity from the team record as well.
				teamManagerService.deleteDeptIdentityBatch(teacherId,teamIdentity);
			}
		});
		// 先全部失效原有的角色身份
		if(deptManagerList!=null&&!deptManagerList.isEmpty()){
			isSuccess = this.updateBatchById(deptManagerList);
		}
		if(isSuccess&&userList!=null&&!userList.isEmpty()){
			isSuccess = userClient.updateUserRoleBatch(userList).isSuccess();
		}
		return isSuccess;
	}

	@Override
	public List<DeptManagerVO> getFlowDeptManagerByDeptAndTeamIdentity(Long deptId, String teamIdentity, String deptApprovalRole) {
		if(StringUtil.isNotBlank((deptApprovalRole))){
			deptApprovalRole = "%"+deptApprovalRole+"%";
		}
		// Unlike the approval role, teamIdentity is always wrapped as a LIKE pattern.
		teamIdentity="%"+teamIdentity+"%";
		return baseMapper.getFlowDeptManagerByDeptAndTeamIdentity(deptId,teamIdentity,deptApprovalRole);
	}

	@Override
	public List<String> getDeptManagerManagedDepts(Long teacherId) {
		List<String> depts = baseMapper.getDeptManagerManagedDepts(teacherId);
		return depts;
	}

	/**
	 * Removes one role id from the user's comma-separated role list. If the list starts with the
	 * id, "id," is removed; otherwise ",id" is removed. For example, removing 2 from "1,2,3" gives
	 * "1,3", and removing 1 gives "2,3". A null user is returned as null.
	 */
	private User removeRole(User user, String roleId) {
		if (Objects.isNull(user)) {
			return null;
		}
		String userRole = user.getRoleId();
		if (!StrUtil.containsAny(userRole, roleId)) {
			return user;
		}
		if (userRole.startsWith(roleId)) {
			userRole = userRole.replace(roleId + StrUtil.COMMA, StrUtil.EMPTY);
		} else {
			userRole = userRole.replace(StrUtil.COMMA + roleId, StrUtil.EMPTY);
		}
		user.setRoleId(userRole);
		return user;
	}

	@Override
	public List<DeptManagerVO> getFlowFullTimeCounselorByDept(Long deptId, String deptApprovalRole) {
		// Wraps the approval role the same way as the other flow queries.
		if(StringUtil.isNotBlank((deptApprovalRole))){
			deptApprovalRole = "%"+deptApprovalRole+"%";
		}
		return baseMapper.getFlowFullTimeCounselorByDept(deptId,deptApprovalRole);
	}

	@Override
	public List<String> getTutorAndDeptManager() {
		// Passes straight through to the mapper.
		return baseMapper.getTutorAndDeptManager();
	}
}
