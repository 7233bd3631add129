/*
 * Extends the evaluation-member entity with six flat strings: school year, class name, work
 * number, name, position name and politics code. Lombok builds the accessors, and equality also
 * takes in the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.PovertyEvalMember;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PovertyEvalMemberVO视图实体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyEvalMemberVO对象", description = "贫困生评定小组成员表")
public class PovertyEvalMemberVO extends PovertyEvalMember {
	/**
	 * Fixed explicitly so that editing the fields does not change the serialization version.
	 */
	private static final long serialVersionUID = 1L;

	/**评定学年
	 */
	@ApiModelProperty("评定学年")
	private String schoolYear;

	/**班级名称
	 */
	@ApiModelProperty("评定班级")
	private String className;

	/**学工号
	 */
	@ApiModelProperty("学工号")
	private String stuWorkNo;

	/**姓名
	 */
	@ApiModelProperty("姓名")
	private String stuWorkName;

	/**职务
	 */
	@ApiModelProperty("职务")
	private String currentPositionName;

	/**政治面貌
	 */
	@ApiModelProperty("政治面貌")
	private String politicsCode;

}
