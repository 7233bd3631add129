/*
 * Declares a Feign client with two POST calls to the support service, each sending its argument as
 * a JSON body and returning an R wrapper. One saves batch approval times and the other lists
 * BatchApproveTime records, given a BatchApproveTime in the body.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Resolved by service name, so the provider registered as drarara-stuwork-support must expose
 * both paths below.
 */
@FeignClient(
	value = "drarara-stuwork-support"
)
public interface IBatchApproveTimeClient {

	/**
	 * These paths are relative to the service root, and the provider's handlers must map exactly
	 * these strings, or calls fail with 404.
	 */
	String API_PREFIX = "/client";
	String SAVE_BATCH_APPROVE_TIME = API_PREFIX + "/save-batch-approve-time";
	String GET_BATCH_APPROVE_TIME_LIST = API_PREFIX + "/get-batch-approve-time-list";


	/**
	 * 保存批次审核时间
	 *
	 * @param batchApproveTimeVO
	 * @return
	 */
	@PostMapping(SAVE_BATCH_APPROVE_TIME)
	R saveBatchApproveTime(@RequestBody BatchApproveTimeVO batchApproveTimeVO);

	/**
	 * 查询批次审核时间
	 *
	 * @return
	 */
	@PostMapping(GET_BATCH_APPROVE_TIME_LIST)
	R<List<BatchApproveTime>> getBatchApproveTimeList(@RequestBody BatchApproveTime batchApproveTime);

}
