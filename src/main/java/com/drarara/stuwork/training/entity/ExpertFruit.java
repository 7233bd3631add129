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
 * 专家取得成果 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ST_EXPERT_FRUIT")
@ApiModel(value = "ExpertFruit对象", description = "专家取得成果")
public class ExpertFruit extends TenantBasicEntity {
	/**
		 * 序列化id
		 */
	private static final long serialVersionUID = 1L;

	/**
		 * 学员/专家id
		 */
		@ApiModelProperty(value = "学员/专家id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("LIBRARY_ID")
		private Long libraryId;

	/**
		 * 获得日期
		 */
		@ApiModelProperty(value = "获得日期")
		@TableField("GET_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date getTime;

	/**
		 * 成果名称
		 */
		@ApiModelProperty(value = "成果名称")
		@TableField("RESULTS_NAME")
		private String resultsName;

	/**
		 * 成果形式
		 */
		@ApiModelProperty(value = "成果形式")
		@TableField("RESULTS_FORM")
		private String resultsForm;

}
