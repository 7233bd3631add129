/*
 * Provides create, read, update, delete and paging endpoints for external persons, plus an
 * endpoint that grants the subject-leader role to several of them at once. Read endpoints either
 * build a MyBatis-Plus query from the non-null fields of the request object, or pass a VO to a
 * custom service query. Bulk delete and authorize both parse a comma-separated id string and
 * return the service's own `R` unchanged.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.service.IExternalPerService;
import com.drarara.stuwork.training.vo.ExternalPerVO;
import com.drarara.stuwork.training.wrapper.ExternalPerWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 *  控制器
 *
 */
@RestController
@RequestMapping("/externalper")
@AllArgsConstructor
@Api(value = "", tags = "接口")
public class ExternalPerController extends BladeController {

	/**
	 * All persistence and role logic is delegated to this service.
	 */
	private final IExternalPerService externalPerService;

    /**
     * 详情
     */
    @ApiLog("详情 ")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入externalPer")
    public R<ExternalPerVO> detail(ExternalPer externalPer) {
        // The query matches on every non-null field of `externalPer`. MyBatis-Plus
        // `getOne(wrapper)` throws when more than one row matches, so the filter must identify a
        // single record.
        ExternalPer detail = externalPerService.getOne(Condition.getQueryWrapper(externalPer));
        // The wrapper converts the entity to its VO form for the response.
        return R.data(ExternalPerWrapper.build().entityVO(detail));
    }

    /**
	 * 分页 
	 */
    @ApiLog("分页 ")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入externalPer")
    public R<IPage<ExternalPerVO>> list(ExternalPer externalPer, Query query) {
        // This generic page uses equality on the bound fields, unlike `/page`, which relies on the
        // service's hand-written query.
        IPage<ExternalPer> pages = externalPerService.page(Condition.getPage(query), Condition.getQueryWrapper(externalPer));
        return R.data(ExternalPerWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 
     */
    @ApiLog("自定义分页 ")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入externalPer")
    public R<IPage<ExternalPerVO>> page(ExternalPerVO externalPer, Query query) {
        // Filtering and paging follow the service's custom SQL; the VO can carry criteria that the
        // plain entity lacks.
        IPage<ExternalPerVO> pages = externalPerService.selectExternalPerPage(Condition.getPage(query), externalPer);
        return R.data(pages);
    }

    /**
     * 新增 
     */
    @ApiLog("新增 ")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入externalPer")
    public R save(@Valid @RequestBody ExternalPer externalPer) {
        // Inserts the record without checking for duplicates.
        return R.status(externalPerService.save(externalPer));
    }

    /**
     * 修改 
     */
    @ApiLog("修改 ")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入externalPer")
    public R update(@Valid @RequestBody ExternalPer externalPer) {
        // Updates by primary key. If the id matches no row, the update returns false and the
        // response reports failure.
        return R.status(externalPerService.updateById(externalPer));
    }

    /**
     * 新增或修改 
     */
    @ApiLog("新增或修改 ")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入externalPer")
    public R submit(@Valid @RequestBody ExternalPer externalPer) {
        // A null id inserts; otherwise MyBatis-Plus updates the row, or inserts it if no such row
        // exists.
        return R.status(externalPerService.saveOrUpdate(externalPer));
    }

    /**
     * 删除 
     */
    @ApiLog("删除 ")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // `Func.toLongList` turns a string such as "3,5" into [3, 5]. The service builds the whole
        // response, so its message passes through unchanged.
        return externalPerService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * 授权专题负责人
     */
    @ApiLog("授权专题负责人 ")
    @PostMapping("/authorize")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "授权专题负责人", notes = "传入ids")
    public R authorize(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Uses the same id format as remove. The service decides what authorizing each id changes.
        return externalPerService.authorizeByIds(Func.toLongList(ids));
    }
}
