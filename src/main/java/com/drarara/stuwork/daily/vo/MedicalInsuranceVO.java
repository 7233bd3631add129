/*
 * Extends the medical insurance record with student profile, department, tutor and display-name
 * fields, so one object can carry a joined row to API clients and spreadsheet exports. Lombok
 * generates the accessors, and its equals and hashCode cover the inherited fields as well as
 * these. Department, major and class ids are written to JSON as strings, so an id above 2^53, such
 * as 9007199254740993, reaches a JavaScript client without rounding; null ids go through
 * NumNullJsonSerializer instead. Five text fields carry ExcelProperty headers for EasyExcel, and
 * the rest are described only for Swagger.
 */
package com.drarara.stuwork.daily.vo;

import com.alibaba.excel.annotation.ExcelProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.daily.entity.MedicalInsurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工医疗保险管理视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MedicalInsuranceVO对象", description = "学工医疗保险管理")
public class MedicalInsuranceVO extends MedicalInsurance {

	/**
	 * The ID is fixed, so adding or removing any of the many fields below does not by itself
	 * change the value that Java serialization compares when reading an object back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A quick-search keyword sent with a query rather than an attribute of the insurance record.
	 * Lombok's generated equals and hashCode still include it, so two objects built from the same
	 * record compare unequal when their keywords differ.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 院系
	 */
	@ApiModelProperty(value = "院系")
	private String deptName;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 性别名称
	 */
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	/**
	 * 辅导员电话
	 */
	@ApiModelProperty(value = "辅导员电话")
	private String tutorPhone;
	/**
	 * 辅导员名字
	 */
	@ApiModelProperty(value = "辅导员名字")
	private String tutorName;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;
	/**
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族名称")
	private String nationName;
	/**
	 * 入学年度
	 */
	@ApiModelProperty(value = "入学年度")
	private String enrollmentYear;
	/**
	 * 入学年度名称
	 */
	@ApiModelProperty(value = "入学年度名称")
	private String enrollmentYearName;
	/**
	 * 毕业年度
	 */
	@ApiModelProperty(value = "毕业年度")
	private String expectedGraduationYear;
	/**
	 * 毕业年度名称
	 */
	@ApiModelProperty(value = "毕业年度名称")
	private String expectedGraduationYearName;
	/**
	 * 户口所在地数组
	 */
	@ApiModelProperty(value = "户口所在地数组")
	private String[] householdPlaceArray;
	/**
	 * 户口所在地
	 */
	@ExcelProperty("户口所在地")
	private String householdPlaceName;
	/**
	 * 是否低保名称
	 */
	@ExcelProperty("是否低保名称")
	private String isBasicAllowanceName;
	/**
	 * 是否重残名称
	 */
	@ExcelProperty("是否重残名称")
	private String isDeformityName;
	/**
	 * 是否失地农村名称
	 */
	@ExcelProperty("是否失地农村名称")
	private String isLoseFarmName;
	/**
	 * 健康状况名称
	 */
	@ApiModelProperty(value = "健康状况名称")
	private String healthStatusName;
	/**
	 * 婚姻状况名称
	 */
	@ApiModelProperty(value = "婚姻状况名称")
	private String maritalStatusName;
	/**
	 * 申请学年名称
	 */
	@ApiModelProperty(value = "申请学年名称")
	private String schoolYearName;
	/**
	 * 户口性质名称
	 */
	@ApiModelProperty(value = "户口性质名称")
	private String householdTypeName;
	/**
	 * 居民类型
	 */
	@ExcelProperty("居民类型")
	private String residentType;
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 角色名称
	 */
	@ApiModelProperty(value = "角色名称")
	private String roleName;
	/**
	 * 是否保存:1-保存,0-提交
	 */
	@ApiModelProperty(value = "是否保存:1-保存,0-提交")
	private String isSave;

}
