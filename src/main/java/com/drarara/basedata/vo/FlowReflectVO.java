/*
 * View type for FlowReflect that adds no fields, so equality and hash code rest on the inherited
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.FlowReflect;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程字段映射视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FlowReflectVO extends FlowReflect {

	private static final long serialVersionUID = 1L;


}
