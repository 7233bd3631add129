/*
 * Carries a batch review request: a medical insurance record plus the records to review, the
 * reviewing role and the outcome.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.MedicalInsurance;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 医疗保险 批量审核数据传输对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicalInsuranceDTO extends MedicalInsurance {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "待审核记录（id、status）集合")
	private List<Map<String, Object>> idList;

	@ApiModelProperty(value = "审核角色：tutor 辅导员，其余为学院/学校")
	private String roleName;

	/**
	 * A String, so the outcome is compared as the text "1" or "0", not as a number.
	 */
	@ApiModelProperty(value = "审批结果：1通过，0不通过")
	private String isPass;
}
