/*
 * Maps a row of STUWORK_ARCHIVES_DIRECTION, recording where a student's archive was sent: posting
 * date, the basis and method of withdrawal (plus a separate custom method name), receiving unit,
 * courier and tracking number, contact person and way, remark and status. The student ID is
 * serialized to JSON as a string, so IDs above 2^53 keep full precision in JavaScript clients, and
 * nulls go through NumNullJsonSerializer. The post date uses the yyyy-MM-dd pattern both when
 * Jackson writes JSON and when Spring binds request values, so any time-of-day part is left out of
 * the output.
 */
package com.drarara.stuwork.archives.entity;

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
 * ArchivesDirection对象
 *
 */
@Data
@TableName("STUWORK_ARCHIVES_DIRECTION")
@ApiModel(value = "ArchivesDirection对象", description = "档案管理去向表")
@EqualsAndHashCode(callSuper = true)
public class ArchivesDirection extends BasicEntity {

	/**
	 * Held fixed so instances serialized before a field is added or removed still deserialize;
	 * otherwise Java computes the ID from the class structure and any such change breaks it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 寄发日期
	 */
	@ApiModelProperty(value = "寄发日期")
	@TableField(value = "POST_DATE")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date postDate;
	/**
	 * 提档依据
	 */
	@ApiModelProperty(value = "提档依据")
	@TableField(value = "TAKE_OUT_PROOF")
	private String takeOutProof;
	/**
	 * 提档方式
	 */
	@ApiModelProperty(value = "提档方式")
	@TableField(value = "TAKE_OUT_WAY")
	private String takeOutWay;
	/**
	 * 档案转递单位名称
	 */
	@ApiModelProperty(value = "档案转递单位名称")
	@TableField(value = "MOVE_INTO_PLACE")
	private String moveIntoPlace;
	/**
	 * 快递公司
	 */
	@ApiModelProperty(value = "快递公司")
	@TableField(value = "EXPRESS")
	private String express;
	/**
	 * 快递单号
	 */
	@ApiModelProperty(value = "快递单号")
	@TableField(value = "EXPRESS_NUMBER")
	private String expressNumber;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	 * 自定义提档方式名称
	 */
	@ApiModelProperty(value = "自定义提档方式名称")
	@TableField(value = "TAKE_OUT_WAY_NAME")
	private String takeOutWayName;
	/**
	 * 联系人
	 */
	@ApiModelProperty(value = "联系人")
	@TableField(value = "CONTACT_PERSON")
	private String contactPerson;
	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	@TableField(value = "CONTACT_WAY")
	private String contactWay;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 档案状态
	 */
	@ApiModelProperty(value = "档案状态")
	@TableField(value = "STATUS")
	private String status;

}
