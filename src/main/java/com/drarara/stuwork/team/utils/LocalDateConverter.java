/*
 * EasyExcel converter between LocalDate fields and cells, declared for string cells. Reading
 * accepts either a numeric date serial or text, and writing always emits text.
 */
package com.drarara.stuwork.team.utils;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

import java.time.LocalDate;
import java.time.ZoneId;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Excel 单元格与 LocalDate（年-月-日）互转
 */
public class LocalDateConverter implements Converter<LocalDate> {

	@Override
	public Class<?> supportJavaTypeKey() {
		return LocalDate.class;
	}

	@Override
	public CellDataTypeEnum supportExcelTypeKey() {
		return CellDataTypeEnum.STRING;
	}

	@Override
	public LocalDate convertToJavaData(ReadCellData<?> cellData, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) {
		if (cellData.getType() == CellDataTypeEnum.NUMBER) {
			// A numeric cell is read as an Excel date serial through POI and then placed in the
			// JVM's default zone; toLocalDate drops any time fraction.
			return DateUtil.getJavaDate(cellData.getNumberValue().doubleValue()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		}
		String text = cellData.getStringValue();
		// Null or whitespace-only text reads as null; any other text is trimmed and passed to
		// Hutool's date parser.
		return text == null || text.trim().isEmpty() ? null : cn.hutool.core.date.DateUtil.parseDate(text.trim()).toLocalDateTime().toLocalDate();
	}

	@Override
	public WriteCellData<?> convertToExcelData(LocalDate value, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) {
		// LocalDate.toString gives ISO year-month-day text, and a null field is written as an
		// empty string.
		return new WriteCellData<>(value == null ? "" : value.toString());
	}
}
