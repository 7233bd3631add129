package com.drarara.stuwork.support;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import org.springblade.core.redis.cache.BladeRedis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Excel files for the import jobs, and the sheets the export jobs write.
 */
public final class Sheets {

	private Sheets() {
	}

	/** One sheet written with the import template class, one row per template object. */
	public static byte[] xlsx(Class<?> template, List<?> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EasyExcel.write(out, template).sheet("导入").doWrite(rows);
		return out.toByteArray();
	}

	/** Uploads the file and waits until the import reports itself done; answers its errorKey and scheduleKey. */
	public static JsonNode importAndWait(String path, byte[] file) throws InterruptedException {
		JsonNode data = Program.upload(path, Map.of(), "import.xlsx", file).path("data");
		String scheduleKey = data.path("scheduleKey").asText();
		for (int i = 0; i < 80 && !String.valueOf(Program.bean(BladeRedis.class).<Object>get(scheduleKey)).startsWith("导入状态:1"); i++) {
			Thread.sleep(250);
		}
		return data;
	}

	/** The rows of one sheet of an exported workbook (head row included). */
	public static List<Map<Integer, String>> rows(byte[] workbook, int sheet) {
		return EasyExcel.read(new ByteArrayInputStream(workbook)).sheet(sheet).headRowNumber(0).doReadSync();
	}

	public static boolean contains(List<Map<Integer, String>> rows, String value) {
		return rows.stream().anyMatch(row -> row.values().stream().anyMatch(cell -> cell != null && cell.contains(value)));
	}
}
