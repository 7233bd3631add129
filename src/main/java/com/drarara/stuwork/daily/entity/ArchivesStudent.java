/*
 * Records, for each student and archive material category, how many items are held, the college's
 * confirmation of them and the amount left after lending. It is a MyBatis-Plus entity on table
 * STUWORK_ARCHIVES_STUDENT, with each field bound to its column by @TableField.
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

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ARCHIVES_STUDENT")
@ApiModel(value = "ArchivesStudent对象", description = "档案管理学生记录表")
public class ArchivesStudent extends BasicEntity {

	/**
	 * Fixed serialization id, so the serialized form does not depend on the current field layout.
	 */
	private static final long serialVersionUID = 1L;

	//学生ID
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	private Long studentId;
	//档案材料类别ID
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "档案材料类别ID")
	@TableField("ITEM_ID")
	private Long itemId;
	//档案材料数量
	@ApiModelProperty(value = "档案材料数量")
	@TableField("ARCHIVES_NUM")
	private Integer archivesNum;
	//学院材料确认状态（0未确认，1已确认，2驳回）
	@ApiModelProperty(value = "学院材料确认状态（0未确认，1已确认，2驳回）")
	@TableField("ARCHIVES_CONFIRM")
	private String archivesConfirm;
	//驳回原因
	@ApiModelProperty(value = "驳回原因")
	@TableField("AGAINST_REASON")
	private String againstReason;
	//学院档案状态
	@ApiModelProperty(value = "学院档案状态")
	@TableField("STATUS")
	private String status;
	//借出后余量
	@ApiModelProperty(value = "借出后余量")
	@TableField("FREE_NUM")
	private Integer freeNum;
	//租户ID
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	//备注
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	//档案存放地点
	@ApiModelProperty(value = "档案存放地点")
	@TableField("ARCHIVE_STORAGE_LOCATION")
	private String archiveStorageLocation;
	//建档人
	@ApiModelProperty(value = "建档人")
	@TableField("ARCHIVES_PERSON")
	private Long archivesPerson;
	//建档时间
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "建档时间")
	@TableField("ARCHIVES_TIME")
	private Date archivesTime;


}
