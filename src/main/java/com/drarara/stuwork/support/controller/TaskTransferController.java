/*
 * Serves task-transfer endpoints for the scholarship and aid approval workflow: paging transfer
 * records, adding transfer entries for a batch, carrying out a transfer, and looking up workflow
 * task nodes, candidate teachers and bonus items. Most handlers read the current BladeUser from
 * the security context and pass it to ITaskTransferService together with the bound TaskTransferVO.
 * Validation here is limited to presence and allowed-value checks; the transfer logic itself lives
 * in the service.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ITaskTransferService;
import com.drarara.stuwork.support.vo.TaskTransferVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 奖助学金审批流程功能模块-审核中-任务转办管理表 控制器
 */
@RestController
@RequestMapping("/task/transfer")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "任务转办", tags = "任务转办接口")
public class TaskTransferController extends BladeController {

	private ITaskTransferService taskTransferService;
	private IPovertyService povertyService;

	/**
	 * 自定义分页 任务转办
	 */
	@ApiLog("自定义分页 任务转办")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入TaskTransfer")
	public R<IPage<TaskTransferVO>> page(TaskTransferVO taskTransferVO, Query query) {
		BladeUser bladeUser = SecureUtil.getUser();
		IPage<TaskTransferVO> pages = taskTransferService.selectTaskTransferPage(Condition.getPage(query), taskTransferVO,bladeUser);
		return R.data(pages);
	}

	/**
	 * 添加转办
	 */
	@ApiLog("添加转办")
	@GetMapping("/batchAdd")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "添加转办", notes = "添加转办")
	public R batchAdd(TaskTransferVO taskTransferVO){
		BladeUser bladeUser = SecureUtil.getUser();
		if(taskTransferVO==null){
			return R.fail("未获取到请求参数");
		}

		Assert.notNull(taskTransferVO.getItemType(),"itemType不能为空");
		// itemType must be one of three fixed category codes; any other value returns a failure
		// response instead of throwing, while a null value has already been rejected by the
		// assertion above with IllegalArgumentException.
		if(!ArrayUtil.contains(new String[]{"batch_category_poverty", "support_category_subsidy", "bonus"}, taskTransferVO.getItemType())){
			return R.fail("itemType不支持");
		}
		// The remaining required fields are checked with the jjwt Assert, which throws
		// IllegalArgumentException on null; account1 is the reviewer account.
		Assert.notNull(taskTransferVO.getSchoolYear(),"学年不能为空");
		Assert.notNull(taskTransferVO.getBatchId(),"批次不能为空");
		Assert.notNull(taskTransferVO.getTaskName(),"任务节点名称不能为空");
		Assert.notNull(taskTransferVO.getAccount1(),"审核人账号不能为空");

		return taskTransferService.batchAdd(taskTransferVO,bladeUser);
	}

	/**
	 * 执行转办
	 */
	@ApiLog("执行转办")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "执行转办", notes = "执行转办")
	@GetMapping("/doTransfer")
	public R doTransfer(TaskTransferVO vo) {
		BladeUser bladeUser = SecureUtil.getUser();
		// Only the target account, account2, is validated here; every other field is left for the
		// service to check.
		Assert.notNull(vo.getAccount2(),"转办对象账号不能为空");
		return taskTransferService.doTransfer(vo,bladeUser);
	}

	/**
	 * 获取应用的任务节点
	 */
	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入流程yyid")
	public R getTaskNameList(@RequestParam(value = "yyid", required = false) String yyid) {
		// When the caller gives no process id, the one from the poverty service is used instead;
		// if that is also blank, the method ends in the failure response below.
		if(StringUtil.isBlank(yyid)){
			yyid = povertyService.getYyid();
		}

		if (StringUtil.isNotBlank(yyid)) {
			BladeUser user = SecureUtil.getUser();
			// Fetches the task nodes for the process as the current user; only the "data" array of
			// the returned JSON goes back to the caller, and a null result falls through to the
			// failure response.
			JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
			if (taskNameList != null) {
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				return R.data(applyAnnex);
			}
		}
		return R.fail("未获取到任务节点");
	}

	/**
	 * 查询任务转办相关的人(老师范围)
	 */
	@ApiLog("查询任务转办相关的人(老师范围)")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "查询任务转办相关的人(老师范围)", notes = "传入查询关键字keyword")
	@GetMapping("/taskUserInfo")
	public R taskUserInfo(@RequestParam("keyword") String keyword){
		// keyword is a required request parameter; the teacher matching itself is done by the
		// service.
		List<Teacher> list = taskTransferService.taskUserInfo(keyword);
		return R.data(list);
	}

	/**
	 * Returns the bonus items as raw maps straight from the service, with no paging or filtering.
	 */
	@ApiLog("获取所有奖学金项目")
	@GetMapping("/allBonusItems")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取所有奖学金项目", notes = "获取所有奖学金项目")
	public R<List<Map>> allBonusItems() {
		return R.data(taskTransferService.allBonusItems());
	}

}
