/*
 * Manages allowance items together with their support levels and condition sets. Condition sets
 * are read and removed through IConditionClient: page, detail and apply views fetch one per item,
 * and delete removes it. saveOrUpdate keeps item names unique and syncs support levels. For a
 * graded item (isGrade "1") it compares the submitted levels with the stored ones; otherwise it
 * removes every stored level. Deletion skips any item referenced by a batch detail row.
 * getApplyItemPage loads every item the mapper returns, filters them by crowd coverage for the
 * current user, and then pages the result in memory.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.AllowanceItemMapper;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 困难补助项目 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceItemServiceImpl extends BasicServiceImpl<AllowanceItemMapper, AllowanceItem> implements IAllowanceItemService {

	/**
	 * Levels of graded items, inserted, synced or removed along with their item.
	 */
	private ISupportLevelService supportLevelService;

	/**
	 * Remote source of each item's condition set, looked up by item id.
	 */
	private IConditionClient conditionClient;

	private IConditionSetService conditionSetService;

	/**
	 * Batch detail rows that point at an item; any such row blocks deleting it.
	 */
	private IAllowanceBatchItemService allowanceBatchItemService;

	/**
	 * Each listed row triggers one remote condition lookup. If the row id is null, the query is
	 * sent without an item id. A null or failed response leaves conditionSet unset.
	 */
	@Override
	public IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		if (StrUtil.isNotBlank(allowanceItem.getQueryKey())) {
			allowanceItem.setQueryKey("%" + allowanceItem.getQueryKey() + "%");
		}
		List<AllowanceItemVO> allowanceItemVOList = baseMapper.selectAllowanceItemPage(page, allowanceItem);
		if (allowanceItemVOList != null && !allowanceItemVOList.isEmpty()) {
			allowanceItemVOList.forEach(vo -> {
				ConditionSet conditionSet = new ConditionSet();
				if (!Func.isNull(vo.getId())) {
					conditionSet.setItemId(vo.getId());
				}
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				if (r != null && r.isSuccess()) {
					vo.setConditionSet(r.getData());
				}
			});
		}
		return page.setRecords(allowanceItemVOList);
	}

	/**
	 * Runs in one transaction, so a ServiceException thrown after save, such as empty levels, also
	 * undoes the item insert.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveOrUpdate(AllowanceItemVO allowanceItem) {
		List<SupportLevel> supportLevelList = allowanceItem.getSupportLevelList();
		if (Func.isEmpty(allowanceItem.getId())) {
			int nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName, allowanceItem.getItemName()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = this.save(allowanceItem);
			// A new graded item must arrive with levels. If it has none, or save failed, an
			// exception is thrown and the transaction rolls back.
			if ("1".equals(allowanceItem.getIsGrade())) {
				if (!isSuccess || supportLevelList == null || supportLevelList.isEmpty()) {
					throw new ServiceException("困难补助等级不可为空");
				}
				supportLevelList.forEach(vo -> {
					// save has just filled in the item id, which links each level to its item.
					vo.setItemId(allowanceItem.getId());
					vo.setLevelCategory("support_category_allowance");
					vo.setIsDeleted(0);
				});
				isSuccess = supportLevelService.saveBatch(supportLevelList);
			}
		} else {
			int nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName, allowanceItem.getItemName()).ne(AllowanceItem::getId, allowanceItem.getId()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = this.updateById(allowanceItem);
			if (isSuccess && "1".equals(allowanceItem.getIsGrade())) {
				if (!CollectionUtil.isNotEmpty(supportLevelList)) {
					throw new ServiceException("困难补助等级不可为空");
				}
				// Levels with no id count as new, and those with an id count as kept. Example:
				// stored ids 1, 2, 3 and submitted {id 2}, {id 4}, {no id}. This gives toSave =
				// the level with no id, toUpdate = [2] and toRemove = [1, 3]. Id 4 matches no
				// stored level, so it is neither updated nor inserted.
				List<SupportLevel> toSaveList = supportLevelList.stream().filter(level -> level.getId() == null).collect(Collectors.toList());
				List<Long> paramIds=supportLevelList.stream().filter(level -> level.getId() != null).map(SupportLevel::getId).collect(Collectors.toList());
				List<SupportLevel> supportLevelsDb = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId, allowanceItem.getId())
					.eq(SupportLevel::getIsDeleted, 0));
				List<Long> dbIds = supportLevelsDb.stream().map(SupportLevel::getId).collect(Collectors.toList());
				List<SupportLevel> toUpdateList = supportLevelList.stream().filter(level -> level.getId() != null && dbIds.contains(level.getId())).collect(Collectors.toList());
				List<Long> toRemoveIds=supportLevelsDb.stream().filter(level -> !paramIds.contains(level.getId())).map(SupportLevel::getId).collect(Collectors.toList());
				// Levels left out of the submitted list are removed before the updates and inserts
				// run.
				if (CollectionUtil.isNotEmpty(toRemoveIds)){
					supportLevelService.removeByIds(toRemoveIds);
				}
				if (CollectionUtil.isNotEmpty(toUpdateList)) {
					toUpdateList.stream().forEach(vo -> {
						vo.setItemId(allowanceItem.getId());
						vo.setLevelCategory("support_category_allowance");
					});
					supportLevelService.updateBatchById(toUpdateList);
				}
				if (CollectionUtil.isNotEmpty(toSaveList)) {
					toSaveList.stream().forEach(vo -> {
						vo.setItemId(allowanceItem.getId());
						vo.setLevelCategory("support_category_allowance");
					});
					supportLevelService.saveBatch(toSaveList);
				}
			}else{
				// Reached when the item is not graded or when updateById returned false; in both
				// cases every live level of the item is removed.
				List<SupportLevel> supportLevelsDb = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId, allowanceItem.getId())
					.eq(SupportLevel::getIsDeleted, 0));
				if (CollectionUtil.isNotEmpty(supportLevelsDb)){
					supportLevelService.removeByIds(supportLevelsDb.stream().map(SupportLevel::getId).collect(Collectors.toList()));
				}

			}
		}
		// Returns the submitted VO, which holds the new id after an insert; the results of the
		// level writes are not reflected in it.
		return R.data(allowanceItem);
	}

	/**
	 * Tries each id on its own and counts the outcomes. For example, three ids with one of them
	 * used by a batch give "删除2条，失败1条". The note that the item is in use is always appended, even
	 * when nothing failed.
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res) {
				++cntSuccess;
			} else {
				++cntFail;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"困难补助项目已被使用，不可删除"));
	}

	/**
	 * Returns false and changes nothing if any batch detail row refers to the item. Otherwise it
	 * removes the levels, then the remote condition set, then the item, and returns the result of
	 * that last removal.
	 */
	@Transactional
	boolean deleteById(Long id) {
		int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery()
			.eq(AllowanceBatchItem::getItemId, id)
		);
		if (count > 0) {
			return false;
		}
		int count1 = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery()
			.eq(SupportLevel::getItemId, id)
		);
		if (count1 > 0) {
			supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getItemId, id)
			);
		}
		ConditionSet conditionSet = new ConditionSet();
		conditionSet.setItemId(id);
		ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
		// The remote removal happens only when a condition set with an id was found for the item.
		if (conditionSetVO != null && Func.isNotEmpty(conditionSetVO.getId())) {
			conditionClient.removeConditionSet(conditionSetVO);
		}
		return this.removeById(id);
	}

	@Override
	public List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getList(allowanceItem);
		if (allowanceItemList != null && !allowanceItemList.isEmpty()) {
			allowanceItemList.forEach(vo -> {
				if ("1".equals(vo.getIsGrade())) {
					List<SupportLevel> levelList = supportLevelService.getLevelList(vo.getId());
					vo.setSupportLevelList(levelList);
				}
			});
		}
		return allowanceItemList;
	}

	@Override
	public IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		// Passing a null page makes the mapper return every matching row; paging is applied later
		// by hand.
		List<AllowanceItemVO> applyItemListAll = baseMapper.getApplyItemPage(null, allowanceItem);
		//校验人群覆盖
		List<AllowanceItemVO> applySubsidyItemListCrowdCover = new ArrayList<>();
		if (applyItemListAll != null && !applyItemListAll.isEmpty()) {
			ISubsidyQuotaDetailService subsidyQuotaDetailService = SpringUtil.getBean(ISubsidyQuotaDetailService.class);
			for (AllowanceItemVO vo : applyItemListAll) {
				// Items whose canApply is "1" are kept only if they have no coverage conditions or
				// the current user's student count under those conditions is above zero. All other
				// items are kept as they are.
				if ("1".equals(vo.getCanApply())) {
					List<CrowdCoverResultVO> crowdCoverResultVOS = SpringUtil.getBean(ISubsidyQuotaSchemeService.class).selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance", vo.getId());
					List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
					if (crowdCoverParamVOS.size() <= 0) {
						applySubsidyItemListCrowdCover.add(vo);
						continue;
					}
					Integer num = subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId());
					if (num > 0) {
						applySubsidyItemListCrowdCover.add(vo);
					}
				} else {
					applySubsidyItemListCrowdCover.add(vo);
				}
			}
		}
		applyItemListAll=applySubsidyItemListCrowdCover;


		// Pages in memory. For 15 filtered items with current=2 and size=10, startIndex is 10 and
		// endIndex is 15, so 5 records are returned. With current=3, startIndex 20 is past
		// endIndex 15, so no records are returned.
		int current = (int) page.getCurrent();
		int size = (int) page.getSize();
		List<AllowanceItemVO> records = new ArrayList<>();
		if (applyItemListAll != null && applyItemListAll.size() > 0) {
			int startIndex = (current - 1) * size;
			int endIndex = applyItemListAll.size() > current * size ? current * size : applyItemListAll.size();
			for (int i = startIndex; i < endIndex; i++) {
				records.add(applyItemListAll.get(i));
			}
		}
		if (records != null && !records.isEmpty()) {
			records.forEach(vo -> {
				ConditionSet query = new ConditionSet();
				query.setItemId(vo.getId());
				// Condition sets are fetched only for the rows on this page.
				ConditionSetVO condition = conditionClient.getOneByCondition(query).getData();
				vo.setConditionSet(condition);
			});
		}
		Page<AllowanceItemVO> subsidyItemPage = new Page<>(current, size);
		subsidyItemPage.setRecords(records);
		// The total is the count after coverage filtering, not the raw mapper count.
		subsidyItemPage.setTotal(applyItemListAll.size());
		return subsidyItemPage;
	}

	/**
	 * Returns null when no item exists for the id. A failed condition lookup leaves conditionSet
	 * unset.
	 */
	@Override
	public AllowanceItemVO getAllowanceItemById(Long itemId) {
		AllowanceItem detail = this.getById(itemId);
		AllowanceItemVO allowanceItemVO = null;
		if (detail != null) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if (!Func.isNull(detail.getId())) {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(detail.getId());
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				if (r != null && r.isSuccess()) {
					allowanceItemVO.setConditionSet(r.getData());
				}
			}
		}
		return allowanceItemVO;
	}

	@Override
	public AllowanceItemVO selectAllowanceItemByItemId(Long allowanceItemId) {
		return baseMapper.selectAllowanceItemByItemId(allowanceItemId);
	}
}
