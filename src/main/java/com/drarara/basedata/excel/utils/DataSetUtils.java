/*
 * Runs a query whose SQL is stored in the database. It first reads DATA_SQL for the given code,
 * then executes that text through NamedParameterJdbcTemplate. A custom parameter source binds
 * every named parameter from the supplied map, so the stored SQL may reference parameters the
 * caller never sets.
 */
package com.drarara.basedata.excel.utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 数据集：按编码取 BASE_DATA_SET 中配置的查询SQL（命名参数 :name，未传的参数按 null 绑定）并执行
 */
public class DataSetUtils {

	/**
	 * 查询数据集
	 *
	 * @param code   数据集编码
	 * @param params 查询参数，可为 null
	 * @return 结果行（列名不区分大小写）
	 */
	public static List<Map<String, Object>> getData(String code, Map<String, ?> params) {
		NamedParameterJdbcTemplate jdbc = SpringUtil.getBean(NamedParameterJdbcTemplate.class);
		// If a code appears more than once, only the first returned row is used.
		List<String> sqlList = jdbc.queryForList("SELECT DATA_SQL FROM BASE_DATA_SET WHERE CODE = :code",
			Collections.singletonMap("code", code), String.class);
		// No row means an unknown code, and the call fails at once with a ServiceException.
		if (sqlList.isEmpty()) {
			throw new ServiceException("数据集[" + code + "]不存在");
		}
		// A null params map is replaced with an empty one so that getValue never reads from null.
		Map<String, ?> values = params == null ? Collections.emptyMap() : params;
		return jdbc.queryForList(sqlList.get(0), new AbstractSqlParameterSource() {
			@Override
			public boolean hasValue(String paramName) {
				// Reports every name as present, so a parameter missing from values binds as SQL
				// null instead of causing an error. For example, with only name supplied, :name
				// binds its value and :grade binds null.
				return true;
			}

			@Override
			public Object getValue(String paramName) {
				return values.get(paramName);
			}
		});
	}
}
