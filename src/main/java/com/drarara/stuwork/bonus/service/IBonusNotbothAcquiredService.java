/*
 * Declares the service for the not-both-acquired settings stored as BonusNotbothAcquired records.
 * It covers paged and detail queries, saving, modifying and logical deletion of settings, lookups
 * of bonus type dictionaries, and two checks of whether a student may take a bonus type in a
 * school year.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredVO;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 特殊校园身份-不能同时获得 互斥关系设置 服务类
 *
 */
public interface IBonusNotbothAcquiredService extends BasicService<BonusNotbothAcquired> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusNotbothAcquiredVO
	 * @return
	 */
	IPage<BonusNotbothAcquiredVO> selectBonusNotbothAcquiredPage(IPage<BonusNotbothAcquiredVO> page, BonusNotbothAcquiredQueryParamVO bonusNotbothAcquiredVO);

	BonusNotbothAcquiredVO selectBonusNotbothAcquiredDetail(BonusNotbothAcquired bonusNotbothAcquired);

	boolean saveSetting(BonusNotbothAcquiredVO bonusNotbothAcquiredVO);

	boolean logicalDeleteByIds(List<Long> ids);

	List<BonusTypeDictVO> searchBonusTypeDictDetail();

    List<BonusTypeDictVO> searchBonusTypeDictBonusesDetail(BonusBatch bonusBatch);

    List<BonusTypeDictVO> searchBonusTypeDict(BonusBatch bonusBatch);

	boolean modifyBonusNotbothAcquiredVO(BonusNotbothAcquiredVO bonusNotbothAcquiredVO);

	/**
	 * 学生申请奖学金、加测、错测及其他，是否互斥、允许冲选
	 * @param studentId
	 * @param bonusTypeId
	 * @param schoolYear
	 * @return
	 */
	R checkBonusApplicable(String studentId, String bonusTypeId, String schoolYear);
	
	boolean checkBonusNotbothAcquired(String studentId, String bonusTypeId, String schoolYear);

	/**
	 * BonusFlowServiceImpl passes the bonus type being submitted. A non-empty result is used as
	 * the list of bonus type ids to look for among each student's acquired bonuses in the batch's
	 * school year.
	 */
	List<Long> selectAcquiredBonusIdsByUnavailBonusId(Long bonusTypeId);
}
