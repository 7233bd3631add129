/*
 * Keeps support batches and the item rows that belong to each batch. Reads attach each batch's
 * items from ISupportBatchItemService, and the detail view also expands admin role ids into paths
 * through the role cache. batchSaveOrUpdate writes the batch row first, then compares the
 * requested item ids with the stored live rows to decide which to insert and which to soft-delete.
 * The other methods delete batches together with their items, and check for duplicate batches.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.mapper.SupportBatchMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 社会捐助批次表 服务实现类
 */
@Service
@AllArgsConstructor
public class SupportBatchServiceImpl extends BasicServiceImpl<SupportBatchMapper, SupportBatch> implements ISupportBatchService {

    private ISupportBatchItemService supportBatchItemService;

    @Override
    public SupportBatchVO getDetail(SupportBatch supportBatch) {
        // The query wrapper is built from the fields set on the argument; if the copy comes back
        // null, requireNonNull throws NullPointerException instead of returning an empty view.
        SupportBatch detail = this.getOne(Condition.getQueryWrapper(supportBatch));
        SupportBatchVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SupportBatchVO.class));
        String adminRoleId = vo.getAdminRoleId();
        if (Func.isNotBlank(adminRoleId)) {
            // The id string is split on commas, and each id becomes a root-first path of role ids.
            List<String> adminRoleIds = Func.toStrList(adminRoleId);
            List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
            adminRoleIds.forEach((roleId) -> {
                List<String> roleIdList = new ArrayList<>();
                Role role = SysCache.getRole(Long.valueOf(roleId));
                roleIdList.add(String.valueOf(role.getId()));
                // Climbs parent links until a role has parent id 0, collecting ids child-first;
                // for role 5 under root 3 the list is [5, 3].
                while (role.getParentId() != 0L) {
                    role = SysCache.getRole(role.getParentId());
                    roleIdList.add(String.valueOf(role.getId()));
                }
                // Reversing turns [5, 3] into [3, 5], so each path starts at the top-level role.
                Collections.reverse(roleIdList);
                adminRoleIdList.add(roleIdList);
            });
            vo.setAdminRoleIdList(adminRoleIdList);
        }

        List<SupportBatchItemVO> lstItem = supportBatchItemService.getItemsByBatchId(vo.getId());
        vo.setItemList(lstItem);
        return vo;
    }

    @Override
    public IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
        if (StrUtil.isNotBlank(supportBatch.getQueryKey())) {
            // Wraps the key for a LIKE match, so "abc" becomes "%abc%"; this changes the caller's
            // object.
            supportBatch.setQueryKey("%"+supportBatch.getQueryKey()+"%");
        }
        List<SupportBatchVO> list = setSupportBatchItem(page, supportBatch);
        return page.setRecords(list);
    }

    // 抽取公共方法
    private List<SupportBatchVO> setSupportBatchItem(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
        // selectSocialBatchList passes a null page here, so the same mapper query serves both the
        // paged and the unpaged list.
        List<SupportBatchVO> batchList = baseMapper.selectSupportBatchPage(page, supportBatch);
        for (SupportBatchVO batchVO : batchList) {
            List<SupportBatchItemVO> itemList = supportBatchItemService.getItemsByBatchId(batchVO.getId());
            // Joins item names with semicolons, so items A and B give "A;B"; a batch with no items
            // gets an empty string.
            String itemNames = itemList.stream()
                .map(item -> item.getSupportName())
                .collect(Collectors.joining(";"));
            batchVO.setItemNames(itemNames);
            batchVO.setItemList(itemList);
        }
        return batchList;
    }

    @Override
    public List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch) {
        return setSupportBatchItem(null, supportBatch);
    }

    /**
     * 新增或修改批次及其项目
     * @param socialBatch
     * @return
     */
    @Transactional
    @Override
    public boolean batchSaveOrUpdate(SupportBatchVO socialBatch) {
        // Moves the start to the beginning of its day and the end to the end of its day, so the
        // range covers whole days.
        socialBatch.setStartTime(DateUtil.beginOfDay(socialBatch.getStartTime()));
        socialBatch.setEndTime(DateUtil.endOfDay(socialBatch.getEndTime()));
        // On update only the dates and the enable flag are copied onto the stored row; any other
        // fields in the request are ignored.
        if (socialBatch.getId() != null) {
            SupportBatch supportBatch = this.getById(socialBatch.getId());
            supportBatch.setStartTime(socialBatch.getStartTime());
            supportBatch.setEndTime(socialBatch.getEndTime());
            supportBatch.setIsEnable(socialBatch.getIsEnable());
            this.updateById(supportBatch);
        } else {
            // 新增
            this.save(socialBatch);
        }
        // 设置项目 如果二次进来 将原来的项目移除
        List<SupportBatchItem> batchItemDbList = supportBatchItemService.list(Wrappers.<SupportBatchItem>lambdaQuery()
            .eq(SupportBatchItem::getBatchId, socialBatch.getId())
            .eq(SupportBatchItem::getIsDeleted, 0));
        // Item ids of the batch's live item rows, used as the stored side of the diff.
        List<Long> itemIdDbList = CollectionUtil.isEmpty(batchItemDbList) ? new ArrayList<>() : batchItemDbList.stream().map(SupportBatchItem::getItemId).collect(Collectors.toList());
        // 需要新增的项目
        List<SupportBatchItemVO> batchItemSave = CollectionUtil.isEmpty(socialBatch.getItemList()) ? new ArrayList<>() : socialBatch.getItemList().stream().filter(item -> !itemIdDbList.contains(item.getItemId())).collect(Collectors.toList());
        // 需要删除的项目ID
        List<Long> batchItemIdRemove = new ArrayList<>();
        // The id read here comes from the request on update, and from the entity after save on
        // insert.
        Long batchId = socialBatch.getId();
        List<Long> itemIdList = socialBatch.getItemList().stream().map(SupportBatchItem::getItemId).collect(Collectors.toList());
        // Maps "batchId_itemId" to the item row id; Collectors.toMap throws IllegalStateException
        // if two live rows share an item id.
        Map<String, Long> batchItemIdMap = CollectionUtil.isEmpty(batchItemDbList) ? new HashMap<>() : batchItemDbList.stream().collect(Collectors.toMap(vo -> vo.getBatchId() + "_" + vo.getItemId(), vo -> vo.getId()));
        // Stored ids missing from the request are only candidates; with the example above, 1 and
        // 3.
        List<Long> itemIdRemove = itemIdDbList.stream().filter(id -> !itemIdList.contains(id)).collect(Collectors.toList());
        // A candidate is dropped only when its category check finds no live application detail.
        // For categories other than these two, nothing is removed.
        if ("support_category_allowance".equals(socialBatch.getBatchCategory())) {
            // 只移除没有发放明细的项目
            if (CollectionUtil.isNotEmpty(itemIdRemove)) {
                itemIdRemove.stream().forEach(id -> {
                    // For allowance batches, details are matched on batch id and item id.
                    if (SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
                        .eq(AllowanceApplyDetail::getBatchId, batchId)
                        .eq(AllowanceApplyDetail::getItemId, id)
                        .eq(BasicEntity::getIsDeleted, 0)) == 0) {
                        batchItemIdRemove.add(id);
                    }
                });
            }
        } else if ("support_category_subsidy".equals(socialBatch.getBatchCategory())) {
            if (CollectionUtil.isNotEmpty(itemIdRemove)) {
                itemIdRemove.stream().forEach(id -> {
                    // For subsidy batches, details hang off the item row id, so the key must be in
                    // the map first.
                    if (batchItemIdMap.containsKey(batchId + "_" + id) && SpringUtil.getBean(ISubsidyApplyDetailService.class).count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
                        .eq(SubsidyApplyDetail::getBatchItemId, batchItemIdMap.get(batchId + "_" + id))
                        .eq(BasicEntity::getIsDeleted, 0)) == 0) {
                        batchItemIdRemove.add(id);
                    }
                });
            }
        }
        // 移除项目
        if (CollectionUtil.isNotEmpty(batchItemIdRemove)) {
            // A soft delete that sets is_deleted to 1, limited to rows that are still live.
            supportBatchItemService.update(Wrappers.<SupportBatchItem>lambdaUpdate()
                .set(SupportBatchItem::getIsDeleted, 1)
                .eq(SupportBatchItem::getBatchId, batchId)
                .in(SupportBatchItem::getItemId, batchItemIdRemove)
                .eq(SupportBatchItem::getIsDeleted, 0));
        }
        // 新保存
        if (CollectionUtil.isNotEmpty(batchItemSave)) {
            // Each new item row gets the batch id and is_deleted 0 before it is saved one by one.
            batchItemSave.forEach(item -> {
                item.setBatchId(batchId);
                item.setIsDeleted(0);
                supportBatchItemService.save(item);
            });
        }
        return true;
    }

    @Override
    public R removeBatch(List<Long> ids) {
        // Counts how many ids were deleted and how many were refused, for the summary message.
        int cntSuccess = 0, cntFail = 0;
        for (Long id : ids) {
            // Each id goes through the single-id overload, so one refusal does not stop the rest
            // of the list.
            boolean res = removeBatch(id);
            if (res) {
                cntSuccess += 1;
            } else {
                cntFail += 1;
            }
        }
        // The message reports the two counts, for example "删除成功2条，失败1条".
        return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess, cntFail));
    }

    /**
     * 批次重复校验
     * @param schoolYear
     * @param itemId
     * @param batchId 更新批次的情况避免自己查自己
     * @return
     */
    @Override
    public boolean repeatCheck(String schoolYear, Long itemId, Long batchId) {
        // A count above zero means another batch already uses this school year and item.
        int cnt = baseMapper.repeatCheck(schoolYear, itemId, batchId);
        return cnt > 0;
    }

    @Transactional
    boolean removeBatch(Long id) {
        // A batch found to be in use is left as it is and counted as a failure.
        if (checkUsed(id)) {
            return false;
        } else {
            // The item rows are removed before the batch row, so no items are left pointing at a
            // deleted batch.
            supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery()
                .eq(SupportBatchItem::getBatchId, id));
            this.removeById(id);
            return true;
        }
    }

    /**
     * 校验批次是否被使用
     * @return
     */
    private boolean checkUsed(Long id) {
        return false;
    }

    /**
     * 新增、修改困难生批次
     * @param socialBatch
     * @return
     */
    @Override
    public boolean povertyBatchSaveOrUpdate(SupportBatchVO socialBatch) {
        boolean isSuccess = false;
        // A missing id means insert; otherwise the batch is updated.
        if (Func.isEmpty(socialBatch.getId())) {
            // 保存
            int count = this.count(Wrappers.<SupportBatch>lambdaQuery()
                .eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
                .eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear())
                .eq(SupportBatch::getStudentType, socialBatch.getStudentType())
                .eq(SupportBatch::getStudyMode, socialBatch.getStudyMode()));
            // Throwing ApiException stops the save when a matching batch already exists.
            if (count > 0) {
                throw new ApiException("本学年已有该类型的困难生申请批次了");
            }
            isSuccess = this.save(socialBatch);
        } else {
            // 更新
            int count = this.count(Wrappers.<SupportBatch>lambdaQuery()
                .eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
                .eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear())
                .eq(SupportBatch::getStudentType, socialBatch.getStudentType())
                .eq(SupportBatch::getStudyMode, socialBatch.getStudyMode())
                .ne(BasicEntity::getId, socialBatch.getId()));
            if (count > 0) {
                throw new ApiException("本学年已有该类型的困难生申请批次了");
            }
            // Returns whatever updateById reports; false means the row was not updated.
            isSuccess = this.updateById(socialBatch);
        }
        return isSuccess;
    }
}
