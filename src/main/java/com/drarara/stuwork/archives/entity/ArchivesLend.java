/*
 * Maps one STUWORK_ARCHIVES_LEND row recording a loan of archive material: the archive ID, how
 * many items went out, a lend status, the lend and return times, and a tenant. Lombok generates
 * the accessors, and equality also compares the fields inherited from BasicEntity. The archive ID
 * is sent to JSON as a string. Both dates use the pattern yyyy-MM-dd HH:mm, through @JsonFormat
 * for JSON and @DateTimeFormat for request-parameter binding. Seconds are neither written nor
 * parsed, so a time of 09:30:45 comes back as 09:30.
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
 * ArchivesLend实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ARCHIVES_LEND")
@ApiModel(value = "ArchivesLend对象", description = "档案管理借出表")
public class ArchivesLend extends BasicEntity {

	/**
	 * Fixed serialization version; changing it stops previously serialized instances of this class
	 * from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生档案ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "学生档案ID")
		@TableField("ARCHIVES_ID")
		private Long archivesId;
	/**
	* 借出日期                                                                                    jsonformat 注解是解决后端生成json时日期时间格式，dateformat注解是解决前端传化为date时的格式
	*/
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
		@ApiModelProperty(value = "借出日期")
		@TableField("LEND_DATE")
		private Date lendDate;
	/**
	* 借出数量
	*/
		@ApiModelProperty(value = "借出数量")
		@TableField("LEND_NUM")
		private Integer lendNum;
	/**
	* 借出状态
	*/
		@ApiModelProperty(value = "借出状态")
		@TableField("LEND_STATUS")
		private String lendStatus;
	/**
	* 归还日期
	*/
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
		@ApiModelProperty(value = "归还日期")
		@TableField("RETURN_DATE")
		private Date returnDate;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
