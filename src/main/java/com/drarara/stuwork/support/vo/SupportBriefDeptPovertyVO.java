/*
 * Carries one row of a grant brief that counts needy students by college and poverty level. Lombok
 * @Data generates the accessors, equals and toString.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 助学金简报 困难生困难等级
 */
@Data
@ApiModel(value = "SupportBriefDeptPovertyVO对象", description = "助学金简报困难生困难等级")
public class SupportBriefDeptPovertyVO {
	private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "学院ID")
    private Long deptId;
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	@ApiModelProperty(value = "困难生等级")
	private String povertyLevel;
	/**
	 * Number of needy students at this level in the college.
	 */
	@ApiModelProperty(value = "困难生人数")
	private Integer povertyCount;
}
