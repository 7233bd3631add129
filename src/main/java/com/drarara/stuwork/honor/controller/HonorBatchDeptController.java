/*
 * Reads, upserts and pages department publicity records for honor-title batches, each record being
 * identified by a batch id plus a department id. Each endpoint first checks its required ids with
 * Hutool assertions, which throw before any database access when an id is null. Queries and writes
 * go through the injected service, and entities are turned into view objects either by the wrapper
 * or by the service's own paging query.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.entity.HonorBatchDept;
import com.drarara.stuwork.honor.service.IHonorBatchDeptService;
import com.drarara.stuwork.honor.vo.HonorBatchDeptVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchDeptWrapper;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉称号批次院系公示 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honorbatchdept")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号批次院系公示", tags = "荣誉称号批次院系公示接口")
public class HonorBatchDeptController extends BladeController {

	/**
	 * Set through the Lombok-generated constructor, so Spring injects it as a constructor
	 * dependency.
	 */
	private final IHonorBatchDeptService honorBatchDeptService;

	/**
	 * 详情
	 */
	@ApiLog(value = "详情 荣誉称号批次院系公示")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorBatchDept")
	public R<HonorBatchDeptVO> detail(HonorBatchDept honorBatchDept) {
		Assert.notNull(honorBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(honorBatchDept.getDeptId(), "院系id不能为空");
		// Fetches every row for the batch/department pair rather than a single one, so duplicate
		// pairs do not cause an error here.
		List<HonorBatchDept> queryList = honorBatchDeptService.list(Wrappers.<HonorBatchDept>lambdaQuery()
			.eq(HonorBatchDept::getBatchId, honorBatchDept.getBatchId())
			.eq(HonorBatchDept::getDeptId, honorBatchDept.getDeptId())
		);
		// Starts from an empty entity so that a missing pair still yields a non-null view object
		// with unset fields.
		HonorBatchDept query = new HonorBatchDept();
		if (CollectionUtil.isNotEmpty(queryList)) {
			// When several rows match, only the first returned by the query is used.
			query = queryList.get(0);
		}
		return R.data(HonorBatchDeptWrapper.build().entityVO(query));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog(value = "新增或修改 荣誉称号批次院系公示")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入honorBatchDept")
	public R submit(@Valid @RequestBody HonorBatchDept honorBatchDept) {
		Assert.notNull(honorBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(honorBatchDept.getDeptId(), "院系id不能为空");
		// Insert versus update is decided by the entity's primary key as MyBatis-Plus saveOrUpdate
		// handles it, not by the batch/department pair checked above.
		return R.status(honorBatchDeptService.saveOrUpdate(honorBatchDept));
	}

	/**
	 * 获取所有荣誉称号公示批次
	 */
	@ApiLog(value = "获取所有荣誉称号公示批次")
	@GetMapping("/getAllPublicity")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取所有荣誉称号公示批次", notes = "传入honorBatchDept")
	public R<IPage<HonorBatchDeptVO>> getAllPublicity(HonorBatchDeptVO honorBatchDept, Query query) {
		// Only the department is required; the batch id and other view-object fields are passed to
		// the service as optional filters.
		Assert.notNull(honorBatchDept.getDeptId(), "院系id不能为空");
		// Condition.getPage turns the request's paging parameters into a page, and the service
		// fills it with view objects directly, without the wrapper.
		IPage<HonorBatchDeptVO> pages = honorBatchDeptService.getAllPublicity(Condition.getPage(query), honorBatchDept);
		return R.data(pages);
	}
}
