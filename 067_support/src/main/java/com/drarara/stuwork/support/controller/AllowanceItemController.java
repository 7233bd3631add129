/*
 * Serves the allowance item endpoints under /allowanceitem, and the class-level PreAuth guards
 * every one of them. The detail lookup is the richest: it adds each admin role's ancestor path,
 * the item's support levels and a flag saying whether batches or applications refer to the item.
 * Listing, paging, submit and remove pass straight through to the item service. Other endpoints
 * check whether a grade is still referenced and list the levels of one item. The services are set
 * once through the Lombok-generated constructor and are never reassigned.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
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
import org.springblade.core.secure.annotation.PreAuth;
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
 * 困难补助项目表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/allowanceitem")
@PreAuth("permissionAllV2()")
@Api(value = "困难补助项目", tags = "困难补助项目接口")
public class AllowanceItemController extends BladeController {

	/**
	 * Only detail and isRemoveGrade query the batch-item, apply-detail and quota-level services,
	 * and only to count rows that reference an item or grade.
	 */
	private IAllowanceItemService allowanceItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceBatchItemService allowanceBatchItemService;
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceItem")
	public R<AllowanceItemVO> detail(AllowanceItem allowanceItem) {
		// Condition.getQueryWrapper turns the non-null fields of the bound request parameters into
		// equality conditions, so the match depends on which query parameters the caller sends.
		AllowanceItem detail = allowanceItemService.getOne(Condition.getQueryWrapper(allowanceItem));
		AllowanceItemVO allowanceItemVO = null;

		if (detail != null) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if(allowanceItemVO != null){
				if(Func.isNotEmpty(allowanceItemVO.getAdminRoleId())){
					String adminRoleId = allowanceItemVO.getAdminRoleId().toString();
					// adminRoleId is held as a comma-separated list of role ids, so "12,34"
					// becomes ["12","34"] and each id gets its own path.
					List<String> adminRoleIds = Func.toStrList(adminRoleId);
					List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
					// 每个管理角色展开为从顶级到自身的角色路径
					adminRoleIds.forEach(roleId -> {
						Role role = SysCache.getRole(Long.valueOf(roleId));
						// The sort field is reused as a depth counter: the role itself is 1 and
						// each parent step adds 1.
						int i = 1;
						role.setSort(i);
						List<Role> roleList = new ArrayList<>();
						roleList.add(role);
						// Climbing stops at a role whose parentId is 0, which is the top of the
						// role tree.
						while (role.getParentId() != 0){
							i++;
							role = SysCache.getRole(role.getParentId());
							role.setSort(i);
							roleList.add(role);
						}
						// Sorting by depth in descending order puts the top role first; for role
						// 34 under 20 under the root, [34(1), 20(2)] becomes [20, 34].
						roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
						List<String> roleIdList = new ArrayList<>();
						roleList.forEach( r -> {
							roleIdList.add(String.valueOf(r.getId()));
						});
						adminRoleIdList.add(roleIdList);
					});
					allowanceItemVO.setAdminRoleIdList(adminRoleIdList);
				}
				List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItemVO.getId()));

				allowanceItemVO.setSupportLevelList(supportLevelList);
				long count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, allowanceItemVO.getId()));
				long count1 = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getItemId, allowanceItemVO.getId()));
				// isShowDetail is "1" only when no batch item and no apply detail point at this
				// item, so 0 and 0 gives "1" and any reference gives "0".
				if(count == 0 && count1 == 0){
					allowanceItemVO.setIsShowDetail("1");
				}else{
					allowanceItemVO.setIsShowDetail("0");
				}
			}

		}
		// When nothing matches, detail stays null and is returned as the data.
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
		// Condition.getPage turns the Query's paging fields into the page object that the service
		// fills in.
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
		// The service builds the R response itself, so whatever success or failure it reports
		// reaches the caller unchanged.
		return allowanceItemService.saveOrUpdate(allowanceItem);

	}


	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as a comma-separated string, so "1,2" becomes [1, 2]; the service decides
		// and reports the outcome.
		return allowanceItemService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 是否可以删除困难补助等级
	 */
	@ApiLog("是否可以删除困难补助等级")
	@PostMapping("/isRemoveGrade")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "是否可以删除困难补助等级", notes = "传入id")
	public R isRemoveGrade(@ApiParam(value = "主键", required = true) @RequestParam String id) {
		// sum adds up references to the grade from apply details and quota levels; since counts
		// are never negative, the count > 0 guards do not change the total.
		long sum = 0;
		long count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getAllowanceGradeId, id));
		if(count > 0){
			sum += count;
		}
		long count1 = allowanceQuotaLevelService.count(Wrappers.<AllowanceQuotaLevel>lambdaQuery().eq(AllowanceQuotaLevel::getAllowanceGradeId, id));
		if(count1 > 0){
			sum += count1;
		}

		// For example, 2 apply details and 0 quota levels give a sum of 2, and the request fails
		// with the in-use message.
		if(sum > 0){
            return R.fail("该等级已被引用,暂不能删除");
		}

		// A reply of data 1 means no reference was found and the grade may be deleted.
		return R.data(1);
	}

	/**
	 * 获取指定项目等级列表
	 */
	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelListByItemId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定项目等级列表", notes = "传入itemId")
	public R<List<SupportLevel>> getLevelListByItemId(@ApiParam(value = "itemId", required = true) @RequestParam String itemId) {
		// itemId is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
		// before any query runs.
		return R.data(supportLevelService.getLevelList(Long.valueOf(itemId)));

	}

}
