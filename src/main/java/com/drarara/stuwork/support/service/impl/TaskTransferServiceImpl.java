/*
 * Records workflow to-do tasks for student support applications (poverty, subsidy and bonus) so
 * that they can later be reassigned from one reviewer to another. batchAdd resolves the reviewer's
 * platform accountId and fetches that reviewer's to-dos for a process yyid and task name. It then
 * matches those to-dos against the batch's application records and saves one TaskTransfer row per
 * match. doTransfer reads the rows filtered by status "0", asks the platform to turn each task
 * over to the target account, and marks each row that succeeds with status "1" and the target's
 * account. The remaining methods pass queries straight to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.TaskTransfer;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailFlowMapper;
import com.drarara.stuwork.support.mapper.TaskTransferMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ITaskTransferService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.TaskTransferVO;
import com.drarara.thirdpart.feign.IPoaUserInfoClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务转办 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class TaskTransferServiceImpl extends BasicServiceImpl<TaskTransferMapper, TaskTransfer> implements ITaskTransferService {

	/**
	 * Used only in the poverty branch, to turn a Poverty studentId into a student number.
	 */
	private IStudentClient studentClient;

	/**
	 * Supplies the poverty process yyid and the Poverty rows matched by flowId.
	 */
	private IPovertyService povertyService;

	/**
	 * Maps an account to a platform JSON response whose data.accountId identifies the reviewer in
	 * batchAdd and the target in doTransfer.
	 */
	private IPoaUserInfoClient poaUserInfoClient;

	/**
	 * Reads subsidy application records for the subsidy branch of batchAdd.
	 */
	private SubsidyApplyDetailFlowMapper subsidyApplyDetailFlowMapper;


	/**
	 * The mapper query receives both the page and the filter, and its records are set back on that
	 * same page object.
	 */
	@Override
	public IPage<TaskTransferVO> selectTaskTransferPage(IPage<TaskTransferVO> page, TaskTransferVO taskTransfer, BladeUser bladeUser) {
		List<TaskTransferVO> pageRecords = baseMapper.selectTaskTransferPage(page, taskTransfer);
		return page.setRecords(pageRecords);
	}

	/**
	 * Returns R.fail without saving on any lookup or validation failure; with rollbackFor
	 * Exception, an exception thrown by saveBatch or a remote call rolls back rows already written
	 * in this call.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R batchAdd(TaskTransferVO taskTransferVO, BladeUser bladeUser) {
		// 根据任务审核人账号，获取在云平台的用户信息
		String account1 = taskTransferVO.getAccount1();
		// The response must carry data.accountId; if it is null or blank, every branch is skipped
		// and the final failure message is returned.
		JSONObject user1 = poaUserInfoClient.getUserInfoByAccount(account1);
		log.info("当前任务审核人{}在云平台的用户信息:{}", account1, user1);
		if (user1 != null && user1.getJSONObject("data") != null && !StringUtil.isBlank(user1.getJSONObject("data").getStr("accountId"))) {
			String accountId1 = user1.getJSONObject("data").getStr("accountId");
			// 根据任务名称，获取对应的待办
			String taskName = taskTransferVO.getTaskName();
			// This user carries only the reviewer's account and scopes the to-do query to that
			// reviewer's tasks.
			BladeUser taskUser = new BladeUser();
			taskUser.setAccount(account1);
			// An itemType that matches none of the three values falls through to the "not
			// supported" failure.
			if (StringUtil.equals("batch_category_poverty", taskTransferVO.getItemType())) {
				// 获取yyid
				String povertyYYID = povertyService.getYyid();
				if (StringUtil.isBlank(povertyYYID)) {
					return R.fail("未获取到困难生申请对应的流程yyid");
				}

				log.info("查询困难生待办 yyid:{}, account:{}", povertyYYID, account1);
				// 根据yyid获取对应的待办列表
				JSONObject todoTaskList = CommonBatchApproveUtils.getToDoTaskByYYID(povertyYYID, taskName, taskUser);
				// 获取待办对应筛选出的存储实例JSON
				Map<String, JSONObject> instanceMap = CommonBatchApproveUtils.getInstanceJsonMap(todoTaskList);
				// 用flowIdList查询困难生申请对应的学生等信息
				List<String> flowIdList = new ArrayList<>(instanceMap.keySet());
				if (CollectionUtil.isEmpty(flowIdList)) {
					return R.fail("未获取到相关的困难生流程待办任务");
				}
				// 先获取对应的困难生申请信息，每次最多按1000个flowId查询
				List<Poverty> povertyList = new ArrayList<>();
				// Queries flowIds in chunks of at most 1000: with 2500 ids, size/1000 is 2, so k=0
				// covers 0–1000, k=1 covers 1000–2000, and the last pass k=2 covers 2000–2500.
				for (int k = 0; k <= flowIdList.size() / 1000; k++) {
					List<String> tempFlowIdList = new ArrayList<>();
					if (k == flowIdList.size() / 1000) {
						tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
					} else {
						tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
					}
					// When the size is an exact multiple of 1000 (for example 2000), the last pass
					// gets subList(2000, 2000), which is empty and is skipped rather than queried.
					if (tempFlowIdList.isEmpty()) {
						continue;
					}
					// Rows are restricted to the request's batch as well as to the chunk's
					// flowIds.
					List<Poverty> tempList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
						.eq(Poverty::getBatchId, taskTransferVO.getBatchId())
						.in(Poverty::getFlowId, tempFlowIdList));
					povertyList.addAll(tempList);
				}
				if (CollectionUtil.isEmpty(povertyList)) {
					return R.fail("未查询到对应的困难生申请待办");
				}
				// 构造入库对象
				List<TaskTransfer> toTransferList = new ArrayList<>();
				povertyList.stream().forEach(poverty -> {
					// Each Poverty row was selected by a flowId taken from instanceMap's keys, and
					// that same key fetches the task instance.
					JSONObject instance = instanceMap.get(poverty.getFlowId());
					TaskTransfer taskTransfer = new TaskTransfer();
					taskTransfer.setItemType("batch_category_poverty");
					// Poverty transfers carry no item id; the other two branches store the
					// request's itemId.
					taskTransfer.setItemId(null);
					taskTransfer.setSchoolYear(taskTransferVO.getSchoolYear());
					taskTransfer.setSchoolTerm(taskTransferVO.getSchoolTerm());
					taskTransfer.setBatchId(taskTransferVO.getBatchId());
					// 需要根据studentID获取到学号
					R<StudentVO> studentVO = studentClient.getDetailById(poverty.getStudentId());
					if (studentVO != null && studentVO.getData() != null) {
						taskTransfer.setStudentNo(studentVO.getData().getStudentNo());
					}
					taskTransfer.setTaskId(instance.getStr("taskId"));
					taskTransfer.setTaskName(taskName);
					taskTransfer.setYyid(povertyYYID);
					taskTransfer.setFlowId(poverty.getFlowId());
					taskTransfer.setFfid(poverty.getFfid());
					taskTransfer.setFid(poverty.getFid());
					taskTransfer.setAccount1(account1);
					taskTransfer.setAccountId1(accountId1);
					taskTransfer.setCreateUser(bladeUser.getUserId());
					taskTransfer.setCreateTime(new Date());
					toTransferList.add(taskTransfer);
				});
				// The count in the message is the size of the built list.
				this.saveBatch(toTransferList);
				return R.success("保存待转办任务" + toTransferList.size() + "条");
			} else if (StringUtil.equals("support_category_subsidy", taskTransferVO.getItemType())) {
				// For subsidies, the request must supply both the process yyid and the item id.
				String yyid = taskTransferVO.getYyid();
				if (StringUtil.isBlank(yyid)) {
					return R.fail("助学金申请流程yyid不能为空");
				}
				Long itemId = taskTransferVO.getItemId();
				if (itemId == null) {
					return R.fail("助学金项目id不能为空");
				}
				log.info("查询助学金待办 yyid:{}, account:{}, itemId:{}", yyid, account1, itemId);
				// 根据yyid获取对应的待办列表
				JSONObject todoTaskList = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, taskUser);
				// 获取待办对应筛选出的存储实例JSON
				Map<String, JSONObject> instanceMap = CommonBatchApproveUtils.getInstanceJsonMap(todoTaskList);
				// 用flowIdList查询助学金申请对应的学生学号等信息
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(todoTaskList);
				if (CollectionUtil.isEmpty(flowIdList)) {
					return R.fail("未获取到助学金流程待办任务");
				}
				// 先获取对应的助学金申请信息
				SubsidyApplyDetailVO queryVO = new SubsidyApplyDetailVO();
				queryVO.setBatchId(taskTransferVO.getBatchId());
				queryVO.setItemId(itemId);
				queryVO.setApprovalStatus("2");
				queryVO.setFlowIdList(flowIdList);
				// A null page makes the mapper return every matching record for batch, item,
				// approval status "2" and flowIds, without paging.
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOAllList = subsidyApplyDetailFlowMapper.getBatchApprovePage(null, queryVO);
				if (CollectionUtil.isEmpty(subsidyApplyDetailVOAllList)) {
					return R.fail("未查询到对应的助学金申请记录");
				}
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOFlowList = new ArrayList<>();
				// Keeps only records whose flowId equals one of the to-do flowIds; the scan is
				// linear, so n records against m ids costs n×m comparisons.
				for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOAllList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
						subsidyApplyDetailVOFlowList.add(vo);
					}
				}
				if (CollectionUtil.isEmpty(subsidyApplyDetailVOFlowList)) {
					return R.fail("未查询到对应的助学金申请待办");
				}
				// 构造入库对象
				List<TaskTransfer> toTransferList = new ArrayList<>();
				subsidyApplyDetailVOFlowList.stream().forEach(subsidy -> {
					JSONObject instance = instanceMap.get(subsidy.getFlowId());
					TaskTransfer taskTransfer = new TaskTransfer();
					taskTransfer.setItemType("support_category_subsidy");
					taskTransfer.setItemId(itemId);
					taskTransfer.setSchoolYear(taskTransferVO.getSchoolYear());
					taskTransfer.setSchoolTerm(taskTransferVO.getSchoolTerm());
					taskTransfer.setBatchId(taskTransferVO.getBatchId());
					// The student number comes directly from the subsidy record, so no student
					// client call is needed.
					taskTransfer.setStudentNo(subsidy.getStudentNo());
					taskTransfer.setTaskId(instance.getStr("taskId"));
					taskTransfer.setTaskName(taskName);
					taskTransfer.setYyid(yyid);
					taskTransfer.setFlowId(subsidy.getFlowId());
					taskTransfer.setFfid(subsidy.getFfid());
					taskTransfer.setFid(subsidy.getFid());
					taskTransfer.setAccount1(account1);
					taskTransfer.setAccountId1(accountId1);
					taskTransfer.setCreateUser(bladeUser.getUserId());
					taskTransfer.setCreateTime(new Date());
					toTransferList.add(taskTransfer);
				});
				this.saveBatch(toTransferList);
				return R.success("保存待转办任务" + toTransferList.size() + "条");
			} else if (StringUtil.equals("bonus", taskTransferVO.getItemType())) {
				String yyid = taskTransferVO.getYyid();
				if (StringUtil.isBlank(yyid)) {
					return R.fail("奖学金申请流程yyid不能为空");
				}
				Long itemId = taskTransferVO.getItemId();
				if (itemId == null) {
					return R.fail("奖学金项目id不能为空");
				}
				log.info("查询奖学金待办 yyid:{}, account:{}, itemId:{}", yyid, account1, itemId);
				// 根据yyid获取对应的待办列表
				JSONObject todoTaskList = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, taskUser);
				// 获取待办对应筛选出的存储实例JSON
				Map<String, JSONObject> instanceMap = CommonBatchApproveUtils.getInstanceJsonMap(todoTaskList);
				// 用flowIdList查询奖学金申请对应的学生学号等信息
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(todoTaskList);
				if (CollectionUtil.isEmpty(flowIdList)) {
					return R.fail("未获取到奖学金流程待办任务");
				}
				// 先获取对应的奖学金申请信息
				JSONObject query = new JSONObject();
				query.put("processIdList", flowIdList);
				query.put("batchId", taskTransferVO.getBatchId());
				query.put("bonusTypeId", itemId);
				query.put("schoolYear", taskTransferVO.getSchoolYear());
				List<JSONObject> bonusDetailFlowVOList = baseMapper.getBonusBatchApprovePage(null, query);
				if(CollectionUtil.isEmpty(bonusDetailFlowVOList)){
					return R.fail("未查询到对应的奖学金申请记录");
				}
				List<JSONObject> bonusApplyDetailVOFlowList = new ArrayList<>();
				for(JSONObject vo : bonusDetailFlowVOList){
					// Same flowId filter as the subsidy branch, reading flowId from the JSON
					// record's "flowId" key.
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getStr("flowId")))) {
						bonusApplyDetailVOFlowList.add(vo);
					}
				}
				if (CollectionUtil.isEmpty(bonusApplyDetailVOFlowList)) {
					return R.fail("未查询到对应的奖学金申请待办");
				}
				// 构造入库对象
				List<TaskTransfer> toTransferList = new ArrayList<>();
				bonusApplyDetailVOFlowList.stream().forEach(bonus -> {
					JSONObject instance = instanceMap.get(bonus.getStr("flowId"));
					TaskTransfer taskTransfer = new TaskTransfer();
					taskTransfer.setItemType("bonus");
					taskTransfer.setItemId(itemId);
					taskTransfer.setSchoolYear(taskTransferVO.getSchoolYear());
					taskTransfer.setSchoolTerm(taskTransferVO.getSchoolTerm());
					taskTransfer.setBatchId(taskTransferVO.getBatchId());
					// For bonuses, the student number is read from the record's "account" field.
					taskTransfer.setStudentNo(bonus.getStr("account"));
					taskTransfer.setTaskId(instance.getStr("taskId"));
					taskTransfer.setTaskName(taskName);
					taskTransfer.setYyid(yyid);
					taskTransfer.setFlowId(bonus.getStr("flowId"));
					taskTransfer.setFfid(bonus.getStr("ffid"));
					taskTransfer.setFid(bonus.getStr("fid"));
					taskTransfer.setAccount1(account1);
					taskTransfer.setAccountId1(accountId1);
					taskTransfer.setCreateUser(bladeUser.getUserId());
					taskTransfer.setCreateTime(new Date());
					toTransferList.add(taskTransfer);
				});
				this.saveBatch(toTransferList);
				return R.success("保存待转办任务" + toTransferList.size() + "条");
			}
			return R.fail("暂时不支持该业务类型");
		}
		return R.fail("未获取到任务审核人对应的平台用户信息");
	}

	/**
	 * Reassigns the selected pending tasks to account2 one by one, returning how many were both
	 * turned on the platform and updated locally.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R doTransfer(TaskTransferVO vo, BladeUser bladeUser) {
		// account2 is read first because the same vo is then cleared and reused as the query
		// filter.
		String account2 = vo.getAccount2();
		// 设置转办状态为待转办
		vo.setStatus("0");
		// 查询时不按被转办人过滤
		vo.setAccount2(null);
		// A null page returns every matching row, unpaged.
		List<TaskTransferVO> list = baseMapper.selectTaskTransferPage(null, vo);
		if (CollectionUtil.isEmpty(list)) {
			return R.fail("未查询到相关的待转办数据");
		}
		// 根据被转办人账户获取对应的云平台的用户信息
		JSONObject user2 = poaUserInfoClient.getUserInfoByAccount(account2);
		log.info("转办对象{}在云平台的用户信息:{}", account2, user2);
		if (user2 != null && user2.getJSONObject("data") != null && !StringUtil.isBlank(user2.getJSONObject("data").getStr("accountId"))) {
			String accountId2 = user2.getJSONObject("data").getStr("accountId");
			// Counts only rows whose platform turn succeeded and whose local update reported
			// success.
			int turnCount = 0;
			for (TaskTransfer tt : list) {
				log.info("当前转办任务 taskId={},account1={},accountId1={},account2={},accountId2={},flowId={}", tt.getTaskId(), tt.getAccount1(),
					tt.getAccountId1(), account2, accountId2, tt.getFlowId());
				// Each row's task is turned from its stored accountId1 to accountId2. A failed row
				// does not stop the loop, and the database transaction does not cover platform
				// calls already made.
				JSONObject turnResJson = CommonBatchApproveUtils.turnTaskByAdmin(tt.getTaskId(), tt.getAccountId1(), accountId2, tt.getFlowId(), bladeUser);
				log.info("转办结果:{}", turnResJson);
				// Success requires flag to be Boolean true; a null response or a missing flag
				// leaves the row at status "0" so it can be retried.
				if (turnResJson != null && Boolean.TRUE.equals(turnResJson.getBool("flag"))) {
					// 更新相应的转办记录状态
					LambdaUpdateWrapper<TaskTransfer> updateWrapper = new LambdaUpdateWrapper<>();
					// Updates the row by id, storing the target account, the operator's account,
					// audit fields and status "1".
					updateWrapper
						.eq(BasicEntity::getId, tt.getId())
						.set(TaskTransfer::getAccount2, account2)
						.set(TaskTransfer::getAccountId2, accountId2)
						.set(TaskTransfer::getOperator, bladeUser.getAccount())
						.set(BasicEntity::getUpdateUser, bladeUser.getUserId())
						.set(BasicEntity::getUpdateTime, new Date())
						.set(TaskTransfer::getStatus, "1");
					boolean rs = super.update(updateWrapper);
					if (rs) {
						turnCount++;
					}
				}
			}
			// A run where every turn fails still returns success, with a count of 0.
			return R.success("转办成功" + turnCount + "条任务");
		}
		return R.fail("未获取到转办对象对应的平台用户信息");
	}

	@Override
	public List<Teacher> taskUserInfo(String keyword) {
		// A non-blank keyword is wrapped as %keyword% for a contains-style match; a null or blank
		// keyword reaches the mapper unchanged.
		if (StrUtil.isNotBlank(keyword)){
			keyword = "%"+keyword+"%";
		}
		return baseMapper.taskUserInfo(keyword);
	}

	/**
	 * Returns the mapper's rows as raw maps, with no filtering here.
	 */
	@Override
	public List<Map> allBonusItems() {
		return baseMapper.allBonusItems();
	}
}
