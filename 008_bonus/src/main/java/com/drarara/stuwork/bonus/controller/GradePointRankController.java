/*
 * Serves two read-only endpoints under /gradepointrank for grade-point rankings: a paged query and
 * a lookup by student number. Both pass the bound GradePointRankDTO straight to
 * IGradePointRankService and wrap the result in R. The only state is the injected service.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.dto.GradePointRankDTO;
import com.drarara.stuwork.bonus.service.IGradePointRankService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 绩点排名 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/gradepointrank")
@Api(value = "绩点排名", tags = "绩点排名接口")
public class GradePointRankController extends BladeController {

	private final IGradePointRankService gradePointRankService;




	/**
	 * selectGradePointRankPage
	 */
	@ApiLog("分页查询 绩点排名")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "绩点排名分页查询", notes = "传入gradePointRankDTO对象,大班ID不能为空")
	public R<IPage<GradePointRankDTO>> selectGradePointRankPage(Query query, GradePointRankDTO gradePointRankDTO) {
		// The API notes require a large-class id, but this handler does not check it and leaves
		// that to the service.
		return R.data(gradePointRankService.selectGradePointRankPage(Condition.getPage(query),gradePointRankDTO));
	}

	/**
	 * getDetail
	 */
	@ApiLog("获取绩点排名by学号")
	@GetMapping("/detailByStuNo")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取绩点排名by学号", notes = "传入学号,学年")
	public R<List<GradePointRankDTO>> getDetail(GradePointRankDTO gradePointRankDTO) {
		// Returns a list rather than one record, and the service alone does the filtering by
		// student number and school year.
		return R.data(gradePointRankService.getDetail(gradePointRankDTO));
	}




}
