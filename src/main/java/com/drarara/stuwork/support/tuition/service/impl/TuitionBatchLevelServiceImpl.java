/*
 * Saves the level rows attached to a batch VO in one bulk call, after linking each row to that
 * batch.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.tuition.mapper.TuitionBatchLevelMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionBatchLevelService;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * 学费补偿等级对应表
 * </p>
 */
@Service
public class TuitionBatchLevelServiceImpl extends ServiceImpl<TuitionBatchLevelMapper, TuitionBatchLevel> implements ITuitionBatchLevelService {

    @Override
    public boolean saveOrUpdateBatchLevelList(SupportBatchVO supportBatchVO) {
        boolean isSuccess = true;

        List<TuitionBatchLevel> tuitionBatchLevelList = supportBatchVO.getTuitionBatchLevelList();
        if (CollectionUtil.isNotEmpty(tuitionBatchLevelList)) {
            // Each row takes the batch id and the batch's levelAmountType, so every row in the
            // list agrees with its parent batch's amount type.
            tuitionBatchLevelList.forEach(entity -> {
                entity.setBatchId(supportBatchVO.getId());
                entity.setLevelAmountType(supportBatchVO.getLevelAmountType());
            });
        }
        // saveOrUpdateBatch inserts rows without an id and updates the rest; its result is the
        // method's return value.
        isSuccess = saveOrUpdateBatch(tuitionBatchLevelList);
        return isSuccess;
    }
}
