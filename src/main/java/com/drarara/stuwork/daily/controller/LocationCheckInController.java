/*
 * Reads and saves the check-in locations for daily services under /locationcheckin. Both endpoints
 * check their input with hutool Assert, which throws IllegalArgumentException on a null type or an
 * empty list, and then hand the work to ILocationCheckInService.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.service.ILocationCheckInService;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日常服务签到位置表 控制器
 *
 */
@RestController
@RequestMapping("/locationcheckin")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "日常服务签到位置表", tags = "日常服务签到位置表接口")
public class LocationCheckInController extends BladeController {

	private ILocationCheckInService locationCheckInService;



    @ApiLog("获取指定类别签到位置详情")
    @GetMapping("/getByType")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取指定类别签到位置详情", notes = "")
    public R<List<LocationCheckInVO>> getByType(String type) {
        // Only null is rejected here, so an empty type string passes through to the service.
        Assert.notNull(type, "服务类型不能为空");
        return R.data(locationCheckInService.getByType(type));
    }


    @ApiLog("新增或修改 日常服务签到位置")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新增或修改 日常服务签到位置", notes = "")
    public R submit(@Valid @RequestBody List<LocationCheckInVO> list) {
        // Rejects a null or empty list. The whole list then goes to the service in one submit
        // call, and its boolean result becomes the response status.
        Assert.notEmpty(list, "位置列表不能为空");
        return R.status(locationCheckInService.submitLocations(list));
    }

}
