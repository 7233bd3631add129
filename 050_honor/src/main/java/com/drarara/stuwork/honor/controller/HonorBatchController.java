/*
 * Exposes create, update, paging, removal and Excel export for honor batches over
 * IHonorBatchService. Edits of an existing batch through update and submit are refused with a
 * failure result once the service counts any application against that batch id. Save, remove and
 * export have no such check. Reads go through service queries that return view objects, and detail
 * additionally passes its result through HonorBatchWrapper.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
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
 * 荣誉称号批次 控制器
 */
@RestController
@RequestMapping("/honorbatch")
@AllArgsConstructor
@Api(value = "荣誉称号批次", tags = "荣誉称号批次接口")
public class HonorBatchController extends BladeController {

    /**
     * Final, and set through the constructor Lombok generates.
     */
    private final IHonorBatchService honorBatchService;


    /**
     * 详情
     **/
    @ApiLog(value = "详情 荣誉称号批次")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "honorBatch")
    public R<HonorBatchVO> detail(HonorBatch honorBatch) {
        // Only the id of the bound request object is used; any other query parameters are ignored.
        HonorBatchVO data = this.honorBatchService.selectDetailById(honorBatch.getId());
        return R.data(HonorBatchWrapper.build().entityVO(data));
    }

    /**
     * 自定义分页 荣誉称号批次
     **/
    @ApiLog(value = "分页 荣誉称号批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入honorBatch")
    public R<IPage<HonorBatchVO>> list(HonorBatch honorBatch, Query query) {
        // Condition.getPage turns the paging parameters into a page object, and the bound batch
        // supplies the filters for the service's custom query.
        IPage<HonorBatchVO> pages = honorBatchService.selectHonorBatchListVOPage(Condition.getPage(query), honorBatch);
        return R.data(pages);
    }

    /**
     * 新增
     **/
    @ApiLog(value = "新增 荣誉称号批次")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入honorBatch")
    @ApiIgnore
    public R save(@Valid @RequestBody HonorBatch honorBatch) {
        // Inserts directly, without the application-count check that update and submit perform.
        return R.status(this.honorBatchService.save(honorBatch));
    }

    /**
     * 修改
     **/
    @ApiLog(value = "修改 荣誉称号批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入honorBatch")
    @ApiIgnore
    public R update(@Valid @RequestBody HonorBatch honorBatch) {
        //check 该批次是否已有学生申请
        int applyCount = honorBatchService.applyCount(honorBatch.getId());
        // Any count above zero blocks the change; for example, one application on batch 5 makes
        // every update of batch 5 return the failure message, and nothing is written.
        if (applyCount > 0) {
            return R.fail("该批次已有学生申请，不可修改");
        }
        return R.status(this.honorBatchService.updateById(honorBatch));
    }

    /**
     * 新增或修改
     **/
    @ApiLog(value = "新增或修改 荣誉称号批次")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入honorBatch")
    public R submit(@Valid @RequestBody HonorBatchVO honorBatchVO) {
        // A null id means a new batch, so the count check runs only for existing batches;
        // customSave then handles both the insert and the update case.
        if (honorBatchVO.getId() != null) {
            //check 该批次是否已有学生申请
            if (honorBatchService.applyCount(honorBatchVO.getId()) > 0) {
                return R.fail("该批次已有学生申请，不可修改");
            }
        }
        return R.status(this.honorBatchService.customSave(honorBatchVO));
    }


    /**
     * 逻辑删除
     **/
    @ApiLog(value = "删除 荣誉称号批次")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The ids string is split into Long values, so "3,4" becomes [3, 4]; the service's own R
        // result is returned, so its status and message reach the caller unchanged.
        return this.honorBatchService.removeByIds(Func.toLongList(ids));
    }


    /**
     * excel导出
     **/
    @ApiLog(value = "Excel导出 荣誉称号批次")
    @RequestMapping(value = "/export")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "荣誉称号批次导出", notes = "传入ids 或者 honorTypeVO")
    public void exportExcel(HonorBatchVO honorBatchVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "荣誉称号批次信息导出";
        // The export rows are selected by the filters in the bound view object.
        List<ExportHonorBatchTemplate> list = honorBatchService.getExportData(honorBatchVO);
        ExportHonorBatchTemplate template = new ExportHonorBatchTemplate();
        // The empty template instance is passed along with the rows; the utility writes the
        // workbook to the response, which is why the method returns nothing.
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }


}
