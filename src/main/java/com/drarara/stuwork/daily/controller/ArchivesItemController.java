/*
 * REST endpoints under /archivesitem for archive material categories, guarded by
 * permissionAllV2(). Reads and plain save/update go straight to the service. submit is the checked
 * write path: an existing category may not be disabled while archive-student rows reference it,
 * and a new category's name must not already exist. list ignores its paging annotation and returns
 * every enabled category.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesItemWrapper;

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
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 档案管理材料类别表 控制器
 *
 */
@RestController
@RequestMapping("/archivesitem")
@PreAuth("permissionAllV2()")
@Api(value = "档案管理材料类别表", tags = "档案管理材料类别表接口")
public class ArchivesItemController extends BladeController {

	/**
	 * Backs all reads and writes of material categories here.
	 */
	private final IArchivesItemService archivesItemService;

	/**
	 * 详情
	 */
	@ApiLog("详情 档案管理材料类别表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesItem")
	public R<ArchivesItemVO> detail(ArchivesItem archivesItem) {
		// Conditions come from the populated fields of the bound entity; the matching row is
		// converted to a VO.
		ArchivesItem detail = archivesItemService.getOne(Condition.getQueryWrapper(archivesItem));
		return R.data(ArchivesItemWrapper.build().entityVO(detail));
	}

	/**
	 * 已启用材料列表
	 */
	@ApiLog("分页 档案管理材料类别表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesItem")
	public R<List<ArchivesItem>> list() {
		// Returns all rows whose enable flag is "1", with no paging and no request filters.
		return R.data(archivesItemService.list(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getIsEnable, "1")));
	}

	/**
	 * 自定义分页 档案管理材料类别表
	 */
	@ApiLog("自定义分页 档案管理材料类别表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesItem")
	public R<IPage<ArchivesItemVO>> page(ArchivesItemVO archivesItem, Query query) {
		// Custom paging; the service returns VOs directly, so no wrapper conversion is applied.
		IPage<ArchivesItemVO> pages = archivesItemService.selectArchivesItemPage(Condition.getPage(query), archivesItem);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理材料类别表
	 */
	@ApiLog("新增 档案管理材料类别表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesItem")
	public R save(@Valid @RequestBody ArchivesItem archivesItem) {
		// Inserts without the duplicate-name check that submit performs.
		return R.status(archivesItemService.save(archivesItem));
	}

	/**
	 * 修改 档案管理材料类别表
	 */
	@ApiLog("修改 档案管理材料类别表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入archivesItem")
	public R update(@Valid @RequestBody ArchivesItem archivesItem) {
		// Updates by id without the in-use check that submit performs.
		return R.status(archivesItemService.updateById(archivesItem));
	}

	/**
	 * 新增或修改 档案管理材料类别表
	 */
	@ApiLog("新增或修改 档案管理材料类别表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesItem")
	public R submit(@Valid @RequestBody ArchivesItem archivesItem) {
		// Only an update (id present) that sets the flag to "0" is checked. Example: id 5 with
		// flag "0" while three archive-student rows have itemId 5 fails; enabling or other edits
		// skip this check.
		if(archivesItem.getId() != null && "0".equals(archivesItem.getIsEnable())){
			IArchivesStudentService archivesStudentService = SpringUtil.getBean(IArchivesStudentService.class);
			long count = archivesStudentService.count(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getItemId, archivesItem.getId()));
			if(count > 0){
				return R.fail("该材料已被启用且被引用,不允许修改！");
			}
		}
		// Name uniqueness is checked only when inserting; a rename during an update is not checked
		// here.
		if(archivesItem.getId() == null){
			long count = archivesItemService.count(Wrappers.<ArchivesItem>lambdaQuery().eq(ArchivesItem::getArchivesName, archivesItem.getArchivesName()));
			if(count > 0){
				return R.fail("该材料名称已存在,请重新设置材料名称!");
			}
		}
		// Inserts when there is no id, otherwise updates that id.
		return R.status(archivesItemService.saveOrUpdate(archivesItem));
	}

	/**
	 * 删除 档案管理材料类别表
	 */
	@ApiLog("删除 档案管理材料类别表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as a comma-separated string parsed into Long ids; the service builds the
		// response.
		return archivesItemService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * Constructor injection of the category service.
	 */
	public ArchivesItemController(final IArchivesItemService archivesItemService) {
		this.archivesItemService = archivesItemService;
	}
}
