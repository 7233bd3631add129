/*
 * Exposes REST endpoints under /joinparty for party-joining records: single lookup with detail
 * rows, two paging styles, create, update, save-or-update from a VO, delete by id list, and
 * spreadsheet import. Requests go through IJoinPartyService. IJoinPartyDetailService is used only
 * by detail, to attach child rows keyed by joinPartyId. Generic queries convert entities to VOs
 * through JoinPartyWrapper, and every result is returned in the framework's R envelope.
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

import lombok.AllArgsConstructor;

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
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/joinparty")
@PreAuth("permissionAll()")
@Api(value = "入党管理", tags = "入党管理接口")
public class JoinPartyController extends BladeController {

	/**
	 * Both services are final and set through the Lombok constructor that Spring uses for
	 * injection.
	 */
	private final IJoinPartyService joinPartyService;

	private final IJoinPartyDetailService joinPartyDetailService;
	/**
	 * 详情
	 */
	@ApiLog("详情 入党管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入joinParty")
	public R<JoinPartyVO> detail(JoinParty joinParty) {
		// Starting from an empty VO means a lookup with no match still returns a non-null, empty
		// VO rather than null data.
		JoinPartyVO joinPartyVO = new JoinPartyVO();
		// Condition.getQueryWrapper turns the non-null fields of the bound request parameters into
		// equality conditions; getOne expects at most one matching row.
		JoinParty detail = joinPartyService.getOne(Condition.getQueryWrapper(joinParty));
		// Child rows are loaded only when a record carrying an id was found; otherwise the empty
		// VO above is returned.
		if (detail != null && Func.isNotEmpty(detail.getId())) {
			joinPartyVO = JoinPartyWrapper.build().entityVO(detail);
			// The query VO is fresh and gets only the parent id, so for a record with id 42,
			// getList receives joinPartyId = 42.
			JoinPartyDetailVO query = new JoinPartyDetailVO();
			query.setJoinPartyId(detail.getId());
			List<JoinPartyDetailVO> joinPartyDetailVOList = joinPartyDetailService.getList(query);
			joinPartyVO.setJoinPartyDetailVOList(joinPartyDetailVOList);
		}
		return R.data(joinPartyVO);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 入党管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入joinParty")
	public R<IPage<JoinPartyVO>> list(JoinParty joinParty, Query query) {
		// Generic MyBatis-Plus paging: Query supplies the page number and size, the entity's set
		// fields supply the filter, and the wrapper maps each row to a VO.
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
		// The service defines this page query and already returns VOs, so no wrapper step is
		// needed.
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
		// @Valid runs bean validation on the body before this line, so an invalid body never
		// reaches the service; R.status turns the boolean into success or failure.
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
		// updateById uses the body's id to pick the row to change.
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
		// Takes the VO rather than the entity and delegates to the service's own save-or-update
		// method.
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
		// Func.toLongList splits the comma-separated ids, e.g. "3,7" becomes [3, 7]; the service
		// builds the R itself instead of a boolean being wrapped here.
		return joinPartyService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * @description: 入党管理导入
	 * @param file
	 * @return: org.springblade.core.tool.api.R
	 */
	@ApiLog("入党管理导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "入党管理导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read here, on the request thread, and handed to the listener
		// together with the service.
		BladeUser user = SecureUtil.getUser();
		// Each upload gets its own listener instance, which carries that request's user.
		JoinPartyTemplateReadListener joinPartyTemplateReadListener = new JoinPartyTemplateReadListener(user, joinPartyService);
		// ExcelImportUtils receives the file, the listener and a blank template naming the row
		// type, and its R is returned unchanged.
		return ExcelImportUtils.importExcel(file, joinPartyTemplateReadListener, new JoinPartyTemplate());
	}

}
