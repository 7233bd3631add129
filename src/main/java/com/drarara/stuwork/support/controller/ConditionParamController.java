/*
 * Serves read-only lookups of condition parameters: one parameter matched by the bound entity's
 * fields, or all parameters of one condition ordered by their sort value. Both convert entities to
 * view objects through ConditionParamWrapper, and the class-level @PreAuth expression guards both
 * endpoints.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.service.IConditionParamService;
import com.drarara.stuwork.support.vo.ConditionParamVO;
import com.drarara.stuwork.support.wrapper.ConditionParamWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.ibatis.annotations.Param;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/conditionparam")
@PreAuth("permissionAllV2()")
@Api(value = "申请条件参数", tags = "申请条件参数接口")
public class ConditionParamController extends BladeController {

	private final IConditionParamService conditionParamService;

	/**
	 * 详情
	 */
	@ApiLog("详情 申请条件参数")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入conditionParam")
	public R<ConditionParamVO> detail(ConditionParam conditionParam) {
		// getOne with a wrapper throws if several rows match the populated fields, so the query
		// must narrow to one parameter.
		ConditionParam detail = conditionParamService.getOne(Condition.getQueryWrapper(conditionParam));
		return R.data(ConditionParamWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("根据条件id获取参数")
	@GetMapping("/getByConditionId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据条件id获取参数", notes = "传入conditionId")
	public R<List<ConditionParamVO>> list(@Param("conditionId") Long conditionId) {
		// Filters on conditionId and sorts ascending by sort, so a condition whose parameters have
		// sort 2, 1, 3 returns them in the order 1, 2, 3.
		List<ConditionParam> conditionParamList = conditionParamService.list(Wrappers.<ConditionParam>lambdaQuery().
			eq(ConditionParam::getConditionId, conditionId)
			.orderByAsc(ConditionParam::getSort));
		return R.data(ConditionParamWrapper.build().listVO(conditionParamList));
	}

}
