/*
 * Defines the operations on poor-student items. It offers a paged query, VO save and single fetch,
 * item listings (all, enabled, and by school year and batch), item-with-grade pairs, support
 * levels for an item, and removal of one item.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.vo.PoorItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 困难生项目服务接口
 */
public interface IPoorItemService extends BasicService<PoorItem> {

	IPage<PoorItemVO> selectPoorItemPage(IPage<PoorItemVO> page, PoorItemVO poorItem);

	/**
	 * Returns a boxed Boolean, so a caller that unboxes a null result gets a NullPointerException.
	 */
	Boolean saveOrUpdatePoorItem(PoorItemVO vo);

	PoorItemVO getOnePoorItem(Long id);

	List<SupportLevel> getSupportLevelsByItemId(Long levelId);

	/**
	 * getAllItems and getEnableItems share a return type and differ only in which items are meant
	 * to be included.
	 */
	List<PoorItem> getAllItems();

	List<PoorItem> getEnableItems();

	List<SupportItemGradeVO> getAllPoorItemAndGrade();


    Boolean removeOneItem(Long itemId);

	List<PoorItem> selectItemsBySchollYearAndBatch(String schoolYear, Long batchId);
}
