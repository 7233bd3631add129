/*
 * Serves the flow for lifting a disciplinary punishment. selectList gives a student's records that
 * have isTerminate "1" and whose punishment period has run out. detail returns a single record.
 * save is called at each flow step. It updates the DisciplineRelieve row that matches the flow's
 * processInstanceId, or creates one if none matches. On an approved step it can set the linked
 * Discipline's isTerminate to "2", and that removes the record from later selectList results.
 */
package com.drarara.stuwork.discipline.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/discipline/flow/disciplineRelieve")
@Api(value = "违纪解除流程接口", tags = "违纪解除流程接口")
@Slf4j
public class ApiFlowDisciplineRelieveController {
    /**
     * Used to read Discipline records for listing and detail, and to update isTerminate when a
     * relief is granted.
     */
    private IDisciplineService disciplineService;
    /**
     * Stores the DisciplineRelieve rows that save keys by flow id.
     */
    private IDisciplineRelieveService disciplineRelieveService;
    private IStudentClient studentClient;

    /**
     * 查询需要解除的违纪信息
     */
    @ApiLog("查询需要解除的违纪信息")
    @GetMapping("/selectList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "查询需要解除的违纪信息", notes = "传入params")
    public R<List<DisciplineVO>> selectList(String studentNo) {
        // A blank student number is refused here, so the service query always has a student to
        // filter by.
        if (StrUtil.hasBlank(studentNo)) {
            return R.fail("学号不能为空");
        }
        DisciplineVO discipline = new DisciplineVO();
        discipline.setStudentNo(studentNo);
        // Only records with isTerminate "1" are candidates; save sets this to "2" once relief is
        // granted.
        discipline.setIsTerminate("1");
        List<DisciplineVO> disciplineVOList = disciplineService.getList(discipline);
        //需要解除的违纪数据
        List<DisciplineVO> expireList = new ArrayList<DisciplineVO>();
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared across
        // requests.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        if (disciplineVOList != null && disciplineVOList.size() > 0) {
            disciplineVOList.forEach(disciplineVO -> {
                Date dNow = new Date();   //当前时间
                Calendar c = Calendar.getInstance();
                // The relief date is derived from each record's punishmentDay plus
                // punishmentPeriod counted in months.
                c.setTime(disciplineVO.getPunishmentDay());//设置时间为 处分时间

                Integer year = c.get(Calendar.YEAR);//获取年份
                Integer month = c.get(Calendar.MONTH) + 1;//获取月份
                Integer day = c.get(Calendar.DATE);//获取日

                // The month is 1-based and the period is parsed as a whole number of months.
                Integer monthS = month + Integer.parseInt(disciplineVO.getPunishmentPeriod());
                // The month sum is split into a year carry and a month. Example: month 9 with
                // period 6 gives monthS 15, so monthJc 3 and yearJc one year later. Month 5 with
                // period 6 gives 11 in the same year.
                Integer monthJc = monthS % 12;
                Integer yearJc = year + monthS / 12;
                String relieveDay = "";
                // The month and day are zero-padded so the string fits the yyyy-MM-dd pattern. The
                // day of the month is copied unchanged from the punishment day.
                if (monthJc < 10) {
                    relieveDay = yearJc + "-" + "0" + monthJc;
                } else {
                    relieveDay = yearJc + "-" + monthJc;
                }
                if (day < 10) {
                    relieveDay = relieveDay + "-" + "0" + day;
                } else {
                    relieveDay = relieveDay + "-" + day;
                }
                // Formatting now and parsing it back drops the time of day, so both sides of the
                // comparison are at midnight.
                String nowDay = sf.format(dNow);
                try {
                    // The >= comparison means a record becomes due on the relief day itself, not
                    // only after it.
                    if (sf.parse(nowDay).getTime() >= sf.parse(relieveDay).getTime()) {
                        expireList.add(disciplineVO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        return R.data(expireList);
    }

    /**
     * 详情
     */
    @ApiLog("获取违纪详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入disciplineId")
    public R<DisciplineVO> detail(String disciplineId) {
        if (StrUtil.hasBlank(disciplineId)) {
            return R.fail("违纪id不能为空");
        }
        // The result may be null when no record has this id; it is returned as it is.
        DisciplineVO entity = disciplineService.getById(disciplineId);
        return R.data(entity);
    }

    /**
     * 违纪解除申请
     */
    @ApiLog("违纪解除申请")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "违纪解除申请", notes = "")
    public R save(@RequestBody String params, String approvalStatus) {
        // As in the report flow, approvalStatus comes from the query string and every other input
        // comes from the JSON body.
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");
        String disciplineId = json.getString("disciplineId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskId");
        // taskId is not required; the other five values must all be non-blank.
        if (StrUtil.hasBlank(disciplineId, flowId, ffid, fid, approvalStatus)) {
            return R.fail("违纪id,流程id,ffid,fid,审批状态不能为空");
        } else {
            // The discipline must exist; the student, tenant and audit users used below all come
            // from its student.
            Discipline discipline = disciplineService.getOne(Wrappers.<Discipline>lambdaQuery()
                    .eq(Discipline::getId, disciplineId));
            if (discipline != null) {
                // The student found here is recorded as the create and update user of the relief,
                // and its tenant is used for the relief row.
                R<StudentDTO> studentById = studentClient.getStudentById(discipline.getStudentId().toString());
                if (studentById.getData() == null) {
                    return R.fail("未获取到学生信息");
                }
                // processInstanceId links the flow to its relief row: a match means a later step,
                // none means a new application.
                DisciplineRelieve query = disciplineRelieveService.getOne(Wrappers.<DisciplineRelieve>lambdaQuery()
                        .eq(DisciplineRelieve::getFlowId, flowId));
                // On later steps, blank remark and approvalGist leave the earlier values in place;
                // taskId and approvalStatus are always overwritten.
                if (query != null) {
                    query.setTaskId(taskid);
                    query.setApprovalStatus(approvalStatus);
                    if (StringUtils.isNotBlank(json.getString("remark"))) {
                        query.setRemark(json.getString("remark"));
                    }
                    if (StringUtils.isNotBlank(json.getString("approvalGist"))) {
                        query.setApprovalGist(json.getString("approvalGist"));
                    }
                    // The relief number, date, notification and the isRelieve decision are applied
                    // only when approvalStatus equals "1".
                    if ("1".equals(approvalStatus)) {
                        if (StringUtils.isNotBlank(json.getString("punishmentRelieveNumber"))) {
                            query.setPunishmentRelieveNumber(json.getString("punishmentRelieveNumber"));
                        }
                        if (StringUtils.isNotBlank(json.getString("relieveDate"))) {
                            query.setRelieveDate(DateUtil.parse(json.getString("relieveDate"), "yyyy-MM-dd"));
                        }
                        if (StringUtils.isNotBlank(json.getString("relieveNotification"))) {
                            JSONArray applyAnnex = json.getJSONArray("relieveNotification");
                            StringBuilder fileUrls = new StringBuilder();
                            StringBuilder fileNames = new StringBuilder();
                            if (applyAnnex != null) {
                                // The files are joined into comma-separated URLs and names in
                                // array order, with no trailing comma; one file gives just its
                                // URL.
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
                            query.setRelieveNotification(fileUrls.toString());
                            query.setRelieveNotificationName(fileNames.toString());
                        }
                        String isRelieve = json.getString("isRelieve");
                        //解除违纪
                        if ("1".equals(isRelieve)) {
                            Discipline entity = disciplineService.getOne(Wrappers.<Discipline>lambdaQuery()
                                    .eq(Discipline::getId, disciplineId));
                            entity.setIsTerminate("2");
                            entity.setUpdateUser(studentById.getData().getId());
                            entity.setUpdateTime(DateUtil.now());
                            // The discipline row is written before the relief row below; the
                            // relief row's own save result is the value returned.
                            disciplineService.updateById(entity);
                        }
                    }
                    query.setUpdateUser(studentById.getData().getId());
                    query.setUpdateTime(DateUtil.now());
                    query.setTenantId(studentById.getData().getTenantId());
                    return R.status(disciplineRelieveService.updateById(query));
                } else {
                    // First step of an application: a new relief row is built that points to the
                    // discipline and its student.
                    DisciplineRelieve disciplineRelieve = new DisciplineRelieve();
                    disciplineRelieve.setStudentId(discipline.getStudentId());
                    // disciplineId is parsed from the body string into a Long, so a non-numeric id
                    // throws here.
                    disciplineRelieve.setDisciplineId(Long.valueOf(json.getString("disciplineId")));
                    disciplineRelieve.setApplyReason(json.getString("applyReason"));
                    // Supporting files are joined into comma-separated URLs and names, the same
                    // way as the notification above.
                    if (StringUtils.isNotBlank(json.getString("approvalEvidence"))) {
                        JSONArray applyAnnex = json.getJSONArray("approvalEvidence");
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
                        disciplineRelieve.setApprovalEvidence(fileUrls.toString());
                        disciplineRelieve.setApprovalEvidenceName(fileNames.toString());
                    }
                    disciplineRelieve.setFlowId(flowId);
                    disciplineRelieve.setApprovalStatus(approvalStatus);
                    disciplineRelieve.setFfid(ffid);
                    disciplineRelieve.setFid(fid);
                    disciplineRelieve.setTaskId(taskid);
                    disciplineRelieve.setCreateUser(studentById.getData().getId());
                    disciplineRelieve.setCreateTime(DateUtil.now());
                    disciplineRelieve.setTenantId(studentById.getData().getTenantId());
                    // Unlike the update branch, this inserts with save.
                    return R.status(disciplineRelieveService.save(disciplineRelieve));
                }
            } else {
                return R.fail("获取违纪信息出错");
            }
        }
    }
}
