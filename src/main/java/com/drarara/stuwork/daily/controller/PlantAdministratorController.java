/*
 * Serves /plantadministrator endpoints that maintain the rows assigning teachers as plant
 * administrators, and keeps each teacher's account roles in step with those rows. Reads and plain
 * save/update go straight to IPlantAdministratorService, with PlantAdministratorWrapper or the
 * service's custom page query producing VOs. Submit first resolves the role id for alias
 * plant_manager through ISysClient and grants it to the teacher through IUserClient, then saves
 * the record. Remove works through the ids one at a time, revoking that role from the stored
 * teacher before deleting the row, and counts successes and failures. In both cases the role call
 * comes before the database step, and its result does not affect what the endpoint returns.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.service.IPlantAdministratorService;
import com.drarara.stuwork.daily.vo.PlantAdministratorVO;
import com.drarara.stuwork.daily.wrapper.PlantAdministratorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 绿植管理员管理 控制器
 */
@RestController
@RequestMapping("/plantadministrator")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "绿植管理员管理", tags = "绿植管理员管理接口")
public class PlantAdministratorController extends BladeController {

    /**
     * Owns the administrator rows. Remove also reads rows here to find the teacher whose role must
     * be revoked.
     */
    private final IPlantAdministratorService plantAdministratorService;
    /**
     * Used only to turn the alias plant_manager into a role id before granting or revoking it.
     */
    private final ISysClient sysClient;

    /**
     * Adds the role id to, or removes it from, the teacher's user account.
     */
    private final IUserClient userClient;

    /**
     * 详情 绿植管理员管理
     */
    @ApiLog("详情 绿植管理员管理")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入plantAdministrator")
    public R<PlantAdministratorVO> detail(PlantAdministrator plantAdministrator) {
        // MyBatis-Plus getOne fails when more than one row matches the wrapper built from the
        // bound fields, so callers should bind an identifying field such as the id.
        PlantAdministrator detail = plantAdministratorService.getOne(Condition.getQueryWrapper(plantAdministrator));
        return R.data(PlantAdministratorWrapper.build().entityVO(detail));
    }

    /**
     * 分页 绿植管理员管理
     */
    @ApiLog("分页 绿植管理员管理")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入plantAdministrator")
    public R<IPage<PlantAdministratorVO>> list(PlantAdministrator plantAdministrator, Query query) {
        // Standard paging: the filter comes from the bound entity, and the wrapper converts the
        // page into VOs.
        IPage<PlantAdministrator> pages = plantAdministratorService.page(Condition.getPage(query), Condition.getQueryWrapper(plantAdministrator));
        return R.data(PlantAdministratorWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 绿植管理员管理
     */
    @ApiLog("自定义分页 绿植管理员管理")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入plantAdministrator")
    public R<IPage<PlantAdministratorVO>> page(PlantAdministratorVO plantAdministrator, Query query) {
        // The VO itself serves as the filter for the service's custom page query, which returns
        // VOs directly.
        IPage<PlantAdministratorVO> pages = plantAdministratorService.selectPlantAdministratorPage(Condition.getPage(query), plantAdministrator);
        return R.data(pages);
    }

    /**
     * 新增 绿植管理员管理
     */
    @ApiLog("新增 绿植管理员管理")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入plantAdministrator")
    public R save(@Valid @RequestBody PlantAdministrator plantAdministrator) {
        // Plain insert with no role handling, unlike submit.
        return R.status(plantAdministratorService.save(plantAdministrator));
    }

    /**
     * 修改 绿植管理员管理
     */
    @ApiLog("修改 绿植管理员管理")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入plantAdministrator")
    public R update(@Valid @RequestBody PlantAdministrator plantAdministrator) {
        // Plain update by id with no role handling, so changing teacherId here leaves account
        // roles untouched.
        return R.status(plantAdministratorService.updateById(plantAdministrator));
    }

    /**
     * 新增或修改 绿植管理员管理
     */
    @ApiLog("新增或修改 绿植管理员管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入plantAdministrator")
    public R submit(@Valid @RequestBody PlantAdministrator plantAdministrator) {
        //给该老师的账号赋予绿植管理员角色
        R<String> roleIdR = sysClient.getRoleIdByAlias("plant_manager");
        // The grant is skipped without error when the alias lookup returns no response or no data,
        // or when the body has no teacherId. The record is still saved in those cases.
        if(roleIdR!=null && roleIdR.getData()!=null && plantAdministrator.getTeacherId()!=null){
            // The grant's result is ignored, so the endpoint's status reflects only saveOrUpdate.
            userClient.addRoleIdByUserId(roleIdR.getData(),plantAdministrator.getTeacherId());
        }
        // MyBatis-Plus saveOrUpdate inserts when the body has no id and otherwise updates by id.
        return R.status(plantAdministratorService.saveOrUpdate(plantAdministrator));
    }

    /**
     * 删除 绿植管理员管理
     */
    @ApiLog("删除 绿植管理员管理")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true)
                    @RequestParam @NotNull String ids) {
        // Splits the comma-separated string, so "4,9" becomes [4, 9].
        List<Long> ids1 = Func.toLongList(ids);
        // The two counters only feed the final message; the loop never stops early.
        int cnt_success = 0;
        int cnt_fail = 0;
        for (Long id : ids1) {
            // The row is loaded before deletion because the teacherId needed for revocation exists
            // only on the stored record.
            PlantAdministrator administrator = plantAdministratorService.getById(id);
            //移除该老师的绿植管理员角色
            if(administrator!=null){
                Long teacherId = administrator.getTeacherId();
                // The alias is resolved again for each id, which means one remote lookup per
                // deleted row.
                R<String> plant_manager = sysClient.getRoleIdByAlias("plant_manager");
                if(plant_manager!=null && plant_manager.getData()!=null){
                    String roleIds = plant_manager.getData();
                    userClient.removeRoleIdByUserId(roleIds,teacherId);
                }
            }
            // Deletion runs whether or not the role revocation happened.
            boolean res = plantAdministratorService.removeById(id);
            if (res) {
                cnt_success++;
            } else {
                cnt_fail ++;
            }
        }
        // The response is always a success carrying the counts. For ids "1,2,3" with one
        // removeById returning false, it reports 2 deleted and 1 failed, so callers must read the
        // message to detect partial failure.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ",cnt_success,cnt_fail));
    }


}
