/*
 * Reads, decorates, approves and imports bonus detail records through BonusDetailMapper, narrowing
 * what each caller sees by the logged-in user's role. Query methods fetch rows from the mapper.
 * Some then swap dictionary codes for labels, attach publicity dates, and attach workflow task,
 * fid and ffid values looked up by process id through CommonBatchApproveUtils. Scoping compares a
 * role name, taken from BladeUser in some methods and from a caller-supplied roleAlias in others,
 * against the dept_manager and tutor constants. Tutors are scoped to class ids and department
 * managers to department ids, including child departments. Department-manager approval and bulk
 * import also write rows through IBonusHistoryService, while many other methods simply delegate to
 * the mapper.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetail;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetailWithGrade;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ExportDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.mapper.BonusDetailMapper;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.vo.BonusDetailQueryDictParamVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.BonusFlowInstanceVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.feign.IPublicityDateClient;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class BonusDetailServiceImpl extends BasicServiceImpl<BonusDetailMapper, BonusDetail> implements IBonusDetailService {
	/**
	 * Used only by getExportData, which turns stored evaluate-year values into display labels.
	 */
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IStudentClient studentClient;
	private IClassTeacherClient classTeacherClient;
	/**
	 * Some methods compare these role names with BladeUser.getRoleName(), while selectBonusWebPage
	 * and approve compare them with a roleAlias supplied by the caller.
	 */
	private static final String STUDENT_WORKER_ROLE = "student_worker";
	private static final String DEPT_MANAGER_ROLE = "dept_manager";
	private static final String TUTOR_ROLE = "tutor";
	/**
	 * Receives history rows after a department manager approves records and after a bulk import.
	 */
	private IBonusHistoryService bonusHistoryService;
	private ITeacherClient teacherClient;
	private IDeptManagerClient deptManagerClient;
	private IPublicityDateClient publicityDateClient;

	@Override
	public IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetails) {
		// The user supplies both the role that sets the admin flag and the identity passed to the
		// batch workflow lookup.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
			//非奖学金管理员在“奖学金查询”模块里只能查看各系上报的人员信息
		bonusDetails.setIsAdmin(!Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) && !Objects.equals(user.getRoleName(), TUTOR_ROLE) ? BonusConstant.IS_YES : BonusConstant.IS_NO);
		bonusDetails.setUserRoleId(user.getRoleId());
		// The mapper applies paging through the page argument and returns only the rows of the
		// requested page.
		List<BonusDetailVO> list = baseMapper.selectBonusDetailPage(page, bonusDetails);
		if (list!=null && list.size()>0){
			// Labels and publicity dates are filled in first. The workflow lookup runs only for a
			// non-empty page, so it is never called with an empty id string.
			fillVO(list);
			//查询批量审批流ID列表所获取流程节点信息
			String processInstanceIds = StrUtil.join(",", list.stream().map(BonusDetail::getProcessId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds,user);
			// With no workflow response, the rows keep whatever task, fid and ffid values the
			// mapper returned.
			if(jsonObject!=null){
				setFlowColumnValue(list,jsonObject);
			}
		}
		// The decorated list replaces the page's records, and the page's paging fields are kept.
		return page.setRecords(list);
	}

	/**
	 * Rewrites each row in place and returns nothing. selectBonusDetailPage and getList both call
	 * it after their mapper query, so the mapper must return codes, not labels, in these fields.
	 */
	public void fillVO(List<BonusDetailVO> list){
		// 组装字典
		Map<String, String> studentType = DictCache.getKeyValueMap("student_type");
		Map<String, String> nation = DictCache.getKeyValueMap("nation");
		Map<String, String> sex = DictCache.getKeyValueMap("sex");
		Map<String, String> trainingLevel = DictCache.getKeyValueMap("training_level");
		Map<String, String> studyModeForm = DictCache.getKeyValueMap("study_mode_form");
		Map<String, String> trainingMode = DictCache.getKeyValueMap("training_mode");
		Map<String, String> schoolTerm = DictCache.getKeyValueMap("school_term");

		// This query object asks only for publicity dates whose set type is "bonus". They are
		// fetched once and filtered in memory for each row.
		PublicityDate publicityDate = new PublicityDate();
		publicityDate.setSetType("bonus");
		List<PublicityDate> publicityDateList = new ArrayList<>();
		R<List<PublicityDate>> dateListR = publicityDateClient.getPublicityDateList(publicityDate);
		// If the remote call fails or returns nothing, the list stays empty and no row gets
		// publicity dates.
		if (dateListR.isSuccess() && CollectionUtil.isNotEmpty(dateListR.getData())) {
			publicityDateList = dateListR.getData();
		}

		for (BonusDetailVO vo : list) {
			// A code is converted only when it is non-empty and its dictionary loaded, so empty
			// codes stay as they are.
			if (StrUtil.isNotEmpty(vo.getStudentType()) && studentType != null) {
				vo.setStudentType(studentType.get(vo.getStudentType()));
			}
			if (StrUtil.isNotEmpty(vo.getNationName()) && nation != null) {
				vo.setNationName(nation.get(vo.getNationName()));
			}
			if (StrUtil.isNotEmpty(vo.getSexName()) && sex != null) {
				vo.setSexName(sex.get(vo.getSexName()));
			}
			if (StrUtil.isNotEmpty(vo.getTrainingLevel()) && trainingLevel != null) {
				vo.setTrainingLevel(trainingLevel.get(vo.getTrainingLevel()));
			}
			if (StrUtil.isNotEmpty(vo.getStudyMode()) && studyModeForm != null) {
				vo.setStudyMode(studyModeForm.get(vo.getStudyMode()));
			}
			if (StrUtil.isNotEmpty(vo.getTrainingMode()) && trainingMode != null) {
				vo.setTrainingMode(trainingMode.get(vo.getTrainingMode()));
			}
			if (StrUtil.isNotEmpty(vo.getSchoolTerm()) && schoolTerm != null) {
				vo.setSchoolTerm(schoolTerm.get(vo.getSchoolTerm()));
			}

			// 公示日期
			if (!Func.hasEmpty(vo.getBatchId(), vo.getBonusTypeId()) && CollectionUtil.isNotEmpty(publicityDateList)) {
				List<PublicityDate> batchPubDateList = publicityDateList.stream().filter(obj -> vo.getBatchId().equals(obj.getBatchId()) && vo.getBonusTypeId().equals(obj.getItemId()))
					.collect(Collectors.toList());
				if (CollectionUtil.isNotEmpty(batchPubDateList)) {
					// Rows whose role name is "headmaster" supply the Bzr start and end dates.
					// When several match, the first one in list order wins.
					List<PublicityDate> bzrList = batchPubDateList.stream().filter(obj -> "headmaster".equals(obj.getRoleName())).collect(Collectors.toList());
					if (CollectionUtil.isNotEmpty(bzrList)) {
						vo.setPublicityStartDateByBzr(bzrList.get(0).getStartDate());
						vo.setPublicityEndDateByBzr(bzrList.get(0).getEndDate());
					}
					// Rows whose role name is "College Student Work Office" supply the Xy dates,
					// again taking the first match.
					List<PublicityDate> xyList = batchPubDateList.stream().filter(obj -> "College Student Work Office".equals(obj.getRoleName())).collect(Collectors.toList());
					if (CollectionUtil.isNotEmpty(xyList)) {
						vo.setPublicityStartDateByXy(xyList.get(0).getStartDate());
						vo.setPublicityEndDateByXy(xyList.get(0).getEndDate());
					}
				}
			}

		}
	}

	@Override
	public List<BonusDetailVO> getList(BonusDetailVO bonusDetails) {
		// The admin flag is forced to 1 whatever the current user is. A null page makes the shared
		// mapper query return every matching row instead of one page.
		bonusDetails.setIsAdmin(1);
		List<BonusDetailVO> list = baseMapper.selectBonusDetailPage(null,bonusDetails);
		if(CollectionUtil.isNotEmpty(list)) {
			fillVO(list);
		}
		return list;
	}

	/**
	 * Builds a map from processInstanceId to a VO holding taskId, fid and ffid, read from the
	 * "data" array of the batch response. A later entry with the same process id overwrites an
	 * earlier one. If there is no response or the array is empty, the result is an empty map.
	 */
	private Map<String, BonusFlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds, BladeUser user) {
		//定义结果集合
		Map<String,BonusFlowInstanceVO> idsMap = new HashMap<>();
		JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds,user);
		if(jsonObject!=null){
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if(applyAnnex != null && applyAnnex.size()>0){
				for(int idx = 0;idx<applyAnnex.size();idx++){
					String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
					String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
					String fid = applyAnnex.getJSONObject(idx).getStr("fid");
					String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
					BonusFlowInstanceVO vo = new BonusFlowInstanceVO();
					vo.setTaskId(taskId);
					vo.setProcessInstanceId(processInstanceId);
					vo.setFid(fid);
					vo.setFfid(ffid);
					idsMap.put(processInstanceId,vo);
				}
			}
		}
		return idsMap;
	}

	@Override
	public IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetails) {
		return page.setRecords(baseMapper.selectReportPage(page, bonusDetails));
	}

	@Override
	public boolean updateNominateStatus(String status,List<String> nominateIds) {
		// 传入ID list，将status批量调整
		return baseMapper.updateNominateStatus(status,nominateIds);
	}

	@Override
	public boolean updateNominateStatusForReject(String status,List<String> nominateIds,String rejectReason) {
		// 传入ID list，将status批量调整并记录驳回原因
		return baseMapper.updateNominateStatusForReject(status,nominateIds,rejectReason);
	}

	@Override
	public BonusDetailVO getDetail(String id) {
		return baseMapper.getDetail(id);
	}

	@Override
	public List<VBaseStudentVO> getStudents(String keywords,List<String> deptIds) {
		return baseMapper.getStudents(keywords,deptIds);
	}

	@Override
	public List<String> getStuworkDeptManager(String teacherId) {
		return baseMapper.getStuworkDeptManager(teacherId);
	}

	@Override
	public List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetailVO) {
		List<ExportDetailTemplate> list = new ArrayList<>();
		List<BonusDetailVO> dbData = new ArrayList<>();
		if (StringUtil.isNotBlank(bonusDetailVO.getIds())) {
			List<String> idList = Func.toStrList(bonusDetailVO.getIds());
			// When ids are given, no role filter is applied and the selection depends only on
			// those ids. An id string that yields no ids leaves dbData empty, so the export has no
			// rows.
			if (idList != null && idList.size() > 0) {
				dbData = baseMapper.selectByIds(idList);
			}
		} else {
			BladeUser user = AuthUtil.getUser();
			//非奖学金管理员在“奖学金查询”模块里只能查看各系上报的人员信息
			bonusDetailVO.setIsAdmin(!Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) && !Objects.equals(user.getRoleName(), TUTOR_ROLE) ? BonusConstant.IS_YES : BonusConstant.IS_NO);
			bonusDetailVO.setUserRoleId(user.getRoleId());
			dbData = baseMapper.getExportData(bonusDetailVO);
		}
		// Recent years are fetched once for the whole export. Each entry is a map with "value" and
		// "label" keys.
		R<List<HashMap<String, Object> >> years = iSchoolCalendarClient.getRecentlyYears();
		DictCache.getValueKeyMap("school_term");
		for(BonusDetailVO vo : dbData){
			ExportDetailTemplate template = new ExportDetailTemplate();
			//基本信息
			template.setBonusBatchName(vo.getBonusBatchName());
			template.setAccount(vo.getAccount());
			template.setUsername(vo.getUsername());
			template.setSexName(vo.getSexName());
			template.setNationName(vo.getNationName());
			template.setStudentType(vo.getStudentType());
			template.setTrainingLevel(vo.getTrainingLevel());
			template.setTrainingMode(vo.getTrainingMode());
			template.setStudyMode(vo.getStudyMode());
			template.setDeptName(vo.getDeptName());
			template.setMajorName(vo.getMajorName());
			template.setGrade(vo.getGrade());
			template.setClassName(vo.getClassName());
			template.setEducationalSystem(vo.getEducationalSystem());
			//评奖信息
			if(years != null && years.isSuccess()) {
				years.getData().forEach(map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					if(value != null && value.equals(vo.getEvaluateYear())){
						template.setEvaluateYear(label.toString());
					}
				});
			}else {
				template.setEvaluateYear(vo.getEvaluateYear());
			}
			template.setSchoolTerm(vo.getSchoolTerm());
			template.setTypeName(vo.getBonusTypeName());
			template.setRankName(vo.getRankName());
			// A stored money amount is turned into text by string concatenation. Without one, the
			// rank's value is exported in its place.
			if (vo.getMoney()!=null){
				template.setMoney(vo.getMoney()+"");
			}else {
				template.setMoney(vo.getRankValue());
			}

			// The status column combines the status label with a data-source suffix, as built by
			// applyStatusFormat.
			template.setApplyStatus(applyStatusFormat(vo));

			template.setDescription(vo.getDescription());
			list.add(template);
		}
		return list;
	}

	@Override
	public List<String> getStaticStudentIds(String nominateId, String deptId, String majorId, String gradeId) {
		return baseMapper.getStaticStudentIds(nominateId,deptId,majorId,gradeId);
	}

	@Override
	public BonusDetail selectSingleStatusInStatic(String nominateId, String deptId, String majorId, String gradeId) {
		return baseMapper.selectSingleStatusInStatic(nominateId,deptId,majorId,gradeId);
	}

	@Override
	public List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam param) {
		return baseMapper.exportBonusDetailStatic(param);
	}

	@Override
	public List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear() {
		return baseMapper.getBonusDetailChartByEvaluateYear();
	}

	@Override
	public List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade() {
		return baseMapper.getBonusDetailChartByEvaluateYearAndGrade();
	}

	@Override
	public IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail) {
		//查询登录用户信息
		BladeUser bladeUser = SecureUtil.getUser();
		String account = bladeUser.getAccount();
		Assert.notEmpty(account,"学号不能为空");

		if(StringUtil.isBlank(bonusDetail.getAccount())){
			bonusDetail.setAccount(account);
		}

		//存在列表中没有流程信息的情况下就查详细流程
		Map<String,JSONObject> todoTaskBonuses = new HashMap<String,JSONObject>();
		Map<String,JSONObject> hasDoneTaskBonuses = new HashMap<String,JSONObject>();
		List<BonusDetailVO> bonusDetailVOList = baseMapper.selectStudentBonusDetailPage(page,bonusDetail);

		if (CollUtil.isNotEmpty(bonusDetailVOList)){
			bonusDetailVOList.stream().forEach(bonusDetailVO -> {

				BonusTypeVO bonusTypeVO = bonusDetailVO.getBonusType();
				// bonusType must be non-null here. Rows whose bonus type has no id get no workflow
				// fields and keep their stored status.
				if(bonusTypeVO.getId() != null){

					// Only rows with status "99" are looked up in the user's to-do tasks.
					if("99".equals(bonusDetailVO.getApplyStatus())){
						if(!todoTaskBonuses.containsKey(bonusTypeVO.getFlowFormId())){
							String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
							JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid,null,bladeUser);
							todoTaskBonuses.put(bonusTypeVO.getFlowFormId(),todoJsonObject);
						}
						JSONObject todoJsonObject = todoTaskBonuses.get(bonusTypeVO.getFlowFormId());
						if (todoJsonObject != null) {
							// A process id found in the to-do task ids sets taskId. A row with
							// status "99" that is not found is rewritten to status "2", per the
							// existing comment.
							Map<String, String> flowTaskIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
							if (flowTaskIds != null && flowTaskIds.size() > 0 && flowTaskIds.containsKey(bonusDetailVO.getProcessId())) {
								bonusDetailVO.setTaskId(flowTaskIds.get(bonusDetailVO.getProcessId()));
							} else { //待办任务中不存在则视为审核中
								bonusDetailVO.setApplyStatus("2");
							}
							Map<String, String> flowFIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "fid");
							Map<String, String> flowFfIds = CommonBatchApproveUtils.getValueMap(todoJsonObject, "ffid");
							if (StrUtil.isNotBlank(flowFIds.get(bonusDetailVO.getProcessId()))) {
								bonusDetailVO.setFId(flowFIds.get(bonusDetailVO.getProcessId()));
							}
							if (StrUtil.isNotBlank(flowFfIds.get(bonusDetailVO.getProcessId()))) {
								bonusDetailVO.setFfId(flowFfIds.get(bonusDetailVO.getProcessId()));
							}
						}
					}
					// Any row still without a taskId is looked up in completed tasks, including
					// every row whose status is not "99". fid and ffid are filled only if still
					// blank, so values from the to-do list take precedence.
					if(StrUtil.isBlank(bonusDetailVO.getTaskId())) { //如果待办任务中没有找到，则到已办中去查询
						if (!hasDoneTaskBonuses.containsKey(bonusTypeVO.getFlowFormId())) {
							String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
							JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, bladeUser);
							hasDoneTaskBonuses.put(bonusTypeVO.getFlowFormId(), hasDoneJsonObject);
						}
						JSONObject hasDoneJsonObject = hasDoneTaskBonuses.get(bonusTypeVO.getFlowFormId());
						if (hasDoneJsonObject != null) {
							Map<String, String> flowTaskIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "taskId");
							// taskId becomes null when the process id is not among the completed
							// tasks either.
							bonusDetailVO.setTaskId(flowTaskIds.get(bonusDetailVO.getProcessId()));
							if(StringUtil.isBlank(bonusDetailVO.getFId())){
								Map<String, String> flowFIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "fid");
								if (StrUtil.isNotBlank(flowFIds.get(bonusDetailVO.getProcessId()))) {
									bonusDetailVO.setFId(flowFIds.get(bonusDetailVO.getProcessId()));
								}
							}
							if(StringUtil.isBlank(bonusDetailVO.getFfId())){
								Map<String, String> flowFfIds = CommonBatchApproveUtils.getValueMap(hasDoneJsonObject, "ffid");
								if (StrUtil.isNotBlank(flowFfIds.get(bonusDetailVO.getProcessId()))) {
									bonusDetailVO.setFfId(flowFfIds.get(bonusDetailVO.getProcessId()));
								}
							}
						}
					}
					// The workflow values are copied into flowId, ffid and approvalStatus.
					// approvalStatus therefore reflects any rewrite to "2" made above.
					bonusDetailVO.setFlowId(bonusDetailVO.getProcessId());
					bonusDetailVO.setFfid(bonusDetailVO.getFfId());
					bonusDetailVO.setApprovalStatus(bonusDetailVO.getApplyStatus());
				}
			});
		}

		return page.setRecords(bonusDetailVOList);
	}

	/**
	 * 奖学金管理初始化查询，需根据登录用户角色与机构类型进行数据过滤
	 * @param keyword 学号或姓名
	 */
	@Override
	public R<List<StudentVO>> getStudentListByKeyword(String keyword) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"未获取到用户信息");
		Assert.notNull(user.getRoleName(),"未获取到用户角色");

		List<StudentVO> studentVOList = new ArrayList<>();
		//班主任、学生工作管理员需获取用户所负责的机构权限
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			List<Long> managerDeptIdClassIdList = getManagerDeptIdClassIdList(user);
			studentVOList = baseMapper.getStudentListByKeyword(managerDeptIdClassIdList,"%"+keyword.trim()+"%");
		} else {
			studentVOList = baseMapper.getStudentListByKeyword(null,"%"+keyword.trim()+"%");
		}
		return R.data(studentVOList);
	}

	/**
	 * Returns the department's child ids from SysCache followed by the department itself. For
	 * example, department 10 with children 11 and 12 gives [11, 12, 10]. A null deptId gives an
	 * empty list.
	 */
	private List<Long> getDeptIdList(Long deptId) {
		List<Long> deptIds = new ArrayList<>();
		if(Func.notNull(deptId)) {
			List<Dept> deptChild = SysCache.getDeptChild(deptId);
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			deptIds.add(deptId);
		}
		return deptIds;
	}

	/**
	 * The list holds department ids for dept_manager and class ids for tutor, and the mapper query
	 * reads it according to the role. For department managers it is the union of every managed
	 * department and its descendants, with duplicates removed by the set. It is empty when the
	 * manager has no departments or when the role matches neither branch.
	 */
	private List<Long> getManagerDeptIdClassIdList(BladeUser user) {
		List<Long> managerDeptIdClassIdList = new ArrayList<>();
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE)) {
			R<List<Dept>> managerDeptR = deptManagerClient.getDeptByDeptManger();
			if (managerDeptR.isSuccess() && managerDeptR.getData().size() > 0) {
				Set<Long> managerDeptIdSet = new HashSet<>(managerDeptR.getData().size());
				managerDeptR.getData().forEach(dept -> {
					List<Long> deptIdList = this.getDeptIdList(dept.getId());
					managerDeptIdSet.addAll(deptIdList);
				});
				managerDeptIdClassIdList.addAll(managerDeptIdSet);
			}
		} else if (Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			R<List<Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(user.getUserId()));
			if (teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0) {
				Set<Long> classIdSet = new HashSet<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> {
					classIdSet.add(teacherClass.getId());
				});
				managerDeptIdClassIdList.addAll(classIdSet);
			} else {
				// A tutor with no classes gets [-1] instead of an empty list.
				managerDeptIdClassIdList.add(-1L);
			}
		}
		return managerDeptIdClassIdList;
	}

	@Override
	public IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail) {
		if (bonusDetail != null && StrUtil.isNotBlank(bonusDetail.getSearchWord())) {
			bonusDetail.setSearchWord("%" + bonusDetail.getSearchWord() + "%");
		}
		BladeUser currentUser = SecureUtil.getUser();
		List<BonusDetailVO> bonusDetailVOList = null;
		if (currentUser != null) {
			List<Long> deptIdList = new ArrayList<>();
			List<Long> classIdList = new ArrayList<>();
			if (TUTOR_ROLE.equals(bonusDetail.getRoleAlias())) {
				// The teacher is looked up by the current user's id, and classes are then fetched
				// by the teacher's own id. A missing teacher stops the call with a
				// ServiceException.
				Teacher teacher = (Teacher) this.teacherClient.getTeacherById(currentUser.getUserId().toString()).getData();
				if (teacher == null || !Func.isNotEmpty(teacher.getId())) {
					throw new ServiceException("未获取到辅导员信息！");
				}
				List<Class> classList = (List) this.classTeacherClient.selectClassListByTeacherId(teacher.getId().toString()).getData();
				if (classList != null && !classList.isEmpty()) {
					for (Class c : classList) {
						classIdList.add(c.getId());
					}
					bonusDetail.setManagerDeptIdClassIdList(classIdList);
					bonusDetailVOList = baseMapper.selectBonusWebPage(page, bonusDetail);
					// For tutors the row's status is replaced by instructorResult. The approve
					// flag is "0" when that result is "1" or "99" and "1" otherwise.
					bonusDetailVOList.forEach((bonus) -> {
						bonus.setApplyStatus(bonus.getInstructorResult());
						if ("1".equals(bonus.getApplyStatus()) || "99".equals(bonus.getApplyStatus())) {
							bonus.setIsShowApprove("0");
						} else {
							bonus.setIsShowApprove("1");
						}

					});
				}
			} else if (DEPT_MANAGER_ROLE.equals(bonusDetail.getRoleAlias())) {
				deptIdList = (List)this.deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
				if (deptIdList != null && !deptIdList.isEmpty()) {
					bonusDetail.setManagerDeptIdClassIdList(deptIdList);
					bonusDetailVOList = this.baseMapper.selectBonusWebPage(page, bonusDetail);
					bonusDetailVOList.forEach((bonus) -> {
						// For department managers the row's status is replaced by deptResult, and
						// the approve flag is always "1".
						bonus.setApplyStatus(bonus.getDeptResult());
						bonus.setIsShowApprove("1");
					});
				}
			}

			// If the alias matches neither role, or the tutor has no classes, or the manager has
			// no departments, the page's records are set to null.
			return page.setRecords(bonusDetailVOList);
		} else {
			throw new ServiceException("获取用户信息失败！");
		}
	}

	@Override
	public IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail) {
		// 按当前登录账号查询
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		bonusDetail.setStudentNo(user.getAccount());
		List<BonusDetailVO> bonusDetailVOList = baseMapper.selectBonusWebPage(page, bonusDetail);

		return page.setRecords(bonusDetailVOList);
	}

	@Override
	public boolean approve(List<Long> idList, String roleAlias, String status, String result) {
		boolean isSuccess = false;
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"未获取到用户信息");
		List<BonusDetail> bonusDetailList = this.list(Wrappers.<BonusDetail>lambdaQuery()
			.in(BonusDetail::getId, idList));

		if (TUTOR_ROLE.equals(roleAlias)) {
			bonusDetailList.forEach(bonusDetail -> {
				// 审核通过
				if ("1".equals(status)){
					bonusDetail.setInstructorResult(status);
					bonusDetail.setInstructorOpinion(result);
					bonusDetail.setDeptResult("2");
					bonusDetail.setApplyStatus("2");
				}
				// 驳回
				else if ("99".equals(status)){
					bonusDetail.setInstructorResult(status);
					bonusDetail.setInstructorOpinion(result);
					bonusDetail.setDeptResult("");
					bonusDetail.setApplyStatus(status);
				}
				this.updateById(bonusDetail);
			});
		}
		else if (DEPT_MANAGER_ROLE.equals(roleAlias)) {
			bonusDetailList.forEach(bonusDetail -> {
				// A department manager's status becomes both deptResult and applyStatus. Each
				// record is written before its history row is inserted, so the history sees the
				// updated values.
				bonusDetail.setDeptResult(status);
				bonusDetail.setDeptOpinion(result);
				bonusDetail.setApplyStatus(status);
				this.updateById(bonusDetail);
				bonusHistoryService.insertBonusRecord(bonusDetail);
			});
		}

		return Boolean.TRUE;
	}

	/**
	 * 状态字典翻译
	 * @param bonusDetailVO
	 * @return
	 */
	private String applyStatusFormat(BonusDetailVO bonusDetailVO){
		String applyStatus = "";
		String dataSource = "";
		switch (bonusDetailVO.getApplyStatus()){
			case "0":
				applyStatus = "未通过";
				break;
			case "1":
				applyStatus = "通过";
				break;
			case "2":
				applyStatus = "审核中";
				break;
			case "3":
				applyStatus = "撤回";
				break;
			case "99":
				applyStatus = "退回";
				break;
		}

		switch (bonusDetailVO.getDataSource()){
			case "3":
				dataSource = "（录入）";
				break;
			case "4":
				dataSource = "（提名）";
				break;
		}

		return applyStatus + dataSource;
	}

	@Override
	@Transactional
	public boolean saveImportedDetail(List<ImportDetailTemplate> templates, BladeUser user) {
		if (templates != null && templates.size()>0){
			List<BonusDetail> bonusDetailList = new ArrayList<>(templates.size());
			for (ImportDetailTemplate template: templates) {
				BonusDetail bonusDetail = new BonusDetail();
				// Imported rows are stored with source "3", which export shows as 录入, with status
				// "1" and with deptManagerPass "1", so they skip the approval steps.
				bonusDetail.setDataSource("3");
				bonusDetail.setApplyStatus("1");
				bonusDetail.setDeptManagerPass("1");
				bonusDetail.setBatchId(template.getBatchId());
				bonusDetail.setBonusTypeId(template.getBonusTypeId());
				bonusDetail.setRankId(template.getBonusRankId());
				bonusDetail.setRankName(template.getRankName());
				bonusDetail.setMoney(template.getMoney());
				bonusDetail.setAccount(template.getAccount());
				bonusDetail.setUsername(template.getUsername());
				// Ids are converted to strings only when present, and absent ones stay null.
				if (template.getDeptId()!=null){
					bonusDetail.setDeptId(String.valueOf(template.getDeptId()));
				}
				if (template.getMajorId()!=null){
					bonusDetail.setMajorId(String.valueOf(template.getMajorId()));
				}
				if (template.getGradeId()!=null){
					bonusDetail.setGradeId(String.valueOf(template.getGradeId()));
				}
				if (template.getClassId()!=null){
					bonusDetail.setClassId(String.valueOf(template.getClassId()));
				}
				bonusDetail.setIdCard(template.getIdCard());
				bonusDetail.setBankNumber(template.getBankNumber());
				bonusDetail.setBank(template.getBank());
				bonusDetail.setEvaluateYear(template.getEvaluateYearStr());
				bonusDetail.setIsDeleted(0);
				// The user must be non-null, because it supplies the creator and the tenant.
				bonusDetail.setCreateUser(user.getUserId());
				bonusDetail.setCreateTime(new Date());
				bonusDetail.setTenantId(user.getTenantId());
				bonusDetail.setDescription(template.getDescription());
				bonusDetailList.add(bonusDetail);
			}
			this.saveBatch(bonusDetailList);
			bonusHistoryService.insertBatchBonusRecord(bonusDetailList);
		}

		return true;
	}

	@Override
	public List<BonusDetailQueryDictParamVO> selectSpecialPlans() {
		return baseMapper.selectSpecialPlans();
	}

	@Override
	public List<BonusDetailQueryDictParamVO> selectSpecialStudentTypes() {
		return baseMapper.selectSpecialStudentTypes();
	}
	/**
	 * Makes three passes over the list, one each for taskId, fid and ffid, keyed by process id. A
	 * field is overwritten only when the response holds a non-blank value for that row, so the
	 * mapper's value is kept otherwise.
	 */
	private void setFlowColumnValue(List<BonusDetailVO> list,JSONObject jsonObject){
		Map<String,String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject,"taskId");
		if(taskIdMap != null && !taskIdMap.isEmpty()){
			list.forEach(vo->{
				if(StrUtil.isNotBlank(taskIdMap.get(vo.getProcessId()))){
					vo.setTaskId(taskIdMap.get(vo.getProcessId()));
				}
			});
		}
		Map<String,String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject,"fid");
		if(fidMap != null && !fidMap.isEmpty()){
			list.forEach(vo->{
				if(StrUtil.isNotBlank(fidMap.get(vo.getProcessId()))){
					vo.setFId(fidMap.get(vo.getProcessId()));
				}
			});
		}
		Map<String,String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject,"ffid");
		if(ffidMap != null && !ffidMap.isEmpty()){
			list.forEach(vo->{
				if(StrUtil.isNotBlank(ffidMap.get(vo.getProcessId()))){
					vo.setFfId(ffidMap.get(vo.getProcessId()));
				}
			});
		}
	}

	@Override
	@Transactional(
			rollbackFor = {Exception.class}
	)
	public R taskRecall(String processId, String taskId, BladeUser user) {
		BonusDetail applyData = getOne(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getProcessId, processId));
		if (applyData == null) {
			return R.fail("未查询到奖学金申请记录");
		} else if (StringUtil.equals("3",applyData.getApplyStatus())) {
			return R.fail("已是撤回状态，不能重复撤回");
		} else {
			JSONObject recallResult = CommonBatchApproveUtils.taskRecall(taskId, user);
			log.debug("撤回响应：" + recallResult.toString());
			if (!recallResult.getBool("flag")) {
				return R.fail(recallResult.getStr("msg"));
			} else {
				applyData.setApplyStatus("3");
				this.updateById(applyData);
				return R.success("撤回成功");
			}
		}
	}

}
