/*
 * Serves the grant recipient list over REST: lookup by example, paged listing, create, update,
 * create-or-update, bulk delete, and Excel template export, import and error export. The three
 * write endpoints run the same checks in the same order. The amount paid must be present and not
 * negative. The service then returns a per-student maximum: zero rejects the request, and any
 * amount above it rejects too. Only after that is the record stored. Creation also rejects a
 * student id that already has a record. Excel import hands the current user and the service to a
 * read listener, which handles the rows.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.listener.GrantStudentTemplateReadListener;
import com.drarara.stuwork.bonus.excel.template.GrantStudentImportTemplate;
import com.drarara.stuwork.bonus.service.IGrantStudentService;
import com.drarara.stuwork.bonus.vo.GrantStudentVO;
import com.drarara.stuwork.bonus.wrapper.GrantStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 助学金名单表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/grantstudent")
@PreAuth("permissionAll()")
@Api(value = "助学金名单表", tags = "助学金名单表接口")
public class GrantStudentController extends BladeController {

    /**
     * Final and injected through the Lombok-generated constructor; every endpoint delegates
     * storage and the amount ceiling to this service.
     */
    private final IGrantStudentService grantStudentService;

    /**
     * 详情
     */
    @ApiLog(value = "详情 助学金名单表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入grantStudent")
    public R<GrantStudentVO> detail(GrantStudent grantStudent) {
        // The query is built from the fields bound from request parameters. MyBatis-Plus getOne
        // with a wrapper throws by default if more than one row matches.
        GrantStudent detail = grantStudentService.getOne(Condition.getQueryWrapper(grantStudent));
        return R.data(GrantStudentWrapper.build().entityVO(detail));
    }

    /**
     * 自定义分页
     */
    @ApiLog(value = "自定义分页 助学金名单表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入grantStudent")
    public R<IPage<GrantStudentVO>> page(GrantStudentVO grantStudent, Query query) {
        // Condition.getPage turns the paging parameters into a page object, which the service's
        // custom query fills using the VO's fields as filters.
        IPage<GrantStudentVO> pages = grantStudentService.selectGrantStudentPage(Condition.getPage(query), grantStudent);
        return R.data(pages);
    }

    /**
     * 新增
     */
    @ApiLog(value = "新增 助学金名单表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增", notes = "传入grantStudent")
    public R save(@Valid @RequestBody GrantStudent grantStudent) {
        // Duplicates are judged by student id alone, so one student can hold at most one grant
        // record through this endpoint.
        GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantStudent.getStudentId()));
        if (entity != null && !entity.equals("")) {
            return R.fail("该生已存在助学金发放记录,不可重复新增");
        }
        //新增时校验
        if (grantStudent.getAmountPaid()==null||grantStudent.getAmountPaid().equals("")) {
            // The null test must run before compareTo below, which would otherwise throw a
            // NullPointerException on a missing amount.
            return R.fail("已发放金额不能为空");
        }else if (grantStudent.getAmountPaid().compareTo(new BigDecimal("0"))==-1){
            // compareTo returns -1 only for a strictly smaller value, so -0.01 is rejected while 0
            // passes.
            return R.fail("已发放金额不可小于0");
        }else {
            // Computed by the service from the student id. The code treats a zero result as
            // ineligible, which matches the message about graduate status or incomplete level and
            // program-length data.
            BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantStudent.getStudentId());
            if (maxGrantAmount.compareTo(new BigDecimal("0"))==0){
                return R.fail("该生不是研究生或培养层次学制信息不全,无法添加");
            }else if (grantStudent.getAmountPaid().compareTo(maxGrantAmount)==1){
                // compareTo returns 1 only when strictly greater, so the ceiling itself is
                // allowed: with a maximum of 6000, paying 6000 passes and 6000.01 fails.
                return R.fail("该生发放金额已超出上限,无法添加");
            } else {
                // R.status wraps the boolean save result into a success or failure response.
                return R.status(grantStudentService.save(grantStudent));
            }
        }
    }

    /**
     * 修改
     */
    @ApiLog(value = "修改 助学金名单表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "修改", notes = "传入grantStudent")
    public R update(@Valid @RequestBody GrantStudent grantStudent) {
        //修改时校验
        if (grantStudent.getAmountPaid()==null||grantStudent.getAmountPaid().equals("")){
            return R.fail("已发放金额不能为空");
        }else if (grantStudent.getAmountPaid().compareTo(new BigDecimal("0"))==-1){
            return R.fail("已发放金额不可小于0");
        }else {
            // Same checks as creation, with no duplicate check, because the record already exists
            // and is matched by id.
            BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantStudent.getStudentId());
            if (maxGrantAmount.compareTo(new BigDecimal("0"))==0){
                return R.fail("该生不是研究生或培养层次学制信息不全,无法添加");
            }else if (grantStudent.getAmountPaid().compareTo(maxGrantAmount)==1){
                return R.fail("该生发放金额已超出上限,无法修改");
            } else {
                // updateById targets the row whose id is in the body.
                return R.status(grantStudentService.updateById(grantStudent));
            }
        }
    }

    /**
     * 新增或修改
     */
    @ApiLog(value = "新增或修改 助学金名单表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "新增或修改", notes = "传入grantStudent")
    public R submit(@Valid @RequestBody GrantStudent grantStudent) {
        // A missing id marks a new record, so the duplicate check runs only then. With an id
        // present, the request falls through to the shared checks and later updates.
        if(grantStudent.getId()==null){
            GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantStudent.getStudentId()));
            if (entity != null && !entity.equals("")) {
                return R.fail("该生已存在助学金发放记录,不可重复新增");
            }
        }
        if (grantStudent.getAmountPaid()==null||grantStudent.getAmountPaid().equals("")) {
            return R.fail("已发放金额不能为空");
        }else if (grantStudent.getAmountPaid().compareTo(new BigDecimal("0"))==-1){
            return R.fail("已发放金额不可小于0");
        }else{
            // The ceiling still applies on the update path, so raising an existing amount above
            // the student's maximum is refused.
            BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantStudent.getStudentId());
            if (maxGrantAmount.compareTo(new BigDecimal("0"))==0){
                return R.fail("该生不是研究生或培养层次/学制信息不全,无法添加");
            }else if (grantStudent.getAmountPaid().compareTo(maxGrantAmount)==1){
                return R.fail("该生发放金额已超出上限,无法添加");
            }else {
                // MyBatis-Plus saveOrUpdate inserts when the id is null or unmatched, and updates
                // otherwise.
                return R.status(grantStudentService.saveOrUpdate(grantStudent));
            }
        }
    }

    /**
     * 删除
     */
    @ApiLog(value = "删除 助学金名单表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated id string into longs. The service builds the
        // whole response, so its success and failure messages come from there.
        return grantStudentService.deleteByIds(Func.toLongList(ids));
    }
    /**
     * 功       能： 助学金名单-导入模板
     */
    @ApiLog(value = "助学金名单-导入模板")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "助学金名单-导入模板", notes = "")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the rows that are written into the downloadable template, which is
        // streamed straight to the servlet response.
        List<GrantStudentImportTemplate> templates=grantStudentService.exportTemplate();
        ExcelExportUtils.exportTemplate("助学金名单-导入模板", new GrantStudentImportTemplate(), templates, request, response);
    }

    /**
     * 功       能： 助学金名单-导入
     */
    @ApiLog(value = "助学金名单-导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "助学金名单-导入", notes = "")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The user is read here, on the request thread, and passed to the listener so that the row
        // handling during parsing knows who performed the import.
        BladeUser user=SecureUtil.getUser();
        GrantStudentTemplateReadListener listener=new GrantStudentTemplateReadListener(user,grantStudentService);
        // The upload is parsed against the import template's column layout, and each row is fed to
        // the listener. The listener's outcome shapes the returned result.
        return ExcelImportUtils.importExcel(file,listener,new GrantStudentImportTemplate());
    }
    /**
     * 功       能： 助学金名单错误信息导出
     */
    @ApiLog(value = "助学金名单-错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "助学金名单-错误信息导出", notes = "")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException{
        // Rows come from the service's exportTemplate call, so their content is whatever that
        // method returns at the time of the request.
        List<GrantStudentImportTemplate> errorTemp = grantStudentService.exportTemplate();
        ExcelExportUtils.exportErrorNew("助学金名单-错误信息导出",new GrantStudentImportTemplate(),errorTemp,request,response);
    }
}
