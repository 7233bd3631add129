/*
 * Maps one row of table STUWORK_ES_TAILING_RECORD, a follow-up record on a student under
 * attention, to a MyBatis-Plus entity with one column per field. Lombok @Data generates the
 * accessors, and equals/hashCode also compare the fields inherited from BasicEntity. The two Long
 * ids, studentId and owner, go to JSON as strings, so JavaScript clients do not lose precision
 * above 2^53. Null ids are written by NumNullJsonSerializer instead. recordDate is read and
 * written only as yyyy-MM-dd, so a value such as 2023-05-01 14:30 comes back as 2023-05-01 in
 * JSON. Counts and yes/no answers such as failNum, familySize and isMedicine are plain strings, so
 * no numeric or boolean check happens here.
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
 * 实体类
 *
 */
@Data
@TableName("STUWORK_ES_TAILING_RECORD")
@ApiModel(value = "TailingRecord对象", description = "重点学生跟踪记录")
@EqualsAndHashCode(callSuper = true)
public class TailingRecord extends BasicEntity {

	/**
	 * Java serialization compares this value when reading a stream back and rejects the stream
	 * with InvalidClassException if the values differ. Keeping it at 1L lets objects already
	 * stored as bytes still be read after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
		private Long studentId;
	/**
	* 关注类型
	*/
		@ApiModelProperty(value = "关注类型")
		@TableField("ATTENTION_TYPE")
		private String attentionType;
	/**
	* 跟踪记录
	*/
		@ApiModelProperty(value = "跟踪记录")
		@TableField("TAILING_RECORD")
		private String tailingRecord;
	/**
	* 记录日期
	*/
		@ApiModelProperty(value = "记录日期")
		@TableField("RECORD_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date recordDate;
	/**
	* 家庭人口数量
	*/
		@ApiModelProperty(value = "家庭人口数量")
		@TableField("FAMILY_SIZE")
		private String familySize;
	/**
	* 主要困难原因
	*/
		@ApiModelProperty(value = "主要困难原因")
		@TableField("POVERTY_REASON")
		private String povertyReason;
	/**
	* 详细通讯地址
	*/
		@ApiModelProperty(value = "详细通讯地址")
		@TableField("FAMILY_DETAIL_ADDRESS")
		private String familyDetailAddress;
	/**
	* 不及格门数
	*/
		@ApiModelProperty(value = "不及格门数")
		@TableField("FAIL_NUM")
		private String failNum;
	/**
	* 原因分析
	*/
		@ApiModelProperty(value = "原因分析")
		@TableField("FAIL_REASON")
		private String failReason;
	/**
	* 帮助措施
	*/
		@ApiModelProperty(value = "帮助措施")
		@TableField("HELPED_MEASURES")
		private String helpedMeasures;
	/**
	* 责任人
	*/
		@ApiModelProperty(value = "责任人")
		@TableField("OWNER")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
		private Long owner;
	/**
	* 接受帮助情况
	*/
		@ApiModelProperty(value = "接受帮助情况")
		@TableField("HELPED_SITUATION")
		private String helpedSituation;
	/**
	* 是否服药
	*/
		@ApiModelProperty(value = "是否服药")
		@TableField("IS_MEDICINE")
		private String isMedicine;
	/**
	* 是否明确教义
	*/
		@ApiModelProperty(value = "是否明确教义")
		@TableField("IS_DOCTRINE")
		private String isDoctrine;
	/**
	* 是否定期参加
	*/
		@ApiModelProperty(value = "是否定期参加")
		@TableField("IS_REGULARLY")
		private String isRegularly;
	/**
	* 是否受家人影响
	*/
		@ApiModelProperty(value = "是否受家人影响")
		@TableField("IS_INFLUENCE")
		private String isInfluence;

	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ENCLOSURE")
	private String enclosure;
}
