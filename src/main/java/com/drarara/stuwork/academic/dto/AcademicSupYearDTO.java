/*
 * Transfer object for the yearly record that reuses the entity's fields by extending it.
 */
package com.drarara.stuwork.academic.dto;

import com.drarara.stuwork.academic.entity.AcademicSupYear;

/**
 * 学业帮扶学年记录表 数据传输对象实体类
 */
public class AcademicSupYearDTO extends AcademicSupYear {
	private static final long serialVersionUID = 1L;

}
