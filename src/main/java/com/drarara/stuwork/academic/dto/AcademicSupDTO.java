/*
 * Transfer object that carries every academic support field by extending the entity and adding
 * none of its own.
 */
package com.drarara.stuwork.academic.dto;

import com.drarara.stuwork.academic.entity.AcademicSup;

/**
 * 学业帮扶表 数据传输对象实体类
 */
public class AcademicSupDTO extends AcademicSup {
	private static final long serialVersionUID = 1L;

}
