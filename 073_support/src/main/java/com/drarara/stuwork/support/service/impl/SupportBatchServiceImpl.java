/*
 * Manages support batches and the support items attached to each batch. Reads load a batch or a
 * page of batches through the mapper and then attach each batch's items from the item service. The
 * general save normalizes the batch's dates, inserts or updates the batch, and replaces its items
 * only while no application references the batch. The poverty and quantization saves instead allow
 * one batch per category, school year and term. Deletion removes a batch's items before the batch
 * itself and reports how many deletions succeeded.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@AllArgsConstructor
@Service
public class SupportBatchServiceImpl extends BasicServiceImpl<SupportBatchMapper, SupportBatch> implements ISupportBatchService {
	private ISupportBatchItemService supportBatchItemService;
	@Override
	public SupportBatchVO getDetail(SupportBatch supportBatch){
		// Looks up one batch using the given entity as the query condition and copies it into a
		// view object; requireNonNull throws NullPointerException if the copy yields null, so that
		// case fails here instead of returning an empty view.
		SupportBatch detail = getOne(Condition.getQueryWrapper(supportBatch));
		SupportBatchVO vo= Objects.requireNonNull(BeanUtil.copy(detail, SupportBatchVO.class));
		List<SupportBatchItemVO> lstItem= supportBatchItemService.getItemsByBatchId(vo.getId());
		vo.setItemList(lstItem);
		return vo;
	}
	@Override
	public IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatch) {
		// The key is wrapped for a LIKE match, so "abc" becomes "%abc%", and the caller's object
		// is changed in place.
		if(StrUtil.isNotBlank(supportBatch.getQueryKey())){
			supportBatch.setQueryKey("%"+supportBatch.getQueryKey()+"%");
		}
		List<SupportBatchVO> list = setSupportBatchItem(page,supportBatch);
		return  page.setRecords(list);
	}

	/**
	 * Shared by the paged and unpaged lists: runs the mapper query, then makes one item-service
	 * call per returned batch and stores both the item list and the item support names joined by
	 * semicolons, e.g. items named A and B give "A;B" and an empty item list gives an empty
	 * string.
	 */
	private List<SupportBatchVO> setSupportBatchItem(IPage<SupportBatchVO> page,SupportBatchVO supportBatch) {
		List<SupportBatchVO> batchList = baseMapper.selectSupportBatchPage(page, supportBatch);
		for (SupportBatchVO batchVO : batchList) {
			List<SupportBatchItemVO> itemList = supportBatchItemService.getItemsByBatchId(batchVO.getId());
			String itemNames = itemList.stream().map(item -> item.getSupportName()).collect(Collectors.joining(";"));
			batchVO.setItemNames(itemNames);
			batchVO.setItemList(itemList);
		}
		return batchList;
	}

	@Override
	public List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch) {
		// Reuses the paged loader with a null page, so the list gets the same query and item
		// enrichment.
		return setSupportBatchItem(null,supportBatch);
	}

	@Override
	@Transactional
	public boolean batchSaveOrUpdate(SupportBatchVO socialBatch) {
		// Start moves to the beginning of its day and end to the end of its day, so both boundary
		// dates are fully covered; the optional approval and data-fill dates are pushed to the end
		// of their day only when present.
		socialBatch.setStartTime(DateUtil.beginOfDay(socialBatch.getStartTime()));
		socialBatch.setEndTime(DateUtil.endOfDay(socialBatch.getEndTime()));
		if(Func.isNotEmpty(socialBatch.getApprovedDate())){
			socialBatch.setApprovedDate(DateUtil.endOfDay(socialBatch.getApprovedDate()));
		}
		if(Func.isNotEmpty(socialBatch.getDataFillDate())){
			socialBatch.setDataFillDate(DateUtil.endOfDay(socialBatch.getDataFillDate()));
		}
		// On update only the date fields and the approve-disabling flag are copied onto the stored
		// row, so other fields in the view object are not written by this path; on insert the
		// whole view object is saved and the id it gets is read back below.
		if(socialBatch.getId()!=null){
			SupportBatch supportBatch=this.getById(socialBatch.getId());
			supportBatch.setStartTime(socialBatch.getStartTime());
			supportBatch.setEndTime(socialBatch.getEndTime());

			supportBatch.setApprovedDate(socialBatch.getApprovedDate());
			supportBatch.setDataFillDate(socialBatch.getDataFillDate());
			supportBatch.setTutorStartTime(socialBatch.getTutorStartTime());
			supportBatch.setTutorEndTime(socialBatch.getTutorEndTime());
			supportBatch.setDeptStartTime(socialBatch.getDeptStartTime());
			supportBatch.setDeptEndTime(socialBatch.getDeptEndTime());
			supportBatch.setIsDisableApprove(socialBatch.getIsDisableApprove());
			this.updateById(supportBatch);

		}else {
			this.save(socialBatch);
		}
		// Counts applications tied to the batch to decide whether its items may be rebuilt:
		// allowance batches count allowance details by batch id, subsidy batches count subsidy
		// details whose batch item belongs to this batch, and any other category, or a subsidy
		// batch with no items, keeps the count at zero.
		Long applyCount = 0L;
		if ("support_category_allowance".equals(socialBatch.getBatchCategory())){
			applyCount = SpringUtil.getBean(IAllowanceApplyDetailService.class).count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.eq(AllowanceApplyDetail::getBatchId,socialBatch.getId())
				.eq(AllowanceApplyDetail::getIsDeleted,0));
		}else if ("support_category_subsidy".equals(socialBatch.getBatchCategory())){
			List<SupportBatchItem> batchItemList = supportBatchItemService.list(Wrappers.<SupportBatchItem>lambdaQuery()
					.eq(SupportBatchItem::getBatchId,socialBatch.getId())
					.eq(SupportBatchItem::getIsDeleted,0));
			if (CollUtil.isNotEmpty(batchItemList)){
				List<Long> batchItemIdList = batchItemList.stream().map(SupportBatchItem::getId).collect(Collectors.toList());
				applyCount = SpringUtil.getBean(ISubsidyApplyDetailService.class).count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
						.in(SubsidyApplyDetail::getBatchItemId,batchItemIdList)
						.eq(SubsidyApplyDetail::getIsDeleted,0));
			}
		}
		// 批次下尚无申请记录时才重建批次项目
		if (applyCount == 0){
			// An empty or missing item list leaves stored items untouched; otherwise all items of
			// the batch are removed and each incoming item is inserted as a new row, e.g. 2 stored
			// items and 3 incoming ones end as the 3 new rows.
			List<SupportBatchItemVO> itemList = socialBatch.getItemList();
			if (CollUtil.isNotEmpty(itemList)){
				supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery()
						.eq(SupportBatchItem::getBatchId,socialBatch.getId()));
				itemList.forEach(item -> {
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
		// Each id is deleted separately and tallied instead of failing the whole call, e.g. three
		// ids with one refused report 2 succeeded and 1 failed; an empty list reports 0 and 0.
		int cntSuccess=0,cntFail=0;
		for(Long id:ids){
			boolean res=removeBatch(id);
			if (res){
				cntSuccess++;
			}else{
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess, cntFail));
	}

	@Override
	public boolean repeatCheck(String schoolYear, Long itemId,Long batchId) {
		// True when the mapper finds at least one matching row for the school year, item and
		// batch.
		int cnt=baseMapper.repeatCheck(schoolYear,itemId,batchId);
		return cnt>0;
	}


	@Transactional
	boolean removeBatch(Long id){
		// When checkUsed reports the batch as in use, nothing is deleted and false is returned;
		// otherwise items go first, then the batch row.
		if(this.checkUsed(id)){
			return false;
		}
		supportBatchItemService.remove(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId,id));
		this.removeById(id);
		return true;
	}
	private boolean checkUsed(Long id) {
		return false;
	}

	@Override
	public boolean povertyBatchSaveOrUpdate(SupportBatchVO socialBatch) {
		boolean isSuccess;
		// A new batch may not share category, school year and term with any existing batch; an
		// update runs the same check excluding its own id so it does not clash with itself. A
		// clash throws ServiceException before anything is written.
		if (Func.isEmpty(socialBatch.getId())){
			long count = count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
				.eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear())
				.eq(SupportBatch::getSchoolTerm,socialBatch.getSchoolTerm()));
			if (count > 0){
				throw new ServiceException("本学年学期已有贫困生申请批次了");
			}
			isSuccess = save(socialBatch);
		}else {
			long count = count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory,socialBatch.getBatchCategory())
				.eq(SupportBatch::getSchoolYear,socialBatch.getSchoolYear())
				.eq(SupportBatch::getSchoolTerm,socialBatch.getSchoolTerm())
				.ne(SupportBatch::getId,socialBatch.getId()));
			if (count > 0){
				throw new ServiceException("本学年学期已有贫困生申请批次了");
			}
			isSuccess = updateById(socialBatch);
		}
		return isSuccess;
	}

	@Override
	public boolean quantizationBatchSaveOrUpdate(SupportBatchVO batchVO) {
		boolean isSuccess;
		// Same uniqueness rule as the poverty batch save, keyed on category, school year and term,
		// with its own error message.
		if (Func.isEmpty(batchVO.getId())){
			long count = count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
				.eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear())
				.eq(SupportBatch::getSchoolTerm,batchVO.getSchoolTerm()));
			if (count > 0){
				throw new ServiceException("本学年学期已有量化批次数据");
			}
			isSuccess = save(batchVO);
		}else {
			long count = count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory,batchVO.getBatchCategory())
				.eq(SupportBatch::getSchoolYear,batchVO.getSchoolYear())
				.eq(SupportBatch::getSchoolTerm,batchVO.getSchoolTerm())
				.ne(SupportBatch::getId,batchVO.getId()));
			if (count > 0){
				throw new ServiceException("本学年学期已有量化批次数据");
			}
			isSuccess = updateById(batchVO);
		}
		return isSuccess;
	}

	@Override
	public List<SupportBatchVO> batchListByItemId(Long itemId, String category, String schoolYear) {
		// Delegates directly to the mapper query filtered by item, category and school year.
		return getBaseMapper().batchListByItemId(itemId, category, schoolYear);
	}
}
