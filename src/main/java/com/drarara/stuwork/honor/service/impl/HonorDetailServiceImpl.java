/*
 * Serves honor records for a student-work system on top of the MyBatis-Plus base service: paged
 * lists, exports, Excel imports, manual nominations and edits, rescinding, deletion, workflow
 * callbacks and a to-do count. For the admin-side lists and exports, the current user's role
 * decides the scope: an isAdmin flag and role id are set on the query VO, and for department
 * managers and tutors a list of managed department or class ids is added. The rows from the mapper
 * are then enriched with task id, task name, fid and ffid, fetched in one batch call through
 * CommonBatchApproveUtils and matched on each row's flowId. Writes keep up to three stores in
 * step: the detail row, the honor history kept by IHonorHistoryService, and, for team honors,
 * per-student target rows kept by IHonorDetailTargetService. The batch and honor-type services are
 * looked up through SpringUtil at call time, and the current user is read from AuthUtil or
 * SecureUtil on each call.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentPreHonorClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.enums.HonorDataSourceEnum;
import com.drarara.stuwork.honor.excel.template.ExportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ExportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;
import com.drarara.stuwork.honor.mapper.HonorDetailMapper;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorDetailTargetService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorFlowInstanceVO;
import com.drarara.stuwork.honor.vo.HonorInfoVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉明细服务类
 */
@Service
@AllArgsConstructor
public class HonorDetailServiceImpl extends BasicServiceImpl<HonorDetailMapper, HonorDetail> implements IHonorDetailService {


	private IDeptManagerClient iDeptManagerClient;
	private IConditionClient conditionClient;
	private IStudentClient studentClient;
	private IClassTeacherClient classTeacherClient;
	private IHonorHistoryService honorHistoryService;

	private IDictClient dictClient;

	private IHonorDetailTargetService honorDetailTargetService;

	private IStudentPreHonorClient studentPreHonorClient;


	/**
	 * Only getStudentListByKeyword uses this role, together with "administrator" and "admin", to
	 * allow an unscoped student search.
	 */
	private static final String STUDENT_WORKER_ROLE = "student_worker";
	/**
	 * dept_manager and tutor are the two scoped roles. They get isAdmin 0 and have their visible
	 * rows limited through getManagerDeptIdClassIdList. Every other role gets isAdmin 1.
	 */
	private static final String DEPT_MANAGER_ROLE = "dept_manager";


	private static final String TUTOR_ROLE = "tutor";

