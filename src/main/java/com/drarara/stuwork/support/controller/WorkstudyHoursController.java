/*
 * Exposes the work-study hours records over HTTP under /workstudyhours, delegating all persistence
 * and business logic to the injected services. Query endpoints bind request parameters onto an
 * entity or VO and turn them into a query wrapper or a custom page query. Write endpoints pass the
 * validated JSON body straight to the hours service and report its boolean result. The Excel
 * import builds a listener per request from the current user and four services, then hands the
 * upload to the shared import utility.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.excel.listener.WorkstudyHoursTemplateReadListener;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;
import com.drarara.stuwork.support.wrapper.WorkstudyHoursWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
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
 * 勤工时长信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudyhours")
@Api(value = "", tags = "接口")
public class WorkstudyHoursController extends BladeController {

	private IWorkstudyHoursService workstudyHoursService;
	/**
	 * This service and the two below are used only to build the import listener in importExcel.
	 */
	private IWorkstudyStudentService workstudyStudentService;
	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyWagesService workstudyWagesService;
	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyHours")
	public R<WorkstudyHoursVO> detail(WorkstudyHours workstudyHours) {
		// Fields set on the bound entity become query conditions, and getOne expects at most one
		// match; with MyBatis-Plus defaults, more than one matching row raises an exception
		// instead of picking one.
		WorkstudyHours detail = workstudyHoursService.getOne(Condition.getQueryWrapper(workstudyHours));
		// The wrapper converts the entity into the VO shape that the client receives.
		return R.data(WorkstudyHoursWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 勤工时长信息表
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyHours")
	public R<IPage<WorkstudyHoursVO>> list(WorkstudyHours workstudyHours, Query query) {
		// Condition.getPage turns the paging parameters from the query into a MyBatis-Plus page,
		// so results are filtered by the entity's fields and paged at the same time.
		IPage<WorkstudyHours> pages = workstudyHoursService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyHours));
		return R.data(WorkstudyHoursWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 勤工时长信息表
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyHours")
	public R<IPage<WorkstudyHoursVO>> page(WorkstudyHoursVO workstudyHours, Query query) {
		IPage<WorkstudyHoursVO> pages = workstudyHoursService.selectWorkstudyHoursPage(Condition.getPage(query), workstudyHours);
		// The service already returns VOs, so this page skips the wrapper conversion that list
		// applies.
		return R.data(pages);
	}

	/**
	 * 新增 勤工时长信息表
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyHours")
	public R save(@Valid @RequestBody WorkstudyHoursVO workstudyHours) {
		// Saving goes through the service's custom method with the VO rather than the plain entity
		// save.
		return R.status(workstudyHoursService.saveWorkstudyHours(workstudyHours));
	}

	/**
	 * 修改 勤工时长信息表
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyHours")
	public R update(@Valid @RequestBody WorkstudyHours workstudyHours) {
		// updateById matches the row by the body's primary key.
		return R.status(workstudyHoursService.updateById(workstudyHours));
	}

	/**
	 * 新增或修改 勤工时长信息表
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyHours")
	public R submit(@Valid @RequestBody WorkstudyHours workstudyHours) {
		// saveOrUpdate inserts when the body has no id and otherwise updates the existing row.
		return R.status(workstudyHoursService.saveOrUpdate(workstudyHours));
	}


	/**
	 * 删除 勤工时长信息表
	 */
	@ApiLog("删除 ")
	@PostMapping("/removeHoursByIds")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one comma-separated string, for example "3,7" becomes [3, 7], and the
		// service's own R is returned without wrapping.
		return workstudyHoursService.removeHours(Func.toLongList(ids));
	}

	/**
	 * 修改 工时
	 */
	@ApiLog("修改 ")
	@PostMapping("/editHours")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "修改", notes = "传入workstudyHours")
	public R editHours(@Valid @RequestBody WorkstudyHoursVO workstudyHours) {
		return R.status(workstudyHoursService.editHours(workstudyHours));
	}

	/**
	 * 用工时长导入
	 */
	@ApiLog("用工时长导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "用工时长导入", notes = "传入workstudyHours")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The user is read on the request thread so the listener can use it while processing rows.
		BladeUser user = SecureUtil.getUser();
		WorkstudyHoursTemplateReadListener listener=new WorkstudyHoursTemplateReadListener(user,workstudyHoursService,
			workstudyStudentService,workstudyPostService,workstudyWagesService);
		// The empty template instance tells the import utility which row layout to read the
		// uploaded sheet with.
		return ExcelImportUtils.importExcel(file,listener,new WorkstudyHoursTemplate());
	}

}
