/*
 * Serves REST endpoints under /allowancefare for fare records, one per destination. page seeds the
 * table on first use: when no rows exist it takes the province map from the basedata Feign client
 * and saves one record per map value, stamped with the current user and tenant, before running the
 * service's page query. submit saves a whole list at once after stamping update user, time and
 * tenant on each entry. The other endpoints pass straight through to IAllowanceFareService, and
 * Lombok generates the constructor.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.wrapper.AllowanceFareWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助路费补贴定义 控制器
 */
@RestController
@RequestMapping("/allowancefare")
@PreAuth("permissionAll()")
@Api(value = "困难补助路费补贴", tags = "困难补助路费补贴接口")
@AllArgsConstructor
public class AllowanceFareController extends BladeController {

    /**
     * Handles the fare table, including the custom list and page queries.
     */
    private final IAllowanceFareService allowanceFareService;
    /**
     * Used only by page, to read the province map when seeding.
     */
    private final IProvinceCityCountyClient provinceCityCountyClient;

    /**
     * 详情
     */
    @ApiLog("详情 困难补助路费补贴")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入allowanceFare")
    public R<AllowanceFareVO> detail(AllowanceFare allowanceFare) {
        AllowanceFare detail = allowanceFareService.getOne(Condition.getQueryWrapper(allowanceFare));
        return R.data(AllowanceFareWrapper.build().entityVO(detail));
    }

    /**
     * 分页 困难补助路费补贴
     */
    @ApiLog("分页 困难补助路费补贴")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入allowanceFare")
    public R<List<AllowanceFareVO>> list(AllowanceFareVO allowanceFare) {
        // Returns the service's full result without paging and never seeds the table, so before
        // the first page call it may be empty.
        List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
        return R.data(allowanceFareList);
    }

    /**
     * 自定义分页 困难补助路费补贴
     */
    @ApiLog("自定义分页 困难补助路费补贴")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入allowanceFare")
    public R<IPage<AllowanceFareVO>> page(AllowanceFareVO allowanceFare, Query query) {
        // Read up front because seeded rows need the caller's user id and tenant id.
        BladeUser user = SecureUtil.getUser();
        // Counts all rows with no filter; seeding runs only when this is 0.
        int count = allowanceFareService.count();
        // 无数据时按省份初始化路费补贴记录
        if (count == 0) {
            // The map's values, not its keys, become destinations: a map of 34 entries yields 34
            // fare rows.
            Map<String, String> map = provinceCityCountyClient.getProvinceValKeyMap().getData();
            List<AllowanceFare> allowanceFareList = new ArrayList<>();
            // An empty map saves nothing, so the table stays empty and the next page call tries to
            // seed again.
            if (!map.isEmpty()) {
                for (String m : map.values()) {
                    AllowanceFare entity = new AllowanceFare();
                    entity.setDestination(m);
                    entity.setCreateUser(user.getUserId());
                    entity.setCreateTime(DateUtil.now());
                    entity.setTenantId(user.getTenantId());
                    // Set explicitly so the seeded rows count as not deleted.
                    entity.setIsDeleted(0);
                    allowanceFareList.add(entity);
                }
                // All seeded rows go in with one batch call before the page query below, so the
                // first page already shows them.
                allowanceFareService.saveBatch(allowanceFareList);
            }
        }

        IPage<AllowanceFareVO> pages = allowanceFareService.selectAllowanceFarePage(Condition.getPage(query), allowanceFare);
        return R.data(pages);
    }

    /**
     * 新增 困难补助路费补贴
     */
    @ApiLog("新增 困难补助路费补贴")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入allowanceFare")
    public R save(@Valid @RequestBody AllowanceFare allowanceFare) {
        return R.status(allowanceFareService.save(allowanceFare));
    }

    /**
     * 修改 困难补助路费补贴
     */
    @ApiLog("修改 困难补助路费补贴")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入allowanceFare")
    public R update(@Valid @RequestBody AllowanceFare allowanceFare) {
        return R.status(allowanceFareService.updateById(allowanceFare));
    }

    /**
     * 设置路费补贴 困难补助路费补贴
     */
    @ApiLog("设置路费补贴 困难补助路费补贴")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "设置路费补贴", notes = "传入allowanceFareList")
    public R submit(@Valid @RequestBody List<AllowanceFare> allowanceFareList) {
        // Every entry gets the same update user, time and tenant, replacing whatever the client
        // sent for those fields.
        allowanceFareList.forEach(vo -> {
            vo.setUpdateUser(SecureUtil.getUser().getUserId());
            vo.setUpdateTime(DateUtil.now());
            vo.setTenantId(SecureUtil.getUser().getTenantId());
        });
        // Entries without an id are inserted and those whose id exists are updated, so one request
        // can add and change fares together.
        return R.status(allowanceFareService.saveOrUpdateBatch(allowanceFareList));
    }

    /**
     * 删除 困难补助路费补贴
     */
    @ApiLog("删除 困难补助路费补贴")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids arrives as a comma-separated string, and the listed fare rows are deleted logically.
        return R.status(allowanceFareService.deleteLogic(Func.toLongList(ids)));
    }
}
