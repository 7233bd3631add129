/*
 * REST endpoints under /bonusbatchdept that read, write and page department publicity records for
 * a bonus batch. Each request passes through the injected service. Detail and submit both require
 * a batch id and a department id, and the paged listing requires a department id. Hutool Assert
 * throws IllegalArgumentException when a required id is null, so no query runs in that case.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.service.IBonusBatchDeptService;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;
import com.drarara.stuwork.bonus.wrapper.BonusBatchDeptWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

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
 * 奖学金批次院系公示 控制器
 *
 */
@RestController
@RequestMapping("/bonusbatchdept")
@PreAuth("permissionAllV2()")
@Api(value = "奖学金批次院系公示", tags = "奖学金批次院系公示接口")
public class BonusBatchDeptController extends BladeController {

	/**
	 * Set once by the constructor and shared by every request handled by this singleton
	 * controller.
	 */
	private final IBonusBatchDeptService bonusBatchDeptService;
	/**
	 * 详情
	 */
	@ApiLog("详情 奖学金批次院系公示")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusBatchDept")
	public R<BonusBatchDeptVO> detail(BonusBatchDept bonusBatchDept) {
		// Both ids are checked before querying, because the lookup below filters on exactly this
		// pair.
		Assert.notNull(bonusBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(bonusBatchDept.getDeptId(), "院系id不能为空");
		// Only batchId and deptId take part in the match, so any other fields bound from the
		// request are ignored by this lookup.
		List<BonusBatchDept> queryList = bonusBatchDeptService.list(Wrappers.<BonusBatchDept>lambdaQuery().eq(BonusBatchDept::getBatchId, bonusBatchDept.getBatchId())
				.eq(BonusBatchDept::getDeptId, bonusBatchDept.getDeptId()));
		// If no row matches, the fallback is a blank entity rather than null, so the wrapper still
		// builds a VO with unset fields.
		BonusBatchDept query = new BonusBatchDept();
		if(CollectionUtil.isNotEmpty(queryList)){
			// If several rows share the pair, the first one the database returns is used.
			query = queryList.get(0);
		}
		return R.data(BonusBatchDeptWrapper.build().entityVO(query));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖学金批次院系公示")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入bonusBatchDept")
	public R submit(@Valid @RequestBody BonusBatchDept bonusBatchDept) {
		// Same id pair as in detail, so a record saved here can be read back through detail.
		Assert.notNull(bonusBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(bonusBatchDept.getDeptId(), "院系id不能为空");
		// MyBatis-Plus saveOrUpdate picks insert or update from the entity's primary key, not from
		// the batch and department pair.
		return R.status(bonusBatchDeptService.saveOrUpdate(bonusBatchDept));
	}

	/**
	 * 获取所有奖学金公示批次
	 */
	@ApiLog("获取所有奖学金公示批次")
	@GetMapping("/getAllPublicity")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取所有奖学金公示批次", notes = "传入honorBatchDept")
	public R<IPage<BonusBatchDeptVO>> getAllPublicity(BonusBatchDeptVO bonusBatchDept, Query query){
		Assert.notNull(bonusBatchDept.getDeptId(), "院系id不能为空");
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, and the
		// service fills it with VOs directly.
		IPage<BonusBatchDeptVO> pages = bonusBatchDeptService.getAllPublicity(Condition.getPage(query),bonusBatchDept);
		return R.data(pages);
	}

	/**
	 * Single constructor, so Spring injects the service through it.
	 */
	public BonusBatchDeptController(final IBonusBatchDeptService bonusBatchDeptService) {
		this.bonusBatchDeptService = bonusBatchDeptService;
	}

}
