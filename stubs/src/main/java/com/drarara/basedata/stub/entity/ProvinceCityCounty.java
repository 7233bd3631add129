// Stands in for the base-data service (another server): one row of its province/city/county code table.
package com.drarara.basedata.stub.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("base_province_city_county")
public class ProvinceCityCounty implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String code;
	private String name;
	private String parentCode;
	/**
	 * 1省 2市 3县
	 */
	private Integer level;
}
