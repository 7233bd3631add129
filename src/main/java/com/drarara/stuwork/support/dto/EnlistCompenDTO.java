/*
 * Adds no fields to EnlistCompen; equality and hashing include every inherited field through
 * callSuper.
 */
package com.drarara.stuwork.support.dto;

import com.drarara.stuwork.support.entity.EnlistCompen;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移动端"我的申请"列表项
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EnlistCompenDTO extends EnlistCompen {

	private static final long serialVersionUID = 1L;
}
