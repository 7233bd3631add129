/*
 * Runs scholarship batch approval and nomination against an external workflow service reached
 * through BatchApproveUtils, and keeps the local BonusDetail rows in step with it. Most reads
 * follow the same path: load the bonus type, take the yyid from its flow form URL, fetch the
 * user's to-do or completed tasks, and turn the response's "data" array into processInstanceId
 * lists and maps with getProcessIdList and getValueMap. Those ids then filter the mapper queries,
 * and each returned row is filled with its task id, form id, task name and next-node id. Writes
 * send one batch request to the workflow first and update local status columns only after it
 * returns non-null. The current user's role name and the node's task name decide which form fields
 * get the rank, amount, opinion, approver and time.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.BatchApproveUtils;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.drarara.stuwork.bonus.constant.BonusConstant.IS_NO;
import static com.drarara.stuwork.bonus.constant.BonusConstant.IS_YES;

/**
 * 流程管理 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

	/**
	 * Gives getApplyCondition the departments managed by the current dept_manager, which narrow
	 * the quota lookup.
	 */
	@Autowired
	private IDeptManagerClient deptManagerClient;
	/**
	 * Read for the isQuota and isRank flags of a bonus type in getApplyCondition and
	 * getNominateExcelImportHelp.
	 */
	private IBonusTypeService bonusTypeService;
	/**
	 * Source of the batches that getBatchApproveNumber and getNominateItem walk, through
	 * getHandleBatchList.
	 */
	private IBonusBatchService bonusBatchService;
	/**
	 * Supplies per-department quota counts, department quota lists and per-rank allocation and
	 * applied counts used by the quota checks.
	 */
	private IBonusQuotaDetailFlowService bonusQuotaDetailFlowService;
	/**
	 * Lists the bonus types that belong to a batch. getBatchApproveNumber and getNominateItem
	 * attach them to each batch view.
	 */
	private IBonusTypeFlowService bonusTypeFlowService;
	/**
	 * Looks up a tutor's classes so that nomination and student queries can be limited to those
	 * classes.
	 */
	private IClassTeacherClient classTeacherClient;
	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;
	/**
	 * Resolves a rank id read from a workflow form into its rank name and value in
	 * getBatchApprovePage.
	 */
	private IBonusRankSetService bonusRankSetService;

	/**
	 * Builds one page of detail rows for the "noApprove" (to-do) or "approve" (completed) tab of
	 * one bonus type. Any other tabType leaves the id list empty and returns an empty page.
	 * Process instance ids come from the workflow. The mapper loads the matching rows. The rows
	 * are then filled from the same workflow response, and for to-do rows marked "99" the rank is
	 * read back from the instance form. Last comes one transition lookup per distinct task name.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusTypeVO == null){
			throw new ServiceException("奖学金项目信息获取失败");
		}
		// An empty yyid means the flow form URL had no "="; see getYyid.
		String yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject jsonObject = null;
		List<String> processIdList = new ArrayList<>();
		// When the caller gives no node filter, the node is taken from the user's role, so a tutor
		// only sees 辅导员审核 or 辅导员提名 tasks and a dept_manager only sees 院系负责人审核.
		if("noApprove".equals(bonusDetailFlow.getTabType())){
			if(StrUtil.isBlank(bonusDetailFlow.getTaskName())){
				bonusDetailFlow.setTaskName(getCurrentTaskName(bonusTypeVO.getEvaluateProcess(), currentUser));
			}
			jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
			processIdList = getProcessIdList(jsonObject);
		}else if("approve".equals(bonusDetailFlow.getTabType())){
			// The completed list minus the current to-do list. For example, completed [p1, p2, p3]
			// and to-do [p2] give [p1, p3], so an instance that has come back to this user is
			// shown only in the to-do tab.
			jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
			processIdList = getProcessIdList(jsonObject);
			// 单独处理已审批下不包含来自待审批的数据
			String taskName = getCurrentTaskName(bonusTypeVO.getEvaluateProcess(), currentUser);
			JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
			List<String> noApproveProcessIdList = getProcessIdList(noApproveJsonObject);
			processIdList.removeAll(noApproveProcessIdList);
		}
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		// Return before querying when the workflow has no instances for this user, so the mapper
		// is never called with an empty id filter.
		if(processIdList == null || processIdList.isEmpty()){
			return page.setRecords(bonusDetailFlowVOList);
		}
		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			// Wraps the term in % for a LIKE match. This changes the caller's object in place.
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}
		if("approve".equals(bonusDetailFlow.getTabType())){
			// In the completed tab, the two end labels are not workflow node names. They are
			// turned into a local applyStatus filter: "0" for not passed, "1" for passed.
			if("流程结束-不通过".equals(bonusDetailFlow.getTaskName())){
				bonusDetailFlow.setApplyStatus("0");
			}else if("流程结束-通过".equals(bonusDetailFlow.getTaskName())){
				bonusDetailFlow.setApplyStatus("1");
			}
		}
		bonusDetailFlow.setProcessIdList(processIdList);
		// The mapper fills the page's paging data and returns the records for this page only.
		bonusDetailFlowVOList = baseMapper.getBatchApprovePage(page, bonusDetailFlow);
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			return page.setRecords(bonusDetailFlowVOList);
		}
		// 获取任务ID、表单ID和审批节点
		Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
		if(taskIdMap != null && !taskIdMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setTaskId(taskIdMap.get(vo.getProcessId()));
			});
		}
		Map<String, String> fidMap = getValueMap(jsonObject, "fid");
		if(fidMap != null && !fidMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setFId(fidMap.get(vo.getProcessId()));
			});
		}
		Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
		if(taskNameMap != null && !taskNameMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				String taskName = taskNameMap.get(vo.getProcessId());
				vo.setTaskName(taskName);
			});
		}
		// Rows that already have a final applyStatus show the end label in place of the task name
		// the workflow reported.
		if("approve".equals(bonusDetailFlow.getTabType())){
			bonusDetailFlowVOList.forEach(vo ->{
				if("0".equals(vo.getApplyStatus())){
					vo.setTaskName("流程结束-不通过");
				}else if("1".equals(vo.getApplyStatus())){
					vo.setTaskName("流程结束-通过");
				}
			});
		}
		// 待审批数据中批量审批状态为99的，从流程实例获取奖学金等级ID并设置等级名称、等级值和金额
		if("noApprove".equals(bonusDetailFlow.getTabType())) {
			if (IS_YES.equals(bonusTypeVO.getIsRank())) {
				List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(bonusTypeVO.getId());
				Map<Long, BonusRankSet> bonusRankSetMap = new HashMap<>();
				if (CollectionUtil.isNotEmpty(bonusRankSetList)) {
					bonusRankSetList.forEach(bonusRankSet -> {
						bonusRankSetMap.put(bonusRankSet.getId(), bonusRankSet);
					});
				}
				bonusDetailFlowVOList.forEach(vo -> {
					if("99".equals(vo.getBatchApproveStatus())) {
						// One remote call per "99" row. The rank is applied only when the response
						// has a "data" object and the bonus type has at least one rank set.
						JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(vo.getFfId(), currentUser);
						if (json != null) {
							JSONObject instanceJson = json.getJSONObject("data");
							if (instanceJson != null) {
								if (CollectionUtil.isNotEmpty(bonusRankSetMap)) {
									// 获取奖学金等级ID并进行保存
									if (Objects.equals(currentUser.getRoleName(), "tutor")) {
										String fdypddj = instanceJson.getStr("fdypddj");
										if (StrUtil.isNotBlank(fdypddj)) {
											// The stored value must parse as a long and must name
											// one of this bonus type's rank sets, because the map
											// lookup result is used directly.
											Long rankId = Long.valueOf(fdypddj);
											vo.setRankId(rankId);
											vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
											vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
											// The rank value is also used as the row's money
											// amount.
											vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
										}
									} else if (Objects.equals(currentUser.getRoleName(), "instructor")) {
										String dspddj = instanceJson.getStr("dspddj");
										if (StrUtil.isNotBlank(dspddj)) {
											Long rankId = Long.valueOf(dspddj);
											vo.setRankId(rankId);
											vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
											vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
											vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
										}
									} else if (Objects.equals(currentUser.getRoleName(), "dept_manager")) {
										String yxfzrpddj = instanceJson.getStr("yxfzrpddj");
										if (StrUtil.isNotBlank(yxfzrpddj)) {
											Long rankId = Long.valueOf(yxfzrpddj);
											vo.setRankId(rankId);
											vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
											vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
											vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
										}
									} else if (!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())) {
										String xsczspddj = instanceJson.getStr("xsczspddj");
										if (StrUtil.isNotBlank(xsczspddj)) {
											Long rankId = Long.valueOf(xsczspddj);
											vo.setRankId(rankId);
											vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
											vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
											vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
										}
									} else {
										String xsccspddj = instanceJson.getStr("xsccspddj");
										if (StrUtil.isNotBlank(xsccspddj)) {
											Long rankId = Long.valueOf(xsccspddj);
											vo.setRankId(rankId);
											vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
											vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
											vo.setMoney(bonusRankSetMap.get(rankId).getRankValue());
										}
									}
								}
							}
						}
					}
				});
			}
		}
		// 获取审批节点的下一环节ID
		Map<String, String> taskNameTaskIdMap = new HashMap<>();
		bonusDetailFlowVOList.forEach(vo ->{
			if(!taskNameTaskIdMap.containsKey(vo.getTaskName())){
				taskNameTaskIdMap.put(vo.getTaskName(), vo.getTaskId());
			}
		});
		Map<String, String> taskNameNextIdMap = new HashMap<>();
		for(String taskName : taskNameTaskIdMap.keySet()){
			String taskId = taskNameTaskIdMap.get(taskName);
			// The outgoing transitions of a node. The transition whose line is "通过" gives the
			// next-node id, and if several lines match, the last one in the array wins.
			JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(taskId, currentUser);
			if(PvmTransitionNodes != null){
				JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
				if(applyAnnex != null && !applyAnnex.isEmpty()){
					for(int i=0; i< applyAnnex.size(); i++){
						if("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
							String nextId = applyAnnex.getJSONObject(i).getStr("id");
							taskNameNextIdMap.put(taskName, nextId);
						}
					}
				}
			}else{
                // A missing transition response for any node aborts the whole page.
                throw new ServiceException("审批按钮获取失败");
			}
		}
		// Rows whose node has no "通过" transition get a null nextId.
		if(taskNameNextIdMap.size() > 0){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setNextId(taskNameNextIdMap.get(vo.getTaskName()));
			});
		}
		return page.setRecords(bonusDetailFlowVOList);
	}

	/**
	 * Selects the same rows as the page method, but unpaged and for the given task name as is,
	 * because no default node is derived here. It also fills in nextId when the request has none.
	 * For a dept_manager approving a quota type, it checks that the selection exactly uses up the
	 * remaining quota. batchApproveSubmitByCondition uses it to pick what to submit.
	 */
	@Override
	public List<BonusDetailFlowVO> getBatchApproveList(BonusDetailFlowVO bonusDetailFlow, String nodeApproveStatus) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusTypeVO == null){
			throw new ServiceException("奖学金项目信息获取失败");
		}
		String yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject jsonObject = null;
		if("noApprove".equals(bonusDetailFlow.getTabType())){
			jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
		}else if("approve".equals(bonusDetailFlow.getTabType())){
			jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
		}
		// Any tabType other than the two known ones leaves the response null, which yields an
		// empty list here.
		List<String> processIdList = getProcessIdList(jsonObject);
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		if(processIdList == null || processIdList.isEmpty()){
			return bonusDetailFlowVOList;
		}
		bonusDetailFlow.setProcessIdList(processIdList);
		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}
		// A null page makes the mapper return every matching row.
		bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null, bonusDetailFlow);
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			return bonusDetailFlowVOList;
		}
		// 获取任务ID
		Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
		if(taskIdMap != null && !taskIdMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setTaskId(taskIdMap.get(vo.getProcessId()));
			});
		}
		// The next-node id is taken from the first row's task and copied to every row, so the
		// selection is expected to sit on a single node.
		if(StringUtil.isBlank(bonusDetailFlow.getNextId())){
			String nextId = "";
			JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVOList.get(0).getTaskId(), currentUser);
			if(PvmTransitionNodes == null){
				throw new ServiceException("审批按钮获取失败");
			}
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			if(applyAnnex != null && !applyAnnex.isEmpty()){
				for(int i=0; i< applyAnnex.size(); i++){
					if("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))){
						nextId = applyAnnex.getJSONObject(i).getStr("id");
					}
					// A tutor on evaluateProcess "2" advances through the "提交" line rather than
					// "通过". Whichever matching line comes last in the array sets nextId.
					if("tutor".equals(currentUser.getRoleName()) && "2".equals(bonusTypeVO.getEvaluateProcess())){
						if("提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
							nextId = applyAnnex.getJSONObject(i).getStr("id");
						}
					}
				}
			}
			for(BonusDetailFlowVO bonusDetailFlowVO : bonusDetailFlowVOList){
				bonusDetailFlowVO.setNextId(nextId);
			}
		}
		// 判断当前用户是否为院系负责人，是否进行名额数据的校验
		if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
			if (IS_YES.equals(bonusTypeVO.getIsQuota()) && Objects.equals(currentUser.getRoleName(), "dept_manager")) {
				List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getApplyCondition(bonusDetailFlow);
				// 获取各等级名额剩余数
				Map<Long, Long> rankSurplusCountMap = new HashMap<>();
				if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
					bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
						// Remaining equals allocated minus already applied, per rank. For example,
						// allocation 5 and applied 2 leave 3, so submitting 3 passes, while
						// submitting 2 or 4 throws.
						Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
						rankSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId(), surplusCount);
					});
				}
				// 获取本次上报各等级数据
				List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = getNominateNumber(bonusDetailFlow);
				if (IS_YES.equals(bonusTypeVO.getIsRank())) {
					bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
						Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
						Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
						if (applyCount.longValue() != surplusCount.longValue()) {
							throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
						}
					});
				} else {
					// Without ranks, only the first quota row is used, and the size of the
					// selected list is the submitted count.
					BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
					Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
					Long applyCount = Long.valueOf(bonusDetailFlowVOList.size());
					if (applyCount.longValue() != surplusCount.longValue()) {
						throw new ServiceException("您提交的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
					}
				}
			}
		}
		return bonusDetailFlowVOList;
	}

	/**
	 * Builds the per-batch and per-bonus-type to-do counts for the current user. Process ids are
	 * gathered from every flow form URL in the "bonus_flow_form" dictionary, using the node name
	 * for evaluateProcess "1". The same is done for "bonus_nominate_flow", using evaluateProcess
	 * "2". One mapper query loads all the rows, and they are counted in memory against each
	 * batch's bonus types.
	 */
	@Override
	public List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetailFlow) {
		BladeUser currentUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + currentUser.getRoleName());
		List<String> processIdList = new ArrayList<>();
		// Only the dictionary keys are used. Each key is a flow form URL that getYyid turns into a
		// yyid.
		Map<String,String> bonusFlowFormMap = DictCache.getKeyValueMap("bonus_flow_form");
		List<String> itemProcessIdList = new ArrayList<>();
		String taskName = getCurrentTaskName("1", currentUser);
		for(String flowFormUrl : bonusFlowFormMap.keySet()){
			// Clearing the previous round's list is harmless, because addAll has already copied
			// its ids into processIdList.
			itemProcessIdList.clear();
			JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(flowFormUrl), taskName, currentUser);
			itemProcessIdList = getProcessIdList(toDoTaskByYYID);
			processIdList.addAll(itemProcessIdList);
		}
		Map<String,String> bonusNominateFlowMap = DictCache.getKeyValueMap("bonus_nominate_flow");
		taskName = getCurrentTaskName("2", currentUser);
		if (bonusNominateFlowMap != null) {
			for(String flowFormUrl : bonusNominateFlowMap.keySet()){
				itemProcessIdList.clear();
				JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(flowFormUrl), taskName, currentUser);
				itemProcessIdList = getProcessIdList(toDoTaskByYYID);
				processIdList.addAll(itemProcessIdList);
			}
		}
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		// With no to-do ids the row list stays empty, so every count below is 0, but the batches
		// are still returned.
		if(processIdList != null && !processIdList.isEmpty()){
			bonusDetailFlow.setProcessIdList(processIdList);
			if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
				bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
			}
			bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null, bonusDetailFlow);
		}
		List<BonusBatchFlowVO> bonusBatchVOList = new ArrayList<>();
		List<BonusBatch> bonusBatchList = bonusBatchService.getHandleBatchList();
		if(bonusBatchList == null || bonusBatchList.isEmpty()){
			return bonusBatchVOList;
		}
		for(BonusBatch bonusBatch : bonusBatchList){
			int batchCount = 0;
			BonusTypeVO bonusTypeVO = new BonusTypeVO();
			List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(bonusBatch);
			if(bonusTypeFlowVOList != null && !bonusTypeFlowVOList.isEmpty()){
				for(BonusTypeFlowVO bonusType : bonusTypeFlowVOList){
					int itemCount = 0;
					if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()){
						// A row counts for a bonus type only when both its bonusTypeId and its
						// batchId match, compared as long values. For example, a row of type 7 in
						// batch 3 counts only under batch 3's type 7.
						itemCount = (int) bonusDetailFlowVOList.stream().filter(detailVO ->
								Long.valueOf(bonusType.getId().longValue()).equals(detailVO.getBonusTypeId().longValue())
										&& Long.valueOf(bonusBatch.getId().longValue()).equals(detailVO.getBatchId().longValue())).count();
					}
					batchCount += itemCount;
					bonusType.setApproveCount(itemCount);
					// 默认不可批量审批，辅导员、院系负责人、学工人员可批量审批
					bonusType.setIsBatchApprove(IS_NO);
					if ("tutor".equals(currentUser.getRoleName())) {
						bonusType.setIsBatchApprove(IS_YES);
					}
					if ("dept_manager".equals(currentUser.getRoleName())) {
						bonusType.setIsBatchApprove(IS_YES);
					}
					if ("student_worker".equals(currentUser.getRoleName())) {
						bonusType.setIsBatchApprove(IS_YES);
					}
					// 设置名额数量
					String deptId = currentUser.getDeptId();
					// The quota is looked up for the user's own deptId. A missing quota shows as
					// 0.
					Integer quotaCount = bonusQuotaDetailFlowService.getQuotaCount(bonusBatch.getId(), bonusType.getId(), deptId);
					if(quotaCount == null){
						quotaCount = 0;
					}
					bonusType.setQuotaCount(quotaCount);
				}
			}
			// The batch's fields are copied into the view, which then gets its bonus types and the
			// sum of their counts, batchCount.
			BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchFlowVO.class));
			if(bonusBatchFlowVO != null){
				bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
				bonusBatchFlowVO.setApproveCount(batchCount);
			}
			bonusBatchVOList.add(bonusBatchFlowVO);
		}
		return bonusBatchVOList;
	}

	@Override
	public BonusDetailFlowVO batchApproveDetail(BonusDetailFlowVO bonusDetailFlow) {
		// 获取当前用户
		BladeUser currentUser = SecureUtil.getUser();
		// 根据ffid查询流程实例信息
		JSONObject detailJsonObject = BatchApproveUtils.getInstanceJsonByFfid(bonusDetailFlow.getFfId(), currentUser);

		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}
		List<BonusDetailFlowVO> bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null, bonusDetailFlow);
		BonusDetailFlowVO bonusDetailFlowVO = null;

        return null;
	}

	/**
	 * Saves the user's opinion, rank and amount into the workflow form fields of the selected
	 * to-do instances through completeFormBatch. It then writes the same rank, amount, opinion and
	 * batchSubmitStatus to the local rows. Rows come either from the comma-separated ids, each of
	 * which must be in the user's to-do list, or from the filter, which matches all to-do rows.
	 */
	@Override
	@Transactional
	public boolean batchApproveSave(BonusDetailFlowVO bonusDetailFlow) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		BladeUser user = SecureUtil.getUser();
		String yyid = "";
		// For example, "12,15" becomes [12, 15]. A blank value switches to filter mode below.
		List<Long> idList = Func.toLongList(bonusDetailFlow.getIds());
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		JSONObject todoJsonObject = null;
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		if(bonusTypeVO == null){
			throw new ServiceException("未获取到奖学金项目信息");
		}
		yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		todoJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), user);
		List<String> processIdList = getProcessIdList(todoJsonObject);
		// When the user has no to-do instances, the filter keeps no id list. In id mode, every
		// selected row then fails the membership check.
		if(processIdList != null && !processIdList.isEmpty()){
			bonusDetailFlow.setProcessIdList(processIdList);
		}
		if(idList != null && !idList.isEmpty()){
			// In id mode, bonusDetailList holds the loaded entities. In filter mode it holds
			// copies made from the mapper's view rows. Either way, it is what gets updated at the
			// end.
			bonusDetailList = list(Wrappers.<BonusDetail>lambdaQuery().in(BonusDetail::getId, idList));
			if(bonusDetailList != null && bonusDetailList.size() > 0){
				for(BonusDetail detail : bonusDetailList){
					BonusDetailFlowVO detailFlowVO = BeanUtil.copy(detail, BonusDetailFlowVO.class);
					// 所选数据须属于当前用户的待审批任务
					if(detailFlowVO == null || processIdList == null || !processIdList.contains(detailFlowVO.getProcessId())){
						throw new ServiceException("所选数据不在当前待审批任务中");
					}
					bonusDetailFlowVOList.add(detailFlowVO);
				}
			}
		}else{
			if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
				bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
			}
			bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null, bonusDetailFlow);
			if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()){
				for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
					bonusDetailList.add(BeanUtil.copy(vo, BonusDetail.class));
				}
			}
		}
		// Nothing to save, either because nothing was selected or because nothing matched the
		// filter.
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		// 获取任务ID
		Map<String, String> taskIdMap = getValueMap(todoJsonObject, "taskId");
		if(taskIdMap != null && !taskIdMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setTaskId(taskIdMap.get(vo.getProcessId()));
			});
		}
		// 获取审批节点
		Map<String, String> taskNameMap = getValueMap(todoJsonObject, "taskName");
		if(taskNameMap != null && !taskNameMap.isEmpty()){
			bonusDetailFlowVOList.forEach(vo ->{
				vo.setTaskName(taskNameMap.get(vo.getProcessId()));
			});
		}

		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		String approveOpinion = bonusDetailFlow.getBatchApproveOpinion();
		String approveUser = user.getNickName();
		String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		// All rows must sit on one node. For example, with task names A, A, B, the set reaches two
		// at the third row and the whole save is rejected before anything is sent.
		Set<String> taskNameSet = new HashSet<>();
		bonusDetailFlowVOList.forEach(vo ->{
			if(!taskNameSet.contains(vo.getTaskName())){
				taskNameSet.add(vo.getTaskName());
			}
			if(taskNameSet.size() > 1){
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject instance = new JSONObject();
			instance.put("ffid", vo.getFfId());
			instance.put("fid", vo.getFId());
			// 未获取到taskId时使用默认任务ID
			instance.put("taskId", (StrUtil.isNotBlank(vo.getTaskId())) ? vo.getTaskId() : "fb410cd6b1004273b067b6e454e303ea");
			instance.put("nextId", vo.getNextId());
			instance.put("comment", bonusDetailFlow.getBatchApproveOpinion());
			// A money or rank given on the request overrides every row's own value. Without an
			// override, a ranked type needs each row to carry a rank id and money.
			instance.put("money", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney() : vo.getMoney());
			// 如果流程开启奖学金等级
			if(IS_YES.equals(bonusTypeVO.getIsRank())){
				// 设置奖学金等级ID
				instance.put("rankId", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
			}
			// The form field prefix depends on the checks in order: the tutor role first, then the
			// 导师审核 node, then the dept_manager role, then any node other than the two 初审 ones, and
			// finally the 初审 nodes. Only tutors set sfpddj to "1".
			if(Objects.equals(user.getRoleName(), "tutor")){
				if(IS_YES.equals(bonusTypeVO.getIsRank())) {
					instance.put("fdypddj", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
					instance.put("sfpddj", "1");
				}
				instance.put("fdypdjxj", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney().toString() : vo.getMoney().toString());
				instance.put("fdyshyj", approveOpinion);
				instance.put("fdyshr", approveUser);
				instance.put("fdyshsj", approveTime);
			}else if("导师审核".equals(vo.getTaskName())){
				if(IS_YES.equals(bonusTypeVO.getIsRank())) {
					instance.put("dspddj", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
				}
				instance.put("dspdjxj", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney().toString() : vo.getMoney().toString());
				instance.put("dsshyj", approveOpinion);
				instance.put("dsshr", approveUser);
				instance.put("dsshsj", approveTime);
			}else if(Objects.equals(user.getRoleName(), "dept_manager")){
				if(IS_YES.equals(bonusTypeVO.getIsRank())) {
					instance.put("yxfzrpddj", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
				}
				instance.put("yxfzrpdjxj", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney().toString() : vo.getMoney().toString());
				instance.put("yxfzrshyj", approveOpinion);
				instance.put("yxfzrshr", approveUser);
				instance.put("yxfzrshsj", approveTime);
			}else if(!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())){
				if(IS_YES.equals(bonusTypeVO.getIsRank())) {
					instance.put("xsczspddj", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
				}
				instance.put("xsczspdjxj", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney().toString() : vo.getMoney().toString());
				instance.put("xsczsshyj", approveOpinion);
				instance.put("xsczsshr", approveUser);
				instance.put("xsczsshsj", approveTime);
			}else{
				if(IS_YES.equals(bonusTypeVO.getIsRank())) {
					instance.put("xsccspddj", (bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId().toString() : vo.getRankId().toString());
				}
				instance.put("xsccspdjxj", (bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney().toString() : vo.getMoney().toString());
				instance.put("xsccsshyj", approveOpinion);
				instance.put("xsccsshr", approveUser);
				instance.put("xsccsshsj", approveTime);
			}
			instanceList.add(instance);
		});
		json.put("instanceList", instanceList);
		// One remote request covers the whole batch. A null reply throws before any local row is
		// written.
		JSONObject saveJsonObject = BatchApproveUtils.completeFormBatch(json, user);
		if(saveJsonObject == null){
			throw new ServiceException("奖学金批量审批失败");
		}
		if(bonusDetailList == null || bonusDetailList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		// The local rows get the same money and rank override rule as the form, and their
		// batchApproveStatus is taken from the request's batchSubmitStatus.
		bonusDetailList.forEach(detail ->{
			// 设置金额和奖学金等级ID
			detail.setMoney((bonusDetailFlow.getMoney() != null) ? bonusDetailFlow.getMoney() : detail.getMoney());
			detail.setRankId((bonusDetailFlow.getRankId() != null) ? bonusDetailFlow.getRankId() : detail.getRankId());
			detail.setBatchApproveStatus(bonusDetailFlow.getBatchSubmitStatus());
			detail.setBatchApproveOpinion(bonusDetailFlow.getBatchApproveOpinion());
			detail.setUpdateUser(user.getUserId());
			detail.setUpdateTime(DateUtil.now());
		});
		return updateBatchById(bonusDetailList);
	}

	/**
	 * Moves the selected tasks forward, sending the chosen handler as the next approver.
	 * nodeApproveStatus "不通过" rejects, "退回" returns, and any other value passes. A pass first
	 * settles the next-node id and, for a dept_manager on a quota type, checks that the selection
	 * exactly uses up the remaining quota per rank. After the workflow accepts the batch, each
	 * local row's status is set from the outcome and the node it was on.
	 */
	@Override
	@Transactional
	public boolean batchApproveSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		// 获取当前用户
		BladeUser user = SecureUtil.getUser();
		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		String nextId = "";
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		log.info("nodeApproveStatus = " + nodeApproveStatus);
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
		if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
			BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
			// The fallback next-node id is looked up only when the first row has none. Rows that
			// carry their own nextId keep it when the instances are built below.
			if (StringUtil.isBlank(bonusDetailFlowVO.getNextId())) {
				JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVOList.get(0).getTaskId(), user);
				if (PvmTransitionNodes == null) {
					throw new ServiceException("审批按钮获取失败");
				}
				JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
				if (applyAnnex != null && !applyAnnex.isEmpty()) {
					for (int i = 0; i < applyAnnex.size(); i++) {
						if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
							nextId = applyAnnex.getJSONObject(i).getStr("id");
						}
						if ("tutor".equals(user.getRoleName()) && "2".equals(bonusTypeVO.getEvaluateProcess())) {
							if ("提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
								nextId = applyAnnex.getJSONObject(i).getStr("id");
							}
						}
						log.info("nextId = " + nextId);
					}
				}
			}
			// 判断当前用户是否为院系负责人，是否进行名额数据的校验
			if (IS_YES.equals(bonusTypeVO.getIsQuota()) && Objects.equals(user.getRoleName(), "dept_manager")) {
				List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getApplyCondition(bonusDetailFlowVO);
				// 获取各等级名额剩余数
				Map<Long, Long> rankSurplusCountMap = new HashMap<>();
				if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
					bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
						Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
						rankSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId(), surplusCount);
					});
				}
				// 获取本次上报各等级数据
				List<Long> idList = new ArrayList<>();
				for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
					idList.add(bonusDetailFlow.getId());
				}
				BonusDetailFlowVO query = new BonusDetailFlowVO();
				query.setIdList(idList);
				List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumber(query);
				if (IS_YES.equals(bonusTypeVO.getIsRank())) {
					bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
						Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
						Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
						if (applyCount.longValue() != surplusCount.longValue()) {
							throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
						}
					});
				} else {
					BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
					Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
					Long applyCount = Long.valueOf(bonusDetailFlowVOList.size());
					// Without ranks, the number of submitted rows must equal allocation minus
					// applied of the first quota row.
					if (applyCount.longValue() != surplusCount.longValue()) {
						throw new ServiceException("您提交的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + bonusDetailFlowVOList.size() + " 人");
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		String approveUser = user.getNickName();
		String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		Set<String> taskNameSet = new HashSet<>();
		for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
			if(!taskNameSet.contains(vo.getTaskName())){
				taskNameSet.add(vo.getTaskName());
			}
			if(taskNameSet.size() > 1){
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject instance = new JSONObject();
			instance.put("ffid", vo.getFfId());
			instance.put("fid", vo.getFId());
			instance.put("taskId", vo.getTaskId());
			if(StrUtil.isNotBlank(vo.getNextId())){
				instance.put("nextId", vo.getNextId());
			}else{
				instance.put("nextId", nextId);
			}
			// A pass sends only ffid, fid, taskId and nextId, so the form values stored earlier by
			// batchApproveSave stay. A rejection or return blanks the node's rank and amount
			// fields, sends each row's own opinion, and uses the same field prefix order as
			// batchApproveSave.
			if("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)){
				String approveOpinion = vo.getBatchApproveOpinion();
				if(Objects.equals(user.getRoleName(), "tutor")){
					if(IS_YES.equals(bonusTypeVO.getIsRank())) {
						instance.put("fdypddj", "");
						instance.put("sfpddj", "0");
					}
					instance.put("fdypdjxj", "");
					instance.put("fdyshyj", approveOpinion);
					instance.put("fdyshr", approveUser);
					instance.put("fdyshsj", approveTime);
				}else if("导师审核".equals(vo.getTaskName())){
					if(IS_YES.equals(bonusTypeVO.getIsRank())) {
						instance.put("dspddj", "");
					}
					instance.put("dspdjxj", "");
					instance.put("dsshyj", approveOpinion);
					instance.put("dsshr", approveUser);
					instance.put("dsshsj", approveTime);
				}else if(Objects.equals(user.getRoleName(), "dept_manager")){
					if(IS_YES.equals(bonusTypeVO.getIsRank())) {
						instance.put("yxfzrpddj", "");
					}
					instance.put("yxfzrpdjxj", "");
					instance.put("yxfzrshyj", approveOpinion);
					instance.put("yxfzrshr", approveUser);
					instance.put("yxfzrshsj", approveTime);
				}else if(!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())){
					if(IS_YES.equals(bonusTypeVO.getIsRank())) {
						instance.put("xsczspddj", "");
					}
					instance.put("xsczspdjxj", "");
					instance.put("xsczsshyj", approveOpinion);
					instance.put("xsczsshr", approveUser);
					instance.put("xsczsshsj", approveTime);
				}else{
					if(IS_YES.equals(bonusTypeVO.getIsRank())) {
						instance.put("xsccspddj", "");
					}
					instance.put("xsccspdjxj", "");
					instance.put("xsccsshyj", approveOpinion);
					instance.put("xsccsshr", approveUser);
					instance.put("xsccsshsj", approveTime);
				}
			}
			instanceList.add(instance);
		}
		json.put("instanceList", instanceList);
		json.put("handler", handler);
		// 批量审批提交，带下一审批人
		JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
		// 根据流程表单地址获取yyid
		String yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(jsonObject == null){
			throw new ServiceException("奖学金批量审批提交失败");
		}
		List<BonusDetail> entityList = new ArrayList<>();
		// Every row gets its opinion cleared and batchApproveStatus "0" first. The task name is
		// the node that was just completed, not the node the instance moves to.
		bonusDetailFlowVOList.forEach(vo ->{
			// Each row is reloaded by id, one query per row, so the local update starts from
			// stored values rather than from the request.
			BonusDetail bonusDetail = getById(vo.getId());
			bonusDetail.setBatchApproveOpinion("");
			bonusDetail.setBatchApproveStatus("0");
			// A rejection ends the application: deptManagerPass and applyStatus become "0", and
			// the student's draft form is deleted.
			if("不通过".equals(nodeApproveStatus)){
				// 设置院系负责人审核状态
				bonusDetail.setDeptManagerPass("0");
				// 设置申请状态
				bonusDetail.setApplyStatus("0");
				// A failed draft deletion throws before updateBatchById, so no local row changes.
				// The workflow request already completed is not undone by this method.
				JSONObject deleteJsonObject = BatchApproveUtils.deleteByYYIDAndAccount(yyid, vo.getAccount(), user);
				if(deleteJsonObject == null){
					throw new ServiceException("奖学金批量删除草稿失败");
				}
			}else if("退回".equals(nodeApproveStatus)) {
				// 设置申请状态
				bonusDetail.setApplyStatus("99");
				bonusDetail.setBatchApproveStatus("99");
				// 如果审核节点是学生处初审，则需设置院系负责人审核状态
				if("学生处初审".equals(vo.getTaskName())){
					bonusDetail.setDeptManagerPass("0");
				}
			}else{
				// 如果流程走到院系负责人审核，则设置院系负责人审核状态
				if("院系负责人审核".equals(vo.getTaskName())){
					bonusDetail.setDeptManagerPass("1");
				}
				// 如果运行到终审，则调用删除草稿接口进行删除
				if("学生处终审".equals(vo.getTaskName()) || "学工部终审".equals(vo.getTaskName())){
					// 设置申请状态
					bonusDetail.setApplyStatus("1");
					JSONObject deleteJsonObject = BatchApproveUtils.deleteByYYIDAndAccount(yyid, vo.getAccount(), user);
					if(deleteJsonObject == null){
						throw new ServiceException("奖学金批量删除草稿失败");
					}
				}
			}
			entityList.add(bonusDetail);
		});
		return updateBatchById(entityList);
	}

	/**
	 * Submits every row that getBatchApproveList selects for the filter, including its quota
	 * check. A nextId on the request overrides each row's own. No form fields are sent besides the
	 * routing ids. The local status rules mirror batchApproveSubmit, except that no draft is
	 * deleted and only 学生处终审 sets applyStatus "1".
	 */
	@Override
	@Transactional
	public boolean batchApproveSubmitByCondition(BonusDetailFlowVO bonusDetailFlowVO, String handler, String nodeApproveStatus) {
		// 获取当前用户
		BladeUser user = SecureUtil.getUser();
		List<BonusDetailFlowVO> bonusDetailFlowVOList = getBatchApproveList(bonusDetailFlowVO, nodeApproveStatus);
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		bonusDetailFlowVOList.forEach(vo ->{
			JSONObject instance = new JSONObject();
			instance.put("ffid", vo.getFfId());
			instance.put("fid", vo.getFId());
			instance.put("taskId", vo.getTaskId());
			if(StringUtil.isNotBlank(bonusDetailFlowVO.getNextId())){
				instance.put("nextId", bonusDetailFlowVO.getNextId());
			}else{
				instance.put("nextId", vo.getNextId());
			}
			instanceList.add(instance);
		});
		json.put("instanceList", instanceList);
		json.put("handler", handler);
		// 批量审批提交，带下一审批人
		JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
		if(jsonObject == null){
			throw new ServiceException("奖学金批量审批提交失败");
		}
		List<BonusDetail> entityList = new ArrayList<>();
		bonusDetailFlowVOList.forEach(vo ->{
			BonusDetail bonusDetail = getById(vo.getId());
			bonusDetail.setBatchApproveOpinion("");
			bonusDetail.setBatchApproveStatus("0");
			// 如果当前数据为待上报数据，则更新状态
			if("99".equals(vo.getApplyStatus())){
				bonusDetail.setApplyStatus("99");
				bonusDetail.setBatchApproveStatus("1");
			}
			if("不通过".equals(nodeApproveStatus)){
				// 设置院系负责人审核状态
				bonusDetail.setDeptManagerPass("0");
				// 设置申请状态
				bonusDetail.setApplyStatus("0");
			}else if("退回".equals(nodeApproveStatus)) {
				// 如果审核节点是学生处初审，则需设置院系负责人审核状态
				if("学生处初审".equals(vo.getTaskName())){
					bonusDetail.setDeptManagerPass("0");
				}
			}else{
				// 如果流程走到院系负责人审核，则设置院系负责人审核状态
				if("院系负责人审核".equals(vo.getTaskName())){
					bonusDetail.setDeptManagerPass("1");
				}
				// 如果运行到学生处终审，则设置申请状态
				if("学生处终审".equals(vo.getTaskName())){
					bonusDetail.setApplyStatus("1");
				}
			}
			entityList.add(bonusDetail);
		});
		return updateBatchById(entityList);
	}

	/**
	 * Asks the workflow who may handle the next node for a task and transition, then returns that
	 * group's users as one page. The approval result goes under a role-specific key: fdyshjg for
	 * tutors, yxshjg for dept_managers, glyshsj for others. Only the first element of the reply is
	 * read. Unless it says "yes" and names a non-blank groupId, the result is R.data(null).
	 */
	@Override
	public R getNextApprovePeople(BonusDetailFlowVO bonusDetailFlow, Query query) {
		// 获取当前用户
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = null;
		json.put("taskId", bonusDetailFlow.getTaskId());
		json.put("nextId", bonusDetailFlow.getNextId());
		json.put("isStart", false);
		JSONObject instance = new JSONObject();
		if(Objects.equals(user.getRoleName(), "tutor")){
			instance.put("fdyshjg", bonusDetailFlow.getApprovalResult());
		}else if(Objects.equals(user.getRoleName(), "dept_manager")){
			instance.put("yxshjg", bonusDetailFlow.getApprovalResult());
		}else{
            instance.put("glyshsj", bonusDetailFlow.getApprovalResult());
        }
		json.put("instance", instance);

		// 获取下一审批人相关信息并获取用户
		jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if(jsonObject != null){
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if(applyAnnex != null && !applyAnnex.isEmpty()){
				JSONObject object = applyAnnex.getJSONObject(0);
				if("yes".equals(object.getStr("approval"))){
					String groupId = object.getStr("groupId");
					log.info("groupId = " + groupId);
					if(StringUtil.isNotBlank(groupId)){
						// Pages through the group's users using the query's paging and the search
						// word. The reply's "data" object is returned as is.
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, bonusDetailFlow.getSearchWord(), user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	/**
	 * Builds a progress grid for one bonus type. "top" holds one column group per workflow node,
	 * with one child column per operation. "table" holds one row per department, with its quota
	 * and a count for each child column. Every entry from getApproveCountByYYID carries a
	 * taskName, an operation and a processInstanceId string that may list several ids separated by
	 * commas.
	 */
	@Override
	public JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlow) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		JSONObject json = new JSONObject();
		String yyid = "";
		if(bonusTypeVO == null){
			throw new ServiceException("奖学金项目信息获取失败");
		}
		yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
		if(allTaskByYYID == null){
			return json;
		}
		JSONArray applyAnnex = allTaskByYYID.getJSONArray("data");
		if(applyAnnex == null || applyAnnex.isEmpty()){
			return json;
		}
		JSONArray topList = new JSONArray();
		JSONArray tableList = new JSONArray();
		BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
		bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
		bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
		// Quota types list departments with their allocation. Other types list departments only,
		// shown with "-" when there is no allocation.
		if(IS_YES.equals(bonusTypeVO.getIsQuota())){
			bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptQuota(bonusQuotaDetailFlowVO);
		}else{
			bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getDeptList(bonusQuotaDetailFlowVO);
		}
		if(bonusQuotaDetailFlowVOList != null && !bonusQuotaDetailFlowVOList.isEmpty()){
			bonusQuotaDetailFlowVOList.forEach(vo ->{
				JSONObject table = new JSONObject();
				table.put("deptId",String.valueOf(vo.getDeptId()));
				table.put("deptName",vo.getDeptName());
				table.put("allocationQuota", (vo.getAllocationQuota() != null) ? vo.getAllocationQuota() : "-");
				tableList.add(table);
			});
		}
		// 遍历取出节点，取出taskName进行分组，将原分组的按照operation的值重新赋值进列表
		List<String> taskNameList = new ArrayList<>();

		Set<String> processInstanceIdSet = new HashSet<>();

		for(int i=0; i < applyAnnex.size(); i++){
			String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
			if(taskNameList.stream().noneMatch(vo -> vo.equals(taskName))){
				taskNameList.add(taskName);
			}
			String taskProcessInstanceId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
			if(StrUtil.isNotBlank(taskProcessInstanceId)) {
				// For example, "p1,p2" becomes [p1, p2]. The union over all entries gives every
				// instance this user can trace.
				List<String> taskProcessInstanceIdList = Func.toStrList(taskProcessInstanceId);
				if(CollectionUtil.isNotEmpty(taskProcessInstanceIdList)) {
					processInstanceIdSet.addAll(taskProcessInstanceIdList);
				}
			}
		}
		bonusDetailFlow.setProcessIdList(new ArrayList<>(processInstanceIdSet));
		List<BonusDetailFlowVO> deptApproveNumberList = new ArrayList<>();
		if(IS_YES.equals(bonusTypeVO.getIsQuota())){
			deptApproveNumberList = baseMapper.getApproveNumberQuota(bonusDetailFlow);
		}else{
			deptApproveNumberList = baseMapper.getApproveNumberNoQuota(bonusDetailFlow);
		}
		Map<String, BonusDetailFlowVO> deptApproveNumberMap = new HashMap<>();
		if(CollectionUtil.isNotEmpty(deptApproveNumberList)) {
			deptApproveNumberList.forEach(deptApproveNumber -> {
				deptApproveNumberMap.put(deptApproveNumber.getDeptId(), deptApproveNumber);
			});
		}
		// Every department in the table needs an entry in deptApproveNumberMap, keyed by the
		// string form of its id, because the lookup result is used directly.
		for(int m=0; m < tableList.size(); m++){
			String processInstanceIds = deptApproveNumberMap.get(tableList.getJSONObject(m).get("deptId")).getProcessInstanceIds();
			// 设置各院系的流程实例ID
			tableList.getJSONObject(m).put("processInstanceIds", processInstanceIds);
		}

		if(taskNameList == null || taskNameList.isEmpty()){
			return json;
		}
		for(int k=0; k < taskNameList.size(); k++){
			JSONObject top = new JSONObject();
			top.put("label",taskNameList.get(k));
			top.put("prop","taskName" + k);
			JSONArray topChildrenList = new JSONArray();
			int count = -1;
			for(int j=0; j < applyAnnex.size(); j++) {
				String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
				log.info("taskName = " + taskName);
				String operation = applyAnnex.getJSONObject(j).getStr("operation");
				log.info("operation = " + operation);
				boolean isTrue = true;
				// On the 辅导员提名 node, only the "提交" operation becomes a column.
				if("辅导员提名".equals(taskName) && !"提交".equals(operation)){
					isTrue = false;
				}
				if(taskNameList.get(k).equals(taskName) && isTrue){
					count++;
					JSONObject children = new JSONObject();
					children.put("label",operation);
					// The column key joins the group index and the running child index. For
					// example, the second matching entry of group 0 gives "operation01".
					children.put("prop","operation" + k + "" + count + "");
					String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
					children.put("processInstanceId",processInstanceId);

					List<String> processIdList = Func.toStrList(processInstanceId);
					// Each child reruns the count over just that entry's instance ids. The m-th
					// result is written to the m-th department row, so the mapper must return one
					// row per department in the same order as tableList.
					bonusDetailFlow.setProcessIdList(processIdList);
					List<BonusDetailFlowVO> approveNumberList = new ArrayList<>();
					if(IS_YES.equals(bonusTypeVO.getIsQuota())){
						approveNumberList = baseMapper.getApproveNumberQuota(bonusDetailFlow);
					}else{
						approveNumberList = baseMapper.getApproveNumberNoQuota(bonusDetailFlow);
					}
					for(int m=0; m < tableList.size(); m++){
						tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
					}
					topChildrenList.add(children);
				}
			}
			top.put("children",topChildrenList);
			topList.add(top);
		}
		json.put("top",topList);
		json.put("table",tableList);
		return json;
	}

	/**
	 * Drill-down page for one grid cell. The comma-separated processInstanceIds from getFlowTrace
	 * are resolved to tasks. The matching rows are loaded, and each row's node name and operation
	 * are joined into batchApproveStatus, for example "院系负责人审核" with "通过". A row missing either
	 * value keeps its stored status.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		// 获取当前用户
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(bonusDetailFlow.getProcessInstanceIds(), currentUser);
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		List<String> processIdList = getProcessIdList(allTaskByYYID);
		if(processIdList == null || processIdList.isEmpty()){
			return page.setRecords(bonusDetailFlowVOList);
		}
		bonusDetailFlow.setProcessIdList(processIdList);
		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}
		bonusDetailFlowVOList = baseMapper.getBatchApprovePage(page, bonusDetailFlow);
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			return page.setRecords(bonusDetailFlowVOList);
		}
		// 获取审批节点和审批操作并设置到批量审批状态字段中
		Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
		Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
		if(operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty() ){
			bonusDetailFlowVOList.forEach(vo -> {
				String operation = operationMap.get(vo.getProcessId());
				String taskName = taskNameMap.get(vo.getProcessId());
				if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
					vo.setBatchApproveStatus(taskName + operation);
				}
			});
		}
		return page.setRecords(bonusDetailFlowVOList);
	}

	/**
	 * Returns the per-rank allocation and applied counts used by the quota checks. The list is
	 * empty when the bonus type is missing or has no quota. For a dept_manager, the lookup is
	 * limited to the departments they manage. Other roles pass an empty department list.
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO bonusDetailFlow) {
		BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = new ArrayList<>();
		if(bonusType == null || !IS_YES.equals(bonusType.getIsQuota())){
			return bonusQuotaDetailFlowVOList;
		}
		BladeUser currentUser = SecureUtil.getUser();
		List<Long> deptIdList = new ArrayList<>();
		if(Objects.equals(currentUser.getRoleName(), "dept_manager")) {
			// The client's data is cast to a list of departments without a type check.
			List<Dept> deptList = (List<Dept>) deptManagerClient.getDeptByDeptManger().getData();
			if (deptList != null && !deptList.isEmpty()) {
				deptList.forEach(vo -> {
					deptIdList.add(vo.getId());
				});
			}
		}
		BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
		bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
		bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
		bonusQuotaDetailFlowVO.setDeptIdList(deptIdList);
		bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyCondition(bonusQuotaDetailFlowVO);
		return bonusQuotaDetailFlowVOList;
	}

	/**
	 * Lists the batches from getHandleBatchList, each with its bonus types, without any counts.
	 */
	@Override
	public List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetailFlow) {
		List<BonusBatchFlowVO> bonusBatchFlowVOList = new ArrayList<>();
		List<BonusBatch> bonusBatchList = bonusBatchService.getHandleBatchList();
		if(bonusBatchList == null || bonusBatchList.isEmpty()){
			return bonusBatchFlowVOList;
		}
		for(BonusBatch batch : bonusBatchList){
			List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(batch);
			BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(batch, BonusBatchFlowVO.class));
			if(bonusBatchFlowVO != null){
				bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
			}
			bonusBatchFlowVOList.add(bonusBatchFlowVO);
		}
		return bonusBatchFlowVOList;
	}

	/**
	 * Lists nominations not yet submitted. Status "10" is what nominateStudentSave and
	 * saveImportNominateTemplate write. A tutor sees only rows from their own classes.
	 */
	@Override
	public IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		bonusDetailFlow.setApplyStatus("10");
		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}
		BladeUser currentUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + currentUser.getRoleName());
		if(Objects.equals(currentUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(currentUser.getUserId()));
			if(teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0){
				// Class ids are de-duplicated in case the client returns a class more than once.
				List<Long> classIdList = new ArrayList<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> {
					if(!classIdList.contains(teacherClass.getId())){
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page, bonusDetailFlow));
	}

	/**
	 * Pages candidate students. The search word may hold several keys separated by ASCII or
	 * full-width commas: "2021001，2021002" becomes [2021001, 2021002]. A tutor is limited to their
	 * classes.
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlow) {
		if(StringUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			if(bonusDetailFlow.getSearchWord().contains("，")){
				bonusDetailFlow.setSearchWord(bonusDetailFlow.getSearchWord().replaceAll("，",","));
			}
			List<String> stringList = Func.toStrList(bonusDetailFlow.getSearchWord());
			bonusDetailFlow.setQueryKeyList(stringList);
		}
		BladeUser currentUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + currentUser.getRoleName());
		if(Objects.equals(currentUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(currentUser.getUserId()));
			if(teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0){
				List<Long> classIdList = new ArrayList<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> {
					if(!classIdList.contains(teacherClass.getId())){
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}
		List<StudentVO> studentVOList = baseMapper.getNominateStudentPage(page, bonusDetailFlow);
		return page.setRecords(studentVOList);
	}

	/**
	 * Creates one not-yet-submitted nomination row for each comma-separated student number. Each
	 * row gets status "10", batchApproveStatus "1" and dataSource "4", and takes the evaluate year
	 * from the batch, so batchId must name an existing batch. Money, rank and description come
	 * from the request and are shared by every row.
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlow) {
		BladeUser user = SecureUtil.getUser();
		List<String> studentNoList = Func.toStrList(bonusDetailFlow.getStudentNos());
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		studentNoList.forEach(studentNo ->{
			BonusDetail entity = new BonusDetail();
			entity.setAccount(studentNo);
			entity.setBatchId(bonusDetailFlow.getBatchId());
			entity.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
			// 设置金额和等级ID
			entity.setMoney(bonusDetailFlow.getMoney());
			entity.setRankId(bonusDetailFlow.getRankId());
			entity.setBatchApproveStatus("1");
			entity.setApplyStatus("10");
			entity.setDescription(bonusDetailFlow.getDescription());
			entity.setDataSource("4");
			entity.setEvaluateYear(bonusBatch.getSchoolYear());
			entity.setApplyTime(LocalDateTime.now());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			bonusDetailList.add(entity);
		});
		return saveBatch(bonusDetailList);
	}

	/**
	 * Starts one workflow instance per nominated row through commitActFormBatch, carrying the
	 * student's details, bizid and the yyid. A given rank is also written as fdypddj with sfpddj
	 * "1", the same fields a tutor's batchApproveSave writes. Once the workflow accepts the batch,
	 * each row moves to applyStatus "2" with batchApproveStatus "0".
	 */
	@Override
	@Transactional
	public boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {
		BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowBatchVO.getBonusDetailFlowVOList().get(0);
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
		if(bonusTypeVO == null){
			throw new ServiceException("奖学金项目获取失败");
		}
		String yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
		BladeUser user = SecureUtil.getUser();
		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("请选择要上报的学生");
		}
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		bonusDetailFlowVOList.forEach(vo ->{
			JSONObject instance = new JSONObject();
			if(vo.getId() != null) {
				instance.put("bizid", vo.getId().toString());
			}
			if(vo.getBatchId() != null) {
				instance.put("batchId", vo.getBatchId().toString());
			}
			if(vo.getBonusTypeId() != null) {
				instance.put("bonusTypeId", vo.getBonusTypeId().toString());
			}
			instance.put("evaluateYear", bonusBatch.getSchoolYear());
			instance.put("account", vo.getAccount());
			instance.put("username", vo.getStudentName());
			instance.put("xy", vo.getDeptName());
			instance.put("zy", vo.getMajorName());
			instance.put("gradeId", vo.getGrade());
			instance.put("bj", vo.getClassName());
			instance.put("studentType", vo.getStudentType());
			instance.put("trainingLevel", vo.getTrainingLevel());
			instance.put("xb", vo.getSexName());
			if(vo.getBirthday() != null) {
				instance.put("csrq", DateUtil.format(vo.getBirthday(), "yyyy-MM-dd"));
			}
			instance.put("idCard", vo.getIdCard());
			instance.put("bankNumber", vo.getBankNumber());
			instance.put("money", vo.getMoney());
			if(vo.getRankId() != null) {
				instance.put("rankId", vo.getRankId().toString());
				instance.put("fdypddj", vo.getRankId().toString());
				instance.put("sfpddj", "1");
			}
			instance.put("description", vo.getDescription());
			instance.put("yxfzr", vo.getDeptManager());
			instanceList.add(instance);
		});
		json.put("instanceList", instanceList);
		json.put("yyid", yyid);
		// 提交
		JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json, user);
		if(jsonObject == null){
			throw new ServiceException("奖学金提名提交失败");
		}
		List<BonusDetail> entityList = new ArrayList<>();
		bonusDetailFlowVOList.forEach(vo ->{
			log.info("vo.getId = " + vo.getId());
			// Each row is reloaded by id so the update starts from stored values. The row must
			// still exist.
			BonusDetail detail = getById(vo.getId());
			// 设置申请状态为提名完成
			detail.setBatchApproveStatus("0");
			detail.setApplyStatus("2");
			detail.setUpdateUser(user.getUserId());
			detail.setUpdateTime(DateUtil.now());
			entityList.add(detail);
		});
		return updateBatchById(entityList);
	}

	/**
	 * Returns a task's transitions in button order. Each element gets a sort value and is placed
	 * in a fixed slot: "通过" or "提交" in slot 0, "退回" in slot 1, anything else in slot 2. Unused
	 * slots are then dropped. The result is null when the workflow call fails and empty when there
	 * are no transitions.
	 */
	@Override
	public JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlow) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(bonusDetailFlow.getTaskId(), user);
		if(PvmTransitionNodes != null){
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			JSONArray applyAnnexSort = new JSONArray();
			if(CollectionUtil.isNotEmpty(applyAnnex)){
				applyAnnex.forEach(object ->{
					JSONObject jsonObject = (JSONObject) object;
					if("通过".equals(jsonObject.getStr("line")) || "提交".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort", 0);
						applyAnnexSort.put(0, jsonObject);
					}else if("退回".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort", 1);
						applyAnnexSort.put(1, jsonObject);
					}else{
						jsonObject.put("sort", 2);
						applyAnnexSort.put(2, jsonObject);
					}
				});
				applyAnnexSort.removeAll(Collections.singleton(null));
			}
			return applyAnnexSort;
		}
		return null;
	}

	/**
	 * Counts the rows on the user's to-do instances for the request's task name, grouped per rank
	 * by the mapper. It throws when there are no to-do instances at all. The quota checks compare
	 * these counts with the remaining quota.
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlow) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusTypeVO == null){
			throw new ServiceException("奖学金项目信息获取失败");
		}
		String yyid = getYyid(bonusTypeVO.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
		List<String> processIdList = getProcessIdList(jsonObject);
		if(processIdList == null || processIdList.isEmpty()){
			throw new ServiceException("代办数据获取失败");
		}
		bonusDetailFlow.setProcessIdList(processIdList);
		return baseMapper.getNominateNumber(bonusDetailFlow);
	}

	/**
	 * Returns the raw node list the workflow reports for this bonus type's form, or null when the
	 * call fails.
	 */
	@Override
	public JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlow) {
		// 根据奖学金id查询项目yyid
		BonusTypeVO bonusType = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusType == null){
			throw new ServiceException("奖学金项目信息获取失败");
		}
		String yyid = getYyid(bonusType.getFlowFormUrl());
		if(StringUtil.isBlank(yyid)){
			throw new ServiceException("yyid获取失败");
		}
		BladeUser user = SecureUtil.getUser();
		JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
		if(taskNameList != null){
			JSONArray applyAnnex = taskNameList.getJSONArray("data");
			return applyAnnex;
		}
		return null;
	}

	/**
	 * Lists students for nomination. The caller passes in the user, and a tutor is limited to the
	 * classes the class-teacher client returns.
	 */
	@Override
	public List<Student> getClassStudentList(BonusDetailFlowVO detail, BladeUser currentUser) {
		log.info("用户当前的角色为" + currentUser.getRoleName());
		if(Objects.equals(currentUser.getRoleName(), "tutor")){
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(currentUser.getUserId()));
			if(teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0){
				List<Long> classIdList = new ArrayList<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> {
					if(!classIdList.contains(teacherClass.getId())){
						classIdList.add(teacherClass.getId());
					}
				});
				detail.setClassIdList(classIdList);
			}
		}
		return baseMapper.getClassStudentList(detail);
	}

	/**
	 * Stores rows read from an import sheet with the same defaults as nominateStudentSave, except
	 * that the batch, bonus type and evaluate year come from each template row. An empty list
	 * writes nothing, and the method returns TRUE in every case.
	 */
	@Override
	@Transactional
	public boolean saveImportNominateTemplate(List<ImportNominateTemplate> templateList, BladeUser user) {
		if(CollectionUtil.isNotEmpty(templateList)){
			List<BonusDetail> bonusDetailList = new ArrayList<>(templateList.size());
			templateList.forEach(template ->{
				BonusDetail entity = new BonusDetail();
				entity.setAccount(template.getAccount());
				entity.setBatchId(template.getBatchId());
				entity.setBonusTypeId(template.getBonusTypeId());
				// 设置金额和等级ID
				entity.setMoney(template.getMoney());
				entity.setRankId(template.getRankId());
				entity.setBatchApproveStatus("1");
				entity.setApplyStatus("10");
				entity.setDataSource("4");
				entity.setEvaluateYear(template.getEvaluateYear());
				entity.setApplyTime(LocalDateTime.now());
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setIsDeleted(0);
				entity.setTenantId(user.getTenantId());
				bonusDetailList.add(entity);
			});
			saveBatch(bonusDetailList);
		}
		return Boolean.TRUE;
	}

	/**
	 * Builds the import help sheet: one template row per rank name when the bonus type uses ranks,
	 * otherwise an empty list. It uses the rank service passed in by the caller.
	 */
	@Override
	public List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService bonusRankSetService, Long bonusTypeId) {
		List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(bonusTypeId);
		BonusType bonusType = bonusTypeService.getById(bonusTypeId);
		List<ImportNominateTemplate> list = new ArrayList<>(bonusRankSetList.size());
		if(IS_YES.equals(bonusType.getIsRank()) && CollectionUtil.isNotEmpty(bonusRankSetList)){
			bonusRankSetList.forEach(bonusRankSet ->{
				ImportNominateTemplate template = new ImportNominateTemplate();
				template.setRankName(bonusRankSet.getRankName());
				list.add(template);
			});
		}
		return list;
	}

	/**
	 * Takes the second piece of the URL split on "=". For example, "form?yyid=abc" gives "abc" and
	 * "a=b=c" gives "b". A blank URL or one without "=" gives "", which callers treat as a
	 * failure.
	 */
	public String getYyid(String flowFormUrl){
		String yyid = "";
		if(StringUtil.isNotBlank(flowFormUrl) && flowFormUrl.contains("=")) {
			String[] split = flowFormUrl.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * One entry per element of "data", in order, with duplicates kept. A null response or an empty
	 * "data" gives an empty, modifiable list.
	 */
	public List<String> getProcessIdList(JSONObject jsonObject){
		List<String> processIdList = new ArrayList<>();
		if(jsonObject == null){
			return processIdList;
		}
		JSONArray applyAnnex = jsonObject.getJSONArray("data");
		if(applyAnnex == null || applyAnnex.isEmpty()) {
			return processIdList;
		}
		for(int i=0; i< applyAnnex.size(); i++){
			processIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
		}
		return processIdList;
	}

	/**
	 * Maps processInstanceId to the named field of each element. Elements with a blank id or blank
	 * value are skipped, and a later element with the same id overwrites an earlier one.
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject, String name){
		Map<String, String> taskIdMap = new HashMap<>();
		if(jsonObject == null){
			return taskIdMap;
		}
		JSONArray applyAnnex = jsonObject.getJSONArray("data");
		if(applyAnnex == null || applyAnnex.isEmpty()){
			return taskIdMap;
		}
		for(int i=0; i< applyAnnex.size(); i++){
			String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
			String nameId = applyAnnex.getJSONObject(i).getStr(name);
			if(StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)){
				taskIdMap.put(flowId, nameId);
			}
		}
		return taskIdMap;
	}

	/**
	 * Node a role acts on. A tutor gets 辅导员提名 when evaluateProcess is "2", otherwise 辅导员审核. A
	 * dept_manager gets 院系负责人审核. Any other role gets "".
	 */
	private String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
		String currentTaskName = "";
		if("tutor".equals(currentUser.getRoleName())){
			if("2".equals(evaluateProcess)){
                currentTaskName = "辅导员提名";
			}else{
                currentTaskName = "辅导员审核";
			}
		}else if("dept_manager".equals(currentUser.getRoleName())){
            currentTaskName = "院系负责人审核";
		}
		return currentTaskName;
	}

}
