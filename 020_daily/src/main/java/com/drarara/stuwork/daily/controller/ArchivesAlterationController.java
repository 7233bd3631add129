/*
 * Exposes REST endpoints under /archivesalteration for reading, paging, creating, updating and
 * deleting archive change records, with every call delegated to the injected service. Read
 * endpoints build a MyBatis-Plus query from whichever fields the caller fills in on the entity.
 * They return either wrapped VOs or VOs produced by a custom service query. Write endpoints
 * validate the JSON body. Delete reports per-id outcomes instead of failing the whole request.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.service.IArchivesAlterationService;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;
import com.drarara.stuwork.daily.wrapper.ArchivesAlterationWrapper;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 档案管理变动记录表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/archivesalteration")
@Api(value = "档案管理变动记录", tags = "档案管理变动记录接口")
public class ArchivesAlterationController extends BladeController {

	/**
	 * Set by the Lombok-generated constructor, so Spring injects it through constructor injection;
	 * the controller holds no other state.
	 */
	private final IArchivesAlterationService archivesAlterationService;

	/**
	 * 详情
	 */
	@ApiLog("详情 档案管理变动记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesAlteration")
	public R<ArchivesAlterationVO> detail(ArchivesAlteration archivesAlteration) {
		// Condition.getQueryWrapper turns the entity's bound request fields into equality
		// conditions; MyBatis-Plus getOne with a wrapper throws if more than one row matches, so
		// callers must pass fields that identify a single record.
		ArchivesAlteration detail = archivesAlterationService.getOne(Condition.getQueryWrapper(archivesAlteration));
		return R.data(ArchivesAlterationWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 档案管理变动记录
	 */
	@ApiLog("分页 档案管理变动记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesAlteration")
	public R<IPage<ArchivesAlterationVO>> list(ArchivesAlteration archivesAlteration, Query query) {
		// Condition.getPage reads the paging parameters from Query, and the same field-based
		// wrapper as detail filters the rows before the wrapper converts the page to VOs.
		IPage<ArchivesAlteration> pages = archivesAlterationService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesAlteration));
		return R.data(ArchivesAlterationWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 档案管理变动记录
	 */
	@ApiLog("自定义分页 档案管理变动记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesAlteration")
	public R<IPage<ArchivesAlterationVO>> page(ArchivesAlterationVO archivesAlteration, Query query) {
		// Unlike list, this relies on the service's own query and returns its VOs as is, with no
		// wrapper conversion.
		IPage<ArchivesAlterationVO> pages = archivesAlterationService.selectArchivesAlterationPage(Condition.getPage(query), archivesAlteration);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理变动记录
	 */
	@ApiLog("新增 档案管理变动记录")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesAlteration")
	public R save(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
		return R.status(archivesAlterationService.save(archivesAlteration));
	}

	/**
	 * 修改 档案管理变动记录
	 */
	@ApiLog("修改 档案管理变动记录")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入archivesAlteration")
	public R update(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
		// updateById matches on the entity's primary key, so the body must carry the id of an
		// existing record.
		return R.status(archivesAlterationService.updateById(archivesAlteration));
	}

	/**
	 * 新增或修改 档案管理变动记录
	 */
	@ApiLog("新增或修改 档案管理变动记录")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesAlteration")
	public R submit(@Valid @RequestBody ArchivesAlteration archivesAlteration) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null; otherwise it looks the id up and
		// updates or inserts accordingly.
		return R.status(archivesAlterationService.saveOrUpdate(archivesAlteration));
	}

	/**
	 * 删除 档案管理变动记录
	 */
	@ApiLog("删除 档案管理变动记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are deleted one at a time so one failure does not stop the rest; each result only
		// adjusts the tallies.
		int cntSuccess = 0;
		int cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for(Long id : idList){
			boolean res = archivesAlterationService.deleteById(id);
			if (res) {
				cntSuccess++;
			}else {
				cntFail++;
			}
		}
		// The response is a success even when every delete failed; for ids "1,2,3" with only 2
		// refused, the message reports 2 deleted and 1 failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理变动记录数据已被使用，不可删除"));
	}
}
