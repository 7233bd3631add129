/*
 * Exposes REST endpoints for the travel-fare subsidy records of the hardship allowance, delegating
 * each request to the allowance-fare service and wrapping the result in an R response. The paged
 * query seeds the table on first use. When the record count is zero, it pulls the province map
 * from the base-data client and batch-saves one record per province as a destination before
 * running the page query. Batch submission stamps the current user, tenant and time on every
 * record before a combined save-or-update, while single save and update pass the request body
 * straight through.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.wrapper.AllowanceFareWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助路费补贴表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/allowancefare")
@Api(value = "困难补助路费补贴", tags = "困难补助路费补贴接口")
public class AllowanceFareController extends BladeController {

    /**
     * Both dependencies are injected through the Lombok-generated all-arguments constructor; the
     * province client is used only for seeding in page.
     */
    private final IAllowanceFareService allowanceFareService;
	private final IProvinceCityCountyClient provinceCityCountyClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助路费补贴")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceFare")
	public R<AllowanceFareVO> detail(AllowanceFare allowanceFare) {
		// The query wrapper is built from the fields bound from request parameters, and
		// MyBatis-Plus getOne fails when that filter matches more than one row, so the parameters
		// should identify a single record.
		AllowanceFare detail = allowanceFareService.getOne(Condition.getQueryWrapper(allowanceFare));
		return R.data(AllowanceFareWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("分页 困难补助路费补贴")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceFare")
	public R<List<AllowanceFareVO>> list(AllowanceFareVO allowanceFare) {
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
		return R.data(allowanceFareList);
	}

	/**
	 * 自定义分页，表为空时先按省份初始化目的地
	 */
	@ApiLog("自定义分页 困难补助路费补贴")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceFare")
	public R<IPage<AllowanceFareVO>> page(AllowanceFareVO allowanceFare, Query query) {
		// The user is read before the seeding branch because each seeded record takes its creator
		// id and tenant from it.
		BladeUser user = SecureUtil.getUser();
		int count = allowanceFareService.count();
		// Seeding runs only when the count is zero, so later calls go straight to the paged query;
		// with, say, 3 provinces in the map the first call inserts 3 rows and the next call finds
		// 3 and skips this block.
		if(count == 0) {
			Map<String, String> map = provinceCityCountyClient.getProvinceValKeyMap().getData();
			List<AllowanceFare> allowanceFareList = new ArrayList<>();
			if(!map.isEmpty()) {
				// Only the map values are used, each becoming the destination of a new record
				// marked not deleted with isDeleted 0; the keys are ignored.
				for(String m : map.values()) {
					AllowanceFare entity = new AllowanceFare();
					entity.setDestination(m);
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(DateUtil.now());
					entity.setTenantId(user.getTenantId());
					entity.setIsDeleted(0);
					allowanceFareList.add(entity);
				}
				// Saving inside the non-empty check avoids an empty batch insert; an empty
				// province map leaves the table empty, so the next call attempts seeding again.
				allowanceFareService.saveBatch(allowanceFareList);
			}
		}
		IPage<AllowanceFareVO> pages = allowanceFareService.selectAllowanceFarePage(Condition.getPage(query), allowanceFare);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助路费补贴")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceFare")
	public R save(@Valid @RequestBody AllowanceFare allowanceFare) {
		return R.status(allowanceFareService.save(allowanceFare));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助路费补贴")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceFare")
	public R update(@Valid @RequestBody AllowanceFare allowanceFare) {
		return R.status(allowanceFareService.updateById(allowanceFare));
	}

	/**
	 * 设置路费补贴
	 */
	@ApiLog("设置路费补贴 困难补助路费补贴")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "设置路费补贴", notes = "传入allowanceFareList")
	public R submit(@Valid @RequestBody List<AllowanceFare> allowanceFareList) {
		// Every record in the list receives the updater and tenant of the current session,
		// replacing whatever the client sent; creation fields are not set here.
		allowanceFareList.forEach(vo -> {
			vo.setUpdateUser(SecureUtil.getUser().getUserId());
			vo.setUpdateTime(DateUtil.now());
			vo.setTenantId(SecureUtil.getUser().getTenantId());
		});
		// saveOrUpdateBatch decides per record between insert and update based on its primary key
		// and returns one status for the whole list.
		return R.status(allowanceFareService.saveOrUpdateBatch(allowanceFareList));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助路费补贴")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "1,2,3" parsed into longs; deleteLogic marks
		// those rows deleted rather than removing them.
		return R.status(allowanceFareService.deleteLogic(Func.toLongList(ids)));
	}


}
