/*
 * Holds only a person's id.
 */
package com.drarara.basedata.vo;

import lombok.Data;

/**
 * 人员
 */
@Data
public class PersonnelVO {

	private Long id;
}
