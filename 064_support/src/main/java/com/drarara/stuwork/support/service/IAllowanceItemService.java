/*
 * Defines the operations on allowance items: paged and unpaged VO queries and a VO-typed
 * save-or-update. getApplyItemPage is a second paged query that shares the same VO as its
 * criteria.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceItemService extends BasicService<AllowanceItem> {

	IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem);

	/**
	 * Overload beside the inherited entity-typed saveOrUpdate; the static type of the argument
	 * decides which one runs.
	 */
	boolean saveOrUpdate(AllowanceItemVO allowanceItem);

	List<AllowanceItemVO> getList(AllowanceItemVO itemQry);

	IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO itemQry);
}
