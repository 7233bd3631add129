/*
 * REST endpoints for the per-department publicity records of a scholarship batch, all delegating
 * to IBonusBatchDeptService. The detail endpoint queries the table directly with a lambda wrapper,
 * while getDetailList and getAllPublicity go through the custom mapper queries exposed by the
 * service. Writes go through MyBatis-Plus saveOrUpdate or saveOrUpdateBatch after field checks.
 * Missing ids in the GET endpoints and submit raise a hutool Assert exception, whereas submitBatch
 * reports problems as R.fail responses.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.service.IBonusBatchDeptService;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;
import com.drarara.stuwork.bonus.wrapper.BonusBatchDeptWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 奖学金批次院系公示 控制器
 */
@RestController
@RequestMapping("/bonusbatchdept")
@PreAuth("permissionAllV2()")
@Api(value = "奖学金批次院系公示", tags = "奖学金批次院系公示接口")
@AllArgsConstructor
public class BonusBatchDeptController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor and shared by every endpoint.
	 */
	private final IBonusBatchDeptService bonusBatchDeptService;

	@ApiLog("详情 奖学金批次院系公示")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusBatchDept")
	public R<BonusBatchDeptVO> detail(BonusBatchDeptVO bonusBatchDept) {
		// Hutool Assert.notNull throws IllegalArgumentException here, so a missing id ends the
		// request with an exception rather than an R.fail body.
		Assert.notNull(bonusBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(bonusBatchDept.getDeptIdStr(), "院系id不能为空");
		// Matches the batch exactly and tests deptId against whatever deptIdStr holds.
		List<BonusBatchDept> queryList = bonusBatchDeptService.list(Wrappers.<BonusBatchDept>lambdaQuery().eq(BonusBatchDept::getBatchId, bonusBatchDept.getBatchId())
			.in(BonusBatchDept::getDeptId, bonusBatchDept.getDeptIdStr())
		);
		// Starting from an empty entity means that when no row matches, the client gets a VO with
		// null fields instead of null data.
		BonusBatchDept query = new BonusBatchDept();
		if (CollectionUtil.isNotEmpty(queryList)) {
			// When several rows match, only the first in result order is returned.
			query = queryList.get(0);
		}
		return R.data(BonusBatchDeptWrapper.build().entityVO(query));
	}

	/**
	 * 奖学金批次院系公示 新增或修改
	 */
	@ApiLog("新增或修改 奖学金批次院系公示")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入bonusBatchDept")
	public R submit(@Valid @RequestBody BonusBatchDept bonusBatchDept) {
		Assert.notNull(bonusBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(bonusBatchDept.getDeptId(), "院系id不能为空");
		// MyBatis-Plus inserts when the id is empty or not found and updates otherwise. Unlike
		// submitBatch, no audit or tenant fields are set here.
		return R.status(bonusBatchDeptService.saveOrUpdate(bonusBatchDept));
	}

	/**
	 * @description: 获取详情
	 * @param: bonusBatchDeptVO
	 * @return: org.springblade.core.tool.api.R
	 */
	@ApiLog("获取详情")
	@GetMapping("/getDetailList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "")
	public R getDetailList(BonusBatchDeptVO bonusBatchDeptVO) {
		Assert.notNull(bonusBatchDeptVO.getBatchId(), "批次ID不可为空!");
		Assert.notNull(bonusBatchDeptVO.getDeptIdStr(), "院系ID不可为空!");
		// Unlike detail, this returns every row the mapper query yields, not just the first.
		return R.data(bonusBatchDeptService.getBonusBatchDeptDetail(bonusBatchDeptVO));
	}

	/**
	 * 奖学金批次院系公示 批量新增或修改
	 */
	@ApiLog("批量新增或修改 奖学金批次院系公示")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R submitBatch(@Valid @RequestBody List<BonusBatchDept> bonusBatchDeptList) {
		// A null or empty list is rejected before the per-item checks run.
		if (CollectionUtil.isEmpty(bonusBatchDeptList)) {
			return R.fail("待新增列表不可为空!");
		}
		// A single item with an empty batchId rejects the whole list, and nothing is saved. The
		// checks run batch, then department, then dates, so only the first failing kind is
		// reported.
		Long batchIdCount = bonusBatchDeptList.stream().filter(obj -> Func.isEmpty(obj.getBatchId())).count();
		if (batchIdCount > 0) {
			return R.fail("批次ID不可为空!");
		}
		Long deptIdCount = bonusBatchDeptList.stream().filter(obj -> Func.isEmpty(obj.getDeptId())).count();
		if (deptIdCount > 0) {
			return R.fail("院系ID不可为空!");
		}
		// Both the start and the end of publicity are required on every item.
		Long publicTimeCount = bonusBatchDeptList.stream().filter(obj -> Func.isEmpty(obj.getPublicityStartTime()) || Func.isEmpty(obj.getPublicityEndTime())).count();
		if (publicTimeCount > 0) {
			return R.fail("公示日期不可为空!");
		}
		// Each item is marked not deleted and given the fixed tenant id. Items without an id get
		// create user and time, and the rest get update user and time. For example, with one new
		// item and one existing item, only the second gets updateUser set.
		bonusBatchDeptList.forEach(entity -> {
			entity.setIsDeleted(0);
			entity.setTenantId("000000");
			if (Func.isEmpty(entity.getId())) {
				entity.setCreateUser(AuthUtil.getUserId());
				entity.setCreateTime(DateUtil.now());
			} else {
				entity.setUpdateUser(AuthUtil.getUserId());
				entity.setUpdateTime(DateUtil.now());
			}
		});
		return R.status(bonusBatchDeptService.saveOrUpdateBatch(bonusBatchDeptList));
	}

	/**
	 * Requires deptIdStr. Condition.getPage turns the Query paging parameters into the IPage that
	 * the service fills.
	 */
	@GetMapping("/getAllPublicity")
	@ApiLog("获取所有奖学金公示批次")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取所有奖学金公示批次", notes = "传入honorBatchDept")
	public R<IPage<BonusBatchDeptVO>> getAllPublicity(BonusBatchDeptVO bonusBatchDept, Query query) {
		Assert.notNull(bonusBatchDept.getDeptIdStr(), "院系id不能为空");
		IPage<BonusBatchDeptVO> pages = bonusBatchDeptService.getAllPublicity(Condition.getPage(query), bonusBatchDept);
		return R.data(pages);
	}

}
