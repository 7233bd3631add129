/*
 * Manages which teachers serve as counselors (type "16") or head teachers (type "18") for which
 * classes, and the role and identity that go with the post. List, page and export queries first
 * normalise the search VO in queryWrapper, then run the mapper and enrich each row with
 * responsibility-class data from the team-manager service. Submitting an assignment diffs the
 * submitted class ids against those already stored, adding and removing class links through
 * addManager and removeManager. Class-link writes are logged, clear the "basedata:classTeacher"
 * cache, and may change the user's comma-separated role string through the user client.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.dto.TeamManagerDtO;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.template.TutorExportTemplate;
import com.drarara.stuwork.team.mapper.CounselorMapper;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TeamManagerVO;
import com.drarara.stuwork.team.vo.TransFormVO;
import com.drarara.stuwork.team.wrapper.TeamManagerWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 辅导员、班主任 服务实现类
 * </p>
 *
 */
@Service
@RequiredArgsConstructor
public class CounselorServiceImpl extends BasicServiceImpl<CounselorMapper, ClassTeacher> implements ICounselorService {

	/**
	 * Remote user service; every role change in this class is persisted through its
	 * updateUserRoleBatch call.
	 */
	private final IUserClient userClient;

	/**
	 * Supplies per-teacher responsibility-class data and adds or removes the tutor/headmaster
	 * identity; a TeamManager is looked up by the teacher id.
	 */
	private final ITeamManagerService teamManagerService;

	/**
	 * Writes the add/delete history for class links; each change to class links here is paired
	 * with a call to it.
	 */
	private final IClassTeacherLogService logService;


