/*
 * Runs batch approval of honor award applications against an external workflow engine reached
 * through BatchApproveUtils, keyed by a yyid derived from each honor type's flow form url. Read
 * methods fetch to-do or completed tasks from the engine, pull out their flow ids, load the local
 * HonorDetail rows limited to those flow ids, then fill in taskId, taskName and nextId from the
 * engine's answer. Submit methods build an instanceList JSON with role-specific opinion fields and
 * send it to the engine. Only after a non-null engine response do they update the local rows. The
 * current user comes from SecureUtil, and the role names "tutor", "dept_manager" and
 * "student_worker" steer task names, opinion fields and quota checks.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.honor.constant.DeptManagerPassEnum;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.mapper.HonorDetailFlowMapper;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.BatchApproveUtils;
import com.drarara.stuwork.honor.util.FlowButtonFormatUtil;
import com.drarara.stuwork.honor.util.HonorFlowUtil;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchWrapper;
import com.drarara.stuwork.honor.wrapper.HonorQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * 荣誉奖励申请信息 服务实现类
 */
@Service
@AllArgsConstructor
public class HonorDetailFlowServiceImpl extends BasicServiceImpl<HonorDetailFlowMapper, HonorDetail> implements IHonorDetailFlowService {
	private static final Logger log = LoggerFactory.getLogger(HonorDetailFlowServiceImpl.class);

	/**
	 * Collaborators are set through the Lombok all-args constructor, so Spring injects them by
	 * constructor; adding a field adds a constructor parameter.
	 */
	private IHonorDetailService honorDetailService;
	private IHonorBatchService honorBatchService;
	private IHonorTypeService honorTypeService;
	private IHonorQuotaSchemeService honorQuotaSchemeService;
	private IHonorQuotaDetailService honorQuotaDetailService;
	private IDeptManagerClient deptManagerClient;
	private IClassTeacherClient classTeacherClient;
	/**
	 * 批量审批获取学生申请人数
	 *
	 * @param honorDetail
	 * @return
	 */
	@Override
	public List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();

