/*
 * Exposes one GET endpoint that turns a department id string into a Long, asks the areas service
 * for that department's areas and wraps the result in R. Any failure, including a bad id, comes
 * back as the R that buildR makes from the exception.
 */
package com.drarara.stuwork.duty.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.service.IBaseAreasService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校区控制器.
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/api/base/areas")
@Api(value = "校区", tags = "校区接口")
public class BaseAreasController extends BladeController implements IControllerCommon {
	private static final Logger log = LoggerFactory.getLogger(BaseAreasController.class);

	/**
	 * Set through the constructor that Lombok generates, so Spring injects it by constructor.
	 */
	private IBaseAreasService baseAreasService;

	/**
	 * 通过院系ID获取院系下的校区
	 * @param deptId 院系ID
	 */
	@GetMapping("/searchDeptAreas")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "通过院系ID获取院系下的校区", notes = "传入deptId")
	public R searchPersonalChangeSchedulingDetail(@ApiParam(value = "院系ID", name = "deptId", required = true) String deptId) {
		try{
			// Long.valueOf throws NumberFormatException for a null, blank or non-numeric deptId
			// such as "12a", so a bad id never reaches the service.
			return R.data(baseAreasService.selectAreasByDeptId(Long.valueOf(deptId)));
		}
		catch (Exception e){
			// Parse and service errors end up here and return a response instead of reaching
			// Spring's error handling.
			return buildR(e);
		}
	}
}
