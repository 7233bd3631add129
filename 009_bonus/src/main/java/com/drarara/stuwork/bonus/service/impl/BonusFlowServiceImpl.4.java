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

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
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

@Slf4j
@Service
@AllArgsConstructor
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

	private IBonusTypeService bonusTypeService;
	private IBonusBatchService bonusBatchService;
	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;
	private IFlowReflectClient flowReflectClient;

	/**
	 * 批量提交审批
	 */
	@Override
	@Transactional
	public BoolMessageReturnValue batchApproveSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO,String handler,String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");
		boolean returnBool =true;

		List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
		// Maps account to username over the full submitted list, before any filtering, so students
		// dropped by the not-both check can still be named in the message. A repeated account
		// keeps its last username.
		Map<String, String> stuNames = bonusDetailFlowVOList.stream().collect(HashMap::new, (map, value) -> map.put(value.getAccount(), value.getUsername()), HashMap::putAll);

		//获取流程图的yyid
		String yyid = "";
		String nextId = "";
		// An absent or empty list is rejected here. Every later step reads the first record for
		// bonus type, batch, task and node.
		if (bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){
			throw new ServiceException("奖学金审批信息获取失败");
		}
		//获取奖学金类型
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVOList.get(0).getBatchId());

		yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());

		//非不通过、非退回时校验不可兼得及名额
		if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
			//检查不可兼得奖学金
			List<Long> acquiredBonusIds = bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
			if (acquiredBonusIds!=null && acquiredBonusIds.size()>0){
				List<NotBothBatchQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquiredByAccounts(
					bonusDetailFlowVOList.stream().map(BonusDetail::getAccount).distinct().collect(Collectors.toList()),
					bonusBatch.getSchoolYear(), acquiredBonusIds);
				if (hasAcquiredBonus == null){
					throw new ServiceException("不可兼得校验：查询不可兼得奖学金申请数据失败");
				}
				if (hasAcquiredBonus.size()>0){
					// An existing application counts as acquired only if its flow id is among
					// those returned here. All process ids are sent in one comma-joined call.
					List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothBatchQueryVO::getProcessId).collect(Collectors.joining(",")), user);
					if (tutorExaminedFlowIds == null){
						throw new RuntimeException("不可兼得校验：调用流程接口校验奖学金申请记录所在流程审核节点失败");
					}
					if (tutorExaminedFlowIds.size()>0){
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
						// Students holding a conflicting bonus are removed and reported in the
						// message. The rest still go through, so the result can be true with some
						// students left out.
						bonusDetailFlowVOList = bonusDetailFlowVOList.stream().filter(bonusDetailFlowVO -> !personalNotBothValue.keySet().contains(bonusDetailFlowVO.getAccount())).collect(Collectors.toList());
					}
				}
			}
			if (bonusDetailFlowVOList.size() > 0){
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
						// The last matching line in the array wins. When a tutor handles a type
						// whose evaluateProcess is "2", a "提交" line also sets nextId.
						for (int i = 0; i < applyAnnex.size(); i++) {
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
					Map<Long,Long> rankSurplusCountMap =  new HashMap<>();
					if(CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)){
						bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO->{
							// The remaining count per rank is allocationQuota minus applyCount.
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
					List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumber(query);
					// Ranked types compare per rank, using counts of the submitted ids from
					// getNominateNumber. Unranked types compare the list size against the first
					// quota row.
					if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())){
						bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply->{
							Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
							Long surplusCount =  rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
							if(applyCount.longValue() != surplusCount.longValue()){
								throw new ServiceException("您提交的人数与名额限制不匹配："+ bonusQuotaDetailFlowApply.getRankName()+" 名额剩余 "+surplusCount+" 人，本次上报 "+applyCount+" 人");
							}
						});
					}else {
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
				// Only mapped fields that also appear in this node's model list are kept. Rank and
				// money models are taken out of modelList so they are not filled from the record.
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
				for (FlowReflectVO vo : flowFieldFromTable) {
					if("rankIdStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						rankIdModel = vo.getModel();
					}
					if("moneyStr".equals(vo.getStuworkKey())) {
						modelList.remove(vo.getModel());
						moneyModel = vo.getModel();
					}
					// A deptManagerPass mapping at this node makes this approval decide the
					// record's deptManagerPass.
					if("deptManagerPass".equals(vo.getStuworkKey()) && Func.isNotEmpty(vo.getId())) {
						isDeptManager = true;
					}
				}
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			//循环批量数据对流程数据赋值
			for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
				// Null values are kept, so empty fields are sent explicitly instead of dropped.
				JSONObject instance = new JSONObject(new JSONConfig(){{ setIgnoreNullValue(false);}});
				instance.put("ffid",vo.getFfId());
				instance.put("fid",vo.getFId());
				instance.put("taskId",vo.getTaskId());
				// A per-record nextId overrides the one taken from the transition lines.
				if(StrUtil.isNotBlank(vo.getNextId())){
					instance.put("nextId",vo.getNextId());
				}else {
					instance.put("nextId",nextId);
				}
				vo.setApproveUser(approveUser);
				vo.setApproveTime(approveTime);
				if(isDeptManager) {		// 教务秘书处才能修改此字段
					if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) ) {		//通过
						vo.setDeptManagerPass("1");
					} else if("退回".equals(nodeApproveStatus)){
						vo.setDeptManagerPass("0");
					}
				}
				// On reject or return, the rank and money form fields are cleared.
				if(("不通过".equals(nodeApproveStatus)|| "退回".equals(nodeApproveStatus)) && StrUtil.isNotBlank(rankIdModel)){
					instance.put(rankIdModel,"");
					instance.put(moneyModel,"");
				}
				instance = putFieldValueToInstance(instance,yyid,sid,vo,modelList);		// 赋值
				instanceList.add(instance);
			}
			json.put("instanceList",instanceList);
			json.put("handler",handler);
			// The flow is completed before any local record is changed. A null result throws
			// before the update.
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
			// A final node must be configured. Records whose task is that node are closed out
			// below.
			if(flowReflectVOList.size()==0){
				throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
			}
			String nodeName = flowReflectVOList.get(0).getNodeName();

			for(BonusDetailFlowVO vo : bonusDetailFlowVOList){
				// applyStatus becomes "0" on 不通过, "99" on 退回, "2" on pass, and "1" on a pass at
				// the final node.
				BonusDetail bonusDetail = (BonusDetail)this.getById(vo.getId());
				bonusDetail.setBatchApproveOpinion("");
				bonusDetail.setBatchApproveStatus("0");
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
					// The task name is the node the record was on when submitted. Matching the
					// final node means this approval ended the flow, so the record is set to "1"
					// and its draft removed.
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
			// The return value reflects only this update. Students skipped by the not-both check
			// do not make it false.
			returnBool = updateBatchById(entityList);

		}
		BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
		boolMessageReturnValue.setReturnBool(returnBool);
		boolMessageReturnValue.setReturnMess(message.toString());
		return  boolMessageReturnValue;

	}

}
