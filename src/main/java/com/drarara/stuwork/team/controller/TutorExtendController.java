/*
 * REST endpoints under /tutorextend for counselor extended information: a detail lookup, one
 * submit endpoint for both create and update, a paged search and a statistics query. Each method
 * passes its bound TutorExtendVO to ITutorExtendService. The only work done here is setting up
 * paging and regrouping the statistics rows by their TYPE column.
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
import java.util.stream.Collectors;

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

/**
 * Not final, but Lombok's all-args constructor still includes it, so the service is injected by
 * constructor.
 */
private ITutorExtendService tutorExtendService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员扩展信息表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorExtend")
	public R<TutorExtendVO> detail(TutorExtendVO vo) {
		TutorExtendVO detail = tutorExtendService.detail(vo);
		return R.data(detail);
	}

	/**
	 * 新增或修改 辅导员扩展信息表
	 */
	@ApiLog("新增或修改 辅导员扩展信息表")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入tutorExtend")
	@UpdateRecordLog(opName = "修改日志",desc = "辅导员基本信息")
	public R submit(@Valid @RequestBody TutorExtendVO vo) {

		// Whether this creates or updates is decided inside the service's submit. The
		// UpdateRecordLog annotation above is attached to this endpoint.
		return R.status(tutorExtendService.submit(vo));
	}

	/**
	 * 分页 辅导员基本信息查询
	 */
	@ApiLog("分页 辅导员基本信息查询")
	@GetMapping("/pageTutorInfo")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "vo")
	public R<IPage<TutorExtendVO>> pageTutorInfo(TutorExtendVO vo, Query query) {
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
		List<Map> list = tutorExtendService.staticTutorInfo(vo);
		// Rows are grouped by their TYPE value, and row order is kept within each group. For
		// example, rows typed A, B, A become {A: [row1, row3], B: [row2]}. A row with no TYPE
		// makes groupingBy throw NullPointerException, and a non-String value fails the cast.
		Map<String, List<Map>> groupedMap = list.stream()
			.collect(Collectors.groupingBy(map -> (String) map.get("TYPE")));

		return R.data(groupedMap);
	}
}
