/*
 * Declares the allowance item service, adding VO-based paging, saving, deletion and lookups to the
 * BasicService operations for AllowanceItem. Save and delete return the framework R wrapper rather
 * than a boolean.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 助学金项目 服务类
 *
 *
 */
public interface IAllowanceItemService extends BasicService<AllowanceItem> {

	/**
	 * 自定义分页方法
	 *
	 * @param page
	 * @param allowanceItem
	 * @return
	 */
	IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem);

	/**
	 * 新增修改的方法
	 *
	 * @param allowanceItemVO
	 * @return
	 */
	R saveOrUpdate(AllowanceItemVO allowanceItemVO);

	/**
	 * 删除助学金项目
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * Returns an unpaged list filtered by the same VO type that the paged query uses.
	 */
	List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem);

	/**
	 * Pages a second listing of items with the same VO filter as selectAllowanceItemPage.
	 */
	IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem);

	/**
	 * Looks up a single item by its Long id and returns it as a VO.
	 */
	AllowanceItemVO getAllowanceItemById(Long id);
}
