/*
 * Serves REST endpoints under /allowancebatch for allowance batches and their item rows. detail
 * loads one batch, wraps it as a VO and attaches every item row whose batchId equals that batch's
 * id. list always filters by the support_category_allowance category, while page, save, update and
 * submit pass straight to the batch service. remove parses a comma-separated id string and calls
 * deleteById for each id, which refuses a batch referenced by any apply detail and otherwise
 * deletes the batch's items before the batch. The three services are injected through the
 * constructor.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助批次 控制器
 */
@RestController
@RequestMapping("/allowancebatch")
@PreAuth("permissionAll()")
@Api(value = "困难补助批次", tags = "困难补助批次接口")
public class AllowanceBatchController extends BladeController {

    /**
     * Handles the batch table itself and the custom page and quota-item queries.
     */
    private final IAllowanceBatchService allowanceBatchService;
    /**
     * Holds the item rows of each batch, linked by batchId; detail reads them and deleteById
     * clears them.
     */
    private final IAllowanceBatchItemService allowanceBatchItemService;
    /**
     * Used only to check whether any apply detail still points at a batch before it is deleted.
     */
    private final IAllowanceApplyDetailService allowanceApplyDetailService;

    /**
     * 详情
     */
    @ApiLog("详情 困难补助批次")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入allowanceBatch")
    public R<AllowanceBatchVO> detail(AllowanceBatch allowanceBatch) {
        // Condition.getQueryWrapper turns the bound request fields into filters; MyBatis-Plus
        // getOne fails if more than one row matches.
        AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
        // Stays null when no batch matches, so the response then carries null data rather than an
        // error.
        AllowanceBatchVO allowanceBatchVO = null;
        if (detail != null) {
            allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
            if (allowanceBatchVO != null) {
                // Items are looked up by the id of the batch found, not by the request fields, so
                // a detail lookup by any batch field still returns that batch's items.
                List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatchItemService.list(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, detail.getId()));
                allowanceBatchVO.setAllowanceBatchItemList(allowanceBatchItemList);
            }

        }
        return R.data(allowanceBatchVO);
    }

    /**
     * 不分页 困难补助批次
     */
    @ApiLog("不分页 困难补助批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "不分页", notes = "传入allowanceBatch")
    public R<List<AllowanceBatch>> list(AllowanceBatch allowanceBatch) {
        // Overwrites any category the caller sent, so this endpoint only ever lists batches of
        // category support_category_allowance.
        allowanceBatch.setBatchCategory("support_category_allowance");
        return R.data(allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch)));
    }

    /**
     * 自定义分页 困难补助批次
     */
    @ApiLog("自定义分页 困难补助批次")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入allowanceBatch")
    public R<IPage<AllowanceBatchVO>> page(AllowanceBatchVO allowanceBatch, Query query) {
        // Filtering is left to the service's custom page query; no category is forced here, unlike
        // list.
        IPage<AllowanceBatchVO> pages = allowanceBatchService.selectAllowanceBatchPage(Condition.getPage(query), allowanceBatch);
        return R.data(pages);
    }

    /**
     * 新增 困难补助批次
     */
    @ApiLog("新增 困难补助批次")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入allowanceBatch")
    public R save(@Valid @RequestBody AllowanceBatch allowanceBatch) {
        return R.status(allowanceBatchService.save(allowanceBatch));
    }

    /**
     * 修改 困难补助批次
     */
    @ApiLog("修改 困难补助批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入allowanceBatch")
    public R update(@Valid @RequestBody AllowanceBatch allowanceBatch) {
        return R.status(allowanceBatchService.updateById(allowanceBatch));
    }

    /**
     * 新增或修改 困难补助批次
     */
    @ApiLog("新增或修改 困难补助批次")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入allowanceBatch")
    public R submit(@Valid @RequestBody AllowanceBatchVO allowanceBatch) {
        return R.status(allowanceBatchService.saveOrUpdate(allowanceBatch));
    }

    /**
     * 删除 困难补助批次
     */
    @ApiLog("删除 困难补助批次")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // 批量删除数据
        List<Long> idList = Func.toLongList(ids);
        // 删除成功和删除失败数
        int cntSuccess = 0;
        // Counts the batches that deleteById refused or could not remove; the loop goes on after a
        // failure.
        int cntFail = 0;
        // 循环删除
        for (Long id : idList) {
            // Each id is handled on its own, so an in-use batch does not block the rest: for ids
            // "1,2,3" with batch 2 in use, the reply reports 2 deleted and 1 failed.
            boolean res = this.deleteById(id);
            // 如果删除成功 (删除成功数++)
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }

        // 返回删除数量
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助批次已被使用，不可删除"));
    }

    /**
     * Returns false and deletes nothing when any apply detail references the batch; otherwise
     * deletes the batch's item rows, then the batch, and returns the result of removing the batch
     * row.
     */
    @Transactional
    boolean deleteById(Long id) {
        int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId,id));
        if (count > 0) {
            return false;
        }
        // The count only guards the remove call; a batch with no items goes straight to its own
        // removal.
        int count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId,id));
        if (count1 > 0){
            allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, id));
        }
        return allowanceBatchService.removeById(id);
    }


    /**
     * 获取该批次下需要进行名额分配的项目
     */
    @ApiLog("获取该批次下需要进行名额分配的项目")
    @GetMapping("/getQuotaItemByBatchId")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取该批次下需要进行名额分配的项目",notes = "传入batchId")
    public R<List<AllowanceItemVO>> getQuotaItemByBatchId(String batchId) {
        // batchId is passed on as the raw string; choosing which items need quota allocation
        // happens in the service.
        return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
    }

    /**
     * Spring supplies the three services here; they stay final for the controller's lifetime.
     */
    public AllowanceBatchController(final IAllowanceBatchService allowanceBatchService, final IAllowanceBatchItemService allowanceBatchItemService, final IAllowanceApplyDetailService allowanceApplyDetailService) {
        this.allowanceBatchService = allowanceBatchService;
        this.allowanceBatchItemService = allowanceBatchItemService;
        this.allowanceApplyDetailService = allowanceApplyDetailService;
    }
}
