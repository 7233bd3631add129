package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分历史记录 服务类
 * </p>
 *
 */
public interface IBonusHistoryService extends BasicService<BonusHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusHistory
	 * @return
	 */
	IPage<BonusHistoryVO> selectBonusHistoryPage(IPage<BonusHistoryVO> page, BonusHistoryVO bonusHistory);

	/**
	 * 插入获奖历史记录
	 *
	 * @param bonusDetail
	 */
	boolean insertBonusRecord(BonusDetail bonusDetail);

	/**
	 * 批量插入获奖历史记录
	 *
	 * @param bonusDetails
	 */
	boolean insertBatchBonusRecord(List<BonusDetail> bonusDetails);

	/**
	 * 更新获奖历史记录
	 *
	 * @param bonusDetail
	 */
	boolean updateBonusRecord(BonusDetail bonusDetail);

	/**
	 * 删除获奖历史记录
	 *
	 * @param bonusDetailId
	 */
	boolean deleteBonusRecord(String bonusDetailId);
}