	/**
	 * 荣誉明细分页
	 *
	 * @param page        分页对象
	 * @param honorDetail 荣誉明细实体
	 * @return 荣誉明细分页
	 */
	@Override
	public IPage<HonorDetailVO> selectHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		// The mapper receives the page object and returns only the record list, so the records are
		// set back onto that same page before it is returned.
		return page.setRecords(baseMapper.selectHonorDetailPage(page, honorDetail));
	}

	/**
	 * 荣誉明细删除
	 *
	 * @param ids
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public R removeHonorDetail(String ids) {

		// These counts only feed the result message. A refused id is counted and skipped; it does
		// not fail the call.
		int cntYes = 0;
		int cntNot = 0;
		// Func.toLongList splits the comma-separated ids. Each id is then checked on its own
		// through checkRemove, which loads that row from the database.
		List<Long> longIds = Func.toLongList(ids);
		List<Long> removeIds = new ArrayList<>();
		List<String> removeRecordIds = new ArrayList<>();
		for (Long id : longIds) {
			// checkRemove accepts rows whose data source is INPUT or whose applyStatus is "0".
			// Missing rows and other rows, such as student applications, go to cntNot.
			boolean check = this.checkRemove(id);
			if (check) {
				cntYes++;
				removeIds.add(id);
				removeRecordIds.add(String.valueOf(id));
			} else {
				cntNot++;
			}
		}
		// These steps run only when at least one id passed the check. In order: the history
		// records for the accepted ids are deleted, then the detail rows are logically deleted,
		// then their target rows are logically deleted with the current user id. All of it runs
		// inside this method's transaction, so an exception in any step rolls back the others.
		if (removeIds.size() > 0) {
			honorHistoryService.deleteHonorRecord(String.join(",", removeRecordIds));
			this.deleteLogic(removeIds);
			//删除目标
			honorDetailTargetService.deleteDetailTargetByDetailIdsLogic(removeIds, AuthUtil.getUserId());
		}
		// Example: ids "1,2,3" where id 2 is a student application gives "已删除2条，未删除1条…". The
		// message is always returned as data in a successful R, even when nothing was deleted.
		String msg = "";
		if (cntNot > 0) {
			msg = StrUtil.format("已删除{}条，未删除{}条(院系提名或学生申请数据，不可删除)！", cntYes, cntNot);
		} else {
			msg = "删除成功！";
		}
		return R.data(msg);
	}

	/**
	 * 个人荣誉明细分页
	 *
	 * @param page        分页对象
	 * @param honorDetail 荣誉明细实体
	 * @return 个人荣誉明细分页
	 */
	@Override
	public IPage<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, HonorDetailVO honorDetail) {
		// The hutool Assert throws IllegalArgumentException when no user is logged in.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		// isAdmin is 0 for dept_manager or tutor and 1 for any other role. It is passed to the
		// mapper together with the role id to scope the rows.
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		List<HonorDetailVO> honorDetailVOS = baseMapper.selectPersonalHonorDetailPage(page, honorDetail);
		if (honorDetailVOS != null && honorDetailVOS.size() > 0) {
			// All flow ids on the page are joined into one comma string, so the workflow service
			// is asked once per page rather than once per row. Example: rows with flowIds a and b
			// give "a,b".
			String processInstanceIds = StrUtil.join(",", honorDetailVOS.stream().map(HonorDetail::getFlowId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
			if (jsonObject != null) {
				// setFlowColumnValue copies taskId, taskName, fid and ffid onto the rows whose
				// flowId appears in the response. When the response is null, these fields are left
				// as the mapper returned them.
				this.setFlowColumnValue(honorDetailVOS, jsonObject);
			}
			//设置流程id
			honorDetailVOS.stream().forEach(honorDetailVO -> honorDetailVO.setProcessId(honorDetailVO.getFlowId()));

		}


		return page.setRecords(honorDetailVOS);
	}

	/**
	 * 集体荣誉明细分页
	 *
	 * @param page        分页对象
	 * @param honorDetail 荣誉明细实体
	 * @return 集体荣誉明细分页
	 */
	@Override
	public IPage<HonorDetailVO> selectTeamHonorDetailPage(IPage page, HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		// Same role scoping and batch workflow decoration as the personal page, applied to the
		// team-honor query.
		List<HonorDetailVO> honorDetailVOS = baseMapper.selectTeamHonorDetailPage(page, honorDetail);
		if (honorDetailVOS != null && honorDetailVOS.size() > 0) {
			String processInstanceIds = StrUtil.join(",", honorDetailVOS.stream().map(HonorDetail::getFlowId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
			if (jsonObject != null) {
				this.setFlowColumnValue(honorDetailVOS, jsonObject);
			}
			honorDetailVOS.stream().forEach(honorDetailVO -> honorDetailVO.setProcessId(honorDetailVO.getFlowId()));
		}

		return page.setRecords(honorDetailVOS);
	}

	/**
	 * 校外荣誉明细分页
	 *
	 * @param page        分页对象
	 * @param honorDetail 荣誉明细实体
	 * @return 校外荣誉明细分页
	 */
	@Override
	public IPage<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		//用户能看到的院系或班级id集合
		honorDetail.setManagerDeptIdClassIdList(getManagerDeptIdClassIdList(user));
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		// Apart from the extra id list above, this follows the same flow as the personal page:
		// scope flags, mapper query, one batch task lookup, then processId copied from flowId.
		List<HonorDetailVO> honorDetailVOS = baseMapper.selectOutsideSchoolHonorDetailPage(page, honorDetail);
		if (honorDetailVOS != null && honorDetailVOS.size() > 0) {
			String processInstanceIds = StrUtil.join(",", honorDetailVOS.stream().map(HonorDetail::getFlowId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
			if (jsonObject != null) {
				this.setFlowColumnValue(honorDetailVOS, jsonObject);
			}
			honorDetailVOS.stream().forEach(honorDetailVO -> honorDetailVO.setProcessId(honorDetailVO.getFlowId()));
		}

		return page.setRecords(honorDetailVOS);
	}

	/**
	 * 获取流程ids和fid之间对应关系
	 */
	private Map<String, HonorFlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds, BladeUser user) {
		// Builds a map from processInstanceId to HonorFlowInstanceVO out of the "data" array of
		// the batch task response. A later entry with the same processInstanceId replaces an
		// earlier one. When the response or its array is null or empty, the map comes back empty.
		Map<String, HonorFlowInstanceVO> idsMap = new HashMap<>();
		JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && applyAnnex.size() > 0) {
				for (int idx = 0; idx < applyAnnex.size(); idx++) {
					String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
					String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
					String fid = applyAnnex.getJSONObject(idx).getStr("fid");
					String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
					HonorFlowInstanceVO vo = new HonorFlowInstanceVO();
					vo.setTaskId(taskId);
					vo.setProcessInstanceId(processInstanceId);
					vo.setFid(fid);
					vo.setFfid(ffid);
					idsMap.put(processInstanceId, vo);
				}
			}
		}
		return idsMap;
	}


	/**
	 * 根据班级名称模糊查询班级
	 *
	 */
	@Override
	public List<VBaseClassVO> getClassData(String keywords) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息", new Object[0]);
		// The fuzzy class search uses the same scope list as the outside-school page, so dept
		// managers and tutors pass their own department or class ids. Other roles pass an empty
		// list.
		return baseMapper.getClassData(keywords, getManagerDeptIdClassIdList(user));
	}


	/**
	 * 查询荣誉详情信息
	 */
	@Override
	public HonorDetailVO getDetail(String id) {
		// The id goes to the mapper unchanged. The result can be null when nothing matches.
		HonorDetailVO honorDetailVO = baseMapper.getDetail(id);
		return honorDetailVO;
	}

	/**
	 * 学生申请和院系提名信息
	 */
	@Override
	public IPage<HonorDetailVO> getStudentApplyHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		// The logged-in account is used as the student number and overwrites any studentNo the
		// caller set, so only the current student's applications and nominations are listed.
		String studentNo = bladeUser.getAccount();
		Assert.notNull(studentNo, "未获取到用户信息", new Object[0]);
		honorDetail.setStudentNo(studentNo);
		//个人荣誉流程map
		Map<String, JSONObject> todoTaskHonor = new HashMap<>();
		//个人荣誉已办流程map
		Map<String, JSONObject> hasDoneTaskHonor = new HashMap<>();
		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.getStudentApplyHonor(page, honorDetail);
		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach(honorDetailVO -> {
			// Workflow lookups happen only for rows whose honor type has a flow form URL. Other
			// rows skip straight to the honor-type handling below.
			if (honorDetailVO.getHonorType() != null && StringUtil.isNotBlank(honorDetailVO.getHonorType().getFlowFormUrl())) {
				//待办数据
				if ("99".equals(honorDetailVO.getApplyStatus())) {
					//将待办流程按照流程编号放置在map
					if (!todoTaskHonor.containsKey(honorDetailVO.getHonorType().getFlowFormId())) {
						String yyid = CommonBatchApproveUtils.getYyid(honorDetailVO.getHonorType().getFlowFormUrl());
						//获取当前用户待办任务
						JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, bladeUser);
						todoTaskHonor.put(honorDetailVO.getHonorType().getFlowFormId(), todoJsonObject);
					}
					JSONObject todoJsonObject = todoTaskHonor.get(honorDetailVO.getHonorType().getFlowFormId());
					if (todoJsonObject != null) {
						// Each map returned by getValueMap is looked up by the row's flow id, as
						// the lookups below show.
						Map<String, String> flowTaskIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
						Map<String, String> flowFIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "fid");
						Map<String, String> flowFfIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "ffid");

						honorDetailVO.setFid(flowFIds.get(honorDetailVO.getFlowId()));
						honorDetailVO.setFfId(flowFfIds.get(honorDetailVO.getFlowId()));
						// When this user has no pending task for the row's flow, the status is
						// changed to "2" and taskId stays blank. That sends the row into the
						// completed-task lookup that follows.
						if (flowTaskIds != null && flowTaskIds.size() > 0 && (flowTaskIds.containsKey(honorDetailVO.getFlowId()))) {
							honorDetailVO.setTaskId(flowTaskIds.get(honorDetailVO.getFlowId()));
						} else {
							//表示状态发生了变化
							honorDetailVO.setApplyStatus("2");
						}
					}


				}
				//已办数据
				if (StrUtil.isBlank(honorDetailVO.getTaskId())) {
					// This runs for every row that still has no task id: rows that were never
					// "99", and "99" rows just changed to "2". The completed-task response is also
					// cached per flowFormId.
					if (!hasDoneTaskHonor.containsKey(honorDetailVO.getHonorType().getFlowFormId())) {
						String yyid = CommonBatchApproveUtils.getYyid(honorDetailVO.getHonorType().getFlowFormUrl());
						JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, bladeUser);
						hasDoneTaskHonor.put(honorDetailVO.getHonorType().getFlowFormId(), hasDoneJsonObject);
					}
					JSONObject hasDoneJsonObject = hasDoneTaskHonor.get(honorDetailVO.getHonorType().getFlowFormId());
					if (hasDoneJsonObject != null) {
						Map<String, String> flowTaskIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskId");
						// taskId becomes null when the flow is not in the completed list either.
						honorDetailVO.setTaskId(flowTaskIds.get(honorDetailVO.getFlowId()));
						// fid and ffid from the to-do lookup are kept. The completed-task values
						// are only used when one of them is still blank.
						if(StringUtil.isBlank(honorDetailVO.getFid())||StringUtil.isBlank(honorDetailVO.getFfId())){
							//如果fid或者ffid为空，则将已办任务那部分设置进去
							Map<String, String> flowFIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "fid");
							Map<String, String> flowFfIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "ffid");
							honorDetailVO.setFid(flowFIds.get(honorDetailVO.getFlowId()));
							honorDetailVO.setFfId(flowFfIds.get(honorDetailVO.getFlowId()));
						}
					}
				}
			}
			//如果是校外荣誉不查询类型信息
			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				// Outside-school rows get a new HonorTypeVO built from the detail's own level and
				// name, so callers read level and name from honorType for both kinds of row.
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				honorTypeVO.setName(honorDetailVO.getHonorName());
				honorDetailVO.setHonorType(honorTypeVO);
			} else {
				HonorTypeVO honorTypeVO = honorDetailVO.getHonorType();
				// For in-school rows, the condition set is fetched with one remote call per row,
				// with no caching. When the call fails, conditionSet stays unset and the row is
				// still returned.
				if (honorTypeVO != null && honorDetailVO.getHonorTypeId() != null) {
					ConditionSet conditionSet = new ConditionSet();
					conditionSet.setItemId(honorDetailVO.getHonorTypeId());
					R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
					if (resCond.isSuccess()) {
						honorTypeVO.setConditionSet(resCond.getData());
					}
					honorDetailVO.setHonorType(honorTypeVO);
				}
			}
			// The VO carries both ffId and ffid, and both applyStatus and approvalStatus. Each
			// pair is set equal here, after all the workflow adjustments above.
			honorDetailVO.setFfid(honorDetailVO.getFfId());
			honorDetailVO.setApprovalStatus(honorDetailVO.getApplyStatus());
			records.add(honorDetailVO);
		});
		honorDetailVOIPage.setRecords(records);
		return honorDetailVOIPage;
	}

	/**
	 * Lists the current student's honors. When the student lookup by number succeeds, the
	 * student's class id is added to the query; otherwise classId keeps whatever value the caller
	 * passed. Outside-school rows get a synthetic honor type, and in-school rows whose type has an
	 * id get their condition set through one remote call per row.
	 */
	@Override
	public IPage<HonorDetailVO> getStudentHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		String studentNo = bladeUser.getAccount();
		Assert.notNull(studentNo, "未获取到用户信息", new Object[0]);
		honorDetail.setStudentNo(studentNo);
		//根据学号获取学生信息
		R<StudentDTO> studentDTOR = studentClient.getStudentByNo(studentNo);
		if (studentDTOR.isSuccess() && studentDTOR.getData() != null) {
			honorDetail.setClassId(String.valueOf(studentDTOR.getData().getClassId()));
		}
		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.getStudentHonor(page, honorDetail);
		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach(honorDetailVO -> {
			//如果是校外荣誉不查询类型信息
			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				honorTypeVO.setName(honorDetailVO.getHonorName());
				honorDetailVO.setHonorType(honorTypeVO);
			} else {
				HonorTypeVO honorTypeVO = honorDetailVO.getHonorType();
				if (honorTypeVO.getId() != null) {
					ConditionSet conditionSet = new ConditionSet();
					conditionSet.setItemId(honorTypeVO.getId());
					R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
					if (resCond.isSuccess()) {
						honorTypeVO.setConditionSet(resCond.getData());
					}
					honorDetailVO.setHonorType(honorTypeVO);
				}
			}
			records.add(honorDetailVO);
		});
		honorDetailVOIPage.setRecords(records);
		return honorDetailVOIPage;
	}

	/**
	 * 获取学生相关荣誉列表信息及统计
	 *
	 * @param studentNo
	 */
	@Override
	public R selectStudentHonorInfo(String studentNo) {
		//学生相关荣誉列表信息
		List<HonorInfoVO> honorInfoVOList = baseMapper.selectStudentHonorInfo(studentNo);
		//上级荣誉统计
		Map<String, Object> result = new HashMap<>();
		Map<String, Integer> honorStatistics = new HashMap<>();
		// These counters cover levelName codes "1" to "4", reported as nationalLevel,
		// provincialLevel, municipalLevel and schoolLevel. Any other code is not counted.
		Integer nationalLevel = 0;
		Integer provincialLevel = 0;
		Integer municipalLevel = 0;
		Integer schoolLevel = 0;
		//荣誉数据列表
		List<Map<String, Object>> honorDataList = new ArrayList<>();
		//评优年度列表
		List<String> evaluateYearList = new ArrayList<>();
		// When the student has no honors, the returned map is empty: neither honorStatistics nor
		// honorDataList is present.
		if (honorInfoVOList.size() > 0) {
			//循环统计个数
			for (HonorInfoVO honorInfoVO : honorInfoVOList) {
				if ("1".equals(honorInfoVO.getLevelName())) {
					nationalLevel++;
				}
				if ("2".equals(honorInfoVO.getLevelName())) {
					provincialLevel++;
				}
				if ("3".equals(honorInfoVO.getLevelName())) {
					municipalLevel++;
				}
				if ("4".equals(honorInfoVO.getLevelName())) {
					schoolLevel++;
				}
				String evaluateYear = honorInfoVO.getEvaluateYear();
				// Keeps each non-blank year once, in the order the mapper first returns it. The
				// groups below follow this order.
				if (StringUtil.isNotBlank(evaluateYear) && !evaluateYearList.contains(evaluateYear)) {
					evaluateYearList.add(evaluateYear);
				}
			}
			honorStatistics.put("nationalLevel", nationalLevel);
			honorStatistics.put("provincialLevel", provincialLevel);
			honorStatistics.put("municipalLevel", municipalLevel);
			honorStatistics.put("schoolLevel", schoolLevel);

			//按评级年份分组进行放入map中
			for (String evaluateYear : evaluateYearList) {
				Map<String, Object> honorData = new HashMap<>();
				// Example: "2023" becomes "2023-2024学年". A year that is not numeric makes
				// Integer.valueOf throw NumberFormatException.
				String evaluateYearName = evaluateYear + "-" + (Integer.valueOf(evaluateYear) + 1) + "学年";
				List<HonorInfoVO> honorInfoVOS = new ArrayList<>();
				honorData.put("evaluateYearName", evaluateYearName);
				// The full honor list is scanned again for each year, so the cost grows with years
				// times honors.
				for (HonorInfoVO honorInfoVO : honorInfoVOList) {
					if (evaluateYear.equals(honorInfoVO.getEvaluateYear())) {
						honorInfoVOS.add(honorInfoVO);
					}
				}
				honorData.put("list", honorInfoVOS);
				honorDataList.add(honorData);
			}
			result.put("honorStatistics", honorStatistics);
			result.put("honorDataList", honorDataList);
		}
		return R.data(result);
	}


	/**
	 * 校外荣誉信息
	 *
	 * @param page        页码
	 * @param honorDetail 荣誉详情
	 */
	@Override
	public IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		String studentNo = bladeUser.getAccount();
		//按当前学号查询
		honorDetail.setStudentNo(studentNo);
		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.selectStudentOutsideSchoolHonorDetail(page, honorDetail);
		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach(honorDetailVO -> {
			//如果是校外荣誉不查询类型信息
			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				honorTypeVO.setName(honorDetailVO.getHonorName());
				honorDetailVO.setHonorType(honorTypeVO);
			}
			records.add(honorDetailVO);
		});
		honorDetailVOIPage.setRecords(records);
		return honorDetailVOIPage;
	}

	/**
	 * 统计个人荣誉明细数量
	 *
	 * @param evaluateYear
	 * @param honorTypeId
	 */
	@Override
	public Integer countPersonalHonorDetail(String evaluateYear, String honorTypeId, String studentNo) {
		// Both count methods pass their filters straight to the mapper and return its count
		// unchanged.
		return baseMapper.countPersonalHonorDetail(evaluateYear, honorTypeId, studentNo);
	}

	/**
	 * 统计集体荣誉明细数量
	 */
	@Override
	public Integer countTeamHonorDetail(String evaluateYear, String honorTypeId, String classId) {
		return baseMapper.countTeamHonorDetail(evaluateYear, honorTypeId, classId);
	}

	/**
	 * 保存导入的个人荣誉data数据
	 *
	 * @param templates 导入模板数据
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class}, readOnly = false)
	public boolean saveImportedPersonalHonor(List<ImportPersonalHonorTemplate> templates, BladeUser user) {
		// Each template row becomes a detail that is already approved (PASS), has source INPUT, is
		// in-school and is valid ("1"). The ids are converted with String.valueOf, so a null id is
		// stored as the text "null". A null or empty list saves nothing and still returns true.
		if (templates != null && templates.size() > 0) {
			List<HonorDetail> honorDetailList = new ArrayList<>(templates.size());
			for (ImportPersonalHonorTemplate template : templates) {
				HonorDetail honorDetail = new HonorDetail();
				//荣誉类型ID
				honorDetail.setHonorTypeId(template.getHonorId());
				//学号
				honorDetail.setStudentNo(template.getAccount());
				//姓名
				honorDetail.setStudentName(template.getAccountName());
				//院系
				honorDetail.setDeptId(String.valueOf(template.getDeptId()));
				//专业
				honorDetail.setMajorId(String.valueOf(template.getMajorId()));
				//班级
				honorDetail.setClassId(String.valueOf(template.getMajorId()));
				//年级
				honorDetail.setGradeId(String.valueOf(template.getGradeId()));
				//评优年度
				honorDetail.setEvaluateYear(template.getEvaluateYear());
				//审批状态
				honorDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
				//是否删除
				honorDetail.setIsDeleted(0);
				//创建人
				honorDetail.setCreateUser(user.getUserId());
				//创建时间
				honorDetail.setCreateTime(new Date());
				//数据来源
				honorDetail.setDataSource(HonorDataSourceEnum.INPUT.getCode());
				//是否为校外荣誉 0-否 1-是
				honorDetail.setIsOutsideSchoolHonor("0");
				//撤销状态 0-撤销 1-有效
				honorDetail.setRescindStatus("1");
				//所属批次ID
				honorDetail.setBatchId(template.getHonorBatchId());
				// 保存荣誉级别
				honorDetail.setHonorTypeGrade(template.getHonorTypeGrade());
				honorDetailList.add(honorDetail);
			}
			// The history records are written from the same list right after saveBatch. Both run
			// in this method's transaction, so a failed history insert also undoes the saved
			// details.
			this.saveBatch(honorDetailList);
			honorHistoryService.insertBatchHonorRecord(honorDetailList);

		}
		return true;
	}

	/**
	 * 保存导入的集体荣誉data数据
	 *
	 * @param templates 导入模板数据
	 */
	@Override
	public boolean saveImportedTeamHonor(List<ImportTeamHonorTemplate> templates, BladeUser user) {
		// Team import: no student number or name is set. The honor target text is stored on the
		// detail instead, and no per-student target rows are created here. This method carries no
		// @Transactional annotation of its own.
		if (templates != null && templates.size() > 0) {
			List<HonorDetail> honorDetailList = new ArrayList<>(templates.size());
			for (ImportTeamHonorTemplate template : templates) {
				HonorDetail honorDetail = new HonorDetail();
				//荣誉类型ID
				honorDetail.setHonorTypeId(template.getHonorId());
				//院系
				honorDetail.setDeptId(String.valueOf(template.getDeptId()));
				//专业
				honorDetail.setMajorId(String.valueOf(template.getMajorId()));
				//班级
				honorDetail.setClassId(String.valueOf(template.getClassId()));
				//年级
				honorDetail.setGradeId(String.valueOf(template.getGradeId()));
				//评优年度
				honorDetail.setEvaluateYear(template.getEvaluateYear());
				//审批状态
				honorDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
				//是否删除
				honorDetail.setIsDeleted(0);
				//创建人
				honorDetail.setCreateUser(user.getUserId());
				//创建时间
				honorDetail.setCreateTime(new Date());
				//数据来源
				honorDetail.setDataSource(HonorDataSourceEnum.INPUT.getCode());
				//是否为校外荣誉 0-否 1-是
				honorDetail.setIsOutsideSchoolHonor("0");
				//撤销状态 0-撤销 1-有效
				honorDetail.setRescindStatus("1");
				//所属批次ID
				honorDetail.setBatchId(template.getHonorBatchId());
				//荣誉对象
				honorDetail.setHonorTarget(template.getHonorTarget());
				honorDetailList.add(honorDetail);
			}
			this.saveBatch(honorDetailList);
			honorHistoryService.insertBatchHonorRecord(honorDetailList);

		}
		return true;
	}

	/**
	 * 导出个人荣誉数据
	 *
	 * @param honorDetail
	 */
	@Override
	public List<ExportPersonalHonorTemplate> exportPersonalHonorDetail(HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		// The exports apply the same role scoping as the matching page queries, but return every
		// matching row with no paging or workflow lookup.
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		return baseMapper.exportPersonalHonorDetailList(honorDetail);
	}

	/**
	 * 导出集体荣誉数据
	 *
	 * @param honorDetail
	 */
	@Override
	public List<ExportTeamHonorTemplate> exportTeamHonorDetail(HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		return baseMapper.exportTeamHonorDetailList(honorDetail);
	}

	/**
	 * 导出校外荣誉数据
	 *
	 * @param honorDetail
	 */
	@Override
	public List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户", new Object[0]);
		//用户能看到的院系或班级id集合
		honorDetail.setManagerDeptIdClassIdList(getManagerDeptIdClassIdList(user));
		honorDetail.setIsAdmin(Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE) ? 0 : 1);
		honorDetail.setUserRoleId(user.getRoleId());
		return baseMapper.exportOutsideSchoolHonorDetail(honorDetail);
	}

	/**
	 * 获取学生信息列表
	 *
	 * @param keyword 关键词
	 */
	@Override
	public R<List<StudentVO>> getStudentListByKeyword(String keyword) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息", new Object[0]);
		Assert.notNull(user.getRoleName(), "未获取到用户角色", new Object[0]);
		List<StudentVO> studentVOList = new ArrayList<>();
		//管理员和学生管理员获取所有班级的学生
		if (Objects.equals(user.getRoleName(), "administrator") || Objects.equals(user.getRoleName(), "admin") || Objects.equals(user.getRoleName(), STUDENT_WORKER_ROLE)) {
			// For administrator, admin and student_worker, the search is delegated to the student
			// client, whose R is returned unchanged.
			return studentClient.getListByKeyword(keyword);
		}
		//院系、辅导员查询自己管理的班级列表
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			//用户能看到的院系或班级id集合,自动获取
			List<Long> managerDeptIdClassIdList = getManagerDeptIdClassIdList(user);
			// Dept managers and tutors search within their scope list, using the trimmed keyword
			// wrapped in % wildcards for a LIKE match. The keyword must be non-null on this path.
			// Any other role gets an empty list in a successful R.
			studentVOList = baseMapper.getStudentListByKeyword(managerDeptIdClassIdList, "%" + keyword.trim() + "%");
		}
		return R.data(studentVOList);
	}

	/**
	 * 获取当前管理员管理的院系或班级id
	 *
	 * @param user 获取到的用户信息
	 */
	private List<Long> getManagerDeptIdClassIdList(BladeUser user) {
		// Which kind of id the list holds depends only on the role: department ids for
		// dept_manager, class ids for tutor, nothing otherwise. A failed or empty client response
		// also gives an empty list.
		List<Long> managerDeptIdClassIdList = new ArrayList<>();
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE)) {
			R<List<Dept>> managerDeptR = iDeptManagerClient.getDeptByDeptManger();
			if (managerDeptR.isSuccess() && managerDeptR.getData().size() > 0) {
				// The set removes overlaps. Example: managing department 10, whose children are 11
				// and 12, and also managing 11 gives {10, 11, 12}. The order follows the HashSet
				// and has no meaning.
				Set<Long> managerDeptIdSet = new HashSet<>(managerDeptR.getData().size());
				managerDeptR.getData().forEach(dept -> {
					List<Long> deptIdList = getDeptIdList(dept.getId());
					managerDeptIdSet.addAll(deptIdList);
				});
				managerDeptIdClassIdList.addAll(managerDeptIdSet);
			}
		} else if (Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			// The tutor's classes are looked up by the user id converted to text.
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(user.getUserId()));
			if (teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0) {
				Set<Long> classIdSet = new HashSet<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> classIdSet.add(teacherClass.getId()));
				managerDeptIdClassIdList.addAll(classIdSet);
			}
		}
		return managerDeptIdClassIdList;
	}


	private List<Long> getDeptIdList(Long deptId) {
		// Returns the departments that SysCache.getDeptChild lists for deptId, with deptId itself
		// appended last. A null deptId gives an empty list.
		List<Long> deptIds = new ArrayList<>();
		if (Func.notNull(deptId)) {
			List<Dept> deptChild = SysCache.getDeptChild(deptId);
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream()
					.map(Dept::getId)
					.collect(Collectors.toList());
			}
			deptIds.add(deptId);
		}
		return deptIds;
	}

	/**
	 * 获取当前管理员管理的班级
	 *
	 * @param user 获取到的用户信息
	 */
	@Override
	public List<com.drarara.basedata.entity.Class> getManagerClassList(BladeUser user) {
		// Returns the classes visible under the same role scope used by the page queries.
		return baseMapper.getClassList(getManagerDeptIdClassIdList(user));
	}

	/**
	 * Pages personal honor applications. When applyRole is "tutor", each row's applyStatus is
	 * replaced by its instructorResult; for any other applyRole the stored status is shown.
	 */
	@Override
	public IPage<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		List<HonorDetailVO> personalHonorApplyPage = baseMapper.getPersonalHonorApplyPage(page, honorDetail);
		if ("tutor".equals(honorDetail.getApplyRole())) {
			personalHonorApplyPage.forEach(vo -> vo.setApplyStatus(vo.getInstructorResult()));
		}
		return page.setRecords(personalHonorApplyPage);
	}

	/**
	 * Rescinds a passed personal honor. Checks run in order, and each failure throws
	 * RuntimeException: the row must exist and not be deleted, must not come from a student
	 * application, must have applyStatus "1", and must have rescindStatus "1". Then its honor type
	 * must exist and be the personal kind.
	 */
	@Override
	public boolean rescindHonor(Long honorDetailId, String rescindReason) {
		BladeUser bladeUser = AuthUtil.getUser();
		Assert.notNull(bladeUser, "未获取到用户信息", new Object[0]);
		HonorDetail honorDetail = getOne(Wrappers.<HonorDetail>lambdaQuery()
				.eq(HonorDetail::getId,honorDetailId)
				.eq(HonorDetail::getIsDeleted, 0));
		if(honorDetail == null || honorDetail.getId() == null) {
			throw new RuntimeException("查询不到荣誉数据");
		}
		if(Objects.equals(HonorDataSourceEnum.APPLY.getCode(), honorDetail.getDataSource())){
			throw new RuntimeException("当前荣誉数据是学生申请的，不可操作");
		}
		if(!"1".equals(honorDetail.getApplyStatus())) {
			throw new RuntimeException("当前荣誉数据不是已通过的状态");
		}
		if(!"1".equals(honorDetail.getRescindStatus())) {
			throw new RuntimeException("当前荣誉数据已经是撤销的状态");
		}
		// 校验荣誉称号类型
		HonorType ht = SpringUtil.getBean(IHonorTypeService.class).getOne(Wrappers.<HonorType>lambdaQuery()
				.eq(HonorType::getId,honorDetail.getHonorTypeId()));
		if(ht == null || ht.getId() == null) {
			throw new RuntimeException("查询不到当前荣誉数据对应的荣誉称号类型");
		}
		// The personal kind is the honor_type dictionary entry whose value is "个人荣誉称号". If several
		// entries match, the last one wins. A failed or empty dictionary fetch ends in the
		// exception at the bottom.
		R<List<Dict>> honorTypeDicts = dictClient.getList("honor_type");
		if(honorTypeDicts != null && honorTypeDicts.getData() !=null && honorTypeDicts.getData().size()>0) {
			String personalHonorTypeDictKey = null;
			for(Dict dict: honorTypeDicts.getData()) {
				if("个人荣誉称号".equals(dict.getDictValue())) {
					personalHonorTypeDictKey = dict.getDictKey();
				}
			}
			if(personalHonorTypeDictKey == null) {
				throw new RuntimeException("荣誉类型字典中获取不到名为 个人荣誉称号 的荣誉类型字典项");
			}
			// 是否是个人荣誉
			if(!personalHonorTypeDictKey.equals(ht.getHonorType())){
				throw new RuntimeException("当前荣誉数据对应的荣誉称号类型不是个人荣誉");
			}
			// An anonymous subclass with an initializer block sets only the four rescind fields:
			// status "0", reason, today's date and the current user.
			HonorDetail honorDetailToUpdate = new HonorDetail() {
				{
					setRescindStatus("0");
					setRescindReason(rescindReason);
					setRescindDate(LocalDate.now());
					setRescindUser(bladeUser.getUserId());
				}
			};
			// The WHERE clause checks status and deletion again. If the row changed after the
			// checks above, no row is updated. The method returns true whatever the updated row
			// count is.
			update(honorDetailToUpdate, Wrappers.<HonorDetail>lambdaUpdate()
					.eq(HonorDetail::getId, honorDetailId)
					.eq(HonorDetail::getApplyStatus, "1")
					.eq(HonorDetail::getRescindStatus, "1")
					.eq(HonorDetail::getIsDeleted,0));
			return true;
		}
		throw new RuntimeException("荣誉类型字典获取失败");

	}

	/**
	 * 校内荣誉提名新增保存
	 *
	 * @param honorDetailVO 荣誉明细VO
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean saveHonorDetail(HonorDetailVO honorDetailVO) {
		// The save runs inside this method's transaction, so the detail, history and target
		// inserts commit or roll back together.
		return saveHonorCommon(honorDetailVO);
	}

	//去掉无效学号和重复的学号
	private void analysisStudentNo(String honorStudentsNos, List<HonorDetailTarget> honorDetailTargets) {

		// A blank input adds no targets. Full-width commas become commas, blanks are dropped and
		// duplicates removed. Example: "2021001，2021002,,2021001,X" gives 2021001, 2021002 and X.
		// Numbers not found in the tenant's student cache, such as X, are skipped. When no user is
		// logged in, the fixed tenant id "000000" is used.
		if (StringUtil.isNotBlank(honorStudentsNos)) {
			Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(AuthUtil.getUser() == null ? "000000" : AuthUtil.getUser().getTenantId());
			if (studentMap == null) {
				throw new RuntimeException("学生信息获取失败");
			}
			honorStudentsNos = honorStudentsNos.replace("，", ",");
			List<String> stuNoList = Func.toStrList(",", honorStudentsNos).stream().filter(s -> StrUtil.isNotBlank(s)).distinct().collect(Collectors.toList());
			for (String stuNo : stuNoList) {
				if (studentMap.containsKey(stuNo)) {
					honorDetailTargets.add(new HonorDetailTarget() {{
						setStudentNo(stuNo);
					}});
				}
			}
		}

	}

	/**
	 * 校内荣誉提名新增保存具体实现
	 *
	 * @param honorDetailVO 荣誉详情vo
	 */
	private boolean saveHonorCommon(HonorDetailVO honorDetailVO) {
		//新增时对集体荣誉对象进行处理时获取学号列表
		List<HonorDetailTarget> honorDetailTargets = new ArrayList<>();
		// 是否是校外荣誉
		honorDetailVO.setIsOutsideSchoolHonor("0");
		// 校验唯一
		int count = 0;
		// Uniqueness depends on the kind of honor. Personal honors use type, year and student
		// number; team honors use type, year and honor target. With neither field set, count stays
		// 0 and no duplicate check happens.
		if (StrUtil.isNotBlank(honorDetailVO.getStudentNo())) {
			count = this.count(Wrappers.<HonorDetail>lambdaQuery()
				.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
				.eq(HonorDetail::getEvaluateYear, honorDetailVO.getEvaluateYear())
				.eq(HonorDetail::getStudentNo, honorDetailVO.getStudentNo()));
		} else if (StrUtil.isNotBlank(honorDetailVO.getHonorTarget())) {
			// 集体荣誉按荣誉对象校验
			count = this.count(Wrappers.<HonorDetail>lambdaQuery()
				.eq(HonorDetail::getHonorTypeId, honorDetailVO.getHonorTypeId())
				.eq(HonorDetail::getEvaluateYear, honorDetailVO.getEvaluateYear())
				.eq(HonorDetail::getHonorTarget, honorDetailVO.getHonorTarget()));
			// Student numbers are parsed only when no duplicate exists, since a duplicate throws
			// right after.
			if(count <= 0){
				//集体荣誉类型新增时进行学号解析
				this.analysisStudentNo(honorDetailVO.getHonorStudentNos(), honorDetailTargets);
			}
		}
		if (count != 0) {
			throw new RuntimeException("数据已经存在");
		}
		// 校验当前数据中的评定学年+荣誉类型+荣誉批次是否存在
		IHonorBatchService honorBatchService = SpringUtil.getBean(IHonorBatchService.class);
		// The evaluate year, honor type and batch id must match an existing batch. Otherwise the
		// save throws and nothing is written.
		HonorBatch honorBatch = honorBatchService.selectHonorBatchForMatching(honorDetailVO.getEvaluateYear(),
			honorDetailVO.getHonorTypeId(), honorDetailVO.getBatchId());
		if (honorBatch != null && honorBatch.getId() != null) {
			// 审批通过
			honorDetailVO.setApplyStatus(ExamineStatusEnum.PASS.getCode());
			// 数据来源
			honorDetailVO.setDataSource(HonorDataSourceEnum.INPUT.getCode());
			// 有效
			honorDetailVO.setRescindStatus("1");
			// The status fields are set just above, overriding caller values. Then come the save,
			// the history record and, for team honors, the target rows, which use the id that save
			// assigned.
			HonorDetail honorDetail = BeanUtil.copy(honorDetailVO, HonorDetail.class);
			save(honorDetail);
			honorHistoryService.insertHonorRecord(honorDetail);
			if(honorDetailTargets.size() > 0 ){
				honorDetailTargetService.saveHonorTargetsStudentNo(honorDetailTargets, honorDetail.getId());
			}
			return true;
		} else {
			throw new RuntimeException("评定学年，荣誉类型和批次不匹配");
		}
	}

	/**
	 * 校内荣誉更新数据
	 *
	 * @param honorDetailVO 荣誉详情VO
	 * @return
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean updateHonorDetail(HonorDetailVO honorDetailVO) {
		// The update, history record and target changes run inside this method's transaction.
		return updateHonorDetailCommon(honorDetailVO);
	}

	//去掉无效学号和重复的学号
	private void analysisForOperation(String honorStudentsNos, List<HonorDetailTarget> toSaveStudents, List<Long> toRemoveStudentIds, Long honorDetailId) {
		// Works out the target changes for an existing detail. The student cache is always read
		// for the fixed tenant id "000000", whoever the current user is. honorStudentsNos must be
		// non-null, because replace is called before the blank check.
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent("000000");
		if (studentMap == null) {
			throw new RuntimeException("学生信息获取失败");
		}
		honorStudentsNos = honorStudentsNos.replace("，", ",");
		List<String> stuNoList = StrUtil.isBlank(honorStudentsNos) ? new ArrayList<>() : Func.toStrList(",", honorStudentsNos).stream().filter(s -> StrUtil.isNotBlank(s)).distinct().collect(Collectors.toList());
		List<HonorDetailTarget> honorDetailTargets = honorDetailTargetService.list(Wrappers.<HonorDetailTarget>lambdaQuery().eq(HonorDetailTarget::getHonorDetailId, honorDetailId).eq(HonorDetailTarget::getIsDeleted, 0));
		List<String> studentNosDb = honorDetailTargets == null ? new ArrayList<>() : honorDetailTargets.stream().map(HonorDetailTarget::getStudentNo).collect(Collectors.toList());
		for (String stuNo : stuNoList) {
			// A number is added only when it is a known student and not already stored for this
			// detail.
			if (studentMap.containsKey(stuNo) && !studentNosDb.contains(stuNo)) {
				toSaveStudents.add(new HonorDetailTarget() {{
					setHonorDetailId(honorDetailId);
					setStudentNo(stuNo);
					setIsDeleted(0);
					setCreateTime(new Date());
					setCreateUser(AuthUtil.getUserId());
				}});
			}
		}
		if (honorDetailTargets != null && honorDetailTargets.size() > 0) {
			for (HonorDetailTarget honorDetailTarget : honorDetailTargets) {
				// Stored rows whose number is missing from the input are removed. Example: stored
				// A and B, input "B,C" with C known: C is added and A removed. An unknown number
				// left in the input still keeps its stored row.
				if (!stuNoList.contains(honorDetailTarget.getStudentNo())) {
					toRemoveStudentIds.add(honorDetailTarget.getId());
				}
			}
		}
	}


	/**
	 * Shared by updateHonorDetail and submitHonorDetail. The batch check comes first, then the
	 * stored row is loaded, and updates to student-applied rows are rejected before anything is
	 * written.
	 */
	private boolean updateHonorDetailCommon(HonorDetailVO honorDetailVO) {
		// 校验当前数据中的评定学年+荣誉类型+荣誉批次是否存在
		IHonorBatchService honorBatchService = SpringUtil.getBean(IHonorBatchService.class);
		HonorBatch honorBatch = honorBatchService.selectHonorBatchForMatching(honorDetailVO.getEvaluateYear(),
			honorDetailVO.getHonorTypeId(), honorDetailVO.getBatchId());
		if (honorBatch != null && honorBatch.getId() != null) {
			HonorDetail honorDetail = BeanUtil.copy(honorDetailVO, HonorDetail.class);
			HonorDetail honorDetailDB = getById(honorDetail.getId());
			if(Objects.equals(HonorDataSourceEnum.APPLY.getCode(), honorDetailDB.getDataSource())){
				throw new RuntimeException("当前荣誉数据是学生申请的，不可操作");
			}
			updateById(honorDetail);
			// The history record is updated only when the incoming entity differs from the stored
			// row according to HonorDetail's equals.
			if(honorDetail.getId()!=null&&!honorDetail.equals(honorDetailDB)){
				honorHistoryService.updateHonorRecord(honorDetail);
			}
			//前端传递字段为最终学号
			if (StringUtil.isBlank(honorDetailVO.getStudentNo()) && StringUtil.isNotBlank(honorDetailVO.getHonorTarget())) {
				//对集体荣誉对象进行处理时获取学号列表
				List<HonorDetailTarget> toSaveStudents = new ArrayList<>();
				List<Long> toRemoveStudentIds = new ArrayList<>();
				// Team honors only, meaning no student number and a non-blank target. Removals run
				// before additions.
				this.analysisForOperation(honorDetailVO.getHonorStudentNos(), toSaveStudents, toRemoveStudentIds, honorDetailVO.getId());
				if (toRemoveStudentIds != null && toRemoveStudentIds.size() > 0) {
					honorDetailTargetService.removeByIds(toRemoveStudentIds);
				}
				if (toSaveStudents != null && toSaveStudents.size() > 0) {
					honorDetailTargetService.saveBatch(toSaveStudents);
				}
			}
			return true;
		} else {
			throw new RuntimeException("评定学年，荣誉类型和批次不匹配");
		}
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public boolean submitHonorDetail(HonorDetailVO honorDetailVO) {
		// 无id时新增，否则更新
		if (honorDetailVO.getId() == null) {
			// When there is no id, the outside-school flag and rescind status are set here, and
			// saveHonorCommon then also forces the approval status and data source. When there is
			// an id, the VO goes to the shared update unchanged.
			honorDetailVO.setIsOutsideSchoolHonor("0");
			//院系提名添加手动提交的之后，默认为有效的荣誉信息
			honorDetailVO.setRescindStatus("1");
			return saveHonorCommon(honorDetailVO);
		} else {
			return updateHonorDetailCommon(honorDetailVO);
		}

	}

	/**
	 * Workflow save callback. The detail is matched on ffId: an existing row is updated, and when
	 * none exists a new one is inserted. getOne with a wrapper throws when more than one row
	 * shares the ffId.
	 */
	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean processSave(HonorDetailVO honorDetailVO) {
		HonorDetail honorDetail = BeanUtil.copy(honorDetailVO, HonorDetail.class);

		//根据流程id查询是否存在相同的数据
		HonorDetail dbData = this.getOne(Wrappers.<HonorDetail>lambdaQuery()
			.eq(HonorDetail::getFfId, honorDetail.getFfId()));
		if (dbData != null) {
			honorDetail.setId(dbData.getId());
			//当审批通过时将数据放入到荣誉档案中
			if ("1".equals(honorDetail.getApplyStatus())) {
				// When an existing row arrives with applyStatus "1", a history record is inserted
				// from the incoming data before the row is updated.
				honorHistoryService.insertHonorRecord(honorDetail);
			}
			this.updateById(honorDetail);

			//如果荣誉对象为空说明是个人荣誉直接跳过集体荣誉明细解析
			if (StrUtil.isNotBlank(honorDetailVO.getHonorTarget())) {
				//荣誉类型明细保存逻辑
				List<HonorDetailTarget> toSaveStudents = new ArrayList<>();
				List<Long> toRemoveStudentIds = new ArrayList<>();
				// For team honors, the targets are adjusted with the same add and remove logic as
				// a manual update, keyed by the VO's id.
				this.analysisForOperation(honorDetailVO.getHonorStudentNos(), toSaveStudents, toRemoveStudentIds, honorDetailVO.getId());
				if (toRemoveStudentIds != null && toRemoveStudentIds.size() > 0) {
					honorDetailTargetService.removeByIds(toRemoveStudentIds);
				}
				if (toSaveStudents != null && toSaveStudents.size() > 0) {
					honorDetailTargetService.saveBatch(toSaveStudents);
				}
			}
		} else {
			// New rows are stamped with the current time as applyTime. Targets are created only
			// when both the target text and the student numbers are non-blank.
			honorDetail.setApplyTime(LocalDateTime.now());
			this.save(honorDetail);
			if (StrUtil.isNotBlank(honorDetailVO.getHonorTarget()) && StrUtil.isNotBlank(honorDetailVO.getHonorStudentNos())) {
				List<HonorDetailTarget> honorDetailTargets = new ArrayList<>();
				//新增时对集体荣誉对象进行处理时获取学号列表
				this.analysisStudentNo(honorDetailVO.getHonorStudentNos(), honorDetailTargets);
				if (honorDetailTargets.size() > 0) {
					honorDetailTargetService.saveHonorTargetsStudentNo(honorDetailTargets, honorDetail.getId());
				}
			}
		}
		return true;
	}

	/**
	 * Builds a student's honor list. It starts with the honors from the mapper, then adds
	 * pre-school honors unless the exclude flag is exactly "1": null, "" and "0" all include them.
	 * A student that cannot be found throws when pre-school honors are included.
	 */
	@Override
	public List<ProcessHonorVO> processStudentHonors(String studentNo, String isExecludePreSchoolHonor) {
		List<ProcessHonorVO> processHonorVOS = new ArrayList<>();
		List<ProcessHonorVO> processHonorVOSSub = baseMapper.processStudentHonors(studentNo);
		if (processHonorVOSSub != null && processHonorVOSSub.size() > 0) {
			processHonorVOS.addAll(processHonorVOSSub);
		}
		if (StrUtil.isBlank(isExecludePreSchoolHonor) || !"1".equals(isExecludePreSchoolHonor)) {
			//根据当前学生信息获取学生的入校前荣誉数据
			R<StudentDTO> student = studentClient.getStudentByNo(studentNo);
			if (student == null || student.getData() == null || student.getData().getId() == null) {
				throw new RuntimeException("通过该学号查询不到学生信息");
			}
			R<List<StudentPreHonor>> studentPreHonors = studentPreHonorClient.getStudentPreHonorList(student.getData().getId());
			if (studentPreHonors != null && studentPreHonors.getData() != null && studentPreHonors.getData().size() > 0) {
				R<List<Dict>> honorTypeDicts = dictClient.getList("person_team");
				R<List<Dict>> honorLevelDicts = dictClient.getList("AWARD_GRADE");
				if (honorTypeDicts == null || honorTypeDicts.getData() == null) {
					throw new RuntimeException("获取入校前荣誉类型（个人/集体）字典数据出错");
				}
				if (honorLevelDicts == null || honorLevelDicts.getData() == null) {
					throw new RuntimeException("获取入校前荣誉级别字典数据出错");
				}
				// The dictionary lists become key-to-Dict maps. A later entry with a duplicate key
				// replaces the earlier one.
				Map<String, Dict> honorTypeDictMap = honorTypeDicts.getData().stream()
					.collect(HashMap::new, (map, value) -> map.put(value.getDictKey(), value), HashMap::putAll);
				Map<String, Dict> honorLevelDictMap = honorLevelDicts.getData().stream()
					.collect(HashMap::new, (map, value) -> map.put(value.getDictKey(), value), HashMap::putAll);
				studentPreHonors.getData().forEach(studentPreHonor -> {
					processHonorVOS.add(new ProcessHonorVO() {{
						// A missing obtain date becomes "" so that gainDate is always text for the
						// sort below.
						setGainDate(studentPreHonor.getObtainDate() == null ? "" : DateUtil.format(studentPreHonor.getObtainDate(), "yyyy-MM-dd"));
						setHonorName(studentPreHonor.getHonorName());
						setUnit(studentPreHonor.getAwardUnit());
						// A blank level stays as it is. A level found in the AWARD_GRADE
						// dictionary shows its dictionary value, and any other code is kept raw.
						// The person/team type follows the same rule with person_team.
						setHonorLevel(StrUtil.isBlank(studentPreHonor.getHonorLevel()) ? studentPreHonor.getHonorLevel() :
							(honorLevelDictMap != null && honorLevelDictMap.size() > 0 && honorLevelDictMap.containsKey(studentPreHonor.getHonorLevel())) ? honorLevelDictMap.get(studentPreHonor.getHonorLevel()).getDictValue() : studentPreHonor.getHonorLevel());
						setHonorRank(studentPreHonor.getHonorRank());
						setHonorType(StrUtil.isBlank(studentPreHonor.getPersonTeam()) ? studentPreHonor.getPersonTeam() :
							(honorTypeDictMap != null && honorTypeDictMap.size() > 0 && honorTypeDictMap.containsKey(studentPreHonor.getPersonTeam())) ? honorTypeDictMap.get(studentPreHonor.getPersonTeam()).getDictValue() : studentPreHonor.getPersonTeam());
						// 金额无数据
						setAmount(null);
					}});
				});
			}
		}
		// The sort compares gainDate as text in descending order. In yyyy-MM-dd form, text order
		// equals date order, so "2022-09-01" comes before "2021-06-30" and "" comes last.
		return CollUtil.isEmpty(processHonorVOS) ? processHonorVOS : processHonorVOS.stream().sorted(Comparator.comparing(ProcessHonorVO::getGainDate).reversed()).collect(Collectors.toList());
	}


	/**
	 * 通过班级ID获取学生列表信息
	 *
	 * @param classId 班级ID
	 */
	@Override
	public List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long classId) {
		return baseMapper.getStudentsByClassId(classId);
	}

	/**
	 * Public and used by removeHonorDetail. It returns true for rows with data source INPUT or
	 * applyStatus "0", and false for any other row or an id with no row.
	 */
	public boolean checkRemove(Long id) {
		HonorDetail dbData = this.getById(id);
		if (dbData != null) {
			dbData.getDataSource();
			if (Objects.equals(dbData.getDataSource(), HonorDataSourceEnum.INPUT.getCode()) || Objects.equals("0", dbData.getApplyStatus()) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 给vo列表赋值任务及fid和ffid
	 *
	 * @param list       vo列表
	 * @param jsonObject
	 */
	private void setFlowColumnValue(List<HonorDetailVO> list, JSONObject jsonObject) {
		// Each of the four fields is matched by flowId in its own pass over the list. Only
		// non-blank values overwrite, so a row missing from a map keeps its current value.
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
					vo.setTaskId(taskIdMap.get(vo.getFlowId()));
				}
			});
		}
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskNameMap.get(vo.getFlowId()))) {
					vo.setTaskName(taskNameMap.get(vo.getFlowId()));
				}
			});
		}
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
					vo.setFid(fidMap.get(vo.getFlowId()));
				}
			});
		}
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
					vo.setFfId(ffidMap.get(vo.getFlowId()));
				}
			});
		}
	}

	/**
	 * 消息车获取荣誉评优待办信息
	 */
	@Override
	public R getMessageTranceRemind() {
		// Counts the current user's pending honor reviews. Each key in the honor_flow_form
		// dictionary is treated as a flow form URL, and its to-do flow ids are collected.
		// In-review details whose flowId is among them are then counted.
		Map<String, Object> resultMap = new HashMap<>();
		BladeUser currentUser = AuthUtil.getUser();
		if (currentUser == null) {
			return R.fail("未获取到用户");
		}

		List<String> flowIdList = new ArrayList<>();

		List<String> flowUrlList = DictCache.getList("honor_flow_form").stream().map(Dict::getDictKey).collect(Collectors.toList());

		if (CollectionUtil.isNotEmpty(flowUrlList)) {
			for (String flowUrl : flowUrlList) {
				String yyid = CommonBatchApproveUtils.getYyid(flowUrl);
				// URLs that yield a blank yyid are skipped without a workflow call.
				if (StrUtil.isNotBlank(yyid)) {
					JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
					List<String> tempIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

					if (CollectionUtil.isNotEmpty(tempIdList)) {
						flowIdList.addAll(tempIdList);
					}
				}
			}
		}

		List<HonorDetail> toDoDetailList = new ArrayList<>();

		if (CollectionUtil.isNotEmpty(flowIdList)) {

			List<HonorDetail> honorDetailList = baseMapper.getInReviewApplyDetailList();
			if (CollectionUtil.isNotEmpty(honorDetailList)) {
				for (HonorDetail detail : honorDetailList) {
					// Each detail is compared against the whole collected id list, so the cost
					// grows with details times flow ids.
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals (detail.getFlowId()) )) {
						// Rows without an update time borrow their create time, in memory only,
						// for the sort and the time shown.
						if(Func.isEmpty(detail.getUpdateTime())){
							detail.setUpdateTime(detail.getCreateTime());
						}
						toDoDetailList.add(detail);
					}
				}
			}

			if (CollectionUtil.isNotEmpty(toDoDetailList)) {
				// Newest first; rows whose update time is still null go last.
				toDoDetailList.sort(Comparator.comparing(BasicEntity::getUpdateTime, Comparator.nullsLast(Comparator.reverseOrder())));
			}
		}


		// The same count is reported under three keys and in the message; for example, 3 gives
		// "您有3条待办待处理". time is the newest row's update time, or "" when there are no rows.
		int ttCount = toDoDetailList.size();
		String time = "";
		if (ttCount > 0) {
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
