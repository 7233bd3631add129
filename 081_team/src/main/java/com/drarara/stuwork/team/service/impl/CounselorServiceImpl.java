/*
 * Links teachers to the classes they manage, as counselor (type "16", role alias tutor) or head
 * teacher (type "18", role alias headmaster), and keeps user roles, team-manager identities and
 * change logs in step with those links. Page and export queries first rewrite the filter object in
 * queryWrapper, then run the mapper, then checkIsSettingClass copies each teacher's managed-class
 * data from the team-manager record onto the rows. The submit methods compare the submitted class
 * ids with the stored ones, grant role and identity, and call addManager or removeManager for the
 * difference. Every write to the links clears the "basedata:classTeacher" cache, and every role
 * change sent through userClient clears "blade:user".
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.DataSetUtils;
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

import lombok.AllArgsConstructor;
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
 * 老师-班级中间表，团队管理_老师表 服务实现类
 */
@Service
@AllArgsConstructor
public class CounselorServiceImpl extends BasicServiceImpl<CounselorMapper, ClassTeacher> implements ICounselorService {
    /**
     * Sends changed role strings for users to the user service, always as a batch, even for a
     * single user.
     */
    private IUserClient userClient;
    /**
     * Supplies TeamManager records, looked up by teacher id, and adds or removes the tutor or
     * headmaster identity.
     */
    private ITeamManagerService teamManagerService;
    /**
     * Writes the ClassTeacherLog rows for each add or delete, in a V1 and a V2 form.
     */
    private IClassTeacherLogService logService;

    /**
     * queryWrapper edits counselorVO in place and must run before the mapper reads it. The page
     * goes to the mapper for paging, and its records are then replaced by the enriched list.
     */
    @Override
    public IPage<CounselorVO> queryCounselorVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
        queryWrapper(counselorVO);
        List<CounselorVO> resultList = baseMapper.selectCounselorVOPage(page, counselorVO);

        //查查有没有设置过管理班级
        checkIsSettingClass(resultList);