		// 拿到字典表映射关系
		Map<String, String> bonusFlowFormMap = DictCache.getKeyValueMap("honor_flow_form");
		//判断是否有审批按钮中的taskName传值，传值是通过审批按钮中的taskName传值，否则是通过对应角色获取taskName
		String taskName = StrUtil.isBlank(honorDetail.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : honorDetail.getTaskName();

		// 遍历字典表中的流程表单url，获取各流程的待办flowId
		for (String flowFormUrl : bonusFlowFormMap.keySet()) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(flowFormUrl);
			JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
			List<String> itemProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYID);
			flowIdList.addAll(itemProcessIdList);
		}

		// 待审批的数据
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		// With no to-do flows the database query is skipped, honorDetailVOList stays empty and
		// every approveCount below becomes 0.
		if (flowIdList != null && !flowIdList.isEmpty()) {
			honorDetail.setFlowIdList(flowIdList);

			//模糊搜索
			if (StrUtil.isNotBlank(honorDetail.getQueryKey())) {
				// Wraps the key for a LIKE match, e.g. "li" becomes "%li%"; this changes the
				// caller's VO.
				honorDetail.setQueryKey("%" + honorDetail.getQueryKey() + "%");
			}

			// No page object is passed, so the mapper gets the whole matching set that is counted
			// in memory below.
			honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
		}

		List<HonorBatchVO> honorBatchVOList = new ArrayList<>();
		// Selects batches that are enabled ("1") and whose start/end window contains the current
		// time, newest created first.
		List<HonorBatch> honorBatchList = honorBatchService.list(Wrappers.<HonorBatch>lambdaQuery()
			.eq(HonorBatch::getIsEnable, "1")
			.le(HonorBatch::getStartTime, new Date())
			.ge(HonorBatch::getEndTime, new Date())
			.orderByDesc(HonorBatch::getCreateTime));
		if (honorBatchList != null && !honorBatchList.isEmpty()) {
			// 封装各批次荣誉类别下的待审批人数
			for (HonorBatch honorBatch : honorBatchList) {
				// Sum of the per-type counts, giving the batch-level approveCount.
				int batchCount = 0;
				HonorTypeVO honorType = new HonorTypeVO();
				honorType.setBatchId(honorBatch.getId());
				// Limits the types to those of this batch with evaluateProcess "1".
				honorType.setEvaluateProcess("1");
				List<HonorTypeVO> honorTypeVOList = honorTypeService.selectHonorTypeVOList(honorType);
				if (honorTypeVOList != null && !honorTypeVOList.isEmpty()) {
					for (HonorTypeVO typeVO : honorTypeVOList) {
						int itemCount = 0;
						if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
							// Counts to-do rows that match both the type id and the batch id; e.g.
							// two rows for type 5 in batch 3 and one for type 6 give type 5 an
							// itemCount of 2, and batchCount grows by 2.
							itemCount = (int) honorDetailVOList.stream().filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId().longValue()) &&
								Long.valueOf(typeVO.getBatchId()).equals(detailVO.getBatchId().longValue())).count();
						}
						batchCount += itemCount;
						typeVO.setApproveCount(itemCount);
						typeVO.setBatchApprove(true);

						// 获取当前用户对应的部门id
						List<Long> deptIdList = new ArrayList<>();
						// The department list is resolved inside the type loop, so the remote
						// client is called once per type with the same arguments each time. A
						// failed tutor call leaves the list empty.
						if ("tutor".equals(currentUser.getRoleName())) {
							R<List<Long>> r = classTeacherClient.getDeptListByTeacherId(currentUser.getUserId(), "16");
							if (r.isSuccess()) {
								deptIdList = r.getData();
							}
						} else if ("dept_manager".equals(currentUser.getRoleName())) {
							// For a department manager, the ids of every department the client
							// returns are used. Other roles keep an empty list.
							List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
							if (deptList != null && !deptList.isEmpty()) {
								for (Dept vo : deptList) {
									deptIdList.add(vo.getId());
								}
							}
						}

						// 设置各类别的可申请名额
						Integer quotaCount = honorQuotaDetailService.getQuotaCount(honorBatch.getId(), typeVO.getId(), deptIdList);
						if (quotaCount == null) {
							quotaCount = 0;
						}
						typeVO.setQuotaCount(quotaCount);
					}
				}
				// The wrapper output is added to the result whatever entityVO returns; the type
				// list and count are set only when it is non-null.
				HonorBatchVO honorBatchVO = HonorBatchWrapper.build().entityVO(honorBatch);
				if (honorBatchVO != null) {
					honorBatchVO.setHonorTypeVOList(honorTypeVOList);
					honorBatchVO.setApproveCount(batchCount);
				}
				honorBatchVOList.add(honorBatchVO);
			}
		}
		return honorBatchVOList;
	}

	/**
	 * 获取批量审批学生列表
	 *
	 * @param page
	 * @param honorDetail
	 * @return
	 */
	@Override
	public IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {
		// A missing honor type or a blank yyid ends the call with a ServiceException before any
		// engine request.
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();

				String detailTaskName = honorDetail.getTaskName();

				// 若传过来的taskName为空，则通过角色获取，不为空则直接使用；取到的值作为检索taskName的值
				String taskNameParam;
				// Same fallback as in getBatchApproveNumber: an explicit task name, else the
				// role's task name.
				taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;

				String tabType = honorDetail.getTabType();
				// 检索待办数据
				if ("noApprove".equals(tabType)) {
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
				} else if ("approve".equals(tabType)) {
					// 检索已办数据
					if ("流程结束-不通过".equals(honorDetail.getTaskName()) || "流程结束-通过".equals(honorDetail.getTaskName())) {
						detailTaskName = "";
						taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;
					}

					System.out.println("11111111111111111111111111111=============detailTaskName==" + detailTaskName);
					System.out.println("11111111111111111111111111111=============taskNameParam==" + taskNameParam);
					// jsonObject here is the completed-task response, so the taskId and taskName
					// maps built further down come from completed tasks, not from to-dos.
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
					//获取已办的flowId
					flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);

					//获取待办中的flowId集合
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);

					//已办flowId排除待办flowId，得到当前taskname的已办flowId
					flowIdList.removeAll(noApproveProcessIdList);
				}

				List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {

					String queryKey = honorDetail.getQueryKey();
					if (StrUtil.isNotBlank(queryKey)) {
						honorDetail.setQueryKey("%" + queryKey + "%");
					}

					if (StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)) {
						if ("流程结束-不通过".equals(honorDetail.getTaskName())) {
							// Restricts the query to rows whose applyStatus is "0" for the
							// not-passed end state or "1" for the passed end state.
							honorDetail.setApplyStatus("0");
						} else if ("流程结束-通过".equals(honorDetail.getTaskName())) {
							honorDetail.setApplyStatus("1");
						}
					}

					honorDetail.setFlowIdList(flowIdList);
					// Runs the paged query limited to the collected flow ids.
					detailVOList = baseMapper.getBatchApprovePage(page, honorDetail);
					if (detailVOList != null && !detailVOList.isEmpty()) {
						// Both maps are keyed by flow id; rows whose flow id is missing from the
						// response get a null taskId or taskName.
						Map<String, String> taskIdMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							detailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}

						Map<String, String> taskNameMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
						if (taskNameMap != null && !taskNameMap.isEmpty()) {
							detailVOList.forEach(vo -> {
								String taskName = taskNameMap.get(vo.getFlowId());
								vo.setTaskName(taskName);
							});
						}

						// 根据审批状态回显审批按钮名称
						if ("approve".equals(tabType)) {
							detailVOList.forEach(vo -> {
								if ("0".equals(vo.getApplyStatus())) {
									vo.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo.getApplyStatus())) {
									vo.setTaskName("流程结束-通过");
								}
							});
						}

						// 循环获取下一节点nextId
						for (HonorDetailFlowVO vo : detailVOList) {
							String voTaskId = vo.getTaskId();
							JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
							if (pvmTransitionNodes != null) {
								JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
								if (dataArr != null && !dataArr.isEmpty()) {
									for (int i = 0; i < dataArr.size(); i++) {
										if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
											String nextId = dataArr.getJSONObject(i).getStr("id");
											vo.setNextId(nextId);
											break;
										}
									}
								}
							} else {
								throw new ServiceException("审批按钮获取失败");
							}
						}
					}
				}
				// The caller must pass a non-null page; its records are replaced by the decorated
				// list.
				return page.setRecords(detailVOList);
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 荣誉审批获取所有审批节点名称taskName
	 *
	 * @param honorDetail
	 * @return
	 */
	@Override
	public JSONArray getTaskNameList(HonorDetailVO honorDetail) {
		// Lists every task name of the honor type's flow as the engine's "data" array, or null
		// when the engine returns nothing.
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null) {
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				} else {
					return null;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 荣誉批量审批获取对应角色审批按钮taskName
	 *
	 * @param honorDetail
	 * @return
	 */
	@Override
	public JSONArray getTaskNameListByRole(HonorDetailVO honorDetail) {
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				String roleName = "";
				// The role is matched with contains, checked in the order tutor, dept_manager,
				// student_worker, and the first match picks the label; e.g. "tutor" gives "辅导员".
				if (user.getRoleName().contains("tutor")) {
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					roleName = "学工处";
				}

				// With an unmatched role or a null engine response the method returns null;
				// otherwise it returns only the task names that contain the role label.
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							// The cast expects each element of "data" to be a string.
							String taskName = (String) applyAnnex.get(i);
							if (taskName.contains(roleName)) {
								taskNameJson.add(taskName);
							}
						}
					}
					return taskNameJson;
				} else {
					return null;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目信息获取失败");
		}
	}

	/**
	 * 荣誉批量审批获取对应荣誉项目的可申请名额
	 *
	 * @param honorDetail
	 * @return
	 */
	@Override
	public HonorQuotaSchemeVO getApplyCondition(HonorDetailVO honorDetail) {
		// An empty VO is returned when the type does not exist, is not quota-limited, or has no
		// quota scheme.
		HonorQuotaSchemeVO honorQuotaSchemeVO = new HonorQuotaSchemeVO();
		HonorType honorType = honorTypeService.getById(honorDetail.getHonorTypeId());
		if (honorType != null && "1".equals(honorType.getIsQuota().toString())) {
			List<HonorQuotaScheme> honorQuotaSchemeList = honorQuotaSchemeService.list(Wrappers.<HonorQuotaScheme>lambdaQuery()
				.eq(HonorQuotaScheme::getHonorTypeId, honorDetail.getHonorTypeId()));
			BladeUser currentUser = SecureUtil.getUser();
			List<Long> deptIdList = new ArrayList<>();
			// Only department managers restrict the quota lookup to their departments; other roles
			// query with an empty department list.
			if ("dept_manager".equals(currentUser.getRoleName())) {
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
				if (deptList != null && !deptList.isEmpty()) {
					deptList.forEach(vo -> deptIdList.add(vo.getId()));
				}
			}
			if (honorQuotaSchemeList != null && !honorQuotaSchemeList.isEmpty()) {
				// Only the first scheme found for the honor type is used.
				HonorQuotaScheme honorQuotaScheme = honorQuotaSchemeList.get(0);
				honorQuotaSchemeVO = HonorQuotaSchemeWrapper.build().entityVO(honorQuotaScheme);
				if (honorQuotaSchemeVO != null) {
					HonorQuotaDetailVO query = new HonorQuotaDetailVO();
					query.setQuotaId(honorQuotaScheme.getId());
					query.setBatchId(honorDetail.getBatchId());
					query.setHonorTypeId(honorDetail.getHonorTypeId());
					query.setDeptIdList(deptIdList);
					// The mapper supplies the applied count and the actual quota, which the submit
					// methods compare with the number of rows submitted.
					HonorQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getApplyCondition(query);
					if (subsidyQuotaSchemeVODb != null) {
						honorQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
						honorQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
					}
				}
			}
		}
		return honorQuotaSchemeVO;
	}

	/**
	 * 审批获取审批按钮
	 *
	 * @return
	 */
	@Override
	public JSONArray getFlowButton(HonorDetailVO honorDetail) {
		BladeUser user = SecureUtil.getUser();
		// Gets the outgoing transitions of the given task and returns them in the order set by
		// formatButtonOrder, or null if the engine returned nothing.
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(honorDetail.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * 荣誉批量审批-同意
	 *
	 * @param honorDetailFlowVO
	 * @return
	 */
	@Override
	public boolean batchApproveSave(HonorDetailFlowVO honorDetailFlowVO) {
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
		BladeUser user = SecureUtil.getUser();

		// ids is a delimited id string turned into longs; when it is empty, the rows are chosen by
		// the search conditions instead.
		List<Long> idList = Func.toLongList(honorDetailFlowVO.getIds());
		List<HonorDetail> honorDetailList = new ArrayList<>();
		List<HonorDetailFlowVO> honorDetailFlowVOList = new ArrayList<>();
		JSONObject todoJsonObject = null;
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			// Uses the request's task name as given, with no role fallback. When the engine
			// returns no flows, no flow-id restriction is set on the VO.
			todoJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailFlowVO.getTaskName(), user);
			List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(todoJsonObject);
			if (flowIdList != null && !flowIdList.isEmpty()) {
				honorDetailFlowVO.setFlowIdList(flowIdList);
			}

			// Two sources keep the entity list and the VO list side by side: explicit ids load
			// entities and copy them to VOs, while the condition path queries VOs and copies them
			// back to entities.
			if (idList != null && !idList.isEmpty()) {
				honorDetailList = this.list(Wrappers.<HonorDetail>lambdaQuery()
					.in(HonorDetail::getId, idList));
				if (honorDetailList != null && honorDetailList.size() > 0) {
					for (HonorDetail entity : honorDetailList) {
						honorDetailFlowVOList.add(BeanUtil.copy(entity, HonorDetailFlowVO.class));
					}
				}
			} else {
				if (StrUtil.isNotBlank(honorDetailFlowVO.getQueryKey())) {
					honorDetailFlowVO.setQueryKey("%" + honorDetailFlowVO.getQueryKey() + "%");
				}

				honorDetailFlowVOList = baseMapper.getBatchApprovePage(null, honorDetailFlowVO);
				if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
					for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
						honorDetailList.add(BeanUtil.copy(vo, HonorDetail.class));
					}
				}
			}

			if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
				// Task id and task name come from the to-do response; rows not found in it get
				// null values.
				Map<String, String> taskIdMap = HonorFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskId");
				if (taskIdMap != null && !taskIdMap.isEmpty()) {
					honorDetailFlowVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
				}

				Map<String, String> taskNameMap = HonorFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskName");
				if (taskNameMap != null && !taskNameMap.isEmpty()) {
					honorDetailFlowVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
				}

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();

				String approveOpinion = honorDetailFlowVO.getBatchApproveOpinion();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// 判断全部数据流程节点是否一致
				if (honorDetailFlowVOList.stream().map(HonorDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}

				honorDetailFlowVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					instance.put("nextId", vo.getNextId());
					instance.put("comment", honorDetailFlowVO.getBatchApproveOpinion());

					// 根据角色审核填充审批意见，审核人，审核时间
					if (user.getRoleName().equals("tutor")) { // 辅导员
						instance.put("instructorOpinion", approveOpinion);
						instance.put("instructorReviewer", approveUser);
						instance.put("instructorReviewTime", approveTime);
					} else if (user.getRoleName().equals("dept_manager")) { // 院系负责人
						instance.put("deptOpinion", approveOpinion);
						instance.put("deptReviewer", approveUser);
						instance.put("deptReviewTime", approveTime);
					} else if (user.getRoleName().equals("student_worker")) { // 学工管理员
						instance.put("managerOpinion", approveOpinion);
						instance.put("managerReviewer", approveUser);
						instance.put("managerReviewTime", approveTime);
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);

				// A non-null response is treated as success; only then are the local rows written.
				JSONObject saveJsonObject = BatchApproveUtils.completeFormBatch(json, user);

				if (saveJsonObject != null) {
					if (honorDetailList != null && !honorDetailList.isEmpty()) {
						honorDetailList.forEach(vo -> {
							// Stores the batch submit status and opinion locally; applyStatus is
							// left unchanged here.
							vo.setBatchApproveStatus(honorDetailFlowVO.getBatchSubmitStatus());
							vo.setBatchApproveOpinion(honorDetailFlowVO.getBatchApproveOpinion());
							vo.setUpdateUser(user.getUserId());
							vo.setUpdateTime(DateUtil.now());
						});
						return this.updateBatchById(honorDetailList);
					} else {
						throw new ServiceException("荣誉审批信息获取失败");
					}
				} else {
					throw new ServiceException("荣誉批量审批失败");
				}
			} else {
				throw new ServiceException("荣誉待审批信息获取失败");
			}
		} else {
			throw new ServiceException("未获取到荣誉项目信息");
		}
	}

	/**
	 * 根据当前任务及下一节点获取下一节点审批人信息
	 *
	 * @param honorDetail
	 * @param query
	 * @return
	 */
	@Override
	public R getNextApprovePeople(HonorDetailFlowVO honorDetail, Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		// Asks the engine who may handle nextId after taskId; isStart false marks it as a
		// non-start step.
		json.put("taskId", honorDetail.getTaskId());
		json.put("nextId", honorDetail.getNextId());
		json.put("isStart", false);

		JSONObject instance = new JSONObject();
		// The approval result goes under a role-specific key, and every role other than tutor and
		// dept_manager uses "glyshsj".
		if (Objects.equals(user.getRoleName(), "tutor")) {
			instance.put("fdyshjg", honorDetail.getApprovalResult());
		} else if (Objects.equals(user.getRoleName(), "dept_manager")) {
			instance.put("yxshjg", honorDetail.getApprovalResult());
		} else {
			instance.put("glyshsj", honorDetail.getApprovalResult());
		}
		json.put("instance", instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject object4 = applyAnnex.getJSONObject(0);
				// Only the first returned node is checked. When "approval" is "yes" and groupId is
				// non-blank, the group's users are listed with the caller's paging and keyword;
				// otherwise the result carries null data.
				if ("yes".equals(object4.getStr("approval"))) {
					String groupId = object4.getStr("groupId");
					log.info("groupId = " + groupId);
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, honorDetail.getQueryKey(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	/**
	 * 荣誉批量审批-拒绝、退回、上报
	 *
	 * @param honorDetailFlowBatchVO
	 * @param handler
	 * @param nodeApproveStatus
	 * @return
	 */
	@Override
	public boolean batchApproveSubmit(HonorDetailFlowBatchVO honorDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		// The rows, with their taskId, taskName, opinion and maybe nextId, come from the caller
		// rather than being reloaded from the engine.
		List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
		// Fallback nextId sent for rows where no nextId could be resolved.
		String nextId = "";
		if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
			log.info("nodeApproveStatus = " + nodeApproveStatus);
			// The honor type is taken from the first row, so all rows are expected to share it.
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());
			if (honorTypeVO != null) {
				//获取nextId(taskId,nextId 放入map集合)
				Map<String, String> taskIdNextIdRelations = new HashMap<>();
				honorDetailFlowVOList.stream().forEach(detail -> {
					if (StrUtil.isBlank(detail.getNextId()) && StrUtil.isNotBlank(detail.getTaskId())) {
						String currTaskId = detail.getTaskId();
						if (!taskIdNextIdRelations.containsKey(currTaskId)) {
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(currTaskId, user);
							if (PvmTransitionNodes == null) {
								throw new ServiceException("审批按钮获取失败");
							} else {
								JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
								if (applyAnnex != null && !applyAnnex.isEmpty()) {
									for (int i = 0; i < applyAnnex.size(); i++) {
										if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
											taskIdNextIdRelations.put(currTaskId, applyAnnex.getJSONObject(i).getStr("id"));
											break;
										}
									}
								}
							}
						}

						String taskNextId = taskIdNextIdRelations.containsKey(currTaskId) ? taskIdNextIdRelations.get(currTaskId) : null;

						if (StrUtil.isNotBlank(taskNextId)) {
							detail.setNextId(taskNextId);
						}
					}
				});

				// For quota-limited types submitted by a department manager, the row count must
				// equal the free quota exactly; e.g. actualQuota 5 and applyCount 2 require
				// exactly 3 rows. Null values count as 0.
				if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(user.getRoleName())) {
					HonorDetailVO honorDetailVO = new HonorDetailVO();
					honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
					honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
					HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(honorDetailVO);
					int actualQuota = 0;
					if (honorQuotaSchemeVO.getActualQuota() != null) {
						actualQuota = honorQuotaSchemeVO.getActualQuota();
					}
					int applyCount = 0;
					if (honorQuotaSchemeVO.getApplyCount() != null) {
						applyCount = honorQuotaSchemeVO.getApplyCount();
					}
					log.info("提交人员=======" + honorDetailFlowVOList.size() + "分配名额======" + actualQuota + "已申请名额==========" + applyCount);
					if (honorDetailFlowVOList.size() != actualQuota - applyCount) {
						throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
					}
				}

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();

				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// Fails as soon as a second distinct task name appears, which is before any
				// request reaches the engine.
				Set<String> taskNameSet = new HashSet<>();
				for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
					if (!taskNameSet.contains(vo.getTaskName())) {
						taskNameSet.add(vo.getTaskName());
					}
					// 判断全部数据流程节点是否一致
					if (taskNameSet.size() > 1) {
						throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
					}

					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());

					if (StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}

					// Opinion fields are sent only for "不通过" or "驳回". Here any role other than
					// tutor and dept_manager fills the manager fields.
					if ("不通过".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
						String approveOpinion=vo.getBatchApproveOpinion();
						// 根据角色审核填充审批意见，审核人，审核时间
						if (Objects.equals(user.getRoleName(), "tutor")) { // 辅导员
							instance.put("instructorOpinion", approveOpinion);
							instance.put("instructorReviewer", approveUser);
							instance.put("instructorReviewTime", approveTime);
						} else if (Objects.equals(user.getRoleName(), "dept_manager")) { // 院系负责人
							instance.put("deptOpinion", approveOpinion);
							instance.put("deptReviewer", approveUser);
							instance.put("deptReviewTime", approveTime);
						} else { // 学工管理员
							instance.put("managerOpinion", approveOpinion);
							instance.put("managerReviewer", approveUser);
							instance.put("managerReviewTime", approveTime);
						}
					}
					instanceList.add(instance);
				}
				json.put("instanceList", instanceList);
				// handler is passed through to the engine unchanged.
				json.put("handler", handler);

				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {

					List<HonorDetail> entityList = new ArrayList<>();

					honorDetailFlowVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;
						// Each row is read again by id so that only status fields change. The
						// batch opinion is cleared and the batch status reset to "0" whatever the
						// outcome.
						HonorDetail honorDetail = this.getById(vo.getId());
						honorDetail.setBatchApproveOpinion("");
						honorDetail.setBatchApproveStatus("0");

						// "驳回" marks the application with "99". At "学生处审核" it also records the
						// department-manager result as failed.
						if ("驳回".equals(nodeApproveStatus)) {
							honorDetail.setApplyStatus("99");
							honorDetail.setBatchApproveStatus("99");
							if ("学生处审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						} else if (StrUtil.isNotBlank(nodeApproveStatus)) {
							if ("不通过".equals(nodeApproveStatus)) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								honorDetail.setApplyStatus("0");
								deleteProcessDraft = true;
							}
						} else {
							if ("院系负责人审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
							} else if ("学生处审核".equals(vo.getTaskName())) {
								honorDetail.setApplyStatus("1");
								deleteProcessDraft = true;
							}
						}

						// Deletes the student's draft in the engine by yyid and student number. A
						// null response throws after the engine has already completed the tasks
						// and before any local row is updated.
						if (deleteProcessDraft) {
							String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("荣誉草稿删除失败");
							}
						}

						honorDetail.setUpdateUser(user.getUserId());
						honorDetail.setUpdateTime(DateUtil.now());
						entityList.add(honorDetail);

					});
					// All rows are written in one batch update only after every row has been
					// processed without error.
					return this.updateBatchById(entityList);
				} else {
					throw new ServiceException("荣誉批量审批提交失败");
				}
			} else {
				throw new ServiceException("荣誉项目信息获取失败");
			}
		} else {
			throw new ServiceException("荣誉审批信息获取失败");
		}
	}

	/**
	 * 荣誉批量审批-根据检索条件 拒绝、退回、上报
	 *
	 * @param honorDetailFlowVO
	 * @param handler
	 * @param nodeApprovalStatus
	 * @return
	 */
	@Override
	public boolean batchApproveSubmitByCondition(HonorDetailFlowVO honorDetailFlowVO, String handler, String nodeApprovalStatus) {
		BladeUser user = SecureUtil.getUser();
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
		if (honorTypeVO != null) {
			//获取对应条件下待办列表
			List<HonorDetailFlowVO> honorDetailFlowVOList = getBatchApproveList(honorDetailFlowVO, honorTypeVO);

			// 根据待办列表进行审批操作
			if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();

				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

				// 判断全部数据流程节点是否一致
				if (honorDetailFlowVOList.stream().map(HonorDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				honorDetailFlowVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());

					// A nextId set on the request overrides the one resolved for each row.
					if (StringUtil.isNotBlank(honorDetailFlowVO.getNextId())) {
						instance.put("nextId", honorDetailFlowVO.getNextId());
					} else {
						instance.put("nextId", vo.getNextId());
					}

					// Apart from where nextId comes from, building the instances and updating rows
					// follow batchApproveSubmit, with reads and writes going through
					// honorDetailService.
					if ("不通过".equals(nodeApprovalStatus) || "驳回".equals(nodeApprovalStatus)) {
						String approveOpinion = vo.getBatchApproveOpinion();

						// 根据角色审核填充审批意见，审核人，审核时间
						if (Objects.equals(user.getRoleName(), "tutor")) { // 辅导员
							instance.put("instructorOpinion", approveOpinion);
							instance.put("instructorReviewer", approveUser);
							instance.put("instructorReviewTime", approveTime);
						} else if (Objects.equals(user.getRoleName(), "dept_manager")) { // 院系负责人
							instance.put("deptOpinion", approveOpinion);
							instance.put("deptReviewer", approveUser);
							instance.put("deptReviewTime", approveTime);
						} else { // 学工管理员
							instance.put("managerOpinion", approveOpinion);
							instance.put("managerReviewer", approveUser);
							instance.put("managerReviewTime", approveTime);
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				json.put("handler", handler);

				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {

					List<HonorDetail> entityList = new ArrayList<>();

					honorDetailFlowVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;
						HonorDetail honorDetail = honorDetailService.getById(vo.getId());
						honorDetail.setBatchApproveOpinion("");
						honorDetail.setBatchApproveStatus("0");

						if ("驳回".equals(nodeApprovalStatus)) {
							honorDetail.setApplyStatus("99");
							honorDetail.setBatchApproveStatus("99");
							if ("学生处审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						} else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
							if ("不通过".equals(nodeApprovalStatus)) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								honorDetail.setApplyStatus("0");
								deleteProcessDraft = true;
							}
						} else {
							if ("院系负责人审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
							} else if ("学生处审核".equals(vo.getTaskName())) {
								honorDetail.setApplyStatus("1");
								deleteProcessDraft = true;
							}
						}

						if (deleteProcessDraft) {
							String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("荣誉草稿删除失败");
							}
						}


						honorDetail.setUpdateUser(user.getUserId());
						honorDetail.setUpdateTime(DateUtil.now());
						entityList.add(honorDetail);

					});
					return honorDetailService.updateBatchById(entityList);
				} else {
					throw new ServiceException("荣誉批量审批提交失败");
				}
			} else {
				// An empty to-do list for the conditions is reported as a failure, not as a no-op.
				throw new ServiceException("荣誉审批信息获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目信息获取失败");
		}
	}

	/**
	 * 根据待办检索条件获取待办列表
	 *
	 * @param honorDetailFlowVO
	 * @param honorTypeVO
	 * @return
	 */
	@Override
	public List<HonorDetailFlowVO> getBatchApproveList(HonorDetailFlowVO honorDetailFlowVO, HonorTypeVO honorTypeVO) {
		// honorTypeVO must be non-null; the callers shown check it before calling.
		String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());

		if (StringUtil.isNotBlank(yyid)) {
			BladeUser currentUser = SecureUtil.getUser();
			// Uses the request's task name as given, with no role fallback.
			JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailFlowVO.getTaskName(), currentUser);
			List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
			List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
			if (flowIdList != null && !flowIdList.isEmpty()) {
				honorDetailFlowVO.setFlowIdList(flowIdList);

				//模糊搜索
				if (StrUtil.isNotBlank(honorDetailFlowVO.getQueryKey())) {
					// Changes the caller's VO; calling twice with the same VO wraps again, e.g.
					// "li" becomes "%%li%%".
					honorDetailFlowVO.setQueryKey("%" + honorDetailFlowVO.getQueryKey() + "%");
				}

				honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetailFlowVO);
				if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
					Map<String, String> taskIdMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
					if (taskIdMap != null && !taskIdMap.isEmpty()) {
						honorDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId())));
					}

					// 循环获取下一节点nextId  taskId,nextId 放入map集合
					Map<String, String> taskIdNextIdRelations = new HashMap<>();
					honorDetailVOList.stream().forEach(detail -> {
						if (StrUtil.isBlank(detail.getNextId()) && StrUtil.isNotBlank(detail.getTaskId())) {
							String currTaskId = detail.getTaskId();
							if (!taskIdNextIdRelations.containsKey(currTaskId)) {
								JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(currTaskId, currentUser);
								if (PvmTransitionNodes == null) {
									throw new ServiceException("审批按钮获取失败");
								} else {
									JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
									if (applyAnnex != null && !applyAnnex.isEmpty()) {
										for (int i = 0; i < applyAnnex.size(); i++) {
											if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
												taskIdNextIdRelations.put(currTaskId, applyAnnex.getJSONObject(i).getStr("id"));
												break;
											}
										}
									}
								}
							}

							String taskNextId = taskIdNextIdRelations.containsKey(currTaskId) ? taskIdNextIdRelations.get(currTaskId) : null;

							if (StrUtil.isNotBlank(taskNextId)) {
								detail.setNextId(taskNextId);
							}
						}
					});

					// Quota check on the rows found: their count must equal actualQuota minus
					// applyCount from getApplyCondition, using the first row's type and batch.
					if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
						HonorDetailVO query = new HonorDetailVO();
						query.setHonorTypeId(honorDetailVOList.get(0).getHonorTypeId());
						query.setBatchId(honorDetailVOList.get(0).getBatchId());
						HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(query);
						if (honorDetailVOList.size() != honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount()) {
							throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
						}
					}
				}
			}
			// Returns an empty list when the engine has no to-do flows for the task name.
			return honorDetailVOList;
		} else {
			throw new ServiceException("yyid获取失败");
		}
	}


	/**
	 * 荣誉审批-流转追踪获取流程统计数据
	 *
	 * @param honorDetailVO
	 * @return
	 */
	@Override
	public JSONObject getFlowTrace(HonorDetailFlowVO honorDetailVO) {
		JSONObject json = new JSONObject();
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailVO.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StrUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				// Each record of "data" carries a taskName, an operation and a processInstanceId
				// and feeds both the column headers and the counts.
				JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						// One table row per department, holding its name and allocated quota; the
						// counts are added to these rows below.
						List<HonorQuotaDetailVO> honorQuotaDetailList = baseMapper.getHonorDept(honorDetailVO);
						JSONArray tableList = new JSONArray();

						if (honorQuotaDetailList != null && !honorQuotaDetailList.isEmpty()) {
							honorQuotaDetailList.forEach(vo -> {
								JSONObject table = new JSONObject();
								table.put("deptName", vo.getDeptName());
								table.put("quotaCount", vo.getAllocationQuota());
								tableList.add(table);
							});
						}

						// 获取所有的taskName
						List<String> taskNameList = new ArrayList<>();
						// Unique task names in first-seen order; e.g. records named X, Y, X give
						// [X, Y].
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
						}
						if (taskNameList != null && !taskNameList.isEmpty()) {
							JSONArray topList = new JSONArray();
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject top = new JSONObject();
								top.put("label", taskNameList.get(k));
								// Column k is keyed "taskName" + k, so the order of first
								// appearance fixes the column keys.
								top.put("prop", "taskName" + k);

								// 获取各taskName对应的处理方式
								JSONArray topChildrenList = new JSONArray();
								// Starts at -1 so the first kept operation under a task gets index
								// 0; e.g. k = 1, count = 0 gives the key "operation10".
								int count = -1;
								for (int j = 0; j < applyAnnex.size(); j++) {
									String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
									String operation = applyAnnex.getJSONObject(j).getStr("operation");
									// Operations "审核通过", "未审核" and "撤回" get no sub-column; each
									// other record at this task name adds one.
									if (!"审核通过".equals(operation) && !"未审核".equals(operation) && !"撤回".equals(operation) && taskNameList.get(k).equals(taskName)) {
										System.out.println("taskName===============================================" + taskName);
										System.out.println("operation===============================================" + operation);

										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation" + k + "" + count + "");

										String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);

										// The processInstanceId string is split into flow ids and
										// used as the filter for the per-department count query.
										List<String> flowIdList = Func.toStrList(processInstanceId);
										honorDetailVO.setFlowIdList(flowIdList);
										List<HonorDetailFlowVO> approveNumberList = baseMapper.getApproveNumber(honorDetailVO);
										for (int m = 0; m < tableList.size(); m++) {
											// Rows are matched by position: approveNumberList must
											// list the departments in the same order, and at least
											// as many, as getHonorDept.
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
										}
										// The process instance ids of each department are attached
										// only once, from the first sub-column of the first task.
										if (k == 0 && count == 0) {
											for (int m = 0; m < tableList.size(); m++) {
												tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
											}
										}
										topChildrenList.add(children);
									}
								}
								top.put("children", topChildrenList);
								topList.add(top);
							}
							// "top" holds the grouped headers and "table" the department rows; the
							// JSON stays empty when the engine returns no data.
							json.put("top", topList);
							json.put("table", tableList);
						}
					}
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目获取失败");
		}
		return json;
	}

	/**
	 * 获取流转追踪-跳转列表
	 *
	 * @param page
	 * @param honorDetailVO
	 * @return
	 */
	@Override
	public IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// Loads engine task info for the given process instance ids, which come from the
		// processInstanceId of a column in getFlowTrace.
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(honorDetailVO.getProcessInstanceIds(), currentUser);
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			honorDetailVO.setFlowIdList(flowIdList);
			//模糊搜索
			if (StrUtil.isNotBlank(honorDetailVO.getQueryKey())) {
				honorDetailVO.setQueryKey("%" + honorDetailVO.getQueryKey() + "%");
			}

			honorDetailVOList = baseMapper.getBatchApprovePage(page, honorDetailVO);
			if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
				// Both maps are keyed by flow id. Only rows with both values get a status label,
				// which is the task name followed by the operation, e.g. "院系负责人审核" + "不通过".
				Map<String, String> operationMap = HonorFlowUtil.INSTANCE.getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = HonorFlowUtil.INSTANCE.getValueMap(allTaskByYYID, "taskName");
				if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
					honorDetailVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		// The caller must pass a non-null page; it receives an empty list when the engine returns
		// no flow ids.
		return page.setRecords(honorDetailVOList);
	}

}
