/*
 * Maps one row of table STUWORK_ST_EXTERNAL_PER, which holds people from outside the school
 * registered with the training centre, to a MyBatis-Plus entity. It inherits its shared columns
 * from TenantBasicEntity. Lombok @Data generates the accessors, and equals/hashCode also compare
 * the inherited fields. Both Date fields, birthday and registerTime, use the pattern yyyy-MM-dd
 * for form binding and for JSON, so a value such as "2001-03-15" round-trips but any time of day
 * is not written to JSON. Every other column is a plain String, with no checks on format.
 */
package com.drarara.stuwork.training.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 研修中心校外人员信息表 实体类
 */
@TableName("STUWORK_ST_EXTERNAL_PER")
@ApiModel(value = "ExternalPer对象", description = "研修中心校外人员信息表")
@EqualsAndHashCode(callSuper = true)
@Data
public class ExternalPer extends TenantBasicEntity {
	/**
	 * Fixed version for Java serialization: if this number changes, instances serialized before
	 * the change can no longer be deserialized, so change it only when the serialized form is
	 * meant to break.
	 */
	private static final long serialVersionUID = 1L;
	/*姓名*/
	@ApiModelProperty(value = "姓名")
	@TableField(value = "PERSONAL_NAME" )
	private String personalName;
	/*性别*/
	@ApiModelProperty(value = "性别")
	@TableField(value = "SEX" )
	private String sex;
	/*出生年月*/
	@ApiModelProperty(value = "出生年月")
	@TableField(value = "BIRTHDAY" )
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	/*身份证号*/
	@ApiModelProperty(value = "身份证号")
	@TableField(value = "ID_CARD" )
	private String idCard;
	/*民族*/
	@ApiModelProperty(value = "民族")
	@TableField(value = "NATION" )
	private String nation;
	/*所在学院*/
	@ApiModelProperty(value = "所在学院")
	@TableField(value = "COLLEGE_NAME" )
	private String collegeName;
	/*所在单位*/
	@ApiModelProperty(value = "所在单位")
	@TableField(value = "OFFICE_NAME" )
	private String officeName;
	/*职称*/
	@ApiModelProperty(value = "职称")
	@TableField(value = "CURRENT_TITLE" )
	private String currentTitle;
	/*职务*/
	@ApiModelProperty(value = "职务")
	@TableField(value = "CURRENT_POSITION" )
	private String currentPosition;
	/*电话*/
	@ApiModelProperty(value = "电话")
	@TableField(value = "PHONE" )
	private String phone;
	/*邮箱*/
	@ApiModelProperty(value = "邮箱")
	@TableField(value = "EMAIL" )
	private String email;
	/*申请说明*/
	@ApiModelProperty(value = "申请说明")
	@TableField(value = "APPLY_INSTRUCTION" )
	private String applyInstruction;
	/*注册时间*/
	@ApiModelProperty(value = "注册时间")
	@TableField(value = "REGISTER_TIME" )
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date registerTime;
	/*校外人员类型*/
	@ApiModelProperty(value = "校外人员类型")
	@TableField(value = "PERSON_TYPE" )
	private String personType;
}
