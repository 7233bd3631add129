/*
 * Lists the change log of one counsellor's development record, newest first and paged. It builds
 * its own lambda wrapper instead of deriving filters from the bound object, so only teacherId from
 * the request is used as a filter.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员发展情况修改日志表 控制器
 *
 */
@RestController
@RequestMapping("/tutorupdatelog")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "辅导员发展情况修改日志表", tags = "辅导员发展情况修改日志表接口")
public class TutorUpdateLogController extends BladeController {

	private final ITutorUpdateLogService tutorUpdateLogService;

	/**
	 * 分页
	 */
	@ApiLog("分页 辅导员发展情况修改日志表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorUpdateLog")
	public R<IPage<TutorUpdateLog>> list(TutorUpdateLog tutorUpdateLog, Query query) {
		LambdaQueryWrapper<TutorUpdateLog> wrapper = new LambdaQueryWrapper<TutorUpdateLog>();
		// The teacherId is always added as an equality condition. If it is absent, the comparison
		// is with null, which SQL equality never satisfies, so the page comes back empty. Rows
		// with isDeleted other than 0 are excluded here.
		wrapper.eq(TutorUpdateLog::getTeacherId, tutorUpdateLog.getTeacherId())
			.eq(TutorUpdateLog::getIsDeleted, 0)
			.orderByDesc(TutorUpdateLog::getCreateTime);
		// The Query's current page and size become the page, and the filtering and ordering come
		// from the wrapper above.
		IPage<TutorUpdateLog> pages = tutorUpdateLogService.page(Condition.getPage(query), wrapper);
		return R.data(pages);
	}

	
}
