/*
 * Validates each row of a student cadre import sheet and passes accepted rows to the cadre
 * service. The constructor runs afterInit, which loads the tenant's student numbers, the yes_no
 * and student_cadre dictionaries and all stored cadre records into maps that verifyHandler then
 * reads for every row. Each row runs every check and collects one message per failure rather than
 * stopping at the first. saveDataBase forwards the list it is given to the service's importExcel.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.excel.template.StuCadreTemplate;
import com.drarara.stuwork.team.service.IStuCadreService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;

public class StuCadreTemplateReadListener extends ExcelTemplateReadListenerV1<StuCadreTemplate> {
    private IStuCadreService stuCadreService;

    private IStudentClient studentClient;


    /**
     * Student number to student id for the user's tenant, filled in afterInit.
     */
    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * Key is studentId_cadreCode_tenureStatus of a stored record and the value is its id;
     * verifyHandler builds the same key shape to detect rows already in the table.
     */
    private Map<String, Long> studentIdAndcadreCode = new HashMap<>();
    /**
     * Dictionary maps looked up by the text typed in the sheet; the value found is the code
     * compared with stored records.
     */
    private Map<String, String> yesNoMap = new HashMap<>();
    private Map<String, String> studentCadreMap = new HashMap<>();

    /**
     * Keys of rows already seen in this sheet, built from the raw number, position and tenure
     * text.
     */
    private Set<String> existSet = new HashSet<>();

    public StuCadreTemplateReadListener(IStuCadreService stuCadreService, IStudentClient studentClient,BladeUser user) {
        super(user);
        this.stuCadreService = stuCadreService;
        this.studentClient = studentClient;
        // Runs after the fields are set because it needs the service and the user stored by super.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // A fixed label followed by the user id, so each user gets a different prefix.
        return "stuwork: stuCadre" + user.getUserId();
    }

    public void afterInit() {
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        yesNoMap = DictCache.getValueKeyMap("yes_no");
        studentCadreMap = DictCache.getValueKeyMap("student_cadre");

        // stuCadre表已存在数据
        List<StuCadre> list = stuCadreService.list();

        // k-学生ID_职务_是否在职  v-主键ID
        if (list != null && list.size() > 0) {
            // The merge function keeps the first id when two stored records share a key, so toMap
            // does not throw on duplicates.
            studentIdAndcadreCode = list.stream().collect(Collectors
                    .toMap(stuCadre -> stuCadre.getStudentId() + "_" + stuCadre.getCadreCode() + "_" +
                            stuCadre.getTenureStatus(), BasicEntity::getId, (v1, v2) -> v1));
        }
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<StuCadreTemplate> successList, BladeUser user) {
        return stuCadreService.importExcel(successList, user);
    }


    @Override
    public boolean verifyHandler(StuCadreTemplate entity) {
        // Checks keep running after a failure so that one row reports all of its problems at once.
        boolean isSuccess = true;
        // 校验空
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getCadreCodeName())) {
            setErrorMessage(entity, "[职务]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getStartTime())) {
            setErrorMessage(entity, "[任职开始时间]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getTenureStatus())) {
            setErrorMessage(entity, "[是否在职]不能为空");
            isSuccess = false;
        }

        // 校验表格中是否有重复项
        if (existSet.contains(entity.getStudentNo() + "_" + entity.getCadreCodeName() + "_" + entity.getTenureStatus())) {
            // Only later rows with the same key are flagged; the first one is recorded and can
            // still pass.
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[职务]" + entity.getCadreCodeName() + "在表格中已存在;");
            isSuccess = false;
        } else   existSet.add(entity.getStudentNo() + "_" + entity.getCadreCodeName() + "_" + entity.getTenureStatus());

        // 校验学号姓名 班级是否在租户下存在
        if (allStudentNoAndId.containsKey(entity.getStudentNo())) {
            Long studentId = allStudentNoAndId.get(entity.getStudentNo());
            // The id is stored even if later checks fail, because the clash check at the end
            // builds its key from it.
            entity.setStudentId(studentId);
            R<Student> rStudent = studentClient.getBaseStudentById(String.valueOf(studentId));
            if (rStudent != null && rStudent.getData() != null) {
                Student student = rStudent.getData();
                // Exact, case-sensitive comparison with the stored name.
                if (!student.getStudentName().equals(entity.getStudentName())) {
                    setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[姓名]" + entity.getStudentName() + "不匹配,请检查该学生信息!");
                    isSuccess = false;
                }
                // An empty class id counts as missing, and the row fails.
                if (student.getClassId() != null && !student.getClassId().equals("")) {
                    entity.setClassId(student.getClassId());
                } else {
                    setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "无班级信息,请检查!");
                    isSuccess = false;
                }
            } else {
                setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "学生信息不存在,请检查该学生信息!");
                isSuccess = false;
            }
        } else {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
            isSuccess = false;
        }

        // 校验职务是否存在
        if (!studentCadreMap.containsKey(entity.getCadreCodeName())) {
            setErrorMessage(entity, "[职务]" + entity.getCadreCodeName() + "不存在,请检查职务信息!");
            isSuccess = false;
        }

        // 是否在职
        if (!yesNoMap.containsKey(entity.getTenureStatus())) {
            setErrorMessage(entity, "[是否在职]" + entity.getTenureStatus() + "格式错误,请检查!");
            isSuccess = false;
        }

        // 时间格式
        Pattern pattern = Pattern.compile("\\d{4}-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])"); // 匹配 YYYY-MM-DD 格式
        // A blank start time was already reported, so only non-blank values are checked. The
        // pattern checks shape only, so day 31 is accepted for any month.
        if (StrUtil.isNotBlank(entity.getStartTime()) && !pattern.matcher(entity.getStartTime()).matches()) {
            setErrorMessage(entity, "[任职开始时间]" + entity.getStartTime() + "格式错误,请检查!");
            isSuccess = false;
        }
        // End time is optional and checked only when present.
        if (StrUtil.isNotBlank(entity.getEndTime())) {
            if (!pattern.matcher(entity.getEndTime()).matches()) {
                setErrorMessage(entity, "[任职结束时间]" + entity.getEndTime() + "格式错误,请检查!");
                isSuccess = false;
            }
        }

        // Turns the sheet's position and tenure text into codes with the dictionaries so the key
        // matches those built in afterInit.
        if (studentIdAndcadreCode.containsKey(
                entity.getStudentId() +"_"+
                studentCadreMap.get(entity.getCadreCodeName())+"_"+
                        yesNoMap.get(entity.getTenureStatus()))) {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[职务]" + entity.getCadreCodeName() + "[是否在职]" + entity.getTenureStatus() + "已存在");
            isSuccess = false;
        }
        // False if any check above failed; the row's messages were added through setErrorMessage.
        return isSuccess;
    }
}
