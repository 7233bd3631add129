/*
 * REST endpoints under /examresoffline for offline-imported assessment results: detail, two kinds
 * of paging, create, update, create-or-update, a batch setting tied to an assessment type, logical
 * delete, and Excel import. Save, update and submit use the generic MyBatis-Plus service methods
 * directly, while detail, paging, batchSet and import go through custom service methods or the
 * import utility. Import pairs a listener built from the current user and the service with the
 * ExamResOfflineTemplate layout.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.excel.listener.ExamResOfflineTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IExamResOfflineService;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;
import com.drarara.stuwork.team.wrapper.ExamResOfflineWrapper;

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
 * 学工队伍考核结果_线下导入 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/examresoffline")
@Api(value = "学工队伍考核结果_线下导入", tags = "学工队伍考核结果_线下导入接口")
public class ExamResOfflineController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor.
	 */
	private IExamResOfflineService examResOfflineService;


	/**
	 * 详情 学工队伍考核结果_线下导入
	 */
	@ApiLog("详情 学工队伍考核结果_线下导入")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入examResOffline")
	public R<ExamResOfflineVO> detail(ExamResOffline examResOffline) {
		// Looks up by the bound id alone; other request fields are ignored.
		ExamResOfflineVO detail = examResOfflineService.getOneDetail(examResOffline.getId());
		return R.data(detail);
	}

	/**
	 * 分页 学工队伍考核结果_线下导入
	 */
	@ApiLog("分页 学工队伍考核结果_线下导入")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入examResOffline")
	public R<IPage<ExamResOfflineVO>> list(ExamResOffline examResOffline, Query query) {
		// Non-null entity fields become equality conditions; ExamResOfflineWrapper converts the
		// entity page to a VO page.
		IPage<ExamResOffline> pages = examResOfflineService.page(Condition.getPage(query), Condition.getQueryWrapper(examResOffline));
		return R.data(ExamResOfflineWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 学工队伍考核结果_线下导入
	 */
	@ApiLog("自定义分页 学工队伍考核结果_线下导入")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入examResOffline")
	public R<IPage<ExamResOfflineVO>> page(ExamResOfflineVO examResOffline, Query query) {
		// Custom service query with the VO as filter, already returning VOs.
		IPage<ExamResOfflineVO> pages = examResOfflineService.selectExamResOfflinePage(Condition.getPage(query), examResOffline);
		return R.data(pages);
	}

	/**
	 * 新增 学工队伍考核结果_线下导入
	 */
	@ApiLog("新增 学工队伍考核结果_线下导入")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入examResOffline")
	public R save(@Valid @RequestBody ExamResOffline examResOffline) {
		// Plain insert through the generic save; @Valid checks the body first.
		return R.status(examResOfflineService.save(examResOffline));
	}

	/**
	 * 修改 学工队伍考核结果_线下导入
	 */
	@ApiLog("修改 学工队伍考核结果_线下导入")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入examResOffline")
	public R update(@Valid @RequestBody ExamResOffline examResOffline) {
		// updateById matches on the id, so a body without an id updates no row and returns false.
		return R.status(examResOfflineService.updateById(examResOffline));
	}

	/**
	 * 新增或修改 学工队伍考核结果_线下导入
	 */
	@ApiLog("新增或修改 学工队伍考核结果_线下导入")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入examResOffline")
	public R submit(@Valid @RequestBody ExamResOffline examResOffline) {
		// saveOrUpdate inserts when the id is null or no row has that id, and updates otherwise.
		return R.status(examResOfflineService.saveOrUpdate(examResOffline));
	}

	/**
	 * 批量设置 学工队伍考核结果_线下导入
	 */
	@ApiLog("批量设置 学工队伍考核结果_线下导入")
	@PostMapping("/batchSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量设置", notes = "传入List<examResOffline>")
	public R batchSet(@Valid @RequestBody List<ExamResOffline> list, @RequestParam String examType) {
		// examType is a required request parameter, so a missing one is rejected before this line;
		// hutool's Assert throws IllegalArgumentException on null, while an empty string passes
		// both checks.
		Assert.notNull(examType, "考核方式不能为空");
		// The whole list and the type go to the service in one call; @Valid applies to the list
		// body as a whole.
		return R.status(examResOfflineService.batchSet(list, examType));
	}


	/**
	 * 删除 学工队伍考核结果_线下导入
	 */
	@ApiLog("删除 学工队伍考核结果_线下导入")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Logical delete of the comma-separated ids, for example "2,5" becomes [2, 5].
		return R.status(examResOfflineService.deleteLogic(Func.toLongList(ids)));
	}

	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is captured before parsing and handed to the listener along with the
		// service.
		BladeUser user = SecureUtil.getUser();
		ExamResOfflineTemplateReadListener listener = new ExamResOfflineTemplateReadListener(user, examResOfflineService);
		// ExcelImportUtils parses the upload against the ExamResOfflineTemplate layout using this
		// new listener and returns its R result unchanged.
		return ExcelImportUtils.importExcel(file, listener, new ExamResOfflineTemplate());
	}

}
