/*
 * Offers one POST endpoint that takes a JSON condition-check request and returns the result
 * computed by the condition set service. The controller adds no logic of its own, and all checking
 * is done in the service.
 */
package com.drarara.stuwork.support.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 条件相关接口
 *
 */
@RestController
@RequestMapping("/v1/api/condition")
@PreAuth("permissionAll()")
@Api(value = "条件相关接口", tags = "条件相关接口")
public class ApiConditionController {

    /**
     * Field injection, unlike the constructor injection in the other controllers, so Spring sets
     * this field after the controller is constructed.
     */
    @Autowired
    private IConditionSetService conditionSetService;

    /**
     * 校验业务条件
     */
    @ApiLog("校验业务条件")
    @PostMapping("/checkCondition")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "校验业务条件", notes = "传入conditionCheckParamVO")
    public R<ConditionCheckResultVO> getOneByCondition(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
        // Spring binds the JSON request body into the parameter object; the method name differs
        // from its /checkCondition path.
        ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkCondition(conditionCheckParamVO);
        return R.data(conditionCheckResultVO);
    }
}
