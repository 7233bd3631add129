/*
 * Manages support items and their grade levels. Item rows are stored here, while levels go to the
 * level service and condition settings go through the condition client, both keyed by the id that
 * saveOrUpdate gives the item. Mapper reads return items with nested level lists, from which
 * soft-deleted levels are filtered out. Deletion removes an item's levels before the item, and the
 * batch lookup asks the batch service which enabled items a batch already holds.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.PoorItemMapper;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.PoorItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 资助项目信息 服务实现类
 */
@Service
@AllArgsConstructor
public class PoorItemServiceImpl extends BasicServiceImpl<PoorItemMapper, PoorItem> implements IPoorItemService {

	/**
	 * Owns the grade levels attached to each item.
	 */
	private ISupportLevelService supportLevelService;

	/**
	 * Answers whether an item already belongs to a batch for a school year.
	 */
	private ISupportBatchService supportBatchService;

	/**
	 * Remote client that stores an item's eligibility condition settings.
	 */
	private IConditionClient conditionClient;

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param poorItem
	 * @return IPage<PoorItemVO>
	 */
	@Override
	public IPage<PoorItemVO> selectPoorItemPage(IPage<PoorItemVO> page, PoorItemVO poorItem) {
		// 条件查询关键字
		if (StrUtil.isNotBlank(poorItem.getQueryKey())) {
			// Wraps the key in % for a LIKE match in the mapper.
			poorItem.setQueryKey("%" + poorItem.getQueryKey() + "%");
		}
		//无分页查询
		List<PoorItemVO> poorItems = baseMapper.selectPoorItemPage(page, poorItem);
		//设置总数
		page.setTotal(poorItems.size());
		// The mapper's joined level lists include soft-deleted levels, so only those with
		// isDeleted equal to 0 are kept.
		poorItems.stream().forEach(poorItemVO ->{
			//过滤得 没有被删除的等级
			List<SupportLevel> supportLevelList = poorItemVO.getSupportLevelList().stream().filter(supportLevel -> supportLevel.getIsDeleted().equals(0)).collect(Collectors.toList());
			poorItemVO.setSupportLevelList(supportLevelList);
		});
		return page.setRecords(poorItems);
	}

	/**
	 * 保存和修改资助项目及资助项目等级
	 * @param poorItemVO
	 * @return
	 */
	@Override
	@Transactional
	public Boolean saveOrUpdatePoorItem(PoorItemVO poorItemVO) {
		//范围数组转为逗号分隔的字符串保存
		String nations = StrUtil.join(",", poorItemVO.getSupportNationRangeArray().toArray());
		// Range arrays are stored as comma-joined strings, e.g. ["11","12"] becomes "11,12"; the
		// arrays must be non-null.
		poorItemVO.setSupportNationRange(nations);
		String provinces = StrUtil.join(",", poorItemVO.getSupportProvinceRangeArray().toArray());
		poorItemVO.setSupportProvinceRange(provinces);
		String schools = StrUtil.join(",", poorItemVO.getSupportSchoolRangeArray().toArray());
		poorItemVO.setSupportSchoolRange(schools);

		// Must run before the condition and level saves, because a new item gets its id here.
		saveOrUpdate(poorItemVO);
		// 保存条件设置
		ConditionSetVO conditionSet = poorItemVO.getConditionSet();
		if (conditionSet != null){
			// The same category tag is passed to the level service below.
			conditionSet.setBizCategory("support_category_allowance");
			conditionSet.setItemId(poorItemVO.getId());
			R resCond = conditionClient.saveConditionSet(conditionSet);
			// A failed remote save marks the transaction rollback-only, so the item and level
			// writes are undone at commit. The method still continues and returns true.
			if (!resCond.isSuccess()) {
				TransactionAspectSupport
					.currentTransactionStatus().setRollbackOnly();
			}
		}

		//保存或修改项目等级
		supportLevelService.saveOrUpdateLevel(poorItemVO.getId(), "support_category_allowance", poorItemVO.getSupportLevelList());
		//成功返回
		return true;
	}

	/**
	 * 根据id查询poorItemVO，即可获取其等级
	 * @param id
	 * @return
	 */
	@Override
	public PoorItemVO getOnePoorItem(Long id) {
		// Level lists are filtered the same way as in the paged query.
		PoorItemVO poorItem = baseMapper.selectOnePoorItem(id);
		//过滤得 没有被删除的等级
		List<SupportLevel> supportLevelList = poorItem.getSupportLevelList().stream().filter(supportLevel -> supportLevel.getIsDeleted().equals(0)).collect(Collectors.toList());
		poorItem.setSupportLevelList(supportLevelList);
		return poorItem;
	}

	/**
	 * 根据项目id取得所有等级
	 * @param itemId
	 * @return
	 */
	@Override
	public List<SupportLevel> getSupportLevelsByItemId(Long itemId) {

		return supportLevelService.getLevelList(itemId);
	}

	/**
	 * 获取全部经济资助项目
	 * @return
	 */
	@Override
	public List<PoorItem> getAllItems() {
		// Includes disabled items, newest first.
		return this.list(Wrappers.<PoorItem>lambdaQuery().orderByDesc(PoorItem::getCreateTime));
	}

	/**
	 * 获取存在的且启用的项目
	 * @return
	 */
	@Override
	public List<PoorItem> getEnableItems() {
		// Only items whose isEnable is "1", newest first.
		return this.list(Wrappers.<PoorItem>lambdaQuery()
			.eq(PoorItem::getIsEnable, "1").orderByDesc(PoorItem::getCreateTime));
	}

	@Override
	public List<SupportItemGradeVO> getAllPoorItemAndGrade() {
		// Flat rows of item plus grade, read by the import template builder in
		// PoorApplyDetailServiceImpl.
		return baseMapper.getAllPoorItemAndGrade();
	}

	/**
	 * 删除条目和等级
	 * @param id
	 * @return
	 */
	@Override
	public Boolean removeOneItem(Long id) {
		// Levels are removed before the item row.
		supportLevelService.removeLevelByItemId(id);
		return removeById(id);
	}

	/**
	 * 查询启用的项目，并排除已经在对应批次存在的项目
	 * @param schoolYear
	 * @param batchId
	 * @return
	 */
	@Override
	public List<PoorItem> selectItemsBySchollYearAndBatch(String schoolYear, Long batchId) {
		// Enabled items, newest first, are the candidates for the batch.
		List<PoorItem> poorItems = this.list(Wrappers.<PoorItem>lambdaQuery()
			.eq(PoorItem::getIsEnable, "1").orderByDesc(PoorItem::getCreateTime));
		// Keeps items the batch service does not report as already in this batch for the school
		// year; this makes one call per item.
		List<PoorItem> poorItems1 = poorItems.stream().filter(item -> {
			boolean res = supportBatchService.repeatCheck(schoolYear, item.getId(), batchId);
			return !res;
		}).collect(Collectors.toList());
		return poorItems1;

	}


}
