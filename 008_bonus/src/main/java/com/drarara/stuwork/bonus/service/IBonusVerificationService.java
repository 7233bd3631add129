/*
 * Declares page query, batch delete, template export and Excel import for BonusVerification
 * records on top of BasicService.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 校验核对表 服务类
 */
public interface IBonusVerificationService extends BasicService<BonusVerification> {
	IPage<BonusVerificationVO> selectBonusVerificationPage(IPage<BonusVerificationVO> page, BonusVerificationVO bonusVerification);

	R deleteByIds(List<Long> ids);

	List<BonusVerificationTemplate> exportTemplate();

	/**
	 * Takes the importing user as a BladeUser. Its boolean result gives less detail than
	 * deleteByIds, which returns an R wrapper. Import and export share BonusVerificationTemplate,
	 * so a column change there affects both directions.
	 */
	boolean importExcel(List<BonusVerificationTemplate> list, BladeUser user);
}
