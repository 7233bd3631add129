/*
 * Serves REST endpoints under /archiveschange for the records of archive material updates. Each
 * handler passes its input to IArchivesChangeService and wraps the result in R. Detail converts
 * the entity to a VO with ArchivesChangeWrapper, while list returns one student's records grouped
 * by Date. The class-level PreAuth applies one permission expression to every handler, and the
 * injected service is the only state they share.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;
import com.drarara.stuwork.daily.service.IArchivesChangeService;
import com.drarara.stuwork.daily.wrapper.ArchivesChangeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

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
 * 档案材料更新记录表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/archiveschange")
@PreAuth("permissionAllV2()")
@Api(value = "档案材料更新记录表", tags = "档案材料更新记录表接口")
public class ArchivesChangeController extends BladeController {

    /**
     * Final, so Lombok's AllArgsConstructor makes it a constructor argument and Spring injects it
     * there.
     */
    private final IArchivesChangeService archivesChangeService;

    /**
     * 详情
     */
    @ApiLog("详情 档案材料更新记录表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入archivesChange")
    public R<ArchivesChangeVO> detail(ArchivesChange archivesChange) {
        // Condition.getQueryWrapper turns the bound request fields into equality conditions. The
        // one-argument MyBatis-Plus getOne raises an exception when more than one row matches.
        ArchivesChange detail = archivesChangeService.getOne(Condition.getQueryWrapper(archivesChange));
        return R.data(ArchivesChangeWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 根据学生id查询档案材料更新记录表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation("分页")
    public R<Map<Date,List<ArchivesChangeVO>>> list(@NotNull Long studentId) {
        // The grouping by Date happens inside the service. Despite the 分页 label, this returns
        // every record of the student with no paging.
        Map<Date,List<ArchivesChangeVO>> map = archivesChangeService.selectArchivesChangeList(studentId);
        return R.data(map);
    }


    /**
     * 自定义分页 档案材料更新记录表
     */
    @ApiLog("自定义分页 档案材料更新记录表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入archivesChange")
    public R<IPage<ArchivesChangeVO>> page(ArchivesChangeVO archivesChange, Query query) {
        // Condition.getPage turns the Query paging parameters into the page object that the custom
        // mapper query fills.
        IPage<ArchivesChangeVO> pages = archivesChangeService.selectArchivesChangePage(Condition.getPage(query), archivesChange);
        return R.data(pages);
    }

    /**
     * 新增 档案材料更新记录表
     */
    @ApiLog("新增 档案材料更新记录表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入archivesChange")
    public R save(@Valid @RequestBody ArchivesChange archivesChange) {
        return R.status(archivesChangeService.save(archivesChange));
    }

    /**
     * 修改 档案材料更新记录表
     */
    @ApiLog("修改 档案材料更新记录表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入archivesChange")
    public R update(@Valid @RequestBody ArchivesChange archivesChange) {
        // Updates the row matched by the entity's primary key.
        return R.status(archivesChangeService.updateById(archivesChange));
    }

    /**
     * 新增或修改 档案材料更新记录表
     */
    @ApiLog("新增或修改 档案材料更新记录表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入archivesChange")
    public R submit(@Valid @RequestBody ArchivesChange archivesChange) {
        // MyBatis-Plus inserts when the entity has no id or no row with that id exists, and
        // updates otherwise.
        return R.status(archivesChangeService.saveOrUpdate(archivesChange));
    }


    /**
     * 删除 档案材料更新记录表
     */
    @ApiLog("删除 档案材料更新记录表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids arrives as a comma-separated string and Func.toLongList parses it. The service
        // already returns an R, so it is passed through instead of being wrapped with R.status.
        return archivesChangeService.deleteByIds(Func.toLongList(ids));
    }


}
