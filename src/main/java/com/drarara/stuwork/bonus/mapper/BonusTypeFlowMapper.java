package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助学金评定项目表 流程 Mapper 接口
 */
public interface BonusTypeFlowMapper extends BaseMapper<BonusType> {

	/**
	 * 根据批次信息获取当前可以提名的评定项目信息
	 *
	 *
	 * @param batchId
	 * @return
	 */
	List<BonusTypeFlowVO> selectListByBatch(@Param("query") BonusBatch batchId);

	/**
	 * 奖助评级记录
	 * @param id
	 * @return
	 */
    List<BonusRankSetVO> selectRankById(@Param("id") Long id);
}
