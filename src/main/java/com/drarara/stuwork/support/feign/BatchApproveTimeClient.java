/*
 * Exposes the batch approval time service to Feign callers through two POST endpoints, each of
 * which delegates to the service and wraps the result in the R response envelope.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 奖助学金审核时间设置表 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class BatchApproveTimeClient implements IBatchApproveTimeClient {

    /**
     * Filled through the Lombok-generated all-args constructor; both endpoints read and write only
     * through this service.
     */
    private IBatchApproveTimeService batchApproveTimeService;

	@PostMapping("/client/save-batch-approve-time")
    public R saveBatchApproveTime(BatchApproveTimeVO batchApproveTimeVO) {
        return R.data(batchApproveTimeService.saveBatchApproveTime(batchApproveTimeVO));
    }

	@PostMapping("/client/get-batch-approve-time-list")
	@Override
	public R<List<BatchApproveTime>> getBatchApproveTimeList(BatchApproveTime batchApproveTime) {
		// The query wrapper is built from the sample entity, so the fields set on it act as
		// equality filters on the listed rows.
		List<BatchApproveTime> list = batchApproveTimeService.list(Condition.getQueryWrapper(batchApproveTime));
		return R.data(list);
	}


}
