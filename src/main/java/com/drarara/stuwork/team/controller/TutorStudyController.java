/*
 * Serves HTTP endpoints under /tutorstudy for TutorStudy records: a single lookup, a paged list,
 * create, update, batch delete, and a paged summary and a statistics list for the management side.
 * Handlers bind request data, delegate to the injected service and wrap results in an R reply, and
 * they share nothing but that service reference. The plain list binds its filter into a
 * TutorStudyVO, and the summary endpoints pass the VO straight to custom service queries. Update
 * checks for an id and an existing record before it writes, and create and update take the audit
 * user from the login.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorStudy;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorStudyService;
import com.drarara.stuwork.team.vo.TutorStudyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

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
 * 辅导员学业成长表 控制器
 *
 */
@RestController
@RequestMapping("/tutorstudy")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员学业成长表", tags = "辅导员学业成长表接口")
public class TutorStudyController extends BladeController {

	/**
	 * Assigned only by the constructor, through which Spring injects the service bean that every
	 * handler relies on.
	 */
	private ITutorStudyService tutorStudyService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员学业成长表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorStudy")
	public R<TutorStudy> detail(TutorStudy tutorStudy) {
		// The entity bound from the request parameters becomes the filter of the wrapper, so the
		// fields the caller sends decide which record is fetched.
		TutorStudy detail = tutorStudyService.getOne(Condition.getQueryWrapper(tutorStudy));
		return R.data(detail);
	}

	/**
	 * 分页 辅导员学业成长表
	 */
	@ApiLog("分页 辅导员学业成长表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<IPage<TutorStudy>> list(TutorStudyVO vo, Query query) {
		// The filter is built from the bound TutorStudyVO, and Condition.getPage turns Query's
		// paging values into the page, so current 1 and size 20 gives the first twenty matching
		// rows.
		IPage<TutorStudy> pages = tutorStudyService.page(Condition.getPage(query), Condition.getQueryWrapper(vo));
		return R.data(pages);
	}


	/**
	 * 新增 辅导员学业成长表
	 */
	@ApiLog("新增 辅导员学业成长表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入tutorStudy")
	public R save(@Valid @RequestBody TutorStudy tutorStudy) {
		Long userId = AuthUtil.getUserId();
		// The creator is set from the logged-in user and replaces any createUser in the body.
		tutorStudy.setCreateUser(userId);
		return R.status(tutorStudyService.save(tutorStudy));
	}

	/**
	 * 修改 辅导员学业成长表
	 */
	@ApiLog("修改 辅导员学业成长表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入tutorStudy")
	@UpdateRecordLog(opName = "修改日志",desc = "辅导员学业成长")
	public R update(@Valid @RequestBody TutorStudy tutorStudy) {
		// The updater is stamped before the checks, which makes no difference if they fail,
		// because the exception discards the object.
		Long userId = AuthUtil.getUserId();
		tutorStudy.setUpdateUser(userId);
		Long id = tutorStudy.getId();
		// Without an id, neither the existence lookup nor updateById could find the row, so the
		// request is rejected here.
		if(id==null){
			throw new ServiceException("入参主键id不能为空！");
		}
		// Reading the row first turns an unknown id into a ServiceException with a readable
		// message instead of a false status.
		TutorStudy tutorStudy1 = tutorStudyService.getById(id);	//校验记录是否存在
		if(tutorStudy1==null){
			throw new ServiceException("该辅导员学业成长信息不存在，无法进行编辑");
		}
		// R.status converts the boolean result of updateById into a success or failure reply.
		return R.status(tutorStudyService.updateById(tutorStudy));
	}

	/**
	 * 删除 辅导员学业成长表
	 */
	@ApiLog("删除 辅导员学业成长表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as a comma-separated string, e.g. "2,8" becomes [2, 8], and go to the
		// service together in one deleteLogic call.
		List<Long> idList = Func.toLongList(ids);
		tutorStudyService.deleteLogic(idList);
		// The reply is a fixed success message that does not depend on the delete call's result.
		return R.success("操作成功");
	}

	/**
	 * 辅导员学业成长管理端汇总页-分页
	 */
	@ApiLog("分页 辅导员学业成长表 管理端汇总页")
	@GetMapping("/queryList")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<IPage<TutorStudyVO>> queryList(TutorStudyVO vo, Query query) {
		// The service builds the summary query from the whole VO, and Query contributes only the
		// paging.
		IPage<TutorStudyVO> pages = tutorStudyService.queryList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 辅导员学业成长管理端汇总页-统计
	 */
	@ApiLog("统计 辅导员学业成长表 管理端汇总页")
	@GetMapping("/staticStudyInfo")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入tutorStudy")
	public R<List<Map>> staticStudyInfo(TutorStudyVO vo) {
		// The statistics come back as a list of generic maps without paging and are returned
		// unchanged.
		List<Map> list = tutorStudyService.staticStudyInfo(vo);
		return R.data(list);
	}

	/**
	 * The single constructor lets Spring inject the service before any request reaches the
	 * handlers.
	 */
	public TutorStudyController(final ITutorStudyService tutorStudyService) {
		this.tutorStudyService = tutorStudyService;
	}

}
