/*
 * Major row tied to a department by deptId; BaseCache.getMajorName caches majorName by major id.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 专业
 */
@TableName("base_major")
@Data
@EqualsAndHashCode(callSuper = true)
public class Major extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String majorName;
	private Long deptId;
}
