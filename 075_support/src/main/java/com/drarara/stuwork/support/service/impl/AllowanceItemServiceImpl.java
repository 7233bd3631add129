/*
 * Manages allowance items. Paged and list queries add, per record, condition settings fetched
 * through the remote condition client or support levels from the level service. Create and update
 * check that the name is unique, then write support levels tagged "support_category_allowance"
 * under the item id. Deletion skips items referenced by batch items. The apply page loads every
 * matching item, keeps those whose crowd coverage includes the current user, and then slices one
 * page in memory.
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

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 困难补助项目表 实现类
 */
@Service
@AllArgsConstructor
public class AllowanceItemServiceImpl extends BasicServiceImpl<AllowanceItemMapper, AllowanceItem> implements IAllowanceItemService {

	private ISupportLevelService supportLevelService;

	/**
	 * Remote client whose answers come wrapped in R; some callers here check isSuccess and some
	 * read getData directly.
	 */
	private IConditionClient conditionClient;

	private IConditionSetService conditionSetService;

	private IAllowanceBatchItemService allowanceBatchItemService;

	@Override
	public IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		// Wraps the key for a LIKE match, so "abc" becomes "%abc%"; this changes the caller's VO
		// in place.
		if (StrUtil.isNotBlank(allowanceItem.getQueryKey())){
			allowanceItem.setQueryKey("%" + allowanceItem.getQueryKey() + "%");
		}
		List<AllowanceItemVO> allowanceItemVOList = baseMapper.selectAllowanceItemPage(page, allowanceItem);
		if (allowanceItemVOList != null && !allowanceItemVOList.isEmpty()){
			allowanceItemVOList.forEach(vo -> {
				// One remote call per record on the page; when the call fails or returns null, the
				// record keeps no condition set.
				ConditionSet conditionSet = new ConditionSet();
				if (!Func.isNull(vo.getId())){
					conditionSet.setItemId(vo.getId());
				}
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				if (r != null && r.isSuccess()){
					vo.setConditionSet(r.getData());
				}
			});
		}
		return page.setRecords(allowanceItemVOList);
	}

	@Override
	@Transactional(rollbackFor= Exception.class)
	public R saveOrUpdate(AllowanceItemVO allowanceItem) {
		List<SupportLevel> supportLevelList = allowanceItem.getSupportLevelList();
		// An empty id means create; otherwise the row is updated by id.
		if (Func.isEmpty(allowanceItem.getId())){
			//名称唯一校验
			int nameCount = count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName,allowanceItem.getItemName()));
			if (nameCount > 0){
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = this.save(allowanceItem);
			if (isSuccess){
				if (supportLevelList != null && !supportLevelList.isEmpty()){
					supportLevelList.forEach(vo ->{
						// The item id here is the one filled in by save just above, so levels can
						// only be stamped after the insert.
						vo.setItemId(allowanceItem.getId());
						vo.setLevelCategory("support_category_allowance");
						vo.setIsDeleted(0);
					});
					isSuccess = supportLevelService.saveBatch(supportLevelList);
				}
			}
		}else {
			//名称唯一校验
			int nameCount = count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName,allowanceItem.getItemName()).ne(AllowanceItem::getId,allowanceItem.getId()));
			if (nameCount > 0){
				throw new ServiceException("困难补助项目名称不能重复");
			}
			boolean isSuccess = this.updateById(allowanceItem);
			// Levels are rewritten only when isShowDetail is "1"; otherwise the stored levels are
			// left as they are.
			if (isSuccess && "1".equals(allowanceItem.getIsShowDetail())){
				//删除原有补助等级后重新保存
				int count = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId, allowanceItem.getId()));
				// The new list is saved only inside this branch, after the item's old level rows
				// are removed, so an item with no stored levels gets none saved here.
				if (count > 0){
					isSuccess = supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery()
						.eq(SupportLevel::getItemId, allowanceItem.getId()));
					if (isSuccess && supportLevelList != null && !supportLevelList.isEmpty()){
						supportLevelList.forEach(vo ->{
							vo.setItemId(allowanceItem.getId());
							vo.setLevelCategory("support_category_allowance");
							vo.setIsDeleted(0);
						});
					    isSuccess = supportLevelService.saveBatch(supportLevelList);
					}
				}
			}
		}
		// Returns the VO in both branches; on create it now carries the generated id.
		return R.data(allowanceItem);
	}

	/**
	 *	批量删除项目
	 * @param ids
	 * @return
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is handled on its own, so one failure does not stop the rest; for example, 3 ids
		// with 1 referenced by a batch give "删除2条，失败1条".
		int cntSuccess = 0, cntFail = 0;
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

	/**
	 *	根据id删除项目
	 * @param id
	 * @return 是否删除成功： 成功 true 失败 false
	 */
	@Transactional
	boolean deleteById(Long id){
		// An item used by any batch item is kept and reported as a failure.
		int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, id));
		if (count > 0){
			return false;
		}
		// Child rows go first: support levels, then the remote condition set, then the item
		// itself.
		int count1 = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, id));
		if (count1 > 0){
			supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, id));
		}
		ConditionSet conditionSet = new ConditionSet();
		conditionSet.setItemId(id);
		// getData is read straight from the response, with no isSuccess check.
		ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
		if (conditionSetVO != null && Func.isNotEmpty(conditionSetVO.getId())){
			conditionClient.removeConditionSet(conditionSetVO);
		}
		// The result of removing the item row decides success for this id.
		return this.removeById(id);
	}

	@Override
	public List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getList(allowanceItem);
		if (allowanceItemList != null && !allowanceItemList.isEmpty()){
			allowanceItemList.forEach(vo -> {
				// Levels are loaded only for graded items, where isGrade is "1"; other records
				// keep whatever the mapper set.
				if ("1".equals(vo.getIsGrade())){
					List<SupportLevel> levelList = supportLevelService.getLevelList(vo.getId());
					vo.setSupportLevelList(levelList);
				}
			});
		}
		return allowanceItemList;
	}

	/**
	 * 获取申请困难补助项目(分页 带人群覆盖)
	 * @param page
	 * @param allowanceItem
	 * @return
	 */
	@Override
	public IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {

		// A null page makes the mapper return every match, because the coverage filter must run
		// before paging and the total must count only covered items.
		List<AllowanceItemVO> applyItemListAll = baseMapper.getApplyItemPage(null, allowanceItem);
		List<AllowanceItemVO> applySubsidyItemListCrowdCover = new ArrayList<>();
		//人群覆盖过滤
		if (applyItemListAll != null && !applyItemListAll.isEmpty()) {
			// Both quota services are looked up from the Spring context when called, not injected
			// as fields.
			ISubsidyQuotaDetailService subsidyQuotaDetailService = SpringUtil.getBean(ISubsidyQuotaDetailService.class);
			for (AllowanceItemVO vo : applyItemListAll) {
				//获取补助项目的人群覆盖条件参数
				List<CrowdCoverResultVO> crowdCoverResultVOS = SpringUtil.getBean(ISubsidyQuotaSchemeService.class)
						.selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance",vo.getId());
				//每条数据的人群覆盖参数
				List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
				// An item with no coverage parameters is visible to every user.
				if (crowdCoverParamVOS.size() <= 0) {
					//如果未设置人群覆盖，直接视为覆盖
					applySubsidyItemListCrowdCover.add(vo);
					continue;
				}
				//获取预算父类人群合集中该学生的人数
				int schoolStudentCount = subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS,AuthUtil.getUserId());
				//>0 代表人群覆盖中存在该学生，则为覆盖状态
				if (schoolStudentCount>0) {
					applySubsidyItemListCrowdCover.add(vo);
				}
			}
		}
		applyItemListAll = applySubsidyItemListCrowdCover;
		//设置分页
		int current = (int) page.getCurrent();   // 当前页码
		int size = (int) page.getSize();         // 每页显示的记录数
		List<AllowanceItemVO> records = new ArrayList<>();
		if (applyItemListAll != null && applyItemListAll.size() > 0) {
			// With current 2, size 10 and 25 covered items, start is 10 and end is 20; page 3
			// gives 20 to 25; a start past the end leaves records empty.
			int startIndex = (current - 1) * size; // 起始索引
			int endIndex = applyItemListAll.size() > current * size ? current * size : applyItemListAll.size();
			for (int i = startIndex; i < endIndex; i++) {
				records.add(applyItemListAll.get(i));
			}
		}
		//补充附加信息：条件属性
		if (records != null && !records.isEmpty()){
			records.forEach(vo -> {
				ConditionSet query = new ConditionSet();
				query.setItemId(vo.getId());
				// Conditions are fetched only for the records on this page, one remote call each.
				ConditionSetVO condition = conditionClient.getOneByCondition(query).getData();
				vo.setConditionSet(condition);
			});
		}
		Page<AllowanceItemVO> subsidyItemPage = new Page<>(current, size);
		subsidyItemPage.setRecords(records);
		// The total is the filtered count, not the raw mapper count.
		subsidyItemPage.setTotal(applyItemListAll.size());
		return subsidyItemPage;
	}

	/**
	 * Returns null when no row has this id.
	 */
	@Override
	public AllowanceItemVO getAllowanceItemById(Long itemId) {
		// 根据困难补助项目ID查询项目信息
		AllowanceItem detail = this.getById(itemId);
		AllowanceItemVO allowanceItemVO = null;
		// 如果项目信息不为空
		if (detail != null) {
			// 将项目信息实体转换为VO
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			// 查询项目对应的条件设置
			if (!Func.isNull(detail.getId())) {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(detail.getId());
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				if (r != null && r.isSuccess()) {
					allowanceItemVO.setConditionSet(r.getData());
				}
			}
		}
		return allowanceItemVO;
	}
}
