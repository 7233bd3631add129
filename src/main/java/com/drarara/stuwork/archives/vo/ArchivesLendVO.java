/*
 * View object for an archives lend record that adds the borrowing student's identity, department,
 * major, class and contact data, the material name and unit, and summary values such as lent
 * materials, record ids and total quantity. Most added values are plain strings, and only the
 * student ID gets custom JSON handling.
 */
package com.drarara.stuwork.archives.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.archives.entity.ArchivesLend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 档案管理借出表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesLendVO对象", description = "档案管理借出表")
public class ArchivesLendVO extends ArchivesLend {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * The Long ID is written as a JSON string so that large values keep full precision in
	 * JavaScript clients, and a null ID is written by NumNullJsonSerializer instead.
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "学生ID")
	private Long studentId;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "档案名称")
	private String archivesName;
	@ApiModelProperty(value = "单位")
	private String unit;
	@ApiModelProperty(value = "院系id")
	private String deptId;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "专业id")
	private String majorId;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "班级id")
	private String classId;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "联系方式")
	private String phone;
	@ApiModelProperty(value = "借出材料")
	private String lendArchives;
	/**
	 * This is held as text, not a number, so the serializer passes it through as it was set.
	 */
	@ApiModelProperty(value = "借出记录id")
	private String ids;
	@ApiModelProperty(value = "借出总数量")
	private String totalNum;
	/**
	 * These dates are plain strings with no JsonFormat, so the JSON carries whatever text was set
	 * here.
	 */
	@ApiModelProperty(value = "借出日期")
	private String lendDate1;
	@ApiModelProperty(value = "归还日期")
	private String returnDate1;

}
