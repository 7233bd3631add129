/*
 * Serves allowance application detail rows: paging and listing them, importing them from Excel
 * templates, and driving their review through an external workflow reached via BatchApproveUtils.
 * Most workflow methods follow one path: load the item, cut the yyid out of its flow form URL with
 * getYyid, fetch to-do or completed tasks for that yyid, turn the reply's data array into flow-id
 * lists or flow-id keyed maps with getFlowIdList and getValueMap, query matching rows through the
 * mapper, and attach taskId, taskName, fid and nextId to them. Submit methods build an
 * instanceList JSON, post it, and write status fields back with updateBatchById only when the
 * reply is non-null. Many methods rewrite fields of the VO passed in, such as queryKey and
 * flowIdList, so callers see those changes.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.mapper.AllowanceApplyDetailMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.service.IAllowanceQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.FlowInstanceDataVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 困难补助详情表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceApplyDetailServiceImpl extends BasicServiceImpl<AllowanceApplyDetailMapper, AllowanceApplyDetail> implements IAllowanceApplyDetailService {
	/**
	 * Source of batch rows for the import help templates and for the per-batch counts in
	 * getBatchApproveNumber.
	 */
	private IAllowanceBatchService allowanceBatchService;

	/**
	 * Resolves an item by id; its flowFormUrl is where every workflow call gets its yyid.
	 */
	private IAllowanceItemService allowanceItemService;

	/**
	 * Level rows, filtered by category and item, supply grade names and grade ids.
	 */
	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;

	/**
	 * Quota schemes per batch and item; getApplyCondition takes the first scheme found.
	 */
	private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;

	/**
	 * Remote client for department managers: which departments the current user manages, and which
	 * manager handles a department.
	 */
	private IDeptManagerClient deptManagerClient;

	/**
	 * Per-department quota rows summed in getApplyCondition and counted in getBatchApproveNumber.
	 */
	private IAllowanceQuotaDetailService allowanceQuotaDetailService;

	/**
	 * Remote client queried only for the school year names listed in the review import template.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * Pages detail rows through the mapper, then copies taskId and fid from the workflow's task
	 * info onto each row whose flowId appears there. The queryKey is wrapped in percent signs
	 * first, so a key of abc reaches the mapper as %abc%, and the caller's VO keeps that change.
	 * Rows whose flow is not found keep their taskId and fid as loaded.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOS = baseMapper.selectAllowanceApplyDetailPage(page, allowanceApplyDetail);

		/*
		 * 预览时获取待办taskId
		 */
		if (allowanceApplyDetailVOS != null && allowanceApplyDetailVOS.size() > 0) {
			// All flow ids of the page are joined with commas, so the workflow is asked once per
			// page instead of once per row; flows A and B are sent as "A,B".
			Map<String, FlowInstanceDataVO> instanceIdTaskIds = this.getFlowIdTaskIdMap(StrUtil.join(",", allowanceApplyDetailVOS.stream().map(AllowanceApplyDetail::getFlowId).collect(Collectors.toList())), bladeUser);
			// An empty or null map leaves every row as the mapper returned it.
			if (instanceIdTaskIds != null && instanceIdTaskIds.size() > 0) {
				allowanceApplyDetailVOS.stream().forEach(record -> {
					if (instanceIdTaskIds.containsKey(record.getFlowId())) {
						// Both fields come from the same FlowInstanceDataVO, keyed by the row's
						// flowId.
						record.setTaskId(instanceIdTaskIds.get(record.getFlowId()).getTaskId());
						record.setFid(instanceIdTaskIds.get(record.getFlowId()).getFid());
					}
				});
			}
		}
		return page.setRecords(allowanceApplyDetailVOS);
	}

	/**
	 * Calls the workflow's batch task info endpoint with a comma-joined list of process instance
	 * ids and indexes each entry of its data array by processInstanceId, keeping taskId, fid and
	 * ffid. A null reply or a missing or empty data array gives an empty map, never null.
	 */
	private Map<String, FlowInstanceDataVO> getFlowIdTaskIdMap(String processInstanceIds, BladeUser user) {
		Map<String, FlowInstanceDataVO> idsMap = new HashMap<>();
		JSONObject jsonObject = BatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && applyAnnex.size() > 0) {
				for (int idx = 0; idx < applyAnnex.size(); idx++) {
					String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
					String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
					String fid = applyAnnex.getJSONObject(idx).getStr("fid");
					String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
					FlowInstanceDataVO vo = new FlowInstanceDataVO();
					vo.setTaskId(taskId);
					vo.setProcessInstanceId(processInstanceId);
					vo.setFid(fid);
					vo.setFfid(ffid);
					// When two entries share a processInstanceId, the later one overwrites the
					// earlier.
					idsMap.put(processInstanceId, vo);
				}
			}
		}
		return idsMap;
	}

	/**
	 * Rejects a row when another row already has the same studentId, batchId and itemId; on update
	 * the ne condition, applied only when id is non-null, leaves the row itself out of the count.
	 * Example: saving student 5 for batch 2 and item 3 throws when such a row exists, while
	 * updating that very row by its own id passes because it is excluded.
	 */
	@Override
	public boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail) {
		/*
		 *判断当前的学生是否在本批次中已经存在此条记录(id不为空时排除自身)
		 * */
		int count = this.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
			.eq(AllowanceApplyDetail::getStudentId, allowanceApplyDetail.getStudentId())
			.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
			.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
			.ne((allowanceApplyDetail.getId() != null), BasicEntity::getId, allowanceApplyDetail.getId()));
		if (count > 0) {
			throw new ServiceException("本批次该学生指定补助项目已存在，不可重复添加");
		}
		boolean isSuccess;
		//更新保存
		if (Func.isEmpty(allowanceApplyDetail.getId())) {
			// Only inserts get the default status "11", and only when the caller left it blank;
			// updates keep whatever status was sent.
			if (StringUtils.isBlank(allowanceApplyDetail.getApprovalStatus())) {
				allowanceApplyDetail.setApprovalStatus("11");
			}
			isSuccess = this.save(allowanceApplyDetail);
		} else {
			isSuccess = this.updateById(allowanceApplyDetail);
		}
		return isSuccess;
	}

	/**
	 * Pages a student's applications; when isAll is "0" the rows are enriched with workflow task
	 * ids in two passes, and any other isAll value returns the mapper rows untouched. Status
	 * changes made here live only on the returned VOs; nothing is saved.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceApplyDetailVO> stuApplyListPage = baseMapper.getStuApplyListPage(page, allowanceApplyDetail);
		if ("0".equals(allowanceApplyDetail.getIsAll()) && stuApplyListPage != null && !stuApplyListPage.isEmpty()) {
			BladeUser currentUser = SecureUtil.getUser();

			/*
			 * 从待办数据中获取taskId,不在待办中的状态置为2
			 */
			Map<String, JSONObject> taskTodoMap = new HashMap<>();
			// First pass, only for rows in status "99": a row found in the to-do list of its
			// item's flow gets its taskId, otherwise its status is shown as "2".
			stuApplyListPage.forEach(vo -> {
				if ("99".equals(vo.getApprovalStatus()) && vo.getItemId() != null) {
					AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(vo.getItemId());
					if (allowanceItem != null) {
						String yyid = getYyid(allowanceItem.getFlowFormUrl());
						if (StringUtil.isNotBlank(yyid)) {
							// taskTodoMap holds one to-do reply per yyid, so rows sharing a flow
							// trigger a single remote call; a null reply is stored too, and
							// containsKey then stops it being fetched again.
							if (!taskTodoMap.containsKey(yyid)) {
								taskTodoMap.put(yyid, BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}
							JSONObject jsonObject = taskTodoMap.get(yyid);
							// A null reply leaves the row unchanged instead of setting it to "2".
							if (jsonObject != null) {
								Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
								// An empty map means none of this flow's instances is waiting for
								// the user, so the row is shown as "2".
								if (taskIdMap == null || taskIdMap.isEmpty()) {
									vo.setApprovalStatus("2");
								} else {
									String taskId = taskIdMap.get(vo.getFlowId());
									if (StringUtil.isNotBlank(taskId)) {
										vo.setTaskId(taskId);
									} else {
										vo.setApprovalStatus("2");
									}
								}
							}
						}
					}
				}
			});

			/*
			 * 没有taskId的数据从已办数据中获取taskId
			 */
			Map<String, JSONObject> taskDoneMap = new HashMap<>();
			// Second pass: rows that got a taskId in the first pass are skipped, while rows set to
			// "2" there still come here when they have an itemId.
			stuApplyListPage.forEach(vo -> {
				if (StrUtil.isBlank(vo.getTaskId()) && vo.getItemId() != null) {
					AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(vo.getItemId());
					if (allowanceItem != null) {
						String yyid = getYyid(allowanceItem.getFlowFormUrl());
						if (StringUtil.isNotBlank(yyid)) {
							if (!taskDoneMap.containsKey(yyid)) {
								taskDoneMap.put(yyid, BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}
							JSONObject jsonObject = taskDoneMap.get(yyid);
							// getValueMap returns an empty map for a null reply, so no separate
							// null check on jsonObject is needed.
							Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
							if (taskIdMap != null && !taskIdMap.isEmpty()) {
								// A flow missing from the completed list sets taskId to null.
								vo.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}
				}
			});
		}
		return page.setRecords(stuApplyListPage);
	}

	/**
	 * Builds the sample rows of the apply-detail import template: row i lists the i-th allowance
	 * batch, item, distinct level name and fare destination. The row count is the size of the
	 * longest list, and shorter lists leave their field unset in later rows. Example: 3 batches, 5
	 * items, 2 level names and 0 fares give 5 rows, batch names in rows 0 to 2, level names in
	 * rows 0 and 1, and no destination anywhere.
	 */
	@Override
	public List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp() {
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		allowanceBatch.setBatchCategory("support_category_allowance");
		// The entity carries only batchCategory, so the batches are filtered by that category.
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		// Items are listed without any filter.
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();
		List<String> levelList = new ArrayList<>();
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		// Level names are kept once each, in the order first seen, since several items can define
		// levels with the same name.
		supportLevelList.forEach(vo -> {
			if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});
		AllowanceFareVO allowanceFareVO = new AllowanceFareVO();
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFareVO);
		List<AllowanceApplyDetailTemplate> list = new ArrayList<>();
		// Sorting the sizes and taking the last element gives the largest; when every list is
		// empty max is 0 and an empty list is returned.
		int[] arrayTemp = {allowanceBatchList.size(), allowanceItemList.size(), levelList.size(), allowanceFareList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		for (int i = 0; i < max; i++) {
			AllowanceApplyDetailTemplate template = new AllowanceApplyDetailTemplate();
			if (i < allowanceBatchList.size()) {
				template.setBatchName(allowanceBatchList.get(i).getBatchName());
			}
			if (i < allowanceItemList.size()) {
				template.setItemName(allowanceItemList.get(i).getItemName());
			}
			if (i < levelList.size()) {
				template.setAllowanceGradeName(levelList.get(i));
			}
			if (i < allowanceFareList.size()) {
				template.setDestination(allowanceFareList.get(i).getDestinationName());
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Builds the sample rows of the review import template the same way as the apply-detail one,
	 * adding school year names and the three accepted result texts. Because resultList always has
	 * three entries, the template has at least three rows.
	 */
	@Override
	public List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp() {
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		allowanceBatch.setBatchCategory("support_category_allowance");
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();
		List<String> levelList = new ArrayList<>();
		List<String> resultList = new ArrayList<>();
		// These three texts are the values allowanceImportApproveExcel compares the imported
		// result against.
		resultList.add("通过");
		resultList.add("不通过");
		resultList.add("退回");
		// School year names are the values of the map the calendar client returns; their order
		// follows that map's iteration order.
		List<String> schoolYearNameList = schoolCalendarClient.getSchoolYearMap("000000").getData().values().stream().collect(Collectors.toList());
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		supportLevelList.forEach(vo -> {
			if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});
		List<AllowanceImportApproveTemplate> list = new ArrayList<>();
		// Five lists here against four in the apply-detail template; the longest one still decides
		// the row count.
		int[] arrayTemp = {allowanceBatchList.size(), allowanceItemList.size(), levelList.size(), schoolYearNameList.size(), resultList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		for (int i = 0; i < max; i++) {
			AllowanceImportApproveTemplate template = new AllowanceImportApproveTemplate();
			if (i < allowanceBatchList.size()) {
				template.setBatchName(allowanceBatchList.get(i).getBatchName());
			}
			if (i < allowanceItemList.size()) {
				template.setItemName(allowanceItemList.get(i).getItemName());
			}
			if (i < levelList.size()) {
				template.setAllowanceGradeName(levelList.get(i));
			}
			if (i < schoolYearNameList.size()) {
				template.setSchoolYear(schoolYearNameList.get(i));
			}
			if (i < resultList.size()) {
				template.setBatchApproveResult(resultList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Applies each imported review row to the detail matching its studentId, batchId and itemId.
	 * "通过" goes through batchImportSave with the row's opinion, grade, amount and
	 * batchSubmitStatus "1"; "退回" goes to batchImportApprove with that text, and any other result
	 * is sent as "不通过". Rows with no matching detail are skipped. Any non-empty list returns true
	 * whatever the per-row outcome; a failing row shows only as an exception, which ends the loop
	 * with earlier rows already processed. Null or empty input returns false.
	 */
	@Override
	public boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			boolean isSuccess = true;
			successList.stream().forEach(template -> {
				// MyBatis-Plus getOne fails when more than one row matches the three fields.
				AllowanceApplyDetail applyDetail = getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery()
					.eq(AllowanceApplyDetail::getStudentId, template.getStudentId())
					.eq(AllowanceApplyDetail::getBatchId, template.getBatchId())
					.eq(AllowanceApplyDetail::getItemId, template.getItemId())
				);
				// The copy is made before the null check but is used only inside the branch where
				// applyDetail is non-null.
				AllowanceApplyDetailVO pass = BeanUtil.copy(applyDetail, AllowanceApplyDetailVO.class);
				if (applyDetail != null && applyDetail.getId() != null) {
					if (template.getBatchApproveResult().equals("通过")) {
						// The single detail id is passed as a string because batchImportSave reads
						// ids as a comma-separated list.
						pass.setIds(applyDetail.getId().toString());
						pass.setBatchApproveOpinion(template.getBatchApproveOpinion());
						pass.setBatchSubmitStatus("1");
						pass.setAllowanceGradeId((template.getAllowanceGradeId() != null) ? template.getAllowanceGradeId() : null);
						if (StringUtils.isNotBlank(template.getAllowanceAmount())) {
							// The amount must be an integer string; "100.5" makes parseInt throw.
							pass.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
						}
						this.batchImportSave(pass, user);
					} else {
						AllowanceApplyDetailVO allowanceApplyDetailVO = BeanUtil.copy(applyDetail, AllowanceApplyDetailVO.class);
						allowanceApplyDetailVO.setBatchApproveOpinion(template.getBatchApproveOpinion());
						if (template.getBatchApproveResult().equals("退回")) {
							this.batchImportApprove(allowanceApplyDetailVO, "退回", user);
						} else {
							this.batchImportApprove(allowanceApplyDetailVO, "不通过", user);
						}
					}
				}
			});
			return isSuccess;
		}
		return false;
	}

	/**
	 * Approves the rows listed in ids by posting form values to the workflow, then stores the
	 * amount, grade, batch status and opinion on those rows. Each row's taskId and taskName come
	 * from the to-do list of the item's flow, filtered by the VO's taskName. Only rows at
	 * "院系负责人审核" receive the yx* opinion, user, time, amount and grade fields; other rows send just
	 * ffid, fid, taskId and comment. Throws when the item is missing, the workflow reply is null
	 * or no rows were loaded.
	 */
	public boolean batchImportSave(AllowanceApplyDetailVO allowanceApplyDetail, BladeUser user) {
		// ids is a comma-separated list, for example "12,15" gives [12, 15].
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		allowanceApplyDetailList = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
			.in(BasicEntity::getId, idList)
		);
		if (allowanceApplyDetailList != null && allowanceApplyDetailList.size() > 0) {
			for (AllowanceApplyDetail allowanceApplyDet : allowanceApplyDetailList) {
				allowanceApplyDetailListVO.add(BeanUtil.copy(allowanceApplyDet, AllowanceApplyDetailVO.class));
			}
		}
		// The flow comes from the VO's itemId alone; every listed row is matched against that one
		// flow's tasks.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());

			/*
			 * 获取各项参数的申请taskId,taskName
			 */
			JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			// Rows whose flowId is not in the to-do list get a null taskId and taskName.
			Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
			if (taskIdMap != null && !taskIdMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO ->
					allowanceApplyDetailVO.setTaskId(taskIdMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
			if (taskNameMap != null && !taskNameMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO ->
					allowanceApplyDetailVO.setTaskName(taskNameMap.get(allowanceApplyDetailVO.getFlowId())));
			}

			for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
				vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
			}
			// Only levels of this item in the allowance category are candidates for the grade id
			// check below.
			List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getItemId, allowanceApplyDetail.getItemId())
				.eq(SupportLevel::getLevelCategory, "support_category_allowance"));
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailListVO.forEach(vo1 -> {
				// Hutool drops null-valued keys by default; this config keeps them, so a null ffid
				// or fid is still sent as an explicit null.
				JSONObject instance = new JSONObject(new JSONConfig() {
					{
						this.setIgnoreNullValue(false);//是否忽略空值 false为不忽略字段
					}
				});
				String approveOpinion = vo1.getBatchApproveOpinion();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// The VO's amount, when set, is sent for every row; when it is null each row's
				// stored amount is sent instead. VO amount 500 sends 500 for all rows.
				Integer approveAmount = (allowanceApplyDetail.getAllowanceAmount() != null) ? allowanceApplyDetail.getAllowanceAmount() : vo1.getAllowanceAmount();
				// gradeId stays 0 when the row's grade id matches none of the item's levels, so
				// "0" is sent in that case; a match sends the same id back.
				Long gradeId = 0L;
				List<SupportLevel> levelList = supportLevelList.stream().filter(supportLevel -> vo1.getAllowanceGradeId().equals(supportLevel.getId())).collect(Collectors.toList());
				if (levelList.size() > 0) {
					gradeId = levelList.get(0).getId();
				}
				instance.put("ffid", vo1.getFfid());
				instance.put("fid", vo1.getFid());
				// Every instance carries the same fixed taskId literal; the taskId looked up above
				// is not sent.
				instance.put("taskId", "8bbedfe8c2d378ad8f7602f7eb92a899");
				instance.put("comment", vo1.getBatchApproveOpinion());
				if ("院系负责人审核".equals(vo1.getTaskName())) {
					instance.put("yxshyj", approveOpinion);
					instance.put("yxshr", approveUser);
					instance.put("yxshsj", approveTime);
					// Concatenation turns a null amount into the text "null".
					instance.put("allowanceAmount_xy", approveAmount + "");
					instance.put("allowanceGradeId_xy", gradeId + "");
				}
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			//审核提交
			JSONObject jsonObject1 = BatchApproveUtils.completeFormBatch(json, user);
			// Rows are updated only after the workflow accepted the batch; a null reply throws
			// before anything is written.
			if (jsonObject1 != null) {
				if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
					allowanceApplyDetailList.forEach(vo1 -> {
						// Here the VO's amount and grade overwrite every row as they are, null
						// included, unlike the per-row fallback used for the workflow payload.
						vo1.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
						vo1.setAllowanceGradeId(allowanceApplyDetail.getAllowanceGradeId());
						vo1.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
						vo1.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
						vo1.setUpdateUser(user.getUserId());
						vo1.setUpdateTime(DateUtil.now());
					});
					return this.updateBatchById(allowanceApplyDetailList);
				} else {
					throw new ServiceException("困难补助审批信息获取失败");
				}
			} else {
				throw new ServiceException("困难补助批量审批失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Inserts one new detail per imported template with status "12" and deptManagerPass "1",
	 * stamped with the importing user's id, tenant and current time, all in one saveBatch. No
	 * duplicate check against existing rows is made here. Null or empty input returns false
	 * without touching the database.
	 */
	@Override
	public boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
			successList.stream().forEach(template -> {
				AllowanceApplyDetail entity = new AllowanceApplyDetail();
				entity.setStudentId(template.getStudentId());
				entity.setSchoolYear(template.getSchoolYear());
				entity.setBatchId(template.getBatchId());
				entity.setItemId(template.getItemId());
				entity.setAllowanceGradeId((template.getAllowanceGradeId() != null) ? template.getAllowanceGradeId() : null);
				if (StringUtils.isNotBlank(template.getAllowanceAmount())) {
					// The amount must be an integer string, otherwise parseInt throws and nothing
					// is saved, since saveBatch has not run yet.
					entity.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
				}
				entity.setApprovalStatus("12");
				entity.setDeptManagerPass("1");
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				allowanceApplyDetailList.add(entity);
			});
			boolean saveBatch = this.saveBatch(allowanceApplyDetailList);
			return saveBatch;
		} else {
			return false;
		}
	}

	/**
	 * Returns one template row holding the batch and item names; an unknown batch or item id
	 * leaves that name empty.
	 */
	@Override
	public List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<AllowanceNominateFixedTemplate> list = new ArrayList<>();
		AllowanceNominateFixedTemplate template = new AllowanceNominateFixedTemplate();
		if (allowanceBatch != null) {
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if (allowanceItem != null) {
			template.setItemName(allowanceItem.getItemName());
		}
		list.add(template);
		return list;
	}

	/**
	 * Lists the item's levels ordered by sortNum, one per row, with the batch and item names only
	 * on the first row. Levels are read only when the item's isGrade is "1"; otherwise, or when
	 * the item is missing, the result has no rows at all, so the names are not returned either.
	 */
	@Override
	public List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<SupportLevel> supportLevelList = new ArrayList<>();
		if (allowanceItem != null && "1".equals(allowanceItem.getIsGrade())) {
			supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getLevelCategory, "support_category_allowance")
				.eq(SupportLevel::getItemId, allowanceItem.getId())
				.orderByAsc(SupportLevel::getSortNum));
		}
		List<AllowanceNominateGradeTemplate> list = new ArrayList<>();
		// With a single element the sort-and-take-last step reduces to supportLevelList.size().
		int[] arrayTemp = {supportLevelList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		for (int i = 0; i < max; i++) {
			AllowanceNominateGradeTemplate template = new AllowanceNominateGradeTemplate();
			if (i == 0) {
				if (allowanceBatch != null) {
					template.setBatchName(allowanceBatch.getBatchName());
				}
				if (allowanceItem != null) {
					template.setItemName(allowanceItem.getItemName());
				}
			}
			if (i < supportLevelList.size()) {
				template.setAllowanceGradeName(supportLevelList.get(i).getLevelName());
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Returns one template row whose amount column states the item's range; min 100 and max 500
	 * give "认定金额的范围为100-500". If either bound is null the column stays empty.
	 */
	@Override
	public List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<AllowanceNominateRangeTemplate> list = new ArrayList<>();
		AllowanceNominateRangeTemplate template = new AllowanceNominateRangeTemplate();
		if (allowanceBatch != null) {
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if (allowanceItem != null) {
			template.setItemName(allowanceItem.getItemName());
			if (allowanceItem.getMaxAmount() != null && allowanceItem.getMinAmount() != null) {
				template.setAllowanceAmount("认定金额的范围为" + allowanceItem.getMinAmount().toString() + "-" + allowanceItem.getMaxAmount().toString());
			}
		}
		list.add(template);
		return list;
	}

	/**
	 * Inserts nominated rows with status "10", the status getNominatePage filters on, so imported
	 * nominations show up on that page. Unlike the apply-detail import, deptManagerPass is not set
	 * and the grade id is copied as it is. Null or empty input returns false.
	 */
	@Override
	public boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> successList, BladeUser user) {
		if (successList != null && !successList.isEmpty()) {
			List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
			successList.stream().forEach(template -> {
				AllowanceApplyDetail entity = new AllowanceApplyDetail();
				entity.setStudentId(template.getStudentId());
				entity.setSchoolYear(template.getSchoolYear());
				entity.setBatchId(template.getBatchId());
				entity.setItemId(template.getItemId());
				entity.setAllowanceGradeId(template.getAllowanceGradeId());
				if (StringUtils.isNotBlank(template.getAllowanceAmount())) {
					// A non-integer amount makes parseInt throw before saveBatch runs, so none of
					// the rows are saved.
					entity.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
				}
				entity.setApprovalStatus("10");
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				allowanceApplyDetailList.add(entity);
			});
			boolean saveBatch = this.saveBatch(allowanceApplyDetailList);
			return saveBatch;
		} else {
			return false;
		}
	}

	/**
	 * Reuses the paging query with a null page; queryKey is passed as given, without the
	 * percent-sign wrapping done elsewhere.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail) {
		return baseMapper.selectAllowanceApplyDetailPage(null, allowanceApplyDetail);
	}

	/**
	 * Pages the rows a reviewer sees for one item, split by tabType. "noApprove" shows flows now
	 * in the user's to-do list for the task name; "approve" shows completed flows minus those
	 * still to do. Any other tabType leaves flowIdList empty and returns an empty page. Rows then
	 * receive fid, taskId and taskName from the same reply that produced the ids, and a nextId
	 * taken from each row's transition nodes.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {

				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				String detailTaskName = allowanceApplyDetail.getTaskName();
				// A blank task name falls back to FlowButtonFormatUtil's current task name for the
				// item's flowType and the user.
				String taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(allowanceItem.getFlowType(), currentUser) : detailTaskName;
				String tabType = allowanceApplyDetail.getTabType();
				if ("noApprove".equals(tabType)) {
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = getFlowIdList(jsonObject);
				} else if ("approve".equals(tabType)) {
					/**
					 * 获取已办flowId集合，
					 * 并移除仍在待办中的flowId
					 */
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
					flowIdList = getFlowIdList(jsonObject);
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
					// Subtraction example: completed [A, B, C] and to-do [B] leave [A, C], so a
					// flow that is back with the same user appears only on the noApprove tab.
					flowIdList.removeAll(noApproveProcessIdList);
				}
				List<AllowanceApplyDetailVO> detailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					String queryKey = allowanceApplyDetail.getQueryKey();
					if (StrUtil.isNotBlank(queryKey)) {
						allowanceApplyDetail.setQueryKey("%" + queryKey + "%");
					}
					/**
					 * 对于已办状态筛选状态符号的判断
					 */
					if (StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)) {
						// The two end labels are not workflow task names; they become
						// approvalStatus "0" and "1" filters for the mapper, matching the
						// relabelling further down.
						if ("流程结束-不通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}
					allowanceApplyDetail.setFlowIdList(flowIdList);
					detailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
					if (detailVOList != null && !detailVOList.isEmpty()) {
						//根据工作流id获取fid
						Map<String, String> fidMap = getValueMap(jsonObject, "fid");
						if (fidMap != null && !fidMap.isEmpty()) {
							detailVOList.forEach(vo1 -> vo1.setFid(fidMap.get(vo1.getFlowId())));
						}
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							detailVOList.forEach(vo1 -> vo1.setTaskId(taskIdMap.get(vo1.getFlowId())));
						}
						Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
						if (taskNameMap != null && !taskNameMap.isEmpty()) {
							detailVOList.forEach(vo1 -> {
								String taskName = taskNameMap.get(vo1.getFlowId());
								vo1.setTaskName(taskName);

							});
						}
						/**
						 * 已办任务名任务状态替换
						 */
						if ("approve".equals(tabType)) {
							// Rows in status "0" or "1" show the end labels instead of the last
							// completed task name, so the labels match the filter values handled
							// above.
							detailVOList.forEach(vo1 -> {
								if ("0".equals(vo1.getApprovalStatus())) {
									vo1.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo1.getApprovalStatus())) {
									vo1.setTaskName("流程结束-通过");
								}
							});
						}
						//操作按钮获取
						for (AllowanceApplyDetailVO vo : detailVOList) {
							String voTaskId = vo.getTaskId();
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
							if (PvmTransitionNodes != null) {
								JSONArray dataArr = PvmTransitionNodes.getJSONArray("data");
								if (dataArr != null && !dataArr.isEmpty()) {
									for (int i = 0; i < dataArr.size(); i++) {
										// Only the first "通过" line is used; a row without one
										// keeps a null nextId.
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
				return page.setRecords(detailVOList);
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * 获取项目批量审核数据
	 */
	@Override
	public List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail, String nodeApproveStatus) {
		// Loads every row of the item now in the user's to-do list for the given task name, with
		// taskId attached and, when the VO has no nextId, one shared nextId. For a pass, a user
		// whose role name is exactly dept_manager on a quota-allocated item must also meet the
		// quota from getApplyCondition, otherwise it throws. batchApproveSubmitByCondition submits
		// exactly the rows returned here.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					//构建批量审核的质询参数
					allowanceApplyDetail.setFlowIdList(flowIdList);
					if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
						allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
					}
					// A null page makes the mapper return the matching rows without paging.
					allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if (allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}
						if (StringUtil.isBlank(allowanceApplyDetail.getNextId())) {
							//获取下一流程节点进行设置
							String nextId = "";
							// Only the first row's transitions are read, and the nextId found
							// there is set on every row.
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if (PvmTransitionNodes != null) {
								JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
								if (applyAnnex != null && !applyAnnex.isEmpty()) {
									for (int i = 0; i < applyAnnex.size(); i++) {
										// The loop does not break, so when several lines read "通过"
										// or "提交" the last one wins.
										if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
											nextId = applyAnnex.getJSONObject(i).getStr("id");
										}
									}
								}
							} else {
								throw new ServiceException("审批按钮获取失败");
							}
							for (AllowanceApplyDetailVO allowanceApplyDetailVO : allowanceApplyDetailVOList) {
								allowanceApplyDetailVO.setNextId(nextId);
							}
						}

						// Quota rules run only for a pass; rejecting or returning rows is never
						// blocked by the quota.
						if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
							//只有名额分配的项目在这里进行校验
							if (Objects.equals(currentUser.getRoleName(), "dept_manager") && "1".equals(allowanceItem.getIsQuotaAllocation())) {
								if (currentUser.getRoleName().contains("dept_manager")) {
									AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = this.getApplyCondition(allowanceApplyDetail);
									// Mode "2" limits money: the summed allowanceAmount of the
									// rows must not exceed actualAmount minus applyAmount.
									// Example: actual 10000 and applied 7000 leave 3000; rows of
									// 1000, 1500 and null sum to 2500 and pass, while one more row
									// of 600 makes 3100 and throws.
									if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
										if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0.0)) {
											throw new ServiceException("未分配金额或者金额为0");
										}
										double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
										// Rows without an amount are left out of the sum.
										double uploadAmount = allowanceApplyDetailVOList.stream().filter(det -> det.getAllowanceAmount() != null).mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
										if (uploadAmount > availableAmount) {
											throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上金额使其符合金额限制");
										}
									} else {
										// Other modes limit head count, and the check is exact:
										// the row count must equal actualQuota minus applyCount.
										// Quota 10 with 6 applied requires exactly 4 rows; 3 or 5
										// both throw.
										if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0)) {
											throw new ServiceException("未分配名额或者名额为0");
										}
										Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
										if (allowanceApplyDetailVOList.size() != surplusCount) {
											throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
										}
									}
								}
							}
						}
					}
				}
				return allowanceApplyDetailVOList;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 获取各个分类项目下的数量
	 */
	@Override
	public List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Builds per-batch and per-item counts of rows waiting for the current user across every
		// flow form in the allowance_flow_form dictionary. Batches whose only item has flowType
		// "3" are hidden. Each item also gets a batchApprove switch from its tutor or manager
		// setting and the quota count for the user's department.
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();
		Map<String, String> allowanceFlowFormMap = DictCache.getKeyValueMap("allowance_flow_form");
		// getCurrentTaskName with "1" gives "辅导员审核" for tutor, "院系负责人审核" for dept_manager and an
		// empty string for any other role.
		String taskName = StringUtil.isBlank(allowanceApplyDetail.getTaskName()) ? getCurrentTaskName("1", currentUser) : allowanceApplyDetail.getTaskName();
		// The dictionary keys are flow form URLs, and each is reduced to its yyid before the to-do
		// query.
		for (String flowFormUrl : allowanceFlowFormMap.keySet()) {
			JSONObject todoApplyJsonObject = BatchApproveUtils.getToDoTaskByYYID(getYyid(flowFormUrl), taskName, currentUser);
			flowIdList.addAll(getFlowIdList(todoApplyJsonObject));
		}
		// A tutor also has nomination tasks, so the "辅导员提名" to-do ids of every form are added; the
		// same flow id can then appear twice in the list.
		if ("tutor".equals(currentUser.getRoleName())) {
			taskName = getCurrentTaskName("2", currentUser);
			for (String flowFormUrl : allowanceFlowFormMap.keySet()) {
				JSONObject nominateJsonObject = BatchApproveUtils.getToDoTaskByYYID(getYyid(flowFormUrl), taskName, currentUser);
				flowIdList.addAll(getFlowIdList(nominateJsonObject));
			}
		}
		List<AllowanceApplyDetailVO> AllowanceApplyDetailList = new ArrayList<>();
		// With no waiting flows the mapper is skipped and every count stays 0.
		if (flowIdList != null && !flowIdList.isEmpty()) {
			//构建批量审核的质询参数
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			AllowanceApplyDetailList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
		}
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.orderByDesc(AllowanceBatch::getCreateTime));
		if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				int batchCount = 0;
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				allowanceItem.setFlowType(allowanceApplyDetail.getFlowType());
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
				boolean isShow = true;
				if (allowanceItemServiceList != null && !allowanceItemServiceList.isEmpty()) {
					/*
					 * 如果批次下只有一个项目且流程类型为3则该批次不显示
					 */
					if (allowanceItemServiceList.size() == 1) {
						AllowanceItemVO vo = allowanceItemServiceList.get(0);
						if (vo != null && vo.getFlowType() != null && vo.getFlowType().equals("3")) {
							isShow = false;
						}
					}
					for (AllowanceItemVO itemVO : allowanceItemServiceList) {
						int itemCount = 0;
						if (AllowanceApplyDetailList != null && !AllowanceApplyDetailList.isEmpty()) {
							// A row counts for an item only when both its itemId and batchId match
							// the item's, compared as long values.
							itemCount = (int) AllowanceApplyDetailList.stream().filter(detailVO -> Long.valueOf(itemVO.getId()).equals(detailVO.getItemId().longValue()) && Long.valueOf(itemVO.getBatchId()).equals(detailVO.getBatchId().longValue())).count();
						}
						batchCount += itemCount;
						itemVO.setApproveCount(itemCount);
						//增加批量审核开关
						itemVO.setBatchApprove(true);

						// The switch starts as true and is turned off only when the role's setting
						// is exactly "0"; a blank setting keeps it on. Role names are compared
						// exactly.
						if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getTutorBatchApprove()) && itemVO.getTutorBatchApprove().equals("0")) {
							itemVO.setBatchApprove(false);
						} else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getManagerBatchApprove()) && itemVO.getManagerBatchApprove().equals("0")) {
							itemVO.setBatchApprove(false);
						}


						//获取配额数量
						String deptId = currentUser.getDeptId();
						// A null quota count is shown as 0.
						Integer quotaCount = allowanceQuotaDetailService.getQuotaCount(allowanceBatch.getId(), itemVO.getId(), deptId);
						if (quotaCount == null) {
							quotaCount = 0;
						}
						itemVO.setQuotaCount(quotaCount);
					}
				}
				if (isShow) {
					AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
					if (allowanceBatchVO != null) {
						allowanceBatchVO.setAllowanceItemVOList(allowanceItemServiceList);
						allowanceBatchVO.setApproveCount(batchCount);
					}
					allowanceBatchVOList.add(allowanceBatchVO);
				}
			}
		}
		return allowanceBatchVOList;
	}

	/*
	 * 项目内审核弹窗显示
	 * */
	@Override
	public AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Loads the first row matching the VO's filters and overlays values read from the workflow
		// form instance fetched by ffid. For amountType "1" or "2" it attaches the item, with its
		// levels when isGrade is "1", plus the poverty fields; "2" then takes the amount and "1"
		// the grade id. For "3" it reads trainFare, allowanceGradeId and allowanceAmount directly.
		// Returns null when no row matches, and the plain row when the instance reply is null.
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(allowanceApplyDetail.getFfid(), currentUser);
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
		AllowanceApplyDetailVO allowanceApplyDetailVO = null;
		if (batchApproveList != null && !batchApproveList.isEmpty()) {
			allowanceApplyDetailVO = batchApproveList.get(0);
			if (json != null) {
				JSONObject jsonObject = json.getJSONObject("data");
				if ("1".equals(allowanceApplyDetailVO.getAmountType()) || "2".equals(allowanceApplyDetailVO.getAmountType())) {
					AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetailVO.getItemId());
					if (allowanceItem != null) {
						AllowanceItemVO allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);
						if (allowanceItemVO != null && "1".equals(allowanceItem.getIsGrade())) {
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceApplyDetailVO.getItemId()).orderByAsc(SupportLevel::getSortNum));
							allowanceItemVO.setSupportLevelList(supportLevelList);
						}
						allowanceApplyDetailVO.setAllowanceItemVO(allowanceItemVO);
					}
					allowanceApplyDetailVO.setPovertyGrade(jsonObject.getStr("povertyGrade"));
					allowanceApplyDetailVO.setPerCapitaMonthlyIncome(jsonObject.getStr("perCapitaMonthlyIncome"));
					// Each element overwrites the previous cause, so only the last stays; ["a",
					// "b"] leaves "b".
					if (StringUtils.isNotBlank(jsonObject.getStr("povertyCause"))) {
						JSONArray povertyCause_extraArr = jsonObject.getJSONArray("povertyCause");
						if (povertyCause_extraArr != null && !povertyCause_extraArr.isEmpty()) {
							for (int i = 0; i < povertyCause_extraArr.size(); i++) {
								allowanceApplyDetailVO.setPovertyCause(((String) povertyCause_extraArr.get(i)));
							}
						}
					}
					// Amount precedence: fdy "300" with xy "200" gives 200; fdy "300" with a blank
					// xy gives 300; a blank fdy leaves the row's amount as loaded even when xy is
					// set.
					if ("2".equals(allowanceApplyDetailVO.getAmountType())) {
						if (StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount_fdy"))) {
							if (StringUtils.isBlank(jsonObject.getStr("allowanceAmount_xy"))) {
								allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_fdy")));
							} else {
								allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_xy")));
							}
						}
					} else {
						// Grade ids follow the same precedence, but only for rows whose isGrade is
						// "1".
						if ("1".equals(allowanceApplyDetailVO.getIsGrade()) && StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId_fdy"))) {
							if (StringUtils.isBlank(jsonObject.getStr("allowanceGradeId_xy"))) {
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_fdy")));
							} else {
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_xy")));
							}
						}
					}
				} else if ("3".equals(allowanceApplyDetailVO.getAmountType())) {
					allowanceApplyDetailVO.setTrainFare(jsonObject.getStr("trainFare"));
					// Type "3" reads the unsuffixed keys, so there is no fdy or xy precedence.
					if (StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId"))) {
						allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId")));
					}
					if (StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount"))) {
						allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount")));
					}
				}
			}
		}
		return allowanceApplyDetailVO;
	}

	/*
	 * 审核保存*/
	@Override
	public boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail, BladeUser user) {
		// Saves one review step for a set of rows in the workflow and then locally. Rows come from
		// the comma list in ids when given, otherwise from the batch-approve query with the VO's
		// filters. All rows must share one taskName. Each instance carries the opinion, user, time
		// and amount under the keys of the row's step: exact names "辅导员审核" and "院系负责人审核", or names
		// containing "初审", "处长" or "终审".
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		if (idList != null && !idList.isEmpty()) {
			allowanceApplyDetailList = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.in(BasicEntity::getId, idList)
			);
			if (allowanceApplyDetailList != null && allowanceApplyDetailList.size() > 0) {
				for (AllowanceApplyDetail allowanceApplyDet : allowanceApplyDetailList) {
					allowanceApplyDetailListVO.add(BeanUtil.copy(allowanceApplyDet, AllowanceApplyDetailVO.class));
				}
			}
		} else {
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			// Without ids the selection is every row matching the VO's filters, not only the
			// visible page.
			List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
			if (batchApproveList != null && !batchApproveList.isEmpty()) {
				for (AllowanceApplyDetailVO vo : batchApproveList) {
					allowanceApplyDetailList.add(BeanUtil.copy(vo, AllowanceApplyDetail.class));
				}
				// The VO list is rebuilt from the entity copies instead of reusing
				// batchApproveList.
				allowanceApplyDetailListVO = BeanUtil.copyProperties(allowanceApplyDetailList, AllowanceApplyDetailVO.class);
			}
		}
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());

			/*
			 * 获取各项参数的申请taskId,taskName
			 */
			JSONObject jsonObject = null;
			// Rows whose flow is not in the to-do list keep a null taskId and taskName.
			jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
			if (taskIdMap != null && !taskIdMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO
					-> allowanceApplyDetailVO.setTaskId(taskIdMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
			if (taskNameMap != null && !taskNameMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO
					-> allowanceApplyDetailVO.setTaskName(taskNameMap.get(allowanceApplyDetailVO.getFlowId())));
			}

			for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
				vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
			}

			// Rows at "辅导员审核" and "院系负责人审核" give two distinct names and throw; a null name also
			// counts as a distinct value.
			List<String> pushJson = allowanceApplyDetailListVO.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList());
			if (pushJson.size() > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailListVO.forEach(vo1 -> {
				JSONObject instance = new JSONObject(new JSONConfig() {
					{
						this.setIgnoreNullValue(false);//是否忽略空值 false为不忽略字段
					}
				});

				String approveOpinion = vo1.getBatchApproveOpinion();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// As in batchImportSave, the VO's amount wins over each row's stored amount when
				// it is set.
				Integer approveAmount = (allowanceApplyDetail.getAllowanceAmount() != null) ? allowanceApplyDetail.getAllowanceAmount() : vo1.getAllowanceAmount();

				instance.put("ffid", vo1.getFfid());
				instance.put("fid", vo1.getFid());
				instance.put("taskId", "8bbedfe8c2d378ad8f7602f7eb92a899");
				instance.put("comment", vo1.getBatchApproveOpinion());

				if ("辅导员审核".equals(vo1.getTaskName())) {
					instance.put("fdyshyj", approveOpinion);
					instance.put("fdyshr", approveUser);
					instance.put("fdyshsj", approveTime);
					instance.put("allowanceAmount_fdy", approveAmount + "");
				}
				if ("院系负责人审核".equals(vo1.getTaskName())) {
					instance.put("yxshyj", approveOpinion);
					instance.put("yxshr", approveUser);
					instance.put("yxshsj", approveTime);
					instance.put("allowanceAmount_xy", approveAmount + "");
				}

				// The substring checks do not exclude one another, so a name containing both "初审"
				// and "终审" gets both sets of keys.
				if (StringUtil.isNotBlank(vo1.getTaskName()) && vo1.getTaskName().contains("初审")) {
					instance.put("glycsshyj", approveOpinion);
					instance.put("glycsshr", approveUser);
					instance.put("glycsshsj", approveTime);
					instance.put("allowanceAmount_glycs", approveAmount + "");
				}

				if (StringUtil.isNotBlank(vo1.getTaskName()) && vo1.getTaskName().contains("处长")) {
					instance.put("xscczshyj", approveOpinion);
					instance.put("xscczshr", approveUser);
					instance.put("xscczshsj", approveTime);
					instance.put("xscczzzje", approveAmount + "");
				}

				if (StringUtil.isNotBlank(vo1.getTaskName()) && vo1.getTaskName().contains("终审")) {
					instance.put("glyshyj", approveOpinion);
					instance.put("glyshr", approveUser);
					instance.put("glyshsj", approveTime);
					instance.put("allowanceAmount", approveAmount + "");
				}
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);

			//审核提交
			JSONObject jsonObject1 = BatchApproveUtils.completeFormBatch(json, user);
			if (jsonObject1 != null) {
				if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
					allowanceApplyDetailList.forEach(vo1 -> {
						// The VO's amount overwrites every row, null included, and the VO's
						// batchSubmitStatus becomes each row's batchApproveStatus.
						vo1.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
						vo1.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
						vo1.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
						vo1.setUpdateUser(user.getUserId());
						vo1.setUpdateTime(DateUtil.now());
					});
					return this.updateBatchById(allowanceApplyDetailList);
				} else {
					throw new ServiceException("困难补助审批信息获取失败");
				}
			} else {
				throw new ServiceException("困难补助批量审批失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 审核提交*/
	@Override
	public boolean batchApproveSubmit(AllowanceFareVO allowanceFare, String handler, String nodeApproveStatus) {

		// Moves the selected rows to the next node, or returns or rejects them, and then records
		// the outcome locally. A blank nodeApproveStatus means a normal submit; "退回" and "不通过" are
		// the other outcomes. All rows must share a taskName. After completeActFormBatch accepts,
		// rows at a step containing "终审" get status "1" and others "2"; a return sets "99", a
		// rejection "0".
		BladeUser user = SecureUtil.getUser();//当前请求操作的账号
		System.out.println("user.getRoleName() = " + user.getRoleName());
		System.out.println("handler = " + handler);
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		String nextId = "";
		// Tested with contains, so any role string that includes dept_manager triggers the quota
		// check, while getBatchApproveList needs an exact match.
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");
		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if (selectList != null && !selectList.isEmpty()) {
			AllowanceApplyDetailVO allowanceApplyDetailVO = selectList.get(0);
			// The shared fallback nextId is looked up only when the first row has none; the last
			// "提交" line wins. When the first row carries its own nextId, the fallback stays blank
			// and each row must bring its own.
			if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
				JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVO.getTaskId(), user);
				if (PvmTransitionNodes != null) {
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							if ("提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
						}
					}
				}
			}

			/*
			 * 审核通过时候名额检测
			 */
			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				if (isDeptMgr) {
					// 获取当前操作的项目看是否给相应的名额进行限制
					AllowanceApplyDetailVO detailVO = selectList.get(0);
					// The first row's item and batch decide the quota check for the whole
					// selection.
					AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
					String quotaAllocation = allowanceItem.getIsQuotaAllocation();
					if ("1".equals(quotaAllocation)) {
						AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = this.getApplyCondition(detailVO);
						if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
							if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0.0)) {
								throw new ServiceException("未分配金额或者金额为0");
							}
							double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
							// Amounts are re-read from the database by id, non-deleted rows only,
							// rather than taken from the request.
							List<AllowanceApplyDetail> allowanceApplyDetails = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery().in(BasicEntity::getId, selectList.stream().map(BasicEntity::getId).collect(Collectors.toList()))
								.eq(BasicEntity::getIsDeleted, 0));
							double uploadAmount = allowanceApplyDetails.stream().filter(det -> det.getAllowanceAmount() != null).mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
							if (uploadAmount > availableAmount) {
								throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上金额使其符合金额限制");
							}
						} else {
							if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0)) {
								throw new ServiceException("未分配名额或者名额为0");
							}
							Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
							// Exact head count again: quota 10 with 6 applied needs exactly 4
							// selected rows.
							if (selectList.size() != surplusCount) {
								throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
							}
						}
					}
				}
			}

			List<String> pushJson = selectList.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList());
			if (pushJson.size() > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			for (AllowanceApplyDetailVO vo : selectList) {
				JSONObject instance = new JSONObject(new JSONConfig() {
					{
						this.setIgnoreNullValue(false);//是否忽略空值 false为不忽略字段
					}
				});
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				System.out.println("nextId = " + nextId);
				String opinion = vo.getBatchApproveOpinion();
				String applyUser = user.getNickName();
				String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				// A row's own nextId wins; the shared value is the fallback.
				if (StrUtil.isNotBlank(vo.getNextId())) {
					instance.put("nextId", vo.getNextId());
				} else {
					instance.put("nextId", nextId);
				}
				instance.put("comment", opinion);

				//不通过或退回时写入当前环节的审核信息并清空金额
				if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
					if ("辅导员审核".equals(vo.getTaskName())) {
						instance.put("fdyshyj", opinion);
						instance.put("fdyshr", applyUser);
						instance.put("fdyshsj", applyDate);
						instance.put("allowanceAmount_fdy", "");
					}
					if ("院系负责人审核".equals(vo.getTaskName())) {
						instance.put("yxshyj", opinion);
						instance.put("yxshr", applyUser);
						instance.put("yxshsj", applyDate);
						instance.put("allowanceAmount_xy", "");
					}

					if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
						instance.put("glycsshyj", opinion);
						instance.put("glycsshr", applyUser);
						instance.put("glycsshsj", applyDate);
						instance.put("allowanceAmount_glycs", "");
					}

					if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("处长")) {
						instance.put("xscczshyj", opinion);
						instance.put("xscczshr", applyUser);
						instance.put("xscczshsj", applyDate);
						instance.put("xscczzzje", "");
					}

					if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
						instance.put("glyshyj", opinion);
						instance.put("glyshr", applyUser);
						instance.put("glyshsj", applyDate);
						instance.put("allowanceAmount", "");
					}
				}
				instanceList.add(instance);
			}
			json.put("instanceList", instanceList);
			// handler is passed through to the workflow unchanged.
			json.put("handler", handler);
			//审核提交
			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			if (jsonObject != null) {
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				for (AllowanceApplyDetailVO vo : selectList) {
					AllowanceApplyDetail dbData = this.getById(vo.getId());
					// The stored batch opinion is cleared once the step is submitted.
					dbData.setBatchApproveOpinion("");
					//提交的数据进行状态的设置
					if (StrUtil.isBlank(nodeApproveStatus)) {
						if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
							dbData.setApprovalStatus("1");
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
						if (isDeptMgr) {
							dbData.setDeptManagerPass("1");
						}
					}
					//退回状态置为99
					if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
						if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
							dbData.setDeptManagerPass("0");
						}
					}
					//不通过状态置为0
					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setDeptManagerPass("0");
					}
					entityList.add(dbData);
				}
				return this.updateBatchById(entityList);
			} else {
				throw new ServiceException("困难补助批量审批提交失败");
			}
		} else {
			throw new ServiceException("请选择需要操作的数据");
		}
	}

	/*
	 * 审核提交*/
	@Override
	public boolean batchImportApprove(AllowanceApplyDetailVO allowanceApplyDetail, String nodeApproveStatus, BladeUser currentUser) {

		// Single-row version of batchApproveSubmit, used by the review import for "退回" and "不通过".
		// The row's taskId and taskName come from the whole to-do list of the item's flow, with an
		// empty task name filter. The nextId is the id of the transition whose line text equals
		// nodeApproveStatus, for example the line labelled "退回", the last match winning. Only a
		// row at "院系负责人审核" sends its yx* fields with cleared amount and level.
		BladeUser user = currentUser;//当前请求操作的账号
		System.out.println("user.getRoleName() = " + user.getRoleName());
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		String nextId = "";
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		// Wrapping the single VO in a list lets the same fill and build loops as the batch methods
		// run on it.
		allowanceApplyDetailListVO.add(allowanceApplyDetail);

		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());

			/*
			 * 获取各项参数的申请taskId,taskName
			 */
			JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, "", user);
			Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
			if (taskIdMap != null && !taskIdMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO ->
					allowanceApplyDetailVO.setTaskId(taskIdMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
			if (taskNameMap != null && !taskNameMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO ->
					allowanceApplyDetailVO.setTaskName(taskNameMap.get(allowanceApplyDetailVO.getFlowId())));
			}

			if (allowanceApplyDetailListVO != null && !allowanceApplyDetailListVO.isEmpty()) {
				if (StrUtil.isBlank(allowanceApplyDetail.getNextId())) {
					// The list holds the caller's own object, so the taskId set just above is what
					// is read here.
					JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
					if (PvmTransitionNodes != null) {
						JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
						if (applyAnnex != null && !applyAnnex.isEmpty()) {
							for (int i = 0; i < applyAnnex.size(); i++) {
								// nodeApproveStatus is the receiver of equals, so it must be
								// non-null here.
								if (nodeApproveStatus.equals(applyAnnex.getJSONObject(i).getStr("line"))) {
									nextId = applyAnnex.getJSONObject(i).getStr("id");
								}
							}
						}
					}
				}

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
					JSONObject instance = new JSONObject(new JSONConfig() {
						{
							this.setIgnoreNullValue(false);//是否忽略空值 false为不忽略字段
						}
					});
					String ffid = vo.getFfid();
					String fid = vo.getFid();
					String taskId = vo.getTaskId();
					System.out.println("nextId = " + nextId);
					String opinion = vo.getBatchApproveOpinion();
					String applyUser = user.getNickName();
					String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
					instance.put("ffid", ffid);
					instance.put("fid", fid);
					instance.put("taskId", taskId);
					if (StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}
					instance.put("comment", opinion);

					//不通过或退回时写入院系审核信息并清空金额与等级
					if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
						if ("院系负责人审核".equals(vo.getTaskName())) {
							instance.put("yxshyj", opinion);
							instance.put("yxshr", applyUser);
							instance.put("yxshsj", applyDate);
							instance.put("allowanceAmount_xy", "");
							instance.put("allowanceLevel_xy", "");
						}
					}
					instanceList.add(instance);
				}
				json.put("instanceList", instanceList);
				// No handler is chosen for import-driven reviews.
				json.put("handler", "");
				//审核提交
				JSONObject jsonObject1 = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject1 != null) {
					List<AllowanceApplyDetail> entityList = new ArrayList<>();
					for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
						AllowanceApplyDetail dbData = this.getById(vo.getId());
						dbData.setBatchApproveOpinion("");
						//退回状态置为99
						if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("99");
							dbData.setBatchApproveStatus("99");
							if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
								dbData.setDeptManagerPass("0");
							}
						}
						//不通过状态置为0
						if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("0");
							dbData.setDeptManagerPass("0");
						}
						entityList.add(dbData);
					}
					return this.updateBatchById(entityList);
				} else {
					throw new ServiceException("困难补助批量导入审批失败");
				}
			} else {
				throw new ServiceException("请确认导入数据是否在待办中");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 根据数据查询进行批量提交
	 * */
	@Override
	public boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler, String nodeApproveStatus) {
		// Submits every row getBatchApproveList finds instead of a picked selection, so that
		// method's quota check runs first for a pass. Each instance takes nextId from the VO when
		// set, otherwise the shared value found there. After the workflow accepts, every row gets
		// batchApproveStatus "0", then the outcome rules below; task names are compared exactly
		// here, whereas batchApproveSubmit matches "初审" and "终审" by substring.
		BladeUser user = SecureUtil.getUser();
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = this.getBatchApproveList(allowanceApplyDetailVO, nodeApproveStatus);
		if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailList.forEach(vo -> {
				// A plain JSONObject is used, so under Hutool's defaults null values such as a
				// missing fid are left out of the instance.
				JSONObject instance = new JSONObject();
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				String nextId = "";
				if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
					nextId = vo.getNextId();
				} else {
					nextId = allowanceApplyDetailVO.getNextId();
				}
				String opinion = vo.getBatchApproveOpinion();
				user.getNickName();
				DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				instance.put("nextId", nextId);
				instance.put("comment", opinion);
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			json.put("handler", handler);
			//审核提交
			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			if (jsonObject != null) {
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				allowanceApplyDetailList.forEach(vo -> {
					AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
					allowanceApplyDetail.setBatchApproveOpinion("");
					allowanceApplyDetail.setBatchApproveStatus("0");
					// approvalResult is read from the queried row; "99" there sets both statuses
					// to "99".
					if ("99".equals(vo.getApprovalResult())) {
						allowanceApplyDetail.setApprovalStatus("99");
						allowanceApplyDetail.setBatchApproveStatus("99");
					}

					// Rejection sets status "0" and deptManagerPass "0"; a return resets
					// deptManagerPass only at "学生处初审"; a pass sets deptManagerPass "1" at
					// "院系负责人审核" and status "1" at "学生处终审".
					if ("不通过".equals(nodeApproveStatus)) {
						allowanceApplyDetail.setDeptManagerPass("0");
						allowanceApplyDetail.setApprovalStatus("0");
					} else if ("退回".equals(nodeApproveStatus)) {
						if ("学生处初审".equals(vo.getTaskName())) {
							allowanceApplyDetail.setDeptManagerPass("0");
						}
					} else {
						if ("院系负责人审核".equals(vo.getTaskName())) {
							allowanceApplyDetail.setDeptManagerPass("1");
						}
						if ("学生处终审".equals(vo.getTaskName())) {
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}
					entityList.add(allowanceApplyDetail);
				});
				return this.updateBatchById(entityList);
			} else {
				throw new ServiceException("困难补助批量审批提交失败");
			}
		} else {
			throw new ServiceException("困难补助审批信息获取失败");
		}
	}

	/*
	 * 获取下一节点的审核人员*/
	@Override
	public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Asks the workflow who handles the next node for a taskId and nextId pair, sending the
		// approval result under the key for the caller's role: fdyshjg for tutor, yxshjg for
		// dept_manager, glyshsj for anyone else. Only the first returned entry is read; when its
		// approval flag is "yes" and it names a groupId, the group's users are paged with the
		// keyword and returned. Every other case returns R.data(null).
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", allowanceApplyDetail.getTaskId());
		json.put("nextId", allowanceApplyDetail.getNextId());
		// isStart false marks the query as coming from an existing task rather than from a new
		// instance.
		json.put("isStart", false);
		JSONObject instance = new JSONObject();
		if ("tutor".equals(user.getRoleName())) {
			instance.put("fdyshjg", allowanceApplyDetail.getApprovalResult());
		} else if ("dept_manager".equals(user.getRoleName())) {
			instance.put("yxshjg", allowanceApplyDetail.getApprovalResult());
		} else {
			instance.put("glyshsj", allowanceApplyDetail.getApprovalResult());
		}
		json.put("instance", instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject object4 = applyAnnex.getJSONObject(0);
				if ("yes".equals(object4.getStr("approval"))) {
					String groupId = object4.getStr("groupId");
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, allowanceApplyDetail.getKeyWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	/*
	 * 审核流程追踪查询*/
	@Override
	public JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Builds the header and table for the review-trace view of one item. The top array has one
		// column per distinct task name, sorted by step order; every data entry with that task
		// name adds a child labelled with its operation. The table has one row per department with
		// its quota, and each child fills a count into every department row. Throws when the item
		// or its yyid is missing; a null reply or empty data gives an empty object.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		JSONObject json = new JSONObject();
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
					if (jsonArrData != null && !jsonArrData.isEmpty()) {
						//设置构建参数
						List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getAllowanceDept(allowanceApplyDetail);
						JSONArray tableList = new JSONArray();
						if (allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()) {
							allowanceQuotaDetailList.forEach(vo -> {
								JSONObject table = new JSONObject();
								table.put("deptName", vo.getDeptName());
								table.put("quotaCount", vo.getQuotaCount());
								tableList.add(table);
							});
						}

						//创建环节顺序
						List<String> taskNameList = new ArrayList<>();
						//去除taskName重复元素Key
						for (int i = 0; i < jsonArrData.size(); i++) {
							String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
						}
						//按照指定节点顺序进行排序
						Collections.sort(taskNameList, new Comparator<String>() {
							@Override
							public int compare(String taskName1, String taskName2) {
								int idx1 = 0;
								int idx2 = 0;
								if (taskName1.contains("辅导员")) {
									idx1 = 1;
								}
								if (taskName1.contains("院系")) {
									idx1 = 2;
								}
								if (taskName1.contains("初审")) {
									idx1 = 3;
								}
								if (taskName1.contains("处长")) {
									idx1 = 4;
								}
								if (taskName1.contains("终审")) {
									idx1 = 5;
								}
								if (taskName2.contains("辅导员")) {
									idx2 = 1;
								}
								if (taskName2.contains("院系")) {
									idx2 = 2;
								}
								if (taskName2.contains("初审")) {
									idx2 = 3;
								}
								if (taskName2.contains("处长")) {
									idx2 = 4;
								}
								if (taskName2.contains("终审")) {
									idx2 = 5;
								}
								return idx1 - idx2;
							}
						});

						if (taskNameList != null && !taskNameList.isEmpty()) {
							JSONArray topList = new JSONArray();
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject headerJson = new JSONObject();
								headerJson.put("label", taskNameList.get(k));
								headerJson.put("prop", "taskName" + k);
								JSONArray bodyJson = new JSONArray();
								// count starts at -1 so the first matching child of a column gets
								// index 0.
								int count = -1;
								for (int j = 0; j < jsonArrData.size(); j++) {
									String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
									String operation = jsonArrData.getJSONObject(j).getStr("operation");
									boolean isTrue = true;

									/*
									 * 对于导师提名解决出现多条导师提名环节操作的问题
									 */
									if ("2".equals(allowanceItem.getFlowType()) && "辅导员提名".equals(taskName) && !"提交".equals(operation)) {
										isTrue = false;
									}

									if (taskNameList.get(k).equals(taskName) && isTrue) {
										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										// The prop joins the column and child indexes; column 1,
										// child 2 gives operation12, the key under which each
										// department row stores that count.
										children.put("prop", "operation" + k + "" + count + "");
										String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										// processInstanceId may hold several ids separated by
										// commas, which toStrList splits into the filter list.
										List<String> flowIdList = Func.toStrList(processInstanceId);
										// The caller's VO is reused as the filter, so it keeps the
										// last flowIdList after the method returns.
										allowanceApplyDetail.setFlowIdList(flowIdList);
										List<AllowanceApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(allowanceApplyDetail);
										for (int m = 0; m < tableList.size(); m++) {
											// The m-th count from getApproveNumber goes to the
											// m-th department row, so both mapper queries must
											// return departments in the same order and number.
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
										}
										// Only the first child of the first column stores its
										// processInstanceIds on each department row;
										// getFlowTraceList later reads them back.
										if (k == 0 && count == 0) {
											for (int m = 0; m < tableList.size(); m++) {
												tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
											}
										}
										bodyJson.add(children);
									}
								}
								headerJson.put("children", bodyJson);
								topList.add(headerJson);
							}
							json.put("top", topList);
							json.put("table", tableList);
						}
					}
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
		System.out.println("json = " + json.toString());
		return json;
	}

	/*
	 * 审核追踪数量详情*/
	@Override
	public IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// Lists the rows behind one trace cell: the processInstanceIds saved in the trace table
		// are looked up in the workflow, the rows for those flows are paged, and each row's
		// batchApproveStatus is replaced, on the returned VO only, by its task name followed by
		// its operation. "辅导员审核" and "提交" give "辅导员审核提交". A row keeps its stored status when
		// either value is missing.
		BladeUser currentUser = SecureUtil.getUser();
		//获取该节点下的审核人数
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(allowanceApplyDetail.getProcessInstanceIds(), currentUser);
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
		List<String> flowIdList = getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
			if (allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
				Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
				if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
					allowanceApplyDetailVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		return page.setRecords(allowanceApplyDetailVOList);
	}

	/*
	 * 获取分配名额
	 */
	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Works out the quota state of one batch and item for the current user. Items whose
		// isQuotaAllocation is not "1" get an empty VO. Otherwise the first scheme of the batch
		// and item is used; for a dept_manager its actualAmount in mode "2", or actualQuota in
		// other modes, is replaced by the sum over the quota details of the departments the user
		// manages. applyAmount or applyCount then comes from getDeptApproveList. Other roles keep
		// the scheme's own actual values.
		Long batchId = allowanceApplyDetail.getBatchId();
		Long itemId = allowanceApplyDetail.getItemId();
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		if (allowanceItem != null) {
			String isQuotaAllocation = allowanceItem.getIsQuotaAllocation();
			if (isQuotaAllocation == null || !"1".equals(isQuotaAllocation)) {
				return allowanceQuotaSchemeVO;
			}
			BladeUser currentUser = SecureUtil.getUser();
			List<Long> deptIdList = new ArrayList<>();
			// Only an exact dept_manager role collects departments; other roles leave the list
			// empty and skip the per-department sums.
			if ("dept_manager".equals(currentUser.getRoleName())) {
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
				if (deptList != null && !deptList.isEmpty()) {
					deptList.forEach(vo1 -> {
						deptIdList.add(vo1.getId());
					});
				}
			}
			List<AllowanceQuotaScheme> allowanceQuotaSchemeList = allowanceQuotaSchemeService.list(Wrappers.<AllowanceQuotaScheme>lambdaQuery()
				.eq(AllowanceQuotaScheme::getBatchId, batchId)
				.eq(AllowanceQuotaScheme::getItemId, itemId)
			);
			if (allowanceQuotaSchemeList != null && !allowanceQuotaSchemeList.isEmpty()) {
				AllowanceQuotaScheme detail = allowanceQuotaSchemeList.get(0);
				allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
				if (allowanceQuotaSchemeVO != null) {
					List<AllowanceQuotaDetail> allowanceQuotaDetailList = null;
					if (deptIdList != null && !deptIdList.isEmpty()) {
						allowanceQuotaDetailList = allowanceQuotaDetailService.list(Wrappers.<AllowanceQuotaDetail>lambdaQuery()
							.eq(AllowanceQuotaDetail::getSchemeId, allowanceQuotaSchemeVO.getId())
							.in(AllowanceQuotaDetail::getDeptId, deptIdList)
						);
					}
					if (allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()) {
						//设置院系总名额及总金额
						if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
							// Null quota amounts are skipped; amounts 2000, null and 3000 give
							// 5000.
							BigDecimal bigDecimal = new BigDecimal("0.0");
							for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
								if (vo.getQuotaAmount() != null) {
									bigDecimal = bigDecimal.add(vo.getQuotaAmount());
								}
							}
							allowanceQuotaSchemeVO.setActualAmount(bigDecimal);
						} else {
							Integer result = 0;
							// Null quota counts are skipped; counts 3, null and 5 give actualQuota
							// 8.
							for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
								if (vo.getQuotaCount() != null) {
									result += vo.getQuotaCount();
								}
							}
							allowanceQuotaSchemeVO.setActualQuota(result);
						}
					}
					// The applied totals use the same department list, empty for other roles.
					List<AllowanceApplyDetailVO> deptApproveList = baseMapper.getDeptApproveList(batchId, itemId, deptIdList);
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
						if (deptApproveList != null && !deptApproveList.isEmpty()) {
							// Rows without an amount are left out; 300, null and 500 give an
							// applyAmount of 800.
							allowanceQuotaSchemeVO.setApplyAmount(new BigDecimal(deptApproveList.stream().filter(alloDetail -> alloDetail.getAllowanceAmount() != null).mapToDouble(alloDetailVO -> alloDetailVO.getAllowanceAmount().doubleValue()).sum()));
						} else {
							allowanceQuotaSchemeVO.setApplyAmount(new BigDecimal(0.0));
						}
					} else {
						if (deptApproveList != null && !deptApproveList.isEmpty()) {
							allowanceQuotaSchemeVO.setApplyCount(deptApproveList.size());
						} else {
							allowanceQuotaSchemeVO.setApplyCount(0);
						}
					}
				}
			}
		}
		return allowanceQuotaSchemeVO;
	}

	/**
	 * 工具根据url获取yyid
	 */
	public String getYyid(String formFlowUrl) {
		// Returns the text after "yyid=" in the URL, or an empty string when the URL is blank or
		// has no such marker. "/form?a=1&yyid=abc" gives "abc"; anything after the marker is kept,
		// so "/form?yyid=abc&b=2" gives "abc&b=2". With two markers only the piece between them is
		// returned, since element 1 of the split is taken.
		String yyId = "";
		if (StringUtil.isNotBlank(formFlowUrl) && formFlowUrl.contains("yyid=")) {
			yyId = formFlowUrl.split("yyid=")[1];
		}
		return yyId;
	}

	/**
	 * 为了简化流转流程操作，
	 * 设计函数返回流程id集合，可以简化参数为YYID的请求
	 */
	public List<String> getFlowIdList(JSONObject jsonObject) {
		// Collects processInstanceId from each entry of the reply's data array, in order, with
		// duplicates and nulls kept. A null reply or empty data gives an empty mutable list, which
		// getBatchApprovePage relies on when it calls removeAll.
		List<String> flowIdList = new ArrayList<>();
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				for (int i = 0; i < applyAnnex.size(); i++) {
					flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
				}
			}

		}
		return flowIdList;
	}

	/**
	 * 为了简化流转流程操作，
	 * 设计函数返回流程id到指定字段值的 Map<String, String>
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject, String name) {
		// Maps processInstanceId to the named field for each data entry, skipping entries where
		// either value is blank; a later entry with the same id overwrites an earlier one. Returns
		// an empty map, never null, for a null reply, which is why callers can pass replies
		// straight in.
		Map<String, String> taskIdMap = new HashMap<>();
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				for (int i = 0; i < applyAnnex.size(); i++) {
					String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
					String nameId = applyAnnex.getJSONObject(i).getStr(name);
					if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
						taskIdMap.put(flowId, nameId);
					}
				}
			}
		}
		return taskIdMap;
	}

	/**
	 * 获取项目批量提名分类
	 */
	@Override
	public List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Lists allowance batches whose time window contains the current moment, newest first,
		// each with its items of flowType "2".
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.le(AllowanceBatch::getStartTime, new Date())
			.ge(AllowanceBatch::getEndTime, new Date())
			.orderByDesc(AllowanceBatch::getCreateTime));
		if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				allowanceItem.setFlowType("2");
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
				AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
				if (allowanceBatchVO != null) {
					allowanceBatchVO.setAllowanceItemVOList(allowanceItemServiceList);
				}
				allowanceBatchVOList.add(allowanceBatchVO);
			}
		}
		return allowanceBatchVOList;
	}

	/*
	 * 获取老师批量提名页面列表
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// The status is forced to "10", the status allowanceNominateImportExcel writes, so the
		// page lists those nominations whatever status the caller sent.
		allowanceApplyDetail.setApprovalStatus("10");
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, allowanceApplyDetail));
	}

	/**
	 * 提名分配页面二级返回各项目下的人员数据
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// Hutool's Assert throws IllegalArgumentException with the given message when batch or
		// item is missing.
		Assert.notNull(allowanceApplyDetail.getBatchId(), "困难补助批次不能为空");
		Assert.notNull(allowanceApplyDetail.getItemId(), "困难补助项目不能为空");
		if (StringUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			// Full-width commas are turned into ASCII ones before splitting, so "a，b" becomes the
			// list [a, b].
			if (allowanceApplyDetail.getQueryKey().contains("，")) {
				allowanceApplyDetail.setQueryKey(allowanceApplyDetail.getQueryKey().replaceAll("，", ","));
			}
			List<String> stringList = Func.toStrList(allowanceApplyDetail.getQueryKey());
			allowanceApplyDetail.setQueryKeyList(stringList);
		}
		// The teacher filter always comes from the logged-in user, not from the request.
		allowanceApplyDetail.setTeacherId(AuthUtil.getUserId());
		List<StudentVO> studentVOList = null;
		studentVOList = baseMapper.getNominateStudentPage(page, allowanceApplyDetail);
		return page.setRecords(studentVOList);
	}

	/**
	 * 可批量提名的指定学生保存
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Creates one detail per id in the comma list, using each id as a studentId, with batch,
		// item, year, amount, grade, statuses and reason copied from the VO. The method runs in
		// one transaction, so the inserts are kept or rolled back together.
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		idList.forEach(id -> {
			AllowanceApplyDetail entity = new AllowanceApplyDetail();
			entity.setStudentId(id);
			entity.setBatchId(allowanceApplyDetail.getBatchId());
			entity.setItemId(allowanceApplyDetail.getItemId());
			entity.setSchoolYear(allowanceApplyDetail.getSchoolYear());
			entity.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
			entity.setAllowanceGradeId(allowanceApplyDetail.getAllowanceGradeId());
			entity.setBatchApproveStatus(allowanceApplyDetail.getBatchApproveStatus());
			entity.setApprovalStatus(allowanceApplyDetail.getApprovalStatus());
			entity.setApplyReason(allowanceApplyDetail.getApplyReason());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			allowanceApplyDetailList.add(entity);
		});
		return this.saveBatch(allowanceApplyDetailList);
	}

	/**
	 * 可批量提名的指定学生提名提交
	 */
	@Override
	public boolean nominateSubmit(AllowanceFareVO allowanceFare) {
		// Starts workflow instances for nominated rows. The item of the first row supplies the
		// yyid for all of them, and each row becomes an instance with student fields, amount,
		// grade, reason and, except for studentType "N17", its department manager's teacherNo
		// under yxfzr. After commitActFormBatch succeeds, every row gets batchApproveStatus "0"
		// and approvalStatus "2".
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();
		if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
			AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetailList.get(0).getItemId());
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				List<Long> deptIds = allowanceApplyDetailList.stream().map(allowanceApplyDetailVO ->
					allowanceApplyDetailVO.getDeptId()
				).distinct().collect(Collectors.toList());
				//缓存院系对应的负责人工号
				Map<Long, String> deptManagerMap = new HashMap<>();
				// One manager lookup per distinct department; a department without a manager maps
				// to an empty string.
				deptIds.forEach(deptId -> {
					String teacherNo = this.getDeptManager(deptId);
					if (!deptManagerMap.containsKey(deptId)) {
						deptManagerMap.put(deptId, teacherNo);
					}
				});
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				allowanceApplyDetailList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					if (vo.getBatchId() != null) {
						instance.put("batchId", vo.getBatchId().toString());
					}
					if (vo.getItemId() != null) {
						instance.put("itemId", vo.getItemId().toString());
					}
					instance.put("studentNo", vo.getStudentNo());
					instance.put("studentName", vo.getStudentName());
					instance.put("deptName", vo.getDeptName());
					instance.put("majorName", vo.getMajorName());
					instance.put("grade", vo.getGrade());
					instance.put("nation", vo.getNationName());
					instance.put("className", vo.getClassName());
					instance.put("studentType", vo.getStudentType());
					instance.put("trainingLevel", vo.getTrainingLevelName());
					instance.put("sex", vo.getSexName());
					if (vo.getBirthday() != null) {
						instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
					}
					instance.put("idCard", vo.getIdCard());
					instance.put("bankNumber", vo.getBankNumber());
					// A plain JSONObject drops null values, so a row without an amount sends no
					// allowanceAmount_fdy key.
					instance.put("allowanceAmount_fdy", vo.getAllowanceAmount());
					if (vo.getAllowanceGradeId() != null) {
						instance.put("allowanceGradeId", vo.getAllowanceGradeId().toString());
					}
					instance.put("applyReason", vo.getApplyReason());
					//设置院系负责人工号
					if (!"N17".equals(vo.getStudentType())) {
						// The check runs while the payload is built, so one department without a
						// manager number stops the call before anything reaches the workflow.
						if ((deptManagerMap == null) || (!deptManagerMap.containsKey(vo.getDeptId())) || StrUtil.isBlank(deptManagerMap.get(vo.getDeptId()))) {
							throw new ServiceException("获取学院负责人工号失败");
						}
						instance.put("yxfzr", deptManagerMap.get(vo.getDeptId()));
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				json.put("yyid", yyid);
				JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json, user);
				if (jsonObject != null) {
					List<AllowanceApplyDetail> entityList = new ArrayList<>();
					allowanceApplyDetailList.forEach(vo -> {
						AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
						allowanceApplyDetail.setBatchApproveStatus("0");
						allowanceApplyDetail.setApprovalStatus("2");
						entityList.add(allowanceApplyDetail);
					});
					return this.updateBatchById(entityList);
				} else {
					throw new ServiceException("困难补助提名提交失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("请选择要上报的学生");
		}
	}

	/*
	 * 审批按钮获取
	 */
	@Override
	public JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the transition nodes of the task reordered by FlowButtonFormatUtil, or null when
		// the workflow reply is null.
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			/*
			 * 对于返回的审核按钮比较特殊,不能按照其原来返回顺序进行排列,根据要求进行重新调整
			 * */
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/*
	 * 审核批量提名名额数量显示
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Counts nominations per level over the flows now in the user's to-do list; with no such
		// flows it throws "代办数据获取失败" instead of returning an empty list.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				if (flowIdList != null && !flowIdList.isEmpty()) {
					allowanceApplyDetail.setFlowIdList(flowIdList);
					return baseMapper.getNominateNumber(allowanceApplyDetail);
				} else {
					throw new ServiceException("代办数据获取失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 审核批量提名金额数量显示*/
	@Override
	public List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Same flow selection as getNominateNumber, but the mapper returns amount totals; no
		// waiting flows also throws.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				if (flowIdList != null && !flowIdList.isEmpty()) {
					allowanceApplyDetail.setFlowIdList(flowIdList);
					//分配金额显示总金额及当前金额
					return baseMapper.getNominateAmount(allowanceApplyDetail);
				} else {
					throw new ServiceException("代办数据获取失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 批量审核环节获取 */
	@Override
	public JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the flow's task name array exactly as the workflow sends it, or null when the
		// reply is null.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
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
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	@Override
	public List<Long> checkoutNominateStudent(AllowanceApplyDetailVO allowanceApplyDetail) {
		return new ArrayList<>();
	}

	/**
	 * 审批环节返回
	 */
	@Override
	public JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Keeps only the flow's task names that contain the label for the user's role: "辅导员" for
		// roles containing tutor, "院系" for dept_manager, "学工处" for student_worker. The roles are
		// tried in that order, so a role string containing both tutor and dept_manager picks
		// "辅导员". Any other role, or a null reply, gives null instead of an empty array.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				String roleName = "";
				// tutor_parttime already contains tutor, so the first test alone covers it.
				if (user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")) {
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					roleName = "学工处";
				}
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							// Each entry of data is cast to String, so the reply's array must hold
							// plain strings.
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
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/*
	 * 审核提交
	 * */
	@Override
	public Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler) {
		// Submits every tutor to-do row from getBatchApproveListByTutor, with no quota check,
		// building the same instances as batchApproveSubmitByCondition. After the workflow
		// accepts, rows get batchApproveStatus "0", or both statuses "99" when the request VO's
		// approvalStatus is "99"; that value is read from the request, not from each row.
		BladeUser user = SecureUtil.getUser();
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = this.getBatchApproveListByTutor(allowanceApplyDetailVO);
		if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailList.forEach(vo -> {
				JSONObject instance = new JSONObject();
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				String nextId = "";
				if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
					nextId = vo.getNextId();
				} else {
					nextId = allowanceApplyDetailVO.getNextId();
				}
				String opinion = vo.getBatchApproveOpinion();
				user.getNickName();
				DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				instance.put("nextId", nextId);
				instance.put("comment", opinion);
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			json.put("handler", handler);
			//审核提交
			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			if (jsonObject != null) {
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				allowanceApplyDetailList.forEach(vo -> {
					AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
					allowanceApplyDetail.setBatchApproveOpinion("");
					allowanceApplyDetail.setBatchApproveStatus("0");
					if ("99".equals(allowanceApplyDetailVO.getApprovalStatus())) {
						allowanceApplyDetail.setApprovalStatus("99");
						allowanceApplyDetail.setBatchApproveStatus("99");
					}
					entityList.add(allowanceApplyDetail);
				});
				return this.updateBatchById(entityList);
			} else {
				throw new ServiceException("困难补助批量审批提交失败");
			}
		} else {
			throw new ServiceException("困难补助审批信息获取失败");
		}
	}

	/**
	 * 获取导师提名审批状态代办数据
	 */
	private List<AllowanceApplyDetailVO> getBatchApproveListByTutor(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Same query and nextId choice as getBatchApproveList without the quota check: to-do flows
		// for the task name, matching rows with taskId set, and the last "通过" or "提交" line of the
		// first row's task shared by all rows when the VO has no nextId.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					//构建批量审核的质询参数
					allowanceApplyDetail.setFlowIdList(flowIdList);
					if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
						allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
					}
					allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if (allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}
						if (StringUtil.isBlank(allowanceApplyDetail.getNextId())) {
							//获取下一流程节点进行设置
							String nextId = "";
							// Only the first row's task is asked for transitions; the nextId found
							// there is set on every row.
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if (PvmTransitionNodes != null) {
								JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
								if (applyAnnex != null && !applyAnnex.isEmpty()) {
									for (int i = 0; i < applyAnnex.size(); i++) {
										if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
											nextId = applyAnnex.getJSONObject(i).getStr("id");
										}
									}
								}
							} else {
								throw new ServiceException("审批按钮获取失败");
							}
							for (AllowanceApplyDetailVO allowanceApplyDetailVO : allowanceApplyDetailVOList) {
								allowanceApplyDetailVO.setNextId(nextId);
							}
						}
					}
				}
				return allowanceApplyDetailVOList;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}


	/**
	 * Returns the teacherNo of the first manager the client lists for the department, or an empty
	 * string when the call fails, returns null data or lists nobody; nominateSubmit treats that
	 * empty string as a missing manager.
	 */
	public String getDeptManager(Long deptId) {
		String teacherNo = "";
		R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(deptId, "");
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
			List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
			if (CollectionUtil.isNotEmpty(deptManagerVOList)) {
				DeptManagerVO deptManagerVO = deptManagerVOList.get(0);
				teacherNo = deptManagerVO.getTeacherNo();
			}
		}
		return teacherNo;
	}

	/**
	 * 获取节点名称
	 */
	private String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
		// Maps the role to the step it reviews: tutor gets "辅导员提名" for evaluateProcess "2" and
		// "辅导员审核" otherwise, dept_manager gets "院系负责人审核", and any other role an empty string. Role
		// names are compared exactly.
		String currentTaskName = "";
		if ("tutor".equals(currentUser.getRoleName())) {
			if ("2".equals(evaluateProcess)) {
				currentTaskName = "辅导员提名";
			} else {
				currentTaskName = "辅导员审核";
			}
		} else if ("dept_manager".equals(currentUser.getRoleName())) {
			currentTaskName = "院系负责人审核";
		}
		return currentTaskName;
	}


}
