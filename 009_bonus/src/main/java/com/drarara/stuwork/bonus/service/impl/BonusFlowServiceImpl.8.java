package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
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
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.EvalScoreRankingVO;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {
	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);
	private IBonusTypeService bonusTypeService;
	private IBonusBatchService bonusBatchService;
	private IBonusRankSetService bonusRankSetService;
	private IFlowReflectClient flowReflectClient;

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
		// A null or empty list saves nothing and still returns true.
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
				// Every imported row gets these fixed status and source codes, whatever the sheet
				// contains.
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
			// All rows are inserted in one transaction, so a failing insert rolls back the whole
			// import.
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
		return baseMapper.getTutorClassesDepts(tutorId);
	}

	@Override
	public void exportData(BonusDetailFlowVO bonusDetailFlow, HttpServletRequest request, HttpServletResponse response){
		//获取奖学金项目信息
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		String fileName = "奖学金审核数据导出";
		// These empty instances only tell the exporter the row type and headers for each tab.
		ExportBonusDetailFlowTodoTemplate todoTemplate = new ExportBonusDetailFlowTodoTemplate();
		ExportBonusDetailFlowDoneTemplate doneTemplate = new ExportBonusDetailFlowDoneTemplate();
		List<ExportBonusDetailFlowTodoTemplate> todoExportDataList = new ArrayList<>();
		List<ExportBonusDetailFlowDoneTemplate> doneExportDataList = new ArrayList<>();
		if(bonusTypeVO != null){
			// 获取在流程中的奖学金申请数据，公共方法
			if(bonusBatch != null){
				String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
				String taskName = bonusDetailFlow.getTaskName();
				// A blank yyid derived from the flow form URL aborts the export with an exception;
				// no file is written.
				if (StringUtil.isNotBlank(yyid)) {
					// 获取流程数据，公共方法
					BladeUser currentUser = SecureUtil.getUser();
					JSONObject jsonObject = null;
					List<String> processIdList = new ArrayList<>();
					// tabType selects the source of process ids. Any other value leaves the list
					// empty, and no file is written at line 324.
					if("noApprove".equals(bonusDetailFlow.getTabType())){
						jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					}else if("approve".equals(bonusDetailFlow.getTabType())){
						jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, bonusDetailFlow.getTaskName(), currentUser);
						processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
						JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						// The approve tab lists processes the user has completed minus those still
						// in the user's to-do list. A process that came back to this user appears
						// only under noApprove, never in both exports.
						processIdList.removeAll(noApproveProcessIdList);

					}
					// 未审核审核和已审核，从流程中获取对应的流程id列表
					List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
					// With no process ids the mapper is not queried, yet the export below still
					// writes a file with headers and no rows.
					if(processIdList != null && !processIdList.isEmpty()){
						if (StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
							// This changes the caller's object. The search word is wrapped for a
							// LIKE match, e.g. "zhang" becomes "%zhang%", so passing the same
							// object again would wrap it twice.
							bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
						}
						if("approve".equals(bonusDetailFlow.getTabType())){
							// The approve tab maps a finished-flow task name to an apply status
							// filter. Lines 205-208 map the status back to the same names for
							// display.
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
							Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
							if (taskNameMap != null && !taskNameMap.isEmpty()) {
								bonusDetailFlowVOList.forEach(bonusDetailFlowVO -> {
									// Every row is overwritten here. A row whose processId has no
									// entry in the flow JSON ends up with a null task name.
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
								// Ids are sent as one comma-separated string, e.g. ["a","b"]
								// becomes "a,b".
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
												// Keep only mapped form fields that are also flow
												// fields of this node, so the rank model is looked
												// up among fields present at the row's current node.
												flowFieldFormTable = flowFieldFormTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());
												for (FlowReflectVO flowReflectVO : flowFieldFormTable) {
													String stuworkKey = flowReflectVO.getStuworkKey();
													// If several fields map to "rankIdStr", the last one
													// in the list wins.
													if (StrUtil.isNotBlank(stuworkKey)&&stuworkKey.equals("rankIdStr")) {
														rankIdStrModel = flowReflectVO.getModel();
													}
												}
												String rankIdStr = instanceJson.getStr(rankIdStrModel);
												if (StrUtil.isNotBlank(rankIdStr)) {
													// The form value must be a numeric rank id,
													// otherwise Long.valueOf throws
													// NumberFormatException and the whole export fails.
													Long rankId = Long.valueOf(rankIdStr);
													vo.setRankId(rankId);
													vo.setRankName(bonusRankSetMap.get(rankId).getRankName());
													vo.setRankValue(bonusRankSetMap.get(rankId).getRankValue().toString());
													// For ranked bonuses the exported money is the rank
													// value, the same number shown as rank value.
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
									// evaluateYear must be an integer string. For example "2023"
									// becomes "2023-2024学年"; a non-numeric year throws
									// NumberFormatException.
									exportBonusDetailFlowTodoTemplate.setEvaluateYear(bonusDetailFlowVO.getEvaluateYear() + "-" + (Integer.valueOf(bonusDetailFlowVO.getEvaluateYear())+1) + "学年");
									exportBonusDetailFlowTodoTemplate.setUsername(bonusDetailFlowVO.getUsername());
									exportBonusDetailFlowTodoTemplate.setAccount(bonusDetailFlowVO.getAccount());
									// Rankings are exported as "rank/total", e.g. "3/120". The
									// cell is empty when either the rank or the total is missing.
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
					try {
						if("noApprove".equals(bonusDetailFlow.getTabType())){
							ExcelExportUtils.exportData(fileName, todoTemplate, todoExportDataList, request, response);
						}else if("approve".equals(bonusDetailFlow.getTabType())){
							ExcelExportUtils.exportData(fileName, doneTemplate, doneExportDataList, request, response);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// IOException is rethrown as ServiceException so the caller gets a
						// business error, not a checked exception.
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
	 * Tutors get the nominate node name when evaluateProcess is "2" and the review node name
	 * otherwise. Department managers get their review node name. Any other role gets "".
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

}
