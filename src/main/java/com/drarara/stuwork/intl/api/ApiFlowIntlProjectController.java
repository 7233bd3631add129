/*
 * Saves workflow form submissions for international exchange projects and lists a department's
 * well-executed projects. Each save endpoint parses the raw JSON body and joins each upload
 * array's `url` values into one comma-separated string. It finds any existing row by workflow
 * instance id, or by project id for conclusions, so a resubmission updates that row instead of
 * inserting. Both application endpoints stop at the first blank required field and stamp the batch
 * matching the current school year and term, found through `queryNowBatch`. The conclusion
 * endpoint also replaces the project's schedule rows and then writes the new status onto the
 * project.
 */
package com.drarara.stuwork.intl.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlConclusionService;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlScheduleService;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok's all-args constructor takes the five instance fields as constructor parameters; the
 * static logger is not one of them.
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/stuwork/intl/intlproject")
@Api(value = "国际交流项目接口", tags = "国际交流项目接口")
public class ApiFlowIntlProjectController {
    /**
     * Project rows: looked up by flow id or primary key, saved by both application endpoints, and
     * status-updated by the conclusion endpoint.
     */
    private IIntlProjectService intlProjectService;
    /**
     * Conclusion rows, at most one reused per projectId by `saveOrUpdateEnding`.
     */
    private IIntlConclusionService intlConclusionService;
    /**
     * Schedule child rows of a conclusion, deleted and re-created per projectId on each conclusion
     * submission.
     */
    private IIntlScheduleService intlScheduleService;
    /**
     * Batch lookup used only by `queryNowBatch`, filtered by category, school year and term.
     */
    private IIntlBatchService intlBatchService;
    /**
     * Remote calendar client; its current-term answer decides which batch an application is
     * attached to.
     */
    private ISchoolCalendarClient schoolCalendarClient;
    private static final Logger log = LoggerFactory.getLogger(ApiFlowIntlProjectController.class);

