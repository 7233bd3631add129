/*
 * Declares a Feign client that fetches one SupportBatch by id from the same support service with a
 * GET under the shared /client prefix.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.SupportBatch;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生资助管理feign接口类
 */
@FeignClient(
	value = "drarara-stuwork-support"
)
public interface ISupportClient {
	String API_PREFIX = "/client";
	String SUPPORT_BATCH_BY_ID = API_PREFIX + "/support_batch_by_id";

	/**
	 * The id travels as query parameter batchId; the explicit name is needed because Feign cannot
	 * rely on Java parameter names at runtime.
	 */
	@GetMapping(SUPPORT_BATCH_BY_ID)
	R<SupportBatch> getSupportBatchById(@RequestParam("batchId") Long batchId);

}
