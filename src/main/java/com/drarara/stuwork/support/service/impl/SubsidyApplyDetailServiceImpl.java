/*
 * Spring service for subsidy application records. Most read paths run one mapper query,
 * selectSubsidyApplyDetailPage, and then fillVOS adds dictionary names, level names,
 * substitute-student data, form URLs and publicity dates. The student and manager views then add
 * task id, task name, fid and ffid from the remote approval workflow, keyed by each record's flow
 * id. Writes check the batch item, quota allocation and duplicates before saving, or bulk-insert
 * imported rows. Other methods compute quota usage, build import help rows and tutor statistics,
 * and run a workflow recall that then marks the record recalled. The only shared state is the
 * injected services.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidyExportTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailMapper;
import com.drarara.stuwork.support.service.IPublicityDateService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.SubsidyFlowUtil;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelCountVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Dict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class SubsidyApplyDetailServiceImpl extends BasicServiceImpl<SubsidyApplyDetailMapper, SubsidyApplyDetail> implements ISubsidyApplyDetailService {

	private static final Logger log = org.slf4j.LoggerFactory.getLogger(SubsidyApplyDetailServiceImpl.class);
	private ISubsidyItemService subsidyItemService;

	private IClassTeacherClient classTeacherClient;

	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;

	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	private ISupportBatchItemService supportBatchItemService;

	private ISupportBatchService supportBatchService;


	private IDeptManagerClient deptManagerClient;
	private ISupportLevelService levelService;

	private IPublicityDateService publicityDateService;

	@Override
	public IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail) {
		// The key is wrapped in % for a LIKE match. This writes into the caller's VO, so passing
		// the same VO twice wraps it twice.
		if(StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())){
			subsidyApplyDetail.setQueryKey("%"+ subsidyApplyDetail.getQueryKey()+"%");
		}
		// With a real page object the mapper applies paging, and setRecords replaces the page
		// content with the filled list.
		List<SubsidyApplyDetailVO> list = baseMapper.selectSubsidyApplyDetailPage(page, subsidyApplyDetail);
		if(CollectionUtil.isNotEmpty(list)){
			fillVOS(list);
		}
		return page.setRecords(list);



	}

	@Override
	public List<SubsidyApplyDetailVO> getList(SubsidyApplyDetailVO subsidyApplyDetail) {
		if(StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())){
			subsidyApplyDetail.setQueryKey("%"+ subsidyApplyDetail.getQueryKey()+"%");
		}
		// A null page makes the mapper return every matching row with no paging.
		List<SubsidyApplyDetailVO> list = baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);
		if(CollectionUtil.isNotEmpty(list)){
			fillVOS(list);
		}
		return list;
	}


	@Override
	public IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfStu(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail) {
		// The current user is passed to every workflow lookup below, so task data is fetched for
		// that user.
		BladeUser bladeUser = SecureUtil.getUser();
		// Caches each to-do lookup by flow id, so records sharing a flow id trigger only one
		// remote call.
		Map<String, JSONObject> taskSubdisyMaps = new HashMap<>();
		List<SubsidyApplyDetailVO> applyDetailVOS = baseMapper.selectSubsidyApplyDetailPage(page, subsidyApplyDetail);
		if (applyDetailVOS != null && applyDetailVOS.size() > 0) {
			// fillVOS has to run first because it sets flowFormUrl, which the loop below checks
			// and reads.
			fillVOS(applyDetailVOS);
			applyDetailVOS.stream().forEach(detail -> {
				// Only records that have a form URL and approval status "99" look for a pending
				// task.
				if (StrUtil.isNotBlank(detail.getFlowFormUrl()) && "99".equals(detail.getApprovalStatus())) {
					if (!taskSubdisyMaps.containsKey(detail.getFlowId())) {
						String yyid = CommonBatchApproveUtils.getYyid(detail.getFlowFormUrl());
						taskSubdisyMaps.put(detail.getFlowId(), CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, bladeUser));
					}
					JSONObject jsonObject = taskSubdisyMaps.get(detail.getFlowId());
					if (jsonObject != null) {
						Map<String, String> flowTaskIds = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
						Map<String, String> flowFids = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
						Map<String, String> flowFFidIds = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
						detail.setFid(flowFids.get(detail.getFlowId()));
						detail.setFfid(flowFFidIds.get(detail.getFlowId()));
						if (flowTaskIds != null && flowTaskIds.size() > 0 && flowTaskIds.containsKey(detail.getFlowId())) {
							detail.setTaskId(flowTaskIds.get(detail.getFlowId()));
						} else {
							// A record in status "99" with no pending task for its flow is shown
							// with status "2". The change is made only on the returned VO and is
							// never saved.
							detail.setApprovalStatus("2");
						}
					}
				}
			});
			// Second pass: a record still without a task id, from either branch above, is looked
			// up in the user's completed tasks, with a separate cache per flow id.
			Map<String, JSONObject> taskDoneSubdisyMaps = new HashMap<>();
			applyDetailVOS.stream().forEach(detail -> {
				if (StrUtil.isBlank(detail.getTaskId())) {
					if (!taskDoneSubdisyMaps.containsKey(detail.getFlowId())) {
						String yyid = CommonBatchApproveUtils.getYyid(detail.getFlowFormUrl());
						taskDoneSubdisyMaps.put(detail.getFlowId(), CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, bladeUser));
					}
					JSONObject jsonObject = taskDoneSubdisyMaps.get(detail.getFlowId());
					if (jsonObject != null) {
						Map<String, String> flowDoneTaskIds = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
						// If the completed list has no entry for this flow, getValueMap's get
						// returns null and taskId stays blank.
						detail.setTaskId(flowDoneTaskIds.get(detail.getFlowId()));
					}
					//将fid放入
					if (StringUtil.isBlank(detail.getFid()) || StringUtil.isBlank(detail.getFfid())) {
						// fid and ffid are taken from the completed-task result only when the
						// to-do pass left either of them blank.
						Map<String, String> flowFids = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
						Map<String, String> flowFFidIds = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
						detail.setFid(flowFids.get(detail.getFlowId()));
						detail.setFfid(flowFFidIds.get(detail.getFlowId()));
					}
				}
			});


		}
		return page.setRecords(applyDetailVOS);
	}

	@Override
	public IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfManageRecords(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		// Any role other than dept_manager and tutor gets isAdmin 1; those two roles get 0, and
		// their role id is passed so the query can scope them.
		subsidyApplyDetail.setIsAdmin(!Objects.equals(user.getRoleName(), "dept_manager") &&
			!Objects.equals(user.getRoleName(), "tutor") ? 1 : 0);
		subsidyApplyDetail.setUserRoleId(user.getRoleId());
		if (StringUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		List<SubsidyApplyDetailVO> applyDetailVOS = baseMapper.selectSubsidyApplyDetailPage(page, subsidyApplyDetail);
		if (applyDetailVOS != null && applyDetailVOS.size() > 0) {
			fillVOS(applyDetailVOS);
			// All flow ids on the page are joined with commas, so one batch call fetches task info
			// for the whole page instead of one call per record.
			String processInstanceIds = StrUtil.join(",",
										applyDetailVOS.stream().map(SubsidyApplyDetail::getFlowId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
			if(jsonObject != null){
				// setFlowColumnValue only fills fields for which the result has a non-blank value.
				setFlowColumnValue(applyDetailVOS, jsonObject);
			}
		}
		return page.setRecords(applyDetailVOS);
	}

	/**
	 * Adds display fields to each VO. Level, publicity-date, dictionary and substitute data are
	 * loaded once per call and then matched per record in memory.
	 */
	public void fillVOS(List<SubsidyApplyDetailVO> list) {
		List<SupportLevel> supportLevelList = levelService.list(Wrappers.<SupportLevel>lambdaQuery()
			.eq(SupportLevel::getLevelCategory, "support_category_subsidy"));
		Map<Long, Map<Long, String>> supportLevelMap = new HashMap<>();
		if (supportLevelList.size() > 0) {
			// Builds item id → (level id → level name). If a level id repeats within an item, the
			// first name is kept.
			supportLevelMap = supportLevelList.stream().collect(Collectors
				.groupingBy(SupportLevel::getItemId, Collectors.toMap(SupportLevel::getId, SupportLevel::getLevelName, (o1, o2) -> o1)));
		}
		List<PublicityDate> publicityDateList = publicityDateService.list(Wrappers.<PublicityDate>lambdaQuery()
																				.eq(PublicityDate::getSetType, "subsidy"));
		Map<String, String> studentType = DictCache.getKeyValueMap("student_type");
		Map<String, String> nation = DictCache.getKeyValueMap("nation");
		Map<String, String> sex = DictCache.getKeyValueMap("sex");
		Map<String, String> trainingLevel = DictCache.getKeyValueMap("training_level");
		List<Map<String, Object>> substituteStuList = baseMapper.getSubstituteStuList();
		Map<Long, List<Map<String, Object>>> substituteStuMap = new HashMap<>();
		if (CollectionUtil.isNotEmpty(substituteStuList)) {
			// Groups substitute rows by SUBSTITUTE_DETAIL_ID, converted to Long so it can be
			// matched against the record id.
			substituteStuMap = substituteStuList.stream().collect(Collectors.groupingBy(obj -> Long.valueOf(obj.get("SUBSTITUTE_DETAIL_ID").toString())));
		}
		for (SubsidyApplyDetailVO vo : list) {
			//设置是否替补生
			if ("01".equals(vo.getSpecialSituation()) && substituteStuMap.containsKey(vo.getId())) {
				// Only records with special situation "01" get substitute data, and only the first
				// grouped row is used.
				vo.setSubstituteStu(substituteStuMap.get(vo.getId()).get(0));
			}
			//设置学生类型中文
			if (StrUtil.isNotEmpty(vo.getStudentType()) && studentType != null) {
				vo.setStudentTypeName(studentType.get(vo.getStudentType()));
			}
			//设置民族中文
			if (StrUtil.isNotEmpty(vo.getNation()) && nation != null) {
				vo.setNationName(nation.get(vo.getNation()));
			}
			//设置性别中文
			if (StrUtil.isNotEmpty(vo.getSex()) && sex != null) {
				vo.setSexName(sex.get(vo.getSex()));
			}
			//培养层次
			if (StrUtil.isNotEmpty(vo.getTrainingLevel()) && trainingLevel != null) {
				vo.setTrainingLevelName(trainingLevel.get(vo.getTrainingLevel()));
			}
			//设置流程表单地址
			Dict flowUrl = DictCache.getById(vo.getFlowFormId());
			// The form URL is the dict key of the dictionary entry whose id is the record's
			// flowFormId.
			if (flowUrl != null && StrUtil.isNotEmpty(flowUrl.getDictKey())) {
				vo.setFlowFormUrl(flowUrl.getDictKey());
			}
			//设置项目等级
			if (supportLevelMap.size() > 0 && supportLevelMap.containsKey(vo.getItemId())) {
				Map<Long, String> voLevelMap = supportLevelMap.get(vo.getItemId());
				if (Func.isNotEmpty(vo.getSupportGradeId()) && voLevelMap.containsKey(vo.getSupportGradeId())) {
					vo.setSupportGrade(voLevelMap.get(vo.getSupportGradeId()));
				}
				if (Func.isNotEmpty(vo.getSupportGradeIdBzr()) && voLevelMap.containsKey(vo.getSupportGradeIdBzr())) {
					vo.setSupportGradeBzr(voLevelMap.get(vo.getSupportGradeIdBzr()));
				}
				if (Func.isNotEmpty(vo.getSupportGradeIdFdy()) && voLevelMap.containsKey(vo.getSupportGradeIdFdy())) {
					vo.setSupportGradeFdy(voLevelMap.get(vo.getSupportGradeIdFdy()));
				}
				if (Func.isNotEmpty(vo.getSupportGradeIdXy()) && voLevelMap.containsKey(vo.getSupportGradeIdXy())) {
					vo.setSupportGradeXy(voLevelMap.get(vo.getSupportGradeIdXy()));
				}
				if (Func.isNotEmpty(vo.getSupportGradeIdXyld()) && voLevelMap.containsKey(vo.getSupportGradeIdXyld())) {
					vo.setSupportGradeXyld(voLevelMap.get(vo.getSupportGradeIdXyld()));
				}
				if (Func.isNotEmpty(vo.getSupportGradeIdXgc()) && voLevelMap.containsKey(vo.getSupportGradeIdXgc())) {
					vo.setSupportGradeXgc(voLevelMap.get(vo.getSupportGradeIdXgc()));
				}
			}
			//设置公示时间
			if (!Func.hasEmpty(vo.getBatchId(), vo.getItemId()) && CollectionUtil.isNotEmpty(publicityDateList)) {
				// Publicity dates must match both batch id and item id. The record needs both ids,
				// which Func.hasEmpty checks first.
				List<PublicityDate> batchPubDateList = publicityDateList.stream().filter(obj -> vo.getBatchId().equals(obj.getBatchId()) &&
					vo.getItemId().equals(obj.getItemId())).collect(Collectors.toList());
				if (CollectionUtil.isNotEmpty(batchPubDateList)) {
					// When several rows match a role name, the first is used for both start and
					// end dates.
					List<PublicityDate> bzrList = batchPubDateList.stream().filter(obj -> "headmaster".equals(obj.getRoleName())).collect(Collectors.toList());
					if (CollectionUtil.isNotEmpty(bzrList)) {
						vo.setPublicityStartDateByBzr(bzrList.get(0).getStartDate());
						vo.setPublicityEndDateByBzr(bzrList.get(0).getEndDate());
					}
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
	public IPage<SubsidyApplyDetailVO> getSubsidyPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail) {
		SecureUtil.getUser();
		if (StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		// The query is limited to approval statuses "1", "11" and "12".
		List<String> statusList = new ArrayList<>();
		statusList.add("1");
		statusList.add("11");
		statusList.add("12");
		subsidyApplyDetail.setStatusList(statusList);
		// The page is passed as null, so all matching rows are set as the page's records.
		List<SubsidyApplyDetailVO> pageRecords = baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);

		if (CollectionUtil.isNotEmpty(pageRecords)) {
			fillVOS(pageRecords);
		}

		return page.setRecords(pageRecords);

	}

	@Override
	public List<SubsidyExportTemplate> export(SubsidyApplyDetailVO subsidyApplyDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		List<SubsidyExportTemplate> list = new ArrayList<>();

		// The export always queries with admin scope, whatever the user's role.
		subsidyApplyDetail.setIsAdmin(1);

		if (StringUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		List<String> statusList = new ArrayList<>();
		statusList.add("1");
		statusList.add("11");
		statusList.add("12");
		subsidyApplyDetail.setStatusList(statusList);

		//查出所有学生信息
		List<SubsidyApplyDetailVO> pageRecords = baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);
		if (pageRecords != null && !pageRecords.isEmpty()) {
			// yyid comes from the flow_url dictionary entry, and the workflow lookup runs only
			// when it is non-blank.
			String yyid = getYyid();
			if (org.springblade.core.tool.utils.StringUtil.isNotBlank(yyid)) {
				//流程已办
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, subsidyApplyDetail.getTaskName(), bladeUser);
				setFlowColumnValue(pageRecords, hasDoneJsonObject);
			}
		}

		//按已办任务筛选申请信息
		List<String> taskIds = new ArrayList<>();
		if (pageRecords != null && pageRecords.size() > 0) {
			// Records with no matching completed task add a null to this list.
			taskIds = pageRecords.stream().map(subsidyApplyDetail1 -> subsidyApplyDetail1.getTaskId()).collect(Collectors.toList());
		}

		subsidyApplyDetail.setTaskIdList(taskIds);
		// Second query: the same filter plus the collected task ids, so the export holds only
		// records the user has completed a task on.
		List<SubsidyApplyDetailVO> pageRecords1 = baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);


		//组装导出数据
		for (SubsidyApplyDetailVO applyDetailVO : pageRecords1) {
			SubsidyExportTemplate template = new SubsidyExportTemplate();
			template.setSchoolYear(applyDetailVO.getSchoolYear());
			template.setBatchName(applyDetailVO.getBatchName());
			// Student fields come from the nested stu object, so each returned record is expected
			// to carry one.
			template.setStudentName(applyDetailVO.getStu().getStudentName());
			template.setDeptName(applyDetailVO.getStu().getDeptName());
			template.setMajorName(applyDetailVO.getStu().getMajorName());
			template.setClassName(applyDetailVO.getStu().getClassName());
			template.setItemName(applyDetailVO.getItemName());
			template.setSupportGrade(applyDetailVO.getSupportGrade());
			list.add(template);
		}

		return list;
	}

	@Override
	public List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(SubsidyApplyDetailVO subsidyApplyDetail) {
		BladeUser user = SecureUtil.getUser();
		//院系管理员、辅导员以外的角色按管理员处理
		subsidyApplyDetail.setIsAdmin(!Objects.equals(user.getRoleName(), "dept_manager") &&
			!Objects.equals(user.getRoleName(), "tutor") ? 1 : 0);
		subsidyApplyDetail.setUserRoleId(user.getRoleId());
		// Uses the same role scoping as the manage-records page, but the mapper result is returned
		// without fillVOS.
		if (StringUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		//查出所有学生信息
		return baseMapper.exportSubsidyApplyDetailList(subsidyApplyDetail);

	}

	/**
	 * For dept_manager, returns the ids of every managed department and their child departments.
	 * For tutor, returns the ids of the tutor's classes. Other roles get an empty list.
	 */
	private List<Long> getManagerDeptIdClassIdList(BladeUser user) {
		List<Long> managerDeptIdClassIdList = new ArrayList<>();
		if (Objects.equals(user.getRoleName(), "dept_manager")) {
			R<List<Dept>> managerDeptR = deptManagerClient.getDeptByDeptManger();
			if (managerDeptR.isSuccess() && managerDeptR.getData().size() > 0) {
				Set<Long> managerDeptIdSet = new HashSet<>(managerDeptR.getData().size());
				managerDeptR.getData().forEach(dept -> {
					List<Long> deptIdList = getDeptIdList(dept.getId());
					managerDeptIdSet.addAll(deptIdList);
				});
				managerDeptIdClassIdList.addAll(managerDeptIdSet);
			}
		} else if (Objects.equals(user.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR
				= classTeacherClient.selectClassListByTeacherId(String.valueOf(user.getUserId()));

			if (teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0) {
				Set<Long> classIdSet = new HashSet<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> classIdSet.add(teacherClass.getId()));

				managerDeptIdClassIdList.addAll(classIdSet);
			} else {
				// When a tutor has no classes or the call fails, -1 is added so the list is not
				// empty.
				managerDeptIdClassIdList.add(-1L);
			}
		}

		return managerDeptIdClassIdList;
	}

	/**
	 * Returns the child department ids from SysCache followed by the id itself. A null id gives an
	 * empty list.
	 */
	private List<Long> getDeptIdList(Long deptId) {
		List<Long> deptIds = new ArrayList<>();
		//如果部门id不为空
		if (Func.notNull(deptId)) {
			//查询子级
			List<Dept> deptChild = SysCache.getDeptChild(deptId);
			if (deptChild != null && deptChild.size() > 0) {
				// The collected list is what add appends to below, so the given id always comes
				// last.
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			//添加部门id
			deptIds.add(deptId);
		}
		return deptIds;
	}

	@Override
	public List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail) {
		if (StrUtil.isNotBlank(subsidyApplyDetail.getQueryKey())) {
			subsidyApplyDetail.setQueryKey("%" + subsidyApplyDetail.getQueryKey() + "%");
		}
		List<SubsidyApplyDetailVO> list = baseMapper.selectSubsidyApplyDetailPage(null, subsidyApplyDetail);
		if (CollectionUtil.isNotEmpty(list)) {
			fillVOS(list);
		}
		return list;
	}

	@Override
	public R saveOrUpdateApply(SubsidyApplyDetailVO detail) {
		// A record without an id is new and starts in approval status "11"; updates keep the
		// status they were given.
		if (detail.getId() == null) {
			detail.setApprovalStatus("11");
		}
		// Every save marks the department manager pass as "1".
		detail.setDeptManagerPass("1");
		// Validation, quota lookup and the duplicate check run only when no quota detail id is
		// supplied. A record that already has one is saved without them.
		if (detail.getQuotaDetailId() == null) {
			Assert.notNull(detail.getBatchId(), "批次id不为空");
			Assert.notNull(detail.getItemId(), "项目id不为空");
			Assert.notNull(detail.getDeptId(), "学院id不为空");
			Assert.notNull(detail.getStudentId(), "学生id不为空");
			Assert.notNull(detail.getSupportGradeId(), "项目等级id不为空");
			// The batch item must be resolved before repeatCheck, because the duplicate check is
			// keyed on batchItemId.
			SupportBatchItem one = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery()
				.eq(SupportBatchItem::getBatchId, detail.getBatchId())
				.eq(SupportBatchItem::getItemId, detail.getItemId()));
			SubsidyItem subsidyItem = subsidyItemService.getById(detail.getItemId());
			if (one == null) {
				return R.fail("请检查项目是否已加入批次!");
			}
			detail.setBatchItemId(one.getId());
			// Only items whose isQuotaAllocation is "1" need a quota scheme for this batch and
			// item, plus the department's quota detail.
			if (subsidyItem != null && "1".equals(subsidyItem.getIsQuotaAllocation())) {
				SubsidyQuotaScheme quotaScheme = subsidyQuotaSchemeService.getQuotaScheme(detail.getBatchId(), detail.getItemId());
				if (quotaScheme == null) {
					return R.fail("该报名项目在本学院未进行名额或金额分配!");
				}
				SubsidyQuotaDetail quotaDetail = subsidyQuotaSchemeService.getQuotaDetail(quotaScheme.getId(), Long.valueOf(detail.getDeptId()));
				detail.setQuotaDetailId(quotaDetail.getId());
			}
			// For an update the record's own id is excluded, so saving an existing record does not
			// count as a duplicate of itself.
			boolean isRepeat = repeatCheck(detail.getStudentId(), detail.getId(), detail.getBatchItemId());
			if (isRepeat) {
				return R.fail("该学生指定资助项目已存在，不可重复添加");
			}
		}

		// saveOrUpdate inserts when the id is null and updates otherwise; R.status wraps the
		// boolean result.
		return R.status(saveOrUpdate(detail));
	}

	@Override
	public boolean repeatCheck(Long studentId, Long detailId, Long batchItemId) {
		// Counts rows with the same student and batch item. The ne condition applies only when
		// detailId is non-null; for example, editing record 5 ignores row 5, so the count reflects
		// only other records.
		int res = count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
			.eq(SubsidyApplyDetail::getStudentId, studentId)
			.eq(SubsidyApplyDetail::getBatchItemId, batchItemId)
			.ne(detailId != null, SubsidyApplyDetail::getId, detailId)
		);
		return res > 0;
	}

	@Override
	public R updateBatchSupportAmount(List<Long> ids, String supportAmount) {
		// The mapper return value is wrapped in R.data as is.
		return R.data(baseMapper.updateBatchSupportAmount(ids,supportAmount));
	}

	@Override
	public IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		// Rows with quota allocation come with computed usage, and rows for items without quota
		// come from a separate mapper count.
		List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = setSubsidyDeptQuotaSituationCnt(deptQuotaDetailVO);
		List<SubsidyDeptQuotaDetailVO> noQuotaItemCnt = baseMapper.getNoQuotaItemCnt(deptQuotaDetailVO);
		List<SubsidyDeptQuotaDetailVO> list = new ArrayList<>();
		if (subsidyDeptQuotaDetailList != null && !subsidyDeptQuotaDetailList.isEmpty()) {
			// The quota list is extended in place with the no-quota rows.
			list = subsidyDeptQuotaDetailList;
			list.addAll(noQuotaItemCnt);
		} else {
			list = noQuotaItemCnt;
		}
		// All rows are sorted by department name before in-memory paging.
		list = list.stream().sorted(Comparator.comparing(SubsidyDeptQuotaDetailVO::getDeptName)).collect(Collectors.toList());

		page.setTotal(list.size());
		long current = page.getCurrent();
		long size = page.getSize();
		// In-memory paging: with 25 rows and size 10, page 2 covers indices 10 to 20, and page 3
		// covers 20 to min(30, 25) = 25.
		long fromIndex = (current - 1) * size;
		long endIndex = current * size > list.size() ? list.size() : current * size;
		list.add(new SubsidyDeptQuotaDetailVO());
		list = list.subList((int) fromIndex, (int)endIndex);
		return page.setRecords(list);
	}


	@Override
	public SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		List<SubsidyDeptQuotaDetailVO> list1 = setSubsidyDeptQuotaSituationCnt(deptQuotaDetailVO);
		List<SubsidyDeptQuotaDetailVO> list2 = baseMapper.getNoQuotaItemCnt(deptQuotaDetailVO);
		List<SubsidyDeptQuotaDetailVO> list = new ArrayList<>();
		// Quota and no-quota rows are merged the same way as in getDeptQuotaSituationCnt, then
		// counts and amounts are summed per item id in the four maps below.
		if (list1 != null && !list1.isEmpty()) {
			list = list1;
			list.addAll(list2);
		} else {
			list = list2;
		}
		//已通过人数
		Map<Long, Integer> passCount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingInt(SubsidyDeptQuotaDetailVO::getPassCount)));
		//审核中人数
		Map<Long, Integer> underReviewCount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingInt(SubsidyDeptQuotaDetailVO::getUnderReviewCount)));
		//已通过金额
		Map<Long, Double> passAmount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingDouble(SubsidyDeptQuotaDetailVO::getPassAmount)));
		//审核中金额
		Map<Long, Double> underReviewAmount = list.stream().collect(Collectors.groupingBy(SubsidyDeptQuotaDetailVO::getItemId, Collectors.summingDouble(SubsidyDeptQuotaDetailVO::getUnderReviewAmount)));
		// The loop writes each item id's totals into this single vo. When the filter covers one
		// item, the vo holds that item's totals.
		SubsidyDeptQuotaDetailVO vo = new SubsidyDeptQuotaDetailVO();
		for (Map.Entry<Long, Integer> entry : passCount.entrySet()) {
			vo.setItemId(entry.getKey());
			vo.setPassCount(entry.getValue());
			vo.setPassAmount(passAmount.get(entry.getKey()));
			vo.setUnderReviewAmount(underReviewAmount.get(entry.getKey()));
			vo.setUnderReviewCount(underReviewCount.get(entry.getKey()));
		}
		return vo;
	}

	private List<SubsidyDeptQuotaDetailVO> setSubsidyDeptQuotaSituationCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		// Each quota detail row is filled in place with counts and remaining capacity, and the
		// same list is returned.
		List<SubsidyDeptQuotaDetailVO> subsidyDeptQuotaDetailList = subsidyQuotaDetailService.getSubsidyDeptQuotaDetailList(deptQuotaDetailVO);
		for (SubsidyDeptQuotaDetailVO vo : subsidyDeptQuotaDetailList) {
			// Three mapper queries per quota row: passed totals, under-review totals, and
			// per-level figures.
			Map passCnt = baseMapper.getPassCnt(vo.getQuotaId());
			Map underReviewCnt = baseMapper.getUnderReviewCnt(vo.getQuotaId());
			List<Map> freeCnt = baseMapper.getFreeCnt(vo.getQuotaId());

			// The map values are cast to BigDecimal, so these sums must come back from the
			// database as numeric columns.
			vo.setPassCount(((BigDecimal) passCnt.get("PASS_COUNT")).intValue());
			vo.setPassAmount(((BigDecimal) passCnt.get("PASS_AMOUNT")).doubleValue());

			vo.setUnderReviewCount(((BigDecimal) underReviewCnt.get("UNDER_REVIEW_COUNT")).intValue());
			vo.setUnderReviewAmount(((BigDecimal) underReviewCnt.get("UNDER_REVIEW_AMOUNT")).doubleValue());

			// Allocation mode "1" tracks headcount and any other mode tracks money. For headcount,
			// isGrade "0" uses one overall count and any other value uses counts per level.
			if ("1".equals(vo.getQuotaAllocationMode())) {

				if ("0".equals(vo.getIsGrade())) {
					// Example: quota 10, passed 3, under review 2 gives 5, shown as "5人".
					Integer freeCount = vo.getQuotaCount() - vo.getPassCount() - vo.getUnderReviewCount();
					vo.setFreeCount(freeCount);
					vo.setFreeSituation(freeCount + "人");
				} else {
					List<SubsidyQuotaLevelVO> list1 = vo.getQuotaLevelList();
					// Maps level name to allocated count. Collectors.toMap without a merge
					// function throws IllegalStateException if two levels share a name.
					Map<String, Integer> map1 = Optional.ofNullable(list1).orElse(new ArrayList<>()).stream().collect(Collectors.toMap(SubsidyQuotaLevelVO::getLevelName, SubsidyQuotaLevel::getLevelCount));
					Map<String, Integer> map2 = new HashMap<>();
					// Rows with a null LEVEL_NAME are skipped.
					Optional.ofNullable(freeCnt).orElse(new ArrayList<>()).stream().forEach(m -> {
						if (m.get("LEVEL_NAME") != null) {
							map2.put((String) m.get("LEVEL_NAME"), ((BigDecimal) m.get("FREE_COUNT")).intValue());
						}
					});
					List<SubsidyQuotaLevelCountVO> levelCounts = new ArrayList<>();
					StringBuilder s = new StringBuilder();
					for (Map.Entry<String, Integer> entry:map1.entrySet()){
						if(map2.containsKey(entry.getKey())){
							// Example: a level with count 4 and FREE_COUNT 1 becomes 3 and appends
							// "A:3人;". Levels missing from the query keep their full allocated
							// count.
							entry.setValue(entry.getValue()-map2.get(entry.getKey()));
						}
						s.append(entry.getKey()+":"+entry.getValue()+"人;");

						SubsidyQuotaLevelCountVO vo1 = new SubsidyQuotaLevelCountVO();
						vo1.setLevelName(entry.getKey());
						vo1.setLevelFreeCount(entry.getValue());
						levelCounts.add(vo1);
					}
					vo.setLevelFreeCount(levelCounts);
					vo.setFreeSituation(s.toString());
				}
			} else {
				// Example: quota amount 5000, passed 2000, under review 1000 gives 2000.0, shown
				// as "2000.0元" because a Double prints with a decimal.
				Double freeAmount = vo.getQuotaAmount() - vo.getPassAmount() - vo.getUnderReviewAmount();
				vo.setFreeAmount(freeAmount);
				vo.setFreeSituation(freeAmount+"元");
			}

		}
		return subsidyDeptQuotaDetailList;
	}

	@Override
	public boolean checkUsed(Long itemId, Long levelId) {
		int cnt = 0;
		if (itemId != null) {
			// itemId takes priority. It checks for non-deleted batch items using the item, with
			// the batch-item service fetched from the Spring context. Otherwise levelId checks for
			// non-deleted applications using that level as their support grade.
			cnt = SpringUtil.getBean(ISupportBatchItemService.class).count(Wrappers.<SupportBatchItem>lambdaQuery()
				.eq(SupportBatchItem::getItemId, itemId)
				.eq(SupportBatchItem::getIsDeleted, 0));
		} else if (levelId != null) {
			cnt = count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
				.eq(SubsidyApplyDetail::getSupportGradeId, levelId)
				.eq(SubsidyApplyDetail::getIsDeleted, 0));
		} else {
			// Passing neither id is a caller error and throws instead of returning false.
			throw new ServiceException("校验是否已有关联数据 参数错误");
		}
		return cnt > 0;
	}


	@Override
	public List<SubsidySupportTemplate> getExcelImportHelp() {
		SupportBatchVO supportBatch = new SupportBatchVO();
		supportBatch.setBatchCategory("support_category_subsidy");
		// Help rows cover every batch in the subsidy category, with one row per item and level
		// combination.
		List<SupportBatchVO> list1 = supportBatchService.selectSocialBatchList(supportBatch);
		List<SubsidySupportTemplate> templateList = new ArrayList<>();
		Optional.ofNullable(list1).orElse(new ArrayList<>()).forEach(vo -> {
			List<SupportBatchItemVO> list2 = vo.getItemList();
			Optional.ofNullable(list2).orElse(new ArrayList<>()).forEach(item -> {
				List<SupportLevel> levels = subsidyItemService.getLevelByItemId(item.getItemId());
				// Levels without an amount are dropped, because each row's support amount is that
				// level's amount.
				levels = levels.stream().filter(level -> level.getLevelAmount() != null).collect(Collectors.toList());
				Optional.ofNullable(levels).orElse(new ArrayList<>()).forEach(level -> {
					SubsidySupportTemplate template = new SubsidySupportTemplate();
					template.setItemName(item.getSupportName());
					template.setBatchName(vo.getBatchName());
					template.setGradeName(level.getLevelName());
					template.setItemId(item.getItemId());
					template.setBatchItemId(item.getId());
					template.setBatchId(item.getBatchId());
					template.setGradeId(level.getId());
					template.setSupportAmount(String.valueOf(level.getLevelAmount()));
					// The check sees the list before this row is added, so only the second row
					// gets the description.
					if (templateList.size() == 1) {
						template.setDescription("导入时批次、资助项目、资助档次必须关联,否则导入不成功!");
					}
					templateList.add(template);
				});
			});
		});
		return templateList;
	}

	@Override
	public boolean importExcel(List<SubsidySupportTemplate> successList, BladeUser user) {
		// Each imported row becomes a new record with status "12", department manager pass "1" and
		// the importing user as creator.
		List<SubsidyApplyDetail> resList = successList.stream().map(template -> {
			SubsidyApplyDetail entity = BeanUtil.copy(template, SubsidyApplyDetail.class);
			// Looks up the quota detail per row from item, batch and department, so a large import
			// makes one lookup per row.
			Long quotaDetailId = subsidyQuotaDetailService.getQuotaDetailId(template.getItemId(), template.getBatchId(), template.getDeptId());
			entity.setApprovalStatus("12");
			entity.setDeptManagerPass("1");
			entity.setSupportGradeId(template.getGradeId());
			entity.setQuotaDetailId(quotaDetailId);
			// new BigDecimal throws NumberFormatException if the template amount is not numeric,
			// which stops the whole import before anything is saved.
			entity.setSupportAmount(new BigDecimal(template.getSupportAmount()));
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			log.info(StrUtil.format("助学金导入 - entity is {}", entity.toString()));
			return entity;
		}).collect(Collectors.toList());
		// All rows are inserted together with saveBatch after every row has been built.
		return saveBatch(resList);
	}

	@Override
	public List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO vo, Long teacherId) {
		List<Map> resList = new ArrayList<>();
		// A failed class lookup or a tutor with no classes returns an empty list rather than an
		// error.
		R<List<com.drarara.basedata.entity.Class>> resClass = classTeacherClient.selectClassListByTeacherId(teacherId.toString());
		if (!resClass.isSuccess()) {
			return resList;
		}
		List<com.drarara.basedata.entity.Class> classList = resClass.getData();
		if (classList == null || CollUtil.isEmpty(classList)) {
			return resList;
		}
		List<Long> classIds = classList.stream().map(cls -> cls.getId()).collect(Collectors.toList());
		List<Map> statList = baseMapper.getClassSubsidy(vo, classIds);
		statList.stream().forEach(item -> {
			// For each class and item statistic row, the per-level counts are loaded and merged
			// into that row.
			List<Map> levelList = baseMapper.getSubsidyLevelByClass(item.get("CLASS_ID").toString(), item.get("ITEM_ID").toString());
			mergeMap(item, levelList);
		});

		return statList;
	}

	private void mergeMap(Map map, List<Map> list) {
		list.stream().forEach(item -> {
			// Each level becomes a key in the row. For example, grade id 101 with 3 students adds
			// "101" → "3", with both as strings.
			map.put(item.get("SUPPORT_GRADE_ID").toString(), item.get("SUPPORT_COUNT").toString());
		});
	}

	@Override
	public String getYyid() {
		// The workflow app id comes from the subsidy_student_apply entry of the flow_url
		// dictionary.
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("subsidy_student_apply");
		String yyid = CommonBatchApproveUtils.getYyid(flow_url);
		return yyid;
	}

	private void setFlowColumnValue(List<SubsidyApplyDetailVO> list, JSONObject jsonObject) {

		//任务id
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		// Each of the four workflow maps is keyed by flow id. A field is set only when its value
		// is non-blank, so values already on the VO are kept otherwise.
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
					vo.setTaskId(taskIdMap.get(vo.getFlowId()));
				}
			});
		}
		//任务节点名称
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskNameMap.get(vo.getFlowId()))) {
					vo.setTaskName(taskNameMap.get(vo.getFlowId()));
				}
			});
		}
		//fid
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
					vo.setFid(fidMap.get(vo.getFlowId()));
				}
			});
		}
		//ffid
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
					vo.setFfid(ffidMap.get(vo.getFlowId()));
				}
			});
		}

	}


	/**
	 * Looks up the application by flow id, which expects at most one record. It rejects a record
	 * already in status "3", asks the workflow to recall the task, and only after the workflow
	 * reports success sets status "3" in this transaction.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R taskRecall(String flowId, String taskId, BladeUser user) {
		//1.查询记录
		SubsidyApplyDetail applyData = getOne(Wrappers.<SubsidyApplyDetail>lambdaQuery()
			.eq(SubsidyApplyDetail::getFlowId, flowId)
		);
		// No record for the flow id returns a failure without calling the workflow.
		if (applyData == null) {
			return R.fail("未查询到助学金申请记录");
		}
		//2.判断是否已是撤回状态
		if (org.springblade.core.tool.utils.StringUtil.equals("3", applyData.getApprovalStatus())) {
			return R.fail("已是撤回状态，不能重复撤回");
		}
		//3.请求工作流进行撤回
		JSONObject recallResult = CommonBatchApproveUtils.taskRecall(taskId, user);
		log.info("撤回响应：{}", recallResult.toString());
		// When the workflow returns flag false, its message is passed back and the record is left
		// unchanged.
		if (!recallResult.getBool("flag")) {
			return R.fail(recallResult.getStr("msg"));
		}
		//4.修改申请状态
		applyData.setApprovalStatus("3");
		// Only the approval status is changed; it is written back by id.
		updateById(applyData);
		return R.success("撤回成功");

	}

}
