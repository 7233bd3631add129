/*
 * Groups one major's qualification-check statistics: the major name with its per-class results and
 * its per-student results, as a Lombok @Data bean that Swagger documents.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 奖学金资格核查表统计数据VO对象
 *
 */
@Data
@ApiModel(value = "BonusVerificationQueryMajorVO对象", description = "奖学金资格核查表统计数据")
public class BonusVerificationQueryMajorVO implements Serializable {
	/**
	 * An explicit serialVersionUID stops the JVM from deriving one from the class shape, so
	 * recompiling alone does not break deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 专业名称
	 */
	@ApiModelProperty("专业名称")
	private String majorName;


	/**
	 * 班级数据
	 */
	@ApiModelProperty("班级数据")
	private List<BonusVerificationQueryClassVO> classVOS;


	/**
	 * 学生数据
	 */
	@ApiModelProperty("学生数据")
	private List<BonusVerificationBaseStudentVO> studentVOS;
}
