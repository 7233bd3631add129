/*
 * Manages each student's actual on-campus status through several endpoints: a per-student lookup,
 * a custom paged query, and batch and per-student status updates. It also handles Excel template
 * download, import and error export, plus a per-department count of students on campus with an
 * Excel export of that count. Most endpoints hand straight to IStuActStatusService. submit builds
 * the rows itself, matching the requested student ids against existing status rows so that each
 * one is either updated or inserted. Import work is done by StuActStatusTemplateReadListener,
 * which receives the service and the current user.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.StuActStatus;
import com.drarara.stuwork.daily.excel.listener.StuActStatusTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.StuActStatusCountExportTemplate;
import com.drarara.stuwork.daily.excel.template.StuActStatusImportTemplate;
import com.drarara.stuwork.daily.service.IStuActStatusService;
import com.drarara.stuwork.daily.vo.StuActStatusVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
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
 * 学生实际状态控制器
 */
@RestController
@RequestMapping("/stuactstatus")
@PreAuth("permissionAll()")
@ApiModel(value = "学生实际在校状态", description = "学生实际在校状态接口")
public class StuActStatusController extends BladeController {

    private final IStuActStatusService stuActStatusService;

    /**
     * 详情
     */
    @ApiLog("详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入学生Id[studentId]")
    public R<StuActStatusVO> detail(Long studentId) {
        // The lookup uses the student id, not the status row's own id.
        return R.data(stuActStatusService.getOneDetail(studentId));
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "自定义分页", notes = "传入stuActStatusVO")
    public R<IPage<StuActStatusVO>> page(StuActStatusVO stuActStatusVO, Query query) {
        return R.data(stuActStatusService.selectStuActStatusPage(Condition.getPage(query), stuActStatusVO));
    }

    /**
     * 批量维护
     */
    @ApiLog("批量维护")
    @PostMapping("/batchSubmit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "批量维护", notes = "传入维护状态[在校-1, 不在校-0]")
    public R batchSubmit(@RequestBody StuActStatusVO stuActStatusVO) {
        // Only the presence of updateStatus is checked here. The R that the service returns is
        // passed back to the caller unchanged.
        if (StrUtil.isEmpty(stuActStatusVO.getUpdateStatus())) {
            return R.fail("维护状态不可为空");
        }
        return stuActStatusService.batchSubmit(stuActStatusVO);
    }

    /**
     * 编辑
     */
    @ApiLog("编辑")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "单个学生状态编辑", notes = "学生ID[studentIds],维护状态[actStatus]不可为空")
    public R submit(@RequestBody StuActStatusVO stuActStatusVO) {
        // Both the comma-separated studentIds and actStatus must be non-empty; remark may be
        // absent.
        if (Func.hasEmpty(stuActStatusVO.getStudentIds(), stuActStatusVO.getActStatus())) {
            return R.fail("学生Id, 维护状态不可为空");
        }

        // 待提交列表
        List<StuActStatus> batchList = new ArrayList<>();

        // 查询学生记录表
        List<Long> studentIdList = Arrays.asList(stuActStatusVO.getStudentIds().split(",")).stream().map(
                m -> Long.valueOf(m)
        ).collect(Collectors.toList());

        // 判断数据已存在
        Map<Long, Long> entityMap = stuActStatusService.list(
                Wrappers.<StuActStatus>lambdaQuery()
                        .in(StuActStatus::getStudentId, studentIdList)
        ).stream()
                .collect(Collectors.toMap(StuActStatus::getStudentId, StuActStatus::getId));

        // Each entry in studentIds is parsed with Long.valueOf, so a non-numeric entry throws
        // NumberFormatException. Existing rows are mapped from studentId to row id, and
        // Collectors.toMap throws if two existing rows share a studentId. For example, for "3,5"
        // where student 3 already has row 10, the first entity gets id 10 and is updated, and the
        // second has no id and is inserted.
        for (int i = 0; i < studentIdList.size(); i++) {
            StuActStatus entity = new StuActStatus();
            // Setting the existing row's id makes saveOrUpdateBatch update that row instead of
            // inserting a second one for the same student. Only the update audit fields are set in
            // this branch.
            if (entityMap.containsKey(studentIdList.get(i))) {
                entity.setId(entityMap.get(studentIdList.get(i)));
                entity.setStudentId(studentIdList.get(i));
                entity.setActStatus(stuActStatusVO.getActStatus());
                entity.setRemark(stuActStatusVO.getRemark());
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(SecureUtil.getUserId());
            } else {
                // New rows get create audit fields, the caller's tenant id and isDeleted set to 0.
                entity.setStudentId(studentIdList.get(i));
                entity.setActStatus(stuActStatusVO.getActStatus());
                entity.setRemark(stuActStatusVO.getRemark());
                entity.setCreateUser(SecureUtil.getUserId());
                entity.setCreateTime(DateUtil.now());
                entity.setTenantId(SecureUtil.getTenantId());
                entity.setIsDeleted(0);
            }
            batchList.add(entity);
        }

        // All rows are written in one batch call, and the response reports only overall success.
        return R.status(stuActStatusService.saveOrUpdateBatch(batchList));
    }

