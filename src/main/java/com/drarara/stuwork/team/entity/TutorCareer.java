/*
 * Maps one row of STUWORK_TUTOR_CAREER, a counselor's career record, onto a tenant-scoped
 * MyBatis-Plus entity that inherits its base columns from TenantBasicEntity. Lombok generates the
 * accessors and an equals/hashCode that also compares inherited fields. Bean Validation checks the
 * @NotNull fields only when a caller validates the object.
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
 * 辅导员职业发展表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_CAREER")
@ApiModel(value = "TutorCareer对象", description = "辅导员职业发展表")
public class TutorCareer extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	/**
	 * Three kinds of entry share this column, and moduleFlag tells which kind this value is.
	 */
	@ApiModelProperty(value = "行政职务名称/专业技术职务/职务")
	@TableField("JOB_TITLE")
	@NotNull(message = "行政职务名称/专业技术职务/职务不能为空")
	private String jobTitle;

	@ApiModelProperty(value = "专业技术职务名称")
	@TableField("JOB_TITLE_NAME")
	private String jobTitleName;

	@ApiModelProperty(value = "级别")
	@TableField("JOB_LEVEL")
	private String jobLevel;

	@ApiModelProperty(value = "起始时间")
	@TableField("BEGIN_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@NotNull(message = "起始时间不能为空")
	private Date beginDate;

	@ApiModelProperty(value = "结束时间")
	@TableField("END_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@NotNull(message = "结束时间不能为空")
	private String endDate;

	@ApiModelProperty(value = "工作单位")
	@TableField("WORK_UNIT")
	private String workUnit;

	@ApiModelProperty(value = "工作岗位性质")
	@TableField("JOB_POSITION_NATURE")
	private String jobPositionNature;

	@ApiModelProperty(value = "模块标识,0行政职务名称,1专业技术职务,2职务")
	@TableField("MODULE_FLAG")
	@NotNull(message = "模块标识不能为空")
	private String moduleFlag;
}
