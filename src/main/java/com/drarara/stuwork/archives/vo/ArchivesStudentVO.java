/*
 * A view object that joins an archives student record with the student's identity, school
 * placement and status details, the material name, and a lent quantity. Lombok generates the
 * accessors, and its equality and hash code also cover the fields inherited from ArchivesStudent,
 * so two views differ if their parent records differ.
 */
package com.drarara.stuwork.archives.vo;

import com.drarara.stuwork.daily.entity.ArchivesStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 档案管理学生记录表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesStudentVO对象", description = "档案管理学生记录表")
public class ArchivesStudentVO extends ArchivesStudent{

	private static final long serialVersionUID = 1L;

	/**
	 * A quick-search keyword sent as a query input, not a detail of the student.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value="学号")
	private String studentNo;

	@ApiModelProperty(value="姓名")
	private String studentName;

	@ApiModelProperty(value="院系id")
	private String deptId;

	@ApiModelProperty(value="院系名称")
	private String deptName;

	@ApiModelProperty(value="专业id")
	private String majorId;

	@ApiModelProperty(value="专业名称")
	private String majorName;

	@ApiModelProperty(value="年级")
	private String grade;

	@ApiModelProperty(value="班级id")
	private String classId;

	@ApiModelProperty(value="班级名称")
	private String className;

	@ApiModelProperty(value="身份证号")
	private String idCard;

	@ApiModelProperty(value="培养层次")
	private String trainingLevel;

	@ApiModelProperty(value="材料名称")
	private String archivesName;

	@ApiModelProperty(value="学生状态")
	private String studentStatus;

	/**
	 * A String and not a boolean, so the values it holds are whatever text is set.
	 */
	@ApiModelProperty(value="是否在籍")
	private String isAbsentee;

	@ApiModelProperty(value="档案详情")
	private String archivesDetail;

	@ApiModelProperty(value="是否学籍异动")
	private String isChange;

	/**
	 * The one Integer field here; it may be null, so unboxing it needs a null check first.
	 */
	@ApiModelProperty(value = "借出数量")
	private Integer lendNum;

	/**
	 * The unit that goes with lendNum.
	 */
	@ApiModelProperty(value = "单位")
	private String unit;

}
