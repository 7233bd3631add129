/*
 * Manages subsidy items. Paged and detail queries add to each item its condition set, fetched
 * through the remote condition client, and its support levels from the level service. Saving
 * checks level names and refuses an existing item that any non-deleted batch row references, then
 * writes the item and its levels in one transaction. Removal deletes the levels, both condition
 * sets and the row. The item list is cached under "stuwork:support:subsidy:item", and each save
 * clears that cache.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyItemMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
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
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class SubsidyItemServiceImpl extends BasicServiceImpl<SubsidyItemMapper, SubsidyItem> implements ISubsidyItemService {
    /**
     * Gives the support levels of an item by item id, and saves or removes them for an item.
     */
    private ISupportLevelService supportLevelService;
    /**
     * Remote client whose answers come wrapped in R, so callers check isSuccess before they read
     * the data.
     */
    private IConditionClient conditionClient;

    @Override
    public IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem) {
        BladeUser user = AuthUtil.getUser();
        Assert.notNull(user, "未获取到用户");
        // Wraps the key for a LIKE match, so "aid" becomes "%aid%"; the mapper also filters by the
        // current user's role id set on the next line.
        if (StrUtil.isNotBlank(subsidyItem.getQueryKey())) {
            subsidyItem.setQueryKey("%" + subsidyItem.getQueryKey() + "%");
        }
        subsidyItem.setUserRoleId(user.getRoleId());
        List<SubsidyItemVO> resList = baseMapper.selectSubsidyItemPage(page, subsidyItem);
        // A null mapper result is only skipped for enrichment; it still goes to setRecords
        // unchanged. Each row costs one remote call and one level query, so a page of 10 rows
        // costs 10 of each.
        Optional.ofNullable(resList).orElse(new ArrayList<>()).stream().forEach(vo -> {
            ConditionSet conditionSet = new ConditionSet();
            // With a null id the probe carries no item id, so the remote lookup runs without an
            // item filter.
            if(!Func.isNull(vo.getId())){
                conditionSet.setItemId(vo.getId());
            }
            R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
            // A failed or null response leaves conditionSet unset instead of failing the page.
            if(r != null && r.isSuccess()){
                vo.setConditionSet(r.getData());
            }
            List<SupportLevel> lstLevel = supportLevelService.getLevelList(vo.getId());
            vo.setSupportLevelList(lstLevel);
        });
        return page.setRecords(resList);
    }

    @Override
    public SubsidyItemVO getItemDetail(SubsidyItem item) {
        // The query is built from the non-null fields of item. requireNonNull throws
        // NullPointerException when the copy comes back null.
        SubsidyItem detail = getOne(Condition.getQueryWrapper(item));
        SubsidyItemVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SubsidyItemVO.class));
        String adminRoleId = vo.getAdminRoleId();
        if (Func.isNotBlank(adminRoleId)) {
            // adminRoleId is a comma-separated list. Each role is expanded into its chain of
            // ancestors, and each chain becomes one inner list.
            List<String> adminRoleIds = Func.toStrList(adminRoleId);
            List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
            adminRoleIds.forEach(roleId -> {
                // Long.valueOf throws NumberFormatException for a non-numeric entry in the list.
                Role role = SysCache.getRole(Long.valueOf(roleId));
                // sort is reused as a depth counter: 1 for the configured role, growing by one per
                // ancestor. For example, role 30 with parent 20, whose parent is 0, gives 30→1 and
                // 20→2, and the reversed sort yields ["20","30"].
                int i = 1;
                role.setSort(i);
                List<Role> roleList = new ArrayList<>();
                roleList.add(role);
                // 父角色Id为0时为顶级角色
                while (role.getParentId() != 0L) {
                    i++;
                    role = SysCache.getRole(role.getParentId());
                    role.setSort(i);
                    roleList.add(role);
                }
                // 把角色按层级进行逆向排序
                roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
                List<String> roleIdList = new ArrayList<>();
                roleList.forEach(r -> {
                    roleIdList.add(String.valueOf(r.getId()));
                });

                // Inner lists keep the same order as the roles in the stored string.
                adminRoleIdList.add(roleIdList);
            });
            vo.setAdminRoleIdList(adminRoleIdList);
        }

        ConditionSet conditionSet = new ConditionSet();
        if(!Func.isNull(vo.getId())){
            conditionSet.setItemId(vo.getId());
        }
        R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
        if(r != null && r.isSuccess()){
            vo.setConditionSet(r.getData());
        }
        // Levels are looked up with the caller's item id, not the id of the loaded row.
        List<SupportLevel> lstLevel = supportLevelService.getLevelList(item.getId());
        vo.setSupportLevelList(lstLevel);
        return vo;
    }

    @Override
    @Transactional
    public R saveOrUpdateItem(SubsidyItemVO item) {
        // The cache is cleared before validation, so even a rejected save empties it and
        // getAllItems reloads it from the database.
        CacheUtil.clear("stuwork:support:subsidy:item");
        List<SupportLevel> supportLevelList = item.getSupportLevelList();
        // 是否分等级
        if(CollUtil.isNotEmpty(supportLevelList) && "1".equals(item.getIsGrade())){
            // 校验等级名称
            for (SupportLevel level : supportLevelList) {
                if (StrUtil.isAllBlank(level.getLevelName())) {
                    throw new RuntimeException("等级名称不能为空");
                }
            }
        }

        // For an update, any non-deleted batch row that points at this item blocks the change. The
        // RuntimeException rolls back the transaction.
        if (item.getId() != null) {
            List<SupportBatchItem> supportBatchItems = SpringUtil.getBean(ISupportBatchItemService.class).list(Wrappers.<SupportBatchItem>lambdaQuery()
                    .eq(SupportBatchItem::getItemId, item.getId())
                    .eq(BasicEntity::getIsDeleted, 0));
            if (supportBatchItems != null && supportBatchItems.size() > 0) {
                throw new RuntimeException("该助学金项目已有关联的批次信息");
            }
        }
        boolean res = this.saveOrUpdate(item);
        if (!res) {
            throw new ServiceException("新增或修改项目信息失败");
        }

        // Levels are saved whenever the list is non-empty, even when isGrade is not "1". They are
        // keyed by item.getId(), which the saveOrUpdate above has just written.
        if(CollUtil.isNotEmpty(supportLevelList)){
            supportLevelService.saveOrUpdateLevel(item.getId(), "support_category_subsidy", supportLevelList);
        }

        return R.data(item);
    }

    @Override
    @Transactional
    public boolean removeItem(Long id) {
        // Levels go first. The detail lookup below then fetches the primary condition set so it
        // can be removed remotely.
        supportLevelService.removeLevelByItemId(id);

        SubsidyItem subsidyItem = new SubsidyItem();
        subsidyItem.setId(id);
        SubsidyItemVO itemDetail = getItemDetail(subsidyItem);
        if (itemDetail == null) {
            return false;
        }
        ConditionSetVO conditionSet = itemDetail.getConditionSet();
        if (conditionSet != null && conditionSet.getId() != null) {
            // 删除条件集及与之相关的条件联
            conditionClient.removeConditionSet(conditionSet);
        }

        // Use type "02" selects a second condition set, the crowd set, which is looked up and
        // removed separately. getData is read directly from the response.
        ConditionSet conditionSetParam = new ConditionSet();
        conditionSetParam.setItemId(id);
        conditionSetParam.setUseType("02");
        ConditionSetVO conditionSetVOCrowd = conditionClient.getOneByCondition(conditionSetParam).getData();
        if (conditionSetVOCrowd != null && conditionSetVOCrowd.getId() != null){
            conditionClient.removeConditionSet(conditionSetVOCrowd);
        }
        return this.removeById(id);
    }

    @Override
    public List<SubsidyItem> getAllItems() {
        BladeUser user = AuthUtil.getUser();
        Assert.notNull(user, "未获取到用户");
        // The loader runs only on a cache miss and caches every item, newest first. Role filtering
        // happens on each call, so all users share one cache entry.
        List<SubsidyItem> list = CacheUtil.get("stuwork:support:subsidy:item", "list:", "all", () ->
                list(Wrappers.<SubsidyItem>lambdaQuery().orderByDesc(SubsidyItem::getCreateTime)));
        // Items with a blank adminRoleId are visible to everyone. Otherwise the stored id string
        // must contain the user's role id as a substring.
        list = list.stream().filter(item -> StrUtil.isBlank(item.getAdminRoleId()) || (StrUtil.isNotBlank(item.getAdminRoleId()) && item.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
        return list;
    }

    @Override
    public List getLevelByItemId(Long itemId) {
        SubsidyItem item = this.getById(itemId);
        if (item == null) {
            return null;
        } else {
            return supportLevelService.getLevelList(itemId);
        }
    }

    @Override
    public List<SupportItemGradeVO> getAllItemAndGrade() {
        return baseMapper.getAllItemAndGrade();
    }
}
