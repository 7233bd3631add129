/*
 * Serves the /medicalinsurance REST endpoints for student medical-insurance applications: queries,
 * save or submit, delete, statistics, Excel export and import, and staged batch approval. Most
 * endpoints pass their input straight to IMedicalInsuranceService and wrap the result in R. Submit
 * also writes the student's base, address and health data through three student clients before it
 * saves the application. Batch approval moves records through three stages by string status code,
 * and each stage's SQL update is guarded by the status it expects to find. Excel imports hand row
 * handling to read listeners, and a new listener is built on each request with the current user.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.stuwork.daily.dto.MedicalInsuranceDTO;
import com.drarara.stuwork.daily.dto.MedicalInsurancePayDTO;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.excel.listener.MedicalApproveTemplateReadListener;
import com.drarara.stuwork.daily.excel.listener.MedicalInsuranceTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.MedicalApproveImportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceExportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceImportTemplate;
import com.drarara.stuwork.daily.service.IMedicalInsurancePayService;
import com.drarara.stuwork.daily.service.IMedicalInsuranceService;
import com.drarara.stuwork.daily.vo.MedicalInsuranceCountVO;
import com.drarara.stuwork.daily.vo.MedicalInsuranceVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学工医疗保险管理(MedicalInsurance)表控制层
 *
 */
@RestController
@RequestMapping("/medicalinsurance")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "学工医疗保险管理", tags = "学工医疗保险管理接口")
public class MedicalInsuranceController extends BladeController {

    /**
     * The main service; it backs every query, save, delete, statistic and export here, and is
     * handed to both import listeners.
     */
    private final IMedicalInsuranceService medicalInsuranceService;

    /**
     * Submit writes the edited base Student record through this remote client, and the approval
     * import listener also receives it.
     */
    private final IStudentClient studentClient;

    /**
     * Used only by submit, to save the residential detail address under the student's id.
     */
    private final IStudentConnectionClient studentConnectionClient;

    /**
     * Used only by submit, to save health and marital status under the student's id.
     */
    private final IStudentSubInfoClient studentSubInfoClient;

    /**
     * Not called in this class; it is only passed to the insurance import listener along with the
     * main service.
     */
    private final IMedicalInsurancePayService payService;

    /**
     * 学生信息
     */
    @ApiLog(value = "详情 学生信息")
    @GetMapping("/studentInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生信息", notes = "传入medicalInsurance")
    public R<MedicalInsuranceVO> studentInfo(@RequestParam Long studentId) {
        // Loads the detail from the student id alone, while detail below uses the whole bound VO
        // as its lookup criteria.
        MedicalInsuranceVO detail = medicalInsuranceService.getStudentDetail(studentId);
        return R.data(detail);
    }

    /**
     * 详情
     */
    @ApiLog(value = "详情 学工医疗保险管理")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入medicalInsurance")
    public R<MedicalInsuranceVO> detail(MedicalInsuranceVO medicalInsuranceVO) {
        // The request parameters bind into the VO, and the service decides how those fields select
        // a record.
        MedicalInsuranceVO detail = medicalInsuranceService.getMedicalInsuranceDetail(medicalInsuranceVO);
        return R.data(detail);
    }


    /**
     * 分页 学工医疗保险管理
     */
    @ApiLog(value = "自定义分页 学工医疗保险管理")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入medicalInsurance")
    public R<IPage<MedicalInsuranceVO>> page(MedicalInsuranceVO medicalInsurance, Query query) {
        // Condition.getPage turns the page number and size in Query into a MyBatis-Plus page; the
        // bound VO fields are passed to the service as filters.
        IPage<MedicalInsuranceVO> pages = medicalInsuranceService.selectMedicalInsurancePage(Condition.getPage(query), medicalInsurance);
        return R.data(pages);
    }

