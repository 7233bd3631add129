/*
 * Insurance type view: the entity plus a quick-search keyword, with equality also comparing the
 * inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.InsuranceType;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 险种 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InsuranceTypeVO extends InsuranceType {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
