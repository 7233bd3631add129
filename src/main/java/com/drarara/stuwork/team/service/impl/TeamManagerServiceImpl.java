/*
 * Keeps team manager rows keyed by user id, where id and userId hold the same value and
 * teamIdentity holds comma-separated identity codes. Adding an identity creates the row when none
 * exists, or appends the code to the string. Removing one cuts the code from the string, and the
 * row is deleted when that code was the whole string. Other methods page and list managers, update
 * teacher fields through the teacher service, and build an import help sheet from dictionaries.
 * The Excel import applies identities first, then the managed dept ids, then teacher fields.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.mapper.TeamManagerMapper;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.TeamManagerVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TeamManagerServiceImpl extends BasicServiceImpl<TeamManagerMapper, TeamManager>  implements ITeamManagerService {

	/**
	 * Used to write sex, position, job type and phone fields onto teacher records.
	 */
	@Autowired
	private ITeacherService teacherService;

	@Override
	public Boolean addIdentity(Long userId, String identity) {
		// Takes the logged-in user here; the overload taking a BladeUser serves callers that pass
		// the user in themselves.
		BladeUser currentUser = SecureUtil.getUser();
		return this.addIdentity(userId, identity, currentUser);
	}

	@Override
	public Boolean addIdentity(Long userId, String identity, BladeUser currentUser) {
		// The row id is the user id, so this checks whether the user already has a manager row.
		int count = this.count(Wrappers.<TeamManager>lambdaQuery()
				.eq(TeamManager::getId, userId));
		if (count > 0) {
			// An existing row only gets the code added, and updateIdentity reads the logged-in
			// user itself instead of currentUser.
			return this.updateIdentity(userId, identity);
		}
		TeamManager saveData = new TeamManager();
		saveData.setId(userId);
		saveData.setUserId(userId);
		saveData.setTeamIdentity(identity);
		// The user type comes from a mapper lookup by user id, not from the caller.
		saveData.setUserType(this.baseMapper.selectUserType(userId));
		saveData.setTenantId(currentUser.getTenantId());
		saveData.setCreateUser(currentUser.getUserId());
		saveData.setCreateTime(new Date());
		return super.save(saveData);
	}

	@Override
	@Transactional
	public Boolean addIdentityBatch(List<Long> userIdList, String identity) {
		BladeUser currentUser = SecureUtil.getUser();
		return this.addIdentityBatch(userIdList, identity, currentUser);
	}

	@Override
	@Transactional
	public Boolean addIdentityBatch(List<Long> userIdList, String identity, BladeUser currentUser) {
		// Loads the existing rows keyed by user id in one query; ids missing from the map get new
		// rows.
		Map<Long, TeamManager> teamManagerMap = baseMapper.selectMap(userIdList);
		List<Long> addIdList = new ArrayList<>(teamManagerMap.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerMap.size());
		for (Long userId : userIdList) {
			TeamManager teamManager = teamManagerMap.get(userId);
			if (Objects.isNull(teamManager)) {
				addIdList.add(userId);
				continue;
			}
			// Adds the code unless the string already contains it, e.g. "A" plus "B" gives "A,B".
			String newIdentity = this.addTeamIdentity(teamManager.getTeamIdentity(), identity);
			teamManager.setTeamIdentity(newIdentity);
			teamManager.setUpdateUser(currentUser.getUserId());
			teamManager.setUpdateTime(new Date());
			updateList.add(teamManager);
		}
		if (CollUtil.isNotEmpty(addIdList)) {
			// Calls the private saveBatch(ids, identity, user) below, not the inherited entity
			// saveBatch.
			this.saveBatch(addIdList, identity, currentUser);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		// Returns true whatever the inserts and updates report.
		return true;
	}

	@Override
	public Boolean updateIdentity(Long userId, String identity) {
		BladeUser currentUser = SecureUtil.getUser();
		TeamManager teamManager = super.getById(userId);
		// A blank string becomes the code alone, with no leading comma.
		if (StrUtil.isBlank(teamManager.getTeamIdentity())) {
			return super.update(Wrappers.<TeamManager>lambdaUpdate()
					.set(TeamManager::getTeamIdentity, identity)
					.set(TeamManager::getUpdateUser, currentUser.getUserId())
					.set(TeamManager::getUpdateTime, new Date())
					.eq(TeamManager::getId, userId));
		}
		// This is a substring test, so "A,B" already containing "B" leaves the row unchanged and
		// returns true.
		if (teamManager.getTeamIdentity().contains(identity)) {
			return true;
		}
		// E.g. "A" plus "B" is stored as "A,B", along with the updating user and time.
		String newIdentity = teamManager.getTeamIdentity().concat(",").concat(identity);
		return super.update(Wrappers.<TeamManager>lambdaUpdate()
				.set(TeamManager::getTeamIdentity, newIdentity)
				.set(TeamManager::getUpdateUser, currentUser.getUserId())
				.set(TeamManager::getUpdateTime, new Date())
				.eq(TeamManager::getId, userId));
	}

	@Override
	public Boolean deleteIdentity(Long userId, String identity) {
		// Only one code per call is accepted; a value with a comma returns false without any
		// change.
		if (identity.contains(",")) {
			return false;
		}
		TeamManager teamManager = super.getById(userId);
		if (Objects.isNull(teamManager)) {
			return false;
		}
		String teamIdentity = teamManager.getTeamIdentity();
		if (!teamIdentity.contains(identity)) {
			// A code the string does not contain counts as already removed.
			return true;
		}
		if (Objects.equals(teamIdentity, identity)) {
			// When the code is the only identity, the whole row is deleted instead of being left
			// empty.
			return baseMapper.deleteByUserId(Collections.singleton(userId)) > 0;
		}
		teamManager.setTeamIdentity(this.cutTeamIdentity(teamIdentity, identity));
		return super.updateById(teamManager);
	}

	@Override
	@Transactional
	public Boolean deleteIdentityBatch(Collection<Long> userIdColl, String identity) {
		// Only existing rows come back, so ids without a row are skipped without error.
		List<TeamManager> teamManagerList = super.listByIds(userIdColl);
		if (CollUtil.isEmpty(teamManagerList)) {
			return true;
		}
		List<Long> removeIdList = new ArrayList<>(teamManagerList.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerList.size());
		for (TeamManager teamManager : teamManagerList) {
			if (Objects.isNull(teamManager)) {
				continue;
			}
			// A row whose string equals the code is deleted; any other row has the code cut out,
			// with no update user or time set.
			if (Objects.equals(teamManager.getTeamIdentity(), identity)) {
				removeIdList.add(teamManager.getId());
				continue;
			}
			String newIdentity = this.cutTeamIdentity(teamManager.getTeamIdentity(), identity);
			teamManager.setTeamIdentity(newIdentity);
			updateList.add(teamManager);
		}
		if (CollUtil.isNotEmpty(removeIdList)) {
			baseMapper.deleteByUserId(removeIdList);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	private void saveBatch(List<Long> userIdList, String identity, BladeUser currentUser) {
		// Ids missing from the type map get rows with a null userType.
		Map<Long, TeamManager> userTypeMap = baseMapper.selectUserTypeMap(userIdList);
		Set<TeamManager> addSet = new HashSet<>(userIdList.size());
		for (Long userId : userIdList) {
			TeamManager userType = userTypeMap.get(userId);
			TeamManager teamManager = new TeamManager();
			if (!Objects.isNull(userType)) {
				teamManager.setUserType(userType.getUserType());
			}
			teamManager.setId(userId);
			teamManager.setUserId(userId);
			teamManager.setTeamIdentity(identity);
			teamManager.setTenantId(currentUser.getTenantId());
			// Unlike addIdentity, these rows get no create user or time, only tenant, identity and
			// isDeleted 0.
			teamManager.setIsDeleted(0);
			addSet.add(teamManager);
		}
		super.saveBatch(addSet);
	}

	/**
	 * Worked on "A,B,C": cutting "A" matches the "A," prefix and gives "B,C", while cutting "B"
	 * removes ",B" and gives "A,C". A code the string does not contain leaves it unchanged.
	 */
	private String cutTeamIdentity(String teamIdentity, String identity) {
		if (!teamIdentity.contains(identity)) {
			return teamIdentity;
		}
		if (teamIdentity.startsWith(identity.concat(","))) {
			return teamIdentity.substring(identity.length() + 1);
		}
		return teamIdentity.replace(",".concat(identity), "");
	}

	/**
	 * Uses the same substring test as updateIdentity before appending the code after a comma.
	 */
	private String addTeamIdentity(String teamIdentity, String identity) {
		if (teamIdentity.contains(identity)) {
			return teamIdentity;
		}
		return teamIdentity.concat(",").concat(identity);
	}

	@Override
	public IPage<TeamManagerVO> queryTeamManagerVOPage(IPage<TeamManagerVO> page, TeamManagerVO teamManager) {
		// Wraps the key in % for LIKE and writes it back into the caller's VO.
		if (StrUtil.isNotBlank(teamManager.getQueryKey())) {
			teamManager.setQueryKey("%" + teamManager.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.queryTeamManagerVOPage(page, teamManager));
	}

	@Override
	public Boolean updateTeacherInfo(TeamManagerVO vo) {
		// Only the id, taken from the VO's userId, and five profile fields are set on a fresh
		// Teacher before updateById.
		Teacher teacher = new Teacher();
		teacher.setId(vo.getUserId());
		teacher.setSex(vo.getSex());
		teacher.setCurrentPosition(vo.getCurrentPosition());
		teacher.setJobType(vo.getJobType());
		teacher.setPhone(vo.getPhone());
		teacher.setOfficeTel(vo.getOfficeTel());
		return teacherService.updateById(teacher);
	}

	@Override
	public Boolean deleteByIds(List<Long> ids) {
		// When the mapper's countManagedClassOrDept count for these ids is positive, nothing is
		// deleted and false is returned.
		if (baseMapper.countManagedClassOrDept(ids) > 0) {
			return false;
		}
		baseMapper.deleteByUserId(ids);
		return true;
	}

	@Override
	public List<TeamManagerVO> queryVOList(String queryKey, String teamIdentity) {
		// A blank key is sent as null; any other key is wrapped in % for LIKE.
		return baseMapper.queryVOList(StrUtil.isBlank(queryKey) ? null : "%" + queryKey + "%", teamIdentity);
	}

	@Override
	public TeamManagerVO queryInfo(Long teacherId) {
		return baseMapper.queryInfo(teacherId);
	}

	@Override
	public List<TeamManagerTemplate> getBonusImportHelp() {
		List<String> sexList = DictCache.getValueList("sex");
		List<String> positionList = DictCache.getValueList("jzgzw");
		List<String> jobTypeList = DictCache.getValueList("team_manager_job_type");
		// The sheet gets as many rows as the longest dictionary list; e.g. list sizes 2, 5 and 3
		// give 5 rows, with sex null from the third row on.
		int size = Math.max(sexList.size(), Math.max(positionList.size(), jobTypeList.size()));
		List<TeamManagerTemplate> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			TeamManagerTemplate template = new TeamManagerTemplate();
			template.setSex(i < sexList.size() ? sexList.get(i) : null);
			template.setCurrentPosition(i < positionList.size() ? positionList.get(i) : null);
			template.setJobType(i < jobTypeList.size() ? jobTypeList.get(i) : null);
			if (i == 0) {
				// Only the first row carries the date format hint.
				template.setEmpStuworkDate("格式为[yyyy/M]，如2019/9");
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<TeamManagerTemplate> successList, String teamIdentity, String managerDeptId,
							   String managerClassDeptId, List<Long> userIdList, BladeUser user) {
		// Only rows that passed validation are used; each one supplies its user id.
		List<Long> idList = successList.stream().map(TeamManagerTemplate::getUserId).collect(Collectors.toList());
		// Identities are applied first, so every id has a manager row before the dept update
		// below.
		this.addIdentityBatch(idList, teamIdentity, user);
		if (StrUtil.isNotBlank(managerDeptId) || StrUtil.isNotBlank(managerClassDeptId)) {
			// Each dept column is set only when its value is non-blank, and only for the imported
			// ids.
			super.update(Wrappers.<TeamManager>lambdaUpdate()
					.set(StrUtil.isNotBlank(managerDeptId), TeamManager::getManagerDeptId, managerDeptId)
					.set(StrUtil.isNotBlank(managerClassDeptId), TeamManager::getManagerClassDeptId, managerClassDeptId)
					.in(TeamManager::getId, idList));
		}
		// Teacher fields are written only for rows whose userType is "teacher".
		List<Teacher> teacherList = successList.stream().filter(t -> "teacher".equals(t.getUserType())).map(t -> {
			Teacher teacher = new Teacher();
			teacher.setId(t.getUserId());
			teacher.setSex(t.getSex());
			teacher.setCurrentPosition(t.getCurrentPosition());
			teacher.setJobType(t.getJobType());
			teacher.setPhone(t.getPhone());
			teacher.setOfficeTel(t.getOfficeTel());
			return teacher;
		}).collect(Collectors.toList());
		// When no row is a teacher, the result is true without calling the teacher service.
		return teacherList.isEmpty() || teacherService.updateBatchById(teacherList);
	}

	@Override
	public Boolean deleteDeptIdentityBatch(Long userId, String identity) {
		// Splits the comma-separated value and removes each code one at a time; the results are
		// ignored, and true is always returned.
		for (String s : Func.toStrList(identity)) {
			this.deleteIdentity(userId, s);
		}
		return true;
	}
}
