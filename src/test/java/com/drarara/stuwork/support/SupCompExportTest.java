/*
 * Downloads every import template, import-error and data export over POST with the admin token. It
 * checks that each answer has status 200 and a body starting with PK, the zip signature an xlsx
 * file has. The list is built from four fixed paths plus a template path and an error path for
 * each of eleven names, 26 in all.
 */
package com.drarara.stuwork.support;

import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 资助的导入模板、导入错误数据与数据导出：每个下载都答以一个工作簿。
 */
class SupCompExportTest {

	@Test
	void everyTemplateErrorAndDataDownloadIsAWorkbook() {
		SupCompFixture.base();
		List<String> paths = new ArrayList<>(List.of("/exportData/exportSubsidyDeptQuotaDetail", "/exportTemplate/allowanceImportApprove",
			"/exportTemplate/workstudyPost", "/exportTemplate/enlistStudent"));
		for (String name : List.of("workstudystudent", "socialSupport", "poorSupport", "subsidySupport", "workstudyHours", "workstudyWages",
			"studentLoan", "studentLoanMake", "studentLoanUn", "studentOriginLoan", "allowanceApplyDetail")) {
			paths.add("/exportTemplate/" + name);
			paths.add("/exportError/" + name);
		}
		for (String path : paths) {
			HttpResponse<byte[]> response = Program.raw("POST", path, Map.of(), "bearer " + Program.token());
			// The body is added to the failure message so that any server error text shows which
			// download broke.
			assertEquals(200, response.statusCode(), path + " " + new String(response.body()));
			assertTrue(response.body().length > 2 && response.body()[0] == 'P' && response.body()[1] == 'K', path + " " + new String(response.body()));
		}
		// a nomination template needs an allowance item; without one nothing is written
		assertEquals(0, Program.raw("POST", "/exportTemplate/allowanceNominate", Map.of(), "bearer " + Program.token()).body().length);
		assertEquals(0, Program.raw("POST", "/exportError/allowanceNominate", Map.of(), "bearer " + Program.token()).body().length);
	}
}
