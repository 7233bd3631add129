package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.vo.BonusBatchRefTypeVO;

import java.util.List;

/**
 * <p>
 * 奖学金批次和种类关联表 Mapper 接口
 * </p>
 *
 */
public interface BonusBatchRefTypeMapper extends BaseMapper<BonusBatchRefType> {

	/**
	 * 获取批次和种类关联分页列表
	 *
	 * @param page 分页对象
	 * @param queryParam 查询条件
	 * @return 分页数据
	 */
	List<BonusBatchRefTypeVO> selectBonusBatchRefTypePage(IPage page, BonusBatchRefTypeVO queryParam);

	/**
	 * 通过批次 ID 获取列表
	 *
	 * @param batchId 批次 ID
	 * @return 列表
	 */
	List<BonusBatchRefTypeVO> selectByBatchId(String batchId);
}
