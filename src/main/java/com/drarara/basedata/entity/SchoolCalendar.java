/*
 * One row per school year and term, with codes and display names for both, plus a string
 * isCurrentTerm flag. BaseCache.getNowSchoolTerm caches the current term, and getSchoolYearMap
 * caches the year names.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 校历（学年学期）
 */
@TableName("base_school_calendar")
@Data
@EqualsAndHashCode(callSuper = true)
public class SchoolCalendar extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String schoolYear;
	private String schoolTerm;
	private String schoolYearName;
	private String schoolTermCode;
	private String schoolTermName;
	private String isCurrentTerm;
	/**
	 * The same day-only pattern governs request binding through DateTimeFormat and JSON through
	 * JsonFormat, so any time of day is dropped on output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
	private String remark;
}
