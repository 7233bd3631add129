package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.bonus.config.StudentSnapshotConfiguration;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.feign.IPublicityDateClient;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {
	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);
	private IDeptManagerClient deptManagerClient;
	private IBonusTypeService bonusTypeService;
	private IBonusBatchService bonusBatchService;
	private IBonusQuotaDetailFlowService bonusQuotaDetailFlowService;
	private IBonusTypeFlowService bonusTypeFlowService;
	private IClassTeacherClient classTeacherClient;
	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;
	private IBonusRankSetService bonusRankSetService;
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	private IFlowReflectClient flowReflectClient;
	private IPublicityDateClient publicityDateClient;

	/**
	 * Builds the batch-approval page for one bonus type and batch. It takes the user's to-do or
	 * completed task ids, joins them with bonus details, and adds approval permissions, tutor
	 * comments, rankings and the next node id.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page,
			BonusDetailFlowVO bonusDetailFlow) {
		// 根据typeId获取奖学金项目信息
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		// 根据batchId获取奖学金批次信息
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		// A missing type, batch or flow application id throws a ServiceException, so no page is
		// returned.
		if (bonusTypeVO != null) {
			if (bonusBatch != null) {
				// 获取当前奖学金项目对应的流程应用id
				String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					BladeUser currentUser = SecureUtil.getUser();
					JSONObject jsonObject = null;
					List<String> taskNameList = new ArrayList<>();
					Map<String, String> rankMap = new HashMap<>();
					List<String> processIdList = new ArrayList<>();
					String taskName = bonusDetailFlow.getTaskName();
					// With no node name given, the user's current node for this flow application
					// is used for the task queries.
					if(StrUtil.isEmpty(taskName)) {
						taskName = getCurrentTaskNameByYyid(bonusTypeVO.getEvaluateProcess(), currentUser, yyid);
					}
					// Any other tabType leaves processIdList empty, so an empty page is returned.
					if("noApprove".equals(bonusDetailFlow.getTabType())){
						// 待办任务流程id
						jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					}else if("approve".equals(bonusDetailFlow.getTabType())){
						// 所有已办任务的流程id
						jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, taskName, currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
						// 所有待办任务的流程id
						JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						// 去除重复流程id
						processIdList.removeAll(noApproveProcessIdList);
					}
					List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
					List<BonusDetailFlowVO> bonusDetailFlowVOPage = new ArrayList<>();
					if (processIdList != null && !processIdList.isEmpty()) {
						if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
							// The search word is wrapped for a LIKE match, which changes the
							// caller's object.
							bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
						}
						if("approve".equals(bonusDetailFlow.getTabType())) {
							// A flow-end label as the filter becomes an applyStatus filter, "0"
							// for not passed and "1" for passed. The original taskName is read
							// here, not the one filled in above.
							if("流程结束-不通过".equals(bonusDetailFlow.getTaskName())) {
								bonusDetailFlow.setApplyStatus("0");
							}else if("流程结束-通过".equals(bonusDetailFlow.getTaskName())) {
								bonusDetailFlow.setApplyStatus("1");
							}
						}
						bonusDetailFlow.setProcessIdList(processIdList);
						// 根据bonusTypeId获取数据集合
						List<BonusDetailFlowVO> bonusDetailVOList = baseMapper.getBatchApprovePage(page,
								bonusDetailFlow);
						if (bonusDetailVOList != null && !bonusDetailVOList.isEmpty()) {
							for (BonusDetailFlowVO vo : bonusDetailVOList) {
								// Rows from the mapper are kept only if their process id is in the
								// task list, so the page holds only tasks this user can see.
								if (processIdList.stream().anyMatch(flowId->flowId.equals(vo.getProcessId()))) {
									bonusDetailFlowVOList.add(vo);
								}
							}
							// 手动在页面上分页
							page.setTotal(bonusDetailFlowVOList.size());
							if (CollectionUtil.isNotEmpty(bonusDetailFlowVOList)) {
								// The page is cut by hand from the filtered list, because total is
								// reset to the filtered count and pages is derived from it. With
								// 23 rows and size 10, page 3 is the last page and takes
								// subList(20, 23); page 2 takes subList(10, 20). The current page
								// must not exceed pages.
								if (page.getPages() == page.getCurrent()) {
									bonusDetailFlowVOPage = bonusDetailFlowVOList
											.subList((int) ((page.getCurrent() - 1) * page.getSize()),
													bonusDetailFlowVOList.size());
								} else {
									bonusDetailFlowVOPage = bonusDetailFlowVOList
											.subList((int) ((page.getCurrent() - 1) * page.getSize()),
													(int) (page.getCurrent() * page.getSize()));
								}
							}
							//获取班主任批注字段stuworkKey
							FlowReflectVO flectVO = new FlowReflectVO();
							flectVO.setFlowYyid(yyid);
							List<FlowReflectVO> commentReflectList = new ArrayList<>();
							R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(flectVO);
							if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
								commentReflectList= finalNodeListR.getData();
							}
							Map<String,String> commentMap = new HashMap<>();
							if(CollectionUtil.isNotEmpty(commentReflectList)) {
								commentReflectList.forEach(m->{
									if(m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")) {
										commentMap.put(m.getStuworkKey(), m.getModel());
									}
								});
							}
							// 设置流程相关列的值
							setFlowColumnValue(bonusDetailFlowVOPage, jsonObject);
							// Ended flows get the flow-end labels back as their task name,
							// matching the filter values above.
							if("approve".equals(bonusDetailFlow.getTabType())) {
								bonusDetailFlowVOPage.forEach(vo->{
									if("0".equals(vo.getApplyStatus())){
										vo.setTaskName("流程结束-不通过");
									}else if("1".equals(vo.getApplyStatus())){
										vo.setTaskName("流程结束-通过");
									}
								});
							}
							// 获取所有流程id
							List<String> ffidList = bonusDetailFlowVOPage.stream().map(BonusDetail::getFfId).collect(Collectors.toList());
							// All flow ids on the page are fetched in one comma-joined call. Rows
							// are matched back by process id.
							String ffids = String.join(",", ffidList);
							JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids,
									currentUser);
							//申请主表单条数据信息模型map
							Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
							PublicityDate publicityDate = new PublicityDate();
							publicityDate.setBatchId(bonusBatch.getId());
							publicityDate.setSetType("bonus");
							List<PublicityDate> publicityDateList = new ArrayList<>();
							R<List<PublicityDate>> listR = publicityDateClient.getPublicityDateList(publicityDate);
							if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
								publicityDateList = listR.getData();
							}
							// Dates are compared as yyyy-MM-dd strings, whose text order matches
							// date order. Both window ends are inclusive.
							String nowDateStr = DateUtil.format(DateUtil.now(), "yyyy-MM-dd");
							String flowStartDate ="";
							String flowEndDate = "";
							String isCanSubmit = "1";
							String isCanSave = "1";
							// This applies only when the batch has isDisableApprove "0" and
							// publicity windows exist. If no window belongs to the user's role and
							// today falls inside another role's window, submit and save are turned
							// off for every row on the page.
							if(CollectionUtil.isNotEmpty(publicityDateList) &&
									"0".equals(bonusBatch.getIsDisableApprove())){
								List<PublicityDate> roleDateList = publicityDateList.stream().filter(obj->currentUser.getRoleName().equals(obj.getRoleName())).collect(Collectors.toList());
								//个人没有设置公示日期,看系统是否来统一设置
								if(CollectionUtil.isEmpty(roleDateList)){
									for(PublicityDate dateVO : publicityDateList){
										flowStartDate = DateUtil.format(dateVO.getStartDate(),"yyyy-MM-dd");
										flowEndDate = DateUtil.format(dateVO.getEndDate(),"yyyy-MM-dd");
										if(nowDateStr.compareTo(flowStartDate) >= 0 && nowDateStr.compareTo(flowEndDate) <=0){
											log.info("公示日期内");
											//判断用户无操作权限
											if(!currentUser.getRoleName().equals(dateVO.getRoleName())){
												isCanSubmit = "0";
												isCanSave = "0";
												break;
											}
										}
									}
								}
							}
							// The submit and save flags are set only on the to-do tab.
							for (BonusDetailFlowVO vo : bonusDetailFlowVOPage) {
								if("noApprove".equals(bonusDetailFlow.getTabType())) {
									vo.setIsEnableApproveSubmit(isCanSubmit);
									vo.setIsEnableApproveSave(isCanSave);
								}
								//设置班主任批注
								JSONObject commentJson = instanceJsonMap.get(vo.getProcessId());
								if(commentJson != null && !commentJson.isEmpty() && commentMap!= null) {
									if(commentMap.containsKey("deptApproveOpinionByTutor")) {
										vo.setDeptApproveOpinionByTutor(commentJson.getStr(commentMap.get("deptApproveOpinionByTutor")));
									}
									if(commentMap.containsKey("stuworkApproveOpinionByTutor")) {
										vo.setStuworkApproveOpinionByTutor(commentJson.getStr(commentMap.get("stuworkApproveOpinionByTutor")));
									}
								}
									JSONObject json = instanceJsonMap.get(vo.getProcessId());
									if(json!= null) {
										JSONObject instanceJson = json;
										String formScoreRanking = instanceJson.getStr("cjpm");
										String formEvalRanking = instanceJson.getStr("zhcppm");
										//解析表单中的成绩排名和综测排名
										if(StrUtil.isNotBlank(formScoreRanking) && StrUtil.isNotBlank(formEvalRanking) && formScoreRanking.indexOf("/")>0 && formEvalRanking.indexOf("/")>0) {
											try {
												String[] scoreRankingArr = formScoreRanking.split("/");
												String[] evalRankingArr = formEvalRanking.split("/");
												String scoreRankingStr = "";
												String evalRankingStr= "";
												String totalStr= "";
												if(scoreRankingArr.length == 2 &&StrUtil.isNotBlank(scoreRankingArr[0]) && StrUtil.isNotBlank(scoreRankingArr[1]) ) {
													scoreRankingStr = scoreRankingArr[0];
													totalStr = scoreRankingArr[1];
													vo.setScoreRanking(Integer.valueOf(scoreRankingStr));
													vo.setTotal(Integer.valueOf(totalStr));
												}
												if(evalRankingArr.length == 2 &&StrUtil.isNotBlank(evalRankingArr[0]) && StrUtil.isNotBlank(evalRankingArr[1]) ) {
													evalRankingStr = evalRankingArr[0];
													vo.setEvalRanking(Integer.valueOf(evalRankingStr));
												}
											}catch(NumberFormatException e){
												log.warn("表单的综测成绩异常");
											}
										}
										if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
											List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectRankListBonusTypeId(bonusTypeVO.getId());
											Map<Long, BonusRankSet> bonusRankSetMap = new HashMap<>();
											if(CollectionUtil.isNotEmpty(bonusRankSetList)) {
												bonusRankSetList.forEach(bonusRankSet->{
													bonusRankSetMap.put(bonusRankSet.getId(), bonusRankSet);
												});
												// 构造模型
												FlowReflectVO reflectVO = new FlowReflectVO();
												for(String tName:taskNameList) {
													reflectVO.setNodeName(tName);
													reflectVO.setStuworkKey("rankIdStr");
													List<FlowReflectVO> rankModelList = new ArrayList<>();
													R<List<FlowReflectVO>> rankListR = flowReflectClient.getModel(reflectVO);
													if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(rankListR.getData())) {
														rankModelList= rankListR.getData();
													}
													if(rankModelList.size() != 0) {
														String taskNameModel = rankModelList.get(0).getModel();
														rankMap.put(tName, taskNameModel);
													}

												}
											}
											// Rank is read from the form only for rows with
											// batchApproveStatus "99".
											if(vo.getBatchApproveStatus() != null && "99".equals(vo.getBatchApproveStatus()) && instanceJson != null && !instanceJson.isEmpty() && StrUtil.isNotBlank(vo.getTaskName()) && rankMap != null) {
												String rankIdStr = instanceJson.getStr(rankMap.get(vo.getTaskName()));
												String rankName = rankMap.get(rankIdStr);
												if(StrUtil.isNotBlank(rankIdStr)) {
													vo.setRankId(Long.valueOf(rankIdStr));
													vo.setRankIdStr(rankIdStr);
													vo.setRankName(rankName);
												}
											}
										}
									}

							}
							// 每个节点名称取第一条记录的任务id
							Map<String,String> taskNameTaskIdMap = new HashMap<>();
							// The first task of each node name stands for that node, so only one
							// transition lookup is made per distinct node.
							bonusDetailFlowVOPage.forEach(vo -> {
								if (!taskNameTaskIdMap.containsKey(vo.getTaskName())) {
									taskNameTaskIdMap.put(vo.getTaskName(), vo.getTaskId());
								}
							});
							// 获取下一个流程节点的id
							Map<String, String> taskNameNextIdMap = new HashMap<>();
							for(String tName : taskNameTaskIdMap.keySet()) {
								String taskId = taskNameTaskIdMap.get(tName);
								// A null response for any node fails the whole page.
								JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(taskId, currentUser);
								if (PvmTransitionNodes != null) {
									JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
									if (applyAnnex != null && !applyAnnex.isEmpty()) {
										for (int i = 0; i < applyAnnex.size(); i++) {
											// If several transitions are labelled "通过", the last
											// one wins.
											if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
												String nextId = applyAnnex.getJSONObject(i).getStr("id");
												taskNameNextIdMap.put(tName, nextId);
											}
										}
									}
								} else {
									throw new ServiceException("审批按钮获取失败");
								}
							}
							if (taskNameNextIdMap.size() > 0) {
								bonusDetailFlowVOPage.forEach(vo -> vo.setNextId(taskNameNextIdMap.get(vo.getTaskName())));
							}
						}
					}
					// 返回流程分页数据
					return page.setRecords(bonusDetailFlowVOPage);
				} else {
					throw new ServiceException("yyid获取失败");
				}
			} else {
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}
}
