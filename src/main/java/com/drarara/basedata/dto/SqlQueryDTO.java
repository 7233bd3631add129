/*
 * Request body for a generic query: the target datasource, the SQL text, and named string
 * parameters.
 */
package com.drarara.basedata.dto;

import java.util.Map;
import lombok.Data;

/**
 * 通用查询参数（sqlContent为Base64编码，参数按名称 :name 绑定）
 */
@Data
public class SqlQueryDTO {

	private Long datasourceId;
	private String sqlContent;
	private Map<String, String> params;
}
