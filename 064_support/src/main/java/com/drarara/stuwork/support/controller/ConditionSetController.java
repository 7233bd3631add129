/*
 * Exposes HTTP endpoints under /conditionset to read, check, save, page and logically delete
 * application condition settings. Each one hands its input to IConditionSetService and wraps the
 * result in R. Two handlers share the name getOneByCondition: the GET one binds query parameters
 * into a ConditionSet, and the POST /checkCondition one reads a JSON body. The service is the only
 * state, and it is set once through the constructor.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.wrapper.ConditionSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 申请条件设置接口
 */
@RestController
@RequestMapping("/conditionset")
@Api(value = "申请条件设置", tags = "申请条件设置接口")
public class ConditionSetController extends BladeController {

	/**
	 * Assigned only in the constructor below and read by every handler, so a null here would make
	 * each request fail with a NullPointerException.
	 */
	private IConditionSetService conditionSetService;

	/**
	 * 获取唯一条件配置
	 */
	@ApiLog("获取唯一条件配置")
	@GetMapping("/getOneByCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取唯一条件配置", notes = "传入conditionSet")
	public R<ConditionSetVO> getOneByCondition(ConditionSet conditionSet) {
		// Spring binds matching query parameters onto the ConditionSet fields, and the service
		// already returns a VO, so no wrapper conversion follows.
		ConditionSetVO detail = conditionSetService.getOneByCondition(conditionSet);
		return R.data(detail);
	}

	/**
	 * 校验业务条件
	 */
	@ApiLog("校验业务条件")
	@PostMapping("/checkCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校验业务条件", notes = "传入conditionCheckParamVO")
	public R<ConditionCheckResultVO> getOneByCondition(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// Overloads the GET handler above. Java tells them apart by parameter type and Spring by
		// the POST path /checkCondition. The body has no @Valid, so no bean validation runs before
		// the check.
		ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkCondition(conditionCheckParamVO);
		return R.data(conditionCheckResultVO);
	}


	/**
	 * 提交设置条件
	 */
	@ApiLog("提交设置条件")
	@PostMapping("/submitConditionSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "提交设置条件", notes = "传入condition")
	public R submit(@Valid @RequestBody ConditionSetVO conditionSetVO) {
		// Uses R.data rather than R.status, so whatever saveConditionSet returns becomes the
		// response payload. This runs only after @Valid has accepted the body.
		return R.data(conditionSetService.saveConditionSet(conditionSetVO));
	}


    /**
     * 分页 申请条件设置
     */
	@ApiLog("分页 申请条件设置")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入conditionSet")
    public R<IPage<ConditionSetVO>> list(ConditionSet conditionSet, Query query) {
        // Query carries the page number and size, and getQueryWrapper turns the bound ConditionSet
        // fields into the filter conditions.
        IPage<ConditionSet> pages = conditionSetService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSet));
        // The wrapper converts each ConditionSet record on the page into a ConditionSetVO.
        return R.data(ConditionSetWrapper.build().pageVO(pages));
    }

    /**
     * 自定义分页 申请条件设置
     */
	@ApiLog("自定义分页 申请条件设置")
    @GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入conditionSet")
    public R<IPage<ConditionSetVO>> page(ConditionSetVO conditionSet, Query query) {
        // Unlike list, the service builds the VO page itself from a ConditionSetVO filter, so no
        // wrapper step follows.
        IPage<ConditionSetVO> pages = conditionSetService.selectConditionSetPage(Condition.getPage(query), conditionSet);
        return R.data(pages);
    }


	/**
	 * 删除 申请条件设置
	 */
	@ApiLog("删除 申请条件设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string: "3,7" becomes [3, 7] through Func.toLongList. The rows
		// are marked deleted rather than removed, and R.status reports the boolean outcome.
		return R.status(conditionSetService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * This is the only constructor, so Spring uses it to inject the service.
	 */
	public ConditionSetController(final IConditionSetService conditionSetService) {
		this.conditionSetService = conditionSetService;
	}
}
