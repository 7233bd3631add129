/*
 * Manages per-student allowance application rows and drives their approval through an external
 * workflow service reached via BatchApproveUtils. Most workflow-facing methods first pick a
 * workflow app id with getYyid from the item's flow type and amount type. They then fetch the
 * current user's to-do or completed tasks and turn the response's "data" array into
 * process-instance id lists and per-instance maps with getFlowIdList and getValueMap. Finally they
 * query rows whose flowId is in that list and copy taskId, fid, ffid and task name onto them.
 * Submit methods send instance lists to the workflow first and update local status columns only
 * after a non-null response.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.excel.template.ExportAllowanceApplyDetailDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportAllowanceApplyDetailTodoTemplate;
import com.drarara.stuwork.support.mapper.AllowanceApplyDetailMapper;
import com.drarara.stuwork.support.remind.Reminder;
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

import java.io.IOException;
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 困难补助学生表 服务实现类
 */
@Service
@AllArgsConstructor
public class AllowanceApplyDetailServiceImpl extends BasicServiceImpl<AllowanceApplyDetailMapper, AllowanceApplyDetail> implements IAllowanceApplyDetailService {

	/**
	 * Collaborating services injected through the Lombok all-args constructor; the class keeps no
	 * other instance state, and methods read the current user from the security context on each
	 * call instead of storing it.
	 */
	private IAllowanceBatchService allowanceBatchService;
	private IAllowanceItemService allowanceItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceFareService allowanceFareService;
	private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;
	/**
	 * Remote client used in three ways: to find the departments managed by the current user (quota
	 * scope), to look up a department's manager teacher number for nomination submissions, and to
	 * list tutor and manager accounts for reminders.
	 */
	private IDeptManagerClient deptManagerClient;
	private IAllowanceQuotaDetailService allowanceQuotaDetailService;

	/**
	 * Pages rows through the mapper, then enriches each with workflow data. processId is copied
	 * from flowId for every row, while taskId, fid and ffid are filled only when the batch
	 * task-info call returned an entry for that flowId.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		// The key is wrapped in % on both sides for a LIKE match in the mapper; the caller's VO is
		// changed in place rather than copied.
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOS = baseMapper.selectAllowanceApplyDetailPage(page, allowanceApplyDetail);
		//填充审批相关的字段
		if (allowanceApplyDetailVOS != null && allowanceApplyDetailVOS.size() > 0) {
			// All flowIds of the page are joined with commas into one request, so task info for
			// the whole page comes from a single call; for example, flowIds a and b are sent as
			// "a,b".
			Map<String, FlowInstanceDataVO> instanceIdTaskIds = getFlowIdTaskIdMap(StrUtil.join(",",allowanceApplyDetailVOS.stream().map(AllowanceApplyDetail::getFlowId).collect(Collectors.toList())), bladeUser);
			allowanceApplyDetailVOS.stream().forEach(record -> {
				record.setProcessId(record.getFlowId());
				// Rows whose flowId has no task entry keep null taskId, fid and ffid but still get
				// processId.
				if(instanceIdTaskIds!=null && instanceIdTaskIds.size()>0 && instanceIdTaskIds.containsKey(record.getFlowId())) {
					record.setTaskId(instanceIdTaskIds.get(record.getFlowId()).getTaskId());
					record.setFid(instanceIdTaskIds.get(record.getFlowId()).getFid());
					record.setFfid(instanceIdTaskIds.get(record.getFlowId()).getFfid());
				}
			});
		}
		return page.setRecords(allowanceApplyDetailVOS);
	}


	/**
	 * 获取流程实例对应的taskid
	 * @param processInstanceIds
	 * @param user
	 * @return
	 */
	private Map<String, FlowInstanceDataVO> getFlowIdTaskIdMap(String processInstanceIds,BladeUser user)
	{
		// Builds a map keyed by processInstanceId from the "data" array of the batch task-info
		// response. An absent response or an empty array yields an empty map, never null, and an
		// entry whose processInstanceId repeats replaces the earlier one.
		Map<String, FlowInstanceDataVO> idsMap = new HashMap<>();
		JSONObject jsonObject = BatchApproveUtils.getTaskInfoForBatch(processInstanceIds,user);
		if(jsonObject != null)
		{
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if( dataArray != null && dataArray.size() > 0)
			{
				for( int idx = 0; idx < dataArray.size(); idx++ )
				{
					String processInstanceId = dataArray.getJSONObject(idx).getStr("processInstanceId");
					String taskId = dataArray.getJSONObject(idx).getStr("taskId");
					String fid    = dataArray.getJSONObject(idx).getStr("fid");
					String ffid   = dataArray.getJSONObject(idx).getStr("ffid");
					FlowInstanceDataVO vo = new FlowInstanceDataVO();
					vo.setTaskId(taskId);vo.setProcessInstanceId(processInstanceId);vo.setFid(fid);vo.setFfid(ffid);
					idsMap.put(processInstanceId, vo);
				}
			}
		}
		return idsMap;
	}

