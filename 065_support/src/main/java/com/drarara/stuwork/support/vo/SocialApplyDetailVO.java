/*
 * Extends the social support detail entity with the extra data that queries and views need: a
 * quick-search key, the support's name, grade, range and category, the student's details as a
 * nested StuVO, and department, major, grade, class and training-level filter values held as
 * strings. Lombok generates the accessors, and equality includes the inherited entity fields. The
 * two counts are primitive ints, so they read as 0, never null, when nobody sets them.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SocialApplyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 社会资助明细视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialApplyDetailVO对象", description = "社会资助明细")
public class SocialApplyDetailVO extends SocialApplyDetail {
	/**
	 * Fixed version stamp for Java serialization; changing it stops earlier serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 资助名称
	 */
	@ApiModelProperty(value = "资助名称")
	private String supportName;
	/**
	 * 资助等级
	 */
	@ApiModelProperty(value = "资助等级")
	private  String supportGrade;
	/**
	 * 资助范围
	 */
	@ApiModelProperty(value = "资助范围")
	private  String supportRange;
	/**
	 * 资助类别
	 */
	@ApiModelProperty(value = "资助类别")
	private  String supportCategory;
	/**
	 * 学生信息
	 */
	@ApiModelProperty(value = "学生信息")
	private  StuVO stu;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	private String majorId;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	private String classId;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 学校获取人数
	 */
	@ApiModelProperty(value = "学校获取人数")
	private  int cntAll;
	/**
	 * 学院获取人数
	 */
	@ApiModelProperty(value = "学院获取人数")
	private  int cntDept;
}
