/*
 * Declares paging, deletion, template export and Excel import for GrantDetail records, plus a
 * paid-amount lookup returned as BigDecimal.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.excel.template.GrantDetailImportTemplate;
import com.drarara.stuwork.bonus.vo.GrantDetailVO;

import java.math.BigDecimal;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 助学金发放详情 服务类
 */
public interface IGrantDetailService extends BasicService<GrantDetail> {
	IPage<GrantDetailVO> selectGrantDetailPage(IPage<GrantDetailVO> page, GrantDetailVO grantDetail);

	R deleteByIds(List<Long> ids);

	/**
	 * Returns a BigDecimal, which keeps exact decimal scale for money. Compare such values with
	 * compareTo, because equals also compares scale.
	 */
	BigDecimal getAmountPaid(GrantDetailVO grantDetailVO);

	List<GrantDetailImportTemplate> exportTemplate();

	boolean importExcel(List<GrantDetailImportTemplate> list, BladeUser user);
}
