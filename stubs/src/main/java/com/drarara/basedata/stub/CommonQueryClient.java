// Stands in for the base-data service (another server): runs the Base64-encoded query of ICommonQueryClient on this database, values bound as named parameters (:name).
package com.drarara.basedata.stub;

import cn.hutool.core.codec.Base64;
import com.drarara.basedata.dto.SqlQueryDTO;
import com.drarara.basedata.feign.ICommonQueryClient;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@ApiIgnore
@RestController
@AllArgsConstructor
public class CommonQueryClient implements ICommonQueryClient {

	private final NamedParameterJdbcTemplate jdbcTemplate;

	@Override
	@PostMapping(CHECK_SQL_ONLY_SELECT)
	public R<Boolean> checkSqlOnlySelect(SqlQueryDTO sqlQueryDTO) {
		return R.data(onlySelect(sql(sqlQueryDTO)));
	}

	@Override
	@PostMapping(CHECK_SQL_RUN_OK)
	public R<Boolean> checkSqlRunOk(SqlQueryDTO sqlQueryDTO) {
		try {
			query(sqlQueryDTO);
			return R.data(true);
		} catch (RuntimeException e) {
			return R.data(false);
		}
	}

	@Override
	@PostMapping(GET_SQL_RESULT)
	public R<List<Map<String, Object>>> getSqlResult(SqlQueryDTO sqlQueryDTO) {
		try {
			return R.data(query(sqlQueryDTO));
		} catch (RuntimeException e) {
			return R.fail(e.getMessage());
		}
	}

	private List<Map<String, Object>> query(SqlQueryDTO sqlQueryDTO) {
		String sql = sql(sqlQueryDTO);
		if (!onlySelect(sql)) {
			throw new IllegalArgumentException("sql内容只能包含查询语句");
		}
		Map<String, String> params = sqlQueryDTO.getParams() == null ? Collections.emptyMap() : sqlQueryDTO.getParams();
		return jdbcTemplate.queryForList(sql, new AbstractSqlParameterSource() {
			@Override
			public boolean hasValue(String paramName) {
				return true;
			}

			@Override
			public Object getValue(String paramName) {
				return params.get(paramName);
			}
		});
	}

	private static String sql(SqlQueryDTO sqlQueryDTO) {
		String sql = sqlQueryDTO.getSqlContent() == null ? "" : Base64.decodeStr(sqlQueryDTO.getSqlContent()).trim();
		return sql.endsWith(";") ? sql.substring(0, sql.length() - 1).trim() : sql;
	}

	/**
	 * 单条 SELECT（或 WITH ... SELECT）语句
	 */
	private static boolean onlySelect(String sql) {
		String lower = sql.toLowerCase();
		return (lower.startsWith("select") || lower.startsWith("with")) && !sql.contains(";");
	}

}
