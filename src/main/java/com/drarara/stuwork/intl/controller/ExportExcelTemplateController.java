/*
 * Serves the import template for international exchange projects at POST
 * /exportTemplate/intlProject. It fetches the current term from the school calendar client and
 * stops with an ApiException unless the result code is 200. It then selects the batches matching
 * that school year and term and converts them into helper rows through the project service.
 * Finally, exportTemplate writes those rows under the title 国际交流项目导入模板.
 */
package com.drarara.stuwork.intl.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlProjectService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportTemplate")
public class ExportExcelTemplateController {

	private IIntlBatchService batchService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IIntlProjectService intlProjectService;

	@ApiLog(" 国际交流项目")
	@PostMapping("/intlProject")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "国际交流项目导入模板", notes = "传入libraryId")
	public void extra(HttpServletRequest request, HttpServletResponse response) throws IOException {
		R<SchoolCalendar> termResult = schoolCalendarClient.getNowSchoolTerm();
		// A non-200 code means no current term was obtained, so the export stops before any batch
		// query runs.
		if(termResult.getCode() != 200){
			throw new ApiException("未设置当前学年");
		}
		String schoolTerm = termResult.getData().getSchoolTerm();
		String schoolYear = termResult.getData().getSchoolYear();
		List<IntlBatch> intlBatches = batchService.list(Wrappers.<IntlBatch>lambdaQuery().eq(IntlBatch::getSchoolTerm,schoolTerm).eq(IntlBatch::getSchoolYear,schoolYear));
		// The helper rows come from the current term's batches, so the template reflects whichever
		// batches exist at download time.
		List<IntlProjectTemplate> helpList = intlProjectService.getExcelImportHelp(intlBatches);
		ExcelExportUtils.exportTemplate("国际交流项目导入模板", new IntlProjectTemplate(), helpList ,request, response);

	}
}