        return page.setRecords(resultList);
    }

    /**
     * Runs the same query as the page method with a null page and skips queryWrapper, so the
     * filters reach the mapper unchanged: there is no % wrapping and no department limit for
     * dept-role users.
     */
    @Override
    public List<CounselorVO> queryCounselorVOList(CounselorVO counselorVO) {
        List<CounselorVO> resultList = baseMapper.selectCounselorVOPage(null, counselorVO);

        //查查有没有设置过管理班级
        checkIsSettingClass(resultList);

        return resultList;
    }

    /**
     * Works like queryCounselorVOPage but uses the head-teacher query of the mapper.
     */
    @Override
    public IPage<CounselorVO> queryHeadTeacherVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
        queryWrapper(counselorVO);
        List<CounselorVO> counselorVOList = baseMapper.selectHeadTeacherVOPage(page, counselorVO);

        //查查有没有设置过管理班级
        checkIsSettingClass(counselorVOList);

        return page.setRecords(counselorVOList);
    }

    /**
     * Makes one teamManagerService.getById call per row and uses the row's teacherId as the
     * TeamManager id. The three managed-class fields are copied only when the wrapper returns a
     * VO, and a null or empty list is left alone.
     */
    private void checkIsSettingClass(List<CounselorVO> list) {
        if (list != null && !list.isEmpty()) {
            list.stream().forEach(counselor -> {
                Long teacherId = counselor.getTeacherId();
                TeamManager teamManager = teamManagerService.getById(teacherId);
                TeamManagerVO vo = TeamManagerWrapper.build().entityVO(teamManager);
                if (vo != null) {
                    counselor.setManagerClassDeptId(vo.getManagerClassDeptId());
                    counselor.setManagerClassDeptIdList(vo.getManagerClassDeptIdList());
                    counselor.setManagerClassDeptName(vo.getManagerClassDeptName());
                }
            });
        }
    }

    /**
     * Lists candidate classes for assignment. It filters by keyword and departments and caps how
     * many teachers of the requested type a class may already have.
     */
    @Override
    public IPage<TransFormVO> noClassPage(IPage<TransFormVO> page, TransFormVO transFormVO) {
        if (StrUtil.isNotBlank(transFormVO.getQueryKey())) {
            // Wraps the keyword for a SQL LIKE match, so "abc" becomes "%abc%".
            transFormVO.setQueryKey("%" + transFormVO.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(transFormVO.getDeptIds())) {
            String deptIds = transFormVO.getDeptIds();
            // Turns the comma-separated department string into ids, so "3,7" becomes [3, 7], for
            // the mapper to match against.
            List<Long> deptIdList = Func.toLongList(deptIds);
            transFormVO.setDeptIdList(deptIdList);
        }

        /**
         * 获取设置的班主任和辅导员的每人可以管辅导员限制数量
         */
        Integer classTeacherLimitNumber = 0;
        // Type "16" reads the tutor limit parameter. Any other type, null included, reads the
        // head-master limit.
        String classTeacherLimitNumberStr = SysCache.getParamByKey(Objects.equals(transFormVO.getType(), "16") ? "class_tutor_limit_number" : "class_head_master_limit_number");

        // A blank or missing parameter leaves the limit at 0. A value such as "2" becomes 2, and a
        // non-numeric value stops the query with a ServiceException that names the role.
        if (StrUtil.isNotBlank(classTeacherLimitNumberStr)) {
            try {
                classTeacherLimitNumber = Integer.parseInt(classTeacherLimitNumberStr);
            } catch (NumberFormatException e) {
                throw new ServiceException("班级允许设置的"
                        .concat(Objects.equals(transFormVO.getType(), "16") ? "辅导员" : "班主任")
                        .concat("数量参数设置有误，请联系管理员。"));
            }
        }
        // The mapper gets the limit through the VO, not as a separate argument.
        transFormVO.setClassTeacherLimitNumber(classTeacherLimitNumber);

        return page.setRecords(baseMapper.noClassPage(page, transFormVO));
    }

    /**
     * Passes the filter to the mapper as given, with no keyword or department rewriting.
     */
    @Override
    public IPage<TransFormVO> classPage(IPage<TransFormVO> page, TransFormVO transFormVO) {
        return page.setRecords(baseMapper.classPage(page, transFormVO));
    }

    /**
     * Within one transaction, unlinks the teachers from all classes of this type, drops their
     * identity and strips the matching role. Type "18" picks headmaster; any other value, null
     * included, keeps tutor.
     */
    @Override
    @Transactional
    public boolean deleteByTeacherIds(List<Long> teacherIdList, String type) {
        String roleId = SysCache.getRoleIdByAlias("tutor");
        String identity = "tutor";
        if (Objects.equals(type, "18")) {
            roleId = SysCache.getRoleIdByAlias("headmaster");
            identity = "headmaster";
        }

        // 记录日志
        logService.addDeleteLogBatch(teacherIdList, type);

        // 删除关系 和 删除身份
        baseMapper.deleteByTeacherIds(teacherIdList, type);
        // Removes the identity for every listed teacher, whether or not the preceding delete found
        // class links for them.
        teamManagerService.deleteIdentityBatch(teacherIdList, identity);

        // 更新缓存 和 删除用户权限
        CacheUtil.clear("basedata:classTeacher");

        // Each user comes from UserCache and goes through removeRole. For a teacher with no cached
        // user, removeRole returns null and that null goes into the batch.
        List<User> userList = new ArrayList<>(teacherIdList.size());
        for (Long teacherId : teacherIdList) {
            User user = UserCache.getUser(teacherId);
            user = removeRole(user, roleId);
            userList.add(user);
        }
        // The result reflects only the remote role update. The local log and delete steps return
        // nothing that is checked.
        return userClient.updateUserRoleBatch(userList).isSuccess();
    }

    @Override
    public boolean deleteByTeacherIdsV2(List<Long> teacherIdList, String type) {
        String roleId = SysCache.getRoleIdByAlias("tutor");
        String identity = "tutor";
        if (Objects.equals(type, "18")) {
            roleId = SysCache.getRoleIdByAlias("headmaster");
            identity = "headmaster";
        }

        // 记录日志
        logService.addDeleteLogBatchV2(teacherIdList, type);

        // 删除关系 和 删除身份
        baseMapper.deleteByTeacherIds(teacherIdList, type);
        teamManagerService.deleteIdentityBatch(teacherIdList, identity);

        // 更新缓存 和 删除用户权限
        CacheUtil.clear("basedata:classTeacher");

        List<User> userList = new ArrayList<>(teacherIdList.size());
        for (Long teacherId : teacherIdList) {
            User user = UserCache.getUser(teacherId);
            user = removeRole(user, roleId);
            userList.add(user);
        }
        boolean success = userClient.updateUserRoleBatch(userList).isSuccess();
        // Clears the user cache after the role update, so later UserCache reads see the stripped
        // roles.
        CacheUtil.clear("blade:user");
        return success;
    }

    @Override
    public List<Student> studentListByKeyword(String teacherNo, String keyword) {
        // A non-null keyword is trimmed and wrapped for LIKE, so " li " becomes "%li%". A null
        // keyword is passed on as null.
        if (!Objects.isNull(keyword)) {
            keyword = "%" + keyword.trim() + "%";
        }

        return baseMapper.selectStudentByKeyword(teacherNo, keyword);
    }

    /**
     * Returns one map per type "16" teacher, in the key order teacherId, teacherNo, managerIdList.
     * It returns an empty list, not null, when there are none.
     */
    @Override
    public List<Map<String, Object>> listCounselor() {
        List<CounselorVO> counselorVOList = baseMapper.listByType("16");
        if (CollUtil.isEmpty(counselorVOList)) {
            return new ArrayList<>();
        }

        List<Map<String, Object>> resultList = new ArrayList<>(counselorVOList.size());
        for (CounselorVO counselorVO : counselorVOList) {
            if (Objects.isNull(counselorVO)) {
                continue;
            }

            Map<String, Object> result = new LinkedHashMap<>(3);
            result.put("teacherId", counselorVO.getTeacherId());
            result.put("teacherNo", counselorVO.getTeacherNo());
            // managerIdList is a String array split on commas, so "11,12" becomes ["11","12"]. The
            // ids stay strings, not Long values.
            result.put("managerIdList", counselorVO.getManagerClassId().split(","));
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * Inserts one ClassTeacher row and one log entity per non-null class id, stamped with the
     * current user and time. An empty or null list returns true with no writes.
     */
    @Override
    @Transactional
    public boolean addManager(Long teacherId, String type, List<Long> classIdList) {
        if (CollUtil.isEmpty(classIdList)) {
            return true;
        }

        // Every row and log entry uses this user's id, so the method needs an authenticated
        // request context.
        BladeUser currentUser = SecureUtil.getUser();
        Set<ClassTeacher> addSet = new HashSet<>(classIdList.size());
        Set<ClassTeacherLog> logSet = new HashSet<>(classIdList.size());
        for (Long classId : classIdList) {
            if (Objects.isNull(classId)) {
                continue;
            }

            ClassTeacher classTeacher = new ClassTeacher();
            classTeacher.setTeacherId(teacherId);
            classTeacher.setType(type);
            classTeacher.setClassId(classId);
            // New links are written as not deleted, so the mapper's class queries count them at
            // once.
            classTeacher.setIsDeleted(0);
            classTeacher.setCreateUser(currentUser.getUserId());
            classTeacher.setCreateTime(new Date());
            addSet.add(classTeacher);

            // 记录日志
            logSet.add(logService.getLogEntity(teacherId, classId, type, "add", currentUser));
        }

        // 更新缓存
        CacheUtil.clear("basedata:classTeacher");
        // Logs and links are saved in the same transaction. Only the link save decides the return
        // value; the result of the log save is not checked.
        logService.saveBatch(logSet);
        return super.saveBatch(addSet);
    }

    /**
     * Deletes the teacher's links of this type to the given classes, then logs them, and always
     * returns true. Roles and identities are left untouched.
     */
    @Override
    @Transactional
    public boolean removeManager(Long teacherId, String type, List<Long> classIdList) {
        baseMapper.deleteByTeacherIdAndClassIds(teacherId, type, classIdList);

        // 记录日志
        logService.addDeleteLogBatch(teacherId, classIdList, type);

        // 更新缓存
        CacheUtil.clear("basedata:classTeacher");

        return true;
    }

    /**
     * Works like removeManager but uses the V2 log. submitManagerV2 calls it directly.
     */
    @Transactional
    public boolean removeManagerV2(Long teacherId, String type, List<Long> classIdList) {
        baseMapper.deleteByTeacherIdAndClassIds(teacherId, type, classIdList);

        // 记录日志
        logService.addDeleteLogBatchV2(teacherId, classIdList, type);

        // 更新缓存
        CacheUtil.clear("basedata:classTeacher");

        return true;
    }

    /**
     * Groups a student's teachers into the keys "instructor" (type "16") and "headTeacher" (type
     * "18"), each holding name/phone maps. Other types are ignored, and null is returned when the
     * mapper finds no teacher.
     */
    @Override
    public Map<String, ?> counselorHeadList(Long studentId) {
        List<Teacher> teacherList = baseMapper.counselorHeadList(studentId, null);
        if (CollUtil.isEmpty(teacherList)) {
            return null;
        }

        Map<String, Set<Map<String, String>>> resultMap = new HashMap<>(teacherList.size());
        Set<Map<String, String>> instructorSet = new HashSet<>();
        Set<Map<String, String>> headTeacherSet = new HashSet<>();
        // Sets remove identical name/phone pairs, so a teacher linked through several classes
        // appears once.
        for (Teacher teacher : teacherList) {
            if (Objects.isNull(teacher)) {
                continue;
            }

            switch (teacher.getTeacherType()) {
                case "16":
                    Map<String, String> instructor = new HashMap<>(2);
                    instructor.put("instructorName", teacher.getTeacherName());
                    instructor.put("instructorPhone", teacher.getPhone());
                    instructorSet.add(instructor);
                    break;
                case "18":
                    Map<String, String> headTeacher = new HashMap<>(2);
                    headTeacher.put("headTeacherName", teacher.getTeacherName());
                    headTeacher.put("headTeacherPhone", teacher.getPhone());
                    headTeacherSet.add(headTeacher);
                    break;
                default:
            }

            // Both keys are written on every non-null teacher. Once one teacher is processed, the
            // other key is present too, even with an empty set.
            resultMap.put("instructor", instructorSet);
            resultMap.put("headTeacher", headTeacherSet);
        }

        return resultMap;
    }

    /**
     * On the first assignment (no stored class for this teacher and type), grants the role and
     * identity and links every submitted class. Later calls only sync the difference and leave the
     * role and identity alone.
     */
    @Override
    public Boolean submitManager(TransFormVO transFormVO) {
        BladeUser bladeUser = SecureUtil.getUser();

        List<Long> sqlClassId = baseMapper.selectClassId(transFormVO.getTeacherId(), transFormVO.getType());
        if (CollUtil.isEmpty(sqlClassId)) {
            String identity = "tutor";
            String roleId = SysCache.getRoleIdByAlias("tutor");
            if (Objects.equals(transFormVO.getType(), "18")) {
                roleId = SysCache.getRoleIdByAlias("headmaster");
                identity = "headmaster";
            }

            User user = UserCache.getUser(transFormVO.getTeacherId());
            addRole(user, roleId);
            teamManagerService.addIdentity(transFormVO.getTeacherId(), identity, transFormVO.getJobType(), bladeUser);
            return addManager(transFormVO.getTeacherId(), transFormVO.getType(), transFormVO.getClassIdList());
        }

        // Example: stored [1,2,3] and submitted [2,3,4] give addClassIdList [4] and
        // deleteClassIdList [1].
        List<Long> addClassIdList = queryAddClassId(transFormVO.getClassIdList(), sqlClassId);
        List<Long> deleteClassIdList = queryDeleteClassId(transFormVO.getClassIdList(), sqlClassId);
        if (CollUtil.isNotEmpty(addClassIdList)) {
            addManager(transFormVO.getTeacherId(), transFormVO.getType(), addClassIdList);
        }
        if (CollUtil.isNotEmpty(deleteClassIdList)) {
            removeManager(transFormVO.getTeacherId(), transFormVO.getType(), deleteClassIdList);
        }
        // Returns true on this path whatever addManager and removeManager report.
        return true;
    }

    /**
     * Unlike submitManager, grants the role and identity and updates the TeamManager userType and
     * jobType on every call. It then syncs the class links and finally sets isManage on every link
     * that remains.
     */
    @Override
    public Boolean submitManagerV2(TransFormVO transFormVO) {
        boolean isSuccess = true;
        BladeUser bladeUser = SecureUtil.getUser();

        String identity = "tutor";
        String roleId = SysCache.getRoleIdByAlias("tutor");
        if (Objects.equals(transFormVO.getType(), "18")) {
            roleId = SysCache.getRoleIdByAlias("headmaster");
            identity = "headmaster";
        }
        User user = UserCache.getUser(transFormVO.getTeacherId());
        // addRole returns true without a remote call when the role is already in the user's role
        // string. It throws when the user is not cached.
        addRole(user, roleId);
        teamManagerService.addIdentity(transFormVO.getTeacherId(), identity, transFormVO.getJobType(), bladeUser);

        /**
         * 更新teamManager表信息
         */
        teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
                .eq(TeamManager::getId, transFormVO.getTeacherId())
                .set(TeamManager::getUserType, transFormVO.getUserType())
                .set(TeamManager::getJobType, transFormVO.getJobType())
        );

        List<Long> sqlClassId = baseMapper.selectClassId(transFormVO.getTeacherId(), transFormVO.getType());
        if (CollUtil.isEmpty(sqlClassId)) {
            isSuccess = addManager(transFormVO.getTeacherId(), transFormVO.getType(), transFormVO.getClassIdList());
        } else {
            List<Long> addClassIdList = queryAddClassId(transFormVO.getClassIdList(), sqlClassId);
            List<Long> deleteClassIdList = queryDeleteClassId(transFormVO.getClassIdList(), sqlClassId);
            if (CollUtil.isNotEmpty(addClassIdList)) {
                isSuccess = addManager(transFormVO.getTeacherId(), transFormVO.getType(), addClassIdList);
            }
            // Removal runs only if the add step (when it ran) reported success, so a failed insert
            // leaves the old links in place.
            if (isSuccess && CollUtil.isNotEmpty(deleteClassIdList)) {
                isSuccess = removeManagerV2(transFormVO.getTeacherId(), transFormVO.getType(), deleteClassIdList);
            }
        }

        // The update wrapper serves here only as the filter for count. When every link was
        // removed, count is 0 and the isManage update is skipped.
        long count = count(Wrappers.<ClassTeacher>lambdaUpdate()
                .eq(ClassTeacher::getTeacherId, transFormVO.getTeacherId()).eq(ClassTeacher::getType, transFormVO.getType()));
        if (isSuccess && count > 0) {
            isSuccess = update(Wrappers.<ClassTeacher>lambdaUpdate()
                    .eq(ClassTeacher::getTeacherId, transFormVO.getTeacherId()).eq(ClassTeacher::getType, transFormVO.getType())
                    .set(ClassTeacher::getIsManage, transFormVO.getIsManage())
            );
        }

        return isSuccess;
    }

    /**
     * Returns the submitted ids that are not stored. When nothing is stored, the submitted list
     * itself is returned, not a copy.
     */
    private List<Long> queryAddClassId(List<Long> submitClassIdList, List<Long> sqlClassIdList) {
        if (CollUtil.isEmpty(sqlClassIdList)) {
            return submitClassIdList;
        }

        // Copies into a new ArrayList so that removeAll does not change the caller's list.
        // removeAll drops every occurrence of each stored id.
        List<Long> temp = CollUtil.list(false, submitClassIdList);
        temp.removeAll(sqlClassIdList);

        return temp;
    }

    /**
     * Returns the stored ids that were not submitted, or null when nothing is stored. Callers test
     * the result with CollUtil.isNotEmpty, which accepts null.
     */
    private List<Long> queryDeleteClassId(List<Long> submitClassIdList, List<Long> sqlClassIdList) {
        if (CollUtil.isEmpty(sqlClassIdList)) {
            return null;
        }

        List<Long> temp = CollUtil.list(false, sqlClassIdList);
        temp.removeAll(submitClassIdList);

        return temp;
    }

    /**
     * Appends roleId to the user's comma-separated role string and pushes it, so "1,2" with "5"
     * becomes "1,2,5". A null user throws a ServiceException.
     */
    @Override
    public boolean addRole(User user, String roleId) {
        if (Objects.isNull(user))
            throw new ServiceException("获取用户失败");
        String userRole = user.getRoleId();
        // A null role string becomes roleId itself. The next check then finds it and returns true,
        // so nothing is sent to the user service.
        if (Objects.isNull(userRole))
            userRole = roleId;
        // The check is a substring test on the whole role string, not a match against each
        // comma-separated entry.
        if (StrUtil.containsAny(userRole, roleId))
            return true;
        userRole = userRole.concat(",").concat(roleId);
        user.setRoleId(userRole);
        // The user cache is cleared after the push whether or not the remote call succeeded.
        R<?> r = userClient.updateUserRoleBatch(Collections.singletonList(user));
        CacheUtil.clear("blade:user");
        return r.isSuccess();
    }

    /**
     * Only edits the role string on the object and returns it. Callers collect the users and
     * persist them with updateUserRoleBatch.
     */
    @Override
    public User removeRole(User user, String roleId) {
        if (Objects.isNull(user))
            return null;
        String userRole = user.getRoleId();
        if (!StrUtil.containsAny(userRole, roleId))
            return user;

        // A leading role is removed with its trailing comma, so "5,1,2" without "5" becomes "1,2".
        // In any other position the leading comma goes with it, so "1,5,2" becomes "1,2".
        if (userRole.startsWith(roleId)) {
            userRole = userRole.replace(roleId + ",", "");
        } else {
            userRole = userRole.replace(',' + roleId, "");
        }
        user.setRoleId(userRole);
        return user;
    }

    /**
     * Edits the VO in place. A second call on the same VO would wrap the LIKE fields again, so it
     * runs once per query.
     */
    private void queryWrapper(CounselorVO counselorVO) {
        String userRole = SecureUtil.getUserRole();
        // For users whose role string contains "dept", limits the results to the departments they
        // manage, as given by the team-manager record.
        if (userRole.contains("dept")) {
            // 当前用户是团队管理员的我权限限定
            TeamManagerDtO classAndDeptId = teamManagerService.getManagerClassAndDeptId(SecureUtil.getUserId());
            if (classAndDeptId != null) {
                counselorVO.setManagerDeptIdList1(classAndDeptId.getManagerDeptIdList());
            }
        }
        if (StrUtil.isNotBlank(counselorVO.getDeptId()) && StrUtil.contains(counselorVO.getDeptId(), ',')) {
            // Keeps only the last id of a comma path, so "1,20,305" becomes "305".
            counselorVO.setDeptId(counselorVO.getDeptId().substring(counselorVO.getDeptId().lastIndexOf(",") + 1));
        }
        if (StrUtil.isNotBlank(counselorVO.getQueryKey())) {
            counselorVO.setQueryKey("%" + counselorVO.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(counselorVO.getManagerGrade())) {
            counselorVO.setManagerGrade("%" + counselorVO.getManagerGrade() + "%");
        }
        if (StrUtil.isNotBlank(counselorVO.getManagerClassDeptId())) {
            counselorVO.setManagerClassDeptId("%" + counselorVO.getManagerClassDeptId() + "%");
        }
        if (StrUtil.isNotBlank(counselorVO.getTutorAge())) {
            // A value such as "x-1001" sets teacherName "x" and teacherNo "1001". The value must
            // contain a hyphen, because split[1] is read.
            String[] split = counselorVO.getTutorAge().split("-");
            counselorVO.setTeacherName(split[0]);
            counselorVO.setTeacherNo(split[1]);
        }
    }

    /**
     * Passes through to the mapper with the given class ids and teacher.
     */
    @Override
    public String getManagerClassDeptId(List<Long> classIdList, Long teacherId) {
        return baseMapper.getManagerClassDeptId(classIdList, teacherId);
    }

    /**
     * Type "16" exports counselors; any other type exports head teachers. The filters go through
     * queryWrapper first, as on the page endpoints.
     */
    @Override
    public List<TutorExportTemplate> tutorExportData(CounselorVO counselorVO) {
        queryWrapper(counselorVO);
        List<CounselorVO> resultList;
        if ("16".equals(counselorVO.getType())) {
            resultList = baseMapper.selectCounselorVOPage(null, counselorVO);
        } else {
            resultList = baseMapper.selectHeadTeacherVOPage(null, counselorVO);
        }
        //查查有没有设置过管理班级
        checkIsSettingClass(resultList);
        List<TutorExportTemplate> templates = new ArrayList<>();
        if (resultList != null && !resultList.isEmpty()) {
            for (CounselorVO vo : resultList) {
                // Each dictionary code is replaced in place by its display value from DictCache,
                // before the copy into the export template.
                vo.setSex(DictCache.getValue("sex", vo.getSex()));
                vo.setNation(DictCache.getValue("nation", vo.getNation()));
                vo.setCurrentPosition(DictCache.getValue("jzgzw", vo.getCurrentPosition()));
                vo.setCurrentTitle(DictCache.getValue("zyjszw", vo.getCurrentTitle()));
                vo.setAdministrativeLevel(DictCache.getValue("administrative_level", vo.getAdministrativeLevel()));
                vo.setPoliticsCode(DictCache.getValue("politics_code", vo.getPoliticsCode()));
                vo.setEducation(DictCache.getValue("education", vo.getEducation()));
                vo.setJobType(DictCache.getValue("team_manager_job_type", vo.getJobType()));
                vo.setIsManage(DictCache.getValue("yes_no", vo.getIsManage()));
                if (vo.getStuCount() != null) {
                    // The counts are also copied into string fields, for the template's text
                    // columns.
                    vo.setStuCountStr(vo.getStuCount() + "");
                }
                if (vo.getManagerClassNum() != null) {
                    vo.setManagerClassNumStr(vo.getManagerClassNum() + "");
                }
            }

            // Matching properties are copied into the export template. An empty or null result
            // gives an empty list.
            templates = BeanUtil.copy(resultList, TutorExportTemplate.class);
        }
        return templates;
    }

    /**
     * Returns what the mapper gives for this teacher and type, as strings.
     */
    @Override
    public List<String> getTeacherLeadClasses(Long teacherId, String counselorType) {
        return baseMapper.getTeacherLeadClasses(teacherId,counselorType);
    }

    /**
     * Returns, from the mapper, department ids for the students in the classes this teacher leads
     * as the given type.
     */
    @Override
    public List<Long> getLeadClassesStudentDeptIdsByTeacherId(Long userId, String counselorType) {
        return baseMapper.getLeadClassesStudentDeptIdsByTeacherId(userId,counselorType);
    }

    /**
     * Reads the "student_instructor" data set and passes the student id as a string under both
     * "studentId" and "userId". Unlike listCounselor, it returns null rather than an empty list
     * when there are no rows.
     */
    @Override
    public List<Map<String, Object>> counselorHeadListByData(Long studentId) {
        Map<String,String> map = new HashMap<>();
        map.put("studentId",studentId+"");
        map.put("userId",studentId+"");
        List<Map<String, Object>> teacherList = DataSetUtils.getData("student_instructor",map);
        if (CollUtil.isEmpty(teacherList)) {
            return null;
        }

        return teacherList;
    }
}
