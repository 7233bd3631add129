/*
 * Serves student wage records under /workstudywages: lookups, paging and CRUD through
 * IWorkstudyWagesService, marking records as reported, batch edits of bonus and deduction amounts,
 * Excel import and the current user's own wages. Both batch edit endpoints load each record,
 * overwrite the edited amounts, call countWages to recompute pay, then let resetNetPay adjust it.
 * That adjustment uses a school-calendar map and a settings map that live for one request and are
 * shared across its records. Only the bonus and centre-deduction edit writes a history row, and
 * only after the wage update succeeds.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.excel.listener.WorkstudyWagesTemplateReadListener;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesHisService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;
import com.drarara.stuwork.support.wrapper.WorkstudyWagesWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 学生薪酬管理 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudywages")
@Api(value = "学生薪酬管理", tags = "学生薪酬管理接口")
public class WorkstudyWagesController extends BladeController {
	/**
	 * All five services are injected through the Lombok-generated constructor; the student and
	 * post services are used only by the Excel import, and the hours service by net-pay
	 * recalculation and import.
	 */
	private IWorkstudyWagesService workstudyWagesService;

	private IWorkstudyWagesHisService workstudyWagesHisService;

	private IWorkstudyStudentService workstudyStudentService;

	private IWorkstudyHoursService workstudyHoursService;

	private IWorkstudyPostService workstudyPostService;

	@ApiLog("详情 学生薪酬管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyWages")
	public R<WorkstudyWagesVO> detail(WorkstudyWages workstudyWages) {
		// Condition.getQueryWrapper builds the filter from the fields bound from request
		// parameters; the wrapper then converts the found entity into a VO.
		WorkstudyWages detail = workstudyWagesService.getOne(Condition.getQueryWrapper(workstudyWages));
		return R.data(WorkstudyWagesWrapper.build().entityVO(detail));

	}

	@ApiLog("分页 学生薪酬管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyWages")
	public R<IPage<WorkstudyWagesVO>> list(WorkstudyWages workstudyWages, Query query) {
		// Pages raw entities and converts the page to VOs through the wrapper, whereas page below
		// uses the service's own VO query.
		IPage<WorkstudyWages> pages = workstudyWagesService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyWages));
		return R.data(WorkstudyWagesWrapper.build().pageVO(pages));
	}

	@ApiLog("自定义分页 学生薪酬管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyWages")
	public R<IPage<WorkstudyWagesVO>> page(WorkstudyWagesVO workstudyWages, Query query) {
		IPage<WorkstudyWagesVO> pages = workstudyWagesService.selectWorkstudyWagesPage(Condition.getPage(query), workstudyWages);
		return R.data(pages);
	}

	@ApiLog("新增 学生薪酬管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyWages")
	public R save(@Valid @RequestBody WorkstudyWages workstudyWages) {
		return R.status(workstudyWagesService.save(workstudyWages));
	}

	@ApiLog("修改 学生薪酬管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyWages")
	public R update(@Valid @RequestBody WorkstudyWages workstudyWages) {
		return R.status(workstudyWagesService.updateById(workstudyWages));
	}

	@ApiLog("新增或修改 学生薪酬管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyWages")
	public R submit(@Valid @RequestBody WorkstudyWages workstudyWages) {
		// saveOrUpdate chooses between insert and update from the entity's id, following
		// MyBatis-Plus.
		return R.status(workstudyWagesService.saveOrUpdate(workstudyWages));
	}


	@ApiLog("删除 学生薪酬管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// deleteLogic marks the records as deleted rather than removing the rows.
		return R.status(workstudyWagesService.deleteLogic(Func.toLongList(ids)));
	}

	@ApiLog("上报")
	@PostMapping("/upload")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "上报", notes = "传入ids")
	public R upload(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Each id is loaded and updated one at a time, and ids with no record are skipped.
		// updateById's result is not checked, so the response is success whenever no exception is
		// thrown.
		List<Long> list = Func.toLongList(ids);
		for (Long id : list) {
			WorkstudyWages wages = workstudyWagesService.getById(id);
			if (wages != null) {
				// "1" is the flag value this endpoint writes for a reported record.
				wages.setIsUpload("1");
				workstudyWagesService.updateById(wages);
			}
		}
		return R.status(true);
	}

	@ApiLog("批量修改奖金和中心扣除金额")
	@PostMapping("/editWages")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量修改奖金和中心扣除金额", notes = "")
	public R editWages(@Valid @RequestBody WorkstudyWagesVO workstudyWages) {
		// getIds holds the target keys as a comma-separated string; every listed record receives
		// the same bonus and deduction from the request body.
		List<Long> list = Func.toLongList(workstudyWages.getIds());
		// 为了更快的获取校历信息来计算月数，缓存一个变量
		Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
		// 缓存设置信息
		Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();

		list.stream().forEach(id -> {
			WorkstudyWages wages = workstudyWagesService.getById(id);
			if (wages != null) {
				// The old amounts must be copied into the history row before the setters below
				// overwrite them, otherwise the old and new values would be identical.
				WorkstudyWagesHis his = new WorkstudyWagesHis();
				his.setOldBonus(String.valueOf(wages.getBonusWages()));
				his.setOldDeduct(String.valueOf(wages.getDeductWages()));
				his.setNewBonus(String.valueOf(workstudyWages.getBonusWages()));
				his.setNewDeduct(String.valueOf(workstudyWages.getDeductWages()));
				wages.setBonusWages(workstudyWages.getBonusWages());
				wages.setDeductWages(workstudyWages.getDeductWages());
				// 计算实付
				wages = workstudyWagesService.countWages(wages);
				// countWages on the previous line recomputes pay from the new amounts, then
				// resetNetPay corrects the net pay for the record's month, passed as a yyyy-MM
				// string. The two maps let later records in the same request reuse calendars and
				// settings already loaded.
				workstudyHoursService.resetNetPay(wages, monthSchoolCalendarMap, stuUploadSetMap, wages.getWagesMonths().format(DateTimeFormatter.ofPattern("yyyy-MM")));
				// The history row is saved only when the wage update reports success, so a failed
				// update leaves no history.
				if (workstudyWagesService.updateById(wages)) {
					workstudyWagesHisService.save(his);
				}
			}
		});
		return R.status(true);
	}

	@ApiLog("批量修改用人单位扣除金额")
	@PostMapping("/editWagesByDept")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量修改用人单位扣除金额", notes = "")
	public R editWagesByDept(@Valid @RequestBody WorkstudyWagesVO workstudyWages) {
		List<Long> list = Func.toLongList(workstudyWages.getIds());
		// 为了更快的获取校历信息来计算月数，缓存一个变量
		Map<String, SchoolCalendar> monthSchoolCalendarMap = new HashMap<>();
		// 缓存设置信息
		Map<String, WorkstudyUploadSet> stuUploadSetMap = new HashMap<>();

		list.stream().forEach(id -> {
			WorkstudyWages wages = workstudyWagesService.getById(id);
			if (wages != null) {
				// Besides the employing-unit deduction, this also copies the request's bonus onto
				// every record, so a caller that omits the bonus replaces the stored one. No
				// history row is written here.
				wages.setDeductWagesDept(workstudyWages.getDeductWagesDept());
				wages.setBonusWages(workstudyWages.getBonusWages());
				// 计算实付
				wages = workstudyWagesService.countWages(wages);
				// Same recalculation as editWages, reusing the request-scoped calendar and
				// settings caches across records.
				workstudyHoursService.resetNetPay(wages, monthSchoolCalendarMap, stuUploadSetMap, wages.getWagesMonths().format(DateTimeFormatter.ofPattern("yyyy-MM")));
				workstudyWagesService.updateById(wages);
			}
		});
		// updateById's result is ignored, so success is returned for every call that completes.
		return R.status(true);
	}

	@ApiLog("薪酬导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "薪酬导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read on the request thread and passed to the listener together with
		// the services it uses.
		BladeUser user = SecureUtil.getUser();
		WorkstudyWagesTemplateReadListener listener = new WorkstudyWagesTemplateReadListener(user, workstudyHoursService, workstudyStudentService, workstudyPostService, workstudyWagesService);
		// ExcelImportUtils reads the uploaded file against the template, and its response becomes
		// this endpoint's result.
		return ExcelImportUtils.importExcel(file, listener, new WorkstudyWagesTemplate());
	}

	@ApiLog("我的薪酬")
	@GetMapping("/selectStuWagesList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "我的薪酬", notes = "")
	public R<List<WorkstudyWagesVO>> selectStuWagesList(String month) {
		// Results are limited to the logged-in user's id; month is passed to the service unchanged
		// and may be absent.
		List<WorkstudyWagesVO> List = workstudyWagesService.selectStuWagesList(month, SecureUtil.getUserId());
		return R.data(List);
	}

}
