/*
 * Serves create, read, update, logical delete, paging and Excel export for parent-contact records
 * under /contactparent. Read endpoints either build a query from the bound entity's fields and
 * turn the entities into VOs with ContactParentWrapper, or pass a VO to the service's custom page
 * query, which already returns VOs. Write endpoints take a validated JSON body and report the
 * service's boolean result through R.status. Export asks the service for template rows and writes
 * them as a spreadsheet to the HTTP response.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.entity.ContactParent;
import com.drarara.stuwork.team.excel.template.ContactParentTemplate;
import com.drarara.stuwork.team.service.IContactParentService;
import com.drarara.stuwork.team.vo.ContactParentVO;
import com.drarara.stuwork.team.wrapper.ContactParentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
 * 家长联系情况表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/contactparent")
@Api(value = "家长联系情况表", tags = "家长联系情况表接口")
public class ContactParentController extends BladeController {

	private IContactParentService contactParentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 家长联系情况表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入contactParent")
	public R<ContactParentVO> detail(ContactParent contactParent) {
		// Condition.getQueryWrapper turns the fields set on the bound entity into query
		// conditions, and getOne expects them to match a single record.
		ContactParent detail = contactParentService.getOne(Condition.getQueryWrapper(contactParent));
		return R.data(ContactParentWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 家长联系情况表
	 */
	@ApiLog("分页 家长联系情况表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入contactParent")
	public R<IPage<ContactParentVO>> list(ContactParent contactParent, Query query) {
		// The generic IService paging returns entities, so pageVO converts each record on the page
		// before it is returned.
		IPage<ContactParent> pages = contactParentService.page(Condition.getPage(query), Condition.getQueryWrapper(contactParent));
		return R.data(ContactParentWrapper.build().pageVO(pages));
	}

	/**
     * 自定义分页 家长联系情况表
     */
	@ApiLog("自定义分页 家长联系情况表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入contactParent")
	public R<IPage<ContactParentVO>> page(ContactParentVO contactParent, Query query) {
		// Unlike /list, this custom query takes the VO and returns VOs directly, with no wrapper
		// step.
		IPage<ContactParentVO> pages = contactParentService.selectContactParentPage(Condition.getPage(query), contactParent);
		return R.data(pages);
	}

	/**
	 * 新增 家长联系情况表
	 */
	@ApiLog("新增 家长联系情况表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入contactParent")
	public R save(@Valid @RequestBody ContactParent contactParent) {
		// @Valid rejects a body that fails bean validation before this insert runs.
		return R.status(contactParentService.save(contactParent));
	}

	/**
	 * 修改 家长联系情况表
	 */
	@ApiLog("修改 家长联系情况表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入contactParent")
	public R update(@Valid @RequestBody ContactParent contactParent) {
		// updateById locates the row by the entity's id, so the body must carry one.
		return R.status(contactParentService.updateById(contactParent));
	}

	/**
	 * 新增或修改 家长联系情况表
	 */
	@ApiLog("新增或修改 家长联系情况表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入contactParent")
	public R submit(@Valid @RequestBody ContactParent contactParent) {
		// MyBatis-Plus saveOrUpdate inserts when the id is empty. Otherwise it updates the row
		// with that id, or inserts if no such row exists.
		return R.status(contactParentService.saveOrUpdate(contactParent));
	}

	/**
	 * 删除 家长联系情况表
	 */
	@ApiLog("删除 家长联系情况表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7]. The operation
		// note names this a logical delete.
		return R.status(contactParentService.deleteLogic(Func.toLongList(ids)));
	}

    /**
     * 导出 家长联系情况表
     */
    @ApiLog("导出 家长联系情况表")
    @RequestMapping("/export")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "导出", notes = "传入ids 或者 contactParentVO")
    public void exportExcel(ContactParentVO contactParentVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // @RequestMapping without a method lets any HTTP method reach the export. The service
        // gathers the rows from the VO filter, and ExcelExportUtils writes the file to the
        // response, which is why the method returns void.
        String fileName = "家长联系情况表导出";
        List<ContactParentTemplate> list = contactParentService.getExportData(contactParentVO);
        // A fresh template instance is passed beside the row list to the export utility.
        ContactParentTemplate template = new ContactParentTemplate();
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }

}
