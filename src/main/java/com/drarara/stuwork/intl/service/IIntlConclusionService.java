/*
 * Service contract for conclusions: basic CRUD plus a view lookup by project.
 */
package com.drarara.stuwork.intl.service;

import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 */
public interface IIntlConclusionService extends BasicService<IntlConclusion> {

    /**
     * Returns the conclusion view for one project id.
     */
    IntlConclusionVO getIntlConclusionVO(Long projectId);
}
