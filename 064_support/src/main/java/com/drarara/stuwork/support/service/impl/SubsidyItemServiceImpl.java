/*
 * Manages subsidy items together with two linked parts: the item's condition set, read and written
 * through the remote condition client, and its support levels, handled by supportLevelService. The
 * paged list and the detail view load each item and then attach its condition set and levels.
 * Saving writes the main row first, so a new item has its id, and then uses that id for the
 * condition set and the levels. Removal deletes the levels, then the condition set, then the row.
 * The full item list is cached under "stuwork:support:subsidy:item", and every save clears that
 * cache.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyItemMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 补助项目service实现类
 */
@Service
@AllArgsConstructor
public class SubsidyItemServiceImpl extends BasicServiceImpl<SubsidyItemMapper, SubsidyItem> implements ISubsidyItemService {

	private ISupportLevelService supportLevelService;

	private IConditionClient conditionClient;

	@Override
	public IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem) {
		// The key is wrapped in % for a LIKE match in the mapper, so "助学" becomes "%助学%"; this
		// changes the caller's VO in place.
		if (StrUtil.isNotBlank(subsidyItem.getQueryKey())) {
			subsidyItem.setQueryKey("%" + subsidyItem.getQueryKey() + "%");
		}
		List<SubsidyItemVO> resList = baseMapper.selectSubsidyItemPage(page, subsidyItem);
		// A null mapper result is iterated as an empty list, so no enrichment calls are made.
		Optional.ofNullable(resList).orElse(new ArrayList<>()).stream().forEach(vo -> {
			ConditionSet conditionSet = new ConditionSet();
			// When a row has no id, the condition query goes out without an item id filter.
			if (!Func.isNull(vo.getId())) {
				conditionSet.setItemId(vo.getId());
			}
			// Each row costs one remote call plus one level query; a null or failed response
			// leaves that row's condition set unset.
			R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
			if (r != null && r.isSuccess()) {
				vo.setConditionSet(r.getData());
			}
			List<SupportLevel> lstLevel = supportLevelService.getLevelList(vo.getId());
			vo.setSupportLevelList(lstLevel);
		});
		return page.setRecords(resList);
	}

	@Override
	public SubsidyItemVO getItemDetail(SubsidyItem item) {
		// The query wrapper is built from the filled fields of the given item.
		SubsidyItem detail = getOne(Condition.getQueryWrapper(item));
		SubsidyItemVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SubsidyItemVO.class));
		String adminRoleId = vo.getAdminRoleId();
		if (Func.isNotBlank(adminRoleId)) {
			// adminRoleId holds comma-separated role ids, and each one is expanded into its full
			// chain of ancestors.
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			adminRoleIds.forEach(roleId -> {
				Role role = SysCache.getRole(Long.valueOf(roleId));
				// sort records the distance from the chosen role: the role itself gets 1, its
				// parent 2, and so on, until a role with parentId 0 is reached.
				int i = 1;
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				while (role.getParentId() != 0L) {
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				// Sorting by sort in reverse puts the top ancestor first; role 30 under 20 under
				// 10 (parentId 0) yields ["10","20","30"].
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				roleList.forEach(roleItem -> roleIdList.add(String.valueOf(roleItem.getId())));
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}
		ConditionSet conditionSet = new ConditionSet();
		if (!Func.isNull(vo.getId())) {
			conditionSet.setItemId(vo.getId());
		}
		R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
		if (r != null && r.isSuccess()) {
			vo.setConditionSet(r.getData());
		}
		// Levels are looked up by the argument's id rather than by the loaded VO's id.
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(item.getId());
		vo.setSupportLevelList(lstLevel);
		return vo;
	}

	/**
	 * The item cache is cleared before writing, so the next getAllItems call reloads from the
	 * database.
	 */
	@Override
	@Transactional
	public boolean saveOrUpdateItem(SubsidyItemVO item) {
		//删除所有缓存
		CacheUtil.clear("stuwork:support:subsidy:item");
		//保存或修改主表信息
		boolean res = this.saveOrUpdate(item);
		// If the main row fails to save, the method returns before any condition set or level is
		// touched.
		if(!res){
			return false;
		}
		//保存条件集
		ConditionSetVO conditionSet = item.getConditionSet();
		if (conditionSet != null) {
			// The category tag and the item id (assigned by saveOrUpdate for a new item) are
			// stamped on the same object passed to the client below.
			conditionSet.setBizCategory("support_category_subsidy");
			//设置项目id
			conditionSet.setItemId(item.getId());
			R resCond = conditionClient.saveConditionSet(item.getConditionSet());
			if (!resCond.isSuccess()) {
				// A failed remote save marks the local transaction rollback-only, so the main row
				// and the level writes below are undone at commit, even though this method still
				// returns true.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		//保存等级表
		List<SupportLevel> supportLevelList = item.getSupportLevelList();
		if(CollUtil.isNotEmpty(supportLevelList)){
			// Levels are written only when the list is non-empty, so an empty or null list leaves
			// the stored levels as they are.
			supportLevelService.saveOrUpdateLevel(item.getId(),"support_category_subsidy", supportLevelList);
		}
		return true;
	}

	@Override
	public boolean removeItem(Long id) {
		// Levels are removed first, and then the detail is loaded to find the condition set to
		// delete.
		supportLevelService.removeLevelByItemId(id);
		SubsidyItem subsidyItem = new SubsidyItem();
		subsidyItem.setId(id);
		SubsidyItemVO itemDetail = getItemDetail(subsidyItem);
		if (itemDetail == null) {
			return false;
		}
		ConditionSetVO conditionSet = itemDetail.getConditionSet();
		// The condition set comes from the detail lookup and is null if that remote lookup failed.
		conditionClient.removeConditionSet(conditionSet);
		return removeById(id);
	}

	@Override
	public List<SubsidyItem> getAllItems() {
		// On a cache miss the loader runs and caches every item, newest first, under key "all".
		List<SubsidyItem> list = (List<SubsidyItem>)CacheUtil.get("stuwork:support:subsidy:item", "list:",
			"all",
			() -> list(Wrappers.<SubsidyItem>lambdaQuery().orderByDesc(SubsidyItem::getCreateTime)));
		return list;
	}

	@Override
	public List getLevelByItemId(Long itemId) {
		// This returns null rather than an empty list for an unknown item, which separates "no
		// such item" from "no levels".
		SubsidyItem item = super.getById(itemId);
		if (item == null) {
			return null;
		}
		return supportLevelService.getLevelList(itemId);
	}

	@Override
	public List<SupportItemGradeVO> getAllItemAndGrade() {
		// The mapper query is returned as is, with no enrichment.
		return baseMapper.getAllItemAndGrade();
	}
}
