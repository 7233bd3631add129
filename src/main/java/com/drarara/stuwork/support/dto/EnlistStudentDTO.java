/*
 * Adds nothing to EnlistStudent, so it serializes and compares exactly as its parent does.
 */
package com.drarara.stuwork.support.dto;

import com.drarara.stuwork.support.entity.EnlistStudent;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移动端"我的申请"列表项
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EnlistStudentDTO extends EnlistStudent {

	private static final long serialVersionUID = 1L;
}
