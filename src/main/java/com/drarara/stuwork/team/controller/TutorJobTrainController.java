/*
 * REST endpoints under /tutorjobtrain for counselor job-training records: detail and paged lookups
 * filtered by the request-bound entity, create, update and batch remove, plus a paged management
 * summary and a statistics query. All persistence goes through ITutorJobTrainService. The
 * controller stamps the logged-in user as creator or updater and checks that a record exists
 * before updating it.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorJobTrain;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorJobTrainService;
import com.drarara.stuwork.team.vo.TutorJobTrainVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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

/**
 * 辅导员岗位锻炼表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tutorjobtrain")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员岗位锻炼表", tags = "辅导员岗位锻炼表接口")
public class TutorJobTrainController extends BladeController {

/**
 * Not final, yet covered by Lombok's all-args constructor, so the service is still injected by
 * constructor.
 */
private ITutorJobTrainService tutorJobTrainService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员岗位锻炼表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorJobTrain")
	public R<TutorJobTrain> detail(TutorJobTrain tutorJobTrain) {
		// The bound entity's fields form the query condition. Send a filter that selects one
		// record, since getOne returns a single entity.
		TutorJobTrain detail = tutorJobTrainService.getOne(Condition.getQueryWrapper(tutorJobTrain));
		return R.data(detail);
	}

	/**
	 * 分页 辅导员岗位锻炼表
	 */
	@ApiLog("分页 辅导员岗位锻炼表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorJobTrain")
	public R<IPage<TutorJobTrain>> list(TutorJobTrain tutorJobTrain, Query query) {
		// Paging comes from Query, and the bound entity supplies the filter.
		IPage<TutorJobTrain> pages = tutorJobTrainService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorJobTrain));
		return R.data(pages);
	}


	/**
	 * 新增 辅导员岗位锻炼表
	 */
	@ApiLog("新增 辅导员岗位锻炼表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorJobTrain")
	public R save(@Valid @RequestBody TutorJobTrain tutorJobTrain) {
		// The creator comes from the logged-in user and overrides any createUser in the body.
		// There is no duplicate check here, unlike the assessment save.
		Long userId = AuthUtil.getUserId();
		tutorJobTrain.setCreateUser(userId);
		return R.status(tutorJobTrainService.save(tutorJobTrain));
	}


	/**
	 * 修改 辅导员岗位锻炼表
	 */
	@ApiLog("修改 辅导员岗位锻炼表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorJobTrain")
	@UpdateRecordLog(opName = "修改日志",desc = "辅导员岗位锻炼")
	public R update(@Valid @RequestBody TutorJobTrain tutorJobTrain) {
		// The primary key is required. A missing id is rejected before any database call, and an
		// id with no matching record is rejected next, so updateById only runs for an existing
		// row.
		Long id = tutorJobTrain.getId();
		if(id==null){
			throw new ServiceException("入参主键id不能为空！");
		}
		TutorJobTrain tutorJobTrain1 = tutorJobTrainService.getById(id);
		if(tutorJobTrain1==null){
			throw new ServiceException("辅导员岗位锻炼不存在，无法修改！");
		}
		// The updater is the logged-in user and replaces any updateUser sent in the body.
		Long userId = AuthUtil.getUserId();
		tutorJobTrain.setUpdateUser(userId);
		return R.status(tutorJobTrainService.updateById(tutorJobTrain));
	}


	/**
	 * 删除 辅导员岗位锻炼表
	 */
	@ApiLog("删除 辅导员岗位锻炼表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a single delimited string converted to a Long list. Success is reported without
		// checking the result of deleteLogic.
		List<Long> idList = Func.toLongList(ids);
		tutorJobTrainService.deleteLogic(idList);
		return R.success("删除成功");
	}

	/**
	 * 分页 辅导员岗位锻炼 管理端汇总页
	 */
	@ApiLog("分页 辅导员岗位锻炼 管理端汇总页")
	@GetMapping("/queryJobTrainList")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorJobTrainVO>> queryJobTrainList(TutorJobTrainVO vo, Query query) {
		// Only paging is set up here. All filtering by the vo is left to the service's
		// queryJobTrainList.
		IPage<TutorJobTrainVO> pages = tutorJobTrainService.queryJobTrainList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 统计 辅导员岗位锻炼 管理端汇总页
	 */
	@ApiLog("统计 辅导员岗位锻炼 管理端汇总页")
	@GetMapping("/staticJobTrainInfo")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticJobTrainInfo(TutorJobTrainVO vo) {
		// The vo goes to the service unchanged, and the statistics come back as raw maps without
		// regrouping.
		List<Map> list = tutorJobTrainService.staticJobTrainInfo(vo);
		return R.data(list);
	}

}
