/*
 * Manages subsidy items. The paged list and the detail view each add a remote condition set, the
 * support levels and, for the detail view, the uploaded template. Create and update take a
 * restricted path when live batch links exist, and only names, admin roles and level amounts can
 * change there. Removal also deletes the item's levels and condition sets. A cached list of
 * enabled items, filtered by the caller's role, shares its cache region with saveOrUpdateItem,
 * which clears it on every write.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
import java.util.Map;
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

@Service
@AllArgsConstructor
public class SubsidyItemServiceImpl extends BasicServiceImpl<SubsidyItemMapper, SubsidyItem> implements ISubsidyItemService {

	/**
	 * Supplies and persists the levels of each item, and is injected through the Lombok all-args
	 * constructor like the other two fields.
	 */
	private ISupportLevelService supportLevelService;

	/**
	 * Remote client whose responses come wrapped in R, so the data is read only after checking
	 * that the response is present and successful.
	 */
	private IConditionClient conditionClient;

	private ISubsidyItemTemplateService subsidyItemTemplateService;

	@Override
	public IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem) {
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException when there is no logged-in user, so
		// anonymous calls stop here.
		Assert.notNull(user, "未获取到用户");
		if (StrUtil.isNotBlank(subsidyItem.getQueryKey())) {
			subsidyItem.setQueryKey("%" + subsidyItem.getQueryKey() + "%");
		}
		subsidyItem.setUserRoleId(user.getRoleId());
		List<SubsidyItemVO> resList = baseMapper.selectSubsidyItemPage(page, subsidyItem);
		Optional.ofNullable(resList).orElse(new ArrayList<>()).stream().forEach(vo -> {
			ConditionSet conditionSet = new ConditionSet();
			// The item id filter is set only when the row has an id.
			if (!Func.isNull(vo.getId())) {
				conditionSet.setItemId(vo.getId());
			}
			R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
			if (r != null && r.isSuccess()) {
				vo.setConditionSet(r.getData());
			}
			List<SupportLevel> lstLevel = supportLevelService.getLevelList(vo.getId());
			vo.setSupportLevelList(lstLevel);
		});
		return page.setRecords(resList);
	}

	@Override
	public SubsidyItemVO getItemDetail(SubsidyItem item) {
		SubsidyItem detail = this.getOne(Condition.getQueryWrapper(item));
		SubsidyItemVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SubsidyItemVO.class));
		String adminRoleId = vo.getAdminRoleId();
		// Each comma-separated role id is expanded into its ancestor chain through SysCache,
		// ordered from the top ancestor down. For example, role 30 with parent 20, whose parent 10
		// has parentId 0, gets sorts 1, 2 and 3, and the reversed order gives ["10","20","30"].
		if (Func.isNotBlank(adminRoleId)) {
			//获取原始 roleId, 可能是按级别返回的roleId集合，所以先拆开
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			//保存按级别排序后的最终结果
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			adminRoleIds.forEach(roleId -> {
				//级别计数, 初始级别为1
				int i = 1;
				Role role = SysCache.getRole(Long.valueOf(roleId));
				// The sort field is reused as the depth counter, and the descending sort below
				// relies on it.
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				// Climbing stops only at a role whose parentId is 0.
				while (role.getParentId() != 0) {
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				//按级别倒序
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				//按照级别排序
				roleList.forEach(r -> roleIdList.add(String.valueOf(r.getId())));
				//存入adminRoleIdList
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}

		ConditionSet conditionSet = new ConditionSet();
		if (!Func.isNull(vo.getId())) {
			conditionSet.setItemId(vo.getId());
		}
		R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
		if (r != null && r.isSuccess()) {
			vo.setConditionSet(r.getData());
		}
		// Levels are looked up by the request's id, not by the id of the loaded row.
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(item.getId());
		vo.setSupportLevelList(lstLevel);
		// 查询出当前的模板内容
		SubsidyItemTemplate subsidyItemTemplate = subsidyItemTemplateService.getOne(
			Wrappers.<SubsidyItemTemplate>lambdaQuery()
				.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId()).eq(SubsidyItemTemplate::getIsDeleted, 0)
		);
		vo.setSubsidyItemTemplate(subsidyItemTemplate);
		return vo;
	}

	/**
	 * Clears the month fields that do not apply to the mode. Modes none and once clear both
	 * paymentMonths and dueMonth, mode by month clears only dueMonth, and any other mode is left
	 * unchanged.
	 */
	private void paymentDataCheck(SubsidyItemVO subsidyItemVO){
		if (PaymentMode.PAY_BY_NONE.getMode().equals(subsidyItemVO.getPaymentMode())
			|| PaymentMode.PAY_BY_ONCE.getMode().equals(subsidyItemVO.getPaymentMode())){
			 subsidyItemVO.setPaymentMonths("");
			 subsidyItemVO.setDueMonth("");
		}else if (PaymentMode.PAY_BY_MONTH.getMode().equals(subsidyItemVO.getPaymentMode())){
			subsidyItemVO.setDueMonth("");
		}
	}
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public R saveOrUpdateItem(SubsidyItemVO item) {
		// Clears the item cache before writing, so the next getAllItems reloads from the database.
		CacheUtil.clear("stuwork:support:subsidy:item");
		SubsidyItemTemplate toSaveTemplate = item.getSubsidyItemTemplate();
		String isGrade = item.getIsGrade();
		List<SupportLevel> supportLevelList = item.getSupportLevelList();
		// Names are required only when the item is graded ("1"). A blank name throws and rolls
		// back everything.
		if (CollUtil.isNotEmpty(supportLevelList) && "1".equals(item.getIsGrade())) {
			for (SupportLevel level : supportLevelList) {
				if (StrUtil.isAllBlank(level.getLevelName())) {
					throw new RuntimeException("等级名称不能为空");
				}
			}
		}
		// Counts live batch links. Any link switches to the restricted update below.
		Integer relatedBatchCount = 0;
		// 如果已经有的id，则需要判断是否有批次关联，如果没有批次关联则可以随意更新，如果有批次关联，则修改成特殊接口更新
		if (item.getId() != null) {
			List<SupportBatchItem> supportBatchItems = SpringUtil.getBean(ISupportBatchItemService.class).list(
				new LambdaQueryWrapper<SupportBatchItem>().eq(SupportBatchItem::getItemId, item.getId())
					.eq(SupportBatchItem::getIsDeleted, 0)
			);
			if (supportBatchItems != null && supportBatchItems.size() > 0) {
				relatedBatchCount = supportBatchItems.size();
			}
			// 如果之前有模板的话，先把模板给删除掉
			int count = subsidyItemTemplateService.count(Wrappers.<SubsidyItemTemplate>lambdaQuery()
				.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId()).eq(SubsidyItemTemplate::getIsDeleted, 0)
			);
			// Any existing template is removed here. A new one is saved at the end only if the
			// request carries a file name, so an update without one leaves the item with no
			// template.
			if (count > 0) {
				subsidyItemTemplateService.remove(Wrappers.<SubsidyItemTemplate>lambdaQuery()
					.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId()).eq(SubsidyItemTemplate::getIsDeleted, 0)
				);
			}
		}
		// Restricted path: only adminRoleId and itemName are copied onto the stored row, and all
		// other request fields are ignored. item is replaced by the stored state, so the returned
		// value matches the database.
		if (relatedBatchCount > 0 ) {
			//修改助金项目
			SubsidyItem subsidyItem = this.getById(item.getId());
			subsidyItem.setAdminRoleId(item.getAdminRoleId());
			subsidyItem.setItemName(item.getItemName());
			this.updateById(subsidyItem);
			// SubsidyItem 转化为 SubsidyItemVO
			item = BeanUtil.copy(subsidyItem, SubsidyItemVO.class);
			// ▪ supportLevel
			// 无等级：传入数据中没有等级名称
			// 有等级：传入数据中有等级名称
			// 限制
			// ▪ 不可新增等级
			// ▪ 不可删除等级
			// ▪ 可修改原有等级的金额
			if (CollectionUtil.isNotEmpty(supportLevelList)){
				// When an ungraded item sends a single level with a blank name, the level gets the
				// name "无", so the comparison below has a name to use.
				supportLevelList.forEach(level->{
					if (("0").equals(isGrade) && supportLevelList.size()==1 ){
						if(StrUtil.isBlank(level.getLevelName())){
							level.setLevelName("无");
						}
					}
				});
				List<SupportLevel> supportLevelListDb = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
					.eq(SupportLevel::getItemId, item.getId()).eq(SupportLevel::getLevelCategory, "support_category_subsidy")
					.eq(SupportLevel::getIsDeleted, 0));
				if (supportLevelListDb.size()>0){
					//比对期望被修改成的值
					Map<Long, SupportLevel> paramSupportLevelMap = supportLevelList.stream().collect(Collectors.toMap(
						SupportLevel::getId, level -> level
					));
					List<SupportLevel> toUpdateLevels = new ArrayList<>();
					supportLevelListDb.forEach(levelDb -> {
						if (paramSupportLevelMap.containsKey(levelDb.getId())){
							SupportLevel supportLevelParam = paramSupportLevelMap.get(levelDb.getId());
							// A stored level is written only when its name or amount differs from
							// the request.
							if (!supportLevelParam.getLevelName().equals(levelDb.getLevelName()) || !supportLevelParam.getLevelAmount().equals(levelDb.getLevelAmount())){
								if (!supportLevelParam.getLevelName().equals(levelDb.getLevelName())){
									levelDb.setLevelName(supportLevelParam.getLevelName());
								}
								if (!supportLevelParam.getLevelAmount().equals(levelDb.getLevelAmount())){
									levelDb.setLevelAmount(supportLevelParam.getLevelAmount());
								}
								toUpdateLevels.add(levelDb);
							}
						}
					});
					if (CollectionUtil.isNotEmpty(toUpdateLevels)){
						// 清除 supportLevel 的缓存
						CacheUtil.clear("stuwork:support:support:level");
						// 更新补助项目的等级金额等信息
						supportLevelService.updateBatchById(toUpdateLevels);
					}
				}
			}
		}else {
			// 支付方式随意性，没有判断
			paymentDataCheck(item);
			// 不存在关联关系，则可以随意更新
			boolean res = saveOrUpdate(item);
			if (!res) {
				throw new ServiceException("新增或修改项目信息失败");
			}
			if (CollUtil.isNotEmpty(supportLevelList)) {
				// Levels are saved under the subsidy category, using the item id, which
				// saveOrUpdate has filled in for new items.
				supportLevelService.saveOrUpdateLevel(item.getId(), "support_category_subsidy", supportLevelList);
			}
		}
		if (toSaveTemplate != null && StrUtil.isNotBlank(toSaveTemplate.getTemplateFileName())) {
			// Clearing the id makes the template always insert as a new row, linked to the item
			// saved above.
			toSaveTemplate.setId(null);
			toSaveTemplate.setSubsidyItemId(item.getId());
			toSaveTemplate.setIsDeleted(0);
			toSaveTemplate.setCreateUser(AuthUtil.getUserId());
			toSaveTemplate.setCreateTime(new Date());
			subsidyItemTemplateService.save(toSaveTemplate);
		}
		return R.data(item);
	}

	@Override
	@Transactional
	public boolean removeItem(Long id) {
		supportLevelService.removeLevelByItemId(id);
		SubsidyItem subsidyItem = new SubsidyItem();
		subsidyItem.setId(id);
		SubsidyItemVO itemDetail = getItemDetail(subsidyItem);
		if (itemDetail == null) {
			return false;
		}
		ConditionSetVO conditionSet = itemDetail.getConditionSet();
		if (conditionSet != null && conditionSet.getId() != null) {
			conditionClient.removeConditionSet(conditionSet);
		}
		ConditionSet conditionSetParam = new ConditionSet();
		conditionSetParam.setItemId(id);
		// A second condition set, stored under use type "02" for the same item, is looked up and
		// removed separately.
		conditionSetParam.setUseType("02");
		// getData is read here without the success check used elsewhere.
		ConditionSetVO conditionSetVOCrowd = conditionClient.getOneByCondition(conditionSetParam).getData();
		if (conditionSetVOCrowd != null && conditionSetVOCrowd.getId() != null) {
			conditionClient.removeConditionSet(conditionSetVOCrowd);
		}
		return this.removeById(id);
	}

	@Override
	public List<SubsidyItem> getAllItems() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// Loads enabled items, newest first, into the item cache under key "list:all". The loader
		// runs only on a cache miss, and saveOrUpdateItem clears the region.
		List<SubsidyItem> list = CacheUtil.get("stuwork:support:subsidy:item", "list:", "all",
			()->this.list(
				Wrappers.<SubsidyItem>lambdaQuery()
					.eq(SubsidyItem::getIsEnable,"1")
					.orderByDesc(SubsidyItem::getCreateTime)
			));
		// Items with a blank adminRoleId are visible to everyone. Otherwise an item is kept when
		// its adminRoleId string contains the caller's role id, so "101,205" matches role "205".
		list = CollectionUtil.isEmpty(list)?list:list.stream().filter(i ->
			StrUtil.isBlank(i.getAdminRoleId() )
				|| StrUtil.isNotBlank(i.getAdminRoleId())
				&& i.getAdminRoleId().contains(user.getRoleId())
		).collect(Collectors.toList());
		return list;
	}

	@Override
	public List getLevelByItemId(Long itemId) {
		SubsidyItem item = this.getById(itemId);
		// Returns null for an unknown item, which callers can tell apart from an item that has no
		// levels.
		if (item == null) {
			return null;
		}
		return supportLevelService.getLevelList(itemId);
	}

	@Override
	public List<SupportItemGradeVO> getAllItemAndGrade() {
		return baseMapper.getAllItemAndGrade();
	}

	@Override
	public List<String> isRetireSoldier(String studentNo) {
		return baseMapper.isRetireSoldier(studentNo);
	}
}
