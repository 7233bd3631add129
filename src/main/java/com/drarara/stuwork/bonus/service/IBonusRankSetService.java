/*
 * Declares lookups of BonusRankSet records by id and by bonus type, paged listing, and evaluation
 * queries that take and return BonusEvalVO.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.vo.BonusEvalVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉层级设置 服务类
 */
public interface IBonusRankSetService extends BasicService<BonusRankSet> {
	IPage<BonusRankSetVO> selectBonusRankSetPage(IPage<BonusRankSetVO> page, BonusRankSetVO bonusRankSet);

	List<BonusRankSet> selectByBonusTypeId(Long bonusTypeId);

	List<BonusEvalVO> getBonusEval(BonusEvalVO bonusEvalVO);

	BonusRankSet selectRankById(Long bonusRankId);

	/**
	 * Has the same parameter and return types as selectByBonusTypeId; the signatures alone do not
	 * tell the two apart.
	 */
	List<BonusRankSet> selectRankListBonusTypeId(Long anInt);

	List<BonusEvalVO>getBonusEvalScore(BonusEvalVO bonusEvalVO);

}
