/*
 * Maps HTTP endpoints under /bigclass to IBigClassService, adding no logic of its own. GET
 * handlers bind query parameters into a BigClassVO and wrap the service result with R.data, while
 * submit, remove and selectStudent return the service's own R, so that service decides the success
 * flag and message. The single service instance arrives through the constructor.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.service.IBigClassService;
import com.drarara.stuwork.bonus.vo.BigClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大班设置表 控制器
 *
 */
@RestController
@RequestMapping("/bigclass")
@Api(value = "大班设置表", tags = "大班设置表接口")
public class BigClassController extends BladeController {

    /**
     * Final, assigned once in the constructor.
     */
    private final IBigClassService bigClassService;

    /**
     * 详情
     */
    @ApiLog("详情 大班设置表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bigClass")
    public R<BigClassVO> detail(BigClassVO bigClassVO) {
        // With no @RequestBody, Spring fills the VO from query-string parameters, so the service
        // receives whichever fields the request supplied.
        BigClassVO detail = bigClassService.getOneDetail(bigClassVO);
        return R.data(detail);
    }

    /**
     * 自定义分页 大班设置表
     */
    @ApiLog("自定义分页 大班设置表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bigClass")
    public R<IPage<BigClassVO>> page(BigClassVO bigClass, Query query) {
        // Condition.getPage converts the Query paging parameters into a MyBatis-Plus page, which
        // the service fills and returns.
        IPage<BigClassVO> pages = bigClassService.selectBigClassPage(Condition.getPage(query), bigClass);
        return R.data(pages);
    }

    /**
     * 新增或修改 大班设置表
     */
    @ApiLog("新增或修改 大班设置表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入bigClass")
    public R submit(@Valid @RequestBody BigClassVO bigClass) {
        // @Valid runs bean validation on the JSON body before the service is called; a failure
        // stops the request here.
        return bigClassService.submitBigClass(bigClass);
    }


    /**
     * 删除 大班设置表
     */
    @ApiLog("删除 大班设置表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, e.g. "3,7" becomes [3, 7], before
        // deletion.
        return bigClassService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 获取所含班级总人数及辅导员
     */
    @ApiLog("获取所含班级总人数及辅导员")
    @GetMapping("/getClassNumAndTutor")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取所含班级总人数及辅导员", notes = "传入所含班级Ids")
    public R<BigClassVO> getClassNumAndTutor(@RequestParam("classIds") String classIds){
        // classIds is passed on as the raw string; splitting it is left to the service.
        return R.data(bigClassService.getClassNumAndTutor(classIds));
    }

    /**
     * 选择学生
     * @param selectJson
     * @return
     */
    @ApiLog("选择学生")
    @PostMapping("/selectStudent")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "选择学生", notes = "班级ID必传,学生ID选填")
    public R selectStudent(@RequestBody String selectJson){
        // The body arrives as an unparsed String, so no validation runs here and the service
        // parses the JSON.
        return bigClassService.selectStudent(selectJson);
    }

    /**
     * 获取大班名称列表
     * @param bigClassVO
     * @return
     */
    @ApiLog("获取大班名称列表")
    @GetMapping("/getBigClassList")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "获取大班名称列表", notes = "")
    public R getBigClassList(BigClassVO bigClassVO) {
        // The result is wrapped with R.data, so an empty list is still returned as data rather
        // than as an error.
        return R.data(bigClassService.getBigClassNameList(bigClassVO));
    }

    /**
     * 获取班级树
     */
    @ApiLog("获取班级树")
    @GetMapping("/getDeptTreeByDeptId")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取班级树", notes = "管理院系ID通过userId获取")
    public R<List<DeptTreeVO>> getDeptTreeByDeptId(BigClassVO bigClassVO) {
        // The VO is passed whole; the service derives the department tree from it.
        return R.data(bigClassService.getDeptTreeByDeptId(bigClassVO));
    }

    /**
     * 获取大班学年
     */
    @ApiLog("获取大班学年")
    @GetMapping("/getBigClassSchoolYear")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "获取大班学年", notes = "")
    public R<List<Map<String, Object>>> getBigClassSchoolYear() {
        return R.data(bigClassService.getBigClassSchoolYear());
    }

    public BigClassController(IBigClassService bigClassService) {
        this.bigClassService = bigClassService;
    }
}
