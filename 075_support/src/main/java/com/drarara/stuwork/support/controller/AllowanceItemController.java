/*
 * Serves the allowance item endpoints: detail, list, paged search, create, update, submit, bulk
 * delete, a check on whether a grade may be removed, and a level list per item. The detail lookup
 * enriches the item in three ways. Each configured admin role becomes its chain of role ids from
 * the top ancestor down, resolved through SysCache. The item's support levels are attached. A flag
 * shows whether no batch item and no application detail references the item. Submit and remove
 * return the service's own R unchanged, so the service decides both message and status.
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
 * 困难补助项目 接口
 */
@RestController
@RequestMapping("/allowanceitem")
@AllArgsConstructor
@Api(value = "困难补助项目", tags = "困难补助项目接口")
public class AllowanceItemController extends BladeController {
	/**
	 * Lombok's all-args constructor fills these non-final fields too, so they are injected like
	 * constructor arguments.
	 */
	private IAllowanceItemService allowanceItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceBatchItemService allowanceBatchItemService;
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceQuotaLevelService allowanceQuotaLevelService;

	@ApiLog("详情 困难补助项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceItem")
	public R<AllowanceItemVO> detail(AllowanceItem allowanceItem) {
		AllowanceItem detail = allowanceItemService.getOne(Condition.getQueryWrapper(allowanceItem));
		AllowanceItemVO allowanceItemVO = null;
		if (detail != null) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(detail);
			if (allowanceItemVO != null) {
				// adminRoleId holds comma-separated role ids, which Func.toStrList splits; an
				// empty or null value leaves adminRoleIdList unset.
				if (Func.isNotEmpty(allowanceItemVO.getAdminRoleId())){
					String adminRoleId = allowanceItemVO.getAdminRoleId().toString();
					List<String> adminRoleIds = Func.toStrList(adminRoleId);
					List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
					// For each role id, the code climbs parent links up to a role whose parent id
					// is 0. It uses sort as a depth counter: the starting role is 1, its parent 2,
					// and so on. Example: role 30 with parent 20, whose parent 10 has parent 0,
					// gives sorts 30=1, 20=2, 10=3.
					adminRoleIds.forEach(roleId->{
						Role role = SysCache.getRole(Long.valueOf(roleId));
						int i = 1;
						role.setSort(i);
						List<Role> roleList = new ArrayList<>();
						roleList.add(role);
						// The climb stops only at a role whose parent id is 0, so every chain must
						// reach such a root.
						while (role.getParentId() != 0L) {
							i = i+1;
							role = SysCache.getRole(role.getParentId());
							role.setSort(i);
							roleList.add(role);
						}
						// Sorting by depth in descending order puts the topmost ancestor first, so
						// the example above yields ["10","20","30"].
						roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
						List<String> roleIdList = new ArrayList<>();
						roleList.forEach(r->{
							roleIdList.add(String.valueOf(r.getId()));
						});
						// One id path is added per configured role, in the order the roles appear
						// in adminRoleId.
						adminRoleIdList.add(roleIdList);
					});
					allowanceItemVO.setAdminRoleIdList(adminRoleIdList);
				}
				// Support levels are stored per item and are looked up by the item's id.
				List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceItemVO.getId()));
				allowanceItemVO.setSupportLevelList(supportLevelList);
				//1：显示明细（按钮可点击）；0：不显示明细（按钮禁用）；
				//若该项目已被添加到批次，或者有学生申请记录使用该项目时，不显示明细：按钮禁用；
				int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getItemId, allowanceItemVO.getId()));
				int count1 = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getItemId, allowanceItemVO.getId()));
				// "1" is set only when both counts are zero; a single reference in either table
				// gives "0".
				if (count == 0 && count1 == 0) {
					allowanceItemVO.setIsShowDetail("1");
				} else {
					allowanceItemVO.setIsShowDetail("0");
				}
			}
		}
		// When no item matches, the response is a success with null data.
		return R.data(allowanceItemVO);
	}

	@ApiLog("不分页 困难补助项目")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceItem")
	public R<List<AllowanceItemVO>> getList(AllowanceItemVO allowanceItem) {
		// Filtering is done entirely by the service's getList with the fields of the view object.
		return R.data(allowanceItemService.getList(allowanceItem));
	}

	@ApiLog("自定义分页 困难补助项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceItem")
	public R<IPage<AllowanceItemVO>> page(AllowanceItemVO allowanceItem, Query query) {
		// Condition.getPage builds the page from Query's paging fields, and the service's custom
		// query applies the item filters.
		IPage<AllowanceItemVO> pages = allowanceItemService.selectAllowanceItemPage(Condition.getPage(query), allowanceItem);
		return R.data(pages);
	}

	@ApiLog("新增 困难补助项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceItem")
	public R save(@Valid @RequestBody AllowanceItem allowanceItem) {
		return R.status(allowanceItemService.save(allowanceItem));
	}

	@ApiLog("修改 困难补助项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceItem")
	public R update(@Valid @RequestBody AllowanceItem allowanceItem) {
		return R.status(allowanceItemService.updateById(allowanceItem));
	}

	@ApiLog("新增或修改 困难补助项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceItem")
	public R submit(@Valid @RequestBody AllowanceItemVO allowanceItem) {
		// The service builds the R itself, so its message and status reach the client unchanged.
		return allowanceItemService.saveOrUpdate(allowanceItem);
	}

	@ApiLog("删除 困难补助项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are converted to longs, and the service decides per id what can
		// be deleted and what it reports.
		return allowanceItemService.deleteByIds(Func.toLongList(ids));
	}

	@ApiLog("是否可以删除困难补助等级")
	@PostMapping("/isRemoveGrade")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "是否可以删除困难补助等级", notes = "传入id")
	public R isRemoveGrade(@ApiParam(value = "主键", required = true) @RequestParam String id) {
		// sum adds the references from application details and quota levels. Any reference fails
		// the request with a message. Otherwise data 1 tells the caller the grade may be deleted;
		// nothing is deleted here.
		int sum = 0;
		int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getAllowanceGradeId, id));
		if (count > 0) {
			sum += count;
		}
		int count1 = allowanceQuotaLevelService.count(Wrappers.<AllowanceQuotaLevel>lambdaQuery().eq(AllowanceQuotaLevel::getAllowanceGradeId, id));
		if (count1 > 0) {
			sum += count1;
		}
		if (sum > 0) {
			return R.fail("该等级已被引用,暂不能删除");
		}
		return R.data(1);
	}

	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelListByItemId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定项目等级列表", notes = "传入itemId")
	public R<List<SupportLevel>> getLevelListByItemId(@ApiParam(value = "itemId", required = true) @RequestParam String itemId) {
		// itemId is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
		// before the service is called.
		return R.data(supportLevelService.getLevelList(Long.valueOf(itemId)));
	}
}
