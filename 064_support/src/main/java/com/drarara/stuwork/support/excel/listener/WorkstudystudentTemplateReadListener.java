/*
 * Validates and imports rows of a spreadsheet of students assigned to work-study posts. The caller
 * supplies the student list, a student-number-to-id map, the post list, a map from
 * department-plus-post name to post id, and the allowed school years. The constructor stores these
 * and calls afterInit, which builds lookup sets and loads the bank and yes/no dictionary values.
 * verifyHandler checks every field of a row against these lookups, collecting each error, and
 * fills in the student and post ids only when the whole row passes. saveDataBase hands the passing
 * rows to workstudyStudentService.importExcel.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 勤工助学岗位学生
 */
public class WorkstudystudentTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudystudentTemplate> {

    private IWorkstudyStudentService workstudyStudentService;
    //字典
    private List<String> bankList;
    private List<String> stateList;
    private List<StudentVO> stuList;
    private List<WorkstudyPostVO> postList;

    /**
     * Filled from stuList in afterInit; duplicate student numbers collapse into one entry.
     */
    private Set<String> stuSet = new HashSet<>();
    /**
     * Holds the department name followed directly by the post name, with no separator, so
     * "Library" and "Desk" give "LibraryDesk". verifyHandler builds the same key.
     */
    private Set<String> postSet = new HashSet<>();

    /**
     * The constructor overwrites this initial map with the caller's map.
     */
    private Map<String, Long> stuMap = new HashMap<>();

    /**
     * Uses the same key format as postSet; verifyHandler reads the value as the post id.
     */
    private Map<String, Long> deptPostNameMap = new HashMap<>();

    private List<String> schoolList = new ArrayList<>();

    public WorkstudystudentTemplateReadListener(BladeUser user, IWorkstudyStudentService workstudyStudentService,
                                                List<StudentVO> stuList, Map<String, Long> stuMap, List<WorkstudyPostVO> postList,
                                                Map<String, Long> deptPostNameMap, List<String> schoolList) {
        super(user);
        this.workstudyStudentService = workstudyStudentService;
        this.stuList = stuList;
        this.stuMap = stuMap;
        this.postList = postList;
        this.deptPostNameMap = deptPostNameMap;
        this.schoolList = schoolList;
        // Called after the fields are assigned, because afterInit iterates stuList and postList.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "workstudy:student:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //数据查询
        stuList.forEach(stu -> stuSet.add(stu.getStudentNo()));
        postList.forEach(post -> postSet.add(post.getDeptPostName()));
        //字典查询
        bankList = DictBizCache.getValueList("stuwork_bank");
        stateList = DictCache.getValueList("yes_no");
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<WorkstudystudentTemplate> successList, BladeUser user) {
        return workstudyStudentService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(WorkstudystudentTemplate entity) {
        boolean isSuccess = true;
        // 【学号】
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        } else if (!stuSet.contains(entity.getStudentNo())) {
            setErrorMessage(entity, "\u3010\u65e0\u6548\u6570\u636e\u3011:\u6307\u5b9a\u5b66\u751f\u4fe1\u606f\u9519\u8bef");
            isSuccess = false;
        }
        // 【用人单位】
        if (StrUtil.hasBlank(entity.getDeptName())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u7528\u4eba\u5355\u4f4d]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        }
        // 【岗位名称】
        if (StrUtil.hasBlank(entity.getPostName())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u5c97\u4f4d\u540d\u79f0]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        }
        // Checked only when both names are present, so a missing name yields only its blank error
        // above, not a second combination error.
        if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getPostName()) && !postSet.contains(entity.getDeptName() + entity.getPostName())) {
            setErrorMessage(entity,  "[\u7528\u4eba\u5355\u4f4d][\u5c97\u4f4d\u540d\u79f0]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
            isSuccess = false;
        }

      
        // 【学年】
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u5b66\u5e74]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        } else if(!schoolList.contains(entity.getSchoolYear())) {
            setErrorMessage(entity, "[\u5b66\u5e74]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
            isSuccess = false;
        }

        // 【银行】
        if (StrUtil.hasBlank(entity.getBankName())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u5f00\u6237\u884c]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        } else if(!bankList.contains(entity.getBankName())) {
            setErrorMessage(entity, "[\u5f00\u6237\u884c]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
            isSuccess = false;
        }

        //【校内住址】长度不超过100
        if (StrUtil.isNotBlank(entity.getSchoolAddress())) {
            // String length counts UTF-16 units, so at most 100 characters are allowed; 101 fails.
            if (entity.getSchoolAddress().length() > 100) {
                setErrorMessage(entity, "[\u6821\u5185\u4f4f\u5740]\u4e0d\u5f97\u8d85\u8fc7100\u5b57\u7b26;");
                isSuccess = false;
            }
        }

        //【家庭年收入】长度不超过100
        if (StrUtil.isNotBlank(entity.getAlnnualIncome())) {
            if (entity.getAlnnualIncome().length() > 100) {
                setErrorMessage(entity, "[\u5bb6\u5ead\u5e74\u6536\u5165]\u4e0d\u5f97\u8d85\u8fc7100\u5b57\u7b26;");
                isSuccess = false;
            }
        }

        //【个人技能】长度不超过200
        if (StrUtil.isNotBlank(entity.getStudentSkill())) {
            if (entity.getStudentSkill().length() > 200) {
                setErrorMessage(entity, "[\u4e2a\u4eba\u6280\u80fd]\u4e0d\u5f97\u8d85\u8fc7200\u5b57\u7b26;");
                isSuccess = false;
            }
        }

        //【申请说明】长度不超过200
        if (StrUtil.isNotBlank(entity.getApplyExplain())) {
            if (entity.getApplyExplain().length() > 200) {
                setErrorMessage(entity, "[\u7533\u8bf7\u8bf4\u660e]\u4e0d\u5f97\u8d85\u8fc7200\u5b57\u7b26;");
                isSuccess = false;
            }
        }

        // 【是否在岗】
        if (StrUtil.hasBlank(entity.getStudentState())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[\u662f\u5426\u5728\u5c97]\u4e0d\u80fd\u4e3a\u7a7a"));
            isSuccess = false;
        } else if (!stateList.contains(entity.getStudentState())) {
            setErrorMessage(entity, "[\u662f\u5426\u5728\u5c97]\u9a8c\u8bc1\u4e0d\u901a\u8fc7");
            isSuccess = false;
        }

        if (isSuccess) {
            // A student number found in stuSet but missing from stuMap leaves studentId unset
            // without failing the row; the post id lookup below behaves the same way.
            Long stuId = stuMap.get(entity.getStudentNo());
            if (stuId != null) {
                entity.setStudentId(stuId);
            }

            // The local variable shares the field's name, so the field is reached through "this".
            String deptPostNameMap = entity.getDeptName() + entity.getPostName();
            Long postId = this.deptPostNameMap.get(deptPostNameMap);
            if (postId != null) {
                entity.setPostId(postId);
            }
        }

        return isSuccess;
    }

    private String appendErrorMsg(WorkstudystudentTemplate entity, String msg) {
        // A null existing message counts as empty, so appending "x" to null gives "x", not
        // "nullx".
        return (entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg;
    }
}
