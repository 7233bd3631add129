/*
 * Manages hardship allowance items: paging them with condition settings from a remote condition
 * client, creating or editing them with their support levels, deleting items no batch uses, and
 * building the page of items the logged-in user may apply for. An item that a batch already links
 * to is protected: an edit changes only its admin role and a delete is refused. getApplyItemPage
 * loads every candidate item without paging, keeps those whose crowd setup covers the current
 * user, and then cuts the page out of that list in memory. getList also serves the batch service,
 * which uses it to attach items to each batch.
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
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 困难补助配置-项目管理 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceItemServiceImpl extends BasicServiceImpl<AllowanceItemMapper, AllowanceItem> implements IAllowanceItemService {

	/**
	 * Holds the grade levels of an item; every level saved here is tagged with the allowance
	 * category.
	 */
	private ISupportLevelService supportLevelService;
	/**
	 * Remote client that returns condition settings wrapped in R and is queried by item id.
	 */
	private IConditionClient conditionClient;
	private IConditionSetService conditionSetService;
	private IAllowanceBatchItemService allowanceBatchItemService;

	@Override
	public IPage<AllowanceItemVO> selectAllowanceItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {
		// Turns the key into a contains pattern for the mapper's LIKE and changes the caller's VO.
		if(StrUtil.isNotBlank(allowanceItem.getQueryKey())){
			allowanceItem.setQueryKey("%"+allowanceItem.getQueryKey()+"%");
		}
		List<AllowanceItemVO> allowanceItemVOList = baseMapper.selectAllowanceItemPage(page, allowanceItem);
		if(allowanceItemVOList !=null && !allowanceItemVOList.isEmpty()){
			allowanceItemVOList.forEach(vo -> {
				ConditionSet conditionSet = new ConditionSet();
				// If the id is null, the query goes out without an item id.
				if (!Func.isNull(vo.getId())) {
					conditionSet.setItemId(vo.getId());
				}
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				// A null or failed response leaves conditionSet empty instead of failing the whole
				// page.
				if (Objects.nonNull(r) && r.isSuccess()) {
					vo.setConditionSet(r.getData());
				}
			});
		}
		return page.setRecords(allowanceItemVOList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveOrUpdate(AllowanceItemVO allowanceItem) {
		// The levels and the incoming id are captured before any save; the edit branch later uses
		// this id when it writes the new levels.
		List<SupportLevel> supportLevelList = allowanceItem.getSupportLevelList();
		boolean isSuccess = false;
		Long allowanceItemId= allowanceItem.getId();

		// Create branch: the name must be unique among all items, whatever their category.
		if(Func.isEmpty(allowanceItemId)){
			// 项目名称不能重复
			int nameCount = count(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getItemName,allowanceItem.getItemName()));
			if(nameCount>0){
				throw new ServiceException("困难补助项目名称不能重复");
			}
			isSuccess = this.save(allowanceItem);
			// Levels are saved only after the item insert succeeded, because they need the
			// generated id.
			if (isSuccess && supportLevelList!=null && !supportLevelList.isEmpty()) {
				// 新增项目的id在保存后才生成
				Long savedItemId = allowanceItem.getId();
				supportLevelList.forEach( vo -> {
					vo.setItemId(savedItemId);
					vo.setLevelCategory("support_category_allowance");
					vo.setIsDeleted(0);
				});
				isSuccess = supportLevelService.saveBatch(supportLevelList);
			}
		} else {
			// 项目名称不能重复
			int nameCount = count(Wrappers.<AllowanceItem>lambdaQuery()
				.eq(AllowanceItem::getItemName, allowanceItem.getItemName())
				.ne(BasicEntity::getId, allowanceItem.getId()));
			// The duplicate check leaves out the item's own row, so keeping the same name is
			// allowed.
			if (nameCount > 0) {
				throw new ServiceException("困难补助项目名称不能重复");
			}

			// 已被批次引用的项目只修改管理角色，其余内容不可修改
			Integer relatedBatchCount = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, allowanceItem.getId()).eq(AllowanceBatchItem::getIsDeleted, 0));
			// A linked item gets only its admin role updated, and the returned VO is rebuilt from
			// the stored row, so the caller sees what was actually kept; the sent levels are
			// ignored.
			if(relatedBatchCount > 0){
				AllowanceItem allowanceItemDb =  this.getById(allowanceItem.getId());
				allowanceItemDb.setAdminRoleId(allowanceItem.getAdminRoleId());

				this.updateById(allowanceItemDb);
				allowanceItem = BeanUtil.copy(allowanceItemDb, AllowanceItemVO.class);
			}else{
				// An item with no batch links gets a full update from the request.
				isSuccess = this.updateById(allowanceItem);
				// Levels are rewritten only when isShowDetail is "1" and at least one level row
				// already exists for the item; old rows are removed before the sent list is
				// inserted.
				if (isSuccess && "1".equals(allowanceItem.getIsShowDetail())) {
					int count = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItem.getId()));
					if (count > 0) {
						isSuccess = supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItem.getId()));
						if (isSuccess && supportLevelList!=null && !supportLevelList.isEmpty()) {
							supportLevelList.forEach( vo -> {
								// allowanceItemId is the same id the update just used.
								vo.setItemId(allowanceItemId);
								vo.setLevelCategory("support_category_allowance");
								vo.setIsDeleted(0);
							});
							isSuccess = supportLevelService.saveBatch(supportLevelList);
						}
					}
				}
			}
		}
		// The VO is returned whatever isSuccess ends up as; only a thrown exception rolls the
		// transaction back.
		return R.data(allowanceItem);
	}

	@Override
	public R deleteByIds(List<Long> ids) {

		// Each id is deleted on its own, and a refusal is counted instead of stopping the loop.
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		// The in-use reason is always added to the message; for example, three ids with one linked
		// give 2 deleted and 1 failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"困难补助项目已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		// Any batch link row for the item blocks the delete, and the false result is counted as a
		// failure by deleteByIds.
		int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, id));
		if (count > 0) {
			return false;
		}

		// Levels are removed before the item so no level row is left pointing at a missing item.
		int count1 = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, id));
		if (count1 > 0) {
			supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, id));
		}

		// 删除条件设置信息
		ConditionSet conditionSet = new ConditionSet();
		conditionSet.setItemId(id);
		// The data is read straight from the response, with no check of its success flag.
		ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
		// The remote removal is called only when a stored condition with an id exists.
		if (conditionSetVO != null && Func.isNotEmpty(conditionSetVO.getId())) {
			conditionClient.removeConditionSet(conditionSetVO);
		}
		// Whether the item row was removed decides the success result.
		return removeById(id);
	}


	@Override
	public List<AllowanceItemVO> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> allowanceItemList = baseMapper.getList(allowanceItem);
		if(allowanceItemList !=null && !allowanceItemList.isEmpty()){
			allowanceItemList.forEach( vo -> {
				// Only graded items ("1") load levels, through getLevelList.
				if ("1".equals(vo.getIsGrade())) {
					List<SupportLevel> levelList = supportLevelService.getLevelList(vo.getId());
					vo.setSupportLevelList(levelList);
				}
			});
		}
		return allowanceItemList;
	}

	@Override
	public IPage<AllowanceItemVO> getApplyItemPage(IPage<AllowanceItemVO> page, AllowanceItemVO allowanceItem) {

		//查询所有申请项目
		List<AllowanceItemVO> applyItemListAll = baseMapper.getApplyItemPage(null, allowanceItem);

		//符合人群配置的项目
		List<AllowanceItemVO> applySubsidyItemListCrowdCover = new ArrayList<>();

		// The subsidy detail service is looked up once from the Spring context and reused for
		// every item.
		if(applyItemListAll!=null && !applyItemListAll.isEmpty()){
			ISubsidyQuotaDetailService subsidyQuotaDetailService = SpringUtil.getBean(ISubsidyQuotaDetailService.class);
			for (AllowanceItemVO vo : applyItemListAll) {
				// Only items with canApply "1" go through the crowd check; all others are kept
				// without one.
				if("1".equals(vo.getCanApply())){
					//根据项目获取可见配置
					List<CrowdCoverResultVO> crowdCoverResultVOS = SpringUtil.getBean(ISubsidyQuotaSchemeService.class).selectConditionParamDetailsByBizCategoryAndItemId("support_category_allowance", vo.getId());

					//组装转换
					List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
					// An item with no crowd parameters is open to everyone and is kept.
					if (crowdCoverParamVOS.size() <= 0) {
						applySubsidyItemListCrowdCover.add(vo);
						continue;
					}

					// 查询当前登录学生在不在人群配置中
					Integer total = subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId());

					// The item is kept when at least one student record matching the crowd
					// parameters belongs to the current user.
					if (total > 0) {
						applySubsidyItemListCrowdCover.add(vo);
					}
				}else{
					applySubsidyItemListCrowdCover.add(vo);
				}
			}
		}
		// From here on, paging and the total both use the filtered list.
		applyItemListAll = applySubsidyItemListCrowdCover;

		//当前页码与每页条数
		int current = (int) page.getCurrent();
		int size = (int) page.getSize();

		//按页码截取当前页记录
		List<AllowanceItemVO> records = new ArrayList<>();
		if(applyItemListAll != null && applyItemListAll.size() > 0){
			// With current 2, size 10 and 23 items, start is 10 and end is 20; with current 3 they
			// are 20 and 23. A start past the end yields an empty page.
			int startIndex = (current - 1) * size;
			int endIndex = applyItemListAll.size() > (current * size) ? (current * size) : applyItemListAll.size();
			for(int i = startIndex;i < endIndex;i++){
				records.add(applyItemListAll.get(i));
			}
		}

		// Condition settings are fetched only for the records on this page, not for the whole
		// filtered list.
		if(records !=null && !records.isEmpty()){
			records.forEach( vo -> {
				ConditionSet query = new ConditionSet();
				query.setItemId(vo.getId());
				ConditionSetVO condition = conditionClient.getOneByCondition(query).getData();
				vo.setConditionSet(condition);
			});
		}
		// A new Page is built, and its total is the filtered count (23 in the example above), not
		// the size of the unfiltered list.
		Page<AllowanceItemVO> subsidyItemPage = new Page<>(current, size);
		subsidyItemPage.setRecords(records);
		subsidyItemPage.setTotal(applyItemListAll.size());

		return subsidyItemPage;
	}

	@Override
	public AllowanceItemVO getAllowanceItemById(Long itemId) {
		// An unknown id leaves the result null.
		AllowanceItem detail = getById(itemId);
		AllowanceItemVO allowanceItemVO = null;
		if (Objects.nonNull(detail)) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if (!Func.isNull(detail.getId())) {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(detail.getId());
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				// A null or failed response leaves conditionSet unset on the returned VO.
				if (Objects.nonNull(r) && r.isSuccess()) {
					allowanceItemVO.setConditionSet(r.getData());
				}
			}
		}

		return allowanceItemVO;
	}

}
