/*
 * Exposes HTTP endpoints under /examtopic to view, page, save, remove and search assessment
 * topics, and to move topics in and out of Excel. Each call hands its work to one topic service.
 * For import, the controller clears a cache region, captures the current user and builds a read
 * listener around the user and the service. ExcelImportUtils then drives that listener over the
 * uploaded file. The template and error exports both fill their helper rows from the same service
 * call.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamTopic;
import com.drarara.stuwork.team.excel.listener.ExamTopicTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamTopicTemplate;
import com.drarara.stuwork.team.service.IExamTopicService;
import com.drarara.stuwork.team.vo.ExamTopicVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * <p>
 * 学工队伍考核题目 前端控制器
 * </p>
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/examtopic")
@Api(value = "学工队伍考核题目", tags = "学工队伍考核题目接口")
public class ExamTopicController extends BladeController {

	/**
	 * The one service behind every endpoint here, and it is also handed to the import listener.
	 */
	private IExamTopicService examTopicService;

	/**
	 * 详情 学工队伍考核题目
	 */
	@ApiLog("详情 学工队伍考核题目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入examTopic")
	public R<ExamTopicVO> detail(ExamTopic examTopic) {
		// Only the id of the bound entity is used, and any other query parameters are ignored.
		ExamTopicVO detail = examTopicService.getVOById(examTopic.getId());
		return R.data(detail);
	}

	/**
	 * 分页 学工队伍考核题目
	 */
	@ApiLog("自定义分页 学工队伍考核题目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入examTopic")
	public R<IPage<ExamTopicVO>> page(ExamTopicVO examTopic, Query query) {
		// The bound VO serves as the search filter, and the service returns VOs directly, so no
		// wrapper conversion follows.
		IPage<ExamTopicVO> pages = examTopicService.selectExamTopicPage(Condition.getPage(query), examTopic);
		return R.data(pages);
	}

	/**
	 * 新增或修改 学工队伍考核题目
	 */
	@ApiLog("新增或修改 学工队伍考核题目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入examTopic")
	public R submit(@Valid @RequestBody ExamTopicVO examTopic) {
		// The service returns a boolean, and R.status turns it into a success or failure response.
		return R.status(examTopicService.saveOrUpdateExamTopicVO(examTopic));
	}

	/**
	 * 删除 学工队伍考核题目
	 */
	@ApiLog("删除 学工队伍考核题目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Longs, so "3,7" becomes [3, 7]
		// before removal.
		return R.status(examTopicService.removeByTopicIds(Func.toLongList(ids)));
	}

	/**
	 * 根据关键字查找，题目分类
	 */
	@ApiLog("根据关键字查找，题目分类")
	@GetMapping("by/keyword")
	public R<?> topicCategoryByKeyword(String keyword) {
		// keyword is a plain parameter, so it arrives as null when absent, and the service's map
		// is returned as it stands.
		Map<String, Object> test = examTopicService.topicCategoryByKeyword(keyword);
		return R.data(test);
	}

	/**
	 * With no method restriction this mapping accepts any HTTP method, and it writes the file
	 * straight to the response.
	 */
	@RequestMapping(value = "export/template")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ExamTopicTemplate> helpList = examTopicService.getExcelImportHelp();
		// The blank template object supplies the columns, and helpList supplies the helper rows.
		ExcelExportUtils.exportTemplate("题目导入",new ExamTopicTemplate(),helpList,request, response);
	}
	/**
	 * Shares the helper rows with the template export but uses the error export routine.
	 */
	@RequestMapping(value = "export/error")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<ExamTopicTemplate> helpList = examTopicService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("题目导入",new ExamTopicTemplate(),helpList,request, response);
	}

	@PostMapping("import/excel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Empties the stuwork:examTopic cache region before the file is read, so entries cached
		// earlier in that region are not served afterwards.
		CacheUtil.clear("stuwork:examTopic");
		BladeUser user = SecureUtil.getUser();
		// The current user is read on the request thread and passed to the listener along with the
		// service.
		ExamTopicTemplateReadListener readListener = new ExamTopicTemplateReadListener(user,examTopicService);
		// The importer's R result is returned as it stands.
		return ExcelImportUtils.importExcel(file, readListener, new ExamTopicTemplate());
	}

}
