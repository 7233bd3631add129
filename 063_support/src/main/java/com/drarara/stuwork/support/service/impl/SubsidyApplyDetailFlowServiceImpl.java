/*
 * Runs the subsidy (助学金) approval workflow: for each subsidy item it derives a yyid from the
 * item's flow form URL and asks an external workflow engine, through CommonBatchApproveUtils, for
 * to-do or completed flow ids. It keeps only the apply-detail rows from
 * SubsidyApplyDetailFlowMapper whose flowId is in that set. The listing methods
 * (getBatchApproveNumber, getBatchApprovePage, getBatchApproveIdList) feed the saving and
 * completing methods (batchApproveSave, batchApproveSubmit, approveSubmit), which push form values
 * to the engine before updating row statuses. Quota checks compare a submission with the remaining
 * quota from getApplyCondition or getApplyConditionForClass. Values sent to the engine are read
 * reflectively from the detail VO through flow-reflect mappings of stuworkKey to model.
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
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.constant.QuotaAllocationMode;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailFlowMapper;
import com.drarara.stuwork.support.service.IPublicityDateService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailFlowService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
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

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.beans.BeanUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
* 服务实现类
*
*/
@Slf4j
@AllArgsConstructor
@Service
public class SubsidyApplyDetailFlowServiceImpl extends BasicServiceImpl<SubsidyApplyDetailFlowMapper, SubsidyApplyDetail> implements ISubsidyApplyDetailFlowService {

	/**
	 * All fields are set through the Lombok-generated all-args constructor, so Spring injects them
	 * by constructor and adding a field adds a constructor parameter.
	 */
	private ISupportBatchService supportBatchService; // 批次
	private ISubsidyItemService subsidyItemService; // 助学金项目
	private ISupportBatchItemService supportBatchItemService; // 批次项目
	private IDeptManagerClient deptManagerClient; // 学院负责人接口
	private ITeacherClient teacherClient; // 教师接口
	private ISubsidyApplyDetailService subsidyApplyDetailService; // 助学金申请明细
	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService; // 名额方案
	private ISupportLevelService supportLevelService; // 等级
	/**
	 * Source of flow-reflect rows that map a workflow form model to a VO field name (stuworkKey)
	 * and mark the final node; the listing, saving and submitting methods all read it.
	 */
	private IFlowReflectClient flowReflectClient;
	/**
	 * Used only by getApplyConditionForClass, to list the classes of a head teacher.
	 */
	private IClassTeacherClient classTeacherClient;
	/**
	 * Publicity periods per batch and role; getBatchApprovePage reads them to switch off submit
	 * and save on the to-do tab.
	 */
	private IPublicityDateService publicityDateService;

	/**
	 * Counts pending approvals per batch and per item for the current user. It loads the
	 * support_category_subsidy batches valid now and takes each batch's items from getList. For
	 * each item's yyid it fetches the to-do flow ids once and matches them against detail rows
	 * from getBatchApproveNumberPage. Each item gets its count and two batch-approval flags, and
	 * each batch gets the sum of its items' counts. When no batch is valid, the result is an empty
	 * list.
	 */
	@Override
	public List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException with this message when no user is bound,
		// so the role checks further down can dereference currentUser.
		Assert.notNull(currentUser, "未获取到用户");
		// 按yyid缓存待办申请数据
		Map<String, List<SubsidyApplyDetailVO>> yyidApplyDetailMap = new HashMap<>();
		List<SupportBatchVO> supportBatchVOList = new ArrayList<>();

