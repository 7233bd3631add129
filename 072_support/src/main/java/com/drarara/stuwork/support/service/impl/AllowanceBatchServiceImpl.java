/*
 * Manages hardship allowance batches: paging them with their items, saving a batch together with
 * its item links, and listing a batch's quota items with grade levels. The page query turns text
 * filters into contains patterns, runs the mapper query, then attaches each batch's items through
 * the item service's getList. Saving first trims the batch window to whole days and rejects a name
 * already used by another allowance-category batch. Item links are replaced only when the save
 * succeeded, a non-empty item list was sent, and no undeleted application detail points at the
 * batch.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.AllowanceBatchMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;

/**
 * 困难补助配置-批次管理 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceBatchServiceImpl extends BasicServiceImpl<AllowanceBatchMapper, AllowanceBatch> implements IAllowanceBatchService {

	/**
	 * Owns the batch-to-item link rows that saveOrUpdate deletes by batch id and then saves again
	 * as a batch.
	 */
	private IAllowanceBatchItemService allowanceBatchItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceItemService allowanceItemService;

	@Override
	public IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch) {
		// Wrapping in percent signs makes the mapper's LIKE a contains match, so "aid" becomes
		// "%aid%"; this changes the caller's VO in place.
		if(StrUtil.isNotBlank(allowanceBatch.getQueryKey())){
			allowanceBatch.setQueryKey("%"+allowanceBatch.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(allowanceBatch.getBatchName())){
			allowanceBatch.setBatchName("%"+allowanceBatch.getBatchName()+"%");
		}
		// The mapper fills the paging totals on page, and the returned list is set as its records
		// below.
		List<AllowanceBatchVO> allowanceBatchVOList = baseMapper.selectAllowanceBatchPage(page, allowanceBatch);
		if(allowanceBatchVOList !=null && !allowanceBatchVOList.isEmpty()){
			// Each batch costs one extra item query, and items are matched only by batch id.
			allowanceBatchVOList.forEach(vo -> {
				AllowanceItemVO allowanceItemVO = new AllowanceItemVO();
				allowanceItemVO.setBatchId(vo.getId());
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItemVO);
				vo.setAllowanceItemVOList(allowanceItemServiceList);
			});
		}
		return page.setRecords(allowanceBatchVOList);
	}

	@Override
	public boolean saveOrUpdate(AllowanceBatchVO allowanceBatch) {
		// The start moves to the beginning of its day and the end to the end of its day, so a
		// window picked as two calendar days covers both days in full.
		allowanceBatch.setStartTime(DateUtil.beginOfDay(allowanceBatch.getStartTime()));
		allowanceBatch.setEndTime(DateUtil.endOfDay(allowanceBatch.getEndTime()));
		Integer applyCount = 0;

		boolean isSuccess = false;
		// An empty id means a new batch; any other id is an edit of an existing row.
		if (Func.isEmpty(allowanceBatch.getId())) {
			// 批次名称不能重复
			int nameCount = count(Wrappers.<AllowanceBatch>lambdaQuery()
				.eq(AllowanceBatch::getBatchName, allowanceBatch.getBatchName())
				.eq(AllowanceBatch::getBatchCategory, "support_category_allowance"));
			if (nameCount > 0) {
				throw new ServiceException("困难补助批次名称不能重复");
			}
			// The category is set only after the duplicate check, so every new batch lands in the
			// same category the check searched.
			allowanceBatch.setBatchCategory("support_category_allowance");

			isSuccess = save(allowanceBatch);

			// save fills in the generated id, so this count can use it; a batch that was just
			// created will normally count 0 here.
			applyCount = SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.eq(AllowanceApplyDetail::getBatchId, allowanceBatch.getId())
				.eq(BasicEntity::getIsDeleted, 0));

		} else {

			// 批次名称不能重复
			int nameCount = count(Wrappers.<AllowanceBatch>lambdaQuery()
				.eq(AllowanceBatch::getBatchName, allowanceBatch.getBatchName())
				.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
				.ne(BasicEntity::getId, allowanceBatch.getId()));
			if (nameCount > 0) {
				throw new ServiceException("困难补助批次名称不能重复");
			}

			applyCount = SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.eq(AllowanceApplyDetail::getBatchId, allowanceBatch.getId())
				.eq(BasicEntity::getIsDeleted, 0));

			// On edit only start, end and the enable flag are copied onto the stored row, so other
			// fields in the request are not written.
			AllowanceBatch batch  = getById(allowanceBatch.getId());
			batch.setStartTime(allowanceBatch.getStartTime());
			batch.setEndTime(allowanceBatch.getEndTime());
			batch.setIsEnable(allowanceBatch.getIsEnable());

			isSuccess = updateById(batch);
		}

		// 修改操作---批次下包含有申请数据，则不允许再推荐批次下项目
		if (applyCount == 0) {
			// With no applications yet, the sent list fully replaces the old links; with any
			// application the links stay as they are.
			List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatch.getAllowanceBatchItemList();
			if (isSuccess && allowanceBatchItemList != null && !allowanceBatchItemList.isEmpty()) {
				// 根据批次id删除原批次项目
				allowanceBatchItemService.remove( Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId,allowanceBatch.getId()));
				// 保存困难补助项目
				allowanceBatchItemList.forEach(vo -> {
					// Clearing the id makes every row an insert, since the old rows were removed
					// just before.
					vo.setId(null);
					vo.setBatchId(allowanceBatch.getId());
					vo.setIsDeleted(0);
				});
				// The result of the item save becomes the method's return value.
				isSuccess = allowanceBatchItemService.saveBatch(allowanceBatchItemList);
			}
		}

		return isSuccess;
	}

	@Override
	public List<AllowanceItemVO> getQuotaItemByBatchId(String batchId) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getQuotaItemByBatchId(batchId);
		if(allowanceItemList !=null && !allowanceItemList.isEmpty()){
			allowanceItemList.forEach( vo -> {
				// Only items whose grade flag is "1" get their support levels, which are looked up
				// by item id.
				if ("1".equals(vo.getIsGrade())) {
					List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
						.eq(SupportLevel::getItemId,vo.getId())
					);
					vo.setSupportLevelList(supportLevelList);
				}
			});
		}
		return allowanceItemList;
	}

	@Override
	public List<AllowanceBatch> getHandleBatchList() {
		// Returns the mapper's result unchanged.
		return baseMapper.getHandleBatchList();
	}
}
