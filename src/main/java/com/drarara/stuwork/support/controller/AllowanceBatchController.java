/*
 * Serves REST endpoints for hardship-allowance batches: detail, list, paging, create, update and
 * delete, plus the quota items of a batch. Detail is assembled in steps. First, the batch comes
 * either from an external custom client or from the local service, chosen by the
 * allowance_batch_custom system parameter. Then its quota item rows and its approval-time
 * settings, grouped by type, are attached. Removal calls deleteById for one id at a time. That
 * method refuses batches already referenced by application details and clears a batch's item rows
 * before deleting it, so the response reports how many ids succeeded and how many failed.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.feign.ICustomClient;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@RestController
@RequestMapping("/allowancebatch")
@PreAuth("permissionAllV2()")
@Api(value = "困难补助批次", tags = "困难补助批次接口")
public class AllowanceBatchController extends BladeController {

	/**
	 * Main batch table, used by every endpoint that reads or writes batches.
	 */
	private final IAllowanceBatchService allowanceBatchService;

	/**
	 * Quota item rows linked to a batch by batchId; attached in detail and cleared in deleteById.
	 */
	private final IAllowanceBatchItemService allowanceBatchItemService;

	/**
	 * Used only to check whether a batch is already in use before deletion.
	 */
	private final IAllowanceApplyDetailService allowanceApplyDetailService;

	/**
	 * Supplies the approval-time settings that detail groups by type.
	 */
	private IBatchApproveTimeService batchApproveTimeService;
	/**
	 * Consulted by detail only when the custom flag is "1".
	 */
	private ICustomClient customClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceBatch")
	public R<AllowanceBatchVO> detail(AllowanceBatch allowanceBatch) {
		// Stays null if neither source finds a batch, which ends the method early.
		AllowanceBatchVO allowanceBatchVO = null;
		//是否调用自定义接口
		String customFlag = ParamCache.getValue("allowance_batch_custom");
		// Only the exact string "1" selects the custom client; any other value, including a
		// missing parameter, uses the local query.
		if (Objects.equals("1", customFlag)){
			// The client's data is cast to the VO, so the remote response must carry that type.
			allowanceBatchVO = (AllowanceBatchVO) customClient.getAllowanceDetail(allowanceBatch).getData();
		}else {
			AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
			if (detail != null) {
				allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
			}
		}
		// When no batch is found, the response is a success with null data, and items and approval
		// times are never queried.
		if (allowanceBatchVO == null) {
			return R.data(null);
		}
		// 名额批次列表
		List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatchItemService.list(Wrappers.<AllowanceBatchItem>lambdaQuery()
			.eq(AllowanceBatchItem::getBatchId, allowanceBatch.getId())
		);
		allowanceBatchVO.setAllowanceBatchItemList(allowanceBatchItemList);
		// 审核时间配置
		BatchApproveTimeVO paramVO = new BatchApproveTimeVO();
		paramVO.setBatchCategory(allowanceBatchVO.getBatchCategory());
		paramVO.setBatchId(allowanceBatch.getId());
		List<BatchApproveTime> batchApproveTimeList = batchApproveTimeService.list(Condition.getQueryWrapper(paramVO));
		// When there are no approval times, the grouped list is left unset on the VO.
		if (CollectionUtil.isNotEmpty(batchApproveTimeList)) {
			List<BatchApproveTimeDTO> resultList = new ArrayList<>();
			// 类型ID分组
			Map<Long, List<BatchApproveTime>> typeMap = batchApproveTimeList.stream()
				.filter(obj -> Func.isNotEmpty(obj.getTypeId()))
				.collect(Collectors.groupingBy(BatchApproveTime::getTypeId));
			for (Map.Entry<Long, List<BatchApproveTime>> entry : typeMap.entrySet()) {
				BatchApproveTimeDTO batchApproveTimeDTO = new BatchApproveTimeDTO();
				batchApproveTimeDTO.setTypeId(entry.getKey());
				// The type name comes from the group's first row, so all rows of a type are
				// expected to share it.
				batchApproveTimeDTO.setTypeName(entry.getValue().get(0).getTypeName());
				batchApproveTimeDTO.setBatchApproveTimeList(entry.getValue());
				resultList.add(batchApproveTimeDTO);
			}
			allowanceBatchVO.setBatchApproveTimeDTOList(resultList);
		}
		return R.data(allowanceBatchVO);
	}

	/**
	 * 不分页
	 */
	@ApiLog("不分页 困难补助批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceBatch")
	public R<List<AllowanceBatch>> list(AllowanceBatch allowanceBatch) {
		// The category is forced to the allowance value, overriding any category sent by the
		// client, so this list returns only allowance batches.
		allowanceBatch.setBatchCategory("support_category_allowance");
		List<AllowanceBatch> list = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		return R.data(list);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceBatch")
	public R<IPage<AllowanceBatchVO>> page(AllowanceBatchVO allowanceBatch, Query query) {
		// Paging and filtering are done by the service's custom page query.
		IPage<AllowanceBatchVO> pages = allowanceBatchService.selectAllowanceBatchPage(Condition.getPage(query), allowanceBatch);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceBatch")
	public R save(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.save(allowanceBatch));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceBatch")
	public R update(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.updateById(allowanceBatch));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 困难补助批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceBatch")
	public R submit(@Valid @RequestBody AllowanceBatchVO allowanceBatch) {
		// The VO is saved as the entity; the service inserts it when it has no primary key and
		// otherwise updates it.
		return R.status(allowanceBatchService.saveOrUpdate(allowanceBatch));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, for example "3,5".
		List<Long> idList = Func.toLongList(ids);
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is deleted on its own, so one failure does not stop the rest.
		for (Long id : idList) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The response is always a success, and the in-use reason is appended even when nothing
		// failed. For example, with ids "3,5" where batch 5 has applications, the message reports
		// 1 deleted and 1 failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助批次已被使用，不可删除"));
	}

	/**
	 * 删除
	 */
	@Transactional
	boolean deleteById(Long id) {
		// A batch referenced by any application detail is kept and counted as a failure.
		long count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
			.eq(AllowanceApplyDetail::getBatchId, id)
		);
		if (count > 0) {
			return false;
		}

		// The batch's item rows are removed before the batch itself, so no items are left pointing
		// at a deleted batch.
		long count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery()
			.eq(AllowanceBatchItem::getBatchId, id)
		);
		if (count1 > 0) {
			allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery()
				.eq(AllowanceBatchItem::getBatchId, id)
			);
		}

		// The result is the service's result for the batch row, so an id that matches no batch
		// counts as a failure.
		return allowanceBatchService.removeById(id);
	}

	/**
	 * 获取该批次下需要进行名额分配的项目
	 */
	@ApiLog("获取该批次下需要进行名额分配的项目")
	@GetMapping("/getQuotaItemByBatchId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取该批次下需要进行名额分配的项目", notes = "传入batchId")
	public R<List<AllowanceItemVO>> getQuotaItemByBatchId(String batchId) {
		// batchId is passed as a string straight to the service, which selects the items needing
		// quota allocation.
		return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
	}

	/**
	 * Spring supplies all five dependencies through this constructor.
	 */
	public AllowanceBatchController(final IAllowanceBatchService allowanceBatchService, final IAllowanceBatchItemService allowanceBatchItemService, final IAllowanceApplyDetailService allowanceApplyDetailService, final IBatchApproveTimeService batchApproveTimeService, final ICustomClient customClient) {
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceBatchItemService = allowanceBatchItemService;
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.batchApproveTimeService = batchApproveTimeService;
		this.customClient = customClient;
	}
}
