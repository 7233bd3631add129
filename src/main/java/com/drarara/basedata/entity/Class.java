/*
 * Class row linking a class to its department and major by id, with grade stored as an Integer;
 * BaseCache.getClassName caches names by id.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 班级
 */
@TableName("base_class")
@Data
@EqualsAndHashCode(callSuper = true)
public class Class extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String className;
	private String classCode;
	private Long deptId;
	private Long majorId;
	private Integer grade;
}