	/**
	 * Counselor page: queryWrapper rewrites the VO into mapper-ready LIKE patterns before the
	 * query, then each row is enriched with its responsibility classes.
	 */
	@Override
	public IPage<CounselorVO> queryCounselorVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
		this.queryWrapper(counselorVO);
		List<CounselorVO> resultList = baseMapper.selectCounselorVOPage(page, counselorVO);
		checkIsSettingClass(resultList);
		return page.setRecords(resultList);
	}

	/**
	 * Runs the same counselor query as the paged version but unpaged, with the VO passed to the
	 * mapper as given.
	 */
	@Override
	public List<CounselorVO> queryCounselorVOList(CounselorVO counselorVO) {
		List<CounselorVO> resultList = baseMapper.selectCounselorVOPage(null, counselorVO);
		checkIsSettingClass(resultList);
		return resultList;
	}

	/**
	 * Head-teacher counterpart of the counselor page, using the same VO normalisation and row
	 * enrichment.
	 */
	@Override
	public IPage<CounselorVO> queryHeadTeacherVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
		this.queryWrapper(counselorVO);
		List<CounselorVO> counselorVOList = baseMapper.selectHeadTeacherVOPage(page, counselorVO);
		checkIsSettingClass(counselorVOList);
		return page.setRecords(counselorVOList);
	}

	/**
	 * 是否已设置教师责任班级
	 * @param list CounselorVO集合
	 */
	private void checkIsSettingClass(List<CounselorVO> list){
		// Does nothing for null or empty lists, so callers can pass mapper results directly.
		if (list!=null&&!list.isEmpty()){
			list.stream().forEach(counselor -> {
				Long teacherId = counselor.getTeacherId();
				// One team-manager lookup per row; when the wrapper yields no VO, the row keeps
				// the class fields the mapper returned.
				TeamManager teamManager = teamManagerService.getById(teacherId);
				TeamManagerVO vo = TeamManagerWrapper.build().entityVO(teamManager);
				if (vo!=null){
					counselor.setManagerClassDeptId(vo.getManagerClassDeptId());
					counselor.setManagerClassDeptIdList(vo.getManagerClassDeptIdList());
					counselor.setManagerClassDeptName(vo.getManagerClassDeptName());
				}
			});
		}
	}

	/**责任班级 - 未转入班级的辅导员、班主任
	 * @param page 分页
	 * @param transFormVO 查询条件
	 * @return IPage<Transform>
	 */
	@Override
	public IPage<TransFormVO> noClassPage(IPage<TransFormVO> page, TransFormVO transFormVO) {
		// Wraps the keyword as a SQL LIKE pattern, e.g. "li" becomes "%li%".
		if (StrUtil.isNotBlank(transFormVO.getQueryKey())) {
			transFormVO.setQueryKey("%" + transFormVO.getQueryKey() + "%");
		}
		// Turns a comma-separated id string such as "3,8" into the list [3, 8] for the mapper's IN
		// condition.
		if (StrUtil.isNotBlank(transFormVO.getDeptIds())) {
			// 直接调用Func的toLongList方法
			String deptIds = transFormVO.getDeptIds();
			List<Long> deptIdList = Func.toLongList(deptIds);
			transFormVO.setDeptIdList(deptIdList);
		}
		// 从系统参数获取辅导员/班主任可负责班级数 并 转为Integer
		Integer classTeacherLimitNumber = 0;
		// Type "16" reads the counselor limit parameter; any other type reads the head-teacher
		// limit parameter.
		String classTeacherLimitNumberStr = SysCache.getParamByKey(Objects.equals(transFormVO.getType(), "16") ?"class_tutor_limit_number":"class_head_master_limit_number");
		// A blank or missing parameter leaves the limit at 0; a non-numeric value aborts with a
		// ServiceException naming which limit is misconfigured.
		if (StrUtil.isNotBlank(classTeacherLimitNumberStr)) {
			try {
				classTeacherLimitNumber = Integer.parseInt(classTeacherLimitNumberStr);
			} catch (NumberFormatException e) {
				throw new ServiceException("班级允许设置的"+(Objects.equals(transFormVO.getType(), "16") ?"辅导员":"班主任")+"数量参数设置有误，请联系管理员。");
			}
		}
		transFormVO.setClassTeacherLimitNumber(classTeacherLimitNumber);
		return page.setRecords(baseMapper.noClassPage(page, transFormVO));
	}

	/**责任班级 - 已转入班级的辅导员、班主任
	 * @param page 分页
	 * @param transFormVO 查询条件
	 * @return IPage<Transform>
	 */
	@Override
	public IPage<TransFormVO> classPage(IPage<TransFormVO> page, TransFormVO transFormVO) {

		return page.setRecords(baseMapper.classPage(page, transFormVO));
	}

	/**辅导员删除
	 * @param teacherIdList 要删除辅导员id集合
	 * @param type 辅导员类型
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean deleteByTeacherIds(List<Long> teacherIdList, String type) {
		// Type "18" selects the headmaster role and identity; every other type, including null,
		// falls back to tutor.
		String roleId = SysCache.getRoleIdByAlias("tutor");
		String identity = "tutor";
		if (Objects.equals(type, "18")) {
			roleId = SysCache.getRoleIdByAlias("headmaster");
			identity = "headmaster";
		}
		//记录历史
		logService.addDeleteLogBatch(teacherIdList, type);
		//删除
		baseMapper.deleteByTeacherIds(teacherIdList,type );
		//删除辅导员/班主任身份
		teamManagerService.deleteIdentityBatch(teacherIdList,identity);
		// The class-teacher cache is cleared once the class links and identities are gone.
		CacheUtil.clear("basedata:classTeacher");
		List<User> userList = new ArrayList<>(teacherIdList.size());
		User user;
		// Each teacher's cached user gets the role id stripped from its role string in memory;
		// nothing is persisted until the single batch call below.
		for (Long teacherId : teacherIdList) {
			user = UserCache.getUser(teacherId);
			user = removeRole(user, roleId);
			userList.add(user);
		}
		// The method's result is the user client's success flag for the role update.
		return userClient.updateUserRoleBatch(userList).isSuccess();
	}

	/**
	 * Same flow as deleteByTeacherIds, but it uses the V2 delete log, has no transaction
	 * annotation, and also clears the user cache after the role update.
	 */
	@Override
	public boolean deleteByTeacherIdsV2(List<Long> teacherIdList, String type) {
		String roleId = SysCache.getRoleIdByAlias("tutor");
		String identity = "tutor";
		if (Objects.equals(type, "18")) {
			roleId = SysCache.getRoleIdByAlias("headmaster");
			identity = "headmaster";
		}
		//记录历史
		logService.addDeleteLogBatchV2(teacherIdList, type);
		//删除
		baseMapper.deleteByTeacherIds(teacherIdList,type );
		//删除辅导员/班主任身份
		teamManagerService.deleteIdentityBatch(teacherIdList,identity);
		CacheUtil.clear("basedata:classTeacher");
		List<User> userList = new ArrayList<>(teacherIdList.size());
		User user;
		for (Long teacherId : teacherIdList) {
			user = UserCache.getUser(teacherId);
			user = removeRole(user, roleId);
			userList.add(user);
		}
		boolean success = userClient.updateUserRoleBatch(userList).isSuccess();
		// Cleared after the remote update, so later UserCache reads reload the changed role
		// strings.
		CacheUtil.clear("blade:user");
		return success;
	}

	/**根据关键词查询辅导员管理学生列表
	 * @param teacherNo 教师工号
	 * @param keyword 关键词
	 * @return List<Student>
	 */
	@Override
	public List<Student> studentListByKeyword(String teacherNo, String keyword) {
		// A null keyword goes to the mapper unchanged; otherwise it is trimmed and wrapped, e.g. "
		// wang " becomes "%wang%".
		if (!Objects.isNull(keyword)){
			keyword = "%" + keyword.trim() + "%";
		}
		return baseMapper.selectStudentByKeyword(teacherNo, keyword);
	}

	/**
	 * 辅导员列表
	 * @return List<Map>
	 */
	@Override
	public List<Map<String, Object>> listCounselor() {
		// Only counselor rows (type "16"); an empty result returns a new empty list, not null.
		List<CounselorVO> counselorVOList = baseMapper.listByType("16");
		if (CollUtil.isEmpty(counselorVOList)) {
			return new ArrayList<>();
		}
		List<Map<String, Object>> resultList = new ArrayList<>(counselorVOList.size());
		for (CounselorVO counselorVO : counselorVOList) {
			if (Objects.isNull(counselorVO)){
				continue;
			}
			// Insertion order keeps the keys as teacherId, teacherNo, managerIdList; the class id
			// string is split on commas, e.g. "3,7" becomes ["3", "7"] as strings.
			Map<String, Object> result = new LinkedHashMap<>(3);
			result.put("teacherId", counselorVO.getTeacherId());
			result.put("teacherNo", counselorVO.getTeacherNo());
			// 逗号拼接字符串转为数组
			result.put("managerIdList", counselorVO.getManagerClassId().split(","));
			resultList.add(result);
		}
		return resultList;
	}


	/**为教师增加班级归属
	 * @param teacherId 教师id
	 * @param type 类型
	 * @param classIdList 班级id
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean addManager(Long teacherId, String type, List<Long> classIdList) {
		// An empty or null list is treated as success with no writes and no cache clearing.
		if (CollUtil.isEmpty(classIdList)) {
			return true;
		}
		// The current login user is recorded as creator on each link and on each log entry.
		BladeUser currentUser = SecureUtil.getUser();
		Set<ClassTeacher> addSet = new HashSet<>(classIdList.size());
		Set<ClassTeacherLog> logSet = new HashSet<>(classIdList.size());
		for (Long classId : classIdList) {
			// Null ids are skipped, so neither a link nor a log entry is built for them.
			if (Objects.isNull(classId)){
				continue;
			}
			ClassTeacher classTeacher = new ClassTeacher();
			classTeacher.setTeacherId(teacherId);
			classTeacher.setType(type);
			classTeacher.setClassId(classId);
			classTeacher.setIsDeleted(0);
			classTeacher.setCreateUser(currentUser.getUserId());
			classTeacher.setCreateTime(new Date());
			addSet.add(classTeacher);

			// Each added link gets an "add" log entry built with the same teacher, class and type.
			logSet.add(logService.getLogEntity(teacherId, classId, type, "add", currentUser));
		}
		CacheUtil.clear("basedata:classTeacher");
		logService.saveBatch(logSet);
		// Log entries are saved first; the return value reflects only the class-link batch save.
		return super.saveBatch(addSet);
	}

	/**
	 * 移除教师班级归属
	 * @param teacherId 教师id
	 * @param type 类型
	 * @param classIdList 班级idList
	 * @return boolean
	 */
	@Override
	@Transactional
	public boolean removeManager(Long teacherId, String type, List<Long> classIdList ) {
		// Deletes the links, then writes a delete log for the same class ids; it reports true
		// whenever no exception is thrown.
		baseMapper.deleteByTeacherIdAndClassIds(teacherId, type ,classIdList);
		logService.addDeleteLogBatch(teacherId, classIdList, type);
		CacheUtil.clear("basedata:classTeacher");
		return true;
	}

	/**
	 * 移除教师班级归属
	 * @param teacherId 教师id
	 * @param type 类型
	 * @param classIdList 班级idList
	 * @return boolean
	 */
	@Transactional
	public boolean removeManagerV2(Long teacherId, String type, List<Long> classIdList ) {
		// Identical to removeManager except that history goes through the V2 delete log.
		baseMapper.deleteByTeacherIdAndClassIds(teacherId, type ,classIdList);
		logService.addDeleteLogBatchV2(teacherId, classIdList, type);
		CacheUtil.clear("basedata:classTeacher");
		return true;
	}

	/**班级首页 - 辅导员、班主任
	 * @param studentId 学生id
	 * @return Map<String, ?>
	 */
	@Override
	public Map<String, ?> counselorHeadList(Long studentId) {
		// Returns null, not an empty map, when the student has no counselors or head teachers.
		List<Teacher> teacherList = baseMapper.counselorHeadList(studentId, null);
		if (CollUtil.isEmpty(teacherList)) {
			return null;
		}
		// The result holds at most the two keys "instructor" and "headTeacher"; using sets drops
		// teachers whose name and phone are identical.
		Map<String, Set<Map<String, String>>> resultMap = new HashMap<>(teacherList.size());
		Set<Map<String, String>> instructorSet = new HashSet<>();
		Set<Map<String, String>> headTeacherSet = new HashSet<>();
		for (Teacher teacher : teacherList) {
			if (Objects.isNull(teacher)){
				continue;
			}
			// Types other than "16" and "18" add nothing, though both keys are still put once any
			// non-null teacher is seen.
			switch (teacher.getTeacherType()) {
				// 辅导员
				case "16":
					Map<String, String> instructor = new HashMap<>(2);
					instructor.put("instructorName", teacher.getTeacherName());
					instructor.put("instructorPhone", teacher.getPhone());
					instructorSet.add(instructor);
					break;
				// 班主任
				case "18":
					Map<String, String> headTeacher = new HashMap<>(2);
					headTeacher.put("headTeacherName", teacher.getTeacherName());
					headTeacher.put("headTeacherPhone", teacher.getPhone());
					headTeacherSet.add(headTeacher);
					break;
				default:break;
			}
			// Re-putting the same set objects on every pass leaves the map unchanged after the
			// first non-null teacher.
			resultMap.put("instructor", instructorSet);
			resultMap.put("headTeacher", headTeacherSet);
		}
		return resultMap;
	}

	/**
	 * Syncs a teacher's class links to the submitted list; the role and identity are granted only
	 * when the teacher has no stored links of this type yet.
	 */
	@Override
	public Boolean submitManager(TransFormVO transFormVO){
		BladeUser bladeUser = SecureUtil.getUser();
		// The ids currently stored for this teacher and type are the baseline for the diff.
		List<Long> sqlClassId = baseMapper.selectClassId(transFormVO.getTeacherId(),transFormVO.getType());
		if (CollUtil.isEmpty(sqlClassId)) {
			String identity = "tutor";
			String roleId = SysCache.getRoleIdByAlias("tutor");
			if (Objects.equals(transFormVO.getType(), "18")){
				roleId = SysCache.getRoleIdByAlias("headmaster");
				identity = "headmaster";
			}
			User user = UserCache.getUser(transFormVO.getTeacherId());
			addRole(user, roleId);
			teamManagerService.addIdentity(transFormVO.getTeacherId(),identity,bladeUser);
			return addManager(transFormVO.getTeacherId(),transFormVO.getType(),transFormVO.getClassIdList());
		}
		// Example: submitted [1, 2, 3] and stored [2, 4] give additions [1, 3] and removals [4];
		// class 2 is left untouched.
		List<Long> addClassIdList = queryAddClassId(transFormVO.getClassIdList(),sqlClassId);
		List<Long> deleteClassIdList = queryDeleteClassId(transFormVO.getClassIdList(),sqlClassId);
		if (CollUtil.isNotEmpty(addClassIdList)){
			addManager(transFormVO.getTeacherId(),transFormVO.getType(),addClassIdList);
		}
		if (CollUtil.isNotEmpty(deleteClassIdList)){
			removeManager(transFormVO.getTeacherId(),transFormVO.getType(),deleteClassIdList);
		}
		return true;
	}

	/**
	 * Unlike submitManager, it always grants the role and identity and updates the manager's user
	 * type before syncing class links.
	 */
	@Override
	public Boolean submitManagerV2(TransFormVO transFormVO) {
		BladeUser bladeUser = SecureUtil.getUser();
		String identity = "tutor";
		String roleId = SysCache.getRoleIdByAlias("tutor");
		if (Objects.equals(transFormVO.getType(), "18")){
			roleId = SysCache.getRoleIdByAlias("headmaster");
			identity = "headmaster";
		}
		User user = UserCache.getUser(transFormVO.getTeacherId());
		addRole(user, roleId);
		teamManagerService.addIdentity(transFormVO.getTeacherId(),identity,bladeUser);
		// Sets the user type on the TeamManager whose id equals the teacher id.
		teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
			.eq(TeamManager::getId, transFormVO.getTeacherId())
			.set(TeamManager::getUserType, transFormVO.getUserType()));
		// The diff and add/remove steps match submitManager, but removals go through
		// removeManagerV2.
		List<Long> sqlClassId = baseMapper.selectClassId(transFormVO.getTeacherId(),transFormVO.getType());
		if (CollUtil.isEmpty(sqlClassId)) {
			return addManager(transFormVO.getTeacherId(),transFormVO.getType(),transFormVO.getClassIdList());
		}
		List<Long> addClassIdList = queryAddClassId(transFormVO.getClassIdList(),sqlClassId);
		List<Long> deleteClassIdList = queryDeleteClassId(transFormVO.getClassIdList(),sqlClassId);
		if (CollUtil.isNotEmpty(addClassIdList)){
			addManager(transFormVO.getTeacherId(),transFormVO.getType(),addClassIdList);
		}
		if (CollUtil.isNotEmpty(deleteClassIdList)){
			removeManagerV2(transFormVO.getTeacherId(),transFormVO.getType(),deleteClassIdList);
		}
		return true;
	}


	/**
	 * Returns the submitted ids that are not yet stored; with nothing stored, the submitted list
	 * itself is returned.
	 */
	private List<Long> queryAddClassId(List<Long> submitClassIdList,List<Long> sqlClassIdList){
		if(CollUtil.isEmpty(sqlClassIdList)){
			return submitClassIdList;
		}
		// Copies into a new ArrayList so removeAll leaves the caller's submitted list intact.
		List<Long> temp = CollUtil.list(false,submitClassIdList);
		temp.removeAll(sqlClassIdList);
		return temp;
	}

	/**
	 * Returns stored ids missing from the submission, or null when nothing is stored; callers
	 * guard with isNotEmpty.
	 */
	private List<Long> queryDeleteClassId(List<Long> submitClassIdList,List<Long> sqlClassIdList){
		if(CollUtil.isEmpty(sqlClassIdList)){
			return null;
		}
		List<Long> temp = CollUtil.list(false,sqlClassIdList);
		temp.removeAll(submitClassIdList);
		return temp;
	}


	/**为教师增加角色
	 * @param user 用户对象
	 * @param roleId 角色id
	 * @return boolean
	 */
	@Override
	public boolean addRole(User user, String roleId) {
		// A missing user aborts with a ServiceException rather than returning false.
		if (Objects.isNull(user)) {
			throw new ServiceException("获取用户失败");
		}
		String userRole = user.getRoleId();
		if (Objects.isNull(userRole)) {
			userRole = roleId;
		}
		// A role string that already contains the role id returns true without any remote call.
		if (StrUtil.containsAny(userRole, roleId)) {
			return true;
		}
		// Appends the role to the comma-separated list, e.g. "1,5" plus "9" becomes "1,5,9", then
		// persists and clears the user cache.
		userRole = userRole.concat(",").concat(roleId);
		user.setRoleId(userRole);
		R<?> r = userClient.updateUserRoleBatch(Collections.singletonList(user));
		CacheUtil.clear("blade:user");
		return r.isSuccess();
	}

	/**去掉教师角色
	 * @param user 用户对象
	 * @param roleId 角色id
	 * @return User
	 */
	@Override
	public User removeRole(User user, String roleId) {
		// Only edits the User in memory; callers persist it, as deleteByTeacherIds does with a
		// batch update.
		if (Objects.isNull(user)) {
			return null;
		}
		String userRole = user.getRoleId();
		// 判断是否拥有这个角色，有则去掉
		if (!StrUtil.containsAny(userRole, roleId)) {
			return user;
		}
		// Example with roles "1,5,9": removing "1" strips "1," to give "5,9", while removing "5"
		// strips ",5" to give "1,9".
		if (userRole.startsWith(roleId)) {
			userRole = userRole.replace(roleId + ",", "");
		}else {
			userRole = userRole.replace(',' + roleId, "");
		}
		user.setRoleId(userRole);
		return user;
	}

	/**查询条件
	 * @param counselorVO
	 */
	private void queryWrapper(CounselorVO counselorVO){
		//部门管理登录用户：根据条件显示部门下的所有已分配辅导员
		String userRole = SecureUtil.getUserRole();
		// Department managers see only rows in their own managed departments; other roles get no
		// department restriction here.
		if (Objects.equals(userRole,"dept_manager")) {
			TeamManagerDtO classAndDeptId =
				teamManagerService.getManagerClassAndDeptId(SecureUtil.getUserId());
			if (classAndDeptId!=null)
				counselorVO.setManagerDeptIdList1(classAndDeptId.getManagerDeptIdList());
		}
		//部门-班级树形结构：勾选部门后，因为要查包含部门下的班级，所以需要把id转成最后的部门id。
		if (StrUtil.isNotBlank(counselorVO.getDeptId()) && StrUtil.contains(counselorVO.getDeptId(), ',')) {
			// A tree path such as "1,5,9" is cut to its last id, "9".
			counselorVO.setDeptId(
				counselorVO.getDeptId().substring(counselorVO.getDeptId().lastIndexOf(",") + 1));
		}
		//关键词模糊查询
		if (StrUtil.isNotBlank(counselorVO.getQueryKey())) {
			// This and the next wraps mutate the VO, so one VO should pass through here only once,
			// or the values gain extra % signs.
			counselorVO.setQueryKey("%" + counselorVO.getQueryKey() + "%");
		}
		//责任年级模糊查询
		if (StrUtil.isNotBlank(counselorVO.getManagerGrade())) {
			counselorVO.setManagerGrade("%" + counselorVO.getManagerGrade() + "%");
		}
		//责任班级所属部门模糊查询
		if (StrUtil.isNotBlank(counselorVO.getManagerClassDeptId())){
			counselorVO.setManagerClassDeptId("%" + counselorVO.getManagerClassDeptId() + "%");
		}
		//tutorAge 按 "-" 拆分为教师姓名和工号
		if (StrUtil.isNotBlank(counselorVO.getTutorAge())){
			// Example: "Zhang-T001" sets the teacher name "Zhang" and the teacher number "T001".
			String[] split = counselorVO.getTutorAge().split("-");
			counselorVO.setTeacherName(split[0]);
			counselorVO.setTeacherNo(split[1]);
		}
	}

	/**
	 * Delegates to the mapper for the given classes and teacher.
	 */
	@Override
	public String getManagerClassDeptId(List<Long> classIdList , Long teacherId ) {
			return baseMapper.getManagerClassDeptId(classIdList,teacherId);
	}

	@Override
	public List<TutorExportTemplate> tutorExportData(CounselorVO counselorVO) {
		this.queryWrapper(counselorVO);
		// 辅导员或班主任列表
		List<CounselorVO> resultList;
		// Type "16" exports counselors; any other type exports head teachers, both unpaged.
		if ("16".equals(counselorVO.getType())){
			resultList = baseMapper.selectCounselorVOPage(null, counselorVO);
		} else{
			resultList = baseMapper.selectHeadTeacherVOPage(null, counselorVO);
		}
		checkIsSettingClass(resultList);
		List<TutorExportTemplate> templates = new ArrayList<>();
		if (resultList!=null && !resultList.isEmpty()){
			//  数据字典转换
			for (CounselorVO vo : resultList) {
				// Replaces stored codes with display labels from each dictionary before the copy
				// into the export template.
				vo.setSex(DictCache.getValue("sex",vo.getSex()));
				vo.setNation(DictCache.getValue("nation",vo.getNation()));
				vo.setCurrentPosition(DictCache.getValue("jzgzw",vo.getCurrentPosition()));
				vo.setCurrentTitle(DictCache.getValue("zyjszw",vo.getCurrentTitle()));
				vo.setAdministrativeLevel(DictCache.getValue("administrative_level",vo.getAdministrativeLevel()));
				vo.setPoliticsCode(DictCache.getValue("politics_code",vo.getPoliticsCode()));
				vo.setEducation(DictCache.getValue("education",vo.getEducation()));
				vo.setJobType(DictCache.getValue("team_manager_job_type",vo.getJobType()));
				vo.setProcessCheckAuthority(DictCache.getValue("yes_no",vo.getProcessCheckAuthority()));
				// Counts are copied into string fields for the template; null counts leave those
				// fields unset.
				if (vo.getStuCount()!=null){
					vo.setStuCountStr(vo.getStuCount()+"");
				}
				if (vo.getManagerClassNum()!=null){
					vo.setManagerClassNumStr(vo.getManagerClassNum()+"");
				}
			}
			// Rows are bean-copied by property name; with no rows the result is an empty list.
			templates = BeanUtil.copy(resultList, TutorExportTemplate.class);
		}
		return templates;
	}

	/**
	 * Delegates to the mapper with the teacher id and counselor type.
	 */
	@Override
	public List<String> getTeacherLeadClasses(Long teacherId, String counselorType) {
		return baseMapper.getTeacherLeadClasses(teacherId,counselorType);
	}

	/**
	 * Delegates to the mapper, passing the user id as the teacher id.
	 */
	@Override
	public List<Long> getLeadClassesStudentDeptIdsByTeacherId(Long userId, String counselorType) {
		return baseMapper.getLeadClassesStudentDeptIdsByTeacherId(userId,counselorType);
	}
}
