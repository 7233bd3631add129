/*
 * Declares the subsidy item service on top of the BasicService operations for SubsidyItem. It adds
 * paging, detail lookup, save, removal and listings of items and their levels or grades.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 资助项目 服务类
 *
 *
 */
public interface ISubsidyItemService extends BasicService<SubsidyItem> {

	/**
	 * 自定义分页方法
	 *
	 */
	IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem);
	/**
	 * Takes the entity and returns the richer VO form.
	 */
	SubsidyItemVO getItemDetail(SubsidyItem item);
	/**
	 * Reports the save result in the framework R wrapper.
	 */
	R saveOrUpdateItem(SubsidyItemVO subsidyItemVO);
	boolean removeItem(Long id);
	List<SubsidyItem> getAllItems();
	/**
	 * Returns a raw List, so callers get no element type from this signature.
	 */
	List getLevelByItemId(Long id);
	/**
	 * Takes no filter and returns SupportItemGradeVO rows.
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();


}
