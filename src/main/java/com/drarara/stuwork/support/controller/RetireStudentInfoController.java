/*
 * Serves REST endpoints under /retirestudentinfo for retired-student records: single lookup, paged
 * search, create-or-update, per-id deletion with counts, a check on whether the logged-in user has
 * a record, and an Excel template download, import and error export. Every read and write goes
 * through the injected service. The controller itself only checks the student number, counts
 * deletion outcomes and turns entities into view objects through the wrapper. The import builds a
 * listener from the current user and the service, then hands it to the shared Excel import
 * utility.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.excel.listener.RetireStudentReadListener;
import com.drarara.stuwork.support.excel.template.RetireStudentReadTemplate;
import com.drarara.stuwork.support.service.IRetireStudentInfoService;
import com.drarara.stuwork.support.vo.RetireStudentInfoVO;
import com.drarara.stuwork.support.wrapper.RetireStudentInfoWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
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
import org.springblade.core.secure.utils.AuthUtil;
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
 * 退役学生表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/retirestudentinfo")
@PreAuth("permissionAllV2()")
@Api(value = "退役学生表", tags = "退役学生表接口")
public class RetireStudentInfoController extends BladeController {

	/**
	 * Set once through the Lombok all-args constructor and used by every endpoint as the only data
	 * access path.
	 */
	private final IRetireStudentInfoService retireStudentInfoService;

	/**
	 * 退役学生表 详情
	 */
	@ApiLog("详情 退役学生表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入retireStudentInfo")
    public R<RetireStudentInfoVO> detail(RetireStudentInfo retireStudentInfo) {
        // Starts as an empty view object, so a query with no match still returns a data response
        // with blank fields rather than null data.
        RetireStudentInfoVO vo = new RetireStudentInfoVO();
        // The query conditions are built from the request parameters bound into the entity; with
        // MyBatis-Plus defaults, getOne raises an error if more than one row matches.
        RetireStudentInfo detail = retireStudentInfoService.getOne(Condition.getQueryWrapper(retireStudentInfo));
        if (detail != null) {
            vo = RetireStudentInfoWrapper.build().entityVO(detail);
        }
        return R.data(vo);
    }

	/**
	 * 退役学生表 分页
	 */
	@ApiLog("自定义分页 退役学生表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入retireStudentInfo")
	public R<IPage<RetireStudentInfoVO>> page(RetireStudentInfoVO retireStudentInfo, Query query) {
		// Paging and filtering go to the service's custom query, which already returns view
		// objects, so no wrapper conversion is needed here.
		IPage<RetireStudentInfoVO> pages = retireStudentInfoService.selectRetireStudentInfoPage(Condition.getPage(query), retireStudentInfo);
		return R.data(pages);
	}

	/**
	 * 退役学生表 新增或修改
	 */
	@ApiLog("新增或修改 退役学生表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入retireStudentInfo")
	public R submit(@Valid @RequestBody RetireStudentInfoVO retireStudentInfo){
		// 如果学号为空
		if (StrUtil.isEmpty(retireStudentInfo.getStudentNo())) {
			// Rejected before the service is called; StrUtil.isEmpty treats both null and "" as
			// empty, while a whitespace-only number passes.
			return R.fail("学号不能为空!");
		}
		// The service chooses between insert and update and builds the response itself, so its
		// result is returned unchanged.
		return retireStudentInfoService.submitRetire(retireStudentInfo);
	}

	/**
	 * 退役学生表 删除
	 */
	@ApiLog("删除 退役学生表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Splits the id string into Long values; each id is deleted on its own, so one refusal
        // does not stop the rest.
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // A false result counts as a failure, e.g. ids "1,2,3" with id 2 refused gives 2
            // deleted and 1 failed.
            boolean res = retireStudentInfoService.deleteById(id);
            if (res == true) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // Returned as a success response carrying both counts; the reason text in parentheses is
        // appended whatever the failure count is.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "退役学生表数据已被使用，不可删除"));
	}

	/**
	 * 判断当前登录人是否为退役士兵
	 */
	@ApiLog("判断当前登录人是否为退役士兵")
	@GetMapping("/isRetireStudent")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes = "")
	public R isRetireStudent(){
		// Current login taken from the security context; the null branch covers requests with no
		// resolvable user.
		BladeUser user = AuthUtil.getUser();
		if (user == null) {
			return R.fail("未获取到当前用户!");
		}

		// The record is matched by comparing its student id with the logged-in user's id, not by
		// student number.
		RetireStudentInfo info = retireStudentInfoService.getOne(Wrappers.<RetireStudentInfo>lambdaQuery().eq(RetireStudentInfo::getStudentId, user.getUserId()));
		if (info == null) {
			return R.fail("当前登录人不是退役士兵, 不可申请退役士兵助学金!");
		}
		// Success is a bare true status with no record data.
		return R.status(true);
	}

	/**
	 * 退伍学生导入模板下载
	 */
	@ApiLog("/退役学生导入模板下载")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public void exportTemplate(HttpServletResponse response, HttpServletRequest request)  throws IOException {
		// The list holds one blank row object, which is passed with a template instance to the
		// export utility.
		List<RetireStudentReadTemplate> templateList = new ArrayList<>();
		RetireStudentReadTemplate template = new RetireStudentReadTemplate();
		templateList.add(template);

		ExcelExportUtils.exportTemplate("退役学生导入模板下载", new RetireStudentReadTemplate(), templateList, request, response);
	}

	/**
	 * 退伍学生导入
	 */
	@ApiLog("退役学生导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file){
		BladeUser user = AuthUtil.getUser();
		// A new listener is built for each request from the current user and the service, so no
		// import state is shared between uploads.
		RetireStudentReadListener listener = new RetireStudentReadListener(retireStudentInfoService, user);
		// The template instance tells the shared import utility which row type to read; its
		// response is returned unchanged.
		return ExcelImportUtils.importExcel(file, listener, new RetireStudentReadTemplate());
	}

	/**
	 * 退伍学生导入-错误信息导出
	 */
	@ApiLog("退役学生导入-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<RetireStudentReadTemplate> templateList = new ArrayList<>();
		RetireStudentReadTemplate template = new RetireStudentReadTemplate();
		templateList.add(template);

		// Same single blank row as the template download, but sent through the utility's
		// error-export routine instead.
		ExcelExportUtils.exportErrorNew("退役学生导入-错误信息导出", new RetireStudentReadTemplate(), templateList, request, response);
	}


}