    /**
     * 新增或修改 学工医疗保险管理
     */
    @ApiLog(value = "新增或修改 学工医疗保险管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入medicalInsurance")
    public R submit(@Valid @RequestBody MedicalInsuranceVO medicalInsurance) {
        // Both ids are required; hutool's Assert throws IllegalArgumentException on null, so the
        // request fails before anything is written.
        Assert.notNull(medicalInsurance.getStudentId(), "学生Id不能为空!");
        Assert.notNull(medicalInsurance.getBatchId(), "批次Id不能为空!");
        // Only new records with no id are checked for an existing application in the same school
        // year; edits skip this check.
        if (medicalInsurance.getId() == null) {
            boolean b = medicalInsuranceService.checkExist(medicalInsurance.getStudentId(), medicalInsurance.getSchoolYear());
            if (b) {
                // The rejection text goes back through R.data, not R.fail, and nothing is saved or
                // updated.
                return R.data("该学生本学年已存在申请记录,不可重复申请!");
            }
        }
        // The current tenant id is put on the Student copy below, before the remote update.
        String tenantId = SecureUtil.getTenantId();
        // isSave "0" writes the student-side records first and then sets the status pair; isSave
        // "1" sets both statuses to "-1"; any other value keeps the statuses as sent.
        if (medicalInsurance.getIsSave().equals("0")) {
            //保存基础信息
            Student student = BeanUtil.copy(medicalInsurance, Student.class);
            student.setId(medicalInsurance.getStudentId());
            student.setTenantId(tenantId);
            studentClient.updateById(student);
            //保存学生详细地址信息
            StudentConnection studentConnection = new StudentConnection();
            studentConnection.setResidentialDetailAddress(medicalInsurance.getResidentialDetailAddress());
            // The connection row uses the student id as its own id, so saveOrUpdate either updates
            // that student's row or creates one under that id.
            studentConnection.setId(medicalInsurance.getStudentId());
            studentConnectionClient.saveOrUpdate(studentConnection);
            //保存学生婚姻状况和健康状况
            StudentSubinfo studentSubinfo = new StudentSubinfo();
            // The sub-info record is keyed by the student id in the same way as the connection
            // row.
            studentSubinfo.setId(medicalInsurance.getStudentId());
            studentSubinfo.setHealthStatus(medicalInsurance.getHealthStatus());
            studentSubinfo.setMaritalStatus(medicalInsurance.getMaritalStatus());
            studentSubInfoClient.saveOrUpdate(studentSubinfo);

            // Example: approvalStatus "11" stores status "4", the same status the final
            // student_worker approval sets. Any other value starts the record at status "1" with
            // approvalStatus "2", and status "1" is the input the tutor stage filters on.
            if (medicalInsurance.getApprovalStatus().equals("11")) {
                medicalInsurance.setStatus("4");
            } else {
                medicalInsurance.setStatus("1");
                medicalInsurance.setApprovalStatus("2");
            }
        } else if (medicalInsurance.getIsSave().equals("1")) {
            // Both fields get "-1", which none of the three batch approval stages selects.
            medicalInsurance.setApprovalStatus("-1");
            medicalInsurance.setStatus("-1");
        }

        // The household place arrives as an array and is stored as one comma-joined string, so
        // ["A","B","C"] becomes "A,B,C"; a null or empty array leaves householdPlace as sent.
        if (medicalInsurance.getHouseholdPlaceArray() != null && medicalInsurance.getHouseholdPlaceArray().length > 0) {
            String[] householdPlaceArray = medicalInsurance.getHouseholdPlaceArray();
            medicalInsurance.setHouseholdPlace(StrUtil.join(",", householdPlaceArray));
        }
        // saveOrUpdate inserts when the id is null and updates otherwise; R.status turns the
        // boolean into a success or failure response.
        return R.status(medicalInsuranceService.saveOrUpdate(medicalInsurance));
    }

