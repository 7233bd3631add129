/*
 * Serves the department tree with user counts, narrowed for department managers. The endpoint
 * reads the logged-in user and passes that user's id as teacherId only when the role name is
 * dept_manager. It hands that id, together with the optional scholarship type id, to the tree
 * service.
 */
package com.drarara.stuwork.honor.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.service.ICounterDeptTreeService;
import com.drarara.stuwork.honor.vo.CounterDeptVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@RestController
@RequestMapping("/counterdept")
@AllArgsConstructor
@Api(value = "组织机构树", tags = "带用户总数的组织机构树接口")
public class CounterDeptTreeController extends BladeController {

    /**
     * Set through the constructor Lombok generates.
     */
    private ICounterDeptTreeService counterDeptTreeService;

    /**
     * 树形结构
     */
    @ApiLog(value = "获取带用户总数的组织机构树 组织机构树")
    @GetMapping("/tree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取带用户总数的组织机构树", notes = "")
    public R<List<CounterDeptVO>> tree(
            @ApiParam(value = "奖学金类型ID", required = false) String bonusTypeId) {
        BladeUser user = AuthUtil.getUser();
        Long teacherId = null;
        // The role name is compared with "dept_manager" as a whole string, ignoring case; for any
        // other role, teacherId stays null when it is passed to the service.
        if (user.getRoleName().equalsIgnoreCase("dept_manager")) {
            teacherId = user.getUserId();
        }
        // bonusTypeId may be null here, because the parameter is not required.
        List<CounterDeptVO> data = counterDeptTreeService.getCounterDeptTree(teacherId, bonusTypeId);
        return R.data(data);
    }


}
