/*
 * Exposes the grant-record endpoints: paging, Excel template download, Excel import, error export,
 * bulk delete, notice sending and two option lists, each delegating to the grant detail service.
 * Import wraps the service and the current user in a read listener, then hands the uploaded file
 * to the shared Excel import helper together with that listener. Template download and error
 * export both start from the service's template rows and differ only in the export helper they
 * call, which writes straight to the servlet response.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.excel.listener.SubsidyGrantDetailTemplateReadListener;
import com.drarara.stuwork.support.excel.template.SubsidyGrantDetailTemplate;
import com.drarara.stuwork.support.service.ISubsidyGrantDetailService;
import com.drarara.stuwork.support.vo.SubsidyGrantDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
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
 * 助学金发放记录 控制器
 */
@RestController
@RequestMapping("/subsidygrantdetail")
@AllArgsConstructor
@Api(value = "助学金发放记录", tags = "助学金发放记录接口")
public class SubsidyGrantDetailController extends BladeController {

	/**
	 * The controller's only dependency; every handler goes through it.
	 */
	private ISubsidyGrantDetailService subsidyGrantDetailService;

	/**
	 * 分页
	 */
	@ApiLog("助学金发放记录-分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "")
	public R<IPage<SubsidyGrantDetailVO>> selectGrantDetailPage(SubsidyGrantDetailVO subsidyGrantDetailVO, Query query) {
		// Condition.getPage converts the paging parameters, and the bound VO is passed as the
		// filter without changes.
		return R.data(subsidyGrantDetailService.selectGrantDetailPage(Condition.getPage(query), subsidyGrantDetailVO));
	}

	/**
	 * 导入模板下载
	 */
	@ApiLog("助学金发放记录-导入模板下载")
	@PostMapping("/importTemplate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "")
	public void importTemplate(HttpServletResponse response, HttpServletRequest request) throws IOException {
		// The rows come from the service; the export helper writes the file to the response, which
		// is why the method returns nothing.
		List<SubsidyGrantDetailTemplate> templateList = subsidyGrantDetailService.getImportTemplate();
		ExcelExportUtils.exportTemplate("助学金发放记录导入模板下载",new SubsidyGrantDetailTemplate(), templateList, request, response);
	}

	/**
	 * 导入
	 */
	@ApiLog("助学金发放记录-导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The user is read here, on the request thread, and passed to the listener so it has the
		// user while the rows are parsed.
		BladeUser user = AuthUtil.getUser();
		SubsidyGrantDetailTemplateReadListener listener = new SubsidyGrantDetailTemplateReadListener(subsidyGrantDetailService, user);
		return ExcelImportUtils.importExcel(file, listener, new SubsidyGrantDetailTemplate());
	}

	/**
	 * 错误信息导出
	 */
	@ApiLog("助学金发放记录-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<SubsidyGrantDetailTemplate> templateList = subsidyGrantDetailService.getImportTemplate();
		// Builds its input exactly like the template download; only the helper called differs.
		ExcelExportUtils.exportErrorNew("助学金发放记录导入-错误信息导出",new SubsidyGrantDetailTemplate(), templateList, request, response);
	}

	/**
	 * 批量删除
	 */
	@ApiLog("助学金发放记录-删除")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes = "")
	public R remove(@ApiParam(value = "主键集合", required = true) String ids) {
		// Without @RequestParam, Spring still binds ids from the request parameter of the same
		// name; the comma-separated value is split into Longs, and the service decides the result.
		return subsidyGrantDetailService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 根据ID发送通知
	 */
	@ApiLog("通知")
	@PostMapping("/sendNotice")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public R sendNotice(@RequestBody Map<String,String> map) {
		// Both values get defaults before the service call, so the service sees an empty list
		// rather than null when no ids are sent.
		List<Long> idList = new ArrayList<>();
		String teacherType = "";
		// A key that is present but blank leaves the list empty, the same as an absent key.
		if(map.containsKey("ids") && StrUtil.isNotBlank(map.get("ids"))){
			idList = Func.toLongList(map.get("ids"));
		}
		// An absent or blank teacherType falls back to "18"; any other value is passed through as
		// sent.
		if(!map.containsKey("teacherType") || StrUtil.isBlank(map.get("teacherType"))){
			teacherType = "18";
		} else {
			teacherType = map.get("teacherType");
		}
		return subsidyGrantDetailService.sendNotice(idList, teacherType);
	}

	/**
	 * 获取发放月份
	 */
	@ApiLog("获取发放月份")
	@GetMapping("/getQueryGrantMonth")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public R getQueryGrantMonth() {
		// Takes no input; the service alone decides which months are returned.
		return R.data(subsidyGrantDetailService.getQueryGrantMonth());
	}

	/**
	 * 获取助学金发放项目
	 */
	@ApiLog("获取助学金发放项目")
	@GetMapping("/getQueryBatchItem")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "")
	public R getQueryBatchItem() {
		// Takes no input; the service alone builds the batch item list.
		return R.data(subsidyGrantDetailService.getQueryBatchItem());
	}

}
