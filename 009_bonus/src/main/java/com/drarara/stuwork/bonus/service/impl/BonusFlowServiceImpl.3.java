package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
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
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {
	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);


	private IBonusRankSetService bonusRankSetService;

	private  IFlowReflectClient flowReflectClient;

	@Override
	@Transactional
	public boolean batchApproveSave(BonusDetailFlowVO bonusDetailFlow) {
		String taskName = bonusDetailFlow.getTaskName();
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		BladeUser user = SecureUtil.getUser();
		// When ids are given they take priority, and the search criteria are ignored.
		List<Long> idList= Func.toLongList(bonusDetailFlow.getIds());
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		JSONObject todoJsonObject = null;
		List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
		if(bonusTypeVO != null){
			String yyid=CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			todoJsonObject=CommonBatchApproveUtils.getToDoTaskByYYID(yyid,bonusDetailFlow.getTaskName(),user);
			List<String> processIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);
			// The process id list is left unset when nothing is pending.
			if(processIdList!=null && !processIdList.isEmpty()){
				bonusDetailFlow.setProcessIdList(processIdList);
			}
			if(idList !=null && !idList.isEmpty() ){
				bonusDetailList = this.list(Wrappers.<BonusDetail>lambdaQuery().in(BonusDetail::getId,idList));
				if(bonusDetailList!= null && bonusDetailList.size()>0){
					for (BonusDetail detail:bonusDetailList) {
						bonusDetailFlowVOList.add(BeanUtil.copy(detail,BonusDetailFlowVO.class));
					}
				}

			}else{
				if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
					// Wrapped in percent signs for a LIKE match.
					bonusDetailFlow.setSearchWord("%" +bonusDetailFlow.getSearchWord()+ "%");
				}
				bonusDetailFlowVOList = baseMapper.getBatchApprovePage(null,bonusDetailFlow);
				if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty() ){
					for (BonusDetailFlowVO vo:bonusDetailFlowVOList) {
						bonusDetailList.add(BeanUtil.copy(vo,BonusDetail.class));
					}
				}
			}
			if(bonusDetailFlowVOList!= null && !bonusDetailFlowVOList.isEmpty()){
				setFlowColumnValue(bonusDetailFlowVOList,todoJsonObject);
				// Every selected record must be at the same approval stage, because a single node
				// and a single field mapping are looked up for the whole batch. The first record's
				// task name then stands for all of them.
				if(bonusDetailFlowVOList.stream().map(BonusDetailFlowVO::getTaskName).distinct().collect(Collectors.toList()).size()>1){
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				taskName = bonusDetailFlowVOList.get(0).getTaskName();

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
				// A non-numeric rank id throws NumberFormatException here, before anything is
				// submitted.
				BonusRankSet bonusRankSet = StrUtil.isNotBlank(formRankId) ? bonusRankSetService.getById(Long.valueOf(bonusDetailFlow.getRankIdStr())) : null;
				// An explicitly given rank name wins over the name looked up from the rank
				// settings.
				String rankName = StrUtil.isNotBlank(bonusDetailFlow.getRankName())?bonusDetailFlow.getRankName():bonusRankSet!=null? bonusRankSet.getRankName():null;
				// Effectively final copy so the lambda can read it.
				String taskNameStr = taskName;
				bonusDetailFlowVOList.forEach(vo -> {
					if(StrUtil.isNotBlank(formMoney)){
						vo.setMoneyStr(formMoney);
						// A non-numeric amount throws NumberFormatException and aborts the whole
						// batch.
						vo.setMoney(new BigDecimal(formMoney));
					}else{
						if(Func.isNotEmpty(vo.getMoney())){
							vo.setMoneyStr(vo.getMoney().toString());
						}

					}
					// record the current rank under the column of the current approval stage
					Long rankIdOld = vo.getRankId();
					String rankNameOld = vo.getRankName();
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

					// A rank chosen on the form replaces both the record's rank and the column of
					// the current stage. Task names outside the five listed stages only update the
					// record's own rank.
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

					// A blank opinion is replaced by the approving wording shown below.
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
					vo.setApproveUser(user.getNickName());
					vo.setApproveTime(DateUtil.format(DateUtil.now(), "yyyy-MM-dd HH:mm:ss"));
					// Null values are kept, so every key is sent to the flow service even when
					// empty.
					JSONObject instance = new JSONObject(new JSONConfig() {
					{
						this.setIgnoreNullValue(false);
					}
					});
					instance.put("ffid",vo.getFfId());
					instance.put("fid",vo.getFId());
					// Records without a task id get this fixed id.
					instance.put("taskId", StrUtil.isNotBlank(vo.getTaskId())?vo.getTaskId():"fb410cd6b1004273b067b6e454e303ea");
					instance.put("nextId",vo.getNextId());

					// map the record's fields onto the flow form fields of this node
					List<FlowReflectVO> flowFieldFormTable = new ArrayList<>();
					R<List<FlowReflectVO>>  listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, nodeId);
					if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
						flowFieldFormTable = listR.getData();
					}
					// Only form fields the current user has for this node are filled in.
					flowFieldFormTable = flowFieldFormTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());
					for (FlowReflectVO flowReflectVO : flowFieldFormTable){
						String model = flowReflectVO.getModel();
						String stuworkKey = flowReflectVO.getStuworkKey();
						String value = "";
						try {
							Field field = this.getFieldValue(vo,stuworkKey);
							if(field != null){
								field.setAccessible(true);
								// A mapped field that is not a String fails the cast, and the
								// whole batch fails with ServiceException. A key with no matching
								// field is sent as an empty string.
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
					vo.setBatchApproveStatus(bonusDetailFlow.getBatchSubmitStatus());
					instanceList.add(instance);
                });
				json.put("instanceList", instanceList);
				// The flow forms are completed remotely before any record is written. A null
				// response throws and no record is updated.
				JSONObject saveJsonObject = CommonBatchApproveUtils.completeFormBatch(json,user);
				if(saveJsonObject != null){
					if(bonusDetailList!=null && !bonusDetailList.isEmpty()){
						// The update is built from the modified view objects, so the amount, rank,
						// opinions, approver and status set above are what gets persisted.
						List<BonusDetail> updateList = BeanUtil.copyProperties(bonusDetailFlowVOList, BonusDetail.class);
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

}
