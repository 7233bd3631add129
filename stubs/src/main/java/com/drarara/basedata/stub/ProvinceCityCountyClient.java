// Stands in for the base-data service (another server): answers IProvinceCityCountyClient from base_province_city_county.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.stub.entity.ProvinceCityCounty;
import com.drarara.basedata.stub.mapper.ProvinceCityCountyMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@ApiIgnore
@RestController
@AllArgsConstructor
public class ProvinceCityCountyClient implements IProvinceCityCountyClient {

	private final ProvinceCityCountyMapper provinceCityCountyMapper;

	@Override
	@GetMapping(GET_NAMES_BY_CODES)
	public R<String> getNamesByCodes(String codes) {
		List<String> codeList = Func.toStrList(codes);
		if (codeList.isEmpty()) {
			return R.data("");
		}
		Map<String, String> names = provinceCityCountyMapper.selectList(Wrappers.<ProvinceCityCounty>lambdaQuery()
			.in(ProvinceCityCounty::getCode, codeList)).stream()
			.collect(Collectors.toMap(ProvinceCityCounty::getCode, ProvinceCityCounty::getName, (a, b) -> a));
		return R.data(codeList.stream().map(names::get).filter(Objects::nonNull).collect(Collectors.joining()));
	}

	@Override
	@GetMapping(GET_PROVINCE_VAL_KEY_MAP)
	public R<Map<String, String>> getProvinceValKeyMap() {
		return R.data(nameToCode(1));
	}

	@Override
	@GetMapping(GET_PROVINCE_CITY_VAL_KEY_MAP)
	public R<Map<String, String>> getProvinceCityValKeyMap() {
		return R.data(nameToCode(1, 2));
	}

	private Map<String, String> nameToCode(Integer... levels) {
		Map<String, String> map = new LinkedHashMap<>();
		provinceCityCountyMapper.selectList(Wrappers.<ProvinceCityCounty>lambdaQuery()
				.in(ProvinceCityCounty::getLevel, Arrays.asList(levels)).orderByAsc(ProvinceCityCounty::getCode))
			.forEach(p -> map.putIfAbsent(p.getName(), p.getCode()));
		return map;
	}

}
