/*
 * Exposes CRUD endpoints for safety journal entries, in the same shape as the public opinion
 * controller. The detail and list endpoints build queries from bound entity fields and map results
 * to VOs through SafetyJournalWrapper, while page delegates to a custom service query that returns
 * VOs directly. The save, update, submit and remove endpoints write through the service, and each
 * reports only a success flag inside R. Unlike the public opinion submit, submit here sets no
 * fields itself before saving.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.service.ISafetyJournalService;
import com.drarara.stuwork.daily.vo.SafetyJournalVO;
import com.drarara.stuwork.daily.wrapper.SafetyJournalWrapper;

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
 * 控制器
 *
 */
@RestController
@RequestMapping("safety/journal")
@PreAuth("permissionAll()")
@Api(value = "", tags = "接口")
public class SafetyJournalController extends BladeController {

	private ISafetyJournalService safetyJournalService;

	/**
	* 详情
	*/
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入safetyJournal")
	public R<SafetyJournalVO> detail(SafetyJournal safetyJournal) {
		// Each bound parameter becomes a query condition. If several journal rows match,
		// MyBatis-Plus getOne throws instead of picking one.
		SafetyJournal detail = safetyJournalService.getOne(Condition.getQueryWrapper(safetyJournal));
		return R.data(SafetyJournalWrapper.build().entityVO(detail));
	}

	/**
	* 分页
	*/
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入safetyJournal")
	public R<IPage<SafetyJournalVO>> list(SafetyJournal safetyJournal, Query query) {
		// Condition.getPage turns the Query's page number and size into a MyBatis-Plus page
		// object. The wrapper then converts each entity on the returned page into a VO.
		IPage<SafetyJournal> pages = safetyJournalService.page(Condition.getPage(query), Condition.getQueryWrapper(safetyJournal));
		return R.data(SafetyJournalWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页
	*/
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入safetyJournal")
	public R<IPage<SafetyJournalVO>> page(SafetyJournalVO safetyJournal, Query query) {
		IPage<SafetyJournalVO> pages = safetyJournalService.selectSafetyJournalPage(Condition.getPage(query), safetyJournal);
		return R.data(pages);
	}

	/**
	* 新增
	*/
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入safetyJournal")
	public R save(@Valid @RequestBody SafetyJournal safetyJournal) {
		// @Valid runs bean validation on the body before this method is entered, so an entity that
		// fails validation never reaches save.
		return R.status(safetyJournalService.save(safetyJournal));
	}

	/**
	* 修改
	*/
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入safetyJournal")
	public R update(@Valid @RequestBody SafetyJournal safetyJournal) {
		// updateById matches on the id in the body. If no row has that id, nothing is updated and
		// the returned status is false.
		return R.status(safetyJournalService.updateById(safetyJournal));
	}

	/**
	* 新增或修改
	*/
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入safetyJournal")
	public R submit(@Valid @RequestBody SafetyJournal safetyJournal) {
		// Inserts when the id is null; otherwise updates the row with that id.
		return R.status(safetyJournalService.saveOrUpdate(safetyJournal));
	}

	/**
	* 删除
	*/
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids. The matching rows are marked deleted,
		// not removed.
		return R.status(safetyJournalService.deleteLogic(Func.toLongList(ids)));
	}

	public SafetyJournalController(final ISafetyJournalService safetyJournalService) {
		this.safetyJournalService = safetyJournalService;
	}

}
