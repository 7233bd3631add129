package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分名额方案 服务类
 * </p>
 *
 */
public interface IBonusQuotaSchemeService extends BasicService<BonusQuotaScheme> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusQuotaScheme
	 * @return
	 */
	IPage<BonusQuotaSchemeVO> selectBonusQuotaSchemePage(IPage<BonusQuotaSchemeVO> page, BonusQuotaSchemeVO bonusQuotaScheme);

}
