/*
 * Serves the detail rows of duplicate-check rules. saveAll stamps one shared rule id onto a list
 * of rows and batch-inserts them, and the remaining methods pass queries about mutually exclusive
 * items straight to the mapper.
 */
package com.drarara.stuwork.grant.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantCheckRuleSet;
import com.drarara.stuwork.grant.mapper.GrantCheckRuleSetMapper;
import com.drarara.stuwork.grant.service.IGrantCheckRuleSetService;
import com.drarara.stuwork.grant.vo.GrantCheckRuleSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 助学金 - 管理 - 申请查重规则明细表服务实现类
 *
 */
@Service
public class GrantCheckRuleSetServiceImpl extends BasicServiceImpl<GrantCheckRuleSetMapper, GrantCheckRuleSet> implements IGrantCheckRuleSetService {

    @Override
    public IPage<GrantCheckRuleSetVO> selectCheckRuleSetPage(IPage page, GrantCheckRuleSetVO grantCheckRuleSetVO) {
        // The mapper's rows become the records of the page passed in, which is also the value
        // returned.
        return page.setRecords(baseMapper.selectCheckRuleSetPage(page, grantCheckRuleSetVO));
    }

    @Override
    public boolean saveAll(List<GrantCheckRuleSet> grantCheckRuleSetList, Long checkRuleId) {
        // Mutates the caller's objects, so after the call every element in the list carries
        // checkRuleId; the caller builds them without it.
        grantCheckRuleSetList.forEach(grantCheckRuleSet -> grantCheckRuleSet.setCheckRuleId(checkRuleId));
        this.saveBatch(grantCheckRuleSetList);
        // Returns true whatever saveBatch reports, so the outcome is signalled only by an
        // exception.
        return Boolean.TRUE;
    }

    @Override
    public List<GrantCheckRuleSetVO> selectCheckRuleSetByCheckRuleId(Long checkRuleId) {
        return baseMapper.selectCheckRuleSetByCheckRuleId(checkRuleId);
    }

    @Override
    public Integer selectUnavailableCountByItemIdList(List<Long> itemIdList) {
        return baseMapper.selectUnavailableCountByItemIdList(itemIdList);
    }

    @Override
    public List<Long> selectUnavailableGrantItemByItemId(Long itemId) {
        return baseMapper.selectUnavailableGrantItemByItemId(itemId);
    }

    @Override
    public List<Long> selectUnavailableItemIdListByItemIdList(List<Long> itemIdList) {
        return baseMapper.selectUnavailableItemIdListByItemIdList(itemIdList);
    }
}
