/*
 * Maintains which teachers manage which classes: it pages assignment queries, adds teachers to
 * classes in bulk or for one class, and imports assignments from spreadsheet rows. Bulk add and
 * single-class edit follow the same steps. A teacher with no stored assignment of the requested
 * type first gets the matching role and identity. The teacher's managed-class department is then
 * refreshed, and assignment rows and log rows are built and saved inside a transaction. Import
 * groups rows by teacher and type and replays each group through batchAddManager, and every write
 * path clears the "basedata:classTeacher" cache.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.feign.ITeacherStudentClient;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.mapper.ClassManagerMapper;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ClassManagerServiceImpl extends BasicServiceImpl<ClassManagerMapper, ClassTeacher> implements IClassManagerService {

	private IClassTeacherLogService logService;

	/**
	 * Used only by addRole to push a user's extended role string back to the user service.
	 */
	private IUserClient userClient;

	/**
	 * Receives new teacher identities and the per-teacher managed-class department id.
	 */
	private ITeamManagerService teamManagerService;

	private ITeacherStudentClient teacherStudentClient;

	private ICounselorService counselorService;

	/**
	 * Mutates the passed VO before querying: queryKey is wrapped in % for a LIKE match, and
	 * comma-separated id strings are split into Long lists, e.g. deptIds "3,7" becomes [3, 7].
	 * Blank strings leave the lists unset.
	 */
	@Override
	public IPage<ClassManagerVO> selectClassManagerPage(IPage<ClassManagerVO> page, ClassManagerVO classManager) {
		if (StrUtil.isNotBlank(classManager.getQueryKey())) {
			classManager.setQueryKey("%" + classManager.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(classManager.getDeptIds())) {
			classManager.setDeptIdList(Func.toLongList(classManager.getDeptIds()));
		}
		if (StrUtil.isNotBlank(classManager.getMajorIds())) {
			classManager.setMajorIdList(Func.toLongList(classManager.getMajorIds()));
		}
		// The mapper takes the page object for pagination, and the rows it returns become the
		// page's records.
		return page.setRecords(baseMapper.selectClassManagerPage(page, classManager));
	}

	/**
	 * Builds the cross product of teachers and classes, e.g. 2 teachers and 3 classes give 6
	 * assignment rows and 6 log rows. teacherIdList, classIdList and currentUser must be non-null.
	 */
	@Override
	@Transactional
	public boolean batchAddManager(ClassManagerVO classManager,BladeUser currentUser) {
		Set<ClassTeacher> addSet = new HashSet<>();
		Set<ClassTeacherLog> logSet = new HashSet<>();
		for (Long teacherId : classManager.getTeacherIdList()) {
			// Computed from the whole submitted class list for this teacher, before any row from
			// this call is saved.
			String managerClassDeptId = counselorService.getManagerClassDeptId(classManager.getClassIdList(), teacherId);
			// This runs before the batch is saved, so it sees only assignments already stored.
			// Only a teacher with none of this type is given a role and an identity.
			List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManager.getType());
			if (CollUtil.isEmpty(sqlClassId)) {
				// 插入教师身份
				String identity = "tutor";
				String roleId =SysCache.getRoleIdByAlias("tutor");
				// Type "18" switches both the role alias and the identity to headmaster; any other
				// type keeps tutor.
				if (Objects.equals(classManager.getType(), "18")) {
					roleId =SysCache.getRoleIdByAlias("headmaster");
					identity = "headmaster";
				}
				// 获取用户
				User user = UserCache.getUser(teacherId);
				// 分配角色
				addRole(user,roleId);
				// 添加身份
				teamManagerService.addIdentity(teacherId,identity,currentUser);
			}
			// 更新管理班级院系信息
			teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
				.eq(TeamManager::getId, teacherId)
				.set(TeamManager::getManagerClassDeptId, managerClassDeptId));
			for (Long classId : classManager.getClassIdList()) {
				ClassTeacher classTeacher = new ClassTeacher();
				classTeacher.setTeacherId(teacherId);
				classTeacher.setType(classManager.getType());
				classTeacher.setClassId(classId);
				classTeacher.setIsDeleted(0);
				classTeacher.setCreateUser(currentUser.getUserId());
				classTeacher.setCreateTime(new Date());
				addSet.add(classTeacher);
				logSet.add(logService.getLogEntity(teacherId,classId,classManager.getType(), "add",currentUser));
			}
		}
		// 清除缓存
		CacheUtil.clear("basedata:classTeacher");
		logService.saveBatch(logSet);
		return super.saveBatch(addSet);
	}

	/**
	 * Fetches each assigned teacher's profile one by one through the remote client. Unsuccessful
	 * responses are skipped, so userList can be shorter than the id list. With no assignments, the
	 * VO is returned unchanged.
	 */
	@Override
	public ClassManagerVO detail(ClassManagerVO classManager) {
		List<Long> teacherIdList = baseMapper.selectTeacherId(classManager.getClassId(), classManager.getType());
		if (CollUtil.isNotEmpty(teacherIdList)) {
			List<TeacherStudentDTO> userList=new ArrayList<>();
			teacherIdList.forEach(item ->{
				R<TeacherStudentDTO> r = teacherStudentClient.getTeacherStudentById(item.toString());
				if (r.isSuccess()){
					userList.add(r.getData());
				}
			});
			classManager.setUserList(userList);
		}
		return classManager;
	}
	/**
	 * 班级编辑，保存新增的辅导员或班主任，并且更新角色信息
	 *
	 * @param classManager
	 * @return
	 */
	@Override
	@Transactional
	public boolean aloneAddManager(ClassManagerVO classManager) {
		List<Long> classIdList = new ArrayList<>();
		classIdList.add(classManager.getClassId());
		// Taken from the security context here, because this method has no user parameter, unlike
		// batchAddManager.
		BladeUser currentUser = SecureUtil.getUser();
		List<Long> teacherIdList = baseMapper.selectTeacherId(classManager.getClassId(), classManager.getType());
		// Diffs the submitted ids against the stored ones: submitted [1, 2, 3] and stored [2, 4]
		// give add [1, 3] and delete [4].
		List<Long> addTeacherIdList = queryAddTeacherId(classManager.getTeacherIdList(), teacherIdList);
		List<Long> deleteTeacherIdList = queryDeleteTeacherId(classManager.getTeacherIdList(),teacherIdList);
		// deleteTeacherIdList is null when nothing is stored, and CollUtil.isNotEmpty treats null
		// as empty.
		if (CollUtil.isNotEmpty(deleteTeacherIdList)) {
			baseMapper.deleteByClassIdAndTeacherIds(classManager.getClassId(), classManager.getType(), deleteTeacherIdList);
			// 更新日志表
			logService.addDeleteLogBatchByClassId(classManager.getClassId(), deleteTeacherIdList,classManager.getType(),currentUser);
			// 清除缓存
			CacheUtil.clear("basedata:classTeacher");
		}
		if (CollUtil.isNotEmpty(addTeacherIdList)) {
			Set<ClassTeacher> addSet = new HashSet<>();
			Set<ClassTeacherLog> logSet = new HashSet<>();
			for (Long teacherId : addTeacherIdList) {
				// A single-element list is passed so the department lookup sees only this class.
				String managerClassDeptId = counselorService.getManagerClassDeptId(classIdList, teacherId);
				List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManager.getType());
				if (CollUtil.isEmpty(sqlClassId)) {
					// 插入教师身份
					String identity = "tutor";
					String roleId =SysCache.getRoleIdByAlias("tutor");
					if (Objects.equals(classManager.getType(), "18")) {
						roleId =SysCache.getRoleIdByAlias("headmaster");
						identity = "headmaster";
					}
					// 获取用户
					User user = UserCache.getUser(teacherId);
					// 分配角色
					addRole(user,roleId);
					teamManagerService.addIdentity(teacherId,identity);
				}
				// 更新管理班级院系信息
				teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
						.eq(TeamManager::getId, teacherId)
						.set(TeamManager::getManagerClassDeptId, managerClassDeptId));
				ClassTeacher classTeacher = new ClassTeacher();
				classTeacher.setTeacherId(teacherId);
				classTeacher.setType(classManager.getType());
				classTeacher.setClassId(classManager.getClassId());
				classTeacher.setIsDeleted(0);
				classTeacher.setCreateUser(currentUser.getUserId());
				classTeacher.setCreateTime(new Date());
				addSet.add(classTeacher);
				logSet.add(logService.getLogEntity(teacherId,classManager.getClassId(),classManager.getType(), "add",currentUser));
			}
			// 清除缓存
			CacheUtil.clear("basedata:classTeacher");
			logService.saveBatch(logSet);
			return super.saveBatch(addSet);
		}
		// Reached when nothing is added, including when only deletions happened.
		return true;
	}
	/**
	 * Returns the caller's own list when nothing is stored. Otherwise CollUtil.list(false, …)
	 * copies it into a new ArrayList, so removeAll leaves the input untouched.
	 */
	private List<Long> queryAddTeacherId(List<Long> submitTeacherIdList,List<Long> sqlTeacherIdList){
		if (CollUtil.isEmpty(sqlTeacherIdList)) {
			return submitTeacherIdList;
		}
		List<Long> temp = CollUtil.list(false, submitTeacherIdList);
		temp.removeAll(sqlTeacherIdList);
		return temp;
	}
	/**
	 * Returns null, not an empty list, when nothing is stored. Otherwise it returns a copy of the
	 * stored ids minus the submitted ones.
	 */
	private List<Long> queryDeleteTeacherId(List<Long> submitTeacherIdList,List<Long> sqlTeacherIdList){
		if (CollUtil.isEmpty(sqlTeacherIdList)) {
			return null;
		}
		List<Long> temp = CollUtil.list(false, sqlTeacherIdList);
		temp.removeAll(submitTeacherIdList);
		return temp;
	}
	/**
	 * 添加角色
	 *
	 * @param user
	 * @param roleId
	 * @return
	 */
	private boolean addRole(User user, String roleId) {
		if (Objects.isNull(user)) {
			throw new ServiceException("获取用户失败");
		}
		String userRole = user.getRoleId();
		if (Objects.isNull(userRole)) {
			userRole = roleId;
		}
		if (StrUtil.containsAny(userRole, roleId)) {
			return true;
		}
		userRole = userRole.concat(",").concat(roleId);
		user.setRoleId(userRole);
		R<?> r = userClient.updateUserRoleBatch(Collections.singletonList(user));
		return r.isSuccess();
	}

	/**
	 *班级管理发导入模板帮助生成
	 * @return
	 */
	@Override
	public List<ClassManagerTemplate> getExcelImportHelp() {
		List<String> typeList = new ArrayList<String>();
		typeList.add("辅导员带班");
		typeList.add("班主任带班");

		List<String> roleList = new ArrayList<String>();
		roleList.add("教师");
		roleList.add("学生");
		List<ClassManagerTemplate> list=new ArrayList<>();
		for (int i = 0; i < typeList.size(); i++) {
			ClassManagerTemplate template=new ClassManagerTemplate();
			template.setType(typeList.get(i));
			template.setRole(roleList.get(i));
			list.add(template);
		}
		return list;
	}
	@Override
	public boolean importExcel(List<ClassManagerTemplate> successList, BladeUser user) {
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		List<Long> teacherIdList = new ArrayList<Long>();//教师id集合
		// Collects distinct teacher ids in first-seen order, comparing them by their string form.
		successList.stream().forEach(template -> {
			if (teacherIdList.stream()
					.noneMatch(teacherId -> teacherId.toString().equals(template.getUserId().toString()))) {
				teacherIdList.add(template.getUserId());
			}
		});
		List<Map<String, Object>> ClassManagerMapList = new ArrayList<Map<String, Object>>();
		successList.stream().forEach(template -> {
			// Each template is round-tripped through fastjson into a Map, so later fields are read
			// by key name and cast.
			Map<String, Object> map=JSON.parseObject(JSON.toJSONString(template), Map.class);
			ClassManagerMapList.add(map);
		});
		boolean isSuccess=true;
		List<ClassManagerVO> classManagerVOList=new ArrayList<ClassManagerVO>();
		for (Long teacherId : teacherIdList) {
			List<Long> classIdList_tutor = new ArrayList<Long>();//教师对应辅导员的classId集合
			List<Long> classIdList_headmaster = new ArrayList<Long>();//教师对应班主任的classId集合
			ClassManagerMapList.stream().forEach(map -> {
				if (teacherId.toString().equals(((Long) map.get("userId")).toString())) {
					String type=(String) map.get("type");
					Long classId =(Long)map.get("classId");
					// Rows whose type is neither "16" nor "18" are ignored. For example, teacher 7
					// with rows (16, c1), (18, c2), (16, c3) yields a type-16 group [c1, c3] and a
					// type-18 group [c2].
					if("16".equals(type)) {
						classIdList_tutor.add(classId);
					}else if("18".equals(type)) {
						classIdList_headmaster.add(classId);
					}
				}
			});
			// The same one-element list is shared by both VOs built for this teacher.
			List<Long> teacherIds=new ArrayList<Long>();
			teacherIds.add(teacherId);
			if(CollUtil.isNotEmpty(classIdList_tutor)) {
				ClassManagerVO entity=new ClassManagerVO();
				entity.setTeacherIdList(teacherIds);
				entity.setClassIdList(classIdList_tutor);
				entity.setType("16");//辅导员
				classManagerVOList.add(entity);
			}
			if(CollUtil.isNotEmpty(classIdList_headmaster)) {
				ClassManagerVO entity=new ClassManagerVO();
				entity.setTeacherIdList(teacherIds);
				entity.setClassIdList(classIdList_headmaster);
				entity.setType("18");//班主任
				classManagerVOList.add(entity);
			}
		}
		if(CollUtil.isNotEmpty(classManagerVOList)) {
			for (ClassManagerVO vo : classManagerVOList) {
				// isSuccess is overwritten on each pass, so the result reflects only the last
				// group. Earlier groups' saves are not undone if a later one fails.
				isSuccess=batchAddManager(vo, user);
			}
		}
		return isSuccess;
	}

	@Override
	public List<ClassTeacher> selectClassTeacher(ClassManagerVO classManager) {
		return baseMapper.selectClassTeacher(classManager);
	}

	/**
	 * The fully qualified name is needed because the entity is named Class, which would clash with
	 * java.lang.Class.
	 */
	@Override
	public List<com.drarara.basedata.entity.Class> getAllClass() {
		return baseMapper.getAllClass();
	}
}
