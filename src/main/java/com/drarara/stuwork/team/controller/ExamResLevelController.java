/*
 * Lists and bulk-replaces the rating-level definitions for team exam results, grouped by post
 * type, online flag and an optional dimension. The list endpoint filters on whichever of those
 * three values are non-blank. The submit endpoint first marks as deleted every row in the target
 * group whose id is missing from the submitted list. It then saves or updates the submitted rows,
 * so the stored group ends up matching the submission.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamResLevel;
import com.drarara.stuwork.team.service.IExamResLevelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍考核结果评级 控制器
 */
@RestController
@RequestMapping("/examreslevel")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍考核结果评级", tags = "学工队伍考核结果评级接口")
public class ExamResLevelController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ExamResLevelController.class);

	/**
	 * Set only through the constructor below.
	 */
	private  IExamResLevelService examResLevelService;


	/**
	 * 不分页
	 */
	@ApiLog("不分页 考核结果评级列表")
	@GetMapping("/list")
	@ApiOperation(value = "不分页", notes = "")
	public R list(ExamResLevel examResLevel) {
		// Each equality filter is added only when its value is non-blank. For example,
		// examPostType "A" with the other two values blank filters on post type alone, and if all
		// three are blank no filter is added.
		List<ExamResLevel> list = examResLevelService.list(Wrappers.<ExamResLevel>lambdaQuery()
			.eq(StrUtil.isNotBlank(examResLevel.getExamPostType()), ExamResLevel::getExamPostType, examResLevel.getExamPostType())
			.eq(StrUtil.isNotBlank(examResLevel.getIsOnline()), ExamResLevel::getIsOnline, examResLevel.getIsOnline())
			.eq(StrUtil.isNotBlank(examResLevel.getLevelDimension()), ExamResLevel::getLevelDimension, examResLevel.getLevelDimension())
		);
		return R.data(list);
	}



	/**
	 * 新增或修改 学工队伍考核结果评级列表
	 */
	@ApiLog("新增或修改 学工队伍考核结果评级列表")
	@PostMapping("/submit")
	@ApiOperation("新增或修改")
	public R<String> submit(@RequestBody List<ExamResLevel> examResLevelList, @RequestParam String examPostType, @RequestParam String isOnline, String levelDimension) {
		// Post type and online flag are required, and hutool's Assert throws
		// IllegalArgumentException with this message if either is blank. levelDimension is
		// optional; when it is blank, the delete below covers every dimension of the group.
		Assert.notBlank(examPostType, "考核对象类型不能为空!");
		Assert.notBlank(isOnline, "是否线上考核参数不能为空!");

		// These ids mark the rows that must survive the delete step below.
		List<Long> ids =  examResLevelList.stream().map(ExamResLevel::getId).collect(Collectors.toList());

		// 逻辑删除本次未提交的同类评级
		examResLevelService.update(Wrappers.<ExamResLevel>lambdaUpdate()
			.eq(ExamResLevel::getExamPostType, examPostType)
			.eq(StrUtil.isNotBlank(levelDimension), ExamResLevel::getLevelDimension, levelDimension)
			.notIn(ExamResLevel::getId, ids)
			.eq(ExamResLevel::getIsOnline, isOnline)
			.set(ExamResLevel::getIsDeleted, "1")
		);

		// This runs after the delete. Items with an id update their row and items without one are
		// inserted. For example, with stored ids 1, 2 and 3 and a submission of id 1 plus one new
		// item, rows 2 and 3 get isDeleted "1", row 1 is updated and a new row is added.
		return R.status(examResLevelService.saveOrUpdateBatch(examResLevelList));
	}

	/**
	 * Constructor injection for the service field.
	 */
	public ExamResLevelController(final IExamResLevelService examResLevelService) {
		this.examResLevelService = examResLevelService;
	}
}
