/*
 * Serves REST endpoints under /experteducation that read and write expert education records,
 * passing every call to the injected IExpertEducationService. For detail and list, request
 * parameters bind into an entity that Condition.getQueryWrapper turns into the query condition,
 * and ExpertEducationWrapper converts the results into VOs. The /page endpoint instead hands a VO
 * to the service's own paged query and returns its VO page as is. Write endpoints validate a JSON
 * body, and R.status turns each boolean result into a success or failure response.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.vo.ExpertEducationVO;
import com.drarara.stuwork.training.wrapper.ExpertEducationWrapper;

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
 * 控制器
 */
@RestController
@RequestMapping("/experteducation")
@Api(value = "专家学历信息", tags = "专家学历信息接口")
public class ExpertEducationController extends BladeController {

	/**
	 * Set once by the constructor; every endpoint delegates to it.
	 */
	private IExpertEducationService expertEducationService;

	/**
	 * 详情
	 */
	@ApiLog("详情 专家学历信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入expertEducation")
	public R<ExpertEducationVO> detail(ExpertEducation expertEducation) {
		// Any field bound from the query string narrows the lookup; under MyBatis-Plus getOne,
		// more than one matching row raises an error instead of returning the first.
		ExpertEducation detail = expertEducationService.getOne(Condition.getQueryWrapper(expertEducation));
		return R.data(ExpertEducationWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 专家学历信息
	 */
	@ApiLog("分页 专家学历信息")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入expertEducation")
	public R<IPage<ExpertEducationVO>> list(ExpertEducation expertEducation, Query query) {
		// Condition.getPage reads the paging values from Query, while the bound entity supplies
		// the filter, so the filter and the paging come from the same request parameters.
		IPage<ExpertEducation> pages = expertEducationService.page(Condition.getPage(query), Condition.getQueryWrapper(expertEducation));
		return R.data(ExpertEducationWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 专家学历信息
	 */
	@ApiLog("自定义分页 专家学历信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入expertEducation")
	public R<IPage<ExpertEducationVO>> page(ExpertEducationVO expertEducation, Query query) {
		// Unlike list, no wrapper runs here, because the service's custom query already yields
		// VOs.
		IPage<ExpertEducationVO> pages = expertEducationService.selectExpertEducationPage(Condition.getPage(query), expertEducation);
		return R.data(pages);
	}

	/**
	 * 新增 专家学历信息
	 */
	@ApiLog("新增 专家学历信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入expertEducation")
	public R save(@Valid @RequestBody ExpertEducation expertEducation) {
		// @Valid rejects a body that breaks its constraints before the service is called.
		return R.status(expertEducationService.save(expertEducation));
	}

	/**
	 * 修改 专家学历信息
	 */
	@ApiLog("修改 专家学历信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入expertEducation")
	public R update(@Valid @RequestBody ExpertEducation expertEducation) {
		// updateById finds the row by the body's primary key, so a body without an id matches no
		// row.
		return R.status(expertEducationService.updateById(expertEducation));
	}

	/**
	 * 新增或修改 专家学历信息
	 */
	@ApiLog("新增或修改 专家学历信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入expertEducation")
	public R submit(@Valid @RequestBody ExpertEducation expertEducation) {
		// Under MyBatis-Plus saveOrUpdate, a null id means insert; otherwise the row is looked up
		// by id and updated if found, else inserted.
		return R.status(expertEducationService.saveOrUpdate(expertEducation));
	}

	/**
	 * 删除 专家学历信息
	 */
	@ApiLog("删除 专家学历信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, e.g. "3,7" becomes [3, 7], and those rows are deleted logically
		// rather than physically.
		return R.status(expertEducationService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this constructor.
	 */
	public ExpertEducationController(final IExpertEducationService expertEducationService) {
		this.expertEducationService = expertEducationService;
	}
}
