/*
 * Moves bonus detail records through an external approval flow reached via CommonBatchApproveUtils
 * and keeps the BonusDetail table in step with it. Most methods resolve the bonus type, derive the
 * flow application id (yyid) from its form url and ask the engine for the user's to-do or done
 * process ids. They then load the matching rows through BonusFlowMapper and fill task id, task
 * name, fid and ffid with setFlowColumnValue. Submissions build one JSON instance per record from
 * the flow field mappings and call the engine. Only after a non-null answer do they change
 * applyStatus and batchApproveStatus. Nominations first create draft rows and later commit them
 * into new flow instances.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.config.StudentSnapshotConfiguration;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailFlowDoneTemplate;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailFlowTodoTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.BonusNotBothUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;
import com.drarara.stuwork.bonus.vo.EvalScoreRankingVO;
import com.drarara.stuwork.bonus.vo.NotBothBatchQueryVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.feign.IPublicityDateClient;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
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
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖学金流程业务层实现类
 */
@Service
@AllArgsConstructor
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
	/**
	 * isSnapshotEnabled() decides whether the nomination and class-student queries read snapshot
	 * student tables or the live ones.
	 */
	private StudentSnapshotConfiguration studentSnapshotConfiguration;
	/**
	 * Maps business keys (stuworkKey) to flow form field names (model) per yyid and node. It also
	 * marks the final approval node, which decides when a pass ends the flow.
	 */
	private IFlowReflectClient flowReflectClient;
	private IPublicityDateClient publicityDateClient;

	/**
	 * Builds one page of approval rows for a bonus type and batch. Process ids come from the
	 * engine for the chosen tab, and the matching rows come from the mapper. The page is sliced in
	 * memory, and the rows are then decorated with tutor opinions, rankings parsed from the form,
	 * publicity-window permissions and the next transition id.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page,
			BonusDetailFlowVO bonusDetailFlow) {
		// 根据typeId获取奖学金项目信息
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		// 根据batchId获取奖学金批次信息
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		// A missing bonus type, batch or yyid each ends in a ServiceException from the matching
		// else branch at the bottom. No page is built without all three.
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
					// With no task name in the request, the role-to-node mapping of
					// getCurrentTaskNameByYyid picks one. It can still come back empty when the
					// user's role has no mapping.
					if(StrUtil.isEmpty(taskName)) {
						taskName = getCurrentTaskNameByYyid(bonusTypeVO.getEvaluateProcess(), currentUser, yyid);
					}
					// tabType selects the source of process ids. 'noApprove' uses the user's to-do
					// tasks, and 'approve' uses tasks the user has completed. Any other value
					// leaves the list empty, so the method returns an empty page.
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
						// Processes that this user has completed but that are waiting on them
						// again are dropped from the done tab. For example, done {a,b,c} minus
						// to-do {b} leaves {a,c}.
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						// 去除重复流程id
						processIdList.removeAll(noApproveProcessIdList);
					}
					List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
					List<BonusDetailFlowVO> bonusDetailFlowVOPage = new ArrayList<>();
					if (processIdList != null && !processIdList.isEmpty()) {
						// The search word is wrapped as %word% for a LIKE match. This rewrites the
						// request object itself, so a caller reusing it would see the wrapped
						// value.
						if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
							bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
						}
						// On the done tab, the two end-of-flow pseudo task names become an
						// applyStatus filter: '流程结束-不通过' filters status 0 and '流程结束-通过' filters
						// status 1.
						if("approve".equals(bonusDetailFlow.getTabType())) {
							if("流程结束-不通过".equals(bonusDetailFlow.getTaskName())) {
								bonusDetailFlow.setApplyStatus("0");
							}else if("流程结束-通过".equals(bonusDetailFlow.getTaskName())) {
								bonusDetailFlow.setApplyStatus("1");
							}
						}
						// The mapper reads the process ids from the request object rather than
						// from a separate argument, so this must be set before the query.
						bonusDetailFlow.setProcessIdList(processIdList);
						// 根据bonusTypeId获取数据集合
						List<BonusDetailFlowVO> bonusDetailVOList = baseMapper.getBatchApprovePage(page,
								bonusDetailFlow);
						if (bonusDetailVOList != null && !bonusDetailVOList.isEmpty()) {
							for (BonusDetailFlowVO vo : bonusDetailVOList) {
								// Keeps only mapper rows whose processId occurs in the engine's
								// list. Their count becomes the page total below.
								if (processIdList.stream().anyMatch(flowId->flowId.equals(vo.getProcessId()))) {
									bonusDetailFlowVOList.add(vo);
								}
							}
							// 手动在页面上分页
							page.setTotal(bonusDetailFlowVOList.size());
							if (CollectionUtil.isNotEmpty(bonusDetailFlowVOList)) {
								// The slice is cut by hand from the filtered list. For example, 23
								// rows with size 10 give 3 pages. Page 3 takes indexes 20 to 23,
								// and page 2 takes 10 to 20 because it is not the last page.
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
							// Asks the mapping service for all models of this yyid. Only a
							// successful, non-empty answer replaces the empty default list.
							List<FlowReflectVO> commentReflectList = new ArrayList<>();
							R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(flectVO);
							if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
								commentReflectList= finalNodeListR.getData();
							}
							Map<String,String> commentMap = new HashMap<>();
							if(CollectionUtil.isNotEmpty(commentReflectList)) {
								// Keeps only the two tutor-opinion mappings. The result maps each
								// stuworkKey to the form field whose value is copied into every
								// row further down.
								commentReflectList.forEach(m->{
									if(m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")) {
										commentMap.put(m.getStuworkKey(), m.getModel());
									}
								});
							}
							// 设置流程相关列的值
							setFlowColumnValue(bonusDetailFlowVOPage, jsonObject);
							// On the done tab, finished records show an end-state label instead of
							// a node name: applyStatus 0 shows as not passed and 1 as passed.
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
							String ffids = String.join(",", ffidList);
							JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids,
									currentUser);
							//申请主表单条数据信息模型map
							Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
							// Reads the publicity periods configured for this batch with setType
							// 'bonus'. A failed or empty call leaves the list empty, so nothing is
							// blocked.
							PublicityDate publicityDate = new PublicityDate();
							publicityDate.setBatchId(bonusBatch.getId());
							publicityDate.setSetType("bonus");
							List<PublicityDate> publicityDateList = new ArrayList<>();
							R<List<PublicityDate>> listR = publicityDateClient.getPublicityDateList(publicityDate);
							if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
								publicityDateList = listR.getData();
							}
							// Today and each period's bounds are compared as yyyy-MM-dd strings.
							// The fixed width makes string order match calendar order, and both
							// bounds are inclusive.
							String nowDateStr = DateUtil.format(DateUtil.now(), "yyyy-MM-dd");
							String flowStartDate ="";
							String flowEndDate = "";
							String isCanSubmit = "1";
							String isCanSave = "1";
							// The window check only applies when the batch has isDisableApprove
							// '0' and at least one publicity period exists.
							if(CollectionUtil.isNotEmpty(publicityDateList) &&
									"0".equals(bonusBatch.getIsDisableApprove())){
								// If any period is configured for the user's own role, nothing is
								// blocked. Only when no period names this role are the other
								// periods scanned.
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
							// Decorates each row of the current slice. Rows outside the slice were
							// already dropped and get no flow columns.
							for (BonusDetailFlowVO vo : bonusDetailFlowVOPage) {
								if("noApprove".equals(bonusDetailFlow.getTabType())) {
									// The submit and save flags are set only on the to-do tab.
									// Done rows keep whatever the mapper returned.
									vo.setIsEnableApproveSubmit(isCanSubmit);
									vo.setIsEnableApproveSave(isCanSave);
								}
								//设置班主任批注
								JSONObject commentJson = instanceJsonMap.get(vo.getProcessId());
								// Copies the two tutor opinions out of the instance form, using
								// the model names collected in commentMap. Rows without a form are
								// left unchanged.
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
										// The form stores rankings as 'position/total' text in
										// cjpm (score ranking) and zhcppm (evaluation ranking).
										// For example, '3/40' in cjpm gives scoreRanking 3 and
										// total 40.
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
												// A part is used only when the split gives exactly
												// two non-blank pieces. The total always comes from
												// the score ranking, and the evaluation ranking
												// contributes only its position.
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
										// Rank handling runs only for bonus types with isRank set
										// to yes. It reads the type's rank settings again for
										// every row of the page.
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
											// A rank read from the form is applied only to rows
											// with batchApproveStatus '99', a non-empty form and a
											// task name. The form field comes from rankMap by the
											// row's task name.
											if(vo.getBatchApproveStatus() != null && "99".equals(vo.getBatchApproveStatus()) && instanceJson != null && !instanceJson.isEmpty() && StrUtil.isNotBlank(vo.getTaskName()) && rankMap != null) {
												String rankIdStr = instanceJson.getStr(rankMap.get(vo.getTaskName()));
												String rankName = rankMap.get(rankIdStr);
												// Long.valueOf throws NumberFormatException on
												// non-numeric rank text. This is not inside the
												// earlier try, so such text fails the whole request.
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
							bonusDetailFlowVOPage.forEach(vo -> {
								if (!taskNameTaskIdMap.containsKey(vo.getTaskName())) {
									taskNameTaskIdMap.put(vo.getTaskName(), vo.getTaskId());
								}
							});
							// 获取下一个流程节点的id
							Map<String, String> taskNameNextIdMap = new HashMap<>();
							for(String tName : taskNameTaskIdMap.keySet()) {
								String taskId = taskNameTaskIdMap.get(tName);
								// A null transition response for any node aborts the whole page
								// with '审批按钮获取失败'.
								JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(taskId, currentUser);
								if (PvmTransitionNodes != null) {
									JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
									if (applyAnnex != null && !applyAnnex.isEmpty()) {
										for (int i = 0; i < applyAnnex.size(); i++) {
											// The transition whose line is '通过' supplies the
											// nextId. If several match, the last one in the array
											// wins.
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
							// Rows whose node has no '通过' transition get a null nextId from the
							// map lookup.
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





    /**
     * Counts the user's pending approvals per batch and per bonus type across every flow form
     * listed in the 'bonus_flow_form' and 'bonus_nominate_flow' dictionaries. It also sets whether
     * batch approval is offered and the user's department quota. Batches and their types come back
     * sorted by pending count, highest first.
     */
    @Override
    public List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetailFlow) {
        BladeUser currentUser = SecureUtil.getUser();
        log.info("用户当前的角色为"+currentUser.getRoleName());
        log.info("用户当前的角色ID为"+currentUser.getRoleId());
        //所有待处理流程流程ID
        List<String> processIdList = new ArrayList<>();
        //获得开启流程的表单
        Map<String,String> bonusFlowFormMap= DictCache.getKeyValueMap("bonus_flow_form");
        //单个流程待处理ID
        List<String>itemProcessIdList=new ArrayList<>();
        String taskName = bonusDetailFlow.getTaskName();
        List<String> yyidList = new ArrayList<>();
        for (String flowFormUrl:bonusFlowFormMap.keySet()){
            yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
        }
        // The yyids are joined with commas, so the to-do tasks of all flow forms come back from a
        // single request.
        JSONObject toDoTaskByYYIDS = CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",",yyidList),taskName,currentUser);
        itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYIDS);
        processIdList.addAll(itemProcessIdList);
        // processIdList already holds its own copy of the ids through addAll, so clearing the two
        // working lists loses nothing. They are reused for the nomination flows.
        yyidList.clear();
        itemProcessIdList.clear();
        //申请流程
        Map<String,String> bonusNominateFlowMap= DictCache.getKeyValueMap("bonus_nominate_flow");
        for (String flowFormUrl:bonusNominateFlowMap.keySet()){
            yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
        }
        JSONObject nominateToDoTaskByYYIDS=CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",",yyidList), taskName, currentUser);
        itemProcessIdList=CommonBatchApproveUtils.getFlowIdList(nominateToDoTaskByYYIDS);
        processIdList.addAll(itemProcessIdList);
         //审批中的评优明细列表
        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
        // The mapper is only asked when at least one process id exists. Otherwise every type and
        // batch count stays 0.
        if(processIdList!=null&&!processIdList.isEmpty()){
            bonusDetailFlow.setProcessIdList(processIdList);
            //这里sql模糊查询需要用%来拼接查询字符
            if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
                bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
            }
            bonusDetailFlowVOList = baseMapper.getBatchApproveNumber(bonusDetailFlow);
        }

        //审批中的评优明细待办列表
        List<BonusBatchFlowVO> bonusBatchVOList = new ArrayList<>();
        //批次列表
        List<BonusBatch>bonusBatchList = bonusBatchService.getHandleBatchList();

        // Only batches returned by getHandleBatchList are reported. Each batch gets its own
        // BonusBatchFlowVO, even when it has no types.
        if(bonusBatchList!=null&&!bonusBatchList.isEmpty()){
            //查询包含办理状态的批次列表
            for(BonusBatch bonusBatch:bonusBatchList){
                //批次下待审批流程数量
                int batchCount=0;
                //评优类型
                BonusTypeVO bonusType = new BonusTypeVO();
                //查询对应类型列表
                List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(bonusBatch);
                if(bonusTypeFlowVOList!=null&&!bonusTypeFlowVOList.isEmpty()){
                    for(BonusTypeFlowVO bonusTypeFlowVO:bonusTypeFlowVOList){
                        int itemCount = 0;
                        if(bonusDetailFlowVOList!=null&&!bonusDetailFlowVOList.isEmpty()){
                            // A pending row counts for a type only when both its bonus type id and
                            // its batch id match. For example, rows for (type 7, batch 2) never
                            // count under batch 3.
                            itemCount = (int) bonusDetailFlowVOList.stream().filter(
                                    bonusDetailFlowV0 ->  Long.valueOf(bonusTypeFlowVO.getId()).equals(bonusDetailFlowV0.getBonusTypeId().longValue())&&Long.valueOf(bonusBatch.getId()).equals(bonusDetailFlowV0.getBatchId().longValue())
                            ).count();
                        }
                        batchCount+=itemCount;
                        bonusTypeFlowVO.setApproveCount(itemCount);
                        // Starts from 'no batch approval'. A tutor gets yes when tutorBatchApprove
                        // is "1", a dept_manager when managerBatchApprove is "1", and
                        // student_worker always gets yes.
                        bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_NO);
                        //导师 批量审核
                        if("tutor".equals(currentUser.getRoleName())){
                           //是否批量审核
                            if("1".equals(bonusTypeFlowVO.getTutorBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                            }
                        }
                        //系负责人 批量审核
                        if("dept_manager".equals(currentUser.getRoleName())){
                            if("1".equals(bonusTypeFlowVO.getManagerBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                            }
                        }
                        //辅导员批量审核
                        if("student_worker".equals(currentUser.getRoleName())){
                            bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                        }
                        //判断配额参数
                        String deptId = currentUser.getDeptId();
                        // The quota is looked up with the user's own deptId. A null answer is
                        // shown as 0 rather than left empty.
                        Integer quotaCount = bonusQuotaDetailFlowService.getQuotaCount(bonusBatch.getId(), bonusTypeFlowVO.getId(), deptId);
                        if(null==quotaCount){
                            quotaCount=0;
                        }
                        bonusTypeFlowVO.setQuotaCount(quotaCount);
                    }
                }

                // Copies the batch fields into the flow VO. Objects.requireNonNull throws here if
                // the copy yields null, so the following null check always passes.
                BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchFlowVO.class));
                if (bonusBatchFlowVO != null) {
                    bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
                    bonusBatchFlowVO.setApproveCount(batchCount);
                }
                bonusBatchVOList.add(bonusBatchFlowVO);
            }
        }

        if(CollectionUtil.isNotEmpty(bonusBatchVOList)){
            bonusBatchVOList.forEach(batchVO->{
                // Types inside a batch are ordered by pending count, highest first. For example,
                // counts 3, 0 and 5 come back as 5, 3, 0, and the batch total is 8.
                if(batchVO.getBonusTypeFlowVOList()!=null&&batchVO.getBonusTypeFlowVOList().size()>1){
                    batchVO.setBonusTypeFlowVOList(batchVO.getBonusTypeFlowVOList().stream().sorted(Comparator.comparingInt(BonusTypeFlowVO::getApproveCount).reversed()).collect(Collectors.toList()));
                }
            });
        }

        // 当前工作流每个批次的待办排序
        return (CollectionUtil.isNotEmpty(bonusBatchVOList) && bonusBatchVOList.size() > 1)
                ? bonusBatchVOList.stream().sorted(Comparator.comparingInt(BonusBatchFlowVO::getApproveCount).reversed()).collect(Collectors.toList())
                : bonusBatchVOList;

    }

    /**
     * Same counting as getBatchApproveNumber, but each flow form's to-do list is fetched in a
     * separate engine call. Quota details depend on the role: a tutor with batch approval gets
     * per-class quota rows for their classes. A dept_manager gets a department quota count only
     * when manager batch approval is on.
     */
    @Override
    public List<BonusBatchFlowVO> getBatchApproveNumberV2(BonusDetailFlowVO bonusDetailFlow) {
        BladeUser currentUser = SecureUtil.getUser();
        log.info("用户当前的角色为"+currentUser.getRoleName());
        log.info("用户当前的角色ID为"+currentUser.getRoleId());
        //所有待处理流程流程ID
        List<String> processIdList = new ArrayList<>();
        //获得开启流程的表单
        Map<String,String> bonusFlowFormMap= DictCache.getKeyValueMap("bonus_flow_form");
        //单个流程待处理ID
        List<String>itemProcessIdList=new ArrayList<>();
        String taskName = bonusDetailFlow.getTaskName();
        for(String flowFormUrl:bonusFlowFormMap.keySet()){
            // Clearing the list returned by the previous iteration is harmless, because addAll
            // already copied its ids into processIdList.
            itemProcessIdList.clear();
            //获取待办信息
            JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(CommonBatchApproveUtils.getYyid(flowFormUrl),taskName,currentUser);
            itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
            processIdList.addAll(itemProcessIdList);
        }

        //申请流程
        Map<String,String> bonusNominateFlowMap= DictCache.getKeyValueMap("bonus_nominate_flow");
        for(String flowFormUrl:bonusNominateFlowMap.keySet()){
            itemProcessIdList.clear();
            //获取待办信息
            JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(CommonBatchApproveUtils.getYyid(flowFormUrl),taskName,currentUser);
            itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
            processIdList.addAll(itemProcessIdList);
        }
        //审批中的评优明细列表
        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
        if(processIdList!=null&&!processIdList.isEmpty()){
            bonusDetailFlow.setProcessIdList(processIdList);
            //这里sql模糊查询需要用%来拼接查询字符
            if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
                bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
            }
            bonusDetailFlowVOList = baseMapper.getBatchApproveNumber(bonusDetailFlow);
        }

        //审批中的评优明细待办列表
        List<BonusBatchFlowVO> bonusBatchVOList = new ArrayList<>();
        //批次列表
        List<BonusBatch>bonusBatchList = bonusBatchService.getHandleBatchList();

        if(bonusBatchList!=null&&!bonusBatchList.isEmpty()){
            //查询包含办理状态的批次列表
            for(BonusBatch bonusBatch:bonusBatchList){
                //批次下待审批流程数量
                int batchCount=0;
                //评优类型
                BonusTypeVO bonusType = new BonusTypeVO();
                //查询对应类型列表
                List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(bonusBatch);
                if(bonusTypeFlowVOList!=null&&!bonusTypeFlowVOList.isEmpty()){
                    for(BonusTypeFlowVO bonusTypeFlowVO:bonusTypeFlowVOList){
                        int itemCount = 0;
                        if(bonusDetailFlowVOList!=null&&!bonusDetailFlowVOList.isEmpty()){
                            // A row counts only when both its bonus type id and its batch id equal
                            // the current type and batch.
                            itemCount = (int) bonusDetailFlowVOList.stream().filter(
                                    bonusDetailFlowV0 -> (Long.valueOf(bonusTypeFlowVO.getId())).equals(bonusDetailFlowV0.getBonusTypeId().longValue())&&Long.valueOf(bonusBatch.getId()).equals(bonusDetailFlowV0.getBatchId().longValue())
                            ).count();
                        }
                        batchCount+=itemCount;
                        bonusTypeFlowVO.setApproveCount(itemCount);
                        bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_NO);
                        //导师 批量审核
                        if("tutor".equals(currentUser.getRoleName())){
                            //是否批量审核
                            if("1".equals(bonusTypeFlowVO.getTutorBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                                //分班级获取名额列表
                                R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(currentUser.getUserId()));
                                if(teacherClassListR.isSuccess()&&teacherClassListR.getData().size()>0){
                                    List<Long> classIdList=new ArrayList<>(teacherClassListR.getData().size());
                                    teacherClassListR.getData().forEach(teacherClass->{
                                        // Duplicate class ids from the teacher-class list are
                                        // skipped, so each class is queried once.
                                        if(!classIdList.contains(teacherClass.getId())){
                                            classIdList.add(teacherClass.getId());
                                        }
                                    });
                                    List<BonusQuotaDetailFlowVO> classQuotaCountList  = bonusQuotaDetailFlowService.getQuotaCountListV2(bonusBatch.getId(),bonusTypeFlowVO.getId(),classIdList);
                                    bonusTypeFlowVO.setQuotaDetailFlowVOList(classQuotaCountList);
                                }
                            }
                        }
                        //系负责人 批量审核
                        if("dept_manager".equals(currentUser.getRoleName())){
                            if("1".equals(bonusTypeFlowVO.getManagerBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                                //判断配额参数
                                String deptId = currentUser.getDeptId();
                                // Unlike the first version, the department quota is read only for
                                // a dept_manager whose type allows manager batch approval. A null
                                // result becomes 0.
                                Integer quotaCount = bonusQuotaDetailFlowService.getQuotaCount(bonusBatch.getId(), bonusTypeFlowVO.getId(), deptId);
                                if(null==quotaCount){
                                    quotaCount=0;
                                }
                                bonusTypeFlowVO.setQuotaCount(quotaCount);
                            }
                        }
                        //辅导员批量审核
                        if("student_worker".equals(currentUser.getRoleName())){
                            bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                        }
                    }
                }

                BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchFlowVO.class));
                if (bonusBatchFlowVO != null) {
                    bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
                    bonusBatchFlowVO.setApproveCount(batchCount);
                }
                bonusBatchVOList.add(bonusBatchFlowVO);
            }
        }

        // Types are sorted by pending count, highest first. Batches are sorted below the same way
        // when there are two or more.
        if(CollectionUtil.isNotEmpty(bonusBatchVOList)){
            bonusBatchVOList.forEach(batchVO->{
                if(batchVO.getBonusTypeFlowVOList()!=null&&batchVO.getBonusTypeFlowVOList().size()>1){
                    batchVO.setBonusTypeFlowVOList(batchVO.getBonusTypeFlowVOList().stream().sorted(Comparator.comparingInt(BonusTypeFlowVO::getApproveCount).reversed()).collect(Collectors.toList()));
                }
            });
        }

        // 当前工作流每个批次的待办排序
        return (CollectionUtil.isNotEmpty(bonusBatchVOList) && bonusBatchVOList.size() > 1)
                ? bonusBatchVOList.stream().sorted(Comparator.comparingInt(BonusBatchFlowVO::getApproveCount).reversed()).collect(Collectors.toList())
                : bonusBatchVOList;
    }





	/**
	 * Saves the batch opinion, rank, money and tutor opinions of the selected records into the
	 * flow form with completeFormBatch, then writes the same values back to BonusDetail. The
	 * records are either the explicit comma-separated ids or, when none are given, everything the
	 * unpaged page query returns for the current filters.
	 */
	@Override
	@Transactional
	public boolean batchApproveSave(BonusDetailFlowVO bonusDetailFlow) {
		String taskName = bonusDetailFlow.getTaskName();
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		BladeUser user = SecureUtil.getUser();
		// getIds() is a comma-separated string of record ids. It is converted to longs for the IN
		// query below.
		List<Long> idList= Func.toLongList(bonusDetailFlow.getIds());
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		JSONObject todoJsonObject = null;
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		if(bonusTypeVO != null){
			String yyid=CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			// The to-do list for the request's task name scopes the unpaged query. It also
			// supplies the taskId, taskName, fid and ffid that setFlowColumnValue fills later.
			todoJsonObject=CommonBatchApproveUtils.getToDoTaskByYYID(yyid,bonusDetailFlow.getTaskName(),user);
			List<String> processIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);
			if(processIdList!=null && !processIdList.isEmpty()){
				bonusDetailFlow.setProcessIdList(processIdList);
			}
			// With explicit ids, the rows come straight from the table, without the to-do scoping.
			// Without ids, they come from the page query, so only rows matching processIdList and
			// the filters are saved.
			if(idList !=null && !idList.isEmpty() ){
				bonusDetailList = this.list(Wrappers.<BonusDetail>lambdaQuery().in(BonusDetail::getId,idList));
				if(bonusDetailList!= null && bonusDetailList.size()>0){
					for (BonusDetail detail:bonusDetailList) {
						bonusDetailFlowVOList.add(BeanUtil.copy(detail,BonusDetailFlowVO.class));
					}
				}

			}else{
				if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
					bonusDetailFlow.setSearchWord("%" +bonusDetailFlow.getSearchWord()+ "%");
				}
				// A null page makes the mapper return every matching row instead of one page.
				bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null,bonusDetailFlow);
				if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty() ){
					for (BonusDetailFlowVO vo:bonusDetailFlowVOList) {
						bonusDetailList.add(BeanUtil.copy(vo,BonusDetail.class));
					}
				}
			}
			if(bonusDetailFlowVOList!= null && !bonusDetailFlowVOList.isEmpty()){
				setFlowColumnValue(bonusDetailFlowVOList,todoJsonObject);
				// All selected records must sit at the same flow node, because one node id and one
				// field mapping are used for the whole batch. For example, two rows at different
				// nodes abort the save.
				if(bonusDetailFlowVOList.stream().map(BonusDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size()>1){
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				taskName = bonusDetailFlowVOList.get(0).getTaskName();

				// Resolves the node id for the common task name and then the form fields this node
				// lets the current account write. Only those models can be sent below.
				Map<String,String> editMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				String nodeId = editMap.get(taskName);
				log.info("yyid = " +yyid+", nodeId = "+nodeId+", taskName = "+taskName);
				List<FlowReflectVO> flowFieldList = CommonBatchApproveUtils.getFlowFieldByYYID(yyid,nodeId,user.getAccount());
				List<String> modelList = new ArrayList<>();
				if(CollectionUtil.isNotEmpty(flowFieldList)){
					for (FlowReflectVO flowReflectVO : flowFieldList){
						modelList.add(flowReflectVO.getModel());
					}
				}

				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveOpinion = bonusDetailFlow.getBatchApproveOpinion();
				String formMoney = bonusDetailFlow.getMoneyStr();
				String formRankId = bonusDetailFlow.getRankIdStr();
				String deptApproveOpinionByTutor = bonusDetailFlow.getDeptApproveOpinionByTutor();
				String stuworkApproveOpinionByTutor = bonusDetailFlow.getStuworkApproveOpinionByTutor();
				// The rank name is taken from the request's rankName first, then from the rank
				// setting for rankIdStr, else it stays null. A non-numeric rankIdStr throws here.
				BonusRankSet bonusRankSet = StrUtil.isNotBlank(formRankId) ? bonusRankSetService.getById(Long.valueOf(bonusDetailFlow.getRankIdStr())) : null;
				String rankName = StrUtil.isNotBlank(bonusDetailFlow.getRankName())?bonusDetailFlow.getRankName():bonusRankSet!=null? bonusRankSet.getRankName():null;
				// A final copy of the task name is needed because the lambda below cannot capture
				// the reassigned variable.
				String taskNameStr = taskName;
				bonusDetailFlowVOList.forEach(vo -> {
					// A money value in the request replaces every record's money, parsed as
					// BigDecimal. Otherwise moneyStr is filled from the record's own money so the
					// form still gets a string.
					if(StrUtil.isNotBlank(formMoney)){
						vo.setMoneyStr(formMoney);
						vo.setMoney(new BigDecimal(formMoney));
					}else{
						if(Func.isNotEmpty(vo.getMoney())){
							vo.setMoneyStr(vo.getMoney().toString());
						}

					}
					// record the current rank under the column of the current approval stage
					Long rankIdOld = vo.getRankId();
					String rankNameOld = vo.getRankName();
					// Each known node name has its own pair of rank columns. The record's current
					// rank is stored there first and overwritten below if the request carries a
					// rank. A node name outside these five leaves every stage column unchanged.
					if("班主任审核".equals(taskNameStr)){
						vo.setRankIdBzr(rankIdOld);
						vo.setRankNameBzr(rankNameOld);
					}else if("辅导员审核".equals(taskNameStr)){
						vo.setRankIdFdy(rankIdOld);
						vo.setRankNameFdy(rankNameOld);
					}else if("学院学工办".equals(taskNameStr)){
						vo.setRankIdXy(rankIdOld);
						vo.setRankNameXy(rankNameOld);
					}else if("学院领导".equals(taskNameStr)){
						vo.setRankIdXyld(rankIdOld);
						vo.setRankNameXyld(rankNameOld);
					}else if("学生处资助科".equals(taskNameStr)){
						vo.setRankIdXgc(rankIdOld);
						vo.setRankNameXgc(rankNameOld);
					}

					// A request rank replaces the record's rank and the stage column of the
					// current node. Without one, rankIdStr is derived from the existing rankId so
					// the string-typed form field gets a value.
					if(StrUtil.isNotBlank(formRankId)){
						vo.setRankIdStr(formRankId);
						vo.setRankId(Long.valueOf(formRankId));
						if("班主任审核".equals(taskNameStr)){
							vo.setRankIdBzr(Long.valueOf(formRankId));
							vo.setRankNameBzr(rankName);
						}else if("辅导员审核".equals(taskNameStr)){
							vo.setRankIdFdy(Long.valueOf(formRankId));
							vo.setRankNameFdy(rankName);
						}else if("学院学工办".equals(taskNameStr)){
							vo.setRankIdXy(Long.valueOf(formRankId));
							vo.setRankNameXy(rankName);
						}else if("学院领导".equals(taskNameStr)){
							vo.setRankIdXyld(Long.valueOf(formRankId));
							vo.setRankNameXyld(rankName);
						}else if("学生处资助科".equals(taskNameStr)){
							vo.setRankIdXgc(Long.valueOf(formRankId));
							vo.setRankNameXgc(rankName);
						}
					}else{
						if(Func.isNotEmpty(vo.getRankId())){
							vo.setRankIdStr(vo.getRankId().toString());
						}
					}
					if(StrUtil.isNotBlank(rankName)){
						vo.setRankName(rankName);
					}

					// A blank batch opinion is saved as '同意'. Otherwise the request's opinion is
					// used for every record.
					if(StrUtil.isBlank(approveOpinion)){
						vo.setBatchApproveOpinion("同意");
					}else{
						vo.setBatchApproveOpinion(approveOpinion);
					}
					if(StrUtil.isNotBlank(deptApproveOpinionByTutor)){
						vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
					}
					if(StrUtil.isNotBlank(stuworkApproveOpinionByTutor)){
						vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
					}
					vo.setApproveUser(user.getUserName());
					vo.setApproveTime(DateUtil.format(DateUtil.now(), "yyyy-MM-dd HH:mm:ss"));
					// ignoreNullValue(false) keeps keys whose value is null, so the engine
					// receives every mapped field, including empty ones.
					JSONObject instance = new JSONObject(new JSONConfig() {
					{
						this.setIgnoreNullValue(false);
					}
					});
					instance.put("ffid",vo.getFfId());
					instance.put("fid",vo.getFId());
					// A record without a taskId is sent with a fixed taskId constant instead of
					// leaving the key empty.
					instance.put("taskId", StrUtil.isNotBlank(vo.getTaskId())?vo.getTaskId():"fb410cd6b1004273b067b6e454e303ea");
					instance.put("nextId",vo.getNextId());

					// map the record's fields onto the flow form fields of this node
					List<FlowReflectVO> flowFieldFormTable = new ArrayList<>();
					R<List<FlowReflectVO>>  listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, nodeId);
					if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
						flowFieldFormTable = listR.getData();
					}
					// Only fields that are both mapped to business keys and writable by this
					// account at this node are sent. For example, a mapped model missing from
					// modelList is dropped.
					flowFieldFormTable = flowFieldFormTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());
					for (FlowReflectVO flowReflectVO : flowFieldFormTable){
						String model = flowReflectVO.getModel();
						String stuworkKey = flowReflectVO.getStuworkKey();
						String value = "";
						try {
							// The value is read by reflection and cast to String. Any failure,
							// including a non-String field, aborts the save with a
							// ServiceException before completeFormBatch is called. @Transactional
							// rolls back because the exception is unchecked.
							Field field = this.getFieldValue(vo,stuworkKey);
							if(field != null){
								field.setAccessible(true);
								value = (String)field.get(vo);
								field.setAccessible(false);
							}
						} catch (Exception e) {
							throw new ServiceException("获取流程字段映射关系出错,批量审核失败!");
						}
						log.info("model = " +model+", value = "+value);
						instance.put(model,value);
					}
					vo.setUpdateUser(user.getUserId());
					vo.setUpdateTime(DateUtil.now());
					// The record's batchApproveStatus takes the request's batchSubmitStatus. That
					// value is persisted together with the rank and money changes.
					vo.setBatchApproveStatus(bonusDetailFlow.getBatchSubmitStatus());
					instanceList.add(instance);
                });
				json.put("instanceList", instanceList);
				// The engine call runs after every instance is built. A null answer throws and
				// nothing is updated locally.
				JSONObject saveJsonObject = CommonBatchApproveUtils.completeFormBatch(json,user);
				if(saveJsonObject != null){
					if(bonusDetailList!=null && !bonusDetailList.isEmpty()){
						// The updated VOs, not the freshly loaded entities, are copied back to
						// BonusDetail. Every field changed in the loop, including the stage rank
						// columns, is persisted.
						List<BonusDetail> updateList = bonusDetailFlowVOList.stream().map(x -> BeanUtil.copy(x, BonusDetail.class)).collect(Collectors.toList());
						return updateBatchById(updateList);
					}else{
						throw new ServiceException("奖学金审批信息获取失败");
					}
				}else{
					throw new ServiceException("奖学金批量审批失败");
				}
			}else{
				throw new ServiceException("奖学金审批信息获取失败");
			}

		}else{
			throw new ServiceException("未获取到奖学金项目信息");
		}

	}

	/**
	 * 批量提交审批
	 */
	@Override
	@Transactional
	public BoolMessageReturnValue batchApproveSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO,String handler,String nodeApproveStatus) {
		// Submits one decision ('通过' or similar, '不通过', or '退回') for a list of records. Before a
		// pass, students already holding an exclusive bonus are removed and reported in the
		// message. A dept_manager's submission must exactly match the remaining quota. The flow
		// form instances are then sent with the handler, and each record's statuses are updated
		// from the decision and from whether its node is the final one.
		BladeUser user = SecureUtil.getUser();
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");
		boolean returnBool =true;

		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		// Builds an account-to-name map for the message. Collecting into a HashMap accepts null
		// names, and a repeated account keeps its last name, where Collectors.toMap would throw.
		Map<String, String> stuNames = bonusDetailFlowVOList.stream().collect(HashMap::new, (map, value) -> map.put(value.getAccount(), value.getUsername()), HashMap::putAll);

		//获取流程图的yyid
		String yyid = "";
		String nextId = "";
		// An empty list is rejected before any bonus type lookup.
		if (bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		//获取奖学金类型
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVOList.get(0).getBatchId());

		// The bonus type, batch and yyid come from the first record only. Every record in the list
		// is treated as belonging to that type and batch.
		yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());

		//非不通过、非退回时校验不可兼得及名额
		if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
			//检查不可兼得奖学金
			List<Long> acquiredBonusIds = bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
			// The not-both check runs only when the mutual-exclusion settings list at least one
			// other bonus type for this type.
			if (acquiredBonusIds!=null && acquiredBonusIds.size()>0){
				// Looks up which of the submitted students, by distinct account, already have one
				// of the exclusive bonus types in the batch's school year. A null answer means the
				// query failed and aborts the submission.
				List<NotBothBatchQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquiredByAccounts(
					bonusDetailFlowVOList.stream().map(BonusDetail::getAccount).distinct().collect(Collectors.toList()),
					bonusBatch.getSchoolYear(), acquiredBonusIds);
				if (hasAcquiredBonus == null){
					throw new ServiceException("不可兼得校验：查询不可兼得奖学金申请数据失败");
				}
				if (hasAcquiredBonus.size()>0){
					// An existing acquisition blocks a student only if its flow process is among
					// the ids this check returns. The process ids are sent comma-joined in one
					// call.
					List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothBatchQueryVO::getProcessId).collect(Collectors.joining(",")), user);
					if (tutorExaminedFlowIds == null){
						throw new RuntimeException("不可兼得校验：调用流程接口校验奖学金申请记录所在流程审核节点失败");
					}
					if (tutorExaminedFlowIds.size()>0){
						// Groups the blocking acquisitions by student account, so one student with
						// two exclusive bonuses gets a single message line listing both names.
						Map<String,List<NotBothBatchQueryVO>> personalNotBothValue = new HashMap<>();
						hasAcquiredBonus.stream().forEach(acquiredBonus->{
							if (tutorExaminedFlowIds.contains(acquiredBonus.getProcessId())){
								if (personalNotBothValue.keySet().contains(acquiredBonus.getAccount())){
									personalNotBothValue.get(acquiredBonus.getAccount()).add(acquiredBonus);
								}else {
									personalNotBothValue.put(acquiredBonus.getAccount(),new ArrayList<NotBothBatchQueryVO>(){{
										add(acquiredBonus);
									}});
								}
							}
						});
						for (String key : personalNotBothValue.keySet()) {
							message.append("学生"+stuNames.get(key)+"("+key+")不可以获得奖学金("+bonusTypeVO.getName()+")，因为该学生已经获得了奖学金("+personalNotBothValue.get(key).stream().map(NotBothBatchQueryVO::getName).collect(Collectors.joining(","))+")");
							message.append("<br/>");
						}
						// Blocked students are removed and the rest continue. For example, with 5
						// records and 1 blocked student, 4 are submitted and the message names the
						// one that was skipped.
						bonusDetailFlowVOList = bonusDetailFlowVOList.stream().filter(bonusDetailFlowVO -> !personalNotBothValue.keySet().contains(bonusDetailFlowVO.getAccount())).collect(Collectors.toList());
					}
				}
			}
			if (bonusDetailFlowVOList.size() > 0){
				// The first remaining record decides whether transitions must be fetched. Its
				// taskId is used for the whole batch.
				BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
				//未指定下一节点时从审批线路中获取
				if(StringUtil.isBlank(bonusDetailFlowVO.getNextId())){
					JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVOList.get(0).getTaskId(),user);
					if(PvmTransitionNodes == null){
						throw new ServiceException("审批按钮获取失败");
					}
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
					if(applyAnnex == null|| applyAnnex.isEmpty()) {
					}else {
						for (int i = 0; i < applyAnnex.size(); i++) {
							// The '通过' line gives the nextId. For a tutor on a type with
							// evaluateProcess "2", a '提交' line also sets it. The later matching
							// entry in the array wins.
							if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							if ("tutor".equals(user.getRoleName()) && "2".equals(bonusTypeVO.getEvaluateProcess()) && "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))){
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							log.info("nextId = " + nextId);
						}
					}
				}
				//限名额时，院系管理员审核判断上报人数与剩余名额是否一致
				if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota()) && Objects.equals(user.getRoleName(),"dept_manager"))
				{
					//根据用户传入的申请单进行查询
					List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getApplyCondition(bonusDetailFlowVO);
					// Remaining quota per rank is allocation minus already applied. For example,
					// allocation 10 with 7 applied leaves 3 for that rank.
					Map<Long,Long> rankSurplusCountMap =  new HashMap<>();
					if(CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)){
						bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO->{
							Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
							rankSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId(),surplusCount);
						});
					}
					List<Long> idList = new ArrayList<>();
					for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
						idList.add(bonusDetailFlow.getId());
					}
					BonusDetailFlowVO query = new BonusDetailFlowVO();
					query.setIdList(idList);
					// Counts the submitted records per rank by their ids, so each rank can be
					// compared with its own remaining quota.
					List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumber(query);
					// With ranks, every rank's submitted count must equal its remaining quota
					// exactly. A rank that has no quota row cannot be compared.
					if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())){
						bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply->{
							Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
							Long surplusCount =  rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
							if(applyCount.longValue() != surplusCount.longValue()){
								throw new ServiceException("您提交的人数与名额限制不匹配："+ bonusQuotaDetailFlowApply.getRankName()+" 名额剩余 "+surplusCount+" 人，本次上报 "+applyCount+" 人");
							}
						});
					}else {
						// Without ranks, only the first quota row is used, and the whole list size
						// must equal its remaining quota. For example, 3 left and 4 submitted
						// aborts.
						BonusQuotaDetailFlowVO  bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
						Long surplusCount =  bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
						Long applyCount = (long)bonusDetailFlowVOList.size();
						if(applyCount.longValue() != surplusCount.longValue()){
							throw new ServiceException("您提交的人数与名额限制不匹配："+ "名额剩余 "+surplusCount+" 人，本次上报 "+bonusDetailFlowVOList.size()+" 人");
						}
					}
				}
			}
		}

		// After filtering, the list may be empty. Then nothing is sent and the result is true with
		// the message alone.
		if(bonusDetailFlowVOList.size()>0){
			//获取流程节点的taskName和YYID
			Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			//获取对应的Sid
			String sid = map.get(bonusDetailFlowVOList.get(0).getTaskName());
			log.info("yyid = " + yyid + ", sid = " + sid + ", taskName = " +  bonusDetailFlowVOList.get(0).getTaskName());
			List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid,sid,user.getAccount());		// 相关的flow_model字段
			List<String> modelList = new ArrayList<>();
			String rankIdModel = "";
			String moneyModel = "";
			boolean isDeptManager = false;
			if(CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}
			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();		// 相关的flow_reflect字段
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
			if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFieldFromTable = listR.getData();
			}
			if(CollectionUtil.isNotEmpty(flowFieldFromTable)) {
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
				for (FlowReflectVO vo : flowFieldFromTable) {
					// The rank and money models are removed from modelList so
					// putFieldValueToInstance does not send them. Their names are remembered so
					// they can be blanked on a rejection or return.
					if("rankIdStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						rankIdModel = vo.getModel();
					}
					if("moneyStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						moneyModel = vo.getModel();
					}
					// A deptManagerPass mapping with an id marks this node as the one that records
					// the department confirmation, which drives the deptManagerPass updates below.
					if("deptManagerPass".equals(vo.getStuworkKey()) && Func.isNotEmpty(vo.getId())) {
						isDeptManager = true;
					}
				}
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String approveUser = user.getUserName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			//循环批量数据对流程数据赋值
			for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
				JSONObject instance = new JSONObject(new JSONConfig(){{ setIgnoreNullValue(false);}});
				instance.put("ffid",vo.getFfId());
				instance.put("fid",vo.getFId());
				instance.put("taskId",vo.getTaskId());
				// A record's own nextId takes precedence. Otherwise the nextId derived from the
				// first record's transitions is used.
				if(StrUtil.isNotBlank(vo.getNextId())){
					instance.put("nextId",vo.getNextId());
				}else {
					instance.put("nextId",nextId);
				}
				vo.setApproveUser(approveUser);
				vo.setApproveTime(approveTime);
				// On this node, a pass sets deptManagerPass "1" on the VO and a return sets "0". A
				// rejection leaves it unchanged before it is mapped into the form.
				if(isDeptManager) {		// 教务秘书处才能修改此字段
					if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) ) {		//通过
						vo.setDeptManagerPass("1");
					} else if("退回".equals(nodeApproveStatus)){
						vo.setDeptManagerPass("0");
					}
				}
				// On a rejection or return, the rank and money form fields are sent as empty
				// strings, but only when a rank model was found for this node.
				if(("不通过".equals(nodeApproveStatus)|| "退回".equals(nodeApproveStatus)) && StrUtil.isNotBlank(rankIdModel)){
					instance.put(rankIdModel,"");
					instance.put(moneyModel,"");
				}
				instance = putFieldValueToInstance(instance,yyid,sid,vo,modelList);		// 赋值
				instanceList.add(instance);
			}
			json.put("instanceList",instanceList);
			json.put("handler",handler);
			// Completes all instances in one engine call with the handler. A null answer aborts
			// before any local status change.
			JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json,user);
			if (jsonObject==null){
				throw new ServiceException("奖学金批量审批提交失败");
			}
			List<BonusDetail> entityList = new ArrayList<>();

			//获取模型中获取最后一个的节点名称
			FlowReflectVO reflectVO = new FlowReflectVO();
			reflectVO.setFlowYyid(yyid);
			reflectVO.setIsFinalNode("1");
			List<FlowReflectVO> flowReflectVOList = new ArrayList<>(); // 流程字段映射
			R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
			if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
				flowReflectVOList = finalNodeListR.getData();
			}
			if(flowReflectVOList.size()==0){
				throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
			}
			String nodeName = flowReflectVOList.get(0).getNodeName();

			for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
				// Each record is reloaded from the table, so only the status fields set here
				// change. Values set on the VO above are not persisted.
				BonusDetail bonusDetail = (BonusDetail)this.getById(vo.getId());
				bonusDetail.setBatchApproveOpinion("");
				bonusDetail.setBatchApproveStatus("0");
				// Rejection sets applyStatus 0 and deptManagerPass 0, and deletes the student's
				// draft. Return sets applyStatus 99 and batchApproveStatus 99. A pass sets
				// applyStatus 2, or 1 with draft deletion when the record was at the final node.
				if ("不通过".equals(nodeApproveStatus)){
					bonusDetail.setDeptManagerPass("0");		//交务秘书处管理员不通过
					bonusDetail.setApplyStatus("0");
					JSONObject deleteJsonObject  = CommonBatchApproveUtils.deleteByYYIDAndAccount(yyid,vo.getAccount(),user);
					if (deleteJsonObject==null){
						throw new ServiceException("奖学金批量删除草稿失败");
					}
				}else if ("退回".equals(nodeApproveStatus)){
					bonusDetail.setApplyStatus("99");
					bonusDetail.setBatchApproveStatus("99");
					if(isDeptManager){
						bonusDetail.setDeptManagerPass("0");	//如果是交务秘书处管理员则把审核置为不通过
					}
				}else{
					bonusDetail.setApplyStatus("2");
					if(isDeptManager){
						bonusDetail.setDeptManagerPass("1");
					}
					if(StrUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)){
						bonusDetail.setApplyStatus("1");
						JSONObject deleteJsonObject  = CommonBatchApproveUtils.deleteByYYIDAndAccount(yyid,vo.getAccount(),user);
						if (deleteJsonObject==null){
							throw new ServiceException("奖学金批量删除草稿失败");
						}
					}
				}

				entityList.add(bonusDetail);
			}
			// The result flag reflects the batch update. The message still lists any students
			// removed by the not-both check.
			returnBool = updateBatchById(entityList);

		}
		BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
		boolMessageReturnValue.setReturnBool(returnBool);
		boolMessageReturnValue.setReturnMess(message.toString());
		return  boolMessageReturnValue;

	}




	// 不可兼得关系模块


	@Override
	@Transactional
	public BoolMessageReturnValue batchApproveSubmitV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		// Follows the same pipeline as batchApproveSubmit, with the same status transitions and
		// not-both filtering. The quota check is different: it applies when a tutor submits, and
		// it is per class, or per rank and class, using getClassApplyCondition and
		// getNominateNumberV2.
		BladeUser user = SecureUtil.getUser();
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");
		boolean returnBool = true;
		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		// 拿到当前操作的学生学号和姓名对应关系
		Map<String, String> stuNames = bonusDetailFlowVOList.stream().collect(HashMap::new, (map1, value) -> map1.put(value.getAccount(), value.getUsername()), HashMap::putAll);
		String nextId = "";
		String yyid = "";
		// An empty list throws here. The account-to-name map above is built before this check.
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()) {
			throw new ServiceException("奖学金审批信息获取失败");
		} else {
			log.info("nodeApproveStatus = " + nodeApproveStatus);
			BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
			BonusBatch bonusBatch = this.bonusBatchService.getById(bonusDetailFlowVOList.get(0).getBatchId());
			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				// 不可兼得校验
				List<Long> acquiredBonusIds = this.bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
				if (acquiredBonusIds != null && acquiredBonusIds.size() > 0) {
					// 查询所选学年该批次人员已获得的不可兼得奖学金记录
					List<NotBothBatchQueryVO> hasAcquiredBonus = this.bonusTypeService.getStudentAcquiredByAccounts(
						bonusDetailFlowVOList.stream().map(BonusDetailFlowVO::getAccount).distinct().collect(Collectors.toList()),
						bonusBatch.getSchoolYear(),acquiredBonusIds
					);
					// A null answer means the acquired-bonus query failed and stops the
					// submission.
					if(hasAcquiredBonus == null) throw new ServiceException("不可兼得校验：查询不可兼得奖学金申请数据失败");
					if(hasAcquiredBonus.size() > 0) {
						// 判断上述获得的奖学金是否在上报的辅导员节点待审中或已审核
						List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothBatchQueryVO::getProcessId).collect(Collectors.joining(",")), user);
						if(tutorExaminedFlowIds == null) throw new RuntimeException("不可兼得校验：调用流程接口校验奖学金申请记录所在流程审核节点失败");
						if(tutorExaminedFlowIds.size() > 0) {
							Map<String, List<NotBothBatchQueryVO>> personalNotBothValue = new HashMap<>();
							hasAcquiredBonus.stream().forEach(acquiredBonus -> {
								if(tutorExaminedFlowIds.contains(acquiredBonus.getProcessId())) {
									if(personalNotBothValue.keySet().contains(acquiredBonus.getAccount()))
										personalNotBothValue.get(acquiredBonus.getAccount()).add(acquiredBonus);
									else
										personalNotBothValue.put(acquiredBonus.getAccount(), new ArrayList<NotBothBatchQueryVO>() {{ add(acquiredBonus);}});
								}
							});
							for(String key: personalNotBothValue.keySet()) {
								message.append("学生" + stuNames.get(key) + "(" + key + ")不可以获得奖学金(" + bonusTypeVO.getName() + ")，因为该学生已经获得了奖学金(" + personalNotBothValue.get(key).stream().map(NotBothBatchQueryVO::getName).collect(Collectors.joining(",")) + ")<br/>");
							}
							// Students holding a blocking exclusive bonus are removed, and the
							// remaining records continue to the quota check and submission.
							bonusDetailFlowVOList = bonusDetailFlowVOList.stream().filter(bonusDetailFlowVO1 -> !personalNotBothValue.keySet().contains(bonusDetailFlowVO1.getAccount())).collect(Collectors.toList());
						}
					}
				}
				if (bonusDetailFlowVOList.size() > 0) {
					BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
					// nextId为空时调用接口再获取一遍nextId
					if (StringUtil.isBlank(bonusDetailFlowVO.getNextId())) {
						// nextId 意为下一步的id，调用接口 传入taskId 和处理人信息，返回nextId
						JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVOList.get(0).getTaskId(), user);
						if( PvmTransitionNodes == null){
							throw new ServiceException("审批按钮获取失败");
						} else {
							JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");

							if (applyAnnex != null && !applyAnnex.isEmpty()) {
								for (int i = 0; i < applyAnnex.size(); i++) {
									// 找到下一步id
									if("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
										nextId = applyAnnex.getJSONObject(i).getStr("id");
									}
									if ("tutor".equals(user.getRoleName()) && "2".equals(bonusTypeVO.getEvaluateProcess()) && "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
										nextId = applyAnnex.getJSONObject(i).getStr("id");
									}
									log.info("nextId = " + nextId);
								}
							}
						}
					}

					if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota()) && Objects.equals(user.getRoleName(), "tutor")) {
						// 名额校验
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = this.getClassApplyCondition(bonusDetailFlowVO);
						List<Long> idList = new ArrayList<>();
						for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
							idList.add(bonusDetailFlow.getId());
						}
						BonusDetailFlowVO query = new BonusDetailFlowVO();
						query.setIdList(idList);
						// Counts the submitted records per class, and per rank too when isRank is
						// yes, matching the keys built below.
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = this.baseMapper.getNominateNumberV2(query, bonusTypeVO.getIsRank());

						if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
							Map<String, Long> rankClassSurplusCountMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
								bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
									Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
									// With ranks, the key is rankId + "_" + classId. For example,
									// rank 3 in class 101 is "3_101" and must equal the submitted
									// count for that pair exactly.
									rankClassSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId() + "_" + bonusQuotaDetailFlowVO.getClassId(), surplusCount);
								});
							}
							bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
								Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();

								Long surplusCount = rankClassSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId() + "_" + bonusQuotaDetailFlowApply.getClassId());
								if (applyCount.longValue() != surplusCount.longValue()) {
									throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + "的" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
								}
							});
						} else {
							Map<Long, Long> classSurplusCountMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
								bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
									Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
									// Without ranks, the remaining quota is kept per class id.
									// Each class's submitted count must equal it exactly.
									classSurplusCountMap.put(bonusQuotaDetailFlowVO.getClassId(), surplusCount);
								});
							}
							bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
								Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();

								Long surplusCount = classSurplusCountMap.get(bonusQuotaDetailFlowApply.getClassId());
								if (applyCount.longValue() != surplusCount.longValue()) {
									throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + " 的名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
								}
							});
						}
					}

				}
			}
			if (bonusDetailFlowVOList.size() > 0) {
				Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				String sid = map.get(bonusDetailFlowVOList.get(0).getTaskName());

				log.info("yyid = " + yyid + ", sid = " + sid + ", taskName = " + bonusDetailFlowVOList.get(0).getTaskName());
				List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid, user.getAccount());
				List<String> modelList = new ArrayList<>();
				String rankIdModel = "";
				String moneyModel = "";
				boolean isDeptManager = false;
				if(CollectionUtil.isNotEmpty(flowField)) {
					for(FlowReflectVO vo : flowField) {
						modelList.add(vo.getModel());
					}
				}
				// 从流程字段映射表中获取当前节点的字段配置
				List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
				R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
				if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
					flowFieldFromTable = listR.getData();
				}
				if(CollectionUtil.isNotEmpty(flowFieldFromTable)) {
					//根据model过滤，减少后续遍历
					flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
					// rankId和money不需要提交
					for(FlowReflectVO vo: flowFieldFromTable) {
						if("rankIdStr".equals(vo.getStuworkKey())) {
							modelList.remove(vo.getModel());
							rankIdModel = vo.getModel();
						}
						if("moneyStr".equals(vo.getStuworkKey())) {
							modelList.remove(vo.getModel());
							moneyModel = vo.getModel();
						}
						if("deptManagerPass".equals(vo.getStuworkKey()) && Func.isNotEmpty(vo.getId())) {
							isDeptManager = true;
						}
					}
				}
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveUser = user.getUserName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				// One form instance per remaining record. Null values are kept as keys, and the
				// record's own nextId wins over the derived one.
				for (BonusDetailFlowVO vo : bonusDetailFlowVOList) {
					JSONObject instance = new JSONObject(new JSONConfig() {{
						setIgnoreNullValue(false);
					}});
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFId());
					instance.put("taskId", vo.getTaskId());
					if(StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}
					vo.setApproveUser(approveUser);
					vo.setApproveTime(approveTime);
					if(isDeptManager){
						if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
							vo.setDeptManagerPass("1");
						}else if("退回".equals(nodeApproveStatus)){
							vo.setDeptManagerPass("0");
						}
					}
					if(("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) && StrUtil.isNotBlank(rankIdModel)) {
						instance.put(rankIdModel,"");
						instance.put(moneyModel,"");
					}
					instance = putFieldValueToInstance(instance, yyid, sid, vo, modelList);
					instanceList.add(instance);
				}
				json.put("instanceList", instanceList);
				json.put("handler", handler);
				JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);
				if(jsonObject == null) {
					throw new ServiceException("奖学金批量审批提交失败");
				} else {
					// 提交成功 状态流转
					List<BonusDetail> entityList = new ArrayList<>();
					// 获取最后审核节点的配置
					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");
					List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
					R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
					if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty((finalNodeListR.getData()))){
						flowReflectVOList = finalNodeListR.getData();
					}
					if(flowReflectVOList.size() == 0) {
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}
					String nodeName = flowReflectVOList.get(0).getNodeName();
					// Records are reloaded and only the status fields change. A pass at the
					// configured final node sets applyStatus 1 and deletes the draft.
					for (BonusDetailFlowVO vo : bonusDetailFlowVOList) {
						BonusDetail bonusDetail = this.getById(vo.getId());
						bonusDetail.setBatchApproveOpinion("");
						bonusDetail.setBatchApproveStatus("0");
						//不通过、退回特殊处理
						if("不通过".equals(nodeApproveStatus)) {
							//不通过 流程状态和业务状态都设置为未通过
							bonusDetail.setDeptManagerPass("0");
							bonusDetail.setApplyStatus("0");
							JSONObject deleteJsonObject = CommonBatchApproveUtils.deleteByYYIDAndAccount(yyid, vo.getAccount(), user);
							if(deleteJsonObject == null) {
								throw new ServiceException("奖学金批量删除草稿失败");
							}
						} else if("退回".equals(nodeApproveStatus)) {
							//退回：流程状态设置为未提交，业务状态设置为退回
							bonusDetail.setApplyStatus("99");
							bonusDetail.setBatchApproveStatus("99");
							if(isDeptManager){
								bonusDetail.setDeptManagerPass("0");
							}
						} else {
							//通过：流程状态设置为审核中，业务状态设置为待审中，院系审核通过置位1
							bonusDetail.setApplyStatus("2");
							if(isDeptManager){
								bonusDetail.setDeptManagerPass("1");
							}
							if(StrUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)) {
								//通过：如果是最后一个节点则流程状态业务状态都设置为已通过
								bonusDetail.setApplyStatus("1");
								JSONObject deleteJsonObject = CommonBatchApproveUtils.deleteByYYIDAndAccount(yyid, vo.getAccount(), user);
								if(deleteJsonObject == null) {
									throw new ServiceException("奖学金批量删除草稿失败");
								}
							}
						}
						entityList.add(bonusDetail);
					}
					returnBool = this.updateBatchById(entityList);
				}

			}
			BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
			boolMessageReturnValue.setReturnBool(returnBool);
			boolMessageReturnValue.setReturnMess(message.toString());
			return boolMessageReturnValue;
		}
	}



	/**
	 * Looks up the candidate handlers for the next step of one task. The approval result goes
	 * under a role-specific form key, and the engine is asked which approval follows. When the
	 * first entry requires approval and names a group, the group's users are listed with the
	 * query's paging and search word.
	 */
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
				// Only the first entry of the engine's answer is considered. Any other outcome
				// returns R.data(null).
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
		return R.data(null);
	}

	/**
	 * Builds a two-level follow-up table for a bonus type. The header lists task names and, under
	 * each, the operations seen there. Rows are departments with their quota and, per operation,
	 * how many records each department has there. Departments come from quota rows when the type
	 * uses quotas, otherwise from the plain department list.
	 */
	@Override
	public JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlow) {
		BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		JSONObject json = new JSONObject();
		if (bonusTypeVO != null) {
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser currentUser = SecureUtil.getUser();
				// The engine returns one entry per task and operation with the process ids
				// concerned. Nothing beyond an empty JSON object is built when it returns none.
				JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				if (allTaskByYYID != null) {
					JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						// 获取申请部门配额情况
						BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
						bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
						bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
						if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())){
							bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptQuota(bonusQuotaDetailFlowVO);
						}else{
							bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptList(bonusQuotaDetailFlowVO);
						}
						JSONArray tableList = new JSONArray();
						if(bonusQuotaDetailFlowVOList != null && !bonusQuotaDetailFlowVOList.isEmpty()){
							bonusQuotaDetailFlowVOList.forEach(vo -> {
								JSONObject table = new JSONObject();
								table.put("deptId", String.valueOf(vo.getDeptId()));
								table.put("deptName", vo.getDeptName());
								// A department without an allocation shows '-' in the quota column
								// instead of an empty cell.
								table.put("allocationQuota", vo.getAllocationQuota() !=null ? vo.getAllocationQuota() : "-");
								tableList.add(table);
							});
						}
						List<String> taskNameList = new ArrayList<>();
						Set<String> processInstanceIdSet = new HashSet<>();
						// Collects the distinct task names in first-seen order and all process
						// ids. Each processInstanceId may hold several comma-separated ids.
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}

							String taskProcessInstanceId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
							if(StrUtil.isNotBlank(taskProcessInstanceId)){
								List<String> taskProcessInstanceIdList = Func.toStrList(taskProcessInstanceId);
								if(CollectionUtil.isNotEmpty(taskProcessInstanceIdList)){
									processInstanceIdSet.addAll(taskProcessInstanceIdList);
								}
							}
						}

						// The department-level query runs over the union of all process ids. Its
						// processInstanceIds per department feed the table rows.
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


						// Each department row is looked up by its deptId string. Every department
						// in the table must appear in the query result.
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
								int count = -1;
								for (int j = 0; j < applyAnnex.size(); j++) {
									String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
									log.info("taskName = " + taskName);
									String operation = applyAnnex.getJSONObject(j).getStr("operation");
									log.info("operation = " + operation);
									boolean isTrue = true;
									// Entries for the nomination node '辅导员提名' count only when
									// their operation is '提交'. Other operations there are left out
									// of the header.
									if("辅导员提名".equals(taskName) && !"提交".equals(operation)){
										isTrue = false;
									}
									if (taskNameList.get(k).equals(taskName) && isTrue) {
										count++;
										// 第二级
										JSONObject children = new JSONObject();
										children.put("label", operation);
										// The prop names link header cells to table columns. For
										// example, the second task's first operation is
										// 'operation10'.
										children.put("prop", "operation" + k + "" + count + "");
										String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										List<String> processIdList = Func.toStrList(processInstanceId);
										// The request object's process id list is replaced for
										// each operation. The counts below cover only that
										// operation's processes.
										bonusDetailFlow.setProcessIdList(processIdList);
										List<BonusDetailFlowVO> approveNumberList = new ArrayList<>();
										if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())){
											approveNumberList = this.baseMapper.getApproveNumberQuota(bonusDetailFlow);
										}else{
											approveNumberList = this.baseMapper.getApproveNumberNoQuota(bonusDetailFlow);
										}

										// 添加数据值
										for(int m=0;m<tableList.size();m++){
											// The m-th count is written into the m-th department
											// row, so the query must return departments in the
											// same order as the table.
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
				return json;
			}else{
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * Lists records for a given set of process instances, with their current task and operation.
	 * batchApproveStatus is set to the two joined, for display.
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
							// For example, task '辅导员审核' with operation '通过' shows as '辅导员审核通过'.
							// Rows missing either keep the mapper value.
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		return page.setRecords(bonusDetailFlowVOList);
	}

	/**
	 * Returns the quota rows for the user's departments when the bonus type uses quotas, and an
	 * empty list otherwise.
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
			// A dept_manager covers every department they manage. Other roles use their own deptId
			// string split on commas, so '12,15' gives [12, 15].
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
	 * For tutors on quota types, returns quota rows for the tutor's classes grouped by rank. Each
	 * rank becomes one VO whose list holds one entry per class with its allocation and applied
	 * count.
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
							// The first row of a rank creates the group, and later rows of the
							// same rank append. For example, (rank 1, class A), (rank 1, class B),
							// (rank 2, class A) give two groups, and rank 1 has two entries.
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
						// Groups are taken from a HashMap, so their order does not follow rank
						// order.
						rankQuotaDetailFlowMap.forEach((k,v) -> list.add(v));
						return list;
					}
				}

			}
		}
		// Non-tutors, non-quota types and tutors without classes get an empty list. Ungrouped rows
		// are returned only when the grouped list was empty.
		return bonusQuotaDetailFlowVOList;
	}

	/**
	 * 班级申请条件
	 * @param bonusDetailFlow
	 * @return
	 */
	public List<BonusQuotaDetailFlowVO> getClassApplyCondition(BonusDetailFlowVO bonusDetailFlow) {
		// Returns the ungrouped per-class quota rows for a tutor's classes on a quota type. Any
		// other case gets an empty list. The tutor quota checks compare submissions against these
		// rows.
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







	/**
	 * 奖学金提名-获取项目列表
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetailFlow) {
		// Lists every batch from getHandleBatchList with its bonus types, for choosing what to
		// nominate. No flow call is made.
		List<BonusBatchFlowVO> bonusBatchFlowVOList = new ArrayList<>();
		List<BonusBatch> bonusBatchList = bonusBatchService.getHandleBatchList();
		if(bonusBatchList != null && !bonusBatchList.isEmpty()){
			for (BonusBatch batch : bonusBatchList) {
				List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(batch);
				BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(batch, BonusBatchFlowVO.class));
				if(bonusBatchFlowVO != null){
					bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
				}
				bonusBatchFlowVOList.add(bonusBatchFlowVO);
			}
		}
		return bonusBatchFlowVOList;
	}

	/**
	 * 奖学金提名-获取提名列表
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		// Forces applyStatus "10", so the page shows only nomination drafts whatever the request
		// asked for.
		bonusDetailFlow.setApplyStatus("10");  //申请状态  4 退回 10草稿

		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}

		//当前用户是否辅导员，是则提取关联班级
		BladeUser bladeUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		// A tutor sees only records of their own classes. A failed or empty class lookup leaves
		// the class filter unset.
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		return page.setRecords(baseMapper.getBatchApprovePage(page,bonusDetailFlow));
	}

	/**
	 * 奖学金提名-根据批次和类型获取对应学生列表
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlow) {
		// A full-width comma is turned into an ASCII comma before splitting. For example,
		// '2021001，2021002' becomes two query keys.
		if (StringUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
			if (bonusDetailFlow.getSearchWord().contains("，")) {
				bonusDetailFlow.setSearchWord(bonusDetailFlow.getSearchWord().replaceAll("，", ","));
			}
			List<String> stringList = Func.toStrList(bonusDetailFlow.getSearchWord());
			bonusDetailFlow.setQueryKeyList(stringList);
		}

		//当前用户是否辅导员，是则提取关联班级
		BladeUser bladeUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		List<StudentVO> studentVOList = new ArrayList<>();
		// The student list comes from snapshot tables when snapshots are enabled, otherwise from
		// live student data.
		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			studentVOList = baseMapper.getSnapshotNominateStudentPage(page,bonusDetailFlow);
		} else {
			studentVOList = baseMapper.getNominateStudentPage(page,bonusDetailFlow);
		}
		return page.setRecords(studentVOList);
	}

	/**
	 * 提名列表新增保存
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlow) {
		// Creates one draft BonusDetail per student number for the requested batch, type, rank and
		// money. Students are read from snapshot or live tables. Numbers that match no student
		// produce no row.
		BladeUser user = SecureUtil.getUser();
		List<String> studentNoList = Func.toStrList(bonusDetailFlow.getStudentNos());
		List<Student> studentList = new ArrayList<>(studentNoList.size());
		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			studentList = baseMapper.getSnapshotStudentListByStudentNo(studentNoList);
		} else {
			studentList = baseMapper.getStudentListByStudentNo(studentNoList);
		}
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		// The rank setting is read once and its name is shared by every created row. A null rankId
		// leaves the rank name null.
		BonusRankSet bonusRankSet = bonusDetailFlow.getRankId() != null ? bonusRankSetService.getById(bonusDetailFlow.getRankId()) : null;
		studentList.forEach(student -> {
			BonusDetail entity = new BonusDetail();
			entity.setAccount(student.getStudentNo());
			entity.setUsername(student.getStudentName());
			// Null ids stay null, and the others are stored as strings.
			entity.setDeptId(student.getDeptId() != null ? student.getDeptId().toString() : null);
			entity.setMajorId(student.getMajorId() != null ? student.getMajorId().toString() : null);
			entity.setGradeId(student.getGrade() != null ? student.getGrade().toString() : null);
			entity.setClassId(student.getClassId() != null ? student.getClassId().toString() : null);
			entity.setIdCard(student.getIdCard());
			entity.setBank(student.getBankName());
			entity.setBankNumber(student.getBankNumber());
			entity.setBatchId(bonusDetailFlow.getBatchId());
			entity.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
			entity.setMoney(bonusDetailFlow.getMoney());
			entity.setRankId(bonusDetailFlow.getRankId());
			entity.setRankName(bonusRankSet != null ? bonusRankSet.getRankName() : null);
			entity.setBatchApproveStatus("1");  //批量审批状态：0-有效，1-无效
			entity.setApplyStatus("10"); //申请状态
			entity.setDescription(bonusDetailFlow.getDescription());
			entity.setDataSource("4"); //数据来源：0 学工手工录入，1 职能部门导入，2 申报批次，3 学生申请，4 提名
			// The evaluation year is the batch's school year, so every row in this call gets the
			// same year.
			entity.setEvaluateYear(bonusBatch.getSchoolYear());
			entity.setApplyTime(LocalDateTime.now());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			bonusDetailList.add(entity);
		});
		return this.saveBatch(bonusDetailList);
	}

	/**
	 * 提名提交，调用统一流程，批量上传
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	@Override
	@Transactional
	public boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {
		//获取项目对应的流程yyid
		BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowBatchVO.getBonusDetailFlowVOList().get(0);
		// The first record's bonus type and batch apply to the whole list. Records of another type
		// would be committed into this type's flow.
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
				BladeUser user = SecureUtil.getUser();
				List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
				if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()){
					JSONObject json = new JSONObject();
					JSONArray instanceList = new JSONArray();
					// Builds one new flow instance per record from its student and bonus fields.
					// The form field names here belong to the flow form of this yyid.
					bonusDetailFlowVOList.forEach(vo->{
						JSONObject instance = new JSONObject();
						if(vo.getId() != null){
							instance.put("bizid",vo.getId().toString());
						}
						if(vo.getBatchId() != null){
							instance.put("batchId",vo.getBatchId().toString());
						}
						if(vo.getBonusTypeId() != null){
							instance.put("bonusTypeId",vo.getBonusTypeId().toString());
						}
						instance.put("evaluateYear",bonusBatch.getSchoolYear());
						instance.put("account",vo.getAccount());
						instance.put("username",vo.getUsername());
						instance.put("xy",vo.getDeptName());			  //学院名称
						instance.put("deptId",vo.getDeptId());			  //学院id
						instance.put("zy",vo.getMajorName());			  //专业名称
						instance.put("majorId",vo.getMajorId());		  //专业id
						instance.put("gradeId",vo.getGrade());		      //年级id
						instance.put("bj",vo.getClassName());			  //班级名称
						instance.put("classId",vo.getClassId());		  //班级id
						instance.put("studentType",vo.getStudentType());	  //学生类别
						instance.put("trainingLevel",vo.getTrainingLevel());	  //培养层次
						instance.put("xb",vo.getSexName());
						if (vo.getBirthday() != null) {
							instance.put("csrq",DateUtil.format(vo.getBirthday(),"yyyy-MM-dd"));
						}
						instance.put("idCard",vo.getIdCard());
						instance.put("bankNumber",vo.getBankNumber());
						instance.put("lxfs",vo.getPhone());
						instance.put("money",vo.getMoney());
						// With a rank, three form fields are filled from the rank id and the rank
						// flag is set to "1". Without one, none of them are sent.
						if (vo.getRankId() != null) {
							instance.put("rankId",vo.getRankId().toString());
							instance.put("fdypddj",vo.getRankId().toString());
							instance.put("sfpddj","1");
						}
						instance.put("description",vo.getDescription());
						instance.put("yxfzr",vo.getDeptManager());
						instanceList.add(instance);
					});
					json.put("instanceList",instanceList);
					json.put("yyid",yyid);
					// All instances are committed in one engine call. A null answer throws before
					// any local change.
					JSONObject jsonObject = CommonBatchApproveUtils.commitActFormBatch(json,user);
					if(jsonObject != null){
						List<BonusDetail> entityList = new ArrayList<>();
						bonusDetailFlowVOList.forEach(vo->{
							log.info("vo.getId = " + vo.getId());
							// Reloads each record and moves it from draft to in review:
							// batchApproveStatus 0 and applyStatus 2.
							BonusDetail detail = this.getById(vo.getId());
							detail.setBatchApproveStatus("0");  //批量审批状态 0 有效，1 无效
							detail.setApplyStatus("2");  //申请状态：1-待申请，2-审核中，3-审核通过，4-退回
							detail.setUpdateUser(user.getUserId());
							detail.setUpdateTime(DateUtil.now());
							entityList.add(detail);
						});
						return this.updateBatchById(entityList);
					} else {
						throw new ServiceException("奖学金提名提交失败");
					}
				} else {
					throw new ServiceException("请选择要上报的学生");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目获取失败");
		}
	}

	/**
	 * 获取任务节点按钮
	 * @param bonusDetailFlowVO
	 * @return
	 */
	@Override
	public JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlowVO) {
		// Returns the transition buttons of a task in display order: pass or submit first, return
		// second, anything else third. It returns null when the engine call fails.
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVO.getTaskId(),user);
		if(PvmTransitionNodes != null){
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			JSONArray applyAnnexSort = new JSONArray();
			if(CollectionUtil.isNotEmpty(applyAnnex)){
				applyAnnex.forEach(object -> {
					JSONObject jsonObject = (JSONObject) object;
					if("通过".equals(jsonObject.getStr("line"))
							|| "提交".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort",0);
						// Each kind of button goes into a fixed slot, so a later button of the
						// same kind replaces an earlier one. Empty slots are removed afterwards.
						applyAnnexSort.put(0, jsonObject);
					}
					//退回
					else if("退回".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort",1);
						applyAnnexSort.put(1, jsonObject);
					}
					else {
						jsonObject.put("sort",2);
						applyAnnexSort.put(2, jsonObject);
					}
				});
				applyAnnexSort.removeAll(Collections.singleton(null));
			}
			return applyAnnexSort;
		} else {
			return null;
		}
	}

	/**
	 * 获取待提名总数、已提名、未提名、总人数数量
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlow) {
		// Returns the mapper's nomination counts over the user's to-do processes for the task
		// name. Unlike the page methods, an empty to-do list throws instead of returning nothing.
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser user = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(),user);
				List<String> processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				if(processIdList != null && !processIdList.isEmpty()){
					bonusDetailFlow.setProcessIdList(processIdList);
					return baseMapper.getNominateNumber(bonusDetailFlow);
				} else {
					throw new ServiceException("代办数据获取失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * 获取可流转节点列表
	 * @param bonusDetailFlowVO
	 * @return
	 */
	@Override
	public JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlowVO) {
		// Returns the engine's node list for the bonus type's flow. It returns null when the
		// engine call fails, and throws when the type or yyid is missing.
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser user = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getTaskNameListByYYID(yyid,user);
				if(jsonObject != null){
					JSONArray applyAnnex = jsonObject.getJSONArray("data");
					return applyAnnex;
				} else {
					return null;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * 获取当前班级所有学生列表
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<Student> getClassStudentList(BonusDetailFlowVO bonusDetailFlow, BladeUser bladeUser) {
		// Lists students for nomination. A tutor is limited to their own classes, and other roles
		// use the request's filters as given.
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		//当前用户是否辅导员，是则提取关联班级
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			return baseMapper.getSnapshotClassStudentList(bonusDetailFlow);
		} else {
			return baseMapper.getClassStudentList(bonusDetailFlow);
		}
	}


	/**
	 * 保存excel导入
	 *
	 * @param templateList
	 * @param bladeUser
	 * @return
	 */
	@Override
	@Transactional
	public boolean saveImportNominateTemplate(List<ImportNominateTemplate> templateList, BladeUser bladeUser) {
		// Turns each imported template row into a nomination draft with the same status codes as
		// nominateStudentSave. It returns TRUE whether or not the list had rows.
		if (CollectionUtil.isNotEmpty(templateList)) {
			List<BonusDetail> bonusDetailList = new ArrayList<>(templateList.size());
			templateList.forEach(importNominateTemplate -> {
				BonusDetail bonusDetail = new BonusDetail();
				bonusDetail.setAccount(importNominateTemplate.getAccount());
				bonusDetail.setUsername(importNominateTemplate.getUsername());
				bonusDetail.setDeptId(importNominateTemplate.getDeptId());
				bonusDetail.setMajorId(importNominateTemplate.getMajorId());
				bonusDetail.setGradeId(importNominateTemplate.getGradeId());
				bonusDetail.setClassId(importNominateTemplate.getClassId());
				bonusDetail.setIdCard(importNominateTemplate.getIdCard());
				bonusDetail.setBank(importNominateTemplate.getBank());
				bonusDetail.setBankNumber(importNominateTemplate.getBankNumber());
				bonusDetail.setBatchId(importNominateTemplate.getBatchId());
				bonusDetail.setBonusTypeId(importNominateTemplate.getBonusTypeId());
				bonusDetail.setMoney(importNominateTemplate.getMoney());
				bonusDetail.setRankId(importNominateTemplate.getRankId());
				bonusDetail.setRankName(importNominateTemplate.getRankName());
				bonusDetail.setBatchApproveStatus("1");
				bonusDetail.setApplyStatus("10");
				bonusDetail.setDataSource("4");
				bonusDetail.setEvaluateYear(importNominateTemplate.getEvaluateYear());
				bonusDetail.setApplyTime(LocalDateTime.now());
				bonusDetail.setCreateUser(bladeUser.getUserId());
				bonusDetail.setCreateTime(DateUtil.now());
				bonusDetail.setIsDeleted(0);
				bonusDetail.setTenantId(bladeUser.getTenantId());
				bonusDetailList.add(bonusDetail);
			});
			saveBatch(bonusDetailList);
		}
		return Boolean.TRUE;
	}

	/**
	 * 导入的帮助信息
	 *
	 * @param bonusRankSetService
	 * @param bonusTypeId
	 * @return
	 */
	@Override
	public List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService bonusRankSetService, Long bonusTypeId) {
		// Builds help rows carrying only rank names, one per rank setting, and only for types with
		// isRank yes. The service passed as an argument is used instead of the injected field.
		List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(bonusTypeId);
		BonusType bonusType = this.bonusTypeService.getById(bonusTypeId);
		List<ImportNominateTemplate> list = new ArrayList<>(bonusRankSetList.size());
		if (BonusConstant.IS_YES.equals(bonusType.getIsRank())){
			if (CollectionUtil.isNotEmpty(bonusRankSetList)) {
				bonusRankSetList.forEach(bonusRankSet -> {
					ImportNominateTemplate importNominateTemplate = new ImportNominateTemplate();
					importNominateTemplate.setRankName(bonusRankSet.getRankName());
					list.add(importNominateTemplate);
				});
			}
		}
		return list;
	}

	@Override
	public List<String> getTutorClassesDepts(Long tutorId) {
		// Delegates directly to the mapper with the tutor's id.
		return baseMapper.getTutorClassesDepts(tutorId);
	}

	/**
	 * Exports the same records the approval page would show for the chosen tab, with no paging,
	 * into an Excel file written to the response. Rankings come from stored evaluation data. Rank
	 * and money of returned records come from their instance forms.
	 */
	@Override
	public void exportData(BonusDetailFlowVO bonusDetailFlow, HttpServletRequest request, HttpServletResponse response){
		//获取奖学金项目信息
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		String fileName = "奖学金审核数据导出";
		ExportBonusDetailFlowTodoTemplate todoTemplate = new ExportBonusDetailFlowTodoTemplate();
		ExportBonusDetailFlowDoneTemplate doneTemplate = new ExportBonusDetailFlowDoneTemplate();
		List<ExportBonusDetailFlowTodoTemplate> todoExportDataList = new ArrayList<>();
		List<ExportBonusDetailFlowDoneTemplate> doneExportDataList = new ArrayList<>();
		if(bonusTypeVO != null){
			// 获取在流程中的奖学金申请数据，公共方法
			if(bonusBatch != null){
				String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
				String taskName = bonusDetailFlow.getTaskName();
				if (StringUtil.isNotBlank(yyid)) {
					// 获取流程数据，公共方法
					BladeUser currentUser = SecureUtil.getUser();
					JSONObject jsonObject = null;
					List<String> processIdList = new ArrayList<>();
					// Process ids are chosen per tab as in getBatchApprovePage. Done processes
					// that are pending again are removed.
					if("noApprove".equals(bonusDetailFlow.getTabType())){
						jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					}else if("approve".equals(bonusDetailFlow.getTabType())){
						jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
						JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						processIdList.removeAll(noApproveProcessIdList);

					}
					// 未审核审核和已审核，从流程中获取对应的流程id列表
					List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
					if(processIdList != null && !processIdList.isEmpty()){
						if (StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
							bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
						}
						if("approve".equals(bonusDetailFlow.getTabType())){
							if("流程结束-不通过".equals(bonusDetailFlow.getTaskName())){
								bonusDetailFlow.setApplyStatus("0");
							}else if("流程结束-通过".equals(bonusDetailFlow.getTaskName())){
								bonusDetailFlow.setApplyStatus("1");
							}
						}
						bonusDetailFlow.setProcessIdList(processIdList);
						//查询流程数据的公共方法
						bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null, bonusDetailFlow);
						if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()){
							// 查询学生的测评排名和成绩排名
							List<EvalScoreRankingVO> rankingVOS = this.baseMapper.getEvalScoreRankingBySchoolYearAndAccounts(bonusBatch.getSchoolYear(),
									bonusDetailFlowVOList.stream().map(BonusDetail::getAccount).distinct().collect(Collectors.toList()));
							// Rankings are keyed by account. If an account appears twice, the
							// later row wins.
							Map<String, EvalScoreRankingVO> accountEvalRankingMap = CollectionUtil.isEmpty(rankingVOS) ?
									new HashMap<>() : rankingVOS.stream().collect(HashMap::new, (m, v) -> m.put(v.getAccount(), v), HashMap::putAll);
							if (accountEvalRankingMap != null && accountEvalRankingMap.size()>0) {
								bonusDetailFlowVOList.forEach(bonusDetailFlowVO -> {
									if (accountEvalRankingMap.containsKey(bonusDetailFlowVO.getAccount())){
										bonusDetailFlowVO.setEvalRanking(accountEvalRankingMap.get(bonusDetailFlowVO.getAccount()).getEvalRanking());
										bonusDetailFlowVO.setScoreRanking(accountEvalRankingMap.get(bonusDetailFlowVO.getAccount()).getScoreRanking());
										bonusDetailFlowVO.setTotal(accountEvalRankingMap.get(bonusDetailFlowVO.getAccount()).getTotal());
									}
								});
							}
							// Task names come from the same engine response as the process ids.
							// Rows without an entry get a null task name.
							Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
							if (taskNameMap != null && !taskNameMap.isEmpty()) {
								bonusDetailFlowVOList.forEach(bonusDetailFlowVO -> {
									String tName = taskNameMap.get(bonusDetailFlowVO.getProcessId());
									bonusDetailFlowVO.setTaskName(tName);
								});
							}
							if("approve".equals(bonusDetailFlow.getTabType())){
								bonusDetailFlowVOList.forEach(bonusDetailFlowVO -> {
									if("0".equals(bonusDetailFlowVO.getApplyStatus())){
										bonusDetailFlowVO.setTaskName("流程结束-不通过");
									}else if("1".equals(bonusDetailFlowVO.getApplyStatus())){
										bonusDetailFlowVO.setTaskName("流程结束-通过");
									}
								});
							}

							// 判断奖学金是否有等级，有则获取等级排序信息
							if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())){
								// 获取奖学金等级名称对应表
								List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(bonusTypeVO.getId());
								Map<Long,BonusRankSet> bonusRankSetMap = new HashMap<>();
								if(CollectionUtil.isNotEmpty(bonusRankSetList)){
									bonusRankSetList.forEach(bonusRankSet -> {
										bonusRankSetMap.put(bonusRankSet.getId(), bonusRankSet);
									});
								}
								// 通过ffid获取实例表单
								List<String> ffidList = bonusDetailFlowVOList.stream().filter(bonusDetailFlowVO -> "99".equals(bonusDetailFlowVO.getBatchApproveStatus())).map(BonusDetail::getFfId).collect(Collectors.toList());
								String ffids = String.join(",", ffidList);
								JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
								// 通过实例表单取得等级名称并通过等级名称修改到待办列表中
								Map<String,JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);
								for (BonusDetailFlowVO vo : bonusDetailFlowVOList) {
									if ("99".equals(vo.getBatchApproveStatus())) {
										JSONObject json = instanceJsonMap.get(vo.getProcessId());
										if(json != null){
											JSONObject instanceJson = json;
											if (instanceJson != null && CollectionUtil.isNotEmpty(bonusRankSetMap) && StrUtil.isNotBlank(vo.getTaskName())) {
												//动态字段model
												Map<String, String> editMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
												String nodeId = editMap.get(vo.getTaskName());
												log.info("yyid = " + yyid + ", nodeId = " + nodeId + ", taskName = " + vo.getTaskName());
												// 此时taskName为当前节点名称
												List<FlowReflectVO> flowFieldList = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, nodeId, AuthUtil.getUserAccount());
												String rankIdStrModel = "";
												List<String> modelList = new ArrayList<>();
												if (CollectionUtil.isNotEmpty(flowFieldList)) {
													for (FlowReflectVO flowReflectVO : flowFieldList) {
														modelList.add(flowReflectVO.getModel());
													}
												}
												List<FlowReflectVO> flowFieldFormTable = new ArrayList<>();
												R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,nodeId);
												if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
													flowFieldFormTable = listR.getData();
												}
												flowFieldFormTable = flowFieldFormTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());
												for (FlowReflectVO flowReflectVO : flowFieldFormTable) {
													String stuworkKey = flowReflectVO.getStuworkKey();
													if (StrUtil.isNotBlank(stuworkKey)&&stuworkKey.equals("rankIdStr")) {
														rankIdStrModel = flowReflectVO.getModel();
													}
												}
												String rankIdStr = instanceJson.getStr(rankIdStrModel);
												if (StrUtil.isNotBlank(rankIdStr)) {
													Long rankId = Long.valueOf(rankIdStr);
													vo.setRankId(rankId);
													// The rank id read from the form must exist among
													// this type's rank settings. Its rankValue also
													// becomes the exported money.
													vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
													vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
													vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
												}
											}
										}
									}
								}
							}

							//获取批量审核状态字典表
							Map<String, String> batchApproveStatusMap = DictBizCache.getKeyValueMap("batch_approve_status");
							bonusDetailFlowVOList.forEach(bonusDetailFlowVO -> {
								if("noApprove".equals(bonusDetailFlow.getTabType())){
									ExportBonusDetailFlowTodoTemplate exportBonusDetailFlowTodoTemplate = new ExportBonusDetailFlowTodoTemplate();
									exportBonusDetailFlowTodoTemplate.setBatchApproveStatus(batchApproveStatusMap.get(bonusDetailFlowVO.getBatchApproveStatus()));
									exportBonusDetailFlowTodoTemplate.setTaskName(bonusDetailFlowVO.getTaskName());
									// A year N is shown as 'N-(N+1)学年'. evaluateYear must be
									// numeric, or Integer.valueOf throws.
									exportBonusDetailFlowTodoTemplate.setEvaluateYear(bonusDetailFlowVO.getEvaluateYear() + "-" + (Integer.valueOf(bonusDetailFlowVO.getEvaluateYear())+1) + "学年");
									exportBonusDetailFlowTodoTemplate.setUsername(bonusDetailFlowVO.getUsername());
									exportBonusDetailFlowTodoTemplate.setAccount(bonusDetailFlowVO.getAccount());
									// Rankings print as 'position/total' only when both parts are
									// known, otherwise as an empty string.
									exportBonusDetailFlowTodoTemplate.setEvalRanking((bonusDetailFlowVO.getEvalRanking() != null && bonusDetailFlowVO.getTotal() != null) ? bonusDetailFlowVO.getEvalRanking()+"/"+bonusDetailFlowVO.getTotal() : "");
									exportBonusDetailFlowTodoTemplate.setScoreRanking((bonusDetailFlowVO.getScoreRanking() != null && bonusDetailFlowVO.getTotal() != null) ? bonusDetailFlowVO.getScoreRanking()+"/"+bonusDetailFlowVO.getTotal() : "");
									exportBonusDetailFlowTodoTemplate.setStudentType(bonusDetailFlowVO.getStudentType());
									exportBonusDetailFlowTodoTemplate.setTrainingLevel(bonusDetailFlowVO.getTrainingLevel());
									exportBonusDetailFlowTodoTemplate.setTrainingMode(bonusDetailFlowVO.getTrainingMode());
									exportBonusDetailFlowTodoTemplate.setStudyMode(bonusDetailFlowVO.getStudyMode());
									exportBonusDetailFlowTodoTemplate.setGrade(bonusDetailFlowVO.getGrade());
									exportBonusDetailFlowTodoTemplate.setEducationalSystem(bonusDetailFlowVO.getEducationalSystem());
									exportBonusDetailFlowTodoTemplate.setDeptName(bonusDetailFlowVO.getDeptName());
									exportBonusDetailFlowTodoTemplate.setMajorName(bonusDetailFlowVO.getMajorName());
									exportBonusDetailFlowTodoTemplate.setClassName(bonusDetailFlowVO.getClassName());
									exportBonusDetailFlowTodoTemplate.setBonusTypeName(bonusDetailFlowVO.getBonusTypeName());
									exportBonusDetailFlowTodoTemplate.setRankName(bonusDetailFlowVO.getRankName());
									exportBonusDetailFlowTodoTemplate.setMoney(bonusDetailFlowVO.getMoney() != null ? bonusDetailFlowVO.getMoney().toString() : "");
									todoExportDataList.add(exportBonusDetailFlowTodoTemplate);
								}else if("approve".equals(bonusDetailFlow.getTabType())){
									ExportBonusDetailFlowDoneTemplate exportBonusDetailFlowDoneTemplate = new ExportBonusDetailFlowDoneTemplate();
									exportBonusDetailFlowDoneTemplate.setTaskName(bonusDetailFlowVO.getTaskName());
									exportBonusDetailFlowDoneTemplate.setEvaluateYear(bonusDetailFlowVO.getEvaluateYear() + "-" + (Integer.valueOf(bonusDetailFlowVO.getEvaluateYear())+1) + "学年");
									exportBonusDetailFlowDoneTemplate.setUsername(bonusDetailFlowVO.getUsername());
									exportBonusDetailFlowDoneTemplate.setAccount(bonusDetailFlowVO.getAccount());
									exportBonusDetailFlowDoneTemplate.setEvalRanking((bonusDetailFlowVO.getEvalRanking() != null && bonusDetailFlowVO.getTotal() != null) ? bonusDetailFlowVO.getEvalRanking() + "/" + bonusDetailFlowVO.getTotal() : "");
									exportBonusDetailFlowDoneTemplate.setScoreRanking((bonusDetailFlowVO.getScoreRanking() != null && bonusDetailFlowVO.getTotal() != null) ? bonusDetailFlowVO.getScoreRanking() + "/" + bonusDetailFlowVO.getTotal() : "");
									exportBonusDetailFlowDoneTemplate.setStudentType(bonusDetailFlowVO.getStudentType());
									exportBonusDetailFlowDoneTemplate.setTrainingLevel(bonusDetailFlowVO.getTrainingLevel());
									exportBonusDetailFlowDoneTemplate.setTrainingMode(bonusDetailFlowVO.getTrainingMode());
									exportBonusDetailFlowDoneTemplate.setStudyMode(bonusDetailFlowVO.getStudyMode());
									exportBonusDetailFlowDoneTemplate.setGrade(bonusDetailFlowVO.getGrade());
									exportBonusDetailFlowDoneTemplate.setEducationalSystem(bonusDetailFlowVO.getEducationalSystem());
									exportBonusDetailFlowDoneTemplate.setDeptName(bonusDetailFlowVO.getDeptName());
									exportBonusDetailFlowDoneTemplate.setMajorName(bonusDetailFlowVO.getMajorName());
									exportBonusDetailFlowDoneTemplate.setClassName(bonusDetailFlowVO.getClassName());
									exportBonusDetailFlowDoneTemplate.setBonusTypeName(bonusDetailFlowVO.getBonusTypeName());
									exportBonusDetailFlowDoneTemplate.setRankName(bonusDetailFlowVO.getRankName());
									exportBonusDetailFlowDoneTemplate.setMoney(bonusDetailFlowVO.getMoney() != null ? bonusDetailFlowVO.getMoney().toString() : "");
									doneExportDataList.add(exportBonusDetailFlowDoneTemplate);
								}
							});
						}
					}
					// Any other tabType exports nothing. An IOException while writing becomes
					// '导出失败'.
					try {
						if("noApprove".equals(bonusDetailFlow.getTabType())){
							ExcelExportUtils.exportData(fileName, todoTemplate, todoExportDataList, request, response);
						}else if("approve".equals(bonusDetailFlow.getTabType())){
							ExcelExportUtils.exportData(fileName, doneTemplate, doneExportDataList, request, response);
						}
					} catch (IOException e) {
						e.printStackTrace();
						throw new ServiceException("导出失败");
					}
				}else{
					throw new ServiceException("yyid获取失败");
				}
			}else{
				throw new ServiceException("奖学金批次信息获取失败");
			}
		}else{
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * Maps the user's role to a fixed node name. A tutor gets '辅导员提名' when evaluateProcess is "2",
	 * otherwise '辅导员审核'. A dept_manager gets '院系负责人审核', and other roles get "".
	 */
	private String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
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
     * 获取当前的任务名称 通过业务id
     */
    public String getCurrentTaskNameByYyid(String evaluateProcess, BladeUser currentUser, String yyid) {
        // Resolves the node name for the user's role from the 'flow_taskname_role' dictionary.
        // Entries belong to a flow when their remark equals the yyid, with the role as key and the
        // node name as value. If no entry belongs to the flow, the fixed role mapping is used.
        String currentTaskName = "";
        Map<String, String> dictBizMap = new HashMap<>();
        List<DictBiz> cacheList = DictBizCache.getList("flow_taskname_role");
        if (CollectionUtil.isNotEmpty(cacheList)) {
            List<DictBiz> dictBizList = cacheList.stream().filter(obj -> {
                return StrUtil.isNotEmpty(obj.getRemark()) && obj.getRemark().equals(yyid);
            }).collect(Collectors.toList());
            if (dictBizList.size() > 0)
                dictBizMap = dictBizList.stream().collect(Collectors.toMap(DictBiz::getDictKey, DictBiz::getDictValue));
        }

        // When the flow has entries but none for this role, the result stays "" and the fixed
        // mapping is not consulted.
        if (CollectionUtil.isNotEmpty(dictBizMap)) {
            if (dictBizMap.containsKey(currentUser.getRoleName())) {
                currentTaskName = dictBizMap.get(currentUser.getRoleName());
            }
        } else {
            if ("tutor".equals(currentUser.getRoleName())) {
                if("2".equals(evaluateProcess)) {
                    currentTaskName = "辅导员提名";
                } else {
                    currentTaskName = "辅导员审核";
                }
            } else if ("dept_manager".equals(currentUser.getRoleName())) {
                currentTaskName = "院系负责人审核";
            }
        }
        return currentTaskName;
    }

    /**
     * 校验院系负责人上报的人数与名额限制是否一致
     */
    @Override
    public R checkQuota(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {

        // Pre-checks a dept_manager's submission against remaining quota without touching the
        // flow. It uses the same arithmetic as batchApproveSubmit, but reports problems as R.fail
        // instead of throwing.
        BladeUser user = SecureUtil.getUser();
        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()) {
            BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
            if (bonusDetailFlowVOList.size() > 0) {
                BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
                if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())) {
                    if (Objects.equals(user.getRoleName(), "dept_manager")) {
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getApplyCondition(bonusDetailFlowVO);
                        //处理名额剩余信息
                        Map<Long, Long> rankSurplusCountMap = new HashMap<>();
                        // A quota type with no quota rows for the user's departments fails at
                        // once.
                        if (!CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                            return R.fail("上报失败，未查询到名额分配详情");
                        }
                        bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO1 -> {
                            Long surplusCount = bonusQuotaDetailFlowVO1.getAllocationQuota() - bonusQuotaDetailFlowVO1.getApplyCount();
                            rankSurplusCountMap.put(bonusQuotaDetailFlowVO1.getRankId(), surplusCount);
                        });
                        List<Long> idList = new ArrayList<>();
                        // 根据选择的用户去查询
                        bonusDetailFlowVOList.forEach(bonusDetailFlow -> {
                            idList.add(bonusDetailFlow.getId());
                        });
                        BonusDetailFlowVO query = new BonusDetailFlowVO();
                        query.setIdList(idList);
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumber(query);
                        //循环对比如果有不一致的直接返回失败，不进入流程
                        if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
                            Boolean status = true;
                            StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
                            // With ranks, every mismatching rank is appended before failing. For
                            // example, two wrong ranks both appear in one message.
                            for (BonusQuotaDetailFlowVO bonusQuotaDetailFlowApply : bonusQuotaDetailFlowVOApplyList) {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    status = false;
                                    msg.append(bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人；");
                                }
                            }
                            if (!status) {
                                return R.fail(msg.toString());
                            }
                        } else {
                            // Without ranks, only the first quota row is compared with the number
                            // of selected records.
                            BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
                            Long surplusCount = (bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount());
                            Long applyCount = (long) bonusDetailFlowVOList.size();
                            if (applyCount.longValue() != surplusCount.longValue()) {
                                return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + bonusDetailFlowVOList.size() + " 人");
                            }
                        }
                    }
                }
            }
        } else {
            return R.fail("上报列表为空");
        }

        // Non-quota types and roles other than dept_manager pass without any check.
        return R.success("名额限制校验通过");
    }

    @Override
    public R checkQuotaV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {

        // Pre-checks a tutor's submission per class, or per rank and class, with the same keys as
        // batchApproveSubmitV2. A mismatch throws a ServiceException instead of returning R.fail.
        BladeUser user = SecureUtil.getUser();

        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()) {
            BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
            if (bonusDetailFlowVOList.size() > 0) {
                BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
                if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())) {
                    if (Objects.equals(user.getRoleName(), "tutor")) {
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getClassApplyCondition(bonusDetailFlowVO);
                        List<Long> idList = new ArrayList<>();
                        // 根据选择的用户去查询
                        bonusDetailFlowVOList.forEach(bonusDetailFlow -> {
                            idList.add(bonusDetailFlow.getId());
                        });
                        BonusDetailFlowVO query = new BonusDetailFlowVO();
                        query.setIdList(idList);
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumberV2(query, bonusTypeVO.getIsRank());
                        //循环对比如果有不一致的直接抛出异常，不进入流程
                        if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
                            Map<String, Long> rankClassSurplusCountMap = new HashMap<>();
                            if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                                 bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
                                     Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
                                     rankClassSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId() + "_" + bonusQuotaDetailFlowVO.getClassId(), surplusCount);
                                 });
                            }
                            bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = rankClassSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId() + "_" + bonusQuotaDetailFlowApply.getClassId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + "的" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
                                }
                            });
                        } else {
                            Map<Long, Long> classSurplusCountMap = new HashMap<>();
                            if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                                bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
                                    Long surplusCount = (bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount());
                                    classSurplusCountMap.put(bonusQuotaDetailFlowVO.getClassId(), surplusCount);
                                });
                            }
                            bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = classSurplusCountMap.get(bonusQuotaDetailFlowApply.getClassId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + " 的名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
                                }
                            });
                        }
                    }
                }
            }
        } else {
            return R.fail("上报列表为空");
        }
        // Non-quota types and roles other than tutor pass unchecked.
        return R.success("名额限制校验通过");
    }

	/**
	 * 批量批准
	 * @param bonusDetailFlowVO 页面选中数据
	 * @param handler 签名头图
	 * @param nodeApproveStatus 操作类型
	 */
	@Override
	public R approveSubmit(BonusDetailFlowVO bonusDetailFlowVO, String handler, String nodeApproveStatus) {
		// Submits one decision for a single record. It runs the not-both check and derives the
		// nextId on a pass, sends one form instance with completeActForm, and then updates
		// statuses like the batch methods. Problems are reported through R.success messages rather
		// than exceptions, except a missing record or final-node configuration.
		BladeUser user = SecureUtil.getUser();
		String nextId = "";
		String yyid = "";
		if(bonusDetailFlowVO != null) {
			log.info("nodeApproveStatus = "+nodeApproveStatus);
			BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
			BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
			yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				List<Long> acquiredBonusIds = bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
				if(acquiredBonusIds != null && acquiredBonusIds.size() > 0) {
					List<NotBothQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquired(bonusDetailFlowVO.getAccount(), bonusBatch.getSchoolYear(), acquiredBonusIds);
					// For a single student, the acquired-bonus lookup uses its account and the
					// batch's school year.
					if (hasAcquiredBonus.size() > 0) {
						//获取导师审核通过的流程实例id
						List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothQueryVO::getProcessId).collect(Collectors.joining(",")),user);
						//流程接口出错
						if (tutorExaminedFlowIds == null) {
							// A failed flow lookup returns a success-wrapped failure message
							// naming the student and bonus type.
							return R.success(bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败；");
						}
						if (tutorExaminedFlowIds.size() > 0) {
							List<String> bonusNameList = new ArrayList<>();
							hasAcquiredBonus.stream().forEach(acquiredBonus -> {
								//流程实例导师审核通过，则页面提示
								if (tutorExaminedFlowIds.contains(acquiredBonus.getProcessId())) {
									bonusNameList.add(acquiredBonus.getName());
								}
							});
							// Lists every blocking bonus name joined with '、', for example 'A、B'.
							// The record is not submitted.
							String msg = bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败，因为该学生已经获得了 " + String.join("、", bonusNameList) + "；";
							return R.success(msg);
						}
					}
				}
				if(StringUtil.isBlank(bonusDetailFlowVO.getNextId())) {
					JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVO.getTaskId(), user);
					if (PvmTransitionNodes == null) {
						return R.success(bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败；");
					}
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						for (int i = 0; i < applyAnnex.size(); i++) {
							//获取通过按钮nextId
							if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							//导师提交权限
							if("tutor".equals(user.getRoleName()) && "2".equals(bonusTypeVO.getEvaluateProcess()) && "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))){
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
							log.info("nextId = "+nextId);
						}
					}
				}
			}
			Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			String sid = map.get(bonusDetailFlowVO.getTaskName());
			log.info("yyid = "+yyid+", sid = "+sid+", taskName = "+bonusDetailFlowVO.getTaskName());
			//获取流程字段的字段信息
			List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid,sid,user.getAccount());
			List<String> modelList  = new ArrayList<>();
			//排名
			String rankIdStr = "";
			//奖学金金额
			String moneyStr = "";
			//系部确认复评
			boolean isDeptManager  = false;
			String deptManagerPassModel = "";
			//获取流程字段的model信息
			if (CollectionUtil.isNotEmpty(flowField)){
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}
			//获取流程字段映射的相关信息
			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
				flowFieldFromTable = listR.getData();
			}
			if (CollectionUtil.isNotEmpty(flowFieldFromTable)){
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
				for (FlowReflectVO vo : flowFieldFromTable) {
					//获取排名
					if("rankIdStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						rankIdStr = vo.getModel();
					}
					//获取金额
					if("moneyStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						moneyStr = vo.getModel();
					}
					//获取系部确认复审model
					if("deptManagerPass".equals(vo.getStuworkKey())) {
						// The department-confirmation model is remembered so its value can be
						// written straight into the instance below.
						if(Func.isNotEmpty(vo.getId())){
							isDeptManager = true;
							deptManagerPassModel = vo.getModel();
						}
					}
				}
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String approveUser = user.getUserName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			//系部确认是否是提交
			if(isDeptManager){
				//当不通过和退回操作时，系部不用确认复审
				if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
					bonusDetailFlowVO.setDeptManagerPass("1");
				}else if("退回".equals(nodeApproveStatus)){
					bonusDetailFlowVO.setDeptManagerPass("0");
				}
			}
			JSONObject instance = new JSONObject(new JSONConfig() {
				{
					//保留空值
					setIgnoreNullValue(false);
				}
			});
			// ffid
			instance.put("ffid", bonusDetailFlowVO.getFfId());
			// fid
			instance.put("fid", bonusDetailFlowVO.getFId());
			// taskId
			instance.put("taskId", bonusDetailFlowVO.getTaskId());
			if(StrUtil.isNotBlank(bonusDetailFlowVO.getNextId())) {
				instance.put("nextId", bonusDetailFlowVO.getNextId());
			} else {
				instance.put("nextId", nextId);
			}
			//comment
			instance.put("comment", bonusDetailFlowVO.getBatchApproveOpinion());
			//系部确认是否是复评model
			instance.put(deptManagerPassModel, bonusDetailFlowVO.getDeptManagerPass());
			//审批人
			bonusDetailFlowVO.setApproveUser(approveUser);
			// 审批时间
			bonusDetailFlowVO.setApproveTime(approveTime);
			//当不通过或者退回的时候排名、金额为空
			if(("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus))) {
				if(StrUtil.isNotBlank(rankIdStr)) {
					instance.put(rankIdStr, "");
					instance.put(moneyStr, "");
				}
			}
			instanceList.add(instance);
			json.put("instanceList", instanceList);
			json.put("handler", handler);
			// Completes the single instance. A null answer returns the failure message without any
			// local change.
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
			if(jsonObject != null) {
				//查询最后审核节点
				FlowReflectVO reflectVO = new FlowReflectVO();
				reflectVO.setFlowYyid(yyid);
				//是否最后审核节点：1 是
				reflectVO.setIsFinalNode("1");
				//最后审核节点
				List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
				R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
				if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
					flowReflectVOList = finalNodeListR.getData();
				}
				if (flowReflectVOList.size() == 0) {
					throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
				}
				String nodeName = flowReflectVOList.get(0).getNodeName();
				// The local update and draft deletion run inside a try. A failure there is only
				// logged, and the caller still gets '操作成功'.
				try {
					boolean deleteDraft = false;
					BonusDetail bonusDetail = getById(bonusDetailFlowVO.getId());
					bonusDetail.setBatchApproveOpinion("");
					bonusDetail.setBatchApproveStatus("0");
					if("不通过".equals(nodeApproveStatus)) {
						bonusDetail.setDeptManagerPass("0");
						bonusDetail.setApplyStatus("0");
						//清除草稿
						deleteDraft = true;
					} else if ("退回".equals(nodeApproveStatus)) {
						bonusDetail.setApplyStatus("99");
						bonusDetail.setBatchApproveStatus("99");
						if (isDeptManager){
							bonusDetail.setDeptManagerPass("0");
						}
					} else {
						bonusDetail.setApplyStatus("2");
						if (isDeptManager){
							bonusDetail.setDeptManagerPass("1");
						}
						//最后一个节点当操作成功时,表示通过,故清除草稿
						if(StrUtil.isNotBlank(bonusDetailFlowVO.getTaskName())
							&& bonusDetailFlowVO.getTaskName().equals(nodeName)) {
							bonusDetail.setApplyStatus("1");
							deleteDraft = true;
						}
					}
					// The record is updated before the draft is deleted. Deletion happens only
					// after a rejection, or after a pass at the configured final node.
					updateById(bonusDetail);
					if(deleteDraft){
						//清除草稿
						CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, bonusDetailFlowVO.getAccount(), user);
					}
				} catch (Exception e) {
					log.info(e.getMessage());
				}
				return R.success("操作成功");
			}
			return R.success(bonusDetailFlowVO.getUsername()+" 的 "+bonusTypeVO.getName()+" 上报失败；");
		}
		// A null record throws rather than returning a message.
		throw new ServiceException("请选择要操作的数据");
	}

	@Override
	public R nominateSubmitSingle(BonusDetailFlowVO vo) {
		// Commits one nomination draft into a new flow instance and moves it to in review. It uses
		// the same status codes as nominateSubmit, and the nomination reason goes to its own form
		// field. Every failure, including exceptions, returns a success-wrapped '上报失败' message.
		if(vo != null){
			try {
				BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(vo.getBonusTypeId());
				if(bonusTypeVO != null) {
					String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
					if(StringUtil.isNotBlank(yyid)) {
						BonusBatch bonusBatch = bonusBatchService.getById(vo.getBatchId());
						BladeUser user = SecureUtil.getUser();
						JSONObject json = new JSONObject();
						JSONArray instanceList = new JSONArray();
						//条目
						JSONObject instance = new JSONObject();
						//业务id
						if(vo.getId() != null) {
							instance.put("bizid", vo.getId().toString());
						}
						//batchId
						if(vo.getBatchId() != null) {
							instance.put("batchId", vo.getBatchId().toString());
						}
						//bonusTypeId
						if(vo.getBonusTypeId() != null) {
							instance.put("bonusTypeId", vo.getBonusTypeId().toString());
						}
						//系统评优年份
						instance.put("evaluateYear", bonusBatch.getSchoolYear());
						//学号
						instance.put("account", vo.getAccount());
						//姓名
						instance.put("username", vo.getUsername());
						//学院
						instance.put("xy", vo.getDeptName());
						//系部id
						instance.put("deptId", vo.getDeptId());
						//专业
						instance.put("zy", vo.getMajorName());
						//专业id
						instance.put("majorId", vo.getMajorId());
						//年级id
						instance.put("gradeId", vo.getGrade());
						//班级
						instance.put("bj", vo.getClassName());
						//班级id
						instance.put("classId", vo.getClassId());
						//学生类别
						instance.put("studentType", vo.getStudentType());
						//培养层次
						instance.put("trainingLevel", vo.getTrainingLevel());
						//性别
						instance.put("xb", vo.getSexName());
						//出生年月
						if(vo.getBirthday() != null) {
							instance.put("csrq", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
						}
						//身份证号
						instance.put("idCard", vo.getIdCard());
						//银行卡号
						instance.put("bankNumber", vo.getBankNumber());
						//联系方式
						instance.put("lxfs", vo.getPhone());
						//推荐奖励金额
						instance.put("money", vo.getMoney());
						//排名
						if(vo.getRankId() != null) {
							instance.put("rankId", vo.getRankId().toString());
							//复评等级
							instance.put("fdypddj", vo.getRankId().toString());
							//是否评定等级
							instance.put("sfpddj", "1");
						}
						//推荐理由
						instance.put("fdytmyy", vo.getDescription());
						//院系负责人
						instance.put("yxfzr", vo.getDeptManager());
						instanceList.add(instance);
						json.put("instanceList", instanceList);
						json.put("yyid", yyid);
						// One-instance commit. Only a non-null answer updates the record to
						// batchApproveStatus 0 and applyStatus 2.
						JSONObject jsonObject = CommonBatchApproveUtils.commitActForm(json, user);
						if(jsonObject != null) {
							//将草稿上报状态改为已上报
							log.info("vo.getId = "+vo.getId());
							BonusDetail detail = getById(vo.getId());
							detail.setBatchApproveStatus("0");
							detail.setApplyStatus("2");
							detail.setUpdateUser(user.getUserId());
							detail.setUpdateTime(DateUtil.now());
							updateById(detail);
							return R.success("操作成功");
						}
						return R.success(vo.getUsername()+"上报失败；");
					}
					return R.success(vo.getUsername()+"上报失败；");
				}
				return R.success(vo.getUsername()+"上报失败；");
			} catch (Exception e) {
				log.info("Exception ："+e.getMessage());
				return R.success(vo.getUsername()+"上报失败；");
			}
		}
		throw new ServiceException("请选择要上报的学生");
	}

	/**
	 * 给数据赋值操作
	 */
	private void setFlowColumnValue(List<BonusDetailFlowVO> list, JSONObject jsonObject) {
		//taskId封装到流程实体
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		// Copies flow columns onto records by process id from an engine response. The four maps
		// for taskId, taskName, fid and ffid are each built separately. Only non-blank values
		// overwrite, so a record missing from the response keeps what it had.
		if(taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(taskIdMap.get(vo.getProcessId()))) {
					vo.setTaskId(taskIdMap.get(vo.getProcessId()));
				}
			});
		}
		//taskName封装到流程实体
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if(taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(taskNameMap.get(vo.getProcessId()))) {
					vo.setTaskName(taskNameMap.get(vo.getProcessId()));
				}
			});
		}
		//fid封装到流程实体
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if(fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(fidMap.get(vo.getProcessId()))) {
					vo.setFId(fidMap.get(vo.getProcessId()));
				}
			});
		}
		//ffid封装到流程实体
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if(ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(ffidMap.get(vo.getProcessId()))) {
					vo.setFfId(ffidMap.get(vo.getProcessId()));
				}
			});
		}
	}

	/**
	 * 获取bean中属性的值
	 */
	@Override
	public Field getFieldValue(BonusDetailFlowVO vo, String stuworkKey){
		// Looks up a declared field by name, first on the grandparent class, then the parent, then
		// the VO's own class, and returns the first match. If none has it, the result is null.
		// Failed lookups are only logged.
		Field field  = null;
		try {
			field = vo.getClass().getSuperclass().getSuperclass().getDeclaredField(stuworkKey);
		}catch (NoSuchFieldException e){
			log.info("message = "+e.getMessage());
		}
		if (field == null){
			try {
				field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
			}catch (NoSuchFieldException e){
				log.info("e.message = "+e.getMessage());
			}
		}
		if(field == null) {
			try{
				field = vo.getClass().getDeclaredField(stuworkKey);
			} catch (NoSuchFieldException e) {
				log.info("field.message = "+e.getMessage());
			}
		}
		return field;
	}

    /**
     * 将指定参数放入 流程相关实例中 并返回
     * @param instance
     * @param yyid
     * @param nodeId
     * @return
     */
    private JSONObject putFieldValueToInstance(JSONObject instance,String yyid,String nodeId,BonusDetailFlowVO vo, List<String> modelList){
        // 构建流程需要字段与助学金字段关系
        List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
        // Adds the value of each business field mapped to a writable model at this node to the
        // instance. It reads the mappings fresh on every call.
        R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, nodeId);
        if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
            flowFieldFromTable = listR.getData();
        }
        flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
        //添加所需的额外字段到流程实例中
        for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
            String model = flowReflectVO.getModel();
            String stuworkKey = flowReflectVO.getStuworkKey();
            String value = "";
            try {
                Field field = this.getFieldValue(vo, stuworkKey);
                if (field != null) {
                    field.setAccessible(true);
                    // The field is read through reflection and cast to String. A non-String field
                    // or any other failure is logged and sends "" for that model.
                    value = (String)field.get(vo);
                    field.setAccessible(false);
                }
            } catch (Exception e) {
                log.info("获取流程字段映射关系出错");
                e.printStackTrace();
            }
            // A model whose business key has no field on the VO is still sent, with "".
            instance.put(model, value);
        }
        return instance;
    }

    /**
     * 批量上报鉴定名额校验
     * （批量审批时候提交节点的逻辑）
     * @param bonusDetailFlowBatchVO
     * @return
     */
    @Override
    public R checkQuotaClass(BonusDetailFlowBatchVO bonusDetailFlowBatchVO){
        // 获取当前用户
        BladeUser user = SecureUtil.getUser();
        // Pre-checks a headmaster's submission against class quota rows from
        // getApplyConditionClass. It returns R.fail on a mismatch instead of throwing.
        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){//判空
            return R.fail("上报列表为空");
        }
        BonusTypeVO bonusTypeVO =  this.baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
        //判断是否需要名额限制
        if(bonusDetailFlowVOList.size()>0){
            BonusDetailFlowVO bonusDetailFlowVO  = bonusDetailFlowVOList.get(0);
            if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())
                    && (  Objects.equals(user.getRoleName(),"headmaster"))){
                List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = this.getApplyConditionClass(bonusDetailFlowVO);
                Map<Long,Long> rankSurplusCountMap = new HashMap<>();
                if(CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)){
                    bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO1 -> {
                        Long surplusCount = bonusQuotaDetailFlowVO1.getAllocationQuota() - bonusQuotaDetailFlowVO1.getApplyCount();//剩余名额
                        rankSurplusCountMap.put(bonusQuotaDetailFlowVO1.getRankId(),surplusCount);
                    });
                }
                else{
                    return R.fail("上报失败，未查询到名额分配详情");
                }

                //上报名额
                List<Long> idList = new ArrayList<>();
                for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
                    idList.add(bonusDetailFlow.getId());
                }
                BonusDetailFlowVO query = new BonusDetailFlowVO();
                query.setIdList(idList);
                List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = this.baseMapper.getNominateNumber(query);

                if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())){
                    //如果助学金 是 区分 档位的 需要逐个校验
                    Boolean status = true;
                    StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
                    for (BonusQuotaDetailFlowVO bonusQuotaDetailFlowApply : bonusQuotaDetailFlowVOApplyList) {
                        Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                        Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
                        // Every mismatching rank is collected before failing, so one message lists
                        // them all.
                        if(applyCount.longValue() != surplusCount.longValue()){
                            status = false;
                            msg.append(bonusQuotaDetailFlowApply.getRankName()+" 名额剩余 "+surplusCount +" 人，本次上报 "+applyCount+" 人；");
                        }
                    }
                    if(!status){
                        return R.fail(msg.toString());
                    }
                }else{
                    //助学金 不需要 区分档位
                    BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
                    // Without ranks, the first quota row's remaining count must equal the number
                    // of selected records.
                    Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();//剩余名额
                    Long applyCount = Long.valueOf(bonusDetailFlowVOList.size());//上报人数
                    if(applyCount.longValue() != surplusCount.longValue()){
                        return R.fail("上报失败，您上报的人数与名额限制不匹配："+"名额剩余 "+surplusCount+" 人，"+"本次上报 "+bonusDetailFlowVOList.size()+" 人");
                    }
                }
            }
        }
        return R.success("名额限制校验通过");
    }



    /**
     * Returns quota rows for a headmaster's classes on a quota type. The class ids are passed to
     * the quota service through the department id list.
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getApplyConditionClass(BonusDetailFlowVO bonusDetailFlow){
        // 获取助学金项目
        BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList =  new ArrayList<>();
        if (Objects.nonNull(bonusType) && BonusConstant.IS_YES.equals(bonusType.getIsQuota())){
            BladeUser currentUser = SecureUtil.getUser();
            List<Long> classIdList = new ArrayList<>();
            //辅导员 只能查看 负责的班级的名额
            if(Objects.equals(currentUser.getRoleName(),"headmaster")){
                classIdList = classTeacherClient.classIdByTeacher(currentUser.getUserId(),"18").getData();
            }
            BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
            bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
            bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
            bonusQuotaDetailFlowVO.setDeptIdList(classIdList);
            bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyConditionClass(bonusQuotaDetailFlowVO);//获取分配详情
        }
        return bonusQuotaDetailFlowVOList;
    }


    /**
     * Counts the user's pending records per flow node for one batch and type, and returns one VO
     * per node with applyCount as a string. With a task name, or one from the role mapping, only
     * that node is counted. Otherwise every node the engine lists for the user is counted and the
     * result is sorted by sortTaskName.
     */
    @Override
    public List<BonusDetailFlowVO> getTaskNameNumByUser(BonusDetailFlowVO bonusDetailFlowVO){
        BladeUser user = SecureUtil.getUser();
        //根据 助学金类型获取 流程ID
        BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
        //根据批次获取 参评权限
        BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
        if (Func.isNotEmpty(bonusTypeVO)) {
            String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
            if (StringUtil.isNotBlank(yyid)) {
                List<BonusDetailFlowVO> taskNameAndAccountList = new ArrayList<>();

                // A blank request task name falls back to getCurrentTaskNameByYyid. Only an empty
                // result from that leads to counting every node.
                String voTaskName =StrUtil.isBlank(bonusDetailFlowVO.getTaskName())?this.getCurrentTaskNameByYyid(bonusTypeVO.getEvaluateProcess(),user,yyid):bonusDetailFlowVO.getTaskName();
                // 未取得任务名时 按用户可见的所有节点统计
                if(StrUtil.isEmpty(voTaskName)) {
                    //获取用户相关的节点名称
                    JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);

                    if (taskNameList != null) {
                        JSONArray applyAnnex = taskNameList.getJSONArray("data");
                        System.out.println("applyAnnex = " + applyAnnex);
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
                            BonusDetailFlowVO vo = new BonusDetailFlowVO();
                            vo.setTaskName(taskName);
                            JSONObject toDoTask = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
                            List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTask);
                            if (flowIdList != null && !flowIdList.isEmpty()) {
                                List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
                                // 每次最多按 1000 个流程ID 分批查询
                                for (int k = 0; k <= flowIdList.size() / 1000; k++) {
                                    // Process ids are queried in slices of 1000. For example, 2500
                                    // ids give three queries over 0-1000, 1000-2000 and 2000-2500.
                                    List<BonusDetail> tempList = new ArrayList<>();
                                    List<String> tempFlowIdList = new ArrayList<>();
                                    if (k == flowIdList.size() / 1000) {
                                        tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
                                    } else {
                                        tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
                                    }
                                    // Besides the process ids, records must match the requested
                                    // batch and bonus type to be counted.
                                    tempList = this.list(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, bonusDetailFlowVO.getBatchId()).eq(BonusDetail::getBonusTypeId, bonusDetailFlowVO.getBonusTypeId()).in(BonusDetail::getProcessId, tempFlowIdList));
                                    if (CollectionUtil.isNotEmpty(tempList)) {
                                        bonusDetailFlowVOList.addAll(tempList.stream().map(x -> BeanUtil.copy(x, BonusDetailFlowVO.class)).collect(Collectors.toList()));
                                    }
                                }
                                if (bonusDetailFlowVOList != null && bonusDetailFlowVOList.size() != 0) {
                                    // The count is the number of matching records, which can be
                                    // smaller than the number of to-do processes.
                                    vo.setApplyCount(String.valueOf(bonusDetailFlowVOList.size()));
                                } else {
                                    vo.setApplyCount("0");
                                }
                            } else {
                                vo.setApplyCount("0");
                            }
                            taskNameAndAccountList.add(vo);
                        }
                        //排序 根据上述顺序排序
                        List<BonusDetailFlowVO> resultList = this.sortTaskName(taskNameAndAccountList);
                        return resultList;
                    }
                }else{
                    BonusDetailFlowVO vo = new BonusDetailFlowVO();
                    vo.setTaskName(voTaskName);
                    JSONObject toDoTask = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, voTaskName, user);
                    List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTask);
                    if (flowIdList != null && !flowIdList.isEmpty()) {
                        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
                        for (int k = 0; k <= flowIdList.size() / 1000; k++) {
                            List<BonusDetail> tempList = new ArrayList<>();
                            List<String> tempFlowIdList = new ArrayList<>();
                            if (k == flowIdList.size() / 1000) {
                                tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
                            } else {
                                tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
                            }
                            tempList = this.list(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, bonusDetailFlowVO.getBatchId()).eq(BonusDetail::getBonusTypeId, bonusDetailFlowVO.getBonusTypeId()).in(BonusDetail::getProcessId, tempFlowIdList));
                            if (CollectionUtil.isNotEmpty(tempList)) {
                                bonusDetailFlowVOList.addAll(tempList.stream().map(x -> BeanUtil.copy(x, BonusDetailFlowVO.class)).collect(Collectors.toList()));
                            }
                        }
                        if (bonusDetailFlowVOList != null && bonusDetailFlowVOList.size() != 0) {
                            vo.setApplyCount(String.valueOf(bonusDetailFlowVOList.size()));
                        } else {
                            vo.setApplyCount("0");
                        }
                    } else {
                        vo.setApplyCount("0");
                    }
                    taskNameAndAccountList.add(vo);

                    List<BonusDetailFlowVO> resultList = this.sortTaskName(taskNameAndAccountList);
                    return resultList;
                }

            } else {
                throw new ServiceException("yyid获取失败");
            }
        } else  {
            throw new ServiceException("助学金项目获取失败");
        }

        // Reached only when the node lookup for the user returned null.
        return null;
    }

    //排序，按审核节点的固定顺序排序
    public  List<BonusDetailFlowVO> sortTaskName(List<BonusDetailFlowVO> list){
        // Orders records by task name using the fixed node order listed below. A null name goes
        // after a non-null one. Each record is copied into a new VO in a LinkedList, so the
        // caller's objects are not reused.
        List<BonusDetailFlowVO> resultList = new LinkedList<>();
        List<String> sortList = Arrays.asList("辅导员审核","辅导员初审","辅导员复审",
                "院系负责人审核","院系负责人初审","院系负责人复审",
                "学工处审核","学工处初审","学工处复审",
                "学生处审核","学生处初审","学生处复审");

        // The first list entry matching either name decides the order. For example, '学工处审核'
        // against '辅导员审核' puts '辅导员审核' first. A listed name also goes before an unlisted one, and
        // two unlisted names compare equal and keep their order.
        list.stream().sorted(Comparator.comparing(BonusDetailFlowVO::getTaskName,(x,y)->{
            if (x == null && y != null){
                return 1;
            }else if (x != null && y ==null){
                return -1;
            }else if (x == null && y ==null){
                return -1;
            }
            for (String sort: sortList){
                if (sort.equals(x) || sort.equals(y)){
                    if (x.equals(y)){
                        return 0;
                    }
                    if (sort.equals(x)){
                        return -1;
                    }
                    return 1;
                }
            }
            //两者均不在排序列表中
            return 0;
        })).collect(Collectors.toList()).forEach(x->{
            BonusDetailFlowVO vo = new BonusDetailFlowVO();
            BeanUtils.copyProperties(x,vo);
            resultList.add(vo);
        });
        return resultList;
    }
}
