/*
 * Tells a client whether approval at one node of a batch is open right now. checkApproveTime
 * requires a batchId and a nodeName, then loads matching approval-time records. It compares the
 * current time with the first record's window, widened to whole days, and returns that record with
 * "1" for open or "0" for closed.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 各级审核节点
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/batchapprovetime")
@PreAuth("permissionAllV2()")
@Api(value = "各级审核节点", tags = "各级审核节点")
public class BatchApproveTimeController extends BladeController {

    /**
     * Injected through Lombok's AllArgsConstructor even though the field is not final.
     */
    private IBatchApproveTimeService batchApproveTimeService;

    /**
     * 返回当前节点审核时间
     */
    @ApiLog("返回当前节点审核时间")
    @GetMapping("/checkApproveTime")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "", notes = "")
    public R checkApproveTime(BatchApproveTime batchApproveTime) {
        if (Func.isEmpty(batchApproveTime.getBatchId())) {
            return R.fail("批次ID不可为空!");
        }

        if (StrUtil.isBlank(batchApproveTime.getNodeName())) {
            return R.fail("审核节点不可为空!");
        }

        Map<String, Object> resultMap = new HashMap<>();
        // Every non-null field of the request becomes a filter, not just batchId and nodeName; if
        // several rows match, only the first is used.
        List<BatchApproveTime> list = batchApproveTimeService.list(Condition.getQueryWrapper(batchApproveTime));
        if (CollectionUtil.isEmpty(list)) {
            // No matching record yields a success with null data, so callers must handle a missing
            // map as well as "0".
            return R.data(null);
        }

        BatchApproveTime entity = list.get(0);
        resultMap.put("entity", entity);
        Date currentDate = DateUtil.now();


        if (Func.isNotEmpty(entity.getStartTime()) && Func.isNotEmpty(entity.getEndTime())) {
            // The window runs from the start of the start day to the end of the end day. A record
            // whose start and end fall on the same day therefore allows approval for all of that
            // day.
            if ((currentDate.compareTo(cn.hutool.core.date.DateUtil.beginOfDay(entity.getStartTime())) < 0)
                    || (currentDate.compareTo(cn.hutool.core.date.DateUtil.endOfDay(entity.getEndTime())) > 0)) {
                resultMap.put("isEnableApprove", "0");
            } else {
                resultMap.put("isEnableApprove", "1");
            }
        } else {
            // A record missing either bound places no time limit on approval.
            resultMap.put("isEnableApprove", "1");
        }

        return R.data(resultMap);
    }

}
