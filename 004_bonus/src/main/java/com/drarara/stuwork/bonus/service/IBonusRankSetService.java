package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分排列集合 服务类
 * </p>
 *
 */
public interface IBonusRankSetService extends BasicService<BonusRankSet> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusRankSet
	 * @return
	 */
	IPage<BonusRankSetVO> selectBonusRankSetPage(IPage<BonusRankSetVO> page, BonusRankSetVO bonusRankSet);

	/**
	 * 根据配置表id查数据
	 *
	 * @param id
	 * @return
	 */
	List<BonusRankSet> selectByBonusTypeId(Long id);
}
