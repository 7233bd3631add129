/*
 * Declares the MyBatis queries the approval flow uses on bonus quota details, with generic CRUD
 * from BaseMapper<BonusQuotaDetail>. The three list queries take a BonusQuotaDetailFlowVO bound as
 * "query" and return flow VO rows. Each call is a separate statement with no shared state.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助名额明细 流程 Mapper 接口
 */
public interface BonusQuotaDetailFlowMapper extends BaseMapper<BonusQuotaDetail> {

	/**
	 * 评级条件查看
	 * @param bonusQuotaDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getLevelApplyCondition(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

	/**
	 * 部门名额
	 * @param bonusQuotaDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

	/**
	 * 部门列表
	 * @param bonusQuotaDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

	Integer getQuotaCount(Long bonusTypeId, Long deptId, String quotaSchoolYear);

}
