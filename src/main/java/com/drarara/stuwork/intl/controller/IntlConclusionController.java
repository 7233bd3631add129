/*
 * Serves a project's conclusion record, which is found by project id rather than by its own
 * primary key. The detail endpoint hands the project id to the service to build the view object.
 * The conclusion endpoint only edits a record that already exists, copying three fields onto it.
 */
package com.drarara.stuwork.intl.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.service.IIntlConclusionService;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/intlconclusion")
@AllArgsConstructor
@Api(value = "项目结项表", tags = "项目结项表接口")
public class IntlConclusionController extends BladeController {

	private IIntlConclusionService conclusionService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目结项表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入id")
	public R<IntlConclusionVO> detail(Long projectId) {
		// Lookup is by project id, not by the conclusion record's own id.
		IntlConclusionVO detail = conclusionService.getIntlConclusionVO(projectId);
		return R.data(detail);
	}

	/**
	 * 结项
	 */
	@ApiLog("结项")
	@PostMapping("/conclusion")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "结项", notes = "")
	public R conclusion(@Valid @RequestBody IntlConclusion conclusion) {
		// The project id is the only lookup key, so a request without it is rejected before any
		// query.
		if(conclusion.getProjectId() == null){
			return R.fail("项目主键不能为空");
		}
		// getOne throws if more than one conclusion row has this project id.
		IntlConclusion con = conclusionService.getOne(Wrappers.<IntlConclusion>lambdaQuery().eq(IntlConclusion::getProjectId, conclusion.getProjectId()));
		if(con != null){
			// Only level, remark and scholarship are copied from the request; all other fields of
			// the stored record are kept. A missing record is reported as a failure and never
			// created here.
			con.setProjectLevel(conclusion.getProjectLevel());
			con.setRemark(conclusion.getRemark());
			con.setScholarship(conclusion.getScholarship());
			return R.status(conclusionService.updateById(con));
		}else {
			return R.fail("未查到结项数据");
		}
	}

}
