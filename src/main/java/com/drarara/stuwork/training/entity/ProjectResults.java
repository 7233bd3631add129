/*
 * Maps one row of STUWORK_ST_PROJECT_RESULTS to a MyBatis-Plus entity. Each row is a research
 * result linked to a project through projectId, and the class inherits its base columns from
 * TenantBasicEntity. Lombok generates the accessors, and equals/hashCode also compares the
 * inherited fields. projectId is written to JSON as a string, which keeps 64-bit ids exact in
 * JavaScript clients, and a null id goes to BaseDataNullJsonSerializer instead. publishTime binds
 * from request parameters and JSON as a date-only yyyy-MM-dd string, so any time of day is
 * dropped.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 项目负责人研究成果 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_PROJECT_RESULTS")
@ApiModel(value = "ProjectResults对象", description = "项目负责人研究成果")
public class ProjectResults extends TenantBasicEntity {

	/**
	 * Pins the Java serialization identifier, so adding or removing fields does not change the
	 * computed value and break reading of older serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 项目id
	*/
		@ApiModelProperty(value = "项目id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("PROJECT_ID")
		private Long projectId;
	/**
	* 成果名称
	*/
		@ApiModelProperty(value = "成果名称")
	@TableField("RESULT_NAME")
		private String resultName;
	/**
	* 作者
	*/
		@ApiModelProperty(value = "作者")
	@TableField("AUTHOR")
		private String author;
	/**
	* 成果形式
	*/
		@ApiModelProperty(value = "成果形式")
	@TableField("RESULTS_FORM")
		private String resultsForm;
	/**
	* 发表刊物或出版单位
	*/
		@ApiModelProperty(value = "发表刊物或出版单位")
	@TableField("PUBLISH_JOURNALS")
		private String publishJournals;
	/**
	* 发表时间
	*/
		@ApiModelProperty(value = "发表时间")
	@TableField("PUBLISH_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
		private Date publishTime;


}
