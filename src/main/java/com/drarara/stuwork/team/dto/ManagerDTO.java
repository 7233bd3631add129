/*
 * Extends the Manager entity with a teacher's personal, job, contact and bank details plus a
 * quick-search key, so one object carries both the manager record and these teacher fields. Lombok
 * @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality and
 * hashing include the inherited Manager fields as well as the ones declared here. Both dates bind
 * from request parameters and serialize to JSON as yyyy-MM-dd, for example 1985-03-07. deptId is
 * written to JSON as a string through ToStringSerializer, so a long value such as
 * 1234567890123456789 keeps every digit in JavaScript clients, while a null deptId goes through
 * BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.team.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.team.entity.Manager;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 
 * @Description 辅导员 数据传输对象实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ManagerDTO extends Manager {

	/**
	 * An explicit serialVersionUID fixes the serialization version instead of letting Java compute
	 * it from the class shape, so adding a field does not by itself change it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	/**
	 * 教工号
	 */
	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	/**
	 * 出生日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "出生日期")
	private Date birthday;

	/**
	 * 所属单位
	 */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 教工类别
	 */
	@ApiModelProperty(value = "教工类别")
	private String teacherType;

	/**
	 * 当前职称
	 */
	@ApiModelProperty(value = "当前职称")
	private String currentTitle;

	/**
	 * 当前岗位
	 */
	@ApiModelProperty(value = "当前岗位")
	private String currentPosition;

	/**
	 * 来校日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty(value = "来校日期")
	private Date toDate;

	/**
	 * 工作类型
	 */
	@ApiModelProperty(value = "工作类型")
	private String jobType;

	/**
	 * 手机号码
	 */
	@ApiModelProperty(value = "手机号码")
	private String phone;

	/**
	 * 办公电话
	 */
	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	/**
	 * 毕业学校
	 */
	@ApiModelProperty(value = "毕业学校")
	private String graduateUniversity;

	/**
	 * 邮箱
	 */
	@ApiModelProperty(value = "邮箱")
	private String email;

	/**
	 * 开户银行
	 */
	@ApiModelProperty(value = "开户银行")
	private String openBank;

	/**
	 * 银行卡号
	 */
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;




}
