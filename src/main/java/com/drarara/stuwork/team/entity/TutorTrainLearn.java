/*
 * Maps one row of STUWORK_TUTOR_TRAIN_LEARN through MyBatis-Plus, with each field bound to its
 * column by @TableField and tenant-scoped base fields inherited from TenantBasicEntity. Lombok's
 * @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality also
 * compare the inherited fields. Bean Validation rejects a null teacher id, name, unit, place,
 * begin or end date, property, level or module flag, while the annex and hours may be left out.
 * beginDate is read from request parameters and written to JSON as yyyy-MM-dd. moduleFlag keeps
 * training entries ("0") and study entries ("1") in the same table.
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
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_TRAIN_LEARN")
@ApiModel(value = "TutorTrainLearn对象", description = "辅导员学业成长表")
public class TutorTrainLearn extends TenantBasicEntity {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
		@ApiModelProperty(value = "教工id")
		@TableField("TEACHER_ID")
		@NotNull(message = "教工id不能为空")
		private Long teacherId;
	/**
	* 培训/项目名称
	*/
		@ApiModelProperty(value = "培训/项目名称")
		@TableField("TRAIN_NAME")
		@NotNull(message = "培训名称/项目名称不能为空")
		private String trainName;
	/**
	* 组织单位
	*/
		@ApiModelProperty(value = "组织单位")
		@TableField("ORGANIZE_UNIT")
		@NotNull(message = "组织单位不能为空")
		private String organizeUnit;
	/**
	* 培训/学习地点
	*/
		@ApiModelProperty(value = "培训/学习地点")
		@TableField("TRAIN_PLACE")
		@NotNull(message = "培训/学习地点不能为空")
		private String trainPlace;
	/**
	* 起始时间
	*/
		@ApiModelProperty(value = "起始时间")
		@TableField("BEGIN_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		@NotNull(message = "起始时间不能为空")
		private Date beginDate;
	/**
	* 结束时间
	*/
		@ApiModelProperty(value = "结束时间")
		@TableField("END_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		@NotNull(message = "结束时间不能为空")
		private String endDate;
	/**
	* 培训性质/项目类别
	*/
		@ApiModelProperty(value = "培训性质/项目类别")
		@TableField("TRAIN_PROPERTY")
		@NotNull(message = "培训性质/项目类别不能为空")
		private String trainProperty;
	/**
	* 培训/项目级别
	*/
		@ApiModelProperty(value = "培训/项目级别")
		@TableField("TRAIN_LEVEL")
		@NotNull(message = "培训/项目级别不能为空")
		private String trainLevel;
	/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField("ANNEX_INFO")
		private String annexInfo;
	/**
	* 培训学时
	*/
		@ApiModelProperty(value = "培训学时")
		@TableField("TRAIN_HOURS")
		private Long trainHours;
	/**
	* 模块标识，0培训，1学习
	*/
		@ApiModelProperty(value = "模块标识，0培训，1学习")
		@TableField("MODULE_FLAG")
		@NotNull(message = "模块标识不能为空")
		private String moduleFlag;


}
