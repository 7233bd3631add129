/*
 * Serves a GET endpoint that looks up one support batch by its ID through the batch service and
 * returns it wrapped in an R response.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.ISupportBatchService;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
public class SupportClient implements ISupportClient {

	@Autowired
	private ISupportBatchService supportBatchService;

	@Override
	@GetMapping("/client/support_batch_by_id")
	public R<SupportBatch> getSupportBatchById(Long batchId) {
		// If no batch has this ID, getById yields null, and that null becomes the response data.
		SupportBatch supportBatch = supportBatchService.getById(batchId);
		return R.data(supportBatch);
	}


}
