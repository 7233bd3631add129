/*
 * Adds student profile, batch and item details, workflow references and search inputs to a grant
 * detail record, for display and querying. Lombok generates the accessors, and equals and hashCode
 * also compare the inherited fields. Jackson writes the item ID and data status as strings, so
 * large Long values keep their precision in JavaScript clients.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.grant.entity.GrantDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 发放详情视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantDetailVO对象", description = "发放详情")
public class GrantDetailVO extends GrantDetail {
	/**
	 * Serialization version of this class, kept separate from the version inherited from the
	 * parent class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 项目ID
	*/
	@ApiModelProperty(value = "项目ID", hidden = true)
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long itemId;
	/**
	 * 关键字
	 */
	@ApiModelProperty(value = "关键字")
	private String keyword;
	/**
	 * Student profile columns start here; each is plain text, copied as stored rather than as
	 * codes or IDs.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学籍状态")
	private String studentState;
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	@ApiModelProperty(value = "学籍异动类型")
	private String retainChangeType;
	/**
	 * Parsed from request parameters and serialized to JSON with different patterns; the JSON
	 * output carries the date only, without the time of day.
	 */
	@ApiModelProperty(value = "学籍异动生效时间")
	@DateTimeFormat(pattern = "yyyy-MM-dds")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date retainChangeTime;
	@ApiModelProperty(value = "学籍异动备注")
	private String retainChangeRemark;
	/**
	 * The start and end bounds are kept as plain strings, so nothing checks their format or order
	 * here.
	 */
	@ApiModelProperty(value = "学籍异动生效开始时间")
	private String retainChangeTimeStart;
	@ApiModelProperty(value = "学籍异动生效结束时间")
	private String retainChangeTimeEnd;
	/**
	 * With hidden set, these fields only drop out of the Swagger docs; Jackson still writes them
	 * to JSON.
	 */
	@ApiModelProperty(value = "流程实例",hidden = true)
	private String flowId;
	@ApiModelProperty(value = "fid",hidden = true)
	private String fid;
	@ApiModelProperty(value = "ffid",hidden = true)
	private String ffid;
	@ApiModelProperty(value = "任务ID",hidden = true)
	private String taskId;
	@ApiModelProperty(value = "等级",hidden = true)
	private String levelName;
	@ApiModelProperty(value = "类型",hidden = true)
	private String typeName;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "项目名称")
	private String itemName;
	/**
	 * The type code is a String, so compare it with "1", not the number 1.
	 */
	@ApiModelProperty(value = "1：奖学金，2：助学金，3：困难补助")
	private String itemType;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "应发月份")
	private String grantMonth;
	@ApiModelProperty(value = "发放方式")
	private String grantMode;
	@ApiModelProperty(value = "发放渠道")
	private String grantChannel;
	/**
	 * Jackson skips this field both ways, so JSON output never shows it and a JSON request body
	 * cannot set it.
	 */
	@JsonIgnore
	@ApiModelProperty(value = "管理角色-查询使用",hidden = true)
	private String adminRoleId;

	/**
	 * 数据状态
	 * 0：未推送
	 * 1：已推送
	 */
	@ApiModelProperty(value = "数据状态：0：未推送，1：已推送")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer dataStatus;

}
