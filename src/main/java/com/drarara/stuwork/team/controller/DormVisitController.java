/*
 * Exposes REST endpoints under /dormvisit for dorm visit records, backed by IDormVisitService.
 * Save fills in the department, teacher name, teacher account and a zero deleted flag from the
 * logged-in user, while update and submit store the body as sent. Remove marks records through
 * deleteLogic, and export writes the rows the service builds from a filter VO into an Excel
 * download through ExcelExportUtils.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.entity.DormVisit;
import com.drarara.stuwork.team.excel.template.DormVisitTemplate;
import com.drarara.stuwork.team.service.IDormVisitService;
import com.drarara.stuwork.team.vo.DormVisitVO;
import com.drarara.stuwork.team.wrapper.DormVisitWrapper;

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
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.user.vo.UserVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 寝室走访记录 控制器
 */
@RestController
@RequestMapping("/dormvisit")
@Api(value = "寝室走访记录", tags = "寝室走访记录接口")
@AllArgsConstructor
public class DormVisitController extends BladeController {

	private IDormVisitService dormVisitService;
	/**
	 * Used only by save, to fetch the user's department name.
	 */
	private IUserClient iUserClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 寝室走访记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入dormVisit")
	public R<DormVisitVO> detail(DormVisit dormVisit) {
		// getOne matches on the bound fields of dormVisit; the wrapper converts the result to a
		// VO.
		DormVisit detail = dormVisitService.getOne(Condition.getQueryWrapper(dormVisit));
		return R.data(DormVisitWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 寝室走访记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入dormVisit")
	public R<IPage<DormVisitVO>> list(DormVisit dormVisit, Query query) {
		// The filter comes from the bound entity fields, and the wrapper converts each record to a
		// VO.
		IPage<DormVisit> pages = dormVisitService.page(Condition.getPage(query), Condition.getQueryWrapper(dormVisit));
		return R.data(DormVisitWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 寝室走访记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入dormVisit")
	public R<IPage<DormVisitVO>> page(DormVisitVO dormVisit, Query query) {
		// The page query lives in the service and already returns VOs.
		IPage<DormVisitVO> pages = dormVisitService.selectDormVisitPage(Condition.getPage(query), dormVisit);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 寝室走访记录")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入dormVisit")
	public R save(@Valid @RequestBody DormVisit dormVisit) {
		BladeUser user = AuthUtil.getUser();
		// The department id comes from the logged-in user, not from the request body.
		String deptIds = user.getDeptId();
		// The user record is fetched by tenant and account because the department name is not held
		// on BladeUser.
		R<UserVO> userVO = iUserClient.getUserVo(user.getTenantId(), user.getAccount());
		// Both department fields are set only when the remote call and its data are present;
		// otherwise the body's values stay.
		if (userVO != null) {
			UserVO data = userVO.getData();
			if (data != null) {
				dormVisit.setDeptId(deptIds);
				dormVisit.setDeptName(data.getDeptName());
			}
		}
		// Forced to 0 so a new record cannot arrive already marked deleted.
		dormVisit.setIsDeleted(0);
		// Teacher name and number always come from the login and override anything in the body.
		dormVisit.setTeacherName(user.getUserName());
		dormVisit.setTeacherNo(user.getAccount());
		return R.status(dormVisitService.save(dormVisit));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 寝室走访记录")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入dormVisit")
	public R update(@Valid @RequestBody DormVisit dormVisit) {
		// No user stamping here, so the caller's values for teacher and department fields are
		// stored as given.
		return R.status(dormVisitService.updateById(dormVisit));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 寝室走访记录")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入dormVisit")
	public R submit(@Valid @RequestBody DormVisit dormVisit) {
		// saveOrUpdate inserts when the id is absent and updates otherwise, in both cases without
		// the stamping that save does.
		return R.status(dormVisitService.saveOrUpdate(dormVisit));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 寝室走访记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as a comma-separated string, e.g. "5,9", and the records are marked deleted
		// rather than removed.
		return R.status(dormVisitService.deleteLogic(Func.toLongList(ids)));
	}

	@ApiLog("导出 寝室走访记录")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "导出", notes = "传入ids 或者 dormVisit")
	public void exportExcel(DormVisitVO dormVisitVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "寝室走访记录导出";
		// The service applies dormVisitVO as the filter and maps records to template rows.
		List<DormVisitTemplate> list = dormVisitService.getExportData(dormVisitVO);
		DormVisitTemplate template = new DormVisitTemplate();
		// Writes the workbook straight into the response, so this method returns nothing.
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

}
