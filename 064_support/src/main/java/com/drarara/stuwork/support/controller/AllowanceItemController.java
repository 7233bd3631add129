/*
 * Serves REST endpoints for hardship-allowance items, combining the item service with the
 * support-level, batch-item, apply-detail and quota-level services and a remote condition client.
 * Detail enriches the item view with three things: each admin role expanded into its path from the
 * top-level role, the item's support levels, and a flag telling whether any batch or application
 * already references the item. Removal is guarded: an item referenced by a batch is refused.
 * Otherwise its support levels and condition set are cleared before the item is logically deleted.
 * A separate check reports whether a grade is still referenced by applications or quota levels.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助项目 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/allowanceitem")
@Api(value = "困难补助项目", tags = "困难补助项目接口")
public class AllowanceItemController extends BladeController {

	/**
	 * All six services are supplied by the Lombok all-arguments constructor even though the fields
	 * are not final.
	 */
	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceBatchItemService allowanceBatchItemService;

	private IAllowanceApplyDetailService allowanceApplyDetailService;

	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	/**
	 * Remote client used only by remove, to find and delete the condition set attached to each
	 * item.
	 */
	private IConditionClient conditionClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceItem")
	public R<AllowanceItemVO> detail(AllowanceItem allowanceItem) {
		// If no row matches, all enrichment below is skipped and the response carries null data.
		AllowanceItem detail = allowanceItemService.getOne(Condition.getQueryWrapper(allowanceItem));
		AllowanceItemVO allowanceItemVO = null;
		if(detail != null) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if(allowanceItemVO != null) {
				if(Func.isNotEmpty(allowanceItemVO.getAdminRoleId())) {
					// The admin role value may hold several ids separated by commas, for example
					// "5,9", and each one becomes its own role path.
					String adminRoleId = allowanceItemVO.getAdminRoleId().toString();
					List<String> adminRoleIds = Func.toStrList(adminRoleId);

					// 每个管理角色展开为从顶级到自身的角色路径
					List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
					adminRoleIds.forEach(s->{
						Role role = SysCache.getRole(Long.valueOf(s));
						// Sort is reused as a depth counter: the starting role gets 1 and each
						// parent one more, so for role C under B under top-level A the values are
						// C=1, B=2, A=3.
						int i = 1;
						role.setSort(i);
						List<Role> roleList = new ArrayList<>();
						roleList.add(role);
						// The walk stops at a role whose parent id is 0, the top-level role; each
						// step reads the parent from the role cache.
						while(role.getParentId() != 0L) {
							i ++;
							role = SysCache.getRole(role.getParentId());
							role.setSort(i);
							roleList.add(role);
						}
						// Sorting by depth in descending order puts the top-level role first,
						// turning C, B, A into the path A, B, C, stored as id strings.
						roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
						List<String> roleIdList = new ArrayList<>();
						roleList.forEach(r->roleIdList.add(String.valueOf(r.getId())));
						adminRoleIdList.add(roleIdList);
					});
					allowanceItemVO.setAdminRoleIdList(adminRoleIdList);
				}

				// Support levels are those whose item id equals this item's id; they are attached
				// to the view as returned by the service.
				List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItemVO.getId()));
				allowanceItemVO.setSupportLevelList(supportLevelList);

				int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, allowanceItemVO.getId()));
				int count1 = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getItemId, allowanceItemVO.getId()));
				// The flag is "1" only when neither batches nor application details reference the
				// item, as with counts 0 and 0; a count of 1 in either gives "0".
				if(count == 0 && count1 == 0) {
					allowanceItemVO.setIsShowDetail("1");
				} else {
					allowanceItemVO.setIsShowDetail("0");
				}
			}
		}
		return R.data(allowanceItemVO);
	}

	/**
	 * 不分页
	 */
	@ApiLog("不分页 困难补助项目")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceItem")
	public R<List<AllowanceItemVO>> getList(AllowanceItemVO allowanceItem) {
		return R.data(allowanceItemService.getList(allowanceItem));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceItem")
	public R<IPage<AllowanceItemVO>> page(AllowanceItemVO allowanceItem, Query query) {
		IPage<AllowanceItemVO> pages = allowanceItemService.selectAllowanceItemPage(Condition.getPage(query), allowanceItem);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceItem")
	public R save(@Valid @RequestBody AllowanceItem allowanceItem) {
		return R.status(allowanceItemService.save(allowanceItem));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceItem")
	public R update(@Valid @RequestBody AllowanceItem allowanceItem) {
		return R.status(allowanceItemService.updateById(allowanceItem));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 困难补助项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceItem")
	public R submit(@Valid @RequestBody AllowanceItemVO allowanceItem) {
		return R.status(allowanceItemService.saveOrUpdate(allowanceItem));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The batch check covers all ids at once, so if any one of them is used in a batch the
		// whole request fails and nothing is deleted.
		List<Long> idList = Func.toLongList(ids);
		int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().in(AllowanceBatchItem::getItemId, idList));
		if(count > 0) {
			return R.fail("该项目已被批次引用,暂不能删除");
		}
		// Support levels are removed only when some exist; otherwise remove stays true, so an item
		// without levels still proceeds to deletion.
		int count1 = supportLevelService.count(Wrappers.<SupportLevel>lambdaQuery().in(SupportLevel::getItemId, idList));
		boolean remove = true;
		if(count1 > 0) {
			remove = supportLevelService.remove(Wrappers.<SupportLevel>lambdaQuery().in(SupportLevel::getItemId, idList));
		}
		// Each item's condition set is fetched through the remote client and removed only when one
		// with an id is found; this runs before the item rows are touched.
		idList.forEach(id-> {
			ConditionSet conditionSet = new ConditionSet();
			conditionSet.setItemId(id);
			ConditionSetVO conditionSetVO = conditionClient.getOneByCondition(conditionSet).getData();
			if(conditionSetVO != null && Func.isNotEmpty(conditionSetVO.getId())) {
				conditionClient.removeConditionSet(conditionSetVO);
			}
		});
		// The item rows are logically deleted only if the support-level removal reported success.
		if(remove) {
			return R.status(allowanceItemService.deleteLogic(Func.toLongList(ids)));
		} else {
			return R.status(false);
		}
	}

	/**
	 * 是否可以删除困难补助等级
	 */
	@ApiLog("是否可以删除困难补助等级")
	@PostMapping("/isRemoveGrade")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "是否可以删除困难补助等级", notes = "传入id")
	public R isRemoveGrade(@ApiParam(value = "主键", required = true) @RequestParam String id) {
		// A grade counts as referenced if it appears in application details or quota levels; for
		// example, 2 details and 0 quota levels give a sum of 2 and a failure.
		int sum = 0;
		int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getAllowanceGradeId, id));
		if(count > 0) {
			sum+=count;
		}
		int count1 = allowanceQuotaLevelService.count(Wrappers.<AllowanceQuotaLevel>lambdaQuery().eq(AllowanceQuotaLevel::getAllowanceGradeId, id));
		if(count1 > 0) {
			sum+=count1;
		}
		if(sum > 0) {
			return R.fail("该等级已被引用,暂不能删除");
		} else {
			// Returning 1 tells the caller that the grade may be removed; this endpoint itself
			// deletes nothing.
			return R.data(1);
		}
	}

	/**
	 * 获取指定项目等级列表
	 */
	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelListByItemId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定项目等级列表", notes = "传入itemId")
	public R<List<SupportLevel>> getLevelListByItemId(@ApiParam(value = "itemId", required = true) @RequestParam String itemId) {
		// itemId must be numeric text, because Long.valueOf throws NumberFormatException before
		// the service is reached otherwise.
		return R.data(supportLevelService.getLevelList(Long.valueOf(itemId)));
	}

}
