/*
 * Provides CRUD and paging endpoints for condition-set detail rows using
 * IConditionSetDetailService's generic MyBatis-Plus operations. The class-level @PreAuth
 * expression applies to every endpoint. Each handler binds the request into an entity or view
 * object, calls one service method and wraps the result in R. Entity results pass through
 * ConditionSetDetailWrapper to become view objects, while the custom page endpoint receives view
 * objects from the service.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;
import com.drarara.stuwork.support.wrapper.ConditionSetDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 申请条件设置明细 控制器
 */
@RestController
@RequestMapping("/conditionsetdetail")
@PreAuth("permissionAllV2()")
@Api(value = "申请条件设置明细", tags = "申请条件设置明细接口")
public class ConditionSetDetailController extends BladeController {

	/**
	 * Field-injected by Spring after construction; unlike the sibling controllers, there is no
	 * constructor that takes the service.
	 */
	@Autowired
	private IConditionSetDetailService conditionSetDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 申请条件设置明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入conditionSetDetail")
	public R<ConditionSetDetailVO> detail(ConditionSetDetail conditionSetDetail) {
		// The bound entity's non-null fields become equality filters, and MyBatis-Plus getOne with
		// a wrapper throws when more than one row matches, so callers must send enough fields to
		// identify a single detail row.
		ConditionSetDetail detail = conditionSetDetailService.getOne(Condition.getQueryWrapper(conditionSetDetail));
		return R.data(ConditionSetDetailWrapper.build().entityVO(detail));
	}

    /**
     * 列表
     */
	@ApiLog("分页 申请条件设置明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入conditionSetDetail")
	public R<IPage<ConditionSetDetailVO>> list(ConditionSetDetail conditionSetDetail, Query query) {
		// Generic paging over entities, each converted to a view object by pageVO; page instead
		// lets the service build the view objects itself.
		IPage<ConditionSetDetail> pages = conditionSetDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSetDetail));
		return R.data(ConditionSetDetailWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 申请条件设置明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入conditionSetDetail")
	public R<IPage<ConditionSetDetailVO>> page(ConditionSetDetailVO conditionSetDetail, Query query) {
		IPage<ConditionSetDetailVO> pages = conditionSetDetailService.selectConditionSetDetailPage(Condition.getPage(query), conditionSetDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 申请条件设置明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入conditionSetDetail")
	public R save(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// R.status reports the boolean insert result; @Valid rejects a body that fails its
		// constraints before this runs.
		return R.status(conditionSetDetailService.save(conditionSetDetail));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 申请条件设置明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入conditionSetDetail")
	public R update(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// updateById locates the row by the body's primary key; a body without an id matches no
		// row and yields a failure status.
		return R.status(conditionSetDetailService.updateById(conditionSetDetail));
	}

    /**
     * 新增或修改
     */
	@ApiLog("新增或修改 申请条件设置明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入conditionSetDetail")
	public R submit(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// saveOrUpdate inserts when the body has no id or its id matches no existing row, and
		// otherwise updates that row.
		return R.status(conditionSetDetailService.saveOrUpdate(conditionSetDetail));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 申请条件设置明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrive as a comma-separated string, e.g. "4,9" becomes [4, 9] before removeByIds;
		// R.status reflects the boolean outcome.
		return R.status(conditionSetDetailService.removeByIds(Func.toLongList(ids)));
	}
}
