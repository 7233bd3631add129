/*
 * Provides endpoints for tutor career records: plain CRUD on the record itself, plus three pairs
 * of management summary endpoints covering administrative positions, technical positions and work
 * history. In each pair, the query endpoint pages VO rows using Query. The statistics endpoint
 * takes the same VO filter and returns a list of maps without paging. Every handler hands its work
 * to the injected career service and wraps the result in R.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorCareer;
import com.drarara.stuwork.team.service.ITutorCareerService;
import com.drarara.stuwork.team.vo.TutorCareerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 辅导员职业发展表 控制器
 *
 */
@RestController
@RequestMapping("/tutorcareer")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员职业发展表", tags = "辅导员职业发展表接口")
public class TutorCareerController extends BladeController {

	/**
	 * Not declared final, but assigned only in the constructor.
	 */
	private ITutorCareerService tutorCareerService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员职业发展表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorCareer")
	public R<TutorCareer> detail(TutorCareer tutorCareer) {
        // getOne fails if the bound filter matches more than one row.
        TutorCareer detail = tutorCareerService.getOne(Condition.getQueryWrapper(tutorCareer));
        return R.data(detail);
    }

	/**
	 * 分页 辅导员职业发展表
	 */
	@ApiLog("分页 辅导员职业发展表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorCareer>> list(TutorCareerVO vo, Query query) {
        // The query wrapper is built from the bound VO instead of the entity, but the page still
        // holds plain TutorCareer rows.
        IPage<TutorCareer> pages = tutorCareerService.page(Condition.getPage(query), Condition.getQueryWrapper(vo));
        return R.data(pages);
    }

	/**
	 * 新增 辅导员职业发展表
	 */
	@ApiLog("新增 辅导员职业发展表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorCareer")
	public R save(@Valid @RequestBody TutorCareer tutorCareer) {
		// The creator is taken from the logged-in user and overwrites any createUser in the
		// request body.
		Long userId = AuthUtil.getUserId();
		tutorCareer.setCreateUser(userId);
		return R.status(tutorCareerService.save(tutorCareer));
	}

	/**
	 * 修改 辅导员职业发展表
	 */
	@ApiLog("修改 辅导员职业发展表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorCareer")
	public R update(@Valid @RequestBody TutorCareer tutorCareer) {
		// Calls the service's own single-argument update, not updateById.
		return R.status(tutorCareerService.update(tutorCareer));
	}

	/**
	 * 删除 辅导员职业发展表
	 */
	@ApiLog("删除 辅导员职业发展表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		List<Long> idList = Func.toLongList(ids);
		// The service's result is ignored, so success is reported whenever the call returns
		// without an exception.
		tutorCareerService.deleteLogic(idList);
		return R.success("删除成功");
	}

	/**
	 * 行政职务分页
	 */
	@ApiLog("分页 辅导员行政职务发展表 管理端汇总页")
	@GetMapping("/queryAdministrativePositionList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<IPage<TutorCareerVO>> queryAdministrativePositionList(TutorCareerVO vo, Query query){
		// Condition.getPage reads the current page and size from Query; the service fills the page
		// with administrative position rows.
		IPage<TutorCareerVO> pages = tutorCareerService.queryAdministrativePositionList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 行政职务统计
	 */
	@ApiLog("统计 辅导员行政职务发展表 管理端汇总页")
	@GetMapping("/staticAdministrativePosition")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<List<Map>> staticAdministrativePosition(TutorCareerVO vo){
		// No paging here; the whole statistics result comes back as one list of maps.
		List<Map> list = tutorCareerService.staticAdministrativePosition(vo);
		return R.data(list);
	}

	/**
	 * 专业技术职务分页
	 */
	@ApiLog("分页 辅导员专业技术职务发展表 管理端汇总页")
	@GetMapping("/queryTechnicalPositionList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<IPage<TutorCareerVO>> queryTechnicalPositionList(TutorCareerVO vo, Query query){
		// Uses the same paging as the administrative query, but for technical positions.
		IPage<TutorCareerVO> pages = tutorCareerService.queryTechnicalPositionList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 专业技术职务统计
	 */
	@ApiLog("统计 辅导员专业技术职务发展表 管理端汇总页")
	@GetMapping("/staticTechnicalPosition")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<List<Map>> staticTechnicalPosition(TutorCareerVO vo){
		// Returns the technical position statistics unpaged, as a list of maps.
		List<Map> list = tutorCareerService.staticTechnicalPosition(vo);
		return R.data(list);
	}

	/**
	 * 工作履历分页
	 */
	@ApiLog("分页 辅导员工作履历表 管理端汇总页")
	@GetMapping("/queryWorkExperienceList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<IPage<TutorCareerVO>> queryWorkExperienceList(TutorCareerVO vo, Query query){
		// Pages work history rows using the page number and size in Query.
		IPage<TutorCareerVO> pages = tutorCareerService.queryWorkExperienceList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 工作履历统计
	 */
	@ApiLog("统计 辅导员工作履历表 管理端汇总页")
	@GetMapping("/staticWorkExperience")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<List<Map>> staticWorkExperience(TutorCareerVO vo){
		// Returns the work history statistics unpaged, as a list of maps.
		List<Map> list = tutorCareerService.staticWorkExperience(vo);
		return R.data(list);
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public TutorCareerController(final ITutorCareerService tutorCareerService) {
		this.tutorCareerService = tutorCareerService;
	}

}
