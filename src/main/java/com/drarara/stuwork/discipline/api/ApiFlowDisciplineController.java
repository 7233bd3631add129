/*
 * Receives data for the disciplinary-report approval flow and keeps Discipline records in step
 * with it. getDisciplineStudent finds the classes of the logged-in teacher and lists their
 * students, filtered by an optional keyword. save is called with each flow step. It looks up a
 * Discipline by the flow's processInstanceId: it updates that record if one is found and creates
 * one if not. getDisciplineListByStuNo passes a student number and school year to the discipline
 * service. Each student and teacher lookup goes through the injected base-data clients;
 * persistence goes through IDisciplineService.
 */
package com.drarara.stuwork.discipline.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/discipline/flow/discipline")
@Api(value = "违纪处分流程接口", tags = "违纪处分流程接口")
@Slf4j
public class ApiFlowDisciplineController {

    /**
     * Service that reads and writes Discipline rows; save uses it both to find a record by flow id
     * and to persist it.
     */
    private IDisciplineService disciplineService;
    private IStudentClient studentClient;
    private ITeacherClient teacherClient;
    private IClassTeacherClient classTeacherClient;
    private ISchoolCalendarClient schoolCalendarClient;


    /**
     * 获取辅导员的学生
     */
    @ApiLog("获取违纪上报学生")
    @GetMapping("/getDisciplineStudent")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取违纪上报学生", notes = "传入 queryKey")
    public R<List<StudentVO>> getDisciplineStudent(String queryKey) {
        // The login user id is used below as the teacher id, so a missing or -1 id stops the
        // request before any remote lookup.
        Long userId = AuthUtil.getUserId();
        if (userId == null || userId == -1) {
            return R.fail("未获取到登录用户信息");
        }
        // A blank or null queryKey becomes an empty keyword, so the student client never receives
        // null.
        String keyword = "";
        if (StrUtil.isNotBlank(queryKey)) {
            keyword = queryKey;
        }
        // The teacher is fetched by the login user's id; the teacher's own id, not the login id,
        // is then used to find the classes.
        Teacher teacher = teacherClient.getTeacherById(userId.toString()).getData();
        if (teacher != null) {
            List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(teacher.getId().toString()).getData();
            if (classList == null || classList.isEmpty()) {
                return R.fail("该辅导员没有带班信息！");
            }
            // Only the class ids are passed on, so the student query covers every class this
            // teacher is linked to.
            List<Long> classIds = new ArrayList<Long>(classList.size());
            classList.forEach(vo -> classIds.add(vo.getId()));
            List<StudentVO> studentList = studentClient.getStudentByTeacher(keyword, classIds).getData();
            return R.data(studentList);
        } else {
            return R.fail("未获取到辅导员信息！");
        }

    }

