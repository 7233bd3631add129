/*
 * Links honor application rows in the local database to approval tasks held in an external
 * workflow engine, which is reached through BatchApproveUtils using a yyid taken from each honor
 * type's flow form URL. Listing methods first ask the engine for the caller's pending or completed
 * flow ids. They pass those ids as a filter to the mapper's getBatchApprovePage, then copy engine
 * values such as taskId, fid, taskName and nextId onto the rows by flow id. Submitting methods
 * build an instanceList JSON with per-step opinion keys, post it to the engine, and update
 * applyStatus, batchApproveStatus and deptManagerPass locally only after a non-null answer. For
 * quota types, department managers must submit exactly the allocated minus already reported places
 * that getApplyCondition computes.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.honor.constant.DeptManagerPassEnum;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.excel.template.ExportHonorProcessDoneTemplate;
import com.drarara.stuwork.honor.excel.template.ExportHonorProcessTodoTemplate;
import com.drarara.stuwork.honor.mapper.HonorDetailFlowMapper;
import com.drarara.stuwork.honor.reminder.Reminder;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.BatchApproveUtils;
import com.drarara.stuwork.honor.util.FlowButtonFormatUtil;
import com.drarara.stuwork.honor.util.HonorFlowUtil;
import com.drarara.stuwork.honor.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorFlowInstanceVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchWrapper;
import com.drarara.stuwork.honor.wrapper.HonorQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 荣誉申请详情审批流程 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class HonorDetailFlowServiceImpl extends BasicServiceImpl<HonorDetailFlowMapper, HonorDetail> implements IHonorDetailFlowService {

	/**
	 * Used to read and save detail rows in batchApproveSubmitByCondition and checkIsSetHonorGrade;
	 * the other methods use this service's own getById and updateBatchById on the same entity.
	 */
	private IHonorDetailService honorDetailService;

	private IHonorBatchService honorBatchService;

	private IHonorTypeService honorTypeService;

	/**
	 * Supplies a type's grades so that grade ids read from engine form instances can be turned
	 * into grade names.
	 */
	private IHonorTypeGradeService honorTypeGradeService;

	/**
	 * Finds the quota scheme of an honor type; getApplyCondition uses the first one listed.
	 */
	private IHonorQuotaSchemeService honorQuotaSchemeService;

	private IHonorQuotaDetailService honorQuotaDetailService;

	/**
	 * Supplies a manager's departments for quota figures and the list of tutor and manager
	 * accounts for reminders.
	 */
	private IDeptManagerClient deptManagerClient;

	private IClassTeacherClient classTeacherClient;

	/**
	 * Translates batch approval status codes into labels for the pending-list export.
	 */
	private IDictBizClient dictBizClient;

	/**
	 * Counts the caller's pending approval tasks for each handled batch and for each honor type
	 * within it. Pending flow ids for every yyid in the honor_flow_form dictionary come from one
	 * engine call. They are matched to detail rows through the mapper and tallied by honorTypeId
	 * and batchId. For example, three pending rows of type 7 in batch 2 give that type an
	 * approveCount of 3, which is also added to batch 2's total.
	 */
	@Override
	public List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();
		// Only the dictionary keys are used; each key is a flow form URL that is turned into a
		// yyid below.
		Map<String, String> bonusFlowFormMap = DictCache.getKeyValueMap("honor_flow_form");
		// A blank task name in the request falls back to the step name that FlowButtonFormatUtil
		// derives for the current user, which narrows the to-do query to that step.
		String taskName = StrUtil.isBlank(honorDetail.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : honorDetail.getTaskName();
		List<String> yyidList = new ArrayList<>();
		// 根据表单对所有荣誉接口进行待审核数据获取
		for (String flowFormUrl : bonusFlowFormMap.keySet()) {
			// 获取yyid
			String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(flowFormUrl);
			yyidList.add(yyid);
		}
		// The yyids are joined with commas, so a single engine request covers all honor forms
		// instead of one request per form.
		JSONObject toDoTaskByYYIDS = BatchApproveUtils.getToDoTaskByYYIDS(String.join(",", yyidList), taskName, currentUser);
		List<String> itemProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYIDS);
		flowIdList.addAll(itemProcessIdList);

		// 获取待审核数据信息
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		// With no pending flow ids the mapper is not called and the list stays empty, so every
		// type and every batch later gets a count of zero.
		if (flowIdList != null && !flowIdList.isEmpty()) {
			honorDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(honorDetail.getQueryKey())) {
				// The search key is wrapped in % on both sides for a LIKE match; this changes the
				// VO the caller passed in.
				honorDetail.setQueryKey("%" + honorDetail.getQueryKey() + "%");
			}
			// A null page makes the mapper return the whole filtered list instead of one page, so
			// the counts cover all pending rows.
			honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
		}
		List<HonorBatchVO> honorBatchVOList = new ArrayList<>();
		// Every batch returned here is listed in the result, including batches with no pending
		// tasks, which then show a count of 0.
		List<HonorBatch> honorBatchList = honorBatchService.getHandleBatchList();
		if (honorBatchList != null && !honorBatchList.isEmpty()) {
			for (HonorBatch honorBatch : honorBatchList) {
				int batchCount = 0;
				// 获取当前批次下荣誉项目基本信息
				HonorTypeVO honorType = new HonorTypeVO();
				honorType.setBatchId(honorBatch.getId());
				// Only batchId is set on the query VO, so all honor types of this batch are
				// returned.
				List<HonorTypeVO> honorTypeVOList = honorTypeService.selectHonorTypeVOList(honorType);
				if (honorTypeVOList != null && !honorTypeVOList.isEmpty()) {
					for (HonorTypeVO typeVO : honorTypeVOList) {
						int itemCount = 0;
						log.info("honorDetailVOList的大小/是否为空：" + honorDetailVOList.size() + "/" + (honorDetailVOList != null && !honorDetailVOList.isEmpty()));
						if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
							// A row counts only when both its type id and its batch id match, so a
							// type used in several batches is counted separately for each batch.
							itemCount = (int) honorDetailVOList.stream().filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId()) && Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId())).count();
							log.info("实际长度：" + honorDetailVOList.stream().filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId()) && Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId())).count());
							log.info("转换后长度：" + itemCount);
						}
						batchCount = batchCount + itemCount;
						typeVO.setApproveCount(itemCount);
						// Every type starts with batch approval allowed; the role checks below may
						// switch it off.
						typeVO.setIsBatchApprove(Integer.valueOf("0"));
						typeVO.setBatchApprove(true);
						// 是否支持审核，“tutor”：辅导员角色，禁止待审核批量通过
						if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getTutorBatchApprove()) && typeVO.getTutorBatchApprove().equals("0")) {
							typeVO.setBatchApprove(false);
							// “dept_manager”：院系负责人，禁止待审核批量通过
						} else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getManagerBatchApprove()) && typeVO.getManagerBatchApprove().equals("0")) {
							typeVO.setBatchApprove(false);
						}
					}
				}
				//构建返回实体数据
				HonorBatchVO honorBatchVO = HonorBatchWrapper.build().entityVO(honorBatch);
				if (honorBatchVO != null) {
					honorBatchVO.setHonorTypeVOList(honorTypeVOList);
					honorBatchVO.setApproveCount(batchCount);
				}
				honorBatchVOList.add(honorBatchVO);
			}
		}
		if (CollectionUtil.isNotEmpty(honorBatchVOList)) {
			// Within each batch, types are reordered by approveCount from highest to lowest, so
			// those with the most pending tasks come first; lists of one type or none are left as
			// they are.
			honorBatchVOList.forEach(batchVO -> {
				if (batchVO.getHonorTypeVOList() != null && batchVO.getHonorTypeVOList().size() > 1) {
					batchVO.setHonorTypeVOList(batchVO.getHonorTypeVOList().stream().sorted(Comparator.comparingInt(HonorTypeVO::getApproveCount).reversed()).collect(Collectors.toList()));
				}
			});
		}
		// Batches are sorted the same way by their total approveCount; a list with a single batch
		// is returned unsorted.
		return CollectionUtil.isNotEmpty(honorBatchVOList) && honorBatchVOList.size() > 1 ? ((List<HonorBatchVO>) honorBatchVOList.stream().sorted(Comparator.comparingInt(HonorBatchVO::getApproveCount).reversed()).collect(Collectors.toList())) : honorBatchVOList;
	}

	/**
	 * Returns one page of detail rows for a given honor type and batch. With tabType noApprove the
	 * rows are still pending for the caller; with approve they were already handled by the caller.
	 * Flow ids from the engine filter the SQL, and engine fields, grade names and the pass-route
	 * nextId are then merged onto the rows of the page. A missing type, batch or yyid ends in a
	 * ServiceException.
	 */
	@Override
	public IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {
		// 判断荣誉类型/荣誉批次是否存在
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
		if (honorTypeVO != null) {
			if (honorBatch != null) {
				// The yyid identifies the honor's flow definition in the engine; every engine call
				// below needs it.
				String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					BladeUser currentUser = SecureUtil.getUser();
					JSONObject jsonObject = null;
					List<String> flowIdList = new ArrayList<>();
					String detailTaskName = honorDetail.getTaskName();
					String taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;
					// 根据yyid获取待审核数据信息
					String tabType = honorDetail.getTabType();
					// noApprove reads the caller's to-do tasks at step taskNameParam. A tabType
					// other than the two handled leaves flowIdList empty, so the page comes back
					// with no records.
					if ("noApprove".equals(tabType)) {
						jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
					} else if ("approve".equals(tabType)) {
						// The two end-of-flow labels are not engine step names. The completed-task
						// query therefore runs with an empty step name, and the to-do query falls
						// back to the user's derived step. The chosen outcome is applied further
						// down as an applyStatus filter.
						if ("流程结束-不通过".equals(honorDetail.getTaskName()) || "流程结束-通过".equals(honorDetail.getTaskName())) {
							detailTaskName = "";
							taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;
						}
						// Completed tasks are queried with detailTaskName, which may be blank,
						// while the to-do query below uses taskNameParam.
						jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
						flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
						// 剔除“待审核”的数据
						JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						List<String> noApproveProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);
						// A flow that the caller finished once but that came back into the
						// caller's queue is removed, so it shows only under noApprove. For
						// example, completed {A,B,C} minus to-do {B} leaves {A,C}.
						flowIdList.removeAll(noApproveProcessIdList);
					}
					// 获取待审核数据信息
					List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
					if (flowIdList != null && !flowIdList.isEmpty()) {
						String queryKey = honorDetail.getQueryKey();
						if (StrUtil.isNotBlank(queryKey)) {
							honorDetail.setQueryKey("%" + queryKey + "%");
						}
						if ("approve".equals(tabType)) {
							// applyStatus "0" limits the query to rejected applications and "1" to
							// approved ones. These match the labels put on rows after the query.
							if ("流程结束-不通过".equals(honorDetail.getTaskName())) {
								honorDetail.setApplyStatus("0");
							} else if ("流程结束-通过".equals(honorDetail.getTaskName())) {
								honorDetail.setApplyStatus("1");
							}
						}

						honorDetail.setFlowIdList(flowIdList);
						// The mapper fills in the page totals and returns the records of the
						// requested page.
						detailVOList = baseMapper.getBatchApprovePage(page, honorDetail);
						if (detailVOList != null && !detailVOList.isEmpty()) {

							// getValueMap gives a map from flow id to the named field of each task
							// in the engine response, and rows whose flow id is absent get null.
							// In the approve tab these values come from the completed-task
							// response.
							Map<String, String> taskIdMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								detailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
							}
							Map<String, String> fidMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "fid");
							if (fidMap != null && !fidMap.isEmpty()) {
								detailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
							}
							Map<String, String> taskNameMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
							if (taskNameMap != null && !taskNameMap.isEmpty()) {
								detailVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
							}

							// In the approve tab, rows whose applyStatus is final get a readable
							// end-of-flow label in place of the engine step name.
							if ("approve".equals(tabType)) {
								detailVOList.forEach(vo -> {
									if ("0".equals(vo.getApplyStatus())) {
										vo.setTaskName("流程结束-不通过");
									} else if ("1".equals(vo.getApplyStatus())) {
										vo.setTaskName("流程结束-通过");
									}
								});
							}

							// 对含有等级的荣誉进行等级关联添加
							if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
								Map<Long, HonorTypeGrade> honorGradeMap = new HashMap<>();
								if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
									honorTypeGrades.forEach(honorTypeGrade -> honorGradeMap.put(honorTypeGrade.getId(), honorTypeGrade));
								}
								// Only rows whose batchApproveStatus is "99" are looked up, and
								// their form instances are fetched in one engine call using the
								// comma-joined ffids.
								List<String> ffidList = detailVOList.stream().filter(detailFlowVO -> "99".equals(detailFlowVO.getBatchApproveStatus())).map(HonorDetail::getFfId).collect(Collectors.toList());
								String ffids = String.join(",", ffidList);
								JSONObject instanceJsonList = BatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
								Map<String, JSONObject> instanceJsonMap = BatchApproveUtils.getInstanceJsonMap(instanceJsonList);
								detailVOList.forEach(vo -> {
									// The grade is read only at the four review steps that record
									// a grade, and only when the honor type has grades defined.
									if ("99".equals(vo.getBatchApproveStatus()) && CollectionUtil.isNotEmpty(honorGradeMap) && ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName()))) {
										log.info("获取表单数据");
										// The instance map is keyed by processId. A row with no
										// matching instance keeps its stored grade, and the return
										// only leaves this lambda call.
										JSONObject json = instanceJsonMap.get(vo.getProcessId());
										if (json == null) {
											return;
										}
										JSONObject instanceJson = json;
										if (instanceJson != null) {
											// Initial review steps keep the grade in glycspddj and
											// final review steps in glyzspddj, the same keys that
											// batchApproveSave writes. A value that is not a known
											// grade id of this type is ignored.
											if ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) {
												String glycspddj = instanceJson.getStr("glycspddj");
												if (StrUtil.isNotBlank(glycspddj)) {
													Long rankId = Long.valueOf(glycspddj);
													if (honorGradeMap.containsKey(rankId)) {
														vo.setHonorTypeGrade(rankId);
														vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
													}
												}
											} else {
												String glyzspddj = instanceJson.getStr("glyzspddj");
												if (StrUtil.isNotBlank(glyzspddj)) {
													Long rankId = Long.valueOf(glyzspddj);
													if (honorGradeMap.containsKey(rankId)) {
														vo.setHonorTypeGrade(rankId);
														vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
													}
												}
											}
										}
									}
								});
							}


							// 获取审批路由id
							Map<String, String> taskNameTaskIdMap = new HashMap<>();
							// Only the first taskId seen for each step name is kept, so the
							// transitions are fetched once per step rather than once per row.
							detailVOList.forEach(vo -> {
								if (!taskNameTaskIdMap.containsKey(vo.getTaskName())) {
									taskNameTaskIdMap.put(vo.getTaskName(), vo.getTaskId());
								}
							});
							// Pass-route nextIds are needed only for pending rows, since those are
							// the rows a client submits next.
							if ("noApprove".equals(tabType)) {
								Map<String, String> taskNameNextIdMap = new HashMap<>();
								for (String taskName : taskNameTaskIdMap.keySet()) {
									String taskId = taskNameTaskIdMap.get(taskName);
									JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(taskId, currentUser);
									if (PvmTransitionNodes == null) {
										// A missing transition response aborts the whole page
										// request.
										throw new ServiceException("审批按钮获取失败");
									}
									JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
									// 获取“通过”按钮的nextId
									if (applyAnnex != null && !applyAnnex.isEmpty()) {
										for (int i = 0; i < applyAnnex.size(); i++) {
											// The transition whose line label is the pass label is
											// the pass route; if several carry it, the last one
											// wins because the loop does not stop.
											if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
												String nextId = applyAnnex.getJSONObject(i).getStr("id");
												taskNameNextIdMap.put(taskName, nextId);
											}
										}
									}
								}
								// Rows at a step with no pass route get a null nextId.
								if (taskNameNextIdMap.size() > 0) {
									detailVOList.forEach(vo -> vo.setNextId(taskNameNextIdMap.get(vo.getTaskName())));
								}
							}
						}
					}
					// page must be non-null here, unlike the export path, which passes null to the
					// mapper.
					return page.setRecords(detailVOList);
				} else {
					throw new ServiceException("yyid获取失败");
				}
			} else {
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * Returns every step name of the honor type's flow, read from the engine's "data" array. It
	 * returns null when the engine gives no response, and throws when the type or its yyid is
	 * missing.
	 */
	@Override
	public JSONArray getTaskNameList(HonorDetailVO honorDetail) {
		// 判断荣誉类型是否存在
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				// 根据yyid获取审核环节
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null) {
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉称号信息获取失败");
		}
		return null;
	}

	/**
	 * Like getTaskNameList, but keeps only the step names that contain the label for the caller's
	 * role: tutor, dept_manager or student_worker. Roles are matched with contains and checked in
	 * that order, so a combined role string uses the first match. Any other role, or a null engine
	 * response, returns null. For example, a tutor keeps steps whose names contain "辅导员", such as
	 * "辅导员审核".
	 */
	@Override
	public JSONArray getTaskNameListByRole(HonorDetailVO honorDetail) {
		// 判断荣誉类型是否存在
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				String roleName = "";
				if (user.getRoleName().contains("tutor")) {
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					roleName = "学工处";
				}
				// 根据yyid获取审核环节
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							// Each element of "data" is cast to String, so the array must hold
							// plain strings.
							String taskName = (String) applyAnnex.get(i);
							if (taskName.contains(roleName)) {
								taskNameJson.add(taskName);
							}
						}
					}
					return taskNameJson;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目信息获取失败");
		}
		return null;
	}

	/**
	 * Returns the quota scheme of an honor type with the places allocated to the caller's
	 * department and the number already reported. Only tutors and department managers whose
	 * department can be found get figures. Other callers, non-quota types and types without a
	 * scheme get an empty VO. Graded types return per-grade figures in honorRankQuotaDetail, and
	 * ungraded types return actualQuota and applyCount.
	 */
	@Override
	public HonorQuotaSchemeVO getApplyCondition(HonorDetailVO honorDetail) {
		HonorQuotaSchemeVO honorQuotaSchemeVO = new HonorQuotaSchemeVO();
		// 判断荣誉类型
		HonorType honorType = honorTypeService.getById(honorDetail.getHonorTypeId());
		// Only types with isQuota 1 have quotas; any other type returns the empty VO.
		if (honorType != null && "1".equals(honorType.getIsQuota().toString())) {
			BladeUser currentUser = SecureUtil.getUser();
			// 获取当前用户所属院系id
			List<Long> deptIdList = new ArrayList<>();
			// The role must match exactly here, unlike the contains match in
			// getTaskNameListByRole.
			if ("dept_manager".equals(currentUser.getRoleName())) {
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
				if (deptList == null || deptList.isEmpty()) {
					return honorQuotaSchemeVO;
				}
				// A manager of several departments is checked against the first one returned only.
				deptIdList.add(deptList.get(0).getId());
			} else if ("tutor".equals(currentUser.getRoleName())) {
				// A tutor's department comes from the classes the tutor is assigned; the first
				// department number returned is parsed as a Long.
				List<String> deptIds = getTutorClassesDepts(currentUser.getUserId());
				if (deptIds == null || deptIds.size() <= 0) {
					return honorQuotaSchemeVO;
				}
				deptIdList.add(Long.valueOf(deptIds.get(0)));
			} else {
				return honorQuotaSchemeVO;
			}
			// 判断当前荣誉相关的名额方案是否存在
			List<HonorQuotaScheme> honorQuotaSchemeList = honorQuotaSchemeService.list(Wrappers.<HonorQuotaScheme>lambdaQuery().eq(HonorQuotaScheme::getHonorTypeId, honorDetail.getHonorTypeId()));
			if (honorQuotaSchemeList != null && !honorQuotaSchemeList.isEmpty() && CollectionUtil.isNotEmpty(deptIdList)) {
				// When several schemes exist for the type, only the first one listed is used.
				HonorQuotaScheme honorQuotaScheme = honorQuotaSchemeList.get(0);
				honorQuotaSchemeVO = HonorQuotaSchemeWrapper.build().entityVO(honorQuotaScheme);
				if (honorQuotaSchemeVO != null) {
					HonorQuotaDetailVO query = new HonorQuotaDetailVO();
					query.setQuotaId(honorQuotaScheme.getId());
					query.setBatchId(honorDetail.getBatchId());
					query.setHonorTypeId(honorDetail.getHonorTypeId());
					// The query limits the figures to this scheme, batch, type and the caller's
					// department.
					query.setDeptIdList(deptIdList);
					// 对含有等级的荣誉进行等级关联添加
					if (Integer.valueOf("1").equals(honorType.getIsRank())) {
						// getLevelApplyCondition returns one row per grade with its allocated
						// places and reported count.
						honorQuotaSchemeVO.setHonorRankQuotaDetail(baseMapper.getLevelApplyCondition(query));
					} else {
						// 获取已分配名额、已上报名额
						HonorQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getApplyCondition(query);
						if (subsidyQuotaSchemeVODb != null) {
							// 已上报数量
							honorQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
							// 已分配名额
							honorQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
						}
					}
				}
			}
		}
		return  honorQuotaSchemeVO;
	}

	/**
	 * Returns the formatted transition buttons for one task id, or null when the engine does not
	 * answer.
	 */
	@Override
	public JSONArray getFlowButton(HonorDetailVO honorDetail) {
		BladeUser user = SecureUtil.getUser();
		// 根据taskId获取操作按钮
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(honorDetail.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * Writes a batch review opinion, and an optional grade, into the engine forms of the selected
	 * pending applications through completeFormBatch. If no ids are given, it uses all
	 * applications matching the request filters. It then stores the requested batch status,
	 * opinion and grade on the local rows. It runs in a transaction, so any exception rolls back
	 * the local update.
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public boolean batchApproveSave(HonorDetailFlowVO honorDetailFlowVO) {
		// 判断荣誉类型是否存在
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
		BladeUser user = SecureUtil.getUser();
		// ids is a comma-separated string. When it yields ids, exactly those rows are processed;
		// otherwise the rows matching the request filters and the pending flow ids are used.
		List<Long> idList = Func.toLongList(honorDetailFlowVO.getIds());
		List<HonorDetail> honorDetailList = new ArrayList<>();
		List<HonorDetailFlowVO> honorDetailFlowVOList = new ArrayList<>();
		JSONObject todoJsonObject = null;

		if (honorTypeVO != null) {
			// 根据荣誉项目基本信息获取待审核数据信息
			String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			// The to-do response is kept because each row's taskId and taskName are copied from it
			// below.
			todoJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailFlowVO.getTaskName(), user);
			List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(todoJsonObject);
			// If nothing is pending, flowIdList is not set, so the filter-based query runs with
			// whatever flowIdList the request already carried.
			if (flowIdList != null && !flowIdList.isEmpty()) {
				honorDetailFlowVO.setFlowIdList(flowIdList);
			}
			if (idList != null && !idList.isEmpty()) {
				// Two parallel lists are kept: entities for the final database update and flow VOs
				// for building the engine payload.
				honorDetailList = list(Wrappers.<HonorDetail>lambdaQuery().in(HonorDetail::getId, idList));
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
				// taskId and taskName are always taken from the to-do response, so rows that are
				// not pending for the caller get null for both.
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


				// All rows must be at the same step; a null step name counts as a value of its own
				// in this check.
				if (honorDetailFlowVOList.stream().map(HonorDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}

				honorDetailFlowVOList.forEach(vo -> {
					// With ignoreNullValue off, keys whose value is null are still included in the
					// instance JSON.
					JSONObject instance = new JSONObject(new JSONConfig() {{
						setIgnoreNullValue(false);
					}});
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					// A blank taskId is replaced by the literal pass label.
					instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "通过");
					instance.put("nextId", vo.getNextId());
					instance.put("comment", honorDetailFlowVO.getBatchApproveOpinion());
					// Each step has its own three form keys for opinion, reviewer nickname and
					// time. A step not listed here gets only the common keys and the comment.
					if ("辅导员审核".equals(vo.getTaskName())) {
						instance.put("fdyshyj", approveOpinion);
						instance.put("fdyshr", approveUser);
						instance.put("fdyshsj", approveTime);
					} else if ("学院团委审核".equals(vo.getTaskName())) {
						instance.put("xytwsjshyj", approveOpinion);
						instance.put("xytwsjshr", approveUser);
						instance.put("xytwsjshsj", approveTime);
					} else if ("院系负责人审核".equals(vo.getTaskName())) {
						instance.put("yxshyj", approveOpinion);
						instance.put("yxshr", approveUser);
						instance.put("yxshsj", approveTime);
					} else if ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) {
						instance.put("glycsshyj", approveOpinion);
						instance.put("glycsshr", approveUser);
						instance.put("glycsshsj", approveTime);
						if (("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
							// At graded review steps, a grade given in the request overrides the
							// grade stored on the row.
							instance.put("glycspddj", honorDetailFlowVO.getHonorTypeGrade() != null ? String.valueOf(honorDetailFlowVO.getHonorTypeGrade()) : String.valueOf(vo.getHonorTypeGrade()));
						}
					} else if ("妇委会审核".equals(vo.getTaskName())) {
						instance.put("fwhshyj", approveOpinion);
						instance.put("fwhshr", approveUser);
						instance.put("fwhshsj", approveTime);
					} else if ("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName())) {
						instance.put("glyzsshyj", approveOpinion);
						instance.put("glyzsshr", approveUser);
						instance.put("glyzsshsj", approveTime);
						if (("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
							instance.put("glyzspddj", honorDetailFlowVO.getHonorTypeGrade() != null ? String.valueOf(honorDetailFlowVO.getHonorTypeGrade()) : String.valueOf(vo.getHonorTypeGrade()));
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				// 批量进行审核
				JSONObject saveJsonObject = BatchApproveUtils.completeFormBatch(json, user);
				if (saveJsonObject != null) {
					if (honorDetailList != null && !honorDetailList.isEmpty()) {
						// 验证当前环节是否需要更新评定等级
						boolean isSetGradeNode = FlowButtonFormatUtil.INSTANCE.getIsSetGradeNode(honorTypeVO, honorDetailFlowVOList.get(0).getTaskName());
						honorDetailList.forEach(vo -> {
							// The request grade is written only at a grade-setting step and only
							// when one was given; otherwise the stored grade is kept.
							vo.setHonorTypeGrade(isSetGradeNode && honorDetailFlowVO.getHonorTypeGrade() != null ? honorDetailFlowVO.getHonorTypeGrade() : vo.getHonorTypeGrade());
							// The local batch status is taken from batchSubmitStatus in the
							// request, and the opinion is saved with it.
							vo.setBatchApproveStatus(honorDetailFlowVO.getBatchSubmitStatus());
							vo.setBatchApproveOpinion(honorDetailFlowVO.getBatchApproveOpinion());
							vo.setUpdateUser(user.getUserId());
							vo.setUpdateTime(DateUtil.now());
						});
						return updateBatchById(honorDetailList);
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
	 * Asks the engine which approvers the next step would go to if the given task took the chosen
	 * route, and returns a page of candidate users for the first route returned. The result holds
	 * null data when the route is not marked "yes", has no group, or the engine gives no answer.
	 */
	@Override
	public R getNextApprovePeople(HonorDetailFlowVO honorDetail, Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", honorDetail.getTaskId());
		json.put("nextId", honorDetail.getNextId());
		json.put("isStart", false);
		JSONObject instance = new JSONObject();
		// The approval result goes into a form key chosen by the caller's role, and it is sent
		// with the task and route ids.
		if (Objects.equals(user.getRoleName(),"tutor")) {
			instance.put("fdyshjg",honorDetail.getApprovalResult());
		} else if(Objects.equals(user.getRoleName(),"dept_manager")) {
			instance.put("yxshjg",honorDetail.getApprovalResult());
		}else{
			instance.put("glyshsj",honorDetail.getApprovalResult());
		}
		json.put("instance",instance);

		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject object4 = applyAnnex.getJSONObject(0);
				// Only an approval flag of "yes" leads to a user list. groupId selects the
				// approver group, and queryKey filters its users.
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
	 * Moves detail rows that all sit at one step through the engine in one call, then updates
	 * their local status. nodeApproveStatus "不通过" rejects, "退回" returns, and a blank value passes.
	 * On a pass, the pass route's nextId is looked up when the first row has none. For a quota
	 * type, a department manager must submit exactly the remaining places. Any failure throws and
	 * rolls back the local changes.
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public BoolMessageReturnValue batchApproveSubmit(HonorDetailFlowBatchVO honorDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");
		boolean returnBool = true;
		List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
		// 获取下一环节数据
		String nextId = "";
		if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
			log.info("nodeApproveStatus = " + nodeApproveStatus);
			// The honor type of the first row is used for all rows.
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());

			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) && (honorDetailFlowVOList != null && honorDetailFlowVOList.size() > 0)) {
				HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);
				// The lookup runs only when the first row has no nextId; the result is then used
				// for every row that has none.
				if (StringUtil.isBlank(honorDetailFlowVO.getNextId())) {
					// 流程环节前，对通过按钮nextId获取
					// 根据taskId获取操作按钮
					JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVOList.get(0).getTaskId(), user);
					if (PvmTransitionNodes == null) {
						throw new ServiceException("审批按钮获取失败");
					}
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");

					// 获取“通过”按钮的nextId
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								// The loop does not stop at the first match, so the last
								// pass-labelled transition wins.
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							log.info("nextId = " + nextId);
						}
					}
				}
				// 先进行名额数量对比，满足之后在进行后续的操作
				if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(user.getRoleName())) {
					HonorDetailVO honorDetailVO = new HonorDetailVO();
					honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
					honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
					HonorQuotaSchemeVO honorQuotaSchemeVO = this.getApplyCondition(honorDetailVO);
					if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();
						Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
							honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
								// The remaining places of a grade are allocated minus already
								// reported; for example, 5 allocated and 2 reported leaves 3.
								Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
								rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
							});
						}
						// getApplyDetailCountByGrade groups the submitted detail ids by grade.
						// Each grade's count must equal its remaining places exactly, not just
						// stay below them.
						List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
							setDetailIds(honorDetailFlowVOList.stream().map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId())).collect(Collectors.toList()));
						}});
						honorRankQuotaVOS.forEach(honorRankQuotaVO -> {
							Integer applyCount = honorRankQuotaVO.getApplyCount();
							Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
							if (applyCount.intValue() != surplusCount.intValue()) {
								throw new ServiceException("您提交的人数与名额限制不匹配：" + honorRankQuotaVO.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
							}
						});
					} else {
						// Ungraded example: 10 allocated and 7 reported leaves 3, so exactly 3
						// rows must be submitted.
						int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();
						if (honorDetailFlowVOList.size() != surplusCount) {
							throw new ServiceException("您提交的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
						}
					}
				}
			}
			if (honorDetailFlowVOList.size() > 0) {
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// 所选数据须处于同一环节
				Set<String> taskNameSet = new HashSet<>();
				for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
					if (!taskNameSet.contains(vo.getTaskName())) {
						taskNameSet.add(vo.getTaskName());
					}
					if (taskNameSet.size() > 1) {
						throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
					}
					JSONObject instance = new JSONObject(new JSONConfig() {{
						setIgnoreNullValue(false);
					}});
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					// A row's own nextId takes precedence over the looked-up one; for a reject or
					// return, nextId may be empty.
					if (StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}
					// The opinion, reviewer and time are written into the form only for a reject
					// or return, while a pass sends just the routing keys. At graded review steps
					// the grade key is cleared.
					if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
						String approveOpinion = vo.getBatchApproveOpinion();
						if ("辅导员审核".equals(vo.getTaskName())) {
							instance.put("fdyshyj", approveOpinion);
							instance.put("fdyshr", approveUser);
							instance.put("fdyshsj", approveTime);
						} else if ("学院团委审核".equals(vo.getTaskName())) {
							instance.put("xytwsjshyj", approveOpinion);
							instance.put("xytwsjshr", approveUser);
							instance.put("xytwsjshsj", approveTime);
						} else if ("院系负责人审核".equals(vo.getTaskName())) {
							instance.put("yxshyj", approveOpinion);
							instance.put("yxshr", approveUser);
							instance.put("yxshsj", approveTime);
						} else if ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) {
							instance.put("glycsshyj", approveOpinion);
							instance.put("glycsshr", approveUser);
							instance.put("glycsshsj", approveTime);
							if (("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								instance.put("glycspddj", "");
							}
						} else if ("妇委会审核".equals(vo.getTaskName())) {
							instance.put("fwhshyj", approveOpinion);
							instance.put("fwhshr", approveUser);
							instance.put("fwhshsj", approveTime);
						} else if ("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName())) {
							instance.put("glyzsshyj", approveOpinion);
							instance.put("glyzsshr", approveUser);
							instance.put("glyzsshsj", approveTime);
							if (("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								instance.put("glyzspddj", "");
							}
						}
					}
					instanceList.add(instance);
				}
				json.put("instanceList",instanceList);
				// handler is passed through unchanged to the engine together with the instances.
				json.put("handler", handler);
				// 批量进行审核
				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					// 更新荣誉信息表中批量审核的状态等信息
					List<HonorDetail> entityList = new ArrayList<>();
					honorDetailFlowVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;
						// Each row is reloaded from the database. Its opinion is cleared and its
						// batch status reset to "0" before the outcome is applied.
						HonorDetail honorDetail = getById(vo.getId());
						honorDetail.setBatchApproveOpinion("");
						honorDetail.setBatchApproveStatus("0");
						// 批量审核不通过、退回
						if ("退回".equals(nodeApproveStatus)) {
							honorDetail.setApplyStatus("99");
							honorDetail.setBatchApproveStatus("99");
							if ("学生处初审".equals(vo.getTaskName()) || "校团委初审".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						} else if (StrUtil.isNotBlank(nodeApproveStatus)) {
							if ("不通过".equals(nodeApproveStatus)) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								honorDetail.setApplyStatus("0");
								deleteProcessDraft = true;
							}
						} else {
							// A pass sets applyStatus "2", and only the final review steps set
							// "1". The department manager step also records its pass flag.
							honorDetail.setApplyStatus("2");
							// 院系负责人审核通过
							if ("院系负责人审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
								// 学生处终审/校团委终审通过
							} else if ("学生处终审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName())) {
								honorDetail.setApplyStatus("1");
								deleteProcessDraft = true;
							}
						}
						// On a final rejection or final approval, the student's draft for this
						// form is deleted in the engine. A null answer throws, which rolls back
						// the whole batch locally.
						if (deleteProcessDraft) {
							// 荣誉草稿删除
							String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("荣誉草稿删除失败");
							}
						}
						vo.setUpdateUser(user.getUserId());
						vo.setUpdateTime(DateUtil.now());
						entityList.add(honorDetail);
					});
					returnBool = updateBatchById(entityList);
				} else {
					throw new ServiceException("荣誉批量审批提交失败");
				}
			}
			BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
			boolMessageReturnValue.setReturnBool(returnBool);
			boolMessageReturnValue.setReturnMess(message.toString());
			return boolMessageReturnValue;
		} else {
			throw new ServiceException("荣誉审批信息获取失败");
		}
	}

	/**
	 * Works like batchApproveSubmit but selects the rows itself through getBatchApproveList using
	 * the request filters, and picks the opinion keys by the caller's role rather than by step. A
	 * pass at the department manager step sets the pass flag. A pass at the student office initial
	 * review sets applyStatus "1" and deletes the draft. Other passes leave applyStatus unchanged.
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public boolean batchApproveSubmitByCondition(HonorDetailFlowVO honorDetailVO, String handler, String nodeApprovalStatus) {
		// 判断荣誉类型是否存在
		BladeUser user = SecureUtil.getUser();
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailVO.getHonorTypeId());
		if (honorTypeVO != null) {
			// 获取待审核的荣誉项目列表
			List<HonorDetailFlowVO> honorDetailVOList = getBatchApproveList(honorDetailVO, honorTypeVO);
			if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

				if (honorDetailVOList.stream().map(HonorDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				honorDetailVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					// A nextId given in the request overrides the per-row value for every row.
					if (StringUtil.isNotBlank(honorDetailVO.getNextId())) {
						instance.put("nextId", honorDetailVO.getNextId());
					} else {
						instance.put("nextId", vo.getNextId());
					}
					if ("不通过".equals(nodeApprovalStatus) || "退回".equals(nodeApprovalStatus)) {
						String approveOpinion = vo.getBatchApproveOpinion();
						// tutor and dept_manager each have their own keys; any other role writes
						// the initial review keys.
						if (Objects.equals(user.getRoleName(),"tutor")) {
							instance.put("fdyshyj",approveOpinion);
							instance.put("fdyshr",approveUser);
							instance.put("fdyshsj",approveTime);
						} else if(Objects.equals(user.getRoleName(),"dept_manager")) {
							instance.put("yxshyj",approveOpinion);
							instance.put("yxshr",approveUser);
							instance.put("yxshsj",approveTime);
						}else{
							instance.put("glycsshyj",approveOpinion);
							instance.put("glycsshr",approveUser);
							instance.put("glycsshsj",approveTime);
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList",instanceList);
				json.put("handler", handler);
				// 批量进行审核
				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					// 更新荣誉信息表中批量审核的状态等信息
					List<HonorDetail> entityList = new ArrayList<>();
					honorDetailVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;
						HonorDetail honorDetail = honorDetailService.getById(vo.getId());
						honorDetail.setBatchApproveOpinion("");
						honorDetail.setBatchApproveStatus("0");
						// 批量审核不通过、退回
						if ("退回".equals(nodeApprovalStatus)) {
							honorDetail.setApplyStatus("99");
							honorDetail.setBatchApproveStatus("99");
							// Only the student office initial review marks the department manager
							// pass flag as failed on a return here.
							if ("学生处初审".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						} else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
							if ("不通过".equals(nodeApprovalStatus)) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								honorDetail.setApplyStatus("0");
								deleteProcessDraft = true;
							}
						} else {
							// 院系负责人审核通过
							if ("院系负责人审核".equals(vo.getTaskName())) {
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
							} else if ("学生处初审".equals(vo.getTaskName())) {
								// 学生处初审通过
								honorDetail.setApplyStatus("1");
								deleteProcessDraft = true;
							}
						}

						if (deleteProcessDraft) {
							// 荣誉草稿删除
							String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("荣誉草稿删除失败");
							}
						}

						vo.setUpdateUser(user.getUserId());
						vo.setUpdateTime(DateUtil.now());
						entityList.add(honorDetail);
					});
					return honorDetailService.updateBatchById(entityList);
				} else {
					throw new ServiceException("荣誉批量审批提交失败");
				}
			} else {
				throw new ServiceException("荣誉审批信息获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目信息获取失败");
		}
	}

	/**
	 * Collects every row of an honor type that is pending for the caller at the requested step,
	 * with taskId and pass-route nextId filled in. Transitions are fetched once per distinct
	 * taskId and kept in taskIdNextIdRelations. For a department manager on a quota type, the row
	 * count must equal allocated minus reported places, or a ServiceException is thrown.
	 */
	@Override
	public List<HonorDetailFlowVO> getBatchApproveList(HonorDetailFlowVO honorDetailVO, HonorTypeVO honorTypeVO) {
		String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
		if (StringUtil.isNotBlank(yyid)) {
			BladeUser currentUser = SecureUtil.getUser();
			// 根据荣誉项目基本信息获取待审核数据信息
			JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailVO.getTaskName(), currentUser);
			List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
			List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
			if (flowIdList != null && !flowIdList.isEmpty()) {
				honorDetailVO.setFlowIdList(flowIdList);
				// 若传了查询条件（学号或者姓名），在这（估计名额）计算中也要使用
				if (StrUtil.isNotBlank(honorDetailVO.getQueryKey())) {
					honorDetailVO.setQueryKey("%" + honorDetailVO.getQueryKey() + "%");
				}
				honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetailVO);
				if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
					Map<String, String> taskIdMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
					if (taskIdMap != null && !taskIdMap.isEmpty()) {
						honorDetailVOList.forEach(subsidyApplyDetailVOEach -> {
							subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId()));
						});
					}
					Map<String, String> taskIdNextIdRelations = new HashMap<>();
					honorDetailVOList.stream().forEach(detail -> {
						// Rows that already have a nextId, or that have no taskId, are skipped.
						if (StrUtil.isBlank(detail.getNextId()) && StrUtil.isNotBlank(detail.getTaskId())) {
							String currTaskId = detail.getTaskId();
							if (!taskIdNextIdRelations.containsKey(currTaskId)) {
								JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(currTaskId, currentUser);
								if (PvmTransitionNodes == null) {
									throw new ServiceException("审批按钮获取失败");
								}
								JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
								if (applyAnnex != null && !applyAnnex.isEmpty()) {
									for (int i = 0; i < applyAnnex.size(); i++) {
										if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
											// Here the first pass-labelled transition is used and
											// the loop stops, unlike the submit methods, which
											// keep the last one.
											taskIdNextIdRelations.put(currTaskId, applyAnnex.getJSONObject(i).getStr("id"));
											break;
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

					// 若有限额限制，则需判定此环节待审核数据满足当前环节所能审核的名额
					if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
						HonorDetailVO query = new HonorDetailVO();
						query.setHonorTypeId(honorDetailVOList.get(0).getHonorTypeId());
						query.setBatchId(honorDetailVOList.get(0).getBatchId());
						HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(query);
						// Example: 8 allocated and 5 reported leaves 3, so 3 pending rows pass and
						// 4 would throw.
						if (honorDetailVOList.size() != (honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount())) {
							throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
						}
					}
				}
			}
			return honorDetailVOList;
		} else {
			throw new ServiceException("yyid获取失败");
		}
	}

	/**
	 * Builds a progress table for an honor type. It has one row per department with its allocation
	 * and, for each step and outcome the engine reports, how many of that department's
	 * applications are there. The result holds "top" column headers (steps, each with operation
	 * children) and "table" rows keyed by the same prop names. The JSON stays empty when the
	 * engine has no counts.
	 */
	@Override
	public JSONObject getFlowTrace(HonorDetailFlowVO honorDetailVO) {
		JSONObject json = new JSONObject();
		// 获取荣誉项目信息
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailVO.getHonorTypeId());
		if (honorTypeVO != null) {
			String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
			if (StrUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				// 获取各环节人数
				JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						// 获取所有状态下所有院系数据
						List<HonorQuotaDetailVO> honorQuotaDetailList = new ArrayList<>();
						// 判断是否进行名额分配
						if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
							honorQuotaDetailList = baseMapper.getHonorDeptQuota(honorDetailVO);
						} else {
							honorQuotaDetailList = baseMapper.getHonorDept(honorDetailVO);
						}
						// 拼装table数据
						JSONArray tableList = new JSONArray();
						if(honorQuotaDetailList != null && !honorQuotaDetailList.isEmpty()) {
							honorQuotaDetailList.forEach(vo -> {
								JSONObject table = new JSONObject();
								table.put("deptId", String.valueOf(vo.getDeptId()));
								table.put("deptName", vo.getDeptName());
								table.put("allocationQuota", vo.getAllocationQuota() == null ? "-" : vo.getAllocationQuota());
								tableList.add(table);
							});
						}
						// 处理流程数据
						List<String> taskNameList = new ArrayList<>();
						List<String> processInstanceIds = new ArrayList<>();
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
							// Step names are kept in first-seen order without duplicates, since
							// several operations of one step appear as separate entries.
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
							String taskProcessInstanceId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
							if (StrUtil.isNotBlank(taskProcessInstanceId)) {
								// Each entry's processInstanceId is a comma list; blanks are
								// dropped and the ids from all entries are pooled.
								List<String> taskProcessInstanceIdList = Func.toStrList(",", taskProcessInstanceId);
								if (CollectionUtil.isNotEmpty(taskProcessInstanceIdList)) {
									processInstanceIds.addAll(taskProcessInstanceIdList.stream().filter(str -> StringUtil.isNotBlank(str)).distinct().collect(Collectors.toList()));
								}
							}
						}
						// 获取各环节下院系人数
						honorDetailVO.setFlowIdList(processInstanceIds);
						List<HonorDetailFlowVO> deptApproveNumberList = new ArrayList<>();
						if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
							deptApproveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
						} else {
							deptApproveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
						}
						// 将获取的list转成以院系id为主键的map
						Map<String, HonorDetailFlowVO> deptApproveNumberMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(deptApproveNumberList)) {
							deptApproveNumberList.forEach(deptApproveNumber -> deptApproveNumberMap.put(deptApproveNumber.getDeptId(), deptApproveNumber));
						}

						// 根据流程数据拼接上报人数
						for (int m = 0; m < tableList.size(); m++) {
							// Table rows store deptId as a string, which matches the String keys
							// of deptApproveNumberMap.
							String processInstanceIdsTabList = deptApproveNumberMap.get(tableList.getJSONObject(m).get("deptId")).getProcessInstanceIds();
							tableList.getJSONObject(m).put("processInstanceIds", processInstanceIdsTabList);
						}

						if (taskNameList != null && !taskNameList.isEmpty()) {
							// 处理top数据
							JSONArray topList = new JSONArray();
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject top = new JSONObject();
								top.put("label", taskNameList.get(k));
								// A step's prop is taskName followed by its index. Its child
								// columns are operation, the step index and a per-step counter;
								// for example, the second operation of step 1 is "operation11".
								top.put("prop", "taskName" + k);
								JSONArray topChildrenList = new JSONArray();
								// count starts at -1, so the first matching operation gets index
								// 0.
								int count = -1;
								for (int j = 0; j < applyAnnex.size(); j++) {
									String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
									String operation = applyAnnex.getJSONObject(j).getStr("operation");
									if (taskNameList.get(k).equals(taskName)) {
										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation" + k + "" + count + "");

										String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										List<String> flowIdList = Func.toStrList(processInstanceId);
										// 关联各流程下院系上传数据
										honorDetailVO.setFlowIdList(flowIdList);
										List<HonorDetailFlowVO> approveNumberList = new ArrayList<>();
										// 查看当前上报数据名额分配情况
										if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
											approveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
										} else {
											approveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
										}
										for (int m = 0; m < tableList.size(); m++) {
											// Counts are placed by list position, so the mapper
											// must return departments in the same order and number
											// as the table query.
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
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
				return json;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("荣誉项目获取失败");
		}
	}

	/**
	 * Pages the detail rows for a comma list of process instance ids, such as one cell of the
	 * getFlowTrace table. Each row is labelled in batchApproveStatus with the engine's step name
	 * followed by its operation. Rows missing either value keep their stored status.
	 */
	@Override
	public IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(honorDetailVO.getProcessInstanceIds(), currentUser);
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		List<String> flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			honorDetailVO.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(honorDetailVO.getQueryKey())) {
				honorDetailVO.setQueryKey("%" + honorDetailVO.getQueryKey() + "%");
			}
			honorDetailVOList = baseMapper.getBatchApprovePage(page, honorDetailVO);
			if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
				// Both maps come from the same engine response and are keyed by flow id.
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
		return page.setRecords(honorDetailVOList);
	}

	/**
	 * Tells whether the selected applications are at a step where a grade must be chosen. It
	 * returns true only for graded types at the initial or final review steps. Each record's
	 * current step comes from the engine by flow id, and differing steps throw. The honor type of
	 * the first record is used for all, and an empty result also throws.
	 */
	@Override
	public boolean checkIsSetHonorGrade(List<Long> applyIds) {
		BladeUser user = AuthUtil.getUser();
		List<HonorDetail> honorDetails = honorDetailService.list(Wrappers.<HonorDetail>lambdaQuery().in(HonorDetail::getId, applyIds));
		if (honorDetails != null && honorDetails.size() > 0) {
			// 判断荣誉是否设置等级
			HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId, honorDetails.get(0).getHonorTypeId()));
			// The entities are copied into VOs so that taskName can be set on them.
			List<HonorDetailVO> honorDetailVOS = BeanUtil.copyProperties(honorDetails, HonorDetailVO.class);
			// 通过流程id批量查询流程数据
			Map<String, HonorFlowInstanceVO> flowInstanceVOMap = HonorFlowUtil.INSTANCE.getFlowInstanceVOMap(honorDetails.stream().map(HonorDetail::getFlowId).collect(Collectors.joining(",")), user);
			honorDetailVOS.forEach(honorDetailVO -> {
				// A record whose flow id the engine does not return keeps a null taskName, which
				// counts as a step of its own in the check below.
				if (flowInstanceVOMap.containsKey(honorDetailVO.getFlowId())) {
					honorDetailVO.setTaskName(flowInstanceVOMap.get(honorDetailVO.getFlowId()).getTaskName());
				}
			});
			if(honorDetailVOS.stream().map(HonorDetailVO::getTaskName).distinct().count() > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			// 设置了等级并且是荣誉评审环节才有等级填写
			if (Integer.valueOf("1").equals(honorType.getIsRank())) {
				if ("校团委初审".equals(honorDetailVOS.get(0).getTaskName()) || "学生处初审".equals(honorDetailVOS.get(0).getTaskName()) || "校团委终审".equals(honorDetailVOS.get(0).getTaskName()) || "学生处终审".equals(honorDetailVOS.get(0).getTaskName()) ) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			throw new ServiceException("荣誉申请记录ID集合查询不到对应的数据");
		}
	}


	/**
	 * 获取辅导员的班级集合-院系number集合
	 *
	 * @param userId
	 * @return
	 */
	@Override
	public List<String> getTutorClassesDepts(Long userId) {
		// Department numbers come back as strings; getApplyCondition parses the first one with
		// Long.valueOf.
		return baseMapper.getTutorClassesDepts(userId);
	}

	/**
	 * 待审批列表导出
	 * @param honorDetail
	 * @return
	 */
	@Override
	public List<ExportHonorProcessTodoTemplate> exportHonorProcessTodoList(HonorDetailFlowVO honorDetail) {
		List<ExportHonorProcessTodoTemplate> exportHonorProcessTodoTemplates = new ArrayList<>();
		List<HonorDetailFlowVO> honorDetailFlowVOS = getHonorDetailFlowVOForExport(honorDetail);
		if (CollectionUtil.isNotEmpty(honorDetailFlowVOS)) {
			// Each row's batch status code is turned into a label through the batch_approve_status
			// dictionary. Codes with no entry give a null label, and an empty or missing
			// dictionary answer falls back to an empty map.
			R<Map<String, String>> processBatchApproveStatusCodeMap = dictBizClient.getKeyValueMap("batch_approve_status");
			Map<String, String> statusKeyValues = processBatchApproveStatusCodeMap != null && CollectionUtil.isNotEmpty(processBatchApproveStatusCodeMap.getData()) ? processBatchApproveStatusCodeMap.getData() : new HashMap<>();
			honorDetailFlowVOS.forEach(vo -> exportHonorProcessTodoTemplates.add(new ExportHonorProcessTodoTemplate() {{
				setProcessStatus(statusKeyValues.get(vo.getBatchApproveStatus()));
				setCurrentStep(vo.getTaskName());
				setStudentName(vo.getStudentName());
				setStudentNo(vo.getStudentNo());
				setClassName(vo.getClassName());
				setGrade(vo.getGrade());
				setMajorName(vo.getMajorName());
				setDeptName(vo.getDeptName());
				setHonorTypeGradeName(vo.getHonorTypeGradeName());
			}}));
		}
		return exportHonorProcessTodoTemplates;
	}

	/**
	 * 已审批列表导出
	 * @param honorDetail
	 * @return
	 */
	@Override
	public List<ExportHonorProcessDoneTemplate> exportHonorProcessDoneList(HonorDetailFlowVO honorDetail) {
		List<ExportHonorProcessDoneTemplate> exportHonorProcessDoneTemplates = new ArrayList<>();
		// The completed-tasks export has no status column; for finished applications the step
		// column holds the end-of-flow label.
		List<HonorDetailFlowVO> honorDetailFlowVOS = getHonorDetailFlowVOForExport(honorDetail);
		if (CollectionUtil.isNotEmpty(honorDetailFlowVOS)) {
			honorDetailFlowVOS.forEach(vo -> exportHonorProcessDoneTemplates.add(new ExportHonorProcessDoneTemplate() {{
				setCurrentStep(vo.getTaskName());
				setStudentName(vo.getStudentName());
				setStudentNo(vo.getStudentNo());
				setClassName(vo.getClassName());
				setGrade(vo.getGrade());
				setMajorName(vo.getMajorName());
				setDeptName(vo.getDeptName());
				setHonorTypeGradeName(vo.getHonorTypeGradeName());
			}}));
		}
		return exportHonorProcessDoneTemplates;
	}

	/**
	 * Selects rows the same way as getBatchApprovePage but without paging and without taskId, fid
	 * or nextId, since the exports only read names, steps and grades.
	 */
	private List<HonorDetailFlowVO> getHonorDetailFlowVOForExport(HonorDetailFlowVO honorDetail) {
		List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
		// 判断荣誉类型/荣誉批次是否存在
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());
		if (honorTypeVO != null) {
			if (honorBatch != null) {
				String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					BladeUser currentUser = SecureUtil.getUser();
					JSONObject jsonObject = null;
					List<String> flowIdList = new ArrayList<>();
					String detailTaskName = honorDetail.getTaskName();
					String taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;
					// 根据yyid获取待审核数据信息
					String tabType = honorDetail.getTabType();
					if ("noApprove".equals(tabType)) {
						jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
					} else if ("approve".equals(tabType)) {
						if ("流程结束-不通过".equals(honorDetail.getTaskName()) || "流程结束-通过".equals(honorDetail.getTaskName())) {
							detailTaskName = "";
							taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser) : detailTaskName;
						}
						jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
						flowIdList = HonorFlowUtil.INSTANCE.getFlowIdList(jsonObject);
						// 剔除“待审核”的数据
						JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						List<String> noApproveProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);
						flowIdList.removeAll(noApproveProcessIdList);
					}
					// 获取待审核数据信息
					if (flowIdList != null && !flowIdList.isEmpty()) {
						String queryKey = honorDetail.getQueryKey();
						if (StrUtil.isNotBlank(queryKey)) {
							honorDetail.setQueryKey("%" + queryKey + "%");
						}
						if ("approve".equals(tabType)) {
							if ("流程结束-不通过".equals(honorDetail.getTaskName())) {
								honorDetail.setApplyStatus("0");
							} else if ("流程结束-通过".equals(honorDetail.getTaskName())) {
								honorDetail.setApplyStatus("1");
							}
						}

						honorDetail.setFlowIdList(flowIdList);
						// A null page makes the mapper return every matching row.
						detailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
						if (detailVOList != null && !detailVOList.isEmpty()) {
							Map<String, String> taskNameMap = HonorFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
							if (taskNameMap != null && !taskNameMap.isEmpty()) {
								detailVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
							}

							if ("approve".equals(tabType)) {
								detailVOList.forEach(vo -> {
									if ("0".equals(vo.getApplyStatus())) {
										vo.setTaskName("流程结束-不通过");
									} else if ("1".equals(vo.getApplyStatus())) {
										vo.setTaskName("流程结束-通过");
									}
								});
							}

							// 对含有等级的荣誉进行等级关联添加
							if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
								Map<Long, HonorTypeGrade> honorGradeMap = new HashMap<>();
								if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
									honorTypeGrades.forEach(honorTypeGrade -> honorGradeMap.put(honorTypeGrade.getId(), honorTypeGrade));
								}
								List<String> ffidList = detailVOList.stream().filter(detailFlowVO -> "99".equals(detailFlowVO.getBatchApproveStatus())).map(HonorDetail::getFfId).collect(Collectors.toList());
								String ffids = String.join(",", ffidList);
								JSONObject instanceJsonList = BatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
								Map<String, JSONObject> instanceJsonMap = BatchApproveUtils.getInstanceJsonMap(instanceJsonList);
								detailVOList.forEach(vo -> {
									if ("99".equals(vo.getBatchApproveStatus()) && CollectionUtil.isNotEmpty(honorGradeMap) && ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName()))) {
										log.info("获取表单数据");
										JSONObject json = instanceJsonMap.get(vo.getProcessId());
										if (json == null) {
											return;
										}
										JSONObject instanceJson = json;
										if (instanceJson != null) {
											if ("校团委初审".equals(vo.getTaskName()) || "学生处初审".equals(vo.getTaskName())) {
												String glycspddj = instanceJson.getStr("glycspddj");
												if (StrUtil.isNotBlank(glycspddj)) {
													Long rankId = Long.valueOf(glycspddj);
													if (honorGradeMap.containsKey(rankId)) {
														vo.setHonorTypeGrade(rankId);
														vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
													}
												}
											} else {
												String glyzspddj = instanceJson.getStr("glyzspddj");
												if (StrUtil.isNotBlank(glyzspddj)) {
													Long rankId = Long.valueOf(glyzspddj);
													if (honorGradeMap.containsKey(rankId)) {
														vo.setHonorTypeGrade(rankId);
														vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
													}
												}
											}
										}
									}
								});
							}
						}
					}
					return detailVOList;
				} else {
					throw new ServiceException("yyid获取失败");
				}
			} else {
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * Sends a reminder with the number of pending honor approvals to each tutor and department
	 * manager, or only to the given account. For each account it gathers to-do flow ids across all
	 * honor forms in the dictionary and counts the matching unapproved rows. Accounts with none
	 * are skipped, and a failing reminder is printed while the loop goes on. It always returns
	 * true.
	 */
	@Override
	public Boolean sendApproveMessage(String account) {
		// One user object is reused and only its account changes per teacher, so each engine query
		// runs as that account.
		BladeUser currentUser = new BladeUser();
		Reminder reminder = SpringUtil.getBean(Reminder.class);
		List<String> teacherNos = new ArrayList<>() ;
		if (StrUtil.isNotBlank(account)) {
			teacherNos.add(account);
		} else {
			// 只获取辅导员和院系负责人的工号
			R<List<String>> listR = deptManagerClient.getTutorAndDeptManager();
			teacherNos = listR.getData();
			System.out.println("teacherNos :" + teacherNos);
		}

		for (String teacherNo : teacherNos) {
			currentUser.setAccount(teacherNo);
			List<String> flowIdList = new ArrayList<>();
			Map<String, String> bonusFlowFormMap = DictCache.getKeyValueMap("honor_flow_form");
			// 根据表单对所有荣誉接口进行待审核数据获取
			for (String flowFormUrl : bonusFlowFormMap.keySet()) {
				// 获取yyid
				String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(flowFormUrl);
				// An empty task name asks for to-do tasks at every step.
				JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(yyid, "", currentUser);
				List<String> itemProcessIdList = HonorFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYID);
				flowIdList.addAll(itemProcessIdList);
			}
			if (flowIdList.size() == 0 ) {
				continue;
			}
			// selectNoApproveNumber counts the local rows among these flow ids that still await
			// approval.
			Integer count = baseMapper.selectNoApproveNumber(flowIdList);
			log.info("teacherNo :" + teacherNo);
			log.info("count :" + count);
			if (count == 0) {
				continue;
			}
			try {
				reminder.honorAutoRemindForApprove(teacherNo, count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Applies the same quota rules as batchApproveSubmit but returns R.fail instead of throwing,
	 * and lists every mismatching grade in one message. It also fails when no quota has been
	 * allocated. Other roles and non-quota types pass at once.
	 */
	@Override
	public R checkQuota(HonorDetailFlowBatchVO honorDetailFlowBatchVO) {
		BladeUser user = SecureUtil.getUser();
		List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
		if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());
			if (honorDetailFlowVOList != null && honorDetailFlowVOList.size() > 0) {
				HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);
				// 先进行名额数量对比，满足之后在进行后续的操作
				if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(user.getRoleName())) {
					HonorDetailVO honorDetailVO = new HonorDetailVO();
					honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
					honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
					HonorQuotaSchemeVO honorQuotaSchemeVO = this.getApplyCondition(honorDetailVO);

					if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						// An empty per-grade list means no places were allocated for this batch.
						if (honorQuotaSchemeVO.getHonorRankQuotaDetail() == null || honorQuotaSchemeVO.getHonorRankQuotaDetail().size() <= 0) {
							return R.fail("尚未对荣誉批次进行名额分配操作");
						}
						Boolean status = true;
						StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
						List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();
						Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
							honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
								Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
								rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
							});
						}
						List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
							setDetailIds(honorDetailFlowVOList.stream().map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId())).collect(Collectors.toList()));
						}});
						for (HonorRankQuotaVO honorRankQuotaVO : honorRankQuotaVOS) {
							Integer applyCount = honorRankQuotaVO.getApplyCount();
							Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
							// The loop goes on after a mismatch, so every mismatching grade is
							// added to the message, each ending with a full-width semicolon.
							if (applyCount.intValue() != surplusCount.intValue()) {
								status = false;
								msg.append(honorRankQuotaVO.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人；");
							}
						}
						if (!status) {
							return R.fail(msg.toString());
						}
					} else {
					    // A missing or zero actual quota is reported as not allocated before any
					    // subtraction.
					    if (honorQuotaSchemeVO.getActualQuota() == null || honorQuotaSchemeVO.getActualQuota() <= 0) {
                            return R.fail("尚未对荣誉批次进行名额分配操作或未分配正确的名额");
                        }
						int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();
						if (honorDetailFlowVOList.size() != surplusCount) {
							return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
						}
					}
				}
			}
		} else {
			return R.fail("上报列表为空");
		}
		return R.success("名额限制校验通过");
	}

	/**
	 * Single-row version of batchApproveSubmit. It looks up the pass nextId when needed, sends one
	 * instance through completeActForm, then updates the local status. Engine failures come back
	 * inside R.success with a per-student failure message, so callers must read the message. No
	 * quota check is made here.
	 */
	@Override
	public R approveSubmit(HonorDetailFlowVO honorDetailFlowVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		String nextId = "";
		if (honorDetailFlowVO != null) {
			log.info("nodeApproveStatus = " + nodeApproveStatus);
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());

			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				if (StringUtil.isBlank(honorDetailFlowVO.getNextId())) {
					JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVO.getTaskId(), user);
					if (PvmTransitionNodes == null) {
						// A missing transition response is reported the same way as a failed
						// submission, naming the student and the honor.
						return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
					}
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");

					// 获取“通过”按钮的nextId
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							log.info("nextId = " + nextId);
						}
					}
				}
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			JSONObject instance = new JSONObject(new JSONConfig() {{
				setIgnoreNullValue(false);
			}});
			instance.put("ffid", honorDetailFlowVO.getFfId());
			instance.put("fid", honorDetailFlowVO.getFid());
			instance.put("taskId", honorDetailFlowVO.getTaskId());
			if (StrUtil.isNotBlank(honorDetailFlowVO.getNextId())) {
				instance.put("nextId", honorDetailFlowVO.getNextId());
			} else {
				instance.put("nextId", nextId);
			}
			if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
				String approveOpinion = honorDetailFlowVO.getBatchApproveOpinion();
				if ("辅导员审核".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("fdyshyj", approveOpinion);
					instance.put("fdyshr", approveUser);
					instance.put("fdyshsj", approveTime);
				} else if ("学院团委审核".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("xytwsjshyj", approveOpinion);
					instance.put("xytwsjshr", approveUser);
					instance.put("xytwsjshsj", approveTime);
				} else if ("院系负责人审核".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("yxshyj", approveOpinion);
					instance.put("yxshr", approveUser);
					instance.put("yxshsj", approveTime);
				} else if ("校团委初审".equals(honorDetailFlowVO.getTaskName()) || "学生处初审".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("glycsshyj", approveOpinion);
					instance.put("glycsshr", approveUser);
					instance.put("glycsshsj", approveTime);
					if (("校团委初审".equals(honorDetailFlowVO.getTaskName()) || "学生处初审".equals(honorDetailFlowVO.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						instance.put("glycspddj", "");
					}
				} else if ("妇委会审核".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("fwhshyj", approveOpinion);
					instance.put("fwhshr", approveUser);
					instance.put("fwhshsj", approveTime);
				} else if ("校团委终审".equals(honorDetailFlowVO.getTaskName()) || "学生处终审".equals(honorDetailFlowVO.getTaskName())) {
					instance.put("glyzsshyj", approveOpinion);
					instance.put("glyzsshr", approveUser);
					instance.put("glyzsshsj", approveTime);
					if (("校团委终审".equals(honorDetailFlowVO.getTaskName()) || "学生处终审".equals(honorDetailFlowVO.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						instance.put("glyzspddj", "");
					}
				}
			}
			instanceList.add(instance);
			json.put("instanceList", instanceList);
			json.put("handler", handler);
			JSONObject jsonObject = BatchApproveUtils.completeActForm(json, user);
			if (jsonObject != null) {
				// 更新荣誉信息表中审核的状态等信息

				try {
					boolean deleteProcessDraft = false;
					HonorDetail honorDetail = getById(honorDetailFlowVO.getId());
					honorDetail.setBatchApproveOpinion("");
					honorDetail.setBatchApproveStatus("0");
					// 审核不通过、退回
					if ("退回".equals(nodeApproveStatus)) {
						honorDetail.setApplyStatus("99");
						honorDetail.setBatchApproveStatus("99");
						if ("学生处初审".equals(honorDetailFlowVO.getTaskName()) || "校团委初审".equals(honorDetailFlowVO.getTaskName())) {
							honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
						}
					} else if ("不通过".equals(nodeApproveStatus)) {
						honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
						honorDetail.setApplyStatus("0");
						deleteProcessDraft = true;
					} else {
						honorDetail.setApplyStatus("2");
						// 院系负责人审核通过
						if ("院系负责人审核".equals(honorDetailFlowVO.getTaskName())) {
							honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
						} else if ("学生处终审".equals(honorDetailFlowVO.getTaskName()) || "校团委终审".equals(honorDetailFlowVO.getTaskName())) {
							// 终审通过
							honorDetail.setApplyStatus("1");
							deleteProcessDraft = true;
						}
					}
					// The row is saved before the draft deletion, so the new status stays even if
					// the deletion fails.
					this.updateById(honorDetail);

					if (deleteProcessDraft) {
						// 荣誉草稿删除
						String yyid = HonorFlowUtil.INSTANCE.getHonorFlowUrlYyidByFormFlowUrl(honorTypeVO.getFlowFormUrl());
						BatchApproveUtils.deleteDraftByYYIDV2(yyid, honorDetailFlowVO.getStudentNo(), user);
					}

				} catch (Exception e) {
					log.info(e.getMessage());
				}
				return R.success("操作成功");
			} else {
				return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
			}
		} else {
			throw new ServiceException("请选择要操作的数据");
		}
	}

	/**
	 * Returns the first teacher linked to the current user under the college_ptstu_leader code, or
	 * null when there is none.
	 */
	@Override
	public Teacher getCollegePtStuLeader() {
		List<Teacher> teachers = baseMapper.getCollegePtStuLeader(SecureUtil.getUserId(),"college_ptstu_leader");
		return CollectionUtils.isEmpty(teachers) ? null : teachers.get(0);
	}
}
