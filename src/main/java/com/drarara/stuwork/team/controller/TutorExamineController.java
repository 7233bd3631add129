/*
 * REST endpoints under /tutorexamine for counselor assessment records: single and paged lookups
 * filtered by the request-bound entity, create, update and batch remove, plus a paged management
 * summary and a statistics query. Every method hands its work to the injected ITutorExamineService
 * and wraps the result in R. The controller itself only stamps the current user on create, checks
 * the module flag and blocks a second record for the same teacher, year and module.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorExamine;
import com.drarara.stuwork.team.service.ITutorExamineService;
import com.drarara.stuwork.team.vo.TutorExamineVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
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
 * 辅导员考核评价表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tutorexamine")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员考核评价表", tags = "辅导员考核评价表接口")
public class TutorExamineController extends BladeController {

	/**
	 * Final and set through the Lombok all-args constructor, so Spring injects the service by
	 * constructor.
	 */
	private final ITutorExamineService tutorExamineService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员考核评价表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorExamine")
	public R<TutorExamine> detail(TutorExamine tutorExamine) {
		// The filter is whatever fields the request bound onto tutorExamine. Since getOne returns
		// a single entity, callers should send fields that pick out one record, such as the id.
		TutorExamine detail = tutorExamineService.getOne(Condition.getQueryWrapper(tutorExamine));
		return R.data(detail);
	}

	/**
	 * 分页 辅导员考核评价表
	 */
	@ApiLog("分页 辅导员考核评价表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorExamine")
	public R<IPage<TutorExamine>> list(TutorExamine tutorExamine, Query query) {
		// Condition.getPage turns the paging parameters in Query into a page object. The same
		// bound-entity condition used by detail filters the rows.
		IPage<TutorExamine> pages = tutorExamineService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorExamine));
		return R.data(pages);
	}


	/**
	 * 新增 辅导员考核评价表
	 */
	@ApiLog("新增 辅导员考核评价表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorExamine")
	public R save(@Valid @RequestBody TutorExamine tutorExamine) {
		// The creator is taken from the logged-in user and replaces any createUser sent in the
		// body.
		Long userId = AuthUtil.getUserId();
		tutorExamine.setCreateUser(userId);
		String moduleFlag = tutorExamine.getModuleFlag();
		// Blank covers null, empty and whitespace-only values. The flag is required because the
		// duplicate check below is scoped by it.
		if(StrUtil.isBlank(moduleFlag)){
			throw new ServiceException("辅导员考核评价模块标识不得为空！");
		}
		// A separate probe entity carries only the fields that define a duplicate: same teacher,
		// same assessment year and same module flag.
		TutorExamine tutorExamine1 = new TutorExamine();
		tutorExamine1.setTeacherId(tutorExamine.getTeacherId());
		tutorExamine1.setAssessmentYear(tutorExamine.getAssessmentYear());
		tutorExamine1.setModuleFlag(tutorExamine.getModuleFlag());
		// Only rows with isDeleted 0 count, so rows already flagged deleted do not block a new
		// record.
		tutorExamine1.setIsDeleted(0);
		List<TutorExamine> tutorExamineList = tutorExamineService.list(Condition.getQueryWrapper(tutorExamine1));
		// A match is rejected only for flags "0" and "1", each with its own message. For any other
		// flag the matches are ignored and the save goes ahead. For example, flag "1" with one
		// matching row throws the self-evaluation message, while flag "2" with a match saves
		// another row.
		if(CollectionUtils.isNotEmpty(tutorExamineList)){
			if(moduleFlag.equals("0")){
				throw new ServiceException("本年度辅导员学校年度考核结果已存在，不可重复添加");
			}else if(moduleFlag.equals("1")){
				throw new ServiceException("本年度辅导员工作自评已存在，不可重复添加");
			}
		}
		// R.status turns the boolean result of save into a success or failure response.
		return R.status(tutorExamineService.save(tutorExamine));
	}


	/**
	 * 修改 辅导员考核评价表
	 */
	@ApiLog("修改 辅导员考核评价表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorExamine")
	public R update(@Valid @RequestBody TutorExamine tutorExamine) {
		// Unlike the job-training update, no id or user handling happens here. The body goes
		// straight to the service's update.
		return R.status(tutorExamineService.update(tutorExamine));
	}

	/**
	 * 删除 辅导员考核评价表
	 */
	@ApiLog("删除 辅导员考核评价表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as one delimited string of keys and is converted to a Long list before the
		// batch delete. The reply reports success without looking at any result from deleteLogic.
		List<Long> idList = Func.toLongList(ids);
		tutorExamineService.deleteLogic(idList);
		return R.success("删除成功");
	}


	/**
	 * 分页 学校年度考核管理端汇总页
	 */
	@ApiLog("分页 学校年度考核管理端汇总页")
	@GetMapping("/queryExamineList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorExamineVO>> queryExamineList(TutorExamineVO vo, Query query) {
		// The flag is checked only for null, so an empty string still reaches the service, unlike
		// save, which rejects blank flags. A null flag makes Assert throw
		// IllegalArgumentException.
		Assert.notNull(vo.getModuleFlag(), "模块标识不得为空！");
		IPage<TutorExamineVO> pages = tutorExamineService.queryExamineList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 统计 学校年度考核管理端汇总页
	 */
	@ApiLog("统计 学校年度考核管理端汇总页")
	@GetMapping("/staticExamine")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticExamine(TutorExamineVO vo) {

		// No module-flag check is made here. The vo goes to the service unchanged, and its rows
		// come back as raw maps.
		List<Map> list = tutorExamineService.staticExamine(vo);

		return R.data(list);
	}


}
