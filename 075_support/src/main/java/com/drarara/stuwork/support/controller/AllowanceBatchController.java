/*
 * Serves the allowance batch endpoints: lookup of one batch, list, paged search, create, update,
 * save-or-update, bulk delete, and the items that need quota allocation. The detail lookup
 * converts the batch to its view object and then attaches the batch item rows found by the batch's
 * id. Bulk delete handles each id on its own through deleteById. deleteById refuses a batch that
 * any application detail row references. Otherwise it removes the batch's item rows first and then
 * the batch.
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

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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
 * 困难补助批次 接口
 */
@RestController
@RequestMapping("/allowancebatch")
@AllArgsConstructor
@Api(value = "困难补助批次", tags = "困难补助批次接口")
public class AllowanceBatchController extends BladeController {
    /**
     * All three services arrive through the constructor that Lombok generates for the final
     * fields.
     */
    private final IAllowanceBatchService allowanceBatchService;
    private final IAllowanceBatchItemService allowanceBatchItemService;
    private final IAllowanceApplyDetailService allowanceApplyDetailService;

    @ApiLog("详情 困难补助批次")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入allowanceBatch")
    public R<AllowanceBatchVO> detail(AllowanceBatch allowanceBatch) {
        // Condition.getQueryWrapper turns the non-null fields of the bound request object into
        // equality filters, so the caller picks the batch by any field it sends; getOne expects at
        // most one matching row.
        AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
        AllowanceBatchVO allowanceBatchVO = null;
        if (detail != null) {
            allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
            if (allowanceBatchVO != null) {
                // The item rows live in their own table and are keyed by batch id, so they are
                // loaded separately; a batch with no items gets an empty list.
                List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatchItemService.list(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, allowanceBatchVO.getId()));
                allowanceBatchVO.setAllowanceBatchItemList(allowanceBatchItemList);
            }
        }
        // When no batch matches, the response is still a success, with null data rather than a
        // failure.
        return R.data(allowanceBatchVO);
    }

    @ApiLog("不分页 困难补助批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "不分页", notes = "传入allowanceBatch")
    public R<List<AllowanceBatch>> list(AllowanceBatch allowanceBatch) {
        // The category is overwritten before querying, so any category the caller sent is ignored
        // and only allowance-category batches are listed.
        allowanceBatch.setBatchCategory("support_category_allowance");
        return R.data(allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch)));
    }

    @ApiLog("自定义分页 困难补助批次")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入allowanceBatch")
    public R<IPage<AllowanceBatchVO>> page(AllowanceBatchVO allowanceBatch, Query query) {
        // Condition.getPage builds the page object from the paging fields in Query, and the
        // service's own query applies the filters in the view object.
        IPage<AllowanceBatchVO> pages = allowanceBatchService.selectAllowanceBatchPage(Condition.getPage(query), allowanceBatch);
        return R.data(pages);
    }

    @ApiLog("新增 困难补助批次")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入allowanceBatch")
    public R save(@Valid @RequestBody AllowanceBatch allowanceBatch) {
        return R.status(allowanceBatchService.save(allowanceBatch));
    }

    @ApiLog("修改 困难补助批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入allowanceBatch")
    public R update(@Valid @RequestBody AllowanceBatch allowanceBatch) {
        return R.status(allowanceBatchService.updateById(allowanceBatch));
    }

    @ApiLog("新增或修改 困难补助批次")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入allowanceBatch")
    public R submit(@Valid @RequestBody AllowanceBatchVO allowanceBatch) {
        // MyBatis-Plus saveOrUpdate inserts when the id is null or no row has it, and updates
        // otherwise.
        return R.status(allowanceBatchService.saveOrUpdate(allowanceBatch));
    }
    @ApiLog("删除 困难补助批次")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The ids arrive as one comma-separated string, for example "1,2,3", and are split into
        // longs.
        List<Long> idList = Func.toLongList(ids);
        int cntSuccess = 0;
        int cntFail = 0;
        boolean res;
        // Each id is deleted on its own, so a refused id does not stop the rest; for "1,2,3" with
        // batch 2 in use, the tallies end as 2 successes and 1 failure.
        for (Long id : idList) {
            res = deleteById(id);
            if (res) {
                ++cntSuccess;
            } else {
                ++cntFail;
            }
        }
        // The response is always a success, and the reason text is appended even when cntFail is
        // 0.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助批次已被使用，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        //是否已被使用：查询所有学生申请记录的当前批次ID里此批次ID是否存在，若存在，则该批次不可删除；
        int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId, id));
        // Any application detail row that points at this batch blocks the delete, and nothing is
        // removed for this id.
        if (count > 0) {
            return false;
        }
        //是否被添加到分配项目：查询当前批次ID下是否存在分配项目，若存在则把所有分配项目删除；
        int count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, id));
        // The batch's item rows are removed before the batch itself, so none are left pointing at
        // a missing batch.
        if (count1 > 0) {
            allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, id));
        }
        //删除主数据
        return allowanceBatchService.removeById(id);
    }

    @ApiLog("获取该批次下需要进行名额分配的项目")
    @GetMapping("/getQuotaItemByBatchId")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取该批次下需要进行名额分配的项目", notes = "传入batchId")
    public R<List<AllowanceItemVO>> getQuotaItemByBatchId(String batchId) {
        // The batch id is passed to the service as the raw request string.
        return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
    }

}
