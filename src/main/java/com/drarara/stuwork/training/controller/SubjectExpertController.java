/*
 * Serves REST endpoints under /subjectexpert that look up, page, create, change and delete
 * SubjectExpert records, each call passing straight to ISubjectExpertService. The read endpoints
 * bind request parameters into an entity or VO that acts as the filter. The two paging routes
 * differ in who builds the VOs: /list converts entities through SubjectExpertWrapper, while /page
 * gets VOs from a service query. The write endpoints validate a JSON body and turn the service's
 * boolean into a status response, whereas /remove returns the response the service builds.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.SubjectExpert;
import com.drarara.stuwork.training.service.ISubjectExpertService;
import com.drarara.stuwork.training.vo.SubjectExpertVO;
import com.drarara.stuwork.training.wrapper.SubjectExpertWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 研修中心-培训专题老师 控制器
 *
 */
@RestController
@RequestMapping("/subjectexpert")
@AllArgsConstructor
@Api(value = "研修中心-培训专题老师", tags = "研修中心-培训专题老师接口")
public class SubjectExpertController extends BladeController {

	/**
	 * Set through the constructor that Lombok generates; the controller holds no other state, so
	 * the endpoints share nothing but this service.
	 */
	private final ISubjectExpertService subjectExpertService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-培训专题老师")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入subjectExpert")
	public R<SubjectExpertVO> detail(SubjectExpert subjectExpert) {
		// The entity comes from query parameters, not a body, and is used as the filter;
		// MyBatis-Plus getOne with a wrapper throws when more than one row matches, so the
		// parameters must pick out a single record.
		SubjectExpert detail = subjectExpertService.getOne(Condition.getQueryWrapper(subjectExpert));
		return R.data(SubjectExpertWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 研修中心-培训专题老师
	 */
	@ApiLog("分页 研修中心-培训专题老师")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入subjectExpert")
	public R<IPage<SubjectExpertVO>> list(SubjectExpert subjectExpert, Query query) {
		// Condition.getPage turns the paging Query into a MyBatis-Plus page, and the rows come
		// back as entities that the wrapper maps to VOs afterwards.
		IPage<SubjectExpert> pages = subjectExpertService.page(Condition.getPage(query), Condition.getQueryWrapper(subjectExpert));
		return R.data(SubjectExpertWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-培训专题老师
	 */
	@ApiLog("自定义分页 研修中心-培训专题老师")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入subjectExpert")
	public R<IPage<SubjectExpertVO>> page(SubjectExpertVO subjectExpert, Query query) {
		// Unlike /list, the service already returns VOs here, so no wrapper step follows and the
		// VO itself carries the filter values.
		IPage<SubjectExpertVO> pages = subjectExpertService.selectSubjectExpertPage(Condition.getPage(query), subjectExpert);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-培训专题老师
	 */
	@ApiLog("新增 研修中心-培训专题老师")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入subjectExpert")
	public R save(@Valid @RequestBody SubjectExpert subjectExpert) {
		return R.status(subjectExpertService.save(subjectExpert));
	}

	/**
	 * 修改 研修中心-培训专题老师
	 */
	@ApiLog("修改 研修中心-培训专题老师")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入subjectExpert")
	public R update(@Valid @RequestBody SubjectExpert subjectExpert) {
		// updateById matches on the primary key, so the body must carry the id of an existing row
		// for anything to change.
		return R.status(subjectExpertService.updateById(subjectExpert));
	}

	/**
	 * 新增或修改 研修中心-培训专题老师
	 */
	@ApiLog("新增或修改 研修中心-培训专题老师")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入subjectExpert")
	public R submit(@Valid @RequestBody SubjectExpert subjectExpert) {
		// saveOrUpdate inserts when the body has no id and otherwise works from that id, so one
		// form can serve both create and edit.
		return R.status(subjectExpertService.saveOrUpdate(subjectExpert));
	}

	/**
	 * 删除 研修中心-培训专题老师
	 */
	@ApiLog("删除 研修中心-培训专题老师")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Longs, so "3,7" becomes [3, 7]; the
		// service returns the response itself rather than a boolean.
		return subjectExpertService.deleteByIds(Func.toLongList(ids));
	}


}
