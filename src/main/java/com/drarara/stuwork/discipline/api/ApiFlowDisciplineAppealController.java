/*
 * Backs an approval workflow for discipline appeals, taking a student number, a discipline id or a
 * workflow callback payload. selectList offers the student's terminated records whose appeal
 * window is still open, that window being the disciplineAppeal_limitDay parameter counted back
 * from today. detail returns one record. save is the workflow callback: it finds the existing
 * appeal by process instance id and updates its status, and on approval status "1" it also copies
 * the outcome and revised punishment fields. When no appeal matches, save creates one from the
 * student's submission, and both paths pass the appeal plus a Discipline holding only changed
 * fields to the appeal service's saveOrUpdate.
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
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 处分流程服务
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/discipline/flow/disciplineappeal")
@Api(value = "违纪申诉流程接口", tags = "违纪申诉流程接口")
public class ApiFlowDisciplineAppealController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowDisciplineAppealController.class);

    private IDisciplineService disciplineService;

    private IDisciplineAppealService disciplineAppealService;

    private IStudentClient studentClient;

    /**
     * 查询需要申诉的违纪信息
     * @param studentNo
     * @return
     */
    @ApiLog("查询需要申诉的违纪信息")
    @GetMapping("/selectList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "查询需要申诉的违纪信息", notes = "传入params")
    public R<List<DisciplineVO>> selectList(String studentNo) {
        // hasBlank rejects null, empty and whitespace-only student numbers before any query runs.
        if (StrUtil.hasBlank(studentNo)){return R.fail("学号不能为空");}
        DisciplineVO discipline = new DisciplineVO();
        discipline.setStudentNo(studentNo);
        // Only records with isTerminate "1" are candidates for appeal.
        discipline.setIsTerminate("1");
        String limitDay ="";
        limitDay = SysCache.getParamByKey("disciplineAppeal_limitDay");
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Today minus limitDay days, rolled back across month boundaries by the lenient Calendar.
        // A blank or non-numeric parameter makes parseInt throw.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)- Integer.parseInt(limitDay));
        // The cutoff is passed as a yyyy-MM-dd string without a time of day, and getList decides
        // how lastDate is compared.
        String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        discipline.setLastDate(lastDate);
        List<DisciplineVO> list = disciplineService.getList(discipline);
        return R.data(list);
    }

    /**
     * 获取违纪详情
     */
    @ApiLog("获取违纪详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入disciplineId")
    public R<DisciplineVO> detail(String disciplineId) {
        // An unknown id still returns a success response, with null data.
        if (StrUtil.hasBlank(disciplineId)){return R.fail("违纪id不能为空");}
        DisciplineVO entity = disciplineService.getById(disciplineId);
        return R.data(entity);
    }

    /**
     * params is the raw JSON body from the workflow, while approvalStatus arrives as a request
     * parameter rather than inside the body.
     */
    @ApiLog("违纪申诉申请")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "违纪申诉申请", notes = "")
    public R save(@RequestBody String params,String approvalStatus) {
        JSONObject json = JSONObject.parseObject(params);

        String flowId = json.getString("processInstanceId");
        String disciplineId = json.getString("disciplineId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskId");
        // taskId is the only identifier that is not required, so it may be stored as null.
        if (StrUtil.hasBlank(disciplineId, flowId, ffid, fid, approvalStatus)){
            return R.fail("违纪id,流程id,ffid,fid,审批状态不能为空");
        }
        Discipline entity = disciplineService.getOne(Wrappers.<Discipline>lambdaQuery().eq(Discipline::getId, disciplineId));
        if (entity != null){
            // The student linked to the discipline supplies the user id and tenant written to the
            // appeal and discipline. A null data payload aborts before anything is saved.
            R<StudentDTO> studentById = studentClient.getStudentById(entity.getStudentId().toString());
            if (studentById.getData() == null){
                return R.fail("未获取到学生信息");
            }
           // Starts empty and is filled only on approval status "1", so for any other status the
           // service receives a Discipline with no fields set.
           Discipline discipline = new Discipline();
            // The process instance id identifies the appeal. A match means this call is a later
            // workflow step, and no match means it is the initial submission.
            DisciplineAppeal query = disciplineAppealService.getOne(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getFlowId, flowId));
            if (query != null) {
                query.setTaskId(taskid);
                query.setApprovalStatus(approvalStatus);
                // Status "1" carries the outcome, with the JSON keys sswyhssjg and wyhclyjyj
                // supplying the appeal result and the remark.
                if("1".equals(approvalStatus)){
                    query.setAppealResult(json.getString("sswyhssjg"));
                    query.setRemark(json.getString("wyhclyjyj"));
                    if (StringUtils.isNotBlank(json.getString("appealNotification"))) {
                        JSONArray applyAnnex=json.getJSONArray("appealNotification");
                        StringBuilder fileUrls=new StringBuilder();
                        StringBuilder fileNames=new StringBuilder();
                        if (applyAnnex != null) {
                            // Joins every attachment's url and name into parallel comma-separated
                            // strings with no trailing comma, so three files give "u1,u2,u3" and
                            // "n1,n2,n3". The loop index is one-based, hence the i-1 lookups.
                            for(int i=1;i<=applyAnnex.size();i++){
                                String url = applyAnnex.getJSONObject(i-1).getString("url");
                                String name = applyAnnex.getJSONObject(i-1).getString("name");
                                if (applyAnnex.size()==1||i==applyAnnex.size()){
                                    fileUrls.append(url);
                                    fileNames.append(name);
                                }else {
                                    fileUrls.append(url).append(",");
                                    fileNames.append(name).append(",");
                                }
                            }
                        }
                        query.setAppealNotification(fileUrls.toString());
                        query.setAppealNotificationName(fileNames.toString());
                    }
                    // The revised punishment name, period and number are copied from the payload
                    // as given, including null when a key is absent.
                    discipline.setPunishmentName(json.getString("wyhjbzxz"));
                    discipline.setPunishmentPeriod(json.getString("punishmentPeriod"));

                    if (StringUtils.isNotBlank(json.getString("observationPeriod"))){
                        String observationPeriod = json.getString("observationPeriod");
                        // A blank observation period or one of "0" is not set, which leaves the
                        // field null on the Discipline sent for update.
                        if (!"0".equals(observationPeriod)){
                            discipline.setObservationPeriod(observationPeriod);
                        }
                    }

                    discipline.setPunishmentNumber(json.getString("punishmentNumber"));
                    discipline.setUpdateUser(studentById.getData().getId());
                    discipline.setUpdateTime(DateUtil.now());
                }
                // Audit fields and tenant on the existing appeal are stamped with the student's
                // values for every status, not only on approval.
                query.setUpdateUser(studentById.getData().getId());
                query.setUpdateTime(DateUtil.now());
                query.setTenantId(studentById.getData().getTenantId());
                return R.status(disciplineAppealService.saveOrUpdate(query,discipline));
            } else {
                DisciplineAppeal disciplineAppeal = new DisciplineAppeal();
                disciplineAppeal.setStudentId(entity.getStudentId());
                // disciplineId is parsed as a Long here, so a non-numeric id makes Long.valueOf
                // throw.
                disciplineAppeal.setDisciplineId(Long.valueOf(json.getString("disciplineId")));
                disciplineAppeal.setAppealReason(json.getString("appealReason"));
                // Student-supplied materials are joined with the same comma scheme as the
                // notification attachments above.
                if (StringUtils.isNotBlank(json.getString("appealMaterials"))) {
                    JSONArray applyAnnex=json.getJSONArray("appealMaterials");
                    StringBuilder fileUrls=new StringBuilder();
                    StringBuilder fileNames=new StringBuilder();
                    if (applyAnnex != null) {
                        for(int i=1;i<=applyAnnex.size();i++){
                            String url = applyAnnex.getJSONObject(i-1).getString("url");
                            String name = applyAnnex.getJSONObject(i-1).getString("name");
                            if (applyAnnex.size()==1||i==applyAnnex.size()){
                                fileUrls.append(url);
                                fileNames.append(name);
                            }else {
                                fileUrls.append(url).append(",");
                                fileNames.append(name).append(",");
                            }
                        }
                    }
                    disciplineAppeal.setAppealMaterials(fileUrls.toString());
                    disciplineAppeal.setAppealMaterialsName(fileNames.toString());
                }

                // Storing the process instance id is what lets the next callback for the same
                // process find this row and take the update branch.
                disciplineAppeal.setFlowId(flowId);
                disciplineAppeal.setApprovalStatus(approvalStatus);
                disciplineAppeal.setFfid(ffid);
                disciplineAppeal.setFid(fid);
                disciplineAppeal.setTaskId(taskid);
                disciplineAppeal.setCreateUser(studentById.getData().getId());
                disciplineAppeal.setCreateTime(DateUtil.now());
                disciplineAppeal.setTenantId(studentById.getData().getTenantId());
                // The Discipline passed with a new appeal is always empty, because only the update
                // branch fills it.
                return R.status(disciplineAppealService.saveOrUpdate(disciplineAppeal,discipline));
            }
        }else {
            return R.fail("获取违纪信息出错");
        }
    }
}
