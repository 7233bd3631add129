package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

/**
 * Builds batch approval views for bonus flows: next approvers, per-step tracking tables, and quota
 * conditions for the current user.
 */
@Service
@AllArgsConstructor
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {
	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);
	private IDeptManagerClient deptManagerClient;
	private IBonusTypeService bonusTypeService;

	private IBonusQuotaDetailFlowService bonusQuotaDetailFlowService;
	private IClassTeacherClient classTeacherClient;

	@Override
	public R getNextApprovePeople(BonusDetailFlowVO bonusDetailFlow, Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", bonusDetailFlow.getTaskId());
		json.put("nextId", bonusDetailFlow.getNextId());
		json.put("isStart", false);
		JSONObject instance = new JSONObject();
		// 根据不同的角色放不同的参数
		if (Objects.equals(user.getRoleName(), "tutor")) {
			instance.put("fdyshjg", bonusDetailFlow.getApprovalResult());
		} else if (Objects.equals(user.getRoleName(), "dept_manager")) {
			instance.put("yxshjg", bonusDetailFlow.getApprovalResult());
		} else {
			instance.put("glyshsj", bonusDetailFlow.getApprovalResult());
		}
		json.put("instance", instance);
		JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject firstItem = applyAnnex.getJSONObject(0);
				// Only the first returned entry is checked; a next approver list is returned only
				// when it says "yes" and has a non-blank groupId.
				if ("yes".equals(firstItem.getStr("approval"))) {
					String groupId = firstItem.getStr("groupId");
					log.info("groupId = " + groupId);
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject userListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, bonusDetailFlow.getSearchWord(), user);
						return R.data(userListInfo.getJSONObject("data"));
					}
				}
			}
		}
		// Null data means there is no next approver group to choose from.
		return R.data(null);
	}

	/**
	 * Builds a two-level header (task name, then operation) and a row per department with counts
	 * per operation column for the bonus type's flow.
	 */
	@Override
	public JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlow) {
		BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		JSONObject json = new JSONObject();
		if (bonusTypeVO != null) {
			// The yyid comes from the bonus type's flow form URL; a blank one stops with an
			// exception.
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						// 获取申请部门配额情况
						BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
						bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
						bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
						// Quota bonus types list departments with their quota, the others list
						// departments only; the same flag picks the count query below.
						if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())){
							bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptQuota(bonusQuotaDetailFlowVO);
						}else{
							bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptList(bonusQuotaDetailFlowVO);
						}
						JSONArray tableList = new JSONArray();
						if(bonusQuotaDetailFlowVOList != null && !bonusQuotaDetailFlowVOList.isEmpty()){
							bonusQuotaDetailFlowVOList.forEach(vo -> {
								JSONObject table = new JSONObject();
								// Stored as a String so it matches the String deptId keys of the
								// map used to add processInstanceIds.
								table.put("deptId", String.valueOf(vo.getDeptId()));
								table.put("deptName", vo.getDeptName());
								// "-" marks a department with no allocated quota.
								table.put("allocationQuota", vo.getAllocationQuota() !=null ? vo.getAllocationQuota() : "-");
								tableList.add(table);
							});
						}
						List<String> taskNameList = new ArrayList<>();
						Set<String> processInstanceIdSet = new HashSet<>();
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
							// A list rather than a set so the first-level columns keep the order
							// in which task names first appear, with duplicates dropped.
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}

							String taskProcessInstanceId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
							if(StrUtil.isNotBlank(taskProcessInstanceId)){
								// One entry can carry several instance ids in one string; they are
								// split and merged into the set so each id appears once.
								List<String> taskProcessInstanceIdList = Func.toStrList(taskProcessInstanceId);
								if(CollectionUtil.isNotEmpty(taskProcessInstanceIdList)){
									processInstanceIdSet.addAll(taskProcessInstanceIdList);
								}
							}
						}

						// The union of all instance ids drives the per-department totals that fill
						// processInstanceIds on each table row.
						bonusDetailFlow.setProcessIdList(new ArrayList<>(processInstanceIdSet));
						List<BonusDetailFlowVO>  deptApproveNumberList = new ArrayList<>();
						if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())){
							// 每个部门在当前催办节点的待审核（处理）数量
							deptApproveNumberList = this.baseMapper.getApproveNumberQuota(bonusDetailFlow);
						}else{
							deptApproveNumberList = this.baseMapper.getApproveNumberNoQuota(bonusDetailFlow);
						}

						Map<String, BonusDetailFlowVO> deptApproveNumberMap = new HashMap<>();

						if(CollectionUtil.isNotEmpty(deptApproveNumberList)){
							deptApproveNumberList.forEach(deptApproveNumber -> {
								deptApproveNumberMap.put(deptApproveNumber.getDeptId(),deptApproveNumber);
							});
						}


						for(int m=0;m<tableList.size();m++){
							// 添加processInstanceIds
							String processInstanceIds = deptApproveNumberMap.get(tableList.getJSONObject(m).get("deptId")).getProcessInstanceIds();
							tableList.getJSONObject(m).put("processInstanceIds",processInstanceIds);
						}

						if (taskNameList != null && !taskNameList.isEmpty()) {
							JSONArray topList = new JSONArray();
							// 第一级
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject top = new JSONObject();
								top.put("label", taskNameList.get(k));
								top.put("prop", "taskName" + k);
								JSONArray topChildrenList = new JSONArray();
								// Starts at -1 so the first matching entry gets index 0; for step
								// k=1 the first column prop is "operation10".
								int count = -1;
								for (int j = 0; j < applyAnnex.size(); j++) {
									String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
									log.info("taskName = " + taskName);
									String operation = applyAnnex.getJSONObject(j).getStr("operation");
									log.info("operation = " + operation);
									boolean isTrue = true;
									// Entries of the "辅导员提名" step count only when their operation
									// is "提交"; other operations under that step get no column and
									// no counts.
									if("辅导员提名".equals(taskName) && !"提交".equals(operation)){
										isTrue = false;
									}
									if (taskNameList.get(k).equals(taskName) && isTrue) {
										count++;
										// 第二级
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation" + k + "" + count + "");
										String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										List<String> processIdList = Func.toStrList(processInstanceId);
										// This overwrites the union list set before, so each
										// column's query sees only this entry's instance ids, and
										// the caller's VO keeps the last entry's ids afterwards.
										bonusDetailFlow.setProcessIdList(processIdList);
										List<BonusDetailFlowVO> approveNumberList = new ArrayList<>();
										if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())){
											approveNumberList = this.baseMapper.getApproveNumberQuota(bonusDetailFlow);
										}else{
											approveNumberList = this.baseMapper.getApproveNumberNoQuota(bonusDetailFlow);
										}

										// 添加数据值
										for(int m=0;m<tableList.size();m++){
											tableList.getJSONObject(m).put("operation" + k + "" + count + "",approveNumberList.get(m).getApplyCount());
										}

										topChildrenList.add(children);
									}
								}
								top.put("children", topChildrenList);
								topList.add(top);
							}
							json.put("top", topList);
							json.put("table", tableList);
						}
					}
				}
				// Without tasks for this yyid, an empty object is returned with no "top" or
				// "table".
				return json;
			}else{
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * Fetches tasks for the given instance ids, pages the matching details and labels each with
	 * its current step.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(bonusDetailFlow.getProcessInstanceIds(), currentUser);
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		List<String> processIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);
		if (processIdList != null && !processIdList.isEmpty()) {
			bonusDetailFlow.setProcessIdList(processIdList);
			if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
				// Wrapped in % for a LIKE match in the page query.
				bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
			}
			bonusDetailFlowVOList = this.baseMapper.getBatchApprovePage(page, bonusDetailFlow);
			if (bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()) {
				Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");
				if (operationMap != null && !operationMap.isEmpty()
					&& taskNameMap != null && !taskNameMap.isEmpty()
				) {
					bonusDetailFlowVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getProcessId());
						String taskName = taskNameMap.get(vo.getProcessId());
						if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
							// Status is task name followed by operation, e.g. "A" and "B" give
							// "AB"; left unset unless both are non-blank.
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		// With no instance ids the page gets an empty record list.
		return page.setRecords(bonusDetailFlowVOList);
	}

	/**
	 * Returns quota conditions only for quota bonus types; otherwise an empty list.
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO bonusDetailFlow) {
		BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
		if(bonusType != null && BonusConstant.IS_YES.equals(bonusType.getIsQuota())){
			// 代表有配额信息
			BladeUser currentUser = SecureUtil.getUser();
			/**
			 * 教师角色分为：
			 * 辅导员：一个老师多个班级
			 * 部门管理员：一个老师对应多个部门
			 */
			List<Long> deptIdList = new ArrayList<>();
			// A dept_manager is scoped to the departments they manage; other roles use their own
			// deptId, parsed as a list of ids.
			if (Objects.equals(currentUser.getRoleName(), "dept_manager")) {
				deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
			}else{
				deptIdList.addAll(Func.toLongList(currentUser.getDeptId()));
			}
			BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
			bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
			bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
			bonusQuotaDetailFlowVO.setDeptIdList(deptIdList);
			bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyCondition(bonusQuotaDetailFlowVO);
		}
		return bonusQuotaDetailFlowVOList;
	}

	/**
	 * Per-class quota conditions for a tutor, regrouped so each rank holds one entry per class.
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getApplyConditionV2(BonusDetailFlowVO bonusDetailFlow) {
		BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
		if(bonusType != null && BonusConstant.IS_YES.equals(bonusType.getIsQuota())){
			// 代表有配额信息
			BladeUser currentUser = SecureUtil.getUser();
			/**
			 * 教师角色分为：
			 * 辅导员：一个老师多个班级
			 * 部门管理员：一个老师对应多个部门
			 */
			List<Long> classIds = new ArrayList<>();
			// Roles other than tutor, or a tutor with no classes, get an empty list.
			if (Objects.equals(currentUser.getRoleName(), "tutor")) {
				List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
				if(classList != null && !classList.isEmpty()){
					classIds = new ArrayList<>(classList.size());
					List<Long> finalClassIds = classIds;
					classList.forEach(vo -> finalClassIds.add(vo.getId()));

					BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
					bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
					bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
					bonusQuotaDetailFlowVO.setClassIdList(classIds);
					bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyConditionV2(bonusQuotaDetailFlowVO);
					if(CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)){
						Map<Long,BonusQuotaDetailFlowVO> rankQuotaDetailFlowMap = new HashMap<>();
						bonusQuotaDetailFlowVOList.forEach(vo -> {
							// Rows are grouped by rankId; the first row for a rank creates its
							// entry, later rows append their class to that rank's list.
							if(!rankQuotaDetailFlowMap.containsKey(vo.getRankId())){
								BonusQuotaDetailFlowVO detailFlowVO = new BonusQuotaDetailFlowVO();
								detailFlowVO.setRankId(vo.getRankId());
								detailFlowVO.setRankName(vo.getRankName());
								List<BonusQuotaFlowVO> quotaFlowVOList = new ArrayList<>();
								BonusQuotaFlowVO bonusQuotaFlowVO = new BonusQuotaFlowVO();
								bonusQuotaFlowVO.setAllocationQuota(vo.getAllocationQuota());
								bonusQuotaFlowVO.setApplyCount(vo.getApplyCount());
								bonusQuotaFlowVO.setSubjectName(vo.getClassName());
								bonusQuotaFlowVO.setSubjectId(vo.getClassId());
								quotaFlowVOList.add(bonusQuotaFlowVO);

								detailFlowVO.setQuotaFlowVOList(quotaFlowVOList);
								rankQuotaDetailFlowMap.put(vo.getRankId(), detailFlowVO);
							}else{
								BonusQuotaDetailFlowVO detailFlowVO = rankQuotaDetailFlowMap.get(vo.getRankId());
								List<BonusQuotaFlowVO> quotaFlowVOList = detailFlowVO.getQuotaFlowVOList();
								BonusQuotaFlowVO bonusQuotaFlowVO = new BonusQuotaFlowVO();
								bonusQuotaFlowVO.setAllocationQuota(vo.getAllocationQuota());
								bonusQuotaFlowVO.setApplyCount(vo.getApplyCount());
								bonusQuotaFlowVO.setSubjectName(vo.getClassName());
								bonusQuotaFlowVO.setSubjectId(vo.getClassId());
								quotaFlowVOList.add(bonusQuotaFlowVO);

								detailFlowVO.setQuotaFlowVOList(quotaFlowVOList);
								rankQuotaDetailFlowMap.put(vo.getRankId(), detailFlowVO);
							}
						});
						List<BonusQuotaDetailFlowVO> list = new ArrayList<>();
						// Ranks come out in HashMap order, not in query order.
						rankQuotaDetailFlowMap.forEach((k,v) -> list.add(v));
						return list;
					}
				}

			}
		}
		// Reached when the type has no quota, the role is not tutor, there are no classes, or the
		// query returned nothing.
		return bonusQuotaDetailFlowVOList;
	}

	/**
	 * 班级申请条件
	 * @param bonusDetailFlow
	 * @return
	 */
	public List<BonusQuotaDetailFlowVO> getClassApplyCondition(BonusDetailFlowVO bonusDetailFlow) {
		BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
		if(bonusType != null && BonusConstant.IS_YES.equals(bonusType.getIsQuota())){
			// 代表有配额信息
			BladeUser currentUser = SecureUtil.getUser();
			/**
			 * 教师角色分为：
			 * 教师：一个老师多个班级
			 */
			List<Long> classIds = new ArrayList<>();
			// Only tutors get results; the list stays ungrouped, one row per rank and class as
			// returned.
			if (Objects.equals(currentUser.getRoleName(), "tutor")) {
				List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
				if(classList != null && !classList.isEmpty()){
					classIds = new ArrayList<>(classList.size());
					List<Long> finalClassIds = classIds;
					classList.forEach(vo -> finalClassIds.add(vo.getId()));
					BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
					bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
					bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
					bonusQuotaDetailFlowVO.setClassIdList(classIds);
					bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyConditionV2(bonusQuotaDetailFlowVO);
				}

			}
		}
		return bonusQuotaDetailFlowVOList;
	}

}
