/*
 * Manages social support items. The stored support range is a comma-joined string that is split
 * into an array on reads and joined back on save. Each item's support levels are attached through
 * the level service. Saving runs in one transaction that also stores the item's condition set
 * through the condition client and its levels. It first clears the cache that holds the all,
 * enabled and usable item lists. Items offered for a school year are the enabled ones for which
 * the batch service's repeat check finds nothing.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SocialItemMapper;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SocialItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 社会资助项目 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SocialItemServiceImpl extends BasicServiceImpl<SocialItemMapper, SocialItem> implements ISocialItemService {

    private ISupportLevelService supportLevelService;

    private ISupportBatchService supportBatchService;

    private ISupportBatchItemService supportBatchItemService;

    private IConditionClient conditionClient;

    @Override
    public IPage<SocialItemVO> selectSocialItemPage(IPage<SocialItemVO> page, SocialItemVO socialItem) {
        if (StrUtil.isNotBlank(socialItem.getQueryKey())) {
            socialItem.setQueryKey("%" + socialItem.getQueryKey() + "%");
        }
        // Wrapping the range in wildcards lets a single range code match inside the stored
        // comma-joined value.
        if (StrUtil.isNotBlank(socialItem.getSupportRange())) {
            socialItem.setSupportRange("%" + socialItem.getSupportRange() + "%");
        }
        List<SocialItemVO> resList = baseMapper.selectSocialItemPage(page, socialItem);
        resList.stream().forEach(socialItemVO -> {
            String supportRange = socialItemVO.getSupportRange();
            // A stored value of "1,2" becomes the array ["1","2"] that the save path joins back.
            socialItemVO.setSupportRangeArray(supportRange.split(","));

            // 查询对应的获奖等级数据
            List<SupportLevel> lstLevel = supportLevelService.getLevelList(socialItemVO.getId());
            // Levels are loaded with one query per item on the page.
            socialItemVO.setSupportLevelList(lstLevel);
        });
        return page.setRecords(resList);
    }

    @Override
    public SocialItemVO getItemDetail(SocialItem socialItem) {
        // The query wrapper is built from the passed entity's set fields.
        SocialItem detail = getOne(Condition.getQueryWrapper(socialItem));
        // requireNonNull throws if the copy produces null instead of carrying on with an empty VO.
        SocialItemVO socialItemVO = Objects.requireNonNull(BeanUtil.copy(detail, SocialItemVO.class));

        // 查询对应的获奖等级数据
        List<SupportLevel> lstLevel = supportLevelService.getLevelList(socialItem.getId());
        socialItemVO.setSupportLevelList(lstLevel);

        String supportRange = socialItemVO.getSupportRange();
        socialItemVO.setSupportRangeArray(supportRange.split(","));
        return socialItemVO;
    }

    /**
     * 新增或修改社会资助项目
     *
     * @param socialItem
     * @return
     */
    @Override
    @Transactional
    public R saveOrUpdateItem(SocialItemVO socialItem) {

        // The whole cache name is cleared, so the all, enabled and usable lists reload from the
        // database on their next read.
        CacheUtil.clear("stuwork:support:social:item");

        String[] supportRangeArray = socialItem.getSupportRangeArray();
        // This is the inverse of the split done on reads, keeping the stored form comma-joined.
        socialItem.setSupportRange(ArrayUtil.join(supportRangeArray, ","));
        // A blank flag defaults to "1", which is the value getUsableItems filters on.
        if (StrUtil.isBlank(socialItem.getIsAllowApply())) {
            socialItem.setIsAllowApply("1");
        }
        // The save fills in the id of a new item, which the condition set and the levels below
        // need.
        boolean res = saveOrUpdate(socialItem);
        if (!res) {
            return R.fail("社会资助项目保存失败");
        }

        // 更新参评条件
        ConditionSetVO conditionSet = socialItem.getConditionSet();
        if (conditionSet != null) {
            conditionSet.setBizCategory("support_category_social_support");
            conditionSet.setItemId(socialItem.getId());

            R resCond = conditionClient.saveConditionSet(conditionSet);
            if (!resCond.isSuccess()) {
                // A failed condition save marks the transaction rollback-only so the item save is
                // undone at commit, while the method still returns a success status.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }

        // 更新获奖等级
        List<SupportLevel> supportLevelList = socialItem.getSupportLevelList();
        // A null or empty level list leaves the existing levels unchanged.
        if (CollUtil.isNotEmpty(supportLevelList)) {
            supportLevelService.saveOrUpdateLevel(socialItem.getId(),
                    "support_category_social_support",
                    supportLevelList);
        }
        return R.status(true);
    }

    /**
     * 检测项目是否被使用
     * @param itemId
     * @return
     */
    @Override
    public boolean checkUsed(Long itemId) {
        // An item counts as used once any batch-item row references it.
        long res =  supportBatchItemService.count(Wrappers.<SupportBatchItem>lambdaQuery()
                .eq(SupportBatchItem::getItemId, itemId));
        return res > 0;
    }

    /**
     * 删除项目
     * @param id
     */
    @Override
    @Transactional
    public boolean removeItem(Long id) {
        // 删除等级也一起删除
        supportLevelService.removeLevelByItemId(id);

        // Level removal and item removal share one transaction, so a failure in either undoes
        // both.
        return removeById(id);
    }


    @Override
    public List<SocialItem> getAllItems() {
        // The loader runs only on a cache miss, and its result is kept under the "all" key until
        // the save path clears the cache.
        List<SocialItem> list = CacheUtil.get("stuwork:support:social:item", "list:", "all", () ->
                list(Wrappers.<SocialItem>lambdaQuery()
                        .orderByDesc(SocialItem::getCreateTime))
        );
        return list;
    }

    @Override
    public List<SocialItem> getEnableItems() {
        // Cached under its own key, so a cleared cache reloads this list independently of the
        // other two.
        List<SocialItem> list = CacheUtil.get("stuwork:support:social:item", "list:", "enable", () ->
                list(Wrappers.<SocialItem>lambdaQuery()
                        .eq(SocialItem::getIsEnable, "1")
                        .orderByDesc(SocialItem::getCreateTime))
        );
        return list;
    }

    @Override
    public List<SocialItem> getUsableItems() {
        // Usable items must be both enabled and open for application.
        List<SocialItem> list = CacheUtil.get("stuwork:support:social:item", "list:", "usable", () ->
                list(Wrappers.<SocialItem>lambdaQuery()
                        .eq(SocialItem::getIsEnable, "1")
                        .eq(SocialItem::getIsAllowApply, "1")
                        .orderByDesc(SocialItem::getCreateTime))
        );
        return list;
    }

    /**
     * 根据学年获取可用项目
     * @param schoolYear 学年编码
     * @return List<SocialItem>
     */
    @Override
    public List<SocialItem> getUsableItemsBySchoolYear(String schoolYear, Long batchId) {
        // 已启用
        List<SocialItem> list = this.list(Wrappers.<SocialItem>lambdaQuery()
                .eq(SocialItem::getIsEnable, "1")
                .orderByDesc(SocialItem::getCreateTime));
        // This list is read directly rather than from the cache, and each enabled item costs one
        // repeat check against the year and batch.
        return list.stream().filter(item-> !supportBatchService.repeatCheck(schoolYear, item.getId(), batchId)).collect(Collectors.toList());
    }

    /**
     * 根据id获取项目等级
     * @param itemId
     * @return
     */
    @Override
    public List getLevelByItemId(Long itemId) {
        // A missing item yields null rather than an empty list.
        SocialItem item = this.getById(itemId);
        if (item == null) {
            return null;
        }
        return supportLevelService.getLevelList(itemId);
    }

    /**
     * 获取所有项目和等级的组合
     *
     * @return
     */
    @Override
    public List<SupportItemGradeVO> getAllItemAndGrade() {
        return baseMapper.getAllItemAndGrade();
    }

    /**
     * The grade is formatted into a LIKE pattern against the comma-joined range, so grade 3
     * becomes "%3%".
     */
    @Override
    public List<SocialItemVO> getSupportItemsByGrade(Integer grade) {
        // supportRange like % grade %
        return baseMapper.getSupportItemsByGrade(StrUtil.format("%{}%", grade));
    }

}