    /**
     * 违纪上报
     */
    @ApiLog("违纪上报")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "违纪上报", notes = "")
    public R save(@RequestBody String params, String approvalStatus) {
        // approvalStatus arrives as a request parameter, not inside the JSON body; every other
        // input is read from the body.
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");
        String studentNo = json.getString("studentNo");
        String teacherId = json.getString("teacherId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskId");
        // Every one of these six values must be non-blank before any lookup runs; taskId is not
        // checked and may be null.
        if (StrUtil.hasBlank(studentNo, teacherId, flowId, ffid, fid, approvalStatus)) {
            return R.fail("学号,上报人工号,流程id,ffid,fid,审批状态不能为空");
        } else {
            R<StudentDTO> studentByNo = studentClient.getStudentByNo(studentNo);
            if (studentByNo.getData() == null) {
                return R.fail("未获取到学生信息");
            }
            // The body field teacherId is treated as a teacher number here. The teacher found is
            // used later for the audit user and tenant on both branches.
            R<Teacher> teacherById = teacherClient.getTeacherByNo(teacherId);
            if (teacherById.getData() == null) {
                return R.fail("未获取到上报人信息");
            }
            // The flow's processInstanceId is the key linking flow and record. A match means a
            // later step of an existing report; no match means the first report.
            Discipline query = disciplineService.getOne(Wrappers.<Discipline>lambdaQuery()
                    .eq(Discipline::getFlowId, flowId));
            if (query != null) {
                // On every later step, taskId, approvalStatus and punishmentResult are
                // overwritten, even when the step does not set the punishment details.
                query.setTaskId(taskid);
                query.setApprovalStatus(approvalStatus);
                query.setPunishmentResult(json.getString("punishmentResult"));
                // Punishment details are copied only when approvalStatus equals "1"; for any other
                // status the existing details stay as they were.
                if ("1".equals(approvalStatus)) {
                    // When both xs_sfss and ssjg equal "2", only the punishment name (taken from
                    // xynclyj) and isTerminate "2" are set. Day, period, number and notification
                    // are then left untouched.
                    if ("2".equals(json.getString("xs_sfss")) && "2".equals(json.getString("ssjg"))) {
                        query.setPunishmentName(json.getString("xynclyj"));
                        query.setIsTerminate("2");

                    } else {
                        //处分名称不是05时取xsc_前缀的字段，否则取xx_前缀的字段
                        if(!"05".equals(json.getString("xsc_punishmentName"))){
                            // A blank day leaves any earlier punishmentDay in place rather than
                            // clearing it.
                            if (StringUtils.isNotBlank(json.getString("xsc_punishmentDay"))) {
                                query.setPunishmentDay(DateUtil.parse(json.getString("xsc_punishmentDay"), "yyyy-MM-dd"));
                            }
                            query.setPunishmentName(json.getString("xsc_punishmentName"));
                            query.setPunishmentPeriod(json.getString("xsc_punishmentPeriod"));
                            query.setObservationPeriod(json.getString("xsc_observationPeriod"));
                            query.setPunishmentNumber(json.getString("xsc_punishmentNumber"));
                        }else {
                            if (StringUtils.isNotBlank(json.getString("xx_punishmentDay"))) {
                                query.setPunishmentDay(DateUtil.parse(json.getString("xx_punishmentDay"), "yyyy-MM-dd"));
                            }
                            query.setPunishmentName(json.getString("xx_punishmentName"));
                            query.setPunishmentPeriod(json.getString("xx_punishmentPeriod"));
                            query.setObservationPeriod(json.getString("xx_observationPeriod"));
                            query.setPunishmentNumber(json.getString("xx_punishmentNumber"));
                        }
                        // The notification is stored as two parallel comma-joined strings, URLs
                        // and names, in array order.
                        if (StringUtils.isNotBlank(json.getString("punishmentNotification"))) {
                            JSONArray applyAnnex = json.getJSONArray("punishmentNotification");
                            StringBuilder fileUrls = new StringBuilder();
                            StringBuilder fileNames = new StringBuilder();
                            if (applyAnnex != null) {
                                // The index runs from 1 to size and reads element i - 1. Every
                                // element except the last gets a trailing comma. Example: two
                                // files a and b give "a,b"; one file gives "a"; an empty array
                                // gives two empty strings.
                                for (int i = 1; i <= applyAnnex.size(); i++) {
                                    String url = applyAnnex.getJSONObject(i - 1).getString("url");
                                    String name = applyAnnex.getJSONObject(i - 1).getString("name");
                                    if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
                                        fileUrls.append(url);
                                        fileNames.append(name);
                                    } else {
                                        fileUrls.append(url).append(",");
                                        fileNames.append(name).append(",");
                                    }
                                }
                            }
                            query.setPunishmentNotification(fileUrls.toString());
                            query.setPunishmentNotificationName(fileNames.toString());
                        }
                    }
                }
                // The update user and tenant come from the teacher named in the body, not from the
                // login session.
                query.setUpdateUser(teacherById.getData().getId());
                query.setUpdateTime(DateUtil.now());
                query.setTenantId(teacherById.getData().getTenantId());
                // The record already carries its id, so saveOrUpdate updates the existing row.
                return R.status(disciplineService.saveOrUpdate(query));
            } else {
                // First step of a flow: a new record is built from the report fields only; the
                // punishment fields used on later steps are not read here.
                Discipline discipline = new Discipline();
                //默认为当前学年
                SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
                if (schoolCalendar != null) {
                    discipline.setDisciplineYear(schoolCalendar.getSchoolYear());
                }
                // The student is linked by the id from the base-data lookup, not by the student
                // number sent in the body.
                discipline.setStudentId(studentByNo.getData().getId());
                if (StringUtils.isNotBlank(json.getString("disciplineDay"))) {
                    discipline.setDisciplineDay(DateUtil.parse(json.getString("disciplineDay"), "yyyy-MM-dd"));
                }
                discipline.setDisciplineType(json.getString("disciplineType"));
                discipline.setDisciplineExplain(json.getString("disciplineExplain"));
                // Evidence files are joined the same way as the notification above:
                // comma-separated URLs and names in two fields.
                if (StringUtils.isNotBlank(json.getString("disciplineEvidence"))) {
                    JSONArray applyAnnex = json.getJSONArray("disciplineEvidence");
                    StringBuilder fileUrls = new StringBuilder();
                    StringBuilder fileNames = new StringBuilder();
                    if (applyAnnex != null) {
                        for (int i = 1; i <= applyAnnex.size(); i++) {
                            String url = applyAnnex.getJSONObject(i - 1).getString("url");
                            String name = applyAnnex.getJSONObject(i - 1).getString("name");
                            if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
                                fileUrls.append(url);
                                fileNames.append(name);
                            } else {
                                fileUrls.append(url).append(",");
                                fileNames.append(name).append(",");
                            }
                        }
                    }
                    discipline.setDisciplineEvidence(fileUrls.toString());
                    discipline.setDisciplineEvidenceName(fileNames.toString());
                }
                if (StringUtils.isNotBlank(json.getString("punishmentDay"))) {
                    discipline.setPunishmentDay(DateUtil.parse(json.getString("punishmentDay"), "yyyy-MM-dd"));
                }
                // The flow identifiers are stored so that later calls with the same
                // processInstanceId find this record.
                discipline.setFlowId(flowId);
                discipline.setApprovalStatus(approvalStatus);
                discipline.setFfid(ffid);
                discipline.setFid(fid);
                discipline.setTaskId(taskid);
                discipline.setCreateUser(teacherById.getData().getId());
                discipline.setCreateTime(DateUtil.now());
                discipline.setTenantId(teacherById.getData().getTenantId());
                // The new entity has no id, so saveOrUpdate inserts it.
                return R.status(disciplineService.saveOrUpdate(discipline));
            }
        }
    }

    /**
     * 获取学生的违纪信息
     */
    @ApiLog("获取学生违纪信息")
    @GetMapping("/getDisciplineListByStuNo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "", notes = "")
    public R getDisciplineListByStuNo(String studentNo, String schoolYear) {
        // Neither parameter is checked; null or blank values are passed to the service as they
        // are.
        DisciplineVO disciplineVO = new DisciplineVO();
        disciplineVO.setStudentNo(studentNo);
        disciplineVO.setDisciplineYear(schoolYear);
        return R.data(disciplineService.getDisciplineListByStuNo(disciplineVO));
    }

}
