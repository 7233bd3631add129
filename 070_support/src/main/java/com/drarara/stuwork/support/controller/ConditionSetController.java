/*
 * Exposes HTTP endpoints for condition-set configuration and hands each operation to the injected
 * IConditionSetService. Each handler binds query parameters or a JSON body into an object,
 * sometimes defaults its useType, calls one service method and wraps the outcome in an R response.
 * Of the two paging endpoints, list converts entity rows to view objects with ConditionSetWrapper,
 * while page receives view objects straight from the service. The controller keeps no state
 * besides the service reference.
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/conditionset")
@Api(value = "申请条件设置", tags = "申请条件设置接口")
public class ConditionSetController extends BladeController {

	/**
	 * Supplied through the Lombok-generated constructor; this single reference is shared by all
	 * requests.
	 */
	private IConditionSetService conditionSetService;

	/**
	 * 查询
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取唯一条件配置")
	@GetMapping("/getOneByCondition")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取唯一条件配置", notes = "传入conditionSet")
	public R<ConditionSetVO> getOneByCondition(ConditionSet conditionSet) {
		// StrUtil.isEmpty is true for null or a zero-length string, so a missing or empty useType
		// is replaced with "01" on the bound object before the service sees it; a value made of
		// spaces counts as non-empty and passes through unchanged.
		if (StrUtil.isEmpty(conditionSet.getUseType())) {
			conditionSet.setUseType("01");
		}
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
	public R<ConditionCheckResultVO> checkCondition(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// Applies the same defaulting to the request body, so the service receives a non-empty
		// useType from this endpoint.
		if (StrUtil.isEmpty(conditionCheckParamVO.getUseType())) {
			conditionCheckParamVO.setUseType("01");
		}
		ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkCondition(conditionCheckParamVO);
		return R.data(conditionCheckResultVO);
	}

	/**
	 * 根据levelId校验业务条件
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("根据levelId校验业务条件")
	@PostMapping("/checkConditionForLevel")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据levelId校验业务条件", notes = "传入conditionCheckParamVO")
	public R<ConditionCheckResultVO> checkConditionForLevel(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		// No useType default is applied here, so the check-parameter object reaches the service as
		// posted.
		ConditionCheckResultVO conditionCheckResultVO = conditionSetService.checkConditionForLevel(conditionCheckParamVO);
		return R.data(conditionCheckResultVO);
	}

	/**
	 * 获取符合条件人数
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取符合条件人数")
	@PostMapping("/getMatchTotal")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取符合条件人数", notes = "传入conditionCheckParamVO")
	public R<Integer> getMatchTotal(@RequestBody ConditionCheckParamVO conditionCheckParamVO) {
		Integer total = conditionSetService.getMatchTotal(conditionCheckParamVO);
		return R.data(total);
	}

	/**
	 * 条件设置提交
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("提交设置条件")
	@PostMapping("/submitConditionSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "提交设置条件", notes = "传入condition")
	public R submit(@Valid @RequestBody ConditionSetVO conditionSetVO) {
		// useType is defaulted so saveConditionSet receives a non-empty value; @Valid has already
		// rejected a body that fails its constraints before this line runs.
		if (StrUtil.isEmpty(conditionSetVO.getUseType())) {
			conditionSetVO.setUseType("01");
		}
		return R.data(conditionSetService.saveConditionSet(conditionSetVO));
	}

	/**
	 * 分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("分页 申请条件设置")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入conditionSet")
	public R<IPage<ConditionSetVO>> list(ConditionSet conditionSet, Query query) {
		// Condition.getPage builds the page request from the Query's paging fields, and
		// Condition.getQueryWrapper uses the bound entity's non-null fields as equality filters;
		// e.g. a request carrying only useType=01 pages over rows whose useType equals "01".
		IPage<ConditionSet> pages = conditionSetService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSet));
		return R.data(ConditionSetWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 申请条件设置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入conditionSet")
	public R<IPage<ConditionSetVO>> page(ConditionSetVO conditionSet, Query query) {
		// The service query already returns view objects, so unlike list no wrapper conversion
		// happens here.
		IPage<ConditionSetVO> pages = conditionSetService.selectConditionSetPage(Condition.getPage(query), conditionSet);
		return R.data(pages);
	}

	/**
	 * 逻辑删除
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("删除 申请条件设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Longs, e.g. "3,7" gives [3, 7];
		// R.status turns the service's boolean into a success or failure response.
		return R.status(conditionSetService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取可申请项目
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("获取可申请项目")
	@GetMapping("/getApplyScopeList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取可申请项目", notes = "传入applyScopeVO")
	public R<List<ApplyScopeVO>> getApplyScopeList(ApplyScopeVO applyScopeVO) {
		List<ApplyScopeVO> applyScopeList = conditionSetService.getApplyScopeList(applyScopeVO);
		return R.data(applyScopeList);
	}
}
