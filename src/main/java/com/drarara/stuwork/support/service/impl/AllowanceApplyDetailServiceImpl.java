package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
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
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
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
import org.springblade.system.entity.Dict;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class AllowanceApplyDetailServiceImpl extends BasicServiceImpl<AllowanceApplyDetailMapper, AllowanceApplyDetail> implements IAllowanceApplyDetailService {

	/**
	 * Every field is a collaborator set once through the Lombok-generated all-args constructor
	 * that Spring uses for injection. There is no other instance state, and the current user is
	 * read per call from SecureUtil or AuthUtil, or passed in.
	 */
	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;

	private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;

	/**
	 * Supplies the departments a department manager runs (getApplyCondition) and the teacher
	 * number of a department's manager (getDeptManager).
	 */
	private IDeptManagerClient deptManagerClient;

	private IAllowanceQuotaDetailService allowanceQuotaDetailService;

	/**
	 * Used only to supply school-year labels for the import-approval Excel helper.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * Reads the workflow field mapping. Each FlowReflectVO pairs a workflow form key (model) with
	 * a VO property name (stuworkKey), along with node and final-node settings.
	 */
	private IFlowReflectClient flowReflectClient;

	/**
	 * Runs the paged mapper query, then enriches the page's rows with live workflow task data for
	 * the current user. Rows whose flow has no task info keep empty workflow columns instead of
	 * failing.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		// Turns the keyword into a LIKE pattern, so abc becomes %abc%. The caller's VO is changed
		// in place, so passing the same object twice would wrap the keyword again.
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOS = baseMapper.selectAllowanceApplyDetailPage(page, allowanceApplyDetail);
		// 批量查询流程数据
		if (allowanceApplyDetailVOS != null && allowanceApplyDetailVOS.size() > 0) {
			// The page's flow ids go to the workflow service together, so one remote call serves
			// the whole page instead of one call per row.
			String processInstanceIds = StrUtil.join(",", new Object[]{allowanceApplyDetailVOS.stream().map(AllowanceApplyDetail::getFlowId).collect(Collectors.toList())});
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
			// A null response leaves the rows without taskId, taskName, fid and ffid rather than
			// failing the page.
			if (jsonObject != null) {
				this.setFlowColumnValue(allowanceApplyDetailVOS, jsonObject);
			}
		}
		// The page total comes from the paged mapper query; the workflow data changes only row
		// contents.
		return page.setRecords(allowanceApplyDetailVOS);
	}

	/**
	 * Enforces one record per student, batch and item. The count ignores the record's own id on
	 * update, so re-saving an existing record passes. A second record for the same triple is
	 * rejected with a ServiceException before anything is written.
	 */
	@Override
	public boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail) {
		// 不能重复申请
		int count = count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
			.eq(AllowanceApplyDetail::getStudentId, allowanceApplyDetail.getStudentId())
			.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
			.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
			.ne(allowanceApplyDetail.getId() != null, BasicEntity::getId, allowanceApplyDetail.getId()));
		if (count > 0) {
			throw new ServiceException("本批次该学生指定补助项目已存在，不可重复添加");
		}

		boolean isSuccess;
		// A missing id means insert. New records with a blank approval status default to "11",
		// while updates keep whatever status the caller sends.
		if (Func.isEmpty(allowanceApplyDetail.getId())) {
			if (StringUtils.isBlank(allowanceApplyDetail.getApprovalStatus())) {
				allowanceApplyDetail.setApprovalStatus("11");
			}
			isSuccess = save(allowanceApplyDetail);
		} else {
			isSuccess = updateById(allowanceApplyDetail);
		}
		return isSuccess;
	}

	@Override
	public IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceApplyDetailVO> stuApplyListPage = baseMapper.getStuApplyListPage(page, allowanceApplyDetail);
		// 只有在待办情况下才传值
		if ("0".equals(allowanceApplyDetail.getIsAll()) && stuApplyListPage != null && !stuApplyListPage.isEmpty()) {
			BladeUser currentUser = SecureUtil.getUser();
			Map<String, JSONObject> taskTodoMap = new HashMap<>();
			stuApplyListPage.forEach(vo -> {
				if ("99".equals(vo.getApprovalStatus()) && vo.getItemId() != null) {
					AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(vo.getItemId());
					if (allowanceItem != null) {
						String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
						if (StringUtil.isNotBlank(yyid)) {
							if (!taskTodoMap.containsKey(yyid)) {
								taskTodoMap.put(yyid, CommonBatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}
							JSONObject jsonObject = taskTodoMap.get(yyid);
							if (jsonObject != null) {
								Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
								if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
									String taskId = taskIdMap.get(vo.getFlowId());
									vo.setTaskId(taskId);
								} else {
									vo.setApprovalStatus("2"); //审核中
								}
								Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
								if (fidMap != null && !fidMap.isEmpty() && StringUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
									vo.setFid(fidMap.get(vo.getFlowId()));
								}
								Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
								if (ffidMap != null && !ffidMap.isEmpty() && StringUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
									vo.setFfid(ffidMap.get(vo.getFlowId()));
								}
							}
						}

					}
				}
			});
			// taskId为空时需要再次查询当前流程是否属于已办
			Map<String, JSONObject> taskDoneMap = new HashMap<>();
			stuApplyListPage.forEach(vo -> {
				if (StrUtil.isBlank(vo.getTaskId()) && vo.getItemId() != null) {
					AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(vo.getItemId());
					if (allowanceItem != null) {
						String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
						if (StringUtil.isNotBlank(yyid)) {
							if (!taskDoneMap.containsKey(yyid)) {
								// A separate cache for completed-task responses, again one remote
								// call per yyid.
								taskDoneMap.put(yyid, CommonBatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}
							JSONObject jsonObject = taskDoneMap.get(yyid);
							Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
							if (taskIdMap != null && !taskIdMap.isEmpty() && StringUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
								vo.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
							// Values from the completed list replace any fid or ffid set in the
							// first pass for the same row.
							Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
							if (fidMap != null && !fidMap.isEmpty() && StringUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
								vo.setFid(fidMap.get(vo.getFlowId()));
							}
							Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
							if (ffidMap != null && !ffidMap.isEmpty() && StringUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
								vo.setFfid(ffidMap.get(vo.getFlowId()));
							}
						}

					}
				}
			});

		}
		// The page total still comes from the mapper's paged query; both passes only fill or
		// adjust fields on the listed rows.
		return page.setRecords(stuApplyListPage);
	}


	/**
	 * 困难补助excel导入模板辅助列
	 *
	 * @return
	 */
	@Override
	public List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp() {
		// Lays out four independent option columns side by side. Row i carries the i-th batch,
		// item, level name and destination wherever that list has one, so the row count equals the
		// longest list. With 3 batches, 5 items, 2 levels and 4 destinations, 5 rows are built.
		// Row index 2 then has a batch, an item and a destination, but no level.
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		// Condition.getQueryWrapper builds conditions from the filled fields of this probe entity,
		// so only the batch category filters the batches.
		allowanceBatch.setBatchCategory("support_category_allowance");
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		// Items are listed without any filter, so every item in the table becomes an option.
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();
		List<String> levelList = new ArrayList<>();
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
			.eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		// Level names are de-duplicated in first-seen order, so a name shared by several levels
		// appears once.
		supportLevelList.forEach(vo -> {
			if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});
		AllowanceFareVO allowanceFareVO = new AllowanceFareVO();
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFareVO);
		List<AllowanceApplyDetailTemplate> list = new ArrayList<>();
		// Sorting and taking the last element gives the largest of the four sizes. If all four
		// lists are empty, the result has zero rows.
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
	 * 困难补助导入批量审核Excel辅助列
	 *
	 * @return
	 */
	@Override
	public List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp() {
		// Uses the same column-per-list layout as the apply template, with two more option
		// columns: school years from the calendar client and the three review results. Because the
		// result list always holds three entries, this template always has at least three rows.
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		allowanceBatch.setBatchCategory("support_category_allowance");
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();
		// 补助等级
		List<String> levelList = new ArrayList<>();
		// 审核结果
		List<String> resultList = new ArrayList<>();
		// These three labels are the exact strings allowanceImportApproveExcel compares against. A
		// renamed pass or return label would be handled there as not passed.
		resultList.add("通过");
		resultList.add("不通过");
		resultList.add("退回");
		// 奖助年度
		R schoolYearMap = schoolCalendarClient.getSchoolYearMap("000000");
		// Only the map's values are used as labels, in the map's iteration order; the keys are
		// dropped.
		Map arrayList = (Map) schoolYearMap.getData();
		List<String> schoolYearNameList = (List<String>) arrayList.values().stream().collect(Collectors.toList());
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
			.eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		supportLevelList.forEach(vo -> {
			if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});
		List<AllowanceImportApproveTemplate> list = new ArrayList<>();
		// Five sizes are compared here; the fixed result list means max is never below 3.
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
	 * 困难补助导入批量审核
	 *
	 * @return
	 */
	@Override
	public boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> successList, BladeUser user) {
		// Applies imported review rows one at a time. Each row's student, batch and item locate
		// the stored application. "通过" goes through batchImportSave, "退回" goes through
		// batchImportApprove as a return, and any other result text goes through
		// batchImportApprove as not passed. Rows with no stored application are skipped silently.
		// A non-empty list returns true. A failing row throws and stops the remaining rows, while
		// rows handled before it stay applied, since this method opens no transaction of its own.
		if (successList != null && !successList.isEmpty()) {
			boolean isSuccess = true;
			successList.stream().forEach(template -> {
				// getOne expects at most one match. saveOrUpdate keeps the student, batch and item
				// triple unique for records created through it.
				AllowanceApplyDetail applyDetail = getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery()
					.eq(AllowanceApplyDetail::getStudentId, template.getStudentId())
					.eq(AllowanceApplyDetail::getBatchId, template.getBatchId())
					.eq(AllowanceApplyDetail::getItemId, template.getItemId()));
				AllowanceApplyDetailVO pass = BeanUtil.copy(applyDetail, AllowanceApplyDetailVO.class);
				if (applyDetail != null && applyDetail.getId() != null) {
					if (template.getBatchApproveResult().equals("通过")) {
						// The batchSubmitStatus "1" set just below is what batchImportSave stores
						// as batchApproveStatus.
						pass.setIds(applyDetail.getId().toString());
						pass.setBatchApproveOpinion(template.getBatchApproveOpinion());
						// 1 为通过
						pass.setBatchSubmitStatus("1");
						// 设置补助等级和金额
						pass.setAllowanceGradeId(template.getAllowanceGradeId() != null ? template.getAllowanceGradeId() : null);
						if (StringUtils.isNotBlank(template.getAllowanceAmount())) {
							// The amount column is text. A blank cell keeps the stored amount
							// copied from the record. Non-numeric text makes new BigDecimal throw
							// NumberFormatException, which ends the import at this row.
							pass.setAllowanceAmount(new BigDecimal(template.getAllowanceAmount()));
						}
						this.batchImportSave(pass, user);
					} else {
						AllowanceApplyDetailVO allowanceApplyDetailVO = BeanUtil.copy(applyDetail, AllowanceApplyDetailVO.class);
						allowanceApplyDetailVO.setBatchApproveOpinion(template.getBatchApproveOpinion());
						// Only the exact text "退回" returns the application. Every other non-pass
						// text, including unexpected values, is sent as not passed.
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
	 * 导入审核通过的数据提交流程并更新
	 *
	 * @param allowanceApplyDetail
	 * @param user
	 * @return
	 */
	public boolean batchImportSave(AllowanceApplyDetailVO allowanceApplyDetail, BladeUser user) {
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		AllowanceApplyDetail localDetail = getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getId, allowanceApplyDetail.getId()));
		if (localDetail != null) {
			allowanceApplyDetailList.add(localDetail);
			allowanceApplyDetailListVO.add(BeanUtil.copy(localDetail, AllowanceApplyDetailVO.class));
		}
		// 获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			if (CollectionUtil.isNotEmpty(allowanceApplyDetailListVO)) {
				this.setFlowColumnValue(allowanceApplyDetailListVO, jsonObject);
				for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
					vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
				}
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				allowanceApplyDetailListVO.forEach(vo -> {
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					// 基本信息
					String approveOpinion = vo.getBatchApproveOpinion();
					String approveUser = user.getUserName();
					String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
					// Imported amount and grade take priority; the stored values are used only
					// when the import left them empty.
					BigDecimal approveAmount = allowanceApplyDetail.getAllowanceAmount() != null ? allowanceApplyDetail.getAllowanceAmount() : vo.getAllowanceAmount();
					Long gradeId = allowanceApplyDetail.getAllowanceGradeId() != null ? allowanceApplyDetail.getAllowanceGradeId() : vo.getAllowanceGradeId();
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					// When no taskId was matched, a fixed literal id string is sent instead of a
					// blank value.
					instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d378ad8f7602f7eb92a899");
					instance.put("comment", vo.getBatchApproveOpinion());
					// The department-level opinion, reviewer, time, amount and grade keys are
					// added only at the node named "院系负责人审核". At any other node the instance
					// carries just ffid, fid, taskId and comment.
					if ("院系负责人审核".equals(vo.getTaskName())) {
						instance.put("yxshyj", approveOpinion);
						instance.put("yxshr", approveUser);
						instance.put("yxshsj", approveTime);
						instance.put("allowanceAmount_xy", approveAmount + "");
						instance.put("allowanceGradeId_xy", gradeId + "");
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json, user);
				// Any non-null response counts as success; only then is the table updated.
				if (jsonObject1 != null) {
					if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
						allowanceApplyDetailList.forEach(vo -> {
							// Values come from the argument, not from the workflow copy. When
							// called from the import, a blank amount cell therefore writes back
							// the amount the record already had.
							vo.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
							vo.setAllowanceGradeId(allowanceApplyDetail.getAllowanceGradeId());
							vo.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
							vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
							vo.setUpdateUser(user.getUserId());
							vo.setUpdateTime(DateUtil.now());
						});
						return updateBatchById(allowanceApplyDetailList);
					} else {
						throw new ServiceException("困难补助审批信息获取失败");
					}
				} else {
					throw new ServiceException("困难补助批量审批失败");
				}
			} else {
				throw new ServiceException("未获取到要审核的数据");
			}

		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}

	}

	/**
	 * 困难补助导入Excle
	 *
	 * @param successList 导入数组列表
	 * @param user        用户
	 * @return boolean
	 */

	@Override
	public boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> successList, BladeUser user) {
		// Inserts one new application per imported row, with approval status "12" and
		// deptManagerPass "1". Creator, time and tenant come from the given user. All rows go in
		// one saveBatch, and no duplicate check is made here. An empty or null list returns false
		// without touching the table.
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
					// A non-numeric amount throws NumberFormatException before saveBatch runs, so
					// nothing from the file is saved.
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
	 * 困难补助补助名额学生信息导入辅助列
	 *
	 * @param batchId
	 * @param itemId
	 * @return
	 */
	@Override
	public List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemId) {
		// Returns exactly one template row naming the chosen batch and item. An id that matches
		// nothing leaves that column empty instead of failing.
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
	 * 困难补助金额等级学生信息导入辅助列
	 *
	 * @param batchId
	 * @param itemId
	 * @return
	 */
	@Override
	public List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemId) {
		// Returns one row per level of the chosen item, sorted by sortNum, with batch and item
		// names only on the first row. Levels are read only when the item's isGrade is "1".
		// Otherwise, or when no levels exist, the template gets no rows at all, not even the
		// names.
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
		// With a one-element array the sort changes nothing, and max is just the level count; 3
		// levels give rows 0 to 2.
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
	 * 困难补助金额区间学生信息导入辅助列
	 *
	 * @param batchId
	 * @param itemId
	 * @return
	 */
	@Override
	public List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemId) {
		// Returns one row whose amount cell states the item's allowed range through toString of
		// both bounds. For example, min 500 and max 2000 give 认定金额的范围为500-2000. The range text is
		// written only when both bounds are set.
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
	 * 困难补助学生信息导入Excle
	 *
	 * @param successList 导入数组列表
	 * @param user        用户
	 * @return boolean
	 */

	@Override
	public boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> successList, BladeUser user) {
		// Inserts nominated students from Excel as new records in approval status "10", the status
		// getNominatePage filters on. The grade id is taken as given and the amount is parsed from
		// text when present. Creator, time and tenant come from the user. All rows are saved in
		// one saveBatch; an empty or null list returns false.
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
					// Non-numeric amount text throws NumberFormatException here, before saveBatch,
					// so none of the rows are stored.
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
	 * Reuses the list query without a page object, so all matching rows come back. Unlike
	 * selectAllowanceApplyDetailPage, it neither wraps queryKey with % nor attaches workflow data.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail) {
		return baseMapper.selectAllowanceApplyDetailPage(null, allowanceApplyDetail);
	}


	/**
	 * 批量审核分页
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page,
															 AllowanceApplyDetailVO allowanceApplyDetail) {
		// 获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				String detailTaskName = allowanceApplyDetail.getTaskName();
				// 参数中节点名称为空,需要获取当前节点名称传递给后面的方法
				String taskNameParam = StrUtil.isBlank(detailTaskName) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(allowanceItem.getFlowType(), currentUser) : detailTaskName;
				String tabType = allowanceApplyDetail.getTabType();
				if ("noApprove".equals(tabType)) {
					jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				} else if ("approve".equals(tabType)) {
					jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					// 判断当前流程是否属于待办，不属于待办 加入到已审核列表
					// 获取待审核数据的流程id
					JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
					flowIdList.removeAll(noApproveProcessIdList);

				}

				List<AllowanceApplyDetailVO> detailVOList = new ArrayList<>();

				// With no flow ids the mapper is not called and an empty page is returned.
				if (flowIdList != null && !flowIdList.isEmpty()) {
					String queryKey = allowanceApplyDetail.getQueryKey();
					if (StrUtil.isNotBlank(queryKey)) {
						allowanceApplyDetail.setQueryKey("%" + queryKey + "%");
					}
					// On the approve tab, choosing one of the two end-of-flow labels as the node
					// filter becomes a status filter: "流程结束-不通过" means status "0" and "流程结束-通过"
					// means status "1".
					if (StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)) {
						if ("流程结束-不通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(detailTaskName)) {
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}
					allowanceApplyDetail.setFlowIdList(flowIdList);
					detailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
					if (detailVOList != null && !detailVOList.isEmpty()) {
						// 教师评语 学工处评语
						FlowReflectVO flectVO = new FlowReflectVO();
						flectVO.setFlowYyid(yyid);
						List<FlowReflectVO> commentReflectList = flowReflectClient.getModel(flectVO).getData();
						// Holds only the two tutor-opinion keys. Each value is the workflow form
						// key under which that opinion is stored.
						Map<String, String> commentMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(commentReflectList)) {
							commentReflectList.forEach(m -> {
								if (m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")) {
									commentMap.put(m.getStuworkKey(), m.getModel());
								}
							});
						}


						this.setFlowColumnValue(detailVOList, jsonObject);
						if ("approve".equals(tabType)) {
							// Finished rows show the end-of-flow label matching their status
							// instead of a node name, mirroring the filter mapping above.
							detailVOList.forEach(vo1 -> {
								if ("0".equals(vo1.getApprovalStatus())) {
									vo1.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo1.getApprovalStatus())) {
									vo1.setTaskName("流程结束-通过");
								}
							});
						}
						// 批量查询教师评语
						// 获取表单信息
						List<String> ffidList = detailVOList.stream().map(AllowanceApplyDetail::getFfid).collect(Collectors.toList());
						String ffids = String.join(",", ffidList);
						// Form data for all rows comes from one call; it is looked up below by
						// each row's flow id.
						JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
						Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
						for (AllowanceApplyDetailVO vo : detailVOList) {

							JSONObject commentJson = instanceJsonMap.get(vo.getFlowId());
							if (commentJson != null && !commentJson.isEmpty() && commentMap != null) {
								if (commentMap.containsKey("deptApproveOpinionByTutor")) {
									vo.setDeptApproveOpinionByTutor(commentJson.getStr(commentMap.get("deptApproveOpinionByTutor")));
								}
								if (commentMap.containsKey("stuworkApproveOpinionByTutor")) {
									vo.setStuworkApproveOpinionByTutor(commentJson.getStr(commentMap.get("stuworkApproveOpinionByTutor")));
								}
							}
							// Transitions are fetched once per row. The first transition whose
							// line is "通过" supplies nextId, and a null response for any row aborts
							// the whole page with a ServiceException.
							String voTaskId = vo.getTaskId();
							JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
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
				return page.setRecords(detailVOList);
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * 获取审批流项目数量
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// 获取yyids
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();

		List<String> yyidList = new ArrayList<>();
		// 获取本人申请的待办数据
		Map<String, String> allowanceFlowFormMap = DictCache.getKeyValueMap("allowance_flow_form");
		String taskName = StringUtil.isBlank(allowanceApplyDetail.getTaskName()) ? this.getCurrentTaskName("1", currentUser)
			: allowanceApplyDetail.getTaskName();
		for (String flowFormUrl : allowanceFlowFormMap.keySet()) {
			yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
		}
		JSONObject todoApplyJsonObject = CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",", yyidList), null, currentUser);
		flowIdList.addAll(CommonBatchApproveUtils.getFlowIdList(todoApplyJsonObject));

		// The list is cleared and rebuilt from the same dictionary keys for the nomination query.
		yyidList.clear();
		// Only a role name exactly equal to tutor adds the nomination tasks.
		if ("tutor".equals(currentUser.getRoleName())) {
			// 参数为提名节点名称
			taskName = this.getCurrentTaskName("2", currentUser);
			for (String flowFormUrl : allowanceFlowFormMap.keySet()) {
				yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
			}
			JSONObject nominateJsonObject = CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",", yyidList), taskName, currentUser);
			flowIdList.addAll(CommonBatchApproveUtils.getFlowIdList(nominateJsonObject));
		}


		List<AllowanceApplyDetailVO> AllowanceApplyDetailList = new ArrayList<>();
		// With no flow ids the mapper is skipped and every count below stays zero.
		if (flowIdList != null && !flowIdList.isEmpty()) {
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			AllowanceApplyDetailList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);

		}
		// 获取批次信息
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.orderByDesc(BasicEntity::getCreateTime));
		if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				int batchCount = 0;
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				allowanceItem.setFlowType(allowanceApplyDetail.getFlowType());
				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
				// 批次下只有一个流程类型为3的项目时不显示该批次
				boolean isShow = true;
				if (allowanceItemServiceList != null && !allowanceItemServiceList.isEmpty()) {
					if (allowanceItemServiceList.size() == 1) {
						AllowanceItemVO vo = allowanceItemServiceList.get(0);
						if (vo != null && vo.getFlowType() != null && vo.getFlowType().equals("3")) {
							isShow = false;
						}
					}
					for (AllowanceItemVO itemVO : allowanceItemServiceList) {
						int itemCount = 0;
						if (AllowanceApplyDetailList != null && !AllowanceApplyDetailList.isEmpty()) {
							// Counts rows whose item and batch match this item and whose status is
							// not "3". For example, 4 matching rows with one in status "3" give a
							// count of 3, which also adds to the batch total.
							itemCount = (int) AllowanceApplyDetailList.stream().filter(detailVO -> Long.valueOf(itemVO.getId()).equals(detailVO.getItemId()) && Long.valueOf(itemVO.getBatchId()).equals(detailVO.getBatchId())&& !StringUtil.equals(detailVO.getApprovalStatus(),"3")).count();
						}
						batchCount += itemCount;
						itemVO.setApproveCount(itemCount);
						// 判断是否允许批量审核
						itemVO.setBatchApprove(true);
						// Batch approval defaults to allowed. It is turned off only when the flag
						// for the user's exact role (tutorBatchApprove for tutor,
						// managerBatchApprove for dept_manager) is "0"; a blank flag keeps it
						// allowed.
						if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getTutorBatchApprove()) && itemVO.getTutorBatchApprove().

							equals("0")) {
							itemVO.setBatchApprove(false);
						} else if ("dept_manager".

							equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getManagerBatchApprove()) && itemVO.getManagerBatchApprove().

							equals("0")) {
							itemVO.setBatchApprove(false);
						}

						// 获取名额分配
						String deptId = currentUser.getDeptId();
						// Quota is looked up for the user's own department; a null result is shown
						// as 0.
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

	/**
	 * 批量审核保存
	 *
	 * @param allowanceApplyDetail
	 * @param user
	 * @return
	 */
	@Override
	public boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail, BladeUser user) {
		String taskName = allowanceApplyDetail.getTaskName();
		// 获取参数 id 参数为string 类型逗号分隔
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		// 获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (idList != null && !idList.isEmpty()) {
				allowanceApplyDetailList = list(Wrappers.<AllowanceApplyDetail>lambdaQuery().in(BasicEntity::getId, idList));
				if (allowanceApplyDetailList != null && allowanceApplyDetailList.size() > 0) {
					for (AllowanceApplyDetail allowanceApplyDet : allowanceApplyDetailList) {
						allowanceApplyDetailListVO.add(BeanUtil.copy(allowanceApplyDet, AllowanceApplyDetailVO.class));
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
					allowanceApplyDetailListVO = allowanceApplyDetailList.stream().map(x -> BeanUtil.copyProperties(x, AllowanceApplyDetailVO.class)).collect(Collectors.toList());
				}
			}
			if (CollectionUtil.isNotEmpty(allowanceApplyDetailListVO)) {
				this.setFlowColumnValue(allowanceApplyDetailListVO, todoJsonObject);
				List<String> taskNameList = allowanceApplyDetailListVO.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList());
				// Two or more distinct node names reject the batch before anything is sent.
				if (taskNameList.size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				taskName = allowanceApplyDetailListVO.get(0).getTaskName();
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				// sid is the workflow node id for the shared node name, and it selects which form
				// fields get mapped.
				String sid = map.get(taskName);
				// 获取流程字段映射关系
				List<String> modelList = new ArrayList<>();
				log.info("yyid = {}, nodeId = {}, taskName = {}", yyid, sid, taskName);
				// These are the model keys the workflow expects at this node. Only mappings whose
				// model is in this list are sent.
				List<FlowReflectVO> flowFieldList = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
				if (CollectionUtil.isNotEmpty(flowFieldList)) {
					for (FlowReflectVO flowReflectVO : flowFieldList) {
						modelList.add(flowReflectVO.getModel());
					}
				}

				String batchApproveOpinion = allowanceApplyDetail.getBatchApproveOpinion();
				String allowanceAmountStr = allowanceApplyDetail.getAllowanceAmountStr();
				String deptApproveOpinionByTutor = allowanceApplyDetail.getDeptApproveOpinionByTutor();
				String stuworkApproveOpinionByTutor = allowanceApplyDetail.getStuworkApproveOpinionByTutor();
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				allowanceApplyDetailListVO.forEach(vo -> {
					// A shared amount string from the request applies to every record; without
					// one, each record keeps its own amount.
					if (StrUtil.isNotBlank(allowanceAmountStr)) {
						vo.setAllowanceAmountStr(allowanceAmountStr);
						vo.setAllowanceAmount(new BigDecimal(allowanceAmountStr));
					}
					// 评语
					if (StrUtil.isBlank(batchApproveOpinion)) {
						vo.setBatchApproveOpinion("同意");
					} else {
						vo.setBatchApproveOpinion(batchApproveOpinion);
					}
					if (StrUtil.isNotBlank(deptApproveOpinionByTutor)) {
						vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
					}
					if (StrUtil.isNotBlank(stuworkApproveOpinionByTutor)) {
						vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
					}
					vo.setApproveUser(user.getUserName());
					vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d378ad8f7602f7eb92a899");
					instance.put("comment", vo.getBatchApproveOpinion());

					// 获取提交的节点信息映射的字段
					List<FlowReflectVO> flowFiledFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
					flowFiledFromTable = flowFiledFromTable.stream().filter(obj -> modelList.contains(obj.getModel()))
						.collect(Collectors.toList());
					for (FlowReflectVO flowReflectVO : flowFiledFromTable) {
						String model = flowReflectVO.getModel();
						String stuworkKey = flowReflectVO.getStuworkKey();
						Object value = "";
						try {
							// For each mapping, the VO property named by stuworkKey is read by
							// reflection and sent under its model key. A mapping with stuworkKey
							// batchApproveOpinion therefore sends the opinion set above. A missing
							// property sends an empty string, but a reflection error aborts the
							// batch.
							Field field = this.getFieldValue(vo, stuworkKey);
							if (field != null) {
								field.setAccessible(true);
								value = field.get(vo);
								field.setAccessible(false);
							}
						} catch (Exception e) {
							throw new ServiceException("获取流程字段映射关系出错,批量审核失败!");
						}
						log.info("model = {}, value = {}", model, value);
						instance.put(model, value);
					}
					vo.setUpdateUser(user.getUserId());
					vo.setUpdateTime(DateUtil.now());
					// batchSubmitStatus from the request becomes batchApproveStatus on every saved
					// record.
					vo.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				JSONObject jsonObject = CommonBatchApproveUtils.completeFormBatch(json, user);
				if (jsonObject != null) {
					if (allowanceApplyDetailListVO != null && !allowanceApplyDetailListVO.isEmpty()) {
						// The edited VOs are copied back to entities, so every VO field that maps
						// to an entity column is saved as it stands after the changes above.
						List<AllowanceApplyDetail> updateList = allowanceApplyDetailListVO.stream().map(x -> BeanUtil.copyProperties(x, AllowanceApplyDetail.class)).collect(Collectors.toList());
						return updateBatchById(updateList);
					} else {
						throw new ServiceException("困难补助审批信息获取失败");
					}
				} else {
					throw new ServiceException("困难补助批量审批失败");
				}
			} else {
				throw new ServiceException("未获取到要审核的数据");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * 批量审核提交
	 *
	 * @param allowanceFare
	 * @return
	 */
	@Override
	public boolean batchApproveSubmit(AllowanceFareVO allowanceFare, String handler, String nodeApproveStatus) {
		// 获取流程id
		BladeUser user = SecureUtil.getUser();
		// Moves a batch of records at one node to the next step, or returns or rejects them when
		// nodeApproveStatus is "退回" or "不通过". Before a submission, a department manager on a
		// quota-allocated item is held to the remaining quota. Each record's form values come from
		// the field mapping of the current node. After completeActFormBatch succeeds, local
		// statuses are set from the outcome and from whether the node is the configured final
		// node.
		log.info("user.getRoleName() = {} ", user.getRoleName());
		log.info("handler = {}", handler);
		log.info("nodeApproveStatus = {}", nodeApproveStatus);
		String nextId = "";
		String yyid = "";
		// Uses contains, not equals, so a role string that includes dept_manager among other roles
		// counts.
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");
		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if (selectList != null && !selectList.isEmpty()) {
			// 判断所选数据节点是否相同
			List<String> taskNameList = selectList.stream().map(AllowanceApplyDetailVO::getTaskName).distinct().collect(Collectors.toList());
			if (taskNameList.size() > 1) {
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			AllowanceApplyDetailVO allowanceApplyDetailVO = selectList.get(0);
			// 获取nextId
			if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
				JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVO.getTaskId(), user);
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

			AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetailVO.getItemId());
			if (allowanceItem != null) {

				// 判断申请上报时，该项目是否进行了名额分配且院系负责人才能进行操作，退回或者不通过不做校验
				if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
					if (isDeptMgr && "1".equals(allowanceItem.getIsQuotaAllocation())) {
						// 再获取一下剩余名额等信息
						AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(allowanceApplyDetailVO);
						// 判断是按照金额还是名额
						if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
							if (allowanceQuotaSchemeVO != null) {
								// The plan amount must be set and non-zero before the remaining
								// amount is computed.
								if (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0) {
									throw new ServiceException("未分配金额或者金额为0");
								}

							}
							// 剩余金额
							double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
							// 验证上报总金额是否超额
							List<AllowanceApplyDetail> allowanceApplyDetails = list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
								.in(BasicEntity::getId, selectList.stream().map(BasicEntity::getId).collect(Collectors.toList()))
								.eq(BasicEntity::getIsDeleted, 0));
							double uploadAmount = allowanceApplyDetails.stream().filter(det -> det.getAllowanceAmount() != null)
								.mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
							if (uploadAmount > availableAmount) {
								throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上报金额使其符合金额限制");
							}

						} else {
							if (allowanceQuotaSchemeVO != null) {
								// Other modes limit by headcount: the number of selected records
								// must exactly equal actualQuota minus applyCount. With 5
								// allocated and 2 applied, exactly 3 records must be submitted; 2
								// or 4 are refused.
								if (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0) {
									throw new ServiceException("未分配名额或者名额为0");
								}
							}
							Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
							if (selectList.size() != surplusCount) {
								throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
							}
						}
					}
				}

				yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				// sid is the node id for the first record's node name, which all records share
				// after the check above.
				String sid = map.get(allowanceApplyDetailVO.getTaskName());
				log.info("yyid = {}, sid = {}, taskName = {}", yyid, sid, allowanceApplyDetailVO.getTaskName());

				List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
				// 获取当前流程的接口需要映射的字段
				List<String> modelList = new ArrayList<>();
				String allowanceAmountModel = "";
				boolean isDeptManager = false;
				if (CollectionUtil.isNotEmpty(flowField)) {
					for (FlowReflectVO vo : flowField) {
						modelList.add(vo.getModel());
					}
				}
				// 获取提交的节点信息映射的字段
				List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
				if (CollectionUtil.isNotEmpty(flowFieldFromTable)) {
					flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
					for (FlowReflectVO vo : flowFieldFromTable) {
						// The amount mapping is removed from modelList, so putFieldValueToInstance
						// leaves it out of normal submissions. Its model key is kept so that
						// return and reject can send it blank.
						if ("allowanceAmountStr".equals(vo.getStuworkKey())) {
							modelList.remove(vo.getModel());
							allowanceAmountModel = vo.getModel();
						}
						// isDeptManager marks a node whose mapping includes the deptManagerPass
						// model; only then does a return reset deptManagerPass.
						if ("deptManagerPass".equals(vo.getModel()) && Func.isNotEmpty(vo.getId())) {
							isDeptManager = true;
						}
					}
				}


				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				for (AllowanceApplyDetailVO vo : selectList) {
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					log.info("nextId = {}", nextId);
					// A record's own nextId takes priority over the one derived from the first
					// record.
					if (StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}

					// 评语
					String opinion = vo.getBatchApproveOpinion();
					String allowanceAmountStr = vo.getAllowanceAmountStr();
					instance.put("comment", opinion);
					vo.setApproveUser(user.getUserName());
					vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
					// 设置vo，方便下面取值封装到instance中
					vo.setBatchApproveOpinion(opinion);
					// The text amount from the request replaces the BigDecimal amount before the
					// mapped fields are read.
					if (StrUtil.isNotBlank(allowanceAmountStr)) {
						vo.setAllowanceAmount(new BigDecimal(allowanceAmountStr));
					}
					instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);
					// Return and reject send the amount field as an empty string instead of a
					// value.
					if (("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))
						&& StrUtil.isNotBlank(allowanceAmountModel)) {
						instance.put(allowanceAmountModel, "");
					}
					instanceList.add(instance);
				}
				json.put("instanceList", instanceList);
				json.put("handler", handler);
				JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					List<AllowanceApplyDetail> entityList = new ArrayList<>();
					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");
					// The final node is read from the mapping entries flagged isFinalNode "1", and
					// only the first entry's node name is used.
					List<FlowReflectVO> flowReflectVOList = flowReflectClient.getModel(reflectVO).getData();
					if (flowReflectVOList.size() == 0) {
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}
					String nodeName = flowReflectVOList.get(0).getNodeName();
					for (AllowanceApplyDetailVO vo : selectList) {
						boolean deleteProcessDraft = false;
						// 更新审批状态
						AllowanceApplyDetail dbData = getById(vo.getId());
						// A blank status means a normal submission. Records at the final node
						// become "1" and others become "2". batchApproveStatus resets to "0", the
						// opinion is cleared, and a department manager's submission sets
						// deptManagerPass "1".
						if (StrUtil.

							isBlank(nodeApproveStatus)) {
							if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)) {
								dbData.setApprovalStatus("1");
								deleteProcessDraft = true;
							} else {
								dbData.setApprovalStatus("2");
							}
							dbData.setBatchApproveStatus("0");
							dbData.setBatchApproveOpinion("");
							if (isDeptMgr) {
								dbData.setDeptManagerPass("1");
							}
						}
						// A return or "退回修改" puts both statuses at "99". deptManagerPass is reset
						// only when this node maps the deptManagerPass model.
						if (StrUtil.isNotBlank(nodeApproveStatus) && ("退回".equals(nodeApproveStatus)
							|| "退回修改".equals(nodeApproveStatus))) {
							dbData.setApprovalStatus("99");
							dbData.setBatchApproveStatus("99");
							if (isDeptManager) {
								dbData.setDeptManagerPass("0");
							}
						}
						// A reject sets status "0" and always clears deptManagerPass.
						if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("0");
							deleteProcessDraft = true;
							dbData.setDeptManagerPass("0");
						}

						entityList.add(dbData);
					}
					return updateBatchById(entityList);
				} else {
					throw new ServiceException("困难补助批量审批提交失败");
				}

			} else {
				throw new ServiceException("困难补助项目信息获取失败");
			}
		} else {
			throw new ServiceException("请选择需要操作的数据");
		}

	}

	/**
	 * 导入数据的审核提交（退回或不通过）
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public boolean batchImportApprove(AllowanceApplyDetailVO allowanceApplyDetail, String nodeApproveStatus, BladeUser currentUser) {
		// 获取流程id
		BladeUser user = currentUser;
		System.out.println("user.getRoleName() = " + user.getRoleName());
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		String nextId = "";
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO = new ArrayList<>();
		allowanceApplyDetailListVO.add(allowanceApplyDetail);
		// 获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, "", user);
			if (CollectionUtil.isNotEmpty(allowanceApplyDetailListVO)) {
				this.setFlowColumnValue(allowanceApplyDetailListVO, jsonObject);
				if (allowanceApplyDetailListVO != null && !allowanceApplyDetailListVO.isEmpty()) {
					// 获取nextId
					if (StrUtil.isBlank(allowanceApplyDetail.getNextId())) {
						JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
						if (PvmTransitionNodes != null) {
							JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
							if (applyAnnex != null && !applyAnnex.isEmpty()) {
								for (int i = 0; i < applyAnnex.size(); i++) {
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
						JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
						String ffid = vo.getFfid();
						String fid = vo.getFid();
						String taskId = vo.getTaskId();
						System.out.println("nextId = " + nextId);
						String opinion = vo.getBatchApproveOpinion();
						String applyUser = user.getUserName();
						String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
						// 基本信息
						instance.put("ffid", ffid);
						instance.put("fid", fid);
						instance.put("taskId", taskId);
						if (StrUtil.isNotBlank(vo.getNextId())) {
							instance.put("nextId", vo.getNextId());
						} else {
							instance.put("nextId", nextId);
						}
						// 评语
						instance.put("comment", opinion);
						// At the node named "院系负责人审核", a return or reject sends the department
						// opinion, reviewer and time, and blanks the department amount and level.
						if (("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))
							&& "院系负责人审核".equals(vo.getTaskName())) {
							instance.put("yxshyj", opinion);
							instance.put("yxshr", applyUser);
							instance.put("yxshsj", applyDate);
							instance.put("allowanceAmount_xy", "");
							instance.put("allowanceLevel_xy", "");
						}
						instanceList.add(instance);
					}
					json.put("instanceList", instanceList);
					json.put("handler", "");
					// Local statuses change only after a non-null reply.
					JSONObject jsonObject1 = CommonBatchApproveUtils.completeActFormBatch(json, user);
					if (jsonObject1 != null) {
						List<AllowanceApplyDetail> entityList = new ArrayList<>();
						for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
							// 更新审批状态
							AllowanceApplyDetail dbData = getById(vo.getId());
							dbData.setBatchApproveOpinion("");
							// A return sets both statuses to "99" and clears deptManagerPass only
							// when the node name contains "初审". A reject, handled next, sets
							// status "0" and always clears it.
							if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
								dbData.setApprovalStatus("99");
								dbData.setBatchApproveStatus("99");
								if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
									dbData.setDeptManagerPass("0");
								}
							}
							if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
								dbData.setApprovalStatus("0");
								dbData.setDeptManagerPass("0");
							}
							entityList.add(dbData);
						}
						return updateBatchById(entityList);
					} else {
						throw new ServiceException("困难补助批量导入审批失败");
					}
				} else {
					throw new ServiceException("请确认导入数据是否在待办中");
				}
			} else {
				throw new ServiceException("未获取到要审核的数据");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * 获取下一节点审批人
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Asks the workflow which group handles the next step for this task and transition, and
		// returns that group's user page filtered by keyWord. The approval result is sent under a
		// key chosen by exact role: fdyshjg for tutor, yxshjg for dept_manager, glyshsj otherwise.
		// Only the first entry of the answer is read, and only when its approval flag is "yes" and
		// it names a groupId. Every other case returns R.data(null).
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", allowanceApplyDetail.getTaskId());
		json.put("nextId", allowanceApplyDetail.getNextId());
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
		JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject object4 = applyAnnex.getJSONObject(0);
				if ("yes".equals(object4.getStr("approval"))) {
					String groupId = object4.getStr("groupId");
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, allowanceApplyDetail.getKeyWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}

			}
		}
		return R.data(null);
	}

	/**
	 * 流转操作表头
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Builds the header and body of the flow-trace table for one item. For each distinct node
		// name in the workflow's task records, a header column is made. That column gets one child
		// per matching operation record, and each child's per-department counts come from
		// getApproveNumber for that record's processInstanceId. Nodes are ordered by keywords in
		// their names.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		JSONObject json = new JSONObject();
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
					if (jsonArrData != null && !jsonArrData.isEmpty()) {
						// 获取申请批次下 该项目所有已分配的院系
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
						List<String> taskNameList = new ArrayList<>();
						for (int i = 0; i < jsonArrData.size(); i++) {
							String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
							// Node names are de-duplicated in first-seen order before sorting.
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
						}
						// 排序 辅导员 -》 院系 -》 初审 -》 处长 -》 终审
						Collections.sort(taskNameList, new Comparator<String>() {
							@Override
							public int compare(String taskName1, String taskName2) {
								// 其他0，辅导员1，院系2，初审3，处长4，终审5
								int idx1 = 0, idx2 = 0;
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
							// 封装第一层子节点
							JSONArray topList = new JSONArray();
							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject headerJson = new JSONObject();
								headerJson.put("label", taskNameList.get(k));
								// prop is taskName plus the column index, for example taskName0
								// for the first node.
								headerJson.put("prop", "taskName" + k);
								// 封装第二层子节点
								JSONArray bodyJson = new JSONArray();
								int count = -1;
								for (int j = 0; j < jsonArrData.size(); j++) {
									String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
									String operation = jsonArrData.getJSONObject(j).getStr("operation");
									boolean isTrue = true;
									// 提名流程的辅导员提名节点只统计提交操作
									if ("2".equals(allowanceItem.getFlowType()) && "辅导员提名".equals(taskName) && !"提交".equals(operation)) {
										isTrue = false;
									}
									if (taskNameList.get(k).equals(taskName) && isTrue) {
										// 有多个相同流程
										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										// The child prop joins the node index and occurrence
										// count, so node 1's third record gives operation12. The
										// same key names the count cell in each department row.
										children.put("prop", "operation" + k + "" + count + "");
										String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);

										List<String> flowIdList = Func.toStrList(processInstanceId);
										allowanceApplyDetail.setFlowIdList(flowIdList);
										List<AllowanceApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(allowanceApplyDetail);
										// Counts are written by position, so getApproveNumber must
										// return at least as many rows as tableList, in the same
										// department order.
										for (int m = 0; m < tableList.size(); m++) {
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
										}

										// The first child of the first node also stores each row's
										// processInstanceIds.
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
	 * 流转记录表格
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// Lists the records behind one trace cell. Task info for the given processInstanceIds
		// limits the batch-review query to those flows. Each row's batchApproveStatus is then
		// overwritten for display with its node name followed by its operation; node 院系负责人审核 with
		// operation 通过 gives 院系负责人审核通过. The change is not saved.
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(allowanceApplyDetail.getProcessInstanceIds(), currentUser);
		List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			allowanceApplyDetail.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
				allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
			}
			allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
			if (allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
				Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");
				// Labels are set only when both the operation map and the node map are non-empty.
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
	 * 获取申请条件
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Describes how much of the item's quota the current user's departments hold: the scheme
		// for the batch and item, the departments' allocated amount or headcount, and what those
		// departments have already applied for. Items without quota allocation, and missing items,
		// get an empty VO.
		Long batchId = allowanceApplyDetail.getBatchId();
		Long itemId = allowanceApplyDetail.getItemId();
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		if (allowanceItem != null) {
			String isQuotaAllocation = allowanceItem.getIsQuotaAllocation();
			// Any value other than "1", including null, means no quota allocation.
			if (isQuotaAllocation == null || !"1".equals(isQuotaAllocation)) {
				return allowanceQuotaSchemeVO;
			}
			BladeUser currentUser = SecureUtil.getUser();
			List<Long> deptIdList = new ArrayList<>();
			// The role must equal dept_manager exactly. For any other role no department ids are
			// loaded, so the per-department sums below are skipped.
			if ("dept_manager".equals(currentUser.getRoleName())) {
				deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
			}
			List<AllowanceQuotaScheme> allowanceQuotaSchemeList = allowanceQuotaSchemeService.list(Wrappers.<AllowanceQuotaScheme>lambdaQuery()
				.eq(AllowanceQuotaScheme::getBatchId, batchId)
				.eq(AllowanceQuotaScheme::getItemId, itemId)
			);
			if (allowanceQuotaSchemeList != null && !allowanceQuotaSchemeList.isEmpty()) {
				// Only the first scheme found for the batch and item is used.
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
						allowanceQuotaSchemeVO.setAllowanceQuotaDetailList(allowanceQuotaDetailList.stream().map(x -> BeanUtil.copyProperties(x, AllowanceQuotaDetailVO.class)).collect(Collectors.toList()));
						// Mode "2" sums quotaAmount over the user's departments, so 3000 and 2000
						// give actualAmount 5000. Other modes sum quotaCount into actualQuota.
						// Null entries add nothing.
						if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
							// 获取当前部门的分配金额和
							BigDecimal bigDecimal = new BigDecimal("0.0");
							for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
								if (vo.getQuotaAmount() != null) {
									bigDecimal = bigDecimal.add(vo.getQuotaAmount());
								}
							}
							allowanceQuotaSchemeVO.setActualAmount(bigDecimal);
						} else {
							// 获取当前部门的分配名额数量
							Integer result = 0;
							for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
								if (vo.getQuotaCount() != null) {
									result += vo.getQuotaCount();
								}
							}
							allowanceQuotaSchemeVO.setActualQuota(result);
						}
					}

					// 当前院系申请分配金额和
					List<AllowanceApplyDetailVO> deptApproveList = baseMapper.getDeptApproveList(batchId, itemId, deptIdList);
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
						if (deptApproveList != null && !deptApproveList.isEmpty()) {
							// The sum is taken in double and then turned back into a BigDecimal.
							allowanceQuotaSchemeVO.setApplyAmount(new BigDecimal(deptApproveList.stream().filter(alloDetail -> alloDetail.getAllowanceAmount() != null)
								.mapToDouble(alloDetailVO -> alloDetailVO.getAllowanceAmount().doubleValue()).sum()));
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
	 * 获取提名项目信息
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the allowance batches whose start and end times enclose the current moment,
		// newest first, each carrying its items of flow type "2".
		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.le(AllowanceBatch::getStartTime, new Date())
			.ge(AllowanceBatch::getEndTime, new Date())
			.orderByDesc(BasicEntity::getCreateTime));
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

	/**
	 * 获取提名分页
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// Forces the status filter to "10", the status allowanceNominateImportExcel gives
		// nominated rows, overriding any status the caller sent. It then reuses the batch-review
		// query.
		allowanceApplyDetail.setApprovalStatus("10");
		if (StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, allowanceApplyDetail));
	}

	/**
	 * 获取提名学生信息
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		// Batch and item are required; Hutool Assert throws IllegalArgumentException when either
		// is null.
		Assert.notNull(allowanceApplyDetail.getBatchId(), "困难补助批次不能为空");
		Assert.notNull(allowanceApplyDetail.getItemId(), "困难补助项目不能为空");
		if (StringUtil.isNotBlank(allowanceApplyDetail.getQueryKey())) {
			// Full-width commas are turned into ASCII ones, so a keyword list like a，b,c splits
			// into three entries.
			if (allowanceApplyDetail.getQueryKey().contains("，")) {
				allowanceApplyDetail.setQueryKey(allowanceApplyDetail.getQueryKey().replaceAll("，", ","));
			}
			List<String> stringList = Func.toStrList(allowanceApplyDetail.getQueryKey());
			allowanceApplyDetail.setQueryKeyList(stringList);
		}
		// The query is scoped to the logged-in teacher through teacherId.
		allowanceApplyDetail.setTeacherId(AuthUtil.getUserId());
		List<StudentVO> studentVOList = null;
		studentVOList = baseMapper.getNominateStudentPage(page, allowanceApplyDetail);

		return page.setRecords(studentVOList);
	}

	/**
	 * 提名学生信息保存
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Creates one record per id in the comma-separated ids, which are student ids here, not
		// record ids. Batch, item, school year, amount, grade, statuses and reason are copied from
		// the request. All inserts run in one transaction, and no duplicate check is made.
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
		return saveBatch(allowanceApplyDetailList);
	}

	/**
	 * 提名提交
	 *
	 * @param allowanceFare
	 * @return
	 */
	@Override
	public boolean nominateSubmit(AllowanceFareVO allowanceFare) {
		// Starts a workflow instance with student details for each nominated record, then marks
		// the records as under review. The flow form and yyid come from the first record's item,
		// so all records must share it. Each distinct department's manager teacher number is sent
		// as yxfzr, except for student type "N17". A missing teacher number aborts before anything
		// is sent.
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();
		if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
			AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetailList.get(0).getItemId());
			// 获取流程id
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				// 获取各院系负责人工号
				List<Long> deptIds = allowanceApplyDetailList.stream().map(allowanceApplyDetailVO -> allowanceApplyDetailVO.getDeptId()).distinct().collect(Collectors.toList());
				Map<Long, String> deptManagerMap = new HashMap<>();
				deptIds.forEach(deptId -> {
					// The list is already distinct, so each department costs one remote call.
					String teacherNo = this.getDeptManager(deptId);
					if (!deptManagerMap.containsKey(deptId)) {
						deptManagerMap.put(deptId, teacherNo);
					}
				});
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				allowanceApplyDetailList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					// 基本信息
					if (vo.getBatchId() != null) instance.put("batchId", vo.getBatchId().toString());
					if (vo.getItemId() != null) instance.put("itemId", vo.getItemId().toString());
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
					instance.put("allowanceAmount_fdy", vo.getAllowanceAmount());
					if (vo.getAllowanceGradeId() != null) {
						instance.put("allowanceGradeId", vo.getAllowanceGradeId().toString());
					}
					instance.put("applyReason", vo.getApplyReason());
					if (!"N17".equals(vo.getStudentType())) {
						if (deptManagerMap == null || !deptManagerMap.containsKey(vo.getDeptId()) || StrUtil.isBlank(deptManagerMap.get(vo.getDeptId()))) {
							throw new ServiceException("获取学院负责人工号失败");
						}
						instance.put("yxfzr", deptManagerMap.get(vo.getDeptId()));
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				json.put("yyid", yyid);

				// Records are updated only after a non-null reply. Each is reloaded by id and set
				// to batchApproveStatus "0" and approvalStatus "2".
				JSONObject jsonObject = CommonBatchApproveUtils.commitActFormBatch(json, user);
				if (jsonObject != null) {
					List<AllowanceApplyDetail> entityList = new ArrayList<>();
					allowanceApplyDetailList.forEach(vo -> {
						AllowanceApplyDetail allowanceApplyDetail = getById(vo.getId());
						// 待审核状态
						allowanceApplyDetail.setBatchApproveStatus("0");
						// 审核状态为审批中
						allowanceApplyDetail.setApprovalStatus("2");
						entityList.add(allowanceApplyDetail);
					});
					return updateBatchById(entityList);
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

	/**
	 * 获取当前流程的节点信息
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the transitions available from the given task, ordered by FlowButtonFormatUtil;
		// a null workflow response gives null.
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * 根据条件查询名额
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// 先获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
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
	 * 根据条件查询金额
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
		// 先获取yyid
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		// Uses the same workflow scoping as getNominateNumber, but feeds the amount query instead.
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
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
	 * 获取节点名称列表
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns the workflow's node names for the item's flow form, or null when the workflow
		// call returns null; a missing item or yyid throws.
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null) {
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
		return null;
	}

	/**
	 * 获取节点名称列表 根据角色
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	public JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				String roleName = "";
				// The role text is matched with contains, in the order tutor, dept_manager,
				// student_worker. The first match picks the keyword that node names must contain,
				// so a dept_manager keeps only nodes containing 院系, such as 院系负责人审核.
				// tutor_parttime already matches through tutor. Other roles get null.
				if (user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")) {
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					roleName = "学工处";
				}
				JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							// Entries of the data array are read as plain strings.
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
			throw new ServiceException("困难补助项目信息获取失败");
		}
		return null;
	}

	/**
	 * 获取院系负责人工号
	 *
	 * @param deptId
	 * @return
	 */
	public String getDeptManager(Long deptId) {
		// Returns the teacher number of the first manager listed for the department. It returns an
		// empty string when the call fails or lists no manager.
		String teacherNo = "";
		R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(deptId);
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {
			List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
			if (CollectionUtil.isNotEmpty(deptManagerVOList)) {
				// 取第一个
				DeptManagerVO deptManagerVO = deptManagerVOList.get(0);
				teacherNo = deptManagerVO.getTeacherNo();
			}
		}
		return teacherNo;
	}

	/**
	 * 获取当前用户权限对应的节点信息
	 */
	private String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
		// Maps the user's exact role to a default node name. tutor gets 辅导员提名 when evaluateProcess
		// is "2" and 辅导员审核 otherwise. dept_manager gets 院系负责人审核, and anyone else gets an empty
		// string.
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

	/**
	 * 进入节点检查名额
	 *
	 * @param allowanceFare
	 * @return
	 */
	@Override
	public R checkQuota(AllowanceFareVO allowanceFare) {
		// Applies the quota rules of batchApproveSubmit without submitting, returning R.fail with
		// a message instead of throwing. Only users whose role contains dept_manager, on items
		// with quota allocation "1", are checked. Everyone else passes, and only an empty
		// selection fails outright.
		BladeUser user = SecureUtil.getUser();
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");
		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if (selectList != null && !selectList.isEmpty()) {
			if (isDeptMgr) {
				// 获取配额
				AllowanceApplyDetailVO detailVO = selectList.get(0);
				AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
				String quotaAllocation = allowanceItem.getIsQuotaAllocation();
				// 判断是否进行名额分配,没有进行名额分配不验证名额
				if ("1".equals(quotaAllocation)) {
					// 再获取一下剩余名额等信息
					AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(detailVO);
					// 判断是按照金额还是名额
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
						if (allowanceQuotaSchemeVO != null) {
							if (allowanceQuotaSchemeVO.getActualAmount() == null || allowanceQuotaSchemeVO.getActualAmount().doubleValue() == 0) {
								return R.fail("上报失败，未分配金额或者金额为0");
							}
						}
						// 剩余金额
						double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
						// 验证上报总金额是否超额
						List<AllowanceApplyDetail> allowanceApplyDetails = list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.in(BasicEntity::getId, selectList.stream().map(BasicEntity::getId).collect(Collectors.toList()))
							.eq(BasicEntity::getIsDeleted, 0));
						// Amounts are re-read from the table for the selected ids; rows without an
						// amount add nothing to the total.
						double uploadAmount = allowanceApplyDetails.stream().filter(det -> det.getAllowanceAmount() != null)
							.mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
						if (uploadAmount > availableAmount) {
							return R.fail("上报失败，您上报的金额超过了可分配金额限制，请调整金额使其符合金额限制");
						}
					} else {
						if (allowanceQuotaSchemeVO != null) {
							if (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0) {
								return R.fail("上报失败，未分配名额或者名额为0");
							}
						}
						Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
						if (selectList.size() != surplusCount) {
							// The message reports both numbers, for example 名额剩余 3 人，本次上报 4 人 when
							// 3 remain and 4 are selected.
							return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + selectList.size() + " 人");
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
	 * 审批提交
	 *
	 * @param allowanceApplyDetailVO 待审核
	 * @param handler                处理人
	 * @param nodeApproveStatus      审批状态
	 * @return
	 */
	@Override
	public R approveSubmit(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler, String nodeApproveStatus) {
		// 获取流程id
		BladeUser user = SecureUtil.getUser();
		// Handles one record with the same nextId, field mapping and amount-blanking rules as
		// batchApproveSubmit. It calls completeActForm and runs no quota check. Errors after the
		// workflow call are printed and swallowed, so the caller still gets 操作成功. A null workflow
		// reply is reported inside a success R carrying a failure message.
		String nextId = "";
		String yyid = "";
		if (allowanceApplyDetailVO != null) {
			log.info("nodeApproveStatus = {}", nodeApproveStatus);
			if (StrUtil.isBlank(allowanceApplyDetailVO.getNextId())) {
				JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVO.getTaskId(), user);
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

			// 判断是否是院系负责人操作
			boolean isDeptMgr = user.getRoleName().contains("dept_manager");
			log.info("isDeptMgr = {}", isDeptMgr);
			AllowanceItemVO allowanceItem = allowanceItemService.selectAllowanceItemByItemId(allowanceApplyDetailVO.getItemId());
			if (allowanceItem != null) {
				yyid = CommonBatchApproveUtils.getYyid(allowanceItem.getFlowFormUrl());
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				String sid = map.get(allowanceApplyDetailVO.getTaskName());
				log.info("yyid = {}, sid = {}, taskName = {}", yyid, sid, allowanceApplyDetailVO.getTaskName());

				List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
				// 获取当前流程的接口需要映射的字段
				List<String> modelList = new ArrayList<>();
				String allowanceAmountModel = "";
				boolean isDeptManager = false;
				if (CollectionUtil.isNotEmpty(flowField)) {
					for (FlowReflectVO vo : flowField) {
						modelList.add(vo.getModel());
					}
				}
				// 获取提交的节点信息映射的字段
				List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
				if (CollectionUtil.isNotEmpty(flowFieldFromTable)) {
					flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
					for (FlowReflectVO vo : flowFieldFromTable) {
						if ("allowanceAmountStr".equals(vo.getStuworkKey())) {
							modelList.remove(vo.getModel());
							allowanceAmountModel = vo.getModel();
						}
						if ("deptManagerPass".equals(vo.getModel()) && Func.isNotEmpty(vo.getId())) {
							isDeptManager = true;
						}
					}
				}


				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
				instance.put("ffid", allowanceApplyDetailVO.getFfid());
				instance.put("fid", allowanceApplyDetailVO.getFid());
				instance.put("taskId", allowanceApplyDetailVO.getTaskId());
				log.info("nextId = {}", nextId);
				if (StrUtil.isNotBlank(allowanceApplyDetailVO.getNextId())) {
					instance.put("nextId", allowanceApplyDetailVO.getNextId());
				} else {
					instance.put("nextId", nextId);
				}

				// 评语
				instance.put("comment", allowanceApplyDetailVO.getBatchApproveOpinion());
				allowanceApplyDetailVO.setApproveUser(user.getUserName());
				allowanceApplyDetailVO.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
				instance = putFieldValueToInstance(instance, yyid, sid, allowanceApplyDetailVO, modelList);
				if (("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))
					&& StrUtil.isNotBlank(allowanceAmountModel)) {
					instance.put(allowanceAmountModel, "");
				}
				instanceList.add(instance);
				json.put("instanceList", instanceList);
				json.put("handler", handler);
				JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
				if (jsonObject != null) {
					try {
						FlowReflectVO reflectVO = new FlowReflectVO();
						reflectVO.setFlowYyid(yyid);
						reflectVO.setIsFinalNode("1");
						List<FlowReflectVO> flowReflectVOList = flowReflectClient.getModel(reflectVO).getData();
						if (flowReflectVOList.size() == 0) {
							throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
						}
						String nodeName = flowReflectVOList.get(0).getNodeName();
						boolean deleteProcessDraft = false;
						// 更新审批状态
						AllowanceApplyDetail dbData = getById(allowanceApplyDetailVO.getId());
						dbData.setBatchApproveOpinion("");
						// The branches are exclusive here: reject first, then return, otherwise
						// submit.
						if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("0");
							dbData.setDeptManagerPass("0");
							deleteProcessDraft = true;
						} else if (StrUtil.isNotBlank(nodeApproveStatus) && ("退回".equals(nodeApproveStatus)
							|| "退回修改".equals(nodeApproveStatus))) {
							dbData.setApprovalStatus("99");
							dbData.setBatchApproveStatus("99");
							if (isDeptManager) {
								dbData.setDeptManagerPass("0");
							}
						} else {
							// A submission at the configured final node ends the flow with status
							// "1"; at any other node the status becomes "2".
							if (StringUtil.isNotBlank(allowanceApplyDetailVO.getTaskName()) && allowanceApplyDetailVO.getTaskName().equals(nodeName)) {
								dbData.setApprovalStatus("1");
								deleteProcessDraft = true;
							} else {
								dbData.setApprovalStatus("2");
							}
							dbData.setBatchApproveStatus("0");
							if (isDeptMgr) {
								dbData.setDeptManagerPass("1");
							}
						}
						log.info("dbData = {}", dbData);
						updateById(dbData);
						// When the flow ended by reject or at the final node,
						// deleteByYYIDAndAccountV2 is called with the yyid and the student number.
						if (deleteProcessDraft) {
							CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, allowanceApplyDetailVO.getStudentNo(), user);
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
					return R.success("操作成功");
				} else {
					return R.success(allowanceApplyDetailVO.getStudentName() + "(" + allowanceApplyDetailVO.getStudentNo() + ") " + "的 " + allowanceItem.getItemName() + " 上报失败；");
				}
			} else {
				throw new ServiceException("困难补助项目信息获取失败");
			}

		} else {
			throw new ServiceException("请选择要操作的数据");
		}
	}

	/**
	 * 单条提名提交
	 *
	 * @param allowanceApplyDetailVO 申请
	 * @return
	 */
	@Override
	public R nominateSubmitSingle(AllowanceApplyDetailVO allowanceApplyDetailVO) {
		// Starts the workflow for one nominated record and sets it to under review. Failures, such
		// as no yyid or no department manager, come back as R.success carrying a failure message
		// rather than as exceptions; only a null argument throws. Unlike the batch version, the
		// record id is also sent as bizid.
		if (allowanceApplyDetailVO != null) {
			// 获取流程id
			String yyid = CommonBatchApproveUtils.getYyid("");
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				// 获取院系负责人工号
				String teacherNo = getDeptManager(allowanceApplyDetailVO.getDeptId());
				if (StringUtils.isBlank(teacherNo)) {
					return R.success(allowanceApplyDetailVO.getStudentName() + "上报失败，未获取到学院负责人；");
				}
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				JSONObject instance = new JSONObject();
				// 基本信息
				if (allowanceApplyDetailVO.getId() != null)
					instance.put("bizid", allowanceApplyDetailVO.getId().toString());
				if (allowanceApplyDetailVO.getBatchId() != null)
					instance.put("batchId", allowanceApplyDetailVO.getBatchId().toString());
				if (allowanceApplyDetailVO.getItemId() != null)
					instance.put("itemId", allowanceApplyDetailVO.getItemId().toString());
				instance.put("studentNo", allowanceApplyDetailVO.getStudentNo());
				instance.put("studentName", allowanceApplyDetailVO.getStudentName());
				instance.put("deptName", allowanceApplyDetailVO.getDeptName());
				instance.put("majorName", allowanceApplyDetailVO.getMajorName());
				instance.put("grade", allowanceApplyDetailVO.getGrade());
				instance.put("nation", allowanceApplyDetailVO.getNationName());
				instance.put("className", allowanceApplyDetailVO.getClassName());
				instance.put("studentType", allowanceApplyDetailVO.getStudentType());
				instance.put("trainingLevel", allowanceApplyDetailVO.getTrainingLevelName());
				instance.put("sex", allowanceApplyDetailVO.getSexName());
				if (allowanceApplyDetailVO.getBirthday() != null) {
					instance.put("birthday", DateUtil.format(allowanceApplyDetailVO.getBirthday(), "yyyy-MM-dd"));
				}
				instance.put("idCard", allowanceApplyDetailVO.getIdCard());
				instance.put("bankNumber", allowanceApplyDetailVO.getBankNumber());
				instance.put("allowanceAmount_fdy", allowanceApplyDetailVO.getAllowanceAmount());
				if (allowanceApplyDetailVO.getAllowanceGradeId() != null) {
					instance.put("allowanceGradeId", allowanceApplyDetailVO.getAllowanceGradeId().toString());
				}
				instance.put("applyReason", allowanceApplyDetailVO.getApplyReason());
				if (!"N17".equals(allowanceApplyDetailVO.getStudentType())) {
					instance.put("yxfzr", teacherNo);
				}
				instanceList.add(instance);
				instanceList.add(instance);
				json.put("instanceList", instanceList);
				json.put("yyid", yyid);

				JSONObject jsonObject = CommonBatchApproveUtils.commitActForm(json, user);
				// The local status changes only after a non-null reply, with the updater and
				// update time stamped.
				if (jsonObject != null) {

					// 更新审批状态
					AllowanceApplyDetail allowanceApplyDetail = getById(allowanceApplyDetailVO.getId());
					// 待审核状态
					allowanceApplyDetail.setBatchApproveStatus("0");
					// 审核状态为审批中
					allowanceApplyDetail.setApprovalStatus("2");
					allowanceApplyDetail.setUpdateUser(user.getUserId());
					allowanceApplyDetail.setUpdateTime(DateUtil.now());
					updateById(allowanceApplyDetail);

					return R.success("操作成功");
				} else {
					return R.success(allowanceApplyDetailVO.getStudentName() + "上报失败；");
				}
			} else {
				return R.success(allowanceApplyDetailVO.getStudentName() + "上报失败；");
			}
		} else {
			throw new ServiceException("请选择要上报的学生");
		}
	}

	/**
	 * flow相关数据封装
	 *
	 * @param list
	 * @param jsonObject
	 */
	private void setFlowColumnValue(List<AllowanceApplyDetailVO> list, JSONObject jsonObject) {
		// 获取taskId
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		// Copies taskId, taskName, fid and ffid from the workflow response onto each row whose
		// flow id has a non-blank entry; rows without one keep their old values. Nothing is
		// cleared, so calling this twice with different responses leaves the later non-blank
		// values in place.
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
					vo.setTaskId(taskIdMap.get(vo.getFlowId()));
				}
			});
		}

		// 获取taskName
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskNameMap.get(vo.getFlowId()))) {
					vo.setTaskName(taskNameMap.get(vo.getFlowId()));
				}
			});
		}
		// 获取fid
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
					vo.setFid(fidMap.get(vo.getFlowId()));
				}
			});
		}
		// 获得ffid
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
					vo.setFfid(ffidMap.get(vo.getFlowId()));
				}
			});
		}
	}

	/**
	 * Finds a declared field named stuworkKey, first on the class directly above the VO and then
	 * on the VO itself, and returns null when neither declares it. Fields declared higher up, such
	 * as on BasicEntity, are not found.
	 */
	@Override
	public Field getFieldValue(AllowanceApplyDetailVO vo, String stuworkKey) {
		Field field = null;
		try {
			field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
		} catch (NoSuchFieldException e) {
			log.info("e.message = " + e.getMessage());
		}
		if (field == null) {
			try {
				field = vo.getClass().getDeclaredField(stuworkKey);
			} catch (NoSuchFieldException e) {
				log.info("field.message = " + e.getMessage());
			}
		}
		return field;
	}

	/**
	 * 根据接口映射的字段，从对象中取值放入instance
	 */
	private JSONObject putFieldValueToInstance(JSONObject instance, String yyid, String sid, AllowanceApplyDetailVO vo,
											   List<String> modelList) {
		// 获取提交的节点信息映射的字段
		List<FlowReflectVO> flowFieldFromTable = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid).getData();
		// Fetches this node's mappings, keeps those whose model is in modelList, and puts each
		// mapped VO property into the instance under its model key. A property missing from the
		// VO, or a reflection error, sends an empty string. The same instance is changed in place
		// and returned.
		flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
		for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
			String model = flowReflectVO.getModel();
			String stuworkKey = flowReflectVO.getStuworkKey();
			Object value = "";
			try {
				Field field = this.getFieldValue(vo, stuworkKey);
				if (field != null) {
					// Access is opened only around the read and closed again afterwards.
					field.setAccessible(true);
					value = field.get(vo);
					field.setAccessible(false);
				}
			} catch (Exception e) {
				log.info("获取流程字段映射关系出错");
				e.printStackTrace();
			}
			instance.put(model, value);
		}
		return instance;
	}

	/**
	 * 流程撤回
	 *
	 * @param flowId 流程id，用于查询申请数据并修改状态
	 * @param taskId 任务id
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R taskRecall(String flowId, String taskId, BladeUser user) {
		// Recalls the user's task and marks the application as recalled, status "3". A missing
		// record, or one already in "3", fails before the workflow is called. A false flag in the
		// reply returns the workflow's message and leaves the record unchanged.
		AllowanceApplyDetail applyData = getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().
			eq(AllowanceApplyDetail::getFlowId, flowId));
		if (applyData == null) {
			return R.fail("未查询到困难补助申请记录");
		}
		if (StringUtil.equals("3", applyData.getApprovalStatus())) {
			return R.fail("已是撤回状态，不能重复撤回");
		}

		JSONObject recallResult = CommonBatchApproveUtils.taskRecall(taskId, user);
		log.info("撤回响应：{}", recallResult.toString());
		if (!recallResult.getBool("flag")) {
			return R.fail(recallResult.getStr("msg"));
		}
		applyData.setApprovalStatus("3"); // 更新主表状态为撤回
		updateById(applyData);
		return R.success("撤回成功");
	}

	/**
	 * 消息接口
	 *
	 * @return
	 */
	@Override
	public R getMessageTranceRemind() {
		Map<String, Object> resultMap = new HashMap<>();
		BladeUser currentUser = AuthUtil.getUser();
		if (currentUser == null) {
			return R.fail("未获取到用户");
		}
		List<String> flowIdList = new ArrayList<>();
		List<String> flowUrlList = DictCache.getList("allowance_flow_form").stream().map(Dict::getDictKey).collect(Collectors.toList());
		if (CollectionUtil.isNotEmpty(flowUrlList)) {
			for (String flowUrl : flowUrlList) {
				String yyid = CommonBatchApproveUtils.getYyid(flowUrl);
				log.info("yyid = {}, currentUser = {}", yyid, currentUser);
				if (StrUtil.isNotBlank(yyid)) {
					JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
					List<String> tempIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					if (CollectionUtil.isNotEmpty(tempIdList)) {
						flowIdList.addAll(tempIdList);
					}
				}
			}
		}

		List<AllowanceApplyDetail> toDoDetailList = new ArrayList<>();
		if (CollectionUtil.isNotEmpty(flowIdList)) {
			List<AllowanceApplyDetail> allowanceApplyDetailList = baseMapper.getInReviewApplyDetailList();
			if (CollectionUtil.isNotEmpty(allowanceApplyDetailList)) {
				for (AllowanceApplyDetail detail : allowanceApplyDetailList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(detail.getFlowId()))) {
						// 直接封装
						if (Func.isEmpty(detail.getUpdateTime())) {
							detail.setUpdateTime(detail.getCreateTime());
						}
						toDoDetailList.add(detail);
					}
				}
			}
			if (CollectionUtil.isNotEmpty(toDoDetailList)) {
				// Newest first, with null times last, so index 0 holds the latest time.
				toDoDetailList.sort(Comparator.comparing(BasicEntity::getUpdateTime, Comparator.nullsLast(Comparator.<Date>reverseOrder())));
			}

		}
		int ttCount = toDoDetailList.size();
		String time = "";
		if (ttCount > 0) {
			time = DateUtil.format(toDoDetailList.get(0).getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
		}
		resultMap.put("count", ttCount);
		resultMap.put("msgcount", ttCount);
		resultMap.put("ttcount", ttCount);
		resultMap.put("info", "您有" + ttCount + "条待办待处理");
		resultMap.put("time", time);
		return R.data(resultMap);
	}

	/**
	 * 获取节点名称列表及各节点待办数量
	 *
	 * @param allowanceApplyDetailVO
	 *
	 * @return
	 */
	@Override
	public List getTaskNameListByUser(AllowanceApplyDetailVO allowanceApplyDetailVO) {
		List resultList = null;
		AllowanceItemVO allowanceItemVO = baseMapper.getAllowanceItemVOById(allowanceApplyDetailVO.getItemId());
		if (Func.isNotEmpty(allowanceItemVO)) {
			String yyid = CommonBatchApproveUtils.getYyid(allowanceItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				List taskNameAndAccountList = new ArrayList<>();
				String voTaskName = StrUtil.isBlank(allowanceApplyDetailVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(allowanceItemVO.getFlowType(), user, yyid) : allowanceApplyDetailVO.getTaskName();
				// 查询所有名称
				if (StrUtil.isEmpty(voTaskName)) {
					JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
					if (taskNameList != null) {
						JSONArray applyAnnex = taskNameList.getJSONArray("data");
						System.out.println("applyAnnex = " + applyAnnex);
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
							AllowanceApplyDetailVO vo = new AllowanceApplyDetailVO();
							vo.setTaskName(taskName);
							JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
							List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
							if (flowIdList != null && !flowIdList.isEmpty()) {
								// 按1000条分批查询
								List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
								// Flow ids are queried in chunks of 1000 so each IN list stays
								// bounded. For example, 2500 ids make chunks 0-999, 1000-1999 and
								// 2000-2499.
								for (int k = 0; k <= flowIdList.size() / 1000; k++) {
									List<AllowanceApplyDetail> tempList = new ArrayList<>();
									List<String> tempFlowIdList = new ArrayList<>();
									if (k == flowIdList.size() / 1000) {
										tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
									} else {
										tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
									}
									tempList = list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
										.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetailVO.getBatchId())
										.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetailVO.getItemId())
										.in(AllowanceApplyDetail::getFlowId, tempFlowIdList));
									allowanceApplyDetailList.addAll(tempList);
								}

								if (allowanceApplyDetailList != null && allowanceApplyDetailList.size() != 0) {
									// 待审核数据获取成功
									vo.setApplyCount(String.valueOf(allowanceApplyDetailList.size()));
								} else {
									vo.setApplyCount("0");
								}
							} else {
								vo.setApplyCount("0");
							}
							taskNameAndAccountList.add(vo);
						}
						resultList = this.sortTaskName(taskNameAndAccountList);
					}
				} else {
					AllowanceApplyDetailVO vo = new AllowanceApplyDetailVO();
					vo.setTaskName(voTaskName);
					JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, voTaskName, user);
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
					if (flowIdList != null && !flowIdList.isEmpty()) {
						// 按1000条分批查询
						List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
						// The same chunked counting as the all-nodes branch, for the single
						// derived or given node.
						for (int k = 0; k <= flowIdList.size() / 1000; k++) {
							List<AllowanceApplyDetail> tempList = new ArrayList<>();
							List<String> tempFlowIdList = new ArrayList<>();
							if (k == flowIdList.size() / 1000) {
								tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
							} else {
								tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
							}
							tempList = list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
								.eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetailVO.getBatchId())
								.eq(AllowanceApplyDetail::getItemId, allowanceApplyDetailVO.getItemId())
								.in(AllowanceApplyDetail::getFlowId, tempFlowIdList));
							allowanceApplyDetailList.addAll(tempList);
						}

						if (allowanceApplyDetailList != null && allowanceApplyDetailList.size() != 0) {
							// 待审核数据获取成功
							vo.setApplyCount(String.valueOf(allowanceApplyDetailList.size()));
						} else {
							vo.setApplyCount("0");
						}
					} else {
						vo.setApplyCount("0");
					}
					taskNameAndAccountList.add(vo);
					resultList = this.sortTaskName(taskNameAndAccountList);
				}
				return resultList;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("困难补助项目获取失败");
		}
	}

	/**
	 * 排序名称
	 *
	 * @param list
	 * @return
	 */
	public List<AllowanceApplyDetailVO> sortTaskName(List<AllowanceApplyDetailVO> list) {
		List<AllowanceApplyDetailVO> resultList = new LinkedList<>();
		List<String> sortList = Arrays.asList("辅导员审核", "辅导员初审", "辅导员复审",
			"院系负责人审核", "院系负责人初审", "院系负责人复审",
			"学工处审核", "学工处初审", "学工处复审",
			"学生处审核", "学生处初审", "学生处复审");
		// Names are ranked by their position in sortList: scanning in order, whichever of the two
		// names appears first wins, so 院系负责人审核 comes before 学工处审核. A name not in the list sorts
		// after any listed one, two unlisted names compare equal, and a null name goes after a
		// non-null one.
		list.stream().sorted(Comparator.comparing(AllowanceApplyDetailVO::getTaskName, (x, y) -> {
			if (x == null && y != null) {
				return 1;
			}
			if (x != null && y == null) {
				return -1;
			}
			if (x == null && y == null) {
				return -1;
			}
			for (String sort : sortList) {
				if (sort.equals(x) || sort.equals(y)) {
					if (x.equals(y)) {
						return 0;
					}
					if (sort.equals(x)) {
						return -1;
					} else {
						return 1;
					}
				}
			}

			return 0;
		})).collect(Collectors.toList()).forEach(x -> {
			// Each element is copied into a new VO, so the returned list holds fresh objects in
			// sorted order.
			AllowanceApplyDetailVO vo = new AllowanceApplyDetailVO();
			BeanUtils.copyProperties(x, vo);
			resultList.add(vo);
		});
		return resultList;
	}
}
