/*
 * Extends the not-both query with one student number; the lombok equality also compares the
 * inherited fields.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 不可兼得校验（按学号批量）查询实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NotBothBatchQueryVO对象", description = "不可兼得校验（按学号批量）查询实体类")
public class NotBothBatchQueryVO extends NotBothQueryVO {

	@ApiModelProperty(value = "学号")
	private String account;
}
