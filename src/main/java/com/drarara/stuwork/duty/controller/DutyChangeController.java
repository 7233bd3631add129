/*
 * Handles shift-change requests: a counsellor submits one, a department admin approves a batch or
 * rejects one, and lists show pending changes to admins or a user's own changes. Approve and
 * reject first split the current user's role names on commas and require RoleEnum.deptAdmin's code
 * among them, then hand off to the change service. Each handler wraps its work in try/catch, so
 * failed assertions, role checks and service errors reach the client as the R that buildR builds.
 */
package com.drarara.stuwork.duty.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyChange;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.RoleEnum;
import com.drarara.stuwork.duty.service.IDutyChangeService;
import com.drarara.stuwork.duty.vo.DutyChangeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 调班申请与管理 控制器.
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/api/duty/change")
@Api(value = "调班申请与管理", tags = "调班申请与管理")
public class DutyChangeController extends BladeController implements IControllerCommon {

	private static final Logger log = LoggerFactory.getLogger(DutyChangeController.class);

	/**
	 * Set by the Lombok-generated constructor; the name is used as it stands.
	 */
	private IDutyChangeService dutyChaneService;

	/**
	 * 调班接口
	 *
	 */
	@PostMapping("/submitChange")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "调班", notes = "传入dutyChange参数")
	public R submitChangeScheduling(@Valid @RequestBody DutyChange dutyChange) {
		try{
			// Hutool's Assert.notNull throws IllegalArgumentException, which the catch below turns
			// into a response.
			Assert.notNull(dutyChange);
			// A change must point at an existing schedule record, so scheduleId is required here
			// while id is not.
			Assert.notNull(dutyChange.getScheduleId());
			return R.status(dutyChaneService.changeScheduling(dutyChange));
		}
		catch (Exception e){
			return buildR(e);
		}
	}


	/**
	 * 调班审核（通过）
	 *
	 */
	@PostMapping("/passChanges")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "调班审核-通过", notes = "传入dutyChangeIds参数")
	public R passChangeScheduling(@ApiParam(value = "当前要调班的排班记录ID", name = "dutyChangeIds", required = true) String dutyChangeIds) {
		try{
			// A blank id string is rejected before the role check, so an empty request fails with
			// this message even for non-admins.
			if(StringUtils.isBlank(dutyChangeIds)){
				throw new RuntimeException("没有需要审核通过的调班数据");
			}
			//确认当前用户是院系管理员
			if(!Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains(RoleEnum.deptAdmin.getStatusCode())){
				throw new RuntimeException("当前用户不是院系管理员");
			}
			// A null or empty result from the shared helper counts as bad input just below, so the
			// service is never called with no ids.
			List<Long> dutyChangeIdList = getLongListFromValue(dutyChangeIds);
			if(dutyChangeIdList == null || dutyChangeIdList.size() <= 0){
				throw new RuntimeException("参数不正确");
			}
			// All ids go to the service in one call, and its boolean becomes the response status.
			return R.status(dutyChaneService.passChanges(dutyChangeIdList));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 调班审核（不通过）
	 *
	 */
	@PostMapping("/reject")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "调班审核-不通过", notes = "传入dutyChange参数")
	public R rejectChangeScheduling(@Valid @RequestBody DutyChange dutyChange) {
		try{
			Assert.notNull(dutyChange);
			// Rejection finds the change record by its own id, not by scheduleId as submission
			// does.
			Assert.notNull(dutyChange.getId());

			//确认当前用户是院系管理员
			if(!Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains(RoleEnum.deptAdmin.getStatusCode())){
				throw new RuntimeException("当前用户不是院系管理员");
			}
			return R.status(dutyChaneService.reject(dutyChange));
		}
		catch (Exception e){
			return buildR(e);
		}
	}


	/**
	 * 管理员调班审核列表
	 *
	 */
	@GetMapping("/searchChangeSchedulingList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "院系管理员调班审核列表", notes = "传入year,month")
	public R<IPage<DutyChangeVO>> changeSchedulingPage(@ApiParam(value = "年份", name = "year") Integer year,
													   @ApiParam(value = "月份", name = "month") Integer month,
												  Query query) {
		try{
			// Condition.getPage builds the MyBatis-Plus page from the Query's paging fields. year
			// and month are optional and may reach the service as null.
			return R.data(dutyChaneService.searchChangeSchedulingList(Condition.getPage(query),year, month));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 辅导员查看自己的调班情况
	 *
	 */
	@GetMapping("/searchPersonalChangeSchdules")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "辅导员查看自己的调班情况", notes = "传入year,month")
	public R searchPersonalChangeSchedulingDetail(@ApiParam(value = "年份", name = "year", required = true) Integer year,
												  @ApiParam(value = "月份", name = "month") Integer month) {
		try{
			// Double-brace initialisation creates an anonymous DutyScheduling subclass that only
			// carries year and month as filters. month is optional and may be null.
			return R.data(dutyChaneService.searchPersonalChangeSchedulingDetail(new DutyScheduling(){{
				setScheduleYear(year);
				setScheduleMonth(month);
			}}));
		}
		catch (Exception e){
			return buildR(e);
		}
	}
}
