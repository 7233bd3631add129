/*
 * Maps one row of STUWORK_TUTOR_CERTIFICATE, a counselor's professional qualification, onto a
 * tenant-scoped MyBatis-Plus entity with Lombok accessors. Bean Validation enforces the @NotNull
 * fields only when the object is validated.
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
 * 辅导员职业资格表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_CERTIFICATE")
@ApiModel(value = "TutorCertificate对象", description = "辅导员职业资格表")
public class TutorCertificate extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	@ApiModelProperty(value = "证书id")
	@TableField("CERTIFICATE_ID")
	@NotNull(message = "证书id不能为空")
	private String certificateId;

	@ApiModelProperty(value = "证书名称")
	@TableField("CERTIFICATE_NAME")
	@NotNull(message = "证书名称不能为空")
	private String certificateName;

	@ApiModelProperty(value = "授予单位")
	@TableField("AWARD_UNIT")
	@NotNull(message = "授予单位不能为空")
	private String awardUnit;

	/**
	 * Serialized to JSON as yyyy-MM-dd, so a stored time of day does not reach clients.
	 */
	@ApiModelProperty(value = "获得时间")
	@TableField("OBTAIN_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@NotNull(message = "获得时间不能为空")
	private Date obtainTime;

	/**
	 * This is the only optional field declared here, and it may stay null.
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ANNEX_INFO")
	private String annexInfo;
}
