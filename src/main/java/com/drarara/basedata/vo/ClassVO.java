/*
 * Extends the Class entity with department and major names for display, and Lombok equality also
 * compares the inherited Class fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Class;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassVO extends Class {

	private static final long serialVersionUID = 1L;

	private String deptName;
	private String majorName;
}
