/*
 * Maps one row of the STUWORK_TUTOR_JOB_TRAIN table, which records a tutor's job training posting,
 * through MyBatis-Plus. Lombok generates the accessors, and its equals/hashCode also compare the
 * fields inherited from the tenant base entity. The @NotNull checks run only when a caller
 * triggers Bean Validation, and they reject null but accept an empty string.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * TutorJobTrain实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_JOB_TRAIN")
@ApiModel(value = "TutorJobTrain对象", description = "辅导员岗位锻炼表")
public class TutorJobTrain extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Ties the training record to one staff member by id, so this value is required.
	 */
	@ApiModelProperty(value = "教工id")
	@TableField(value = "TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;
	@ApiModelProperty(value = "组织单位")
	@TableField(value = "ORGANIZATIONAL_UNIT")
	@NotNull(message = "组织单位不能为空")
	private String organizationalUnit;
	@ApiModelProperty(value = "接收单位")
	@TableField(value = "RECEIVING_UNIT")
	@NotNull(message = "接收单位不能为空")
	private String receivingUnit;
	/**
	 * The receiving unit type is kept as both an id and a display name, and both are required.
	 */
	@ApiModelProperty(value = "接收单位类型id")
	@TableField(value = "RECEIVING_UNIT_TYPE_ID")
	@NotNull(message = "接收单位类型id不能为空")
	private String receivingUnitTypeId;
	@ApiModelProperty(value = "接收单位类型名称")
	@TableField(value = "RECEIVING_UNIT_TYPE_NAME")
	@NotNull(message = "接收单位类型名称不能为空")
	private String receivingUnitTypeName;
	@ApiModelProperty(value = "锻炼性质id")
	@TableField(value = "EXERCISE_NATURE_ID")
	@NotNull(message = "锻炼性质id不能为空")
	private String exerciseNatureId;
	@ApiModelProperty(value = "锻炼性质名称")
	@TableField(value = "EXERCISE_NATURE_NAME")
	private String exerciseNatureName;
	@ApiModelProperty(value = "岗位名称")
	@TableField(value = "POSITION")
	@NotNull(message = "岗位名称不能为空")
	private String position;
	@ApiModelProperty(value = "锻炼级别")
	@TableField(value = "EXERCISE_LEVEL")
	@NotNull(message = "锻炼级别不能为空")
	private String exerciseLevel;
	/**
	 * The same yyyy-MM-dd pattern governs JSON through Jackson and form or query binding through
	 * Spring, so any time of day is dropped when the date is written out.
	 */
	@ApiModelProperty(value = "起始时间")
	@TableField(value = "BEGIN_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@NotNull(message = "起始时间不能为空")
	private Date beginDate;
	@ApiModelProperty(value = "结束时间")
	@TableField(value = "END_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@NotNull(message = "结束时间不能为空")
	private String endDate;


}
