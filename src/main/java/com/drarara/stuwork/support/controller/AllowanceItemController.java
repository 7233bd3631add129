/*
 * Exposes HTTP endpoints under /allowanceitem that read, list, page, create, update and delete
 * allowance items, plus two helper endpoints about grades. Most endpoints hand the request
 * straight to an injected service. The detail endpoint also builds extra view data: each admin
 * role's ancestor chain from the role cache, the item's support levels, and a flag that depends on
 * whether any batch item or apply detail refers to the item. The grade check counts references to
 * a grade before saying whether it may be removed.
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
 * 困难补助项目 控制器
 */
@RestController
@RequestMapping("/allowanceitem")
@PreAuth("permissionAll()")
@Api(value = "困难补助项目", tags = "困难补助项目接口")
@AllArgsConstructor
public class AllowanceItemController extends BladeController {
	/**
	 * Services injected through the all-args constructor that Lombok generates; the controller
	 * keeps no other state.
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
		// The bound request fields become the query condition; when nothing matches, the response
		// carries null data.
		AllowanceItem detail = allowanceItemService.getOne(Condition.getQueryWrapper(allowanceItem));
		AllowanceItemVO allowanceItemVO = null;
		if(detail!=null){
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if(allowanceItemVO != null) {
				if (Func.isNotEmpty(allowanceItemVO.getAdminRoleId())) {
					String adminRoleId = allowanceItemVO.getAdminRoleId().toString();
					// adminRoleId may hold several comma-separated role ids, and each one yields
					// its own path in adminRoleIdList.
					List<String> adminRoleIds = Func.toStrList(adminRoleId);
					List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
					adminRoleIds.forEach(roleId -> {
						Role role = SysCache.getRole(Long.valueOf(roleId));
						// i numbers the roles from the starting role (1) upward through each
						// parent, so the root ends with the highest sort value.
						int i = 1;
						role.setSort(i);
						List<Role> roleList = new ArrayList<>();
						roleList.add(role);
						// Walks up through parentId until it reaches a role whose parent is 0, the
						// top of the tree.
						while (role.getParentId() != 0) {
							i++;
							role = SysCache.getRole(role.getParentId());
							role.setSort(i);
							roleList.add(role);
						}
						// Sorting by sort in descending order turns the upward walk into
						// root-first order: role 30 with parent 20, whose parent is 10, gets sorts
						// 1, 2 and 3 and yields the path ["10", "20", "30"].
						roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed())
							.collect(Collectors.toList());
						List<String> roleIdList = new ArrayList<>();
						roleList.forEach(r -> roleIdList.add(String.valueOf(r.getId())));
						adminRoleIdList.add(roleIdList);
					});
					allowanceItemVO.setAdminRoleIdList(adminRoleIdList);
				}
				// Support levels are looked up by the found item's id, not by the request fields.
				List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId,allowanceItemVO.getId()));
				allowanceItemVO.setSupportLevelList(supportLevelList);
				int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId,allowanceItemVO.getId()));
				int count1 = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getItemId,allowanceItemVO.getId()));
				// isShowDetail is "1" only when neither a batch item nor an apply detail
				// references this item; either count above zero gives "0".
				if(count == 0 && count1 == 0){
					allowanceItemVO.setIsShowDetail("1");
				}else{
					allowanceItemVO.setIsShowDetail("0");
				}
			}
		}
		return R.data(allowanceItemVO);
	}



	/**
	 * 不分页列表
	 */
	@ApiLog("不分页 困难补助项目")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceItem")
	public R<List<AllowanceItemVO>> getList(AllowanceItemVO allowanceItem) {
		List<AllowanceItemVO> list = allowanceItemService.getList(allowanceItem);
		return R.data(list);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助项目")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceItem")
	public R<IPage<AllowanceItemVO>> page(AllowanceItemVO allowanceItem, Query query) {
		// Condition.getPage turns the paging parameters in query into a page object, and the
		// service's custom query does the filtering.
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
		// Unlike save and update, the service builds the whole response here, so its result is
		// returned as it is.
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
		// ids is a comma-separated string such as "1,2,3" and is converted to Long ids; the
		// service performs the delete and builds the response.
		return allowanceItemService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 是否可以删除等级
	 */
	@ApiLog("是否可以删除困难补助等级")
	@PostMapping("/isRemoveGrade")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "是否可以删除困难补助等级", notes = "传入id")
	public R isRemoveGrade(@ApiParam(value = "主键", required = true) @RequestParam String id) {
		// sum adds up references to the grade id from apply details and from quota levels, and any
		// reference blocks removal: counts of 0 and 2 give 2 and the failure message, while 0 and
		// 0 give data 1.
		int sum = 0;
		int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getAllowanceGradeId,id));
		if(count>0){
			sum = sum + count;
		}
        int count1 = allowanceQuotaLevelService.count(Wrappers.<AllowanceQuotaLevel>lambdaQuery().eq(AllowanceQuotaLevel::getAllowanceGradeId,id));
		if(count1>0){
			sum = sum + count1;
		}
		if ( sum > 0){
			return R.fail("该等级已被引用,暂不能删除");
		}
        return R.data(1);
	}

	/**
	 * 根据项目id获取等级列表
	 */
	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelListByItemId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定项目等级列表", notes = "传入itemId")
	public R<List<SupportLevel>> getLevelListByItemId(@ApiParam(value = "itemId", required = true) @RequestParam String itemId) {
		// itemId arrives as a string and must parse as a long, because Long.valueOf throws
		// NumberFormatException otherwise.
		List<SupportLevel> list = supportLevelService.getLevelList(Long.valueOf(itemId));
		return R.data(list);
	}


}
