/*
 * Serves counsellor work records over REST, handing bound request data to ITutorWorkRecordService
 * and wrapping the results in R. Detail and list derive their filters from the bound entity, while
 * the summary endpoints pass a VO to service-defined queries. Writes stamp the current user's id
 * on the record. The update endpoint checks that the id exists before writing, and it carries the
 * UpdateRecordLog annotation.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorWorkRecord;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorWorkRecordService;
import com.drarara.stuwork.team.vo.TutorWorkRecordVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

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
 * 辅导员工作纪实表 控制器
 *
 */
@RestController
@RequestMapping("/tutorworkrecord")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "辅导员工作纪实表", tags = "辅导员工作纪实表接口")
public class TutorWorkRecordController extends BladeController {

	/**
	 * The only state; it is injected through the Lombok-generated constructor.
	 */
	private final ITutorWorkRecordService tutorWorkRecordService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员工作纪实表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorWorkRecord")
	public R<TutorWorkRecord> detail(TutorWorkRecord tutorWorkRecord) {
		// With MyBatis-Plus's default getOne, a filter matching several rows raises an error
		// instead of picking one.
		TutorWorkRecord detail = tutorWorkRecordService.getOne(Condition.getQueryWrapper(tutorWorkRecord));
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 辅导员工作纪实表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorWorkRecord")
	public R<IPage<TutorWorkRecord>> list(TutorWorkRecord tutorWorkRecord, Query query) {
		// Filters on the fields bound onto the entity, paged by the Query's current page and size.
		IPage<TutorWorkRecord> pages = tutorWorkRecordService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorWorkRecord));
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 辅导员工作纪实表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorWorkRecord")
	public R save(@Valid @RequestBody TutorWorkRecord tutorWorkRecord) {
		Long userId = AuthUtil.getUserId();
		// Any createUser in the body is replaced by the caller's id.
		tutorWorkRecord.setCreateUser(userId);
		return R.status(tutorWorkRecordService.save(tutorWorkRecord));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 辅导员工作纪实表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorWorkRecord")
	@UpdateRecordLog(opName = "修改日志",desc = "辅导员工作纪实")
	public R update(@Valid @RequestBody TutorWorkRecord tutorWorkRecord) {
		Long userId = AuthUtil.getUserId();
		// The update user is taken from the login rather than trusted from the body.
		tutorWorkRecord.setUpdateUser(userId);
		// 校验是否可修改
		Long id = tutorWorkRecord.getId();
		// Without an id, updateById would have no row to target, so the request is rejected with a
		// message.
		if(id == null){
			throw new ServiceException("入参主键id不能为空！");
		}
		TutorWorkRecord tutorWorkRecord1 = tutorWorkRecordService.getById(id);
		// Checking first turns a missing or unknown id into an explicit error, instead of a plain
		// false status from updateById.
		if(tutorWorkRecord1 == null){
			throw new ServiceException("该辅导员工作纪实信息不存在，无法进行编辑");
		}


		// Updates by primary key, and the status reflects whether the write succeeded.
		return R.status(tutorWorkRecordService.updateById(tutorWorkRecord));
	}

	
	/**
	 * 删除
	 */
	@ApiLog("删除 辅导员工作纪实表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A comma list such as "5,9" becomes [5, 9].
		List<Long> idList = Func.toLongList(ids);
		this.tutorWorkRecordService.deleteLogic(idList);
		// The message is returned regardless of what deleteLogic reports.
		return R.success("删除成功");
	}

	/**
	 * 辅导员工作纪实管理端汇总页
	 */
	@ApiLog("分页 辅导员工作纪实管理端汇总页")
	@GetMapping("/queryWorkRecordList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorWorkRecordVO>> queryWorkRecordList(TutorWorkRecordVO vo, Query query) {
		// The VO carries the filters to a service query that returns VO rows instead of entities.
		IPage<TutorWorkRecordVO> pages = tutorWorkRecordService.queryWorkRecordList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 辅导员工作纪实管理端汇总页
	 */
	@ApiLog("统计 辅导员工作纪实管理端汇总页")
	@GetMapping("/staticWorkRecord")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticWorkRecord(TutorWorkRecordVO vo) {
		// Returns unpaged maps whose keys come from the service query.
		List<Map> list = tutorWorkRecordService.staticWorkRecord(vo);
		return R.data(list);
	}




}
