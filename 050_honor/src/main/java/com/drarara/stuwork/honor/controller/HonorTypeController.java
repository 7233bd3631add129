/*
 * Exposes REST endpoints under /honortype that look up, page, create, update, disable, remove and
 * export honor-type records. Each endpoint hands its work to the honor-type service and wraps the
 * result in R, except export, which writes an Excel file to the response. The paging endpoints
 * build a page object from the Query parameters with Condition.getPage before calling the service.
 * Submit chooses insert or update by whether the VO carries an id, and it refuses the update when
 * the service reports the type as in use.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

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

import springfox.documentation.annotations.ApiIgnore;

/**
 * 荣誉称号种类信息 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honortype")
@Api(value = "荣誉称号种类", tags = "荣誉称号种类接口")
public class HonorTypeController extends BladeController {

	/**
	 * Injected through the Lombok-generated all-args constructor, since the field carries no
	 * injection annotation of its own.
	 */
	private IHonorTypeService honorTypeService;

	private IHonorQuotaSchemeService honorQuotaSchemeService;

	@ApiLog("详情 荣誉称号种类")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorType")
	@ApiIgnore
	public R<HonorTypeVO> detail(HonorType honorType) {
		// Makes the same service call as detailVO, but ApiIgnore keeps this route out of the
		// Swagger docs.
		return R.data(honorTypeService.selectHonorTypeVODetail(honorType));
	}

	@ApiLog("分页 荣誉称号种类")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honorType")
	public R<IPage<HonorTypeVO>> list(HonorTypeVO honorTypeVO, Query query) {
		// Delegates to page so both routes share one query path, so any change to page's behaviour
		// also changes what list returns.
		return page(honorTypeVO, query);
	}

	@ApiLog("自定义分页 荣誉称号种类")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorTypeVO")
	@ApiIgnore
	public R<IPage<HonorTypeVO>> page(HonorTypeVO honorTypeVO, Query query) {
		// Condition.getPage builds the page from the query's paging fields, and the VO's fields
		// are passed to the service as the filter.
		IPage<HonorTypeVO> pages = honorTypeService.selectHonorTypePage(Condition.getPage(query), honorTypeVO);
		return R.data(pages);
	}

	@ApiLog("新增 荣誉称号种类")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorType")
	@ApiIgnore
	public R save(@Valid @RequestBody HonorType honorType) {
		// R.status turns the service's boolean outcome into a success or failure response.
		return R.status(honorTypeService.save(honorType));
	}

	@ApiLog("修改 荣誉称号种类")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorType")
	@ApiIgnore
	public R update(@Valid @RequestBody HonorType honorType) {
		return R.status(honorTypeService.updateById(honorType));
	}

	@ApiLog("新增或修改 荣誉称号种类")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorType")
	public R submit(@Valid @RequestBody HonorTypeVO honorTypeVO) {
		// Starts false, but each branch below overwrites it before it is returned.
		boolean result = false;
		boolean isUsed;
		// A null id marks a new record, which goes through saveHonorTypeAndSubTable rather than
		// the plain save used by the save endpoint.
		if(honorTypeVO.getId() == null){
			result = honorTypeService.saveHonorTypeAndSubTable(honorTypeVO);
		}else{
			// An update is blocked once isUsed returns true, and the early return means
			// updateHonorTypeVO is never reached for such a type. The fail message says this means
			// students have applied or a batch links the type.
			isUsed = honorTypeService.isUsed(honorTypeVO.getId());
			if(isUsed){
				return R.fail("该荣誉称号已有学生申请或已被批次关联，无法修改");
			}
			result = honorTypeService.updateHonorTypeVO(honorTypeVO);
		}
		return R.status(result);
	}


	@ApiLog("删除 荣誉称号种类")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns the ids string into Long ids, and the service's own R is returned
		// as is, so its message reaches the caller unchanged.
		return honorTypeService.removeByIds(Func.toLongList(ids));
	}

	@ApiLog("禁用 荣誉称号种类")
	@PostMapping("/disable")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "禁用", notes = "传入honorType")
	public R disable(@Valid @RequestBody HonorType honorType) {
		// Disabling has no service method of its own: the client sends the record with its new
		// state, and updateById writes it exactly as update does.
		return R.status(honorTypeService.updateById(honorType));
	}


	@ApiLog("批量删除 荣誉称号种类")
	@PostMapping("/removeByIds")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量删除", notes = "主键集合")
	public R removeByIds(@ApiParam(value = "主键集合", required = true) @RequestParam List ids) {
		// Unlike remove, ids is bound as a raw List and passed to the service without conversion
		// to Long.
		return honorTypeService.removeByIds(ids);
	}

	@ApiLog("VO详情 荣誉称号种类")
	@GetMapping("/detailVO")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "详情", notes = "传入honorType")
	public R<HonorTypeVO> detailVO(HonorType honorType) {
		HonorTypeVO detail = honorTypeService.selectHonorTypeVODetail(honorType);
		return R.data(detail);
	}

	@ApiLog("获取所有已启用的荣誉称号种类 荣誉称号种类")
	@GetMapping("/typeDic")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取所有已启用的荣誉称号种类", notes = "类似字典接口")
	public R<List<HonorType>> typeDic() {
		// The whole list is returned without paging, for dictionary-style lookups.
		List<HonorType> list = honorTypeService.getAllEnableData();
		return R.data(list);
	}


	@ApiLog("种类信息导出 荣誉称号种类")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "种类信息导出", notes = "传入ids 或者 honorTypeVO")
	public void exportExcel(HonorTypeVO honorTypeVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "荣誉称号种类信息导出";
		// The VO acts as the export filter; the notes allow either ids or VO fields.
		List<ExportHonorTypeTemplate> list = honorTypeService.getExportData(honorTypeVO);
		ExportHonorTypeTemplate template = new ExportHonorTypeTemplate();
		// ExcelExportUtils receives the file name, a freshly built template instance and the rows,
		// along with the request and response it writes through.
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

	@ApiLog("学生端分页查询 所有荣誉称号种类")
	@GetMapping("/student/getAll")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "分页", notes = "传入honorTypeVO")
	@ApiIgnore
	public R<IPage<HonorTypeVO>> getAllHonorType(HonorTypeVO honorTypeVO, Query query) {
		// The student-side listing uses its own service query, getAllHonorType, instead of
		// selectHonorTypePage, although it takes the same kind of page and VO filter.
		IPage<HonorTypeVO> pages = honorTypeService.getAllHonorType(Condition.getPage(query), honorTypeVO);

		return R.data(pages);
	}


}
