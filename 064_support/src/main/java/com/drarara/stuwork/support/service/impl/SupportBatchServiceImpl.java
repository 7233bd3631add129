/*
 * Keeps support batches and their item rows. It reads a batch with its items and lists batches
 * with their item names joined. It saves a batch by replacing all of its items inside one
 * transaction, removes batches one id at a time, and allows at most one batch of a category per
 * school year.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.mapper.SupportBatchMapper;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class SupportBatchServiceImpl extends BasicServiceImpl<SupportBatchMapper, SupportBatch> implements ISupportBatchService {

	private ISupportBatchItemService supportBatchItemService;
	@Override
	public SupportBatchVO getDetail(SupportBatch supportBatch) {
		// The batch is found with a query built from the given example; requireNonNull throws when
		// no batch is copied.
		SupportBatch detail = getOne(Condition.getQueryWrapper(supportBatch));
		SupportBatchVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SupportBatchVO.class));
		List<SupportBatchItemVO> lstItem = supportBatchItemService.getItemsByBatchId(vo.getId());
		vo.setItemList(lstItem);
		return vo;
	}

	@Override
	public IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
		// The key is wrapped for a LIKE match, so "aid" becomes "%aid%"; this changes the caller's
		// object.
		if (StrUtil.isNotBlank(supportBatch.getQueryKey())) {
			supportBatch.setQueryKey("%"+supportBatch.getQueryKey()+"%");
		}
		List<SupportBatchVO> list = setSupportBatchItem(page, supportBatch);
		return page.setRecords(list);
	}

	private List<SupportBatchVO> setSupportBatchItem(IPage<SupportBatchVO> page, SupportBatchVO supportBatch){
		// Each batch returned then loads its items, and their support names are joined with ";",
		// so items A and B give "A;B".
		List<SupportBatchVO> batchList = baseMapper.selectSupportBatchPage(page, supportBatch);
		for(SupportBatchVO batchVO:batchList){
			List<SupportBatchItemVO> itemList = supportBatchItemService.getItemsByBatchId(batchVO.getId());
			String itemNames = itemList.stream().map(item -> item.getSupportName()).collect(Collectors.joining(";"));
			batchVO.setItemNames(itemNames);
			batchVO.setItemList(itemList);
		}
		return batchList;
	}

	@Override
	public List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch) {
		// With a null page, the same mapper query supplies the rows without paging.
		return setSupportBatchItem(null, supportBatch);
	}

	@Override
	@Transactional
	public boolean batchSaveOrUpdate(SupportBatchVO socialBatch) {
		// The start moves to the beginning of its day and the end to the end of its day, so the
		// whole last day stays inside the window.
		socialBatch.setStartTime(DateUtil.beginOfDay(socialBatch.getStartTime()));
		socialBatch.setEndTime(DateUtil.endOfDay(socialBatch.getEndTime()));
		// After the batch is saved, which gives a new batch its id, every item row of the batch is
		// deleted and the submitted list is inserted; an empty list leaves the batch with no
		// items.
		this.saveOrUpdate(socialBatch);
		//删除字表中的所有支持项目重新存
		supportBatchItemService.remove(
				Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, socialBatch.getId()));
		List<SupportBatchItemVO> itemList = socialBatch.getItemList();
		if (CollUtil.isNotEmpty(itemList)) {
			itemList.forEach(item -> {
				// Ids are cleared so each item is inserted as a new row, and isDeleted is reset to
				// 0.
				item.setId(null);
				item.setBatchId(socialBatch.getId());
				item.setIsDeleted(0);
				supportBatchItemService.save(item);
			});
		}
		return true;
	}

	@Override
	public R removeBatch(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is handled by its own removeBatch call and counted as a success or a failure;
		// the message reports both counts.
		for(Long id : ids){
			boolean res = removeBatch(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess, cntFail));
	}


	@Override
	public boolean repeatCheck(String schoolYear, Long itemId, Long batchId) {
		// True when the mapper counts at least one matching row for the school year, item and
		// batch.
		int cnt = baseMapper.repeatCheck(schoolYear, itemId, batchId);
		return cnt > 0;
	}

	@Transactional
	boolean removeBatch(Long id) {
		// Item rows are deleted before the batch row.
		if (checkUsed(id)) {
			return false;
		}
		//先删子表
		supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, id));
		//再删主表
		this.removeById(id);
		return true;
	}
	private boolean checkUsed(Long id) {
		return false;
	}

	@Override
	public boolean povertyBatchSaveOrUpdate(SupportBatchVO socialBatch) {
		boolean isSuccess = false;
		// With no id the batch is new, and any batch with the same category and school year blocks
		// it. With an id, the batch itself is left out of the count, so saving it again unchanged
		// passes.
		if (Func.isEmpty(socialBatch.getId())) {
			int count = this.count(
					Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
							.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear()));
			if (count > 0) {
				throw new ApiException("本学年已有贫困生申请批次了");
			}
			isSuccess = this.save(socialBatch);
		} else {
			int count =
					this.count(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
							.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear())
							.ne(BasicEntity::getId, socialBatch.getId()));
			if (count > 0) {
				throw new ApiException("本学年已有贫困生申请批次了");
			}
			isSuccess = this.updateById(socialBatch);
		}
		return isSuccess;
	}

}
