/*
 * Manages hardship allowance items: it pages and lists them, and saves each item together with its
 * support levels and its condition set. Items are stored through the mapper, support levels
 * through the support level service, and condition sets through a remote condition client, with
 * the item id linking all three. The page and list methods make one client or level-service call
 * per returned row to attach that row's children. Saving has to run inside a Spring transaction,
 * so that a failed remote condition save can mark the transaction rollback-only.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.AllowanceItemMapper;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 困难补助项目配置 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceItemServiceImpl extends BasicServiceImpl<AllowanceItemMapper, AllowanceItem> implements IAllowanceItemService {

	/**
	 * Holds the level rows stored under an item with category support_category_allowance.
	 */
	private ISupportLevelService supportLevelService;
	/**
	 * Remote client for condition sets; its responses are read through getData and isSuccess.
	 */
	private IConditionClient conditionClient;

	@Override
	public IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		// Wraps the keyword in % wildcards for a LIKE match, so 'abc' becomes '%abc%'; this
		// rewrites the caller's VO in place.
		if (StrUtil.isNotBlank(allowanceItem.getQueryKey())){
			allowanceItem.setQueryKey("%"+allowanceItem.getQueryKey()+"%");
		}
		List<AllowanceItemVO> allowanceItemVOList = baseMapper.selectAllowanceItemPage(page, allowanceItem);
		if (allowanceItemVOList != null && !allowanceItemVOList.isEmpty()) {
			// Makes one remote lookup per row, so a page of 10 items makes 10 client calls.
			allowanceItemVOList.forEach(vo -> {
				ConditionSet conditionSet = new ConditionSet();
				// With a null id the filter stays unset, and the lookup runs with an empty
				// ConditionSet.
				if (!Func.isNull(vo.getId())) {
					conditionSet.setItemId(vo.getId());
				}
				ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
				vo.setConditionSet(conditionSetVO);
			});
		}
		// Returns the same page object with the enriched records set on it.
		return page.setRecords(allowanceItemVOList);
	}

	@Override
	public boolean saveOrUpdate(AllowanceItemVO allowanceItem) {
		List<SupportLevel> supportLevelList = allowanceItem.getSupportLevelList();
		boolean isSuccess = false;
		// A blank id means create; any other id means update.
		if (Func.isEmpty(allowanceItem.getId())) {
			// Item names must be unique, so an insert with an existing name fails before anything
			// is written.
			int nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName, allowanceItem.getItemName()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			// save writes the generated id back into allowanceItem, and the levels and condition
			// set below rely on that id.
			isSuccess = save(allowanceItem);
			if (isSuccess && (supportLevelList != null && !supportLevelList.isEmpty())) {
				supportLevelList.forEach(vo -> {
					vo.setItemId(allowanceItem.getId());
					vo.setLevelCategory("support_category_allowance");
					vo.setIsDeleted(0);
				});
				isSuccess = supportLevelService.saveBatch(supportLevelList);
			}
		} else {
			// The ne on id excludes the item itself, so an update that keeps the item's own name
			// passes the check.
			int nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName, allowanceItem.getItemName()).ne(BasicEntity::getId, allowanceItem.getId()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			isSuccess = updateById(allowanceItem);
			// Levels are replaced only when isShowDetail is "1" and at least one level already
			// exists for the item: the old rows are removed, then the submitted list is inserted.
			if (isSuccess && "1".equals(allowanceItem.getIsShowDetail())) {
				int count = this.supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItem.getId()));
				if (count > 0) {
					isSuccess = supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItem.getId()));
					if (isSuccess && (supportLevelList != null && !supportLevelList.isEmpty())) {
						supportLevelList.forEach(vo -> {
							vo.setItemId(allowanceItem.getId());
							vo.setLevelCategory("support_category_allowance");
							vo.setIsDeleted(0);
						});
						isSuccess = supportLevelService.saveBatch(supportLevelList);
					}
				}
			}
		}
		//添加项目的同时添加条件设置
		if (isSuccess) {
			// The condition set is saved on both create and update, tagged with the allowance
			// category and the item id.
			ConditionSetVO conditionSet = allowanceItem.getConditionSet();
			if (conditionSet != null) {
				conditionSet.setBizCategory("support_category_allowance");
				conditionSet.setItemId(allowanceItem.getId());
				isSuccess = conditionClient.saveConditionSet(conditionSet).isSuccess();
				if (!isSuccess) {
					// The local item and level writes have already run, so the transaction is
					// marked rollback-only to undo them; this needs an active Spring transaction,
					// or currentTransactionStatus throws.
					TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				}
			}
		}
		return isSuccess;
	}

	@Override
	public List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getList(allowanceItem);
		if (allowanceItemList != null && !allowanceItemList.isEmpty()) {
			allowanceItemList.forEach(vo -> {
				// The isGrade flag comes from the query argument, so levels are attached to every
				// row or to none.
				if ("1".equals(allowanceItem.getIsGrade())) {
					List<SupportLevel> levelList = supportLevelService.getLevelList(vo.getId());
					vo.setSupportLevelList(levelList);
				}
			});
		}
		return allowanceItemList;
	}

	@Override
	public IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> applyItemList = baseMapper.getApplyItemPage(page, allowanceItem);
		if (applyItemList != null && !applyItemList.isEmpty()) {
			applyItemList.forEach(vo -> {
				ConditionSet conditionSet = new ConditionSet();
				// Here the id is set without the null check used in the item page.
				conditionSet.setItemId(vo.getId());
				ConditionSetVO condition = conditionClient.getOneByCondition(conditionSet).getData();
				vo.setConditionSet(condition);
			});
		}
		return page.setRecords(applyItemList);
	}

}
