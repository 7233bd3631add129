/*
 * Serves CRUD and paging endpoints for project mid-term inspection records. It also has a batch
 * endpoint that stamps a receive time on many records at once. Every endpoint hands its work to
 * `IMidInspectionService`, building MyBatis-Plus query wrappers from request fields where it needs
 * a filter.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.service.IMidInspectionService;
import com.drarara.stuwork.training.vo.MidInspectionVO;
import com.drarara.stuwork.training.wrapper.MidInspectionWrapper;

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
 * 研修中心项目中期检查表 控制器
 *
 */
@RestController
@RequestMapping("/midinspection")
@AllArgsConstructor
@Api(value = "研修中心项目中期检查表", tags = "研修中心项目中期检查表接口")
public class MidInspectionController extends BladeController {

    /**
     * The single backing service. Both the generic MyBatis-Plus methods and the custom methods
     * used here come from it.
     */
    private final IMidInspectionService midInspectionService;

    /**
     * 详情 研修中心项目中期检查表
     */
    @ApiLog("详情 研修中心项目中期检查表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入midInspection")
    public R<MidInspectionVO> detail(MidInspection midInspection) {
        // The filter is built from the non-null fields of `midInspection`. If several rows match,
        // `getOne` throws instead of picking one.
        MidInspection detail = midInspectionService.getOne(Condition.getQueryWrapper(midInspection));
        return R.data(MidInspectionWrapper.build().entityVO(detail));
    }

	/**
	 * 分页 研修中心项目中期检查表
	 */
    @ApiLog("分页 研修中心项目中期检查表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入midInspection")
    public R<IPage<MidInspectionVO>> list(MidInspection midInspection, Query query) {
        // Generic equality-based paging, then conversion of each entity on the page to a VO.
        IPage<MidInspection> pages = midInspectionService.page(Condition.getPage(query), Condition.getQueryWrapper(midInspection));
        return R.data(MidInspectionWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 研修中心项目中期检查表
     */
    @ApiLog("自定义分页 研修中心项目中期检查表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入midInspection")
    public R<IPage<MidInspectionVO>> page(MidInspectionVO midInspection, Query query) {
        // Delegates to the service's custom query, which takes the VO's fields as criteria and
        // returns VOs directly, so no wrapper conversion is needed.
        IPage<MidInspectionVO> pages = midInspectionService.selectMidInspectionPage(Condition.getPage(query), midInspection);
        return R.data(pages);
    }

    /**
     * 新增 研修中心项目中期检查表
     */
    @ApiLog("新增 研修中心项目中期检查表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入midInspection")
    public R save(@Valid @RequestBody MidInspection midInspection) {
        // The request body is validated by `@Valid` before it is inserted.
        return R.status(midInspectionService.save(midInspection));
    }

    /**
     * 修改 研修中心项目中期检查表
     */
    @ApiLog("修改 研修中心项目中期检查表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入midInspection")
    public R update(@Valid @RequestBody MidInspection midInspection) {
        // Only the row whose id is in the body is changed. A missing id matches no row, and the
        // response status is false.
        return R.status(midInspectionService.updateById(midInspection));
    }

    /**
     * 新增或修改 研修中心项目中期检查表
     */
    @ApiLog("新增或修改 研修中心项目中期检查表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入midInspection")
    public R submit(@Valid @RequestBody MidInspection midInspection) {
        // Chooses insert or update from the body's id, as MyBatis-Plus `saveOrUpdate` does.
        return R.status(midInspectionService.saveOrUpdate(midInspection));
    }

    /**
     * 删除 研修中心项目中期检查表
     */
    @ApiLog("删除 研修中心项目中期检查表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The ids arrive as a comma-separated string such as "1,2,3". The service returns the
        // complete `R`, including any refusal message.
        return midInspectionService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * The endpoint path says "ReceiveTime" while the Java method is named `updateReceiptTime`;
     * clients must call the path.
     */
    @ApiLog("设置中期检查接收时间")
    @PostMapping("/updateReceiveTime")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "", notes = "传入ids")
    public R updateReceiptTime(@ApiParam(value = "批量id", required = true) @RequestParam String ids,
                               @ApiParam(value = "接收时间", required = true) @RequestParam String receiveTime) {
        // `receiveTime` is passed on as the raw string, so its format is whatever the service
        // parses. `R.data` wraps whatever value the service returns.
        return R.data(midInspectionService.updateReceiptTime(Func.toLongList(ids), receiveTime));
    }

}