	/**
	 * Enforces uniqueness of (student, batch, item). On update the count excludes the row's own
	 * id, so editing a row does not collide with itself, while a second insert for the same triple
	 * throws ServiceException before any write. New rows with a blank approval status default to
	 * "11"; updates keep whatever status the caller sent.
	 */
	@Override
	public boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail) {
		// The .ne condition is applied only when an id is present, so on insert every existing row
		// with the same student, batch and item counts.
		int count = this.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
			.eq(AllowanceApplyDetail::getStudentId, allowanceApplyDetail.getStudentId())
			.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
			.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
			.ne(allowanceApplyDetail.getId() != null,BasicEntity::getId, allowanceApplyDetail.getId())
		);
		if (count > 0) {
			throw new ServiceException("本批次该学生指定补助项目已存在，不可重复添加");
		}
		boolean isSuccess;
		// An id that Func.isEmpty treats as empty selects insert; any other id goes through
		// updateById.
		if (Func.isEmpty(allowanceApplyDetail.getId())) {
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
	 * Loads the student's application rows. Only when isAll is "0" does it attach workflow
	 * handles, in two passes: draft rows (status "99") are matched against the user's to-do tasks,
	 * then any row still without a taskId is matched against the user's completed tasks. Responses
	 * are cached per yyid in taskTodoMap and taskDoneMap, so each app id is queried once per pass
	 * rather than once per row.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceApplyDetailVO> stuApplyListPage = baseMapper.getStuApplyListPage(page, allowanceApplyDetail);
		// isAll "0" is the only value that triggers workflow lookups; any other value, including
		// null, returns the mapper rows unchanged.
		if(("0").equals(allowanceApplyDetail.getIsAll()) && stuApplyListPage != null && !stuApplyListPage.isEmpty()){
			BladeUser currentUser = SecureUtil.getUser();
			Map<String,JSONObject> taskTodoMap = new HashMap<>();
			//取出草稿数据  设置taskId
			stuApplyListPage.forEach(vo -> {
				if("99".equals(vo.getApprovalStatus())){
					if (vo.getItemId() != null) {
						AllowanceItem allowanceItem = allowanceItemService.getById(vo.getItemId());
						if(allowanceItem != null){
							String yyid;
							// Items with flowType "2" use the app id that getYyid returns for a
							// blank amount type; other items pick the app id by their amount type.
							// The same branch recurs in most methods below.
							if ("2".equals(allowanceItem.getFlowType())) {
								yyid = getYyid("");
							}else {
								yyid = getYyid(allowanceItem.getAmountType());
							}
							if(StringUtil.isNotBlank(yyid)){
								if(!taskTodoMap.containsKey(yyid)){
									// containsKey guards the fetch, so a yyid whose to-do call
									// returned null is stored with a null value and is not queried
									// again for later rows.
									taskTodoMap.put(yyid, BatchApproveUtils.getToDoTaskByYYID(yyid,allowanceApplyDetail.getTaskName(),currentUser));
								}
								JSONObject jsonObject = taskTodoMap.get(yyid);
								if(jsonObject != null){
									Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
									// If the to-do response has no taskId for this flow, the draft
									// row is shown with status "2" instead of "99". The change is
									// made only on the returned VO; nothing is saved.
									if(taskIdMap!=null && !taskIdMap.isEmpty()){
										String taskId = taskIdMap.get(vo.getFlowId());
										if(StringUtil.isNotBlank(taskId)){
											vo.setTaskId(taskId);
										}else{
											vo.setApprovalStatus("2");
										}
									}else {
										vo.setApprovalStatus("2");
									}
									Map<String, String> fidMap = getValueMap(jsonObject, "fid");
									if(fidMap!=null&&!fidMap.isEmpty()){
										String fid = fidMap.get(vo.getFlowId());
										if(StringUtil.isNotBlank(fid)){
											vo.setFid(fid);
										}
									}
									Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
									if(ffidMap!=null&&!ffidMap.isEmpty()){
										String ffid = ffidMap.get(vo.getFlowId());
										if(StringUtil.isNotBlank(ffid)){
											vo.setFfid(ffid);
										}
									}
								}
							}
						}
					}
				}
			});
			//提交或退回的数据  再从我已审批获取数据  填充taskId
			Map<String,JSONObject> taskDoneMap = new HashMap<>();
			stuApplyListPage.forEach(vo -> {
				// Second pass: rows that received a taskId from the to-do pass are skipped, and
				// all others, including non-draft rows, are matched against completed tasks.
				// Unlike the first pass, these setters can assign null when a flow is missing from
				// a non-empty map.
				if(StrUtil.isBlank(vo.getTaskId())){//除去草稿数据
					if (vo.getItemId() != null) {
						AllowanceItem allowanceItem = allowanceItemService.getById(vo.getItemId());
						if(allowanceItem != null){
							String yyid;
							if ("2".equals(allowanceItem.getFlowType())) {
								yyid = getYyid("");
							}else {
								yyid = getYyid(allowanceItem.getAmountType());
							}
							if(StringUtil.isNotBlank(yyid)){
								if(!taskDoneMap.containsKey(yyid)){
									taskDoneMap.put(yyid, BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
								}

								JSONObject jsonObject = taskDoneMap.get(yyid);
								Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
								if(taskIdMap!=null && !taskIdMap.isEmpty()){
									vo.setTaskId(taskIdMap.get(vo.getFlowId()));
								}

								Map<String, String> fidMap = getValueMap(jsonObject, "fid");
								if(fidMap!=null&&!fidMap.isEmpty()){
									vo.setFid(fidMap.get(vo.getFlowId()));
								}

								Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
								if(ffidMap!=null&&!ffidMap.isEmpty()){
									vo.setFfid(ffidMap.get(vo.getFlowId()));
								}
							}
						}
					}
				}
			});
		}
		return page.setRecords(stuApplyListPage);
	}

	/**
	 * Builds reference rows for the import template, where row i holds the i-th allowance batch,
	 * item, distinct level name and fare destination. The row count is the largest of the four
	 * list sizes, and shorter lists leave their cells null. Example: 3 batches, 5 items, 2 levels
	 * and 0 fares give 5 rows, with batch names only in rows 0 to 2.
	 */
	@Override
	public List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp() {
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		allowanceBatch.setBatchCategory("support_category_allowance");
		// Batches are filtered through a query wrapper built from a probe entity whose only set
		// field is batchCategory.
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		// Items are listed without any batch filter, so every item appears in the help rows.
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();
		List<String> levelList = new ArrayList<>();
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		supportLevelList.forEach(vo -> {
			// Level names are de-duplicated by linear search, so levels that share a name under
			// different items appear once, in first-seen order.
			if (!levelList.stream().anyMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});
		AllowanceFareVO allowanceFareVO = new AllowanceFareVO();
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFareVO);
		List<AllowanceApplyDetailTemplate> list = new ArrayList<>();
		// Sorting the four sizes ascending and taking the last element yields their maximum.
		int[] arrayTemp = new int[]{allowanceBatchList.size(),allowanceItemList.size(),levelList.size(),allowanceFareList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];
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
	 * Converts validated import rows into new entities and inserts them with one saveBatch; the
	 * templates must already carry resolved student, batch, item and grade ids. Each imported row
	 * gets status "12" and deptManagerPass "1" and is stamped with the importing user and tenant.
	 * A null or empty list returns false without touching the database. A non-decimal amount
	 * string makes BigDecimal throw, which stops the import before any insert.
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
				entity.setAllowanceGradeId(template.getAllowanceGradeId() != null ? template.getAllowanceGradeId() : null);
				if (StringUtils.isNotBlank(template.getAllowanceAmount())) {
					entity.setAllowanceAmount(new BigDecimal(template.getAllowanceAmount()));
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
		}
		return false;
	}

	/**
	 * Returns a single sample row naming the chosen batch and item; an id that matches nothing
	 * leaves that cell null instead of failing.
	 */
	@Override
	public List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<AllowanceNominateFixedTemplate> list = new ArrayList<>();
		AllowanceNominateFixedTemplate template = new AllowanceNominateFixedTemplate();
		if(allowanceBatch != null) {
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if(allowanceItem != null) {
			template.setItemName(allowanceItem.getItemName());
		}
		list.add(template);
		return list;
	}

	/**
	 * Produces one row per support level of the item, ordered by sortNum, but only when the item
	 * is graded (isGrade "1"); batch and item names appear on the first row only. A non-graded or
	 * missing item gives an empty list, because the row count comes from the level list size.
	 */
	@Override
	public List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<SupportLevel> supportLevelList = new ArrayList<>();
		if(allowanceItem != null && "1".equals(allowanceItem.getIsGrade())) {
			supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getLevelCategory,"support_category_allowance")
				.eq(SupportLevel::getItemId,allowanceItem.getId())
				.orderByAsc(SupportLevel::getSortNum));
		}
		List<AllowanceNominateGradeTemplate> list = new ArrayList<>();
		// With a single-element array, sorting and taking the last element simply return
		// supportLevelList.size().
		int[] arrayTemp = new int[]{supportLevelList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];
		for (int i = 0; i < max; i++) {
			AllowanceNominateGradeTemplate template = new AllowanceNominateGradeTemplate();
			if (i == 0) {
				if(allowanceBatch != null) {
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
	 * Returns a single sample row. When the item has both a minimum and a maximum amount, the
	 * amount cell carries a hint with the allowed range; for example, min 500 and max 2000 end the
	 * hint with "500-2000".
	 */
	@Override
	public List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemId) {
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		List<AllowanceNominateRangeTemplate> list = new ArrayList<>();
		AllowanceNominateRangeTemplate template = new AllowanceNominateRangeTemplate();
		if(allowanceBatch != null) {
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if(allowanceItem != null) {
			template.setItemName(allowanceItem.getItemName());
			if(allowanceItem.getMaxAmount() != null && allowanceItem.getMinAmount() != null) {
				template.setAllowanceAmount("认定金额的范围为" + allowanceItem.getMinAmount().toString() + "-" + allowanceItem.getMaxAmount().toString());
			}
		}
		list.add(template);
		return list;
	}

	/**
	 * Same conversion as the apply-detail import, but rows are stored with status "10" and
	 * deptManagerPass is left unset. Null or empty input returns false.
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
					entity.setAllowanceAmount(new BigDecimal(template.getAllowanceAmount()));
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
		}
		return false;
	}

	/**
	 * Reuses the paging mapper query with a null page, so the full unpaged result is returned.
	 * Unlike the page method, the query key is passed as-is and no workflow fields are filled.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = baseMapper.selectAllowanceApplyDetailPage(null, allowanceApplyDetail);
		return allowanceApplyDetailVOList;
	}

	/**
	 * Pages rows for the batch approval screen. tabType "noApprove" takes the current user's to-do
	 * tasks for the item's workflow app. "approve" takes completed tasks minus those still in the
	 * to-do list, so a flow that came back to the user appears only as to-do. Any other tabType
	 * leaves the flow list empty and returns an empty page. Matching rows receive fid, ffid,
	 * taskId, task name and the id of their "通过" transition.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		//根据项目id，判断项目类型，进而来获取对应yyid
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				//获取待办数据和已办数据分别判断
				String detailTaskName = allowanceApplyDetail.getTaskName();
				// With no task name filter, the current step name derived from the flow type and
				// user role is used for the to-do query; the completed-task query below still
				// receives the raw, possibly blank, name.
				String taskNameParam = (StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(allowanceItem.getFlowType(), currentUser) : detailTaskName);
				String tabType = allowanceApplyDetail.getTabType();
				if ("noApprove".equals(tabType)) {//待审核
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = getFlowIdList(jsonObject);
				} else if ("approve".equals(tabType)) {//我已审核
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
					flowIdList = getFlowIdList(jsonObject);
					//从我已审核获取的数据中剔除 待审核获取的数据
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
					// removeAll drops every id that also appears in the to-do list; for example,
					// completed [a, b, c] and to-do [b] leave [a, c].
					flowIdList.removeAll(noApproveProcessIdList);
				}
				List<AllowanceApplyDetailVO> detailVOList = new ArrayList<>();
				// The row query runs only when at least one flow id remains; otherwise the mapper
				// is not called and the page gets an empty record list.
				if (flowIdList != null && !flowIdList.isEmpty()) {
					String queryKey = allowanceApplyDetail.getQueryKey();
					if (StrUtil.isNotBlank(queryKey)) {
						allowanceApplyDetail.setQueryKey("%" + queryKey + "%");
					}
					// The pseudo step names "流程结束-不通过" and "流程结束-通过" are not workflow steps; on
					// the approve tab they become approval status filters "0" and "1" for the
					// mapper.
					if(StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)) {
						if("流程结束-不通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("0");
						}else if("流程结束-通过".equals(detailTaskName)){
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}
					allowanceApplyDetail.setFlowIdList(flowIdList);
					detailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
					if(detailVOList != null && !detailVOList.isEmpty()) {
						// jsonObject is the response of the tab that built the flow list (to-do or
						// completed), so the handles come from the same source as the ids.
						Map<String, String> fidMap = getValueMap(jsonObject, "fid");
						if (fidMap != null && !fidMap.isEmpty()) {
							detailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
						}
						Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
						if (ffidMap != null && !ffidMap.isEmpty()) {
							detailVOList.forEach(vo -> vo.setFfid(ffidMap.get(vo.getFlowId())));
						}
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if (taskIdMap!=null && !taskIdMap.isEmpty()) {
							detailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}
						Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
						if (taskNameMap!=null && !taskNameMap.isEmpty()) {
							detailVOList.forEach(vo -> {
								String taskName = taskNameMap.get(vo.getFlowId());
								vo.setTaskName(taskName);
							});
						}
						// On the approve tab, finished rows show the end-of-flow labels instead of
						// the last task name, matching the pseudo-step filter above.
						if ("approve".equals(tabType)) {
							detailVOList.forEach(vo -> {
								if ("0".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-通过");
								}
							});
						}
						// One transition lookup is made per row. A null response for any row
						// aborts the whole page with ServiceException.
						for (AllowanceApplyDetailVO vo : detailVOList) {
							String voTaskId = vo.getTaskId();
							JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
							if (pvmTransitionNodes != null) {
								JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
								if (dataArr != null && !dataArr.isEmpty()) {
									for (int i = 0; i < dataArr.size(); i++) {
										// The transition's "line" label identifies it. break keeps
										// the first "通过" match, whereas the list methods below
										// keep the last match.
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
	 * Returns every to-do row (unpaged) for the item's workflow under the given task name, with
	 * handles attached, for condition-based batch submission. When the request has no nextId, one
	 * transition lookup on the first row's task sets nextId for all rows. For department managers
	 * approving quota-allocated items, it also enforces the quota before anything is submitted.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail,String nodeApproveStatus) {
		//根据项目id，判断项目类型，进而来获取对应yyid
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				// Unlike the page method, the raw task name from the request is used, with no
				// role-derived default.
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					allowanceApplyDetail.setFlowIdList(flowIdList);
					if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
						allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
					}
					allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if(allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if(taskIdMap!=null && !taskIdMap.isEmpty()){
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}

						Map<String, String> fidMap = getValueMap(jsonObject, "fid");
						if(fidMap!=null && !fidMap.isEmpty()){
							allowanceApplyDetailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
						}

						Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
						if(ffidMap!=null && !ffidMap.isEmpty()){
							allowanceApplyDetailVOList.forEach(vo -> vo.setFfid(ffidMap.get(vo.getFlowId())));
						}

						// A nextId in the request skips the lookup; rows keep the nextId the
						// mapper gave them, and callers apply the request's value when building
						// instances.
						if(StringUtil.isBlank(allowanceApplyDetail.getNextId())) {
							String nextId = "";
							// Only the first row's task is inspected, so every row is assumed to
							// sit at the same task with the same transitions. With several matches
							// the last "通过" or "提交" transition wins.
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if (PvmTransitionNodes != null) {
								JSONArray dataArray = PvmTransitionNodes.getJSONArray("data");
								if (dataArray != null && !dataArray.isEmpty()) {
									for (int i = 0; i < dataArray.size(); i++) {
										if ("通过".equals(dataArray.getJSONObject(i).getStr("line")) || "提交".equals(dataArray.getJSONObject(i).getStr("line"))) {
											nextId = dataArray.getJSONObject(i).getStr("id");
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
						// Quota checks run only for a pass (nodeApproveStatus neither "不通过" nor
						// "退回"), only for a user whose role is exactly "dept_manager", and only
						// for items with isQuotaAllocation "1".
						if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) && Objects.equals(currentUser.getRoleName(), "dept_manager") && "1".equals(allowanceItem.getIsQuotaAllocation()) && currentUser.getRoleName().contains("dept_manager")) {
							//获取名额分配情况
							AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(allowanceApplyDetail);
							// Amount mode: available = actualAmount − applyAmount from
							// getApplyCondition, and the sum of non-null amounts of the rows being
							// submitted must not exceed it. Example: actual 10000 with 6000
							// already applied leaves 4000, so submitting 3000 + 1500 = 4500
							// throws.
							if ("2".equals(allowanceItem.getQuotaAllocationMode())) {//按金额分配名额
								if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0.0)) {
									throw new ServiceException("未分配金额或者金额为0");
								}
								double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
								double uploadAmount = allowanceApplyDetailVOList.stream().filter(det -> det.getAllowanceAmount() != null).mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
								if (uploadAmount > availableAmount) {
									throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上金额使其符合金额限制");
								}
							} else {
								// Count mode requires an exact match: the number of rows must
								// equal actualQuota − applyCount. Example: quota 5 with 2 already
								// applied leaves 3, so submitting either 2 or 4 rows throws.
								if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0)) {
									throw new ServiceException("未分配名额或者名额为0");
								}
								Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
								if (allowanceApplyDetailVOList.size() - surplusCount != 0) {
									throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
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

	/**
	 * Builds the batch and item summary for the approval dashboard. It fetches to-do tasks for
	 * three workflow app ids in one call and loads the matching rows once. For each batch in
	 * handling it counts those rows per item by item id and batch id, sets batch-approve
	 * permission and quota count, and finally orders items and batches by count, highest first.
	 */
	@Override
	public List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();
		List<String> yyidList = new ArrayList<>();
		// getYyid maps "1" and "2" to the same app, so amount type "1", fare type "3" and the
		// blank (nomination) key together cover all three workflows.
		yyidList.add(getYyid("1"));
		yyidList.add(getYyid("3"));
		yyidList.add(getYyid(""));
		// The task name comes from BatchApproveUtils for the current user rather than from the
		// request.
		String taskName = BatchApproveUtils.getCurrentTaskName(currentUser);
		JSONObject toDoTaskByYYIDS = BatchApproveUtils.getToDoTaskByYYIDS(String.join(",", yyidList), taskName, currentUser);
		flowIdList = getFlowIdList(toDoTaskByYYIDS);
		List<AllowanceApplyDetailVO> AllowanceApplyDetailList = new ArrayList<>();
		if (flowIdList != null && !flowIdList.isEmpty()) {
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			AllowanceApplyDetailList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
		}
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		// Batches come from the batch service's handling list; items under each are filtered by
		// the request's flowType.
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.getHandleBatchList();
		if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				int batchCount = 0;
				//获取项目信息
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				allowanceItem.setFlowType(allowanceApplyDetail.getFlowType());
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
				// A batch is hidden only when its single item has flowType "3". Batches with
				// several items stay visible even if some are type "3", and those type "3" items
				// get no counts or flags.
				boolean isShow = true;
				if (allowanceItemServiceList != null && !allowanceItemServiceList.isEmpty()) {
					if (allowanceItemServiceList.size() == 1) {
						AllowanceItemVO vo = allowanceItemServiceList.get(0);
						if ((vo != null) && (vo.getFlowType() != null) && (vo.getFlowType().equals("3"))) {
							isShow = false;
						}
					}
					for (AllowanceItemVO itemVO : allowanceItemServiceList) {
						if (!"3".equals(itemVO.getFlowType())) {
							int itemCount = 0;
							if (AllowanceApplyDetailList != null && !AllowanceApplyDetailList.isEmpty()) {
								// Ids are compared through Long.valueOf, and a row matches only
								// when both its item id and its batch id equal the item's.
								itemCount = (int) AllowanceApplyDetailList.stream().filter(detailVO -> Long.valueOf(itemVO.getId()).equals(Long.valueOf(detailVO.getItemId())) && Long.valueOf(itemVO.getBatchId()).equals(Long.valueOf(detailVO.getBatchId()))).count();
							}
							batchCount += itemCount;
							itemVO.setApproveCount(itemCount);
							//设置批量审批的控制权限
							itemVO.setBatchApprove(true);
							if ("tutor".equals(currentUser.getRoleName())) {
								if (!StrUtil.isEmpty(itemVO.getTutorBatchApprove()) && itemVO.getTutorBatchApprove().equals("0")) {
									itemVO.setBatchApprove(false);
								}
							} else if ("dept_manager".equals(currentUser.getRoleName())) {
								if (!StrUtil.isEmpty(itemVO.getManagerBatchApprove()) && itemVO.getManagerBatchApprove().equals("0")) {
									itemVO.setBatchApprove(false);
								}
							}
							String deptId = currentUser.getDeptId();
							// The quota is looked up per batch, item and the user's own dept id; a
							// null result is shown as 0.
							Integer quotaCount = allowanceQuotaDetailService.getQuotaCount(allowanceBatch.getId(), itemVO.getId(), deptId);
							if(quotaCount == null)
							{
								quotaCount = 0;
							}
							itemVO.setQuotaCount(quotaCount);
						}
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
		if (CollectionUtil.isNotEmpty(allowanceBatchVOList)) {
			allowanceBatchVOList.forEach(batchVO -> {
				if (batchVO.getAllowanceItemVOList() != null && batchVO.getAllowanceItemVOList().size() > 1) {
					// Only lists with more than one entry are re-sorted, and the comparator is
					// reversed so items with the most pending approvals come first.
					batchVO.setAllowanceItemVOList(batchVO.getAllowanceItemVOList().stream().sorted(Comparator.comparingInt(AllowanceItemVO::getApproveCount).reversed()).collect(Collectors.toList()));
				}
			});
		}
		// Batches are ordered the same way, by approveCount descending, when there are at least
		// two.
		return CollectionUtil.isNotEmpty(allowanceBatchVOList) && allowanceBatchVOList.size() > 1 ? allowanceBatchVOList.stream().sorted(Comparator.comparingInt(AllowanceBatchVO::getApproveCount).reversed()).collect(Collectors.toList()) : allowanceBatchVOList;
	}

	/**
	 * Loads one approval row (the first mapper result) and overlays values from the workflow form
	 * instance found by ffid. For amount types "1" and "2" it attaches the item, with ordered
	 * levels when graded, plus poverty data. Type "2" then takes the amount, and otherwise graded
	 * items take the grade id, in both cases preferring the key ending _xy over the one ending
	 * _fdy. Type "3" reads fare, grade and amount keys directly.
	 */
	@Override
	public AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		// The form instance is fetched before the row query but is used only when a row is found
		// and the response is non-null.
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
						if (allowanceItemVO != null && "1".equals(allowanceItem.getIsGrade())) {  //是否按等级认定
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
								.eq(SupportLevel::getItemId, allowanceApplyDetailVO.getItemId())
								.orderByAsc(SupportLevel::getSortNum));
							allowanceItemVO.setSupportLevelList(supportLevelList);
						}
						allowanceApplyDetailVO.setAllowanceItemVO(allowanceItemVO);
					}
					allowanceApplyDetailVO.setPovertyGrade(jsonObject.getStr("povertyGrade"));
					allowanceApplyDetailVO.setPerCapitaMonthlyIncome(jsonObject.getStr("perCapitaMonthlyIncome"));
					// povertyCause is read as an array and each element is assigned in turn, so
					// the last element is the one left on the VO.
					if (StringUtils.isNotBlank(jsonObject.getStr("povertyCause"))) {
						JSONArray povertyCauseArray = jsonObject.getJSONArray("povertyCause");
						if (povertyCauseArray != null && !povertyCauseArray.isEmpty()) {
							for (int i = 0; i < povertyCauseArray.size(); i++) {
								allowanceApplyDetailVO.setPovertyCause((String) povertyCauseArray.get(i));
							}
						}
					}
					if ("2".equals(allowanceApplyDetailVO.getAmountType())) { //根据认定金额
						// The _xy value is consulted only when the _fdy key is filled; if _fdy is
						// blank nothing is set, even when _xy exists. The grade branch below
						// follows the same rule.
						if (StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount_fdy"))) {
							if (StringUtils.isBlank(jsonObject.getStr("allowanceAmount_xy"))) {
								allowanceApplyDetailVO.setAllowanceAmount(new BigDecimal(jsonObject.getStr("allowanceAmount_fdy")));
							} else {
								allowanceApplyDetailVO.setAllowanceAmount(new BigDecimal(jsonObject.getStr("allowanceAmount_xy")));
							}
						}
					} else if ("1".equals(allowanceApplyDetailVO.getIsGrade())) {
						if (StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId_fdy"))) {
							if (StringUtils.isBlank(jsonObject.getStr("allowanceGradeId_xy"))) {
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_fdy")));
							} else {
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_xy")));
							}
						}
					}
				} else if ("3".equals(allowanceApplyDetailVO.getAmountType())) {
					//外出交通费
					allowanceApplyDetailVO.setTrainFare(jsonObject.getStr("trainFare"));
					// Fare rows read the unsuffixed keys, with no _fdy/_xy fallback.
					if (StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId"))) {
						allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId")));
					}
					if (StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount"))) {
						allowanceApplyDetailVO.setAllowanceAmount(new BigDecimal(jsonObject.getStr("allowanceAmount")));
					}
				}
			}
		}
		return allowanceApplyDetailVO;
	}

	/**
	 * Saves batch approval opinions for a set of rows and pushes them to the workflow form. Rows
	 * come from the comma-separated ids when given, otherwise from the batch-approval query. To-do
	 * tasks supply the handles, and all rows must share one task name. Each row's opinion,
	 * approver nickname, time and amount go into form fields chosen by task name, and the local
	 * rows are then updated from the request.
	 */
	@Override
	public boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		// Func.toLongList splits the comma-separated ids; an empty result selects the query branch
		// below.
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		if (idList != null && !idList.isEmpty()) {
			// With explicit ids, the VOs are plain copies of entities and carry no workflow data
			// until the maps below fill them.
			allowanceApplyDetailList = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery().in(AllowanceApplyDetail::getId, idList));
			if(allowanceApplyDetailList!=null && allowanceApplyDetailList.size()>0){
				for (AllowanceApplyDetail allowanceApplyDetailItem : allowanceApplyDetailList) {
					allowanceApplyDetailListVO.add(BeanUtil.copy(allowanceApplyDetailItem,AllowanceApplyDetailVO.class));
				}
			}
		} else {
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
			if (batchApproveList != null && !batchApproveList.isEmpty()) {
				for (AllowanceApplyDetailVO vo : batchApproveList) {
					allowanceApplyDetailList.add(BeanUtil.copy(vo, AllowanceApplyDetail.class));
				}
				allowanceApplyDetailListVO = BeanUtil.copyProperties(allowanceApplyDetailList, AllowanceApplyDetailVO.class);
			}
		}
		// The item comes from the request's itemId, so all selected rows are treated as belonging
		// to that item's workflow.
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			JSONObject jsonObject = null;
			// Only the to-do list supplies handles; once a map is non-empty, rows absent from it
			// get null for that field.
			jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			Map<String,String> taskIdMap = getValueMap(jsonObject,"taskId");
			if(taskIdMap!=null && !taskIdMap.isEmpty()){
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO -> allowanceApplyDetailVO.setTaskId(taskIdMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String,String> taskNameMap = getValueMap(jsonObject,"taskName");
			if(taskNameMap!=null && !taskNameMap.isEmpty()){
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO -> allowanceApplyDetailVO.setTaskName(taskNameMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String, String> fidMap = getValueMap(jsonObject, "fid");
			if (fidMap != null && !fidMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO -> allowanceApplyDetailVO.setFid(fidMap.get(allowanceApplyDetailVO.getFlowId())));
			}
			Map<String, String> ffIdMap = getValueMap(jsonObject, "ffid");
			if (ffIdMap != null && !ffIdMap.isEmpty()) {
				allowanceApplyDetailListVO.forEach(allowanceApplyDetailVO -> allowanceApplyDetailVO.setFfid(ffIdMap.get(allowanceApplyDetailVO.getFlowId())));
			}

			for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
				vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
			}
			// Distinct task names are counted after the handles are attached; a null task name
			// counts as its own value, so rows missing from the to-do list also trigger the error.
			long count = allowanceApplyDetailListVO.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size();
			if (count > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailListVO.forEach(vo -> {
				// ignoreNullValue false keeps keys whose value is null, so null opinions or ids
				// are still sent as explicit entries.
				JSONObject instance = new JSONObject(new JSONConfig() {{
					setIgnoreNullValue(false);
				}});
				String approveOpinion = vo.getBatchApproveOpinion();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// The amount in the request overrides each row's own amount; the row's amount is
				// used only when the request amount is null.
				BigDecimal approveAmount = allowanceApplyDetail.getAllowanceAmount() != null ? allowanceApplyDetail.getAllowanceAmount() : vo.getAllowanceAmount();
				instance.put("ffid", vo.getFfid());
				instance.put("fid", vo.getFid());
				instance.put("taskId", "8bbedfe8c2d378ad8f7602f7eb92a899");
				instance.put("comment",vo.getBatchApproveOpinion());
				// Form field groups are chosen by task name, using exact matches for "辅导员审核" and
				// "院系负责人审核" and substring matches for "初审", "处长" and "终审". A name that contains
				// several of these substrings fills every matching group.
				if("辅导员审核".equals(vo.getTaskName()))
				{
					instance.put("fdyshyj",approveOpinion);
					instance.put("fdyshr",approveUser);
					instance.put("fdyshsj",approveTime);
					instance.put("allowanceAmount_fdy",approveAmount.toString());
				}
				if("院系负责人审核".equals(vo.getTaskName()))
				{
					instance.put("yxshyj",approveOpinion);
					instance.put("yxshr",approveUser);
					instance.put("yxshsj",approveTime);
					instance.put("allowanceAmount_xy",approveAmount.toString());
				}

				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审"))
				{
					instance.put("glycsshyj",approveOpinion);
					instance.put("glycsshr",approveUser);
					instance.put("glycsshsj",approveTime);
					instance.put("allowanceAmount_glycs",approveAmount.toString());
				}

				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("处长"))
				{
					instance.put("xscczshyj",approveOpinion);
					instance.put("xscczshr",approveUser);
					instance.put("xscczshsj",approveTime);
					instance.put("xscczzzje",approveAmount.toString());
				}


				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审"))
				{
					instance.put("glyshyj",approveOpinion);
					instance.put("glyshr",approveUser);
					instance.put("glyshsj",approveTime);
					instance.put("allowanceAmount",approveAmount.toString());
				}
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			// All instances go in one completeFormBatch call; a null response throws, and nothing
			// local is changed.
			JSONObject completeResult = BatchApproveUtils.completeFormBatch(json, user);
			if (completeResult != null) {
				// Local rows are updated only after a non-null workflow response, and amount,
				// batch status and opinion are overwritten from the request for every row.
				if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
					allowanceApplyDetailList.forEach(vo -> {
						vo.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
						vo.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
						vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
						vo.setUpdateUser(user.getUserId());
						vo.setUpdateTime(DateUtil.now());
					});
					return this.updateBatchById(allowanceApplyDetailList);
				} else {
					throw new ServiceException("困难补助审批信息获取失败");
				}
			} else {
				throw new ServiceException("助学金批量审批失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Completes the selected rows' current tasks in one workflow call and then updates their local
	 * status. A pass by a department manager on a quota-allocated item runs the quota checks
	 * first. On reject or return, the step's opinion fields are filled and its amount field is
	 * cleared. A plain pass sends only the handles, nextId and comment.
	 */
	@Override
	public boolean batchApproveSubmit(AllowanceFareVO allowanceFare,String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		System.out.println("user.getRoleName() = " + user.getRoleName());
		System.out.println("handler = " + handler);
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		//提交环节获取的nextId
		String nextId = "";
		// Any role name containing "dept_manager" counts here, unlike the exact comparison in
		// getBatchApproveList.
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");
		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if (selectList != null && !selectList.isEmpty()) {
			AllowanceApplyDetailVO allowanceApplyDetailVO = selectList.get(0);
			// Only the first row's task is inspected, and only when that row lacks a nextId; the
			// resulting id is reused for every row without its own. With several "提交" transitions
			// the last one wins.
			if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
				JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVO.getTaskId(), user);
				if (PvmTransitionNodes != null) {
					JSONArray dataArray = PvmTransitionNodes.getJSONArray("data");
					if (dataArray != null && !dataArray.isEmpty()) {
						for (int i = 0; i < dataArray.size(); i++) {
							if ("提交".equals(dataArray.getJSONObject(i).getStr("line"))) {
								nextId = dataArray.getJSONObject(i).getStr("id");
							}
						}
					}
				}
			}
			//院系点击通过操作，进行名额分配判断
			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) && isDeptMgr) {
				AllowanceApplyDetailVO detailVO = selectList.get(0);
				AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
				String quotaAllocation = allowanceItem.getIsQuotaAllocation();
				if ("1".equals(quotaAllocation)) {
					//获取名额分配情况
					AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(detailVO);
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {//按金额分配名额
						if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0.0)) {
							throw new ServiceException("未分配金额或者金额为0");
						}
						// Submitted amounts are re-read from non-deleted database rows by id, not
						// taken from the request VOs.
						double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
						List<AllowanceApplyDetail> allowanceApplyDetails = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.in(BasicEntity::getId, selectList.stream().map(AllowanceApplyDetailVO::getId).collect(Collectors.toList()))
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
						if (selectList.size() - surplusCount != 0) {
							throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
						}
					}
				}
			}
			// The same-step rule is checked after the quota check but before anything is sent,
			// using the task names carried by the request rows.
			long count = selectList.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size();
			if (count > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			for (AllowanceApplyDetailVO vo : selectList) {
				JSONObject instance = new JSONObject(new JSONConfig() {{
					setIgnoreNullValue(false);
				}});
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				System.out.println("nextId = " + nextId);
				String opinion = vo.getBatchApproveOpinion();
				String applyUser = user.getNickName();
				String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				BigDecimal applyMoney = vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				// A row's own nextId wins. Otherwise the shared default is used, which is an empty
				// string when no "提交" transition was found.
				if(StrUtil.isNotBlank(vo.getNextId())){
					instance.put("nextId", vo.getNextId());
				}else{
					instance.put("nextId", nextId);
				}
				instance.put("comment",opinion);
				if("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))
				{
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
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审"))
					{
						instance.put("glycsshyj",opinion);
						instance.put("glycsshr",applyUser);
						instance.put("glycsshsj",applyDate);
						instance.put("allowanceAmount_glycs","");
					}
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("处长"))
					{
						instance.put("xscczshyj",opinion);
						instance.put("xscczshr",applyUser);
						instance.put("xscczshsj",applyDate);
						instance.put("xscczzzje","");
					}

					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审"))
					{
						instance.put("glyshyj",opinion);
						instance.put("glyshr",applyUser);
						instance.put("glyshsj",applyDate);
						instance.put("allowanceAmount","");
					}
				}
				instanceList.add(instance);
			}
			json.put("instanceList", instanceList);
			json.put("handler",handler);
			// All instances are completed in one call, and any non-null response is treated as
			// success for every row.
			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			if (jsonObject != null) {
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				for (AllowanceApplyDetailVO vo : selectList) {
					// Each row is re-read from the database, so the batch update writes current
					// column values plus the changed status fields.
					AllowanceApplyDetail dbData = this.getById(vo.getId());
					dbData.setBatchApproveOpinion("");
					// A blank nodeApproveStatus means pass: status becomes "1" when the task name
					// contains "终审" and "2" otherwise, batch status becomes "0", and department
					// managers set deptManagerPass "1". "退回" sets both statuses to "99" and clears
					// deptManagerPass at a "初审" step. "不通过" sets "0" and clears deptManagerPass.
					// Any other non-blank value leaves the status unchanged.
					if (StrUtil.isBlank(nodeApproveStatus)) {
						if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
							dbData.setApprovalStatus("1");
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
						if (isDeptMgr) {
							dbData.setDeptManagerPass("1");  //院领导审核完毕
						}
					}
					if(StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
						if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审"))
						{
							dbData.setDeptManagerPass("0");
						}
					}
					if(StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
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

	/**
	 * Submits every to-do row that matches the query conditions instead of a hand-picked list.
	 * getBatchApproveList supplies the rows, handles and default nextId, and also runs the quota
	 * check. Only handles, nextId and comment are sent. Afterwards each local row gets batch
	 * status "0" and is then adjusted by nodeApproveStatus and exact task names.
	 */
	@Override
	public boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		//通过流程获取到待审批列表
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = this.getBatchApproveList(allowanceApplyDetailVO,nodeApproveStatus);
		// An empty to-do result throws rather than returning false.
		if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailList.forEach(vo -> {
				JSONObject instance = new JSONObject();
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				String nextId = "";
				// A request-level nextId applies to every row; otherwise each row's own nextId
				// from getBatchApproveList is used.
				if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
					nextId = vo.getNextId();
				} else {
					nextId = allowanceApplyDetailVO.getNextId();
				}
				String opinion = vo.getBatchApproveOpinion();
				String applyUser = user.getNickName();
				String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				BigDecimal applyMoney = vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				instance.put("nextId", nextId);
				instance.put("comment",opinion);
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			json.put("handler",handler);
			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			if (jsonObject != null) {
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				allowanceApplyDetailList.forEach(vo -> {
					AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
					allowanceApplyDetail.setBatchApproveOpinion("");
					allowanceApplyDetail.setBatchApproveStatus("0");
					// A row whose approvalResult is "99" is marked returned locally, whatever
					// nodeApproveStatus is.
					if("99".equals(vo.getApprovalResult())) {
						allowanceApplyDetail.setApprovalStatus("99");
						allowanceApplyDetail.setBatchApproveStatus("99");
					}
					// "不通过" sets both status fields to "0". "退回" clears deptManagerPass only at
					// the step "学生处初审". Anything else sets deptManagerPass "1" at "院系负责人审核" and
					// status "1" at "学生处终审". These are exact name matches, unlike the substring
					// checks in batchApproveSubmit.
					if("不通过".equals(nodeApproveStatus)) {
						allowanceApplyDetail.setDeptManagerPass("0");
						allowanceApplyDetail.setApprovalStatus("0");
					}else if("退回".equals(nodeApproveStatus)) {
						if("学生处初审".equals(vo.getTaskName()))
						{
							allowanceApplyDetail.setDeptManagerPass("0");
						}
					}else{
						if("院系负责人审核".equals(vo.getTaskName())) {
							allowanceApplyDetail.setDeptManagerPass("1");  //院领导审核完毕
						}
						if("学生处终审".equals(vo.getTaskName())) {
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

	/**
	 * Asks the workflow which node follows the given task and nextId, passing the approval result
	 * under a form key chosen by role: tutor, dept_manager, or any other role. If the first
	 * returned node has "approval" equal to "yes" and names a groupId, the paged user list of that
	 * group, filtered by keyWord, is returned; otherwise the data is null.
	 */
	@Override
	public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", allowanceApplyDetail.getTaskId());
		json.put("nextId", allowanceApplyDetail.getNextId());
		json.put("isStart",false);
		JSONObject instance = new JSONObject();
		if("tutor".equals(user.getRoleName())) {
			instance.put("fdyshjg",allowanceApplyDetail.getApprovalResult());
		}else if("dept_manager".equals(user.getRoleName()))
		{
			instance.put("yxshjg",allowanceApplyDetail.getApprovalResult());
		}else{
			instance.put("glyshsj",allowanceApplyDetail.getApprovalResult());
		}
		json.put("instance",instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if (dataArray != null && !dataArray.isEmpty()) {
				// Only the first returned node is examined; any further nodes are ignored.
				JSONObject approvalNode = dataArray.getJSONObject(0);
				if ("yes".equals(approvalNode.getStr("approval"))) {
					String groupId = approvalNode.getStr("groupId");
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, allowanceApplyDetail.getKeyWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	/**
	 * Builds a cross-tab of approval progress for one item's workflow. The column headers are the
	 * distinct task names from the app's task data, ordered by stage keyword, and each header gets
	 * one child column per matching task entry. Table rows are departments from getAllowanceDept,
	 * and each cell holds the count getApproveNumber returns for that entry's process instance.
	 */
	@Override
	public JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		JSONObject json = new JSONObject();
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				// The "data" entries of this response supply the taskName, operation and
				// processInstanceId used for both the headers and the counts.
				JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
					if (jsonArrData != null && !jsonArrData.isEmpty()) {
						// Department rows and their quota counts come from the mapper using the
						// request's filters.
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
						// Distinct task names are collected in first-seen order and sorted
						// afterwards.
						List<String> taskNameList = new ArrayList<>();
						for (int i = 0; i < jsonArrData.size(); i++) {
							String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
						}
						//排序
						Collections.sort(taskNameList, new Comparator<String>() {
							@Override
							public int compare(String taskName1, String taskName2) {
								// Names are ranked by keyword: 辅导员 1, 院系 2, 初审 3, 处长 4, 终审 5, none
								// 0. A later check overrides an earlier one, so a name with
								// several keywords takes the highest rank. Example: "辅导员审核" (1)
								// sorts before "学生处终审" (5), and a name with no keyword sorts
								// first.
								int idx1= 0;
								int idx2= 0;
								if(taskName1.contains("辅导员"))
								{
									idx1= 1;
								}
								if(taskName1.contains("院系"))
								{
									idx1= 2;
								}
								if(taskName1.contains("初审"))
								{
									idx1= 3;
								}
								if(taskName1.contains("处长"))
								{
									idx1= 4;
								}
								if(taskName1.contains("终审"))
								{
									idx1= 5;
								}
								if(taskName2.contains("辅导员"))
								{
									idx2= 1;
								}
								if(taskName2.contains("院系"))
								{
									idx2= 2;
								}
								if(taskName2.contains("初审"))
								{
									idx2= 3;
								}
								if(taskName2.contains("处长"))
								{
									idx2= 4;
								}
								if(taskName2.contains("终审"))
								{
									idx2= 5;
								}
								return idx1-idx2;
							}
						});
						if (taskNameList != null && !taskNameList.isEmpty()) {
							JSONArray topList = new JSONArray();
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject headerJson = new JSONObject();
								headerJson.put("label", taskNameList.get(k));
								headerJson.put("prop", "taskName" + k);
								JSONArray bodyJson = new JSONArray();
								// count starts at -1 so the first matching entry gets index 0.
								// Child props concatenate header and entry indices; for example,
								// the third entry under header 1 gets "operation12".
								int count = -1;
								for (int j = 0; j < jsonArrData.size(); j++) {
									String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
									String operation = jsonArrData.getJSONObject(j).getStr("operation");
									boolean isTrue = true;
									// For nomination flows, "辅导员提名" entries are counted only when
									// their operation is "提交".
									if ("2".equals(allowanceItem.getFlowType())) {//提名
										if ("辅导员提名".equals(taskName) && !"提交".equals(operation)) {
											isTrue = false;
										}
									}
									if (taskNameList.get(k).equals(taskName) && isTrue) {
										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation" + k + "" + count + "");
										String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										List<String> flowIdList = Func.toStrList(processInstanceId);
										//循环加数据
										allowanceApplyDetail.setFlowIdList(flowIdList);
										List<AllowanceApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(allowanceApplyDetail);
										for (int m = 0; m < tableList.size(); m++) {
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
										}
										// The first child column of the first header also stores
										// each department's processInstanceIds.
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
				System.out.println("json = " + json.toString());
				return json;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Pages the rows of the given comma-separated process instance ids and labels each row's
	 * batchApproveStatus with task name plus operation; for example, "辅导员审核" and "提交" give
	 * "辅导员审核提交". Rows lacking either value keep their mapper status.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		// The ids go straight to the task-info call, and only the instances it returns are used in
		// the row query.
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
				// Labels are set only when both maps are non-empty.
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

	/**
	 * Summarises the quota scheme of a batch and item for the current user, using the first scheme
	 * row when isQuotaAllocation is "1". For a role that is exactly "dept_manager", it sums the
	 * managed departments' quota details into actualAmount (mode "2") or actualQuota. When a
	 * scheme exists it also computes the amount or count already used. Non-allocated or missing
	 * items return an empty VO.
	 */
	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {
		Long batchId = allowanceApplyDetail.getBatchId();
		Long itemId = allowanceApplyDetail.getItemId();
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		if (allowanceItem != null) {
			String isQuotaAllocation = allowanceItem.getIsQuotaAllocation();
			if (isQuotaAllocation != null && "1".equals(isQuotaAllocation)) { //判断是否需要分配名额(0不需要1需要)
				BladeUser currentUser = SecureUtil.getUser();
				List<Long> deptIdList = new ArrayList<>();
				if ("dept_manager".equals(currentUser.getRoleName())) {
					// Managed dept ids from the remote client scope both the quota details and the
					// used totals below.
					List<Dept> deptList = (List<Dept>) deptManagerClient.getDeptByDeptManger().getData();
					if (deptList != null && !deptList.isEmpty()) {
						deptList.forEach(vo -> deptIdList.add(vo.getId()));
					}
				}

				// Only the first scheme for the batch and item is used.
				List<AllowanceQuotaScheme> allowanceQuotaSchemeList = allowanceQuotaSchemeService.list(Wrappers.<AllowanceQuotaScheme>lambdaQuery().eq(AllowanceQuotaScheme::getBatchId, batchId).eq(AllowanceQuotaScheme::getItemId, itemId));
				if (allowanceQuotaSchemeList != null && !allowanceQuotaSchemeList.isEmpty()) {
					AllowanceQuotaScheme detail = allowanceQuotaSchemeList.get(0);
					allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
					if (allowanceQuotaSchemeVO != null) {
						List<AllowanceQuotaDetail> allowanceQuotaDetailList = null;
						// With no managed departments, quota details are not queried and the
						// actual totals stay as the wrapper produced them.
						if (deptIdList != null && !deptIdList.isEmpty()) {
							allowanceQuotaDetailList = allowanceQuotaDetailService.list(Wrappers.<AllowanceQuotaDetail>lambdaQuery().eq(AllowanceQuotaDetail::getSchemeId, allowanceQuotaSchemeVO.getId()).in(AllowanceQuotaDetail::getDeptId, deptIdList));
						}
						if (allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()) {
							if ("2".equals(allowanceItem.getQuotaAllocationMode())) {//按金额分配名额
								// Amounts are summed as BigDecimal and null amounts are skipped;
								// for example, details 3000, null and 2000 give actualAmount 5000.
								BigDecimal bigDecimal = new BigDecimal("0.0");
								for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
									if (vo.getQuotaAmount() != null) {
										bigDecimal = bigDecimal.add(vo.getQuotaAmount());
									}
								}
								allowanceQuotaSchemeVO.setActualAmount(bigDecimal);
							} else {
								Integer result = 0;
								for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
									if (vo.getQuotaCount() != null) {
										result += vo.getQuotaCount();
									}
								}
								allowanceQuotaSchemeVO.setActualQuota(result);
							}
						}
						//判断已分配了多少名额
						List<AllowanceApplyDetailVO> deptApproveList = baseMapper.getDeptApproveList(batchId, itemId, deptIdList);
						if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
							if (deptApproveList != null && !deptApproveList.isEmpty()) {
								// The used amount is summed as a double and passed to the
								// BigDecimal(double) constructor, which keeps the exact binary
								// value of that double.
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
		}
		return allowanceQuotaSchemeVO;
	}

	/**
	 * Maps an amount type to a workflow app id using the "flow_url" dictionary: "1" and "2" use
	 * stuwork_allowance_apply, "3" uses stuwork_fare_apply, and anything else, including blank and
	 * null, uses stuwork_allowance_nominate. The id is the part after the first "=", for example
	 * "...?yyid=abc" gives "abc". A missing URL, or one without "=", gives an empty string, which
	 * callers treat as failure.
	 */
	public String getYyid(String amountType) {
		String flow_url = "";
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		if ("1".equals(amountType) || "2".equals(amountType)) {
			flow_url = flow_urlMap.get("stuwork_allowance_apply");
		} else if ("3".equals(amountType)) {
			flow_url = flow_urlMap.get("stuwork_fare_apply");
		} else {
			flow_url = flow_urlMap.get("stuwork_allowance_nominate");
		}
		String yyid = "";
		if (StringUtil.isNotBlank(flow_url) && flow_url.contains("=")) {
			String[] split = flow_url.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * Collects processInstanceId from each element of the "data" array, in order and including
	 * duplicates or nulls. A null response or an empty array gives an empty mutable list, which
	 * callers rely on for removeAll.
	 */
	public List<String> getFlowIdList(JSONObject jsonObject) {
		List<String> flowIdList = new ArrayList<>();
		if (jsonObject != null) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if (dataArray != null && !dataArray.isEmpty()) {
				for (int i = 0; i < dataArray.size(); i++) {
					flowIdList.add(dataArray.getJSONObject(i).getStr("processInstanceId"));
				}
			}
		}
		return flowIdList;
	}

	/**
	 * Maps processInstanceId to the named field for each data element where both values are
	 * non-blank; a later entry with the same instance id overwrites an earlier one. A missing
	 * response or array gives an empty map rather than null.
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject, String name) {
		Map<String, String> taskIdMap = new HashMap<>();
		if (jsonObject != null) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if (dataArray != null && !dataArray.isEmpty()) {
				for (int i = 0; i < dataArray.size(); i++) {
					String flowId = dataArray.getJSONObject(i).getStr("processInstanceId");
					String nameId = dataArray.getJSONObject(i).getStr(name);
					if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
						taskIdMap.put(flowId, nameId);
					}
				}
			}
		}
		return taskIdMap;
	}

	/**
	 * Copies taskId, taskName, fid and ffid from one workflow response onto the rows by flowId.
	 * Each field is touched only when the response had at least one value for it, and rows without
	 * a match then receive null.
	 */
	public void setFlowColumn(List<AllowanceApplyDetailVO> list, JSONObject jsonObject) {
		Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
		}
		Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
		}
		Map<String, String> fidMap = getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
		}
		Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> vo.setFfid(ffidMap.get(vo.getFlowId())));
		}
	}

	/**
	 * Lists allowance batches whose start time is not after now and whose end time is not before
	 * now, newest first, each with its items of flowType "2". A batch whose wrapper conversion
	 * yields null is still added, as null.
	 */
	@Override
	public List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		//获取困难补助批次信息,补助认定流程的提名
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory,"support_category_allowance")
			.le(AllowanceBatch::getStartTime, new Date())
			.ge(AllowanceBatch::getEndTime, new Date())
			.orderByDesc(BasicEntity::getCreateTime));
		if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				allowanceItem.setFlowType("2"); //项目的流程类型为提名流程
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

	/**
	 * Forces the status filter to "10", the status nominate imports receive, and pages those rows
	 * with the batch-approval query.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		allowanceApplyDetail.setApprovalStatus("10");
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, allowanceApplyDetail));
	}

	/**
	 * Batch and item ids are required, and Hutool Assert throws IllegalArgumentException when
	 * either is null. The query key may list several values separated by commas, full-width commas
	 * included; the current user's id is passed as teacherId.
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		Assert.notNull(allowanceApplyDetail.getBatchId(), "困难补助批次不能为空");
		Assert.notNull(allowanceApplyDetail.getItemId(), "困难补助项目不能为空");
		//中文逗号先替换为英文逗号
		if (StringUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			if (allowanceApplyDetail.getQueryKey().contains("，")) {
				// Full-width commas are normalised first, so "a，b" becomes the list [a, b].
				allowanceApplyDetail.setQueryKey(allowanceApplyDetail.getQueryKey().replaceAll("，", ","));
			}
			List<String> stringList = Func.toStrList(allowanceApplyDetail.getQueryKey());
			allowanceApplyDetail.setQueryKeyList(stringList);
		}
		allowanceApplyDetail.setTeacherId(AuthUtil.getUserId());
		List<StudentVO> studentVOList = null;
		studentVOList = baseMapper.getNominateStudentPage(page, allowanceApplyDetail);
		return page.setRecords(studentVOList);
	}

	/**
	 * Creates one row per id in the comma-separated ids, each id being used as the studentId.
	 * Batch, item, year, amount, grade, both statuses and the reason are copied from the request.
	 * The method runs in a transaction, so a failure in saveBatch rolls back every insert.
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail) {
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
	 * Starts nomination workflow instances for the selected students in one commit call under the
	 * nomination app id. Each student whose studentType is not "N17" is sent with the department
	 * manager's teacher number as "yxfzr". If such a student's department has no number, the whole
	 * submission throws before anything is sent. After a successful commit each row is saved with
	 * batch status "0" and approval status "2".
	 */
	@Override
	public boolean nominateSubmit(AllowanceFareVO allowanceFare) {
		String yyid = getYyid("");
		if (StringUtil.isNotBlank(yyid)) {
			BladeUser user = SecureUtil.getUser();
			List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();
			if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
				// Department ids are de-duplicated so each department's manager is queried once.
				List<Long> deptIds = allowanceApplyDetailList.stream().map(allowanceApplyDetailVO -> allowanceApplyDetailVO.getDeptId()).distinct().collect(Collectors.toList());
				Map<Long, String> deptManagerMap = new HashMap<>();
				deptIds.forEach(deptId -> {
					String teacherNo = getDeptManager(deptId);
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
					instance.put("trainingLevel", vo.getTrainingLevelName());  //培养层次
					instance.put("sex", vo.getSexName());
					if (vo.getBirthday() != null) {
						instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
					}
					instance.put("idCard", vo.getIdCard());
					instance.put("bankNumber", vo.getBankNumber());
					instance.put("allowanceAmount_fdy", vo.getAllowanceAmount());
					if (vo.getAllowanceGradeId() != null) {
						instance.put("allowanceGradeId", vo.getAllowanceGradeId().toString());
					}
					instance.put("applyReason", vo.getApplyReason());
					if (!"N17".equals(vo.getStudentType())) {
						if (deptManagerMap != null && deptManagerMap.containsKey(vo.getDeptId()) && StrUtil.isNotBlank(deptManagerMap.get(vo.getDeptId())))
						{
							instance.put("yxfzr", deptManagerMap.get(vo.getDeptId()));
						} else {
							throw new ServiceException("获取学院负责人工号失败");
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				json.put("yyid", yyid);
				// All instances start in one call; a null response throws, and no rows are
				// updated.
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
				throw new ServiceException("请选择要上报的学生");
			}
		} else {
			throw new ServiceException("yyid获取失败");
		}
	}


	/**
	 * Returns the transitions available from the given task, reordered and reformatted by
	 * FlowButtonFormatUtil, or null when the workflow returns no response.
	 */
	@Override
	public JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray dataArray = PvmTransitionNodes.getJSONArray("data");
			//这里对接口返回的数据进行格式和顺序的修正
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(dataArray);
		}
		return null;
	}

	/**
	 * Counts come from the mapper for the item's current to-do flows; an empty to-do list throws
	 * instead of returning zero counts.
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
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

	/**
	 * Same lookup as getNominateNumber, but returns the mapper's amount summaries; an empty to-do
	 * list likewise throws.
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				if (flowIdList != null && !flowIdList.isEmpty()) {
					allowanceApplyDetail.setFlowIdList(flowIdList);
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

	/**
	 * 根据项目id获取任务环节
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the raw "data" array of task names for the item's app, or null when the workflow
		// returned nothing; a missing item or app id throws.
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null) {
					JSONArray dataArray = taskNameList.getJSONArray("data");
					return dataArray;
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
		return new ArrayList<Long>();
	}

	/**
	 * Filters the app's task names by a role keyword. Roles containing "tutor" keep names
	 * containing 辅导员, "dept_manager" keeps 院系, and "student_worker" keeps 学工处. Other roles, or a
	 * null response, yield null.
	 */
	@Override
	public JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				String roleName = "";
				// contains is used, so a combined role string such as "tutor,dept_manager" matches
				// the first branch only.
				if (user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")) {
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					roleName = "学工处";
				}
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);  //根据角色判断
				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray dataArray = taskNameList.getJSONArray("data");
					if (dataArray != null && !dataArray.isEmpty()) {
						for (int i = 0; i < dataArray.size(); i++) {
							// Each data element is cast to String, so the array must hold plain
							// task names.
							String taskName = (String) dataArray.get(i);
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


	/**
	 * Tutor variant of condition-based submission. Rows come from getBatchApproveListByTutor,
	 * which skips quota checks, and instances are built the same way as in
	 * batchApproveSubmitByCondition. Locally the opinion is cleared and batch status becomes "0",
	 * or both statuses become "99" when the request's approvalStatus is "99".
	 */
	@Override
	public Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler) {
		BladeUser user = SecureUtil.getUser();
		//获取辅导员待审批列表
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = getBatchApproveListByTutor(allowanceApplyDetailVO);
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
				String applyUser = user.getNickName();
				String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				BigDecimal applyMoney = vo.getAllowanceAmount();
				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				instance.put("nextId", nextId);
				instance.put("comment", opinion);
				instanceList.add(instance);
			});
			json.put("instanceList", instanceList);
			json.put("handler", handler);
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
	 * Same row and handle lookup as getBatchApproveList, including the first-row nextId default,
	 * without any quota validation.
	 */
	private List<AllowanceApplyDetailVO> getBatchApproveListByTutor(AllowanceApplyDetailVO allowanceApplyDetail) {
		//根据项目id，判断项目类型，进而来获取对应yyid
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					allowanceApplyDetail.setFlowIdList(flowIdList);
					if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
						allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
					}
					allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if(allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						Map<String, String> fidMap = getValueMap(jsonObject, "fid");
						Map<String, String> ffIdMap = getValueMap(jsonObject, "ffid");
						if (taskIdMap!=null && !taskIdMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}
						if (fidMap != null && !fidMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
						}
						if (ffIdMap != null && !ffIdMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setFfid(ffIdMap.get(vo.getFlowId())));
						}

						if(StringUtil.isBlank(allowanceApplyDetail.getNextId())) {
							String nextId = "";
							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if (PvmTransitionNodes != null) {
								JSONArray dataArray = PvmTransitionNodes.getJSONArray("data");
								if (dataArray != null && !dataArray.isEmpty()) {
									for (int i = 0; i < dataArray.size(); i++) {
										if ("通过".equals(dataArray.getJSONObject(i).getStr("line")) || "提交".equals(dataArray.getJSONObject(i).getStr("line"))) {
											nextId = dataArray.getJSONObject(i).getStr("id");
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
	 * Returns the teacher number of the first manager the client lists for the department. It
	 * returns an empty string when the call fails, returns null data or returns an empty list.
	 * deptId must be non-null because longValue() is called on it.
	 */
	public String getDeptManager(Long deptId) {
		String teacherNo = "";
		R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(deptId.longValue());
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
			List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
			if(CollectionUtil.isNotEmpty(deptManagerVOList)) {
				DeptManagerVO deptManagerVO = deptManagerVOList.get(0);
				teacherNo = deptManagerVO.getTeacherNo();
			}
		}
		return teacherNo;
	}

	/**
	 * Maps role and process type to the expected current step. Tutors get 辅导员提名 for type "2" and
	 * 辅导员审核 otherwise, an exact "dept_manager" gets 院系负责人审核, and anyone else gets an empty string.
	 */
	private String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
		String currentTaskName = "";
		if ("tutor".equals(currentUser.getRoleName())) {
			if ("2".equals(evaluateProcess)) {
				currentTaskName = "辅导员提名";
			}else {
				currentTaskName = "辅导员审核";
			}
		}else if ("dept_manager".equals(currentUser.getRoleName())) {
			currentTaskName = "院系负责人审核";
		}
		return currentTaskName;
	}

	/**
	 * Replaces rows for many students in one batch and item: any existing row for a student is
	 * deleted and a new one with status "13" and deptManagerPass "1" is inserted. Work is flushed
	 * in chunks of 500; for example, 1200 students flush at 500, 1000 and a final 200. The
	 * transaction rolls back on any exception, and every failure, including an empty list,
	 * surfaces as ServiceException "操作失败".
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
	public Boolean batchSaveDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		List<Long> studentIdList = allowanceApplyDetail.getStudentIdList();
		Assert.notNull(allowanceApplyDetail.getBatchId(), "补助补贴批次不能为空");
		Assert.notNull(allowanceApplyDetail.getItemId(), "补助补贴项目不能为空");
		try {
			if (CollectionUtil.isNotEmpty(studentIdList)) {
				List<Long> removeStudentIdList = new ArrayList<>();
				List<AllowanceApplyDetail> saveList = new ArrayList<>();
				studentIdList.forEach(studentId -> {
					removeStudentIdList.add(studentId);
					AllowanceApplyDetail detail = new AllowanceApplyDetail();
					detail.setStudentId(studentId);
					detail.setBatchId(allowanceApplyDetail.getBatchId());
					detail.setItemId(allowanceApplyDetail.getItemId());
					detail.setSchoolYear(allowanceApplyDetail.getSchoolYear());
					detail.setAllowanceGradeId(allowanceApplyDetail.getAllowanceGradeId());
					detail.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
					detail.setApprovalStatus("13");
					detail.setDeptManagerPass("1");
					detail.setCreateUser(user.getUserId());
					detail.setCreateTime(DateUtil.now());
					detail.setIsDeleted(0);
					detail.setTenantId("000000");
					saveList.add(detail);
					// Both lists grow together and reach 500 at the same time; each chunk is
					// deleted before it is inserted, so a student's new row is never removed by
					// its own delete.
					if (removeStudentIdList.size() >= 500) {
						this.remove(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
							.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
							.in(AllowanceApplyDetail::getStudentId, removeStudentIdList));
						removeStudentIdList.clear();
					}
					if (saveList.size() >= 500) {
						this.saveBatch(saveList);
						saveList.clear();
					}
				});
				// Students left below the chunk size are flushed after the loop, delete first and
				// then insert.
				if (removeStudentIdList.size() > 0) {
					this.remove(Wrappers.<AllowanceApplyDetail>lambdaQuery()
						.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
						.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
						.in(AllowanceApplyDetail::getStudentId, removeStudentIdList));
					removeStudentIdList.clear();
				}
				if (saveList.size() > 0) {
					this.saveBatch(saveList);
				}
			} else {
				throw new ServiceException("未获取到要新增的补助补贴");
			}
			return Boolean.TRUE;
		}catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("操作失败");
		}
	}

	/**
	 * Exports the rows getBatchApprovePage would list, unpaged, to Excel. To-do rows have their
	 * batch status translated through the "batch_approve_status" business dictionary; completed
	 * rows have no status column. Any other tabType writes nothing to the response, and an
	 * IOException becomes ServiceException "导出失败".
	 */
	@Override
	public void exportFlowExcel(AllowanceApplyDetailVO allowanceApplyDetail, HttpServletRequest request, HttpServletResponse response) {
		String fileName = "补助补贴审核数据导出";
		ExportAllowanceApplyDetailTodoTemplate todoTemplate = new ExportAllowanceApplyDetailTodoTemplate();
		ExportAllowanceApplyDetailDoneTemplate doneTemplate = new ExportAllowanceApplyDetailDoneTemplate();
		List<ExportAllowanceApplyDetailTodoTemplate> todoExportDataList = new ArrayList<>();
		List<ExportAllowanceApplyDetailDoneTemplate> doneExportDataList = new ArrayList<>();
		//根据项目id，判断项目类型，进而来获取对应yyid
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {//提名
				yyid = getYyid("");
			} else {
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				//获取待办数据和已办数据分别判断
				String detailTaskName = allowanceApplyDetail.getTaskName();
				// Flow selection mirrors getBatchApprovePage, so the export contains the rows the
				// screen lists.
				String taskNameParam = (StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(allowanceItem.getFlowType(), currentUser) : detailTaskName);
				String tabType = allowanceApplyDetail.getTabType();
				if ("noApprove".equals(tabType)) {//待审核
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = getFlowIdList(jsonObject);
				} else if ("approve".equals(tabType)) {//我已审核
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
					flowIdList = getFlowIdList(jsonObject);
					//从我已审核获取的数据中剔除 待审核获取的数据
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
					flowIdList.removeAll(noApproveProcessIdList);
				}
				List<AllowanceApplyDetailVO> detailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					String queryKey = allowanceApplyDetail.getQueryKey();
					if (StrUtil.isNotBlank(queryKey)) {
						allowanceApplyDetail.setQueryKey("%" + queryKey + "%");
					}
					if(StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)) {
						if("流程结束-不通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("0");
						}else if("流程结束-通过".equals(detailTaskName)){
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}
					allowanceApplyDetail.setFlowIdList(flowIdList);
					// Only the task name is attached here, since the export templates carry no
					// workflow handles.
					detailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if(detailVOList != null && !detailVOList.isEmpty()) {
						Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
						if (taskNameMap!=null && !taskNameMap.isEmpty()) {
							detailVOList.forEach(vo -> {
								String taskName = taskNameMap.get(vo.getFlowId());
								vo.setTaskName(taskName);
							});
						}
						if ("approve".equals(tabType)) {
							detailVOList.forEach(vo -> {
								if ("0".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-通过");
								}
							});
						}
						// Status codes missing from the dictionary export as null.
						Map<String, String> batchApproveStatusMap = DictBizCache.getKeyValueMap("batch_approve_status");
						detailVOList.forEach(vo -> {
							if ("noApprove".equals(tabType)) {
								ExportAllowanceApplyDetailTodoTemplate template = new ExportAllowanceApplyDetailTodoTemplate();
								template.setBatchApproveStatus(batchApproveStatusMap.get(vo.getBatchApproveStatus()));
								template.setTaskName(vo.getTaskName());
								template.setStudentName(vo.getStudentName());
								template.setStudentNo(vo.getStudentNo());
								template.setClassName(vo.getClassName());
								template.setGrade(vo.getGrade() != null ? vo.getGrade().toString() : null);
								template.setMajorName(vo.getMajorName());
								template.setDeptName(vo.getDeptName());
								template.setPoliticsCode(vo.getPoliticsCodeName());
								template.setNation(vo.getNationName());
								template.setStudentType(vo.getStudentTypeName());
								template.setTrainingLevel(vo.getTrainingLevelName());
								template.setAllowanceAmount(vo.getAllowanceAmount() != null ? vo.getAllowanceAmount().toString() : null);
								todoExportDataList.add(template);
							} else if ("approve".equals(tabType)) {
								ExportAllowanceApplyDetailDoneTemplate template = new ExportAllowanceApplyDetailDoneTemplate();
								template.setTaskName(vo.getTaskName());
								template.setStudentName(vo.getStudentName());
								template.setStudentNo(vo.getStudentNo());
								template.setClassName(vo.getClassName());
								template.setGrade(vo.getGrade() != null ? vo.getGrade().toString() : null);
								template.setMajorName(vo.getMajorName());
								template.setDeptName(vo.getDeptName());
								template.setPoliticsCode(vo.getPoliticsCodeName());
								template.setNation(vo.getNationName());
								template.setStudentType(vo.getStudentTypeName());
								template.setTrainingLevel(vo.getTrainingLevelName());
								template.setAllowanceAmount(vo.getAllowanceAmount() != null ? vo.getAllowanceAmount().toString() : null);
								doneExportDataList.add(template);
							}
						});
					}
				}
				try {
					if ("noApprove".equals(tabType)) {//待审核
						ExcelExportUtils.exportData(fileName, todoTemplate, todoExportDataList, request, response);
					} else if ("approve".equals(tabType)) {//我已审核
						ExcelExportUtils.exportData(fileName, doneTemplate, doneExportDataList, request, response);
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw new ServiceException("导出失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Sends each target teacher a reminder with their number of pending rows. Targets are the
	 * given account or, when it is blank, all tutors and department managers from the remote
	 * client. For each target, to-do tasks of the three app ids are fetched as that account, the
	 * flow ids merged, and selectNoApproveNumber counts matching rows. Only non-zero counts
	 * trigger a reminder; reminder failures are printed and the loop continues. Always returns
	 * true.
	 */
	@Override
	public Boolean sendApproveMessage(String account) {
		List<String> teacherNos = new ArrayList<>();
		if (StrUtil.isNotBlank(account)) {
			teacherNos.add(account);
		}else {
			R<List<String>> listR = deptManagerClient.getTutorAndDeptManager();
			teacherNos = listR.getData();
			System.out.println("teacherNos :" + teacherNos);
		}
		//批量查询待办数据，根据三个项目的yyid获取流程id
		Reminder reminder = SpringUtil.getBean(Reminder.class);
		// A single BladeUser is reused, with only its account changing per teacher, and the
		// workflow calls run as that account.
		BladeUser currentUser = new BladeUser();
		for (String teacherNo : teacherNos) {
			currentUser.setAccount(teacherNo);
			List<String> flowIdList = new ArrayList<>();
			JSONObject toDoTaskByYYID1 = BatchApproveUtils.getToDoTaskByYYID(getYyid("1"), "", currentUser);
			List<String> flowIdList1 = getFlowIdList(toDoTaskByYYID1);
			flowIdList.addAll(flowIdList1);
			JSONObject toDoTaskByYYID3 = BatchApproveUtils.getToDoTaskByYYID(getYyid("3"), "", currentUser);
			List<String> flowIdList3 = getFlowIdList(toDoTaskByYYID3);
			flowIdList.addAll(flowIdList3);
			JSONObject toDoTaskByYYID4 = BatchApproveUtils.getToDoTaskByYYID(getYyid(""), "", currentUser);
			List<String> flowIdList4 = getFlowIdList(toDoTaskByYYID4);
			flowIdList.addAll(flowIdList4);
			// Teachers with no pending flows skip the count query entirely.
			if (flowIdList.size() != 0) {
				Integer count = baseMapper.selectNoApproveNumber(flowIdList);
				System.out.println("count :" + count);
				System.out.println("teacherNo :" + teacherNo);
				if (count != 0) {
					try {
						reminder.supportAutoRemindForApprove(teacherNo, count);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}


	/**
	 * Pre-check with the same quota rules as batchApproveSubmit, but failures are returned as
	 * R.fail messages instead of exceptions. Only users whose role contains "dept_manager" and
	 * items with isQuotaAllocation "1" are checked; everyone else passes. An empty selection
	 * fails.
	 */
	@Override
	public R checkQuota(AllowanceFareVO allowanceFare) {
		BladeUser user = SecureUtil.getUser();
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");
		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if (selectList != null && !selectList.isEmpty()) {
			//院系点击通过操作，进行名额分配判断
			if (isDeptMgr) {
				// Only the first selected row's item decides whether and how the quota is checked,
				// so all rows are assumed to share that item.
				AllowanceApplyDetailVO detailVO = selectList.get(0);
				AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
				String quotaAllocation = allowanceItem.getIsQuotaAllocation();
				if("1".equals(quotaAllocation)) {
					//获取名额分配情况
					AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = this.getApplyCondition(detailVO);
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {//按金额分配名额
						if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0.0)) {
							return R.fail("上报失败，未分配名额或者名额为0");
						}
						// As in batchApproveSubmit, submitted amounts are re-read from non-deleted
						// database rows rather than taken from the request.
						double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
						List<AllowanceApplyDetail> allowanceApplyDetails = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.in(BasicEntity::getId, selectList.stream().map(BasicEntity::getId).collect(Collectors.toList()))
							.eq(BasicEntity::getIsDeleted, 0));
						double uploadAmount = allowanceApplyDetails.stream().filter(det -> det.getAllowanceAmount() != null).mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
						if (uploadAmount > availableAmount) {
							return R.fail("上报失败，您上报的金额超过了可分配金额限制，请调整金额使其符合金额限制");
						}
					} else {
						if (allowanceQuotaSchemeVO != null && (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0)) {
							return R.fail("上报失败，未分配名额或者名额为0");
						}
						// Example: quota 5 with 2 used and 4 selected gives "名额剩余 3 人，本次上报 4 人".
						Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
						if (selectList.size() - surplusCount != 0) {
							return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + selectList.size() + " 人");
						}
					}
				}
			}
		}else{
			return R.fail("上报列表为空");
		}
		return R.success("名额限制校验通过");
	}
	/**
	 * Single-row version of batchApproveSubmit. It completes one task through completeActForm with
	 * the same nextId rule and the same reject/return form fields, but runs no quota check. On
	 * success the local row is updated. When the flow ends (rejected, or passed at a "终审" step),
	 * deleteByYYIDAndAccountV2 is called with the item's app id and the student number.
	 */
	@Override
	public R approveSubmit(AllowanceApplyDetailVO detailVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		//提交环节获取的nextId
		String nextId = "";
		if(detailVO!=null)
		{
			System.out.println("nodeApproveStatus = " + nodeApproveStatus);
			if (StrUtil.isBlank(detailVO.getNextId())) {
				JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(detailVO.getTaskId(), user);
				if (PvmTransitionNodes != null) {
					JSONArray dataArray = PvmTransitionNodes.getJSONArray("data");
					if (dataArray != null && !dataArray.isEmpty()) {
						for (int i = 0; i < dataArray.size(); i++) {
							if ("提交".equals(dataArray.getJSONObject(i).getStr("line"))) {
								nextId = dataArray.getJSONObject(i).getStr("id");
							}
						}
					}
				}
			}
			boolean isDeptMgr = user.getRoleName().contains("dept_manager");
			AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			JSONObject instance = new JSONObject(new JSONConfig() {{
				setIgnoreNullValue(false);
			}});
			String ffid = detailVO.getFfid();
			String fid = detailVO.getFid();
			String taskId = detailVO.getTaskId();
			System.out.println("nextId = " + nextId);
			String opinion = detailVO.getBatchApproveOpinion();
			String applyUser = user.getNickName();
			String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			BigDecimal applyMoney = detailVO.getAllowanceAmount();
			instance.put("ffid", ffid);
			instance.put("fid", fid);
			instance.put("taskId", taskId);
			if(StrUtil.isNotBlank(detailVO.getNextId())){
				instance.put("nextId", detailVO.getNextId());
			}else{
				instance.put("nextId", nextId);
			}
			instance.put("comment",opinion);
			// On a pass no step-specific fields are sent, only the handles, nextId and comment.
			if("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))
			{
				if ("辅导员审核".equals(detailVO.getTaskName())) {
					instance.put("fdyshyj", opinion);
					instance.put("fdyshr", applyUser);
					instance.put("fdyshsj", applyDate);
					instance.put("allowanceAmount_fdy", "");
				}
				if ("院系负责人审核".equals(detailVO.getTaskName())) {
					instance.put("yxshyj", opinion);
					instance.put("yxshr", applyUser);
					instance.put("yxshsj", applyDate);
					instance.put("allowanceAmount_xy", "");
				}
				if(StringUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().contains("初审"))
				{
					instance.put("glycsshyj",opinion);
					instance.put("glycsshr",applyUser);
					instance.put("glycsshsj",applyDate);
					instance.put("allowanceAmount_glycs","");
				}
				if(StringUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().contains("处长"))
				{
					instance.put("xscczshyj",opinion);
					instance.put("xscczshr",applyUser);
					instance.put("xscczshsj",applyDate);
					instance.put("xscczzzje","");
				}

				if(StringUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().contains("终审"))
				{
					instance.put("glyshyj",opinion);
					instance.put("glyshr",applyUser);
					instance.put("glyshsj",applyDate);
					instance.put("allowanceAmount","");
				}
			}
			instanceList.add(instance);
			json.put("instanceList", instanceList);
			json.put("handler",handler);
			JSONObject jsonObject = BatchApproveUtils.completeActForm(json, user);
			// The app id here is chosen by amount type only, without the flowType "2" branch used
			// elsewhere.
			String yyid = getYyid(allowanceItem.getAmountType());
			if (jsonObject != null) {
				try {
					boolean deleteProcessDraft = false;
					AllowanceApplyDetail dbData = this.getById(detailVO.getId());
					dbData.setBatchApproveOpinion("");
					// The local status follows batchApproveSubmit, except that any value other
					// than "不通过" or "退回", including a non-blank one, is treated as a pass here.
					if(StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setDeptManagerPass("0");
						deleteProcessDraft = true;
					}else if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
						if(StringUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().contains("初审"))
						{
							dbData.setDeptManagerPass("0");
						}
					}else{
						if(StringUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().contains("终审"))
						{
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						}else{
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
						if (isDeptMgr) {
							dbData.setDeptManagerPass("1");  //院领导审核完毕
						}
					}
					this.updateById(dbData);
					if(deleteProcessDraft){
						BatchApproveUtils.deleteByYYIDAndAccountV2(yyid, detailVO.getStudentNo(),user);
					}
				} catch (Exception e) {
					// Exceptions from the local update or the follow-up workflow call are printed,
					// and the method still returns success.
					System.out.println(e.getMessage());
				}
				return R.success("操作成功");
			} else {
				// A null workflow response is reported through R.success with a failure message
				// naming the student and item, so callers must read the message rather than the
				// success flag.
				return R.success(detailVO.getStudentName() + "(" + detailVO.getStudentNo() + ") " + "的 " + allowanceItem.getItemName() + " 上报失败；");
			}

		} else {
			throw new ServiceException("请选择要操作的数据");
		}
	}

	/**
	 * Single-student version of nominateSubmit. It starts the nomination instance through
	 * commitActForm and also sends the row id as "bizid". A missing manager number stops the
	 * submission for every student type and is reported through R.success with a failure message,
	 * as are app-id and workflow failures. A null detailVO throws.
	 */
	@Override
	public R nominateSubmitSingle(AllowanceApplyDetailVO detailVO) {

		if(detailVO!=null)
		{
			String yyid = getYyid("");
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				// The manager lookup runs before the request is built, so a blank teacher number
				// ends the call early even for "N17" students, who would not receive the yxfzr
				// field.
				String teacherNo = getDeptManager(detailVO.getDeptId());
				if(StringUtils.isBlank(teacherNo)) {
					return R.success(detailVO.getStudentName() + "上报失败，未获取到学院负责人；");
				}
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				JSONObject instance = new JSONObject();
				if (detailVO.getId() != null) {
					instance.put("bizid", detailVO.getId().toString());
				}

				if (detailVO.getBatchId() != null) {
					instance.put("batchId", detailVO.getBatchId().toString());
				}
				if (detailVO.getItemId() != null) {
					instance.put("itemId", detailVO.getItemId().toString());
				}
				instance.put("studentNo", detailVO.getStudentNo());
				instance.put("studentName", detailVO.getStudentName());
				instance.put("deptName", detailVO.getDeptName());
				instance.put("majorName", detailVO.getMajorName());
				instance.put("grade", detailVO.getGrade());
				instance.put("nation", detailVO.getNationName());
				instance.put("className", detailVO.getClassName());
				instance.put("studentType", detailVO.getStudentType());
				instance.put("trainingLevel", detailVO.getTrainingLevelName());  //培养层次
				instance.put("sex", detailVO.getSexName());
				if (detailVO.getBirthday() != null) {
					instance.put("birthday", DateUtil.format(detailVO.getBirthday(), "yyyy-MM-dd"));
				}
				instance.put("idCard", detailVO.getIdCard());
				instance.put("bankNumber", detailVO.getBankNumber());
				instance.put("allowanceAmount_fdy", detailVO.getAllowanceAmount());
				if (detailVO.getAllowanceGradeId() != null) {
					instance.put("allowanceGradeId", detailVO.getAllowanceGradeId().toString());
				}
				instance.put("applyReason", detailVO.getApplyReason());
				if (!"N17".equals(detailVO.getStudentType())) {
					instance.put("yxfzr", teacherNo);
				}
				instanceList.add(instance);
				instanceList.add(instance);
				json.put("instanceList", instanceList);
				json.put("yyid", yyid);
				// commitActForm is the single-instance counterpart of the commitActFormBatch call
				// used by nominateSubmit; on success the row's statuses and update stamps are
				// saved.
				JSONObject jsonObject = BatchApproveUtils.commitActForm(json, user);
				if (jsonObject != null) {
					AllowanceApplyDetail allowanceApplyDetail = this.getById(detailVO.getId());
					allowanceApplyDetail.setBatchApproveStatus("0");
					allowanceApplyDetail.setApprovalStatus("2");
					allowanceApplyDetail.setUpdateUser(user.getUserId());
					allowanceApplyDetail.setUpdateTime(DateUtil.now());
					this.updateById(allowanceApplyDetail);
					return R.success("操作成功");
				} else {
					return R.success(detailVO.getStudentName() + "上报失败；");
				}
			} else {
				return R.success(detailVO.getStudentName() + "上报失败；");
			}
		} else {
			throw new ServiceException("请选择要上报的学生");
		}
	}

}
