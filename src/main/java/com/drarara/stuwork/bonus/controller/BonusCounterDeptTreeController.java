/*
 * Serves the department tree with student counts used when allocating a scholarship type, plus
 * school-wide totals for the same type. The tree endpoint reads the current user; for a department
 * manager it passes that user's id as teacherId, and for other roles it passes null. Both
 * endpoints take bonusTypeId as a raw string and delegate to ICounterDeptTreeService.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 带用户总数的组织机构树
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonuscounterdept")
@PreAuth("permissionAll()")
@Api(value = "组织机构树", tags = "带用户总数的组织机构树接口")
public class BonusCounterDeptTreeController extends BladeController {
	
	private ICounterDeptTreeService counterDeptTreeService;

    /**
     * 获取带用户总数的组织机构树
     * 根据角色获取相应的数据
     */
    @ApiLog("获取带用户总数的组织机构树 组织机构树")
    @GetMapping("/tree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取带用户总数的组织机构树", notes = "")
    public R<List<CounterDeptVO>> tree(@ApiParam(value = "奖学金类型ID", required = true) String bonusTypeId) {
        BladeUser user = AuthUtil.getUser();
        // Stays null for every role other than dept_manager; the role name is compared ignoring
        // case, so DEPT_MANAGER also matches.
        Long teacherId = null;
        //部门管理员
        if(user.getRoleName().equalsIgnoreCase("dept_manager")){
            teacherId = user.getUserId();
        }
        // bonusTypeId is passed on unchecked here, unlike in selectSchoolStudentsCount.
        List<CounterDeptVO> data = counterDeptTreeService.getCounterDeptTree(teacherId,bonusTypeId);
    	return R.data(data);
    }

    /**
     * 奖学金分配页面获取学校总人数以及符合条件的人数
     */
    @ApiLog("奖学金分配页面获取学校总人数以及符合条件的人数")
    @GetMapping("/selectSchoolStudentsCount")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "奖学金分配页面获取学校总人数以及符合条件的人数", notes = "")
    public R<SchoolStudentsCountVO> selectSchoolStudentsCount(@ApiParam(value = "奖学金类型ID", required = true) String bonusTypeId) {
        // Hutool's Assert.notNull throws IllegalArgumentException when the parameter is absent, so
        // a request without bonusTypeId fails before the service runs, while an empty string still
        // passes.
        Assert.notNull(bonusTypeId);
        return R.data(counterDeptTreeService.selectSchoolStudentsCount(bonusTypeId));
    }

}
