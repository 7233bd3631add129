/*
 * Manages allowance batches in three ways: a paged list that gives each batch its allowance items
 * through IAllowanceItemService.getList, a save or update, and a lookup of a batch's quota items.
 * The save or update stretches the time window to whole days and keeps batch names unique within
 * the "support_category_allowance" category. It then replaces the batch's detail rows, so on
 * update the stored rows are deleted before the submitted list is inserted. The quota lookup gives
 * each graded item its support levels.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.AllowanceBatchMapper;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 补助批次表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceBatchServiceImpl extends BasicServiceImpl<AllowanceBatchMapper, AllowanceBatch> implements IAllowanceBatchService {

	/**
	 * Holds the batch-to-item detail rows that saveOrUpdate deletes and re-inserts.
	 */
	private IAllowanceBatchItemService allowanceBatchItemService;

	/**
	 * Supplies support levels for graded items in getQuotaItemByBatchId.
	 */
	private ISupportLevelService supportLevelService;

	/**
	 * Called once per listed batch to attach that batch's allowance items.
	 */
	private IAllowanceItemService allowanceItemService;


	/**
	 * Non-blank filters are wrapped in % for substring matching, so "spring" becomes "%spring%".
	 * This changes the caller's query object in place. Each returned row then costs one more
	 * getList query.
	 */
	@Override
	public IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch) {
		if (StrUtil.isNotBlank(allowanceBatch.getQueryKey())) {
			allowanceBatch.setQueryKey("%" + allowanceBatch.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(allowanceBatch.getBatchName())) {
			allowanceBatch.setBatchName("%" + allowanceBatch.getBatchName() + "%");
		}
		List<AllowanceBatchVO> allowanceBatchVOList = baseMapper.selectAllowanceBatchPage(page, allowanceBatch);
		if (allowanceBatchVOList != null && !allowanceBatchVOList.isEmpty()) {
			allowanceBatchVOList.forEach(vo -> {
				AllowanceItemVO allowanceItemVO = new AllowanceItemVO();
				allowanceItemVO.setBatchId(vo.getId());
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItemVO);
				vo.setAllowanceItemVOList(allowanceItemServiceList);
			});
		}
		// The mapper receives the page for paging, and the rows it returns are set back on that
		// same page.
		return page.setRecords(allowanceBatchVOList);
	}

	/**
	 * Start and end are widened to whole days, so the same date for both covers 00:00:00 to
	 * 23:59:59.999. The duplicate-name check looks at every allowance-category batch on insert and
	 * leaves out the batch's own id on update. A clash throws ServiceException.
	 */
	@Override
	public boolean saveOrUpdate(AllowanceBatchVO allowanceBatch) {
		// 检查批次名称是否重复
		boolean isSuccess;
		allowanceBatch.setStartTime(DateUtil.beginOfDay(allowanceBatch.getStartTime()));
		allowanceBatch.setEndTime(DateUtil.endOfDay(allowanceBatch.getEndTime()));
		if (Func.isEmpty(allowanceBatch.getId())) {
			int nameCount = this.count(Wrappers.<AllowanceBatch>lambdaQuery().eq(AllowanceBatch::getBatchName, allowanceBatch.getBatchName())
				.eq(AllowanceBatch::getBatchCategory, "support_category_allowance"));
			if (nameCount > 0) {
				throw new ServiceException("困难补助批次名称不能重复");
			}
			// The category is set only on insert; update keeps whatever category the caller sends.
			allowanceBatch.setBatchCategory("support_category_allowance");
			isSuccess = this.save(allowanceBatch);
		} else {
			int nameCount = this.count(Wrappers.<AllowanceBatch>lambdaQuery().eq(AllowanceBatch::getBatchName, allowanceBatch.getBatchName())
				.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
				.ne(AllowanceBatch::getId, allowanceBatch.getId()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助批次名称不能重复");
			}
			isSuccess = this.updateById(allowanceBatch);
			if (isSuccess) {
				// Counting first means remove runs only when rows exist. A remove that matched
				// nothing would report false, turn isSuccess false and skip re-inserting the
				// detail rows.
				int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, allowanceBatch.getId()));
				if (count > 0) {
					isSuccess = allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId, allowanceBatch.getId()));
				}
			}
		}
		//保存批次明细
		List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatch.getAllowanceBatchItemList();
		// Detail rows are saved only if the earlier steps succeeded. On insert, save has already
		// filled in the batch id used below. On update, a null or empty list leaves the batch with
		// no detail rows, because the old ones were removed.
		if (isSuccess && allowanceBatchItemList != null && !allowanceBatchItemList.isEmpty()) {
			allowanceBatchItemList.forEach(vo -> {
				vo.setBatchId(allowanceBatch.getId());
				// New detail rows are marked as not deleted.
				vo.setIsDeleted(0);
			});
			isSuccess = allowanceBatchItemService.saveBatch(allowanceBatchItemList);
		}
		return isSuccess;
	}

	/**
	 * Only items whose isGrade is "1" get their levels queried by item id. Other items are
	 * returned as the mapper built them.
	 */
	@Override
	public List<AllowanceItemVO> getQuotaItemByBatchId(String batchId) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getQuotaItemByBatchId(batchId);
		if (allowanceItemList != null && !allowanceItemList.isEmpty()) {
			allowanceItemList.forEach(vo -> {
				if ("1".equals(vo.getIsGrade())) {
					List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, vo.getId()));
					vo.setSupportLevelList(supportLevelList);
				}
			});
		}
		return allowanceItemList;
	}
}
