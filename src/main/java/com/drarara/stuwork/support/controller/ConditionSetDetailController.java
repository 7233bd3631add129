/*
 * Provides the standard detail, page, create, update and logical-delete endpoints under
 * /conditionsetdetail for condition-set detail rows, each handing straight off to
 * IConditionSetDetailService. Read endpoints bind query parameters into an entity or VO that
 * serves as the filter. Write endpoints take a JSON body that bean validation checks before the
 * service is called. ConditionSetDetailWrapper turns entity results into ConditionSetDetailVO,
 * except on the custom page, which the service already returns as VOs. The field-injected service
 * is the only shared state.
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
 *
 */
@RestController
@RequestMapping("/conditionsetdetail")
@Api(value = "申请条件设置明细", tags = "申请条件设置明细接口")
public class ConditionSetDetailController extends BladeController {

/**
 * Spring fills this field by field injection after construction, unlike the constructor injection
 * in ConditionSetController, so an instance created with new keeps it null.
 */
@Autowired
private IConditionSetDetailService conditionSetDetailService;

	/**
	 * 详情 申请条件设置明细
	 */
	@ApiLog("详情 申请条件设置明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入conditionSetDetail")
	public R<ConditionSetDetailVO> detail(ConditionSetDetail conditionSetDetail) {
		// getOne, given a wrapper built from the bound fields, expects at most one match.
		// MyBatis-Plus throws when several rows match and yields null when none do.
		ConditionSetDetail detail = conditionSetDetailService.getOne(Condition.getQueryWrapper(conditionSetDetail));
		// The found entity, or null when nothing matched, goes to the wrapper for conversion into
		// a VO.
		return R.data(ConditionSetDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 申请条件设置明细
	 */
	@ApiLog("分页 申请条件设置明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入conditionSetDetail")
	public R<IPage<ConditionSetDetailVO>> list(ConditionSetDetail conditionSetDetail, Query query) {
		// Query supplies the current page and size, and the bound ConditionSetDetail fields become
		// the filter conditions.
		IPage<ConditionSetDetail> pages = conditionSetDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSetDetail));
		// Each entity record on the page is converted to a ConditionSetDetailVO before being
		// returned.
		return R.data(ConditionSetDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 申请条件设置明细
	 */
	@ApiLog("自定义分页 申请条件设置明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入conditionSetDetail")
	public R<IPage<ConditionSetDetailVO>> page(ConditionSetDetailVO conditionSetDetail, Query query) {
		// Takes a VO as the filter and gets back a page that already holds VOs, so no wrapper
		// conversion follows.
		IPage<ConditionSetDetailVO> pages = conditionSetDetailService.selectConditionSetDetailPage(Condition.getPage(query), conditionSetDetail);
		return R.data(pages);
	}

	/**
	 * 新增 申请条件设置明细
	 */
	@ApiLog("新增 申请条件设置明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入conditionSetDetail")
	public R save(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// Always inserts a new row. R.status turns the service's boolean result into a success or
		// failure response.
		return R.status(conditionSetDetailService.save(conditionSetDetail));
	}

	/**
	 * 修改 申请条件设置明细
	 */
	@ApiLog("修改 申请条件设置明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入conditionSetDetail")
	public R update(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// Updates the row whose id the body carries. An id that matches no row updates nothing and
		// yields a failure status.
		return R.status(conditionSetDetailService.updateById(conditionSetDetail));
	}

	/**
	 * 新增或修改 申请条件设置明细
	 */
	@ApiLog("新增或修改 申请条件设置明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入conditionSetDetail")
	public R submit(@Valid @RequestBody ConditionSetDetail conditionSetDetail) {
		// saveOrUpdate inserts when the body has no id or its id matches no row, and otherwise
		// updates the existing row.
		return R.status(conditionSetDetailService.saveOrUpdate(conditionSetDetail));
	}

	/**
	 * 删除 申请条件设置明细
	 */
	@ApiLog("删除 申请条件设置明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "5,9" become [5, 9], and those rows are flagged deleted
		// rather than physically removed.
		return R.status(conditionSetDetailService.deleteLogic(Func.toLongList(ids)));
	}

}
