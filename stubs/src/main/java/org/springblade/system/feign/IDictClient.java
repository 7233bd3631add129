// Stand-in for the framework's system service API: feign client of the system dictionary (blade-system).
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dict;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

@FeignClient(value = "blade-system")
public interface IDictClient {

	String API_PREFIX = "/client/dict";
	String GET_BY_ID = API_PREFIX + "/get-by-id";
	String GET_LIST = API_PREFIX + "/list";
	String GET_VALUE_LIST = API_PREFIX + "/value-list";
	String GET_KEY_VALUE_MAP = API_PREFIX + "/key-value-map";
	String GET_VALUE_KEY_MAP = API_PREFIX + "/value-key-map";

	@GetMapping(GET_BY_ID)
	R<Dict> getById(@RequestParam(value = "id", required = false) Long id);

	@GetMapping(GET_LIST)
	R<List<Dict>> getList(@RequestParam("code") String code);

	@GetMapping(GET_VALUE_LIST)
	R<List<String>> getValueList(@RequestParam("code") String code);

	@GetMapping(GET_KEY_VALUE_MAP)
	R<Map<String, String>> getKeyValueMap(@RequestParam("code") String code);

	@GetMapping(GET_VALUE_KEY_MAP)
	R<Map<String, String>> getValueKeyMap(@RequestParam("code") String code);
}
