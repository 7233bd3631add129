/*
 * Maintains hardship allowance items, the graded support levels stored under each item, and the
 * condition set kept behind the remote condition client. Paging and single lookups fetch items
 * from the mapper and then attach each item's condition set through a separate remote call. Saving
 * keeps item names unique and synchronises the item's levels with the submitted list, and deletion
 * is refused while any allowance batch uses the item. The apply page loads every matching item,
 * filters items open for application by whether the current user falls into their crowd-cover
 * conditions, and pages the remaining list in memory.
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
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资助项目表 服务实现类
 */
@Service
@AllArgsConstructor
public class AllowanceItemServiceImpl extends BasicServiceImpl<AllowanceItemMapper, AllowanceItem> implements IAllowanceItemService {
	/**
	 * Stores the levels of graded items, tagged with the allowance category.
	 */
	private ISupportLevelService supportLevelService;
	/**
	 * Remote client used to read and remove the condition set keyed by item id.
	 */
	private IConditionClient conditionClient;
	private IConditionSetService conditionSetService;
	/**
	 * Its rows mark an item as in use, which blocks deletion.
	 */
	private IAllowanceBatchItemService allowanceBatchItemService;

	@Override
	public IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		// Turns a non-blank key into a substring pattern such as "%abc%", changing the passed view
		// object.
		if (StrUtil.isNotBlank(allowanceItem.getQueryKey())) {
			allowanceItem.setQueryKey("%" + allowanceItem.getQueryKey() + "%");
		}
		List<AllowanceItemVO> allowanceItemVOList = baseMapper.selectAllowanceItemPage(page, allowanceItem);
		if (allowanceItemVOList != null && !allowanceItemVOList.isEmpty()) {
			allowanceItemVOList.forEach(vo -> {
				ConditionSet conditionSet = new ConditionSet();
				// An item without an id is queried with an empty condition set; each row costs one
				// remote call, and a failed or null reply leaves its condition set unset.
				if(!Func.isNull(vo.getId())) {
					conditionSet.setItemId(vo.getId());
				}
				R<ConditionSetVO>r=conditionClient.getOneByCondition(conditionSet);
				if(r != null&&r.isSuccess()) {
					vo.setConditionSet(r.getData());
				}
			});
		}
		return page.setRecords(allowanceItemVOList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveOrUpdate(AllowanceItemVO allowanceItem) {
		List<SupportLevel> supportLevelList = allowanceItem.getSupportLevelList();
		// 校验更新的条件
		if (Func.isEmpty(allowanceItem.getId())) {
			long nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery()
				.eq(AllowanceItem::getItemName, allowanceItem.getItemName()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = this.save(allowanceItem);
			// For a graded item the levels are checked only after the item is saved; the thrown
			// exception rolls the transaction back, so the item insert is undone too.
			if ("1".equals(allowanceItem.getIsGrade())) {
				if (!isSuccess || supportLevelList==null||supportLevelList.isEmpty()) {
					throw new ServiceException("困难补助等级不可为空");
				}
				supportLevelList.forEach(vo->{
					// The id assigned to the item by save is copied onto each level.
					vo.setItemId(allowanceItem.getId());
					vo.setLevelCategory("support_category_allowance");
					vo.setIsDeleted(0);

				});
				isSuccess = supportLevelService.saveBatch(supportLevelList);
			}
		} else {
			long nameCount = this.count(Wrappers.<AllowanceItem>lambdaQuery()
				.eq(AllowanceItem::getItemName, allowanceItem.getItemName()).ne(BasicEntity::getId, allowanceItem.getId()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = updateById(allowanceItem);
			if (isSuccess && "1".equals(allowanceItem.getIsGrade())) {
				if (!CollectionUtil.isNotEmpty(supportLevelList)) {
					throw new ServiceException("困难补助等级不可为空");
				}
				// Levels are synchronised by id: for example, with active levels 1, 2 and 3 in the
				// database and a submitted list holding level 2 plus one level without an id,
				// levels 1 and 3 are removed, 2 is updated and the new one is inserted.
				List<SupportLevel> toSaveList = supportLevelList.stream().filter(level -> level.getId() == null).collect(Collectors.toList());
				List<Long> paramIds = supportLevelList.stream().filter(level -> level.getId() != null).map(SupportLevel::getId).collect(Collectors.toList());
				List<SupportLevel> supportLevelsDb =supportLevelService.list( Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId,allowanceItem.getId())
					.eq(SupportLevel::getIsDeleted, 0));

				List<Long> dbIds=supportLevelsDb.stream().map(SupportLevel::getId).collect(Collectors.toList());
				List<SupportLevel> toUpdateList=supportLevelList.stream().filter(level->level.getId() != null&&dbIds.contains(level.getId())).collect(Collectors.toList());
				List<Long> toRemoveIds = supportLevelsDb.stream().filter(level -> !paramIds.contains(level.getId())).map(SupportLevel::getId).collect(Collectors.toList());
				if(CollectionUtil.isNotEmpty(toRemoveIds)){
					supportLevelService.removeByIds(toRemoveIds);
				}
				if(CollectionUtil.isNotEmpty(toUpdateList)){
					toUpdateList.stream().forEach(vo->{
						vo.setItemId(allowanceItem.getId());
						vo.setLevelCategory("support_category_allowance");
					});
					supportLevelService.updateBatchById(toUpdateList);
				}
				if(CollectionUtil.isNotEmpty(toSaveList)){
					toSaveList.stream().forEach(vo->{
						vo.setItemId(allowanceItem.getId());
						vo.setLevelCategory("support_category_allowance");
					});
					supportLevelService.saveBatch(toSaveList);
				}
			} else {
				List<SupportLevel> supportLevelsDb =supportLevelService.list( Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId,allowanceItem.getId())
					.eq(SupportLevel::getIsDeleted, 0));
				if(CollectionUtil.isNotEmpty(supportLevelsDb)){
					supportLevelService.removeByIds( supportLevelsDb.stream().map(SupportLevel::getId).collect(Collectors.toList()));
				}
			}
		}//end of else
		// Returns the submitted view object, which after an insert carries its new id.
		return R.data(allowanceItem);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Items are deleted one by one, and the reply is always a success with counts of deleted
		// and refused items.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助项目已被使用，不可删除"));
	}
	@Transactional
	boolean deleteById(Long id) {
		// Any allowance batch entry pointing at the item makes it count as a failure and leaves it
		// untouched.
		long count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery()
			.eq(AllowanceBatchItem::getItemId, id));
		if (count > 0) {
			return false;
		} else {
			long count1 = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getItemId, id));
			if (count1>0) {
				supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId, id));
			}
			// The item's condition set is looked up and removed through the remote client before
			// the item row itself is removed.
			ConditionSet conditionSet = new ConditionSet();
			conditionSet.setItemId(id);
			ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
			if(conditionSetVO != null && Func.isNotEmpty(conditionSetVO.getId())){
				conditionClient.removeConditionSet(conditionSetVO);
			}
			return this.removeById(id);
		}
	}

	@Override
	public List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getList(allowanceItem);
		if (allowanceItemList != null && !allowanceItemList.isEmpty()) {
			allowanceItemList.forEach(vo -> {
				// Only graded items get their level list attached.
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
		// Passing no page object makes the mapper return every matching item, so the filtering and
		// paging below happen in memory.
		List<AllowanceItemVO> applyItemListAll =baseMapper.getApplyItemPage(null,allowanceItem);
		List<AllowanceItemVO> applySubsidyItemListCrowdCover=new ArrayList<>();
		if(applyItemListAll!=null&&!applyItemListAll.isEmpty()){
			ISubsidyQuotaDetailService subsidyQuotaDetailService=SpringUtil.getBean(ISubsidyQuotaDetailService.class);
			for (final AllowanceItemVO vo : applyItemListAll) {
				// Items open for application are kept when their crowd-cover conditions build no
				// parameters, or when the current user counts at least one matching student; every
				// other item is kept unconditionally.
				if("1".equals(vo.getCanApply())){
					ISubsidyQuotaSchemeService subsidyQuotaSchemeService = SpringUtil.getBean(ISubsidyQuotaSchemeService.class);
					List<CrowdCoverResultVO> crowdCoverResultVOS = subsidyQuotaSchemeService.selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance", vo.getId());
					List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
					if (crowdCoverParamVOS.size() <= 0) {
						applySubsidyItemListCrowdCover.add(vo);
						continue;
					}
					if (subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS,AuthUtil.getUserId()) > 0) {
						applySubsidyItemListCrowdCover.add(vo);
					}
				}else{
					applySubsidyItemListCrowdCover.add(vo);
				}
			}
		}
		applyItemListAll=applySubsidyItemListCrowdCover;
		int current = (int) page.getCurrent();
		int size = (int) page.getSize();
		List<AllowanceItemVO> records = new ArrayList<>();
		if (applyItemListAll != null && applyItemListAll.size() > 0) {
			// Page numbers start at 1: with 25 filtered items and size 10, page 2 takes indexes 10
			// to 19 and page 3 takes 20 to 24, while a page past the end yields no records.
			int startIndex = (current - 1) * size;
			int endIndex = applyItemListAll.size() > current * size ? current * size : applyItemListAll.size();
			for (int i = startIndex; i < endIndex; i++) {
				records.add(applyItemListAll.get(i));
			}
		}
		if (records != null && !records.isEmpty()) {
			// Condition sets are fetched only for the records on the requested page, one remote
			// call each.
			records.forEach(vo->{
				//条件设置
				ConditionSet query=new ConditionSet();
				query.setItemId(vo.getId());
				ConditionSetVO condition = conditionClient.getOneByCondition(query).getData();
				vo.setConditionSet(condition);
			});
		}
		Page<AllowanceItemVO>subsidyItemPage =new Page(current,size);
		subsidyItemPage.setRecords(records);
		// The total is the size of the filtered list, not of the mapper result.
		subsidyItemPage.setTotal(applyItemListAll.size());
		return subsidyItemPage;
	}

	@Override
	public AllowanceItemVO getAllowanceItemById(Long itemId) {
		AllowanceItem detail = this.getById(itemId);
		AllowanceItemVO allowanceItemVO=null;
		// Returns null when no item has the given id; the condition set is attached only when the
		// remote reply succeeds.
		if(detail != null){
			allowanceItemVO= AllowanceItemWrapper.build().entityVO(detail);
			if(!Func.isNull(detail.getId())){
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(detail.getId());
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				if(r != null&&r.isSuccess()) {
					allowanceItemVO.setConditionSet(r.getData());
				}
			}
		}
		return allowanceItemVO;
	}

	@Override
	public AllowanceItemVO selectAllowanceItemByItemId(Long allowanceItemId) {
		// Delegates to a mapper query; no condition set or levels are attached here.
		return baseMapper.selectAllowanceItemByItemId(allowanceItemId);
	}
}
