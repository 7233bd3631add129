/*
 * Label and value pair for one dictionary option.
 */
package com.drarara.basedata.vo;

import lombok.Data;

/**
 * 字典项
 */
@Data
public class DictItemVO {

	private String label;
	private String value;
}
