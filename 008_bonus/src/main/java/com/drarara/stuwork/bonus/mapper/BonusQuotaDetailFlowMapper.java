/*
 * Declares MyBatis-Plus queries over BonusQuotaDetail that read quota configuration and quota
 * usage: BaseMapper adds generic CRUD, and each custom method binds its arguments under the @Param
 * keys that the mapped SQL reads.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助学金配置 Mapper 接口
 *
 */
public interface BonusQuotaDetailFlowMapper extends BaseMapper<BonusQuotaDetail> {

	/**
	 * 获取配置类型、配置状态
	 *
	 * @param query
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getLevelApplyCondition(@Param("query") BonusQuotaDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(@Param("query") BonusQuotaDetailFlowVO query);


	List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO query);

	/**
	 * 获取学院、部分分配的名额、设置内部评定名额
	 *
	 * @param query
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO query);

	/**
	 * 获取指标可用信息
	 *
	 * @param bonusBatchId
	 * @param bonusTypeId
	 * @param bonusDeptIdList
	 * @return
	 */
	Integer getQuotaCount(@Param("bonusBatchId") Long bonusBatchId, @Param("bonusTypeId") Long bonusTypeId, @Param("deptIdList") List<Long> bonusDeptIdList);

	/**
	 * Takes the same batch and type keys as getQuotaCount, but its ids arrive under classIdList
	 * instead of deptIdList, and it returns a list of rows rather than one Integer.
	 */
	List<BonusQuotaDetailFlowVO> getQuotaCountListV2(@Param("bonusBatchId") Long bonusBatchId, @Param("bonusTypeId") Long bonusTypeId, @Param("classIdList") List<Long> classIdList);
}
