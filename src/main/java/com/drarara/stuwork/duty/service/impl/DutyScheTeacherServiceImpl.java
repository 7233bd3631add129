/*
 * Manages which teacher is assigned to scheduling for each department and campus pair, and keeps
 * that teacher's "dept_scheduling" role in step with the assignments. The query methods pass
 * straight to the mapper. save replaces any live assignment for the same pair and takes the role
 * away from the replaced teacher once they hold no other live assignment. It then grants the role
 * to the new teacher and inserts the row. Failed calls to the remote user service throw
 * ServiceException, so the transaction rolls back the local delete and insert.
 */
package com.drarara.stuwork.duty.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.BaseAreas;
import com.drarara.stuwork.duty.entity.BaseTeacher;
import com.drarara.stuwork.duty.entity.DutyScheTeacher;
import com.drarara.stuwork.duty.mapper.DutyScheTeacherMapper;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.service.IDutyScheTeacherService;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 排班管理负责人 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class DutyScheTeacherServiceImpl extends ServiceImpl<DutyScheTeacherMapper, DutyScheTeacher> implements IDutyScheTeacherService {

	/**
	 * Remote user service, used by save to read a user's role ids and to write them back.
	 */
	private IUserClient userClient;

	/**
	* 查询所有未指定排班人员的教师
	*/
	@Override
	public List<BaseTeacher> selectTeacherList(BaseTeacher teacher){
		// Wraps the search values in % for a LIKE match, so "Li" becomes "%Li%"; this changes the
		// caller's object.
		if(StrUtil.isNotBlank(teacher.getTeacherName())){
			teacher.setTeacherName("%"+teacher.getTeacherName()+"%");
		}
		if(StrUtil.isNotBlank(teacher.getTeacherNo())){
			teacher.setTeacherNo("%"+teacher.getTeacherNo()+"%");
		}
		return baseMapper.selectTeacherList(teacher);
	}

	/**
	 * 根据id查询教师信息
	 * @param dutyScheTeacher dutyScheTeacher
	 * @return BaseTeacher
	 */
	@Override
	public BaseTeacher getTeacher(DutyScheTeacher dutyScheTeacher) {
		return baseMapper.getTeacher(dutyScheTeacher);
	}

	/**
	 * 保存排班人员
	 * @param dutyScheTeacher dutyScheTeacher
	 * @return 是否保存成功
	 */
	@Override
	@Transactional(readOnly = false,rollbackFor = {Exception.class, Error.class})
	public boolean save(DutyScheTeacher dutyScheTeacher) {
		// Finds the live row (is_deleted 0) for the same department and campus; the pair is
		// expected to hold at most one such row.
		DutyScheTeacher oldDutyScheTeacher =
			this.baseMapper.selectOne(Wrappers.<DutyScheTeacher>lambdaQuery().eq(DutyScheTeacher::getDeptId, dutyScheTeacher.getDeptId())
				.eq(DutyScheTeacher::getCampusId, dutyScheTeacher.getCampusId()).eq(DutyScheTeacher::getIsDeleted, 0));
		// Looked up once so the same role id is taken from the old teacher and given to the new
		// one.
		String deptSchedulingRoleId = SysCache.getRoleIdByAlias("dept_scheduling");
		if(oldDutyScheTeacher != null){
			removeById(oldDutyScheTeacher.getId());
			// Counted after the removal so the replaced row is left out; only the old teacher's
			// other live assignments remain.
			int count = baseMapper.selectCount(Wrappers.<DutyScheTeacher>lambdaQuery().eq(DutyScheTeacher::getTeacherId, oldDutyScheTeacher.getTeacherId()).eq(DutyScheTeacher::getIsDeleted, 0));
			// The role is kept while the old teacher still has an assignment elsewhere.
			if(count == 0){
				R<User> userR = userClient.userInfoById(oldDutyScheTeacher.getTeacherId());
				if (!userR.isSuccess()) {
					throw new ServiceException("获取用户信息失败");
				}
				User user  = userR.getData();
				UserDTO userDTO = new UserDTO();
				BeanUtil.copy(user,userDTO);
				String oldRoleIds = userDTO.getRoleId();
				// The check is on the raw comma string. The removal below matches whole ids, so
				// "1,2,3" without "2" becomes "1,3". If the id only appears inside a longer id,
				// nothing is removed and updateById sends the list unchanged.
				if(oldRoleIds.contains(deptSchedulingRoleId)){
					List<String> roleIdList = new ArrayList<>(Func.toStrList(oldRoleIds));
					if(roleIdList.remove(deptSchedulingRoleId)){
						userDTO.setRoleId(StringUtil.join(roleIdList, ","));
					}
					R updateByIdR = userClient.updateById(userDTO);
					if (!updateByIdR.isSuccess()) {
						throw new ServiceException("更新用户信息失败");
					}
				}
			}
		}
		// Audit and tenant fields come from the logged-in user.
		BladeUser user = AuthUtil.getUser();
		dutyScheTeacher.setCreateUser(user.getUserId());
		dutyScheTeacher.setCreateTime(DateUtil.now());
		dutyScheTeacher.setIsDeleted(0);
		dutyScheTeacher.setTenantId(user.getTenantId());
		// The role is granted before the insert, and the row is inserted only if the grant
		// succeeds.
		R addRoleR = userClient.addRoleIdByUserId(deptSchedulingRoleId,dutyScheTeacher.getTeacherId());
		if (addRoleR.isSuccess()) {
			this.baseMapper.insert(dutyScheTeacher);
			return Boolean.TRUE;
		}else {
			throw new ServiceException("用户添加加角色失败");
		}
	}

	/**
	 * 获取用户可管理的部门
	 * @param teacherId teacherId
	 * @return List<BladeDeptDomain>
	 */
	@Override
	public List<BladeDeptDomain> selectUserManagableDept(Long teacherId) {
		return baseMapper.selectUserManagableDept(teacherId);
	}

	@Override
	public List<BaseAreas> selectUserManagableDeptCampus(DutyScheTeacher dutyScheTeacher) {
		return baseMapper.selectUserManagableDeptCampus(dutyScheTeacher);
	}
}
