/*
 * Runs the batch review of subsidy applications against an external workflow engine reached
 * through BatchApproveUtils. Most methods find the item's yyid from its flow form URL and ask the
 * workflow for to-do or completed tasks. They turn the reply into a list of flow ids, which is
 * passed to the mapper's getBatchApprovePage to load the matching application rows. Workflow
 * fields such as fid, taskId, taskName and nextId are then copied onto those rows by flow id.
 * Write paths send one JSON instanceList per call and update application rows only after the
 * workflow reply is non-null. Callers' VOs are used as mutable query state.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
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
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailFlowMapper;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailFlowService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * Lombok's AllArgsConstructor makes Spring inject every field below through the constructor.
 * Through BasicServiceImpl, baseMapper, getById, list, saveBatch and updateBatchById all act on
 * SubsidyApplyDetail rows.
 */
@Slf4j
@Service
@AllArgsConstructor
public class SubsidyApplyDetailFlowServiceImpl extends BasicServiceImpl<SubsidyApplyDetailFlowMapper, SubsidyApplyDetail> implements ISubsidyApplyDetailFlowService {

	/**
	 * Batch, item and batch-item services resolve which items belong to which batch.
	 * nominateStudentSave needs the batch-item link before it can save any nominee.
	 */
	private ISupportBatchService supportBatchService;
	private ISubsidyItemService subsidyItemService;
	private ISupportBatchItemService supportBatchItemService;

	/**
	 * Remote clients that getApplyCondition and getDeptManager read from; both unwrap the R result
	 * with getData() and do not check success.
	 */
	private IDeptManagerClient deptManagerClient;
	private ITeacherClient teacherClient;
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;

	/**
	 * Injected but not read by any method shown here.
	 */
	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	private ISupportLevelService supportLevelService;

