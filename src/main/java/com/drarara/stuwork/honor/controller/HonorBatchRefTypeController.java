/*
 * Exposes CRUD and paging endpoints for links between honor-title batches and honor types,
 * delegating each operation to the injected service. Reads build equality filters from the request
 * entity's non-null fields and convert results to view objects through the wrapper, except the
 * custom page, whose service query returns view objects itself. Writes return only a success flag
 * via R.status. The class is hidden from generated API docs by @ApiIgnore, but its routes still
 * respond and are guarded by the class-level permission check.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.service.IHonorBatchRefTypeService;
import com.drarara.stuwork.honor.vo.HonorBatchRefTypeVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchRefTypeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

import springfox.documentation.annotations.ApiIgnore;

/**
 * 荣誉称号批次和种类关联关系 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honorbatchreftype")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号批次和种类关联关系", tags = "荣誉称号批次和种类关联关系接口")
@ApiIgnore
public class HonorBatchRefTypeController extends BladeController {

	private IHonorBatchRefTypeService honorBatchRefTypeService;

	/**
	 * 详情
	 */
	@ApiLog(value = "详情 荣誉称号批次和种类关联关系")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorBatchRefType")
	public R<HonorBatchRefTypeVO> detail(HonorBatchRefType honorBatchRefType) {
		// Every non-null field of the request becomes an equality condition; MyBatis-Plus getOne
		// throws when more than one row matches and returns null when none does.
		HonorBatchRefType detail = honorBatchRefTypeService.getOne(Condition.getQueryWrapper(honorBatchRefType));
		return R.data(HonorBatchRefTypeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog(value = "分页 荣誉称号批次和种类关联关系")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honorBatchRefType")
	public R<IPage<HonorBatchRefTypeVO>> list(HonorBatchRefType honorBatchRefType, Query query) {
		// Same equality filtering as detail, applied to one page; the wrapper then converts each
		// record, keeping the page's totals.
		IPage<HonorBatchRefType> pages = honorBatchRefTypeService.page(Condition.getPage(query), Condition.getQueryWrapper(honorBatchRefType));
		return R.data(HonorBatchRefTypeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog(value = "自定义分页 荣誉称号批次和种类关联关系")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorBatchRefType")
	public R<IPage<HonorBatchRefTypeVO>> page(HonorBatchRefTypeVO honorBatchRefType, Query query) {
		// Uses the service's own query instead of the generic filter, so the filtering rules come
		// from that query rather than from the request's non-null fields.
		IPage<HonorBatchRefTypeVO> pages = honorBatchRefTypeService.selectHonorBatchRefTypePage(Condition.getPage(query), honorBatchRefType);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog(value = "新增 荣誉称号批次和种类关联关系")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorBatchRefType")
	public R save(@Valid @RequestBody HonorBatchRefType honorBatchRefType) {
		// Always inserts, so a body that carries an id is not treated as an update.
		return R.status(honorBatchRefTypeService.save(honorBatchRefType));
	}

	/**
	 * 修改
	 */
	@ApiLog(value = "修改 荣誉称号批次和种类关联关系")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorBatchRefType")
	public R update(@Valid @RequestBody HonorBatchRefType honorBatchRefType) {
		// Updates by primary key, so the body must carry the id of an existing row or nothing is
		// changed and the status is false.
		return R.status(honorBatchRefTypeService.updateById(honorBatchRefType));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog(value = "新增或修改 荣誉称号批次和种类关联关系")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorBatchRefType")
	public R submit(@Valid @RequestBody HonorBatchRefType honorBatchRefType) {
		// Inserts when the primary key is absent or not found, otherwise updates that row.
		return R.status(honorBatchRefTypeService.saveOrUpdate(honorBatchRefType));
	}

	/**
	 * 删除
	 */
	@ApiLog(value = "删除 荣誉称号批次和种类关联关系")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one comma-separated string, e.g. "3,7" becomes [3, 7]; as the
		// endpoint's description says, the rows are logically deleted rather than physically
		// removed.
		return R.status(honorBatchRefTypeService.deleteLogic(Func.toLongList(ids)));
	}

}
