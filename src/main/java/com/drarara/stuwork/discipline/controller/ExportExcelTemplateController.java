/*
 * Lets clients download blank import workbooks for discipline reliefs and punishments. Each
 * handler asks its service for help rows, and ExcelExportUtils.exportTemplate then writes a
 * workbook titled by the fixed name directly into the response. The same template and help-list
 * pairs feed the error export controller, which calls exportErrorNew instead.
 */
package com.drarara.stuwork.discipline.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Handlers return void because the workbook is written into the response stream rather than
 * returned as a body.
 */
@Controller
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@RequestMapping("/exportTemplate")
public class ExportExcelTemplateController {

	private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

	/**
	 * Supplies the help rows for the relief template.
	 */
	private IDisciplineRelieveService disciplineRelieveService;

	/**
	 * Supplies the help rows for the punishment template.
	 */
	private IDisciplineService disciplineService;


	/**
	 * Accepts POST only, unlike the error export's unrestricted mappings. The relief template is
	 * paired with the relieve service's help list.
	 */
	@ApiLog("违纪解除导入模板")
	@PostMapping(value = "/disciplineRelieve")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "违纪解除导入模板", notes = "")
	public void disciplineRelieve(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取帮助列表
		List<DisciplineRelieveTemplate> helpList = disciplineRelieveService.getExcelImportHelp();
		// 文件名
		ExcelExportUtils.exportTemplate("违纪解除导入", new DisciplineRelieveTemplate(), helpList, request, response);
	}

	/**
	 * Follows the same flow for punishments: DisciplineTemplate is the row model, and its help
	 * rows come from the discipline service.
	 */
	@ApiLog("违纪处分导入模板")
	@PostMapping(value = "/discipline")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "违纪处分导入模板", notes = "")
	public void discipline(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取帮助列表
		List<DisciplineTemplate> helpList = disciplineService.getExcelImportHelp();
		// 文件名
		ExcelExportUtils.exportTemplate("违纪处分导入", new DisciplineTemplate(), helpList, request, response);
	}

}
