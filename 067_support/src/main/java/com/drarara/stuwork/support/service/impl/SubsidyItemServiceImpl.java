/*
 * Manages subsidy items: it builds paged lists and single-item details, saves, deletes and lists
 * them. Paging and detail both enrich each item with its condition set from the remote condition
 * client and its level list from the level service. The detail view also expands each admin role
 * into its chain of ancestor role ids. Saving checks levels and batch links, normalises the
 * payment fields and persists the item, then replaces its export template and stores its levels,
 * all in one transaction. The cache region "stuwork:support:subsidy:item" is cleared on each save
 * and read by getAllItems.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.constant.PaymentMode;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyItemTemplate;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyItemMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyItemTemplateService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 补助项目 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyItemServiceImpl extends BasicServiceImpl<SubsidyItemMapper, SubsidyItem> implements ISubsidyItemService {
	private ISupportLevelService supportLevelService;
	private IConditionClient conditionClient;
	private ISubsidyItemTemplateService subsidyItemTemplateService;

	@Override
	public IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The keyword is wrapped in % wildcards for a LIKE match, so "abc" becomes "%abc%". The
		// caller's role id is added so the mapper can scope rows by role.
		if (StrUtil.isNotBlank(subsidyItem.getQueryKey())){
			subsidyItem.setQueryKey("%" + subsidyItem.getQueryKey() + "%");
		}
		subsidyItem.setUserRoleId(user.getRoleId());
		List<SubsidyItemVO> resList = baseMapper.selectSubsidyItemPage(page, subsidyItem);
		// 遍历，处理每条记录
		Optional.ofNullable(resList).orElse(new ArrayList<>()).stream().
				forEach(vo->{
				// 认定条件
				ConditionSet conditionSet = new ConditionSet();
				// The item id is set only when present; otherwise the condition lookup carries no
				// item id.
				if (!Func.isNull(vo.getId())){
					conditionSet.setItemId(vo.getId());
				}
				R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
				// A null or failed remote response leaves the row's condition set unset instead of
				// failing the whole page.
				if (r!=null && r.isSuccess()){
					ConditionSetVO conditionSetVO = r.getData();
					vo.setConditionSet(conditionSetVO);
				}
				// 等级设置
				List<SupportLevel> lstLevel=supportLevelService.getLevelList(vo.getId());
				vo.setSupportLevelList(lstLevel);
			});
		// Records are replaced by the enriched list. A null mapper result is set as-is, since the
		// Optional only guards the iteration.
		return page.setRecords(resList);
	}

	/**
	 * 项目详情
	 * @param item
	 * @return
	 */
	@Override
	public SubsidyItemVO getItemDetail(SubsidyItem item) {
		SubsidyItem detail = this.getOne(Condition.getQueryWrapper(item));
		// requireNonNull throws when the copy yields null.
		SubsidyItemVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SubsidyItemVO.class));
		//获取管理部门列表
		String adminRoleId = vo.getAdminRoleId();
		if (Func.isNotBlank(adminRoleId)) {
			// adminRoleId is a comma-separated list, and each id becomes its own ancestor chain.
			List<String> adminRoleIds=Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			adminRoleIds.forEach((String roleId) -> {
				Role role = SysCache.getRole(Long.parseLong(roleId));
				// The starting role gets sort 1 and each parent gets the next number, so the root
				// has the highest value.
				int i = 1;
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				//查询父部门id
				while (role.getParentId() != 0) {
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				// Reversing by sort puts the root first. For role 30 under 20 under 10 (whose
				// parent is 0), the sorts are 30→1, 20→2 and 10→3, giving the chain
				// ["10","20","30"].
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				roleList.forEach(r -> roleIdList.add(String.valueOf(r.getId())));
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}
		// 认定条件
		ConditionSet conditionSet = new ConditionSet();
		if (!Func.isNull(vo.getId())){
			conditionSet.setItemId(vo.getId());
		}
		R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
		if (r!=null && r.isSuccess()){
			ConditionSetVO conditionSetVO = r.getData();
			vo.setConditionSet(conditionSetVO);
		}
		// 等级设置
		List<SupportLevel> lstLevel=supportLevelService.getLevelList(item.getId());
		vo.setSupportLevelList(lstLevel);

		// 补助项目导出模板
		SubsidyItemTemplate subsidyItemTemplate = subsidyItemTemplateService.getOne(Wrappers.<SubsidyItemTemplate>lambdaQuery()
				.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId())
				.eq(SubsidyItemTemplate::getIsDeleted, 0));
		vo.setSubsidyItemTemplate(subsidyItemTemplate);
		return vo;
	}

	/**
	 * 处理月，日
	 * @param subsidyItemVO
	 */
	private void paymentDataCheck(SubsidyItemVO subsidyItemVO) {
		// For no payment or a one-time payment, both payment months and due month are blanked. For
		// monthly payment only the due month is blanked. Any other mode is left as given.
		if(PaymentMode.PAY_BY_NONE.getMode().equals(subsidyItemVO.getPaymentMode()) || PaymentMode.PAY_BY_ONCE.getMode().equals(subsidyItemVO.getPaymentMode())){
			subsidyItemVO.setPaymentMonths("");
			subsidyItemVO.setDueMonth("");
		}else if (PaymentMode.PAY_BY_MONTH.getMode().equals(subsidyItemVO.getPaymentMode())){
			subsidyItemVO.setDueMonth("");
		}
	}

	/**
	 * 保存或者修改项目
	 * @param item
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public R saveOrUpdateItem(SubsidyItemVO item) {
		// 清空缓存
		CacheUtil.clear("stuwork:support:subsidy:item");
		//判断是否设置等级，防止异常
		List<SupportLevel> supportLevelList = item.getSupportLevelList();
		// Level names are checked only for graded items ("1"). A null or blank name aborts the
		// save.
		if(CollUtil.isNotEmpty(supportLevelList) && "1".equals(item.getIsGrade())){
			for (SupportLevel level:supportLevelList) {
				if(StrUtil.isAllBlank(level.getLevelName())){
					throw new RuntimeException("等级名称不能为空");
				}
			}
		}
		//判断是否关联批次
		if(item.getId()!=null){
			List<SupportBatchItem> supportBatchItems = SpringUtil.getBean(ISupportBatchItemService.class).list(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getItemId, item.getId()).eq(SupportBatchItem::getIsDeleted, 0));
			if(supportBatchItems!=null && supportBatchItems.size()>0){
				throw new RuntimeException("该助学金项目已有关联的批次信息");
			}
		}
		// 补助项目导出模板
		SubsidyItemTemplate toSaveTemplate = item.getSubsidyItemTemplate();

		// This must run before saveOrUpdate so the blanked payment fields are what gets persisted.
		this.paymentDataCheck(item);
		boolean res = this.saveOrUpdate(item);
		// A false result is turned into an exception so the whole transaction rolls back.
		if (!res){
			throw new ServiceException("新增或修改项目信息失败");
		}

		// 编辑时 已新增的项目导出模板表
		int count = subsidyItemTemplateService.count(Wrappers.<SubsidyItemTemplate>lambdaQuery()
				.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId())
				.eq(SubsidyItemTemplate::getIsDeleted, 0));
		// Existing templates are always removed before the new one is inserted. Saving without a
		// template file name therefore leaves the item with no template. item.getId() is used here
		// because saveOrUpdate has just run.
		if (count > 0){
			subsidyItemTemplateService.remove(Wrappers.<SubsidyItemTemplate>lambdaQuery()
					.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId())
					.eq(SubsidyItemTemplate::getIsDeleted, 0));
		}
		// 如果文件存在，则新增
		if (toSaveTemplate!=null && StrUtil.isNotBlank(toSaveTemplate.getTemplateFileName())){
			// The template is bound to the saved item and marked live, with the current user and
			// time as creator.
			toSaveTemplate.setSubsidyItemId(item.getId());
			toSaveTemplate.setIsDeleted(0);
			toSaveTemplate.setCreateUser(AuthUtil.getUserId());
			toSaveTemplate.setCreateTime(new Date());
			subsidyItemTemplateService.save(toSaveTemplate);
		}

		// 保存项目分级次
		if(CollUtil.isNotEmpty(supportLevelList)){
			// Levels are written under the fixed category "support_category_subsidy", and only
			// when the list is non-empty. An empty list leaves stored levels untouched.
			supportLevelService.saveOrUpdateLevel(item.getId(),"support_category_subsidy",supportLevelList);
		}
		return R.data(item);
	}

	/**
	 * 删除项目
	 * @param id
	 * @return
	 */
	@Override
	@Transactional
	public boolean removeItem(Long id) {
		// Levels are removed first, inside the same transaction as the later steps.
		supportLevelService.removeLevelByItemId(id);

		SubsidyItem subsidyItem = new SubsidyItem();
		subsidyItem.setId(id);
		// The detail lookup supplies the item's default condition set to delete.
		SubsidyItemVO itemDetail = this.getItemDetail(subsidyItem);
		if(itemDetail==null){
			return false;
		}
		// 认定条件
		ConditionSetVO conditionSet=itemDetail.getConditionSet();
		if(conditionSet!=null &&conditionSet.getId()!=null){
			conditionClient.removeConditionSet(conditionSet);
		}
		//认定范围
		//获取认定范围
		ConditionSet conditionSetParam = new ConditionSet();
		conditionSetParam.setItemId(id);
		// A second condition set with use type "02" (the eligible crowd) is looked up and removed
		// separately. Its response data is read without checking for success.
		conditionSetParam.setUseType("02");
		ConditionSetVO conditionSetVOCrowd = conditionClient.getOneByCondition(conditionSetParam).getData();
		if(conditionSetVOCrowd!=null && conditionSetVOCrowd.getId()!=null){
			conditionClient.removeConditionSet(conditionSetVOCrowd);
		}

		// The overall result is the item row's own removal result.
		return this.removeById(id);
	}

	@Override
	public List<SubsidyItem> getAllItems() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The loader runs only on a cache miss and caches every item, newest first. Role filtering
		// happens after the cache read, so one cached list serves all users.
		List<SubsidyItem> list = CacheUtil.get("stuwork:support:subsidy:item", "list:", "all",
			() -> this.list(Wrappers.<SubsidyItem>lambdaQuery().orderByDesc(SubsidyItem::getCreateTime)));
		// Items with no admin role are visible to everyone. Otherwise an item is kept when its
		// adminRoleId string contains the user's role id. An empty or null list is returned
		// unchanged.
		list = CollectionUtil.isEmpty(list) ? list : list.stream().filter(item->StrUtil.isBlank(item.getAdminRoleId()) || (StrUtil.isNotBlank(item.getAdminRoleId()) && item.getAdminRoleId().contains(user.getRoleId()))).collect(Collectors.toList());
		return list;
	}

	/**
	 * 根据项目id获取项目等级列表
	 * @param itemId
	 * @return
	 */
	@Override
	public List getLevelByItemId(Long itemId) {
		// A missing item gives null rather than an empty list, so callers can tell the two cases
		// apart.
		SubsidyItem item = getById(itemId);
		if(item==null){
			return null;
		}
		return supportLevelService.getLevelList(itemId);
	}

	/**
	 * 获取项目及等级列表
	 * @return
	 */
	@Override
	public List<SupportItemGradeVO> getAllItemAndGrade() {
		// Item and grade pairs come straight from the mapper query, without role filtering or
		// caching.
		return baseMapper.getAllItemAndGrade();
	}
}
