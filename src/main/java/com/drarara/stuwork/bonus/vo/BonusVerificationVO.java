/*
 * Extends the verification record with display fields (student number, name, department, major and
 * class name) and a quick-search keyword. Lombok's equals and hashCode compare these added fields
 * as well as the parent's.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusVerification;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金资格核查 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusVerificationVO对象", description = "奖学金资格核查")
public class BonusVerificationVO extends BonusVerification {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the free-text search input; it is a query parameter only, not part of the verified
	 * student data.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;
}
