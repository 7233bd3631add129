/*
 * Provides detail, paging and bulk save endpoints for the records linking subsidy levels to
 * poverty levels, passing each straight to the service's generic MyBatis-Plus operations.
 * Condition.getQueryWrapper builds the filters from the request-bound entity, so its non-null
 * fields act as equality conditions.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.service.ISubsidyPovertyLevelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工助学金等级关联困难生等级表 控制器
 */
@RestController
@RequestMapping("/subsidyPovertyLevel")
@AllArgsConstructor
@Api(value = "学工助学金等级关联困难生等级表", tags = "学工助学金等级关联困难生等级表接口")
public class SubsidyPovertyLevelController extends BladeController {

	private ISubsidyPovertyLevelService subsidyPovertyLevelService;

	/**
	 * 详情 学工助学金等级关联困难生等级表
	 */
	@ApiLog("详情 学工助学金等级关联困难生等级表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入subsidyPovertyLevel")
	public R<SubsidyPovertyLevel> detail(SubsidyPovertyLevel subsidyPovertyLevel) {
		// getOne throws, by MyBatis-Plus default, when the filter matches more than one row, and
		// returns null when none match. A request with no filter fields therefore fails as soon as
		// the table holds two rows.
		SubsidyPovertyLevel detail = subsidyPovertyLevelService.getOne(Condition.getQueryWrapper(subsidyPovertyLevel));
		return R.data(detail);
	}

	/**
	 * 分页 学工助学金等级关联困难生等级表
	 */
	@ApiLog("分页 学工助学金等级关联困难生等级表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入subsidyPovertyLevel")
	public R<IPage<SubsidyPovertyLevel>> list(SubsidyPovertyLevel subsidyPovertyLevel, Query query) {
		// An empty entity applies no filter, so every row is paged.
		IPage<SubsidyPovertyLevel> pages = subsidyPovertyLevelService.page(Condition.getPage(query), Condition.getQueryWrapper(subsidyPovertyLevel));
		return R.data(pages);
	}

	/**
	 * 批量新增或修改
	 */
	@ApiLog("批量新增或修改 学工助学金等级关联困难生等级表")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "批量新增或修改", notes = "传入subsidyPovertyLevel")
	public R submitBatch(@Valid @RequestBody List<SubsidyPovertyLevel> subsidyPovertyLevels) {
		// saveOrUpdateBatch inserts rows without an id and updates rows that have one; its boolean
		// result is returned as the response data.
		return R.data(subsidyPovertyLevelService.saveOrUpdateBatch(subsidyPovertyLevels));
	}
}
