/*
 * Manages the rows that link classes to teachers under two assignment types, "16" for tutors (辅导员)
 * and "18" for headmasters (班主任). It also keeps each teacher's user roles, team identity and
 * managed-department string in step with those rows. The read paths normalise filter fields on the
 * VO and pass it to the mapper. The write paths (batch, single class and two Excel imports) follow
 * one order: check the per-class limits read from SysCache parameters, find the teachers who gain
 * a first class or lose their last class of a type, adjust roles and identities, then save
 * ClassTeacher rows with matching log entries and clear the "basedata:classTeacher" cache. The
 * Excel imports group rows by teacher and type and hand each group to one of the batch methods.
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
import com.drarara.stuwork.team.excel.template.ClassManagerExportTemplate;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.mapper.ClassManagerMapper;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 班级与教师对应关系表（不一定是管理人员） 服务实现类
 */
@Service
@AllArgsConstructor
public class ClassManagerServiceImpl extends BasicServiceImpl<ClassManagerMapper, ClassTeacher> implements IClassManagerService {
    /**
     * Collaborators are injected through the Lombok-generated constructor: log writing, remote
     * user role updates, team identity records, remote teacher lookup, and the computation of the
     * departments a teacher manages.
     */
    private IClassTeacherLogService logService;
    private IUserClient userClient;
    private ITeamManagerService teamManagerService;
    private ITeacherStudentClient teacherStudentClient;
    private ICounselorService counselorService;

