// Stand-in for the framework's system service: answers IDictBizClient from table blade_dict_biz.
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.mapper.DictBizMapper;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A dictionary is a header row (parent_id 0) and its items, the rows of the same code whose
 * parent_id is above 0, in the order of sort.
 */
@RestController
@AllArgsConstructor
public class DictBizClient implements IDictBizClient {

	private final DictBizMapper dictBizMapper;

	@Override
	public R<List<DictBiz>> getList(String code) {
		return R.data(dictBizMapper.selectList(Wrappers.<DictBiz>lambdaQuery().eq(DictBiz::getCode, code).gt(DictBiz::getParentId, 0).orderByAsc(DictBiz::getSort)));
	}

	@Override
	public R<List<String>> getValueList(String code) {
		return R.data(getList(code).getData().stream().map(DictBiz::getDictValue).collect(Collectors.toList()));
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
