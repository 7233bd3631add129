/*
 * REST controller that manages, for each exam batch, which training levels and grades take part.
 * The list endpoint reads every row of the batch and folds them into a map from training level to
 * an array of grades. The save endpoint first loads the batch's entries marked as examined and
 * fails if there are none. For each entry, it soft-deletes rows whose level was not submitted,
 * then inserts or updates one row per submitted level. The batch id is the only scope key shared
 * by both endpoints.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.TeamDeptGrade;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.ITeamDeptGradeService;
import com.drarara.stuwork.team.vo.TeamDeptGradeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍考核参评学院培养层次年级 控制器
 *
 */
@RestController
@RequestMapping("/teamdeptgrade")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍考核参评学院培养层次年级", tags = "学工队伍考核参评学院培养层次年级接口")
@Slf4j
@AllArgsConstructor
public class TeamDeptGradeController extends BladeController {

	/**
	 * Used only by saveOrUpdate. Each ExamBatchList entry's getTeacherId value is written into
	 * TeamDeptGrade as the dept id.
	 */
	private IExamBatchListService examBatchListService;
	private ITeamDeptGradeService teamDeptGradeService;

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学工队伍考核参评学院培养层次年级")
	@GetMapping("/page")
	@ApiOperation(value = "分页")
	public R<IPage<TeamDeptGradeVO>> page(TeamDeptGradeVO teamDeptGrade, Query query) {
		IPage<TeamDeptGradeVO> pages = teamDeptGradeService.selectTeamDeptGradePage(Condition.getPage(query), teamDeptGrade);
		return R.data(pages);
	}


	/**
	 * 不分页
	 */
	@ApiLog("不分页 参选范围列表")
	@GetMapping("/list")
	@ApiOperation(value = "参选范围列表", notes = "")
	public R list( @Valid  Long batchId ) {
		// The query filters on batch only, so rows of every dept in the batch are returned
		// together.
		List<TeamDeptGrade> list = teamDeptGradeService.list(Wrappers.<TeamDeptGrade>lambdaQuery().
			eq(TeamDeptGrade::getBatchId, batchId));

		// An empty or null result is returned as-is, so the payload is a list here but a map on
		// the normal path.
		if (list == null || list.isEmpty()) {
			return R.data(list);
		}

		// The map is keyed by training level alone, so when two depts share a level, the later row
		// in the list overwrites the earlier one.
		Map<String, String[]> map = new HashMap<>();

		for (TeamDeptGrade deptGrade : list) {
			String grade = deptGrade.getGrade();
			// Rows with a blank grade are skipped, so the map can be empty even when the list is
			// not.
			if (StrUtil.isNotBlank(grade)) {
				// For example, level "本科" with grade "2021,2022" becomes the entry "本科" →
				// ["2021","2022"].
				String[] gradeArr = grade.split(StrUtil.COMMA);
				map.put(deptGrade.getTrainingLevel(), gradeArr);
			}
		}


		return R.data(map);
	}

	/**
	 * 保存修改 全部
	 */
	@ApiLog("保存 参选范围列表")
	@PostMapping("/saveOrUpdate")
	@ApiOperation(value = "保存修改 参选范围列表", notes = "")
	public R saveOrUpdate(@Valid @RequestBody List<TeamDeptGrade> list,@RequestParam Long batchId) {

		// 逻辑删除【除选择的层次外】
		// 判断当前批次是否包含该学院考核
		List<ExamBatchList> batchList = examBatchListService.list(Wrappers.<ExamBatchList>lambdaQuery()
			.eq(ExamBatchList::getBatchId, batchId)
			.eq(ExamBatchList::getIsExam, "1"));
		// Nothing is written when the batch has no entry with isExam "1".
		if (batchList == null || batchList.isEmpty()) {
			return R.fail("该批次下无考核学院!");
		}

		batchList.stream().forEach(batch -> {
			// These are the levels to keep. The list is rebuilt for each entry but is the same
			// every time.
			List<String> trainingLevels = list.stream().map(TeamDeptGrade::getTrainingLevel).collect(Collectors.toList());


			// The soft-delete runs before the upsert loop, so it only marks rows whose levels were
			// dropped from the request with isDeleted "1".
			LambdaUpdateWrapper<TeamDeptGrade> updateWrapper = new LambdaUpdateWrapper();
			updateWrapper.eq(TeamDeptGrade::getDeptId, batch.getTeacherId())
				.eq(TeamDeptGrade::getBatchId, batchId)
				.notIn(TeamDeptGrade::getTrainingLevel, trainingLevels)
				.set(TeamDeptGrade::getIsDeleted, "1");

			teamDeptGradeService.update(updateWrapper);


			list.forEach(teamDeptGrade -> {

				// 根据批次、学院、层次查询是否存在 保存修改
				TeamDeptGrade one = teamDeptGradeService.getOne(Wrappers.<TeamDeptGrade>lambdaQuery()
					.eq(TeamDeptGrade::getBatchId ,batchId)
					.eq(TeamDeptGrade::getDeptId, batch.getTeacherId())
					.eq(TeamDeptGrade::getTrainingLevel, teamDeptGrade.getTrainingLevel()));

				// A fresh entity is built, so only batch, dept, level and grade are written,
				// whatever other fields the request carried.
				TeamDeptGrade deptGrade = new TeamDeptGrade();
				deptGrade.setBatchId(batchId);
				deptGrade.setDeptId(batch.getTeacherId());
				deptGrade.setTrainingLevel(teamDeptGrade.getTrainingLevel());
				deptGrade.setGrade(teamDeptGrade.getGrade());
				// Reusing the id of the row found for this batch, dept and level makes
				// saveOrUpdate update that row; with no id it inserts a new one.
				if (one != null) {
					deptGrade.setId(one.getId());
				}

				teamDeptGradeService.saveOrUpdate(deptGrade);

			});
		});

		// True is returned once every entry has been processed.
		return R.data(true);
	}
}
