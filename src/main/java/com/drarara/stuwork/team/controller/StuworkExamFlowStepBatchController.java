/*
 * REST endpoints for assessment batches and their flow steps: batch flow display, saving, copying
 * a batch, choosing participants, paged participant lists and an Excel export of assessed persons.
 * Most endpoints pass the request straight to a service. The copy and the participant-submit
 * endpoints do their own work across the batch, step, batch-list and teacher-class services. In
 * the copy, the new batch is saved first because its generated id is then written into every
 * copied step, list row and teacher-class row.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.MutualPersonExportTemplate;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IStuworkExamFlowStepBatchService;
import com.drarara.stuwork.team.service.ITeamTeacherClassService;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.http.util.Asserts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stuworkexamflowstepbatch")
@Api(value = "学工队伍考核流程步骤", tags = "学工队伍考核流程步骤接口")
@AllArgsConstructor
public class StuworkExamFlowStepBatchController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(StuworkExamFlowStepBatchController.class);

	/**
	 * All four services are injected through the Lombok all-args constructor, whether or not the
	 * field is final.
	 */
	private IStuworkExamFlowStepBatchService stuworkExamFlowStepBatchService ;
	private IExamBatchListService examBatchListService;
	private final ITeamTeacherClassService teamTeacherClassService;
	private IExamBatchService examBatchService;

	/**
	 *考核批次详情 -- 流程界面展示
	 */
	@ApiLog("学工队伍考核批次详情")
	@GetMapping("/batchFlowDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "传入stuworkExamFlowStepBatch")
	public R<TeamExamFlowVO> batchFlowDetail(StuworkExamFlowStepBatch entity) {
		// The service builds the whole flow view from the filter entity; this endpoint only wraps
		// it in R.
		TeamExamFlowVO list = stuworkExamFlowStepBatchService.batchFlowDetail(entity);
		return R.data(list);
	}

	/**
	 * 新增或修改 学工队伍考核批次
	 */
	@ApiLog("新增或修改 学工队伍考核批次")
	@PostMapping("/saveOrUpdateBatchFlow")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改学工队伍考核流程", notes = "传入teamExamFlow")
	public R saveOrUpdateBatch(@Valid @RequestBody ExamBatchVO vo) {
		return R.status(stuworkExamFlowStepBatchService.saveOrUpdateBatchFlow(vo));
	}

	/**
	 * 复制 学工队伍考核批次
	 */
	@ApiLog("复制 学工队伍考核批次")
	@PostMapping("/copyBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "复制", notes = "传入examBatch")
	public R copyBatch(@Valid @RequestBody ExamBatchVO examBatch) {
		if (examBatch == null || examBatch.getId() == null) {
			return R.fail("原批次ID不能为空!");
		}
		// The source batch is loaded only as a template; the fields copied from the request below
		// overwrite its name, school year, term, time span and exam month.
		ExamBatch newExamBatch = examBatchService.getById(examBatch.getId());
		List<StuworkExamFlowStepBatch> stepBatchList = examBatch.getStepListNew();
		// Apache Asserts throws IllegalStateException on a null step list. An empty list passes
		// here, but the get() calls below then throw NoSuchElementException.
		Asserts.notNull(stepBatchList, "考核步骤信息不得为空！");
		// The batch span runs from the earliest step start to the latest step end. For example,
		// steps ending on days 3 and 10 give a batch end at the end of day 10. A step with a null
		// start or end time makes the comparator throw.
		Date endTime = stepBatchList.stream().max(Comparator.comparing(StuworkExamFlowStepBatch::getEndTime)).get().getEndTime();
		Date startTime = stepBatchList.stream().min(Comparator.comparing(StuworkExamFlowStepBatch::getStartTime)).get().getStartTime();
		// Clearing the id and the update audit fields makes save insert a new row, and
		// MyBatis-Plus writes the generated id back into newExamBatch for the loops below.
		newExamBatch.setId(null);
		newExamBatch.setBatchName(examBatch.getBatchName());
		newExamBatch.setSchoolYear(examBatch.getSchoolYear());
		newExamBatch.setSchoolTerm(examBatch.getSchoolTerm());
		newExamBatch.setStartTime(DateUtil.beginOfDay(startTime));
		newExamBatch.setEndTime(DateUtil.endOfDay(endTime));
		newExamBatch.setExamMonth(examBatch.getExamMonth());
		newExamBatch.setCreateTime(DateUtil.date());
		newExamBatch.setCreateUser(SecureUtil.getUserId());
		newExamBatch.setUpdateTime(null);
		newExamBatch.setUpdateUser(null);
		newExamBatch.setTenantId(SecureUtil.getTenantId());
		examBatchService.save(newExamBatch);
		// Each submitted step is moved to the new batch and the request's flow, with its id
		// cleared so saveOrUpdate inserts rather than overwrites the original step.
		stepBatchList.stream().forEach(stepBatch -> {
			stepBatch.setFlowId(examBatch.getFlowId());
			stepBatch.setBatchId(newExamBatch.getId());
			stepBatch.setId(null);
			stuworkExamFlowStepBatchService.saveOrUpdate(stepBatch);
		});
		// Batch-list rows are read by the source batch id, re-pointed to the new batch with
		// examResult reset to "0", and inserted in one batch call.
		List<ExamBatchList> examBatchList = examBatchListService.list(Wrappers.<ExamBatchList>lambdaQuery()
			.eq(ExamBatchList::getBatchId, examBatch.getId()));
		if (CollectionUtil.isNotEmpty(examBatchList)) {
			examBatchList.forEach(e -> {
				e.setId(null);
				e.setBatchId(newExamBatch.getId());
				e.setExamResult("0");
			});
			examBatchListService.saveBatch(examBatchList);
		}
		// Teacher-class links are copied only when the source batch's exam post type is not "2".
		// The copies get the current user and tenant as their creator and tenant.
		if (!"2".equals(newExamBatch.getExamPostType())) {
			List<TeamTeacherClass> teaClassList = teamTeacherClassService.list(Wrappers.<TeamTeacherClass>lambdaQuery()
				.eq(TeamTeacherClass::getBatchId, examBatch.getId()));

			if (CollectionUtil.isNotEmpty(teaClassList)) {
				teaClassList.forEach(t -> {
					t.setId(null);
					t.setBatchId(newExamBatch.getId());
					t.setCreateTime(DateUtil.date());
					t.setCreateUser(SecureUtil.getUserId());
					t.setUpdateTime(null);
					t.setUpdateUser(null);
					t.setTenantId(SecureUtil.getTenantId());
				});
				teamTeacherClassService.saveBatch(teaClassList);
			}
		}

		return R.success("复制批次成功！");
	}


	/**
	 * 参评人员设置  --  所有参评人员
	 */
	@GetMapping("/allParticipants")
	@ApiLog("获取所有的学工队伍信息库教职工信息")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取所有的学工队伍信息库教职工信息", notes = "vo")
	public R<?> allParticipants(TeamExamFlowVO vo) {
		// A non-null dept id is wrapped for a LIKE match, so "12" becomes "%12%"; a null dept id
		// goes to the query unchanged.
		String deptId = vo.getDeptId();
		if (!Objects.isNull(deptId)) {
			deptId = "%".concat(deptId).concat("%");
		}
		List<Map<String, String>> filteredList = examBatchListService.teacherInfoList(deptId);
		// When a teacher id is given, the entry whose "value" equals it is dropped, so that
		// teacher is not offered as their own participant.
		if (!Objects.isNull(vo.getTeacherId())) {
			filteredList = filteredList.stream()
				.filter(map -> !vo.getTeacherId().equals(map.get("value")))
				.collect(Collectors.toList());
		}
		return R.data(filteredList);
	}

	/**
	 * 参评人员设置  --  选中的参评人员教职工id
	 */
	@GetMapping("checkedParticipants")
	@ApiLog("选中的参评人员的教职工id")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "选中的参评人员的教职工id", notes = "vo")
	public R<List<Long>> checkedParticipants(TeamExamFlowVO vo) {
		// Both asserts throw IllegalStateException on null. A non-numeric teacher id makes
		// Long.parseLong throw NumberFormatException.
		Asserts.notNull(vo.getBatchId(), "批次ID不能为空");
		Asserts.notNull(vo.getTeacherId(), "被评人主键不得为空");
		TeamTeacherClassVO teamTeacherClassVO = new TeamTeacherClassVO();
		teamTeacherClassVO.setBatchId(vo.getBatchId());
		teamTeacherClassVO.setTeacherId(Long.parseLong(vo.getTeacherId()));
		teamTeacherClassVO.setAssessmentMethod(vo.getAssessmentMethod());
		List<TeamTeacherClassVO> teacherClassList = teamTeacherClassService.selectTeamTeacherClassList(teamTeacherClassVO);
		// Only the assessor teacher ids of the matching links are returned, in query order.
		List<Long> teacherIdList = teacherClassList.stream().map(TeamTeacherClass::getAssessmentTeacherId).collect(Collectors.toList());
		return R.data(teacherIdList);
	}

	/**
	 * 新增考核对象班级或教师
	 */
	@ApiLog("新增或修改 考核对象班级或教师")
	@PostMapping("/submitClassOrParticipants")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teamTeacherClass")
	public R submitClassOrParticipants(@Valid @RequestBody TeamTeacherClassVO vo) {
		boolean isSuccess = true;
		if (Func.isEmpty(vo.getBatchId())) {
			return R.fail("考核批次不能为空");
		}
		String assessmentMethod = vo.getAssessmentMethod();
		if (StrUtil.isBlank(assessmentMethod)) {
			return R.fail("考核方式不能为空");
		}
		BladeUser user = AuthUtil.getUser();
		Date now = org.springblade.core.tool.utils.DateUtil.now();
		List<TeamTeacherClass> list = new ArrayList<>();
		// Method "0" links the teacher to classes. All existing "0" rows for this teacher in the
		// batch are deleted first, so the submitted class ids replace the old set.
		if ("0".equals(assessmentMethod)) {
			String classIds = vo.getClassIds();
			isSuccess = teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery()
				.eq(TeamTeacherClass::getBatchId, vo.getBatchId())
				.eq(TeamTeacherClass::getTeacherId, vo.getTeacherId())
				.eq(TeamTeacherClass::getAssessmentMethod, "0"));
			// With no class ids, the call is a pure clear, and the result of the delete is
			// returned.
			if ("0".equals(assessmentMethod) && StrUtil.isBlank(classIds)) {
				return R.status(isSuccess);
			}
			// One row is built per class id, so "3,4" yields two rows sharing the batch, teacher
			// and creation time.
			List<Long> classList = Func.toLongList(classIds);
			for (Long classId : classList) {
				TeamTeacherClass newTeamTeacherClass = new TeamTeacherClass();
				newTeamTeacherClass.setTeacherId(vo.getTeacherId());
				newTeamTeacherClass.setBatchId(vo.getBatchId());
				newTeamTeacherClass.setClassId(classId);
				newTeamTeacherClass.setAssessmentMethod("0");
				if (user != null) {
					newTeamTeacherClass.setCreateUser(user.getUserId());
				}
				newTeamTeacherClass.setCreateTime(now);
				list.add(newTeamTeacherClass);
			}
		} else if ("1".endsWith(assessmentMethod)) {
			String teacherIds = vo.getTeacherIds();
			List<Long> teacherList = Func.toLongList(teacherIds);
			// Without a teacherIds list, only the request's single teacher is handled. Its
			// existing "1" rows are deleted and the assessor set is rebuilt for it alone. With a
			// list, nothing is deleted and already stored pairs are skipped instead.
			if (Objects.isNull(teacherIds)) {
				teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery()
					.eq(TeamTeacherClass::getBatchId, vo.getBatchId())
					.eq(TeamTeacherClass::getTeacherId, vo.getTeacherId())
					.eq(TeamTeacherClass::getAssessmentMethod, "1"));
				teacherList = new ArrayList<Long>();
				teacherList.add(vo.getTeacherId());
			}
			String assessmentTeacherIds = vo.getAssessmentTeacherIds();
			// A blank assessor list ends the call with success; for a single teacher, that leaves
			// its "1" rows cleared.
			if ("1".equals(assessmentMethod) && StrUtil.isBlank(assessmentTeacherIds)) {
				return R.status(Boolean.TRUE);
			}
			List<TeamTeacherClass> hasSetList = teamTeacherClassService
				.list(Wrappers.<TeamTeacherClass>lambdaQuery().eq(TeamTeacherClass::getBatchId, vo.getBatchId()));
			List<String> teacherAndassessment = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(hasSetList)) {
				// Keys of the form teacherId_assessmentTeacherId are built from every row in the
				// batch, whatever its method. A row without an assessor gives a key ending in
				// "null", which never matches a new pair.
				teacherAndassessment = hasSetList.stream().map(obj -> obj.getTeacherId() + "_" + obj.getAssessmentTeacherId())
					.distinct().collect(Collectors.toList());
			}
			List<Long> assessmentTeacherList = Func.toLongList(assessmentTeacherIds);
			// Every assessed teacher is crossed with every assessor, skipping self-pairs and
			// stored pairs. For example, teacherIds "5,6", assessors "5,7" and a stored pair 5_7
			// yield only the new rows 6_5 and 6_7.
			for (Long teacherId : teacherList) {
				for (Long assessmentTeacherId : assessmentTeacherList) {
					if (teacherId.equals(assessmentTeacherId)) {
						continue;
					}
					if (CollectionUtil.isNotEmpty(teacherAndassessment)) {
						//已存在已设置的
						if (teacherAndassessment.contains(teacherId + "_" + assessmentTeacherId)) {
							continue;
						}
					}
					TeamTeacherClass newTeamTeacherClass = new TeamTeacherClass();
					newTeamTeacherClass.setTeacherId(teacherId);
					newTeamTeacherClass.setBatchId(vo.getBatchId());
					newTeamTeacherClass.setAssessmentTeacherId(assessmentTeacherId);
					newTeamTeacherClass.setAssessmentMethod("1");
					if (user != null) {
						newTeamTeacherClass.setCreateUser(user.getUserId());
					}
					newTeamTeacherClass.setCreateTime(now);
					list.add(newTeamTeacherClass);
				}
			}
		} else {
			return R.fail("考核方式传参错误，请重试！");
		}
		// The batch save runs only when rows were built. Otherwise the result stays that of the
		// "0"-branch delete, or true.
		if (list.size() > 0) {
			isSuccess = teamTeacherClassService.saveOrUpdateBatch(list);
		}
		return R.status(isSuccess);
	}

	/**
	 * 管理端-参评人员设置 互评人员列表
	 */
	@ApiLog("分页 管理端-参评人员设置 互评人员列表")
	@GetMapping("/queryParticipantsList")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入teamTeacherClass")
	public R<IPage<TeamTeacherClassVO>> queryParticipantsList(TeamTeacherClassVO teamTeacherClass, Query query) {
		// Paging comes from the Query parameters; filtering is done in the service with the given
		// VO.
		IPage<TeamTeacherClassVO> teamTeacherClassVOS = teamTeacherClassService.selectTeamTeacherPersonList(Condition.getPage(query), teamTeacherClass);
		return R.data(teamTeacherClassVOS);
	}

	/**
	 * 互评列表 -- 服务端
	 */
	@ApiLog("分页 互评列表-服务端")
	@GetMapping("/queryMyParticipantsList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TeamTeacherClassVO>> queryMyParticipantsList(Query query, TeamTeacherClassVO vo) {
		// Unlike the management list, this list requires a batch id and throws
		// IllegalStateException without one.
		Asserts.notNull(vo.getBatchId(), "批次ID不能为空");
		IPage<TeamTeacherClassVO> teamTeacherClassVOS = teamTeacherClassService.selectApiTeamTeacherPersonList(Condition.getPage(query), vo);
		return R.data(teamTeacherClassVOS);
	}

	/**
	 * 考核结果管理考核人员名单导出
	 */
	@ApiLog("考核结果管理考核人员名单导出")
	@PostMapping("examResult/mutual/export")
	@ApiOperation(value = "考核结果管理考核人员名单导出", notes = "传入vo")
	public void examResultMutualExport(HttpServletRequest request, HttpServletResponse response, TeamTeacherClassVO vo) throws IOException {
		// If the batch id, teacher id or done flag is missing, the method logs and returns without
		// writing anything to the response.
		if (Objects.isNull(vo.getBatchId()) || Objects.isNull(vo.getTeacherId()) || Objects.isNull(vo.getAssessmentDoneFlag())) {
			log.error("导出异常，参数为空");
			return;
		}
		String name = "学工队伍考核教师已提交教师名单";
		String assessmentDoneFlag = vo.getAssessmentDoneFlag();
		// A done flag of "0" selects the not-submitted file name; any other value keeps the
		// submitted name.
		if (StringUtils.isNotBlank(assessmentDoneFlag) && "0".equals(assessmentDoneFlag)) {
			name = "学工队伍考核教师未提交教师名单";
		}
		List<MutualPersonExportTemplate> list = teamTeacherClassService.getMutualPersonExportData(vo);
		MutualPersonExportTemplate template = new MutualPersonExportTemplate();
		// The export utility writes the workbook straight into the servlet response, using the
		// empty template instance to describe the sheet layout.
		ExcelExportUtils.exportData(name, template, list, request, response);
	}
}