    /**
     * 交流项目new申报
     */
    @ApiLog("保存修改国际交流新项目申报项目")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "保存修改国际交流新项目申报项目", notes = "")
    @PostMapping("/saveOrUpdateNew")
    public R saveOrUpdateNew(@RequestBody String params, @RequestParam String projectStats) {
        //获取当前提交申报项目信息
        JSONObject json = JSONObject.parseObject(params);
        // The whole payload is logged before any check, so submissions rejected below still leave
        // a log line.
        log.info("接收国际交流新项目new申报接口数据字段:" + json.toJSONString());
        //申报ffid
        String ffid = json.getString("ffid");
        //流程id
        String flowId = json.getString("processInstanceId");
        //当前项目信息

        IntlProject intlProject = new IntlProject();
        // The workflow instance id is the upsert key: copying the found row's id makes
        // `saveOrUpdate` update that row, so resubmitting the same process instance overwrites one
        // project instead of adding another. The single-row `getOne` assumes at most one project
        // per flow id.
        IntlProject one = intlProjectService.getOne(Wrappers.<IntlProject>lambdaQuery().eq(IntlProject::getFlowId, flowId));
        if (one != null) {
            intlProject.setId(one.getId());
        }

        //项目名称
        String projectName = json.getString("projectName");
        //项目周期
        String projectCycle = json.getString("projectCycle");
        //项目申请时间
        String applyTime = json.getString("applyTime");
        //申请项目机构id
        String collegeId = json.getString("collegeId");
        //外方合作院校（中、外文）
        String partnerName = json.getString("partnerName");
        //合作国家
        String partnerCountry = json.getString("partnerCountry");
        //选派预期规模
        String expectedScale = json.getString("expectedScale");
        //选派专业
        String majorName = json.getString("majorName");
        //拟派出时间开始
        String startTime = json.getString("startTime");
        //拟派出时间结束
        String endTime = json.getString("endTime");
        //教师id
        String teacherId = json.getString("teacherId");
        //教师电话
        String teacherPhone = json.getString("teacherPhone");
        //教师电子邮箱
        String teacherEmail = json.getString("teacherEmail");
        //培养目标
        String educationTarget = json.getString("educationTarget");
        //培养模式
        String educationModel = json.getString("educationModel");
        //附件上传
        JSONArray scheduleFile = json.getJSONArray("scheduleFile");
        //提取附件上传数组中url,放于StringBuilder中
        StringBuilder scheduleFiles = new StringBuilder();
        // Joins every attachment `url` with a trailing comma; e.g. urls a and b give "a,b," and
        // the `setLength` below trims it to "a,b". The size check matters because trimming an
        // empty builder would pass -1 to `setLength` and throw. An item without `url` appends the
        // text "null".
        if (!(scheduleFile == null) && scheduleFile.size() > 0) {
            for (int i = 0; i < scheduleFile.size(); i++) {
                JSONObject ob = scheduleFile.getJSONObject(i);
                String url = ob.getString("url");
                scheduleFiles.append(url).append(",");
            }
            scheduleFiles.setLength(scheduleFiles.length() - 1);
        }
        //项目可行性
        String projectFeasibility = json.getString("projectFeasibility");
        //项目管理
        String projectManage = json.getString("projectManage");
        //人均费用
        String perCost = json.getString("perCost");
        //人均院（系）资助
        String perCollegeSupport = json.getString("perCollegeSupport");
        //人均申请资助
        String perSupport = json.getString("perSupport");
        //总费用
        String totalCost = json.getString("totalCost");
        //总院（系）资助
        String totalCollegeSupport = json.getString("totalCollegeSupport");
        //总申请资助(人均申请资助*人均拟派出人数)
        String totalSupport = json.getString("totalSupport");
        //外方合作协议上传
        JSONArray agreementFile = json.getJSONArray("agreementFile");
        //提取外方合作协议上传数组中url,放于StringBuilder中
        StringBuilder agreementFiles = new StringBuilder();
        // Agreement files are optional: with no items the builder stays empty and an empty string
        // is stored.
        if (!(agreementFile == null) && agreementFile.size() > 0) {
            for (int i = 0; i < agreementFile.size(); i++) {
                JSONObject ob = agreementFile.getJSONObject(i);
                String url = ob.getString("url");
                agreementFiles.append(url).append(",");
            }
            agreementFiles.setLength(agreementFiles.length() - 1);
        }
        //签约时间
        String signTime = json.getString("signTime");
        //合作期限
        String contractLife = json.getString("contractLife");
        //交流类型
        String exchangeType = json.getString("exchangeType");
        //合作院校详情
        String partnerDetails = json.getString("partnerDetails");
        //自身优势分析
        String respectiveAdvantages = json.getString("respectiveAdvantages");
        //其他需要说明的问题
        String otherQuestion =  json.getString("otherQuestion");
        //页面必填字段校验
        if (StrUtil.isBlank(projectName)) {
            // Required fields are checked in a fixed order and the first blank one returns a
            // failure. Nothing is saved on failure, and the blank value itself is appended to the
            // message.
            return R.fail("项目名称为空,请检查" + projectName);
        } else {
            intlProject.setProjectName(projectName);
        }
        if (StrUtil.isBlank(projectCycle)) {
            return R.fail("项目周期为空,请检查" + projectCycle);
        } else {
            intlProject.setProjectCycle(projectCycle);
        }
        if (StrUtil.isBlank(expectedScale)) {
            return R.fail("项目选派预期规模为空,请检查" + expectedScale);
        } else {
            intlProject.setExpectedScale(expectedScale);
        }
        if (StrUtil.isBlank(collegeId)) {
            return R.fail("项目申报机构为空,请检查" + collegeId);
        } else {
            intlProject.setCollegeId(collegeId);
        }
        if (StrUtil.isBlank(applyTime)) {
            return R.fail("项目申请日期为空,请检查" + applyTime);
        } else {
            // `LocalDate.parse` accepts only ISO dates like 2021-03-01. Any other format throws
            // `DateTimeParseException`, which is not caught here and escapes instead of giving an
            // `R.fail`.
            intlProject.setApplyTime(LocalDate.parse(applyTime));
        }
        if (StrUtil.isBlank(partnerName)) {
            return R.fail("外方合作院校（中、外文）为空,请检查" + partnerName);
        } else {
            intlProject.setPartnerName(partnerName);
        }
        if (StrUtil.isBlank(partnerCountry)) {
            return R.fail("合作国别为空,请检查" + partnerCountry);
        } else {
            intlProject.setPartnerCountry(partnerCountry);
        }
        if (StrUtil.isBlank(majorName)) {
            return R.fail("选派专业为空,请检查" + majorName);
        } else {
            intlProject.setMajorName(majorName);
        }
        if (StrUtil.isBlank(startTime)) {
            return R.fail("拟派出日期开始为空,请检查" + startTime);
        } else {
            intlProject.setStartTime(LocalDate.parse(startTime));
        }
        if (StrUtil.isBlank(endTime)) {
            return R.fail("拟派出日期结束为空,请检查" + endTime);
        } else {
            intlProject.setEndTime(LocalDate.parse(endTime));
        }
        if (StrUtil.isBlank(teacherId)) {
            return R.fail("项目负责人为空,请检查" + teacherId);
        } else {
            // A non-numeric teacher id makes `Long.valueOf` throw `NumberFormatException` instead
            // of returning a failure.
            intlProject.setTeacherId(Long.valueOf(teacherId));
        }
        if (StrUtil.isBlank(teacherEmail)) {
            return R.fail("项目负责人电子邮箱为空,请检查" + teacherEmail);
        } else {
            intlProject.setTeacherEmail(teacherEmail);
        }
        if (StrUtil.isBlank(teacherPhone)) {
            return R.fail("项目负责人电话为空,请检查" + teacherPhone);
        } else {
            intlProject.setTeacherPhone(teacherPhone);
        }
        if (StrUtil.isBlank(educationTarget)) {
            return R.fail("培养目标为空,请检查" + educationTarget);
        } else {
            intlProject.setEducationTarget(educationTarget);
        }
        if (StrUtil.isBlank(educationModel)) {
            return R.fail("培养模式为空,请检查" + educationModel);
        } else {
            intlProject.setEducationModel(educationModel);
        }
        // `scheduleFiles` is empty when no schedule attachment was sent, so at least one schedule
        // file is required for a new project.
        if (StrUtil.isBlank(scheduleFiles)) {
            return R.fail("项目具体日程为空,请检查" + scheduleFiles);
        } else {
            intlProject.setScheduleFile(scheduleFiles.toString());
        }
        if (StrUtil.isBlank(projectFeasibility)) {
            return R.fail("项目可行性为空,请检查" + projectFeasibility);
        } else {
            intlProject.setProjectFeasibility(projectFeasibility);
        }
        if (StrUtil.isBlank(projectManage)) {
            return R.fail("项目管理为空,请检查" + projectManage);
        } else {
            intlProject.setProjectManage(projectManage);
        }
        if (StrUtil.isBlank(perCost)) {
            return R.fail("人均费用为空,请检查" + perCost);
        } else {
            // Amounts go through `Double` and then `BigDecimal.valueOf`, which uses the double's
            // string form: "1200.50" becomes 1200.5 with scale 1. Non-numeric text throws
            // `NumberFormatException`.
            intlProject.setPerCost(BigDecimal.valueOf(Double.valueOf(perCost)));
        }
        if (StrUtil.isBlank(perCollegeSupport)) {
            return R.fail("人均院（系）资助为空,请检查" + perCollegeSupport);
        } else {
            intlProject.setPerCollegeSupport(BigDecimal.valueOf(Double.valueOf(perCollegeSupport)));
        }
        if (StrUtil.isBlank(perSupport)) {
            return R.fail("人均申请资助为空,请检查" + perSupport);
        } else {
            intlProject.setPerSupport(BigDecimal.valueOf(Double.valueOf(perSupport)));
        }
        if (StrUtil.isBlank(totalCost)) {
            return R.fail(" 总费用为空,请检查" + totalCost);
        } else {
            intlProject.setTotalCost(BigDecimal.valueOf(Double.valueOf(totalCost)));
        }
        if (StrUtil.isBlank(totalCollegeSupport)) {
            return R.fail("总院（系）资助为空,请检查" + totalCollegeSupport);
        } else {
            intlProject.setTotalCollegeSupport(BigDecimal.valueOf(Double.valueOf(totalCollegeSupport)));
        }
        if (StrUtil.isBlank(totalSupport)) {
            return R.fail("总申请资助为空,请检查" + totalSupport);
        } else {
            intlProject.setTotalSupport(BigDecimal.valueOf(Double.valueOf(totalSupport)));
        }

        //检验是否有当前批次
        IntlBatch intlBatch = queryNowBatch();
        // The batch is checked only after every required field passes, so a request with blank
        // fields reports the field error even when no batch exists. `queryNowBatch` can also throw
        // if the calendar lookup fails.
        if (intlBatch== null){
            return R.fail("当前暂无批次,请检查当前是否有批次!");
        }

        //页面非必填字段处理
        intlProject.setScheduleFile(scheduleFiles.toString());
        //外方合作协议上传
        intlProject.setAgreementFile(agreementFiles.toString());
        //签约时间
        if (StrUtil.isNotBlank(signTime)) {
            // Sign date is optional and parsed only when present; otherwise the field keeps its
            // value, null on a new object.
            intlProject.setSignTime(LocalDate.parse(signTime));
        }
        //合作期限
        intlProject.setContractLife(contractLife);
        //交流类型
        intlProject.setExchangeType(exchangeType);
        //合作院校详情
        intlProject.setPartnerDetails(partnerDetails);
        //自身优势分析
        intlProject.setRespectiveAdvantages(respectiveAdvantages);
        //其他需要说明的问题
        intlProject.setOtherQuestion(otherQuestion);

        //入库变更字段
        intlProject.setFfid(ffid);
        // Storing the process instance id lets a later resubmission find this row in the lookup
        // near the top.
        intlProject.setFlowId(flowId);
        // Status comes from the request parameter, not the JSON body.
        intlProject.setProjectStats(projectStats);
        // 是否为原有交流项目 1(new项目),2(原有项目)
        intlProject.setProjectType("1");
        //设置批次id
        intlProject.setBatchId(intlBatch.getId());
        // Wraps the boolean result of `saveOrUpdate`; which row is written depends on whether an
        // id was copied in earlier.
        return R.data(intlProjectService.saveOrUpdate(intlProject));
    }

    /**
     * 交流项目old申报
     */
    @ApiLog("保存修改国际交流原有项目申报项目")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "保存修改国际交流原有项目申报项目", notes = "")
    @PostMapping("/saveOrUpdateOld")
    public R saveOrUpdateOld(@RequestBody String params, @RequestParam String projectStats) {
        //获取当前提交申报项目信息
        JSONObject json = JSONObject.parseObject(params);
        // Same payload logging as the new-project endpoint, done before any check.
        log.info("国际交流原有old项目申报接口数据字段:" + json.toJSONString());

        //申报ffid
        String ffid = json.getString("ffid");
        //流程id
        String flowId = json.getString("processInstanceId");
        //当前项目信息
        IntlProject intlProject = new IntlProject();
        //原项目id
        String oldProjectId = json.getString("yyyzxxm");
        //项目名称
        String projectName = json.getString("projectName");
        //项目申请时间
        String applyTime = json.getString("applyTime");
        //选派预期规模
        String expectedScale = json.getString("expectedScale");
        //选派专业
        String majorName = json.getString("majorName");
        //拟派出时间开始
        String startTime = json.getString("startTime");
        //拟派出时间结束
        String endTime = json.getString("endTime");
        //教师id
        String teacherId = json.getString("teacherId");
        //教师电话
        String teacherPhone = json.getString("teacherPhone");
        //教师电子邮箱
        String teacherEmail = json.getString("teacherEmail");
        //附件上传
        JSONArray scheduleFile = json.getJSONArray("scheduleFile");
        //提取附件上传数组中url,放于StringBuilder中
        StringBuilder scheduleFiles = new StringBuilder();
        // Unlike the new-project endpoint, no schedule attachment is required here. The joined
        // string, empty when none is sent, is later written over the value loaded from the
        // original project.
        if (!(scheduleFile == null) && scheduleFile.size() > 0) {
            for (int i = 0; i < scheduleFile.size(); i++) {
                JSONObject ob = scheduleFile.getJSONObject(i);
                String url = ob.getString("url");
                scheduleFiles.append(url).append(",");
            }
            scheduleFiles.setLength(scheduleFiles.length() - 1);
        }
        //人均费用
        String perCost = json.getString("perCost");
        //人均院（系）资助
        String perCollegeSupport = json.getString("perCollegeSupport");
        //人均申请资助
        String perSupport = json.getString("perSupport");
        //总费用
        String totalCost = json.getString("totalCost");
        //总院（系）资助
        String totalCollegeSupport = json.getString("totalCollegeSupport");
        //总申请资助(人均申请资助*人均拟派出人数)
        String totalSupport = json.getString("totalSupport");
        //检验是否有当前批次
        IntlBatch intlBatch = queryNowBatch();
        // Here the batch is checked before field validation, the reverse of the new-project
        // endpoint, so a missing batch is reported first.
        if (intlBatch == null) {
            return R.fail("当前暂无批次,请检查当前是否有批次!");
        }
        //原有项目校验
        if (StrUtil.isBlank(oldProjectId)) {
            // The original project's id, read from key `yyyzxxm`, is required, and the submission
            // is built on top of that row.
            return R.fail("原有项目id为空");
        }
        // The loaded original row replaces the empty object created above. Every column not set
        // below, such as partner, college, education and agreement fields, is copied from the
        // original project into the new record.
        intlProject= intlProjectService.getById(oldProjectId);
        if (intlProject != null) {
            //校验流程id是否存在项目
            IntlProject one = intlProjectService.getOne(Wrappers.<IntlProject>lambdaQuery().eq(IntlProject::getFlowId, flowId));
            // Decides insert versus update without touching the original. E.g. original id 10 with
            // new flow F: no row has flow F, so the id is set to null and `saveOrUpdate` inserts a
            // new row with flow F. Resubmitting F finds that row and updates it. Without clearing
            // the id, row 10 itself would be overwritten.
            if (one != null) {
                intlProject.setId(one.getId());
            } else {
                // Clearing the id is what makes `saveOrUpdate` insert rather than update the
                // original project's row.
                intlProject.setId(null);
            }

            //页面必填字段校验

            if (StrUtil.isBlank(projectName)) {
                return R.fail("项目名称为空,请检查" + projectName);
            } else {
                intlProject.setProjectName(projectName);
            }
            if (StrUtil.isBlank(expectedScale)) {
                return R.fail("项目选派预期规模为空,请检查" + expectedScale);
            } else {
                intlProject.setExpectedScale(expectedScale);
            }
            if (StrUtil.isBlank(applyTime)) {
                return R.fail("项目申请日期为空,请检查" + applyTime);
            } else {
                intlProject.setApplyTime(LocalDate.parse(applyTime));
            }
            if (StrUtil.isBlank(majorName)) {
                return R.fail("选派专业为空,请检查" + majorName);
            } else {
                intlProject.setMajorName(majorName);
            }
            if (StrUtil.isBlank(startTime)) {
                return R.fail("拟派出日期开始为空,请检查" + startTime);
            } else {
                intlProject.setStartTime(LocalDate.parse(startTime));
            }
            if (StrUtil.isBlank(endTime)) {
                return R.fail("拟派出日期结束为空,请检查" + endTime);
            } else {
                intlProject.setEndTime(LocalDate.parse(endTime));
            }
            if (StrUtil.isBlank(teacherId)) {
                return R.fail("项目负责人为空,请检查" + teacherId);
            } else {
                intlProject.setTeacherId(Long.valueOf(teacherId));
            }
            if (StrUtil.isBlank(teacherEmail)) {
                return R.fail("项目负责人电子邮箱为空,请检查" + teacherEmail);
            } else {
                intlProject.setTeacherEmail(teacherEmail);
            }
            if (StrUtil.isBlank(teacherPhone)) {
                return R.fail("项目负责人电话为空,请检查" + teacherPhone);
            } else {
                intlProject.setTeacherPhone(teacherPhone);
            }
            if (StrUtil.isBlank(perCost)) {
                return R.fail("人均费用为空,请检查" + perCost);
            } else {
                intlProject.setPerCost(BigDecimal.valueOf(Double.valueOf(perCost)));
            }
            if (StrUtil.isBlank(perCollegeSupport)) {
                return R.fail("人均院（系）资助为空,请检查" + perCollegeSupport);
            } else {
                intlProject.setPerCollegeSupport(BigDecimal.valueOf(Double.valueOf(perCollegeSupport)));
            }
            if (StrUtil.isBlank(perSupport)) {
                return R.fail("人均申请资助为空,请检查" + perSupport);
            } else {
                intlProject.setPerSupport(BigDecimal.valueOf(Double.valueOf(perSupport)));
            }
            if (StrUtil.isBlank(totalCost)) {
                return R.fail(" 总费用为空,请检查" + totalCost);
            } else {
                intlProject.setTotalCost(BigDecimal.valueOf(Double.valueOf(totalCost)));
            }
            if (StrUtil.isBlank(totalCollegeSupport)) {
                return R.fail("总院（系）资助为空,请检查" + totalCollegeSupport);
            } else {
                intlProject.setTotalCollegeSupport(BigDecimal.valueOf(Double.valueOf(totalCollegeSupport)));
            }
            if (StrUtil.isBlank(totalSupport)) {
                return R.fail("总申请资助为空,请检查" + totalSupport);
            } else {
                intlProject.setTotalSupport(BigDecimal.valueOf(Double.valueOf(totalSupport)));
            }

            //页面非必填字段处理
            intlProject.setScheduleFile(scheduleFiles.toString());

            //入库变更字段
            intlProject.setFfid(ffid);
            // The new flow id replaces the original's, so later lookups by flow find the copy, not
            // the source project.
            intlProject.setFlowId(flowId);
            // Status again comes from the request parameter.
            intlProject.setProjectStats(projectStats);
            //是否为原有交流项目1(new项目),2(原有项目)
            intlProject.setProjectType("2");
            //设置批次id
            intlProject.setBatchId(intlBatch.getId());
        } else {
            // An id with no matching row is rejected before anything is saved.
            return R.fail("不存在该原有项目");
        }
        // Reached only when the original exists and every required field passed.
        return R.data(intlProjectService.saveOrUpdate(intlProject));
    }

    /**
     * 保存修改国际交流原有项目申报项目去填申报列表查询
     */
    @GetMapping("/queryGoodProjectList")
    @ApiOperationSupport(order = 3)
    @ApiLog("查询院系下原有已执行项目")
    @ApiOperation(value = "查询院系下原有已执行项目", notes = "")
    public R<List<IntlProjectVO>> queryGoodProjectList(String deptId) {
        // A null or empty department id is rejected before querying.
        if (deptId == null || deptId.isEmpty()) {
            return R.fail("院系不能为空");
        }

        //查询院系对应项目执行情况良好情况
        List<IntlProject> list = intlProjectService.queryGoodProjectList(deptId);
        // Each entity is copied into a VO so department name and teacher number can be added
        // without changing the entities.
        List<IntlProjectVO> voList = list.stream().map(p -> BeanUtil.copy(p, IntlProjectVO.class)).collect(Collectors.toList());
        // Each project triggers two further service lookups (department name by `collegeId`,
        // teacher by `teacherId`), so the number of calls grows with the list size. The teacher
        // lookup's result is used directly for its number.
        Optional.ofNullable(voList).orElse(new ArrayList<>()).stream().forEach(pro ->{
            //设置申报院系名称
            pro.setDeptName(intlProjectService.getDeptNameById(pro.getCollegeId()));
            //设置项目负责人工号
            pro.setTeacherNo(intlProjectService.getTeacherById(pro.getTeacherId()).getTeacherNo());
        });
        // An empty query result returns an empty list, not a failure.
        return R.data(voList);
    }

    /**
     * 保存修改国际交流结项评审项目
     */
    @ApiLog("保存修改国际交流结项评审项目")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "保存修改国际交流结项评审项目", notes = "")
    @PostMapping("/saveOrUpdateEnding")
    public R saveOrUpdateEnding(@RequestBody String params, @RequestParam String projectStats) {
        //获取当前提交申报项目信息
        JSONObject json = JSONObject.parseObject(params);
        // Payload logged before the status and project id check.
        log.info("国际交流结项ending项目申报接口数据字段:" + json.toJSONString());
        //申报ffid
        String ffid = json.getString("ffid");
        //流程id
        String flowId = json.getString("processInstanceId");
        //当前申报结项项目id
        String projectId = json.getString("projectId");
        //页面校验
        if (StrUtil.hasBlank(projectStats, projectId)) {
            // `hasBlank` is true if either the status parameter or the project id is blank, so
            // both are required.
            return R.fail("此结项项目不可审核,请检查结项项目及提交审核状态");
        }
        //创建结项对象 (结项信息)
        IntlConclusion intlConclusion = new IntlConclusion();
        // Conclusions are keyed by project id rather than flow id: reusing the found row's id
        // keeps one conclusion per project across resubmissions.
        IntlConclusion one = intlConclusionService.getOne(Wrappers.<IntlConclusion>lambdaQuery().eq(IntlConclusion::getProjectId, projectId));
        if (one != null) {
            intlConclusion.setId(one.getId());
        }

        //入参
        // 项目简介
        String projectIntroduction = json.getString("projectIntroduction");
        //学院简介
        String collegeIntroduction = json.getString("collegeIntroduction");
        // 学习内容及成果
        String learningContent = json.getString("learningContent");
        //项目管理
        String projectManage = json.getString("projectManage");
        //人均学费
        String perCost = json.getString("perCost");
        // 项目费用
        String projectCost = json.getString("projectCost");
        //住宿费用
        String accommodationCost = json.getString("accommodationCost");
        //交通费用
        String trafficCost = json.getString("trafficCost");
        //其他费用
        String otherCost = json.getString("otherCost");
        //学院补贴
        String collegeSupport = json.getString("collegeSupport");
        //其他需要说明的问题
        String otherQuestion = json.getString("otherQuestion");
        //存在的问题及建议
        String projectQuestion = json.getString("projectQuestion");
        //建议
        String projectPropose = json.getString("projectPropose");
        //项目执行评级
        String projectLevel = json.getString("projectLevel");

        //学费资助
        String scholarship = json.getString("scholarship");
        //交流总结报告上传
        JSONArray reportFile = json.getJSONArray("reportFile");
        //提取交流总结报告上传数组中url,放于StringBuilder中
        StringBuilder reportFileUrls = new StringBuilder();
        // Report, picture and certificate uploads are all optional and become empty strings when
        // absent; each uses the same join and trailing-comma trim.
        if (!(reportFile == null) && reportFile.size() > 0) {
            for (int i = 0; i < reportFile.size(); i++) {
                JSONObject ob = reportFile.getJSONObject(i);
                String url = ob.getString("url");
                reportFileUrls.append(url).append(",");
            }
            reportFileUrls.setLength(reportFileUrls.length() - 1);
        }
        //项目图片上传
        JSONArray picFiles = json.getJSONArray("picFile");
        //提取项目图片上传数组中url,放于StringBuilder中
        StringBuilder picFilesUrls = new StringBuilder();
        // Same join as above for project pictures.
        if (!(picFiles == null) && picFiles.size() > 0) {
            for (int i = 0; i < picFiles.size(); i++) {
                JSONObject ob = picFiles.getJSONObject(i);
                String url = ob.getString("url");
                picFilesUrls.append(url).append(",");
            }
            picFilesUrls.setLength(picFilesUrls.length() - 1);
        }
        //学院学生交流经费资助佐证上传
        JSONArray certificateFile = json.getJSONArray("certificateFile");
        //提取资助佐证上传数组中url,放于StringBuilder中
        StringBuilder certificateFileUrls = new StringBuilder();
        // Same join for funding certificate files.
        if (!(certificateFile == null) && certificateFile.size() > 0) {
            for (int i = 0; i < certificateFile.size(); i++) {
                JSONObject ob = certificateFile.getJSONObject(i);
                String url = ob.getString("url");
                certificateFileUrls.append(url).append(",");
            }
            certificateFileUrls.setLength(certificateFileUrls.length() - 1);
        }

        //结项信息对象设置
        intlConclusion.setProjectIntroduction(projectIntroduction);
        // Each blank cost defaults to 0 and any other value is parsed with `Double.valueOf`: ""
        // gives 0, "350.5" gives 350.5. Non-numeric text throws.
        intlConclusion.setAccommodationCost(StrUtil.isNotBlank(accommodationCost) ? Double.valueOf(accommodationCost) : 0);
        intlConclusion.setCollegeSupport(StrUtil.isNotBlank(collegeSupport) ? Double.valueOf(collegeSupport) : 0);
        intlConclusion.setOtherCost(StrUtil.isNotBlank(otherCost) ? Double.valueOf(otherCost) : 0);
        intlConclusion.setPerCost(StrUtil.isNotBlank(perCost) ? Double.valueOf(perCost) : 0);
        intlConclusion.setTrafficCost(StrUtil.isNotBlank(trafficCost) ? Double.valueOf(trafficCost) : 0);
        intlConclusion.setProjectCost(StrUtil.isNotBlank(projectCost) ? Double.valueOf(projectCost) : 0);
        intlConclusion.setScholarship(StrUtil.isNotBlank(scholarship) ? Double.valueOf(scholarship) : 0);
        intlConclusion.setCertificateFile(certificateFileUrls.toString());
        intlConclusion.setCollegeIntroduction(collegeIntroduction);
        intlConclusion.setFfid(ffid);
        intlConclusion.setFlowId(flowId);
        intlConclusion.setLearningContent(learningContent);
        intlConclusion.setOtherQuestion(otherQuestion);
        intlConclusion.setPicFile(picFilesUrls.toString());
        // The project id was only checked for blankness; a non-numeric value throws here, before
        // the conclusion is saved.
        intlConclusion.setProjectId(Long.valueOf(projectId));
        intlConclusion.setProjectLevel(projectLevel);
        intlConclusion.setProjectManage(projectManage);
        intlConclusion.setProjectPropose(projectPropose);
        intlConclusion.setProjectQuestion(projectQuestion);
        intlConclusion.setReportFile(reportFileUrls.toString());
        //保存结项信息
        intlConclusionService.saveOrUpdate(intlConclusion);

        //解析子表内容
        JSONArray shortTermSchedule = json.getJSONArray("sonform_colorful_egg_1608173539252");
        //先删除已存在短程赴外交流信息内容
        List<IntlSchedule> intlScheduleList = intlScheduleService.list(Wrappers.<IntlSchedule>lambdaQuery().eq(IntlSchedule::getProjectId, projectId));
        // The project's existing schedule rows are deleted before the submitted ones are inserted,
        // so a resubmission replaces the schedule instead of appending duplicates. The list query
        // only decides whether a delete is issued.
        if (!(intlScheduleList == null) && !intlScheduleList.isEmpty()) {
            //删除原结项项目短程赴外交流/工作内容数据
            intlScheduleService.remove(Wrappers.<IntlSchedule>lambdaQuery().eq(IntlSchedule::getProjectId, projectId));
        }
        //新增短程赴外交流内容
        for (int i = 0; i < shortTermSchedule.size(); i++) {
            //创建结项赴外交流对象
            IntlSchedule intlSchedule = new IntlSchedule();
            //解析结项时间
            JSONArray shortTermDate = shortTermSchedule.getJSONObject(i).getJSONArray("fxgcrq");
            //赴外交流开始时间 start: yyyy-MM-dd
            String scheduleStartTime = shortTermDate.get(0).toString();
            //赴外交流结束时间 end: yyyy-MM-dd
            String scheduleEndTime = shortTermDate.get(1).toString();
            //每天交流(或学习)内容 schedule: str
            String scheduleLearningContent = shortTermSchedule.getJSONObject(i).getString("rcapjxxnr");
            //上传图片
            JSONArray picUrls = shortTermSchedule.getJSONObject(i).getJSONArray("gqt");
            //url拼接
            StringBuilder picUrlsBuilder = new StringBuilder();
            // Each child row's picture uploads are joined the same way; rows without pictures get
            // an empty string.
            if (!(picUrls == null) && picUrls.size() > 0) {
                for (int j = 0; j < picUrls.size(); j++) {
                    JSONObject ob = picUrls.getJSONObject(j);
                    String url = ob.getString("url");
                    picUrlsBuilder.append(url).append(",");
                }
                picUrlsBuilder.setLength(picUrlsBuilder.length() - 1);
            }

            //短程赴外交流/工作内容信息对象设置
            intlSchedule.setStartTime(LocalDate.parse(scheduleStartTime));
            // An end date in a non-ISO format throws here, after earlier rows of this loop have
            // already been saved.
            intlSchedule.setEndTime(LocalDate.parse(scheduleEndTime));
            // Each child row's content text is stored as sent, with no blank check.
            intlSchedule.setLearningContent(scheduleLearningContent);
            // Joined picture urls, empty when the child row has none.
            intlSchedule.setPicUrl(picUrlsBuilder.toString());
            // Child rows are tied to the project id, which is how the delete step above finds them
            // on the next submission.
            intlSchedule.setProjectId(Long.valueOf(projectId));

            // Rows are saved one at a time in array order.
            intlScheduleService.save(intlSchedule);
        }

        //创建项目对象, 更新主表申报状态
        IntlProject intlProject = new IntlProject();
        // A fresh object with only id and status set, so `updateById` is relied on to leave null
        // fields out and change only the status.
        intlProject.setId(Long.valueOf(projectId));
        // Status comes from the request parameter checked at the start of the method.
        intlProject.setProjectStats(projectStats);
        // This runs only after the conclusion and all schedule rows are written, so it is the last
        // of the three writes.
        intlProjectService.updateById(intlProject);

        // Returns true whatever the save and update calls returned.
        return R.data(Boolean.TRUE);

    }

    /**
     * 获取当前学年学期批次
     */
    private IntlBatch queryNowBatch() {
        // Asks the calendar service for the current school term.
        R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
        // A non-200 code throws `ApiException` instead of returning null. The exception escapes
        // the calling endpoint instead of becoming its "no batch" failure.
        if (r.getCode() != 200) {
            throw new ApiException("未设置当前学年");
        }
        //获取当天学年学期
        String school = r.getData().getSchoolYear();
        String term = r.getData().getSchoolTerm();
        // Only batches whose category equals `batch_category_intl` and whose year and term match
        // the current term qualify. The single-row `getOne` assumes at most one such batch.
        IntlBatch batch = intlBatchService.getOne(Wrappers.<IntlBatch>lambdaQuery()
                .eq(IntlBatch::getBatchCategory, "batch_category_intl")
                .eq(IntlBatch::getSchoolYear, school)
                .eq(IntlBatch::getSchoolTerm, term));
        // Null when no batch matches; both application endpoints turn that into a failure
        // response.
        return batch;
    }
}
