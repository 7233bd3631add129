/*
 * Maps one row of STUWORK_JOIN_PARTY_DETAIL through MyBatis-Plus, keyed by its own id and carrying
 * the joinPartyId column. Each row records an admission state, the application, confirmation,
 * transfer-in and transfer-out days, the school year and term, an attachment with its name, and
 * the registering user and time. Unlike JoinParty, it implements Serializable directly rather than
 * extending a base entity, so it declares its own key and logical-delete flag. Lombok @Data builds
 * equals and hashCode from these fields alone.
 */
package com.drarara.stuwork.league.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * JoinPartyDetail实体类
 */
@Data
@TableName("STUWORK_JOIN_PARTY_DETAIL")
@ApiModel(value = "JoinPartyDetail对象", description = "入党管理明细")
public class JoinPartyDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 主键id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	/**
	 * 入党管理主键
	 */
	@ApiModelProperty(value = "入党管理主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("JOIN_PARTY_ID")
	private Long joinPartyId;
	/**
	 * 入党状态
	 */
	@ApiModelProperty(value = "入党状态")
	@TableField("JOIN_PARTY_STATE")
	private String joinPartyState;
	/**
	 * 转正申请提交日期
	 */
	@ApiModelProperty(value = "转正申请提交日期")
	@TableField("APPLY_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date applyDay;
	/**
	 * 确定日期
	 */
	@ApiModelProperty(value = "确定日期")
	@TableField("JOIN_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinDay;
	/**
	 * 转入日期
	 */
	@ApiModelProperty(value = "转入日期")
	@TableField("ROLL_IN_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date rollInDay;
	/**
	 * 转出日期
	 */
	@ApiModelProperty(value = "转出日期")
	@TableField("ROLL_OUT_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date rollOutDay;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ATTACHMENT")
	private String attachment;
	/**
	 * 登记人
	 */
	@ApiModelProperty(value = "登记人")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("REGISTER_USER")
	private Long registerUser;
	/**
	 * 登记时间
	 */
	@ApiModelProperty(value = "登记时间")
	@TableField("REGISTER_TIME")
	private Date registerTime;
	/**
	 * 逻辑删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	@TableField(value = "is_deleted")
	private Integer isDeleted;
	/**
	 * 附件名称
	 */
	@ApiModelProperty(value = "附件")
	@TableField(value = "ATTACHMENT_NAME")
	private String attachmentName;
}
