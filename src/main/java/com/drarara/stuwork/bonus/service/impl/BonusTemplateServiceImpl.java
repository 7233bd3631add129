/*
 * Service for bonus application templates on the generic MyBatis-Plus base service: paging and
 * logical removal go to custom mapper queries, and the per-type lookup builds its own lambda
 * query.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.mapper.BonusTemplateMapper;
import com.drarara.stuwork.bonus.service.IBonusTemplateService;
import com.drarara.stuwork.bonus.vo.BonusTemplateVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖助学金申请模板 服务实现类
 */
@Service
public class BonusTemplateServiceImpl extends BasicServiceImpl<BonusTemplateMapper, BonusTemplate> implements IBonusTemplateService {

	@Override
	public IPage<BonusTemplateVO> selectBonusTemplatePage(IPage<BonusTemplateVO> page, BonusTemplateVO bonusTemplate) {
		// The mapper fills the rows using the given page, and setRecords returns that same page
		// object.
		return page.setRecords(baseMapper.selectBonusTemplatePage(page, bonusTemplate));
	}

	@Override
	public boolean logicalRemoveByBonusTypeId(Map<String,Object> params ){
		this.baseMapper.logicalRemoveByBonusTypeId(params);
		// Returns true whatever the mapper did, even when no row matched.
		return true;
	}

	@Override
	public BonusTemplate getTemplateFileByBonusTypeId(String bonusTypeId){
		// Only rows not logically deleted match; no match gives null, and MyBatis-Plus getOne
		// raises an error when several rows match.
		BonusTemplate bonusTemplate = this.getOne(Wrappers.<BonusTemplate>lambdaQuery()
			.eq(BonusTemplate::getBonusId,bonusTypeId)
			.eq(BonusTemplate::getIsDeleted,Integer.valueOf(0)));

		return bonusTemplate;
	}

}
