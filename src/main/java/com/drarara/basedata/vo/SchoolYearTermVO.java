/*
 * Pairs a school term code with its display name.
 */
package com.drarara.basedata.vo;

import lombok.Data;

/**
 * 学年学期
 */
@Data
public class SchoolYearTermVO {

	private String schoolTerm;
	private String schoolTermName;
}
