/*
 * Service contract over BonusTemplate records that adds paging, logical removal and template file
 * lookup. Its removal and lookup methods are both keyed by bonus type.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.vo.BonusTemplateVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 奖学金模板 服务类
 *
 */
public interface IBonusTemplateService extends BasicService<BonusTemplate> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusTemplateVO
	 * @return
	 */
	IPage<BonusTemplateVO> selectBonusTemplatePage(IPage<BonusTemplateVO> page, BonusTemplateVO bonusTemplateVO);

	/**
	 * Takes its criteria as an untyped Map of String to Object, so key names are not checked at
	 * compile time and must match what the implementation reads.
	 */
	boolean logicalRemoveByBonusTypeId(Map<String, Object> params);

	BonusTemplate getTemplateFileByBonusTypeId(String bonusTypeId);
}
