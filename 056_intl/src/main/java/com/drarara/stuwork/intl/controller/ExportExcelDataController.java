/*
 * Serves an Excel download of international exchange student records at /exportData/student:
 * request parameters bind into a student DTO used as the query, the student service turns it into
 * template rows, and the shared export utility writes them to the response under the title 学生信息.
 */
package com.drarara.stuwork.intl.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.intl.dto.IntlStudentDTO;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.template.IntlStudentTemplate;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportData")
public class ExportExcelDataController {
	private IIntlStudentService studentService;

	@RequestMapping("/student")
	public void dataStudent(HttpServletRequest request, HttpServletResponse response, IntlStudentDTO student) throws IOException {
		// The bound DTO is passed as is, so whichever of its fields the request fills act as the
		// filters.
		List<IntlStudentTemplate> list = studentService.exportExcelByQuery(student);
		ExcelExportUtils.exportData("学生信息", new IntlStudentTemplate(), list ,request, response);
	}
}
