/*
 * Exposes one workflow endpoint that returns the nearest holiday: the first entry of the
 * recent-holiday list the holiday service builds from the paging parameters and the filter fields
 * bound into HolidayVO.
 */
package com.drarara.stuwork.daily.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 节假日表 控制器
 *
 */
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/holiday")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-节假日列表", tags = "flow流程接口-节假日列表")
@Slf4j
public class ApiFlowHolidayController {

	private IHolidayService iHolidayService;

	/**
	 * 获取最近节假日
	 *
	 * @param holiday
	 * @return
	 */
	@ApiLog("获取最近节假日")
	@PostMapping("/getOne")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取最近节假日", notes = "flow 获取最近节假日")
	public R<HolidayVO> getOne(Query query, HolidayVO holiday) {
		// Condition.getPage turns the Query paging fields into a page object. Entry 0 is returned
		// as is, so which holiday counts as nearest depends on the order the service returns.
		List<HolidayVO> recentlyHolidayList = iHolidayService.getRecentlyHolidayList(Condition.getPage(query), holiday);
		// A null or empty list is reported as a failure rather than as empty data.
		if (recentlyHolidayList == null || recentlyHolidayList.isEmpty()) {
			return R.fail("未获取到节假日");
		}
		return R.data(recentlyHolidayList.get(0));
	}

}
