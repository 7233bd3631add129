/*
 * Serves student card print records under /stucardprint, passing each request to
 * IStucardPrintService and wrapping the outcome in an R response. detail and list build a query
 * wrapper from the bound entity and convert the entities they get through StucardPrintWrapper.
 * page hands a VO to the service's own paged query, which returns VOs directly. Writes pass the
 * validated body straight to the service; submit first insists on studentIds and uses a custom
 * save-or-update that receives the whole VO.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.StucardPrint;
import com.drarara.stuwork.daily.service.IStucardPrintService;
import com.drarara.stuwork.daily.vo.StucardPrintVO;
import com.drarara.stuwork.daily.wrapper.StucardPrintWrapper;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生证打印 控制器
 *
 */
@RestController
@RequestMapping("/stucardprint")
@PreAuth("permissionAll()")
@Api(value = "学生证打印", tags = "学生证打印接口")
public class StucardPrintController extends BladeController {

	/**
	 * Set once by the constructor; because it is final, every request handled by this Spring
	 * singleton uses the same service.
	 */
	private final IStucardPrintService stucardPrintService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生证打印")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stucardPrint")
	public R<StucardPrintVO> detail(StucardPrint stucardPrint) {
		// The wrapper is built from whatever request parameters bind onto the entity. MyBatis-Plus
		// getOne(wrapper) throws when more than one row matches, so callers should send criteria
		// that identify one record.
		StucardPrint detail = stucardPrintService.getOne(Condition.getQueryWrapper(stucardPrint));
		return R.data(StucardPrintWrapper.build().entityVO(detail));
	}

	/**
	 * 分页查询
	 */
	@ApiLog("分页 学生证打印")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stucardPrint")
	public R<IPage<StucardPrintVO>> list(StucardPrint stucardPrint, Query query) {
		// Condition.getPage turns the Query's current page and size into a MyBatis-Plus page, and
		// the entity-derived wrapper filters the rows.
		IPage<StucardPrint> pages = stucardPrintService.page(Condition.getPage(query), Condition.getQueryWrapper(stucardPrint));
		// pageVO converts the entity page into a page of view objects through the wrapper.
		return R.data(StucardPrintWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页查询
	 */
	@ApiLog("自定义分页 学生证打印")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stucardPrint")
	public R<IPage<StucardPrintVO>> page(StucardPrintVO stucardPrint, Query query) {
		// Here the service does both the filtering and the VO mapping, so the result is returned
		// without a wrapper step.
		IPage<StucardPrintVO> pages = stucardPrintService.selectStucardPrintPage(Condition.getPage(query), stucardPrint);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生证打印")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stucardPrint")
	public R save(@Valid @RequestBody StucardPrint stucardPrint) {
		// @Valid checks the body's constraints before this runs, and R.status turns the service's
		// boolean into a success or failure response.
		return R.status(stucardPrintService.save(stucardPrint));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生证打印")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stucardPrint")
	public R update(@Valid @RequestBody StucardPrint stucardPrint) {
		// updateById finds the row by the primary key carried in the body.
		return R.status(stucardPrintService.updateById(stucardPrint));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生证打印")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stucardPrint")
	public R submit(@Valid @RequestBody StucardPrintVO stucardPrint) {
		// Hutool's Assert throws IllegalArgumentException with this message when studentIds is
		// null, so the service is never called without it. An empty but non-null value still
		// passes.
		Assert.notNull(stucardPrint.getStudentIds(), "studentIds不能为空");
		// The full VO, studentIds included, goes to the service rather than a plain entity.
		return R.status(stucardPrintService.saveOrUpdateStucardPrint(stucardPrint));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学生证打印")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Long values. Unlike the other write
		// endpoints, the service already returns an R, and it is passed through unchanged.
		return stucardPrintService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * Constructor injection of the only dependency.
	 */
	public StucardPrintController(final IStucardPrintService stucardPrintService) {
		this.stucardPrintService = stucardPrintService;
	}

}
