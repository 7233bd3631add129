/*
 * Builds the Excel download for /exportError/intlProject. It asks the school calendar client for
 * the current term and throws an ApiException when that call does not return code 200. It then
 * loads the batches of that school year and term, and the project service turns them into helper
 * rows that the export utility writes through exportErrorNew under the title 国际交流项目.
 */
package com.drarara.stuwork.intl.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.service.IIntlBatchService;
import com.drarara.stuwork.intl.service.IIntlProjectService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
public class ExportExcelErrorController {
	private IIntlBatchService batchService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IIntlProjectService intlProjectService;

	@RequestMapping("/intlProject")
	public void errorintlproject(HttpServletRequest request, HttpServletResponse response, String libraryId) throws IOException {
		R<SchoolCalendar> termResult = schoolCalendarClient.getNowSchoolTerm();
		if(termResult.getCode() != 200){
			throw new ApiException("未设置当前学年");
		}
		String schoolTerm = termResult.getData().getSchoolTerm();
		String schoolYear = termResult.getData().getSchoolYear();
		// Year and term must both match, so batches from other terms of the same school year are
		// left out.
		List<IntlBatch> intlBatches = batchService.list(Wrappers.<IntlBatch>lambdaQuery().eq(IntlBatch::getSchoolTerm,schoolTerm).eq(IntlBatch::getSchoolYear,schoolYear));
		List<IntlProjectTemplate> helpList = intlProjectService.getExcelImportHelp(intlBatches);
		ExcelExportUtils.exportErrorNew("国际交流项目", new IntlProjectTemplate(), helpList, request, response);
	}
}
