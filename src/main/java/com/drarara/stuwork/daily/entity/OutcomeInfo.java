/*
 * Maps one row of STUWORK_OUTCOME_INFO, a research outcome tied to a project by projectId, with
 * its name, author, form, publication and release date. It extends BasicEntity rather than
 * TenantBasicEntity, so it declares TENANT_ID itself as a plain String column. releaseTime uses a
 * date-only pattern: a stored time of day is dropped when serialized to JSON, and parsed input
 * gets midnight. projectId is serialized as a JSON string, like the ids in the sign record.
 */
package com.drarara.stuwork.daily.entity;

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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 研究成果信息 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_OUTCOME_INFO")
@ApiModel(value = "OutcomeInfo对象", description = "研究成果信息")
public class OutcomeInfo extends BasicEntity {

	/**
	 * Fixed serialization version. Equality includes BasicEntity's fields because callSuper is
	 * true.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 项目id
	 */
		@ApiModelProperty(value = "项目id")
		@TableField("PROJECT_ID")
    	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long projectId;
	/**
	 * 成果名称
	 */
		@ApiModelProperty(value = "成果名称")
		@TableField("OUTCOME_NAME")
		private String outcomeName;
	/**
	 * 作者
	 */
		@ApiModelProperty(value = "作者")
		@TableField("OUTCOME_AUTHOR")
		private String outcomeAuthor;
	/**
	 * 成果形式
	 */
		@ApiModelProperty(value = "成果形式")
		@TableField("OUTCOME_TYPE")
		private String outcomeType;
	/**
	 * 发布刊物
	 */
		@ApiModelProperty(value = "发布刊物")
		@TableField("RELEASE_PAPER")
		private String releasePaper;
	/**
	 * 发表时间
	 */
		@ApiModelProperty(value = "发表时间")
		@TableField("RELEASE_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date releaseTime;
	/**
	 * 租户id
	 */
		@ApiModelProperty(value = "租户id")
		@TableField("TENANT_ID")
		private String tenantId;


}
