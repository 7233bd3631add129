/*
 * Serves REST endpoints under /honorbatchdept that read and write per-department publicity records
 * for honor-title batches, keyed by batch id and department id. Every endpoint hands persistence
 * to the injected IHonorBatchDeptService. The single-record endpoints check the two ids with
 * Hutool Assert, which throws IllegalArgumentException on null. The batch endpoint checks the
 * whole list first and returns a failure result before any record is stamped or saved. The
 * constructor supplies the service, and the controller holds no other state.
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
 * 荣誉称号批次院系公示 控制器
 */
@RestController
@RequestMapping("/honorbatchdept")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号批次院系公示", tags = "荣誉称号批次院系公示接口")
public class HonorBatchDeptController extends BladeController {
	/**
	 * Set once by the constructor; every read and write in this controller goes through it.
	 */
	private final IHonorBatchDeptService honorBatchDeptService;

	/**
	 * 详情 荣誉称号批次院系公示
	 */
	@ApiLog("详情 荣誉称号批次院系公示")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorBatchDept")
	public R<HonorBatchDeptVO> detail(HonorBatchDept honorBatchDept) {
		Assert.notNull(honorBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(honorBatchDept.getDeptId(), "院系id不能为空");
		// Fetches every row matching both batch and department; if several match, only the first
		// in list order is used.
		List<HonorBatchDept> queryList = honorBatchDeptService.list(Wrappers.<HonorBatchDept>lambdaQuery().eq(HonorBatchDept::getBatchId, honorBatchDept.getBatchId()).eq(HonorBatchDept::getDeptId, honorBatchDept.getDeptId()));
		// When no row matches, an empty entity is wrapped instead, so the caller gets a VO with
		// unset fields rather than a null body.
		HonorBatchDept query = new HonorBatchDept();
		if(CollectionUtil.isNotEmpty(queryList)){
			query = queryList.get(0);
		}
		return R.data(HonorBatchDeptWrapper.build().entityVO(query));
	}

	/**
	 * 新增或修改 荣誉称号批次院系公示
	 */
	@ApiLog("新增或修改 荣誉称号批次院系公示")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入honorBatchDept")
	public R submit(@Valid @RequestBody HonorBatchDept honorBatchDept) {
		Assert.notNull(honorBatchDept.getBatchId(), "批次id不能为空");
		Assert.notNull(honorBatchDept.getDeptId(), "院系id不能为空");
		// MyBatis-Plus saveOrUpdate chooses insert or update based on the entity's id; the boolean
		// it returns becomes the response status.
		return R.status(honorBatchDeptService.saveOrUpdate(honorBatchDept));
	}

	/**
	 * 获取所有荣誉称号公示批次
	 */
	@ApiLog("获取所有荣誉称号公示批次")
	@GetMapping("/getAllPublicity")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取所有荣誉称号公示批次", notes = "传入honorBatchDept")
	public R<IPage<HonorBatchDeptVO>> getAllPublicity(HonorBatchDeptVO honorBatchDept, Query query) {
		// Condition.getPage turns the paging parameters in Query into a page object, and the VO is
		// passed to the service as given.
		IPage<HonorBatchDeptVO> pages = honorBatchDeptService.getAllPublicity(Condition.getPage(query), honorBatchDept);
		return R.data(pages);
	}

	@ApiLog("获取详情")
	@GetMapping("/getDetailList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "", notes = "")
	public R getDetailList(HonorBatchDeptVO batchDeptVO) {
		Assert.notNull(batchDeptVO.getBatchId(), "批次ID不可为空!");
		// The department is taken as a string field here, unlike the single deptId checked by
		// detail and submit.
		Assert.notNull(batchDeptVO.getDeptIdStr(), "院系ID不可为空!");
		return R.data(honorBatchDeptService.getBatchDeptDetail(batchDeptVO));
	}

	@ApiLog("批量新增或修改 奖学金批次院系公示")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R submitBatch(@Valid @RequestBody List<HonorBatchDept> batchDeptList) {
		// Checks run in this order: empty list, any missing batch id, any missing department id,
		// any missing start or end date. The first failure decides the message, and nothing is
		// saved. For example, a list of three whose second item lacks a deptId returns the
		// department-id failure.
		if (CollectionUtil.isEmpty(batchDeptList)) {
			return R.fail("待新增列表不可为空!");
		}
		Long batchIdCount = batchDeptList.stream().filter(obj -> Func.isEmpty(obj.getBatchId())).count();
		if (batchIdCount > 0) {
			return R.fail("批次ID不可为空!");
		}
		Long deptIdCount = batchDeptList.stream().filter(obj -> Func.isEmpty(obj.getDeptId())).count();
		if (deptIdCount > 0) {
			return R.fail("院系ID不可为空!");
		}
		Long publicTimeCount = batchDeptList.stream().filter(obj -> Func.isEmpty(obj.getPublicityStartTime()) || Func.isEmpty(obj.getPublicityEndTime())).count();
		if (publicTimeCount > 0) {
			return R.fail("公示日期不可为空!");
		}
		// Each entity is stamped: deleted flag cleared and tenant id fixed. The creator or updater
		// fields are set depending on whether the id is empty.
		batchDeptList.forEach(entity -> {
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
		// The whole checked list is saved in one service call, and its boolean result becomes the
		// response status.
		return R.status(honorBatchDeptService.saveOrUpdateBatch(batchDeptList));
	}

	public HonorBatchDeptController(final IHonorBatchDeptService honorBatchDeptService) {
		this.honorBatchDeptService = honorBatchDeptService;
	}
}
