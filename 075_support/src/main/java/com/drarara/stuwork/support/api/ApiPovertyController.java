/*
 * Serves the mobile endpoints through which the logged-in student sees poverty application batches
 * and their own poverty application records. Every endpoint starts by loading the student's
 * Poverty rows by user id, newest school year first. The two record endpoints turn each row into a
 * PovertyVO. They attach a workflow task id found through BatchApproveUtils using
 * povertyService.getYyid(), and attach a poverty-category batch of the same school year. Each then
 * keeps only the statuses in its own list. getTaskIdMap is the shared helper that turns a workflow
 * response into a map from process instance id to task id.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 贫困生申请移动端接口 控制层
 *
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/poverty")
@AllArgsConstructor
@Api(value = "贫困生申请移动端接口", tags = "贫困生申请移动端接口Api")
public class ApiPovertyController {
	private static final Logger log = LoggerFactory.getLogger(ApiPovertyController.class);

	private ISupportBatchService supportBatchService;
	private IPovertyService povertyService;
	private ISchoolCalendarClient schoolCalendarClient;

	@ApiLog("获取贫困生申请批次")
	@GetMapping("/getPovertyBatch")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取贫困生申请批次", notes = "")
	public R getPovertyBatch(Query query) {
		// Current term from the base-data client; when its data payload is null, the method skips
		// the batch query and returns the failure at the end.
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		BladeUser currentUser = SecureUtil.getUser();
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId())
			.orderByDesc(Poverty::getSchoolYear));
		// Ids of batches the student already has an application in; stays empty when there are
		// none, so every batch then goes to the not-applied group.
		List<Long> batchIds = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(povertyList)) {
			for (Poverty poverty : povertyList) {
				batchIds.add(poverty.getBatchId());
			}
		}
		if (schoolCalendar != null) {
			// Pages only poverty-category batches of the current school year, using the paging
			// settings carried by query.
			IPage<SupportBatch> supportBatchIPage = supportBatchService.page(Condition.getPage(query), Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear())
				.eq(SupportBatch::getBatchCategory, "batch_category_poverty")
			);
			// Batches the student already applied to get isAllowApply "0"; the other batches keep
			// whatever value they were loaded with.
			List<SupportBatch> collect = supportBatchIPage.getRecords().stream().filter((vo) -> batchIds.contains(vo.getId())).collect(Collectors.toList());
			for (SupportBatch supportBatch : collect) {
				supportBatch.setIsAllowApply("0");
			}
			List<SupportBatch> collect2 = supportBatchIPage.getRecords().stream().filter((vo) -> !batchIds.contains(vo.getId())).collect(Collectors.toList());
			// Reorders only the current page: applied batches first, then the rest, each group in
			// its loaded order. For example, page [A, B, C] with an application in B becomes
			// [B(0), A, C]. The page total is unchanged because the same records are kept.
			List<SupportBatch> all = new ArrayList<>();
			all.addAll(collect);
			all.addAll(collect2);
			supportBatchIPage.setRecords(all);
			System.out.println("supportBatchIPage :" + supportBatchIPage);
			return R.data(supportBatchIPage);
		}
		return R.fail("获取当前学年失败");
	}

	@ApiLog("获取学生贫困生申请")
	@GetMapping("/getPovertyList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取学生贫困生申请记录", notes = "")
	public R getPovertyList() {
		// Builds the student's application list; the lookup and enrichment steps are repeated line
		// for line in getStuAllowanceList, which differs only in its final status filter.
		BladeUser currentUser = SecureUtil.getUser();
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId())
			.orderByDesc(Poverty::getSchoolYear));
		List<PovertyVO> povertyVOList = new ArrayList<>();
		if (povertyList != null && !povertyList.isEmpty()) {
			povertyList.forEach(vo -> {
				// Despite its name, vo is the Poverty entity, and povertyVO is its converted view.
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				// Records not in status "99" look only in the user's completed tasks for the flow
				// named by the VO's task name.
				if (!"99".equals(vo.getApprovalStatus())) {
					/**
					 * 通过当前流程的名称，根据YYID获取当前登录的用户，我的已办任务，匹配获取TaskId
					 */
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							//查询当前流程对应唯读流程编号
							getTaskIdMap(jsonObject, taskIdMap);
						}
						// If the record's flow id is not a key in the map, taskIdMap.get returns
						// null and the task id is set to null.
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
						}
					}
				}
				// Status "99" records first search the user's to-do tasks.
				if ("99".equals(vo.getApprovalStatus())) {
					/**
					 * 通过当前流程的名称，根据YYID获取当前登录的用户，我的待办任务，匹配获取TaskId
					 * 如果匹配不到，就查询我的已办任务，状态修改成通过，获取TaskId
					 */
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							//查询当前流程编号对应的待办流程对应流程ID
							getTaskIdMap(jsonObject, taskIdMap);
						}
						// The to-do task id is used only when it is non-blank for this flow id.
						// Otherwise the VO, not the stored entity, is marked "2", and the
						// completed-task response is merged into the same map, which may still
						// hold to-do entries for other flows.
						if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
							String taskId = taskIdMap.get(vo.getFlowId());
							povertyVO.setTaskId(taskId);
						} else {
							//待办中匹配不到，设置当前流程为已审核
							povertyVO.setApprovalStatus("2");
							//找当前流程对应的已办唯读流程
							jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
							if (jsonObject != null) {
								//查询当前流程对应唯读流程编号
								getTaskIdMap(jsonObject, taskIdMap);
							}
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}
				}
				// Queried once per record. When several poverty batches share the school year, the
				// first row returned is attached.
				List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getSchoolYear, vo.getSchoolYear())
					.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
				if (supportBatchList != null && !supportBatchList.isEmpty()) {
					povertyVO.setSupportBatch(supportBatchList.get(0));
				}
				povertyVOList.add(povertyVO);
			});
		}
		// A "99" record that was rewritten to "2" above still passes this filter; records with any
		// other status are dropped from the response.
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("0");
		approveStatusList.add("1");
		approveStatusList.add("2");
		approveStatusList.add("99");
		List<PovertyVO> collect = povertyVOList.stream().filter((povertyVO) -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());
		return R.data(collect);
	}

	/**
	 * Reads the "data" array of a workflow response and maps each element's processInstanceId to
	 * its taskId. Elements with either value blank are skipped, and a repeated processInstanceId
	 * keeps the later taskId. The map is added to, not cleared, so a caller can merge several
	 * responses. A missing or empty "data" array leaves it unchanged.
	 */
	public void getTaskIdMap(JSONObject jsonObject, Map<String, String> taskIdMap) {
		JSONArray applyAnnex = jsonObject.getJSONArray("data");
		if (applyAnnex != null && !applyAnnex.isEmpty()) {
			for (int i = 0; i < applyAnnex.size(); i++) {
				String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
				String taskId = applyAnnex.getJSONObject(i).getStr("taskId");
				if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(taskId)) {
					taskIdMap.put(flowId, taskId);
				}
			}
		}
	}


	@ApiLog("获取学生贫困生记录")
	@GetMapping("/getPovertyApproveList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生贫困生记录", notes = "")
	public R getStuAllowanceList() {
		// Builds each VO exactly as getPovertyList does; only the status filter at the end
		// differs.
		BladeUser currentUser = SecureUtil.getUser();
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId())
			.orderByDesc(Poverty::getSchoolYear));
		List<PovertyVO> povertyVOList = new ArrayList<>();
		if (povertyList != null && !povertyList.isEmpty()) {
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				if (!"99".equals(vo.getApprovalStatus())) {
					/**
					 * 通过当前流程的名称，根据YYID获取当前登录的用户，我的已办任务，匹配获取TaskId
					 */
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							//查询当前流程对应唯读流程编号
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
						}
					}
				}
				if ("99".equals(vo.getApprovalStatus())) {
					/**
					 * 通过当前流程的名称，根据YYID获取当前登录的用户，我的待办任务，匹配获取TaskId
					 * 如果匹配不到，就查询我的已办任务，状态修改成通过，获取TaskId
					 */
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							//查询当前流程编号对应的待办流程对应流程ID
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
							String taskId = taskIdMap.get(vo.getFlowId());
							povertyVO.setTaskId(taskId);
						} else {
							//待办中匹配不到，设置当前流程为已审核
							povertyVO.setApprovalStatus("2");
							//找当前流程对应的已办唯读流程
							jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
							if (jsonObject != null) {
								//查询当前流程对应唯读流程编号
								getTaskIdMap(jsonObject, taskIdMap);
							}
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}
				}
				List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getSchoolYear, vo.getSchoolYear())
					.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
				if (supportBatchList != null && !supportBatchList.isEmpty()) {
					povertyVO.setSupportBatch(supportBatchList.get(0));
				}
				povertyVOList.add(povertyVO);
			});
		}
		// Keeps only statuses "1", "11" and "12". For example, a "99" record with no matching
		// to-do task is rewritten to "2" and is therefore dropped here, though getPovertyList
		// would return it.
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("1");
		approveStatusList.add("11");
		approveStatusList.add("12");
		List<PovertyVO> collect = povertyVOList.stream().filter((povertyVO) -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());
		return R.data(collect);
	}

}
