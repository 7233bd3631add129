package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.BonusNotBothUtil;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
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

/**
 * Approves and submits bonus details through the external form flow, keeping BonusDetail statuses
 * in step with each flow action.
 */
@Slf4j
@AllArgsConstructor
@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

	private IBonusTypeService bonusTypeService;

	private IBonusBatchService bonusBatchService;

	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;

	private IFlowReflectClient flowReflectClient;

	/**
	 * 批量批准
	 * @param bonusDetailFlowVO 页面选中数据
	 * @param handler 签名头图
	 * @param nodeApproveStatus 操作类型
	 */
	@Override
	public R approveSubmit(BonusDetailFlowVO bonusDetailFlowVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		String nextId = "";
		String yyid = "";
		if(bonusDetailFlowVO != null) {
			log.info("nodeApproveStatus = "+nodeApproveStatus);
			BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
			BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
			yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				// This mutual-exclusion check is skipped for 不通过 and 退回. It finds the bonus types
				// that cannot be held together with this one, then looks for the student's awards
				// of them in the batch's school year.
				List<Long> acquiredBonusIds = bonusNotbothAcquiredService.selectAcquiredBonusIdsByUnavailBonusId(bonusTypeVO.getId());
				if(acquiredBonusIds != null && acquiredBonusIds.size() > 0) {
					List<NotBothQueryVO> hasAcquiredBonus = bonusTypeService.getStudentAcquired(bonusDetailFlowVO.getAccount(), bonusBatch.getSchoolYear(), acquiredBonusIds);
					if (hasAcquiredBonus.size() > 0) {
						//获取导师审核通过的流程实例id
						List<String> tutorExaminedFlowIds = BonusNotBothUtil.INSTANCE.getTutorExaminedFlowIds(hasAcquiredBonus.stream().map(NotBothQueryVO::getProcessId).collect(Collectors.joining(",")),user);
						//流程接口出错
						if (tutorExaminedFlowIds == null) {
							// Failures are reported through R.success carrying a message. The
							// response status is success, and only the text tells the caller that
							// the report failed.
							return R.success(bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败；");
						}
						// Only acquired bonuses whose flow the tutor has already approved block
						// the report. If none are approved yet, the report goes ahead even though
						// the student holds other conflicting applications.
						if (tutorExaminedFlowIds.size() > 0) {
							List<String> bonusNameList = new ArrayList<>();
							hasAcquiredBonus.stream().forEach(acquiredBonus -> {
								//流程实例导师审核通过，则页面提示
								if (tutorExaminedFlowIds.contains(acquiredBonus.getProcessId())) {
									bonusNameList.add(acquiredBonus.getName());
								}
							});
							String msg = bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败，因为该学生已经获得了 " + String.join("、", bonusNameList) + "；";
							return R.success(msg);
						}
					}
				}
				// A nextId sent by the page takes precedence and skips this lookup. For 不通过 and 退回
				// no lookup runs at all, so nextId is empty unless the page gave one.
				if(StringUtil.isBlank(bonusDetailFlowVO.getNextId())) {
					JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVO.getTaskId(), user);
					if (PvmTransitionNodes == null) {
						return R.success(bonusDetailFlowVO.getUsername() + " 的 " + bonusTypeVO.getName() + " 上报失败；");
					}
					JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
					if (applyAnnex != null && !applyAnnex.isEmpty()) {
						// Later matches overwrite earlier ones, so if several lines qualify, the
						// last one in the array wins. A tutor on evaluate process "2" takes the 提交
						// line; anyone else gets the 通过 line. When nothing matches, nextId stays
						// empty.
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
			// Maps the form's task names to node ids. sid is null when the VO's task name is not
			// among them.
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
				// Keep only the mapped fields that this node actually returns. Once the rank and
				// money models are identified, they are dropped from modelList.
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
						if(Func.isNotEmpty(vo.getId())){
							isDeptManager = true;
							deptManagerPassModel = vo.getModel();
						}
					}
				}
			}
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			//系部确认是否是提交
			if(isDeptManager){
				//当不通过和退回操作时，系部不用确认复审
				if(!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)){
					// A pass sets the flag to "1" and 退回 sets it to "0". 不通过 leaves whatever value
					// the page sent.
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
				// Rank and money are blanked in the submitted form only when a rank model is
				// mapped.
				if(StrUtil.isNotBlank(rankIdStr)) {
					instance.put(rankIdStr, "");
					instance.put(moneyStr, "");
				}
			}
			// Each call sends exactly one instance, even though the form accepts a list.
			instanceList.add(instance);
			json.put("instanceList", instanceList);
			json.put("handler", handler);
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
				// By this point completeActForm has already succeeded. Throwing here leaves the
				// flow advanced while the BonusDetail row keeps its old status.
				if (flowReflectVOList.size() == 0) {
					throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
				}
				// Only the first configured final node is compared with the task name. With
				// several final nodes, the others never count as final.
				String nodeName = flowReflectVOList.get(0).getNodeName();
				try {
					boolean deleteDraft = false;
					// The row for the VO's id must exist. If it does not, the resulting error is
					// caught below and only logged.
					BonusDetail bonusDetail = getById(bonusDetailFlowVO.getId());
					bonusDetail.setBatchApproveOpinion("");
					bonusDetail.setBatchApproveStatus("0");
					// Statuses written back: 不通过 gives applyStatus 0 and removes the draft. 退回
					// gives applyStatus and batchApproveStatus 99. A pass gives applyStatus 2, or
					// 1 with the draft removed when the current task is the final node.
					// batchApproveStatus is 0 in every other case.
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
					updateById(bonusDetail);
					if(deleteDraft){
						//清除草稿
						CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, bonusDetailFlowVO.getAccount(), user);
					}
				} catch (Exception e) {
					// Any failure while updating the record or deleting the draft is only logged.
					// The method still returns 操作成功 because the flow action itself went through.
					log.info(e.getMessage());
				}
				return R.success("操作成功");
			}
			return R.success(bonusDetailFlowVO.getUsername()+" 的 "+bonusTypeVO.getName()+" 上报失败；");
		}
		throw new ServiceException("请选择要操作的数据");
	}

	@Override
	public R nominateSubmitSingle(BonusDetailFlowVO vo) {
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
							// A rank is written to three form fields: the rank, the review grade,
							// and the 是否评定等级 flag set to "1". Without a rank, none of them are
							// sent.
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
						// On a non-null response the detail moves to applyStatus 2 with
						// batchApproveStatus 0. The record for this id must exist.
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
		Field field  = null;
		try {
			// getDeclaredField only sees fields declared in that exact class, so the grandparent,
			// the parent and then the own class are tried in turn. The first match wins, and null
			// is returned when none of them declares the name. If the VO's direct superclass is
			// Object, the second getSuperclass() yields null.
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
}
