/*
 * Manages which teachers are linked to which classes, by type: "18" goes with the headmaster role
 * and identity, and any other type with tutor. Three things are kept in step with each link
 * change: ClassTeacher rows, ClassTeacherLog entries through the log service, and the teacher's
 * comma-separated role list and identity through the user client and the team-manager service.
 * submitManager is the main write path. It compares the submitted class ids with the stored ones,
 * then hands the differences to addManager and removeManager. Each method that writes links clears
 * the "basedata:classTeacher" cache. Most query methods first turn filter fields into SQL LIKE
 * patterns.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.mapper.CounselorMapper;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TransFormVO;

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

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 班级老师管理(名单) 服务实现类
 *
 */
@Service
public class CounselorServiceImpl extends BasicServiceImpl<CounselorMapper, ClassTeacher> implements ICounselorService {

    /**
     * All three are set by the constructor near the end of the class. userClient pushes role
     * changes, teamManagerService keeps identity records, and logService builds and saves
     * ClassTeacherLog rows.
     */
    private IUserClient userClient;
    private ITeamManagerService teamManagerService;
    private IClassTeacherLogService logService;

    @Override
    public IPage<CounselorVO> queryCounselorVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
        // queryWrapper changes counselorVO in place, so the caller's object keeps the rewritten
        // values. Passing it through twice would wrap the '%' signs a second time.
        this.queryWrapper(counselorVO);
        List<CounselorVO> resultList = baseMapper.selectCounselorVOPage(page, counselorVO);
        return page.setRecords(resultList);
    }

    @Override
    public IPage<CounselorVO> queryHeadTeacherVOPage(IPage<CounselorVO> page, CounselorVO counselorVO) {
        this.queryWrapper(counselorVO);
        List<CounselorVO> counselorVOList = baseMapper.selectHeadTeacherVOPage(page, counselorVO);
        return page.setRecords(counselorVOList);
    }

    @Override
    public IPage<TransFormVO> noClassPage(IPage<TransFormVO> page, TransFormVO transFormVO) {
        // For example, a key of "Li" becomes "%Li%". A blank key is passed on unchanged.
        if(StrUtil.isNotBlank(transFormVO.getQueryKey())){
            transFormVO.setQueryKey("%" + transFormVO.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.noClassPage(page, transFormVO));
    }

    @Override
    public IPage<TransFormVO> classPage(IPage<TransFormVO> page, TransFormVO transFormVO) {
        return page.setRecords(baseMapper.classPage(page, transFormVO));
    }

    @Transactional
    @Override
    public boolean deleteByTeacherIds(List<Long> teacherIdList, String type) {
        // Type "18" switches to the headmaster role. Every other value, null included, keeps
        // tutor.
        String roleId = SysCache.getRoleIdByAlias("tutor");
        String identity = "tutor";
        if(Objects.equals(type, "18")){
            roleId = SysCache.getRoleIdByAlias("headmaster");
            identity = "headmaster";
        }
        // The delete log is written before the rows are removed. These database steps share one
        // transaction.
        logService.addDeleteLogBatch(teacherIdList, type);
        baseMapper.deleteByTeacherIds(teacherIdList, type);
        teamManagerService.deleteIdentityBatch(teacherIdList, identity);
        CacheUtil.clear("basedata:classTeacher");
        List<User> userList = new ArrayList<>(teacherIdList.size());
        // Each teacher's cached user has the role id removed from its role list. If a teacher has
        // no cached user, removeRole returns null and that null is still added.
        for(Long teacherId : teacherIdList){
            User user = UserCache.getUser(teacherId);
            user = removeRole(user, roleId);
            userList.add(user);
        }
        // All changed users are sent in a single batch. The method's result reflects only whether
        // this remote call succeeded.
        return userClient.updateUserRoleBatch(userList).isSuccess();
    }

    @Override
    public List<Student> studentListByKeyword(String teacherNo, String keyword) {
        // A null keyword reaches the mapper as null. Any other keyword is trimmed and wrapped, so
        // " Wang " becomes "%Wang%".
        if(!Objects.isNull(keyword)){
            keyword = "%".concat(keyword.trim()).concat("%");
        }
        return baseMapper.selectStudentByKeyword(teacherNo, keyword);
    }

    @Override
    public List<Map<String, Object>> listCounselor() {
        // Only type "16" rows are read. An empty result returns a new empty list, not null.
        List<CounselorVO> counselorVOList = baseMapper.listByType("16");
        if(CollUtil.isEmpty(counselorVOList)){
            return new ArrayList<>();
        }
        List<Map<String, Object>> resultList = new ArrayList<>(counselorVOList.size());
        for(CounselorVO counselorVO : counselorVOList){
            if(Objects.isNull(counselorVO)){
                continue;
            }
            Map<String, Object> result = new LinkedHashMap<>(3);
            result.put("teacherId", counselorVO.getTeacherId());
            result.put("teacherNo", counselorVO.getTeacherNo());
            // managerClassId holds a comma-joined string. For example, "3,7" becomes the String
            // array ["3","7"], so the ids stay strings.
            result.put("managerIdList", counselorVO.getManagerClassId().split(","));
            resultList.add(result);
        }
        return resultList;
    }

    @Transactional
    @Override
    public boolean addManager(Long teacherId, String type, List<Long> classIdList) {
        // A null or empty list returns false before anything is written or the cache is cleared.
        if(CollUtil.isEmpty(classIdList)){
            return false;
        }
        BladeUser currentUser = SecureUtil.getUser();
        Set<ClassTeacher> addSet = new HashSet<>(classIdList.size());
        Set<ClassTeacherLog> logSet = new HashSet<>(classIdList.size());
        for(Long classId : classIdList){
            // Null ids are skipped. A list holding only nulls therefore leads to empty batch
            // saves.
            if(Objects.isNull(classId)){
                continue;
            }
            ClassTeacher classTeacher = new ClassTeacher();
            classTeacher.setTeacherId(teacherId);
            classTeacher.setType(type);
            classTeacher.setClassId(classId);
            classTeacher.setIsDeleted(0);
            // The creator is the user from the current security context, and the create time is
            // stamped on each row.
            classTeacher.setCreateUser(currentUser.getUserId());
            classTeacher.setCreateTime(new Date());
            addSet.add(classTeacher);
            //添加日志实体
            logSet.add(logService.getLogEntity(teacherId, classId, type, "add", currentUser));
        }
        CacheUtil.clear("basedata:classTeacher");
        logService.saveBatch(logSet);
        // Log entries are saved before the links. Both saves run in the method's transaction.
        return super.saveBatch(addSet);
    }


    @Transactional
    @Override
    public boolean removeManager(Long teacherId, String type, List<Long> classIdList) {
        // Unlike addManager, there is no empty-list check here: the list goes straight to the
        // mapper and the log service. The method returns true whatever the outcome.
        baseMapper.deleteByTeacherIdAndClassIds(teacherId, type, classIdList);
        logService.addDeleteLogBatch(teacherId, classIdList, type);
        CacheUtil.clear("basedata:classTeacher");
        return true;
    }

    @Override
    public Map<String, ?> counselorHeadList(Long studentId) {
        // The second mapper argument is passed as null.
        List<Teacher> teacherList = baseMapper.counselorHeadList(studentId, null);
        if(CollUtil.isEmpty(teacherList)){
            // When no teachers are found, the result is null rather than an empty map.
            return null;
        }
        // Once a non-null teacher is seen, the map holds exactly the keys "instructor" and
        // "headTeacher", each of which may be an empty set. Because the entries are small maps
        // kept in sets, identical name and phone pairs collapse into one.
        Map<String, Set<Map<String,String>>> resultMap = new HashMap<>(teacherList.size());
        Set<Map<String, String>> instructorSet = new HashSet<>();
        Set<Map<String, String>> headTeacherSet = new HashSet<>();
        for(Teacher teacher : teacherList){
            if(Objects.isNull(teacher)){
                continue;
            }
            // Type "16" fills the instructor set and "18" the head-teacher set. Any other type is
            // ignored.
            switch (teacher.getTeacherType()){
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
                    break;
            }
            // These puts repeat on every pass but store the same two set objects each time.
            resultMap.put("instructor", instructorSet);
            resultMap.put("headTeacher", headTeacherSet);
        }
        return resultMap;
    }

    @Override
    public Boolean submitManager(TransFormVO transFormVO) {
        // These are the class ids already linked for this teacher and type.
        List<Long> sqlClassId = baseMapper.selectClassId(transFormVO.getTeacherId(), transFormVO.getType());
        //现有数据无关联班级, 只进行添加
        if(CollUtil.isEmpty(sqlClassId)){
            //需要额外添加角色
            String identity = "tutor";
            // The first link for a teacher also grants the role and the identity before the links
            // are saved, and the result of addManager is returned.
            String roleId = SysCache.getRoleIdByAlias("tutor");
            if(Objects.equals(transFormVO.getType(), "18")){
                roleId = SysCache.getRoleIdByAlias("headmaster");
                identity = "headmaster";
            }
            User user = UserCache.getUser(transFormVO.getTeacherId());
            this.addRole(user, roleId);
            teamManagerService.addIdentity(transFormVO.getTeacherId(), identity);
            return this.addManager(transFormVO.getTeacherId(), transFormVO.getType(), transFormVO.getClassIdList());
        }
        // For example, stored [1,2,3] and submitted [2,3,4] give add [4] and delete [1]. This path
        // always returns true.
        List<Long> addClassIdList = this.queryAddClassId(transFormVO.getClassIdList(), sqlClassId);
        List<Long> deleteClassIdList = this.queryDeleteClassId(transFormVO.getClassIdList(), sqlClassId);
        if(CollUtil.isNotEmpty(addClassIdList)){
            this.addManager(transFormVO.getTeacherId(), transFormVO.getType(), addClassIdList);
        }
        if(CollUtil.isNotEmpty(deleteClassIdList)){
            this.removeManager(transFormVO.getTeacherId(), transFormVO.getType(), deleteClassIdList);
        }
        return true;
    }

    /**
     * 查找需要添加的班级id, 即存在于页面提交id中, 但不存在于数据库查询结果中
     * @param submitClassIdList 即将关联的班级id列表
     * @param sqlClassIdList    数据库查询到的班级id列表
     * @return                  需要添加关联的班级id集合
     */
    private List<Long> queryAddClassId(List<Long> submitClassIdList, List<Long> sqlClassIdList){
        if(CollUtil.isEmpty(sqlClassIdList)){
            // Here the submitted list itself is returned, not a copy.
            return submitClassIdList;
        }
        //将提交的列表复制一份, 防止修改传入的列表
        List<Long> temp = CollUtil.list(false, submitClassIdList);
        temp.removeAll(sqlClassIdList);
        return temp;
    }

    /**
     * 在现有关联班级id中查找需要删除的班级id, 即不存在页面现有id中, 但却存在于数据库查询结果中
     * @param submitClassIdList 即将关联的班级id列表
     * @param sqlClassIdList    数据库查询到的班级id列表
     * @return                  需要删除的班级id列表
     */
    private List<Long> queryDeleteClassId(List<Long> submitClassIdList, List<Long> sqlClassIdList){
        if(CollUtil.isEmpty(sqlClassIdList)){
            // Returns null here, which CollUtil.isNotEmpty in the caller treats as nothing to
            // delete.
            return null;
        }
        //将数据库结果保存一份, 防止在函数外针对操作对象修改
        List<Long> temp = CollUtil.list(false, sqlClassIdList);
        // What remains are the stored ids that are missing from the submission.
        temp.removeAll(submitClassIdList);
        return temp;
    }

    /**
     * A null user raises a ServiceException. A user that already has the role returns true without
     * a remote call. Otherwise the role is appended, so "1,2" plus "5" becomes "1,2,5", and that
     * one user is sent to the user client.
     */
    private boolean addRole(User user, String roleId){
        if(Objects.isNull(user)){
            throw new ServiceException("获取用户失败");
        }
        String userRole = user.getRoleId();
        if(Objects.isNull(userRole)){
            userRole = roleId;
        }
        //防止重复添加角色
        if(StrUtil.containsAny(userRole, roleId)){
            return true;
        }
        userRole = userRole.concat(",").concat(roleId);
        user.setRoleId(userRole);
        R<?> r = userClient.updateUserRoleBatch(Collections.singletonList(user));
        return r.isSuccess();
    }

    /**
     * The passed user is changed in place and returned. A null user gives null, and a user without
     * the role comes back unchanged.
     */
    private User removeRole(User user, String roleId){
        if(Objects.isNull(user)){
            return null;
        }
        String userRole = user.getRoleId();
        if(!StrUtil.containsAny(userRole, roleId)){
            return user;
        }
        // A leading role removes the id and the comma after it, so "5,7" becomes "7". Otherwise
        // the comma before it goes, so "3,5" becomes "3".
        if(userRole.startsWith(roleId)){
            userRole = userRole.replace(roleId +",", "");
        }else{
            userRole = userRole.replace(',' + roleId, "");
        }
        user.setRoleId(userRole);
        return user;
    }

    /**
     * 下放处理查询数据
     * @param counselorVO   查询实体
     */
    private void queryWrapper(CounselorVO counselorVO){
        // A comma-separated dept path keeps only its last segment, so "1,4,9" becomes "9".
        if(StrUtil.isNotBlank(counselorVO.getDeptId()) && StrUtil.contains(counselorVO.getDeptId(), StrUtil.C_COMMA)){
            counselorVO.setDeptId(counselorVO.getDeptId().substring(counselorVO.getDeptId().lastIndexOf(",") + 1));
        }
        if(StrUtil.isNotBlank(counselorVO.getQueryKey())){
            counselorVO.setQueryKey("%" + counselorVO.getQueryKey() + "%");
        }
        // Grade and class id are matched by substring. For example, "2021" becomes "%2021%".
        if(StrUtil.isNotBlank(counselorVO.getManagerGrade())){
            counselorVO.setManagerGrade("%" + counselorVO.getManagerGrade() + "%");
        }
        if(StrUtil.isNotBlank(counselorVO.getManagerClassId())){
            counselorVO.setManagerClassId("%" + counselorVO.getManagerClassId() +"%");
        }
        if(StrUtil.isNotBlank(counselorVO.getTeacherName())){
            // Expects the form "name-number": "Zhang-T001" sets teacherName "Zhang" and teacherNo
            // "T001".
            String[] split = counselorVO.getTeacherName().split("-");
            counselorVO.setTeacherName(split[0]);
            counselorVO.setTeacherNo(split[1]);
        }
    }

    /**
     * Spring injects the three collaborators through this constructor.
     */
    public CounselorServiceImpl(final IUserClient userClient, final ITeamManagerService teamManagerService,
                                final IClassTeacherLogService logService) {
        this.userClient = userClient;
        this.teamManagerService = teamManagerService;
        this.logService = logService;
    }

    @Override
    public String getManagerClassDeptId(List<Long> classIdList, Long teacherId) {
        // This passes straight through to the mapper with no extra processing.
        return baseMapper.getManagerClassDeptId(classIdList, teacherId);
    }

    @Override
    public List<Long> getLeadClassesStudentDeptIdsByTeacherId(Long userId, String counselorType) {
        // This passes straight through to the mapper, with the user id used as the teacher id.
        return baseMapper.getLeadClassesStudentDeptIdsByTeacherId(userId, counselorType);
    }
}
