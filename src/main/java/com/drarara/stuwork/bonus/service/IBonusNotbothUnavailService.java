/*
 * Service contract over BonusNotbothUnavail records. Besides paging, its two added methods save
 * and read a list of these records keyed by a parent bonusNotbothAcquiredId.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.vo.BonusNotbothUnavailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 特殊校园身份-不能同时获得-不可获得的一方 服务类
 *
 */
public interface IBonusNotbothUnavailService extends BasicService<BonusNotbothUnavail> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusNotbothUnavailVO
	 * @return
	 */
	IPage<BonusNotbothUnavailVO> selectBonusNotbothUnavailPage(IPage<BonusNotbothUnavailVO> page, BonusNotbothUnavailVO bonusNotbothUnavailVO);

	/**
	 * Saves the whole list against the given parent id and reports a single boolean for the batch,
	 * not one result per record.
	 */
	boolean saveAll(List<BonusNotbothUnavail> bonusNotbothUnavails, Long bonusNotbothAcquiredId);

	List<BonusNotbothUnavail> selectUnavailsByParentId(Long bonusNotbothAcquiredId);
}
