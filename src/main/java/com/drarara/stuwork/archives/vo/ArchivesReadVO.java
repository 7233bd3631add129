/*
 * A view object that carries one archive borrowing record plus the student, department, major,
 * class and contact details needed to show or search it. Lombok generates the getters and setters,
 * and its equals and hashCode also compare the fields inherited from ArchivesRead.
 */
package com.drarara.stuwork.archives.vo;

import com.drarara.stuwork.archives.entity.ArchivesRead;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 档案管理借阅表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesReadVO对象", description = "档案管理借阅表")
public class ArchivesReadVO extends ArchivesRead{

	private static final long serialVersionUID = 1L;

	/**
	 * A quick-search keyword sent as a query input next to the record's own fields.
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

	@ApiModelProperty(value="联系方式")
	private String phone;

	@ApiModelProperty(value="借阅材料")
	private String readArchives;

	/**
	 * A borrowing record id, held as a String.
	 */
	@ApiModelProperty(value="借阅记录id")
	private String ids;

	/**
	 * The borrowing date, kept as plain text and not parsed here.
	 */
	@ApiModelProperty(value="借阅日期")
	private String readDate1;

}
