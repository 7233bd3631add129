/*
 * Exposes REST endpoints under /archivesalteration for change records of student archives: detail,
 * parameter-filtered paging, a service-built custom page, create, update, create-or-update and
 * batch delete. Every endpoint passes the class-level PreAuth check and delegates to the single
 * injected service. Only remove has its own logic: it deletes ids one at a time and reports
 * success and failure counts in a message.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.service.IArchivesAlterationService;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;
import com.drarara.stuwork.daily.wrapper.ArchivesAlterationWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 档案管理变动记录 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/archivesalteration")
@PreAuth("permissionAllV2()")
@Api(value = "档案管理变动记录", tags = "档案管理变动记录接口")
public class ArchivesAlterationController extends BladeController {

    /**
     * The only collaborator; every endpoint delegates to it.
     */
    private final IArchivesAlterationService archivesAlterationService;

    /**
     * 详情
     */
    @ApiLog("详情 档案管理变动记录")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入archivesAlteration")
    public R<ArchivesAlterationVO> detail(ArchivesAlteration archivesAlteration) {
        // Request parameters become equality conditions. More than one matching row makes getOne
        // fail by default.
        ArchivesAlteration detail = archivesAlterationService.getOne(Condition.getQueryWrapper(archivesAlteration));
        // Maps the entity to its VO for the response.
        return R.data(ArchivesAlterationWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 档案管理变动记录")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入archivesAlteration")
    public R<IPage<ArchivesAlterationVO>> list(ArchivesAlteration archivesAlteration, Query query) {
        // Filters by the bound fields, while Query supplies the page number and size.
        IPage<ArchivesAlteration> pages = archivesAlterationService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesAlteration));
        return R.data(ArchivesAlterationWrapper.build().pageVO(pages));
    }


    /**
     * 自定义分页 档案管理变动记录
     */
    @ApiLog("自定义分页 档案管理变动记录")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入archivesAlteration")
    public R<IPage<ArchivesAlterationVO>> page(ArchivesAlterationVO archivesAlteration, Query query) {
        // The service returns VOs already built, so no wrapper step follows.
        IPage<ArchivesAlterationVO> pages = archivesAlterationService.selectArchivesAlterationPage(Condition.getPage(query), archivesAlteration);
        return R.data(pages);
    }

    /**
     * 新增 档案管理变动记录
     */
    @ApiLog("新增 档案管理变动记录")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入archivesAlteration")
    public R save(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
        // Always inserts a new row.
        return R.status(archivesAlterationService.save(archivesAlteration));
    }

    /**
     * 修改 档案管理变动记录
     */
    @ApiLog("修改 档案管理变动记录")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入archivesAlteration")
    public R update(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
        // Updates the row with the given primary key.
        return R.status(archivesAlterationService.updateById(archivesAlteration));
    }

    /**
     * 新增或修改 档案管理变动记录
     */
    @ApiLog("新增或修改 档案管理变动记录")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入archivesAlteration")
    public R submit(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
        // Inserts when the id is null or unknown, and updates otherwise. No extra checks apply
        // here.
        return R.status(archivesAlterationService.saveOrUpdate(archivesAlteration));
    }


    /**
     * 删除 档案管理变动记录
     */
    @ApiLog("删除 档案管理变动记录")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Tallies the per-id outcomes for the summary message.
        int cntSuccess = 0, cntFail = 0;
        // Parses the comma-separated ids; for example, "5,9" yields two delete attempts.
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // Each id is deleted separately, so a false result for one does not stop the rest. An
            // exception would still end the loop.
            boolean res = archivesAlterationService.deleteById(id);
            if(res){
                cntSuccess++;
            }else{
                cntFail++;
            }
        }
        // The response is always a success, even when every delete failed. StrUtil.format fills
        // the placeholders in order: for three ids with two deleted, the message reports 2 deleted
        // and 1 failed. The fixed in-use reason is appended even when nothing failed.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"档案管理变动记录数据已被使用，不可删除"));
    }


}
