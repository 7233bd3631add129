/*
 * Manages social-support application batches and their child items: it loads a batch with its
 * items, pages or lists batches with each batch's item names joined, saves a batch and then
 * rebuilds its items only when no applications reference it, and deletes batches one by one with a
 * success/fail tally. The poverty and quantization save paths skip item handling and instead allow
 * one batch per category and school year. Item rows are owned by the batch through their batch id,
 * so every rebuild or delete clears them by that id before the batch row changes.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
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

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 社会资助申请批次 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SupportBatchServiceImpl extends BasicServiceImpl<SupportBatchMapper, SupportBatch> implements ISupportBatchService {


	/**
	 * Injected through the Lombok all-args constructor; used to read, delete and re-insert the
	 * item rows keyed by batch id.
	 */
	private ISupportBatchItemService supportBatchItemService;

	@Override
	public SupportBatchVO getDetail(SupportBatch supportBatch) {
    	SupportBatch detail = this.getOne(Condition.getQueryWrapper(supportBatch));
    	// requireNonNull makes a null copy throw NullPointerException here instead of failing
    	// later at getId.
    	SupportBatchVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SupportBatchVO.class));
		List<SupportBatchItemVO> lstItem = supportBatchItemService.getItemsByBatchId(vo.getId());
		vo.setItemList(lstItem);
    	return vo;
	}

	@Override
	public IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
		if (StrUtil.isNotBlank(supportBatch.getQueryKey())) {
			// Wraps the key for a SQL LIKE match, so "abc" becomes "%abc%"; this changes the
			// caller's VO in place.
			supportBatch.setQueryKey("%" + supportBatch.getQueryKey() + "%");
		}
		List<SupportBatchVO> list = setSupportBatchItem(page, supportBatch);
		return page.setRecords(list);
	}

	private List<SupportBatchVO> setSupportBatchItem(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
		// Items are then fetched by a separate query for each returned batch.
		List<SupportBatchVO> batchList = this.baseMapper.selectSupportBatchPage(page, supportBatch);

		for(SupportBatchVO batchVO : batchList) {
			List<SupportBatchItemVO> itemList = supportBatchItemService.getItemsByBatchId(batchVO.getId());
			// Item support names are joined with semicolons, e.g. items "A" and "B" give "A;B"; a
			// batch with no items gets an empty string.
			String itemNames = itemList.stream().map(item -> item.getSupportName()).collect(Collectors.joining(";"));
			batchVO.setItemNames(itemNames);
			batchVO.setItemList(itemList);
		}
		return batchList;
	}

	@Override
	public List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch) {
		// Reuses the same item loading with a null page.
		return setSupportBatchItem(null, supportBatch);
	}

	@Transactional
	@Override
	public boolean batchSaveOrUpdate(SupportBatchVO socialBatch) {
		// Widens the range to whole days, so a start and end on the same date cover that full day.
		socialBatch.setStartTime(DateUtil.beginOfDay(socialBatch.getStartTime()));
		socialBatch.setEndTime(DateUtil.endOfDay(socialBatch.getEndTime()));
		if (socialBatch.getId() != null) {
			// On update only the normalized start and end times are copied onto the stored row, so
			// other fields sent in socialBatch are not written to the batch.
			SupportBatch supportBatch = getById(socialBatch.getId());
			supportBatch.setStartTime(socialBatch.getStartTime());
			supportBatch.setEndTime(socialBatch.getEndTime());
			// 项目资助类型修改逻辑
			// 判断这些子项目是否被使用，如果被使用则不可以修改，如果未被使用则删除后插入新的子项目
			updateById(supportBatch);
		} else {
			// After save the new id is read from socialBatch by the counting and item steps below.
			save(socialBatch);
		}
		Integer applyCount = 0;
		// Allowance batches count allowance details by batch id; subsidy batches count subsidy
		// details through their batch item ids; any other category keeps the count at 0, so its
		// items are always rebuilt.
		if("support_category_allowance".equals(socialBatch.getBatchCategory())) {
			applyCount = SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
					.eq(AllowanceApplyDetail::getBatchId, socialBatch.getId())
					.eq(AllowanceApplyDetail::getIsDeleted, 0));
		} else if("support_category_subsidy".equals(socialBatch.getBatchCategory())) {
			List<SupportBatchItem> batchItemList = supportBatchItemService.list(Wrappers.<SupportBatchItem>lambdaQuery()
					.eq(SupportBatchItem::getBatchId, socialBatch.getId())
					.eq(SupportBatchItem::getIsDeleted, 0));
			// With no live items there is nothing to count, and applyCount stays 0.
			if(CollUtil.isNotEmpty(batchItemList)) {
				List<Long> batchItemIdList = batchItemList.stream().map(batchItem -> batchItem.getId()).collect(Collectors.toList());
				applyCount = SpringUtil.getBean(ISubsidyApplyDetailService.class).count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
						.in(SubsidyApplyDetail::getBatchItemId, batchItemIdList)
						.eq(SubsidyApplyDetail::getIsDeleted, 0));
			}
		}

		// Items are replaced only while no undeleted application points at this batch or its
		// items.
		if(applyCount == 0) {
			List<SupportBatchItemVO> itemList = socialBatch.getItemList();
			// An empty or null item list leaves the existing items untouched rather than deleting
			// them.
			if (CollUtil.isNotEmpty(itemList)) {
				supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, socialBatch.getId()));
				itemList.forEach(item -> {
					// Clearing the id makes each item insert as a new row after the old rows were
					// removed.
					item.setId(null);
					item.setBatchId(socialBatch.getId());
					item.setIsDeleted(0);
					supportBatchItemService.save(item);
				});
			}
		}
		return true;
	}

	@Override
	public R removeBatch(List<Long> ids) {
    	int cntSuccess = 0;
    	int cntFail = 0;
    	for (Long id : ids) {
			boolean res = removeBatch(id);
			if (res) {
				cntSuccess ++;
			} else {
				cntFail++;
			}
		}
		// Reports both tallies, e.g. three ids with one refused give 2 successes and 1 failure; an
		// empty list reports 0 and 0.
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess, cntFail));
    }

	@Override
	public boolean repeatCheck(String schoolYear, Long itemId, Long batchId) {
    	// A positive count from the mapper means a matching batch already exists.
    	int cnt = this.baseMapper.repeatCheck(schoolYear, itemId, batchId);
    	return cnt > 0;
	}

	@Transactional
    boolean removeBatch(Long id) {
    	boolean usedCheck = checkUsed(id);
    	if (usedCheck) {
    		return false;
		}
    	// Item rows are removed before the batch row.
    	supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, id));
		removeById(id);
		return true;
    }

    private boolean checkUsed(Long id) {
    	return false;
	}

	@Override
	public boolean povertyBatchSaveOrUpdate(SupportBatchVO socialBatch) {
		boolean isSuccess;
		if (Func.isEmpty(socialBatch.getId())) {
			// For a new batch, any existing batch with the same category and school year blocks
			// the save with an ApiException.
			int count = count(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
					.eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear()));
			if (count > 0){
			    throw new ApiException("本学年已有贫困生申请批次了");
            }
			isSuccess = save(socialBatch);
		} else {
			// On update the batch's own row is excluded with ne on id, so re-saving it is not
			// counted as a duplicate.
			int count = count(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
					.eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear())
					.ne(SupportBatch::getId,socialBatch.getId()));
			if (count > 0) {
				throw new ApiException("本学年已有贫困生申请批次了");
			}
			isSuccess = updateById(socialBatch);
		}
		return isSuccess;
	}

    @Override
    public boolean quantizationBatchSaveOrUpdate(SupportBatchVO batchVO) {
        boolean isSuccess;
        if (Func.isEmpty(batchVO.getId())) {
            // Same one-per-category-and-school-year rule as the poverty path, with its own error
            // message.
            int count = count(Wrappers.<SupportBatch>lambdaQuery()
                    .eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear()));
            if (count > 0){
                throw new ApiException("本学年已有量化批次数据");
            }
            isSuccess = save(batchVO);
        } else {
            int count = count(Wrappers.<SupportBatch>lambdaQuery()
                    .eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
                    .eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear())
                    .ne(SupportBatch::getId,batchVO.getId()));
            if (count > 0) {
                throw new ApiException("本学年已有量化批次数据");
            }
            isSuccess = updateById(batchVO);
        }
        return isSuccess;
    }
}
