/*
 * Maps a node of a flow, identified by flowYyid and nodeId, to a stuworkKey and model. isFinalNode
 * is a string flag, not a boolean.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 流程字段映射
 */
@TableName("base_flow_reflect")
@Data
@EqualsAndHashCode(callSuper = true)
public class FlowReflect extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String flowYyid;
	private String nodeId;
	private String nodeName;
	private String stuworkKey;
	private String model;
	private String isFinalNode;
}
