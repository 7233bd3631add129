/*
 * REST endpoints for the staff-assessment batch workflow. They read and save a batch's flow steps,
 * copy a whole batch, choose which classes or evaluator teachers belong to each assessed teacher,
 * page participant lists and export a submission list to Excel. Each handler checks its request
 * fields and then hands persistence and queries to the injected services. copyBatch writes through
 * all four services in sequence, saving the new batch first so its generated id can be stamped
 * onto the copied steps, assessed objects and participant rows. The class-level PreAuth check
 * applies to every endpoint, and all but the export wrap their results in R.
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
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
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
import org.springblade.core.secure.annotation.PreAuth;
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

/**
 * 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/stuworkexamflowstepbatch")
@Api(value = "学工队伍考核流程步骤", tags = "学工队伍考核流程步骤接口")
@PreAuth("permissionAllV2()")
public class StuworkExamFlowStepBatchController extends BladeController {
	private static final Logger log= LoggerFactory.getLogger(StuworkExamFlowStepBatchController.class);
	/**
	 * Lombok's AllArgsConstructor builds one constructor over all four service fields, final or
	 * not, so Spring injects each of them through it.
	 */
	private IStuworkExamFlowStepBatchService stuworkExamFlowStepBatchService;

	private IExamBatchListService examBatchListService;

	private final ITeamTeacherClassService teamTeacherClassService;

	private IExamBatchService examBatchService;

	/**
	 * 详情
	 */
	@ApiLog("学工队伍考核批次详情")
	@GetMapping("/batchFlowDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "", notes = "传入stuworkExamFlowStepBatch")
	public R<TeamExamFlowVO> batchFlowDetail(StuworkExamFlowStepBatch entity){
		// The bound request parameters are passed through unchanged, and the service builds the
		// whole flow view.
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
		// R.status turns the service's boolean into a success or failure response.
		return R.status(stuworkExamFlowStepBatchService.saveOrUpdateBatchFlow(vo));
	}

	@ApiLog("复制 学工队伍考核批次")
	@PostMapping("/copyBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "复制", notes = "传入examBatch")
	public R copyBatch(@Valid @RequestBody ExamBatchVO examBatchVO) {
		// The source id is needed both to load the batch here and, later, to find the objects and
		// participants that are copied.
		if (examBatchVO == null || examBatchVO.getId() == null) {
			return R.fail("原批次ID不能为空!");
		}
		//获取原批次信息
		ExamBatch examBatch = examBatchService.getById(examBatchVO.getId());

		//复制后的时间范围：考核开始时间-结束时间取所有考核步骤信息中最大和最小的
		List<StuworkExamFlowStepBatch> stepBatchList = examBatchVO.getStepListNew();

		// Asserts.notNull throws IllegalStateException on null. An empty list passes this check,
		// but get() on the empty max/min Optional then throws NoSuchElementException, and a step
		// with a null time makes the comparator throw.
		Asserts.notNull(stepBatchList, "考核步骤信息不得为空！");
		StuworkExamFlowStepBatch maxEndTime = stepBatchList.stream().max(Comparator.comparing(StuworkExamFlowStepBatch::getEndTime)).get();
		Date maxEndTimeDate = maxEndTime.getEndTime();
		StuworkExamFlowStepBatch minEndTime = stepBatchList.stream().min(Comparator.comparing(StuworkExamFlowStepBatch::getStartTime)).get();
		Date minStartTimeDate = minEndTime.getStartTime();

		//保存批次信息
		examBatch.setId(null);
		// With its id cleared, the loaded source entity becomes the template. Any field not
		// overwritten here, such as the exam post type read further down, carries over from the
		// source batch.
		examBatch.setBatchName(examBatchVO.getBatchName());
		examBatch.setSchoolYear(examBatchVO.getSchoolYear());
		examBatch.setSchoolTerm(examBatchVO.getSchoolTerm());
		examBatch.setStartTime(DateUtil.beginOfDay(minStartTimeDate));
		examBatch.setEndTime(DateUtil.endOfDay(maxEndTimeDate));
		examBatch.setExamMonth(examBatchVO.getExamMonth());
		// Audit fields are reset to the current user and tenant, and the update fields are nulled,
		// so the copy reads as newly created.
		examBatch.setCreateTime(DateUtil.date());
		examBatch.setCreateUser(SecureUtil.getUserId());
		examBatch.setUpdateTime(null);
		examBatch.setUpdateUser(null);
		examBatch.setTenantId(SecureUtil.getTenantId());
		// Because the id is null this inserts, and MyBatis-Plus writes the generated id back into
		// examBatch. The steps, objects and participants below read that id.
		examBatchService.save(examBatch);

		// 保存流程步骤信息
		stepBatchList.stream().forEach(stepBatch -> {
			stepBatch.setFlowId(examBatchVO.getFlowId());
			stepBatch.setBatchId(examBatch.getId());
			stuworkExamFlowStepBatchService.saveOrUpdate(stepBatch);
		});
		//复制流程步骤信息
		stepBatchList.stream().forEach(stepBatch -> {
			stepBatch.setFlowId(examBatchVO.getFlowId());
			stepBatch.setBatchId(examBatch.getId());
            // Clearing the id makes saveOrUpdate insert a new step row instead of updating the row
            // the id pointed at.
            stepBatch.setId(null);
			stuworkExamFlowStepBatchService.saveOrUpdate(stepBatch);
		});

		//复制考察对象
		List<ExamBatchList> examBatchList = examBatchListService.list(Wrappers.<ExamBatchList>lambdaQuery().eq(ExamBatchList::getBatchId, examBatchVO.getId()));
		// Each copied assessed object gets a fresh id, points at the new batch and has its result
		// reset to "0".
		if(CollectionUtil.isNotEmpty(examBatchList)) {
			examBatchList.forEach(e -> {
				e.setId(null);
				e.setBatchId(examBatch.getId());
				e.setExamResult("0");
			});
			examBatchListService.saveBatch(examBatchList);
		}

		//复制参评人员
		if (!"1".equals(examBatch.getExamPostType())){
			List<TeamTeacherClass> teaClassList =  teamTeacherClassService.list(Wrappers.<TeamTeacherClass>lambdaQuery().eq(TeamTeacherClass::getBatchId, examBatchVO.getId()));
			if(CollectionUtil.isNotEmpty(teaClassList)) {
				teaClassList.forEach(t -> {
					t.setId(null);
					t.setBatchId(examBatch.getId());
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
	 * 获取所有的学工队伍信息库教职工信息
	 */
	@GetMapping("/allParticipants")
	@ApiLog("获取所有的学工队伍信息库教职工信息")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取所有的学工队伍信息库教职工信息", notes = "vo")
	public R<?> allParticipants(TeamExamFlowVO vo) {
		// A non-null deptId is wrapped as "%id%" for a contains-style match, so "12" becomes
		// "%12%". Null is passed on unchanged.
		String deptId = vo.getDeptId();
		if (!Objects.isNull(deptId)) {
			deptId = "%".concat(deptId).concat("%");
		}
		List<Map<String, String>> filteredList = examBatchListService.teacherInfoList(deptId);
		// Drops every entry whose "value" equals the given teacherId, leaving that teacher out of
		// the returned list.
		if (!Objects.isNull(vo.getTeacherId())) {
			//过滤掉vo中teacherId对应的map
			filteredList = filteredList.stream()
				.filter(map -> !vo.getTeacherId().equals(map.get("value")))
				.collect(Collectors.toList());
		}
		return R.data(filteredList);
	}

	/**
	 * 选中的参评人员的教职工id
	 */
	@GetMapping("checkedParticipants")
	@ApiLog("选中的参评人员的教职工id")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "选中的参评人员的教职工id", notes = "vo")
	public R<List<Long>> checkedParticipants(TeamExamFlowVO vo) {
		// Both values are required. teacherId arrives as a string and goes through Long.parseLong,
		// so a non-numeric value throws NumberFormatException.
		Asserts.notNull(vo.getBatchId(), "批次ID不能为空");
		Asserts.notNull(vo.getTeacherId(), "被评人主键不得为空");
		TeamTeacherClassVO teamTeacherClassVO = new TeamTeacherClassVO();
		teamTeacherClassVO.setBatchId(vo.getBatchId());
		teamTeacherClassVO.setTeacherId(Long.parseLong(vo.getTeacherId()));
		teamTeacherClassVO.setAssessmentMethod(vo.getAssessmentMethod());
		List<TeamTeacherClassVO> teacherClassList = teamTeacherClassService.selectTeamTeacherClassList(teamTeacherClassVO);
		// Only the evaluator ids of the matching rows are returned.
		List<Long> teacherIdList = teacherClassList.stream().map(TeamTeacherClass::getAssessmentTeacherId).collect(Collectors.toList());
		return R.data(teacherIdList);
	}

	/**
	 * 新增或修改 考核对象班级或教师
	 */
	@ApiLog("新增或修改 考核对象班级或教师")
	@PostMapping("/submitClassOrParticipants")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teamTeacherClass")
	public R submitClassOrParticipants(@Valid @RequestBody TeamTeacherClassVO vo) {
		// Starts true, so a request that builds no rows still reports success. It changes only
		// through the method "0" delete or the final batch save.
		boolean isSuccess = true;

		if(Func.isEmpty(vo.getBatchId())) {
			return R.fail("考核批次不能为空");
		}
		String assessmentMethod = vo.getAssessmentMethod();
		if(StrUtil.isBlank(assessmentMethod)) {
			return R.fail("考核方式不能为空");
		}
		BladeUser user = AuthUtil.getUser();
		Date now = org.springblade.core.tool.utils.DateUtil.now();
		List<TeamTeacherClass> list = new ArrayList<>();

		// Method "0" replaces the teacher's class assignments in this batch. All existing "0" rows
		// are deleted first, and then one row is added per class id. A blank classIds leaves the
		// teacher with no classes, and "11,12" yields two rows.
		if ("0".equals(assessmentMethod)){
			String classIds = vo.getClassIds();
			// 删除旧数据
			isSuccess = teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery()
				.eq(TeamTeacherClass::getBatchId,vo.getBatchId())
				.eq(TeamTeacherClass::getTeacherId,vo.getTeacherId())
				.eq(TeamTeacherClass::getAssessmentMethod,"0")
				);
			if ("0".equals(assessmentMethod)){
				if (StrUtil.isBlank(classIds)){
					return R.status(isSuccess);
				}
			}
			List<Long> classList = Func.toLongList(classIds);
			for (Long classId : classList) {
				TeamTeacherClass teamTeacherClass = new TeamTeacherClass();
				teamTeacherClass.setTeacherId(vo.getTeacherId());
				teamTeacherClass.setBatchId(vo.getBatchId());
				teamTeacherClass.setClassId(classId);
				teamTeacherClass.setAssessmentMethod("0");
				if(user != null){
					teamTeacherClass.setCreateUser(user.getUserId());
				}
				teamTeacherClass.setCreateTime(now);

				list.add(teamTeacherClass);
			}
		}else if ("1".endsWith(assessmentMethod)) {
			//仅自定义参评人员的评分规则可在此处设置考评人
			List<TeamExamFlowStepVO> flowStepList = stuworkExamFlowStepBatchService.getExamMethodRuleByBatchId(vo.getBatchId(),"5",null);
			if(CollectionUtil.isNotEmpty(flowStepList)){
				String scoreRule = flowStepList.get(0).getScoreRule();
				if("0".equals(scoreRule) || "2".equals(scoreRule)){
					return R.fail("自定义参评人员才可在此处设置考评人!");
				}
			}

			// A non-null teacherIds names several assessed teachers, and their existing rows are
			// kept. When it is null, only vo's teacher is used, and that teacher's method "1" rows
			// are deleted first so the submitted evaluators replace them.
			String teacherIds = vo.getTeacherIds();
			 List<Long> teacherList = Func.toLongList(teacherIds);
			// 未传入老师集合时，按当前被评老师处理
			if (Objects.isNull(teacherIds)){

				// 删除旧数据
				teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery()
					.eq(TeamTeacherClass::getBatchId,vo.getBatchId())
					.eq(TeamTeacherClass::getTeacherId,vo.getTeacherId())
					.eq(TeamTeacherClass::getAssessmentMethod,"1")
				);
				teacherList = new ArrayList<>();
				teacherList.add(vo.getTeacherId());
			}
			String assessmentTeacherIds = vo.getAssessmentTeacherIds();
			//自定义指定考评人员为空时直接返回
			if ("1".equals(assessmentMethod)) {
				if (StrUtil.isBlank(assessmentTeacherIds)){
					return R.status(Boolean.TRUE);
				}
			}

			// Loads every row of the batch, whatever its method, and builds "teacher_evaluator"
			// keys so pairs that are already stored are not inserted again. Pairs removed by the
			// delete above are absent from these keys and get re-added.
			List<TeamTeacherClass> hasSetList = teamTeacherClassService.list(Wrappers.<TeamTeacherClass>lambdaQuery()
				.eq(TeamTeacherClass::getBatchId,vo.getBatchId()));

			List<String> teacherAndassessment = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(hasSetList)){
				teacherAndassessment = hasSetList.stream()
					.map(obj -> obj.getTeacherId() + "_" + obj.getAssessmentTeacherId())
					.distinct()
					.collect(Collectors.toList());
		}

			// 选择多个考评老师
			List<Long> assessmentTeacherList = Func.toLongList(assessmentTeacherIds);
			// 批量考评老师
			for (Long teacherId : teacherList) {
				// With teachers 1,2, evaluators 2,3 and an existing key "1_3": pair 1-2 is added,
				// 1-3 is skipped as stored, 2-2 is skipped as the same person, and 2-3 is added.
				for (Long assessmentTeacherId : assessmentTeacherList) {
					if (teacherId.equals(assessmentTeacherId)) {
						// 被评老师与考评老师为同一人时跳过
						continue;
					}

					if (CollectionUtil.isNotEmpty(teacherAndassessment)
						&& teacherAndassessment.contains(teacherId + "_" + assessmentTeacherId)){
						continue;
					}

					TeamTeacherClass teamTeacherClass = new TeamTeacherClass();
					teamTeacherClass.setTeacherId(teacherId);
					teamTeacherClass.setBatchId(vo.getBatchId());
					teamTeacherClass.setAssessmentTeacherId(assessmentTeacherId);
					teamTeacherClass.setAssessmentMethod("1");
					if (user != null) {
						teamTeacherClass.setCreateUser(user.getUserId());
					}
					teamTeacherClass.setCreateTime(now);
					list.add(teamTeacherClass);
				}
			}
		}else {
			return R.fail("考核方式传参错误，请重试！");
		}
		// The batch save runs only when rows were built. The new rows carry no id, so they are
		// inserted.
		if (list.size() > 0){
			isSuccess = teamTeacherClassService.saveOrUpdateBatch(list);
		}

		return R.status(isSuccess);
	}

	@ApiLog("分页 管理端-参评人员设置 互评人员列表")
	@GetMapping("/queryParticipantsList")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "分页", notes = "传入teamTeacherClass")
	public R<IPage<TeamTeacherClassVO>> queryParticipantsList(TeamTeacherClassVO teamTeacherClass, Query query ) {

		if(Func.isEmpty(teamTeacherClass.getBatchId())) {
			return R.fail("批次ID不可为空!");
		}
		// 按评分规则"0"查询考核步骤，存在时查询考核对象人员列表，否则查询参评人员列表
		List<TeamExamFlowStepVO> scoreRuleList = stuworkExamFlowStepBatchService.getExamMethodRuleByBatchId(teamTeacherClass.getBatchId(),"5","0");
		if (CollectionUtil.isNotEmpty(scoreRuleList)){
			IPage<TeamTeacherClassVO> teamTeacherClassVOIPage = teamTeacherClassService.selectExamBatchListPersonList(Condition.getPage(query), teamTeacherClass);
			return R.data(teamTeacherClassVOIPage);
		}
		// 参评人员
		IPage<TeamTeacherClassVO> teamTeacherClassVOS = teamTeacherClassService.selectTeamTeacherPersonList(Condition.getPage(query), teamTeacherClass);
		return R.data(teamTeacherClassVOS);
	}

	@ApiLog("分页 互评列表-服务端")
	@GetMapping("/queryMyParticipantsList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TeamTeacherClassVO>> queryMyParticipantsList(Query query, TeamTeacherClassVO vo) {
		// Asserts.notNull throws IllegalStateException when the batch id is missing.
		Asserts.notNull(vo.getBatchId(), "批次ID不能为空");
		IPage<TeamTeacherClassVO> teamTeacherClassVOS = teamTeacherClassService.selectApiTeamTeacherPersonList(Condition.getPage(query), vo);
		return R.data(teamTeacherClassVOS);
	}

	@ApiLog("考核结果管理考核人员名单导出")
	@PostMapping("examResult/mutual/export")
	@ApiOperation(value = "考核结果管理考核人员名单导出", notes = "传入vo")
	public void examResultMutualExport(HttpServletRequest request, HttpServletResponse response,TeamTeacherClassVO vo) throws IOException {
		// If any of the three parameters is missing, the method logs the problem and returns an
		// empty response with no file.
		if(Objects.isNull(vo.getBatchId()) || Objects.isNull(vo.getTeacherId()) || Objects.isNull(vo.getAssessmentDoneFlag())){
			log.error("导出异常，参数为空");
			return ;
		}
		String name = "学工队伍考核教师已提交教师名单";
		String assessmentDoneFlag = vo.getAssessmentDoneFlag();
		// Flag "0" picks the not-submitted title. Any other value keeps the submitted title.
		if(StringUtils.isNotBlank(assessmentDoneFlag) && "0".equals(assessmentDoneFlag)) {
			name = "学工队伍考核教师未提交教师名单";
		}
		List<MutualPersonExportTemplate> list = teamTeacherClassService.getMutualPersonExportData(vo);
		MutualPersonExportTemplate template = new MutualPersonExportTemplate();
		// The blank template instance serves as the row type of the export, and name is passed in
		// as the export's name.
		ExcelExportUtils.exportData(name, template, list,  request, response);
	}
}
