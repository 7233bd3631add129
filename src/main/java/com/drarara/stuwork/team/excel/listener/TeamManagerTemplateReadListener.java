/*
 * Validates each row of a team-staff Excel import and hands the valid rows to the team manager
 * service. The constructor stores the import context and then calls afterInit, which loads the
 * tenant's teacher and student lookup maps keyed by number, plus three dictionary maps keyed by
 * the cell text. verifyHandler runs per row: it resolves the number to a teacher or a student,
 * checks dictionary values and formats, and records each number and user id it sees. saveDataBase
 * then passes the successful rows and the collected user ids to the service.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.service.ITeamManagerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 学工队伍人员导入监听器
 */
public class TeamManagerTemplateReadListener extends ExcelTemplateReadListenerV1<TeamManagerTemplate> {
    private static final Logger log = LoggerFactory.getLogger(TeamManagerTemplateReadListener.class);
    private final ITeacherClient teacherClient;
    private final IStudentClient studentClient;
    private final ITeamManagerService teamManagerService;

    private final String teamIdentity;
    private final String managerDeptId;
    private final String managerClassDeptId;

    /**
     * Tenant's teachers keyed by teacher number. It is consulted before studentNCMap, so a number
     * present in both resolves to the teacher.
     */
    private Map<String, TeacherCache> teacherNCMap;
    private Map<String, StudentCache> studentNCMap;
    /**
     * Numbers from every row verified so far, whether that row passed or not, used to flag a later
     * row that repeats a number.
     */
    private final Set<String> excelTeacherNoSet = new HashSet<>();
    /**
     * One entry per verified row, failed rows included. The id is only set when a teacher or
     * student matched with a consistent name.
     */
    private final List<Long> userIdList = new ArrayList<>();

    // 字典转换map------------------------
    private Map<String, String> sexMap;

    private Map<String, String> jzgzwMap;

    private Map<String, String> job_typeMap;


    public TeamManagerTemplateReadListener(BladeUser user, ITeacherClient teacherClient, IStudentClient studentClient,
                                           ITeamManagerService teamManagerService, String teamIdentity, String managerDeptId,
                                           String managerClassDeptId) {
        super(user);
        this.teacherClient = teacherClient;
        this.studentClient = studentClient;
        this.teamIdentity = teamIdentity;
        this.managerDeptId = managerDeptId;
        this.managerClassDeptId = managerClassDeptId;
        this.teamManagerService = teamManagerService;
        // Must come last, because afterInit reads the clients assigned above and the user set by
        // super.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:teamManager:";
    }

