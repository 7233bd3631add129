/*
 * Exposes REST endpoints under /parttimetutor for records of the counselor part-time teaching
 * approval flow: lookup by id, two paged listings, create, update, a combined submit, and logical
 * delete. Every handler delegates to the injected IParttimeTutorService and wraps the outcome in
 * R, either as data or as a boolean status. Only detail and submit add logic of their own. Detail
 * rejects a missing id. Submit fills default approval-status and data-source codes, then passes
 * the DTO and the current user to saveOrUpdateParttimeTutor.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.ParttimeTutorDTO;
import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.service.IParttimeTutorService;
import com.drarara.stuwork.daily.vo.ParttimeTutorVO;
import com.drarara.stuwork.daily.wrapper.ParttimeTutorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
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
 * 辅导员兼课审批流程 控制器
 *
 */
@RestController
@RequestMapping("/parttimetutor")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "辅导员兼课审批流程", tags = "辅导员兼课审批流程接口")
public class ParttimeTutorController extends BladeController {

    private IParttimeTutorService parttimeTutorService;

    /**
     * 详情 辅导员兼课审批流程
     */
    @ApiLog("详情 辅导员兼课审批流程")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入parttimeTutor")
    public R<ParttimeTutorVO> detail(ParttimeTutor parttimeTutor) {

        // Stops the request before it reaches the service when no id is bound from the query
        // parameters, so getOneDetailById is never called with null.
        if(parttimeTutor.getId()==null){
            return R.fail("主键不能为空");
        }
        // Unlike /list, the VO comes from the service's own detail lookup, not from
        // ParttimeTutorWrapper.
        ParttimeTutorVO detail = parttimeTutorService.getOneDetailById(parttimeTutor.getId());
        return R.data(detail);
    }

    /**
     * 分页 辅导员兼课审批流程
     */
    @ApiLog("分页 辅导员兼课审批流程")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入parttimeTutor")
    public R<IPage<ParttimeTutorVO>> list(ParttimeTutor parttimeTutor, Query query) {
        // Condition.getQueryWrapper builds the filter from the bound entity, and Condition.getPage
        // turns the Query paging parameters into a page request. The wrapper then converts the
        // resulting entity page into VOs.
        IPage<ParttimeTutor> pages = parttimeTutorService.page(Condition.getPage(query), Condition.getQueryWrapper(parttimeTutor));
        return R.data(ParttimeTutorWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 辅导员兼课审批流程
     */
    @ApiLog("自定义分页 辅导员兼课审批流程")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入parttimeTutor")
    public R<IPage<ParttimeTutorVO>> page(ParttimeTutorDTO parttimeTutor, Query query) {
        // The DTO goes to the service's custom page query as-is. That query already returns VOs,
        // so no wrapper conversion is needed.
        IPage<ParttimeTutorVO> pages = parttimeTutorService.selectParttimeTutorPage(Condition.getPage(query), parttimeTutor);
        return R.data(pages);
    }

    /**
     * 新增 辅导员兼课审批流程
     */
    @ApiLog("新增 辅导员兼课审批流程")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入parttimeTutor")
    public R save(@Valid @RequestBody ParttimeTutor parttimeTutor) {
        // R.status turns the service's boolean into a success or failure response.
        return R.status(parttimeTutorService.save(parttimeTutor));
    }

    /**
     * 修改 辅导员兼课审批流程
     */
    @ApiLog("修改 辅导员兼课审批流程")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入parttimeTutor")
    public R update(@Valid @RequestBody ParttimeTutor parttimeTutor) {
        // updateById locates the row by the id in the request body.
        return R.status(parttimeTutorService.updateById(parttimeTutor));
    }

    /**
     * 新增或修改 辅导员兼课审批流程
     */
    @ApiLog("新增或修改 辅导员兼课审批流程")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入parttimeTutor")
    public R submit(@Valid @RequestBody ParttimeTutorDTO parttimeTutor) {
        // The default is applied only when the field is null, empty or whitespace
        // (StrUtil.isBlank), so any status the caller sends is kept.
        if(StrUtil.isBlank(parttimeTutor.getApprovalStatus())){
            parttimeTutor.setApprovalStatus("11");
        }
        // The data-source default follows the same blank-only rule as the approval status above.
        if(StrUtil.isBlank(parttimeTutor.getDataSources())){
            parttimeTutor.setDataSources("04");
        }
        // The current user is read from the security context and forwarded with the DTO, so the
        // service receives both.
        BladeUser user = AuthUtil.getUser();
        return R.status(parttimeTutorService.saveOrUpdateParttimeTutor(parttimeTutor,user));
    }

    /**
     * 逻辑删除 辅导员兼课审批流程
     */
    @ApiLog("删除 辅导员兼课审批流程")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true)
                    @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7], and deleteLogic
        // applies the logical deletion to each.
        return R.status(parttimeTutorService.deleteLogic(Func.toLongList(ids)));
    }

}
