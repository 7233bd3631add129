/*
 * Serves counsellor extended information: detail, create or change, paged search, and grouped
 * statistics. Every endpoint hands its bound TutorExtendVO straight to ITutorExtendService and
 * wraps the result in R. Only submit carries @UpdateRecordLog, which records its changes under the
 * given name and description.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorExtendService;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员扩展信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tutorextend")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员扩展信息表", tags = "辅导员扩展信息表接口")
public class TutorExtendController extends BladeController {

	private ITutorExtendService tutorExtendService;


	/**
	 * 辅导员扩展信息表 详情
	 */
	@ApiLog("详情 辅导员扩展信息表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorExtend")
	public R<TutorExtendVO> detail(TutorExtendVO vo) {
		// The lookup is resolved inside the service from the VO's fields, not through a generic
		// entity query wrapper.
		TutorExtendVO detail = tutorExtendService.detail(vo);
		return R.data(detail);
	}

	/**
	 * 辅导员扩展信息表 新增或修改
	 */
	@ApiLog("新增或修改 辅导员扩展信息表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入tutorExtend")
	@UpdateRecordLog(opName = "修改日志", desc = "辅导员基本信息")
	public R submit(@Valid @RequestBody TutorExtendVO vo) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(tutorExtendService.submit(vo));
	}


	/**
	 * 分页 辅导员基本信息查询
	 */
	@ApiLog("分页 辅导员基本信息查询")
	@GetMapping("/pageTutorInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "vo")
	public R<IPage<TutorExtendVO>> pageTutorInfo(TutorExtendVO vo,Query query) {
		// Condition.getPage builds the page from the query's current page and size.
		IPage<TutorExtendVO> pages = tutorExtendService.pageTutorInfo(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 分页 辅导员基本信息统计
	 */
	@ApiLog("分页 辅导员基本信息统计")
	@GetMapping("/staticTutorInfo")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "分页", notes = "vo")
	public R staticTutorInfo(TutorExtendVO vo) {
		// Takes no Query, so despite its label the result is not paged. It calls
		// staticTutorInfoNew and returns lists of row maps keyed by group name.
		Map<String, List<Map>> groupedMap = tutorExtendService.staticTutorInfoNew(vo);
		return R.data(groupedMap);
	}

}
