package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;

import java.util.List;

/**
 * <p>
 * 奖学金名额方案 Mapper 接口
 * </p>
 *
 */
public interface BonusQuotaSchemeMapper extends BaseMapper<BonusQuotaScheme> {

	/**
	 * 获取名额方案分页列表
	 *
	 * @param page 分页对象
	 * @param queryParam 查询条件
	 * @return 名额方案分页列表
	 */
	List<BonusQuotaSchemeVO> selectBonusQuotaSchemePage(IPage page, BonusQuotaSchemeVO queryParam);

	/**
	 * 通过奖学金类型 ID 查询名额方案
	 *
	 * @param bonusTypeId 奖学金类型 ID
	 * @return 名额方案
	 */
	BonusQuotaScheme selectByBonusTypeId(Long bonusTypeId);
}
