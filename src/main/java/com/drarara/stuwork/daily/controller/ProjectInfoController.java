/*
 * Serves project information endpoints under /projectinfo: a detail lookup, a custom paged
 * listing, deletion, and granting approval to start for a batch of projects. Every endpoint
 * delegates to IProjectInfoService and wraps the outcome in R. Detail differs from the other
 * modules' detail endpoints: it looks up by whatever fields the request binds rather than
 * requiring an id, then converts the entity with ProjectInfoWrapper.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.service.IProjectInfoService;
import com.drarara.stuwork.daily.vo.ProjectInfoVO;
import com.drarara.stuwork.daily.wrapper.ProjectInfoWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目信息 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectinfo")
@Api(value = "项目信息", tags = "项目信息接口")
public class ProjectInfoController extends BladeController {

	private IProjectInfoService projectInfoService;

	/**
	 * 详情 项目信息
	 */
	@ApiLog("详情 项目信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectInfo")
	public R<ProjectInfoVO> detail(ProjectInfo projectInfo) {
		// Any non-null field bound from the request becomes an equality filter, so lookups are not
		// limited to the id; MyBatis-Plus getOne with its default setting raises an error when
		// more than one row matches.
		ProjectInfo detail = projectInfoService.getOne(Condition.getQueryWrapper(projectInfo));
		// The wrapper turns the found entity into ProjectInfoVO for the response.
		return R.data(ProjectInfoWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页 项目信息
	 */
	@ApiLog("自定义分页 项目信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectInfo")
	public R<IPage<ProjectInfoVO>> page(ProjectInfoVO projectInfo, Query query) {
		// The VO doubles as the filter; the service's custom query already yields view objects, so
		// no conversion follows.
		IPage<ProjectInfoVO> pages = projectInfoService.selectProjectInfoPage(Condition.getPage(query), projectInfo);
		return R.data(pages);
	}


	/**
	 * 删除 项目信息
	 */
	@ApiLog("删除 项目信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The parsed ids go to the generic MyBatis-Plus removeByIds, not a deleteLogic method as
		// the other controllers use, so how the rows are removed depends on the entity's mapping.
		return R.status(projectInfoService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 准予立项 项目信息
	 */
	@ApiLog("准予立项")
	@PostMapping("agree/start")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "准予立项", notes = "传入ids")
	public R<String> agreeStart(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Resolves to /projectinfo/agree/start; the comma-separated ids, e.g. "4,6" as [4, 6], go
		// to agreeStart and its boolean becomes the response status.
		return R.status(projectInfoService.agreeStart(Func.toLongList(ids)));
	}

}
