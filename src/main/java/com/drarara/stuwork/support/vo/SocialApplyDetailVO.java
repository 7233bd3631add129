/*
 * Carries one social-support application detail together with extra fields for quick search,
 * filtering by organisation and display of support and student data, inheriting every field of
 * SocialApplyDetail.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SocialApplyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialApplyDetailVO对象", description = "社会资助明细")
public class SocialApplyDetailVO extends SocialApplyDetail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "资助名称")
	private String supportName;

	@ApiModelProperty(value = "资助等级")
	private String supportGrade;

	@ApiModelProperty(value = "资助范围")
	private String supportRange;

	@ApiModelProperty(value = "资助类别")
	private String supportCategory;

	@ApiModelProperty(value = "学生信息")
	private StuVO stu;

	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "专业id")
	private String majorId;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	private String classId;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	/**
	 * Primitive counts default to zero when unset; the school-wide count is a long, the department
	 * count an int.
	 */
	@ApiModelProperty(value = "学校获取人数")
	private long cntAll;

	@ApiModelProperty(value = "学院获取人数")
	private int cntDept;

}