    /**
     * 删除 学工医疗保险管理
     */
    @ApiLog(value = "删除 学工医疗保险管理")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string such as "3,7,9", which Func.toLongList turns into [3, 7,
        // 9]; the service builds the returned R itself.
        return medicalInsuranceService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 医疗保险统计-学工处
     */
    @ApiLog(value = "医疗保险统计-学工处")
    @GetMapping("/stuwork/count")
    @ApiOperationSupport(order = 5)
    @ApiOperation("医疗保险统计-学工处")
    public R<IPage<MedicalInsuranceCountVO>> countOfStuwork(MedicalInsuranceCountVO medicalInsurance, Query query) {
        // Gives the student-work office view of the statistics; the VO carries the filters and
        // Query carries the paging.
        IPage<MedicalInsuranceCountVO> page = medicalInsuranceService.countOfStuwork(Condition.getPage(query), medicalInsurance);
        return R.data(page);
    }

    /**
     * 医疗保险统计-学院
     */
    @ApiLog(value = "医疗保险统计-学院")
    @GetMapping("/dept/count")
    @ApiOperationSupport(order = 6)
    @ApiOperation("医疗保险统计-学院")
    public R<IPage<MedicalInsuranceCountVO>> countOfDept(MedicalInsuranceCountVO medicalInsurance, Query query) {
        // Built the same way as countOfStuwork, but it calls the service's college-level count.
        IPage<MedicalInsuranceCountVO> page = medicalInsuranceService.countOfDept(Condition.getPage(query), medicalInsurance);
        return R.data(page);
    }

    /**
     * 导出
     */
    @ApiLog(value = "医疗保险-导出")
    @GetMapping("/export")
    @ApiOperationSupport(order = 7)
    @ApiOperation("医疗保险-导出")
    public void export(HttpServletRequest request, HttpServletResponse response, MedicalInsuranceVO medicalInsurance) throws IOException {
        // The VO fields filter which records are exported; the service returns rows already in
        // export-template form.
        List<MedicalInsuranceExportTemplate> templates = medicalInsuranceService.exportMedicalInsuranceList(medicalInsurance);
        // The blank template instance gives the export utility its column layout, and the file is
        // written through the passed request and response.
        ExcelExportUtils.exportData("医疗保险-导出", new MedicalInsuranceExportTemplate(), templates,
                request, response);
    }

    /**
     * 导出模板
     */
    @ApiLog(value = "医疗保险-导出模板")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 8)
    @ApiOperation("医疗保险-导出模板")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the rows that are placed in the downloadable import template.
        List<MedicalInsuranceImportTemplate> exportTemplate = medicalInsuranceService.exportTemplate();
        ExcelExportUtils.exportTemplate("医疗保险-导入模板",
                new MedicalInsuranceImportTemplate(), exportTemplate, request, response);
    }

    /**
     * 导出错误信息
     */
    @ApiLog(value = "医疗保险-错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 9)
    @ApiOperation("医疗保险-错误信息导出")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the same service rows as exportTemplate, but passes them to exportErrorNew instead
        // of exportTemplate.
        List<MedicalInsuranceImportTemplate> exportTemplate = medicalInsuranceService.exportTemplate();
        ExcelExportUtils.exportErrorNew("医疗保险-错误信息导出", new MedicalInsuranceImportTemplate(), exportTemplate,
                request, response);
    }

    /**
     * 导入
     */
    @ApiLog(value = "医疗保险-导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 10)
    @ApiOperation("医疗保险-导入")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is read once here and handed to a new listener together with both
        // services.
        BladeUser user = SecureUtil.getUser();
        MedicalInsuranceTemplateReadListener listener = new MedicalInsuranceTemplateReadListener(user, medicalInsuranceService, payService);
        // The template instance sets the row type that the uploaded file is read into.
        return ExcelImportUtils.importExcel(file, listener, new MedicalInsuranceImportTemplate());
    }

    /**
     * 医疗保险校验
     */
    @ApiLog(value = "医疗保险-校验")
    @GetMapping("/checkExist")
    @ApiOperationSupport(order = 11)
    @ApiOperation("医疗保险-校验该学年是否已存在学生申请")
    public R checkExist(@RequestParam Long studentId, @RequestParam String schoolYear) {
        // Runs the same duplicate check submit applies to new records, so the client can test
        // before it submits; true means a record already exists.
        boolean b = medicalInsuranceService.checkExist(studentId, schoolYear);
        return R.data(b);
    }

    /**
     * 批量审核
     */
    @ApiLog(value = "医疗保险事务办理-批量审核")
    @PostMapping("/updateStatusBatch")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "医疗保险事务办理-批量审核", notes = "传入id集合")
    public R updateStatusBatch(@RequestBody MedicalInsuranceDTO medicalInsuranceDTO) {
        boolean isSuccess = true; //当前sql是否成功执行
        int count = 0; //待审核需要操作数据
        int updateCount = 0; //待审核实际符合要求数据
        int successCount = 0; //已审核成功返回数据

        // Each entry is a map that needs "id" and "status" keys; status is the value the client
        // reports, and the SQL update checks it again.
        List<Map<String, Object>> idList = medicalInsuranceDTO.getIdList();
        String roleName = medicalInsuranceDTO.getRoleName();
        String isPass = medicalInsuranceDTO.getIsPass();
        // Func.hasEmpty rejects the request when the list, the role name or the decision is null
        // or empty.
        if (Func.hasEmpty(idList, roleName, isPass)) {
            return R.fail("待审核记录id集合,角色名称,审批结果不可为空");
        }
        // count covers every selected row, before the rows are filtered by stage.
        count = idList.size();
        // Each role handles only records at its own stage: tutor takes status "1", dept_manager
        // "2" and student_worker "3". Any other role name updates nothing and reports zero pending
        // and zero succeeded.
        if (roleName.equals("tutor")) {
            //辅导员
            idList = idList.stream().filter(obj -> obj.containsKey("status") && obj.get("status").toString().equals("1")).collect(Collectors.toList());
            // updateCount is the number of selected rows that the client reported at this stage.
            updateCount = idList.size();
            if (CollectionUtil.isNotEmpty(idList)) {
                List<Long> tmpList = new ArrayList<>();
                //每1000条sql执行一次
                for (int i = 0; i <= idList.size() / 1000; i++) {
                    // Chunking example: 2500 rows give size/1000 = 2, so i runs 0, 1, 2; i=0 and
                    // i=1 take 1000 rows each, and i=2, the last, takes rows 2000 to 2500.
                    if (i == idList.size() / 1000) {
                        //最后一次
                        tmpList = idList.subList(i * 1000, idList.size()).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    } else {
                        tmpList = idList.subList(i * 1000, (i + 1) * 1000).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    }
                    // Tutor decision: "1" moves status "1" to "2"; "0" sets status and
                    // approvalStatus to "0"; any other value sets both to "99".
                    if (isPass.equals("1")) {
                        //审核通过
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "1")
                                .set(MedicalInsurance::getStatus, "2")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        // successCount grows by the whole chunk size when update returns true, not
                        // by the number of rows the SQL actually changed.
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else if (isPass.equals("0")) {
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "1")
                                .set(MedicalInsurance::getStatus, "0")
                                .set(MedicalInsurance::getApprovalStatus, "0")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else {
                        // This branch leaves successCount unchanged whatever the update returns.
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "1")
                                .set(MedicalInsurance::getStatus, "99")
                                .set(MedicalInsurance::getApprovalStatus, "99")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                    }
                }
            }
        } else if (roleName.equals("dept_manager")) {
            //学院审核
            idList = idList.stream().filter(obj -> obj.containsKey("status") && obj.get("status").toString().equals("2")).collect(Collectors.toList());
            updateCount = idList.size();
            if (CollectionUtil.isNotEmpty(idList)) {
                List<Long> tmpList = new ArrayList<>();
                for (int i = 0; i <= idList.size() / 1000; i++) {
                    if (i == idList.size() / 1000) {
                        tmpList = idList.subList(i * 1000, idList.size()).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    } else {
                        tmpList = idList.subList(i * 1000, (i + 1) * 1000).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    }
                    // Dept_manager decision: "1" moves status "2" to "3"; "0" sets status "03" and
                    // approvalStatus "0"; any other value sends status back to "1", the tutor
                    // stage.
                    if (isPass.equals("1")) {
                        //审核通过
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "2")
                                .set(MedicalInsurance::getStatus, "3")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else if (isPass.equals("0")) {
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "2")
                                .set(MedicalInsurance::getStatus, "03")
                                .set(MedicalInsurance::getApprovalStatus, "0")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else {
                        //取消审批
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "2")
                                .set(MedicalInsurance::getStatus, "1")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                    }
                }
            }
        } else if (roleName.equals("student_worker")) {
            //学工终审
            idList = idList.stream().filter(obj -> obj.containsKey("status") && obj.get("status").toString().equals("3")).collect(Collectors.toList());
            updateCount = idList.size();
            if (CollectionUtil.isNotEmpty(idList)) {
                List<Long> tmpList = new ArrayList<>();
                for (int i = 0; i <= idList.size() / 1000; i++) {
                    if (i == idList.size() / 1000) {
                        tmpList = idList.subList(i * 1000, idList.size()).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    } else {
                        tmpList = idList.subList(i * 1000, (i + 1) * 1000).stream().map(m -> Long.valueOf(m.get("id").toString())).collect(Collectors.toList());
                    }
                    // Student_worker decision: "1" moves status "3" to "4" with approvalStatus
                    // "1"; "0" sets status "04" and approvalStatus "0"; any other value sends
                    // status back to "2".
                    if (isPass.equals("1")) {
                        //审核通过
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "3")
                                .set(MedicalInsurance::getStatus, "4")
                                .set(MedicalInsurance::getApprovalStatus, "1")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else if (isPass.equals("0")) {
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "3")
                                .set(MedicalInsurance::getStatus, "04")
                                .set(MedicalInsurance::getApprovalStatus, "0")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                        if (isSuccess) {
                            successCount = successCount + tmpList.size();
                        }
                    } else {
                        //取消通过
                        isSuccess = medicalInsuranceService.update(Wrappers.<MedicalInsurance>lambdaUpdate()
                                .in(BasicEntity::getId, tmpList)
                                .eq(MedicalInsurance::getStatus, "3")
                                .set(MedicalInsurance::getStatus, "2")
                                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                                .set(BasicEntity::getUpdateTime, DateUtil.now()));
                    }
                }
            }
        }
        // For example, 5 selected rows with 3 at the stage and 3 updated give counts 5, 3 and 3;
        // this line returns R.success whatever isSuccess holds.
        return R.success(StrUtil.format("操作成功，共选择数据{}条, 待审核{}条，审核成功{}条, ({})", count, updateCount, successCount, "已审核的记录不可重复审核"));
    }

    /**
     * 导入审核-模板下载
     */
    @ApiLog(value = "导入审核-模板下载")
    @PostMapping("/exportApproveTemp")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "", notes = "")
    public void exportApproveTemp(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The approval import template rows come from their own service method, separate from the
        // insurance import template.
        List<MedicalApproveImportTemplate> templateList = medicalInsuranceService.exportApproveTemplate();
        ExcelExportUtils.exportTemplate("导入审核-模板", new MedicalApproveImportTemplate(), templateList,
                request, response);
    }

    /**
     * 导入审核 - 学工处
     */
    @ApiLog(value = "导入审核-学工处")
    @PostMapping("/importApprove")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "", notes = "")
    public R importApprove(@RequestParam("file") MultipartFile file) {
        // The approval listener gets the service, the student client and the current user, in that
        // constructor order, which differs from the insurance listener's argument order.
        BladeUser user = SecureUtil.getUser();
        MedicalApproveTemplateReadListener listener = new MedicalApproveTemplateReadListener(medicalInsuranceService, studentClient, user);
        return ExcelImportUtils.importExcel(file, listener, new MedicalApproveImportTemplate());
    }

    /**
     * 导入审核 - 错误信息导出
     */
    @ApiLog(value = "导入审核-错误信息导出")
    @PostMapping("/exportApproveError")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "", notes = "")
    public void exportApproveError(HttpServletResponse response, HttpServletRequest request) throws IOException {
        // Uses the same rows as exportApproveTemp, but writes them through exportErrorNew.
        List<MedicalApproveImportTemplate> templateList = medicalInsuranceService.exportApproveTemplate();
        ExcelExportUtils.exportErrorNew("导入审核-错误信息导出", new MedicalApproveImportTemplate(), templateList,
                request, response);
    }

    /**
     * PC前导页-批次审核记录
     */
    @ApiLog(value = "PC前导页-批次审核记录")
    @GetMapping("/getBatchApprove")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "PC前导页-批次审核记录", notes = "")
    public R<List<MedicalInsurancePayDTO>> getBatchApprove() {
        // Takes no request input; the service alone decides which pay DTOs are returned.
        return R.data(medicalInsuranceService.getBatchApprove());
    }


}