    /**
     * 导入模板下载
     */
    @ApiLog("导入模板下载")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "导入模板下载", notes = "")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the rows that are written into the downloaded template.
        List<StuActStatusImportTemplate> templateList = stuActStatusService.exportTemplate();

        ExcelExportUtils.exportTemplate(
                "学生实际在校状态-导入模板",
                new StuActStatusImportTemplate(),
                templateList,
                request, response
        );
    }


    /**
     * 学生实际在校状态导入
     */
    @ApiLog("学生实际在校状态导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "学生实际在校状态导入", notes = "")
    public R importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is read on the request thread. It is handed to the listener together
        // with the service, so the listener can act for this user while the uploaded file is read.
        BladeUser user = SecureUtil.getUser();
        StuActStatusTemplateReadListener listener = new StuActStatusTemplateReadListener(stuActStatusService, user);
        return ExcelImportUtils.importExcel(file, listener, new StuActStatusImportTemplate());
    }

    /**
     * 错误信息导出
     */
    @ApiLog("错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "", notes = "")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the same service list as the template download, but writes it out through
        // exportErrorNew.
        List<StuActStatusImportTemplate> templateList = stuActStatusService.exportTemplate();

        ExcelExportUtils.exportErrorNew(
                "学生实际在校状态导入-错误信息导出",
                new StuActStatusImportTemplate(),
                templateList,
                request, response
        );
    }


    /**
     * 学生在校统计 by 院系
     */
    @ApiLog("实际在校人数分布 by 院系")
    @GetMapping("/countInSchoolByDept")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "实际在校人数分布 by院系", notes = "")
    public R<List<Map<String, Object>>> countInSchoolByDept() {
        // Each map holds one department's name and count under the keys deptName and countDept,
        // which is how the export below reads them.
        return R.data(stuActStatusService.countInSchoolByDept());
    }


    /**
     * 学生在校统计 by 院系 - 导出
     */
    @ApiLog("实际在校人数分布导出 by 院系")
    @PostMapping("/countInSchoolByDeptExport")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "实际在校人数分布导出 by院系", notes = "")
    public void countInSchoolByDeptExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<Map<String, Object>> countList = stuActStatusService.countInSchoolByDept();

        List<StuActStatusCountExportTemplate> templateList = new ArrayList<>();
        // Both values are converted with toString, so a map that lacks either key, or holds null
        // for it, throws NullPointerException and the export fails.
        countList.forEach(m -> {
            StuActStatusCountExportTemplate template = new StuActStatusCountExportTemplate();
            template.setDeptName(m.get("deptName").toString());
            template.setCountDept(m.get("countDept").toString());
            templateList.add(template);
        });

        // The counts are written to the sheet as strings, in the order the service returned them.
        ExcelExportUtils.exportData(
                "各院系实际在校人数分布-导出",
                new StuActStatusCountExportTemplate(),
                templateList,
                request, response
        );
    }

    /**
     * Spring injects the single service that every endpoint in this controller uses.
     */
    public StuActStatusController(final IStuActStatusService stuActStatusService) {
        this.stuActStatusService = stuActStatusService;
    }

}
