/*
 * Conclusion service: inherits the basic CRUD methods and adds one lookup of the conclusion view
 * by project id.
 */
package com.drarara.stuwork.intl.service.impl;

import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.mapper.IntlConclusionMapper;
import com.drarara.stuwork.intl.service.IIntlConclusionService;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class IntlConclusionServiceImpl extends BasicServiceImpl<IntlConclusionMapper, IntlConclusion> implements IIntlConclusionService {

    /**
     * Passes straight through to the mapper, so a project with no conclusion row yields null from
     * MyBatis.
     */
    @Override
    public IntlConclusionVO getIntlConclusionVO(Long projectId) {
        return baseMapper.getIntlConclusionVO(projectId);
    }
}
