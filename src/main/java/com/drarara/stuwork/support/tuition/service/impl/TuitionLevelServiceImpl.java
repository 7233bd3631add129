/*
 * Stamps audit fields and normalises ratios on a submitted list of TuitionLevel rows, then syncs
 * the list against every level in the table. Rows with known ids are updated, rows with null ids
 * are inserted, and table ids absent from the list are logically deleted.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.mapper.TuitionLevelMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

@Service
public class TuitionLevelServiceImpl extends BasicServiceImpl<TuitionLevelMapper, TuitionLevel> implements ITuitionLevelService {
    @Override
    public Boolean saveOrUpdateLevelBatch(List<TuitionLevel> tuitionLevelList) {
        tuitionLevelList.forEach(tuitionLevel -> {
            // A non-null id marks an edit, so only the update time and user are set; new rows get
            // the create time and user.
            if (tuitionLevel.getId() != null) {
                tuitionLevel.setUpdateTime(DateUtil.now());
                tuitionLevel.setUpdateUser(SecureUtil.getUserId());
            } else {
                tuitionLevel.setCreateTime(DateUtil.now());
                tuitionLevel.setCreateUser(SecureUtil.getUserId());
            }
            if ("02".equals(tuitionLevel.getLevelAmountType())) {
                tuitionLevel.setLevelRatio(tuitionLevel.getLevelRatio());
            } else if ("01".equals(tuitionLevel.getLevelAmountType())) {
                // Type 01 ratios arrive as percentages and are stored as fractions, e.g. 15
                // becomes 0.15. Each save divides again, so the caller must send the percentage.
                // Type 02 ratios are kept as entered.
                tuitionLevel.setLevelRatio(tuitionLevel.getLevelRatio() / 100.0);
            }
        });

        //更新
        List<Long> ids = list().stream().map(TuitionLevel::getId).collect(Collectors.toList());
        // ids comes from list() over the whole table, so a submitted id that is missing from the
        // table is neither updated nor inserted.
        List<TuitionLevel> updateList = tuitionLevelList.stream().filter(vo -> ids.contains(vo.getId())).collect(Collectors.toList());
        if (updateList.size() > 0) {
            updateBatchById(updateList);
        }

        //新增
        List<TuitionLevel> insertList = tuitionLevelList.stream().filter(vo -> vo.getId() == null).collect(Collectors.toList());
        if (insertList.size() > 0) {
            saveBatch(insertList);
        }
        //被删除的
        List<TuitionLevel> dataList = tuitionLevelList.stream().filter(vo -> vo.getId() != null).collect(Collectors.toList());
        // Deletion runs only when some submitted row has an id; a list of new rows alone leaves
        // the existing levels untouched.
        if (dataList.size() > 0) {
            List<Long> exist = dataList.stream().map(TuitionLevel::getId).collect(Collectors.toList());
            List<Long> deleteIdList = ids.stream().filter(vo -> !exist.contains(vo)).collect(Collectors.toList());
            deleteLogic(deleteIdList);
        }

        return true;
    }
}
