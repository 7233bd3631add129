package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.BonusNotBothUtil;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;
import com.drarara.stuwork.bonus.vo.NotBothBatchQueryVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖学金流程业务层实现类
 */
@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);

	private IBonusTypeService bonusTypeService;

	private IBonusBatchService bonusBatchService;

	// 不可兼得关系模块
	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;

	private IFlowReflectClient  flowReflectClient;

	/**
	 * Submits one batch approval for several bonus records. A status of "不通过" rejects and "退回"
	 * returns; any other value is handled as a pass. Students removed by the not-both rule are
	 * listed in the returned message rather than failing the batch. Any thrown ServiceException
	 * rolls the whole method back.
	 */
	@Override
	@Transactional
	public BoolMessageReturnValue batchApproveSubmitV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");
		boolean returnBool = true;
		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		// 拿到当前操作的学生学号和姓名对应关系
		Map<String, String> stuNames = bonusDetailFlowVOList.stream().collect(HashMap::new, (map1, value) -> map1.put(value.getAccount(), value.getUsername()), HashMap::putAll);
		String nextId = "";
		String yyid = "";
		if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()) {
			throw new ServiceException("奖学金审批信息获取失败");
		} else {
			log.info("nodeApproveStatus = " + nodeApproveStatus);
			BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
			BonusBatch bonusBatch = this.bonusBatchService.getById(bonusDetailFlowVOList.get(0).getBatchId());
			// The not-both check and the quota check run only on a pass. Reject and return always
			// skip both checks.
			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				// 不可兼得校验
				List<Long> acquiredBonusIds = this.bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
				if (acquiredBonusIds != null && acquiredBonusIds.size() > 0) {
					// 查询所选学年该批次人员已获得的不可兼得奖学金记录
					List<NotBothBatchQueryVO> hasAcquiredBonus = this.bonusTypeService.getStudentAcquiredByAccounts(
						bonusDetailFlowVOList.stream().map(BonusDetailFlowVO::getAccount).distinct().collect(Collectors.toList()),
						bonusBatch.getSchoolYear(),acquiredBonusIds
					);
					// A null result means the lookup failed and aborts the batch. An empty list
					// means no student holds a conflicting bonus.
					if(hasAcquiredBonus == null) throw new ServiceException("不可兼得校验：查询不可兼得奖学金申请数据失败");
					if(hasAcquiredBonus.size() > 0) {
						// 判断上述获得的奖学金是否在上报的辅导员节点待审中或已审核
						List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothBatchQueryVO::getProcessId).collect(Collectors.joining(",")), user);
						if(tutorExaminedFlowIds == null) throw new RuntimeException("不可兼得校验：调用流程接口校验奖学金申请记录所在流程审核节点失败");
						if(tutorExaminedFlowIds.size() > 0) {
							Map<String, List<NotBothBatchQueryVO>> personalNotBothValue = new HashMap<>();
							hasAcquiredBonus.stream().forEach(acquiredBonus -> {
								// An acquired bonus counts only if its process is among the flows
								// returned as examined or pending at the tutor node.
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
							// Conflicting students are dropped instead of failing the whole batch.
							// If every student is dropped, nothing is submitted and returnBool
							// stays true.
							bonusDetailFlowVOList = bonusDetailFlowVOList.stream().filter(bonusDetailFlowVO1 -> !personalNotBothValue.keySet().contains(bonusDetailFlowVO1.getAccount())).collect(Collectors.toList());
						}
					}
				}
				if (bonusDetailFlowVOList.size() > 0) {
					// The first record's nextId and taskId stand for the whole batch, so all
					// records are expected to sit on the same node.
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
								// The loop never breaks, so the last matching transition in the
								// array wins. For a tutor with evaluateProcess "2", a "提交" line
								// can also overwrite a "通过" line, or be overwritten by one.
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

					// Quotas are checked only for quota-based types, and only when the user's role
					// is tutor.
					if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota()) && Objects.equals(user.getRoleName(), "tutor")) {
						// 名额校验
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = this.getClassApplyCondition(bonusDetailFlowVO);
						List<Long> idList = new ArrayList<>();
						for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
							idList.add(bonusDetailFlow.getId());
						}
						BonusDetailFlowVO query = new BonusDetailFlowVO();
						query.setIdList(idList);
						List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = this.baseMapper.getNominateNumberV2(query, bonusTypeVO.getIsRank());

						if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
							Map<String, Long> rankClassSurplusCountMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
								bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
									// Remaining places = allocated minus already applied. For
									// example, 5 allocated and 2 applied leaves 3. Entries are
									// keyed as rankId_classId.
									Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
									rankClassSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId() + "_" + bonusQuotaDetailFlowVO.getClassId(), surplusCount);
								});
							}
							bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
								Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();

								Long surplusCount = rankClassSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId() + "_" + bonusQuotaDetailFlowApply.getClassId());
								// The submitted count must equal the remaining places exactly.
								// With 3 left, submitting 2 is rejected just like submitting 4.
								if (applyCount.longValue() != surplusCount.longValue()) {
									throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + "的" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
								}
							});
						} else {
							Map<Long, Long> classSurplusCountMap = new HashMap<>();
							if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
								bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
									Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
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
				// A failed or empty remote result leaves the table list empty. Then no models are
				// removed and rankIdModel and moneyModel stay "".
				if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
					flowFieldFromTable = listR.getData();
				}
				if(CollectionUtil.isNotEmpty(flowFieldFromTable)) {
					//根据model过滤，减少后续遍历
					flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
					// rankId和money不需要提交
					for(FlowReflectVO vo: flowFieldFromTable) {
						// Rank and money models are taken out of modelList so they are not filled
						// from the record when modelList is passed below. Their names are kept so
						// they can be blanked on reject or return.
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
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				for (BonusDetailFlowVO vo : bonusDetailFlowVOList) {
					// With null values not ignored, keys whose value is null are still written
					// into the instance JSON.
					JSONObject instance = new JSONObject(new JSONConfig() {{
						setIgnoreNullValue(false);
					}});
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFId());
					instance.put("taskId", vo.getTaskId());
					// A record's own nextId takes precedence over the nextId looked up once for
					// the batch.
					if(StrUtil.isNotBlank(vo.getNextId())) {
						instance.put("nextId", vo.getNextId());
					} else {
						instance.put("nextId", nextId);
					}
					vo.setApproveUser(approveUser);
					vo.setApproveTime(approveTime);
					// On a pass the flag is set to "1" and on a return to "0". On a reject the
					// value on the record is left as it came in.
					if(isDeptManager){
						if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
							vo.setDeptManagerPass("1");
						}else if("退回".equals(nodeApproveStatus)){
							vo.setDeptManagerPass("0");
						}
					}
					// Rank and money are cleared only when a rank model was found for this node.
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
					// Local status updates need the final-node configuration. Without it the batch
					// stops here, after the form batch has been sent.
					if(flowReflectVOList.size() == 0) {
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}
					// Only the first configured final node is compared against each record's task
					// name.
					String nodeName = flowReflectVOList.get(0).getNodeName();
					for (BonusDetailFlowVO vo : bonusDetailFlowVOList) {
						BonusDetail bonusDetail = this.getById(vo.getId());
						// The batch opinion is reset for every record, and the batch status is set
						// to "0" here before the outcome-specific values below.
						bonusDetail.setBatchApproveOpinion("");
						bonusDetail.setBatchApproveStatus("0");
						//不通过、退回特殊处理
						if("不通过".equals(nodeApproveStatus)) {
							//不通过 流程状态和业务状态都设置为未通过
							bonusDetail.setDeptManagerPass("0");
							// Apply status codes used here are "0" not passed, "99" returned, "2"
							// in review, and "1" passed at the final node.
							bonusDetail.setApplyStatus("0");
							// Drafts are deleted only on reject and on a pass at the final node. A
							// failed delete aborts the batch.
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
					// The returned flag reflects only this batch update.
					returnBool = this.updateBatchById(entityList);
				}

			}
			BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
			boolMessageReturnValue.setReturnBool(returnBool);
			boolMessageReturnValue.setReturnMess(message.toString());
			return boolMessageReturnValue;
		}
	}

}
