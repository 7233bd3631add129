/*
 * REST endpoints under /bonusbrief that manage bonus work brief reports: detail, list, custom
 * paging, save, update, submit and remove. Reads and writes go through the injected service and
 * return the entity, VO or status wrapped in R. Removal differs from the other writes. It deletes
 * ids one at a time, keeps a count of each outcome, and always answers with a success response
 * whose message reports both counts.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.service.IBonusBriefService;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;
import com.drarara.stuwork.bonus.wrapper.BonusBriefWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 * 奖励工作简报表 控制器
 *
 */
@RestController
@RequestMapping("/bonusbrief")
@PreAuth("permissionAllV2()")
@Api(value = "奖励工作简报表", tags = "奖励工作简报表接口")
public class BonusBriefController extends BladeController {

	/**
	 * Assigned once in the constructor and shared across requests.
	 */
	private final IBonusBriefService bonusBriefService;

	/**
	 * 详情
	 */
	@ApiLog("详情 奖励工作简报表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusBrief")
	public R<BonusBriefVO> detail(BonusBrief bonusBrief) {
		// The query uses the bound entity's non-null fields as equality conditions. With
		// MyBatis-Plus defaults, more than one match raises an error.
		BonusBrief detail = bonusBriefService.getOne(Condition.getQueryWrapper(bonusBrief));
		return R.data(BonusBriefWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("列表 奖励工作简报表")
	@GetMapping("/getList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "列表", notes = "传入bonusBrief")
	public R<List<BonusBriefVO>> getList(BonusBrief bonusBrief) {
		// Returns an unpaged list of VOs straight from the service, so the size of the result is
		// limited only by the service query.
		List<BonusBriefVO> lists = bonusBriefService.getList(bonusBrief);
		return R.data(lists);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 奖励工作简报表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusBrief")
	public R<IPage<BonusBriefVO>> page(BonusBriefVO bonusBrief, Query query) {
		// The service fills the page with VOs, so no wrapper conversion is needed here.
		IPage<BonusBriefVO> pages = bonusBriefService.selectBonusBriefPage(Condition.getPage(query), bonusBrief);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 奖励工作简报表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusBrief")
	public R save(@Valid @RequestBody BonusBrief bonusBrief) {
		// Always inserts, and the boolean result becomes the response status.
		return R.status(bonusBriefService.save(bonusBrief));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 奖励工作简报表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusBrief")
	public R update(@Valid @RequestBody BonusBrief bonusBrief) {
		// Updates by primary key, so the body needs an existing id.
		return R.status(bonusBriefService.updateById(bonusBrief));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖励工作简报表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusBrief")
	public R submit(@Valid @RequestBody BonusBrief bonusBrief) {
		// The primary key decides between insert and update.
		return R.status(bonusBriefService.saveOrUpdate(bonusBrief));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 奖励工作简报表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Counters for the summary message, since one id failing does not stop the loop.
		int cntSuccess = 0;
		int cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// Each id is deleted separately, so a false result for one id is counted and the loop
			// moves on to the next.
			boolean res = bonusBriefService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// Always a success response, even if every deletion failed, so callers must read the
		// counts. For ids "1,2,3" with only id 2 failing, the message reports 2 deleted and 1
		// failed. The fixed explanation in parentheses is appended even when the failure count is
		// zero.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "奖励工作简报表数据已被使用，不可删除"));
	}

	/**
	 * Spring injects the service through this only constructor.
	 */
	public BonusBriefController(final IBonusBriefService bonusBriefService) {
		this.bonusBriefService = bonusBriefService;
	}

}
