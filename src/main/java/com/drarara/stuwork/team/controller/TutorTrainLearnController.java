/*
 * Serves the counsellor study-and-training records over REST, with each endpoint handing bound
 * request data to ITutorTrainLearnService and wrapping the result in R. Reads turn the bound
 * object into a query wrapper with Condition, and the Query into a page. The save endpoint stamps
 * the current user on the body before storing it. The injected service is the only state, so the
 * endpoints need no call order. Every endpoint falls under the class-level PreAuth expression and
 * carries an ApiLog annotation.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorTrainLearn;
import com.drarara.stuwork.team.service.ITutorTrainLearnService;
import com.drarara.stuwork.team.vo.TutorTrainLearnVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员学习培训表 控制器
 *
 */
@RestController
@RequestMapping("/tutortrainlearn")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "辅导员学习培训表", tags = "辅导员学习培训表接口")
public class TutorTrainLearnController extends BladeController {

    /**
     * Filled through the Lombok all-args constructor; it is not final, unlike the service fields
     * of the sibling controllers.
     */
    private ITutorTrainLearnService tutorTrainLearnService;


    /**
     * 详情
     */
    @ApiLog("详情 辅导员学习培训表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入tutorTrainLearn")
    public R<TutorTrainLearn> detail(TutorTrainLearn tutorTrainLearn) {
        // The query wrapper is built from the fields bound onto tutorTrainLearn from the request.
        // MyBatis-Plus getOne by default raises an error when more than one row matches, so
        // callers should send a filter as narrow as an id.
        TutorTrainLearn detail = this.tutorTrainLearnService.getOne(Condition.getQueryWrapper(tutorTrainLearn));
        return R.data(detail);
    }

    /**
     * 分页
     */
    @ApiLog("分页 辅导员学习培训表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入tutorTrainLearn")
    public R<IPage<TutorTrainLearn>> list(TutorTrainLearnVO vo, Query query) {
        // The VO is used only as a filter here, and the page holds plain entities;
        // queryTrainLearnList is the endpoint that returns VOs.
        IPage<TutorTrainLearn> pages = this.tutorTrainLearnService.page(Condition.getPage(query), Condition.getQueryWrapper(vo));
        return R.data(pages);
    }



    /**
     * 新增
     */
    @ApiLog("新增 辅导员学习培训表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入tutorTrainLearn")
    public R save(@Valid @RequestBody TutorTrainLearn tutorTrainLearn) {
        Long userId = AuthUtil.getUserId();
        // Overwrites any createUser sent in the body with the logged-in user's id.
        tutorTrainLearn.setCreateUser(userId);
        return R.status(tutorTrainLearnService.save(tutorTrainLearn));
    }

    /**
     * 修改
     */
    @ApiLog("修改 辅导员学习培训表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入tutorTrainLearn")
    public R update(@Valid @RequestBody TutorTrainLearn tutorTrainLearn) {
        // The body goes straight to the service's update. Unlike the work-record update, no id
        // check or update user is applied at this level.
        return R.status(this.tutorTrainLearnService.update(tutorTrainLearn));
    }


    /**
     * 删除
     */
    @ApiLog("删除 辅导员学习培训表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The comma-separated ids become Long values, for example "3,7" becomes [3, 7].
        List<Long> idList = Func.toLongList(ids);
        this.tutorTrainLearnService.deleteLogic(idList);
        // Success is reported whatever deleteLogic returns, so only an exception turns this into
        // an error response.
        return R.success("删除成功");
    }

    /**
     * 辅导员学习培训表 管理端汇总页
     */
    @ApiLog("分页 辅导员学习培训表 管理端汇总页")
    @GetMapping("/queryTrainLearnList")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "分页", notes = "vo")
    public R<IPage<TutorTrainLearnVO>> queryTrainLearnList(TutorTrainLearnVO vo, Query query) {
        // The raw VO goes to a service-defined query, which applies its own filters instead of the
        // entity-based wrapper.
        IPage<TutorTrainLearnVO> pages = tutorTrainLearnService.queryTrainLearnList(Condition.getPage(query), vo);
        return R.data(pages);
    }

    /**
     * 辅导员学习培训表 管理端汇总页
     */
    @ApiLog("统计 辅导员学习培训表 管理端汇总页")
    @GetMapping("/staticTrainLearn")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "分页", notes = "传入vo")
    public R<List<Map>> staticTrainLearn(TutorTrainLearnVO vo) {
        // Returns untyped maps without paging, so the keys are whatever the service query
        // produces.
        List<Map> map = tutorTrainLearnService.staticTrainLearn(vo);
        return R.data(map);
    }


}
