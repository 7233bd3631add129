/*
 * Records whether a student's card has been printed and when, as a row of STUWORK_DY_STUCARD_PRINT
 * under TenantBasicEntity. isPrint is a free string flag. printTime uses FieldStrategy.IGNORED, so
 * MyBatis-Plus includes it in updates even when null, and setting it to null clears the stored
 * time.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生证打印
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DY_STUCARD_PRINT")
@ApiModel(value = "StucardPrint对象", description = "学生证打印")
public class StucardPrint extends TenantBasicEntity {

	/**
	 * Serialization version, kept fixed so that previously stored serialized instances stay
	 * readable. printTime is bound and rendered with the same second-precision pattern.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 是否已打印
	 */
	@ApiModelProperty(value = "是否已打印")
	@TableField("IS_PRINT")
	private String isPrint;
	/**
	 * 打印时间
	 */
	@ApiModelProperty(value = "打印时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField(value = "PRINT_TIME",updateStrategy = FieldStrategy.IGNORED)
	private Date printTime;

}
