/*
 * CRUD, paging, Excel export and allocation endpoints for honor batches under /honorbatch, each
 * delegating to IHonorBatchService. Writes go through the plain save and updateById, or through
 * customSave (submit) and allocation. Update is refused as soon as any student has applied to the
 * batch. The lookup by school year converts any exception into a response through buildR from
 * IControllerCommon, while the other endpoints let exceptions propagate.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.controller.IControllerCommon;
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
 * 荣誉称号批次 控制器
 */
@RestController
@RequestMapping("/honorbatch")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号批次", tags = "荣誉称号批次接口")
public class HonorBatchController extends BladeController implements IControllerCommon {

    /**
     * Final and assigned only in the constructor.
     */
    private final IHonorBatchService honorBatchService;



    /**
     * 详情 荣誉称号批次  IHonorBatchService
     **/
    @ApiLog(value = "详情 荣誉称号批次")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "honorBatch")
    public R<HonorBatchVO> detail(HonorBatch honorBatch) {
        // Only the id of the bound HonorBatch is used; any other request parameters are ignored.
        HonorBatchVO data = honorBatchService.selectDetailById(honorBatch.getId());
        // The service's VO is passed through HonorBatchWrapper before it is returned.
        return R.data(HonorBatchWrapper.build().entityVO(data));
    }

    /**
     * 列表 荣誉称号批次  IHonorBatchService
     **/
    @ApiLog(value = "分页 荣誉称号批次")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入honorBatch")
    public R<IPage<HonorBatchVO>> list(HonorBatch honorBatch, Query query) {
        // Condition.getPage builds the MyBatis-Plus page from the paging parameters in query, and
        // the bound honorBatch fields are handed to the service as the filter.
        IPage<HonorBatchVO> pages = honorBatchService.selectHonorBatchListVOPage(Condition.getPage(query), honorBatch);
        return R.data(pages);
    }

    /**
     * 保存 荣誉称号批次  IHonorBatchService
     **/
    @ApiLog(value = "新增 荣誉称号批次")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入honorBatch")
    @ApiIgnore
    public R save(@Valid @RequestBody HonorBatch honorBatch) {
        // Saves the entity as posted, with no apply-count check; @ApiIgnore keeps this endpoint
        // out of the Swagger docs.
        return R.status(honorBatchService.save(honorBatch));
    }

    /**
     * 修改 荣誉称号批次
     **/
    @ApiLog(value = "修改 荣誉称号批次")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入honorBatch")
    @ApiIgnore
    public R update(@Valid @RequestBody HonorBatch honorBatch) {
        // Counts existing applications for this batch id. For example, 3 applications return the
        // failure message and 0 falls through to updateById.
        int applyCount = honorBatchService.applyCount(honorBatch.getId());
        if(applyCount > 0){
            return R.fail("该批次已有学生申请，不可修改");
        }
        return R.status(honorBatchService.updateById(honorBatch));
    }


    /**
     * 新增修改 荣誉称号批次
     *
     * @param honorBatchVO
     **/
    @ApiLog(value = "新增或修改 荣誉称号批次")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入honorBatch")
    public R submit(@Valid @RequestBody HonorBatchVO honorBatchVO) {
        // R.status turns the boolean from customSave into a success or failure response.
        return R.status(honorBatchService.customSave(honorBatchVO));
    }


    /**
     * 删除 荣誉称号批次
     **/
    @ApiLog(value = "删除 荣誉称号批次")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, so "3,5" becomes [3, 5]. The service
        // already returns an R, so its result reaches the client unchanged.
        return honorBatchService.removeByIds(Func.toLongList(ids));
    }


    /**
     * excel导出 荣誉称号批次
     *
     * @param honorBatchVO
     **/
    @ApiLog(value = "Excel导出 荣誉称号批次")
    @RequestMapping("/export")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "荣誉称号批次导出", notes = "传入ids 或者 honorTypeVO")
    public void exportExcel(HonorBatchVO honorBatchVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Base name of the exported workbook.
        String fileName = "荣誉称号批次信息导出";
        List<ExportHonorBatchTemplate> list = honorBatchService.getExportData(honorBatchVO);
        // A fresh template instance is handed to ExcelExportUtils together with the rows. The
        // method returns void because the file is written to the response.
        ExportHonorBatchTemplate template = new ExportHonorBatchTemplate();
        // 生成导出EXCEL 文件
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }

    /**
     * 通过学年和荣誉类型获取荣誉批次 新增荣誉信息
     */
    @ApiLog(value = "通过学年和荣誉类型获取荣誉批次 新增荣誉信息")
    @GetMapping("/selectHonorBatchesByCondition")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "通过学年和荣誉类型获取荣誉批次", notes = "传入honorBatch")
    public R<List<HonorBatch>> selectHonorBatchesByHonorTypeAndSchoolYear(@ApiParam(value = "学年", required = true) @RequestParam String schoolYear,
                                                                           @ApiParam(value = "荣誉类型ID") @RequestParam(required = false)  String honorTypeId) {
        try {
            // A blank honorTypeId becomes null so the service does not filter by type. A
            // non-numeric value such as "abc" makes Long.valueOf throw NumberFormatException,
            // which is caught below.
            return R.data(honorBatchService.selectHonorBatchesByHonorTypeAndSchoolYear(schoolYear, StrUtil.isBlank(honorTypeId) ? null : Long.valueOf(honorTypeId)));
        } catch (Exception e) {
            // buildR from IControllerCommon turns the caught exception into the failure response.
            return buildR(e);
        }
    }

    /**
     * 荣誉称号分配 HonorBatchVO
     *
     * @param honorBatchVO
     **/
    @ApiLog(value = "分配")
    @PostMapping("/allocation")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "分配", notes = "传入honorBatchVO")
    public R allocation(@Valid @RequestBody HonorBatchVO honorBatchVO) {
        // R.status maps the boolean from the service's allocation to a success or failure
        // response.
        return R.status(honorBatchService.allocation(honorBatchVO));
    }

    /**
     * Constructor injection supplies the final service field.
     */
    public HonorBatchController(final IHonorBatchService honorBatchService) {
        this.honorBatchService = honorBatchService;
    }

}
