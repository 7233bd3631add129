/*
 * Exposes HTTP endpoints for the 入党管理 records under /joinparty, each guarded by the class-level
 * permission check and returning an R wrapper. Reads, paging, saves, updates and deletes go
 * through the main service. The detail endpoint also uses the detail service to attach child rows
 * to the parent view object. Spreadsheet import hands the uploaded file, a template and a row
 * listener to a shared import utility.
 */
package com.drarara.stuwork.league.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.excel.listener.JoinPartyTemplateReadListener;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.service.IJoinPartyDetailService;
import com.drarara.stuwork.league.service.IJoinPartyService;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;
import com.drarara.stuwork.league.vo.JoinPartyVO;
import com.drarara.stuwork.league.wrapper.JoinPartyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 入党管理 控制器
 */
@RestController
@RequestMapping("/joinparty")
@PreAuth("permissionAllV2()")
@Api(value = "入党管理", tags = "入党管理接口")
public class JoinPartyController extends BladeController {

	/**
	 * Main service used by every endpoint and also passed into the import listener.
	 */
	private final IJoinPartyService joinPartyService;

	/**
	 * Used only by detail, to load the child rows that belong to one parent record.
	 */
	private final IJoinPartyDetailService joinPartyDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 入党管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入joinParty")
	public R<JoinPartyVO> detail(JoinParty joinParty) {
		// Starts as an empty view object, so a request that matches nothing still returns a
		// non-null, empty payload rather than null data.
		JoinPartyVO joinPartyVO = new JoinPartyVO();
		// The request's fields become the query filters; in MyBatis-Plus this single-row lookup
		// raises an error if more than one row matches.
		JoinParty detail = joinPartyService.getOne(Condition.getQueryWrapper(joinParty));
		// A missing row, or a row without an id, skips the conversion and child lookup, leaving
		// the empty view object in place.
		if(null!=detail && Func.isNotEmpty(detail.getId())) {
		 joinPartyVO = JoinPartyWrapper.build().entityVO(detail);
		 // The child query is keyed only by the parent id just loaded.
		 JoinPartyDetailVO query = new JoinPartyDetailVO();
		 query.setJoinPartyId(detail.getId());
		 List<JoinPartyDetailVO> joinPartyDetailVOList = joinPartyDetailService.getList(query);
		 joinPartyVO.setJoinPartyDetailVOList(joinPartyDetailVOList);
		}
		return R.data(joinPartyVO);
	}

	/**
	 * 分页 入党管理
	 */
	@ApiLog("分页 入党管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入joinParty")
	public R<IPage<JoinPartyVO>> list(JoinParty joinParty, Query query) {
		// Plain paging, with the entity's fields as filters; the wrapper then converts each page
		// item into a view object.
		IPage<JoinParty> pages = joinPartyService.page(Condition.getPage(query), Condition.getQueryWrapper(joinParty));
		return R.data(JoinPartyWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 入党管理
	 */
	@ApiLog("自定义分页 入党管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入joinParty")
	public R<IPage<JoinPartyVO>> page(JoinPartyVO joinParty, Query query) {
		// Unlike list, this delegates to a service query that takes the view object as its filter
		// and already returns view objects, so no wrapper step is needed.
		IPage<JoinPartyVO> pages = joinPartyService.selectJoinPartyPage(Condition.getPage(query), joinParty);
		return R.data(pages);
	}

	/**
	 * 新增 入党管理
	 */
	@ApiLog("新增 入党管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入joinParty")
	public R save(@Valid @RequestBody JoinParty joinParty) {
		return R.status(joinPartyService.save(joinParty));
	}

	/**
	 * 修改 入党管理
	 */
	@ApiLog("修改 入党管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入joinParty")
	public R update(@Valid @RequestBody JoinParty joinParty) {
		// Relies on the id in the body to pick the row to update.
		return R.status(joinPartyService.updateById(joinParty));
	}

	/**
	 * 新增或修改 入党管理
	 */
	@ApiLog("新增或修改 入党管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入joinParty")
	public R submit(@Valid @RequestBody JoinPartyVO joinPartyVO) {
		// Takes the view object, which can carry child rows, and leaves the choice between insert
		// and update to the service.
		return R.status(joinPartyService.saveOrUpdateJoinParty(joinPartyVO));
	}

	
	/**
	 * 删除 入党管理
	 */
	@ApiLog("删除 入党管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one delimited string and are converted to a list of longs; the service
		// builds the response itself, so it is returned as is.
		return joinPartyService.deleteByIds(Func.toLongList(ids));
	}

	@ApiLog("入党管理导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "入党管理导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The current user is read here, on the request, and handed to the listener together with
		// the service.
		BladeUser bladeUser = SecureUtil.getUser();
		JoinPartyTemplateReadListener joinPartyTemplateReadListener = new JoinPartyTemplateReadListener(bladeUser,joinPartyService);
		// The template describes the sheet's columns, and the listener receives the parsed rows.
		return ExcelImportUtils.importExcel(file, joinPartyTemplateReadListener, new JoinPartyTemplate());

	}

	/**
	 * Constructor injection fills both final service fields.
	 */
	public JoinPartyController(final IJoinPartyService joinPartyService,
			final IJoinPartyDetailService joinPartyDetailService) {
		this.joinPartyService = joinPartyService;
		this.joinPartyDetailService = joinPartyDetailService;
	}

}
