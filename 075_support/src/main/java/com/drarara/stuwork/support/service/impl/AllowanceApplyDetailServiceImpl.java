/*
 * Implements the allowance application detail service. It saves rows under a rule of one row per
 * student, batch and item, fills and reads Excel import templates, and runs batch approval through
 * an external workflow engine reached via BatchApproveUtils. Most workflow methods resolve the
 * item and map its flow type or amount type to a workflow id with getYyid. They then fetch the
 * user's to-do or completed tasks and turn the response's "data" array into process ids with
 * getFlowIdList. Those ids filter local rows in the mapper, and getValueMap attaches task ids,
 * names and fids to each row by process id. Submit methods send an "instanceList" payload and
 * update local status only after a non-null response.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
 * 困难补助申请明细 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceApplyDetailServiceImpl extends BasicServiceImpl<AllowanceApplyDetailMapper, AllowanceApplyDetail> implements IAllowanceApplyDetailService {

	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;

	private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;

	/**
	 * Remote client used in two places: getApplyCondition asks it for the departments the current
	 * manager runs, and getDeptManager asks it for a department's flow manager to read the teacher
	 * number.
	 */
	private IDeptManagerClient deptManagerClient;

	/**
	 * Supplies per-department quota rows: getApplyCondition sums them per scheme, and
	 * getBatchApproveNumber reads an allocated count per batch, item and department.
	 */
	private IAllowanceQuotaDetailService allowanceQuotaDetailService;

	/**
	 * The key is wrapped in % on the caller's own VO before the mapper runs, so the SQL can match
	 * it anywhere in a field; e.g. "zhang" becomes "%zhang%". A blank key is left as is. The page
	 * object goes to the mapper so paging happens in the query, and the returned list becomes the
	 * page's records.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
			allowanceApplyDetail.setQueryKey("%"+allowanceApplyDetail.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectAllowanceApplyDetailPage(page, allowanceApplyDetail));
	}


	/**
	 * Insert-or-update with a uniqueness rule on student, batch and item. The count excludes the
	 * row's own id only when an id is present. Re-saving row 5 with unchanged keys counts 0 and
	 * passes. A new row with row 5's keys counts 1 and throws a ServiceException before anything
	 * is written.
	 */
	@Override
	public boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail) {
		int count = count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
            .eq(AllowanceApplyDetail::getStudentId, allowanceApplyDetail.getStudentId())
            .eq(AllowanceApplyDetail::getBatchId, allowanceApplyDetail.getBatchId())
            .eq(AllowanceApplyDetail::getItemId, allowanceApplyDetail.getItemId())
            .ne(allowanceApplyDetail.getId() != null, AllowanceApplyDetail::getId, allowanceApplyDetail.getId()));
		if (count > 0) {
			throw new ServiceException("本批次该学生指定补助项目已存在，不可重复添加");
		}

		boolean isSuccess;
		// A null or empty id selects insert; any other id is treated as an update by primary key.
		if (Func.isEmpty(allowanceApplyDetail.getId())) {
			//新增时，默认是待提交状态
			if (StringUtils.isBlank(allowanceApplyDetail.getApprovalStatus())){
				// Only new rows get a default status, and only when the caller left it blank; an
				// explicit status on insert is kept.
				allowanceApplyDetail.setApprovalStatus("11");
			}
			isSuccess = this.save(allowanceApplyDetail);
		} else {
			isSuccess = this.updateById(allowanceApplyDetail);
		}
		return isSuccess;
	}

	/**
	 * 学生端 我的申请页
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		List<AllowanceApplyDetailVO> stuApplyListPage = baseMapper.getStuApplyListPage(page, allowanceApplyDetail);

		// Rows are enriched only when isAll is "0" and the list is non-empty; otherwise they are
		// returned as the mapper produced them. Two passes follow. Each pass caches one engine
		// response per workflow id in its own map, so many rows on the same workflow cost one
		// remote call per pass. The to-do pass runs first so that rows which got a task id there
		// are skipped by the completed pass.
		if("0".equals(allowanceApplyDetail.getIsAll()) && stuApplyListPage != null && !stuApplyListPage.isEmpty()){
			BladeUser currentUser = SecureUtil.getUser();
			Map<String, JSONObject> taskTodoMap = new HashMap<>();
			// Only rows at status "99" are matched against the user's to-do tasks. If the engine
			// returns task ids but none for this row's flow id, or no task ids at all, the row
			// shows status "2" in the result. That change is on the VO only and is not written
			// back. A null engine response leaves the row unchanged.
			stuApplyListPage.forEach(vo -> {
				if("99".equals(vo.getApprovalStatus()) && vo.getItemId()!=null){
					AllowanceItem allowanceItem = allowanceItemService.getById(vo.getItemId());
					if(allowanceItem!=null){
						String yyid = "";
						// Items with flow type "2" use the workflow looked up with an empty amount
						// type; other items pick the workflow from their own amount type, as
						// getYyid maps it.
						if("2".equals(allowanceItem.getFlowType())){
							yyid = getYyid("");
						}else{
							yyid = getYyid(allowanceItem.getAmountType());
						}
						if(StringUtil.isNotBlank(yyid)){
							if(!taskTodoMap.containsKey(yyid)){
								taskTodoMap.put(yyid, BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}

							JSONObject jsonObject = taskTodoMap.get(yyid);

							if(jsonObject!=null){
								Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
								if(taskIdMap!=null && !taskIdMap.isEmpty()){
									String taskId = taskIdMap.get(vo.getFlowId());
									if(StringUtil.isNotBlank(taskId)){
										vo.setTaskId(taskId);
									}else{
										vo.setApprovalStatus("2");
									}
								}else{
									vo.setApprovalStatus("2");
								}
							}
						}
					}

				}
			});

			Map<String, JSONObject> taskDoneMap = new HashMap<>();
			// The second pass covers every row still lacking a task id, at any status, and looks
			// it up among the tasks the user has already completed.
			stuApplyListPage.forEach(vo -> {
				if(StrUtil.isBlank(vo.getTaskId()) && vo.getItemId()!=null){
					AllowanceItem allowanceItem = allowanceItemService.getById(vo.getItemId());
					if(allowanceItem!=null){
						String yyid = "";
						if("2".equals(allowanceItem.getFlowType())){
							yyid = getYyid("");
						}else{
							yyid = getYyid(allowanceItem.getAmountType());
						}
						if(StringUtil.isNotBlank(yyid)){
							if(!taskDoneMap.containsKey(yyid)){
								taskDoneMap.put(yyid, BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser));
							}

							JSONObject jsonObject = taskDoneMap.get(yyid);
							// A null response yields an empty map here, so the row simply keeps a
							// blank task id.
							Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
							if(taskIdMap!=null && !taskIdMap.isEmpty()){
								// The value may be null when the completed tasks do not include
								// this flow id.
								vo.setTaskId(taskIdMap.get(vo.getFlowId()));
							}
						}
					}

				}
			});
		}

		return page.setRecords(stuApplyListPage);
	}


	/*导入学生数据*/
	@Override
	public List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp() {
		//1、困难补助批次表
		AllowanceBatch allowanceBatch = new AllowanceBatch();
		// Builds the rows of the import help sheet: four reference columns (batch names, item
		// names, distinct level names, fare destinations) laid side by side, one value per row.
		// Only batches of category "support_category_allowance" are listed.
		allowanceBatch.setBatchCategory("support_category_allowance");
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch));

		// Items are read with no batch or category filter.
		List<AllowanceItem> allowanceItemList = allowanceItemService.list();

		//4、困难补助等级表
		List<String> levelList = new ArrayList<>();
		List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory, "support_category_allowance"));
		supportLevelList.forEach(vo -> {
			// Level names can repeat across items, so each name is kept once, in first-seen order;
			// the linear scan makes this quadratic in the number of levels.
			if (levelList.stream().noneMatch(s -> s.equals(vo.getLevelName()))) {
				levelList.add(vo.getLevelName());
			}
		});

		//5、补助去向表：资助去向
		AllowanceFareVO allowanceFareVO = new AllowanceFareVO();
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFareVO);

		List<AllowanceApplyDetailTemplate> list = new ArrayList<>();
		// The row count is the longest of the four lists, and sorting only serves to find that
		// maximum. Example: 3 batches, 5 items, 2 levels and no fares give 5 rows, where rows 4
		// and 5 carry only an item name. If all four lists are empty the result is empty.
		int[] arrayTemp = {allowanceBatchList.size(), allowanceItemList.size(), levelList.size(), allowanceFareList.size()};
		Arrays.sort(arrayTemp);
		// 取数组中的最大值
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
	 * Converts validated import rows into new detail rows and inserts them in one saveBatch call.
	 * A null or empty list returns false without touching the database. Rows are created at status
	 * "12" with deptManagerPass "1", stamped with the importing user, tenant and current time. No
	 * existing-row count is run here as in saveOrUpdate.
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
				entity.setAllowanceGradeId(template.getAllowanceGradeId()!=null?template.getAllowanceGradeId():null);
				// The amount text must parse as an int. Text such as "100.5" throws
				// NumberFormatException while the list is built, so no row of the import is saved.
				// A blank amount leaves the field null.
				if(StringUtils.isNotBlank(template.getAllowanceAmount())){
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

			//保存
			boolean saveBatch = saveBatch(allowanceApplyDetailList);
			return saveBatch;
		}
		return false;
	}

	/**
	 * Returns one help row naming the chosen batch and item; an id that matches nothing leaves
	 * that column blank.
	 */
	@Override
	public List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemId) {
		//1、困难补助批次表
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);

		List<AllowanceNominateFixedTemplate> list = new ArrayList<>();
		AllowanceNominateFixedTemplate template = new AllowanceNominateFixedTemplate();
		if(allowanceBatch!=null){
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if(allowanceItem!=null){
			template.setItemName(allowanceItem.getItemName());
		}
		list.add(template);
		return list;
	}

	/**
	 * Help rows for graded nomination import: one row per support level of the item, in sortNum
	 * order, with batch and item names only on the first row. Levels are read only when the item
	 * exists and its isGrade is "1". Otherwise, or when the item has no levels, the loop runs zero
	 * times and the result is empty, so even the batch and item names are not returned.
	 */
	@Override
	public List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemId) {
		//1、困难补助批次表
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);

		List<SupportLevel> supportLevelList = new ArrayList<>();
		if(allowanceItem!=null && "1".equals(allowanceItem.getIsGrade())){
			//4、困难补助等级表
			supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getLevelCategory, "support_category_allowance")
				.eq(SupportLevel::getItemId, allowanceItem.getId())
				.orderByAsc(SupportLevel::getSortNum));
		}

		List<AllowanceNominateGradeTemplate> list = new ArrayList<>();
		// A one-element array, so its maximum is simply the level count.
		int[] arrayTemp = {supportLevelList.size()};
		Arrays.sort(arrayTemp);
		// 取数组中的最大值
		int max = arrayTemp[arrayTemp.length - 1];
		for (int i = 0; i < max; i++) {
			AllowanceNominateGradeTemplate template = new AllowanceNominateGradeTemplate();
			if (i == 0) {
				if(allowanceBatch!=null){
					template.setBatchName(allowanceBatch.getBatchName());
				}
				if(allowanceItem!=null){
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
	 * Single help row. When the item has both a minimum and a maximum amount, the amount column
	 * holds a hint text built from them; e.g. min 500 and max 2000 give text ending in "500-2000".
	 * If either bound is null the column stays blank.
	 */
	@Override
	public List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemId) {
		//1、困难补助批次表
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);

		List<AllowanceNominateRangeTemplate> list = new ArrayList<>();
		AllowanceNominateRangeTemplate template = new AllowanceNominateRangeTemplate();
		if(allowanceBatch!=null){
			template.setBatchName(allowanceBatch.getBatchName());
		}
		if(allowanceItem!=null){
			template.setItemName(allowanceItem.getItemName());

			if(allowanceItem.getMaxAmount()!=null && allowanceItem.getMinAmount()!=null){
				template.setAllowanceAmount("认定金额的范围为" + allowanceItem.getMinAmount().toString() + "-" + allowanceItem.getMaxAmount().toString());
			}
		}
		list.add(template);
		return list;
	}

	/**
	 * Same conversion as allowanceApplyDetailImportExcel, but rows start at status "10" and
	 * deptManagerPass is not set. The same integer rule for the amount applies, and an empty or
	 * null list returns false.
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
				// The grade id is copied as given, null included.
				entity.setAllowanceGradeId(template.getAllowanceGradeId());
				if(StringUtils.isNotBlank(template.getAllowanceAmount())){
					entity.setAllowanceAmount(Integer.parseInt(template.getAllowanceAmount()));
				}
				entity.setApprovalStatus("10");

				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				allowanceApplyDetailList.add(entity);
			});

			//保存
			boolean saveBatch = saveBatch(allowanceApplyDetailList);
			return saveBatch;
		}
		return false;
	}


	/**
	 * Unpaged form of the page query: a null page makes the mapper return every matching row. The
	 * queryKey is passed on without the % wrapping that the paged method adds.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail) {
		return baseMapper.selectAllowanceApplyDetailPage(null, allowanceApplyDetail);
	}

	/**
	 * Lists workflow rows for the approval screen. The item picks the workflow id. tabType
	 * "noApprove" lists the user's to-do instances, "approve" lists instances the user has
	 * completed, and any other tab yields an empty page. Matching local rows are decorated with
	 * engine data keyed by process id. A missing item or an unresolvable workflow id throws.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
			String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				String detailTaskName = allowanceApplyDetail.getTaskName();
				// A blank task name from the caller is replaced by the current task name derived
				// from the flow type and user; this fallback is used only for the to-do queries.
				String taskNameParam = StrUtil.isBlank(detailTaskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(allowanceApplyDetail.getFlowType(), currentUser):detailTaskName;
				String tabType = allowanceApplyDetail.getTabType();
				if("noApprove".equals(tabType)){
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					flowIdList = getFlowIdList(jsonObject);
				}else if("approve".equals(tabType)){
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
					flowIdList = getFlowIdList(jsonObject);

					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
					List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
					flowIdList.removeAll(noApproveProcessIdList);
				}

				List<AllowanceApplyDetailVO> detailVOList = new ArrayList<>();
				if(flowIdList!=null && !flowIdList.isEmpty()){
					String queryKey = allowanceApplyDetail.getQueryKey();
					if(StrUtil.isNotBlank(queryKey)){
						allowanceApplyDetail.setQueryKey("%"+ queryKey +"%");
					}

					// On the approve tab the two end-of-flow pseudo task names are turned into
					// local status filters: "流程结束-不通过" filters status "0" and "流程结束-通过" filters
					// status "1".
					if(StringUtil.isNotBlank(detailTaskName) && "approve".equals(tabType)){
						if("流程结束-不通过".equals(detailTaskName)){
							allowanceApplyDetail.setApprovalStatus("0");
						}else if("流程结束-通过".equals(detailTaskName)){
							allowanceApplyDetail.setApprovalStatus("1");
						}
					}

					allowanceApplyDetail.setFlowIdList(flowIdList);
					detailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);
					if(detailVOList!=null && !detailVOList.isEmpty()){
						// fid, taskId and taskName come from whichever engine response drove the
						// tab: completed tasks for approve, to-do tasks for noApprove. Rows whose
						// flow id is absent get null for that field; an empty map leaves the field
						// as the mapper set it.
						Map<String, String> fidMap = getValueMap(jsonObject, "fid");
						if(fidMap!=null && !fidMap.isEmpty()){
							detailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
						}

						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if(taskIdMap!=null && !taskIdMap.isEmpty()){
							detailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}

						Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
						if(taskNameMap!=null && !taskNameMap.isEmpty()){
							detailVOList.forEach(vo -> {
								String taskName = taskNameMap.get(vo.getFlowId());
								vo.setTaskName(taskName);
							});
						}
						// For finished rows the shown task name is replaced by the end-of-flow
						// label, so the list matches the filter labels above.
						if("approve".equals(tabType)){
							detailVOList.forEach(vo -> {
								if("0".equals(vo.getApprovalStatus())){
									vo.setTaskName("流程结束-不通过");
								}else if("1".equals(vo.getApprovalStatus())){
									vo.setTaskName("流程结束-通过");
								}
							});
						}

						// One remote call per row: the row's outgoing transitions are read, and
						// the id of the first line labelled "通过" becomes its nextId. A null
						// response for any row aborts the whole page with a ServiceException. Rows
						// with no such line keep a null nextId.
						for (AllowanceApplyDetailVO vo : detailVOList) {
							String voTaskId = vo.getTaskId();

							JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
							if (pvmTransitionNodes != null) {
								JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
								if (dataArr != null && !dataArr.isEmpty()) {
									for (int i = 0; i < dataArr.size(); i++) {
										//如果有多个参数，区分多个再加上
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
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Unpaged list of to-do rows, used by batchApproveSubmitByCondition before it submits them.
	 * Each row gets its task id from the to-do response. When the caller gives no nextId, one is
	 * derived from the first row's transitions and copied to every row, which assumes all rows sit
	 * at the same node. Quota rules for a department manager moving rows forward are enforced
	 * here, and violations throw.
	 */
	@Override
	public List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail, String nodeApproveStatus) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
			String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);

				List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();
				if(flowIdList!=null && !flowIdList.isEmpty()){
					allowanceApplyDetail.setFlowIdList(flowIdList);

					if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
						allowanceApplyDetail.setQueryKey("%"+ allowanceApplyDetail.getQueryKey() +"%");
					}

					allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
					if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()){
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if(taskIdMap!=null && !taskIdMap.isEmpty()){
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}

						if(StringUtil.isBlank(allowanceApplyDetail.getNextId())){
							String nextId = "";

							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if(PvmTransitionNodes==null){
								throw new ServiceException("审批按钮获取失败");
							}

							//新的提交和通过的nextId是一样的，如果不一样需要对返回信息加判断
							JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
							if(applyAnnex!=null && !applyAnnex.isEmpty()){
								for (int i = 0; i < applyAnnex.size(); i++) {
									// The loop does not stop at a match, so when several lines are
									// labelled "通过" or "提交" the last one's id wins; with none,
									// nextId stays "".
									if("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))){
										nextId = applyAnnex.getJSONObject(i).getStr("id");
									}
								}
							}

							for (AllowanceApplyDetailVO allowanceApplyDetailVO : allowanceApplyDetailVOList) {
								allowanceApplyDetailVO.setNextId(nextId);
							}
						}

						/*保存如果不是审核不通过或退回 并且需要分配名额，需要进行名额判断*/
						if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
							// Quota rules apply only when the action is neither "不通过" nor "退回",
							// the role is exactly "dept_manager" and the item's isQuotaAllocation
							// is "1".
							if(Objects.equals(currentUser.getRoleName(), "dept_manager")) {
								if ("1".equals(allowanceItem.getIsQuotaAllocation()) && currentUser.getRoleName().contains("dept_manager")) {
									AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(allowanceApplyDetail);
									// Amount mode ("2"): the remainder is the actual amount minus
									// the amount already applied, and the rows' amounts must not
									// sum above it. Example: actual 10000 and applied 6000 leave
									// 4000. Rows of 1500 and 2000 sum to 3500 and pass; adding a
									// row of 1000 makes 4500 and throws. Rows with a null amount
									// add nothing.
									if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
										if (allowanceQuotaSchemeVO != null) {
											if (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0) {
												throw new ServiceException("未分配金额或者金额为0");
											}
										}
										double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
										double uploadAmount = allowanceApplyDetailVOList.stream().filter(det -> det.getAllowanceAmount() != null)
											.mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
										if (uploadAmount > availableAmount) {
											throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上金额使其符合金额限制");
										}
									} else {
										// Count mode: the number of rows must equal the remaining
										// quota exactly, not merely stay within it. Example: quota
										// 5 with 2 already applied requires exactly 3 rows; 2 or 4
										// rows throw.
										if (allowanceQuotaSchemeVO != null) {
											if (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0) {
												throw new ServiceException("未分配名额或者名额为0");
											}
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
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Builds the batch-approval overview: counts of the user's pending rows per item and per batch
	 * across currently open allowance batches. Pending rows come from three fixed to-do queries.
	 * The apply workflow (amount type "1", which also covers "2") and the fare workflow ("3") are
	 * queried at node "辅导员审核", and the nominate workflow at "辅导员提名". Their process ids are merged
	 * into one filter for a single unpaged mapper call.
	 */
	@Override
	public List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();

		List<String> flowIdList = new ArrayList<>();

		JSONObject toDoTaskByYYID_1 = BatchApproveUtils.getToDoTaskByYYID(getYyid("1"), "辅导员审核", currentUser);
		List<String> flowIdList_1 = getFlowIdList(toDoTaskByYYID_1);
		flowIdList.addAll(flowIdList_1);

		JSONObject toDoTaskByYYID_3 = BatchApproveUtils.getToDoTaskByYYID(getYyid("3"), "辅导员审核", currentUser);
		List<String> flowIdList_3 = getFlowIdList(toDoTaskByYYID_3);
		flowIdList.addAll(flowIdList_3);

		JSONObject toDoTaskByYYID_4 = BatchApproveUtils.getToDoTaskByYYID(getYyid(""), "辅导员提名", currentUser);
		List<String> flowIdList_4 = getFlowIdList(toDoTaskByYYID_4);
		flowIdList.addAll(flowIdList_4);

		List<AllowanceApplyDetailVO> AllowanceApplyDetailList = new ArrayList<>();
		if(flowIdList!=null && !flowIdList.isEmpty()){
			allowanceApplyDetail.setFlowIdList(flowIdList);

			if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
				allowanceApplyDetail.setQueryKey("%"+ allowanceApplyDetail.getQueryKey() +"%");
			}

			//查询所有的需要操作的困难补助详情
			AllowanceApplyDetailList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);

		}

		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		// A batch is open when its start time is not after now and its end time is not before now;
		// the newest batches come first.
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.le(AllowanceBatch::getStartTime, new Date())
			.ge(AllowanceBatch::getEndTime, new Date())
			.orderByDesc(AllowanceBatch::getCreateTime));


		if(allowanceBatchList!=null && !allowanceBatchList.isEmpty()){

			for (AllowanceBatch allowanceBatch : allowanceBatchList) {

				//批量审批需要概览的数量
				int batchCount = 0;

				//批次下的项目信息
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());
				// The caller's flow type narrows which items of the batch are listed.
				allowanceItem.setFlowType(allowanceApplyDetail.getFlowType());

				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);

				//目前需求中需要排除项目中只有一条纯认定流程才不需要展示
				//如果条数大于1，再需要另外判断
				boolean isShow = true;
				// A batch is hidden only when it has exactly one item and that item's flow type is
				// "3"; a batch with no items, or with several, is still shown.
				if (allowanceItemServiceList != null && !allowanceItemServiceList.isEmpty()) {

					if (allowanceItemServiceList.size() == 1) {
						AllowanceItemVO vo = allowanceItemServiceList.get(0);
						if (vo != null && vo.getFlowType() != null) {
							if (vo.getFlowType().equals("3")) {
								isShow = false;
							}
						}
					}

					for (AllowanceItemVO itemVO : allowanceItemServiceList) {
						int itemCount = 0;

						if (AllowanceApplyDetailList != null && !AllowanceApplyDetailList.isEmpty()) { // 防止空指针异常

							// Counts pending rows whose item and batch ids equal this item's, both
							// compared as long values. The item counts add up to the batch's
							// approveCount.
							itemCount = (int) AllowanceApplyDetailList.stream()
								.filter(detailVO -> Long.valueOf(itemVO.getId()).equals(detailVO.getItemId().longValue()) &&
									Long.valueOf(itemVO.getBatchId()).equals(detailVO.getBatchId().longValue()))
								.count();
						}
						// 累加到批次的总概览数量中
						batchCount += itemCount;
						// 设置项目概览数量
						itemVO.setApproveCount(itemCount);

						//是否启用批量审批功能
						itemVO.setBatchApprove(true);
						// Batch approval is on by default. It is switched off only by a "0" in the
						// flag matching the user's exact role: tutorBatchApprove for "tutor",
						// managerBatchApprove for "dept_manager". Blank flags and other roles keep
						// it on.
						if("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getTutorBatchApprove())){
							if(itemVO.getTutorBatchApprove().equals("0")){
								itemVO.setBatchApprove(false);
							}
						}else if("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(itemVO.getManagerBatchApprove())){
							if(itemVO.getManagerBatchApprove().equals("0")){
								itemVO.setBatchApprove(false);
							}
						}

                        //获取已经分配的名额
                        String deptId = currentUser.getDeptId();
                        // Allocated quota for this batch, this item and the user's own department;
                        // a null result is shown as 0.
                        Integer quotaCount = allowanceQuotaDetailService.getQuotaCount(allowanceBatch.getId(), itemVO.getId(), deptId);

                        if(quotaCount==null){
                            quotaCount = 0;
                        }

                        itemVO.setQuotaCount(quotaCount);
					}
				}

				if(isShow){
					AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
					if(allowanceBatchVO!=null){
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
	 * Loads one row for the detail dialog and overlays values from the workflow form found by
	 * ffid. The row is the first result of the filter query; with no result, null is returned.
	 * Form values are read from the response's "data" object and depend on the row's amount type.
	 */
	@Override
	public AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(allowanceApplyDetail.getFfid(), currentUser);


		if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
			allowanceApplyDetail.setQueryKey("%"+ allowanceApplyDetail.getQueryKey() +"%");
		}

		List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
		AllowanceApplyDetailVO allowanceApplyDetailVO = null;
		if(batchApproveList!=null && !batchApproveList.isEmpty()){
			allowanceApplyDetailVO = batchApproveList.get(0);

			//回显流程表单信息
			if(json!=null){
				JSONObject jsonObject = json.getJSONObject("data");

				// Amount types "1" and "2" share the item VO (with its ordered support levels when
				// isGrade is "1"), the poverty grade, the income and the poverty cause.
				if("1".equals(allowanceApplyDetailVO.getAmountType()) || "2".equals(allowanceApplyDetailVO.getAmountType())){
					AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetailVO.getItemId());
					if(allowanceItem!=null){
						AllowanceItemVO allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);

						if(allowanceItemVO!=null){
							if("1".equals(allowanceItem.getIsGrade())){
								//根据项目id获取资助等级
								List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, allowanceApplyDetailVO.getItemId())
									.orderByAsc(SupportLevel::getSortNum));
        						allowanceItemVO.setSupportLevelList(supportLevelList);
							}
						}

						allowanceApplyDetailVO.setAllowanceItemVO(allowanceItemVO);
					}

					allowanceApplyDetailVO.setPovertyGrade(jsonObject.getStr("povertyGrade"));
					allowanceApplyDetailVO.setPerCapitaMonthlyIncome(jsonObject.getStr("perCapitaMonthlyIncome"));

					if(StringUtils.isNotBlank(jsonObject.getStr("povertyCause"))){
						JSONArray povertyCause_extraArr = jsonObject.getJSONArray("povertyCause");
						if(povertyCause_extraArr!=null && !povertyCause_extraArr.isEmpty()){
							// Each element overwrites the previous one, so only the last cause in
							// the array remains on the VO.
							for (int i = 0; i < povertyCause_extraArr.size(); i++) {
								allowanceApplyDetailVO.setPovertyCause((String) povertyCause_extraArr.get(i));
							}
						}
					}

					// Amount type "2" takes the amount from the form: the _xy value wins when
					// present, otherwise the _fdy value, and nothing changes when _fdy is blank.
					// Example: _fdy "800" with a blank _xy gives 800; _fdy "800" with _xy "1000"
					// gives 1000.
					if("2".equals(allowanceApplyDetailVO.getAmountType())){
						if(StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount_fdy"))){
							if(StringUtils.isBlank(jsonObject.getStr("allowanceAmount_xy"))){
								allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_fdy")));
							}else{
								allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount_xy")));
							}
						}
					}else{
						// Amount type "1" applies the same precedence to the grade id, but only
						// for graded rows.
						if("1".equals(allowanceApplyDetailVO.getIsGrade()) && StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId_fdy"))){
							if(StringUtils.isBlank(jsonObject.getStr("allowanceGradeId_xy"))){
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_fdy")));
							}else{
								allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId_xy")));
							}
						}
					}
				}else if("3".equals(allowanceApplyDetailVO.getAmountType())){
					allowanceApplyDetailVO.setTrainFare(jsonObject.getStr("trainFare"));

					if(StringUtils.isNotBlank(jsonObject.getStr("allowanceGradeId"))){
						allowanceApplyDetailVO.setAllowanceGradeId(Long.valueOf(jsonObject.getStr("allowanceGradeId")));
					}

					if(StringUtils.isNotBlank(jsonObject.getStr("allowanceAmount"))){
						allowanceApplyDetailVO.setAllowanceAmount(Integer.parseInt(jsonObject.getStr("allowanceAmount")));
					}
				}
			}
		}

		return allowanceApplyDetailVO;
	}

	/**
	 * Saves opinions and amounts on a set of rows into both the workflow forms and the local table
	 * without moving the flow on. Rows come from explicit ids when given, otherwise from the same
	 * filter query as the approval list. The task name of the first to-do instance of the item's
	 * workflow is stamped on every row and decides which form fields are filled.
	 */
	@Override
	public boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(allowanceApplyDetail.getIds());
		List<AllowanceApplyDetail> allowanceApplyDetailList = new ArrayList<>();
		List<AllowanceApplyDetailVO> allowanceApplyDetailListVO  = new ArrayList<>();
        String taskName = "";

		//批量审批的方式
		if(idList!=null && !idList.isEmpty()){
			// The entities are kept for the local update, and the VO copies are used only to build
			// the form payload.
			allowanceApplyDetailList = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery().in(AllowanceApplyDetail::getId, idList));
			allowanceApplyDetailListVO = BeanUtil.copyProperties(allowanceApplyDetailList, AllowanceApplyDetailVO.class);
		}else{
			//一键审批的方式
			if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
				allowanceApplyDetail.setQueryKey("%"+ allowanceApplyDetail.getQueryKey() +"%");
			}

			List<AllowanceApplyDetailVO> batchApproveList = baseMapper.getBatchApprovePage(null, allowanceApplyDetail);
			if(batchApproveList!=null && !batchApproveList.isEmpty()){
				for (AllowanceApplyDetailVO vo : batchApproveList) {
					allowanceApplyDetailList.add(BeanUtil.copy(vo, AllowanceApplyDetail.class));
				}
				allowanceApplyDetailListVO = BeanUtil.copyProperties(allowanceApplyDetailList, AllowanceApplyDetailVO.class);
			}
		}

		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}

			/*获取待办任务*/
			JSONObject jsonObject = null;
			jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), user);
			List<String> flowIdList = getFlowIdList(jsonObject);

			Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
			if(taskNameMap!=null && !taskNameMap.isEmpty()){
				// A non-empty map means the to-do data had entries, so index 0 exists; if that
				// first instance has no task-name entry, the value is null.
				taskName = taskNameMap.get(flowIdList.get(0));
			}

			for (AllowanceApplyDetailVO vo : allowanceApplyDetailListVO) {
				vo.setTaskName(taskName);
				vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
				// Every selected row gets the single amount and opinion from the request,
				// replacing its own.
				vo.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			allowanceApplyDetailListVO.forEach(vo -> {
				JSONObject instance = new JSONObject();

				String approveOpinion = vo.getBatchApproveOpinion();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				Integer approveAmount = vo.getAllowanceAmount();

				instance.put("ffid", vo.getFfid());
				instance.put("fid", vo.getFid());
				instance.put("taskId", "8bbedfe8c2d378ad8f7602f7eb92a899");
				instance.put("comment", vo.getBatchApproveOpinion());

				// Field groups are added independently. Roles "tutor" and "dept_manager" each fill
				// their own group, and task names containing "初审", "处长" or "终审" fill theirs, so
				// one row can carry more than one group.
				if("tutor".equals(user.getRoleName())){
					instance.put("fdyshyj", approveOpinion);
					instance.put("fdyshr", approveUser);
					instance.put("fdyshsj", approveTime);
					instance.put("allowanceAmount_fdy", approveAmount);
				}
				if("dept_manager".equals(user.getRoleName())){
					instance.put("yxshyj", approveOpinion);
					instance.put("yxshr", approveUser);
					instance.put("yxshsj", approveTime);
					instance.put("allowanceAmount_xy", approveAmount);
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")){
					instance.put("glycsshyj", approveOpinion);
					instance.put("glycsshr", approveUser);
					instance.put("glycsshsj", approveTime);
					instance.put("allowanceAmount_glycs", approveAmount);
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("处长")){
					instance.put("xscczshyj", approveOpinion);
					instance.put("xscczshr", approveUser);
					instance.put("xscczshsj", approveTime);
					instance.put("xscczzzje", approveAmount);
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
					instance.put("glyshyj", approveOpinion);
					instance.put("glyshr", approveUser);
					instance.put("glyshsj", approveTime);
					instance.put("allowanceAmount", approveAmount);
				}

				instanceList.add(instance);
			});

			// The form save below runs before the empty-row check, and its response is not
			// inspected.
			json.put("instanceList", instanceList);

			//批量保存流程表单信息
			BatchApproveUtils.completeFormBatch(json, user);

			//更新业务表
			if(allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
				// Every row gets the request's amount, its opinion and a batch status taken from
				// batchSubmitStatus, plus update stamps, and all rows are written in one batch
				// update. An empty row list throws instead.
				allowanceApplyDetailList.forEach(vo -> {
					vo.setAllowanceAmount(allowanceApplyDetail.getAllowanceAmount());
					vo.setBatchApproveStatus(allowanceApplyDetail.getBatchSubmitStatus());
					vo.setBatchApproveOpinion(allowanceApplyDetail.getBatchApproveOpinion());
					vo.setUpdateUser(user.getUserId());
					vo.setUpdateTime(DateUtil.now());
				});
				return this.updateBatchById(allowanceApplyDetailList);
			}else{
				throw new ServiceException("困难补助审批信息获取失败");
			}
        }else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
    }

	/**
	 * Submits the rows the client selected to the workflow, then updates their local status. Rows,
	 * task ids, fids and opinions come from the request payload; only quota amounts and final
	 * statuses are read back from the database. A blank nodeApproveStatus means a pass, "不通过" a
	 * rejection and "退回" a return.
	 */
	@Override
	public boolean batchApproveSubmit(AllowanceFareVO allowanceFare, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		System.out.println("user.getRoleName() = " + user.getRoleName());
		System.out.println("handler = " + handler);
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		String nextId = "";

		// This role test uses contains, so any role string that includes "dept_manager" counts,
		// unlike the exact match in getBatchApproveList.
		boolean isDeptMgr = user.getRoleName().contains("dept_manager");

		List<AllowanceApplyDetailVO> selectList = allowanceFare.getAllowanceApplyDetailList();
		if(selectList!=null && !selectList.isEmpty()){

			AllowanceApplyDetailVO allowanceApplyDetailVO = selectList.get(0);

			// Without a nextId on the first row, one is taken from that row's transitions using
			// only the line labelled "提交"; the last such line wins, and a null response leaves it
			// "".
			if(StrUtil.isBlank(allowanceApplyDetailVO.getNextId())){
				JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVO.getTaskId(),user);
				if(PvmTransitionNodes != null){
					//新的提交和通过的nextId是一样的，如果不一样需要对返回信息加判断
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
					if(applyAnnex!=null && !applyAnnex.isEmpty()){
						for (int i = 0; i < applyAnnex.size(); i++) {
							if("提交".equals(applyAnnex.getJSONObject(i).getStr("line"))){
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
						}
					}
				}
			}
			/*保存如果不是审核不通过或退回 并且需要分配名额，需要进行名额判断*/
			if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
			if (isDeptMgr) {
					AllowanceApplyDetailVO detailVO = selectList.get(0);
					AllowanceItem allowanceItem = allowanceItemService.getById(detailVO.getItemId());
					String quotaAllocation = allowanceItem.getIsQuotaAllocation();
				if ("1".equals(quotaAllocation)) {
					AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = getApplyCondition(detailVO);
					if ("2".equals(allowanceItem.getQuotaAllocationMode())) {
						if (allowanceQuotaSchemeVO != null) {
							if (allowanceQuotaSchemeVO.getPlanAmount() == null || allowanceQuotaSchemeVO.getPlanAmount().doubleValue() == 0) {
								throw new ServiceException("未分配金额或者金额为0");
							}
						}
						// Amounts are summed from the stored rows re-read by the selected ids,
						// excluding deleted rows, not from the amounts in the request. The same
						// remainder rule as getBatchApproveList applies.
						double availableAmount = allowanceQuotaSchemeVO.getActualAmount().doubleValue() - allowanceQuotaSchemeVO.getApplyAmount().doubleValue();
						
						// 从数据库重新查询所选申请记录
						List<AllowanceApplyDetail> allowanceApplyDetails = this.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.in(AllowanceApplyDetail::getId, selectList.stream().map(AllowanceApplyDetailVO::getId).collect(Collectors.toList()))
							.eq(AllowanceApplyDetail::getIsDeleted, 0));
						
						double uploadAmount = allowanceApplyDetails.stream().filter(det -> det.getAllowanceAmount() != null)
							.mapToDouble(detVO -> detVO.getAllowanceAmount().doubleValue()).sum();
						if (uploadAmount > availableAmount) {
							throw new ServiceException("您提交的金额超过了可分配金额限制，请调整待上金额使其符合金额限制");
						}
					} else {
						if (allowanceQuotaSchemeVO != null) {
							if (allowanceQuotaSchemeVO.getActualQuota() == null || allowanceQuotaSchemeVO.getActualQuota() == 0) {
								throw new ServiceException("未分配名额或者名额为0");
							}
						}
						// Count mode again requires the selection size to equal the remaining
						// quota exactly.
						Integer surplusCount = allowanceQuotaSchemeVO.getActualQuota() - allowanceQuotaSchemeVO.getApplyCount();
						if (selectList.size() != surplusCount) {
							throw new ServiceException("您提交的人数与名额限制不匹配，请调整待上报人数使其符合名额限制");
						}
					}
				}
			}
		}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			for (AllowanceApplyDetailVO vo : selectList) {
				JSONObject instance = new JSONObject();
				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();

				System.out.println("nextId = " + nextId);

				String opinion = vo.getBatchApproveOpinion();
				String applyUser = user.getNickName();
				String applyDate = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				Integer approveAmount = vo.getAllowanceAmount();

				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				// A row's own nextId overrides the shared one derived above.
				if(StrUtil.isNotBlank(vo.getNextId())){
					instance.put("nextId", vo.getNextId());
				}else{
					instance.put("nextId", nextId);
				}
				instance.put("comment", opinion);

				// Role and node field groups are sent only on rejection and return; a pass sends
				// just the ids, nextId and comment.
				if("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)){
					if("tutor".equals(user.getRoleName())){
						instance.put("fdyshyj", opinion);
						instance.put("fdyshr", applyUser);
						instance.put("fdyshsj", applyDate);
						instance.put("allowanceAmount_fdy", approveAmount);
					}
					if("dept_manager".equals(user.getRoleName())){
						instance.put("yxshyj", opinion);
						instance.put("yxshr", applyUser);
						instance.put("yxshsj", applyDate);
						instance.put("allowanceAmount_xy", approveAmount);
					}
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")){
						instance.put("glycsshyj", opinion);
						instance.put("glycsshr", applyUser);
						instance.put("glycsshsj", applyDate);
						instance.put("allowanceAmount_glycs", approveAmount);
					}
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("处长")){
						instance.put("xscczshyj", opinion);
						instance.put("xscczshr", applyUser);
						instance.put("xscczshsj", applyDate);
						instance.put("xscczzzje", approveAmount);
					}
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
						instance.put("glyshyj", opinion);
						instance.put("glyshr", applyUser);
						instance.put("glyshsj", applyDate);
						instance.put("allowanceAmount", approveAmount);
					}
				}

				instanceList.add(instance);
			}

			json.put("instanceList", instanceList);
			json.put("handler", handler);

			JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
			// Local rows change only after a non-null engine response. A pass sets status "1" when
			// the task name contains "终审" and "2" otherwise, batch status "0", and deptManagerPass
			// "1" for department managers. "退回" sets status and batch status to "99" and
			// deptManagerPass to "0". "不通过" sets status "0" and deptManagerPass "0". Any other
			// non-blank value changes only the opinion.
			if(jsonObject!=null){
				List<AllowanceApplyDetail> entityList = new ArrayList<>();
				for (AllowanceApplyDetailVO vo : selectList) {
					// Re-reading by id keeps payload fields other than status and opinion out of
					// the update.
					AllowanceApplyDetail dbData = this.getById(vo.getId());
					dbData.setBatchApproveOpinion("");
					if(StrUtil.isBlank(nodeApproveStatus)){
						if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
							dbData.setApprovalStatus("1");
						}else{
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");

						if(isDeptMgr){
							dbData.setDeptManagerPass("1");
						}

					}
					if(StrUtil.isNotBlank(nodeApproveStatus)) {
						if ("退回".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("99");
							dbData.setBatchApproveStatus("99");
							dbData.setDeptManagerPass("0");
						}
						if ("不通过".equals(nodeApproveStatus)) {
							dbData.setApprovalStatus("0");
							dbData.setDeptManagerPass("0");
						}
					}

					entityList.add(dbData);
				}
				return this.updateBatchById(entityList);
			}else{
				throw new ServiceException("困难补助批量审批提交失败");
			}
		}else{
			throw new ServiceException("请选择需要操作的数据");
		}
	}

	/**
	 * Submits every to-do row matching the filter, as gathered and quota-checked by
	 * getBatchApproveList. A nextId on the request overrides each row's derived nextId. Only the
	 * ids, nextId and comment are sent, with no role field groups.
	 */
	@Override
	public boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();

		// This call throws on a quota violation before anything is sent, and its rows carry the
		// task ids and nextIds the payload needs.
		List<AllowanceApplyDetailVO> allowanceApplyDetailList = getBatchApproveList(allowanceApplyDetailVO, nodeApproveStatus);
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
				Integer approveAmount = vo.getAllowanceAmount();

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
					// A row whose approvalResult is "99" is set to status "99" first; a later
					// "不通过" still overrides its status to "0".
					if ("99".equals(vo.getApprovalResult())) {
						allowanceApplyDetail.setApprovalStatus("99");
						allowanceApplyDetail.setBatchApproveStatus("99");
					}
					if ("不通过".equals(nodeApproveStatus)) {
						allowanceApplyDetail.setDeptManagerPass("0");
						allowanceApplyDetail.setApprovalStatus("0");
					} else if ("退回".equals(nodeApproveStatus)) {
						// On return, deptManagerPass is cleared only for rows at node "学生处初审". On
						// a pass, rows at "院系负责人审核" get deptManagerPass "1" and rows at "学生处终审"
						// get status "1"; rows at other nodes keep their status.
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
		}else{
			throw new ServiceException("困难补助审批信息获取失败");
		}
	}

	/**
	 * Resolves who can handle the next step. The engine is asked for the node reached from the
	 * row's task through nextId. The approval result goes under a role-specific form key:
	 * "fdyshjg" for tutor, "yxshjg" for dept_manager and "glyshsj" for any other role. Only the
	 * first returned node is used. If its approval flag is "yes" and it names a group, that
	 * group's users are fetched with the given paging and keyword, and their "data" object is
	 * returned.
	 */
	@Override
	public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		BladeUser user = SecureUtil.getUser();

		JSONObject json = new JSONObject();
		//遵循流程id命名
		json.put("taskId", allowanceApplyDetail.getTaskId());
		json.put("nextId", allowanceApplyDetail.getNextId());
		json.put("isStart", false);

		JSONObject instance = new JSONObject();

		if("tutor".equals(user.getRoleName())){
			instance.put("fdyshjg", allowanceApplyDetail.getApprovalResult());
		}else if("dept_manager".equals(user.getRoleName())){
			instance.put("yxshjg", allowanceApplyDetail.getApprovalResult());
		}else{
			instance.put("glyshsj", allowanceApplyDetail.getApprovalResult());
		}
		json.put("instance", instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if(applyAnnex!=null && !applyAnnex.isEmpty()){
				JSONObject object4 = applyAnnex.getJSONObject(0);
				if("yes".equals(object4.getStr("approval"))){
					String groupId = object4.getStr("groupId");
					// A blank groupId, or an approval flag other than "yes", falls through to the
					// empty result below.
					if(StringUtil.isNotBlank(groupId)){
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, allowanceApplyDetail.getKeyWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	//审核列表使用的流程图信息
	@Override
	public JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail){
		//先根据批次项目，获取当前流程id，然后再查询流程节点
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());

		// Builds a grid of approval counts per department per workflow step. "top" holds one
		// header group per distinct task name, with one child per operation record at that node.
		// "table" holds one row per department, with deptName, quotaCount and a count for each
		// child. A missing item or workflow id throws; an engine with no records returns an empty
		// object.
		JSONObject json = new JSONObject();
		if(allowanceItem!=null){
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}

			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if(allTaskByYYID!=null){
					JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
					System.out.println("jsonArrData = " + jsonArrData);
					if(jsonArrData!=null && !jsonArrData.isEmpty()){
						// Department rows are loaded once and reused for every column, and their
						// order fixes the row order of the grid.
						List<AllowanceQuotaDetailVO> allowanceQuotaDetailList = baseMapper.getAllowanceDept(allowanceApplyDetail);
						// 表格数据
						JSONArray tableList = new JSONArray();
						if(allowanceQuotaDetailList!=null && !allowanceQuotaDetailList.isEmpty()){
							allowanceQuotaDetailList.forEach(vo->{
								JSONObject table = new JSONObject();
								table.put("deptName",vo.getDeptName());
								table.put("quotaCount",vo.getQuotaCount());
								tableList.add(table);
							});
						}

						// Distinct task names in first-seen order, before sorting.
						List<String> taskNameList = new ArrayList<>();
						for (int i = 0; i < jsonArrData.size(); i++) {
							String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}
						}

						// Sorted by stage rank: "辅导员" 1, "院系" 2, "初审" 3, "处长" 4, "终审" 5, anything
						// else 0. Later checks overwrite earlier ones, so a name containing both
						// "院系" and "终审" ranks 5. The sort is stable, so names of equal rank keep
						// their first-seen order.
						Collections.sort(taskNameList, new Comparator<String>() {
							@Override
							public int compare(String taskName1, String taskName2) {
								int idx1 = 0;
								int idx2 = 0;
								if(taskName1.contains("辅导员")){
									idx1 = 1;
								}
								if(taskName1.contains("院系")){
									idx1 = 2;
								}
								if(taskName1.contains("初审")){
									idx1 = 3;
								}
								if(taskName1.contains("处长")){
									idx1 = 4;
								}
								if(taskName1.contains("终审")){
									idx1 = 5;
								}

								if(taskName2.contains("辅导员")){
									idx2 = 1;
								}
								if(taskName2.contains("院系")){
									idx2 = 2;
								}
								if(taskName2.contains("初审")){
									idx2 = 3;
								}
								if(taskName2.contains("处长")){
									idx2 = 4;
								}
								if(taskName2.contains("终审")){
									idx2 = 5;
								}

								return idx1-idx2;
							}
						});
						if (taskNameList != null && !taskNameList.isEmpty()) {

							JSONArray topList = new JSONArray();

							for (int k = 0; k < taskNameList.size(); k++) {
								JSONObject headerJson = new JSONObject();
								headerJson.put("label", taskNameList.get(k));
								// 表头时操作用的前缀是taskName
								headerJson.put("prop", "taskName".concat(""+k) );
								JSONArray bodyJson = new JSONArray();

								// 同一任务节点下的操作序号
								int count = -1;
								// count numbers the children within one column, starting at 0, and
								// together with k forms the prop keys; e.g. the third operation of
								// the second column is "operation12".
								for (int j = 0; j < jsonArrData.size(); j++) {
									String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
									String operation = jsonArrData.getJSONObject(j).getStr("operation");

									boolean isTrue = true;
									// For flow type "2", records at node "辅导员提名" other than "提交"
									// are left out of the grid.
									if("2".equals(allowanceItem.getFlowType()) && "辅导员提名".equals(taskName) && !"提交".equals(operation)){
										isTrue = false;
									}
									//根据遍历的节点进行名额提取
									if(taskNameList.get(k).equals(taskName) && isTrue) {

										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation"+k+""+count+"");
										String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId",processInstanceId);

										// The record's processInstanceId text is split on commas
										// into a list and set on the caller's VO, replacing the
										// filter used by the previous iteration.
										List<String> flowIdList = Func.toStrList(processInstanceId);
										allowanceApplyDetail.setFlowIdList(flowIdList);

										//获取当前流程节点审批的统计数量
										List<AllowanceApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(allowanceApplyDetail);
										// Counts are matched to departments by position, so
										// getApproveNumber must return one row per department in
										// the same order as getAllowanceDept.
										for (int m = 0; m < tableList.size(); m++) {

											tableList.getJSONObject(m).put("operation".concat(k+"").concat(count+""), approveNumberList.get(m).getApplyCount());
										}

										//第一个任务节点的第一个操作，记录各院系的流程实例id
										if(k==0&&count==0){

											// Only the first child of the first column records
											// each department's process ids, which
											// getFlowTraceList can later take as its filter.
											for (int m = 0; m < tableList.size(); m++) {
												tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
											}
										}
										bodyJson.add(children);
									}
								}
								headerJson.put("children",bodyJson);
								topList.add(headerJson);
							}
							json.put("top", topList);
							json.put("table", tableList);
						}
					}
				}
				System.out.println("json = " + json.toString());
				return json;
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Lists the rows behind one grid cell. Task info is fetched for the given process ids and the
	 * matching rows are paged. Each row's batchApproveStatus is set, for display only, to its task
	 * name followed by its operation. A row keeps its value when either part is blank, and both
	 * maps must be non-empty for any row to change.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(allowanceApplyDetail.getProcessInstanceIds(), currentUser);

		List<AllowanceApplyDetailVO> allowanceApplyDetailVOList = new ArrayList<>();

		List<String> flowIdList = getFlowIdList(allTaskByYYID);
		if(flowIdList!=null && !flowIdList.isEmpty()){
			allowanceApplyDetail.setFlowIdList(flowIdList);

			if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
				allowanceApplyDetail.setQueryKey("%"+ allowanceApplyDetail.getQueryKey() +"%");
			}

			allowanceApplyDetailVOList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);

			if(allowanceApplyDetailVOList!=null && !allowanceApplyDetailVOList.isEmpty()){
				Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");

				if(operationMap!=null && !operationMap.isEmpty() && taskNameMap!=null && !taskNameMap.isEmpty()){
					allowanceApplyDetailVOList.forEach(vo->{
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}

		return page.setRecords(allowanceApplyDetailVOList);
	}

	/**
	 * Computes the quota position of the current user's departments for one batch and item. A
	 * fresh empty VO is returned when the item is missing, is not quota-allocated ("1") or has no
	 * scheme. Otherwise the result starts from the first scheme found for the batch and item.
	 * Allocation is summed from the scheme's detail rows for the manager's departments, and usage
	 * comes from getDeptApproveList. Callers subtract usage from allocation.
	 */
	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {

		Long batchId =  allowanceApplyDetail.getBatchId();
		Long itemId = allowanceApplyDetail.getItemId();
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);

		AllowanceQuotaSchemeVO allowanceQuotaSchemeVO = new AllowanceQuotaSchemeVO();
		if(allowanceItem!=null){
			String isQuotaAllocation = allowanceItem.getIsQuotaAllocation();

			if(isQuotaAllocation != null && "1".equals(isQuotaAllocation)){
				BladeUser currentUser = SecureUtil.getUser();

				List<Long> deptIdList = new ArrayList<>();

				/*dept_manager*/
				if("dept_manager".equals(currentUser.getRoleName())){
					// Departments are collected only for the exact role "dept_manager". For other
					// roles the list stays empty, no detail rows are read, and the actual fields
					// keep the values copied from the scheme.
					R<List<Dept>> deptByDeptManger = deptManagerClient.getDeptByDeptManger();
					List<Dept> deptList = deptByDeptManger.getData();
					if(deptList!=null && !deptList.isEmpty()){
						deptList.forEach(vo1->{
							deptIdList.add(vo1.getId());
						});
					}
				}

				List<AllowanceQuotaScheme> allowanceQuotaSchemeList = allowanceQuotaSchemeService.list(Wrappers.<AllowanceQuotaScheme>lambdaQuery()
					.eq(AllowanceQuotaScheme::getBatchId, batchId)
					.eq(AllowanceQuotaScheme::getItemId, itemId));

				if(allowanceQuotaSchemeList!=null && !allowanceQuotaSchemeList.isEmpty()){
					//分配名额，最多只能有一个
					AllowanceQuotaScheme detail = allowanceQuotaSchemeList.get(0);

					allowanceQuotaSchemeVO = AllowanceQuotaSchemeWrapper.build().entityVO(detail);
					if(allowanceQuotaSchemeVO!=null){
						List<AllowanceQuotaDetail> allowanceQuotaDetailList = null;

						if (deptIdList != null && !deptIdList.isEmpty()) {
							allowanceQuotaDetailList = allowanceQuotaDetailService.list(Wrappers.<AllowanceQuotaDetail>lambdaQuery()
								.eq(AllowanceQuotaDetail::getSchemeId, allowanceQuotaSchemeVO.getId())
								.in(AllowanceQuotaDetail::getDeptId, deptIdList));
						}

						// Amount mode sums quotaAmount with nulls skipped, e.g. 3000 and 5000 give
						// 8000; count mode sums quotaCount the same way. Only one of actualAmount
						// or actualQuota is set.
						if (allowanceQuotaDetailList != null && !allowanceQuotaDetailList.isEmpty()) {
							//计算实际分配名额,如果是金额，这里的名额(actualQuota)将没有意义, 0
							if("2".equals(allowanceItem.getQuotaAllocationMode())){
								BigDecimal bigDecimal = new BigDecimal("0.0");
								for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
									if(vo.getQuotaAmount()!=null){
										bigDecimal = bigDecimal.add(vo.getQuotaAmount()) ;
									}
								}
								allowanceQuotaSchemeVO.setActualAmount(bigDecimal);
							}else{
								Integer result = 0;
								for (AllowanceQuotaDetail vo : allowanceQuotaDetailList) {
									if(vo.getQuotaCount()!=null){
										result = result + vo.getQuotaCount();
									}
								}
								allowanceQuotaSchemeVO.setActualQuota(result);
							}
						}

						// Usage uses the same department list. Amount mode sums the returned rows'
						// amounts (e.g. 1500 and 2000 give 3500), and count mode takes the number
						// of rows; both are 0 when nothing is returned. Int amounts summed as
						// doubles stay exact for totals below 2^53.
						List<AllowanceApplyDetailVO> deptApproveList = baseMapper.getDeptApproveList(batchId, itemId, deptIdList);

						if("2".equals(allowanceItem.getQuotaAllocationMode())){
							//计算申请的金额
							if (deptApproveList != null && !deptApproveList.isEmpty()) {
								allowanceQuotaSchemeVO.setApplyAmount(new BigDecimal(deptApproveList.stream().filter(alloDetail -> alloDetail.getAllowanceAmount() != null)
									.mapToDouble(alloDetailVO -> alloDetailVO.getAllowanceAmount().doubleValue()).sum()));
							} else {
								allowanceQuotaSchemeVO.setApplyAmount(new BigDecimal(0.0));
							}
						}else{
							//计算申请的人数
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
	 * Maps an amount type to a workflow application id read from the "flow_url" dictionary. "1"
	 * and "2" use the apply entry, "3" the fare entry, and any other value, including "" and null,
	 * the nominate entry. The id is the second piece after splitting the stored URL on "=", e.g.
	 * "path?id=ABC" gives "ABC". A missing entry or one without "=" gives "", which callers treat
	 * as failure.
	 */
	public String getYyid(String amountType) {
		String flow_url = "";
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");

		if("1".equals(amountType) || "2".equals(amountType)){
			flow_url = flow_urlMap.get("stuwork_allowance_apply");
		}else if("3".equals(amountType)){
			flow_url = flow_urlMap.get("stuwork_fare_apply");
		}else{
			flow_url = flow_urlMap.get("stuwork_allowance_nominate");
		}

		String yyid = "";
		if(StringUtil.isNotBlank(flow_url) && flow_url.contains("=")){
			String[] split = flow_url.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * Turns an engine response into the processInstanceId values of its "data" array, in array
	 * order. A null response or a missing or empty array gives an empty list, never null; entries
	 * without the key add null.
	 */
	public List<String> getFlowIdList(JSONObject jsonObject){
		List<String> flowIdList = new ArrayList<>();

		if(jsonObject!=null){
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if(applyAnnex!=null && !applyAnnex.isEmpty()){
				for (int i = 0; i < applyAnnex.size(); i++) {
					flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
				}
			}
		}
		return flowIdList;
	}

	/**
	 * Maps each data entry's processInstanceId to its value under the given name. Entries with a
	 * blank id or a blank value are left out, and a later entry with the same id overwrites an
	 * earlier one. A null response gives an empty map, so callers need no null check before a
	 * lookup.
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject, String name){

		Map<String, String> taskIdMap = new HashMap<>();
		if(jsonObject!=null){
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if(applyAnnex!=null && !applyAnnex.isEmpty()){
				for (int i = 0; i < applyAnnex.size(); i++) {
					String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
					String nameId = applyAnnex.getJSONObject(i).getStr(name);
					if(StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)){
						taskIdMap.put(flowId, nameId);
					}
				}
			}
		}
		return taskIdMap;
	}


	/**
	 * Lists currently open allowance batches, newest first, each carrying its items of flow type
	 * "2".
	 */
	@Override
	public List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {

		List<AllowanceBatchVO> allowanceBatchVOList = new ArrayList<>();
		List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
			.eq(AllowanceBatch::getBatchCategory, "support_category_allowance")
			.le(AllowanceBatch::getStartTime, new Date())
			.ge(AllowanceBatch::getEndTime, new Date())
			.orderByDesc(AllowanceBatch::getCreateTime));

		if(allowanceBatchList!=null && !allowanceBatchList.isEmpty()){
			for (AllowanceBatch allowanceBatch : allowanceBatchList) {
				//批次下的项目信息
				AllowanceItemVO allowanceItem = new AllowanceItemVO();
				allowanceItem.setBatchId(allowanceBatch.getId());

				allowanceItem.setFlowType("2");

				List<AllowanceItemVO> allowanceItemServiceList = allowanceItemService.getList(allowanceItem);
				AllowanceBatchVO allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(allowanceBatch);
				if(allowanceBatchVO!=null){
					allowanceBatchVO.setAllowanceItemVOList(allowanceItemServiceList);
				}
				allowanceBatchVOList.add(allowanceBatchVO);
			}
		}
		return allowanceBatchVOList;
	}

	/**
	 * Pages nomination rows. Status "10" is forced onto the caller's VO, overriding any status
	 * filter it carried, and the key is wrapped in %.
	 */
	@Override
	public IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {

		allowanceApplyDetail.setApprovalStatus("10");

		if(StrUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
			allowanceApplyDetail.setQueryKey("%" + allowanceApplyDetail.getQueryKey() + "%");
		}

		List<AllowanceApplyDetailVO> AllowanceApplyDetailList = baseMapper.getBatchApprovePage(page, allowanceApplyDetail);

		return page.setRecords(AllowanceApplyDetailList);
	}

	/**
	 * Pages students a teacher may nominate. Batch and item ids are required, and a null throws
	 * IllegalArgumentException from the hutool Assert. The key may list several values separated
	 * by ASCII or full-width commas, e.g. "A，B" becomes ["A","B"]. The current user id is set as
	 * the teacher filter.
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail) {
		Assert.notNull(allowanceApplyDetail.getBatchId(), "困难补助批次不能为空");
		Assert.notNull(allowanceApplyDetail.getItemId(), "困难补助项目不能为空");
		if(StringUtil.isNotBlank(allowanceApplyDetail.getQueryKey())){
			if(allowanceApplyDetail.getQueryKey().contains("，")){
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
	 * Inserts one detail row per selected student in one transaction, so a failure leaves none of
	 * them. The ids are student ids, not detail ids. Every row copies batch, item, school year,
	 * amount, grade, statuses and reason from the request, and no existing-row count is run as in
	 * saveOrUpdate.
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
	 * Starts nomination workflow instances for the selected rows, then marks them submitted
	 * locally. The nominate workflow id is required. The manager's teacher number comes from the
	 * first row's department and goes into every instance as "yxfzr", so all rows are routed to
	 * that manager. After a non-null response each row is re-read and set to batch status "0" and
	 * status "2". Otherwise, or when a lookup fails, a ServiceException is thrown.
	 */
	@Override
	public boolean nominateSubmit(AllowanceFareVO allowanceFare) {
		String yyid = getYyid("");

		if(StringUtil.isNotBlank(yyid)){
			BladeUser user = SecureUtil.getUser();

			List<AllowanceApplyDetailVO> allowanceApplyDetailList = allowanceFare.getAllowanceApplyDetailList();

			if(allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
				//获取学院负责人工号
				String teacherNo = getDeptManager(allowanceApplyDetailList.get(0).getDeptId());

				if(StringUtil.isNotBlank(teacherNo)){
					JSONObject json = new JSONObject();
					JSONArray instanceList =new JSONArray();
					allowanceApplyDetailList.forEach(vo -> {
						JSONObject instance =new JSONObject();

						if(vo.getBatchId()!=null){
							instance.put("batchId", vo.getBatchId().toString());
						}
						if(vo.getItemId()!=null){
							instance.put("itemId", vo.getItemId().toString());
						}
						instance.put("studentNo", vo.getStudentNo());
						instance.put("studentName", vo.getStudentName());
						instance.put("deptName", vo.getDeptName());
						instance.put("majorName", vo.getMajorName());
						instance.put("grade", vo.getGrade());
						instance.put("className", vo.getClassName());
						instance.put("studentType", vo.getStudentTypeName());
						instance.put("trainingLevel", vo.getTrainingLevelName());
						instance.put("sex", vo.getSexName());

						if(vo.getBirthday()!=null){
							instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
						}
						instance.put("idCard", vo.getIdCard());
						instance.put("bankNumber", vo.getBankNumber());

						instance.put("allowanceAmount_fdy", vo.getAllowanceAmount());
						if(vo.getAllowanceGradeId()!=null){
							instance.put("allowanceGradeId", vo.getAllowanceGradeId().toString());
						}
						instance.put("applyReason", vo.getApplyReason());
						instance.put("yxfzr", teacherNo);

						instanceList.add(instance);
					});

					json.put("instanceList", instanceList);
					json.put("yyid", yyid);
					JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json, user);
					
					if(jsonObject!=null){
						List<AllowanceApplyDetail> entityList = new ArrayList<>();
						allowanceApplyDetailList.forEach(vo -> {
							// Rows are re-read by id so the update starts from stored values and
							// changes only the two status fields.
							AllowanceApplyDetail allowanceApplyDetail = this.getById(vo.getId());
							allowanceApplyDetail.setBatchApproveStatus("0");
							allowanceApplyDetail.setApprovalStatus("2");

							entityList.add(allowanceApplyDetail);
						});
						return this.updateBatchById(entityList);
					}else{
						throw new ServiceException("困难补助提名提交失败");
					}
				}else{
					throw new ServiceException("获取学院负责人工号失败");
				}
			}else{
				throw new ServiceException("请选择要上报的学生");
			}
		}else{
			throw new ServiceException("yyid获取失败");
		}
	}

	/**
	 * Returns the outgoing transitions of the given task as buttons ordered by
	 * FlowButtonFormatUtil, or null when the engine returns nothing.
	 */
	@Override
	public JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail){
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetail.getTaskId(),user);

		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * Per-level nomination counts for the user's to-do rows of the item's workflow at the given
	 * task name, aggregated by the mapper. An empty to-do list throws instead of returning an
	 * empty list.
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				if(flowIdList!=null && !flowIdList.isEmpty()){
					allowanceApplyDetail.setFlowIdList(flowIdList);
					return baseMapper.getNominateNumber(allowanceApplyDetail);
				}else{
					throw new ServiceException("代办数据获取失败");
				}
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	/**
	 * Same workflow and to-do resolution as getNominateNumber, but the mapper aggregates amounts.
	 */
	@Override
	public List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, allowanceApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = getFlowIdList(jsonObject);
				if(flowIdList!=null && !flowIdList.isEmpty()){
					allowanceApplyDetail.setFlowIdList(flowIdList);
					return baseMapper.getNominateAmount(allowanceApplyDetail);
				}else{
					throw new ServiceException("代办数据获取失败");
				}
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}


	/**
	 * Returns the task names the engine lists for the item's workflow, or null when the engine
	 * returns nothing. A missing item or workflow id throws.
	 */
	@Override
	public JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if(allowanceItem!=null){
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if(StringUtil.isNotBlank(yyid)){
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if(taskNameList!=null){
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				}
			}else{
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("困难补助项目信息获取失败");
		}
		return null;
	}

	@Override
	public List<Long> checkoutNominateStudent(AllowanceApplyDetailVO allowanceApplyDetail) {

		return new ArrayList<>();
	}

	/**
	 * Like getTaskNameList, but keeps only names containing a role keyword. Roles containing
	 * "tutor" (which includes "tutor_parttime") match "辅导员", "dept_manager" matches "院系" and
	 * "student_worker" matches "学工处", checked in that order. Any other role, or a null engine
	 * response, returns null.
	 */
	@Override
	public JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
            String yyid = "";
			if("2".equals(allowanceItem.getFlowType())){
				yyid = getYyid("");
			}else{
				yyid = getYyid(allowanceItem.getAmountType());
			}
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();

				String roleName = "";
				if(user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")){
					//辅导员
					roleName = "辅导员";
				}else if(user.getRoleName().contains("dept_manager")){
					//院系
					roleName = "院系";
				}else if(user.getRoleName().contains("student_worker")){
					//学工处
					roleName = "学工处";
				}

				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);

				if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
					JSONArray taskNameJson = new JSONArray();
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					if(applyAnnex!=null && !applyAnnex.isEmpty()){
						for (int i = 0; i < applyAnnex.size(); i++) {
							// Each entry is cast to String, so the data array must hold plain
							// strings.
							String taskName = (String) applyAnnex.get(i);
							if(taskName.contains(roleName)){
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
	 * Variant of batchApproveSubmitByCondition without quota checks, taking its rows from
	 * getBatchApproveListByTutor, and a nextId on the request overrides each row's. After success
	 * each row's opinion is cleared and its batch status set to "0". When the request's
	 * approvalStatus is "99", every row gets status and batch status "99", with no per-row
	 * decision.
	 */
	@Override
	public Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO allowanceApplyDetailVO, String handler) {
		BladeUser user = SecureUtil.getUser();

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
				Integer approveAmount = vo.getAllowanceAmount();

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
	 * Same as getBatchApproveList up to the nextId step, with no quota rules. It returns the
	 * user's to-do rows for the item's workflow and task name, with task ids and a shared nextId
	 * from the first row's "通过" or "提交" line (the last match wins).
	 */
	private List<AllowanceApplyDetailVO> getBatchApproveListByTutor(AllowanceApplyDetailVO allowanceApplyDetail) {
		AllowanceItem allowanceItem = allowanceItemService.getById(allowanceApplyDetail.getItemId());
		if (allowanceItem != null) {
			String yyid = "";
			if ("2".equals(allowanceItem.getFlowType())) {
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
					if (allowanceApplyDetailVOList != null && !allowanceApplyDetailVOList.isEmpty()) {
						Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							allowanceApplyDetailVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
						}

						if (StringUtil.isBlank(allowanceApplyDetail.getNextId())) {
							String nextId = "";

							JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(allowanceApplyDetailVOList.get(0).getTaskId(), currentUser);
							if (PvmTransitionNodes == null) {
								throw new ServiceException("审批按钮获取失败");
							}

							//新的提交和通过的nextId是一样的，如果不一样需要对返回信息加判断
							JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
							if (applyAnnex != null && !applyAnnex.isEmpty()) {
								for (int i = 0; i < applyAnnex.size(); i++) {
									if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
										nextId = applyAnnex.getJSONObject(i).getStr("id");
									}
								}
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
	 * Teacher number of the first flow manager returned for the department. A failed call, null
	 * data or an empty list gives "", which nominateSubmit treats as failure.
	 */
	public String getDeptManager(Long deptId) {
		String teacherNo = "";
		R<List<DeptManagerVO>> deptManagerR = deptManagerClient.getFlowDeptManagerByDept(deptId);
		if (deptManagerR.isSuccess() && deptManagerR.getData() != null) {

            List<DeptManagerVO> deptManagerVOList = deptManagerR.getData();
            if (CollectionUtil.isNotEmpty(deptManagerVOList)) {
                DeptManagerVO deptManagerVO = deptManagerVOList.get(0);
				teacherNo = deptManagerVO.getTeacherNo();
            }
        }
        return teacherNo;
    }

}
