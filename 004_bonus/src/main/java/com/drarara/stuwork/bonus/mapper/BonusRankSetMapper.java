package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;

import java.util.List;

/**
 * <p>
 * 奖学金级别配置 Mapper 接口
 * </p>
 *
 */
public interface BonusRankSetMapper extends BaseMapper<BonusRankSet> {

	/**
	 * 获取奖学金级别配置分页列表
	 *
	 * @param queryParam 查询条件
	 * @return 列表
	 */
	List<BonusRankSetVO> selectBonusRankSetPage(IPage page, BonusRankSetVO queryParam);

	/**
	 * 通过奖学金类型 ID 获取级别配置
	 *
	 * @param bonusTypeId 类型 ID
	 * @return 级别配置
	 */
	List<BonusRankSet> selectByBonusTypeId(Long bonusTypeId);
}
