/*
 * Serves REST endpoints for hardship-allowance batches, protected by the class-level PreAuth
 * expression. Most endpoints pass the bound request object straight to a service and wrap the
 * result in R. The detail endpoint does more work: it finds the batch, attaches its items, and
 * groups its approval time windows by type. Removal runs deleteById for each id. That method
 * refuses a batch still referenced by application details, and otherwise deletes the batch's items
 * before the batch row, tallying successes and failures into one message.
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
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助批次 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/allowancebatch")
@PreAuth("permissionAllV2()")
@Api(value = "困难补助批次", tags = "困难补助批次接口")
public class AllowanceBatchController extends BladeController {

	private final IAllowanceBatchService allowanceBatchService;
	private final IAllowanceBatchItemService allowanceBatchItemService;
	private final IAllowanceApplyDetailService allowanceApplyDetailService;
    /**
     * Not final, yet Lombok's AllArgsConstructor includes every non-static field, so this service
     * is constructor-injected like the three above.
     */
    private IBatchApproveTimeService batchApproveTimeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceBatch")
	public R<AllowanceBatchVO> detail(AllowanceBatch allowanceBatch) {
		// Condition.getQueryWrapper uses the non-null fields of the bound request object as
		// equality conditions, and getOne expects at most one matching row.
		AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
		AllowanceBatchVO allowanceBatchVO = null;

		if (detail != null) {
			allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
			if (allowanceBatchVO != null) {
				// Items are matched on the id field sent in the request, not on the id of the row
				// just found.
				List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatchItemService.list(
					Wrappers.<AllowanceBatchItem>lambdaQuery()
						.eq(AllowanceBatchItem::getBatchId, allowanceBatch.getId()));
				allowanceBatchVO.setAllowanceBatchItemList(allowanceBatchItemList);
			}
		}
		// Covers both a missing batch and a wrapper that returned null: the response is then a
		// success with null data, and no approval times are read.
		if (detail == null || allowanceBatchVO == null) {
			return R.data(allowanceBatchVO);
		}

		// Approval windows are selected by the found batch's own category together with the
		// requested batch id.
		BatchApproveTimeVO paramVO = new BatchApproveTimeVO();
		paramVO.setBatchCategory(detail.getBatchCategory());
		paramVO.setBatchId(allowanceBatch.getId());
		List<BatchApproveTime> batchApproveTimeList = batchApproveTimeService.list(Condition.getQueryWrapper(paramVO));
		if (CollectionUtil.isNotEmpty(batchApproveTimeList)) {
			List<BatchApproveTimeDTO> resultList = new ArrayList<>();
			// Rows without a typeId are dropped before grouping. For example, rows with typeIds 5,
			// 5, 7 and one empty give two DTOs: type 5 with two rows and type 7 with one. Group
			// order follows the map's iteration, not the query order.
			Map<Long, List<BatchApproveTime>> typeMap = batchApproveTimeList.stream().filter(obj -> Func.isNotEmpty(obj.getTypeId())).collect(Collectors.groupingBy(BatchApproveTime::getTypeId));
			for (Map.Entry<Long, List<BatchApproveTime>> entry : typeMap.entrySet()) {
				BatchApproveTimeDTO batchApproveTimeDTO = new BatchApproveTimeDTO();
				batchApproveTimeDTO.setTypeId(entry.getKey());
				// The type name comes from the first row of each group; groupingBy never creates
				// an empty group, so get(0) always succeeds.
				batchApproveTimeDTO.setTypeName(entry.getValue().get(0).getTypeName());
				batchApproveTimeDTO.setBatchApproveTimeList(entry.getValue());
				resultList.add(batchApproveTimeDTO);
			}
			// When no approval rows exist, the VO's DTO list is left unset rather than set to an
			// empty list.
			allowanceBatchVO.setBatchApproveTimeDTOList(resultList);
		}
		return R.data(allowanceBatchVO);
	}

	/**
	 * 不分页 困难补助批次
	 */
	@ApiLog("不分页 困难补助批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceBatch")
	public R<List<AllowanceBatch>> list(AllowanceBatch allowanceBatch) {
		// Overwrites any category the client sent, so this endpoint only returns
		// allowance-category batches.
		allowanceBatch.setBatchCategory("support_category_allowance");
		return R.data(allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch)));
	}

	/**
	 * 分页 困难补助批次
	 */
	@ApiLog("自定义分页 困难补助批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceBatch")
	public R<IPage<AllowanceBatchVO>> page(AllowanceBatchVO allowanceBatch, Query query) {
		// Paging parameters come from Query via Condition.getPage; filtering is left to the
		// service's custom page query.
		IPage<AllowanceBatchVO> pages = allowanceBatchService.selectAllowanceBatchPage(Condition.getPage(query), allowanceBatch);
		return R.data(pages);
	}

	/**
	 * 新增 困难补助批次
	 */
	@ApiLog("新增 困难补助批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceBatch")
	public R save(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.save(allowanceBatch));
	}

	/**
	 * 修改 困难补助批次
	 */
	@ApiLog("修改 困难补助批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceBatch")
	public R update(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.updateById(allowanceBatch));
	}

	/**
	 * 新增或修改 困难补助批次
	 */
	@ApiLog("新增或修改 困难补助批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceBatch")
	public R submit(@Valid @RequestBody AllowanceBatchVO allowanceBatch) {
		// MyBatis-Plus saveOrUpdate chooses between insert and update by looking at the VO's id.
		return R.status(allowanceBatchService.saveOrUpdate(allowanceBatch));
	}


	/**
	 * 删除 困难补助批次
	 */
	@ApiLog("删除 困难补助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list. Each id is deleted on its own, so one refusal does not
		// stop the rest.
		List<Long> idList = Func.toLongList(ids);
		int cntSuccess = 0;
		int cntFail = 0;

		for (Long id : idList) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		// The response is always a success, and the in-use reason is appended even when nothing
		// failed. For example, three ids with one batch in use yields 2 deleted, 1 failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助批次已被使用，不可删除"));

	}

	@Transactional
	boolean deleteById(Long id) {
		// A batch referenced by any application detail is not touched, and remove counts it as a
		// failure.
		int count = allowanceApplyDetailService.count(
			Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.eq(AllowanceApplyDetail::getBatchId, id));
		if (count > 0) {
			return false;
		}
		// Items go before the batch row; the count only skips the delete call when the batch has
		// no items.
		int count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery()
			.eq(AllowanceBatchItem::getBatchId, id));
		if (count1 > 0) {
			allowanceBatchItemService.remove(
				Wrappers.<AllowanceBatchItem>lambdaQuery()
					.eq(AllowanceBatchItem::getBatchId, id));
		}
		// The boolean from removing the batch row is what remove counts as success or failure.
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
		return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
	}


	/**
	 * 获取困难补助的审核节点
	 */
    @ApiLog("获取困难补助的审核节点")
    @GetMapping("/getNodeListByTypeId")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "", notes = "项目ID")
    public R getNodeListByTypeId(String itemIds) {
        // Blank or missing itemIds fails at once; otherwise the service builds the whole response,
        // including its status.
        if (StrUtil.isBlank(itemIds)) {
            return R.fail("项目ID不可为空!");
        }

        return allowanceBatchService.getNodeListByTypeId(itemIds);
    }


}
