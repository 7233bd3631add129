/*
 * Exposes create, read, page, update and delete endpoints for education records over HTTP, each
 * handing the bound request data straight to the injected education service. Read endpoints build
 * their query from the fields set on the bound entity and convert entities to view objects through
 * the wrapper. Write endpoints return only the service's boolean outcome, wrapped by R.status. All
 * endpoints share the one service instance set by the constructor.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.service.IEducationInfoService;
import com.drarara.stuwork.daily.vo.EducationInfoVO;
import com.drarara.stuwork.daily.wrapper.EducationInfoWrapper;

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
 * 学历信息 控制器
 */
@RestController
@RequestMapping("/educationinfo")
@PreAuth("permissionAll()")
@Api(value = "学历信息", tags = "学历信息接口")
public class EducationInfoController extends BladeController {

	/**
	 * Set once by the constructor and used by every endpoint; this class holds no other state.
	 */
	private IEducationInfoService educationInfoService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学历信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入educationInfo")
	public R<EducationInfoVO> detail(EducationInfo educationInfo) {
		// The query matches on whichever fields the caller filled in; with MyBatis-Plus
		// getOne(wrapper), more than one matching row raises an error instead of returning the
		// first.
		EducationInfo detail = educationInfoService.getOne(Condition.getQueryWrapper(educationInfo));
		// The entity is converted to a view object before it is returned, unlike the custom page
		// endpoint below.
		return R.data(EducationInfoWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学历信息
	 */
	@ApiLog("分页 学历信息")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入educationInfo")
	public R<IPage<EducationInfoVO>> list(EducationInfo educationInfo, Query query) {
		// Condition.getPage turns the paging parameters into a page request, and the same
		// field-match query as the detail endpoint is applied to it.
		IPage<EducationInfo> pages = educationInfoService.page(Condition.getPage(query), Condition.getQueryWrapper(educationInfo));
		return R.data(EducationInfoWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学历信息
	 */
	@ApiLog("自定义分页 学历信息")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入educationInfo")
    public R<IPage<EducationInfoVO>> page(EducationInfoVO educationInfo, Query query) {
        // The service returns view objects directly, so no wrapper conversion follows, and its own
        // query decides how the view object's fields filter the rows.
        IPage<EducationInfoVO> pages = educationInfoService.selectEducationInfoPage(Condition.getPage(query), educationInfo);
        return R.data(pages);
    }

	/**
	 * 新增 学历信息
	 */
	@ApiLog("新增 学历信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入educationInfo")
	public R save(@Valid @RequestBody EducationInfo educationInfo) {
		return R.status(educationInfoService.save(educationInfo));
	}

	/**
	 * 修改 学历信息
	 */
	@ApiLog("修改 学历信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入educationInfo")
	public R update(@Valid @RequestBody EducationInfo educationInfo) {
		// Updates the row whose id the body carries; a missing id leaves nothing to match.
		return R.status(educationInfoService.updateById(educationInfo));
	}

	/**
	 * 新增或修改 学历信息
	 */
	@ApiLog("新增或修改 学历信息")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入educationInfo")
	public R submit(@Valid @RequestBody EducationInfo educationInfo) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or matches no row, and updates
		// otherwise.
		return R.status(educationInfoService.saveOrUpdate(educationInfo));
	}

	/**
	 * 删除 学历信息
	 */
	@ApiLog("删除 学历信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one comma-separated string, so "3,7" becomes the list [3, 7] before
		// the logical delete.
		return R.status(educationInfoService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * The only constructor, so Spring injects the service through it.
	 */
	public EducationInfoController(final IEducationInfoService educationInfoService) {
		this.educationInfoService = educationInfoService;
	}
}
