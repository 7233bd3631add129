/*
 * Extends the student certification record with text the API can show and search on: a
 * quick-search keyword plus readable names for student, approval status, data source,
 * certification type, semester and school year. Lombok generates the accessors, and because equals
 * and hashCode call the parent's versions, two objects match only when the inherited fields and
 * these extras all match.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.StudentCertify;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生在校情况证明流程实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCertifyVO对象", description = "学生在校情况证明流程")
public class StudentCertifyVO extends StudentCertify {
	/**
	 * Fixed serialization version id; changing it makes Java reject instances of this class
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	private String approvalStatusName;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	private String dataSourcesName;
	/**
	 * 申请类型
	 */
	@ApiModelProperty(value = "申请类型")
	private String certifyTypeName;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String semesterName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYearName;

}
