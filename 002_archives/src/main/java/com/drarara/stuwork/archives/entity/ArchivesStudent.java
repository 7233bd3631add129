/*
 * Maps one STUWORK_ARCHIVES_STUDENT row: a student, an archive material category, the material
 * count and the count left after lending, plus the college's confirmation state with a rejection
 * reason. That state is kept as the strings "0", "1" or "2", not as integers. Lombok generates the
 * accessors, and equality also compares the fields inherited from BasicEntity. Both Long IDs are
 * written to JSON as strings via ToStringSerializer, which keeps 64-bit values exact for clients
 * that parse numbers as doubles; nulls are handled by NumNullJsonSerializer.
 */
package com.drarara.stuwork.archives.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * ArchivesStudent实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ARCHIVES_STUDENT")
@ApiModel(value = "ArchivesStudent对象", description = "档案管理学生记录表")
public class ArchivesStudent extends BasicEntity {

	/**
	 * Fixed serialization version; changing it stops previously serialized instances of this class
	 * from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "学生ID")
		@TableField("STUDENT_ID")
		private Long studentId;
	/**
	* 档案材料类别ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "档案材料类别ID")
		@TableField("ITEM_ID")
		private Long itemId;
	/**
	* 档案材料数量
	*/
		@ApiModelProperty(value = "档案材料数量")
		@TableField("ARCHIVES_NUM")
		private Integer archivesNum;
	/**
	* 学院材料确认状态（0未确认，1已确认，2驳回）
	*/
		@ApiModelProperty(value = "学院材料确认状态（0未确认，1已确认，2驳回）")
		@TableField("ARCHIVES_CONFIRM")
		private String archivesConfirm;
	/**
	* 驳回原因
	*/
		@ApiModelProperty(value = "驳回原因")
		@TableField("AGAINST_REASON")
		private String againstReason;
	/**
	* 学院档案状态
	*/
		@ApiModelProperty(value = "学院档案状态")
		@TableField("STATUS")
		private String status;
	/**
	* 借出后余量
	*/
		@ApiModelProperty(value = "借出后余量")
		@TableField("FREE_NUM")
		private Integer freeNum;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;


}
