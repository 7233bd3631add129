/*
 * REST controller under /supportbrief for support work brief records, gated by permissionAllV2().
 * Detail, save, update and submit use generic MyBatis-Plus service methods. The list and page
 * endpoints call custom service queries that take the VO. Delete works one id at a time and
 * reports how many succeeded and how many failed, instead of failing the whole request.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.service.ISupportBriefService;
import com.drarara.stuwork.support.vo.SupportBriefVO;
import com.drarara.stuwork.support.wrapper.SupportBriefWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资助工作简报表
 */
@RestController
@RequestMapping("/supportbrief")
@PreAuth("permissionAllV2()")
@Api(value = "资助工作简报表", tags = "资助工作简报表接口")
@AllArgsConstructor
public class SupportBriefController extends BladeController {

	private final ISupportBriefService supportBriefService;

	/**
	 * 详情
	 */
	@ApiLog("详情 资助工作简报表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入supportBrief")
	public R<SupportBriefVO> detail(SupportBrief supportBrief) {
		// The wrapper is built from the bound entity's filled-in fields. MyBatis-Plus getOne
		// throws if more than one row matches, and returns null if none does.
		SupportBrief detail = supportBriefService.getOne(Condition.getQueryWrapper(supportBrief));
		return R.data(SupportBriefWrapper.build().entityVO(detail));
	}

	@ApiLog("列表 资助工作简报表")
	@GetMapping("/getList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "列表", notes = "传入supportBrief")
	public R<List<SupportBriefVO>> getList(SupportBriefVO supportBrief) {
		// Returns every matching brief without paging; the filters are decided by the service.
		List<SupportBriefVO> lists = this.supportBriefService.getList(supportBrief);
		return R.data(lists);
	}

	/**
	 * 自定义分页 资助工作简报表
	 */
	@ApiLog("自定义分页 资助工作简报表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入supportBrief")
	public R<IPage<SupportBriefVO>> page(SupportBriefVO supportBrief, Query query) {
		// Paging comes from Query, and filtering and VO conversion happen in
		// selectSupportBriefPage.
		IPage<SupportBriefVO> pages = supportBriefService.selectSupportBriefPage(Condition.getPage(query), supportBrief);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 资助工作简报表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入supportBrief")
	public R save(@Valid @RequestBody SupportBrief supportBrief) {
		// Always inserts a new row.
		return R.status(supportBriefService.save(supportBrief));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 资助工作简报表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入supportBrief")
	public R update(@Valid @RequestBody SupportBrief supportBrief) {
		// updateById needs the primary key set in the body, because the update is matched on it.
		return R.status(supportBriefService.updateById(supportBrief));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 资助工作简报表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入supportBrief")
	public R submit(@Valid @RequestBody SupportBrief supportBrief) {
		// Inserts when the id is null and updates by id otherwise.
		return R.status(supportBriefService.saveOrUpdate(supportBrief));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 资助工作简报表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Counts for the summary message; each id is counted exactly once, in one counter or the
		// other.
		int cntSuccess = 0, cntFail = 0;
		// Splits the comma-separated ids, for example "1,2,3" becomes [1, 2, 3].
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// Each id is deleted on its own call, so earlier deletions stand when a later one
			// returns false.
			boolean res = supportBriefService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				// For ids "1,2,3" where only 2 is refused, the counters end at two successes and
				// one failure.
				cntFail++;
			}
		}
		// The response is always a success, even when every deletion failed. The fixed reason text
		// is appended whether or not any deletion failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "资助工作简报表数据已被使用，不可删除"));
	}

}
