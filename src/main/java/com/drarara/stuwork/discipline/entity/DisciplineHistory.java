/*
 * Maps one row of table STUWORK_DISCIPLINE_HISTORY through MyBatis-Plus, with each field bound to
 * its upper-case column by @TableField and inheriting the common columns of BasicEntity. A row
 * holds a student's violation (year, date, type, explanation, evidence), the punishment issued for
 * it, the operator, the operator time and type of the action, and the tenant. disciplineId links
 * the row to a student discipline record. Lombok @Data generates accessors, and equals/hashCode
 * also compare the BasicEntity fields because callSuper is true. The three Date fields use the
 * yyyy-MM-dd pattern both for request binding and for JSON, so operatorTime is written and read
 * without any time of day. studentId goes to JSON as a string through ToStringSerializer, which
 * keeps large Long ids from losing precision in JavaScript clients, and a null studentId is
 * written by BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.discipline.entity;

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
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 类描述：DisciplineHistory数据实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(value = "STUWORK_DISCIPLINE_HISTORY")
@ApiModel(value = "DisciplineHistory对象", description = "学生违纪管理记录表")
public class DisciplineHistory extends BasicEntity {

    /**
     * Fixing the serial version at 1L stops Java serialization from deriving the id from the class
     * structure. Adding or removing fields therefore does not, on its own, make previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
	/**
    * 学生id
    */
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
	    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
		private Long studentId;
	/**
    * 违纪学年
    */
		@ApiModelProperty(value = "违纪学年")
		@TableField("DISCIPLINE_YEAR")
		private String disciplineYear;
	/**
    * 违纪日期
    */
		@ApiModelProperty(value = "违纪日期")
		@TableField("DISCIPLINE_DAY")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
	    @JsonFormat(pattern = "yyyy-MM-dd")
		private Date disciplineDay;
	/**
    * 违纪类别
    */
		@ApiModelProperty(value = "违纪类别")
		@TableField("DISCIPLINE_TYPE")
		private String disciplineType;
	/**
    * 违纪说明
    */
		@ApiModelProperty(value = "违纪说明")
		@TableField("DISCIPLINE_EXPLAIN")
		private String disciplineExplain;
	/**
    * 违纪佐证
    */
		@ApiModelProperty(value = "违纪佐证")
		@TableField("DISCIPLINE_EVIDENCE")
		private String disciplineEvidence;
	/**
    * 处分日期
    */
		@ApiModelProperty(value = "处分日期")
		@TableField("PUNISHMENT_DAY")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
	    @JsonFormat(pattern = "yyyy-MM-dd")
		private Date punishmentDay;
	/**
    * 处分名称
    */
		@ApiModelProperty(value = "处分名称")
		@TableField("PUNISHMENT_NAME")
		private String punishmentName;
	/**
    * 处分期限
    */
		@ApiModelProperty(value = "处分期限")
		@TableField("PUNISHMENT_PERIOD")
		private String punishmentPeriod;
	/**
    * 观察期(只有开除学籍才填写观察期)
    */
		@ApiModelProperty(value = "观察期(只有开除学籍才填写观察期)")
		@TableField("OBSERVATION_PERIOD")
		private String observationPeriod;
	/**
    * 是否解除
    */
		@ApiModelProperty(value = "是否解除")
		@TableField("IS_TERMINATE")
		private String isTerminate;
	/**
    * 处分文号
    */
		@ApiModelProperty(value = "处分文号")
		@TableField("PUNISHMENT_NUMBER")
		private String punishmentNumber;
	/**
    * 处理意见
    */
		@ApiModelProperty(value = "处理意见")
		@TableField("PUNISHMENT_RESULT")
		private String punishmentResult;
	/**
    * 处分结果告知书
    */
		@ApiModelProperty(value = "处分结果告知书")
		@TableField("PUNISHMENT_NOTIFICATION")
		private String punishmentNotification;
	/**
    * 操作人
    */
		@ApiModelProperty(value = "操作人")
		@TableField("OPERATOR_USER")
		private Long operatorUser;
	/**
    * 操作时间
    */
		@ApiModelProperty(value = "操作时间")
		@TableField("OPERATOR_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
	    @JsonFormat(pattern = "yyyy-MM-dd")
		private Date operatorTime;
	/**
    * 操作类型
    */
		@ApiModelProperty(value = "操作类型")
		@TableField("OPERATOR_TYPE")
		private String operatorType;
	/**
    * 租户ID
    */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
    * 学生违纪ID
    */
		@ApiModelProperty(value = "学生违纪ID")
		@TableField("DISCIPLINE_ID")
		private Long disciplineId;


}
