/*
 * Request body for a save: one insurance year, amount and remark, with the target ids held in a
 * single string rather than a list.
 */
package com.drarara.stuwork.insurance.param.save;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 校方责任险保存参数
 */
@Data
@ApiModel(value = "SaveXfzrxParam对象", description = "校方责任险-保存参数实体")
public class SaveXfzrxParam {

	@ApiModelProperty(value = "主键ID数组")
	private String ids;

	@ApiModelProperty(value = "参保学年")
	private String insureSchoolYear;

	/**
	 * Written to JSON as a string, so 80.00 goes out as "80.00"; the annotation changes only
	 * output, not how request bodies are read.
	 */
	@ApiModelProperty(value = "参保金额")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private BigDecimal insureAmount;

	@ApiModelProperty(value = "备注")
	private String remark;

}
