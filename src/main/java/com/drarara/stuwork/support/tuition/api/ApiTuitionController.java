/*
 * Serves the student-facing read side of tuition reduction through three GET endpoints, each a
 * thin wrapper that passes straight to ITuitionDetailService and wraps the result in R. Only the
 * batch query takes input: paging plus the logged-in user's id. The list and result queries call
 * service methods with no arguments.
 */
package com.drarara.stuwork.support.tuition.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The generated all-args constructor lets Spring inject every service and client field; the
 * class-level PreAuth expression applies to all three endpoints.
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/stuwork/support/tuition")
@Api(value = "\u5b66\u8d39\u51cf\u514d", tags = "\u5b66\u8d39\u51cf\u514d\u7533\u8bf7\u63a5\u53e3")
@PreAuth("permissionAll()")
public class ApiTuitionController {

	private ITuitionTypeService tuitionTypeService;

	private ITuitionLevelService tuitionLevelService;

	private ISupportBatchService supportBatchService;

	private ITuitionDetailService tuitionDetailService;

	private IStudentClient studentClient;

	private ISchoolCalendarClient schoolCalendarClient;


	/**
	 * 可申请批次
	 */
	@GetMapping("/getTuitionBatch")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "\u83b7\u53d6\u5b66\u8d39\u51cf\u514d\u53ef\u7533\u8bf7\u6279\u6b21", notes = "")
	public R<IPage<TuitionBatchVO>> getTuitionBatch(Query query) {
		// SecureUtil.getUser returns null when the request carries no resolvable user, so the
		// endpoint fails instead of passing a null id to the service.
		BladeUser user = SecureUtil.getUser();
		if(user == null){
			return R.fail("\u8be5\u7528\u6237\u4e0d\u5b58\u5728!");
		}
		// Condition.getPage turns the Query's current page and size into a MyBatis-Plus IPage that
		// the service fills, and the current user's id narrows the batches returned.
		return R.data(tuitionDetailService.getTuitionBatch(Condition.getPage(query), user.getUserId()));
	}


	/**
	 * 申请记录查询
	 */
	@GetMapping("/getTuitionList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "\u83b7\u53d6\u5b66\u751f\u5b66\u8d39\u51cf\u514d\u7533\u8bf7\u8bb0\u5f55", notes = "")
	public R getTuitionList() {
		// The service method takes no user argument, so the application list comes back exactly as
		// the service builds it.
		return R.data(tuitionDetailService.getStuApplyTuitionList());
	}


	/**
	 * 审批结果查询
	 */
	@GetMapping("/getTuitionApproveList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "\u83b7\u53d6\u6211\u7684\u5b66\u8d39\u51cf\u514d\u7ed3\u679c", notes = "")
	public R getTuitionApproveList() {
		// Like the list endpoint, the approval results are returned unchanged from a no-argument
		// service call.
		return R.data(tuitionDetailService.getTuitionApproveList());
	}
}
