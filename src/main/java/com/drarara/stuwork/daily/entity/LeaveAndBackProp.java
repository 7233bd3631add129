/*
 * Maps a row of STUWORK_DY_LEAVE_AND_BACK_PROP, a code, name and value triple for leave and return
 * settings. Values are Strings, so callers convert them to numbers or flags themselves.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 请销假参数设置 实体类
 */
@Data
@TableName("STUWORK_DY_LEAVE_AND_BACK_PROP")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveAndBackProp对象", description = "请销假参数设置")
public class LeaveAndBackProp extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "参数编码")
	private String propCode;

	@ApiModelProperty(value = "参数名称")
	private String propName;

	@ApiModelProperty(value = "参数值")
	private String propValue;
}
