/*
 * Serves REST endpoints under /expertfruit that manage records of results achieved by experts,
 * delegating each call to the injected IExpertFruitService. The detail and list endpoints turn
 * bound request parameters into a query condition and map the entities they get back through
 * ExpertFruitWrapper into VOs. The /page endpoint relies on the service's custom paged query,
 * which already returns VOs. Save, update and submit validate a JSON body, remove takes an id
 * list, and each reports the service's boolean outcome through R.status.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.vo.ExpertFruitVO;
import com.drarara.stuwork.training.wrapper.ExpertFruitWrapper;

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
@RequestMapping("/expertfruit")
@Api(value = "专家取得成果", tags = "专家取得成果接口")
public class ExpertFruitController extends BladeController {

	/**
	 * Assigned only by the constructor and shared by all endpoints.
	 */
	private IExpertFruitService expertFruitService;

	/**
	 * 详情
	 */
	@ApiLog("详情 专家取得成果")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入expertFruit")
	public R<ExpertFruitVO> detail(ExpertFruit expertFruit) {
		// The bound entity's fields form the condition; if several rows match, MyBatis-Plus getOne
		// fails rather than picking one.
		ExpertFruit detail = expertFruitService.getOne(Condition.getQueryWrapper(expertFruit));
		return R.data(ExpertFruitWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 专家取得成果
	 */
	@ApiLog("分页 专家取得成果")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入expertFruit")
	public R<IPage<ExpertFruitVO>> list(ExpertFruit expertFruit, Query query) {
		// Query carries the page number and size for Condition.getPage, and the entity carries the
		// filter values.
		IPage<ExpertFruit> pages = expertFruitService.page(Condition.getPage(query), Condition.getQueryWrapper(expertFruit));
		return R.data(ExpertFruitWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 专家取得成果
	 */
	@ApiLog("自定义分页 专家取得成果")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入expertFruit")
	public R<IPage<ExpertFruitVO>> page(ExpertFruitVO expertFruit, Query query) {
		// The result is returned directly because the service's own query already builds VOs.
		IPage<ExpertFruitVO> pages = expertFruitService.selectExpertFruitPage(Condition.getPage(query), expertFruit);
		return R.data(pages);
	}

	/**
	 * 新增 专家取得成果
	 */
	@ApiLog("新增 专家取得成果")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入expertFruit")
	public R save(@Valid @RequestBody ExpertFruit expertFruit) {
		// Runs only after @Valid has accepted the body.
		return R.status(expertFruitService.save(expertFruit));
	}

	/**
	 * 修改 专家取得成果
	 */
	@ApiLog("修改 专家取得成果")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入expertFruit")
	public R update(@Valid @RequestBody ExpertFruit expertFruit) {
		// The row to change is chosen by the body's primary key.
		return R.status(expertFruitService.updateById(expertFruit));
	}

	/**
	 * 新增或修改 专家取得成果
	 */
	@ApiLog("新增或修改 专家取得成果")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入expertFruit")
	public R submit(@Valid @RequestBody ExpertFruit expertFruit) {
		// A body with no id is inserted; one with an id is updated if that row exists, otherwise
		// inserted.
		return R.status(expertFruitService.saveOrUpdate(expertFruit));
	}

	/**
	 * 删除 专家取得成果
	 */
	@ApiLog("删除 专家取得成果")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits a value such as "4,9" into [4, 9] for the logical delete.
		return R.status(expertFruitService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the service.
	 */
	public ExpertFruitController(final IExpertFruitService expertFruitService) {
		this.expertFruitService = expertFruitService;
	}
}
