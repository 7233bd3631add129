/*
 * Maps HTTP endpoints under /bigclasscutstudent to IBigClassCutStudentService. The save endpoint
 * persists the posted entity directly and turns the boolean outcome into a status response with
 * R.status, whereas remove returns the service's own R. The page and both student-list endpoints
 * bind query parameters into a BigClassCutStudentVO and wrap the service result with R.data.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.service.IBigClassCutStudentService;
import com.drarara.stuwork.bonus.vo.BigClassCutStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大班删减学生表 控制器
 *
 */
@RestController
@RequestMapping("/bigclasscutstudent")
@Api(value = "大班删减学生表", tags = "大班删减学生表接口")
public class BigClassCutStudentController extends BladeController {

    /**
     * Final, assigned once in the constructor.
     */
    private final IBigClassCutStudentService bigClassCutStudentService;

    /**
     * 自定义分页 大班删减学生表
     */
    @ApiLog("自定义分页 大班删减学生表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入bigClassCutStudent")
    public R<IPage<BigClassCutStudentVO>> page(BigClassCutStudentVO bigClassCutStudent, Query query) {
        // Condition.getPage turns the Query paging parameters into a MyBatis-Plus page; the filter
        // VO is bound from the query string.
        IPage<BigClassCutStudentVO> pages = bigClassCutStudentService.selectBigClassCutStudentPage(Condition.getPage(query), bigClassCutStudent);
        return R.data(pages);
    }

    /**
     * 新增 大班删减学生表
     */
    @ApiLog("新增 大班删减学生表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入bigClassCutStudent")
    public R save(@Valid @RequestBody BigClassCutStudent bigClassCutStudent) {
        // R.status maps the boolean from save to a success or failure response, without returning
        // the saved record.
        return R.status(bigClassCutStudentService.save(bigClassCutStudent));
    }

    /**
     * 删除 大班删减学生表
     */
    @ApiLog("删除 大班删减学生表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Ids arrive comma-separated, e.g. "12,15" becomes [12, 15] via Func.toLongList; the
        // service builds the response.
        return bigClassCutStudentService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 获取院系可选学生名单
     */
    @ApiLog("获取院系可选学生名单")
    @GetMapping("/getAllStuByClassIds")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取院系可选学生名单", notes = "传入大班Id")
    public R getAllStuByClassIds(BigClassCutStudentVO bigClassCutStudentVO){
        // The VO from query parameters goes to the service unchanged, and the list is wrapped with
        // R.data.
        return R.data(bigClassCutStudentService.getAllStuByClassIds(bigClassCutStudentVO));
    }

    /**
     * 获取院系已选学生名单
     */
    @ApiLog("获取院系已选学生名单")
    @GetMapping("/getSelectStudent")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "获取院系已选学生名单", notes = "传入大班Id")
    public R getSelectStudent(BigClassCutStudentVO bigClassCutStudentVO){
        // Same binding as the candidate list; this one asks the service for the students already
        // selected.
        return R.data(bigClassCutStudentService.getSelectStudent(bigClassCutStudentVO));
    }

    public BigClassCutStudentController(IBigClassCutStudentService bigClassCutStudentService) {
        this.bigClassCutStudentService = bigClassCutStudentService;
    }
}
