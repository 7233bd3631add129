/*
 * REST controller under /supportbatchdept for each department's publicity record within a batch,
 * keyed by a batch id and a department id. Both detail and submit require both ids. Detail looks
 * up the record by that pair and falls back to an empty entity, so a department with no record
 * gets a blank VO. Two paged endpoints list publicity batches for one department, one for
 * allowances and one for subsidies, and both require the department id. The only state is the
 * injected service.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SupportBatchDept;
import com.drarara.stuwork.support.service.ISupportBatchDeptService;
import com.drarara.stuwork.support.vo.SupportBatchDeptVO;
import com.drarara.stuwork.support.wrapper.SupportBatchDeptWrapper;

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
 * 助学金批次院系公示 控制器
 *
 */
@RestController
@RequestMapping("/supportbatchdept")
@PreAuth("permissionAllV2()")
@Api(value = "助学金批次院系公示", tags = "助学金批次院系公示接口")
@AllArgsConstructor
public class SupportBatchDeptController extends BladeController {

	private final ISupportBatchDeptService supportBatchDeptService;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学金批次院系公示")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入supportBatchDept")
	public R<SupportBatchDeptVO> detail(SupportBatchDept supportBatchDept) {
		// Both ids are checked first because the lookup below matches on the exact pair.
		Assert.notNull(supportBatchDept.getBatchId(),"批次id不能为空");
        Assert.notNull(supportBatchDept.getDeptId(),"院系id不能为空");
		// This is a plain list, not a single-row fetch, so finding several rows for the pair
		// raises no error.
		List<SupportBatchDept> queryList = supportBatchDeptService.list(Wrappers.<SupportBatchDept>lambdaQuery().eq(SupportBatchDept::getBatchId, supportBatchDept.getBatchId())
			.eq(SupportBatchDept::getDeptId, supportBatchDept.getDeptId()));
		// Starting from a new entity means entityVO always receives a non-null object, even when
		// nothing matches.
		SupportBatchDept query = new SupportBatchDept();
		if(CollectionUtil.isNotEmpty(queryList)){
			// When several rows match, the first one in the list is used; the query sets no
			// ordering.
			query = queryList.get(0);
		}
		return R.data(SupportBatchDeptWrapper.build().entityVO(query));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 助学金批次院系公示")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入supportBatchDept")
	public R submit(@Valid @RequestBody SupportBatchDept supportBatchDept) {
		// The same two ids are required on write, so every stored record belongs to a batch and a
		// department.
		Assert.notNull(supportBatchDept.getBatchId(),"批次id不能为空");
        Assert.notNull(supportBatchDept.getDeptId(),"院系id不能为空");
		// MyBatis-Plus saveOrUpdate inserts when the id is null and otherwise updates by id.
		// Nothing here looks for an existing row with the same batch and department.
		return R.status(supportBatchDeptService.saveOrUpdate(supportBatchDept));
	}

	/**
	 * 自定义分页 助学金批次院系公示
	 */
	@ApiLog("获取所有困难补助公示批次")
	@GetMapping("/getAllPublicityAllowance")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取所有困难补助公示批次", notes = "传入honorBatchDept")
	public R<IPage<SupportBatchDeptVO>> getAllPublicityAllowance(SupportBatchDeptVO supportBatchDept, Query query) {
        // Only the department id is enforced; any other filters and the paging from Query pass
        // straight to the service.
        Assert.notNull(supportBatchDept.getDeptId(),"院系id不能为空");
		// The allowance and subsidy endpoints differ only in which service query they call.
		IPage<SupportBatchDeptVO> pages = supportBatchDeptService.getAllPublicityAllowance(Condition.getPage(query), supportBatchDept);
		return R.data(pages);
	}

	/**
	 * 自定义分页 助学金批次院系公示
	 */
	@ApiLog("获取所有助学金公示批次")
	@GetMapping("/getAllPublicitySubsidy")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取所有助学金公示批次", notes = "传入honorBatchDept")
	public R<IPage<SupportBatchDeptVO>> getAllPublicitySubsidy(SupportBatchDeptVO supportBatchDept, Query query) {
        Assert.notNull(supportBatchDept.getDeptId(),"院系id不能为空");
		// Paging comes from Condition.getPage(query), as in the allowance endpoint.
		IPage<SupportBatchDeptVO> pages = supportBatchDeptService.getAllPublicitySubsidy(Condition.getPage(query), supportBatchDept);
		return R.data(pages);
	}

}
