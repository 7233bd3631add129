/*
 * Serves the workflow records for in-school status certificates under /studentcertify, forwarding
 * each request to IStudentCertifyService and wrapping results in R. detail demands an id and lets
 * the service build the full VO. list converts entity pages through StudentCertifyWrapper, while
 * page lets the service filter by a DTO and return VOs itself. submit fills a blank approval
 * status or data source with default codes before a save-or-update, and remove soft-deletes by a
 * comma-separated id list.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.StudentCertifyDTO;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.service.IStudentCertifyService;
import com.drarara.stuwork.daily.vo.StudentCertifyVO;
import com.drarara.stuwork.daily.wrapper.StudentCertifyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 学生在校情况证明流程 控制器
 */
@RestController
@RequestMapping("/studentcertify")
@PreAuth("permissionAll()")
@Api(value = "学生在校情况证明流程", tags = "学生在校情况证明流程接口")
public class StudentCertifyController extends BladeController {

	/**
	 * Assigned only in the constructor and shared by all requests.
	 */
	private IStudentCertifyService studentCertifyService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生在校情况证明流程")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCertify")
	public R<StudentCertifyVO> detail(StudentCertify studentCertify) {
	    // A missing id gets a failure response before any query runs, because the lookup below
	    // uses the id alone and ignores other bound fields.
	    if (studentCertify.getId() == null) {
	        return R.fail("主键不能为空");
        }
        // The service assembles the VO itself, so no wrapper conversion follows.
        StudentCertifyVO detail = studentCertifyService.getOneDetailById(studentCertify.getId());
		return R.data(detail);
	}

	/**
	 * 分页查询
	 */
	@ApiLog("分页 学生在校情况证明流程")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCertify")
	public R<IPage<StudentCertifyVO>> list(StudentCertify studentCertify, Query query) {
		// The entity's non-empty fields become query conditions, and the Query supplies page
		// number and size.
		IPage<StudentCertify> pages = studentCertifyService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCertify));
		// pageVO maps each entity in the page to a VO through StudentCertifyWrapper.
		return R.data(StudentCertifyWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页查询
	 */
	@ApiLog("自定义分页 学生在校情况证明流程")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCertify")
	public R<IPage<StudentCertifyVO>> page(StudentCertifyDTO studentCertify, Query query) {
		// The DTO goes to the service's custom page query, which returns VOs directly.
		IPage<StudentCertifyVO> pages = studentCertifyService.selectStudentCertifyPage(Condition.getPage(query), studentCertify);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生在校情况证明流程")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCertify")
	public R save(@Valid @RequestBody StudentCertify studentCertify) {
		// A plain insert; unlike submit, no default approval status or data source is filled in.
		return R.status(studentCertifyService.save(studentCertify));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生在校情况证明流程")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCertify")
	public R update(@Valid @RequestBody StudentCertify studentCertify) {
		// Updates the row identified by the body's primary key, without defaults.
		return R.status(studentCertifyService.updateById(studentCertify));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生在校情况证明流程")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCertify")
	public R submit(@Valid @RequestBody StudentCertify studentCertify) {
	    //审批状态为空时设置默认值
	    if (StrUtil.isBlank(studentCertify.getApprovalStatus())) {
            // Unlike the reissue controller, this runs for updates too: any blank value is
            // replaced, including a whitespace-only one, and a supplied value is kept.
            studentCertify.setApprovalStatus("11");
        }
        //数据来源为空时设置默认值
        if (StrUtil.isBlank(studentCertify.getDataSources())) {
            // Same data source code that reissue submit assigns to new records.
            studentCertify.setDataSources("04");
        }
		// MyBatis-Plus saveOrUpdate updates when the id matches an existing row and inserts
		// otherwise.
		return R.status(studentCertifyService.saveOrUpdate(studentCertify));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学生在校情况证明流程")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList parses the comma-separated ids, and deleteLogic's boolean outcome
		// becomes the response status.
		return R.status(studentCertifyService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection of the service.
	 */
	public StudentCertifyController(final IStudentCertifyService studentCertifyService) {
		this.studentCertifyService = studentCertifyService;
	}

}
