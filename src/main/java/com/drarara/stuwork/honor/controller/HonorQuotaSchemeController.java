/*
 * Exposes HTTP endpoints for honor quota allocation schemes, each a thin pass-through to
 * IHonorQuotaSchemeService whose result is wrapped in the platform R response. Read endpoints turn
 * the request's bound fields into a query through Condition, then convert entities to view objects
 * with HonorQuotaSchemeWrapper. Write endpoints return R.status of the service's boolean result.
 * The class-level PreAuth expression gates every route, and all routes except detailByTypeId carry
 * ApiIgnore, so they are hidden from the generated API docs.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.wrapper.HonorQuotaSchemeWrapper;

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

import springfox.documentation.annotations.ApiIgnore;

/**
 * 荣誉称号名额分配方案 控制器
 *
 */
@RestController
@RequestMapping("/honorquotascheme")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号名额分配方案", tags = "荣誉称号名额分配方案接口")
public class HonorQuotaSchemeController extends BladeController {

	/**
	 * Set once by the constructor and shared by every handler; the controller keeps no other
	 * state.
	 */
	private IHonorQuotaSchemeService honorQuotaSchemeService;

	/**
	* 详情
	*/
	@ApiLog("详情 荣誉称号名额分配方案")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R<HonorQuotaSchemeVO> detail(HonorQuotaScheme honorQuotaScheme) {
		// Condition.getQueryWrapper builds equality conditions from the fields bound from the
		// query string, so a request with no parameters puts no filter on the rows. MyBatis-Plus
		// getOne then throws when more than one row matches, rather than picking one.
		HonorQuotaScheme detail = honorQuotaSchemeService.getOne(Condition.getQueryWrapper(honorQuotaScheme));
		return R.data(HonorQuotaSchemeWrapper.build().entityVO(detail));
	}

	/**
	* 分页 荣誉称号名额分配方案
	*/
	@ApiLog("分页 荣誉称号名额分配方案")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R<IPage<HonorQuotaSchemeVO>> list(HonorQuotaScheme honorQuotaScheme, Query query) {
		// Condition.getPage turns the paging fields of Query (current page and size) into a page
		// object, and the service fills it using the same field-equality filter that detail uses.
		IPage<HonorQuotaScheme> pages = honorQuotaSchemeService.page(Condition.getPage(query), Condition.getQueryWrapper(honorQuotaScheme));
		// pageVO converts each record to a VO and keeps the page's paging figures.
		return R.data(HonorQuotaSchemeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 荣誉称号名额分配方案
	 */
	@ApiLog("自定义分页 荣誉称号名额分配方案")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R<IPage<HonorQuotaSchemeVO>> page(HonorQuotaSchemeVO honorQuotaScheme, Query query) {
		// Unlike list, the service receives the VO itself, so the filtering rules live in the
		// service's own query rather than in Condition, and the page comes back already made of
		// VOs.
		IPage<HonorQuotaSchemeVO> pages = honorQuotaSchemeService.selectHonorQuotaSchemePage(Condition.getPage(query), honorQuotaScheme);
		return R.data(pages);
	}

	/**
	* 新增 荣誉称号名额分配方案
	*/
	@ApiLog("新增 荣誉称号名额分配方案")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R save(@Valid @RequestBody HonorQuotaScheme honorQuotaScheme) {
		// R.status turns the boolean from the insert into a success or failure response.
		return R.status(honorQuotaSchemeService.save(honorQuotaScheme));
	}

	/**
	* 修改 荣誉称号名额分配方案
	*/
	@ApiLog("修改 荣誉称号名额分配方案")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R update(@Valid @RequestBody HonorQuotaScheme honorQuotaScheme) {
		// updateById matches the row by the primary key carried in the body.
		return R.status(honorQuotaSchemeService.updateById(honorQuotaScheme));
	}

	/**
	* 新增或修改 荣誉称号名额分配方案
	*/
	@ApiLog("新增或修改 荣誉称号名额分配方案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入honorQuotaScheme")
	@ApiIgnore
	public R submit(@Valid @RequestBody HonorQuotaScheme honorQuotaScheme) {
		// MyBatis-Plus saveOrUpdate inserts when the body has no id or no row has that id, and
		// otherwise updates that row, so one endpoint serves both create and edit forms.
		return R.status(honorQuotaSchemeService.saveOrUpdate(honorQuotaScheme));
	}

	
	/**
	* 删除 荣誉称号名额分配方案
	*/
	@ApiLog("删除 荣誉称号名额分配方案")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	@ApiIgnore
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7] through Func.toLongList;
		// deleteLogic marks those rows deleted instead of removing them.
		return R.status(honorQuotaSchemeService.deleteLogic(Func.toLongList(ids)));
	}

	
	/**
	* 通过TypeId获取配置规则
	*/
	@ApiLog("详情 荣誉称号名额分配方案")
	@GetMapping("/detailByTypeId")
	@ApiOperationSupport(order = 8)
    @ApiOperation(value = "详情", notes = "传入honorQuotaScheme")
	public R<HonorQuotaSchemeVO> detailByTypeId(HonorQuotaScheme honorQuotaScheme) {
		// Runs the same bound-field lookup as detail, with the same getOne rule on multiple
		// matches; unlike detail, this route is not hidden by ApiIgnore.
		HonorQuotaScheme detail = honorQuotaSchemeService.getOne(Condition.getQueryWrapper(honorQuotaScheme));
		return R.data(HonorQuotaSchemeWrapper.build().entityVO(detail));
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public HonorQuotaSchemeController(final IHonorQuotaSchemeService honorQuotaSchemeService) {
		this.honorQuotaSchemeService = honorQuotaSchemeService;
	}

}
