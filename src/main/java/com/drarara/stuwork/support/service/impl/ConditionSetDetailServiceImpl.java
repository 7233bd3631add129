/*
 * Gives paged and per-set access to the detail rows that link a condition set to its conditions,
 * returned as VOs. Both queries go to the mapper. ConditionSetServiceImpl uses the per-set list
 * when it resolves a set.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.mapper.ConditionSetDetailMapper;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 申请条件集合-条件表服务实现类
 *
 * @Title: ConditionSetDetailServiceImpl
 * @Description: 申请条件集合-条件表服务实现类
**/
@Service
public class ConditionSetDetailServiceImpl extends BasicServiceImpl<ConditionSetDetailMapper, ConditionSetDetail> implements IConditionSetDetailService  {

    @Override
    public IPage<ConditionSetDetailVO> selectConditionSetDetailPage(IPage<ConditionSetDetailVO> page, ConditionSetDetailVO conditionSetDetail) {
        // The mapper's rows become the page's records, and the same page object is returned.
        return page.setRecords(baseMapper.selectConditionSetDetailPage(page, conditionSetDetail));
    }

    @Override
    public List<ConditionSetDetailVO> selectListByConditionSetId(Long setId) {
        // Lists every detail row of one set; ConditionSetServiceImpl also uses these rows' ids to
        // delete them.
        return baseMapper.selectListByConditionSetId(setId);
    }
}
