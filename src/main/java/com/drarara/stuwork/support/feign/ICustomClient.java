package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Resolved by the service name "drarara-custom" rather than a fixed URL. Every path below is
 * relative to that service.
 */
@FeignClient(
        value = "drarara-custom"
)
public interface ICustomClient {
    /**
     * This prefix is prepended to all four mappings, so changing it moves every endpoint at once.
     * The serving side must use the same paths.
     */
    String API_PREFIX = "/support";

    /**
     * 保存补助补贴
     * @param allowanceBatchVO
     * @return
     */
    @PostMapping(API_PREFIX + "/allowance/save")
    R<Long> saveAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO);

    /**
     * 更新补助补贴
     * @param allowanceBatchVO
     * @return
     */
    @PostMapping(API_PREFIX + "/allowance/update")
    R<Boolean> updateAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO);

    /**
     * 查询补助项目列表
     * @param allowanceItemVO
     * @return
     */
    @GetMapping(API_PREFIX + "/item/list")
    R<List<AllowanceItemVO>> getApplyItems(@SpringQueryMap AllowanceItemVO allowanceItemVO);

    /**
     * 查询补助批次详情
     * @param allowanceBatch
     * @return
     */
    @GetMapping(API_PREFIX + "/batch/detail")
    R<AllowanceBatchVO> getAllowanceDetail(@SpringQueryMap AllowanceBatch allowanceBatch);
}
