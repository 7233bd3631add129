/*
 * Holds one row of medical insurance statistics for a department, major and school year: total
 * students, insured and uninsured counts, and an insured rate. It implements Serializable directly
 * instead of extending an entity, so equals and hashCode cover only the fields declared here.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "MedicalInsuranceCountVO对象", description = "学工医疗保险管理统计类")
public class MedicalInsuranceCountVO implements Serializable {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * Ids go out as JSON strings. A null id uses NumNullJsonSerializer rather than the base-data
	 * serializer that the other views use.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty("总人数")
	private Integer total;

	@ApiModelProperty("参保总人数")
	private Integer insureCount;

	@ApiModelProperty("未参保总人数")
	private Integer uninsureCount;

	/**
	 * The rate is held as text, so any rounding or percent formatting happens before it is set.
	 */
	@ApiModelProperty("未参保总人数")
	private String insureRate;
}
