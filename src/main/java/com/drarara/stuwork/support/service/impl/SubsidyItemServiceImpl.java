/*
 * Manages subsidy items: a paged list and a cached full list, both filtered by the caller's role,
 * and a detail view that joins in the remote condition set, support levels, per-level amounts and
 * the item template. The transactional save writes the item, then its template, then its levels,
 * and then its poverty-level amounts. Amounts are linked to levels by level name after the levels
 * are reloaded, so levels must be saved first. Saving clears the "stuwork:support:subsidy:item"
 * cache that getAllItems reads. Deletion removes levels and both condition sets before the item
 * row. Approval node lists are built from each item's form-flow definition and their node names
 * are compared across items.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.constant.PaymentMode;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.dto.SubsidyItemDTO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyItemTemplate;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.mapper.SubsidyItemMapper;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyItemTemplateService;
import com.drarara.stuwork.support.service.ISubsidyPovertyLevelService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 申请项目 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyItemServiceImpl extends BasicServiceImpl<SubsidyItemMapper, SubsidyItem> implements ISubsidyItemService {
    private ISupportLevelService supportLevelService;
	private IConditionClient conditionClient;
	private ISubsidyItemTemplateService subsidyItemTemplateService;
	private ISubsidyPovertyLevelService subsidyPovertyLevelService;

    @Override
    public IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem) {
		BladeUser user = AuthUtil.getUser();
		// Throws when no user is logged in, because the user's role id is needed to scope the
		// query.
		Assert.notNull(user, "未获取到用户");
		// Blank keys are left alone so no fuzzy filter applies; otherwise the % on each side lets
		// the key match anywhere in the text.
		if (StrUtil.isNotBlank(subsidyItem.getQueryKey())) {
            // 用于模糊查询
            subsidyItem.setQueryKey("%" + subsidyItem.getQueryKey() + "%");
        }
		// 设置查询的角色
		subsidyItem.setUserRoleId(user.getRoleId());
		// 查询数据
		List<SubsidyItemVO> resList = baseMapper.selectSubsidyItemPage(page, subsidyItem);
		// Each row costs one remote condition lookup plus one amount query per support level, so
		// the work grows with rows times levels.
		Optional.ofNullable(resList).orElse(new ArrayList<>()).stream().forEach(vo -> {
			ConditionSet conditionSet = new ConditionSet();
			// A row with a null id sends an empty ConditionSet with no item id.
			if(!Func.isNull(vo.getId())){
				conditionSet.setItemId(vo.getId());
			}
			R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
			// A null or failed response leaves the row's conditionSet unset instead of failing the
			// whole page.
			if (r != null && r.isSuccess()) {
				vo.setConditionSet(r.getData());
			}

            List<SupportLevel> lstLevel = supportLevelService.getLevelList(vo.getId());
            List<SubsidyPovertyLevel>  list = new ArrayList<>();
            if(lstLevel != null){
                for (SupportLevel supportLevel : lstLevel) {
                    // Amounts here are found by support level id, whereas getItemDetail filters by
                    // item id and then by level id.
                    List<SubsidyPovertyLevel> ones = subsidyPovertyLevelService.list(Wrappers.<SubsidyPovertyLevel>lambdaQuery()
                            .eq(SubsidyPovertyLevel::getSupportId, supportLevel.getId()));
                    if (ones.size() > 0){
                        list.addAll(ones);
                    }
                }
            }
            // Always set, as an empty list when the item has no levels or none of them has
            // amounts.
            vo.setSubsidyPovertyLevelList(list);
            vo.setSupportLevelList(lstLevel);
		});
		return page.setRecords(resList);
	}

	/**
	 * 获取项目详情
	 * @param item
	 * @return
	 */
	@Override
	public SubsidyItemVO getItemDetail(SubsidyItem item) {
		//添加更多查询信息
		SubsidyItem detail = getOne(Condition.getQueryWrapper(item));
		// requireNonNull turns a null copy result into a NullPointerException instead of returning
		// null.
		SubsidyItemVO vo = Objects.requireNonNull(BeanUtil.copy(detail, SubsidyItemVO.class));
		String adminRoleId = vo.getAdminRoleId();
		if (Func.isNotBlank(adminRoleId)){
			// adminRoleId holds comma-separated role ids, and each one is expanded into its
			// ancestor chain.
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			// Walks from the role up to the root (parentId 0) and numbers depth in sort. Example:
			// role 30 with parent 20, whose parent 10 has parent 0, gets sorts 1, 2 and 3, and
			// after reversing the list is ["10","20","30"].
			adminRoleIds.forEach( roleId ->{
				Role role = SysCache.getRole(Long.valueOf(roleId));
				int i = 1;
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				// The loop ends only at a role whose parent id is 0; each step reads the parent
				// from SysCache.
				while (!role.getParentId().equals(0L)){
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				// Sorting by depth in descending order puts the root first and the configured role
				// last.
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				roleList.forEach(r -> {
					roleIdList.add(String.valueOf(r.getId()));
				});
				adminRoleIdList.add(roleIdList);
			});
			vo.setAdminRoleIdList(adminRoleIdList);
		}
		// 申请条件设置
		ConditionSet conditionSet = new ConditionSet();
		if(!Func.isNull(vo.getId())){
			conditionSet.setItemId(vo.getId());
		}
		R<ConditionSetVO> r = conditionClient.getOneByCondition(conditionSet);
		if (r != null && r.isSuccess()) {
			vo.setConditionSet(r.getData());
		}
		//困难等级
		List<SupportLevel> lstLevel = supportLevelService.getLevelList(item.getId());
		vo.setSupportLevelList(lstLevel);

		//根据项目id、困难等级id获取对应的调整金额，并组装成list
		List<SubsidyPovertyLevel>  subsidyPovertyLevelList = new ArrayList<>();
		// Amounts are loaded only when the item has levels.
		if(CollectionUtil.isNotEmpty(lstLevel)){
			// Amount rows store the item id as a string, so the Long id is converted for the
			// match.
			List<SubsidyPovertyLevel>  povertyLevelList = subsidyPovertyLevelService.list(Wrappers.<SubsidyPovertyLevel>lambdaQuery()
																							.eq(SubsidyPovertyLevel::getItemId, vo.getId().toString()));
			//存在
			if(CollectionUtil.isNotEmpty(povertyLevelList)){
				//获取匹配到的困难等级补助数据
				List<Long> levelIdList = lstLevel.stream().map(SupportLevel::getId).collect(Collectors.toList());
				// Keeps only rows tied to a current level, which drops rows whose level no longer
				// exists or whose support id is empty.
				subsidyPovertyLevelList = povertyLevelList.stream().filter(obj-> Func.isNotEmpty(obj.getSupportId())
																		&& levelIdList.contains(obj.getSupportId())).collect(Collectors.toList());
				vo.setSubsidyPovertyLevelList(subsidyPovertyLevelList);
			}
		}

		// getOne in its default form throws if more than one undeleted template matches the item.
		SubsidyItemTemplate subsidyItemTemplate = subsidyItemTemplateService.getOne(Wrappers.<SubsidyItemTemplate>lambdaQuery()
																							.eq(SubsidyItemTemplate::getSubsidyItemId, item.getId())
																							.eq(BasicEntity::getIsDeleted, 0));
		vo.setSubsidyItemTemplate(subsidyItemTemplate);
		return vo;
	}

	/**
	 * 修复发放数据
	 * @param subsidyItemVO
	 */
	private void paymentDataCheck(SubsidyItemVO subsidyItemVO) {
		// Clears fields that do not apply to the mode. No payment or a single payment clears both
		// the months and the due month, monthly payment clears only the due month, and other modes
		// are left unchanged.
		if (PaymentMode.PAY_BY_NONE.getMode().equals(subsidyItemVO.getPaymentMode()) || PaymentMode.PAY_BY_ONCE.getMode().equals(subsidyItemVO.getPaymentMode())) {
			subsidyItemVO.setPaymentMonths("");
			subsidyItemVO.setDueMonth("");
		} else if (PaymentMode.PAY_BY_MONTH.getMode().equals(subsidyItemVO.getPaymentMode())) {
			subsidyItemVO.setDueMonth("");
		}
	}


    /**
	 * 新增或修改项目信息
	 * @param item
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public R saveOrUpdateItem(SubsidyItemVO item) {
		// Runs before validation, so the cache is cleared even when the save is then rejected.
		CacheUtil.clear("stuwork:support:subsidy:item");
		List<SubsidyPovertyLevel> subsidyPovertyLevelList = item.getSubsidyPovertyLevelList();
		List<SupportLevel> supportLevelList = item.getSupportLevelList();
		//校验
		if (CollUtil.isNotEmpty(supportLevelList)) {
			// Level names are required only when isGrade is "1".
			if ("1".equals(item.getIsGrade())) {
				for (SupportLevel level: supportLevelList) {
					if (StrUtil.isAllBlank(level.getLevelName())) {
						throw new RuntimeException("等级名称不能为空");
					}
				}
			}
		}
		// An existing item cannot be changed once any undeleted batch references it. The batch
		// service is fetched from the Spring context rather than injected.
		if (item.getId() != null) {
			//校验是否已关联批次
			List<SupportBatchItem> supportBatchItems = SpringUtil.getBean(ISupportBatchItemService.class).
											list(Wrappers.<SupportBatchItem>lambdaQuery()
												.eq(SupportBatchItem::getItemId, item.getId())
												.eq(SupportBatchItem::getIsDeleted, 0));
			if (supportBatchItems != null && supportBatchItems.size() > 0) {
				throw new RuntimeException("该助学金项目已有关联的批次信息");
			}
		}
		SubsidyItemTemplate toSaveTemplate = item.getSubsidyItemTemplate();
		// 修复发放数据
		paymentDataCheck(item);
		// Inserts when the id is null and updates otherwise; after an insert the generated id is
		// on item, and the template, levels and amounts below depend on it.
		boolean res = saveOrUpdate(item);
		if (!res) {
			throw new ServiceException("新增或修改项目信息失败");
		}
		if (toSaveTemplate != null) {
			// 已经存在的进行更新操作
			if(toSaveTemplate.getId() != null){
				toSaveTemplate.setUpdateUser(AuthUtil.getUserId());
				toSaveTemplate.setUpdateTime(new Date());
			} else {// 新增操作
				// A new template is tied to the item id, which exists only after the save above.
				toSaveTemplate.setSubsidyItemId(item.getId());
				toSaveTemplate.setIsDeleted(0);
				toSaveTemplate.setCreateUser(AuthUtil.getUserId());
				toSaveTemplate.setCreateTime(new Date());
			}
			subsidyItemTemplateService.saveOrUpdate(toSaveTemplate);
		}
		if (CollUtil.isNotEmpty(supportLevelList)) {
			// The category "support_category_subsidy" must match the one in the reload query
			// below, or new levels would not be found.
			supportLevelService.saveOrUpdateLevel(item.getId(), "support_category_subsidy", supportLevelList);
		}

		// Reloading gives the persisted level ids, including those just inserted, for the name
		// lookup.
		List<SupportLevel> list = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
																	.eq(SupportLevel::getItemId, item.getId())
																	.eq(SupportLevel::getLevelCategory, "support_category_subsidy")
																	.eq(SupportLevel::getIsDeleted, 0));

		//根据困难等级名称，获取困难等级id
		if(CollectionUtil.isNotEmpty(subsidyPovertyLevelList)){
			for (SubsidyPovertyLevel subsidyPovertyLevel: subsidyPovertyLevelList) {
				subsidyPovertyLevel.setItemId(item.getId().toString());
				for (SupportLevel supportLevel: list) {
					// Matches by exact level name, and the first match wins. Example: an amount
					// row named "A" takes the id of the saved level named "A"; a row with no
					// matching name keeps whatever supportId it came with.
					if(subsidyPovertyLevel.getSupportLevelName().equals(supportLevel.getLevelName())){
						subsidyPovertyLevel.setSupportId(supportLevel.getId());
						break;
					}
				}
			}

			if (CollUtil.isNotEmpty(subsidyPovertyLevelList)) {
				subsidyPovertyLevelService.saveOrUpdateSubsidyPovertyLevel(subsidyPovertyLevelList);
			}
		}
		// Returns the same item object, now carrying its id and cleaned payment fields.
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
		// Levels are removed before the detail lookup, so the detail's level data is not used for
		// the deletion.
		supportLevelService.removeLevelByItemId(id);
		SubsidyItem subsidyItem = new SubsidyItem();
		subsidyItem.setId(id);
		// Loads the detail only to get the item's main condition set.
		SubsidyItemVO itemDetail = getItemDetail(subsidyItem);

		if (itemDetail == null){
			return false;
		} else {
			// 删除条件
			ConditionSetVO conditionSet = itemDetail.getConditionSet();
			if (conditionSet != null && conditionSet.getId() != null) {
				conditionClient.removeConditionSet(conditionSet);
			}
			// 删除人群
			ConditionSet conditionSetParam = new ConditionSet();
			conditionSetParam.setItemId(id);
			// Use type "02" picks the crowd condition set, which is a separate record from the one
			// found by item id alone.
			conditionSetParam.setUseType("02");
			ConditionSetVO conditionSetVOCrowd = conditionClient.getOneByCondition(conditionSetParam).getData();
			if(conditionSetVOCrowd != null && conditionSetVOCrowd.getId() != null ){
				conditionClient.removeConditionSet(conditionSetVOCrowd);
			}
		}

		// The item row goes last, after its dependent records.
		return removeById(id);
	}

    /**
	 * 获取全部项目信息
	 * @return
	 */
	@Override
	public List<SubsidyItem> getAllItems() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The loader runs only on a cache miss and caches every item, newest first; role filtering
		// is applied after each read, so one cache entry serves all users.
		List<SubsidyItem> list = CacheUtil.get("stuwork:support:subsidy:item", "list:", "all", ()->{
			return list(Wrappers.<SubsidyItem>lambdaQuery().orderByDesc(SubsidyItem::getCreateTime));
		});
		// Items with no admin role are visible to everyone. Other items are kept when their admin
		// role string contains the user's role id as a substring.
		list = CollectionUtil.isEmpty(list) ? list : list.stream()
				.filter(item -> StrUtil.isBlank(item.getAdminRoleId()) || (StrUtil.isNotBlank(item.getAdminRoleId()) && item.getAdminRoleId().contains(user.getRoleId())))
				.collect(Collectors.toList());
		return list;
	}

    /**
	 * 获取项目的等级信息
	 * @param itemId
	 * @return
	 */
	@Override
	public List getLevelByItemId(Long itemId) {
		// Returns null rather than an empty list when the item does not exist, so callers can tell
		// a missing item from an item with no levels.
		SubsidyItem item = getById(itemId);
		if (item == null) {
			return null;
		} else {
			return supportLevelService.getLevelList(itemId);
		}
	}

	@Override
	public List<SupportItemGradeVO> getAllItemAndGrade() {
		return baseMapper.getAllItemAndGrade();
	}

    @Override
    public List<SubsidyItemVO> allItems() {
		List<SubsidyItemVO> list = getBaseMapper().allItems();
		return list;
    }

	@Override
	public R<Map<String, Object>> getNodeListByTypeId(String itemIds) {
		// 要查询的项目id
		String[] itemIdArr = itemIds.split(",");
		// Ids are split on commas without trimming, so the mapper receives them exactly as given.
		List<String> subsidyItemIdList = Arrays.asList(itemIdArr);
		// 获取项目信息
		List<SubsidyItemDTO> subsidyItemDTOList = baseMapper.getSimpleSubsidyItemList(subsidyItemIdList);
		if (CollectionUtil.isEmpty(subsidyItemDTOList)) {
			return R.fail("项目不存在!");
		}
		Map<String, Object> resultMap = new HashMap<>();
		List<ApproveNodeDTO> nodeList = new ArrayList<>();
		// 节点是否完全相同 0 不同 1 全部相同
		int isEqual = 1;
		// 第一个节点名称集合
		List<String> firstNodeNameList = new ArrayList<>();
		// The first item with a non-null node map sets the reference node names that later items
		// are compared with.
		boolean isFirst = true;
		// Dictionary entries map a keyword in a node name to a display sort value.
		List<DictBiz> dictBizList = DictBizCache.getList("formflow_node_sort");
		for (SubsidyItemDTO subsidyItemDTO: subsidyItemDTOList) {
			ApproveNodeDTO approveNodeDTO = new ApproveNodeDTO();
			approveNodeDTO.setTypeId(subsidyItemDTO.getId());
			approveNodeDTO.setTypeName(subsidyItemDTO.getItemName());
			String formFlowUrl = subsidyItemDTO.getFormFlowUrl();
			// 1.根据表单流程地址获取yyid
			String yyid = CommonBatchApproveUtils.getYyid(formFlowUrl);
			Map<String, String> yyidNodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			// 2.根据yyid获取节点列表
			if (yyidNodeMap != null) {
				List<Map<String, String>> itemNodeList = new ArrayList<>();
				List<String> tempNodeNameList = new ArrayList<>();
				for (Map.Entry<String, String> entry : yyidNodeMap.entrySet()) {
					// Nodes whose names contain the initiate, submit or apply keywords are left
					// out, so only the approval steps remain.
					if (!(entry.getKey().contains("发起") || entry.getKey().contains("提交") || entry.getKey().contains("申请"))) {
						Map<String, String> nodeMap = new HashMap<>();
						nodeMap.put("nodeName", entry.getKey());
						nodeMap.put("nodeId", entry.getValue());
						tempNodeNameList.add(entry.getKey());
						// A node that matches no dictionary entry gets 99. Otherwise the first
						// entry in dictionary order whose value appears in the node name decides
						// the sort; for example, an entry with value "X" and sort 2 gives any node
						// named "...X..." the sort 2.
						Integer sort = 99;
						for (int i = 0; i < dictBizList.size(); i++) {
							if (entry.getKey().contains(dictBizList.get(i).getDictValue())) {
								sort = dictBizList.get(i).getSort();
								break;
							}
						}
						nodeMap.put("sort", sort.toString());
						itemNodeList.add(nodeMap);
						if (isFirst) {
							firstNodeNameList.add(entry.getKey());
						}
					}
				}
				if (!isFirst) {
					// Comparison ignores order: first ["A","B"] and later ["B","A"] count as
					// equal, but ["A","C"] sets isEqual to 0, and it stays 0.
					if (!(firstNodeNameList.size() == tempNodeNameList.size() && firstNodeNameList.containsAll(tempNodeNameList))) {
						// 如果第二个以后的节点名与第一个的不相同则节点间比对失败
						isEqual = 0;
					}
				}
				isFirst = false;
				// 根据sort值对节点排序
				if (CollectionUtil.isNotEmpty(itemNodeList)) {
					// Sorted ascending by the parsed sort; nodes with equal sort keep the HashMap
					// iteration order.
					itemNodeList = itemNodeList.stream()
							.sorted((o1, o2) -> Integer.parseInt(o1.get("sort")) - Integer.parseInt(o2.get("sort")))
							.collect(Collectors.toList());
				}
				approveNodeDTO.setNodeList(itemNodeList);
			}
            nodeList.add(approveNodeDTO);
		}
		// isEqual is 1 only if every compared item had the same node names as the reference.
		resultMap.put("isEqual", isEqual);
		resultMap.put("approveNodeList", nodeList);
		return R.data(resultMap);
	}
}
