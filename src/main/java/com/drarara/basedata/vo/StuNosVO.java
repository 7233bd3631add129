/*
 * Serializable pair of student number and candidate number, as returned by BaseCache lookups by
 * student id.
 */
package com.drarara.basedata.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 学生学号、考生号
 */
@Data
public class StuNosVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentNo;
	private String candidateNo;
}