		// 获取当前时间有效的助学金批次
		SupportBatchVO param = new SupportBatchVO() {{
			setBatchCategory("support_category_subsidy");
			setNowDateParam(new Date());
		}};
		String taskName = subsidyApplyDetailVO.getTaskName();
		List<SupportBatch> supportBatchList = getSubsidySupportBatchList(param);
		if (supportBatchList == null || supportBatchList.isEmpty()) {
			return supportBatchVOList;
		}
		for (SupportBatch supportBatch : supportBatchList) {
			int batchCount = 0;
			// 批次项目id 批次id
			SubsidyItemVO subsidyItem = new SubsidyItemVO();
			subsidyItem.setBatchId(supportBatch.getId());
			List<SubsidyItemVO> subsidyItemServiceList = getList(subsidyItem);

			if (subsidyItemServiceList != null && !subsidyItemServiceList.isEmpty()) {
				for (SubsidyItemVO subsidyItemVO : subsidyItemServiceList) {
					// 当前流程yyid
					String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
					// The task name is resolved only while it is empty. Once a name is found for
					// one item, it is kept for every later item and batch in this call, and a name
					// sent in the request is never replaced.
					taskName = StrUtil.isEmpty(taskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(subsidyItemVO.getFlowType(), currentUser, yyid):taskName;
					if (!yyidApplyDetailMap.containsKey(yyid)) {
						JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName,currentUser);
						List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
						if (flowIdList != null && !flowIdList.isEmpty()) {
							// Wrapping the key in % turns it into a LIKE pattern for the mapper's
							// fuzzy match.
							if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
								subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
							}
							// The mapper returns candidate rows for the request filters, and only
							// rows whose flowId is among the engine's to-do ids are kept, so a row
							// counts only when it waits on this user. Example: candidates with
							// flow ids a, b and c against to-do ids [b, c, x] keep b and c.
							List<SubsidyApplyDetailVO> batchApprovePage = baseMapper.getBatchApproveNumberPage(subsidyApplyDetailVO);

							List<SubsidyApplyDetailVO> subsidyApplyDetailVOFlowList = new ArrayList<>();
							if (CollectionUtil.isNotEmpty(batchApprovePage)) {
								for (SubsidyApplyDetailVO vo : batchApprovePage) {
									if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
										subsidyApplyDetailVOFlowList.add(vo);
									}
								}
							}
							yyidApplyDetailMap.put(yyid, subsidyApplyDetailVOFlowList);
						} else {
							yyidApplyDetailMap.put(yyid, null);
						}
					}

					// batchApprove starts true and is cleared only when the role's per-item switch
					// is exactly 0, so a blank switch leaves batch approval allowed. Example: a
					// tutor with tutorBatchApprove 0 gets false, while a dept_manager with an
					// empty managerBatchApprove keeps true.
					subsidyItemVO.setBatchApprove(true);

					// 辅导员 / 院系负责人 关闭了批量审核的项目不可以批量操作
					if ("tutor".equals(currentUser.getRoleName())
					&& !StrUtil.isEmpty(subsidyItemVO.getTutorBatchApprove())
					&& subsidyItemVO.getTutorBatchApprove().equals("0")) {
						subsidyItemVO.setBatchApprove(false);
					} else if ("dept_manager".equals(currentUser.getRoleName())
							&& !StrUtil.isEmpty(subsidyItemVO.getManagerBatchApprove())
							&& subsidyItemVO.getManagerBatchApprove().equals("0")) {
						subsidyItemVO.setBatchApprove(false);
					}

					// 待办数量
					int itemCount = 0;
					// Counts cached rows whose item id and batch id both equal this item's,
					// comparing them as Long values. Example: cached rows (item 5, batch 9), (item
					// 5, batch 9) and (item 6, batch 9) give 2 for item 5 and 1 for item 6, and
					// the batch total becomes 3.
					if ((yyidApplyDetailMap.get(yyid) != null) && !yyidApplyDetailMap.get(yyid).isEmpty()) {
						itemCount = (int) yyidApplyDetailMap.get(yyid).stream()
							.filter(detailVO -> Long.valueOf(subsidyItemVO.getId().longValue()).equals(detailVO.getItemId().longValue())
								&& Long.valueOf(subsidyItemVO.getBatchId().longValue()).equals(detailVO.getBatchId().longValue()))
							.count();
					}
					batchCount += itemCount;
					subsidyItemVO.setApproveCount(itemCount);

					// isBatchApprove is a separate integer flag that starts at 0 and becomes 1
					// only when the role's switch is exactly 1. A blank switch therefore allows
					// batchApprove yet leaves isBatchApprove at 0, and roles other than tutor and
					// dept_manager always get 0.
					subsidyItemVO.setIsBatchApprove(Integer.valueOf("0"));

					// 如果当前用户为辅导员/院系负责人,并且该项目开启了批量审核，则可以进行批量上报
					if ("tutor".equals(currentUser.getRoleName()) && "1".equals(subsidyItemVO.getTutorBatchApprove())) {
						subsidyItemVO.setIsBatchApprove(Integer.valueOf("1"));
					}

					if ("dept_manager".equals(currentUser.getRoleName()) && "1".equals(subsidyItemVO.getManagerBatchApprove())) {
						subsidyItemVO.setIsBatchApprove(Integer.valueOf("1"));
					}
				}
			}

			// The batch VO carries the summed count and the full item list, including items whose
			// count is 0.
			SupportBatchVO supportBatchVO = SupportBatchWrapper.build().entityVO(supportBatch);
			if (supportBatchVO != null) {
				supportBatchVO.setApproveCount(batchCount);
				supportBatchVO.setSubsidyItemVOS(subsidyItemServiceList);
			}
			supportBatchVOList.add(supportBatchVO);
		}
		return supportBatchVOList;
	}

	/**
	 * Loads item VOs for the filter (a batch id when called from getBatchApproveNumber) and
	 * attaches each item's support levels, with one getLevelList call per item; a null mapper
	 * result is returned as null.
	 */
	@Override
	public List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO) {
		List<SubsidyItemVO> subsidyItemVOS = baseMapper.getList(subsidyItemVO);
		if (subsidyItemVOS != null) {
			subsidyItemVOS.stream().forEach(subsidyItem -> subsidyItem.setSupportLevelList(supportLevelService.getLevelList(subsidyItem.getId())));
		}
		return subsidyItemVOS;
	}

	/**
	 * Lists one item's apply details for the to-do (noApprove) or done (approve) tab. Flow ids
	 * come from the engine; all matching rows are loaded unpaged and filtered by flow id, then one
	 * page is cut in memory. Each row on the page gets form fields, grade, tutor opinions,
	 * submit/save permissions and the next transition id. A missing item or yyid throws
	 * ServiceException, and any other tab value yields no records.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		if (subsidyItemVO != null) {
			// The batch is needed later for its isDisableApprove switch, which decides whether
			// publicity periods can block approving.
			SupportBatch supportBatch = supportBatchService.getById(subsidyApplyDetailVO.getBatchId());
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				// Holds at most one entry, mapping the resolved task name to the form model that
				// stores the grade id at that node.
				Map<String, String> supportGradeMap = new HashMap<>();
				List<String> flowIdList = new ArrayList<>();
				// The to-do query uses this resolved name, while the completed-task query on the
				// done tab uses the request's task name unchanged.
				String taskName = StrUtil.isEmpty(subsidyApplyDetailVO.getTaskName())?FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(subsidyItemVO.getFlowType(), currentUser, yyid):subsidyApplyDetailVO.getTaskName();
				//工作流审核界面
				if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
					//获取待办数据流程id
					jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					//工作流已办审核界面
				} else if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
					//获取已办数据流程id
					jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, subsidyApplyDetailVO.getTaskName(), currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

					//获取待办数据流程id
					JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
					// Done rows are the completed flows minus those still pending for the user, so
					// a flow that came back to the user appears only on the to-do tab. Example:
					// completed [a, b, c] and to-do [b] leave [a, c].
					flowIdList.removeAll(noApproveProcessIdList);
				}
				//过滤之后的流程id
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOAllList = new ArrayList<>();
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOFlowList = new ArrayList<>();
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOSubList = new ArrayList<>();
				//数据库查询
				if (flowIdList != null && !flowIdList.isEmpty()) {
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
						subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
					}
					//处理已办规则(不通过或已通过)
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getTaskName()) && "approve".equals(subsidyApplyDetailVO.getTabType())) {
						if ("流程结束-不通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("1");
						}
					}
					// A null page makes the mapper return every matching row, because the flow-id
					// filter runs in memory afterwards and the page must be cut from the filtered
					// list.
					subsidyApplyDetailVOAllList = baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO);
				}

				if (CollectionUtil.isNotEmpty(subsidyApplyDetailVOAllList)) {
					for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOAllList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
							subsidyApplyDetailVOFlowList.add(vo);
						}
					}
					// The total is the filtered count, so the page count reflects only rows that
					// wait on, or were handled by, this user.
					page.setTotal(subsidyApplyDetailVOFlowList.size());
					if (CollectionUtil.isNotEmpty(subsidyApplyDetailVOFlowList)) {
						// In MyBatis-Plus, getPages is the total divided by the size, rounded up.
						// The last page therefore ends at the list size, and other pages end at
						// current times size. Example: with 25 rows and size 10, page 3 is the
						// last and takes rows 20 to 25, while page 2 takes rows 10 to 20.
						if (page.getPages() == page.getCurrent()) {
							subsidyApplyDetailVOSubList = subsidyApplyDetailVOFlowList.subList((int) ((page.getCurrent() - 1) * page.getSize()),
								subsidyApplyDetailVOFlowList.size());
						} else {
							subsidyApplyDetailVOSubList = subsidyApplyDetailVOFlowList.subList((int) ((page.getCurrent() - 1) * page.getSize()),
								(int) (page.getCurrent() * page.getSize()));
						}
						//装载各流程所对应前端渲染字段
						SubsidyFlowUtil.INSTANCE.setFlowColumnValue(subsidyApplyDetailVOSubList, jsonObject);

						FlowReflectVO flectVO = new FlowReflectVO();
						flectVO.setFlowYyid(yyid);
						List<FlowReflectVO> commentReflectList = new ArrayList<>();
						//获取部门审核意见/学校审核意见对应的流程字段
						R<List<FlowReflectVO>> listR = flowReflectClient.getModel(flectVO);
						if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
							commentReflectList = listR.getData();
						}
						Map<String, String> commentMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(commentReflectList)) {
							commentReflectList.forEach(m -> {
								if (m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")) {
									commentMap.put(m.getStuworkKey(), m.getModel());
								}
							});
						}

						//当前流程的审批节点和sid
						Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
						String nodeId = map.get(taskName);
						//审核中的流程字段映射关系
						List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, nodeId, currentUser.getAccount());
						log.info("subsidy.flowField = " + flowField);
						//等级
						List<SupportLevel> subsidyRankSetList = supportLevelService.getLevelList(subsidyItemVO.getId());
						Map<Long, SupportLevel> subsidyRankSetMap = new HashMap<>();
						FlowReflectVO reflectVO = new FlowReflectVO();

						if (CollectionUtil.isNotEmpty(subsidyRankSetList)) {
							subsidyRankSetList.forEach(subsidyRankSet -> {
								subsidyRankSetMap.put(subsidyRankSet.getId(), subsidyRankSet);
							});

							reflectVO.setNodeName(taskName);
							reflectVO.setStuworkKey("supportGradeIdStr");
							//等级流程字段
							List<FlowReflectVO> gradeModelList = new ArrayList<>();
							R<List<FlowReflectVO>> gradeIdListR = flowReflectClient.getModel(reflectVO);
							if (gradeIdListR.isSuccess() && CollectionUtil.isNotEmpty(gradeIdListR.getData())) {
								gradeModelList = gradeIdListR.getData();
							}
							if (gradeModelList.size() > 0) {
								String taskNameModel = gradeModelList.get(0).getModel();
								supportGradeMap.put(taskName, taskNameModel);
							}
						}

						// Publicity periods of this batch that have the subsidy setting type.
						List<PublicityDate> publicityDateList = publicityDateService.list(Wrappers.<PublicityDate>lambdaQuery().eq(PublicityDate::getBatchId, subsidyApplyDetailVO.getBatchId())
							.eq(PublicityDate::getSetType, "subsidy"));
						String nowDateStr = DateUtil.format(DateUtil.now(), "yyyy-MM-dd");
						String flowStartDate = "";
						String flowEndDate = "";

						String isCanSubmit = "1";
						String isCanSave = "1";

						// Submit and save are switched off only when three things hold: the
						// batch's isDisableApprove is 0, the batch has publicity periods, and none
						// of them is set for the user's role. In that case the first period whose
						// range covers today, with both ends inclusive, disables both flags.
						// yyyy-MM-dd strings compare in calendar order. A period set for the
						// user's role anywhere in the list keeps both flags at 1.
						if (CollectionUtil.isNotEmpty(publicityDateList) && "0".equals(supportBatch.getIsDisableApprove())) {
							List<PublicityDate> roleDateList = publicityDateList.stream().filter(obj -> currentUser.getRoleName().equals(obj.getRoleName())).collect(Collectors.toList());
							if (CollectionUtil.isEmpty(roleDateList)) {
								for (PublicityDate dateVO : publicityDateList) {
									flowStartDate = DateUtil.format(dateVO.getStartDate(), "yyyy-MM-dd");
									flowEndDate = DateUtil.format(dateVO.getEndDate(), "yyyy-MM-dd");
									if (nowDateStr.compareTo(flowStartDate) >= 0 && nowDateStr.compareTo(flowEndDate) <= 0) {
										log.info("公示日期内");
										if (!currentUser.getRoleName().equals(dateVO.getRoleName())) {
											isCanSubmit = "0";
											isCanSave = "0";
											break;
										}
									}
								}
							}
						}

						// One engine call fetches the instance data for all rows on this page by
						// their ffid values, and the result is keyed by flow id for the per-row
						// lookups below.
						List<String> ffidList = subsidyApplyDetailVOSubList.stream().map(SubsidyApplyDetail::getFfid).collect(Collectors.toList());
						String ffids = String.join(",", ffidList);
						JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
						Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);

						for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOSubList) {
							log.info("vo.getTaskName = {}, vo.getTaskId = {}", vo.getTaskName(), vo.getTaskId());
							vo.setFlowFormUrl(subsidyItemVO.getFlowFormUrl());
							vo.setFlowField(flowField);
							vo.setSid(nodeId);

							// 取出当前申请流程实例详情内容
							JSONObject json = instanceJsonMap.get(vo.getFlowId());
							// The grade is taken from the instance only for graded items whose row
							// has batchApproveStatus 99 and whose instance data came back. The
							// stored string is parsed with Long.valueOf, so a non-numeric value
							// throws NumberFormatException and fails the whole page.
							if ("1".equals(subsidyItemVO.getIsGrade()) && "99".equals(vo.getBatchApproveStatus()) && json != null && !json.isEmpty()) {
								JSONObject instanceJson = json;
								if (instanceJson != null && !instanceJson.isEmpty() && StrUtil.isNotBlank(vo.getTaskName()) && supportGradeMap != null) {
									String supportGradeIdStr = instanceJson.getStr(supportGradeMap.get(vo.getTaskName()));
									if (StrUtil.isNotBlank(supportGradeIdStr)) {
										vo.setSupportGradeId(Long.valueOf(supportGradeIdStr));
										vo.setSupportGradeIdStr(supportGradeIdStr);
									}
								}
							}

							// Permission flags are set only for to-do rows; done rows keep
							// whatever the mapper returned.
							if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
								vo.setIsEnableApproveSubmit(isCanSubmit);
								vo.setIsEnableApproveSave(isCanSave);
							}

							// Opinions are read from the instance under the models found above;
							// without a mapping, the field keeps the value loaded from the
							// database.
							if (json != null && !json.isEmpty() && commentMap != null) {
								if (commentMap.containsKey("deptApproveOpinionByTutor")) {
									vo.setDeptApproveOpinionByTutor(json.getStr(commentMap.get("deptApproveOpinionByTutor")));
								}

								if (commentMap.containsKey("stuworkApproveOpinionByTutor")) {
									vo.setStuworkApproveOpinionByTutor(json.getStr(commentMap.get("stuworkApproveOpinionByTutor")));
								}
							}

							// On the done tab the task name shown is the end label derived from
							// approvalStatus, mirroring the filter translation above; other
							// statuses keep the engine task name.
							if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
								if ("0".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-不通过");
								} else if ("1".equals(vo.getApprovalStatus())) {
									vo.setTaskName("流程结束-通过");
								}
							}

							// One engine call per row fetches the transitions out of the row's
							// task. The id of a transition whose line is 通过 becomes nextId, and if
							// several match, the last one wins. A null response aborts the whole
							// page with ServiceException.
							JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(vo.getTaskId(), currentUser);
							log.info("pvmTrans = {}", pvmTransitionNodes);
							if (pvmTransitionNodes != null) {
								JSONArray applyAnnex = pvmTransitionNodes.getJSONArray("data");
								if (applyAnnex != null && !applyAnnex.isEmpty()) {
									for (int i = 0; i < applyAnnex.size(); i++) {
										if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
											String nextId = applyAnnex.getJSONObject(i).getStr("id");
											vo.setNextId(nextId);
										}
									}
								}
							} else {
								throw new ServiceException("审批按钮获取失败");
							}
						}
					}
				}
				// When no row matched, the records are empty and the total keeps the value the
				// caller's page already had.
				return page.setRecords(subsidyApplyDetailVOSubList);
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目信息获取失败");
		}

	}

	/**
	 * Returns the ids of all rows a select-all on the grid would cover. It uses the same tab rules
	 * as getBatchApprovePage but does no paging and adds nothing to the rows. The request's task
	 * name is used as is, with no fallback from FlowButtonFormatUtil.
	 */
	@Override
	public List<Long> getBatchApproveIdList(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		if (subsidyItemVO != null) {
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				List<String> flowIdList = new ArrayList<>();
				String taskName = subsidyApplyDetailVO.getTaskName();
				//工作流审核界面
				if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
					//获取待办数据流程id
					JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					//工作流已办审核界面
				} else if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
					JSONObject jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, subsidyApplyDetailVO.getTaskName(), currentUser);
					flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

					//获取待办数据流程id
					JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
					flowIdList.removeAll(noApproveProcessIdList);
				}
				List<Long> subsidyApplyDetailIdList = new ArrayList<>();

				//数据库查询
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

					// The flow ids are handed to the mapper as a filter, and the result is still
					// filtered in memory, so only rows whose flowId is in the engine list are
					// returned.
					subsidyApplyDetailVO.setFlowIdList(flowIdList);
					List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = baseMapper.getBatchApproveNumberPage(subsidyApplyDetailVO);

					if (CollectionUtil.isNotEmpty(subsidyApplyDetailVOList)) {
						List<SubsidyApplyDetailVO> subsidyApplyDetailVOFlowList = new ArrayList<>();

						for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOList) {
							if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
								subsidyApplyDetailVOFlowList.add(vo);
							}
						}

						subsidyApplyDetailVOFlowList.forEach(vo -> {
							subsidyApplyDetailIdList.add(vo.getId());
						});
					}
				}
				// Empty when the engine reported no flow ids or no row matched.
				return subsidyApplyDetailIdList;
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目信息获取失败");
		}
	}

	/**
	 * Lists nomination candidates. approvalStatus is forced to 10 whatever the caller sent, and
	 * the mapper pages the query itself because no engine filtering is applied here.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		subsidyApplyDetailVO.setApprovalStatus("10");
		if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
			subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO));
	}

	/**
	 * Pages students through the mapper's getNominateStudentPage query with the request's filters.
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		return page.setRecords(baseMapper.getNominateStudentPage(page, subsidyApplyDetailVO));
	}

	/**
	 * Creates one apply-detail row per student id in ids. All rows are linked to the batch-item
	 * row of the request's batch and item and share the request's amount, grade, statuses and
	 * reason. If that batch-item row is missing, a RuntimeException stops the method before
	 * anything is written. Audit fields come from the current user, and the rows are inserted in
	 * one saveBatch call.
	 */
	@Override
	public boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(subsidyApplyDetailVO.getIds());
		List<SubsidyApplyDetail> subsidyApplyDetailList = new ArrayList<>();
		// Only a non-deleted batch-item row counts, and the new rows store its id rather than the
		// batch or item id.
		SupportBatchItem one = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery()
			.eq(SupportBatchItem::getBatchId, subsidyApplyDetailVO.getBatchId())
			.eq(SupportBatchItem::getItemId, subsidyApplyDetailVO.getItemId())
			.eq(SupportBatchItem::getIsDeleted, 0));
		if (one == null) {
			throw new RuntimeException("请检查项目是否已加入批次!");
		}
		idList.forEach(id -> {
			SubsidyApplyDetail entity = new SubsidyApplyDetail();
			entity.setStudentId(id);
			entity.setBatchItemId(one.getId());
			entity.setSupportAmount(subsidyApplyDetailVO.getSupportAmount());
			entity.setSupportGradeId(subsidyApplyDetailVO.getSupportGradeId());
			entity.setBatchApproveStatus(subsidyApplyDetailVO.getBatchApproveStatus());
			entity.setApprovalStatus(subsidyApplyDetailVO.getApprovalStatus());
			// 助学申请理由
			entity.setApplyReason(subsidyApplyDetailVO.getApplyReason());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			subsidyApplyDetailList.add(entity);
		});
		return this.saveBatch(subsidyApplyDetailList);
	}

	/**
	 * Starts workflow instances for nominated students in one engine call, then moves each row to
	 * batchApproveStatus 0 and approvalStatus 2. The item, the yyid and the department manager all
	 * come from the first row, so the list is expected to share one item and department. The
	 * checks run in this order: empty list, item, yyid, manager's teacher number, engine response.
	 * Each failure throws its own ServiceException.
	 */
	@Override
	public boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
		BladeUser user = SecureUtil.getUser();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailNominateSubmitVO.getSubsidyApplyDetails();
		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
			SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItemVO != null) {
				String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					//获取学院负责人工号
					String teacherNo = getDeptManager(subsidyApplyDetailVOList.get(0).getDeptId());
					if (StringUtil.isNotBlank(teacherNo)) {
						JSONObject json = new JSONObject();
						JSONArray instanceList = new JSONArray();
						//提交流程所需字段
						subsidyApplyDetailVOList.forEach(vo -> {
							JSONObject instance = new JSONObject();
							// Id fields are added only when present, and as strings, so a missing
							// id leaves the key out instead of sending null.
							if (vo.getBatchId() != null) {
								instance.put("batchId", vo.getBatchId().toString());
							}
							//项目id
							if (vo.getItemId() != null) {
								instance.put("itemId", vo.getItemId().toString());
							}
							//学号
							instance.put("studentNo", vo.getStudentNo());
							//学生姓名
							instance.put("studentName", vo.getStudentName());
							//学院
							instance.put("deptName", vo.getDeptName());
							//专业
							instance.put("majorName", vo.getMajorName());
							//年级
							instance.put("grade", vo.getGrade());
							//班级
							instance.put("className", vo.getClassName());
							//学生类型
							instance.put("studentType", vo.getStudentTypeName());
							//培养层次
							instance.put("trainingLevel", vo.getTrainingLevelName());
							//性别
							instance.put("sex", vo.getSexName());
							//出生年月日
							if (vo.getBirthday() != null) {
								instance.put("birthday", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
							}
							//身份证
							instance.put("idCard", vo.getIdCard());
							//银行卡号
							instance.put("bankNumber", vo.getBankNumber());
							//建议补助金额
							instance.put("supportAmount", vo.getSupportAmount());
							//建议等级
							if (vo.getSupportGradeId() != null) {
								instance.put("supportGradeId", vo.getSupportGradeId().toString());
							}
							//建议理由
							instance.put("applyReason", vo.getApplyReason());
							//学院负责人/提名人工号
							instance.put("yxfzr", teacherNo);

							instanceList.add(instance);
						});
						json.put("instanceList", instanceList);
						json.put("yyid", yyid);
						// Rows are updated only after the engine accepted the batch; a null
						// response means failure, and nothing is written.
						JSONObject jsonObject = CommonBatchApproveUtils.commitActFormBatch(json, user);
						if (jsonObject != null) {
							List<SubsidyApplyDetail> entityList = new ArrayList<>();
							subsidyApplyDetailVOList.forEach(vo -> {
								// Each row is reloaded by id, so only the two status fields change
								// and all other columns keep their stored values.
								SubsidyApplyDetail subsidyApplyDetail = this.getById(vo.getId());
								subsidyApplyDetail.setBatchApproveStatus("0");//批量审核状态
								subsidyApplyDetail.setApprovalStatus("2");//审核状态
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
			} else {
				throw new ServiceException("助学金项目获取失败");
			}
		} else {
			throw new ServiceException("请选择要上报的学生");
		}
	}

	/**
	 * Returns the engine's data array of task names for the item's flow, or null when the engine
	 * gives no response; a missing item or yyid throws ServiceException.
	 */
	@Override
	public JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
		if (subsidyItemVO != null) {
			// 获取流程yyid
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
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
			throw new ServiceException("助学金项目获取失败");
		}
	}

	/**
	 * 名额分配相关
	 *
	 * @param subsidyApplyDetail
	 * @return
	 */
	@Override
	public SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
		// Builds the remaining-quota view for the current department manager or tutor. It returns
		// null in four cases: the item is missing or not quota-allocated, the role is neither, or
		// no quota scheme exists for the batch and item. Otherwise it wraps the first scheme and
		// fills it according to the allocation mode. checkQuota and checkBatchApproveSubmit
		// compare submissions against these numbers.
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyApplyDetail.getItemId());

		if (subsidyItem == null || !"1".equals(subsidyItem.getIsQuotaAllocation())) {
			return null;
		}

		List<SubsidyQuotaScheme> subsidyQuotaSchemeList = subsidyQuotaSchemeService.list(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, subsidyApplyDetail.getBatchId())
			.eq(SubsidyQuotaScheme::getItemId, subsidyApplyDetail.getItemId()));

		BladeUser currentUser = SecureUtil.getUser();
		List<Long> deptIdList = new ArrayList<>();

		// A department manager is scoped to every department the client lists for that teacher; a
		// tutor is scoped to the department ids on the user, parsed by Func.toLongList.
		if ("dept_manager".equals(currentUser.getRoleName())) {
			deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
		} else if ("tutor".equals(currentUser.getRoleName())) {
			deptIdList.addAll(Func.toLongList(currentUser.getDeptId()));
		} else {
			return null;
		}

		if (subsidyQuotaSchemeList != null && !subsidyQuotaSchemeList.isEmpty()) {
			// Only the first scheme found is used if several exist for the same batch and item.
			SubsidyQuotaScheme detail = subsidyQuotaSchemeList.get(0);
			SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = SubsidyQuotaSchemeWrapper.build().entityVO(detail);
			if (subsidyQuotaSchemeVO != null) {
				SubsidyQuotaLevelVO query = new SubsidyQuotaLevelVO();
				query.setQuotaId(detail.getId());
				query.setItemId(subsidyItem.getId());
				query.setDeptIdList(deptIdList);

				// By money: graded items without per-department amounts get one row per level;
				// every other item gets only the totals actualAmount and applyAmount. By person:
				// graded items get one row per level, and ungraded items get applyCount and
				// actualQuota. Any other mode returns the wrapped scheme without these numbers.
				// Example: by money with isGrade 1 and isQuotaByDeptAmount 1 takes the totals
				// branch.
				if (QuotaAllocationMode.BY_MONEY.getModeCode().equals((subsidyItem.getQuotaAllocationMode()))) {
					if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getLevelApplyConditionByMoney(query);
						subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
					} else {
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVOMoney = baseMapper.getNotLevelApplyConditionByMoney(query);
						subsidyQuotaSchemeVO.setActualAmount(subsidyQuotaSchemeVOMoney.getActualAmount());
						subsidyQuotaSchemeVO.setApplyAmount(subsidyQuotaSchemeVOMoney.getApplyAmount());
					}
				} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getLevelApplyCondition(query);
						subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
					} else {
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getNotLevelApplyCondition(query);
						subsidyQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
						subsidyQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
					}
				}
			}
			return subsidyQuotaSchemeVO;
		}
		return null;
	}

	/**
	 * Builds a header tree and a department table for the front end's flow-trace view. Column
	 * groups are the distinct engine task names, each with one child column per engine entry of
	 * that task. Rows are the departments from getSubsidyDept, and each cell is an apply count for
	 * that entry's process instances. An empty json is returned when the engine gives nothing; a
	 * missing item or yyid throws ServiceException.
	 */
	@Override
	public JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		JSONObject json = new JSONObject();
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		if (subsidyItemVO != null) {
			// 获取流程yyid
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StrUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				//当前流程详细
				JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
					// With no engine entries the department table is never loaded and the json
					// stays empty.
					if (applyAnnex == null || applyAnnex.isEmpty()) {
						return json;
					}
					List<SubsidyQuotaDetailVO> subsidyQuotaDetailList = baseMapper.getSubsidyDept(subsidyApplyDetailVO);

					JSONArray tableList = new JSONArray();
					if (subsidyQuotaDetailList != null && !subsidyQuotaDetailList.isEmpty()) {
						subsidyQuotaDetailList.forEach(vo -> {
							JSONObject table = new JSONObject();
							table.put("deptName", vo.getDeptName());
							table.put("quotaCount", vo.getQuotaCount());
							tableList.add(table);
						});
					}

					// Collects the distinct task names in order of first appearance. Example:
					// entries A, B, A, C give [A, B, C].
					List<String> taskNameList = new ArrayList<>();
					for (int i = 0; i < applyAnnex.size(); i++) {
						String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
						if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
							taskNameList.add(taskName);
						}
					}

					if (taskNameList != null && !taskNameList.isEmpty()) {

						JSONArray topList = new JSONArray();

						//表格标题
						for (int k = 0; k < taskNameList.size(); k++) {
							JSONObject top = new JSONObject();
							top.put("label", taskNameList.get(k));
							// Child props combine the group index with the child's running index
							// inside that group. Example: the third entry of the first task gets
							// prop operation02, and the table cells use the same key.
							top.put("prop", "taskName" + k);

							JSONArray topChildrenList = new JSONArray();
							//表格表头内容
							int count = -1;
							for (int j = 0; j < applyAnnex.size(); j++) {
								String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
								String operation = applyAnnex.getJSONObject(j).getStr("operation");

								if (taskNameList.get(k).equals(taskName)) {
									count++;
									JSONObject children = new JSONObject();
									children.put("label", operation);
									children.put("prop", "operation" + k + "" + count + "");
									//当前流程id
									String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
									children.put("processInstanceId", processInstanceId);

									//处理表格数据
									List<String> flowIdList = Func.toStrList(processInstanceId);
									subsidyApplyDetailVO.setFlowIdList(flowIdList);
									// Each cell query reuses the request VO with its flow id list
									// replaced, so the list from the previous entry does not carry
									// over to the next.
									List<SubsidyApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(subsidyApplyDetailVO);
									// Row m of the table is paired with row m of this result, so
									// the mapper must return the departments in the same number
									// and order as getSubsidyDept; a shorter result throws
									// IndexOutOfBoundsException.
									for (int m = 0; m < tableList.size(); m++) {
										tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
									}

									// processInstanceIds is copied into each department row only
									// once, from the first child of the first group.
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
						json.put("top", topList);
						json.put("table", tableList);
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
	 * Returns the transitions out of the given task, ordered by FlowButtonFormatUtil, or null when
	 * the engine gives no response.
	 */
	@Override
	public JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(subsidyApplyDetailVO.getTaskId(), user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * Saves approval form values without completing the tasks. The rows are the selected ids or,
	 * when ids is empty, every to-do row matching the filter, and all of them must sit at the same
	 * task. The request's opinion, grade, attachment, tutor opinions and amount are applied to
	 * every row. These values go into the engine form fields mapped for this node via
	 * completeFormBatch and are then persisted to the rows. Each failure stage throws its own
	 * ServiceException.
	 */
	@Override
	public boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		// Uses selectSubsidyItemById, a different mapper query from the getSubsidyItemVOById used
		// elsewhere in the class.
		SubsidyItemVO subsidyItemVO = baseMapper.selectSubsidyItemById(subsidyApplyDetailVO.getItemId());
		List<Long> idList = Func.toLongList(subsidyApplyDetailVO.getIds());
		List<SubsidyApplyDetailVO> subsidyDetailFlowVOList = new ArrayList<>();
		JSONObject todoJsonObject = null;

		if (subsidyItemVO != null) {
			// 获取流程yyid
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			log.info("yyid = {}", yyid);

			String taskName = subsidyApplyDetailVO.getTaskName();
			if (StrUtil.isEmpty(taskName)) {
				taskName = FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(subsidyItemVO.getFlowType(), user, yyid);
			}

			// To-do flow ids are fetched on both paths, but only the select-all path filters by
			// them; the same response also feeds the column values below.
			todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);

			// Selected rows are loaded by id and are not checked against the to-do flow ids.
			if (idList != null && !idList.isEmpty()) {
				List<SubsidyApplyDetail> subsidyApplyDetailList = baseMapper.getSubsidyApplyDetailList(idList);
				if (subsidyApplyDetailList != null && subsidyApplyDetailList.size() > 0) {
					for (SubsidyApplyDetail subsidyApplyDetail : subsidyApplyDetailList) {
						subsidyDetailFlowVOList.add(BeanUtil.copy(subsidyApplyDetail, SubsidyApplyDetailVO.class));
					}
				}
			} else {
				if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
					subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
				}
				List<SubsidyApplyDetailVO> subsidyDetailAllVOList = baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO);

				if (subsidyDetailAllVOList != null && !subsidyDetailAllVOList.isEmpty()) {
					for (SubsidyApplyDetailVO vo : subsidyDetailAllVOList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
							subsidyDetailFlowVOList.add(vo);
						}
					}
				}
			}

			if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()) {
				//装载各流程所对应前端渲染字段
				SubsidyFlowUtil.INSTANCE.setFlowColumnValue(subsidyDetailFlowVOList, todoJsonObject);

				// All rows must share one task name. Example: two rows at 辅导员审核 and one at 学院学工办
				// give two distinct names, and the save is rejected. Rows whose task name is null
				// count as one more distinct value.
				if (subsidyDetailFlowVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1) {
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}

				//当前流程的审批节点和sid
				Map<String, String> editMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				// The node id comes from the task name resolved from the request, not from the
				// rows, so the rows' common node must be that task.
				String nodeId = editMap.get(taskName);
				log.info("yyid = " + yyid + ", nodeId = " + nodeId + ", taskName = " + taskName);
				//审核中的流程字段映射关系
				List<FlowReflectVO> flowFieldList = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, nodeId, user.getAccount());
				//流程字段映射关系模型
				List<String> modelList = new ArrayList<>();
				if (CollectionUtil.isNotEmpty(flowFieldList)) {
					for (FlowReflectVO flowReflectVO : flowFieldList) {
						modelList.add(flowReflectVO.getModel());
					}
				}

				//保存的数据
				String approveOpinion = subsidyApplyDetailVO.getBatchApproveOpinion(); //审核意见
				String supportGradeIdStr = subsidyApplyDetailVO.getSupportGradeIdStr(); //建议等级
				String batchAttachment = subsidyApplyDetailVO.getBatchAttachment(); //附件

				String deptApproveOpinionByTutor = subsidyApplyDetailVO.getDeptApproveOpinionByTutor(); //院系对导员意见
				String stuworkApproveOpinionByTutor = subsidyApplyDetailVO.getStuworkApproveOpinionByTutor(); //学校对导员意见

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();

				List<FlowReflectVO> flowFiledFromTable = new ArrayList<>();
				R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, nodeId);
				if (listR.isSuccess() && Func.isNotEmpty(listR.getData())) {
					flowFiledFromTable = listR.getData();
				}

				// Only mappings whose model the engine reports as a field for this node and
				// account are written.
				flowFiledFromTable = flowFiledFromTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());

				for (SubsidyApplyDetailVO vo : subsidyDetailFlowVOList) {
					//按当前环节记录等级，手选等级时覆盖
					Long supportGradeIdOld = vo.getSupportGradeId();
					if ("班主任审核".equals(taskName)) {
						vo.setSupportGradeIdBzr(supportGradeIdOld);
					} else if ("辅导员审核".equals(taskName)) {
						vo.setSupportGradeIdFdy(supportGradeIdOld);
					} else if ("学院学工办".equals(taskName)) {
						vo.setSupportGradeIdXy(supportGradeIdOld);
					} else if ("学院领导".equals(taskName)) {
						vo.setSupportGradeIdXyld(supportGradeIdOld);
					}else if ("学生处资助科".equals(taskName)) {
						vo.setSupportGradeIdXgc(supportGradeIdOld);
					}
					if (StrUtil.isNotBlank(supportGradeIdStr)) {
						vo.setSupportGradeIdStr(supportGradeIdStr);
						vo.setSupportGradeId(Long.valueOf(supportGradeIdStr));
						if ("班主任审核".equals(taskName)) {
							vo.setSupportGradeIdBzr(Long.valueOf(supportGradeIdStr));
						} else if ("辅导员审核".equals(taskName)) {
							vo.setSupportGradeIdFdy(Long.valueOf(supportGradeIdStr));
						} else if ("学院学工办".equals(taskName)) {
							vo.setSupportGradeIdXy(Long.valueOf(supportGradeIdStr));
						} else if ("学院领导".equals(taskName)) {
							vo.setSupportGradeIdXyld(Long.valueOf(supportGradeIdStr));
						} else if ("学生处资助科".equals(taskName)) {
							vo.setSupportGradeIdXgc(Long.valueOf(supportGradeIdStr));
						}
					} else if (Func.isNotEmpty(vo.getSupportGradeId())) {
						vo.setSupportGradeIdStr(vo.getSupportGradeId().toString());
					}

					// A blank opinion is saved as 同意.
					if (StrUtil.isBlank(approveOpinion)) {
						vo.setBatchApproveOpinion("同意");
					} else {
						vo.setBatchApproveOpinion(approveOpinion);
					}

					if (StrUtil.isNotBlank(batchAttachment)) {
						vo.setBatchAttachment(batchAttachment);
					}

					if (StrUtil.isNotBlank(deptApproveOpinionByTutor)) {
						vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
					}

					if (StrUtil.isNotBlank(stuworkApproveOpinionByTutor)) {
						vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
					}

					vo.setApproveUser(user.getNickName());
					vo.setApproveTime(DateUtil.format(DateUtil.now(), "yyyy-MM-dd HH:mm:ss"));

					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					// Rows without a task id are sent a fixed task id literal instead of an empty
					// value.
					instance.put("taskId", StrUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d396ad8f7602f7eb92a810");
					for (FlowReflectVO flowReflectVO : flowFiledFromTable) {
						String model = flowReflectVO.getModel();
						String stuworkKey = flowReflectVO.getStuworkKey();
						String value = "";
						try {
							// Reads the VO field named by stuworkKey reflectively and casts it to
							// String. A field that does not exist leaves the empty string, while a
							// non-String field fails the cast and aborts the whole save with
							// ServiceException.
							Field field = getFieldValue(vo, stuworkKey);
							if (field != null) {
								field.setAccessible(true);
								value = (String) field.get(vo);
								field.setAccessible(false);
							}
						} catch (Exception e) {
							throw new ServiceException("获取流程字段映射关系出错,批量审核失败!");
						}
						log.info("model = " + model + ", value = " + value);
						// The attachment value is parsed with fastjson so the engine receives a
						// JSON array rather than a quoted string; every other value is sent as
						// text.
						if (StrUtil.isNotBlank(stuworkKey) && stuworkKey.equals("batchAttachment") && StrUtil.isNotBlank(value)) {
							com.alibaba.fastjson.JSONArray fjArr = com.alibaba.fastjson.JSONArray.parseArray(value);
							instance.put(model, fjArr);
						} else {
							instance.put(model, value);
						}
					}

					vo.setUpdateUser(user.getUserId());
					vo.setUpdateTime(DateUtil.now());
					//批量上报状态
					vo.setBatchApproveStatus(subsidyApplyDetailVO.getBatchSubmitStatus());
					vo.setSupportAmount(subsidyApplyDetailVO.getSupportAmount());

					instanceList.add(instance);
				}

				json.put("instanceList", instanceList);
				// Rows are persisted only after the engine accepted the form values;
				// updateBatchById writes the VO properties after they are copied into entities.
				JSONObject saveJsonObject = CommonBatchApproveUtils.completeFormBatch(json, user);
				if (saveJsonObject != null) {
					if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()) {
						List<SubsidyApplyDetail> updateList = BeanUtil.copyProperties(subsidyDetailFlowVOList, SubsidyApplyDetail.class);
						return this.updateBatchById(updateList);
					} else {
						throw new ServiceException("助学金审批信息获取失败");
					}
				} else {
					throw new ServiceException("助学金批量审批失败");
				}
			} else {
				throw new ServiceException("助学金审批信息获取失败");
			}
		} else {
			throw new ServiceException("未获取到助学金项目信息");
		}
	}

	/**
	 * Asks the engine who may handle the next step after the given task and transition, sending
	 * the approval result under a key chosen by the user's role. If the first entry of the
	 * engine's answer has approval yes and a group id, the method returns one page of that group's
	 * users, filtered by the keyword. Every other case returns R.data(null).
	 */
	@Override
	public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", subsidyApplyDetailVO.getTaskId());
		json.put("nextId", subsidyApplyDetailVO.getNextId());
		json.put("isStart", false);

		//审批结果(学生处审核审核结果、院系负责人审核结果、辅导员审核结果)
		JSONObject instance = new JSONObject();
		// Exactly one result key is sent: tutor and dept_manager each have their own, and every
		// other role uses the third.
		if ("tutor".equals(user.getRoleName())) {
			instance.put("fdyshjg", subsidyApplyDetailVO.getApprovalResult());
		} else if ("dept_manager".equals(user.getRoleName())) {
			instance.put("yxshjg", subsidyApplyDetailVO.getApprovalResult());
		} else {
			instance.put("glyshsj", subsidyApplyDetailVO.getApprovalResult());
		}

		json.put("instance", instance);
		JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject firstApprove = applyAnnex.getJSONObject(0);
				// Only the first candidate step is inspected; later entries in the engine's answer
				// are ignored.
				if ("yes".equals(firstApprove.getStr("approval"))) {
					String groupId = firstApprove.getStr("groupId");
					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, subsidyApplyDetailVO.getKeyWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}

		}
		return R.data(null);
	}

	/**
	 * Completes the workflow tasks of the given rows in one engine call and then updates each
	 * row's statuses. nodeApprovalStatus decides the path: 退回 and 不通过 skip the quota checks and
	 * clear the grade field, and any other value is a pass. The node (sid) and the field mappings
	 * come from the first row, so all rows are expected to sit at the same task. handler is
	 * forwarded to the engine together with the instances.
	 */
	@Override
	public boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, String handler, String nodeApprovalStatus) {
		BladeUser user = SecureUtil.getUser();
		String yyid = "";
		String nextId = "";

		// 提交选择使用
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();
		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
			// The item is taken from the first row only.
			SubsidyItemVO subsidyItem = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItem != null) {
				// 不通过/退回跳过审核校验
				if (!"不通过".equals(nodeApprovalStatus) && !"退回".equals(nodeApprovalStatus)) {
					// 提交校验
					checkBatchApproveSubmit(subsidyApplyDetailVOList, subsidyItem);
				}

				//获取流程yyid
				yyid = CommonBatchApproveUtils.getYyid(subsidyItem.getFlowFormUrl());
				//根据yyid获得该流程所有节点信息
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				//通过taskName匹配对应节点信息获得sid
				String sid = map.get(subsidyApplyDetailVOList.get(0).getTaskName());
				// On the pass path, checkBatchApproveSubmit has already filled missing nextId
				// values wherever a 通过 transition exists.
				log.info("yyid = {}, sid = {}, taskName = {}", yyid, sid, subsidyApplyDetailVOList.get(0).getTaskName());

				//装载各流程所对应前端渲染字段
				List<FlowReflectVO> flowField = subsidyApplyDetailVOList.get(0).getFlowField();
				// 流程字段映射关系
				if (CollectionUtil.isEmpty(flowField)) {
					// Field mappings travel with the rows when they came from getBatchApprovePage;
					// only when the first row has none are they fetched from the engine for this
					// node and account.
					flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
				}

				//流程字段映射关系模型
				List<String> modelList = new ArrayList<>();
				if (CollectionUtil.isNotEmpty(flowField)) {
					for (FlowReflectVO vo : flowField) {
						modelList.add(vo.getModel());
					}
				}

				String supportGradeIdModel = "";
				boolean isDeptManager = false;

				// flowReflect表数据
				List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
				R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
				if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
					flowFieldFromTable = listR.getData();

				}

				// Narrows the mappings to models editable at this node. The grade model is dropped
				// from modelList, so the row's grade is not copied into it; on 退回 or 不通过 it is
				// sent as an empty string instead. The department-manager switch is keyed here on
				// the model name deptManagerPass.
				if (CollectionUtil.isNotEmpty(flowFieldFromTable)) {
					flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());

					for (FlowReflectVO vo : flowFieldFromTable) {
						//获取等级key
						if ("supportGradeIdStr".equals(vo.getStuworkKey())) {
							modelList.remove(vo.getModel());
							supportGradeIdModel = vo.getModel();
						}
						//获取院系负责人字段
						if ("deptManagerPass".equals(vo.getModel()) && Func.isNotEmpty(vo.getId())) {
							isDeptManager = true;
						}
					}
				}

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();

				//提交流程所需的字段
				for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOList) {
					// With ignoreNullValue false, Hutool keeps keys whose value is null, so an
					// empty comment or task id is still sent as an explicit null.
					JSONObject instance = new JSONObject(new JSONConfig() {{
						setIgnoreNullValue(false);
					}});

					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());

					if (StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						// The local nextId is never reassigned, so rows still without a nextId are
						// sent an empty string.
						instance.put("nextId", nextId);
					}
					String approveOpinion = vo.getBatchApproveOpinion();
					String approveUser = user.getNickName();
					String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

					instance.put("comment", approveOpinion);

					vo.setApproveUser(approveUser);
					vo.setApproveTime(approveTime);
					vo.setBatchApproveOpinion(approveOpinion);

					// With a department-manager mapping, a pass sets deptManagerPass to 1 and 退回
					// sets it to 0; 不通过 leaves it unchanged.
					if (isDeptManager) {
						if (!"退回".equals(nodeApprovalStatus) && !"不通过".equals(nodeApprovalStatus)) {
							vo.setDeptManagerPass("1");
						} else if ("退回".equals(nodeApprovalStatus)) {
							vo.setDeptManagerPass("0");
						}
					}

					if ("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) {
						if (StrUtil.isNotBlank(supportGradeIdModel)) {
							instance.put(supportGradeIdModel, "");
						}
					}
					// putFieldValueToInstance queries the mapping service again for every row and
					// adds each mapped VO value under its model.
					instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);

					instanceList.add(instance);
				}

				json.put("instanceList", instanceList);
				json.put("handler", handler);
				JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					List<SubsidyApplyDetail> entityList = new ArrayList<>();
					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");// 最终节点
					List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
					// The final node comes from the flow-reflect configuration, and the first
					// configured entry's node name is used; if none is configured, the method
					// throws ServiceException.
					R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);

					if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
						flowReflectVOList = finalNodeListR.getData();
					}

					if (flowReflectVOList.size() == 0) {
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}

					String nodeName = flowReflectVOList.get(0).getNodeName();
					// Status rules per row. A pass at the final node sets approvalStatus 1 and
					// deletes the student's draft; a pass elsewhere sets 2. Both kinds of pass
					// clear the opinion and set batchApproveStatus 0. 退回 sets both statuses to 99.
					// 不通过 sets approvalStatus 0, clears the grade and deletes the draft. Example:
					// a pass at the final node gives (1, 0), and 退回 gives (99, 99).
					for (SubsidyApplyDetailVO vo : subsidyApplyDetailVOList) {
						boolean deleteProcessDraft = false;
						// The stored row is reloaded, so only the fields set here, plus
						// deptManagerPass, change.
						SubsidyApplyDetail subsidyApplyDetail = this.getById(vo.getId());
						subsidyApplyDetail.setDeptManagerPass(vo.getDeptManagerPass());
						log.info("vo.deptManager = " + vo.getDeptManagerPass());

						// 审核通过
						if (!"不通过".equals(nodeApprovalStatus) && !"退回".equals(nodeApprovalStatus)) {
							if (StrUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)) {
								deleteProcessDraft = true;
								subsidyApplyDetail.setApprovalStatus("1");
							} else {
								subsidyApplyDetail.setApprovalStatus("2");
							}
							subsidyApplyDetail.setBatchApproveOpinion("");
							subsidyApplyDetail.setBatchApproveStatus("0");
						}

						if (StrUtil.isNotBlank(nodeApprovalStatus) && "退回".equals(nodeApprovalStatus)) {
							subsidyApplyDetail.setApprovalStatus("99");
							subsidyApplyDetail.setBatchApproveStatus("99");
						}

						if (StrUtil.isNotBlank(nodeApprovalStatus) && "不通过".equals(nodeApprovalStatus)) {
							deleteProcessDraft = true;
							subsidyApplyDetail.setApprovalStatus("0");
							subsidyApplyDetail.setSupportGradeId(null);
						}

						if (deleteProcessDraft) {
							// Drafts are deleted by yyid and the student's number; a null engine
							// response stops the method with ServiceException before any row is
							// updated.
							JSONObject jsonObjectDraft = CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("助学金草稿删除失败");
							}
						}

						entityList.add(subsidyApplyDetail);
					}
					// All rows are updated in one call after the loop.
					return this.updateBatchById(entityList);
				} else {
					throw new ServiceException("助学金批量审批提交失败");
				}
			} else {
				throw new ServiceException("助学金项目信息获取失败");
			}
		} else {
			throw new ServiceException("助学金审批信息获取失败");
		}
	}

	/**
	 * Lists the rows behind a set of process instance ids, paged by the mapper, and sets each
	 * row's batchApproveStatus to the engine task name followed by its operation. Example: task
	 * 辅导员审核 with operation 通过 shows 辅导员审核通过. Rows whose flow id has no task name or no operation
	 * keep their stored status, and an empty id list gives empty records.
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(subsidyApplyDetailVO.getProcessInstanceIds(), currentUser);

		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();

		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			subsidyApplyDetailVO.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
				subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
			}
			// Paging is done by the mapper here, because the flow ids are passed as a query filter
			// rather than applied in memory.
			subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO);

			if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
				//key流程id value操作
				Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
				//key流程id value环节名称
				Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");

				if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
					subsidyApplyDetailVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							//状态改为 环节名称+操作
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		return page.setRecords(subsidyApplyDetailVOList);
	}

	/**
	 * 批量上报校验
	 */
	@Override
	public void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailVOS, SubsidyItemVO subsidyItem) {
		// Prepares and validates a batch submission. First, each row with a task id but no nextId
		// gets the id of its task's 通过 transition. Then, only for quota-allocated items submitted
		// by a department manager, the submission must use up exactly the remaining quota returned
		// by getApplyCondition. Any mismatch throws ServiceException.
		BladeUser user = SecureUtil.getUser();
		Map<String, String> taskIdNextIdRelations = new HashMap<>();
		subsidyApplyDetailVOS.stream().forEach(detail -> {
			if (StrUtil.isBlank(detail.getNextId()) && StrUtil.isNotBlank(detail.getTaskId())) {
				String currTaskId = detail.getTaskId();
				// Transitions are fetched once per task id and cached. A task without a 通过
				// transition caches nothing, so the engine is asked again for the next row with
				// the same task id, and the row keeps its blank nextId.
				if (!taskIdNextIdRelations.containsKey(currTaskId)) {
					JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(currTaskId, user);
					if (PvmTransitionNodes != null) {
						JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
						if (applyAnnex != null && !applyAnnex.isEmpty()) {
							for (int i = 0; i < applyAnnex.size(); i++) {
								if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
									taskIdNextIdRelations.put(currTaskId, applyAnnex.getJSONObject(i).getStr("id"));
									break;
								}
							}
						}
					} else {
						throw new ServiceException("审批按钮获取失败");
					}
				}

				String taskNextId = taskIdNextIdRelations.containsKey(currTaskId) ? taskIdNextIdRelations.get(currTaskId) : null;
				if (StrUtil.isNotBlank(taskNextId)) {
					detail.setNextId(taskNextId);
				}
			}
		});

		// Quota rules apply only to quota-allocated items and only when the user is a department
		// manager; the user is read again here through AuthUtil.
		if ("1".equals(subsidyItem.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
			SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
			subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOS.get(0).getItemId());
			subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOS.get(0).getBatchId());
			SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = this.getApplyCondition(subsidyApplyDetailVO);
			if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
				if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
					// 等级金额名额模式（校验等级金额）
					// key: 等级id value：该等级申报金额合计
					Map<Long, BigDecimal> levelApplyDetail = new HashMap<>();
					// Sums the submitted amounts per grade id. Each configured level's remainder,
					// levelAmount minus levelApplyAmount, must equal that sum, and a level with no
					// submitted rows must have nothing left. Example: a level of 10000 with 4000
					// already applied leaves 6000, so rows of 2000 and 4000 pass while a single
					// 2000 row fails. compareTo ignores scale, so 6000.00 equals 6000. Submitted
					// grades that no configured level has are not checked.
					subsidyApplyDetailVOS.stream().forEach(subsidyLevelApplyDetail -> {
						if (!levelApplyDetail.containsKey(subsidyLevelApplyDetail.getSupportGradeId())) {
							levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), BigDecimal.ZERO);
						}
						levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), levelApplyDetail.get(subsidyLevelApplyDetail.getSupportGradeId()).add(subsidyLevelApplyDetail.getSupportAmount()));
					});
					List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = subsidyQuotaSchemeVO.getQuotaLevelList();
					for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
						BigDecimal surplusAmount = new BigDecimal(subsidyQuotaLevel.getLevelAmount().toString()).subtract(new BigDecimal(subsidyQuotaLevel.getLevelApplyAmount().toString()));
						if (
							(levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId())
								&& surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
								|| (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
						) {
							throw new ServiceException("您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
						}
					}
				} else {
					//  不分等级金额名额模式（校验申报金额是否等于剩余金额）
					BigDecimal bigDecimal = subsidyApplyDetailVOS.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
					BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
					if (bigDecimal.compareTo(surplusAmount) != 0) {
						throw new ServiceException("您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
					}
				}
			} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
				if ("1".equals(subsidyItem.getIsGrade())) {
					// Counts the saved rows per grade through the mapper; null or non-positive ids
					// are dropped, so unsaved rows do not count. Each configured level found in
					// that result must have exactly levelCount minus applyCount rows, and levels
					// absent from the result are not checked. Example: a level with 5 places and 2
					// applied needs exactly 3 rows of that grade.
					List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
						setSubsidyApplyDetailIds(subsidyApplyDetailVOS.stream().map(SubsidyApplyDetail::getId).filter(longValue -> longValue != null && longValue > 0).collect(Collectors.toList()));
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
					// Ungraded by person: the number of rows must equal actualQuota minus
					// applyCount. Example: 10 places with 6 applied need exactly 4 rows.
					if (subsidyApplyDetailVOS.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
						throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
					}
				}
			}
		}
	}

	/**
	 * 获取学院负责人工号
	 *
	 * @param deptId
	 * @return
	 */
	public String getDeptManager(String deptId) {
		// Returns the teacher number of the first manager listed for the department, or an empty
		// string when the id is blank or the department has no manager. A non-numeric id makes
		// Long.valueOf throw NumberFormatException.
		String teacherNo = "";
		if (StrUtil.isNotBlank(deptId)) {
			List<DeptManager> deptManagerList = deptManagerClient.getDeptManagerByDept(Long.valueOf(deptId)).getData();
			if (deptManagerList != null && !deptManagerList.isEmpty()) {
				Teacher teacher = teacherClient.getTeacherById(deptManagerList.get(0).getTeacherId().toString()).getData();
				teacherNo = teacher.getTeacherNo();
			}
		}
		return teacherNo;
	}

	@Override
	public List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetail) {
		// Returns the mapper's per-level counts for the rows whose flows wait on the user at the
		// given task; an empty to-do list throws ServiceException rather than returning an empty
		// list.
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
		if (subsidyItemVO != null) {
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, subsidyApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				if (flowIdList != null && !flowIdList.isEmpty()) {
					subsidyApplyDetail.setFlowIdList(flowIdList);
					return baseMapper.getNominateNumber(subsidyApplyDetail);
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

	@Override
	public List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO param) {
		// Delegates to the mapper; getBatchApproveNumber calls it with a category and the current
		// time.
		return baseMapper.getSubsidySupportBatchList(param);
	}

	@Override
	public R checkQuota(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO) {
		// A non-throwing form of the quota part of checkBatchApproveSubmit: the same rules return
		// R.fail with a message instead of throwing. A null result from getApplyCondition, read as
		// no department allocation yet, also fails. Empty input, items without quota allocation
		// and roles other than dept_manager pass with R.data(null). Unlike
		// checkBatchApproveSubmit, it does not fill nextId.
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();

		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
			SubsidyItemVO subsidyItem = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItem != null && "1".equals(subsidyItem.getIsQuotaAllocation())
				&& "dept_manager".equals(AuthUtil.getUser().getRoleName())) {

				SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
				subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOList.get(0).getItemId());
				subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOList.get(0).getBatchId());
				SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = this.getApplyCondition(subsidyApplyDetailVO);
				if (Objects.isNull(subsidyQuotaSchemeVO)) {
					return R.fail("上报失败，还未进行院系名额分配，请进行院系名额分配后再上报");
				}
				if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
						// 等级金额名额模式（校验等级金额）
						// key: 等级id value：该等级申报金额合计
						Map<Long, BigDecimal> levelApplyDetail = new HashMap<>();
						subsidyApplyDetailVOList.stream().forEach(subsidyLevelApplyDetail -> {
							if (!levelApplyDetail.containsKey(subsidyLevelApplyDetail.getSupportGradeId())) {
								levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), BigDecimal.ZERO);
							}
							levelApplyDetail.put(subsidyLevelApplyDetail.getSupportGradeId(), levelApplyDetail.get(subsidyLevelApplyDetail.getSupportGradeId()).add(subsidyLevelApplyDetail.getSupportAmount()));
						});
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = subsidyQuotaSchemeVO.getQuotaLevelList();
						// An empty level list passes this mode without any check.
						if (CollectionUtil.isNotEmpty(subsidyQuotaLevelVOList)) {
							for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
								BigDecimal surplusAmount = new BigDecimal(subsidyQuotaLevel.getLevelAmount().toString()).subtract(new BigDecimal(subsidyQuotaLevel.getLevelApplyAmount().toString()));
								if (
									(levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
										|| (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
								) {
									return R.fail("上报失败，您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
								}
							}
						}
					} else {
						//  不分等级金额名额模式（校验申报金额是否等于剩余金额）
						BigDecimal bigDecimal = subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
						BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
						if (bigDecimal.compareTo(surplusAmount) != 0) {
							return R.fail("上报失败，您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
						}
					}
				} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
							setSubsidyApplyDetailIds(subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getId).filter(longValue -> longValue != null && longValue > 0).collect(Collectors.toList()));
						}});
						// The inner loop keeps scanning after a matching grade; the outcome equals
						// the early-exit loop of checkBatchApproveSubmit as long as grade ids are
						// unique in the mapper result.
						for (SubsidyQuotaLevelVO subsidyQuotaLevelVO : subsidyQuotaSchemeVO.getQuotaLevelList()) {
							for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
								if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue() && subsidyQuotaLevel.getLevelApplyDetailCount().longValue() != (subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue())) {
									return R.fail("上报失败，您上报的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
							}
						}
					} else {
						if (subsidyApplyDetailVOList.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
							return R.fail("上报失败，您上报的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
						}
					}
				}
			}
		}
		return R.data(null);
	}

	/**
	 * Completes one row's workflow task through completeActForm and updates its statuses. 退回 and
	 * 退回修改 both send an empty grade and set both statuses to 99. 不通过 sends an empty grade, sets
	 * approvalStatus 0 and clears the grade. Any other value is a pass, giving 1 at the final node
	 * and 2 elsewhere. Unlike batchApproveSubmit, there is no quota check, and the user comes in
	 * as a parameter.
	 */
	@Override
	public R approveSubmit(SubsidyApplyDetailVO detailVO, String handler, String nodeApproveStatus, BladeUser user) {
		String nextId = "";
		String yyid = "";
		if (detailVO != null) {

			//获取流程yyid
			yyid = CommonBatchApproveUtils.getYyid(detailVO.getFlowFormUrl());
			// 流程字段映射关系
			List<FlowReflectVO> flowField = detailVO.getFlowField();

			// 流程字段映射关系为空
			if (CollectionUtil.isEmpty(flowField)) {
				//根据yyid获得该流程所有节点信息
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				//通过taskName匹配对应节点信息获得sid
				String sid = map.get(detailVO.getTaskName());
				// This engine field lookup uses a node derived from the task name, while the
				// flow-reflect lookup below uses the sid carried on the row.
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
			}

			//流程字段映射关系模型
			List<String> modelList = new ArrayList<>();
			String supportGradeIdModel = "";
			boolean isDeptManager = false;
			if (CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}

			System.out.println("yyid = " + yyid + ", sid = " + detailVO.getSid());
			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, detailVO.getSid());
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFieldFromTable = listR.getData();

			}

			System.out.println("flowFieldFromTable = " + flowFieldFromTable);


			// Narrows the mappings to models the engine lists and removes the grade model from
			// modelList, so the grade is not filled from the VO. The department-manager switch is
			// keyed here on the stuworkKey deptManagerPass.
			if (CollectionUtil.isNotEmpty(flowFieldFromTable)) {
				// flowReflect表覆写相关字段，如果有等级字段则单独赋值
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());

				for (FlowReflectVO vo : flowFieldFromTable) {
					if ("supportGradeIdStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						supportGradeIdModel = vo.getModel();
					}
					//获取院系负责人字段
					if ("deptManagerPass".equals(vo.getStuworkKey()) && Func.isNotEmpty(vo.getId())) {
						isDeptManager = true;
					}
				}
			}

			log.info("submit.isDeptmanager = " + isDeptManager);
			//提交流程所需的字段
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String approveOpinion = detailVO.getBatchApproveOpinion();

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			// Null values are kept as keys, so an empty comment is still sent explicitly.
			JSONObject instance = new JSONObject(new JSONConfig() {{
				setIgnoreNullValue(false);
			}});
			instance.put("ffid", detailVO.getFfid());
			instance.put("fid", detailVO.getFid());
			instance.put("taskId", detailVO.getTaskId());


			if (StrUtil.isNotBlank(detailVO.getNextId())) {
				instance.put("nextId", detailVO.getNextId());
			} else {
				instance.put("nextId", nextId);
			}

			instance.put("comment", approveOpinion);

			detailVO.setApproveUser(approveUser);
			detailVO.setApproveTime(approveTime);

			// A pass sets deptManagerPass to 1 and 退回 sets it to 0; 退回修改 and 不通过 leave it
			// unchanged.
			if (isDeptManager) {
				if (!"退回".equals(nodeApproveStatus) && !"退回修改".equals(nodeApproveStatus) && !"不通过".equals(nodeApproveStatus)) {
					detailVO.setDeptManagerPass("1");
				} else if ("退回".equals(nodeApproveStatus)) {
					detailVO.setDeptManagerPass("0");
				}
			}

			if ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) {
				instance.put(supportGradeIdModel, "");
			}

			instance = putFieldValueToInstance(instance, yyid, detailVO.getSid(), detailVO, modelList);

			instanceList.add(instance);
			json.put("instanceList", instanceList);
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);

			if (jsonObject != null) {
				FlowReflectVO reflectVO = new FlowReflectVO();
				reflectVO.setFlowYyid(yyid);
				reflectVO.setIsFinalNode("1");// 最终节点
				List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
				// The final node is read from the flow-reflect configuration after the task has
				// been completed; with none configured, the method throws ServiceException.
				R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);

				if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
					flowReflectVOList = finalNodeListR.getData();
				}

				if (flowReflectVOList.size() == 0) {
					throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
				}

				String nodeName = flowReflectVOList.get(0).getNodeName();
				// Any exception while loading or saving the row is only logged, and the method
				// still answers 操作成功.
				try {
					boolean deleteProcessDraft = false;
					SubsidyApplyDetail subsidyApplyDetail = this.getById(detailVO.getId());
					// The opinion and batchApproveStatus are reset first; only 退回 and 退回修改 change
					// batchApproveStatus again afterwards.
					subsidyApplyDetail.setBatchApproveOpinion("");
					subsidyApplyDetail.setBatchApproveStatus("0");
					subsidyApplyDetail.setDeptManagerPass(detailVO.getDeptManagerPass());
					if (!"退回".equals(nodeApproveStatus) && !"退回修改".equals(nodeApproveStatus) && !"不通过".equals(nodeApproveStatus)) {
						if (StrUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().equals(nodeName)) {
							subsidyApplyDetail.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							subsidyApplyDetail.setApprovalStatus("2");
						}
					}

					if ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus)) {
						subsidyApplyDetail.setApprovalStatus("99");
						subsidyApplyDetail.setBatchApproveStatus("99");
					}

					if ("不通过".equals(nodeApproveStatus)) {
						subsidyApplyDetail.setApprovalStatus("0");
						subsidyApplyDetail.setBatchApproveStatus("0");
						subsidyApplyDetail.setSupportGradeId(null);
						deleteProcessDraft = true;
					}
					this.updateById(subsidyApplyDetail);
				} catch (Exception e) {
					log.info(e.getMessage());
				}
				return R.success("操作成功");
			} else {
				// A null engine response still returns R.success, with a message that names the
				// student, the student number and the item, followed by 上报失败.
				return R.success(detailVO.getStudentName() + "(" + detailVO.getStudentNo() + ") 的 " + detailVO.getItemName() + " 上报失败；");
			}
		} else {
			throw new ServiceException("请选择要操作的数据");
		}
	}

	@Async("microServExecutor")
	@Override
	public R asyncApproveSubmit(SubsidyApplyDetailVO detailVO, String handler, String nodeApproveStatus, BladeUser user) {
		String nextId = "";
		String yyid = "";
		if (detailVO != null) {

			//获取流程yyid
			yyid = CommonBatchApproveUtils.getYyid(detailVO.getFlowFormUrl());
			String sid = detailVO.getSid();
			// A sid on the row is used directly; only an empty one is looked up by task name in
			// the flow's node list.
			if (StrUtil.isEmpty(sid)) {
				//根据yyid获得该流程所有节点信息
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				//通过taskName匹配对应节点信息获得sid
				sid = map.get(detailVO.getTaskName());
			}

			// 流程字段映射关系
			List<FlowReflectVO> flowField = detailVO.getFlowField();

			// 流程字段映射关系为空
			if (CollectionUtil.isEmpty(flowField)) {
				log.info("yyid = " + yyid + ", sid = " + sid + ", taskName = " + detailVO.getTaskName());
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
			}

			//流程字段映射关系模型
			List<String> modelList = new ArrayList<>();
			String supportGradeIdModel = "";
			boolean isDeptManager = false;
			if (CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}

			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFieldFromTable = listR.getData();

			}

			if (CollectionUtil.isNotEmpty(flowFieldFromTable)) {
				// flowReflect表覆写相关字段，如果有等级字段则单独赋值
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());

				for (FlowReflectVO vo : flowFieldFromTable) {
					if ("supportGradeIdStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						supportGradeIdModel = vo.getModel();
					}
					//获取院系负责人字段
					if ("deptManagerPass".equals(vo.getStuworkKey()) && Func.isNotEmpty(vo.getId())) {
						isDeptManager = true;
					}
				}
			}

			log.info("submit.isDeptmanager = " + isDeptManager);
			//提交流程所需的字段
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String approveOpinion = detailVO.getBatchApproveOpinion();

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			JSONObject instance = new JSONObject(new JSONConfig() {{
				setIgnoreNullValue(false);
			}});
			instance.put("ffid", detailVO.getFfid());
			instance.put("fid", detailVO.getFid());
			instance.put("taskId", detailVO.getTaskId());


			if (StrUtil.isNotBlank(detailVO.getNextId())) {
				instance.put("nextId", detailVO.getNextId());
			} else {
				instance.put("nextId", nextId);
			}

			instance.put("comment", approveOpinion);

			detailVO.setApproveUser(approveUser);
			detailVO.setApproveTime(approveTime);

			if (isDeptManager) {
				if (!"退回".equals(nodeApproveStatus) && !"不通过".equals(nodeApproveStatus)) {
					detailVO.setDeptManagerPass("1");
				} else if ("退回".equals(nodeApproveStatus)) {
					detailVO.setDeptManagerPass("0");
				}
			}

			if ("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) {
				instance.put(supportGradeIdModel, "");
			}

			instance = putFieldValueToInstance(instance, yyid, sid, detailVO, modelList);

			instanceList.add(instance);
			json.put("instanceList", instanceList);

			// Elapsed milliseconds around the engine call are printed to standard output.
			long startTime = System.currentTimeMillis();

			System.out.print("11111111111111111111111111" + startTime);
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
			long endTime = System.currentTimeMillis();
			System.out.print("33333333333333333333tme" + endTime);
			System.out.print("4444444444444444444444tme" + (endTime - startTime));

			if (jsonObject != null) {
				FlowReflectVO reflectVO = new FlowReflectVO();
				reflectVO.setFlowYyid(yyid);
				reflectVO.setIsFinalNode("1");// 最终节点
				List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
				R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);

				if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
					flowReflectVOList = finalNodeListR.getData();
				}

				if (flowReflectVOList.size() == 0) {
					throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
				}

				String nodeName = flowReflectVOList.get(0).getNodeName();
				try {
					boolean deleteProcessDraft = false;
					SubsidyApplyDetail subsidyApplyDetail = this.getById(detailVO.getId());
					subsidyApplyDetail.setBatchApproveOpinion("");
					subsidyApplyDetail.setBatchApproveStatus("0");
					subsidyApplyDetail.setDeptManagerPass(detailVO.getDeptManagerPass());
					if (!"退回".equals(nodeApproveStatus) && !"不通过".equals(nodeApproveStatus)) {
						if (StrUtil.isNotBlank(detailVO.getTaskName()) && detailVO.getTaskName().equals(nodeName)) {
							subsidyApplyDetail.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							subsidyApplyDetail.setApprovalStatus("2");
						}
					}

					if ("退回".equals(nodeApproveStatus)) {
						subsidyApplyDetail.setApprovalStatus("99");
						subsidyApplyDetail.setBatchApproveStatus("99");
					}

					if ("不通过".equals(nodeApproveStatus)) {
						subsidyApplyDetail.setApprovalStatus("0");
						subsidyApplyDetail.setBatchApproveStatus("0");
						subsidyApplyDetail.setSupportGradeId(null);
						deleteProcessDraft = true;
					}
					this.updateById(subsidyApplyDetail);
				} catch (Exception e) {
					log.info(e.getMessage());
				}
				return R.success("操作成功");
			} else {
				return R.success(detailVO.getStudentName() + "(" + detailVO.getStudentNo() + ") 的 " + detailVO.getItemName() + " 上报失败；");
			}
		} else {
			throw new ServiceException("请选择要操作的数据");
		}
	}

	/**
	 * 先在父类中查找字段，找不到再在本类中查找
	 *
	 * @param vo
	 * @param stuworkKey
	 * @return
	 */
	@Override
	public Field getFieldValue(SubsidyApplyDetailVO vo, String stuworkKey) {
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
	 * For each mapping of this yyid and sid whose model is in modelList, adds the VO field named
	 * by its stuworkKey under that model. A missing field, or a read or cast failure, which is
	 * logged, leaves the value as an empty string. The given instance is changed in place and
	 * returned.
	 */
	private JSONObject putFieldValueToInstance(JSONObject instance, String yyid, String sid, SubsidyApplyDetailVO vo, List<String> modelList) {
		List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
		R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
		if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
			flowFieldFromTable = listR.getData();
		}
		flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
		for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
			String model = flowReflectVO.getModel();
			String stuworkKey = flowReflectVO.getStuworkKey();
			String value = "";
			try {
				//反射 获取实体类里的值
				Field field = getFieldValue(vo, stuworkKey);
				if (field != null) {
					//允许访问私有属性
					field.setAccessible(true);
					//获取值
					value = (String) field.get(vo);
					//恢复访问权限
					field.setAccessible(false);
				}
			} catch (Exception e) {
				log.info("获取流程字段映射关系出错");
				e.printStackTrace();
			}

			// The model is written even when no value could be read, so the engine receives an
			// empty string rather than a missing key.
			instance.put(model, value);
		}

		return instance;
	}

	/**
	 * Head-teacher form of checkQuota. It checks the same amount and head-count rules against
	 * getApplyConditionForClass, but only for quota-allocated items when the role is headmaster;
	 * every other case passes with R.data(null).
	 */
	@Override
	public R checkQuotaClass(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO) {
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();

		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
			SubsidyItemVO subsidyItem = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItem != null && "1".equals(subsidyItem.getIsQuotaAllocation())
				&& "headmaster".equals(AuthUtil.getUser().getRoleName())) {

				SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
				subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOList.get(0).getItemId());
				subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOList.get(0).getBatchId());

				SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = getApplyConditionForClass(subsidyApplyDetailVO);
				if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
						// 等级金额名额模式（校验等级金额）
						// key: 等级id value：该等级申报金额合计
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
							if (
								(levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId())
									&& surplusAmount.compareTo(levelApplyDetail.get(subsidyQuotaLevel.getSupportGradeId())) != 0)
									|| (!levelApplyDetail.containsKey(subsidyQuotaLevel.getSupportGradeId()) && surplusAmount.compareTo(new BigDecimal("0")) != 0)
							) {
								return R.fail("上报失败，您上报的金额与等级金额限制不相等，请调整已保存金额使其符合金额限制");
							}
						}
					} else {
						//  不分等级金额名额模式（校验申报金额是否等于剩余金额）
						BigDecimal bigDecimal = subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
						BigDecimal surplusAmount = new BigDecimal(subsidyQuotaSchemeVO.getActualAmount().toString()).subtract(new BigDecimal(subsidyQuotaSchemeVO.getApplyAmount().toString()));
						if (bigDecimal.compareTo(surplusAmount) != 0) {
							return R.fail("上报失败，您上报的金额与金额限制不相等，请调整已保存金额使其符合金额限制");
						}
					}
				} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
							setSubsidyApplyDetailIds(subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getId).filter(longValue -> longValue != null && longValue > 0).collect(Collectors.toList()));
						}});
						for (SubsidyQuotaLevelVO subsidyQuotaLevelVO : subsidyQuotaSchemeVO.getQuotaLevelList()) {
							for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
								if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue() && subsidyQuotaLevel.getLevelApplyDetailCount().longValue() != (subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue())) {
									return R.fail("上报失败，您上报的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
							}
						}
					} else {
						if (subsidyApplyDetailVOList.size() != (subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount())) {
							return R.fail("上报失败，您上报的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
						}
					}
				}
			}
		}
		return R.data(null);
	}

	@Override
	public SubsidyQuotaSchemeVO getApplyConditionForClass(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = new SubsidyQuotaSchemeVO();
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyApplyDetail.getItemId());

		if (subsidyItem == null || !"1".equals(subsidyItem.getIsQuotaAllocation())) {
			return subsidyQuotaSchemeVO;
		}

		List<SubsidyQuotaScheme> subsidyQuotaSchemeList = subsidyQuotaSchemeService.list(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
			.eq(SubsidyQuotaScheme::getBatchId, subsidyApplyDetail.getBatchId())
			.eq(SubsidyQuotaScheme::getItemId, subsidyApplyDetail.getItemId()));

		BladeUser currentUser = SecureUtil.getUser();
		List<Long> classIdList = new ArrayList<>();

		// 仅班主任可查询所带班级
		if (!"headmaster".equals(currentUser.getRoleName())) {
			return subsidyQuotaSchemeVO;
		}
		// Class ids come from the class-teacher client, called with the user's id and the literal
		// type argument 18.
		classIdList = classTeacherClient.classIdByTeacher(currentUser.getUserId(), "18").getData();

		if (subsidyQuotaSchemeList != null && !subsidyQuotaSchemeList.isEmpty()) {
			SubsidyQuotaScheme detail = subsidyQuotaSchemeList.get(0);
			subsidyQuotaSchemeVO = SubsidyQuotaSchemeWrapper.build().entityVO(detail);
			if (subsidyQuotaSchemeVO != null) {
				SubsidyQuotaLevelVO query = new SubsidyQuotaLevelVO();
				query.setQuotaId(detail.getId());
				query.setItemId(subsidyItem.getId());
				query.setClassIdList(classIdList);

				if (QuotaAllocationMode.BY_MONEY.getModeCode().equals((subsidyItem.getQuotaAllocationMode()))) {
					if ("1".equals(subsidyItem.getIsGrade()) && !"1".equals(subsidyItem.getIsQuotaByDeptAmount())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getClassLevelApplyConditionByMoney(query);
						subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
					} else {
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVOMoney = baseMapper.getClassNotLevelApplyConditionByMoney(query);
						subsidyQuotaSchemeVO.setActualAmount(subsidyQuotaSchemeVOMoney.getActualAmount());
						subsidyQuotaSchemeVO.setApplyAmount(subsidyQuotaSchemeVOMoney.getApplyAmount());
					}
				} else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
					if ("1".equals(subsidyItem.getIsGrade())) {
						List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getClassLevelApplyCondition(query);
						subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
					} else {
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getClassNotLevelApplyCondition(query);
						subsidyQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
						subsidyQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
					}
				}
			}
		}
		return subsidyQuotaSchemeVO;
	}

	/**
	 * 驳回选择
	 *
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	@Override
	public List getTaskNameListByUser(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		// Returns task names with their to-do counts for the return dialog, sorted by
		// sortTaskName. A task name from the request or from FlowButtonFormatUtil gives one entry;
		// only when neither yields a name are all nodes from checkNodeByUid listed. Each count is
		// the number of rows in this batch item whose flowId is in the node's to-do list. A
		// missing item or yyid throws ServiceException, and null is returned when the node query
		// gives no response.
		List resultList = null;
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		// The batch-item row scopes the counts; unlike nominateStudentSave, this filter does not
		// include the deleted flag.
		SupportBatchItem supportBatchItem = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery()
			.eq(SupportBatchItem::getBatchId, subsidyApplyDetailVO.getBatchId())
			.eq(SupportBatchItem::getItemId, subsidyApplyDetailVO.getItemId())
		);

		if (Func.isNotEmpty(subsidyItemVO)) {
			// 获取流程yyid
			String yyid = CommonBatchApproveUtils.getYyid(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				List taskNameAndAccountList = new ArrayList<>();
				String voTaskName = StrUtil.isBlank(subsidyApplyDetailVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(subsidyItemVO.getFlowType(), user, yyid): subsidyApplyDetailVO.getTaskName();
				if (StrUtil.isEmpty(voTaskName)) {
					JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
					if (taskNameList != null) {
						JSONArray applyAnnex = taskNameList.getJSONArray("data");
						System.out.println("applyAnnex = " + applyAnnex);
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
							SubsidyApplyDetailVO vo = new SubsidyApplyDetailVO();
							vo.setTaskName(taskName);
							JSONObject toDoTaskJson = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
							List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskJson);
							if (flowIdList != null && !flowIdList.isEmpty()) {
								List<SubsidyApplyDetail> subsidyApplyDetailListList = new ArrayList<>();
								// 循环分批处理（每1000条处理一次）
								for (int k = 0; k <= flowIdList.size() / 1000; k++) {
									List<SubsidyApplyDetail> tempList = new ArrayList<>();
									List<String> tempFlowIdList = new ArrayList<>();
									if (k == flowIdList.size() / 1000) {
										tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
									} else {
										tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
									}
									tempList = list(Wrappers.<SubsidyApplyDetail>lambdaQuery()
										.eq(SubsidyApplyDetail::getBatchItemId, supportBatchItem.getId())
										.in(SubsidyApplyDetail::getFlowId, tempFlowIdList)
									);
									subsidyApplyDetailListList.addAll(tempList);
								}
								// The count is stored as a string, and no matching rows give 0.
								if (subsidyApplyDetailListList == null || subsidyApplyDetailListList.size() == 0){
									vo.setApplyCount("0");
								} else {
									vo.setApplyCount(String.valueOf(subsidyApplyDetailListList.size()));
								}
							} else {
								vo.setApplyCount("0");
							}
							taskNameAndAccountList.add(vo);
						}
						resultList = sortTaskName(taskNameAndAccountList);
					}
				} else {
					// Builds a single entry for the known task name, counted in the same chunked
					// way.
					SubsidyApplyDetailVO vo = new SubsidyApplyDetailVO();
					vo.setTaskName(voTaskName);
					JSONObject toDoTaskJson = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, voTaskName, user);
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskJson);
					if (flowIdList != null && !flowIdList.isEmpty()) {
						List<SubsidyApplyDetail> subsidyApplyDetailListList = new ArrayList<>();
						// 循环分批处理（每1000条处理一次）
						for (int k = 0; k <= flowIdList.size() / 1000; k++) {
							List<SubsidyApplyDetail> tempList = new ArrayList<>();
							List<String> tempFlowIdList = new ArrayList<>();
							if (k == flowIdList.size() / 1000) {
								tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
							} else {
								tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
							}
							tempList = list(Wrappers.<SubsidyApplyDetail>lambdaQuery()
								.eq(SubsidyApplyDetail::getBatchItemId, supportBatchItem.getId())
								.in(SubsidyApplyDetail::getFlowId, tempFlowIdList)
							);
							subsidyApplyDetailListList.addAll(tempList);
						}
						if (subsidyApplyDetailListList == null || subsidyApplyDetailListList.size() == 0){
							vo.setApplyCount("0");
						} else {
							vo.setApplyCount(String.valueOf(subsidyApplyDetailListList.size()));
						}
					} else {
						vo.setApplyCount("0");
					}
					taskNameAndAccountList.add(vo);
					resultList = sortTaskName(taskNameAndAccountList);
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目获取失败");
		}

		return resultList;
	}

	/**
	 * 对驳回显示进行排序
	 *
	 * @param list
	 * @return
	 */
	public List<SubsidyApplyDetailVO> sortTaskName(List<SubsidyApplyDetailVO> list) {
		List<SubsidyApplyDetailVO> resultList = new LinkedList<>();
		List<String> sortList = Arrays.asList("辅导员审核", "辅导员初审", "辅导员复审", "院系负责人审核", "院系负责人初审", "院系负责人复审", "学工处审核", "学工处初审", "学工处复审", "学生处审核", "学生处初审", "学生处复审");
		list.stream().
			sorted(Comparator.comparing(SubsidyApplyDetailVO::getTaskName, (x, y) -> {
				if (x == null && y != null) {
					return 1;
				}
				if (x != null && y == null) {
					return -1;
				}
				if (x == null && y == null) {
					return -1;
				}

				// The first list entry matching either name decides the order, so of two listed
				// names, the one earlier in the list wins.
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
			SubsidyApplyDetailVO vo = new SubsidyApplyDetailVO();
			BeanUtils.copyProperties(x, vo);
			resultList.add(vo);
		});
		return resultList;
	}

	/**
	 * 待办消息提醒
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
		List<String> flowUrlList = DictCache.getList("subsidy_flow_form").stream().map(Dict::getDictKey).collect(Collectors.toList());
		if (CollectionUtil.isNotEmpty(flowUrlList)) {
			for (String flowUrl : flowUrlList) {
				// Dictionary keys are flow form URLs; entries that yield no yyid are skipped.
				String yyid = CommonBatchApproveUtils.getYyid(flowUrl);
				log.info("yyid = {}, currentUser = {}", yyid, currentUser);
				if (StrUtil.isNotBlank(yyid)) {
					JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null,currentUser);
					List<String> tempIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					if (CollectionUtil.isNotEmpty(tempIdList)) {
						flowIdList.addAll(tempIdList);
					}
				}
			}
		}

		List<SubsidyApplyDetail> toDoDetailList = new ArrayList<>();

		if (CollectionUtil.isNotEmpty(flowIdList)) {
			List<SubsidyApplyDetail> subsidyApplyDetailList = baseMapper.getInReviewApplyDetailList();
			if (CollectionUtil.isNotEmpty(subsidyApplyDetailList)) {
				for (SubsidyApplyDetail detail : subsidyApplyDetailList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(detail.getFlowId()))) {
						// A row never updated takes its creation time as its update time, so it
						// still takes part in the newest-first ordering below.
						if (Func.isEmpty(detail.getUpdateTime())) {
							detail.setUpdateTime(detail.getCreateTime());
						}
						toDoDetailList.add(detail);
					}
				}
			}
			if (CollectionUtil.isNotEmpty(toDoDetailList)) {
				// 最新更新的排在最前
				toDoDetailList.sort(Comparator.comparing(SubsidyApplyDetail::getUpdateTime, Comparator.nullsLast(Comparator.<Date>reverseOrder())));
			}
		}

		int ttCount = toDoDetailList.size();
		String time = "";
		if (ttCount > 0) {
			// The time shown is that of the most recently updated to-do row; with no rows it stays
			// an empty string.
			time = DateUtil.format(toDoDetailList.get(0).getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
		}

		resultMap.put("count", ttCount);
		resultMap.put("msgcount", ttCount);
		resultMap.put("ttcount", ttCount);
		resultMap.put("info", "您有" + ttCount + "条待办待处理");
		resultMap.put("time", time);
		return R.data(resultMap);
	}
}
