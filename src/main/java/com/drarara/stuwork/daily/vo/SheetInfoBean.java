/*
 * Groups what is needed to write one sheet of a workbook: the sheet name, a class describing the
 * header, and the rows to put under it. Values come in through the constructor or setters and go
 * out through getters. Nothing here checks that the rows match the header class or that any field
 * is non-null. equals and hashCode cover all three fields, and the row list is compared by its own
 * equals.
 */
package com.drarara.stuwork.daily.vo;

import java.util.List;

/**
 * @Description: 生成sheet信息bean
 */

public class SheetInfoBean {
	/**
	 * sheet名称
	 */
	private String sheetName;
	/**
	 * 表头class
	 */
	private Class<?> headClass;
	/**
	 * 数据列表
	 */
	private List<?> dataList;

	public String getSheetName() {
		return sheetName;
	}

	public Class<?> getHeadClass() {
		return headClass;
	}

	public List<?> getDataList() {
		return dataList;
	}

	public void setSheetName(final String sheetName) {
		this.sheetName = sheetName;
	}

	public void setHeadClass(final Class<?> headClass) {
		this.headClass = headClass;
	}

	public void setDataList(final List<?> dataList) {
		this.dataList = dataList;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SheetInfoBean)) return false;
		final SheetInfoBean other = (SheetInfoBean) o;
		if (!other.canEqual(this)) return false;
		final Object this$sheetName = this.getSheetName();
		final Object other$sheetName = other.getSheetName();
		if (this$sheetName == null ? other$sheetName != null : !this$sheetName.equals(other$sheetName)) return false;
		final Object this$headClass = this.getHeadClass();
		final Object other$headClass = other.getHeadClass();
		if (this$headClass == null ? other$headClass != null : !this$headClass.equals(other$headClass)) return false;
		final Object this$dataList = this.getDataList();
		final Object other$dataList = other.getDataList();
		// List equality compares elements pairwise in order, so the same rows in a different order
		// make two beans unequal.
		if (this$dataList == null ? other$dataList != null : !this$dataList.equals(other$dataList)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SheetInfoBean;
	}

	@Override
	public int hashCode() {
		// With all three fields null, the hash goes 1*59+43=102, then 102*59+43=6061, then
		// 6061*59+43=357642.
		final int PRIME = 59;
		int result = 1;
		final Object $sheetName = this.getSheetName();
		result = result * PRIME + ($sheetName == null ? 43 : $sheetName.hashCode());
		final Object $headClass = this.getHeadClass();
		result = result * PRIME + ($headClass == null ? 43 : $headClass.hashCode());
		final Object $dataList = this.getDataList();
		result = result * PRIME + ($dataList == null ? 43 : $dataList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Embeds the list's own string form, so a large data list yields a very long string.
		return "SheetInfoBean(sheetName=" + this.getSheetName() + ", headClass=" + this.getHeadClass() + ", dataList=" + this.getDataList() + ")";
	}

	public SheetInfoBean() {
	}

	/**
	 * Keeps the given list reference itself, so later changes to that list show through
	 * getDataList and change equals and hashCode.
	 */
	public SheetInfoBean(final String sheetName, final Class<?> headClass, final List<?> dataList) {
		this.sheetName = sheetName;
		this.headClass = headClass;
		this.dataList = dataList;
	}
}
