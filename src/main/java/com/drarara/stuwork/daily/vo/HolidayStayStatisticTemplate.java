/*
 * Describes one row of a per-department sheet of students staying on campus over the holiday, for
 * EasyExcel to write. Each exported field maps to a column under a two-level header whose top cell
 * is shared by the department name and the four count columns. The department id travels with the
 * object but is left out of the sheet. Getters and setters only store values, and nothing here
 * derives the total from the three counts. equals, hashCode and toString cover all six fields,
 * including the ignored id.
 */
package com.drarara.stuwork.daily.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;

/**
 * The class-level ColumnWidth gives every column written from this class a width of 20.
 */
@ApiModel(value = "HolidayStayStatisticVO对象", description = "HolidayStayStatisticVO对象")
@ColumnWidth(20)

public class HolidayStayStatisticTemplate  {

	/**
	 * ExcelIgnore keeps this field out of the sheet, yet equals and hashCode still use it, so two
	 * rows that look the same in the sheet can be unequal when their ids differ.
	 */
	@ExcelIgnore
	private String deptId;

	/**
	 * Each header array yields two header rows: the same first element on all five columns lets
	 * EasyExcel merge it into one title cell, and the second element names the column.
	 */
	@ExcelProperty(value = {"留校学生人数统计", "学院"})
	private String deptName;

	@ExcelProperty(value = {"留校学生人数统计", "本科生"})
	private Integer bksCount;

	@ExcelProperty(value = {"留校学生人数统计", "研究生"})
	private Integer yjsCount;

	@ExcelProperty(value = {"留校学生人数统计", "博士生"})
	private Integer bssCount;

	/**
	 * Written exactly as set: with counts 120, 30 and 5, the sheet shows 155 here only if the
	 * caller sets 155.
	 */
	@ExcelProperty(value = {"留校学生人数统计", "合计"})
	private Integer sumCount;


	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public Integer getBksCount() {
		return bksCount;
	}

	public Integer getYjsCount() {
		return yjsCount;
	}

	public Integer getBssCount() {
		return bssCount;
	}

	public Integer getSumCount() {
		return sumCount;
	}

	public void setDeptId(final String deptId) {
		this.deptId = deptId;
	}

	public void setDeptName(final String deptName) {
		this.deptName = deptName;
	}

	public void setBksCount(final Integer bksCount) {
		this.bksCount = bksCount;
	}

	public void setYjsCount(final Integer yjsCount) {
		this.yjsCount = yjsCount;
	}

	public void setBssCount(final Integer bssCount) {
		this.bssCount = bssCount;
	}

	public void setSumCount(final Integer sumCount) {
		this.sumCount = sumCount;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof HolidayStayStatisticTemplate)) return false;
		final HolidayStayStatisticTemplate other = (HolidayStayStatisticTemplate) o;
		// A subclass that overrides canEqual can refuse equality with a plain instance, which
		// keeps equals symmetric in both directions.
		if (!other.canEqual(this)) return false;
		final Object this$bksCount = this.getBksCount();
		final Object other$bksCount = other.getBksCount();
		if (this$bksCount == null ? other$bksCount != null : !this$bksCount.equals(other$bksCount)) return false;
		final Object this$yjsCount = this.getYjsCount();
		final Object other$yjsCount = other.getYjsCount();
		if (this$yjsCount == null ? other$yjsCount != null : !this$yjsCount.equals(other$yjsCount)) return false;
		final Object this$bssCount = this.getBssCount();
		final Object other$bssCount = other.getBssCount();
		if (this$bssCount == null ? other$bssCount != null : !this$bssCount.equals(other$bssCount)) return false;
		final Object this$sumCount = this.getSumCount();
		final Object other$sumCount = other.getSumCount();
		if (this$sumCount == null ? other$sumCount != null : !this$sumCount.equals(other$sumCount)) return false;
		final Object this$deptId = this.getDeptId();
		final Object other$deptId = other.getDeptId();
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
		final Object this$deptName = this.getDeptName();
		final Object other$deptName = other.getDeptName();
		if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof HolidayStayStatisticTemplate;
	}

	@Override
	public int hashCode() {
		// Folds the fields in the same order as equals, starting from 1, multiplying by 59 at each
		// step and adding 43 for a null field. Int arithmetic wraps on overflow, so the result may
		// be negative.
		final int PRIME = 59;
		int result = 1;
		final Object $bksCount = this.getBksCount();
		result = result * PRIME + ($bksCount == null ? 43 : $bksCount.hashCode());
		final Object $yjsCount = this.getYjsCount();
		result = result * PRIME + ($yjsCount == null ? 43 : $yjsCount.hashCode());
		final Object $bssCount = this.getBssCount();
		result = result * PRIME + ($bssCount == null ? 43 : $bssCount.hashCode());
		final Object $sumCount = this.getSumCount();
		result = result * PRIME + ($sumCount == null ? 43 : $sumCount.hashCode());
		final Object $deptId = this.getDeptId();
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		final Object $deptName = this.getDeptName();
		result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Null fields are printed as the text null.
		return "HolidayStayStatisticTemplate(deptId=" + this.getDeptId() + ", deptName=" + this.getDeptName() + ", bksCount=" + this.getBksCount() + ", yjsCount=" + this.getYjsCount() + ", bssCount=" + this.getBssCount() + ", sumCount=" + this.getSumCount() + ")";
	}
}
