package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.mapper.TeamManagerMapper;
import com.drarara.stuwork.team.service.ITeamManagerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A user's team identities are stored as one comma-joined string, in a row whose id equals the
 * user id.
 */
@Service
public class TeamManagerServiceImpl extends BasicServiceImpl<TeamManagerMapper, TeamManager>  implements ITeamManagerService {

	@Override
	public Boolean addIdentity(Long userId, String identity) {
		BladeUser currentUser = SecureUtil.getUser();
		return this.addIdentity(userId, identity, currentUser);
	}

	@Override
	public Boolean addIdentity(Long userId, String identity, BladeUser currentUser) {
		// Matches on id, which is set to the user id on insert.
		int count = this.count(Wrappers.<TeamManager>lambdaQuery()
				.eq(TeamManager::getId, userId));
		if (count > 0) {
			// If a row already exists, the identity is appended instead of inserting a duplicate
			// row.
			return this.updateIdentity(userId, identity);
		}
		TeamManager saveData = new TeamManager();
		saveData.setId(userId);
		saveData.setUserId(userId);
		saveData.setTeamIdentity(identity);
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
		// Users without a row are inserted in one batch. The others have the identity appended and
		// are updated in one batch.
		Map<Long, TeamManager> teamManagerMap = baseMapper.selectMap(userIdList);
		List<Long> addIdList = new ArrayList<>(teamManagerMap.size());
		List<TeamManager> updateList = new ArrayList<>(teamManagerMap.size());
		for (Long userId : userIdList) {
			TeamManager teamManager = teamManagerMap.get(userId);
			if (Objects.isNull(teamManager)) {
				addIdList.add(userId);
				continue;
			}
			// For example, "a,b" plus "c" gives "a,b,c". If the string already contains the
			// identity, it is left unchanged.
			String newIdentity = this.addTeamIdentity(teamManager.getTeamIdentity(), identity);
			teamManager.setTeamIdentity(newIdentity);
			teamManager.setUpdateUser(currentUser.getUserId());
			teamManager.setUpdateTime(new Date());
			updateList.add(teamManager);
		}
		if (CollUtil.isNotEmpty(addIdList)) {
			this.saveBatch(addIdList, identity, currentUser);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		return true;
	}

	@Override
	public Boolean updateIdentity(Long userId, String identity) {
		BladeUser currentUser = SecureUtil.getUser();
		TeamManager teamManager = super.getById(userId);
		// A blank identity string is overwritten outright, so the result never starts with a
		// comma.
		if (StrUtil.isBlank(teamManager.getTeamIdentity())) {
			return super.update(Wrappers.<TeamManager>lambdaUpdate()
					.set(TeamManager::getTeamIdentity, identity)
					.set(TeamManager::getUpdateUser, currentUser.getUserId())
					.set(TeamManager::getUpdateTime, new Date())
					.eq(TeamManager::getId, userId));
		}
		if (teamManager.getTeamIdentity().contains(identity)) {
			return true;
		}
		String newIdentity = teamManager.getTeamIdentity().concat(",").concat(identity);
		return super.update(Wrappers.<TeamManager>lambdaUpdate()
				.set(TeamManager::getTeamIdentity, newIdentity)
				.set(TeamManager::getUpdateUser, currentUser.getUserId())
				.set(TeamManager::getUpdateTime, new Date())
				.eq(TeamManager::getId, userId));
	}

	@Override
	public Boolean deleteIdentity(Long userId, String identity) {
		// Only one identity can be removed at a time, so a comma-joined value is refused.
		if (identity.contains(",")) {
			return false;
		}
		TeamManager teamManager = super.getById(userId);
		if (Objects.isNull(teamManager)) {
			return false;
		}
		String teamIdentity = teamManager.getTeamIdentity();
		if (!teamIdentity.contains(identity)) {
			return true;
		}
		// Removing the only identity deletes the row instead of leaving an empty string.
		if (Objects.equals(teamIdentity, identity)) {
			return baseMapper.deleteByUserId(Collections.singleton(userId)) > 0;
		}
		teamManager.setTeamIdentity(this.cutTeamIdentity(teamIdentity, identity));
		return super.updateById(teamManager);
	}

	@Override
	@Transactional
	public Boolean deleteIdentityBatch(Collection<Long> userIdColl, String identity) {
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
			// Users whose sole identity is this one are deleted. The rest have it cut out and are
			// updated.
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
		Map<Long, TeamManager> userTypeMap = baseMapper.selectUserTypeMap(userIdList);
		// New rows take their user type from the lookup when one is found and are marked not
		// deleted.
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
			// New rows start with isDeleted 0.
			teamManager.setIsDeleted(0);
			addSet.add(teamManager);
		}
		super.saveBatch(addSet);
	}

	/**
	 * For example, "a,b,c" minus "a" gives "b,c", since a leading entry is cut along with its
	 * comma. "a,b,c" minus "b" gives "a,c", since ",b" is removed.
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
	 * Appends with a comma, e.g. "a" plus "b" gives "a,b". A string that already contains the
	 * identity is returned as is.
	 */
	private String addTeamIdentity(String teamIdentity, String identity) {
		if (teamIdentity.contains(identity)) {
			return teamIdentity;
		}
		return teamIdentity.concat(",").concat(identity);
	}
}
