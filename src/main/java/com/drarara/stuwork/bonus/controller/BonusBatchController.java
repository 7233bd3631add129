/*
 * Exposes HTTP endpoints for scholarship batches under /bonusbatch; each binds request parameters
 * or a JSON body, hands the work to the injected IBonusBatchService and wraps the outcome in an R
 * response. Reads go through the detail, list and page variants, and writes go through save,
 * update, submit, allocation, enable and disable. Remove filters the given ids through checkRemove
 * before one logical delete, and export streams a spreadsheet straight to the servlet response.
 * The class-level PreAuth expression guards every endpoint, and the only state held is the service
 * reference set by the Lombok-generated constructor.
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
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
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
import org.springblade.core.secure.annotation.PreAuth;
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
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusbatch")
@Api(value = "奖学金批次", tags = "奖学金批次接口")
@PreAuth("permissionAll()")
public class BonusBatchController extends BladeController implements IControllerCommon {
	
	/**
	 * Injected through the all-args constructor; every endpoint delegates to it, so the controller
	 * keeps no per-request state of its own.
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
		// Query parameters are bound into a BonusBatch entity, and the whole bound object, not
		// just an id, is passed to the service.
		BonusBatchVO detail = bonusBatchService.getDetailById(bonusBatch);
		return R.data(detail);
	}

    /**
     * 分配详情
     */
    @ApiLog("分配详情 奖学金批次")
    @GetMapping("/allocationDetail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusBatch")
    public R<BonusBatchVO> allocationDetail(BonusBatch bonusBatch) {
        // Shares detail's binding and response type; only the service lookup differs, so the two
        // endpoints return the same VO filled by different calls.
        BonusBatchVO detail = bonusBatchService.getDetailAndAllocationById(bonusBatch);
        return R.data(detail);
    }

    /**
     * 分页 奖学金批次
     */
    @ApiIgnore()
    @ApiLog("分页 奖学金批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bonusBatch")
    public R<IPage<BonusBatchVO>> list(BonusBatch bonusBatch, Query query) {
    	// Condition.getPage turns the paging parameters into a MyBatis-Plus page, and
    	// getQueryWrapper builds the filter from the bound entity's fields, so only the generic
    	// table query runs here.
    	IPage<BonusBatch> pages = bonusBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusBatch));
        // The wrapper converts each entity row into a BonusBatchVO and keeps the page totals.
        return R.data(BonusBatchWrapper.build().pageVO(pages));
    }
	
	/**
	 * 自定义分页 奖学金批次
	 */
	@ApiLog("自定义分页 奖学金批次")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusBatch")
	public R<IPage<BonusBatchVO>> page(BonusBatchVO bonusBatch, Query query) {
		// Unlike list, filtering is left to the service's own query, which takes the VO and
		// already returns VOs, so no wrapper step follows.
		IPage<BonusBatchVO> pages = bonusBatchService.selectBonusBatchPage(Condition.getPage(query), bonusBatch);
        return R.data(pages);
    }
	
	/**
	 * 新增 奖学金批次
	 */
	@ApiLog("新增 奖学金批次")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusBatchVO")
	public R save(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // saveVO reports only a boolean, which R.status turns into a success or failure response.
        return R.status(bonusBatchService.saveVO(bonusBatchVO));
    }
	
	/**
	 * 修改 奖学金批次
	 */
	@ApiLog("修改 奖学金批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusBatch")
    public R update(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // The service builds the R itself here, so its status and message pass through unchanged;
        // submit below does the same.
        return bonusBatchService.updateVOById(bonusBatchVO);
    }

	
	/**
	 * 新增或修改 奖学金批次
	 */
    @ApiLog("新增或修改 奖学金批次")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusBatch")
    public R submit(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        return bonusBatchService.saveOrUpdateVO(bonusBatchVO);
    }
    /**
     * 分配
     */
    @ApiLog("分配")
    @PostMapping("/allocation")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "分配", notes = "传入bonusType")
    public R allocation(@Valid @RequestBody BonusBatchVO bonusBatchVO) {
        // Allocation takes the whole batch VO, and its boolean result becomes the response status.
        return R.status(bonusBatchService.allocation(bonusBatchVO));
    }
	

	
	/**
	 * 删除 奖学金批次
     * 只能删除 没有申请并且 没有提名数据的批次
	 */
	@ApiLog("删除 奖学金批次")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Counts of ids that pass and fail the removal check feed the message built below.
        int cntYes=0;
        int cntNot=0;
        // Example: ids "1,2,3" where batch 2 already has data gives cntYes=2, cntNot=1 and
        // removeIds=[1,3].
        List<Long> longIds = Func.toLongList(ids);
        List<Long> removeIds = new ArrayList<>();
        // Each id is checked on its own, so one blocked batch does not stop the others from being
        // removed.
        for(Long id: longIds){
            boolean check = this.checkRemove(id);
            if(check ){
                cntYes++;
                removeIds.add(id);
            }else{
                cntNot++;
            }
        }
        // The delete runs once for all passing ids and is skipped when none pass; an empty ids
        // string therefore deletes nothing yet still reports 删除成功！.
        if(removeIds.size()>0){
            bonusBatchService.deleteLogic(removeIds);
        }
        String msg = "";
        // Any blocked id switches to the count message; with the example above it reads
        // 已删除2条，未删除1条(...)！.
        if(cntNot>0){
            msg = StrUtil.format("已删除{}条，未删除{}条(已经有申请、提名数据的批次，不可删除)！",cntYes,cntNot);
        }else{
            msg = "删除成功！";
        }

		// The outcome is sent as data rather than as a status, so a partial or zero removal still
		// comes back as a successful response carrying the message.
		return R.data(msg);
	}

    /**
     * Has no request mapping, so this class does not expose it as an endpoint; remove calls it
     * once per id.
     */
    @ApiLog("判断是否可以删除 奖学金批次")
    public boolean checkRemove(Long id){
        // The service returns a count of records tied to the batch, and any count above zero makes
        // the batch non-removable.
        int cnt = bonusBatchService.checkRemove(id);
        if(cnt>0){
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
        // Enable and disable each take a single id and map the service's boolean to the response
        // status.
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
     * RequestMapping without a method does not restrict the verb, so export answers any HTTP
     * method; its parameters bind into a VO that the service uses to select rows.
     */
    @ApiLog("导出 奖学金类型")
    @RequestMapping("/export")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "导出", notes = "传入ids 或者 bonusBatchVO")
    public void exportExcel(BonusBatchVO bonusBatchVO,
                              HttpServletRequest request,
                              HttpServletResponse response) throws IOException {
        String fileName = "奖学金批次信息导出";
        // The service turns the VO filter into rows already shaped as ExportBatchTemplate objects.
        List<ExportBatchTemplate> list = bonusBatchService.getExportData(bonusBatchVO);
        ExportBatchTemplate template = new ExportBatchTemplate();
        // ExcelExportUtils writes the file to the response under the given name with the template,
        // which is why this method returns void.
        ExcelExportUtils.exportData(fileName,template, list,request,response);
    }

    @ApiLog("获取批次关联奖学金详情列表")
    @GetMapping("/getAllBonusTypeRelatedBatch")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取批次关联奖学金详情列表", notes = "传入bonusQuery")
    public R<IPage<BonusTypeVO>> getAllBonusTypeRelatedBatch(BonusType bonusQuery, Query query) {
        // Paging comes from Query as in list, while the BonusType filter goes to a service query
        // that returns type VOs linked to batches.
        return R.data(bonusBatchService.getAllBonusTypeRelatedBatch(Condition.getPage(query), bonusQuery));
    }

    @ApiLog("通过评定学年（必须）、评定学期和奖学金类型（非必须）获取奖学金批次信息")
    @GetMapping("/selectBonusByTypeAndYear")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "通过评定学年（必须）和奖学金类型（非必须）获取奖学金批次信息", notes = "传入batchSimpleQueryVO")
    public R<List<BonusBatch>> selectBonusByTypeAndYear(BonusBatchSimpleQueryVO batchSimpleQueryVO) {
        // The whole body, service call included, sits inside the try, so any exception is handed
        // to buildR and that R is returned instead of the exception propagating.
        try {
            // A missing object or a blank schoolYear returns an empty list at once, so the service
            // is reached only when a school year is given.
            if (batchSimpleQueryVO == null || StrUtil.isBlank(batchSimpleQueryVO.getSchoolYear())){
                return R.data(new ArrayList<>());
            }
            return R.data(bonusBatchService.getBonusesByTypeAndYear(batchSimpleQueryVO));
        }catch (Exception e){
            return this.buildR(e);
        }
    }
}
