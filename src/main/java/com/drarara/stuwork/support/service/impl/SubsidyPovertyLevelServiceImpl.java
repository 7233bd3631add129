/*
 * Persists subsidy amounts per support level. The save replaces data: for each incoming row
 * without an id, the existing rows for the same support level are deleted first, then the whole
 * list is saved in one batch.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.mapper.SubsidyPovertyLevelMapper;
import com.drarara.stuwork.support.service.ISubsidyPovertyLevelService;
import com.drarara.stuwork.support.vo.SubsidyPovertyLevelVO;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SubsidyPovertyLevelServiceImpl extends ServiceImpl<SubsidyPovertyLevelMapper, SubsidyPovertyLevel> implements ISubsidyPovertyLevelService {
    @Override
    public boolean saveOrUpdateSubsidyPovertyLevel(List<SubsidyPovertyLevel> subsidyPovertyLevelList) {
        // Deletes for all rows happen before any save, so new rows in the same list are never
        // removed by a later iteration.
        for (SubsidyPovertyLevel subsidyPovertyLevel:subsidyPovertyLevelList) {
            subsidyPovertyLevel.setIsDeleted(0);
            List<SubsidyPovertyLevel> list = list(Wrappers.<SubsidyPovertyLevel>lambdaQuery()
                    .eq(SubsidyPovertyLevel::getSupportId, subsidyPovertyLevel.getSupportId()));
            // Only rows without an id trigger the delete, so an update-only list keeps other rows
            // of the same level.
            if (list.size()>0 && subsidyPovertyLevel.getId() == null){
                //根据困难等级id删除
                remove(Wrappers.<SubsidyPovertyLevel>lambdaQuery()
                        .eq(SubsidyPovertyLevel::getSupportId, subsidyPovertyLevel.getSupportId()));
            }
        }
        // Rows with a null id are inserted and the rest are updated; isDeleted was set to 0 above
        // for every row, so updates also mark them as not deleted.
        return saveOrUpdateBatch(subsidyPovertyLevelList);
    }

    /**
     * 查询困难等级补助列表
     * @param subsidyPovertyLevelVO
     * @return
     */
    @Override
    public List<SubsidyPovertyLevel> getList(SubsidyPovertyLevelVO subsidyPovertyLevelVO) {
        // Filtering is left entirely to the mapper query.
        return baseMapper.getList(subsidyPovertyLevelVO);
    }
}
