/*
 * Exposes HTTP endpoints under /bonusquotascheme to read, page, create, update and logically
 * delete quota scheme records, all gated by the permissionAll() check. Each handler binds either
 * query parameters or a JSON body onto the entity or VO, hands it to the injected service, and
 * wraps the outcome in an R response. Read paths turn entities into VOs through the wrapper,
 * except /page, whose service query already yields VOs. The controller holds no state beyond the
 * service reference, so calls need no particular order.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.service.IBonusQuotaSchemeService;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;
import com.drarara.stuwork.bonus.wrapper.BonusQuotaSchemeWrapper;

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
 *  控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusquotascheme")
@PreAuth("permissionAll()")
@ApiIgnore
@Api(value = "名额分配方式", tags = "名额分配方式接口")
public class BonusQuotaSchemeController extends BladeController {

	/**
	 * Filled by the Lombok all-args constructor, so Spring injects it through the constructor;
	 * every endpoint delegates to it.
	 */
	private IBonusQuotaSchemeService bonusQuotaSchemeService;


	/**
	 * 详情
	 */
	@ApiLog(value = "详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusQuotaScheme")
	public R<BonusQuotaSchemeVO> detail(BonusQuotaScheme bonusQuotaScheme) {
		// Each non-null field bound from the query string becomes an equality condition; for
		// example, ?id=5 matches only the row with id 5. If no parameters are sent, the wrapper is
		// unconditioned, and MyBatis-Plus getOne throws when more than one row matches.
		BonusQuotaScheme detail = bonusQuotaSchemeService.getOne(Condition.getQueryWrapper(bonusQuotaScheme));
		// A null detail (no match) is still passed to the wrapper, so the response data depends on
		// how entityVO treats null.
		return R.data(BonusQuotaSchemeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 
	 */
	@ApiLog(value = "分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaScheme")
	public R<IPage<BonusQuotaSchemeVO>> list(BonusQuotaScheme bonusQuotaScheme, Query query) {
		// Paging comes from the Query's page number and size, while filtering again uses the
		// non-null bound entity fields as equality conditions.
		IPage<BonusQuotaScheme> pages = bonusQuotaSchemeService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusQuotaScheme));
		return R.data(BonusQuotaSchemeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 
	 */
	@ApiLog(value = "自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaScheme")
	public R<IPage<BonusQuotaSchemeVO>> page(BonusQuotaSchemeVO bonusQuotaScheme, Query query) {
		// No wrapper conversion follows, because the service's own query already returns VOs and
		// their paging.
		IPage<BonusQuotaSchemeVO> pages = bonusQuotaSchemeService.selectBonusQuotaSchemePage(Condition.getPage(query), bonusQuotaScheme);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
	@ApiLog(value = "新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusQuotaScheme")
	public R save(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
		// @Valid runs bean validation before this call, so invalid bodies never reach the insert;
		// R.status reports the service's boolean result as success or failure.
		return R.status(bonusQuotaSchemeService.save(bonusQuotaScheme));
	}

	/**
	 * 修改 
	 */
	@ApiLog(value = "修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusQuotaScheme")
	public R update(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
		// Matches by primary key, so a body without an id updates nothing and returns a failure
		// status.
		return R.status(bonusQuotaSchemeService.updateById(bonusQuotaScheme));
	}

	/**
	 * 新增或修改 
	 */
	@ApiLog(value = "新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusQuotaScheme")
	public R submit(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
		// MyBatis-Plus inserts when the id is null or no row has that id, and updates the existing
		// row otherwise.
		return R.status(bonusQuotaSchemeService.saveOrUpdate(bonusQuotaScheme));
	}
	
	/**
	 * 删除 
	 */
	@ApiLog(value = "删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "3,7"; it is split into the Long list [3, 7] and
		// logically deleted.
		return R.status(bonusQuotaSchemeService.deleteLogic(Func.toLongList(ids)));
	}

	
}
