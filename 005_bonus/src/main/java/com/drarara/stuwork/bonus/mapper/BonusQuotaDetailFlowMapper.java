/*
 * Lookups over bonus quota details: applying conditions at level, class and combined
 * level-and-class scope; quota per department and per rank; department lists; and quota counts per
 * batch and bonus type, narrowed to department or class ids. Most methods take one
 * BonusQuotaDetailFlowVO bound as query. The count methods instead take plain ids, each named by
 * @Param so the SQL can refer to bonusBatchId, bonusTypeId and the id list directly.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The inherited BaseMapper methods are bound to the BonusQuotaDetail entity, while every declared
 * query returns the separate BonusQuotaDetailFlowVO shape.
 */
public interface BonusQuotaDetailFlowMapper extends BaseMapper<BonusQuotaDetail> {

	/**
	 * 申报条件
	 *
	 * @param bonusQuotaDetail
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getLevelApplyCondition(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);


	/**
	 * Takes the same query object and returns the same row type as getLevelApplyCondition, so a
	 * caller can switch between the two without changing its arguments.
	 */
	List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

	List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

	/**
	 * getDeptQuota and getRankQuota share one filter object; the caller chooses a department or a
	 * rank split by which method it calls.
	 */
	List<BonusQuotaDetailFlowVO> getRankQuota(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

	/**
	 * 获取部门数量
	 *
	 * @param bonusQuotaDetail
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

	/**
	 * 获取名额的数据
	 *
	 * @param bonusTypeId
	 * @return
	 */
	Integer getQuotaCount(@Param("bonusBatchId") Long bonusBatchId,
						  @Param("bonusTypeId") Long bonusTypeId,
						  @Param("deptIdList") List<Long> deptIdList
	);

	/**
	 * 获取名额的数据
	 *
	 * @param bonusTypeId
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getQuotaCountListV2(@Param("bonusBatchId") Long bonusBatchId, @Param("bonusTypeId") Long bonusTypeId,
											  @Param("classIdList") List<Long> classIdList
	);

	/**
	 * 班级申报条件
	 * @param bonusQuotaDetail
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

	/**
	 * 班级跟名额的申报条件
	 * @param bonusQuotaDetail
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getLevelAndClassApplyConditionClass(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetail);

}
