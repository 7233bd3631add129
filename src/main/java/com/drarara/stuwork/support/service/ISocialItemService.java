/*
 * Defines the operations on social support items. It offers a paged query, detail fetch,
 * save-or-update returning R, usage check, removal, several item listings, levels for an item,
 * item-grade pairs, and items for a grade.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.vo.SocialItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface ISocialItemService extends BasicService<SocialItem> {

	IPage<SocialItemVO> selectSocialItemPage(IPage<SocialItemVO> page, SocialItemVO SocialItemVo);

	SocialItemVO getItemDetail(SocialItem item);

	R saveOrUpdateItem(SocialItemVO item);

	/**
	 * Despite sitting on an item service, it takes a level id and reports with a boolean.
	 */
	boolean checkUsed(Long levelId);

	boolean removeItem(Long itemId);

	/**
	 * Four listings share the SocialItem type: all, enabled, usable, and usable narrowed by school
	 * year and batch id.
	 */
	List<SocialItem> getAllItems();

	List<SocialItem> getEnableItems();

	List<SocialItem> getUsableItems();

	List<SocialItem> getUsableItemsBySchoolYear(String schoolYear,Long batchId);

	/**
	 * Returns a raw List, so the element type is not fixed by the signature and callers must cast.
	 */
	List getLevelByItemId(Long id);

	List<SupportItemGradeVO> getAllItemAndGrade();

    List<SocialItemVO> getSupportItemsByGrade(Integer grade);
}
