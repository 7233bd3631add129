/*
 * Lists insurance categories and saves them. The list returns only rows whose delete flag is 0,
 * newest first. Save fills audit fields from the logged-in user, choosing update or create fields
 * by whether an id was sent, before saveOrUpdate writes the row.
 */
package com.drarara.stuwork.insurance.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceType;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
* 保险类别表 控制器
*/
@RestController
@AllArgsConstructor
@RequestMapping("/insuranceType")
@Api(value = "保险类别控制器", tags = "保险类别接口")
public class StuworkInsuranceTypeController extends BladeController {

    private IStuworkInsuranceTypeService insuranceTypeService;

    /**
      * 查询保险类别列表，无需传参
      */
    @ApiLog("查询保险类别列表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "查询保险类别列表",notes = "无需传参")
    public R<List<StuworkInsuranceType>> selectList(){
    // Rows flagged deleted are excluded, and the rest are ordered by creation time descending, so
    // the newest category comes first.
    return R.data(insuranceTypeService.list(Wrappers.<StuworkInsuranceType>lambdaQuery().eq(StuworkInsuranceType::getIsDeleted, 0).orderByDesc(StuworkInsuranceType::getCreateTime)));
    }

    /**
    * 保存或更新
    */
    @ApiLog("保存或更新")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "保存或更新",notes = "传入stuworkInsuranceType")
    public R save(@Valid @RequestBody StuworkInsuranceType stuworkInsuranceType){
        BladeUser user = AuthUtil.getUser();
        // A non-null id means an update: only the update user and time are set, and create fields
        // and the delete flag keep whatever the client sent.
        if(stuworkInsuranceType.getId() != null){
            stuworkInsuranceType.setUpdateUser(user.getUserId());
            stuworkInsuranceType.setUpdateTime(DateUtil.now());
        }else{
            // A new row gets creator and time, delete flag 0 so the list endpoint will return it,
            // and a fixed tenant id.
            stuworkInsuranceType.setCreateUser(user.getUserId());
            stuworkInsuranceType.setCreateTime(DateUtil.now());
            stuworkInsuranceType.setIsDeleted(0);
            stuworkInsuranceType.setTenantId("000000");
        }
        // saveOrUpdate inserts when the id is null and otherwise updates by id, and R.status turns
        // its boolean into success or failure.
        return R.status(insuranceTypeService.saveOrUpdate(stuworkInsuranceType));
    }
}
