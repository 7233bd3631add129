/*
 * Feign client for the drarara-custom service that saves, updates and reads allowance batches and
 * lists allowance items, with each reply wrapped in R.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 自定义远端调用类
 *
 */
@FeignClient(
        value = "drarara-custom"
)
public interface ICustomClient {

    /**
     * Prepended to every path below, so changing it moves all four endpoints on the
     * drarara-custom service together, e.g. /support/allowance/save.
     */
    String API_PREFIX = "/support";

    /**
     * Sends the whole batch as the JSON request body and gets a Long back inside R.
     */
    @PostMapping(API_PREFIX + "/allowance/save")
    R<Long> saveAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO);

    /**
     * Sends the same VO type as save, but the reply is a Boolean in R.
     */
    @PostMapping(API_PREFIX + "/allowance/update")
    R<Boolean> updateAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO);

    @GetMapping(API_PREFIX + "/item/list")
    R<List<AllowanceItemVO>> getApplyItems(AllowanceItemVO allowanceItemVO);

    @GetMapping(API_PREFIX + "/batch/detail")
    R<AllowanceBatchVO> getAllowanceDetail(AllowanceBatch allowanceBatch);
}