	/**
	 * Builds the landing summary: for every subsidy batch the mapper returns for the current time,
	 * it lists the batch's items and counts each item's pending to-do rows. It sums those counts
	 * per batch and also marks whether the current role may batch-approve each item. The caller's
	 * VO supplies an optional task name and filters, and it is mutated as each new yyid is
	 * queried.
	 */
	@Override
	public List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		Map<String, List<SubsidyApplyDetailVO>> yyidApplyDetailMap = new HashMap<>();
		List<SupportBatchVO> supportBatchVOList = new ArrayList<>();
		// Only this AuthUtil user is null-checked; currentUser from SecureUtil is what the rest of
		// the method uses for role tests and workflow calls.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// Double-brace initialisation creates an anonymous SupportBatchVO subclass holding the
		// subsidy category and the current Date as the mapper's filter.
		SupportBatchVO param = new SupportBatchVO() {{
			setBatchCategory("support_category_subsidy");
			setNowDateParam(new Date());
		}};
		List<SupportBatch> supportBatchList = getSubsidySupportBatchList(param);
		    /*
			调用工作流接口获取审批项目数量
		 */
		if (supportBatchList != null && !supportBatchList.isEmpty()) {
			// batchCount starts at zero for each batch and collects the itemCount of every item in
			// it.
			for (SupportBatch supportBatch : supportBatchList) {
				int batchCount = 0;
				SubsidyItemVO subsidyItem = new SubsidyItemVO();
				subsidyItem.setBatchId(supportBatch.getId());
				List<SubsidyItemVO> subsidyItemServiceList = getList(subsidyItem);
				if (subsidyItemServiceList != null && !subsidyItemServiceList.isEmpty()) {
					for (SubsidyItemVO subsidyItemVO : subsidyItemServiceList) {
						String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
						// A task name sent by the caller wins; otherwise FlowButtonFormatUtil
						// derives one from the item's flow type and the current user, so each item
						// can query a different node.
						String taskName = StrUtil.isBlank(subsidyApplyDetailVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(subsidyItemVO.getFlowType(),currentUser) : subsidyApplyDetailVO.getTaskName();
						// yyidApplyDetailMap caches the unpaged row list per yyid, so items
						// sharing one workflow cause one to-do call and one mapper query. A yyid
						// with no to-do ids is stored with null, so containsKey still holds and it
						// is not queried again.
						if (!yyidApplyDetailMap.containsKey(yyid)){
							JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
							List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(toDoTaskByYYID);
							if (flowIdList != null && !flowIdList.isEmpty()) {
								subsidyApplyDetailVO.setFlowIdList(flowIdList);
								if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
									subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
								}
								// Passing null as the page asks the mapper for every matching row
								// at once, since these rows are only counted, not shown.
								yyidApplyDetailMap.put(yyid,baseMapper.getBatchApprovePage(null, subsidyApplyDetailVO));
							}else {
								yyidApplyDetailMap.put(yyid,null);
							}
						}
						// Batch approval defaults to allowed. It is turned off only when the role
						// is tutor and tutorBatchApprove is "0", or the role is dept_manager and
						// managerBatchApprove is "0"; blank settings leave it on.
						subsidyItemVO.setBatchApprove(true);
						//按项目配置判断当前角色是否允许批量审批
						if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(subsidyItemVO.getTutorBatchApprove()) && subsidyItemVO.getTutorBatchApprove().equals("0")) {
							subsidyItemVO.setBatchApprove(false);
						}else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(subsidyItemVO.getManagerBatchApprove()) && subsidyItemVO.getManagerBatchApprove().equals("0")) {
							subsidyItemVO.setBatchApprove(false);
						}
						int itemCount = 0;
						if (yyidApplyDetailMap.get(yyid) != null && !yyidApplyDetailMap.get(yyid).isEmpty()){
							// Counts cached rows whose itemId and batchId both equal this item's.
							// Example: the yyid's list holds 5 rows and 3 belong to this item and
							// batch, so itemCount is 3 and batchCount grows by 3. Items sharing a
							// yyid each count only their own rows.
							itemCount = (int) yyidApplyDetailMap.get(yyid).stream().filter(detailVO -> Long.valueOf(subsidyItemVO.getId()).equals(detailVO.getItemId()) && Long.valueOf(subsidyItemVO.getBatchId()).equals(detailVO.getBatchId())).count();
						}
						batchCount = batchCount + itemCount;
						subsidyItemVO.setApproveCount(itemCount);
					}
				}
				// entityVO may give null; the null is still added to the returned list, just
				// without counts or items.
				SupportBatchVO supportBatchVO = SupportBatchWrapper.build().entityVO(supportBatch);
				if (supportBatchVO != null) {
					supportBatchVO.setApproveCount(batchCount);
					supportBatchVO.setSubsidyItemVOS(subsidyItemServiceList);
				}
				supportBatchVOList.add(supportBatchVO);
			}
		}
		return supportBatchVOList;
	}

	@Override
	public List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO) {
		// Items come straight from the mapper. Support levels are loaded per item, one service
		// call each, only for items flagged "1".
		List<SubsidyItemVO> subsidyItemVOS = baseMapper.getList(subsidyItemVO);
		if (subsidyItemVOS != null) {
			subsidyItemVOS.stream().forEach(subsidyItem -> {
				// 是否国家分档
				if ("1".equals(subsidyItem.getIsGrade())) {
					subsidyItem.setSupportLevelList(supportLevelService.getLevelList(subsidyItem.getId()));
				}
			});
		}
		return subsidyItemVOS;
	}

	@Override
	public IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		if (subsidyItemVO != null) {
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = null;
				List<String> flowIdList = new ArrayList<>();
				String taskName = StrUtil.isBlank(subsidyApplyDetailVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(subsidyItemVO.getFlowType(),currentUser) : subsidyApplyDetailVO.getTaskName();
				if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
					// 待审批
					jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
				}else if ("approve".equals(subsidyApplyDetailVO.getTabType())){
					//已处理
					jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, subsidyApplyDetailVO.getTaskName(), currentUser);
					flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
					//check是否存在待审核中的流程实例
					JSONObject  noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
					List<String> noApproveProcessIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(noApproveJsonObject);
					// Example: completed ids [a, b, c] and to-do ids [b] leave [a, c]. An instance
					// handled before but now waiting on this user again shows only under the
					// pending tab.
					flowIdList.removeAll(noApproveProcessIdList);
				}
				List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();
				if (flowIdList != null && !flowIdList.isEmpty()) {
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
						subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
					}
					// In the handled tab, the two end-of-flow labels are not real task names. They
					// are turned into an approvalStatus filter of "0" or "1" for the mapper, and
					// other names leave approvalStatus as sent.
					if (StrUtil.isNotBlank(subsidyApplyDetailVO.getTaskName()) && "approve".equals(subsidyApplyDetailVO.getTabType())){
						if ("流程结束-不通过".equals(subsidyApplyDetailVO.getTaskName())){
							subsidyApplyDetailVO.setApprovalStatus("0");
						}else if ("流程结束-通过".equals(subsidyApplyDetailVO.getTaskName())) {
							subsidyApplyDetailVO.setApprovalStatus("1");
						}
					}
					subsidyApplyDetailVO.setFlowIdList(flowIdList);
					subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO);
					if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
						//返回工作流实例ID
						Map<String, String> fidMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "fid");
						if (fidMap != null && !fidMap.isEmpty()){
							subsidyApplyDetailVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
						}
						//返回工作流任务节点
						Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
						if (taskIdMap != null && !taskIdMap.isEmpty()){
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId())));
						}
						//返回审批状态
						Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskName");
						if (taskIdMap != null && !taskIdMap.isEmpty()) {
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskName(taskNameMap.get(subsidyApplyDetailVOEach.getFlowId())));
						}
						//已处理节点名称更改
						if ("approve".equals(subsidyApplyDetailVO.getTabType())){
							subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> {
								if ("0".equals(subsidyApplyDetailVOEach.getApprovalStatus())) {
									subsidyApplyDetailVOEach.setTaskName("流程结束-不通过");
								}else if ("1".equals(subsidyApplyDetailVOEach.getApprovalStatus())){
									subsidyApplyDetailVOEach.setTaskName("流程结束-通过");
								}
							});
						}
						// Caches, per task id, the id of the first transition whose line is "通过",
						// so rows on the same node cost one getPvmTransitionNodes call. A null
						// reply aborts the whole page with an exception. When no such transition
						// exists nothing is cached, nextId stays unset, and later rows with that
						// task id query again.
						Map<String, String> taskIdNextIdRelations = new HashMap<>();
						subsidyApplyDetailVOList.stream().forEach(detail -> {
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
						});
					}
				}
				// page must be non-null here, because setRecords is called on it even when the
				// list is empty.
				return page.setRecords(subsidyApplyDetailVOList);
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目信息获取失败");
		}
	}

	@Override
	public IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		// The caller's approvalStatus is always replaced by "10", so this page lists only rows the
		// mapper matches on that status, with queryKey turned into a LIKE pattern.
		subsidyApplyDetailVO.setApprovalStatus("10");
		if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
			subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getBatchApprovePage(page,subsidyApplyDetailVO));
	}

	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO) {
		return page.setRecords(baseMapper.getNominateStudentPage(page,subsidyApplyDetailVO));
	}

	@Override
	public boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(subsidyApplyDetailVO.getIds());
		List<SubsidyApplyDetail> subsidyApplyDetailList = new ArrayList<>();
		// MyBatis-Plus getOne with its default setting throws when more than one live link
		// matches. A missing link raises the RuntimeException below before anything is built.
		SupportBatchItem one = supportBatchItemService.getOne(
				Wrappers.<SupportBatchItem>lambdaQuery()
						.eq(SupportBatchItem::getBatchId, subsidyApplyDetailVO.getBatchId())
						.eq(SupportBatchItem::getItemId, subsidyApplyDetailVO.getItemId())
						.eq(SupportBatchItem::getIsDeleted, 0)
		);
		if (one == null){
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
			entity.setApplyReason(subsidyApplyDetailVO.getApplyReason());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			subsidyApplyDetailList.add(entity);
		});
		return saveBatch(subsidyApplyDetailList);
	}

	@Override
	public boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
		BladeUser user = SecureUtil.getUser();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailNominateSubmitVO.getSubsidyApplyDetails();
		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()){
			SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItemVO != null) {
				String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					// getDeptManager returns "" when the department has no manager, so that case
					// ends in the exception below rather than submitting without a head.
					String teacherNo = getDeptManager(subsidyApplyDetailVOList.get(0).getDeptId());//获取院系负责人
					if (StringUtil.isNotBlank(teacherNo)) {
						JSONObject json = new JSONObject();
						JSONArray instanceList = new JSONArray();
						// Each instance carries the student's form fields. Ids, birthday and grade
						// id are put only when non-null, and ids are sent as strings. The same
						// head number goes under yxfzr for every instance.
						subsidyApplyDetailVOList.forEach(vo -> {
							JSONObject instance = new JSONObject();
							if (vo.getBatchId() != null) {
								instance.put("batchId", vo.getBatchId().toString());//批次ID
							}
							if (vo.getItemId() != null) {
								instance.put("itemId", vo.getItemId().toString());//助学金项目ID
							}
							instance.put("studentNo", vo.getStudentNo());//学号
							instance.put("studentName", vo.getStudentName());//姓名
							instance.put("deptName", vo.getDeptName());//院系
							instance.put("majorName", vo.getMajorName());//专业
							instance.put("grade", vo.getGrade());//年级
							instance.put("className", vo.getClassName());//班级
							instance.put("studentType", vo.getStudentTypeName());//学生类别
							instance.put("trainingLevel", vo.getTrainingLevelName());//培养层次
							instance.put("sex", vo.getSexName());//性别
							if (vo.getBirthday() != null) {
								instance.put("birthday", DateUtil.format(vo.getBirthday(),"yyyy-MM-dd"));//出生年月
							}
							instance.put("idCard", vo.getIdCard());//本人身份证号
							instance.put("bankNumber", vo.getBankNumber());//银行卡号
							instance.put("supportAmount", vo.getSupportAmount());//拟资助金额
							if (vo.getSupportGradeId() != null) {
								instance.put("supportGradeId", vo.getSupportGradeId().toString());//拟定等级ID
							}
							instance.put("applyReason", vo.getApplyReason());//申请理由
							instance.put("yxfzr", teacherNo);//院系负责人(工号)
							instanceList.add(instance);
						});
						json.put("instanceList", instanceList);
						json.put("yyid", yyid);
						JSONObject jsonObject = BatchApproveUtils.commitActFormBatch(json, user);
						if (jsonObject != null){
							List<SubsidyApplyDetail> entityList = new ArrayList<>();
							subsidyApplyDetailVOList.forEach(vo -> {
								SubsidyApplyDetail subsidyApplyDetail = getById(vo.getId());
								subsidyApplyDetail.setBatchApproveStatus("0");
								subsidyApplyDetail.setApprovalStatus("2");
								entityList.add(subsidyApplyDetail);
							});
							return subsidyApplyDetailService.updateBatchById(entityList);
						}else {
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

	@Override
	public JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
		if (subsidyItemVO != null) {
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser user = SecureUtil.getUser();
				JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
				if (taskNameList != null) {
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					return applyAnnex;
				}else {
					return null;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("助学金项目获取失败");
		}
	}

	@Override
	public SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = new SubsidyQuotaSchemeVO();
		SubsidyItem subsidyItem = subsidyItemService.getById(subsidyApplyDetail.getItemId());
		if (subsidyItem != null && "1".equals(subsidyItem.getIsQuotaAllocation())) {
			List<SubsidyQuotaScheme> subsidyQuotaSchemeList = subsidyQuotaSchemeService.list(
					Wrappers.<SubsidyQuotaScheme>lambdaQuery()
							.eq(SubsidyQuotaScheme::getBatchId, subsidyApplyDetail.getBatchId())
							.eq(SubsidyQuotaScheme::getItemId, subsidyApplyDetail.getItemId())
			);
			BladeUser currentUser = SecureUtil.getUser();
			List<Long> deptIdList = new ArrayList<>();
			//获取二级院系
			if ("dept_manager".equals(currentUser.getRoleName())){
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
				if (deptList != null && !deptList.isEmpty()){
					deptList.forEach(vo -> deptIdList.add(vo.getId()));
				}
			}
			if (subsidyQuotaSchemeList != null && !subsidyQuotaSchemeList.isEmpty()) {
				// When several schemes match the batch and item, only the first in list order is
				// used.
				SubsidyQuotaScheme detail = subsidyQuotaSchemeList.get(0);
				subsidyQuotaSchemeVO = SubsidyQuotaSchemeWrapper.build().entityVO(detail);
				if (subsidyQuotaSchemeVO != null) {
					SubsidyQuotaLevelVO query = new SubsidyQuotaLevelVO();
					query.setQuotaId(detail.getId());
					query.setItemId(subsidyItem.getId());
					query.setDeptIdList(deptIdList);
					//按金额
					if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())){
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVOMoney = baseMapper.getApplyConditionByMoney(query);
						subsidyQuotaSchemeVO.setActualAmount(subsidyQuotaSchemeVOMoney.getActualAmount());
						subsidyQuotaSchemeVO.setApplyAmount(subsidyQuotaSchemeVOMoney.getApplyAmount());
						//按人数
					}else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
						// 分档，按人名额
						if ("1".equals(subsidyItem.getIsGrade()) && "1".equals(subsidyItem.getQuotaAllocationMode())) {
							List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOS = baseMapper.getLevelApplyCondition(query);
							subsidyQuotaSchemeVO.setQuotaLevelList(subsidyQuotaLevelVOS);
						}else {
							SubsidyQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getNotLevelApplyCondition(query);
							subsidyQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
							subsidyQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
						}
					}
				}
			}
		}
		return subsidyQuotaSchemeVO;
	}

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
					if (applyAnnex != null && !applyAnnex.isEmpty()){
						List<SubsidyQuotaDetailVO> subsidyQuotaDetailList = baseMapper.getSubsidyDept(subsidyApplyDetailVO);
						JSONArray tableList = new JSONArray();
						if (subsidyQuotaDetailList != null && !subsidyQuotaDetailList.isEmpty()){
							subsidyQuotaDetailList.forEach(vo -> {
								JSONObject table = new JSONObject();
								table.put("deptName", vo.getDeptName());
								table.put("quotaCount",vo.getQuotaCount());
								tableList.add(table);
							});
						}
						List<String> taskNameList = new ArrayList<>();
						for (int i = 0; i < applyAnnex.size(); i++) {
							String taskName = applyAnnex.getJSONObject(i).getStr("taskName");
							// Keeps task names unique in first-seen order. Example: records named
							// A, A, B give taskNameList [A, B].
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))){
								taskNameList.add(taskName);
							}
						}
						if (taskNameList != null && !taskNameList.isEmpty()){
							JSONArray topList = new JSONArray();
							// Continuing the example: group A gets children "operation00" and
							// "operation01", and group B gets "operation10". count restarts at -1
							// for each group, so the first match becomes 0.
							for (int k = 0;k<taskNameList.size();k++){
								JSONObject top = new JSONObject();
								top.put("label", taskNameList.get(k));
								top.put("prop","taskName" + k);
								JSONArray topChildrenList = new JSONArray();
								int count = -1;
								for (int j = 0;j<applyAnnex.size();j++){
									String taskName = applyAnnex.getJSONObject(j).getStr("taskName");
									String operation = applyAnnex.getJSONObject(j).getStr("operation");
									if (taskNameList.get(k).equals(taskName)){
										count++;
										JSONObject children = new JSONObject();
										children.put("label", operation);
										children.put("prop", "operation"+k+""+count+"");
										String processInstanceId = applyAnnex.getJSONObject(j).getStr("processInstanceId");
										children.put("processInstanceId", processInstanceId);
										// Func.toStrList splits the record's processInstanceId
										// value on commas, and that list replaces flowIdList on
										// the caller's VO for this count query.
										List<String> flowIdList = Func.toStrList(processInstanceId);
										subsidyApplyDetailVO.setFlowIdList(flowIdList);
										List<SubsidyApplyDetailVO> approveNumberList = baseMapper.getApproveNumber(subsidyApplyDetailVO);
										// Row m of the table takes row m of approveNumberList, so
										// the mapper must return its rows in the same department
										// order and at least as many as getSubsidyDept did.
										for (int m = 0;m<tableList.size();m++) {
											tableList.getJSONObject(m).put("operation"+k+""+count+"",approveNumberList.get(m).getApplyCount());
										}
										// Only the first child of the first group stores
										// processInstanceIds on each department row;
										// getFlowTraceList can take them back as input.
										if (k == 0 && count == 0) {
											for (int m = 0;m<tableList.size();m++) {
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
			}else {
				throw new ServiceException("yyid获取失败");
			}
		}else {
			throw new ServiceException("助学金项目获取失败");
		}
		return json;
	}

	@Override
	public JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(subsidyApplyDetailVO.getTaskId(),user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);

		}
		return null;
	}

	@Override
	public boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		SubsidyItemVO subsidyItemVO = baseMapper.selectSubsidyItemById(subsidyApplyDetailVO.getItemId());
		BladeUser user = SecureUtil.getUser();
		List<Long> idList = Func.toLongList(subsidyApplyDetailVO.getIds());
		List<SubsidyApplyDetail> subsidyApplyDetailList = new ArrayList<>();
		List<SubsidyApplyDetailVO> subsidyDetailFlowVOList = new ArrayList<>();
		JSONObject todoJsonObject = null;
		if (subsidyItemVO != null){
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			todoJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, subsidyApplyDetailVO.getTaskName(), user);
			List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(todoJsonObject);
			// When the to-do list is empty, the VO's flowIdList is left as the caller sent it, so
			// a select-all query runs with that value.
			if (flowIdList != null && !flowIdList.isEmpty()) {
				subsidyApplyDetailVO.setFlowIdList(flowIdList);
			}
			if (idList !=null && !idList.isEmpty()) {
				//批量审批
				subsidyApplyDetailList = list(Wrappers.<SubsidyApplyDetail>lambdaQuery().in(SubsidyApplyDetail::getId,idList));
				if (subsidyApplyDetailList != null && subsidyApplyDetailList.size() > 0) {
					for (SubsidyApplyDetail subsidyApplyDetail : subsidyApplyDetailList) {
						subsidyDetailFlowVOList.add(BeanUtil.copy(subsidyApplyDetail,SubsidyApplyDetailVO.class));
					}
				}
			}else {
				//全选
				if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
					subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
				}
				// In select-all mode the VOs come from the mapper and entities are copied from
				// them. In ids mode it is the other way round. Either way both lists describe the
				// same rows.
				subsidyDetailFlowVOList = baseMapper.getBatchApprovePage(null,subsidyApplyDetailVO);
				if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()) {
					for (SubsidyApplyDetailVO vo : subsidyDetailFlowVOList) {
						subsidyApplyDetailList.add(BeanUtil.copy(vo,SubsidyApplyDetail.class));
					}
				}
			}
			if (subsidyDetailFlowVOList != null && !subsidyDetailFlowVOList.isEmpty()){
				//获取任务ID
				Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskId");
				if (taskIdMap != null && !taskIdMap.isEmpty()){
					subsidyDetailFlowVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
				}
				//获取节点名称
				Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(todoJsonObject, "taskName");
				if (taskNameMap != null && !taskNameMap.isEmpty()){
					subsidyDetailFlowVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
				}
				JSONObject json  = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveOpinion = subsidyApplyDetailVO.getBatchApproveOpinion();//审核意见
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
				//判断待办列表里的待办是否是相同的待办节点
				if (subsidyDetailFlowVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1){
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				subsidyDetailFlowVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					instance.put("nextId",vo.getNextId());
					instance.put("comment",subsidyApplyDetailVO.getBatchApproveOpinion());
					// An amount or grade sent in the VO overrides each row's own value; without
					// one, the row keeps what it had.
					instance.put("money",subsidyApplyDetailVO.getSupportAmount() != null ? subsidyApplyDetailVO.getSupportAmount() : vo.getSupportAmount());
					//班主任审核
					if (Objects.equals(user.getRoleName(), "tutor")) {
						if ("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("fdypddj",subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId().toString() : vo.getSupportGradeId().toString());
						}
						instance.put("fdyshyj", approveOpinion);
						instance.put("fdyshr", approveUser);
						instance.put("fdyshsj", approveTime);
						//院系负责人审核
					} else if (Objects.equals(user.getRoleName(), "dept_manager")) {
						if ("1".equals(subsidyItemVO.getIsGrade())){
						instance.put("yxfzrpddj",subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId().toString() : vo.getSupportGradeId().toString());
					}
						instance.put("yxfzrshyj", approveOpinion);
						instance.put("yxfzrshr", approveUser);
						instance.put("yxfzrshsj", approveTime);
						//管理员审核
					} else if (!"学生处初审".equals(vo.getTaskName()) &&  !"学工部初审".equals(vo.getTaskName())){
						if ("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("glypddj",subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId().toString() : vo.getSupportGradeId().toString());
						}
						instance.put("glyshyj", approveOpinion);
						instance.put("glyshr", approveUser);
						instance.put("glyshsj", approveTime);
						//管理员初审
					}else {
						if ("1".equals(subsidyItemVO.getIsGrade())){
							instance.put("glycspddj",subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId().toString() : vo.getSupportGradeId().toString());
						}
						instance.put("glycsshyj", approveOpinion);
						instance.put("glycsshr", approveUser);
						instance.put("glycsshsj", approveTime);
					}
					instanceList.add(instance);
				});
				json.put("instanceList",instanceList);
				// Rows are updated only after a non-null workflow reply. A null reply throws
				// before any row is touched.
				JSONObject saveJsonObject = BatchApproveUtils.completeFormBatch(json, user);
				if (saveJsonObject != null) {
					if (subsidyApplyDetailList != null && !subsidyApplyDetailList.isEmpty()){
						subsidyApplyDetailList.forEach(vo -> {
							vo.setBatchApproveStatus(subsidyApplyDetailVO.getBatchSubmitStatus());
							vo.setBatchApproveOpinion(subsidyApplyDetailVO.getBatchApproveOpinion());
							vo.setSupportGradeId(subsidyApplyDetailVO.getSupportGradeId() != null ? subsidyApplyDetailVO.getSupportGradeId() : vo.getSupportGradeId());
							vo.setSupportAmount(subsidyApplyDetailVO.getSupportAmount() != null ? subsidyApplyDetailVO.getSupportAmount() : vo.getSupportAmount());
							vo.setUpdateUser(user.getUserId());
							vo.setUpdateTime(DateUtil.now());
						});
						return updateBatchById(subsidyApplyDetailList);
					}else {
						throw new ServiceException("助学金审批信息获取失败");
					}
				}else {
					throw new ServiceException("助学金批量审批失败");
				}
			}else {
				throw new ServiceException("助学金审批信息获取失败");
			}
		}else {
			throw new ServiceException("未获取到助学金项目信息");
		}
	}

	@Override
	public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO,Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId", subsidyApplyDetailVO.getTaskId());
		json.put("nextId",subsidyApplyDetailVO.getNextId());
		json.put("isStart",false);
		JSONObject instance = new JSONObject();
		//按角色填写审核结果
		if ("tutor".equals(user.getRoleName())){
			instance.put("fdyshjg", subsidyApplyDetailVO.getApprovalResult());
		} else if ("dept_manager".equals(user.getRoleName())){
			instance.put("yxshjg",subsidyApplyDetailVO.getApprovalResult());
		}else {
			instance.put("glyshsj",subsidyApplyDetailVO.getApprovalResult());
		}
		json.put("instance",instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject firstObject = applyAnnex.getJSONObject(0);
				if ("yes".equals(firstObject.getStr("approval"))){
					String groupId = firstObject.getStr("groupId");
					if (StringUtil.isNotBlank(groupId)){
						JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId,subsidyApplyDetailVO.getKeyWord(),user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	@Override
	public boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO,String handler,String nodeApprovalStatus) {
		BladeUser user = SecureUtil.getUser();
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = subsidyApplyDetailCollectionVO.getSubsidyApplyDetails();
		if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
			SubsidyItemVO subsidyItem = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVOList.get(0).getItemId());
			if (subsidyItem != null){
				//check是否超出金额限制/人数限制
				checkBatchApproveSubmit(subsidyApplyDetailVOList, subsidyItem);

				JSONObject json  = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
				//判断待办列表里的待办是否是相同的待办节点
				if (subsidyApplyDetailVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1){
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}

				subsidyApplyDetailVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					instance.put("nextId",vo.getNextId());
					// For a plain pass (nodeApprovalStatus blank or any other value), the instance
					// carries only ffid, fid, taskId and nextId.
					if ("不通过".equals(nodeApprovalStatus) || "退回".equals(nodeApprovalStatus)) {
						String approveOpinion = vo.getBatchApproveOpinion();//审核意见
						//班主任审核
						if (Objects.equals(user.getRoleName(), "tutor")) {
							instance.put("fdyshyj", approveOpinion);
							instance.put("fdyshr", approveUser);
							instance.put("fdyshsj", approveTime);
							// Inside this branch the status test always holds, so for graded items
							// the role's grade key is always sent as an empty string.
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
								instance.put("fdypddj", "");
							}
							//院系负责人审核
						} else if (Objects.equals(user.getRoleName(), "dept_manager")) {
							instance.put("yxfzrshyj", approveOpinion);
							instance.put("yxfzrshr", approveUser);
							instance.put("yxfzrshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
								instance.put("yxfzrpddj", "");
							}
							//管理员审核
						} else if (!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())) {
							instance.put("glyshyj", approveOpinion);
							instance.put("glyshr", approveUser);
							instance.put("glyshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
								instance.put("glypddj", "");
							}
							//管理员初审
						} else {
							instance.put("glycsshyj", approveOpinion);
							instance.put("glycsshr", approveUser);
							instance.put("glycsshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItem.getIsGrade())) {
								instance.put("glycspddj", "");
							}
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList",instanceList);
				//提交下一节点审批人
				json.put("handler",handler);
				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					List<SubsidyApplyDetail> entityList = new ArrayList<>();
					// Each row is reloaded, its opinion cleared and batchApproveStatus set to "0".
					// "退回" sets both statuses to "99" and also marks a fail for rows on "学生处初审".
					// "不通过" marks a fail, sets approvalStatus "0" and deletes the draft. With a
					// blank status, "院系负责人审核" marks a pass, and the two final-review names set
					// approvalStatus "1" and delete the draft.
					subsidyApplyDetailVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;//删除流程草稿
						SubsidyApplyDetail subsidyApplyDetail = getById(vo.getId());
						subsidyApplyDetail.setBatchApproveOpinion("");
						subsidyApplyDetail.setBatchApproveStatus("0");
						if ("退回".equals(nodeApprovalStatus)) {
							subsidyApplyDetail.setApprovalStatus("99");
							subsidyApplyDetail.setBatchApproveStatus("99");
							if ("学生处初审".equals(vo.getTaskName())) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						}else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
							if ("不通过".equals(nodeApprovalStatus)) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								subsidyApplyDetail.setApprovalStatus("0");
								deleteProcessDraft = true;
							}
						}else if ("院系负责人审核".equals(vo.getTaskName())) {
							subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
						}else if ("学生处终审".equals(vo.getTaskName()) || "学工部终审".equals(vo.getTaskName())){
							subsidyApplyDetail.setApprovalStatus("1");
							deleteProcessDraft = true;
						}
						//审批通过或不通过，需要清空草稿
						if (deleteProcessDraft){
							// 删除草稿
							String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItem.getFlowFormUrl());
							// Draft deletion runs inside the loop after the workflow call has
							// completed, so a null reply here throws before updateBatchById and
							// none of this call's rows are saved.
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(),user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("助学金草稿删除失败");
							}
						}
						entityList.add(subsidyApplyDetail);
					});
					return updateBatchById(entityList);
				}else {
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
	 * 根据流程实例ID分页获取审批跟踪记录
	 */
	@Override
	public IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page,SubsidyApplyDetailVO subsidyApplyDetailVO) {
		BladeUser currentUser = SecureUtil.getUser();
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(subsidyApplyDetailVO.getProcessInstanceIds(), currentUser);
		List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = new ArrayList<>();
		List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(allTaskByYYID);
		if (flowIdList != null && !flowIdList.isEmpty()) {
			subsidyApplyDetailVO.setFlowIdList(flowIdList);
			if (StrUtil.isNotBlank(subsidyApplyDetailVO.getQueryKey())) {
				subsidyApplyDetailVO.setQueryKey("%" + subsidyApplyDetailVO.getQueryKey() + "%");
			}
			subsidyApplyDetailVOList = baseMapper.getBatchApprovePage(page, subsidyApplyDetailVO);
			if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()){
				Map<String, String> operationMap = SubsidyFlowUtil.INSTANCE.getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = SubsidyFlowUtil.INSTANCE.getValueMap(allTaskByYYID, "taskName");
				if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()){
					subsidyApplyDetailVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							vo.setBatchApproveStatus(taskName+operation);
						}
					});
				}
			}
		}
		return page.setRecords(subsidyApplyDetailVOList);
	}

	/**
	 * 根据查询条件批量提交助学金审批
	 */
	@Override
	public boolean batchApproveSubmitByCondition(SubsidyApplyDetailVO subsidyApplyDetailVO, String handler, String nodeApprovalStatus) {
		BladeUser user = SecureUtil.getUser();
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetailVO.getItemId());
		if (subsidyItemVO != null) {
			List<SubsidyApplyDetailVO> subsidyApplyDetailVOList = getBatchApproveList(subsidyApplyDetailVO, subsidyItemVO);
			if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()) {
				JSONObject json = new JSONObject();
				JSONArray instanceList = new JSONArray();
				String approveUser = user.getNickName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				//判断待办列表里的待办是否是相同的待办节点
				if (subsidyApplyDetailVOList.stream().map(SubsidyApplyDetailVO::getTaskName).distinct().collect(Collectors.toList()).size() > 1){
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				subsidyApplyDetailVOList.forEach(vo -> {
					JSONObject instance = new JSONObject();
					instance.put("ffid", vo.getFfid());
					instance.put("fid", vo.getFid());
					instance.put("taskId", vo.getTaskId());
					if (StringUtil.isNotBlank(subsidyApplyDetailVO.getNextId())){
						instance.put("nextId", subsidyApplyDetailVO.getNextId());
					}else {
						instance.put("nextId", vo.getNextId());
					}
					if ("不通过".equals(nodeApprovalStatus) || "退回".equals(nodeApprovalStatus)) {
						String approveOpinion = vo.getBatchApproveOpinion();//审核意见
						//班主任审核
						if (Objects.equals(user.getRoleName(), "tutor")) {
							instance.put("fdyshyj", approveOpinion);
							instance.put("fdyshr", approveUser);
							instance.put("fdyshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItemVO.getIsGrade())) {
								instance.put("fdypddj", "");
							}
							//院系负责人审核
						} else if (Objects.equals(user.getRoleName(), "dept_manager")) {
							instance.put("yxfzrshyj", approveOpinion);
							instance.put("yxfzrshr", approveUser);
							instance.put("yxfzrshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItemVO.getIsGrade())) {
								instance.put("yxfzrpddj", "");
							}
							//管理员审核
						} else if (!"学生处初审".equals(vo.getTaskName()) && !"学工部初审".equals(vo.getTaskName())) {
							instance.put("glyshyj", approveOpinion);
							instance.put("glyshr", approveUser);
							instance.put("glyshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItemVO.getIsGrade())) {
								instance.put("glypddj", "");
							}
							//管理员初审
						} else {
							instance.put("glycsshyj", approveOpinion);
							instance.put("glycsshr", approveUser);
							instance.put("glycsshsj", approveTime);
							if (("退回".equals(nodeApprovalStatus) || "不通过".equals(nodeApprovalStatus)) && "1".equals(subsidyItemVO.getIsGrade())) {
								instance.put("glycspddj", "");
							}
						}
					}
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);
				//提交下一节点审批人
				json.put("handler", handler);
				JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
				if (jsonObject != null) {
					List<SubsidyApplyDetail> entityList = new ArrayList<>();
					subsidyApplyDetailVOList.forEach(vo -> {
						boolean deleteProcessDraft = false;//删除流程草稿
						SubsidyApplyDetail subsidyApplyDetail = subsidyApplyDetailService.getById(vo.getId());
						subsidyApplyDetail.setBatchApproveOpinion("");
						subsidyApplyDetail.setBatchApproveStatus("0");
						if ("退回".equals(nodeApprovalStatus)) {
							subsidyApplyDetail.setApprovalStatus("99");
							subsidyApplyDetail.setBatchApproveStatus("99");
							if ("学生处初审".equals(vo.getTaskName())) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
							}
						}else if (StrUtil.isNotBlank(nodeApprovalStatus)) {
							if ("不通过".equals(nodeApprovalStatus)) {
								subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								subsidyApplyDetail.setApprovalStatus("0");
								deleteProcessDraft = true;
							}
						}else if ("院系负责人审核".equals(vo.getTaskName())) {
							subsidyApplyDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
						}else if ("学生处终审".equals(vo.getTaskName()) || "学工部终审".equals(vo.getTaskName())){
							subsidyApplyDetail.setApprovalStatus("1");
							deleteProcessDraft = true;
						}
						//审批通过或不通过，需要清空草稿
						if (deleteProcessDraft){
							// 删除草稿
							String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
							JSONObject jsonObjectDraft = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(),user);
							if (jsonObjectDraft == null) {
								throw new ServiceException("助学金草稿删除失败");
							}
						}
						entityList.add(subsidyApplyDetail);
					});
					return subsidyApplyDetailService.updateBatchById(entityList);
				}else {
					throw new ServiceException("助学金批量审批提交失败");
				}
			}else {
				throw new ServiceException("助学金审批信息获取失败");
			}
		}else {
			throw new ServiceException("助学金项目信息获取失败");
		}
	}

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
				if (subsidyApplyDetailVOList != null && !subsidyApplyDetailVOList.isEmpty()){
					//获取任务ID
					Map<String, String> taskIdMap = SubsidyFlowUtil.INSTANCE.getValueMap(jsonObject, "taskId");
					if (taskIdMap != null && !taskIdMap.isEmpty()){
						subsidyApplyDetailVOList.forEach(subsidyApplyDetailVOEach -> subsidyApplyDetailVOEach.setTaskId(taskIdMap.get(subsidyApplyDetailVOEach.getFlowId())));
					}
					Map<String, String> taskIdNextIdRelations = new HashMap<>();
					subsidyApplyDetailVOList.stream().forEach(detail -> {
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
					});
					//按名额分配时，院系负责人提交需校验名额
					if ("1".equals(subsidyItemVO.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
						// getApplyCondition reads only itemId and batchId from this VO, so the
						// flowIdList and queryKey set above do not affect the quota figures.
						SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = this.getApplyCondition(subsidyApplyDetailVO);
						//按金额
						if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItemVO.getQuotaAllocationMode())){
							// Money mode: the selected rows' amounts must not exceed actualAmount
							// minus applyAmount. Example: actual 10000 and applied 6000 leave
							// 4000, so a total of 4500 throws and 4000 passes.
							BigDecimal bigDecimal = subsidyApplyDetailVOList.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
							if (bigDecimal.doubleValue() > subsidyQuotaSchemeVO.getActualAmount() - subsidyQuotaSchemeVO.getApplyAmount()){
								throw new ServiceException("您提交的金额与超过了金额限制，请调整已保存金额使其符合金额限制");
							}
							//按人数
						}else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItemVO.getQuotaAllocationMode())) {
							//分档
							if ("1".equals(subsidyItemVO.getIsGrade())){
								// Graded person mode counts nominees per grade over the same to-do
								// list. For each scheme level with a matching grade, the count
								// must equal levelCount minus applyCount exactly. Example:
								// levelCount 5 and applyCount 2 require exactly 3. Levels with no
								// matching grade are not checked.
								List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = getNominateNumber(subsidyApplyDetailVO);
								subsidyQuotaSchemeVO.getQuotaLevelList().forEach(subsidyQuotaLevelVO -> {
									for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
										if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue()){
											if (subsidyQuotaLevel.getApplyCount().longValue() != subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue()) {
												throw new ServiceException("您提交的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
											}
											break;
										}
									}
								});
								//不分档
							}else {
								// Ungraded person mode demands an exact match, not just a limit.
								// Example: actualQuota 8 and applyCount 5 require exactly 3
								// selected rows.
								if (subsidyApplyDetailVOList.size() != subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount()){
									throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
							}
						}
					}
				}
			}
			return subsidyApplyDetailVOList;
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailVOS, SubsidyItemVO subsidyItem) {
		BladeUser user = SecureUtil.getUser();
		Map<String, String> taskIdNextIdRelations = new HashMap<>();
		subsidyApplyDetailVOS.stream().forEach(detail -> {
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
		});
		//按名额分配时，院系负责人提交需校验名额
		if ("1".equals(subsidyItem.getIsQuotaAllocation()) && "dept_manager".equals(AuthUtil.getUser().getRoleName())) {
			SubsidyApplyDetailVO subsidyApplyDetailVO = new SubsidyApplyDetailVO();
			subsidyApplyDetailVO.setItemId(subsidyApplyDetailVOS.get(0).getItemId());
			subsidyApplyDetailVO.setBatchId(subsidyApplyDetailVOS.get(0).getBatchId());
			SubsidyQuotaSchemeVO subsidyQuotaSchemeVO = this.getApplyCondition(subsidyApplyDetailVO);
			//按金额
			if (QuotaAllocationMode.BY_MONEY.getModeCode().equals(subsidyItem.getQuotaAllocationMode())){
				BigDecimal bigDecimal = subsidyApplyDetailVOS.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
				if (bigDecimal.doubleValue() > subsidyQuotaSchemeVO.getActualAmount() - subsidyQuotaSchemeVO.getApplyAmount()){
					throw new ServiceException("您提交的金额与超过了金额限制，请调整已保存金额使其符合金额限制");
				}
				//按人数
			}else if (QuotaAllocationMode.BY_PERSON.getModeCode().equals(subsidyItem.getQuotaAllocationMode())) {
				//分档
				if ("1".equals(subsidyItem.getIsGrade())){
					List<SubsidyQuotaLevelVO> subsidyQuotaLevelVOList = baseMapper.getApplyDetailCountByGrade(new SubsidyApplyDetailVO() {{
						// Ids that are null or not positive are dropped, so unsaved rows are left
						// out of the per-grade count.
						setSubsidyApplyDetailIds(subsidyApplyDetailVOS.stream().map(BasicEntity::getId)
								.filter(id -> id != null && id > 0L).collect(Collectors.toList()));
					}});
					subsidyQuotaSchemeVO.getQuotaLevelList().forEach(subsidyQuotaLevelVO -> {
						for (SubsidyQuotaLevelVO subsidyQuotaLevel : subsidyQuotaLevelVOList) {
							if (subsidyQuotaLevel.getSupportGradeId().longValue() == subsidyQuotaLevelVO.getSupportGradeId().longValue()){
								if (subsidyQuotaLevel.getLevelApplyDetailCount().longValue() != subsidyQuotaLevelVO.getLevelCount().longValue() - subsidyQuotaLevelVO.getApplyCount().longValue()) {
									throw new ServiceException("您提交的人数与等级名额限制不匹配，请调整已保存人数使其符合名额限制");
								}
								break;
							}
						}
					});
					//不分档
				}else {
					if (subsidyApplyDetailVOS.size() != subsidyQuotaSchemeVO.getActualQuota() - subsidyQuotaSchemeVO.getApplyCount()){
						throw new ServiceException("您提交的人数与名额限制不匹配，请调整已保存人数使其符合名额限制");
					}
				}
			}
		}
	}

	/**
	 * 获取二级部门负责人工号
	 */
	public String getDeptManager(String deptId) {
		String teacherNo = "";
		if (StrUtil.isNotBlank(deptId)){
			//查看是否有部门负责人
			List<DeptManager> deptManagerList = deptManagerClient.getDeptManagerByDept(Long.valueOf(deptId)).getData();
			if (deptManagerList != null && !deptManagerList.isEmpty()){
				//查询部门负责人工号
				Teacher teacher = teacherClient.getTeacherById(deptManagerList.get(0).getTeacherId().toString()).getData();
				teacherNo = teacher.getTeacherNo();
			}
		}
		return teacherNo;
	}

	@Override
	public List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetail) {
		SubsidyItemVO subsidyItemVO = baseMapper.getSubsidyItemVOById(subsidyApplyDetail.getItemId());
		if (subsidyItemVO != null) {
			String yyid = SubsidyFlowUtil.INSTANCE.getSubsidyFlowUrlYyidByFormFlowUrl(subsidyItemVO.getFlowFormUrl());
			if (StringUtil.isNotBlank(yyid)) {
				BladeUser currentUser = SecureUtil.getUser();
				JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, subsidyApplyDetail.getTaskName(), currentUser);
				List<String> flowIdList = SubsidyFlowUtil.INSTANCE.getFlowIdList(jsonObject);
				if (flowIdList != null && !flowIdList.isEmpty()){
					subsidyApplyDetail.setFlowIdList(flowIdList);
					return baseMapper.getNominateNumber(subsidyApplyDetail);
				}else {
					throw new ServiceException("代办数据获取失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		}else {
			throw new ServiceException("困难补助项目信息获取失败");
		}
	}

	@Override
	public List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO param) {
		 return baseMapper.getSubsidySupportBatchList(param);
	}


}
