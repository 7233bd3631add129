/*
 * Insurance batch view: the entity plus a quick-search keyword and the display name of the
 * insurance type.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.InsuranceBatch;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 保险批次 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InsuranceBatchVO extends InsuranceBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "险种名称")
	private String insuranceName;
}
