/*
 * Exposes REST endpoints under /conditionset for application condition settings. Each endpoint
 * hands its input to IConditionSetService and wraps the result in R. Several endpoints put "01"
 * into a blank useType before calling the service, so that field always reaches it filled. The
 * combined check runs a crowd-cover check first and only moves on to the condition check when that
 * first step returns result code "1".
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.ApplyScopeVO;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.wrapper.ConditionSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 申请条件设置 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/conditionset")
@Api(value = "申请条件设置", tags = "申请条件设置接口")
public class ConditionSetController extends BladeController {

	private IConditionSetService conditionSetService;

	/**
	 * 获取唯一条件配置详情
	 */
	@ApiLog("获取唯一条件配置")
	@GetMapping("/getOneByCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取唯一条件配置", notes = "传入conditionSet")
	public R<ConditionSetVO> getOneByCondition(ConditionSet conditionSet) {
		// A null or empty useType becomes "01", so a query that omits the type looks up the "01"
		// configuration.
		if (StrUtil.isEmpty(conditionSet.getUseType())) {
			conditionSet.setUseType("01");
		}
		ConditionSetVO detail =conditionSetService.getOneByCondition(conditionSet);
		return R.data(detail);
	}

	@ApiLog("校验业务条件")
	@PostMapping("/checkCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校验业务条件", notes = "传入conditionCheckParamVO")
	public R<ConditionCheckResultVO> checkCondition(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// Same "01" default as the single lookup, applied before the condition check.
		if (StrUtil.isEmpty(conditionCheckParamVO.getUseType())) {
			conditionCheckParamVO.setUseType("01");
		}
		ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkCondition(conditionCheckParamVO);
		return R.data(conditionCheckResultVO);
	}

	@ApiLog("校验人员范围和申请条件")
	@PostMapping("/checkCrowdCoverAndApplyCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校验业务条件", notes = "传入conditionCheckParamVO")
	public R<ConditionCheckResultVO> checkCrowdCoverAndApplyCondition(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// The crowd-cover check uses only itemId from the request. Its result is returned
		// unchanged unless its result code is "1".
		ConditionCheckResultVO conditionCheckResultVO = null;
		//首先查询人员范围内是否有当前项目
		conditionCheckResultVO=conditionSetService.checkCrowdCoverCondition(conditionCheckParamVO.getItemId());

		if("1".equals(conditionCheckResultVO.getResultCode())) {
			// The "01" default is applied only on this path, because the crowd-cover check above
			// does not read useType.
			if (StrUtil.isEmpty(conditionCheckParamVO.getUseType())) {
				conditionCheckParamVO.setUseType("01");
			}
			// When the item is in the crowd cover, the condition check result replaces the
			// crowd-cover result, so the caller receives only the second outcome.
			conditionCheckResultVO = conditionSetService.checkCondition(conditionCheckParamVO);
		}
		return R.data(conditionCheckResultVO);
	}

	@ApiLog("根据levelId校验业务条件")
	@PostMapping("/checkConditionForLevel")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据levelId校验业务条件", notes = "传入conditionCheckParamVO")
	public R<ConditionCheckResultVO> checkConditionForLevel(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// Passes the request as received; unlike checkCondition, no "01" default is put into
		// useType here.
		ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkConditionForLevel(conditionCheckParamVO);
		return R.data(conditionCheckResultVO);
	}

	@ApiLog("获取符合条件人数")
	@PostMapping("/getMatchTotal")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取符合条件人数", notes = "传入conditionCheckParamVO")
	public R<Integer> getMatchTotal(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// Returns the service's count of matching people as received, with no useType default.
		Integer total = conditionSetService.getMatchTotal(conditionCheckParamVO);
		return R.data(total);
	}

	/**
	 * 提交
	 */
	@ApiLog("提交设置条件")
	@PostMapping("/submitConditionSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "提交设置条件", notes = "传入condition")
	public R submit(@Valid @RequestBody ConditionSetVO conditionSetVO) {
		// Fills a blank useType with "01" before saving, so stored settings always carry a type.
		if (StrUtil.isEmpty(conditionSetVO.getUseType())) {
			conditionSetVO.setUseType("01");
		}
		return R.data(conditionSetService.saveConditionSet(conditionSetVO));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 申请条件设置")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入conditionSet")
	public R<IPage<ConditionSetVO>> list(ConditionSet conditionSet, Query query) {
		// Builds the query wrapper from the fields set on conditionSet, then pages through the
		// service's generic page method over ConditionSet entities.
		IPage<ConditionSet> pages = conditionSetService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSet));
		// ConditionSetWrapper turns each entity page into a page of ConditionSetVO.
		return R.data(ConditionSetWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 申请条件设置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入conditionSet")
	public R<IPage<ConditionSetVO>> page(ConditionSetVO conditionSet, Query query) {
		// Unlike list, this calls the service's own paged query, which returns VOs directly.
		IPage<ConditionSetVO> pages = conditionSetService.selectConditionSetPage(Condition.getPage(query), conditionSet);
		return R.data(pages);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 申请条件设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string that Func.toLongList converts to Long values. R.status
		// reports success or failure from the boolean deleteLogic returns.
		return R.status(conditionSetService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取申请项目信息
	 */
	@ApiLog("获取可申请项目")
	@GetMapping("/getApplyScopeList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取可申请项目", notes = "传入applyScopeVO")
	public R<List<ApplyScopeVO>> getApplyScopeList(ApplyScopeVO applyScopeVO) {
		// Returns the applicable items as a list with no paging.
		List<ApplyScopeVO>  applyScopeList=  conditionSetService.getApplyScopeList(applyScopeVO);
		return R.data(applyScopeList);
	}



}
