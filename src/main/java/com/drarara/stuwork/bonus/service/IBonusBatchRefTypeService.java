package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.vo.BonusBatchRefTypeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分批次关联类型 服务类
 * </p>
 *
 */
public interface IBonusBatchRefTypeService extends BasicService<BonusBatchRefType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusBatchRefType
	 * @return
	 */
	IPage<BonusBatchRefTypeVO> selectBonusBatchRefTypePage(IPage<BonusBatchRefTypeVO> page, BonusBatchRefTypeVO bonusBatchRefType);

}
