/*
 * Extends the work-study hours entity with student, department, major and post fields for display,
 * plus query-only fields (keyword, two date ranges, id list), so one object serves both as a list
 * row and as a search filter. The phone and bank card fields carry SecureFieldFlag inside a class
 * marked SecureClassFlag.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.WorkstudyHours;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 助学岗位工时 VO类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyHoursVO对象", description = "WorkstudyHoursVO对象")
@SecureClassFlag
public class WorkstudyHoursVO extends WorkstudyHours {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "联系方式")
	@SecureFieldFlag
	private String phone;

	@ApiModelProperty(value = "光大卡号")
	@SecureFieldFlag
	private String bankNumber;

	@ApiModelProperty(value = "岗位")
	private String postName;

	@ApiModelProperty(value = "岗位类别")
	private String postType;

	@ApiModelProperty(value = "工资结算方式")
	private String wagesType;

	/**
	 * Bounds the query condition; the work-date range below is a separate pair of bounds.
	 */
	@ApiModelProperty(value = "查询条件开始时间")
	private String startDate;

	@ApiModelProperty(value = "查询条件结束时间")
	private String endDate;

	@ApiModelProperty(value = "工作日期开始")
	private String dateStartTime;

	@ApiModelProperty(value = "工作日期结束")
	private String dateEndTime;

	@ApiModelProperty(value = "主键集合")
	private String ids;

	@ApiModelProperty(value = "岗位")
	@JsonSerialize(using = ToStringSerializer.class)
	private String postId;

	/**
	 * Written as a JSON string so that clients reading numbers as doubles do not round large ids.
	 * A null value goes through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "用工部门")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long postDept;

	/**
	 * Whether payroll for the month of this entry's work date has already been reported, held as a
	 * string.
	 */
	@ApiModelProperty(value = "工时的工作日期所在月份的工资是否已上报")
	private String isWorkdateMonthUpload;

}
