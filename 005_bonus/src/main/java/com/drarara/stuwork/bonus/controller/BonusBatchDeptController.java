/*
 * Serves HTTP endpoints for a scholarship batch's per-department publicity record, which is keyed
 * by the pair batchId and deptId. Each handler checks the ids it needs with hutool Assert before
 * delegating to IBonusBatchDeptService; Assert throws IllegalArgumentException with the given
 * message. Results are wrapped in R, and entities are turned into VOs by BonusBatchDeptWrapper.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.service.IBonusBatchDeptService;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;
import com.drarara.stuwork.bonus.wrapper.BonusBatchDeptWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 奖学金批次院系公示 控制器
 *
 */
@RestController
@RequestMapping("/bonusbatchdept")
@AllArgsConstructor
@Api(value = "奖学金批次院系公示", tags = "奖学金批次院系公示接口")
public class BonusBatchDeptController extends BladeController {

    /**
     * Injected through the Lombok-generated constructor and final, so it is assigned once per
     * controller instance.
     */
    private final IBonusBatchDeptService bonusBatchDeptService;

    /**
     * 详情对象显示
     */
    @ApiLog("详情 奖学金批次院系公示")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusBatchDept")
    public R<BonusBatchDeptVO> detail(BonusBatchDept bonusBatchDept) {
        Assert.notNull(bonusBatchDept.getBatchId(),"批次id不能为空");
        Assert.notNull(bonusBatchDept.getDeptId(),"院系id不能为空");
        // Uses list rather than getOne, so several rows for one batch/department pair raise no
        // error; the first row returned is used.
        List<BonusBatchDept> queryList = bonusBatchDeptService.list(
                Wrappers.<BonusBatchDept>lambdaQuery()
                        .eq(BonusBatchDept::getBatchId,bonusBatchDept.getBatchId())
                        .eq(BonusBatchDept::getDeptId,bonusBatchDept.getDeptId()));
        // An empty entity is the fallback. A pair with no record, such as batch 5 with dept 12,
        // yields a VO with null fields instead of a null data payload.
        BonusBatchDept query = new BonusBatchDept();
        if (CollectionUtil.isNotEmpty(queryList)){
            query = queryList.get(0);
        }
        return R.data(BonusBatchDeptWrapper.build().entityVO(query));
    }
    /**
     * 保存/修改奖学金批次院系公示对象
     */
    @ApiLog("新增或修改 奖学金批次院系公示")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新增或修改", notes = "传入bonusBatchDept")
    public R submit(@Valid @RequestBody BonusBatchDept bonusBatchDept) {
        Assert.notNull(bonusBatchDept.getBatchId(),"批次id不能为空");
        Assert.notNull(bonusBatchDept.getDeptId(),"院系id不能为空");
        // saveOrUpdate chooses insert or update by the primary key, not by batchId and deptId. A
        // body with no id is therefore always inserted as a new row.
        return R.status(bonusBatchDeptService.saveOrUpdate(bonusBatchDept));
    }
    /**
     * 列表查询 -- 获取所有奖学金公示批次
     */
    @ApiLog("获取所有奖学金公示批次")
    @GetMapping("/getAllPublicity")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取所有奖学金公示批次", notes = "传入honorBatchDept")
    public R<IPage<BonusBatchDeptVO>> getAllPublicity(BonusBatchDeptVO bonusBatchDept, Query query) {
        Assert.notNull(bonusBatchDept.getDeptId(), "院系id不能为空");
        // Only deptId is required here. Condition.getPage turns the Query's paging values into the
        // page object that the service fills.
        IPage<BonusBatchDeptVO> pages = bonusBatchDeptService.getAllPublicity(Condition.getPage(query), bonusBatchDept);
        return R.data(pages);
    }

}