    /**
     * Changes the passed VO in place before querying. A non-blank queryKey becomes "%key%" for a
     * LIKE match, and comma-separated deptIds/majorIds strings become Long lists, so "3,7" turns
     * into [3, 7]. The mapper's rows are stored as the records of the given page.
     */
    @Override
    public IPage<ClassManagerVO> selectClassManagerPage(IPage<ClassManagerVO> page, ClassManagerVO classManager) {
        if(StrUtil.isNotBlank(classManager.getQueryKey())){
            classManager.setQueryKey("%" + classManager.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(classManager.getDeptIds())){
            classManager.setDeptIdList(Func.toLongList(classManager.getDeptIds()));
        }
        if(StrUtil.isNotBlank(classManager.getMajorIds())){
            classManager.setMajorIdList(Func.toLongList(classManager.getMajorIds()));
        }
        return page.setRecords(baseMapper.selectClassManagerPage(page, classManager));
    }

    /**
     * Applies the same in-place filter normalisation as the paged query, then turns every matching
     * row into one export template row.
     */
    @Override
    public List<ClassManagerExportTemplate> exportClassManager(ClassManagerVO classManagerVO) {
        List<ClassManagerExportTemplate> templateList = new ArrayList<>();
        if(StrUtil.isNotBlank(classManagerVO.getQueryKey())){
            classManagerVO.setQueryKey("%" + classManagerVO.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(classManagerVO.getDeptIds())){
            classManagerVO.setDeptIdList(Func.toLongList(classManagerVO.getDeptIds()));
        }
        if(StrUtil.isNotBlank(classManagerVO.getMajorIds())){
            classManagerVO.setMajorIdList(Func.toLongList(classManagerVO.getMajorIds()));
        }
        // A null page is passed where the paged query passes an IPage, so this call is not given a
        // paging object.
        List<ClassManagerVO> list = baseMapper.selectClassManagerPage(null, classManagerVO);
        list.forEach(vo -> {
            ClassManagerExportTemplate template = new ClassManagerExportTemplate();
            template.setClassName(vo.getClassName());
            // Grade is converted to text only when present, otherwise the template's grade stays
            // unset.
            if(Func.isNotEmpty(vo.getGrade())){
                template.setGrade(String.valueOf(vo.getGrade()));
            }
            template.setMajorName(vo.getMajorName());
            template.setDeptName(vo.getDeptName());
            template.setTutorName(vo.getTutorNames());
            template.setHeadmasterName(vo.getHeadmasterNames());
            templateList.add(template);
        });
        return templateList;
    }

    //批量设置班主任/辅导员
    @Override
    @Transactional
    public R batchAddManager(ClassManagerVO classManager, BladeUser currentUser) {
        // Adds every submitted teacher to every accepted class under the given type, inside one
        // transaction. ClassTeacher and log entities are first collected into sets and written in
        // two batch saves at the end, after each teacher's role, identity and managed departments
        // have been updated.
        Set<ClassTeacher> addSet = new HashSet<>();
        Set<ClassTeacherLog> logSet = new HashSet<>();
        Integer classTeacherLimitNumber = 0;
        // Type "16" reads the tutor limit key and any other type reads the headmaster key. A blank
        // parameter leaves the limit at 0, which turns off the check below. A non-numeric value
        // aborts with a ServiceException before anything is written.
        String classTeacherLimitNumberStr = SysCache.getParamByKey(Objects.equals(classManager.getType(), "16") ? "class_tutor_limit_number" : "class_head_master_limit_number");
        if(StrUtil.isNotBlank(classTeacherLimitNumberStr)){
            try {
                classTeacherLimitNumber = Integer.parseInt(classTeacherLimitNumberStr);
            } catch (NumberFormatException e) {
                throw new ServiceException("班级允许设置的" + (Objects.equals(classManager.getType(), "16") ? "辅导员" : "班主任") + "数量参数设置有误，请联系管理员。");
            }
        }
        // 判断班主任或辅导员是否能够继续新增
        List<Long> classIdList = classManager.getClassIdList();
        List<String> teacherNumberOverLimitClassNameList = new ArrayList<>();
        if(CollUtil.isNotEmpty(classManager.getClassIdList()) && CollUtil.isNotEmpty(classManager.getTeacherIdList()) && classTeacherLimitNumber > 0){
            // The result is how many teachers a class may already have if all submitted teachers
            // are to fit. With a limit of 3 and 2 submitted teachers it is 1. With a limit of 2
            // and 3 submitted teachers it is -1, which throws at once.
            Integer teacherNumber = classTeacherLimitNumber - classManager.getTeacherIdList().size();
            if(teacherNumber < 0){
                throw new ServiceException("设置" + (Objects.equals(classManager.getType(), "16") ? "辅导员" : "班主任") + "失败，每个班级最多只能设置 " + classTeacherLimitNumber + " 位" + (Objects.equals(classManager.getType(), "16") ? "辅导员。" : "班主任。"));
            }
            List<ClassManagerVO> teacherNumberOverLimitClassList = baseMapper.selectTeacherOverLimitClassList(classManager.getClassIdList(), classManager.getType(), teacherNumber);
            if(CollUtil.isNotEmpty(teacherNumberOverLimitClassList)){
                // 保存不能继续新增设置班主任/辅导员的班级名，并清除掉导致新增班主任/辅导员失败的班级id
                teacherNumberOverLimitClassNameList = teacherNumberOverLimitClassList.stream().map(ClassManagerVO::getClassName).collect(Collectors.toList());
                List<Long> tutorNumberOverLimitClassIdList = teacherNumberOverLimitClassList.stream().map(ClassManagerVO::getClassId).collect(Collectors.toList());
                // removeAll works on the list returned by getClassIdList(), and the insert loop
                // below iterates that same local list. Rejected classes therefore get no rows, and
                // their names are kept for the partial-success message.
                classIdList.removeAll(tutorNumberOverLimitClassIdList);
            }
        }
        boolean result = true;
        for (Long teacherId : classManager.getTeacherIdList()) {
            // The managed-department string is recomputed for each teacher from the class list and
            // written to the TeamManager row at the end of this iteration.
            String managerClassDeptId = counselorService.getManagerClassDeptId(classManager.getClassIdList(), teacherId);
            //查询所带班级信息
            List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManager.getType());
            // Role and identity default to tutor and switch to headmaster only for type "18", so
            // any other type value is handled as tutor here.
            String roleId = SysCache.getRoleIdByAlias("tutor");
            String identity = "tutor";
            if (Objects.equals(classManager.getType(), "18")) {
                roleId = SysCache.getRoleIdByAlias("headmaster");
                identity = "headmaster";
            }
            User user = UserCache.getUser(teacherId);
            //如果没有班级或没有对应角色，则添加对应角色
            if (CollUtil.isEmpty(sqlClassId) || !user.getRoleId().contains(roleId)) {
                addRole(user, roleId);
                //增加该组织内的身份
                result = teamManagerService.addIdentity(teacherId, identity, currentUser);
            }
            // This update matches the TeamManager row whose id equals the teacher id.
            result = teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate().eq(BasicEntity::getId, teacherId).set(TeamManager::getManagerClassDeptId, managerClassDeptId));
            for (Long classId : classIdList) {
                ClassTeacher classTeacher = new ClassTeacher();
                classTeacher.setTeacherId(teacherId);
                classTeacher.setType(classManager.getType());
                classTeacher.setClassId(classId);
                classTeacher.setIsDeleted(0);
                classTeacher.setCreateUser(currentUser.getUserId());
                classTeacher.setCreateTime(new Date());
                addSet.add(classTeacher);
                logSet.add(logService.getLogEntity(teacherId, classId, classManager.getType(), "add", currentUser));
            }
        }
        // The class-teacher cache is cleared before the batch saves, inside the same transaction.
        CacheUtil.clear("basedata:classTeacher");//添加完删除缓存
        // result is reassigned on each step, so the returned status reflects the ClassTeacher
        // batch save.
        result = logService.saveBatch(logSet);
        result = super.saveBatch(addSet);
        // When some classes were rejected for the limit, the success message joins their names
        // with "、" and states the limit.
        if(result && CollUtil.isNotEmpty(teacherNumberOverLimitClassNameList)){
            return R.success("部分班级设置" + (Objects.equals(classManager.getType(), "16") ? "辅导员" : "班主任") + "成功，其余班级设置失败。失败的班级有：" + StrUtil.join("、", teacherNumberOverLimitClassNameList) + "。失败原因：每个班级最多只能设置 " + classTeacherLimitNumber + " 位" + (Objects.equals(classManager.getType(), "16") ? "辅导员。" : "班主任。"));
        }
        return R.status(result);
    }

