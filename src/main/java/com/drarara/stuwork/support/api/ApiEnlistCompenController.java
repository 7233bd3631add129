/*
 * Serves three read-only endpoints that list the logged-in user's own applications. Each one gets
 * the current user through AuthUtil, loads that user's records from one service and returns a map
 * with an "isCanApply" flag and a "list". The flag starts at "1" and drops to "0" when an existing
 * record has a status that blocks a new application. The first two endpoints share the two status
 * arrays: one decides blocking and the other decides which records are shown. The retire endpoint
 * also needs the current term from BaseCache.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.dto.EnlistCompenDTO;
import com.drarara.stuwork.support.dto.EnlistRetireCompenDTO;
import com.drarara.stuwork.support.dto.EnlistStudentDTO;
import com.drarara.stuwork.support.service.IEnlistCompenService;
import com.drarara.stuwork.support.service.IEnlistRetireCompenService;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/stuwork/support/enlistcompen")
@Api(value = "入伍资助申请移动端接口", tags = "入伍资助申请移动端api")
public class ApiEnlistCompenController {

	/**
	 * Statuses a record must have to stay in the returned list of the first two endpoints. Records
	 * with a blank status or any other value are removed, but only after the isCanApply check.
	 */
	private static final String[] APPROVE_STATUS_ARR = new String[]{"0","1","2","3","4","99"};
	/**
	 * Statuses that block a new application, and a blank status blocks too. For example, a record
	 * with status "2" sets isCanApply to "0" and is still shown, because "2" is in both arrays. A
	 * record with "11" also blocks but is hidden from the list.
	 */
	private static final String[] NO_APPLY_STATUS_ARR = new String[]{"1","2","11","12"};

	private IEnlistStudentService enlistStudentService;

	private IEnlistCompenService enlistCompenService;

	private IEnlistRetireCompenService enlistRetireCompenService;

	@ApiLog("我的申请-入伍学费补偿代偿")
	@GetMapping("/getMyApplyForCompen")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "")
	public R getMyApplyForCompen() {
		BladeUser user = AuthUtil.getUser();
		if(user == null){
			return R.fail("未获取到用户!");
		}
		Map<String,Object> resultMap = new HashMap<>();
		// Stays "1" when the service returns null or an empty list.
		resultMap.put("isCanApply","1");
		List<EnlistCompenDTO> list = enlistCompenService.getMyApply(user.getUserId());
		if(CollectionUtil.isNotEmpty(list)){
			// The blocking check runs on the unfiltered list, so records later hidden from the
			// response can still set isCanApply to "0".
			List<EnlistCompenDTO> filterList = list.stream().filter(x->StrUtil.isBlank(x.getApproveStatus()) || Arrays.asList(NO_APPLY_STATUS_ARR).contains(x.getApproveStatus())).collect(Collectors.toList());
			if(CollectionUtil.isNotEmpty(filterList)){
				resultMap.put("isCanApply","0");
			}
			// The display filter reassigns list, so it must come after the blocking check above.
			list = list.stream().filter(x->StrUtil.isNotBlank(x.getApproveStatus()) && Arrays.asList(APPROVE_STATUS_ARR).contains(x.getApproveStatus())).collect(Collectors.toList());
		}
		resultMap.put("list",list);
		return R.data(resultMap);
	}

	@ApiLog("我的申请-退役学费减免")
	@GetMapping("/getMyApplyForRetireCompen")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "")
	public R getMyApplyForRetireCompen() {
		BladeUser user = AuthUtil.getUser();
		if(user == null){
			return R.fail("未获取到用户!");
		}
		Map<String,Object> resultMap = new HashMap<>();
		resultMap.put("isCanApply","1");
		// Fails before any query if no current term is cached, because the school year scopes both
		// the service call and the blocking check.
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		if(schoolCalendar == null){
			return R.fail("未设置当前学年!");
		}
		String schoolYear = schoolCalendar.getSchoolYear();
		List<EnlistRetireCompenDTO> list = enlistRetireCompenService.getMyApply(user.getUserId(),schoolYear);
		if(CollectionUtil.isNotEmpty(list)){
			// Only records from the current school year can block. A record from another year with
			// a blank status leaves isCanApply at "1".
			List<EnlistRetireCompenDTO> filterList = list.stream().filter(x->schoolYear.equals(x.getSchoolYear()) && (StrUtil.isBlank(x.getApproveStatus()) || Arrays.asList(NO_APPLY_STATUS_ARR).contains(x.getApproveStatus()))).collect(Collectors.toList());
			if(CollectionUtil.isNotEmpty(filterList)){
				resultMap.put("isCanApply","0");
			}
			// The display filter has no year condition, so it keeps any record the service
			// returned with an allowed status.
			list = list.stream().filter(x->StrUtil.isNotBlank(x.getApproveStatus()) && Arrays.asList(APPROVE_STATUS_ARR).contains(x.getApproveStatus())).collect(Collectors.toList());
		}
		resultMap.put("list",list);
		return R.data(resultMap);
	}

	@ApiLog("我的申请-入伍申请")
	@GetMapping("/getMyApplyForEnlist")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R getMyApplyForEnlist() {
		BladeUser user = AuthUtil.getUser();
		if(user == null){
			return R.fail("未获取到用户!");
		}
		Map<String,Object> resultMap = new HashMap<>();
		resultMap.put("isCanApply","1");
		List<EnlistStudentDTO> list = enlistStudentService.getMyApply(user.getUserId());
		if(CollectionUtil.isNotEmpty(list)){
			// This endpoint blocks only on "1" or "2", not on blank statuses. It returns the list
			// unfiltered.
			List<EnlistStudentDTO> filterList = list.stream().filter(x->"1".equals(x.getApproveStatus()) || "2".equals(x.getApproveStatus())).collect(Collectors.toList());
			if(CollectionUtil.isNotEmpty(filterList)){
				resultMap.put("isCanApply","0");
			}
		}
		resultMap.put("list",list);
		return R.data(resultMap);
	}
}
