/*
 * Campus row in base_areas; BaseCache.getAreaName resolves an id to areaName through the remote
 * client and caches the result.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 校区
 */
@TableName("base_areas")
@Data
@EqualsAndHashCode(callSuper = true)
public class Areas extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String areaName;
}