    //批量设置或更新班主任/辅导员
    @Override
    @Transactional
    public R batchAddOrUpdateManager(ClassManagerVO classManagerVO, BladeUser currentUser) {
        // Replaces, for the given classes and type, all current teachers with the submitted ones.
        // Each old teacher's rows in those classes are removed first, together with their
        // identity, role and managed departments where nothing of the same kind remains. The new
        // rows are then inserted the same way as in batchAddManager, but without a limit check.
        Set<ClassTeacher> addSet = new HashSet<>();
        Set<ClassTeacherLog> logSet = new HashSet<>();
        List<Long> classIdList = classManagerVO.getClassIdList();
        String type = classManagerVO.getType();
        // typeName stays empty for any type other than "16" or "18". It is passed both to the
        // mapper and to deleteIdentity.
        String typeName = "";
        if(type.equals("16")){
            typeName = "tutor";
        }else if(type.equals("18")){
            typeName = "headmaster";
        }
        String roleId = SysCache.getRoleIdByAlias("tutor");
        if (Objects.equals(type, "18")) {
            roleId = SysCache.getRoleIdByAlias("headmaster");
        }
        // The mapper returns maps keyed by upper-case column names. Grouping by the TEACHER_ID
        // text gives one entry per old teacher, holding that teacher's rows in the selected
        // classes.
        List<Map<String,Object>> oldClassTeacherList = baseMapper.getClassTeacherList(classIdList,type,typeName,null);
        //存旧数据
        Map<String, List<Map<String, Object>>> oldTeacherClassMap = oldClassTeacherList.stream().collect(Collectors.groupingBy(m -> m.get("TEACHER_ID").toString()));
        for (Map.Entry<String, List<Map<String, Object>>> entry : oldTeacherClassMap.entrySet()) {
            List<Map<String, Object>> oldTeacherList = entry.getValue();
            String oldTeacherId = entry.getKey();
            String oldIdentity = "";
            // Only the group's first row is read for TEAM_IDENTITY and MANAGER_CLASS_DEPT_ID. A
            // missing or empty value leaves "".
            if(oldTeacherList.get(0).containsKey("TEAM_IDENTITY") && Func.isNotEmpty(oldTeacherList.get(0).get("TEAM_IDENTITY"))){
                oldIdentity = oldTeacherList.get(0).get("TEAM_IDENTITY").toString();
            }
            String oldManageClassDeptId = "";
            if(oldTeacherList.get(0).containsKey("MANAGER_CLASS_DEPT_ID") && Func.isNotEmpty(oldTeacherList.get(0).get("MANAGER_CLASS_DEPT_ID"))){
                oldManageClassDeptId = oldTeacherList.get(0).get("MANAGER_CLASS_DEPT_ID").toString();
            }
            List<Long> oldClassIds = oldTeacherList.stream().map(obj -> Long.valueOf(obj.get("CLASS_ID").toString())).collect(Collectors.toList());
            List<Long> oldDeptIds = oldTeacherList.stream().map(obj -> Long.valueOf(obj.get("DEPT_ID").toString())).collect(Collectors.toList());
            // This loads the teacher's rows across every class and type. Removing the rows being
            // replaced leaves only the assignments the teacher keeps. The removal depends on Map
            // equality, so both mapper queries must return the same columns and values for a given
            // row.
            List<Map<String,Object>> allClassByTeacherId = baseMapper.getClassTeacherList(null,null,null,Long.valueOf(oldTeacherId));
            allClassByTeacherId.removeAll(oldTeacherList);
            if(CollectionUtil.isNotEmpty(allClassByTeacherId)){
                // A count of zero means the teacher loses the last class of this type. The
                // identity and role are then dropped, the role change is pushed through the user
                // client, and the user cache is cleared.
                Integer typeCount = Integer.parseInt(String.valueOf(allClassByTeacherId.stream().filter(obj -> obj.get("TYPE").toString().equals(type)).count()));
                if (typeCount == 0) {
                    teamManagerService.deleteIdentity(Long.valueOf(oldTeacherId),typeName);
                    List<User> userList=new ArrayList<>();
                    User user = UserCache.getUser(Long.valueOf(oldTeacherId));
                    removeRole(user, roleId);
                    userList.add(user);
                    R<?> result = userClient.updateUserRoleBatch(userList);
                    result.isSuccess();
                    CacheUtil.clear("blade:user");
                }
                // Any department of a replaced class that no kept row still covers is removed from
                // the comma-separated string. For example, "5,8" becomes "5" when nothing kept is
                // in department 8. List.remove(Object) removes only the first matching entry.
                for(Long oldDept:oldDeptIds){
                    Integer deptCount = Integer.parseInt(String.valueOf(allClassByTeacherId.stream().filter(obj -> obj.get("DEPT_ID").toString().equals(oldDept.toString())).count()));
                    if(deptCount == 0){
                        List deptSplitList = new ArrayList(Arrays.asList(oldManageClassDeptId.split(",")));
                        deptSplitList.remove(oldDept.toString());
                        oldManageClassDeptId = StringUtils.join(deptSplitList.toArray(),",");
                    }
                }
            }else{
                // When no rows remain at all, the identity and role go, and the managed-department
                // string is emptied.
                teamManagerService.deleteIdentity(Long.valueOf(oldTeacherId),typeName);
                List<User> userList=new ArrayList<>();
                User user = UserCache.getUser(Long.valueOf(oldTeacherId));
                removeRole(user, roleId);
                userList.add(user);
                R<?> result = userClient.updateUserRoleBatch(userList);
                result.isSuccess();
                CacheUtil.clear("blade:user");
                oldManageClassDeptId = "";
            }
            // Unlike the insert path, this update matches TeamManager by userId, and it runs only
            // when such a row exists.
            TeamManager teamManager = teamManagerService.getOne(Wrappers.<TeamManager>lambdaQuery().eq(TeamManager::getUserId,oldTeacherId));
            if(teamManager != null){
                teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
                    .eq(TeamManager::getUserId,oldTeacherId)
                    .set(TeamManager::getManagerClassDeptId, oldManageClassDeptId)
                    .set(TeamManager::getUpdateTime, DateUtil.now())
                    .set(TeamManager::getUpdateUser, currentUser.getUserId()));
            }
            boolean isSuccess = true;
            // The old rows are deleted by their ID, and a delete log is written for each teacher's
            // replaced class ids.
            List<Long> ctIdList = oldTeacherList.stream().map(obj -> Long.valueOf(obj.get("ID").toString())).collect(Collectors.toList());
            if(ctIdList.size() > 0){
                isSuccess = this.removeByIds(ctIdList);
                isSuccess = logService.addDeleteLogBatch(Long.valueOf(oldTeacherId), oldClassIds, type, currentUser);
            }
        }
        boolean result = true;
        // The insert phase mirrors batchAddManager, but it reuses the roleId chosen above and has
        // no limit check.
        for (Long teacherId : classManagerVO.getTeacherIdList()) {
            String managerClassDeptId = counselorService.getManagerClassDeptId(classManagerVO.getClassIdList(), teacherId);
            //查询所带班级信息
            List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManagerVO.getType());
            String identity = "tutor";
            if (Objects.equals(classManagerVO.getType(), "18")) {
                identity = "headmaster";
            }
            User user = UserCache.getUser(teacherId);
            //如果没有班级或没有对应角色，则添加对应角色
            if (CollUtil.isEmpty(sqlClassId) || !user.getRoleId().contains(roleId)) {
                addRole(user, roleId);
                //增加该组织内的身份
                result = teamManagerService.addIdentity(teacherId, identity, currentUser);
            }
            result = teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate().eq(BasicEntity::getId, teacherId).set(TeamManager::getManagerClassDeptId, managerClassDeptId));
            for (Long classId : classIdList) {
                ClassTeacher classTeacher = new ClassTeacher();
                classTeacher.setTeacherId(teacherId);
                classTeacher.setType(classManagerVO.getType());
                classTeacher.setClassId(classId);
                classTeacher.setIsDeleted(0);
                classTeacher.setCreateUser(currentUser.getUserId());
                classTeacher.setCreateTime(new Date());
                addSet.add(classTeacher);
                logSet.add(logService.getLogEntity(teacherId, classId, classManagerVO.getType(), "add", currentUser));
            }
        }
        CacheUtil.clear("basedata:classTeacher");//添加完删除缓存
        result = logService.saveBatch(logSet);
        result = super.saveBatch(addSet);
        return R.status(result);
    }

    @Override
    public ClassManagerVO detail(ClassManagerVO classManager) {
        // Each stored teacher id is resolved through the remote teacher client. Failed calls are
        // skipped, so userList can be shorter than the id list. When the class has no teachers,
        // userList is left unset. The same VO instance is returned.
        List<Long> teacherIdList = baseMapper.selectTeacherId(classManager.getClassId(), classManager.getType());
        if (CollUtil.isNotEmpty(teacherIdList)) {
            List<TeacherStudentDTO> userList = new ArrayList<>();
            teacherIdList.forEach(teacherId -> {
                R<TeacherStudentDTO> r = teacherStudentClient.getTeacherStudentById(teacherId.toString());
                if(r.isSuccess()){
                    userList.add(r.getData());
                }
            });
            classManager.setUserList(userList);
        }
        return classManager;
    }

    //更新班级设置的班主任/辅导员
    @Override
    @Transactional
    public boolean aloneAddManager(ClassManagerVO classManager) {
        // Makes the teachers of one class and type match the submitted list. A single-element
        // class list is built because getManagerClassDeptId takes a list. The operator comes from
        // the security context, not from a parameter.
        List<Long> classIdList = new ArrayList<>();
        classIdList.add(classManager.getClassId());
        BladeUser currentUser = SecureUtil.getUser();
        Integer classTeacherLimitNumber = 0;
        String classTeacherLimitNumberStr = SysCache.getParamByKey(Objects.equals(classManager.getType(), "16") ? "class_tutor_limit_number" : "class_head_master_limit_number");
        if(StrUtil.isNotBlank(classTeacherLimitNumberStr)){
            try {
                classTeacherLimitNumber = Integer.parseInt(classTeacherLimitNumberStr);
            } catch (NumberFormatException e) {
                throw new ServiceException("班级允许设置的" + (Objects.equals(classManager.getType(), "16") ? "辅导员" : "班主任") + "数量参数设置有误，请联系管理员。");
            }
        }
        // 判断该班级设置的班主任或辅导员是否超出数量，若超出，则不能提交
        if(classTeacherLimitNumber > 0 && CollUtil.isNotEmpty(classManager.getTeacherIdList()) && classManager.getTeacherIdList().size() > classTeacherLimitNumber){
            throw new ServiceException("设置" + (Objects.equals(classManager.getType(), "16") ? "辅导员" : "班主任") + "失败，每个班级最多只能设置 " + classTeacherLimitNumber + " 位" + (Objects.equals(classManager.getType(), "16") ? "辅导员。" : "班主任。"));
        }
        // With stored [1, 2] and submitted [2, 3], teacher 3 is added and teacher 1 is deleted.
        List<Long> teacherIdList = baseMapper.selectTeacherId(classManager.getClassId(), classManager.getType());
        List<Long> addTeacherIdList = queryAddTeacherId(classManager.getTeacherIdList(), teacherIdList);
        List<Long> deleteTeacherIdList = queryDeleteTeacherId(classManager.getTeacherIdList(), teacherIdList);
        //删除老师
        if (CollUtil.isNotEmpty(deleteTeacherIdList)) {
            baseMapper.deleteByClassIdAndTeacherIds(classManager.getClassId(), classManager.getType(), deleteTeacherIdList);
            logService.addDeleteLogBatchByClassId(classManager.getClassId(), deleteTeacherIdList, classManager.getType(), currentUser);
            CacheUtil.clear("basedata:classTeacher");
            List<User> userList=new ArrayList<>(deleteTeacherIdList.size());
            for (Long teacherId : deleteTeacherIdList) {
                // This query runs after the delete above, so it sees only the classes the teacher
                // still has. An empty result means the role and identity are dropped.
                List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManager.getType());
                String roleId = SysCache.getRoleIdByAlias("tutor");
                String identity = "tutor";
                if (Objects.equals(classManager.getType(), "18")) {
                    roleId = SysCache.getRoleIdByAlias("headmaster");
                    identity = "headmaster";
                }
                User user = UserCache.getUser(teacherId);
                //如果没有班级，则将对应角色去除
                if (CollUtil.isEmpty(sqlClassId)) {
                    removeRole(user, roleId);
                    userList.add(user);
                    teamManagerService.deleteIdentity(teacherId, identity);
                }
            }
            // All collected role changes go out in one batch call, and the user cache is cleared
            // afterwards.
            R<?> result = userClient.updateUserRoleBatch(userList);
            result.isSuccess();
            CacheUtil.clear("blade:user");
        }
        if (CollUtil.isNotEmpty(addTeacherIdList)) {
            Set<ClassTeacher> addSet = new HashSet<>();
            Set<ClassTeacherLog> logSet = new HashSet<>();
            for (Long teacherId : addTeacherIdList) {
                String managerClassDeptId = counselorService.getManagerClassDeptId(classIdList,teacherId);
                //查询所带班级信息
                List<Long> sqlClassId = baseMapper.selectClassId(teacherId, classManager.getType());
                String roleId = SysCache.getRoleIdByAlias("tutor");
                String identity = "tutor";
                if (Objects.equals(classManager.getType(), "18")) {
                    roleId = SysCache.getRoleIdByAlias("headmaster");
                    identity = "headmaster";
                }
                User user = UserCache.getUser(teacherId);
                //如果没有班级或没有对应角色，则添加对应角色
                if (CollUtil.isEmpty(sqlClassId) || !user.getRoleId().contains(roleId)) {
                    addRole(user, roleId);
                    //增加该组织内的身份
                    teamManagerService.addIdentity(teacherId, identity);
                }
                teamManagerService.update(Wrappers.<TeamManager>lambdaUpdate()
                    .eq(BasicEntity::getId, teacherId)
                    .set(TeamManager::getManagerClassDeptId, managerClassDeptId));
                ClassTeacher classTeacher = new ClassTeacher();
                classTeacher.setTeacherId(teacherId);
                classTeacher.setType(classManager.getType());
                classTeacher.setClassId(classManager.getClassId());
                classTeacher.setIsDeleted(0);
                classTeacher.setCreateUser(currentUser.getUserId());
                classTeacher.setCreateTime(new Date());
                addSet.add(classTeacher);
                logSet.add(logService.getLogEntity(teacherId, classManager.getClassId(), classManager.getType(), "add", currentUser));
            }
            CacheUtil.clear("basedata:classTeacher");//添加完删除缓存
            logService.saveBatch(logSet);
            // The returned value comes from the ClassTeacher batch save.
            return super.saveBatch(addSet);
        }
        // true is returned when there were no teachers to add.
        return true;
    }

    /**
     * Returns the submitted ids that are not stored yet. When nothing is stored, the submitted
     * list itself is returned. Otherwise CollUtil.list copies it into a new ArrayList, so the
     * removeAll does not touch the caller's list.
     */
    private List<Long> queryAddTeacherId(List<Long> submitTeacherIdList, List<Long> sqlTeacherIdList) {
        if (CollUtil.isEmpty(sqlTeacherIdList)) {
            return submitTeacherIdList;
        }
        List<Long> temp = CollUtil.list(false, submitTeacherIdList);
        temp.removeAll(sqlTeacherIdList);
        return temp;
    }

    /**
     * Returns the stored ids that were not submitted, working on a copy. When nothing is stored it
     * returns null, which CollUtil.isNotEmpty treats as empty in the caller.
     */
    private List<Long> queryDeleteTeacherId(List<Long> submitTeacherIdList, List<Long> sqlTeacherIdList) {
        if (CollUtil.isEmpty(sqlTeacherIdList)) {
            return null;
        }
        List<Long> temp = CollUtil.list(false, sqlTeacherIdList);
        temp.removeAll(submitTeacherIdList);
        return temp;
    }

    /**
     * Appends the role id to the user's comma-separated roles, so "1,2" plus "5" becomes "1,2,5".
     * The change is saved at once through the user client and the user cache is cleared. Returns
     * the client's success flag, or true without a call when the substring test finds the id
     * already present. A null user throws.
     */
    public boolean addRole(User user, String roleId) {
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
        CacheUtil.clear("blade:user");
        return r.isSuccess();
    }

    /**
     * Edits the passed User only and does not save it. Callers push the change through
     * updateUserRoleBatch. A leading id drops "id,", so "5,1,2" becomes "1,2". Otherwise ",id" is
     * removed, so "1,5,2" becomes "1,2". Returns null for a null user, and the user unchanged when
     * the id is absent.
     */
    public User removeRole(User user, String roleId) {
        if (Objects.isNull(user)) {
            return null;
        }
        String userRole = user.getRoleId();
        if (!StrUtil.containsAny(userRole, roleId)) {
            return user;
        }
        //去掉头尾的角色id
        if (userRole.startsWith(roleId)) {
            userRole = userRole.replace(roleId + ",", "");
        }  else {
            userRole = userRole.replace("," + roleId, "");
        }
        user.setRoleId(userRole);
        return user;
    }

    @Override
    public List<ClassManagerTemplate> getExcelImportHelp() {
        // Builds the import help rows, pairing type label i with role label i. There are always
        // two rows. The second row gets a role only when "学生" is added, which happens when the
        // menu check passes the current user id and the menu code.
        List<String> typeList = new ArrayList<>();
        typeList.add("辅导员带班");
        typeList.add("班主任带班");
        List<String> roleList = new ArrayList<>();
        roleList.add("教师");
        boolean isChooseStu = getMenuCountByRoleId(AuthUtil.getUserId(), "stuwork_classManager_chooserole");
        if (isChooseStu) {
            roleList.add("学生");
        }
        List<ClassManagerTemplate> list = new ArrayList<>();
        for(int i = 0; i < typeList.size(); i++){
            ClassManagerTemplate template = new ClassManagerTemplate();
            if(i < typeList.size()){
                template.setType(typeList.get(i));
            }
            if(i < roleList.size()){
                template.setRole(roleList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 根据Excel批量导入班主任/辅导员
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcel(List<ClassManagerTemplate> successList,BladeUser user) {
        // Returns false for null or empty input, before any write.
        if(successList == null || successList.isEmpty()) return false;
        List<Long> teacherIdList = new ArrayList<>();
        //获取所有的教师id
        successList.stream().forEach(template -> {
            // Collects distinct teacher ids in first-seen order, compared by their text form.
            if(teacherIdList.stream().noneMatch(teacherId -> teacherId.toString().equals(template.getUserId().toString()))){
                teacherIdList.add(template.getUserId());
            }
        });

        List<Map<String,Object>> ClassManagerMapList = new ArrayList<>();
        successList.stream().forEach(template ->{
            // Each template is turned into a Map through a JSON round trip, and the grouping below
            // reads that map by key.
            Map map = JSON.parseObject(JSON.toJSONString(template),Map.class);
            ClassManagerMapList.add(map);
        });

        boolean isSuccess = true;
        List<ClassManagerVO> classManagerVOList = new ArrayList<>();
        //获取教师所带班级id列表
        for(Long teacherId : teacherIdList){
            List<Long> classIdList_tutor = new ArrayList<>();
            List<Long> classIdList_headmaster = new ArrayList<>();
            ClassManagerMapList.stream().forEach(map -> {
                if(teacherId.toString().equals(((Long)map.get("userId")).toString())){
                    String type = (String) map.get("type");
                    Long classId = (Long) map.get("classId");
                    // Only types "16" and "18" are grouped. Rows with any other type are ignored.
                    if("16".equals(type)){//辅导员
                        classIdList_tutor.add(classId);
                    }else if("18".equals(type)){//班主任
                        classIdList_headmaster.add(classId);
                    }
                }
            });
            List<Long> teacherIds = new ArrayList<>();
            teacherIds.add(teacherId);
            if(CollUtil.isNotEmpty(classIdList_tutor)){//分别添加辅导员和班主任
                ClassManagerVO entity = new ClassManagerVO();
                entity.setTeacherIdList(teacherIds);
                entity.setClassIdList(classIdList_tutor);
                entity.setType("16");
                classManagerVOList.add(entity);
            }
            if(CollUtil.isNotEmpty(classIdList_headmaster)){
                ClassManagerVO entity = new ClassManagerVO();
                entity.setTeacherIdList(teacherIds);
                entity.setClassIdList(classIdList_headmaster);
                entity.setType("18");
                classManagerVOList.add(entity);
            }
        }
        if(CollUtil.isNotEmpty(classManagerVOList)){
            for(ClassManagerVO vo : classManagerVOList){
                // Each group goes through batchAddManager, so the per-class limit applies to each
                // teacher-and-type group. The returned flag is the success of the last group.
                isSuccess = this.batchAddManager(vo,user).isSuccess();
            }
        }
        return isSuccess;
    }

    /**
     * 根据Excel批量设置或覆盖班主任/辅导员
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcelForUpdate(List<ClassManagerTemplate> successList,BladeUser user) {
        // Groups rows the same way as importExcel, reading the template getters directly. Each
        // group is passed to batchAddOrUpdateManager, so it replaces all current teachers of that
        // type in its classes.
        if(successList == null || successList.isEmpty()) return false;
        List<ClassManagerVO> classManagerVOList = new ArrayList<>();
        List<Long> teacherIdList = new ArrayList<>();
        //获取所有的教师id
        successList.stream().forEach(template -> {
            if(teacherIdList.stream().noneMatch(teacherId -> teacherId.toString().equals(template.getUserId().toString()))){
                teacherIdList.add(template.getUserId());
            }
        });
        boolean isSuccess = true;
        //获取教师所带班级id列表
        for(Long teacherId : teacherIdList){
            List<Long> classIdList_tutor = new ArrayList<>();
            List<Long> classIdList_headmaster = new ArrayList<>();
            successList.forEach(temp -> {
                if(teacherId.toString().equals(temp.getUserId().toString())){
                    String type = temp.getType();
                    Long classId = temp.getClassId();
                    if("16".equals(type)){//辅导员
                        classIdList_tutor.add(classId);
                    }else if("18".equals(type)){//班主任
                        classIdList_headmaster.add(classId);
                    }
                }
            });
            List<Long> teacherIds = new ArrayList<>();
            teacherIds.add(teacherId);
            if(CollUtil.isNotEmpty(classIdList_tutor)){//分别添加辅导员和班主任
                ClassManagerVO entity = new ClassManagerVO();
                entity.setTeacherIdList(teacherIds);
                entity.setClassIdList(classIdList_tutor);
                entity.setType("16");
                classManagerVOList.add(entity);
            }
            if(CollUtil.isNotEmpty(classIdList_headmaster)){
                ClassManagerVO entity = new ClassManagerVO();
                entity.setTeacherIdList(teacherIds);
                entity.setClassIdList(classIdList_headmaster);
                entity.setType("18");
                classManagerVOList.add(entity);
            }
        }
        if(CollUtil.isNotEmpty(classManagerVOList)){
            for(ClassManagerVO vo : classManagerVOList){
                isSuccess = this.batchAddOrUpdateManager(vo,user).isSuccess();
            }
        }
        return isSuccess;
    }

    /**
     * Thin delegations to the mapper with no extra processing.
     */
    @Override
    public List<ClassTeacher> selectClassTeacher(ClassManagerVO classManager) {
        return baseMapper.selectClassTeacher(classManager);
    }

    @Override
    public List<com.drarara.basedata.entity.Class> getAllClass() {
        return baseMapper.getAllClass();
    }

    @Override
    public Integer selectClassTeacherNumber(String type, Long classId) {
        return baseMapper.selectClassTeacherNumber(type, classId);
    }

    @Override
    public boolean getMenuCountByRoleId(Long roleId, String menuCode) {
        // Returns false only when a map comes back and its COUNTS value parses to 0. A null map or
        // a missing key yields true, and a COUNTS of "3" also yields true.
        Map<String, Object> map = baseMapper.getMenuCountByRoleId(roleId, menuCode);
        if(map != null && map.containsKey("COUNTS") && Integer.parseInt(map.get("COUNTS").toString()) == 0) return false;
        return true;
    }
}
