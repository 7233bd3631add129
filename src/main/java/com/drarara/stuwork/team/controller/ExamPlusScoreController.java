/*
 * REST endpoints under /examplusscore for bonus-score records: detail by id, a generic paged list,
 * a custom paged query, create and update, logical delete, and Excel import. Save, update and
 * submit all call the same submitPlusScore, so the three paths act alike and differ only in their
 * log text. Import builds a fresh read listener from the current user and the service and lets
 * ExcelImportUtils drive it over the uploaded file.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamPlusScore;
import com.drarara.stuwork.team.excel.listener.ExamPlusScoreTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.vo.ExamPlusScoreVO;
import com.drarara.stuwork.team.wrapper.ExamPlusScoreWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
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
 * 学工队伍考核附加分 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/examplusscore")
@Api(value = "学工队伍考核附加分", tags = "学工队伍考核附加分接口")
public class ExamPlusScoreController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor; every handler below delegates to it.
	 */
	private IExamPlusScoreService examPlusScoreService;

	/**
	 * 详情 学工队伍考核附加分
	 */
	@ApiLog("详情 学工队伍考核附加分")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入examPlusScore")
	public R<ExamPlusScoreVO> detail(ExamPlusScore examPlusScore) {
		// Only the bound id is used; any other fields sent to detail are ignored.
		ExamPlusScoreVO detail = examPlusScoreService.getOneDetail(examPlusScore.getId());
		return R.data(detail);
	}

	/**
	 * 分页 学工队伍考核附加分
	 */
	@ApiLog("分页 学工队伍考核附加分")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入examPlusScore")
	public R<IPage<ExamPlusScoreVO>> list(ExamPlusScore examPlusScore, Query query) {
		// Condition.getQueryWrapper builds an equality query from the non-null entity fields; the
		// wrapper then maps each entity page to a VO page with the same paging numbers.
		IPage<ExamPlusScore> pages = examPlusScoreService.page(Condition.getPage(query), Condition.getQueryWrapper(examPlusScore));
		return R.data(ExamPlusScoreWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 学工队伍考核附加分
	 */
	@ApiLog("自定义分页 学工队伍考核附加分")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入examPlusScore")
	public R<IPage<ExamPlusScoreVO>> page(ExamPlusScoreVO examPlusScore, Query query) {
		// Unlike list, the service runs its own query with the VO as filter and returns VOs
		// directly, so no wrapper step is needed.
		IPage<ExamPlusScoreVO> pages = examPlusScoreService.selectExamPlusScorePage(Condition.getPage(query), examPlusScore);
		return R.data(pages);
	}

	/**
	 * 新增 学工队伍考核附加分
	 */
	@ApiLog("新增 学工队伍考核附加分")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入examPlusScore")
	public R save(@Valid @RequestBody ExamPlusScore examPlusScore) {
		// @Valid runs bean validation on the body before the call; the same service method serves
		// update and submit too.
		return R.status(examPlusScoreService.submitPlusScore(examPlusScore));
	}

	/**
	 * 修改 学工队伍考核附加分
	 */
	@ApiLog("修改 学工队伍考核附加分")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入examPlusScore")
	public R update(@Valid @RequestBody ExamPlusScore examPlusScore) {
		// Identical to save and submit; whether a row is inserted or updated is left to
		// submitPlusScore.
		return R.status(examPlusScoreService.submitPlusScore(examPlusScore));
	}

	/**
	 * 新增或修改 学工队伍考核附加分
	 */
	@ApiLog("新增或修改 学工队伍考核附加分")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入examPlusScore")
	public R submit(@Valid @RequestBody ExamPlusScore examPlusScore) {
		// Third path to submitPlusScore, kept alongside save and update.
		return R.status(examPlusScoreService.submitPlusScore(examPlusScore));
	}


	/**
	 * 删除 学工队伍考核附加分
	 */
	@ApiLog("删除 学工队伍考核附加分")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// deleteLogic marks the rows deleted instead of removing them; ids is a comma list such as
		// "4,9".
		return R.status(examPlusScoreService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 导入 学工队伍考核附加分
	 */
	@ApiLog("导入 学工队伍考核附加分")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学工队伍考核附加分导入", notes = "传入excel")
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read from the request context here, before parsing, and handed to
		// the listener along with the service.
		BladeUser user = SecureUtil.getUser();
		ExamPlusScoreTemplateReadListener listener = new ExamPlusScoreTemplateReadListener(user, examPlusScoreService);
		// A new listener per upload; ExcelImportUtils reads the file against the
		// ExamPlusScoreTemplate layout and its R result goes straight back to the client.
		return ExcelImportUtils.importExcel(file, listener, new ExamPlusScoreTemplate());
	}
}
