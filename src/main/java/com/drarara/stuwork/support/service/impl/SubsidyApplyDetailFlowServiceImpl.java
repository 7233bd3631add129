/*
 * Connects subsidy application detail rows, read and written through SubsidyApplyDetailFlowMapper,
 * with an external approval workflow reached through BatchApproveUtils and
 * CommonBatchApproveUtils. Most operations first turn a subsidy item's flow form URL into a yyid.
 * They then ask the workflow for the current user's to-do or completed tasks under it and use the
 * returned flow ids to filter the mapper query. Next they copy fid, taskId, taskName and nextId
 * from the workflow reply onto the rows, matched by flow id. The submit methods build an
 * instanceList JSON from rows carrying those values, send it to the workflow, and update the local
 * approval, batch-approval and department-manager-pass fields only after a non-null reply. Quota
 * checks compare what a department manager submits against the remaining money or places worked
 * out by getApplyCondition.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.constant.DeptManagerPassEnum;
import com.drarara.stuwork.support.constant.QuotaAllocationMode;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessTodoTemplate;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailFlowMapper;
import com.drarara.stuwork.support.remind.Reminder;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailFlowService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.utils.SubsidyFlowUtil;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailCollectionVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.SubsidyQuotaSchemeWrapper;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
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
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;

/**
 * 流程引擎 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyApplyDetailFlowServiceImpl extends BasicServiceImpl<SubsidyApplyDetailFlowMapper, SubsidyApplyDetail> implements ISubsidyApplyDetailFlowService {
	private static final Logger log = LoggerFactory.getLogger(SubsidyApplyDetailFlowServiceImpl.class);
    private ISupportBatchService supportBatchService;
    private ISubsidyItemService subsidyItemService;
	private ISupportBatchItemService supportBatchItemService;
    private IDeptManagerClient deptManagerClient;
    private ITeacherClient teacherClient;
    private ISubsidyApplyDetailService subsidyApplyDetailService;
    private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;
    private ISubsidyQuotaDetailService subsidyQuotaDetailService;
    private ISupportLevelService supportLevelService;
    private IDictBizClient dictBizClient;

    /**
     * Builds the approval dashboard: one entry per subsidy batch returned for the current date,
     * each carrying its items with a to-do count for the current user and the batch-approve flags
     * for that user's role. Items sharing a yyid share one workflow lookup and one mapper query,
     * cached in yyidApplyDetailMap, and each item then counts the cached rows whose itemId and
     * batchId match its own. Items and batches are finally sorted by that count, highest first.
     */
    @Override
    public List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        BladeUser currentUser = SecureUtil.getUser();
        Map<String, List<SubsidyApplyDetailVO>> yyidApplyDetailMap = new HashMap<>();
        List<SupportBatchVO> supportBatchVOList = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();
        // Only the AuthUtil user is checked here; the loop below reads the role and account from
        // currentUser, obtained through SecureUtil.
        Assert.notNull(user, "未获取到用户");
		//获取所有的批次
        SupportBatchVO param = new SupportBatchVO() {{
            // Double-brace initialisation creates an anonymous SupportBatchVO subclass just to
            // pass the subsidy batch category and the current date as query parameters.
            setBatchCategory("support_category_subsidy");
            setNowDateParam(new Date());
        }};
		List<SupportBatch> supportBatchList = getSubsidySupportBatchList(param);
		if (supportBatchList!=null &&!supportBatchList.isEmpty()){
			for (SupportBatch supportBatch : supportBatchList){
				// Running total for this batch; it is the sum of the item counts computed below
				// and drives the batch ordering at the end.
				int batchCount=0;
				SubsidyItemVO subsidyItem=new SubsidyItemVO();
				subsidyItem.setBatchId(supportBatch.getId());
				// getList also loads each item's support level list, one extra query per item.
				List<SubsidyItemVO> subsidyItemServiceList=getList(subsidyItem);
				if (subsidyItemServiceList!=null && !subsidyItemServiceList.isEmpty()){
					for (SubsidyItemVO subsidyItemVO:subsidyItemServiceList){
						// Items whose flow type is "3" get no workflow lookup, no count and no
						// batch-approve flags, but they stay in the batch's item list.
						if (!"3".equals(subsidyItemVO.getFlowType())){
							String yyid= SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
							// An explicit task name in the request is used for every item;
							// otherwise the name comes from the item's flow type and the current
							// user.
							String taskName=StrUtil.isBlank(subsidyApplyDetailVO.getTaskName())?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(subsidyItemVO.getFlowType(),currentUser):subsidyApplyDetailVO.getTaskName();
							// The cache is keyed by yyid alone, so when two items share a yyid,
							// the to-do list and task name of the first one seen are reused for
							// the second.
							if (!yyidApplyDetailMap.containsKey(yyid)){
								JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(yyid,taskName,currentUser);
								List<String> flowIdList=SubsidyFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYID);
								if (flowIdList!=null && !flowIdList.isEmpty()){
									// The request VO itself carries the flow ids into the mapper.
									// It is overwritten for every new yyid, so its final state
									// reflects the last yyid queried.
									subsidyApplyDetailVO.setFlowIdList(flowIdList);
									// Because the same VO is reused, a query key is wrapped again
									// for every new yyid: "abc" becomes "%abc%", then "%%abc%%".
									if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
										subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
									}
									// A null page makes the mapper return every matching row
									// rather than one page; the whole list is cached and then
									// filtered per item below.
									yyidApplyDetailMap.put(yyid,baseMapper.getBatchApprovePage(null,subsidyApplyDetailVO));
								}else {
									// Storing null still marks the yyid as looked up, so
									// containsKey prevents a second workflow call for another item
									// with the same yyid.
									yyidApplyDetailMap.put(yyid,null);
								}

							}
							// batchApprove starts true and is switched off only when the role's
							// own flag is exactly "0"; a blank flag leaves it on.
							subsidyItemVO.setBatchApprove(true);
							if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(subsidyItemVO.getTutorBatchApprove()) && subsidyItemVO.getTutorBatchApprove().equals("0")) {
								subsidyItemVO.setBatchApprove(false);
							} else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(subsidyItemVO.getManagerBatchApprove()) && subsidyItemVO.getManagerBatchApprove().equals("0")) {
								subsidyItemVO.setBatchApprove(false);
							}
							int itemCount=0;
							if(yyidApplyDetailMap.get(yyid)!=null && !yyidApplyDetailMap.get(yyid).isEmpty()){
								// Example: if the cached list for this yyid holds five rows and
								// three carry this item's id and batch id, itemCount is 3 and the
								// batch total rises by 3.
								itemCount= (int) yyidApplyDetailMap.get(yyid).stream().filter(detailVO -> Long.valueOf(subsidyItemVO.getId()).equals(detailVO.getItemId()) && Long.valueOf(subsidyItemVO.getBatchId()).equals(detailVO.getBatchId())).count();
							}
							batchCount+=itemCount;
							subsidyItemVO.setApproveCount(itemCount);
							// isBatchApprove is stricter than batchApprove: it becomes 1 only when
							// the role's flag is exactly "1", so a blank flag gives batchApprove
							// true but isBatchApprove 0.
							subsidyItemVO.setIsBatchApprove(0);
							if ("tutor".equals(currentUser.getRoleName()) && "1".equals(subsidyItemVO.getTutorBatchApprove())) {
								subsidyItemVO.setIsBatchApprove(1);
							}
							if ("dept_manager".equals(currentUser.getRoleName()) && "1".equals(subsidyItemVO.getManagerBatchApprove())) {
								subsidyItemVO.setIsBatchApprove(1);
							}
						}
					}
				}
				// The wrapper's result is null-checked before the count and items are set, yet it
				// is added to the result list either way.
				SupportBatchVO supportBatchVO = SupportBatchWrapper.build().entityVO(supportBatch);
				if (supportBatchVO!=null){
					supportBatchVO.setApproveCount(batchCount);
					supportBatchVO.setSubsidyItemVOS(subsidyItemServiceList);
				}
				supportBatchVOList.add(supportBatchVO);
			}
		}
		if(CollectionUtil.isNotEmpty(supportBatchVOList)){
			supportBatchVOList.forEach(batchVO->{
				// Lists with one item or none are left as they are; longer ones are replaced by a
				// copy sorted by approve count, descending.
				if(batchVO.getSubsidyItemVOS() != null && batchVO.getSubsidyItemVOS().size() > 1){
					batchVO.setSubsidyItemVOS(batchVO.getSubsidyItemVOS().stream().sorted(Comparator.comparingInt(SubsidyItemVO::getApproveCount).reversed()).collect(Collectors.toList()));
				}
			});
		}
        // When there is more than one batch, batches are sorted the same way, by their summed
        // approve count, highest first.
        return CollectionUtil.isNotEmpty(supportBatchVOList) && supportBatchVOList.size() > 1 ? supportBatchVOList.stream().sorted(Comparator.comparingInt(SupportBatchVO::getApproveCount).reversed()).collect(Collectors.toList()) : supportBatchVOList;
    }

	/**
	 * Returns the mapper's items for the given filter and attaches to each one the support levels
	 * from supportLevelService, so callers get items and their levels in one list. A null mapper
	 * result is returned as null.
	 */
	@Override
	public List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO) {
		List<SubsidyItemVO> subsidyItemVOS=baseMapper.getList(subsidyItemVO);
		if(subsidyItemVOS!=null){
			subsidyItemVOS.stream().forEach(subsidyItem -> {
				subsidyItem.setSupportLevelList(supportLevelService.getLevelList(subsidyItem.getId()));
			});
		}
		return subsidyItemVOS;
	}

	/**
	 * Pages the current user's rows for one item, either still to do ("noApprove") or already
	 * handled ("approve"). Any other tab type leaves the flow id list empty and yields an empty
	 * page without a mapper query. Rows are then filled in from the workflow reply: fid, taskId
	 * and taskName by flow id, end-of-flow labels on the done tab, the graded level from the form
	 * for returned rows, and nextId from each task's "通过" (pass) transition.
	 */
	@Override
    public IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
        SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
        if (subsidyItemVO != null) {
            String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
            if (StringUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject jsonObject = null;
                // Starts empty so that an unrecognised tab type skips the mapper query below.
                List<String> flowIdList = new ArrayList<>();
				String taskName=StrUtil.isBlank(subsidyApplyDetailVO.getTaskName())?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(subsidyItemVO.getFlowType(),currentUser):subsidyApplyDetailVO.getTaskName();
                if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
                    jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,taskName, currentUser);
                    flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
                } else if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
                    // The completed lookup uses the request's task name as given, while the to-do
                    // lookup below falls back to the derived task name.
                    jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid,subsidyApplyDetailVO.getTaskName(), currentUser);
                    flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,taskName, currentUser);
					List<String> noApproveProcessIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);
					// Flows that are back in the user's to-do list are removed from the done tab.
					// Example: completed {A, B, C} and to-do {B} leave {A, C}.
					flowIdList.removeAll(noApproveProcessIdList);
                }
                List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();
                if (flowIdList != null && !flowIdList.isEmpty()) {
                    if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
                        subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
                    }
					// When the filter is one of the two end labels, "流程结束-不通过" (flow ended, not
					// passed) or "流程结束-通过" (flow ended, passed), the done tab also gets an
					// approval status filter of "0" or "1" for the mapper.
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getTaskName()) && "approve".equals(subsidyApplyDetailVO.getTabType())) {
						if ("流程结束-不通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("1");
						}
					}
                    subsidyApplyDetailVO.setFlowIdList(flowIdList);
                    subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO);
                    if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
                        // All three maps come from the same reply used to pick the flow ids, keyed
                        // by flow id; a row without a matching entry gets null in that field.
                        Map<String, String> fidMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "fid");
                        if (fidMap != null && !fidMap.isEmpty()) {
                            subsidyApplyDetailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
                        }
                        Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
                        if (taskIdMap != null && !taskIdMap.isEmpty()) {
                            subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId())));
                        }
                        Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
                        if (taskNameMap != null && !taskNameMap.isEmpty()) {
                            subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskName(taskNameMap.get(subsidyApplyDetailVOEach.getFlowId())));
                        }
						// Runs after the taskName copy above, so that on the done tab, rows with
						// approval status "0" or "1" show the end label instead of the workflow
						// task name. This is the reverse of the filter mapping set earlier.
						if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> {
								if ("0".equals(subsidyApplyDetailVOEach.getApprovalStatus())) {
									subsidyApplyDetailVOEach.setTaskName("流程结束-不通过");
								} else if ("1".equals(subsidyApplyDetailVOEach.getApprovalStatus())) {
										subsidyApplyDetailVOEach.setTaskName("流程结束-通过");
								}
							});
						}
						// For graded items, the level chosen in the workflow form is shown for
						// rows with batch approval status "99", which the submit methods in this
						// class set when a task is returned. Level ids are resolved against the
						// item's own level list.
						if("1".equals(subsidyItemVO.getIsGrade())){
							List<SupportLevel> subsidyRankSetList = supportLevelService.getLevelList(subsidyItemVO.getId());
							Map<Long, SupportLevel> subsidyRankSetMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(subsidyRankSetList)) {
								subsidyRankSetList.forEach(subsidyRankSet -> subsidyRankSetMap.put(subsidyRankSet.getId(), subsidyRankSet));
							}
							// The ffids of those rows are joined with commas, so their form
							// instances are fetched in a single workflow call and then looked up
							// per row by process id.
							List<String> ffidList = subsidyApplyDetailVOList.stream().filter(subsidyApply ->
									"99".equals(subsidyApply.getBatchApproveStatus())
							).map(SubsidyApplyDetail::getFfid).collect(Collectors.toList());
							String ffids=String.join(",",ffidList);
							JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
							Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
							subsidyApplyDetailVOList.forEach(vo -> {
								if("99".equals(vo.getBatchApproveStatus())){
									JSONObject json = instanceJsonMap.get(vo.getProcessId());
									if (json != null) {
										JSONObject instanceJson = json;
										if (instanceJson != null && CollectionUtil.isNotEmpty(subsidyRankSetMap)) {
											// The form field that holds the level depends on the
											// step: counsellor review reads fdypddj, department
											// head review reads yxfzrpddj, the two initial reviews
											// read glycspddj, and any other step reads glypddj.
											// These match the fields batchApproveSave writes.
											if ("辅导员审核".equals(vo.getTaskName())){
												String fdypddj = instanceJson.getStr("fdypddj");
												if (StrUtil.isNotBlank(fdypddj)) {
													// The stored value must be a numeric level id that
													// exists in the item's level list; that level's name
													// and amount fill the level fields and the grade
													// name.
													Long rankId = Long.valueOf(fdypddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											}else if ("院系负责人审核".equals(vo.getTaskName())){
												String yxfzrpddj = instanceJson.getStr("yxfzrpddj");
												if (StrUtil.isNotBlank(yxfzrpddj)) {
													Long rankId = Long.valueOf(yxfzrpddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											}else if (!"学生处初审".equals(vo.getTaskName())&& !"学工部初审".equals(vo.getTaskName())){
												String xsczspddj = instanceJson.getStr("glypddj");
												if (StrUtil.isNotBlank(xsczspddj)) {
													Long rankId = Long.valueOf(xsczspddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											}else {
												String xsccspddj = instanceJson.getStr("glycspddj");
												if (StrUtil.isNotBlank(xsccspddj)) {
													Long rankId = Long.valueOf(xsccspddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											}
										}
									}
								}

							});
						}
                        // nextId is the id of the transition whose line is "通过". It is looked up
                        // once per distinct taskId and cached, so rows sharing a task cost one
                        // workflow call. A null reply aborts the whole page with an exception,
                        // while a task without such a transition simply leaves nextId unset.
                        Map<String, String> taskIdNextIdRelations=new HashMap<>();
                        subsidyApplyDetailVOList.stream().forEach(
                                detail -> {
                                        String currTaskId = detail.getTaskId();
                                        if (!taskIdNextIdRelations.containsKey(currTaskId)){
                                            JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(currTaskId,currentUser);
                                            if (PvmTransitionNodes==null){
                                                throw new ServiceException("审批按钮获取失败");
                                            }
                                            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                                            if (applyAnnex!=null && !applyAnnex.isEmpty()){
                                                for (int i=0;i<applyAnnex.size();i++){
                                                    if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
                                                        taskIdNextIdRelations.put(currTaskId, applyAnnex.getJSONObject(i).getStr("id"));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    String taskNextId=taskIdNextIdRelations.containsKey(currTaskId)?taskIdNextIdRelations.get(currTaskId):null;
                                    if (StrUtil.isNotBlank(taskNextId)){
                                        detail.setNextId(taskNextId);
                                    }
                                }
                       );

                    }
                }
                // The page argument is required here; its records are replaced by the filled-in
                // list.
                return page.setRecords(subsidyApplyDetailVOList);
            } else {
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("助学金项目信息获取失败");
        }
    }

	/**
	 * Lists nominated rows by forcing the approval status filter to "10" and reusing the
	 * batch-approve mapper query with paging; no workflow call is made.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		subsidyApplyDetailVO.setApprovalStatus("10");
		// The query key is wrapped in % on both sides before it reaches the mapper.
		if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
			subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO));
	}

	/**
	 * Pure delegation: the mapper fills the page of candidate students from the request's filters.
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		return page.setRecords(baseMapper.getNominateStudentPage(page,subsidyApplyDetailVO));
	}

	/**
	 * Creates one new detail row per student id in the comma-separated ids, all pointing at the
	 * same batch-item link and copying amount, grade, both statuses and reason from the request.
	 * Repeated ids are not merged, so each occurrence becomes its own row.
	 */
	@Override
	public boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		List<Long> idList=Func.toLongList(subsidyApplyDetailVO.getIds());
		List<SubsidyApplyDetail> subsidyApplyDetailList=new ArrayList<>();
		//通过批次与项目获取批次与项目关联表
		SupportBatchItem one = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, subsidyApplyDetailVO.getBatchId()).eq(SupportBatchItem::getItemId, subsidyApplyDetailVO.getItemId()).eq(SupportBatchItem::getIsDeleted, 0));
		// The batch-item link for this batch and item must exist and not be deleted; MyBatis-Plus
		// getOne also throws if more than one link row matches.
		if (one==null){
			throw new RuntimeException("请检查项目是否已加入批次!");
		}
		idList.forEach(id -> {
				SubsidyApplyDetail entity=new SubsidyApplyDetail();
				entity.setStudentId(id);
				entity.setBatchItemId(one.getId());
				entity.setSupportAmount(subsidyApplyDetailVO.getSupportAmount());
				entity.setSupportGradeId(subsidyApplyDetailVO.getSupportGradeId());
				entity.setBatchApproveStatus(subsidyApplyDetailVO.getBatchApproveStatus());
				entity.setApprovalStatus(subsidyApplyDetailVO.getApprovalStatus());
				entity.setApplyReason(subsidyApplyDetailVO.getApplyReason());
				// The creator and tenant come from the logged-in user, so this method needs an
				// authenticated request context.
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setIsDeleted(0);
				entity.setTenantId(user.getTenantId());
                subsidyApplyDetailList.add(entity);
            }
		);
		// saveBatch inserts all rows together; an empty ids string produces an empty list.
		return saveBatch(subsidyApplyDetailList);
	}

	/**
	 * Starts workflow instances for nominated students and marks the local rows as submitted. The
	 * first row's item and department decide the yyid and the department head for the whole list,
	 * so every row is expected to belong to the same item and department. Each failed precondition
	 * throws a ServiceException with its own message: empty list, item missing, blank yyid, or no
	 * department head.
	 */
	@Override
	public boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
		BladeUser user = SecureUtil.getUser();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList=subsidyApplyDetailNominateSubmitVO.getSubsidyApplyDetails();
		if (subsidyApplyDetailVOList!=null&&!subsidyApplyDetailVOList.isEmpty()){
			SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItemVO!=null) {
				String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					// A blank teacher number, returned when the department id is blank or the
					// department has no manager, ends in the exception below.
					String teacherNo = getDeptManager(subsidyApplyDetailVOList.get(0).getDeptId());
					if (StringUtil.isNotBlank(teacherNo)) {
						JSONObject json = new JSONObject();
						JSONArray instanceList = new JSONArray();
						subsidyApplyDetailVOList.forEach(vo -> {
							JSONObject instance = new JSONObject();
							// Ids are converted to strings only when present. On a plain hutool
							// JSONObject with its default config, null values are not stored, so
							// missing fields are simply absent from the instance.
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
							instance.put("className", vo.getClassName());

							instance.put("studentType", vo.getStudentTypeName());
							instance.put("trainingLevel", vo.getTrainingLevelName());
							instance.put("sex", vo.getSexName());
							if (vo.getBirthday() != null) {
								// The birthday is sent as a yyyy-MM-dd string.
								instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
							}
							instance.put("idCard", vo.getIdCard());
							instance.put("bankNumber", vo.getBankNumber());
							instance.put("supportAmount", vo.getSupportAmount());
							if (vo.getSupportGradeId() != null) {
								instance.put("supportGradeId", vo.getSupportGradeId().toString());
							}
							instance.put("applyReason", vo.getApplyReason());
							// yxfzr carries the department head's teacher number on every
							// instance.
							instance.put("yxfzr", teacherNo);
							instanceList.add(instance);
						});
						json.put("instanceList", instanceList);
						json.put("yyid", yyid);
						JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json, user);
						// Any non-null reply counts as success; the reply's contents are not
						// inspected.
						if (jsonObject != null) {
							List<SubsidyApplyDetail> entityList = new ArrayList<>();
							subsidyApplyDetailVOList.forEach(vo -> {
								// Rows are reloaded by id so that only the two status fields
								// change: batch approval status becomes "0" and approval status
								// "2".
								SubsidyApplyDetail subsidyApplyDetail = getById(vo.getId());
								subsidyApplyDetail.setBatchApproveStatus("0");
								subsidyApplyDetail.setApprovalStatus("2");
								entityList.add(subsidyApplyDetail);
							});
							return subsidyApplyDetailService.updateBatchById(entityList);

						} else {
							throw new ServiceException("困难补助提名提交失败");
						}
					} else {
						throw new ServiceException("获取学院负责人工号失败");
					}
				} else {
					throw new ServiceException("yyid获取失败");
				}
			}else {
				throw new ServiceException("助学金项目获取失败");
			}
		}else {
			throw new ServiceException("请选择要上报的学生");
		}
	}

	/**
	 * Returns the "data" array of step names the workflow reports for the item's yyid, or null
	 * when the workflow reply is null; a missing item or a blank yyid throws instead.
	 */
	@Override
	public JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
		if (subsidyItemVO!=null) {
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if(taskNameList!=null){
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				}
			}else {
				throw new ServiceException("yyid获取失败");
			}
		}else{
			throw new ServiceException("助学金项目获取失败");
		}
		return null;
	}

	/**
	 * Works out the quota figures for the current user's department in one batch and item. It
	 * applies only to items whose quota allocation flag is "1". Otherwise, or for roles other than
	 * tutor and department manager, or when there is no scheme or department, it returns an empty
	 * SubsidyQuotaSchemeVO. Money mode fills either per-level figures or overall actual and
	 * applied amounts; person mode fills either per-level figures or overall actual quota and
	 * applied count, depending on whether the item is graded.
	 */
	@Override
    public SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
        SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = new SubsidyQuotaSchemeVO();
        SubsidyItem subsidyItem=subsidyItemService.getById(subsidyApplyDetail.getItemId());
        if (subsidyItem!=null&&"1".equals(subsidyItem.getIsQuotaAllocation())) {
            List<SubsidyQuotaScheme> subsidyQuotaSchemeList=subsidyQuotaSchemeService.list(Wrappers.<SubsidyQuotaScheme>lambdaQuery().eq(SubsidyQuotaScheme::getBatchId,subsidyApplyDetail.getBatchId()).eq(SubsidyQuotaScheme::getItemId,subsidyApplyDetail.getItemId()));
            BladeUser currentUser=SecureUtil.getUser();
            List<Long> deptIdList=new ArrayList<>();
            // A department manager's department is the first one the team client returns; a
            // tutor's is the first department of their classes. Either way, only one department id
            // goes into the query.
            if ("dept_manager".equals(currentUser.getRoleName())) {
                List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
                if (deptList!=null && !deptList.isEmpty()){
                    deptIdList.add(deptList.get(0).getId());
                }
            }else if ("tutor".equals(currentUser.getRoleName())) {
                List<String> deptIds = getTutorClassesDepts(currentUser.getUserId());
                if (deptIds != null && deptIds.size() > 0) {
                    deptIdList.add(Long.valueOf(deptIds.get(0)));
                }
            }else {
                return subsidyQuotaSchemeVO;
            }
            if (subsidyQuotaSchemeList!=null && !subsidyQuotaSchemeList.isEmpty() && CollectionUtil.isNotEmpty(deptIdList)){
                // Only the first scheme found for the batch and item is used.
                SubsidyQuotaScheme detail = subsidyQuotaSchemeList.get(0);
                subsidyQuotaSchemeVO=SubsidyQuotaSchemeWrapper.build().entityVO(detail);
                if (subsidyQuotaSchemeVO!=null){
                    SubsidyQuotaLevelVO query = new SubsidyQuotaLevelVO();
                    query.setQuotaId(detail.getId());
                    query.setItemId(subsidyItem.getId());
                    query.setDeptIdList(deptIdList);
                    if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())){
                        // Graded items use per-level money figures unless money is allocated by
                        // department amount, in which case the overall totals below apply.
                        if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())){
                            List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getLevelApplyConditionByMoney(query);
                            subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
                        }else {
                            // The mapper must return a row here; its actual and applied amounts
                            // are copied onto the scheme view.
                            SubsidyQuotaSchemeVO subsidyQuotaSchemeVOMoney =baseMapper.getNotLevelApplyConditionByMoney(query);
                            subsidyQuotaSchemeVO.setActualAmount(subsidyQuotaSchemeVOMoney.getActualAmount());
                            subsidyQuotaSchemeVO.setApplyAmount(subsidyQuotaSchemeVOMoney.getApplyAmount());
                        }
                    }else if(QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())){
                        if ("1".equals(subsidyItem.getIsGrade())) {
                            List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getLevelApplyCondition(query);
                            subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
                        }else {
                            SubsidyQuotaSchemeVO subsidyQuotaSchemeVODb=baseMapper.getNotLevelApplyCondition(query);
                            subsidyQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
                            subsidyQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
                        }
                    }
                }
            }
        }
        return subsidyQuotaSchemeVO;
    }

    /**
     * Builds a two-level table header and one row per department holding the item's approval
     * counts. Header groups are the distinct step names in first-seen order. Each group's children
     * are the operations under that step, with prop "operation" + group index + child index; for
     * example, group 1 child 2 gives "operation12". For every child, the mapper counts rows for
     * that entry's process instances and writes the count into each department row under that
     * prop.
     */
    @Override
    public JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        JSONObject json = new JSONObject();
        SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
        if (subsidyItemVO != null) {
            String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
            if (StrUtil.isNotBlank(yyid)) {
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
                if (allTaskByYYID != null) {
                    JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
                    if (applyAnnex != null && !applyAnnex.isEmpty()) {
                        // Table rows follow the order of getSubsidyDept, and each later count list
                        // is read by position, so getApproveNumber must return one row per
                        // department in that same order.
                        List<SubsidyQuotaDetailVO> subsidyQuotaDetailList = baseMapper.getSubsidyDept(subsidyApplyDetailVO);
                        JSONArray tableList = new JSONArray();
                        //添加表格的数据项目
                        if (subsidyQuotaDetailList != null && !subsidyQuotaDetailList.isEmpty()) {
                            subsidyQuotaDetailList.forEach(vo -> {
                                JSONObject table = new JSONObject();
                                table.put("deptName", vo.getDeptName());
                                table.put("quotaCount", vo.getQuotaCount());
                                tableList.add(table);
                            });
                        }
                        //一级标题
                        List<String> taskNameList = new ArrayList<>();
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
                            // A linear duplicate check keeps the step names in first-seen order.
                            if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
                                taskNameList.add(taskName);
                            }
                        }
                        if (taskNameList != null && !taskNameList.isEmpty()) {
                            JSONArray topList = new JSONArray();
                            for (int k = 0; k < taskNameList.size(); k++) {
                                JSONObject top = new JSONObject();
                                top.put("label", taskNameList.get(k));
                                top.put("prop", "taskName" + k);
                                JSONArray topChildrenList = new JSONArray();
                                // count starts at -1 so the first matching operation under a step
                                // gets index 0.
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
                                        // processInstanceId is split on commas into the flow id
                                        // list, and the request VO is reused for each child query.
                                        List<String> flowIdList = Func.toStrList(processInstanceId);
                                        subsidyApplyDetailVO.setFlowIdList(flowIdList);
                                        List<SubsidyApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(subsidyApplyDetailVO);
                                        //添加表格的数据值
                                        for (int m=0;m<tableList.size();m++){
                                            tableList.getJSONObject(m).put("operation" + k + "" + count + "",approveNumberList.get(m).getApplyCount());
                                        }
                                        // Only the very first child column also stores each
                                        // department's process instance ids, which
                                        // getFlowTraceList can take as its processInstanceIds.
                                        if(k==0 && count==0){
                                            for (int m=0;m<tableList.size();m++){
                                                tableList.getJSONObject(m).put("processInstanceIds",approveNumberList.get(m).getProcessInstanceIds());
                                            }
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

            } else {
                throw new ServiceException("yyid获取失败");
            }
        } else {
            throw new ServiceException("助学金项目获取失败");
        }
        return json;
    }
    /**
     * Returns the current task's outgoing transitions as buttons, ordered by FlowButtonFormatUtil,
     * or null when the workflow gives no reply.
     */
    @Override
    public JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        BladeUser user = SecureUtil.getUser();
        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(subsidyApplyDetailVO.getTaskId(),user);
        if (PvmTransitionNodes!=null) {
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
        }
        return null;
    }
	/**
	 * Writes the reviewer's opinion, amount and grade into the workflow forms of several rows at
	 * once through completeFormBatch. It then stores the same values locally, along with the
	 * request's batchSubmitStatus. Rows come either from the ticked ids or, when none are ticked,
	 * from the mapper filtered by the user's to-do flows for the given task name. All rows must be
	 * at the same step, since the step decides which form fields are written.
	 */
	@Override
	public boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.selectSubsidyItemById(subsidyApplyDetailVO.getItemId());
        BladeUser user = SecureUtil.getUser();
        List<Long> idList = Func.toLongList(subsidyApplyDetailVO.getIds());
        List<SubsidyApplyDetail> subsidyApplyDetailList = new ArrayList<>();
        List<SubsidyApplyDetailVO> subsidyDetailFlowVOList = new ArrayList<>();
        JSONObject todoJsonObject = null;
        if (subsidyItemVO != null) {
            String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
            // The to-do reply is kept for the taskId and taskName maps below, whichever way the
            // rows are chosen.
            todoJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, subsidyApplyDetailVO.getTaskName(), user);
            List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(todoJsonObject);
            if (flowIdList != null && !flowIdList.isEmpty()) {
                subsidyApplyDetailVO.setFlowIdList(flowIdList);
            }
			// 根据ID获取记录
			// 勾选了数据就通过选择的勾选ID获取记录
			if (idList != null && !idList.isEmpty()) {
				// For ticked ids, rows are loaded directly and copied to VOs. Their fid and nextId
				// are whatever the entity holds, while taskId and taskName come from the to-do
				// reply.
				subsidyApplyDetailList = this.list(Wrappers.<SubsidyApplyDetail>lambdaQuery().in(SubsidyApplyDetail::getId, idList));
				if (subsidyApplyDetailList != null && subsidyApplyDetailList.size() > 0) {
					for (SubsidyApplyDetail subsidyApplyDetail : subsidyApplyDetailList) {
						subsidyDetailFlowVOList.add(BeanUtil.copy(subsidyApplyDetail, SubsidyApplyDetailVO.class));
					}
				}
			} else {
				// 没有勾选数据时(即批量审批)，根据项目、流程获取待办数据
				if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
					subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
				}
				subsidyDetailFlowVOList = baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO);
				if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()) {
					for (SubsidyApplyDetailVO vo : subsidyDetailFlowVOList) {
						subsidyApplyDetailList.add(BeanUtil.copy(vo, SubsidyApplyDetail.class));
					}
				}
			}
			if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()) {
				Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskId");
				if (taskIdMap != null && !taskIdMap.isEmpty()) {
					subsidyDetailFlowVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
				}
				Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskName");
				if (taskNameMap != null && !taskNameMap.isEmpty()) {
					subsidyDetailFlowVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
				}
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveOpinion = subsidyApplyDetailVO.getBatchApproveOpinion();
				String approveUser = user.getUserName();
				String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
				// 只有同一个环节才能进行批量审批和上报
				if (subsidyDetailFlowVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					// Example: two rows at counsellor review and one at department head review
					// give two distinct names, and the call is rejected; a null task name also
					// counts as a distinct value.
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				subsidyDetailFlowVOList.forEach(vo -> {
					// Null values are kept, so keys such as nextId are sent as explicit nulls
					// instead of being dropped.
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					instance.put("nextId", vo.getNextId());
					instance.put("comment",subsidyApplyDetailVO.getBatchApproveOpinion());
					// A request amount, when given, replaces every row's own amount.
					instance.put("money",subsidyApplyDetailVO.getSupportAmount()!=null?subsidyApplyDetailVO.getSupportAmount():vo.getSupportAmount());
					// For graded items, the level goes into the step's own field. The request's
					// grade id wins; otherwise the row's grade id must be present, because it is
					// converted to a string.
					if("辅导员审核".equals(vo.getTaskName())){
						if("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("fdypddj",subsidyApplyDetailVO.getSupportGradeId()!=null?subsidyApplyDetailVO.getSupportGradeId().toString():vo.getSupportGradeId().toString());
						}
						instance.put("fdyshyj",approveOpinion);
						instance.put("fdyshr",approveUser);
						instance.put("fdyshsj",approveTime);
					}else if("院系负责人审核".equals(vo.getTaskName())){
						if("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("yxfzrpddj",subsidyApplyDetailVO.getSupportGradeId()!=null?subsidyApplyDetailVO.getSupportGradeId().toString():vo.getSupportGradeId().toString());
						}
						instance.put("yxfzrshyj",approveOpinion);
						instance.put("yxfzrshr",approveUser);
						instance.put("yxfzrshsj",approveTime);
					}else if("学生处初审".equals(vo.getTaskName())||"学工部初审".equals(vo.getTaskName())){
						if("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("glycspddj",subsidyApplyDetailVO.getSupportGradeId()!=null?subsidyApplyDetailVO.getSupportGradeId().toString():vo.getSupportGradeId().toString());
						}
						// Both initial-review names share the glycs fields; every other step,
						// including the final reviews, falls to the gly fields.
						instance.put("glycsshyj",approveOpinion);
						instance.put("glycsshr",approveUser);
						instance.put("glycsshsj",approveTime);
					}else{
						if("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("glypddj",subsidyApplyDetailVO.getSupportGradeId()!=null?subsidyApplyDetailVO.getSupportGradeId().toString():vo.getSupportGradeId().toString());
						}
						instance.put("glyshyj",approveOpinion);
						instance.put("glyshr",approveUser);
						instance.put("glyshsj",approveTime);
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				// A null reply throws before any local change; any other reply lets the rows be
				// updated.
				JSONObject saveJsonObject = BatchApproveUtils.completeFormBatch(json, user);
				if (saveJsonObject != null) {
					if (subsidyApplyDetailList!=null && !subsidyApplyDetailList.isEmpty()){
						subsidyApplyDetailList.forEach(vo -> {
							// The local rows are the entity list built above, so they receive the
							// request's values even though the instances were built from the VO
							// list.
							vo.setBatchApproveStatus(subsidyApplyDetailVO.getBatchSubmitStatus());
							vo.setBatchApproveOpinion(subsidyApplyDetailVO.getBatchApproveOpinion());
							vo.setSupportGradeId(subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId() : vo.getSupportGradeId());
							vo.setSupportAmount(subsidyApplyDetailVO.getSupportAmount() != null ? subsidyApplyDetailVO.getSupportAmount() : vo.getSupportAmount());
							vo.setUpdateUser(user.getUserId());
							vo.setUpdateTime(DateUtil.now());
						});
						return  this.updateBatchById(subsidyApplyDetailList);
					}else {
						throw new ServiceException("助学金审批信息获取失败");
					}
				} else {
					throw new ServiceException("助学金批量审批失败");
				}
			} else {
				throw new ServiceException("助学金审批信息获取失败");
			}
		}else {
			throw new ServiceException("未获取到助学金项目信息");
		}
	}

    /**
     * Asks the workflow who may approve the step after nextId, passing the approval result in a
     * field chosen by role: fdyshjg for tutors, yxshjg for department managers, glyshsj for
     * others. If the first entry in the reply has approval "yes" and a groupId, the members of
     * that group, filtered by keyword and paged with query, are returned. Otherwise the result
     * holds null.
     */
    @Override
    public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId", subsidyApplyDetailVO.getTaskId());
        json.put("nextId", subsidyApplyDetailVO.getNextId());
        json.put("isStart", false);
        JSONObject instance = new JSONObject();
        if("tutor".equals(user.getRoleName())){
            instance.put("fdyshjg", subsidyApplyDetailVO.getApprovalResult());
        }else if ("dept_manager".equals(user.getRoleName())){
            instance.put("yxshjg", subsidyApplyDetailVO.getApprovalResult());
        }else{
            instance.put("glyshsj", subsidyApplyDetailVO.getApprovalResult());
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
                        JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, subsidyApplyDetailVO.getKeyWord(), user);
                        return  R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
        return  R.data(null);
    }
    /**
     * Submits the reviewer's decision for an explicit list of rows and updates their local status.
     * Unless the decision is "不通过" (not passed) or "退回" (returned), checkBatchApproveSubmit first
     * fills missing nextId values and enforces the department quota. Local status then follows the
     * decision. Returned sets approval and batch status "99". Not passed sets approval "0" and a
     * failed department manager pass. A blank decision sets approval "2", marks department head
     * review as passed, and sets approval "1" at the final reviews. Any other non-blank decision
     * only clears the opinion and resets the batch status to "0".
     */
    @Override
    public boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, String handler, String nodeApprovalStatus) {
        BladeUser user = SecureUtil.getUser();
        List<SubsidyApplyDetailVO> subsidyApplyDetailVOList=subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();
        if (subsidyApplyDetailVOList!=null && !subsidyApplyDetailVOList.isEmpty()){
            SubsidyItemVO subsidyItem=baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
            if (subsidyItem!=null){
				// 批量审核不通过或者退回时不提示检验
				if (!"不通过".equals(nodeApprovalStatus) && !"退回".equals(nodeApprovalStatus)){
					// Skipping the check means that, in this method, rejections and returns are
					// not blocked by quota totals.
					checkBatchApproveSubmit(subsidyApplyDetailVOList, subsidyItem);
				}
                JSONObject json = new JSONObject();
                JSONArray instanceList = new JSONArray();
                String approveUser = user.getUserName();
                String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
				// 只有同一个环节才能进行批量审批和上报
				if (subsidyApplyDetailVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
                subsidyApplyDetailVOList.forEach(vo -> {
                    JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
                    instance.put("ffid", vo.getFfid());
                    instance.put("fid", vo.getFid());
                    instance.put("taskId", vo.getTaskId());
                    instance.put("nextId", vo.getNextId());
                    // Opinion, reviewer and time are written only for rejections and returns; a
                    // pass sends just the ids and nextId. For graded items, the step's level field
                    // is set to an empty string, so the form no longer holds a chosen level.
                    if ("不通过".equals(nodeApprovalStatus) || "退回".equals(nodeApprovalStatus)) {
                        String approveOpinion = vo.getBatchApproveOpinion();
                        if ("辅导员审核".equals(vo.getTaskName())) {
                            instance.put("fdyshyj", approveOpinion);
                            instance.put("fdyshr", approveUser);
                            instance.put("fdyshsj", approveTime);
                            if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                                instance.put("fdypddj", "");
                            }
                        } else if ("院系负责人审核".equals(vo.getTaskName())) {
                            instance.put("yxfzrshyj", approveOpinion);
                            instance.put("yxfzrshr", approveUser);
                            instance.put("yxfzrshsj", approveTime);
                            if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                                instance.put("yxfzrpddj", "");
                            }
                        } else if ("学生处初审".equals(vo.getTaskName()) || "学工部初审".equals(vo.getTaskName())) {
                            instance.put("glycsshyj", approveOpinion);
                            instance.put("glycsshr", approveUser);
                            instance.put("glycsshsj", approveTime);
                            if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                                instance.put("glycspddj", "");
                            }
                        } else {
                            instance.put("glyshyj", approveOpinion);
                            instance.put("glyshr", approveUser);
                            instance.put("glyshsj", approveTime);
                            if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                                instance.put("glypddj", "");
                            }
                        }
                    }
                    instanceList.add(instance);
                });
                json.put("instanceList", instanceList);
				// handler is passed at the top level of the request rather than per instance.
				json.put("handler", handler);
                JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
                if (jsonObject != null) {
					List<SubsidyApplyDetail> entityList = new ArrayList<>();
					subsidyApplyDetailVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;
						SubsidyApplyDetail subsidyApplyDetail = getById(vo.getId());
						subsidyApplyDetail.setBatchApproveOpinion("");
						subsidyApplyDetail.setBatchApproveStatus("0");
						// 如果操作是退回再增加一个状态方便筛选
						if ("退回".equals(nodeApprovalStatus)) {
							subsidyApplyDetail.setApprovalStatus("99");
							// 为了做退回
							subsidyApplyDetail.setBatchApproveStatus("99");
							// Only the student office spelling of the initial review sets the
							// failed pass on return; the student work department spelling does
							// not.
							if ("学生处初审".equals(vo.getTaskName())) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						} else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
							// 操作不是退回的才走这个
							if ("不通过".equals(nodeApprovalStatus)) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								subsidyApplyDetail.setApprovalStatus("0");
								deleteProcessDraft = true;
							}
						} else {
							// 如果操作即不是退回又不是不通过走这个
							subsidyApplyDetail.setApprovalStatus("2");
							if ("院系负责人审核".equals(vo.getTaskName())) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
							} else if ("学生处终审".equals(vo.getTaskName())||"学工部终审".equals(vo.getTaskName())) {
								subsidyApplyDetail.setApprovalStatus("1");
								deleteProcessDraft = true;
							}

						}
						// A student's draft is removed only when the flow ends, by rejection or by
						// final approval, and it is looked up by yyid and student number. The
						// workflow submit has already been sent at this point, and a null reply
						// throws before updateBatchById runs.
						if (deleteProcessDraft) {
							String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItem.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("助学金草稿删除失败");
							}
						}
						entityList.add(subsidyApplyDetail);
                    });
					return updateBatchById(entityList);
				} else {
					throw new ServiceException("助学金批量审批提交失败");
				}
            }else {
                throw new ServiceException("助学金项目信息获取失败");
            }
        }else {
            throw new ServiceException("助学金审批信息获取失败");
        }


    }

	/**
	 * Lists rows for the process instance ids given in the request, such as the comma-separated
	 * ids getFlowTrace stores per department row. When both maps are filled, each row's batch
	 * approval status is overwritten for display with the task name followed by the operation.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(subsidyApplyDetailVO.getProcessInstanceIds(),currentUser);
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList=new ArrayList<>();
		List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			subsidyApplyDetailVO.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
				subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
			}
			subsidyApplyDetailVOList=baseMapper.getBatchApprovePage(page,subsidyApplyDetailVO);
			if (subsidyApplyDetailVOList!=null&&!subsidyApplyDetailVOList.isEmpty()){
				Map<String, String> operationMap =SubsidyFlowUtil.INSTANCE.getValueMap(allTaskByYYID,"operation");
				Map<String, String> taskNameMap =SubsidyFlowUtil.INSTANCE.getValueMap(allTaskByYYID,"taskName");
				if(operationMap!= null && !operationMap.isEmpty() && taskNameMap!= null && !taskNameMap.isEmpty()){
					subsidyApplyDetailVOList.forEach(vo->{
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		return page.setRecords(subsidyApplyDetailVOList);
	}



    /**
     * Same decision submit as batchApproveSubmit, except that the rows are every to-do row for the
     * request's task name, as returned by getBatchApproveList. That method also runs the quota
     * check for department managers, whatever the decision. A nextId in the request replaces each
     * row's own. Compared with batchApproveSubmit, instances drop null values, and a blank
     * decision changes the approval status only at the final reviews.
     */
    @Override
    public boolean batchApproveSubmitByCondition(SubsidyApplyDetailVO subsidyApplyDetailVO, String handler, String nodeApprovalStatus) {
		BladeUser user = SecureUtil.getUser();
			SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
			if (subsidyItemVO!=null){
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = getBatchApproveList(subsidyApplyDetailVO, subsidyItemVO);
				if(subsidyApplyDetailVOList!=null && !subsidyApplyDetailVOList.isEmpty()){
					JSONObject json = new JSONObject();
					JSONArray instanceList = new JSONArray();
					String approveUser = user.getUserName();
					String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
					// 只有同一个环节才能进行批量审批和上报
					if (subsidyApplyDetailVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
						throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
					}
					subsidyApplyDetailVOList.forEach(vo -> {
						// A plain JSONObject drops null values, so a null fid or nextId is left
						// out of the instance.
						JSONObject instance = new JSONObject();
						instance.put("ffid", vo.getFfid());
						instance.put("fid", vo.getFid());
						instance.put("taskId", vo.getTaskId());
						if (StringUtil.isNotBlank(subsidyApplyDetailVO.getNextId())) {
							instance.put("nextId", subsidyApplyDetailVO.getNextId());
						} else {
							instance.put("nextId", vo.getNextId());
						}
						if ("不通过".equals(nodeApprovalStatus) || "退回".equals(nodeApprovalStatus)) {
							String approveOpinion = vo.getBatchApproveOpinion();
							if ("辅导员审核".equals(vo.getTaskName())) {
								instance.put("fdyshyj", approveOpinion);
								instance.put("fdyshr", approveUser);
								instance.put("fdyshsj", approveTime);
								if ("1".equals(subsidyItemVO.getIsGrade())) {
									instance.put("fdypddj", "");
								}
							} else if ("院系负责人审核".equals(vo.getTaskName())) {
								instance.put("yxfzrshyj", approveOpinion);
								instance.put("yxfzrshr", approveUser);
								instance.put("yxfzrshsj", approveTime);
								if ("1".equals(subsidyItemVO.getIsGrade())) {
									instance.put("yxfzrpddj", "");
								}
							} else if ("学生处初审".equals(vo.getTaskName()) || "学工部初审".equals(vo.getTaskName())) {
								instance.put("glycsshyj", approveOpinion);
								instance.put("glycsshr", approveUser);
								instance.put("glycsshsj", approveTime);
								if ("1".equals(subsidyItemVO.getIsGrade())) {
									instance.put("glycspddj", "");
								}
							} else {
								instance.put("glyshyj", approveOpinion);
								instance.put("glyshr", approveUser);
								instance.put("glyshsj", approveTime);
								if ("1".equals(subsidyItemVO.getIsGrade())) {
									instance.put("glypddj", "");
								}
							}
						}
						instanceList.add(instance);
					});
					json.put("instanceList", instanceList);
					json.put("handler", handler);
					JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
					if (jsonObject != null) {
						List<SubsidyApplyDetail> entityList = new ArrayList<>();
						subsidyApplyDetailVOList.forEach(vo -> {
							boolean deleteProcessDraft = false;
							// Rows are reloaded through subsidyApplyDetailService and saved
							// through it as well.
							SubsidyApplyDetail subsidyApplyDetail = subsidyApplyDetailService.getById(vo.getId());
							subsidyApplyDetail.setBatchApproveOpinion("");
							subsidyApplyDetail.setBatchApproveStatus("0");
							// 如果操作是退回再增加一个状态方便筛选
							if ("退回".equals(nodeApprovalStatus)) {
								subsidyApplyDetail.setApprovalStatus("99");
								// 为了做退回
								subsidyApplyDetail.setBatchApproveStatus("99");
								if ("学生处初审".equals(vo.getTaskName())) {
									subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								}
							} else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
								// 操作不是退回的才走这个
								if ("不通过".equals(nodeApprovalStatus)) {
									subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
									subsidyApplyDetail.setApprovalStatus("0");
									deleteProcessDraft = true;
								}
							} else {
								// 如果操作即不是退回又不是不通过走这个
								if ("院系负责人审核".equals(vo.getTaskName())) {
									subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
								} else if ("学生处终审".equals(vo.getTaskName())||"学工部终审".equals(vo.getTaskName())) {
									subsidyApplyDetail.setApprovalStatus("1");
									deleteProcessDraft = true;
								}
							}
							if (deleteProcessDraft) {
								String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
								JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
								if (jsonObjectDraft == null) {
									throw new ServiceException("助学金草稿删除失败");
								}
							}
							entityList.add(subsidyApplyDetail);
						});
						return subsidyApplyDetailService.updateBatchById(entityList);
					} else {
						throw new ServiceException("助学金批量审批提交失败");
					}
				}else {
					throw new ServiceException("助学金审批信息获取失败");
				}
			} else {
				throw new ServiceException("助学金项目信息获取失败");
			}
    }

	/**
	 * Returns the current user's to-do rows for the item and the given task name, with taskId from
	 * the workflow and nextId from each task's "通过" transition. For quota-allocated items and a
	 * department manager user, it throws unless the rows exactly use up the remaining quota. An
	 * empty to-do list returns an empty list without any check; a blank yyid throws.
	 */
	@Override
    public List<SubsidyApplyDetailVO> getBatchApproveList(SubsidyApplyDetailVO subsidyApplyDetailVO, SubsidyItemVO subsidyItemVO) {
        String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, subsidyApplyDetailVO.getTaskName(), currentUser);
            List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
            List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                subsidyApplyDetailVO.setFlowIdList(flowIdList);
                if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
                    subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
                }
                subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO);
                if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
                    Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId())));
                    }
                    Map<String, String> taskIdNextIdRelations=new HashMap<>();
                    subsidyApplyDetailVOList.stream().forEach(
                            detail -> {
                                // Rows that already carry a nextId or lack a taskId are left
                                // alone; the others share one transition lookup per distinct
                                // taskId.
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
                            }
                    );
					// The check compares the submitted rows with the remainder from
					// getApplyCondition, built from the same request VO's item and batch ids.
					if ("1".equals(subsidyItemVO.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = getApplyCondition(subsidyApplyDetailVO);
						if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItemVO.getQuotaAllocationMode())) {
							if ("1".equals(subsidyItemVO.getIsGrade()) && !"1".equals(subsidyItemVO.getIsQuotaByDeptAmount())) {
								Map<Long, BigDecimal> levelApplyDetail = new HashMap<>();
								// Amounts are summed per grade id, so every row needs a non-null
								// amount.
								subsidyApplyDetailVOList.stream().forEach(subsidyLevelApplyDetail -> {
									if (!levelApplyDetail.containsKey(subsidyLevelApplyDetail.getSupportGradeId())) {
										levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), BigDecimal.ZERO);
									}
									levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), levelApplyDetail.get(subsidyLevelApplyDetail.getSupportGradeId()).add(subsidyLevelApplyDetail.getSupportAmount()));
								});
								List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = subsidyQuotaSchemeVO.getQuotaLevelList();
								for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
									// Remaining money per level is the level amount minus the
									// amount already applied. Example: 10000 allocated and 4000
									// applied leave 6000, so the rows for that grade must add up
									// to exactly 6000, and a level with no rows must have 0 left.
									// compareTo ignores scale, so 6000 and 6000.00 match.
									BigDecimal surplusAmount = new BigDecimal(subsidyQuotaLevel.getLevelAmount().toString()).subtract(new BigDecimal(subsidyQuotaLevel.getLevelApplyAmount().toString()));
									if ((levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
											|| (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
											) {
										throw new ServiceException("您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
									}
								}
							} else {
								// Without per-level figures, the total of all rows must equal the
								// actual amount minus the applied amount.
								BigDecimal bigDecimal = subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
								BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
								if (bigDecimal.compareTo(surplusAmount) != 0) {
									throw new ServiceException("您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
								}
							}
						} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItemVO.getQuotaAllocationMode())) {
							if ("1".equals(subsidyItemVO.getIsGrade())) {
								// getNominateNumber queries the to-do list again and returns the
								// submitted counts per grade; a scheme level with no matching
								// count entry is not checked.
								List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = getNominateNumber(subsidyApplyDetailVO);
								subsidyQuotaSchemeVO.getQuotaLevelList().forEach(subsidyQuotaLevelVO -> {
									for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
										if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue()) {
											// Example: a level with 5 places and 2 already applied
											// needs exactly 3 submitted rows of that grade.
											if (subsidyQuotaLevel.getApplyCount().longValue() != (subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue())) {
												throw new ServiceException("您提交的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
											}
											break;
										}
									}
								});
							} else {
								// Example: an actual quota of 10 with 7 applied means exactly 3
								// rows must be submitted.
								if (subsidyApplyDetailVOList.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
									throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
							}
						}
					}
                }
                return subsidyApplyDetailVOList;
            } else {
                return subsidyApplyDetailVOList;
            }

        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * Fills missing nextId values on the given rows the same way getBatchApproveList does. For
     * quota-allocated items and department managers, it throws unless the rows exactly use up the
     * remaining money or places. The first row's item and batch ids select the quota scheme, so
     * the list must be non-empty and come from one item and batch. Graded person-mode counts come
     * from the rows' own ids rather than the to-do list.
     */
    @Override
    public void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailVOS,SubsidyItemVO subsidyItem) {
        BladeUser user = SecureUtil.getUser();
        Map<String, String> taskIdNextIdRelations=new HashMap<>();
        subsidyApplyDetailVOS.stream().forEach(
                detail -> {
                    if (StrUtil.isBlank(detail.getNextId()) && StrUtil.isNotBlank(detail.getTaskId())) {
                        String currTaskId = detail.getTaskId();
                        if (!taskIdNextIdRelations.containsKey(currTaskId)) {
                            JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(currTaskId, user);
                            if (PvmTransitionNodes == null) {
                                throw new ServiceException("审批按钮获取失败");
                            }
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
                        String taskNextId = taskIdNextIdRelations.containsKey(currTaskId) ? taskIdNextIdRelations.get(currTaskId) : null;
                        if (StrUtil.isNotBlank(taskNextId)) {
                            detail.setNextId(taskNextId);
                        }
                    }
                }
        );
        if ("1".equals(subsidyItem.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
            SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
            subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOS.get(0).getItemId());
            subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOS.get(0).getBatchId());
            SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = getApplyCondition(subsidyApplyDetailVO);
            if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
                if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
                    Map<Long, BigDecimal> levelApplyDetail = new HashMap<>();
                    subsidyApplyDetailVOS.stream().forEach(subsidyLevelApplyDetail -> {
                        if (!levelApplyDetail.containsKey(subsidyLevelApplyDetail.getSupportGradeId())) {
                            levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), BigDecimal.ZERO);
                        }
                        levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), levelApplyDetail.get(subsidyLevelApplyDetail.getSupportGradeId()).add(subsidyLevelApplyDetail.getSupportAmount()));
                    });
                    List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = subsidyQuotaSchemeVO.getQuotaLevelList();
                    for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
                        BigDecimal surplusAmount = new BigDecimal(subsidyQuotaLevel.getLevelAmount().toString()).subtract(new BigDecimal(subsidyQuotaLevel.getLevelApplyAmount().toString()));
                        if ((levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
                                || (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
                        ) {
                            throw new ServiceException("您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
                        }
                    }
                } else {
                    BigDecimal bigDecimal = subsidyApplyDetailVOS.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
                    if (bigDecimal.compareTo(surplusAmount) != 0) {
                        throw new ServiceException("您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
                    }
                }
            } else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
                if ("1".equals(subsidyItem.getIsGrade())) {
					// Only positive, non-null ids are sent, so rows without a saved id do not
					// count toward their grade.
					List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
						setSubsidyApplyDetailIds(subsidyApplyDetailVOS.stream().map(BasicEntity::getId).filter(longValue -> longValue != null && longValue > 0).collect(Collectors.toList()));
					}});
                    subsidyQuotaSchemeVO.getQuotaLevelList().forEach(subsidyQuotaLevelVO -> {
                        for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
                            if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue()) {
                                if (subsidyQuotaLevel.getLevelApplyDetailCount().longValue() != (subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue())) {
                                    throw new ServiceException("您上报的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
                                }
                                break;
                            }
                        }
                    });
                } else {
                    if (subsidyApplyDetailVOS.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
                        throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
                    }
                }
            }
        }
    }

	/**
	 * 获取审批人
	 *
	 * @param deptId 所属部门
	 * @return 老师工号
	 */
	public String getDeptManager(String deptId) {
		// Starts empty, so a blank department id, or a department with no manager, yields ""
		// rather than null; nominateSubmit treats that as failure. Otherwise the first manager's
		// teacher record gives the teacher number, and deptId must parse as a long.
		String teacherNo = "";
		if (StrUtil.isNotBlank(deptId)) {
			// 通过部门获取审批人
			List<DeptManager> deptManagerList = deptManagerClient.getDeptManagerByDept(Long.valueOf(deptId)).getData();
			if (deptManagerList != null && !deptManagerList.isEmpty()) {
				Teacher teacher = teacherClient.getTeacherById(deptManagerList.get(0).getTeacherId().toString()).getData();
				teacherNo = teacher.getTeacherNo();
			}
		}
		return teacherNo;
	}

    /**
     * Counts the current user's to-do rows per grade for the item and task name. Unlike
     * getBatchApproveList, an empty to-do list throws here instead of returning empty.
     */
    @Override
    public List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetail) {
        SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
        if (subsidyItemVO!=null){
            String yyid= SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
            if (StringUtil.isNotBlank(yyid)){
                BladeUser currentUser = SecureUtil.getUser();
                JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,subsidyApplyDetail.getTaskName(), currentUser);
                List<String> flowIdList=SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
                if (flowIdList!=null && !flowIdList.isEmpty()){
                    subsidyApplyDetail.setFlowIdList(flowIdList);
                    return baseMapper.getNominateNumber(subsidyApplyDetail);
                }else {
                    throw new ServiceException("代办数据获取失败");
                }
            }else {
                throw new ServiceException("yyid获取失败");
            }
        }else {
            throw new ServiceException("困难补助项目信息获取失败");
        }
    }

    /**
     * Delegates to the mapper; getBatchApproveNumber and sendApproveMessage both pass the subsidy
     * category and the current date.
     */
    @Override
	public List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO param) {
		return baseMapper.getSubsidySupportBatchList(param);
	}

	/**
	 * Returns the department ids of the tutor's classes as strings; getApplyCondition uses the
	 * first one.
	 */
	@Override
	public List<String> getTutorClassesDepts(Long userId) {
		return baseMapper.getTutorClassesDepts(userId);
	}

    /**
     * Turns the same rows the page view shows, unpaged, into to-do export rows. The batch approval
     * status code is shown as its label from the "batch_approve_status" dictionary; a code missing
     * there, or a null or empty dictionary reply, leaves the label null.
     */
    @Override
    public List<ExportSubsidyProcessTodoTemplate> exportSubsidyProcessTodoList(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		List<ExportSubsidyProcessTodoTemplate> exportSubsidyProcessTodoTemplates = new ArrayList<>();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOS = getSubsidyDetailFlowVOForExport(subsidyApplyDetailVO);
		if (CollectionUtil.isNotEmpty(subsidyApplyDetailVOS)) {
			R<Map<String, String>> processBatchApproveStatusCodeMap = dictBizClient.getKeyValueMap("batch_approve_status");
			Map<String, String> statusKeyValues = processBatchApproveStatusCodeMap != null && CollectionUtil.isNotEmpty(processBatchApproveStatusCodeMap.getData()) ?
					processBatchApproveStatusCodeMap.getData() : new HashMap<>();
			subsidyApplyDetailVOS.forEach(vo -> {
				exportSubsidyProcessTodoTemplates.add(new ExportSubsidyProcessTodoTemplate() {{
					setProcessStatus(statusKeyValues.get(vo.getBatchApproveStatus()));
					setCurrentStep(vo.getTaskName());
					setStudentName(vo.getStudentName());
					setStudentNo(vo.getStudentNo());
					setDeptName(vo.getDeptName());
					setMajorName(vo.getMajorName());
					setGrade(vo.getGrade());
					setClassName(vo.getClassName());
					setPoliticsName(vo.getPoliticsCodeName());
					setNationName(vo.getNationName());
					setSubsidyGradeName(vo.getSubsidyGradeName());
				}});
			});
		}
		return exportSubsidyProcessTodoTemplates;
	}

	/**
	 * Uses the same row source as the to-do export, but with no status label and with the ID card
	 * number included.
	 */
	@Override
	public List<ExportSubsidyProcessDoneTemplate> exportSubsidyProcessDoneList(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		List<ExportSubsidyProcessDoneTemplate> exportSubsidyProcessDoneTemplates = new ArrayList<>();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOS = getSubsidyDetailFlowVOForExport(subsidyApplyDetailVO);
		if (CollectionUtil.isNotEmpty(subsidyApplyDetailVOS)) {
			subsidyApplyDetailVOS.forEach(vo -> {
				exportSubsidyProcessDoneTemplates.add(new ExportSubsidyProcessDoneTemplate() {{
					setCurrentStep(vo.getTaskName());
					setStudentName(vo.getStudentName());
					setStudentNo(vo.getStudentNo());
					setDeptName(vo.getDeptName());
					setMajorName(vo.getMajorName());
					setGrade(vo.getGrade());
					setClassName(vo.getClassName());
					setIdCard(vo.getIdCard());
					setPoliticsName(vo.getPoliticsCodeName());
					setNationName(vo.getNationName());
					setSubsidyGradeName(vo.getSubsidyGradeName());
				}});
			});
		}
		return exportSubsidyProcessDoneTemplates;
	}

	/**
	 * Unpaged counterpart of getBatchApprovePage, used by both exports. It has the same tab
	 * handling, flow-id filtering, end labels and level lookup, but copies only taskName from the
	 * reply and does not set fid, taskId or nextId. Form instances for returned rows are fetched
	 * one ffid at a time here, reading the "data" object of each reply.
	 */
	private List<SubsidyApplyDetailVO> getSubsidyDetailFlowVOForExport(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();
		if (subsidyItemVO != null) {
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				String taskName = StrUtil.isBlank(subsidyApplyDetailVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(subsidyItemVO.getFlowType(), currentUser) : subsidyApplyDetailVO.getTaskName();
				if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
				} else if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, subsidyApplyDetailVO.getTaskName(), currentUser);
					flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
					JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					List<String> noApproveProcessIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);
					flowIdList.removeAll(noApproveProcessIdList);
				}
				if (flowIdList != null && !flowIdList.isEmpty()) {
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
						subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
					}
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getTaskName()) && "approve".equals(subsidyApplyDetailVO.getTabType())) {
						if ("流程结束-不通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("1");
						}
					}
					subsidyApplyDetailVO.setFlowIdList(flowIdList);
					subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO);
					if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
						Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
						if (taskNameMap != null && !taskNameMap.isEmpty()) {
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskName(taskNameMap.get(subsidyApplyDetailVOEach.getFlowId())));
						}
						if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> {
								if ("0".equals(subsidyApplyDetailVOEach.getApprovalStatus())) {
									subsidyApplyDetailVOEach.setTaskName("流程结束-不通过");
								} else if ("1".equals(subsidyApplyDetailVOEach.getApprovalStatus())) {
									subsidyApplyDetailVOEach.setTaskName("流程结束-通过");
								}
							});
						}
						if ("1".equals(subsidyItemVO.getIsGrade())) {
							List<SupportLevel> subsidyRankSetList = supportLevelService.getLevelList(subsidyItemVO.getId());
							Map<Long, SupportLevel> subsidyRankSetMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(subsidyRankSetList)) {
								subsidyRankSetList.forEach(subsidyRankSet -> subsidyRankSetMap.put(subsidyRankSet.getId(), subsidyRankSet));
							}
							subsidyApplyDetailVOList.forEach(vo -> {
								if ("99".equals(vo.getBatchApproveStatus())) {
									JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(vo.getFfid(), currentUser);
									if (json != null) {
										JSONObject instanceJson = json.getJSONObject("data");
										if (instanceJson != null && CollectionUtil.isNotEmpty(subsidyRankSetMap)) {
											if ("辅导员审核".equals(vo.getTaskName())) {
												String fdypddj = instanceJson.getStr("fdypddj");
												if (StrUtil.isNotBlank(fdypddj)) {
													Long rankId = Long.valueOf(fdypddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											} else if ("院系负责人审核".equals(vo.getTaskName())) {
												String yxfzrpddj = instanceJson.getStr("yxfzrpddj");
												if (StrUtil.isNotBlank(yxfzrpddj)) {
													Long rankId = Long.valueOf(yxfzrpddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											} else if (!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())) {
												String xsczspddj = instanceJson.getStr("glypddj");
												if (StrUtil.isNotBlank(xsczspddj)) {
													Long rankId = Long.valueOf(xsczspddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											} else {
												String xsccspddj = instanceJson.getStr("glycspddj");
												if (StrUtil.isNotBlank(xsccspddj)) {
													Long rankId = Long.valueOf(xsccspddj);
													vo.setLevelId(rankId);
													vo.setLevelName(subsidyRankSetMap.get(rankId).getLevelName());
													vo.setLevelValue(subsidyRankSetMap.get(rankId).getLevelAmount());
													vo.setSubsidyGradeName(subsidyRankSetMap.get(rankId).getLevelName());
												}
											}
										}
									}
								}
							});
						}
					}
				}
				return subsidyApplyDetailVOList;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目信息获取失败");
		}
	}

	/**
	 * Sends a reminder with the to-do count to one account or, when account is blank, to every
	 * tutor and department manager the team client lists. For each teacher, it sums the to-do rows
	 * of each distinct yyid across the current subsidy batches, with an empty task name filter. A
	 * reminder goes out only when the sum is not zero. A failed reminder is printed and the loop
	 * carries on, and the method returns true whenever it completes.
	 */
	@Override
	public Boolean sendApproveMessage(String account) {
		List<String> teacherNos = new ArrayList<>();
		if (StrUtil.isNotBlank(account)) {
			teacherNos.add(account);
		} else {
			R<List<String>> listR = deptManagerClient.getTutorAndDeptManager();
			teacherNos = listR.getData();
			System.out.println("teacherNos :" + teacherNos);
		}
		Reminder bean = SpringUtil.getBean(Reminder.class);
		// One BladeUser is reused for every teacher with only its account changed; the workflow
		// lookups are made as that account.
		BladeUser currentUser = new BladeUser();
		//获取所有的批次
		SupportBatchVO param = new SupportBatchVO() {{
			setBatchCategory("support_category_subsidy");
			setNowDateParam(new Date());
		}};
		List<SupportBatch> supportBatchList = getSubsidySupportBatchList(param);

		for (String teacherNo : teacherNos) {
			int count = 0;
			// The yyid cache is reset per teacher, so a yyid shared by several items or batches
			// adds to that teacher's count only once.
			Map<String, Integer> yyidApplyDetailMap = new HashMap<>();
			currentUser.setAccount(teacherNo);
			if (supportBatchList != null && !supportBatchList.isEmpty()) {
				for (SupportBatch supportBatch : supportBatchList) {
					SubsidyItemVO subsidyItem = new SubsidyItemVO();
					subsidyItem.setBatchId(supportBatch.getId());
					List<SubsidyItemVO> subsidyItemServiceList = getList(subsidyItem);
					if (subsidyItemServiceList != null && !subsidyItemServiceList.isEmpty()) {
						for (SubsidyItemVO subsidyItemVO : subsidyItemServiceList) {
							if (!"3".equals(subsidyItemVO.getFlowType())) {
								String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
								if (!yyidApplyDetailMap.containsKey(yyid)) {
									JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(yyid, "", currentUser);
									List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYID);
									if (flowIdList != null && !flowIdList.isEmpty()) {
										// Counts come from the local table for the workflow's flow
										// ids, not from the workflow reply itself.
										int itemCount = baseMapper.selectNoApproveNumber(flowIdList);
										count += itemCount;
										yyidApplyDetailMap.put(yyid, itemCount);
									} else {
										yyidApplyDetailMap.put(yyid, 0);
									}

								}
							}
						}
					}
				}
			}
			System.out.println("teacherNo :" + teacherNo);
			System.out.println("count :" + count);
			if (count != 0) {
				//消息推送
				try {
					//新消息提醒
					bean.subsidyAutoRemindForApprove(teacherNo, count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/*
	 * 审核人录入审核结果时校验配置的名额或金额
	 * */
	@Override
    public R checkQuota(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO) {
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList=subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();
        if (subsidyApplyDetailVOList!=null && !subsidyApplyDetailVOList.isEmpty()){
			SubsidyItemVO subsidyItem=baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItem!=null&&"1".equals(subsidyItem.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
				SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
				subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOList.get(0).getItemId());
				subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOList.get(0).getBatchId());
				SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = getApplyCondition(subsidyApplyDetailVO);
				if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
						if (subsidyQuotaSchemeVO.getQuotaLevelList() == null || subsidyQuotaSchemeVO.getQuotaLevelList().size() <= 0) {
							return R.fail("尚未对助学金批次进行金额分配操作");
						}
						Map<Long, BigDecimal> levelApplyDetail = new HashMap<>();
						subsidyApplyDetailVOList.stream().forEach(subsidyLevelApplyDetail -> {
							if (!levelApplyDetail.containsKey(subsidyLevelApplyDetail.getSupportGradeId())) {
								levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), BigDecimal.ZERO);
							}
							levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), levelApplyDetail.get(subsidyLevelApplyDetail.getSupportGradeId()).add(subsidyLevelApplyDetail.getSupportAmount()));
						});
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = subsidyQuotaSchemeVO.getQuotaLevelList();
						for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
							BigDecimal surplusAmount = new BigDecimal(subsidyQuotaLevel.getLevelAmount().toString()).subtract(new BigDecimal(subsidyQuotaLevel.getLevelApplyAmount().toString()));
							if ((levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
									|| (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
									) {
								return R.fail("上报失败，您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
							}
						}
					} else {
						if (subsidyQuotaSchemeVO.getActualAmount() == null || subsidyQuotaSchemeVO.getActualAmount() <= 0) {
							return R.fail("尚未对助学金批次进行金额分配操作或未分配正确的金额");
						}
						BigDecimal bigDecimal = subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
						BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
						if (bigDecimal.compareTo(surplusAmount) != 0) {
							return R.fail("上报失败，您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
						}
					}
				} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade())) {
						if (subsidyQuotaSchemeVO.getQuotaLevelList() == null || subsidyQuotaSchemeVO.getQuotaLevelList().size() <= 0) {
							return R.fail("尚未对助学金批次进行名额分配操作");
						}
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
							setSubsidyApplyDetailIds(subsidyApplyDetailVOList.stream().map(BasicEntity::getId).filter(longValue -> longValue != null && longValue > 0).collect(Collectors.toList()));
						}});
						// Unlike the throwing checks, this loop does not stop at the first
						// matching grade, so every scheme level is compared with every count entry
						// of the same grade.
						for (SubsidyQuotaLevelVO subsidyQuotaLevelVO : subsidyQuotaSchemeVO.getQuotaLevelList()) {
							for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
								if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue()
										&& subsidyQuotaLevel.getLevelApplyDetailCount().longValue() != (subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue())) {
									return R.fail("上报失败，您上报的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
							}
						}
					} else {

						if (subsidyQuotaSchemeVO.getActualQuota() == null || subsidyQuotaSchemeVO.getActualQuota() <= 0) {
							return R.fail("尚未对助学金批次进行名额分配操作或未分配正确的名额");
						}
						if (subsidyApplyDetailVOList.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
							return R.fail("上报失败，您上报的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
						}
					}
				}
			}
		}
        return R.success("名额限制校验通过");
    }

    /**
     * Submits one row's decision with CommonBatchApproveUtils.completeActForm and updates it
     * locally with the same status rules as batchApproveSubmit, but without the quota check.
     * nextId is the request's own when given; otherwise it is the task's "通过" transition, and if
     * several transitions are "通过", the last one wins because the loop does not break. A null
     * workflow reply returns a success-typed result whose message names the student and item.
     */
    @Override
    public R approveSubmit(SubsidyApplyDetailVO detailVO,String handler,String nodeApproveStatus) {
        BladeUser user = SecureUtil.getUser();
        String nextId = "";
        if (detailVO != null) {
            System.out.println("nodeApproveStatus = " + nodeApproveStatus);
            JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(detailVO.getTaskId(),user);
            if (PvmTransitionNodes!=null) {
                JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                if (applyAnnex!=null && !applyAnnex.isEmpty()){
                    for (int i=0;i<applyAnnex.size();i++){
                        if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
                            nextId = applyAnnex.getJSONObject(i).getStr("id");
                        }
                    }
                }
            }
            SubsidyItemVO subsidyItem = baseMapper.getSubsidyItemVOById(detailVO.getItemId());
            String approveUser = user.getUserName();
            String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
            instance.put("ffid", detailVO.getFfid());
            instance.put("fid", detailVO.getFid());
            instance.put("taskId", detailVO.getTaskId());
            if (StrUtil.isNotBlank(detailVO.getNextId())) {
                instance.put("nextId", detailVO.getNextId());
            } else {
                instance.put("nextId", nextId);
            }
            if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
                String approveOpinion = detailVO.getBatchApproveOpinion();
                if ("辅导员审核".equals(detailVO.getTaskName())) {
                    instance.put("fdyshyj", approveOpinion);
                    instance.put("fdyshr", approveUser);
                    instance.put("fdyshsj", approveTime);
                    if (("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                        instance.put("fdypddj", "");
                    }
                } else if ("院系负责人审核".equals(detailVO.getTaskName())) {
                    instance.put("yxfzrshyj", approveOpinion);
                    instance.put("yxfzrshr", approveUser);
                    instance.put("yxfzrshsj", approveTime);
                    if (("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                        instance.put("yxfzrpddj", "");
                    }
                } else if ("学生处初审".equals(detailVO.getTaskName()) || "学工部初审".equals(detailVO.getTaskName())) {
                    instance.put("glycsshyj", approveOpinion);
                    instance.put("glycsshr", approveUser);
                    instance.put("glycsshsj", approveTime);
                    if (("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                        instance.put("glycspddj", "");
                    }
                } else {
                    instance.put("glyshyj", approveOpinion);
                    instance.put("glyshr", approveUser);
                    instance.put("glyshsj", approveTime);
                    if (("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) && "1".equals(subsidyItem.getIsGrade())) {
                        instance.put("glypddj", "");
                    }
                }
            }
            instanceList.add(instance);
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
            if (jsonObject != null) {
                try {
                    boolean deleteProcessDraft = false;
                    // Local updates and draft removal sit in a try block whose exceptions are only
                    // printed, so the call reports success once the workflow has returned a reply.
                    SubsidyApplyDetail subsidyApplyDetail = getById(detailVO.getId());
                    subsidyApplyDetail.setBatchApproveOpinion("");
                    subsidyApplyDetail.setBatchApproveStatus("0");
					// 如果操作是退回再增加一个状态方便筛选
					if ("退回".equals(nodeApproveStatus)) {
						subsidyApplyDetail.setApprovalStatus("99");
						// 为了做退回
						subsidyApplyDetail.setBatchApproveStatus("99");
						if ("学生处初审".equals(detailVO.getTaskName())) {
							subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
						}
					} else if (StrUtil.isNotBlank(nodeApproveStatus)) {
						// 操作不是退回的才走这个
						if ("不通过".equals(nodeApproveStatus)) {
							subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							subsidyApplyDetail.setApprovalStatus("0");
							deleteProcessDraft = true;
						}
					} else {
						// 如果操作即不是退回又不是不通过走这个
						subsidyApplyDetail.setApprovalStatus("2");
						if ("院系负责人审核".equals(detailVO.getTaskName())) {
							subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
						} else if ("学生处终审".equals(detailVO.getTaskName())||"学工部终审".equals(detailVO.getTaskName())) {
							subsidyApplyDetail.setApprovalStatus("1");
							deleteProcessDraft = true;
						}

					}
                    // Here the row is saved before the draft is removed, and the draft removal's
                    // reply is not checked.
                    updateById(subsidyApplyDetail);
                    if (deleteProcessDraft){
						String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItem.getFlowFormUrl());
						CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, detailVO.getStudentNo(), user);
					}
                } catch (Exception e) {
					System.out.println(e.getMessage());
				}
                return R.success("操作成功");
            } else {
                return R.success(detailVO.getStudentName() + "(" + detailVO.getStudentNo() + ") 的 "+subsidyItem.getItemName()+" 上报失败；");
            }
        }else {
            throw new ServiceException("请选择要操作的数据");
        }
    }
}
