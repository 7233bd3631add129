/*
 * Declares the service for subsidy items: paged listing, detail, save-or-update, removal, and
 * lookups of items together with their levels or grades. It builds on BasicService typed to
 * SubsidyItem.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface ISubsidyItemService extends BasicService<SubsidyItem> {

	/**
	 * 分页查询资助项目设置
	 *
	 * @param page
	 * @param subsidyItem
	 * @return
	 */
	IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem);

	SubsidyItemVO getItemDetail(SubsidyItem subsidyItem);

	/**
	 * Saving reports through R, while removeItem returns only a boolean.
	 */
	R saveOrUpdateItem(SubsidyItemVO subsidyItem);

	boolean removeItem(Long id);

	List<SubsidyItem> getAllItems();

	List getLevelByItemId(Long itemId);

	/**
	 * 获取所有资助项目，并返回每个项目的等级列表
	 *
	 * @return
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();

	List<SubsidyItemVO> allItems();


}
