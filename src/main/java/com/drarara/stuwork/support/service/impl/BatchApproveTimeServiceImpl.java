/*
 * Replaces the approval time limits of one batch in a single transaction. It first deletes every
 * existing row for the batch id and category. Only when the limit flag is "1" does it stamp the
 * supplied rows with batch, category, creator, creation time and tenant. It then keeps rows whose
 * node name, node id, start and end are all present and saves them together.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.mapper.BatchApproveTimeMapper;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 困难补助批次审批时间限制(BatchApproveTime)表服务实现类
 *
 */
@Service
public class BatchApproveTimeServiceImpl extends BasicServiceImpl<BatchApproveTimeMapper, BatchApproveTime> implements IBatchApproveTimeService{

    @Override
    @Transactional
    public boolean saveBatchApproveTime(BatchApproveTimeVO batchApproveTimeVO) {
        boolean isSuccess=true;
        // Deleting first means a call whose flag is not "1" simply clears all limits for that
        // batch.
        this.remove(Wrappers.<BatchApproveTime>lambdaQuery().eq(BatchApproveTime::getBatchId, batchApproveTimeVO.getBatchId()).eq(BatchApproveTime::getBatchCategory, batchApproveTimeVO.getBatchCategory()));
        if(StrUtil.isNotBlank(batchApproveTimeVO.getIsLimit()) && "1".equals(batchApproveTimeVO.getIsLimit())){
            List<BatchApproveTime> saveList=batchApproveTimeVO.getBatchApproveTimeList();
            // When the flag is "1" the list must be non-null, since it is iterated directly.
            saveList.forEach(entity->{
                entity.setBatchCategory(batchApproveTimeVO.getBatchCategory());
                entity.setBatchId(batchApproveTimeVO.getBatchId());

                entity.setCreateTime(DateUtil.now());
                entity.setCreateUser(AuthUtil.getUserId());
                entity.setIsDeleted(0);
                entity.setTenantId("000000");
            });
            System.out.println("saveList = " + saveList);

            // Rows missing any of these four values are dropped, e.g. a row without an end time is
            // not saved; if none remain, nothing is inserted.
            saveList=saveList.stream().filter(obj->{
                return StrUtil.isNotBlank(obj.getNodeName()) && StrUtil.isNotBlank(obj.getNodeId()) && Func.isNotEmpty(obj.getStartTime()) && Func.isNotEmpty(obj.getEndTime());
            }).collect(Collectors.toList());

            if(CollectionUtil.isNotEmpty(saveList)){
                isSuccess=this.saveBatch(saveList);
            }
        }
        return true;
    }
}
