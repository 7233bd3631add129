/*
 * Declares the allowance item service. It pages, saves and deletes items with R results, lists
 * items by filter, pages the items shown during application, and offers two single-item lookups by
 * id.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 补助项目信息 服务类
 * </p>
 */
public interface IAllowanceItemService extends BasicService<AllowanceItem> {

	IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem);

	/**
	 * Overloads the inherited save with a VO argument and an R result, so which method is called
	 * depends on the argument type.
	 */
	R saveOrUpdate(AllowanceItemVO allowanceItemVO);

	R deleteByIds(List<Long> ids);

	/**
	 * 根据查询里条件查询
	 * @param allowanceItem
	 * @return
	 */
	List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem);

	/**
	 * 补助申请里查询补助项目
	 * @param page
	 * @param allowanceItemVO
	 * @return
	 */
	IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItemVO);

	/**
	 * 根据补助项目id查出信息
	 * @param allowanceItemId
	 * @return
	 */
	AllowanceItemVO getAllowanceItemById(Long allowanceItemId);

	AllowanceItemVO selectAllowanceItemByItemId(Long itemId);
}
