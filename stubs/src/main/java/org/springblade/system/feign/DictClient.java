// Stand-in for the framework's system service: answers IDictClient from table blade_dict.
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.system.entity.Dict;
import org.springblade.system.mapper.DictMapper;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A dictionary is a header row (parent_id 0) and its items, the rows of the same code whose
 * parent_id is above 0, in the order of sort. The framework writes null data as {} (or "" in
 * string-typed fields), so a missing row is answered with a failure.
 */
@RestController
@AllArgsConstructor
public class DictClient implements IDictClient {

	private final DictMapper dictMapper;

	@Override
	public R<Dict> getById(Long id) {
		Dict dict = dictMapper.selectById(id);
		return dict == null ? R.fail(ResultCode.NOT_FOUND) : R.data(dict);
	}

	@Override
	public R<List<Dict>> getList(String code) {
		return R.data(dictMapper.selectList(Wrappers.<Dict>lambdaQuery().eq(Dict::getCode, code).gt(Dict::getParentId, 0).orderByAsc(Dict::getSort)));
	}

	@Override
	public R<List<String>> getValueList(String code) {
		return R.data(getList(code).getData().stream().map(Dict::getDictValue).collect(Collectors.toList()));
	}

	@Override
	public R<Map<String, String>> getKeyValueMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).getData().forEach(dict -> map.put(dict.getDictKey(), dict.getDictValue()));
		return R.data(map);
	}

	@Override
	public R<Map<String, String>> getValueKeyMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).getData().forEach(dict -> map.put(dict.getDictValue(), dict.getDictKey()));
		return R.data(map);
	}
}
