/*
 * Reads and writes the work-study base configuration through one property service. One endpoint
 * returns the post application settings, one the whole configuration, one saves it, and one
 * returns department-hours history filtered by school year, term and an allocation flag. The
 * class-level PreAuth expression applies to all four endpoints.
 */
package com.drarara.stuwork.support.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IWorkstudyBasePropService;
import com.drarara.stuwork.support.vo.WorkstudyBaseCfgVO;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyPostApplyPropVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 勤工助学基础配置表 控制器
 */
@RestController
@RequestMapping("/workstudy/base/cfg")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(value = "勤工助学基础配置", tags = "勤工助学基础配置接口")
public class WorkstudyBaseCfgController extends BladeController {

	/**
	 * Declared final, so the Lombok constructor is the only place it is set.
	 */
	private final IWorkstudyBasePropService workstudyBasePropService;

	/**
	 * 获取岗位申请配置
	 */
	@ApiLog("获取岗位申请配置")
	@GetMapping("/postapply")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取岗位申请配置")
	public R<WorkstudyPostApplyPropVO> postapply() {
		// No request input; the service builds the settings object by itself.
		return R.data(workstudyBasePropService.getPostApplyProp());
	}

	/**
	 * 详情 勤工助学基础配置表
	 */
	@ApiLog("详情 勤工助学基础配置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "详情", notes = "传入workstudyBaseProp")
	public R<WorkstudyBaseCfgVO> detail() {
		return R.data(workstudyBasePropService.detail());
	}

	/**
	 * 修改 勤工助学基础配置表
	 */
	@ApiLog("修改 勤工助学基础配置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "修改", notes = "传入workstudyBaseProp")
	public R save(@Valid @RequestBody WorkstudyBaseCfgVO propVO) {
		// Any return value is ignored: the response reports success whenever saveBaseProp returns
		// without throwing.
		this.workstudyBasePropService.saveBaseProp(propVO);
		return R.success("操作成功");
	}

	/**
	 * 历史记录 勤工助学基础配置表
	 */
	@ApiLog("历史记录 勤工助学基础配置")
	@GetMapping("/history")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "历史", notes = "传入workstudyBaseProp")
	public R<List<WorkstudyDeptHoursVO>> history(String schoolYear, String schoolTerm, String allowAllocateWorkhours){
		// All three filters are optional query parameters and arrive as null when omitted; the
		// service decides what null means for each.
		return R.data(this.workstudyBasePropService.history(schoolYear, schoolTerm, allowAllocateWorkhours));
	}

}
