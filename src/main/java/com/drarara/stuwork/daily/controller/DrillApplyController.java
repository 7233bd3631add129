/*
 * Manages military-training deferral and exemption applications: detail lookup, paged listing,
 * create, update and delete, plus Excel template export, import and error export. Both create
 * paths consult the service's isApplied check for the student and school year before inserting,
 * and the plain save path also stamps an approval status. Import reads an uploaded workbook
 * through a listener built per request with the current user and the service, so that listener
 * handles row checking and storage. Both export endpoints pull their rows from the same service
 * call and differ only in the export utility and file name.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.excel.listener.DrillTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.DrillImportTemplate;
import com.drarara.stuwork.daily.service.IDrillApplyService;
import com.drarara.stuwork.daily.vo.DrillApplyVO;
import com.drarara.stuwork.daily.wrapper.DrillApplyWrapper;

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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 军训缓训/免训申请表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/drillapply")
@PreAuth("permissionAll()")
@Api(value = "军训缓训/免训申请表", tags = "军训缓训/免训申请表接口")
public class DrillApplyController extends BladeController {

	/**
	 * Final field filled through the Lombok-generated constructor.
	 */
	private final IDrillApplyService drillApplyService;

	/**
	* 详情
	*/
	@ApiLog("详情 军训缓训/免训申请表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入drillApply")
	public R<DrillApplyVO> detail(DrillApply drillApply) {
		// Condition.getQueryWrapper builds an equality query from the non-null fields of the bound
		// entity, so every request parameter that matches a field narrows the match. MyBatis-Plus
		// getOne throws when more than one row matches.
		DrillApply detail = drillApplyService.getOne(Condition.getQueryWrapper(drillApply));
		return R.data(DrillApplyWrapper.build().entityVO(detail));
	}

	/**
	* 自定义分页 军训缓训/免训申请表
	*/
	@ApiLog("自定义分页 军训缓训/免训申请表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入drillApply")
	public R<IPage<DrillApplyVO>> page(DrillApplyVO drillApply, Query query) {
		// The VO carries the filter fields, and the service's custom query does the selection.
		IPage<DrillApplyVO> pages = drillApplyService.selectDrillApplyPage(Condition.getPage(query), drillApply);
		return R.data(pages);
	}

	/**
	* 新增 军训缓训/免训申请表
	*/
	@ApiLog("新增 军训缓训/免训申请表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入drillApply")
	public R save(@Valid @RequestBody DrillApply drillApply) {
		// The insert happens only when isApplied returns true for this student and school year.
		// Otherwise nothing is saved, and the reply is still a success response carrying the
		// refusal text as its message.
		if (drillApplyService.isApplied(drillApply.getStudentId(), drillApply.getSchoolYear())) {
			// The status code "11" is set on new records only on this path; submit does not set
			// it.
			drillApply.setApprovalStatus("11");
			return R.status(drillApplyService.save(drillApply));
		}
		return R.success("该生已申请该年度缓训/免训,不可重复申请");
	}

	/**
	* 修改 军训缓训/免训申请表
	*/
	@ApiLog("修改 军训缓训/免训申请表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入drillApply")
	public R update(@Valid @RequestBody DrillApply drillApply) {
		// updateById writes the entity's fields by its id without the duplicate check used on
		// creation.
		return R.status(drillApplyService.updateById(drillApply));
	}

	/**
	* 新增或修改 军训缓训/免训申请表
	*/
	@ApiLog("新增或修改 军训缓训/免训申请表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入drillApply")
	public R submit(@Valid @RequestBody DrillApply drillApply) {
		// An id that is null or equal to the empty string marks a new record. It goes through the
		// same isApplied gate as save but keeps whatever approval status the client sent.
		if (drillApply.getId() == null || drillApply.getId().equals("")) {
			if (drillApplyService.isApplied(drillApply.getStudentId(), drillApply.getSchoolYear())) {
				return R.status(drillApplyService.save(drillApply));
			}
			return R.success("该生已申请该年度缓训/免训,不可重复申请");
		}
		// With an id present, MyBatis-Plus saveOrUpdate updates the row with that id, or inserts
		// when no such row exists.
		return R.status(drillApplyService.saveOrUpdate(drillApply));
	}
	
	/**
	* 删除 军训缓训/免训申请表
	*/
	@ApiLog("删除 军训缓训/免训申请表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "3,7" that is turned into a list of longs. The
		// service builds the whole response, so its result is returned as is.
		return drillApplyService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 军训缓训/免训名单-导出模板
	 * */

	@ApiLog("军训缓训/免训名单-导出模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 7)
	@ApiOperation("军训缓训/免训名单-导出模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// The service supplies the rows, which are written against the DrillImportTemplate column
		// layout.
		List<DrillImportTemplate> exportTemp = drillApplyService.exportTemplate();
		ExcelExportUtils.exportTemplate("军训缓免训名单-导入模板",new DrillImportTemplate(),exportTemp,request,response);
	}

	/**
	 * 初始化上传数据
	 * */
	@ApiLog("军训缓训/免训名单-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 8)
	@ApiOperation("军训缓训/免训名单-导入")
	public R<?> importExcel(@RequestParam("file")MultipartFile file) {
		// The user is read from the security context on the request thread before parsing starts.
		// A new listener is built for each upload, so no listener instance is shared between
		// imports.
		BladeUser user = SecureUtil.getUser();
		DrillTemplateReadListener listener = new DrillTemplateReadListener(user, this.drillApplyService);
		return ExcelImportUtils.importExcel(file, listener, new DrillImportTemplate());
	}

	/**
	 * 导出错误信息
	 * */
	@ApiLog("军训缓训/免训名单-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation("军训缓训/免训-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Rows come from the same exportTemplate call as the template export; only the use of
		// exportErrorNew and the file name differ.
		List<DrillImportTemplate> errorTemplate = drillApplyService.exportTemplate();
		ExcelExportUtils.exportErrorNew("军训缓免训名单-错误信息导出",new DrillImportTemplate(),errorTemplate,request,response);
	}

}