    @Override
    public void afterInit() {
        this.teacherNCMap = teacherClient.getTeacherMapNoToTeacher(user.getTenantId()).getData();
        this.studentNCMap = studentClient.getStudentNoToStudent(user.getTenantId()).getData();
        // Keyed by the text written in the cell, and the mapped value replaces that text on
        // success. An empty replacement map makes every non-blank sex cell fail validation rather
        // than throw.
        Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
        if (sexMap == null || sexMap.isEmpty()) {
            log.error("学工队伍导入，初始化性别字典[sex]出错，未获取到数据，请检查");
            this.sexMap = new HashMap<>();
        } else {
            this.sexMap = sexMap;
        }
        Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
        if (jzgzwMap == null || jzgzwMap.isEmpty()) {
            log.error("学工队伍导入，初始化职务字典[jzgzw]出错，未获取到数据，请检查");
            this.jzgzwMap = new HashMap<>();
        } else {
            this.jzgzwMap = jzgzwMap;
        }

        Map<String, String> job_typeMap = DictCache.getValueKeyMap("team_manager_job_type");
        if (job_typeMap == null || job_typeMap.isEmpty()) {
            log.error("学工队伍导入，初始化工作类型字典[team_manager_job_type]出错，未获取到数据，请检查");
            this.job_typeMap = new HashMap<>();
        } else {
            this.job_typeMap = job_typeMap;
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<TeamManagerTemplate> successList, BladeUser user) {
        // Receives only rows that passed verifyHandler, along with the team identity and
        // department ids given at construction and the userIdList built over all rows.
        return teamManagerService.importExcel(successList, teamIdentity, managerDeptId, managerClassDeptId, userIdList, user);
    }

    @Override
    public boolean verifyHandler(TeamManagerTemplate entity) {
        boolean isSuccess = true;

        // Checked before the number is added at the end of this method, so the first occurrence
        // passes and each later duplicate fails.
        if(excelTeacherNoSet.contains(entity.getTeacherNo())){
            isSuccess = false;
            setErrorMessage(entity, "[学/工号]重复");
        }
        if(StrUtil.isBlank(entity.getTeacherNo())){
            isSuccess = false;
            setErrorMessage(entity, "[学/工号]不能为空");
        }
        TeacherCache teacherCache = teacherNCMap.get(entity.getTeacherNo());
        StudentCache studentCache = studentNCMap.get(entity.getTeacherNo());
        if(!Objects.isNull(teacherCache)){// 教
            // The name cell may be left blank. Only a non-blank name that differs from the cached
            // one is rejected, and then the user type and id are not set.
            if(StrUtil.isNotBlank(entity.getTeacherName()) && !Objects.equals(entity.getTeacherName(), teacherCache.getTeacherName())){
                isSuccess = false;
                setErrorMessage(entity, "[姓名]填写错误");
            }else {
                entity.setUserType("teacher");
                entity.setUserId(teacherCache.getId());
            }
        }else{
            if(!Objects.isNull(studentCache)){// 学
                if(StrUtil.isNotBlank(entity.getTeacherName()) && !Objects.equals(entity.getTeacherName(), studentCache.getStudentName())){
                    isSuccess = false;
                    setErrorMessage(entity, "[姓名]填写错误");
                }else{
                    entity.setUserType("student");
                    entity.setUserId(studentCache.getId());
                }
            }else{
                isSuccess = false;
                setErrorMessage(entity, "[学/工号]错误");
            }
        }
        //性别
        if (StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())) {
            setErrorMessage(entity, "[性别]验证不通过;");
            isSuccess = false;
        }
        //职务
        if (StrUtil.isNotBlank(entity.getCurrentPosition()) && !jzgzwMap.containsKey(entity.getCurrentPosition())) {
            setErrorMessage(entity, "[职务]验证不通过;");
            isSuccess = false;
        }
        //工作类型
        if (StrUtil.isNotBlank(entity.getJobType()) && !job_typeMap.containsKey(entity.getJobType())) {
            setErrorMessage(entity, "[工作类型]验证不通过;");
            isSuccess = false;
        }
        //开始从事学生工作时间
        if(StrUtil.isNotBlank(entity.getEmpStuworkDate())){
            // Year, slash, then a one- or two-digit month. For example, 2015/9 and 2015/09 pass,
            // while 2015-09 and 2015/9/1 fail because matches() needs the whole string.
            Pattern pattern = Pattern.compile("\\d{4}\\/\\d{1,2}");
            if(!pattern.matcher(entity.getEmpStuworkDate()).matches()){
                setErrorMessage(entity, "[开始从事学生工作时间]格式不正确;");
                isSuccess = false;
            }
        }
        //电话
        if(StrUtil.isNotBlank(entity.getPhone()) && !Validator.isMobile(entity.getPhone())){
            setErrorMessage(entity, "[电话]验证不通过;");
            isSuccess = false;
        }
        //办公电话
        if(StrUtil.isNotBlank(entity.getOfficeTel())){
            // Accepts eleven digits, a 7–8 digit number, a 3–4 digit area code and hyphen before
            // it, and a 1–4 digit extension after a further hyphen. For example, 0571-88888888-12
            // passes and 0571 88888888 fails.
            Pattern pattern = Pattern.compile("^(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$");
            if(!pattern.matcher(entity.getOfficeTel()).matches()){
                setErrorMessage(entity, "[办公电话]格式不正确;");
                isSuccess = false;
            }
        }

        excelTeacherNoSet.add(entity.getTeacherNo());
        // Runs for failing rows too, so userIdList grows by one per row read and does not line up
        // with successList.
        userIdList.add(entity.getUserId());
        // Cell labels are swapped for their dictionary values only after every check passed. A
        // blank cell is looked up as it stands.
        if (isSuccess) {
            entity.setSex(sexMap.get(entity.getSex()));
            entity.setCurrentPosition(jzgzwMap.get(entity.getCurrentPosition()));
            entity.setJobType(job_typeMap.get(entity.getJobType()));
        }
        return isSuccess;
    }
}
