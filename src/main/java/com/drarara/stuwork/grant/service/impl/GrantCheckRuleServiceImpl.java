/*
 * Manages duplicate-check rules, each stored as a header row plus detail rows naming items that
 * cannot be held together. Saving writes the header first, so its generated id can be stamped onto
 * the details through the set service. Modifying replaces a rule's details wholesale, and removal
 * gathers the detail ids of the given rules before logically deleting headers and details. Each
 * write method runs in one transaction that rolls back on any exception or error, so a failure in
 * the detail step also undoes the header write. Reads delegate straight to the mapper.
 */
package com.drarara.stuwork.grant.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.grant.entity.GrantCheckRule;
import com.drarara.stuwork.grant.entity.GrantCheckRuleSet;
import com.drarara.stuwork.grant.mapper.GrantCheckRuleMapper;
import com.drarara.stuwork.grant.service.IGrantCheckRuleService;
import com.drarara.stuwork.grant.service.IGrantCheckRuleSetService;
import com.drarara.stuwork.grant.vo.GrantCheckRuleQueryParamVO;
import com.drarara.stuwork.grant.vo.GrantCheckRuleVO;
import com.drarara.stuwork.grant.vo.GrantItemTypeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 助学金 - 管理 - 申请查重规则表服务实现类
 *
 */
@Service
public class GrantCheckRuleServiceImpl extends BasicServiceImpl<GrantCheckRuleMapper, GrantCheckRule> implements IGrantCheckRuleService {
    private IGrantCheckRuleSetService grantCheckRuleSetService;

    @Override
    public IPage<GrantCheckRuleVO> selectGrantCheckRulePage(IPage page, GrantCheckRuleQueryParamVO grantCheckRuleQueryVO) {
        // The mapper's rows are set onto the same page object that carries the paging arguments,
        // and that object is returned.
        return page.setRecords(baseMapper.selectGrantCheckRulePage(page, grantCheckRuleQueryVO));
    }

    @Override
    public GrantCheckRule selectGrantCheckRuleDetail(GrantCheckRule grantCheckRule) {
        return baseMapper.selectGrantCheckRuleDetail(grantCheckRule);
    }

    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean saveGrantCheckRule(GrantCheckRuleVO grantCheckRuleVO) {
        // A null or empty detail list fails here with IllegalArgumentException before anything is
        // written.
        Assert.notEmpty(grantCheckRuleVO.getGrantCheckRuleSetVOList(), "相互不可兼得的项目不能为空");
        List<GrantCheckRuleSet> toSaveGrantCheckRuleSetList = new ArrayList<>();
        grantCheckRuleVO.getGrantCheckRuleSetVOList().forEach(grantCheckRuleSetVO -> {
            // Only the unavailable item id comes from each VO; the rule id does not exist until
            // the header is inserted, so saveAll sets it afterwards.
            toSaveGrantCheckRuleSetList.add(new GrantCheckRuleSet() {{
                setUnavailableItemId(grantCheckRuleSetVO.getUnavailableItemId());
                setIsDeleted(0);
                setCreateUser(AuthUtil.getUserId());
                setCreateTime(new Date());
            }});
        });
        if (toSaveGrantCheckRuleSetList.size() > 0) {
            GrantCheckRule grantCheckRule = new GrantCheckRule() {{
                setIsDeleted(0);
                setCreateUser(AuthUtil.getUserId());
                setCreateTime(new Date());
            }};
            // save writes the generated id back into grantCheckRule, which the next line needs to
            // link the details.
            this.save(grantCheckRule);
            this.grantCheckRuleSetService.saveAll(toSaveGrantCheckRuleSetList, grantCheckRule.getId());
        }
        return true;
    }

    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean removeByIds(List<Long> idList) {
        // A null or empty id list is rejected before any query runs.
        Assert.notEmpty(idList, "删除的数据不能为空");
        List<Long> grantCheckRuleSetIdList = new ArrayList<>();
        for (Long checkRuleId : idList) {
            // Runs one query per rule id, so three rule ids mean three selects before anything is
            // deleted.
            List<GrantCheckRuleSet> checkRuleSetList = this.grantCheckRuleSetService.list(Wrappers.<GrantCheckRuleSet>lambdaQuery().eq(GrantCheckRuleSet::getCheckRuleId, checkRuleId));
            if (CollUtil.isNotEmpty(checkRuleSetList)) {
                checkRuleSetList.forEach(checkRuleSet -> grantCheckRuleSetIdList.add(checkRuleSet.getId()));
            }
        }
        // Headers and details are both deleted logically by id; the detail ids were gathered above
        // because details are linked only through checkRuleId.
        this.deleteLogic(idList);
        this.grantCheckRuleSetService.deleteLogic(grantCheckRuleSetIdList);
        return true;
    }

    @Override
    public List<GrantItemTypeVO> selectGrantItemTree(GrantItemVO grantItemVO) {
        return baseMapper.selectGrantItemTree(grantItemVO);
    }

    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean modifyGrantCheckRule(GrantCheckRuleVO grantCheckRuleVO) {
        // Every existing detail of the rule is cleared first, so the incoming list fully replaces
        // the old one; an empty list leaves the rule with no details.
        grantCheckRuleSetService.remove(Wrappers.<GrantCheckRuleSet>lambdaQuery().eq(GrantCheckRuleSet::getCheckRuleId, grantCheckRuleVO.getId()));
        List<GrantCheckRuleSet> toSaveGrantCheckRuleSetList = new ArrayList<>();
        grantCheckRuleVO.getGrantCheckRuleSetVOList().forEach(grantCheckRuleSetVO -> {
            toSaveGrantCheckRuleSetList.add(new GrantCheckRuleSet() {{
                setUnavailableItemId(grantCheckRuleSetVO.getUnavailableItemId());
                // Unlike saving, the rule id is already known here, so it is set directly on each
                // new detail.
                setCheckRuleId(grantCheckRuleVO.getId());
                setIsDeleted(0);
                setCreateUser(AuthUtil.getUserId());
                setCreateTime(new Date());
            }});
        });
        if (CollUtil.isNotEmpty(toSaveGrantCheckRuleSetList)) {
            grantCheckRuleSetService.saveBatch(toSaveGrantCheckRuleSetList);
        }
        return true;
    }

    /**
     * Constructor injection supplies the detail service that all three write methods rely on.
     */
    public GrantCheckRuleServiceImpl(final IGrantCheckRuleSetService grantCheckRuleSetService) {
        this.grantCheckRuleSetService = grantCheckRuleSetService;
    }
}
