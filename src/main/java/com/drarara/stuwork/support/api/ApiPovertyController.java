/*
 * Serves the mobile endpoints for the logged-in student's poverty-aid applications.
 * getPovertyBatch pages the current school year's poverty batches. It puts batches the student
 * already applied to first, with apply marked off, and flags whether today falls in each batch's
 * date window. getPovertyList and getStuAllowanceList both load the student's Poverty records and
 * attach a workflow taskId through getTaskIdMap and the batch entity to each. The two then differ
 * only in which approval statuses they return. checkCondition answers true.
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
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/stuwork/support/poverty")
@Api(value = "贫困生申请移动端接口", tags = "贫困生申请移动端接口Api")
@AllArgsConstructor
public class ApiPovertyController {
    private static final Logger log = LoggerFactory.getLogger(ApiPovertyController.class);
    /**
     * Injected through the Lombok constructor; the controller keeps no per-request state in
     * fields.
     */
    private ISupportBatchService supportBatchService;
    private IPovertyService povertyService;
	private ISchoolCalendarClient schoolCalendarClient;

    @ApiLog("获取贫困生申请批次")
    @GetMapping("/getPovertyBatch")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取贫困生申请批次", notes = "")
    public R getPovertyBatch(Query query) {
    	// Current school term from the base-data client; if it yields no term, the method skips
    	// paging and returns the failure at the end.
    	SchoolCalendar schoolCalendar = (SchoolCalendar) schoolCalendarClient.getNowSchoolTerm().getData();
    	BladeUser currentUser = SecureUtil.getUser();
    	// Only batch ids are taken from these rows, so the ordering has no effect here.
    	List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
    	// Ids of batches the student already has an application in; duplicates are harmless
    	// because the list is only used with contains.
    	List<Long> batchIds = new ArrayList<>();
    	if(CollectionUtils.isNotEmpty(povertyList)) {
    		for (Poverty poverty : povertyList) {
				batchIds.add(poverty.getBatchId());
			}
    	}
    	if (schoolCalendar != null) {
    		// One page of batches for the term's school year whose category is the poverty
    		// category; paging comes from the request's Query.
    		IPage<SupportBatch> supportBatchIPage = supportBatchService.page(Condition.getPage(query), Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear())
				.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
    		
    		// Splits the page in two, keeping each part's relative order, and puts applied batches
    		// first marked "0". For example, with records [A, B, C] and an application in C, the
    		// page becomes [C, A, B] with C marked "0".
    		List<SupportBatch> collect = supportBatchIPage.getRecords().stream().filter(vo -> batchIds.contains(vo.getId())).collect(Collectors.toList());
    		for (SupportBatch supportBatch : collect) {
				supportBatch.setIsAllowApply("0");
			}
    		List<SupportBatch> collect2 = supportBatchIPage.getRecords().stream().filter(vo -> !batchIds.contains(vo.getId())).collect(Collectors.toList());
    		List<SupportBatch> all = new ArrayList<SupportBatch>();
    		all.addAll(collect);
    		all.addAll(collect2);
    		supportBatchIPage.setRecords(all);
			// Converted only after reordering, so the VO page carries both the new order and the
			// "0" flags.
			IPage<SupportBatchVO> supportBatchVOIPage = SupportBatchWrapper.build().pageVO(supportBatchIPage);
			List<SupportBatchVO> supportBatchVOS = supportBatchVOIPage.getRecords();
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			for (SupportBatchVO supportBatchVO : supportBatchVOS) {
				// Batch bounds as epoch milliseconds, compared below against the truncated current
				// date.
				Long startTime = supportBatchVO.getStartTime().getTime();
				Long endTime = supportBatchVO.getEndTime().getTime();
				
				// Formatting today as yyyy-MM-dd and parsing it back truncates "now" to midnight.
				// So a batch ending at 00:00 today still counts as in time all day, and one
				// starting at 09:00 today does not until tomorrow. If parsing fails, the
				// untruncated current time is used instead.
				String format1 = format.format(DateUtil.now());
				java.util.Date now = new java.util.Date();
				try {
					now = format.parse(format1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Both bounds are inclusive.
				if (now.getTime() >= startTime && now.getTime() <= endTime ) {
					supportBatchVO.setIsInTime(true);
				} else {
					supportBatchVO.setIsInTime(false);
				}
			}
			supportBatchVOIPage.setRecords(supportBatchVOS);
			System.out.println("supportBatchIPage :" + supportBatchIPage);
			return R.data(supportBatchVOIPage);
		} 
		// Reached only when no current school term was returned.
		return R.fail("获取当前学年失败");
    }

	@ApiLog("获取学生贫困生申请")
    @GetMapping("/getPovertyList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生贫困生申请记录", notes = "")
    public R getPovertyList() {
		BladeUser currentUser = SecureUtil.getUser();
    	// Newest school year first; this order carries through to the response.
    	List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
		List<PovertyVO> povertyVOList = new ArrayList<>();
		if (povertyList != null && !povertyList.isEmpty()) {
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				//非待审核状态，都需要根据当前用户获取taskId。用于流程查看
				if (!"99".equals(vo.getApprovalStatus())) {
					// With a blank yyid no workflow lookup happens and the VO keeps no taskId.
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						// Completed tasks of the current user for this task name are mapped from
						// processInstanceId to taskId. The record's flowId then picks its taskId,
						// which is null when no entry matches.
						JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
						}
					}
				}
				//待审核的获取taskId。
				if ("99".equals(vo.getApprovalStatus())) {
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
							String taskId = taskIdMap.get(vo.getFlowId());
							povertyVO.setTaskId(taskId);
						} else {
							//当待审核任务为空时，状态调整为2，并从我的已完成中获取taskId
							povertyVO.setApprovalStatus("2");
							// taskIdMap still holds the to-do entries; completed entries are added
							// over them, replacing any with the same process id.
							jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
							if (jsonObject != null) {
								getTaskIdMap(jsonObject, taskIdMap);
							}
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}
				}
				// One batch query per record; the batch is attached only if found with an id.
				SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, vo.getBatchId()));
				if (one != null && one.getId() != null) {
					povertyVO.setSupportBatch(one);
				}
				povertyVOList.add(povertyVO);
			});
		}
		// Records outside 0, 1, 2 and 99 are dropped. A "99" rewritten to "2" above still passes.
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("0");
		approveStatusList.add("1");
		approveStatusList.add("2");
		approveStatusList.add("99");
		List<PovertyVO> collect = povertyVOList.stream().filter(povertyVO -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());

    	return R.data(collect);
    }

	/**
	 * Fills the caller's map from the response's "data" array, pairing processInstanceId with
	 * taskId. Entries missing either value are skipped, and a later entry with the same
	 * processInstanceId overwrites an earlier one. Nothing is removed from the map, so repeated
	 * calls merge.
	 */
	public void getTaskIdMap(JSONObject jsonObject, Map<String, String> taskIdMap) {
		JSONArray applyAnnex = jsonObject.getJSONArray("data");
		if (applyAnnex != null && !applyAnnex.isEmpty()) {
			for(int i = 0; i < applyAnnex.size(); i++){
				String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
				String nameId = applyAnnex.getJSONObject(i).getStr("taskId");
				if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
					taskIdMap.put(flowId, nameId);
				}
			}
		}
	}

	@ApiLog("获取学生贫困生记录")
    @GetMapping("/getPovertyApproveList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生贫困生记录", notes = "")
    public R getStuAllowanceList() {
		BladeUser currentUser = SecureUtil.getUser();
    	List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
		List<PovertyVO> povertyVOList = new ArrayList<>();

		if (povertyList != null && !povertyList.isEmpty()) {
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				if (!"99".equals(vo.getApprovalStatus())) {
					//非待审核状态，都需要根据当前用户获取taskId。用于流程查看。 取我的已完成。
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
						}
					}
				}

				if ("99".equals(vo.getApprovalStatus())) {
					//待审核的获取taskId。
					String yyid = povertyService.getYyid();
					if (StringUtil.isNotBlank(yyid)) {
						JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
						Map<String, String> taskIdMap = new HashMap<>();
						if (jsonObject != null) {
							getTaskIdMap(jsonObject, taskIdMap);
						}
						if (taskIdMap != null &&  !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
							String taskId = taskIdMap.get(vo.getFlowId());
							povertyVO.setTaskId(taskId);
						} else {
							//当待审核任务为空时，状态调整为2，并从我的已完成中获取taskId
							povertyVO.setApprovalStatus("2");
							jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
							if (jsonObject != null) {
								getTaskIdMap(jsonObject, taskIdMap);
							}
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								povertyVO.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}
				}
				SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, vo.getBatchId()));
				if (one != null && one.getId() != null) {
					povertyVO.setSupportBatch(one);
				}
				povertyVOList.add(povertyVO);
			});
		}
		// Only these statuses reach the response; every other status, including "0" and "2", is
		// filtered out.
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("1");
		approveStatusList.add("11");
		approveStatusList.add("12");
		List<PovertyVO> collect = povertyVOList.stream().filter(povertyVO -> approveStatusList.contains(povertyVO.getApprovalStatus())).collect(Collectors.toList());

		return R.data(collect);
    }

	@GetMapping("/checkCondition")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "判断学生是否可以申请困难生", notes = "")
	public R checkCondition() {
		BladeUser user = SecureUtil.getUser();
		user.getUserId();
		boolean value = true;
		return R.data(value);
	}


}
