/*
 * Feign client that posts a PublicityDate to the drarara-stuwork-support service and gets back a
 * list of PublicityDate inside R.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.PublicityDate;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 公示日期 Feign接口类
 *
 */
@FeignClient(
	value = "drarara-stuwork-support"
)
public interface IPublicityDateClient {

	String API_PREFIX = "/client";
	/**
	 * Resolves to /client/publicity_date_list, the path the mapping below uses.
	 */
	String PUBLICITY_DATE_LIST = API_PREFIX + "/publicity_date_list";

	@PostMapping(PUBLICITY_DATE_LIST)
	R<List<PublicityDate>> getPublicityDateList(@RequestBody PublicityDate publicityDate);
}
