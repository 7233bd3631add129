/*
 * Maps one league-member record to the STUWORK_LEAGUE_MEMBER table through MyBatis-Plus, with each
 * field bound to a column by its TableField name and tenant-scoped base columns inherited from
 * TenantBasicEntity. Lombok generates the accessors, and equals/hashCode also compare the
 * inherited fields. In JSON, studentId is written as a string so large ids keep full precision in
 * JavaScript clients, and a null id goes through BaseDataNullJsonSerializer. Both dates use
 * yyyy-MM-dd for request binding and for JSON, so any time of day is dropped. The yes/no flags are
 * plain Strings, not booleans.
 */
package com.drarara.stuwork.league.entity;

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
 * 团员管理实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_LEAGUE_MEMBER")
@ApiModel(value = "LeagueMember对象", description = "团员管理")
public class LeagueMember extends TenantBasicEntity {
	/**
	 * Kept at 1L so that instances serialized earlier still deserialize; changing it makes Java
	 * serialization reject them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		@TableField("STUDENT_ID")
		private Long studentId;
	/**
	* 入团时间
	*/
		@ApiModelProperty(value = "入团时间")
		@TableField("JOIN_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date joinTime;
	/**
	* 发展团员编号
	*/
		@ApiModelProperty(value = "发展团员编号")
		@TableField("MEMBER_NUMBER")
		private String memberNumber;
	/**
	* 有无团员证
	*/
		@ApiModelProperty(value = "有无团员证")
		@TableField("IS_HAVE_CARD")
		private String isHaveCard;
	/**
	* 有无入团志愿书
	*/
		@ApiModelProperty(value = "有无入团志愿书")
		@TableField("IS_HAVE_APPLICATION")
		private String isHaveApplication;
	/**
	* 是否被推优
	*/
		@ApiModelProperty(value = "是否被推优")
		@TableField("IS_PUSH_EXCELLENT")
		private String isPushExcellent;
	/**
	* 推优时间
	*/
		@ApiModelProperty(value = "推优时间")
		@TableField("PUSH_EXCELLENT_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date pushExcellentTime;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;
	/**
	* 是否转出
	*/
		@ApiModelProperty(value = "是否转出")
		@TableField("IS_TRANSFER_OUT")
		private String isTransferOut;
	/**
	* 转出说明
	*/
		@ApiModelProperty(value = "转出说明")
		@TableField("TRANSFER_OUT_REMARK")
		private String transferOutRemark;


}
