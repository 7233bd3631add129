/*
 * Workflow-side service that extends BasicService over BonusType, the same base as
 * IBonusTypeService. It lists type rows for a given batch and rank-set rows for an id.
 */
package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 奖学金类型 服务类
 *
 */
public interface IBonusTypeFlowService extends BasicService<BonusType> {


    List<BonusTypeFlowVO> selectListByBatch(BonusBatch bonusBatch);

    List<BonusRankSetVO> selectRankById(Long id);
}
