/*
 * Serves the scholarship batch endpoints under /bonusbatch, passing each request to
 * IBonusBatchService and returning the result inside SpringBlade's R envelope. The service field
 * is the only state, and the handlers share it. Most handlers make a single service call. The
 * remove handler does more: it screens every id through checkRemove, soft-deletes the ids that
 * pass in one batch call, and returns a message that counts removed and refused ids. The export
 * handler writes a spreadsheet straight to the servlet response and returns nothing.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.wrapper.BonusBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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

import springfox.documentation.annotations.ApiIgnore;

/**
 * 奖学金批次 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusbatch")
@Api(value = "奖学金批次", tags = "奖学金批次接口")
public class BonusBatchController extends BladeController {

    /**
     * Injected once through the Lombok all-args constructor and shared by every handler, so the
     * controller keeps no per-request state of its own.
     */
    private IBonusBatchService bonusBatchService;

    /**
     * 详情
     */
    @ApiLog("详情 奖学金批次")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusBatch")
    public R<BonusBatchVO> detail(BonusBatch bonusBatch) {
        // The whole bound object goes to the service, so the lookup criteria are whatever fields
        // the service reads from it, not only an id.
        BonusBatchVO detail = bonusBatchService.getDetailById(bonusBatch);
        return R.data(detail);
    }
	
	/**
     * 详情
     */
    @ApiLog("分配详情 奖学金批次")
    @GetMapping("/allocationDetail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusBatch")
    public R<BonusBatchVO> allocationDetail(BonusBatch bonusBatch) {
        // Binds its input the same way as detail, but calls a separate service method and returns
        // that result unchanged.
        BonusBatchVO detail = bonusBatchService.getDetailAndAllocationById(bonusBatch);
        return R.data(detail);
    }
	
	

    /**
     * 分页
     */
    @ApiIgnore
    @ApiLog("分页 奖学金批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bonusBatch")
    public R<IPage<BonusBatchVO>> list(BonusBatch bonusBatch, Query query) {
        // Condition.getQueryWrapper turns the non-empty fields of the bound entity into filter
        // conditions, and Condition.getPage builds the page from query. BonusBatchWrapper then
        // converts the entity page into VOs.
        IPage<BonusBatch> pages = bonusBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusBatch));
        return R.data(BonusBatchWrapper.build().pageVO(pages));
    }

	/**
     * 自定义分页
     */
    @ApiLog("自定义分页 奖学金批次")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入bonusBatch")
    public R<IPage<BonusBatchVO>> page(BonusBatchVO bonusBatch, Query query) {
        // The service already returns VOs, so this handler skips the wrapper conversion that list
        // needs.
        IPage<BonusBatchVO> pages = bonusBatchService.selectBonusBatchPage(Condition.getPage(query), bonusBatch);
        return R.data(pages);
    }

	
    /**
     * 新增
     */
    @ApiLog("新增 奖学金批次")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入bonusBatchVO")
    public R save(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // The service returns a boolean here, and R.status turns it into a success or failure
        // response.
        return R.status(bonusBatchService.saveVO(bonusBatchVO));
    }

    /**
     * 修改
     */
    @ApiLog("修改 奖学金批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusBatch")
    public R update(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // The service builds the R itself, so its status and message reach the client as they are.
        return bonusBatchService.updateVOById(bonusBatchVO);
    }


    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 奖学金批次")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusBatch")
    public R submit(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // Like update, this passes on the R that the service returns.
        return  bonusBatchService.saveOrUpdateVO(bonusBatchVO);
    }
	/**
     * 分配
     */
    @ApiLog("分配")
    @PostMapping("/allocation")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "分配", notes = "传入bonusType")
    public R allocation(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // The boolean from allocation becomes the response status through R.status.
        return  R.status(bonusBatchService.allocation(bonusBatchVO));
    }

	
    /**
     * 删除
     */
    @ApiLog("删除 奖学金批次")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // These counters only feed the final message. Removal itself is driven by removeIds.
        int cntYes = 0;
        int cntNot = 0;
        // Func.toLongList splits the comma-separated ids string into Long values.
        List<Long> longIds = Func.toLongList(ids);
        List<Long> removeIds = new ArrayList<>();
        // Each id is checked on its own, so this runs one service query per id. A repeated id is
        // checked and counted again.
        for(Long id : longIds) {
            if (checkRemove(id)) {
                cntYes++;
                removeIds.add(id);
            } else {
                cntNot++;
            }
        }
        // When no id passes the check, the delete call is skipped. For example, ids "4,5" with
        // both blocked gives an empty removeIds and the message "已删除0条，未删除2条…".
        if (removeIds.size() > 0) {
            bonusBatchService.deleteLogic(removeIds);
        }

        String msg = "";
        // For example, ids "1,2,3" with two blocked gives cntYes 1 and cntNot 2. The reply is
        // still R.data with this text, so a partial refusal does not show up as a failure status.
        if (cntNot > 0) {
            msg = StrUtil.format("已删除{}条，未删除{}条(已经有申请、提名数据的批次，不可删除)！", cntYes, cntNot);
        } else {
            msg = "删除成功！";
        }
        return R.data(msg);
    }

    /**
     * Has no request mapping, so it is not an endpoint. It returns true only when the service
     * count for the id is zero or less; any positive count blocks deletion.
     */
    @ApiLog("判断是否可以删除 奖学金批次")
    public boolean checkRemove(Long id) {
        // 是否已经有申请、提名数据
        int cnt = bonusBatchService.checkRemove(id);
        if (cnt > 0) {
            return false;
        }
        return true;
    }

	/**
     * 启用
     */
    @ApiLog("启用 奖学金批次")
    @PostMapping("/enable")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "启用", notes = "传入id")
    public R enable(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
        // Only the id is sent, and the boolean from the service becomes the response status.
        return R.status(bonusBatchService.enable(id));
    }

    /**
     * 禁用
     */
    @ApiLog("禁用 奖学金批次")
    @PostMapping("/disable")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "禁用", notes = "传入id")
    public R disable(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
        return R.status(bonusBatchService.disable(id));
    }
	
	/**
     * 导出
     */
	@ApiLog("导出 奖学金类型")
    @RequestMapping("/export")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "导出", notes = "传入ids 或者 bonusBatchVO")
	public void exportExcel(BonusBatchVO bonusBatchVO,
                        HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Fixed name given to the downloaded file.
		String fileName = "奖学金批次信息导出";
		// Rows come from the service, based on the whole bound VO.
		List<ExportBatchTemplate> list = bonusBatchService.getExportData(bonusBatchVO);
		ExportBatchTemplate template = new ExportBatchTemplate();
        // An empty template instance is passed alongside the rows. The file goes directly into
        // response, and IOException propagates to the caller.
        ExcelExportUtils.exportData(fileName,template,list, request, response);

	}
	
	/**
     * 获取批次关联奖学金详情列表
     */
	@ApiLog("获取批次关联奖学金详情列表")
    @GetMapping("/getAllBonusTypeRelatedBatch")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取批次关联奖学金详情列表", notes = "传入bonusQuery")
	public R<IPage<BonusTypeVO>> getAllBonusTypeRelatedBatch(BonusType bonusQuery, Query query){
		// The page comes from query and the filter from the bound BonusType. The service returns
		// BonusTypeVO rows that are already paged.
		return R.data(bonusBatchService.getAllBonusTypeRelatedBatch(Condition.getPage(query), bonusQuery));
	}
}
