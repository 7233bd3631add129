/*
 * Takes workflow form submissions for research projects and turns the posted JSON into
 * registration, member, result, task and closure records. It also serves a project's detail
 * together with its principal's teacher data. Both submit endpoints parse the raw body and check
 * the required keys. They then load the reporting teacher by number through the teacher client and
 * use the workflow instance id (processInstanceId) to decide between inserting a first record and
 * updating it on later steps. A closure can only be submitted for a registration that already
 * exists, and it moves that project's status to "3" and then to "4".
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.service.IProjectMemberService;
import com.drarara.stuwork.training.service.IProjectPdspService;
import com.drarara.stuwork.training.service.IProjectRegisterService;
import com.drarara.stuwork.training.service.IProjectResultsService;
import com.drarara.stuwork.training.service.IProjectTaskService;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.wrapper.ProjectRegisterWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目管理 流程接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/training/flow/projectManage")
@Api(value = "项目管理流程接口", tags = "项目管理流程接口Api")
public class ApiFlowProjectManageController {
	private static final Logger log = LoggerFactory.getLogger(ApiFlowProjectManageController.class);
	/**
	 * Remote client used to look teachers up by number or id and to write profile changes back.
	 */
	private ITeacherClient teacherClient;
	private IProjectRegisterService projectRegisterService;
	private IProjectMemberService projectMemberService;
	private IProjectResultsService projectResultsService;
	private IProjectTaskService projectTaskService;
	private IProjectPdspService projectPdspService;

	/**
	 *   立项登记信息保存
	 *
	 * @param params  暂存JSON数据
	 * @param approvalStatus  流程状态
	 * @return
	 */
	@ApiLog("立项登记信息保存")
	@PostMapping("/projectRegisterSubmit")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "立项登记信息保存")
	public R projectRegisterSubmit(@RequestBody String params, String approvalStatus) {
		System.out.print("params--------------------------------------=============-" +params);
		// The body arrives as a raw string and is parsed here, so a malformed body makes
		// parseObject throw instead of producing an R.fail response.
		JSONObject json= JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String teacher_no = json.getString("teacherNo");
		// ffid is required below, but fid is stored as given and may be null.
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");

		//职务
		String politicalPosition = json.getString("politicalPosition");
		//职称
		String politicalTitle = json.getString("politicalTitle");
		//手机
		String politicalPhone = json.getString("politicalPhone");
		//邮箱
		String politicalEmail = json.getString("politicalEmail");
		//微信
		String politicalWechat = json.getString("politicalWechat");

		// hasBlank is true if any argument is null, empty or whitespace, so all four must be
		// present. approvalStatus comes from the request parameters, not from the JSON body.
		if(StrUtil.hasBlank(teacher_no,flowId,ffid,approvalStatus)) {
			return R.fail("teacher_no,流程id,ffid,审批状态不能为空");
		}
		// The lookup is accepted only if it returns a teacher with a non-blank teacher number;
		// otherwise the request fails before anything is written.
		Teacher teacher = teacherClient.getTeacherByNo(teacher_no).getData();
		if(teacher== null || StrUtil.isBlank(teacher.getTeacherNo())) {
			return R.fail("未获取到上报人信息");
		}
		//基础数据 更新教师信息
		teacher.setCurrentPosition(politicalPosition);
		teacher.setCurrentTitle(politicalTitle);
		teacher.setPhone(politicalPhone);
		teacher.setEmail(politicalEmail);
		teacher.setWechat(politicalWechat);
		// The teacher's profile fields were overwritten with the form values, and an absent key
		// gives null. requireNonNull makes a failed copy throw instead of passing null to the
		// client.
		TeacherDTO teacherDTO = Objects.requireNonNull(BeanUtil.copy(teacher, TeacherDTO.class));
		// The result of this update is not checked, so the registration save below runs whatever
		// the profile write returns.
		teacherClient.updateTeacherById(teacherDTO);

		// The workflow instance id is the key for insert-or-update: the first submission of a flow
		// finds nothing and inserts below, and each later step updates this row. getOne fails if
		// more than one row shares the flowId.
		ProjectRegister query = projectRegisterService.getOne(Wrappers.<ProjectRegister>lambdaQuery().eq(ProjectRegister::getFlowId, flowId));
		// On a later step the form fields are re-applied to the existing row in place (the helper
		// mutates its argument), and then the status and audit fields are refreshed.
		if(query!=null) {//流程中的状态修改
			//赋值保存字段
			getProjectRegister(json,query);

			query.setApprovalStatus(approvalStatus);
			query.setUpdateUser(teacher.getId());
			query.setUpdateTime(DateUtil.now());

			boolean updateById = projectRegisterService.updateById(query);

			//流程完成后，保存各组件信息
			boolean save1=true,save2=true,save3=true;;
			// Child rows are written only when the update succeeded and the status is exactly "1".
			// The save flags start as true, so a skipped or empty section counts as success.
			// Nothing checks for earlier children, so every such submission for the flow inserts
			// its rows again.
			if(updateById&&"1".equals(approvalStatus)){
				//如果通过，拿到组件数据集，批量保存
				//1、课题成员
				List<ProjectMember> projectMemberList =new ArrayList<ProjectMember>();
				// The sub-form value is a JSON array string. parseArray returns null for a missing
				// key, and the check below treats that like an empty list.
				String extraStr01 = json.getString("sonform_colorful_egg_1596520685770");
				JSONArray extraArr01 = JSONObject.parseArray(extraStr01);
				if (null!=extraArr01&&!extraArr01.isEmpty()) {
					for (int i = 0; i < extraArr01.size(); i++) {
						ProjectMember projectMember = new ProjectMember();
						projectMember.setName(extraArr01.getJSONObject(i).getString("memberName"));
						// The birthday is kept as the raw string, unlike the date fields of the
						// results and tasks sections.
						projectMember.setBirthday(extraArr01.getJSONObject(i).getString("memberBirthday"));
						projectMember.setUnit(extraArr01.getJSONObject(i).getString("memberOrganization"));
						projectMember.setProfessionalBackground(extraArr01.getJSONObject(i).getString("professionalBackground"));
						projectMember.setDivision(extraArr01.getJSONObject(i).getString("jobDistribution"));

						// The audit and tenant fields come from the reporting teacher, not from
						// the form row.
						projectMember.setCreateUser(teacher.getId());
						projectMember.setCreateTime(DateUtil.now());
						projectMember.setIsDeleted(0);
						projectMember.setTenantId(teacher.getTenantId());
						projectMemberList.add(projectMember);
					}
				}
				//2、课题成果
				List<ProjectResults> projectResultsList =new ArrayList<ProjectResults>();
				String extraStr02 = json.getString("sonform_colorful_egg_1596521077771");
				JSONArray extraArr02 = JSONObject.parseArray(extraStr02);
				if (null!=extraArr02&&!extraArr02.isEmpty()) {
					for (int i = 0; i < extraArr02.size(); i++) {
						ProjectResults projectResults = new ProjectResults();
						projectResults.setResultName(extraArr02.getJSONObject(i).getString("outcomeName"));
						projectResults.setAuthor(extraArr02.getJSONObject(i).getString("outcomeAuthor"));
						projectResults.setResultsForm(extraArr02.getJSONObject(i).getString("outcomeType"));
						projectResults.setPublishJournals(extraArr02.getJSONObject(i).getString("releasePaper"));
						// A blank release time leaves publishTime unset; a non-blank one must
						// match the yyyy-MM-dd pattern to parse.
						if(StringUtils.isNotBlank(extraArr02.getJSONObject(i).getString("releaseTime"))){
							projectResults.setPublishTime(DateUtil.parse(extraArr02.getJSONObject(i).getString("releaseTime"), "yyyy-MM-dd"));
						}

						projectResults.setCreateUser(teacher.getId());
						projectResults.setCreateTime(DateUtil.now());
						projectResults.setIsDeleted(0);
						projectResults.setTenantId(teacher.getTenantId());
						projectResultsList.add(projectResults);
					}
				}
				//3、课题任务
				List<ProjectTask> projectTaskList =new ArrayList<ProjectTask>();
				String extraStr03 = json.getString("sonform_colorful_egg_1596521166671");
				JSONArray extraArr03 = JSONObject.parseArray(extraStr03);
				if (null!=extraArr03&&!extraArr03.isEmpty()) {
					for (int i = 0; i < extraArr03.size(); i++) {
						ProjectTask projectTask = new ProjectTask();
						projectTask.setTopicName(extraArr03.getJSONObject(i).getString("subjectName"));
						projectTask.setTopicCategory(extraArr03.getJSONObject(i).getString("subjectType"));
						// The approval time follows the same rule: it is skipped when blank and
						// parsed as yyyy-MM-dd otherwise.
						if(StringUtils.isNotBlank(extraArr03.getJSONObject(i).getString("approvalTime"))){
							projectTask.setApproveTime(DateUtil.parse(extraArr03.getJSONObject(i).getString("approvalTime"), "yyyy-MM-dd"));
						}

						projectTask.setApproveUnit(extraArr03.getJSONObject(i).getString("approvalOrganization"));
						projectTask.setPerformance(extraArr03.getJSONObject(i).getString("finishingSituation"));

						projectTask.setCreateUser(teacher.getId());
						projectTask.setCreateTime(DateUtil.now());
						projectTask.setIsDeleted(0);
						projectTask.setTenantId(teacher.getTenantId());
						projectTaskList.add(projectTask);
					}
				}

				// The parent id is set only here, once the registration row is known, so every
				// child points at query.getId(). Each saveBatch runs only for a non-empty list.
				if(projectMemberList!=null&&!projectMemberList.isEmpty()){
					projectMemberList.forEach(vo -> {
						vo.setProjectId(query.getId());
					});
					save1 = projectMemberService.saveBatch(projectMemberList);
				}
				if(projectResultsList!=null&&!projectResultsList.isEmpty()){
					projectResultsList.forEach(vo -> {
						vo.setProjectId(query.getId());
					});
					save2 = projectResultsService.saveBatch(projectResultsList);
				}
				if(projectTaskList!=null&&!projectTaskList.isEmpty()){
					projectTaskList.forEach(vo -> {
						vo.setProjectId(query.getId());
					});
					save3 = projectTaskService.saveBatch(projectTaskList);
				}

			}

			// Success is reported only if the update and every batch that was attempted returned
			// true.
			return R.status(updateById&&save1&&save2&&save3);

		}

		// This is the first submission of a flow. It creates a registration with the current
		// four-digit year as registerYear, the teacher as principal and project status "0".
		ProjectRegister projectRegister = new ProjectRegister();

		projectRegister.setRegisterYear(DateUtil.format(new Date(), "yyyy"));
		projectRegister.setPrincipalId(teacher.getId());
		projectRegister.setProjectStatus("0");

		//赋值保存字段
		projectRegister = getProjectRegister(json,projectRegister);

		// The workflow keys are set after the helper runs; the helper touches none of them.
		projectRegister.setFlowId(flowId);
		projectRegister.setFid(fid);
		projectRegister.setApprovalStatus(approvalStatus);
		projectRegister.setFfid(ffid);

		projectRegister.setCreateUser(teacher.getId());
		projectRegister.setCreateTime(DateUtil.now());
		projectRegister.setIsDeleted(0);
		projectRegister.setTenantId(teacher.getTenantId());

		// On a first save the child sections are ignored, even when the status is "1". They are
		// stored only by a later update of the same flow.
		return R.status(projectRegisterService.save(projectRegister));
	}
	//赋值保存字段
	public ProjectRegister getProjectRegister(JSONObject json,ProjectRegister projectRegister) {
		//课题来源
		projectRegister.setTopicSource(json.getString("topicSource"));
		//申报日期
		projectRegister.setApplyTime(json.getDate("applyTime"));
		//课题名称
		projectRegister.setProjectName(json.getString("projectName"));
		//课题类别
		projectRegister.setProjectCategory(json.getString("projectType"));
		//研究类型
		projectRegister.setResearchType(json.getString("researchType"));
		//所在学院
		projectRegister.setLocationCollege(json.getString("politicalCollege"));
		//预期成果
		projectRegister.setAnticipatedResults(json.getString("expectationOutcome"));
		//结题时间
		if(StringUtils.isNotBlank(json.getString("expectationTime"))){
			// A blank or missing expectationTime keeps the finish date already on the entity. The
			// other fields are assigned unconditionally, so a key missing on a later step sets
			// them to null.
			projectRegister.setFinishDate(DateUtil.parse(json.getString("expectationTime"), "yyyy-MM-dd"));
		}
		//成果形式
		if(StringUtils.isNotBlank(json.getString("projectOutcomeType"))){
			// projectOutcomeType holds a JSON array string, and only its first element is kept:
			// ["A","B"] stores "A". A non-string first element makes the cast throw.
			JSONArray extraArrResultsForm = JSONObject.parseArray(json.getString("projectOutcomeType"));
			if (null!=extraArrResultsForm&&!extraArrResultsForm.isEmpty()) {
				projectRegister.setResultsForm((String) extraArrResultsForm.get(0));
			}
		}
		//申报经费
		projectRegister.setApplyExpenditure(json.getString("proposalFunds"));

		//研究理论
		projectRegister.setResearchTheory(json.getString("applyCost"));
		//研究目标
		projectRegister.setResearchTarget(json.getString("researchTarget"));
		//研究思路
		projectRegister.setResearchThought(json.getString("researchIdea"));
		//研究计划
		projectRegister.setResearchPlan(json.getString("planOutcome"));
		// The method returns the same instance it was given, so callers may use either the return
		// value or their own reference.
		return projectRegister;
	}

	/**
	 * 获取项目详情
	 * @param projectId
	 * @return
	 */
	@ApiLog("获取项目详情")
	@GetMapping("/getProjectById")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "详情", notes = "传入projectId")
	public R<ProjectRegisterVO> getProjectById(String projectId ) {
		// A single-argument hasBlank is just a blank check on projectId.
		if(StrUtil.hasBlank(projectId)) {
			return R.fail("项目id不能为空");
		}
		// A missing project is not an error here: the response carries null data.
		ProjectRegister detail = projectRegisterService.getById(projectId);
		ProjectRegisterVO projectRegisterVO = null;
		if(detail!=null) {
			projectRegisterVO = ProjectRegisterWrapper.build().entityVO(detail);
			// A row without principalId makes toString throw; projectRegisterSubmit sets it on
			// every row it inserts. The teacher fields are overlaid only when the lookup returns
			// data.
			Teacher teacher = teacherClient.getTeacherById(projectRegisterVO.getPrincipalId().toString()).getData();
			if(teacher!=null) {
				projectRegisterVO.setPrincipalName(teacher.getTeacherName());
				projectRegisterVO.setProfessionalTitle(teacher.getCurrentTitle());
				projectRegisterVO.setDuty(teacher.getCurrentPosition());
				projectRegisterVO.setEmail(teacher.getEmail());
				projectRegisterVO.setPhone(teacher.getPhone());
				projectRegisterVO.setWechat(teacher.getWechat());
			}
		}


		return R.data(projectRegisterVO);
	}
	/**
	 * 立项结项信息保存
	 *
	 * @param params  暂存JSON数据
	 * @param approvalStatus  流程状态
	 * @return
	 */
	@ApiLog("立项结项信息保存")
	@PostMapping("/projectPdspSubmit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "立项结项信息保存")
	public R projectPdspSubmit(@RequestBody String params, String approvalStatus) {
		System.out.print("params--------------------------------------=============-" +params);
		JSONObject json= JSONObject.parseObject(params);
		//流程id
		String flowId = json.getString("processInstanceId");
		//上传人员
		String teacher_no = json.getString("teacherNo");
		//项目id
		String projectId = json.getString("projectId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");

		// projectId is also required here, because a closure attaches to an existing registration.
		if(StrUtil.hasBlank(teacher_no,flowId,projectId,ffid,approvalStatus)) {
			return R.fail("teacher_no,流程id,项目id,ffid,审批状态不能为空");
		}
		Teacher teacher = teacherClient.getTeacherByNo(teacher_no).getData();
		if(teacher== null || StrUtil.isBlank(teacher.getTeacherNo())) {
			return R.fail("未获取到申请人信息");
		}
		//获取项目信息
		ProjectRegister projectRegister = projectRegisterService.getById(projectId);
		// The registration must exist before any closure record is inserted or updated.
		if(projectRegister == null){
			return R.fail("未获取到项目信息");
		}

		// As with registration, the flow id decides whether the closure record is inserted or
		// updated.
		ProjectPdsp query = projectPdspService.getOne(Wrappers.<ProjectPdsp>lambdaQuery().eq(ProjectPdsp::getFlowId, flowId));
		boolean isSuccess;
		// Every successful update of a later step closes the project. It stamps status "4", the
		// closure date and newly generated numbers, whatever approvalStatus is.
		if(query!=null) {//流程中的状态修改
			//赋值保存字段
			query = getProjectPdsp(json,query);

			query.setApprovalStatus(approvalStatus);
			query.setUpdateUser(teacher.getId());
			query.setUpdateTime(DateUtil.now());

			isSuccess = projectPdspService.updateById(query);

			//结项组件信息保存成功后，项目结项
			if(isSuccess){
				// Formatting and then re-parsing with yyyy-MM-dd drops the time of day, which
				// leaves midnight of the current day.
				projectRegister.setPostProjectTime(DateUtil.parse(DateUtil.format(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"));
				// Both numbers are computed from the highest values stored at the time of the
				// call, so repeating this step assigns the next numbers again.
				projectRegister.setPostProjectNumber(getPostProjectNumber(projectRegister));
				projectRegister.setProjectNumber(getProjectNumber(projectRegister));
				projectRegister.setProjectStatus("4");

				projectRegister.setUpdateUser(teacher.getId());
				projectRegister.setUpdateTime(DateUtil.now());

				isSuccess = projectRegisterService.updateById(projectRegister);
			}


		} else {
			ProjectPdsp projectPdsp = new ProjectPdsp();

			// Long.valueOf throws NumberFormatException for a non-numeric projectId, and this
			// happens before anything is saved.
			projectPdsp.setProjectId(Long.valueOf(projectId));
			//赋值保存字段
			projectPdsp = getProjectPdsp(json,projectPdsp);

			projectPdsp.setFlowId(flowId);
			projectPdsp.setApprovalStatus(approvalStatus);
			projectPdsp.setFfid(ffid);
			projectPdsp.setFid(fid);

			projectPdsp.setCreateUser(teacher.getId());
			projectPdsp.setCreateTime(DateUtil.now());
			projectPdsp.setIsDeleted(0);
			projectPdsp.setTenantId(teacher.getTenantId());

			isSuccess = projectPdspService.save(projectPdsp);

			//结项组件信息保存成功后，项目在结项中
			if(isSuccess){
				// The first closure submission marks the project "3"; a later successful update of
				// the same flow moves it to "4".
				projectRegister.setProjectStatus("3");
				projectRegister.setUpdateUser(teacher.getId());
				projectRegister.setUpdateTime(DateUtil.now());

				isSuccess = projectRegisterService.updateById(projectRegister);
			}

		}

		return R.status(isSuccess);
	}
	//赋值保存字段
	public ProjectPdsp getProjectPdsp(JSONObject json,ProjectPdsp projectPdsp) {
		//结题成果
		if(StringUtils.isNotBlank(json.getString("researchOutcome"))){
			// Each attachment key holds an array of file objects. Their urls and names are stored
			// as two comma-joined strings in the same order. A blank or absent key leaves the
			// existing values untouched.
			projectPdsp.setPrincipalResults(getAttachment(json, "researchOutcome").toString());
			projectPdsp.setPrincipalResultsName(getAttachmentName(json, "researchOutcome").toString());
		}
		//工作总结
		if(StringUtils.isNotBlank(json.getString("workSummary"))){
			projectPdsp.setWorkSummary(getAttachment(json, "workSummary").toString());
			projectPdsp.setWorkSummaryName(getAttachmentName(json, "workSummary").toString());
		}
		//申请结题审批表
		if(StringUtils.isNotBlank(json.getString("postProjectApproval"))){
			projectPdsp.setPostProjectApproval(getAttachment(json, "postProjectApproval").toString());
			projectPdsp.setPostProjectApprovalName(getAttachmentName(json, "postProjectApproval").toString());
		}
		//申报项目审批表
		if(StringUtils.isNotBlank(json.getString("proposalReview"))){
			projectPdsp.setApplyReview(getAttachment(json, "proposalReview").toString());
			projectPdsp.setApplyReviewName(getAttachmentName(json, "proposalReview").toString());
		}
		//专家意见1
		if(StringUtils.isNotBlank(json.getString("expertComment1"))){
			projectPdsp.setExpertOpinion1(getAttachment(json, "expertComment1").toString());
			projectPdsp.setExpertOpinion1Name(getAttachmentName(json, "expertComment1").toString());
		}
		//专家意见2
		if(StringUtils.isNotBlank(json.getString("expertComment2"))){
			projectPdsp.setExpertOpinion2(getAttachment(json, "expertComment2").toString());
			projectPdsp.setExpertOpinion2Name(getAttachmentName(json, "expertComment2").toString());
		}
		return projectPdsp;
	}
	/**
	 * Joins each element's url with commas and no trailing comma. For urls a, b, c the loop
	 * appends "a,", "b," and "c", giving "a,b,c". One element gives just its url, and a missing
	 * key gives an empty builder.
	 */
	public StringBuilder getAttachment(JSONObject json,String attachment){
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileUrls = new StringBuilder();

		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); i++) {
				// An element without a url key contributes the text "null", because concatenating
				// or appending a null String writes "null".
				String url = applyAnnex.getJSONObject(i - 1).getString("url");
				if (applyAnnex.size() != 1) {
					if (i != applyAnnex.size()) {
						url = url + ",";
					}
				}
				fileUrls.append(url);
			}
		}
		return fileUrls;
	}
	/**
	 * Uses the same joining as getAttachment but on each element's name, so the name list lines up
	 * with the url list position by position.
	 */
	public StringBuilder getAttachmentName(JSONObject json,String attachment){
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileNames = new StringBuilder();

		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); i++) {
				String name = applyAnnex.getJSONObject(i - 1).getString("name");
				if (applyAnnex.size() != 1) {
					if (i != applyAnnex.size()) {
						name = name + ",";
					}
				}
				fileNames.append(name);
			}
		}
		return fileNames;
	}

	//生成项目结项编号
	public String getPostProjectNumber(ProjectRegister projectRegister){
		String postProjectNumber = "";
		// Takes the highest stored closure number in descending string order. Its last two
		// characters are read as the running sequence.
		List<ProjectRegister> projectRegisterList = projectRegisterService.list(Wrappers.<ProjectRegister>lambdaQuery().isNotNull(ProjectRegister::getPostProjectNumber).orderByDesc(ProjectRegister::getPostProjectNumber));
		if(projectRegisterList!=null&&!projectRegisterList.isEmpty()){
			postProjectNumber = projectRegisterList.get(0).getPostProjectNumber();
			//截取后两位
			postProjectNumber = postProjectNumber.substring(postProjectNumber.length()-2);
			if(postProjectNumber.startsWith("0")){
				postProjectNumber = postProjectNumber.substring(postProjectNumber.length()-1);
			}
			postProjectNumber = Integer.parseInt(postProjectNumber)+1+"";
			if(postProjectNumber.length()==1){
				postProjectNumber = "0"+postProjectNumber;
			}
		}else {
			// When no closure number exists yet, the sequence starts at "01".
			postProjectNumber = "01";
		}
		// The prefix is the project's four-digit registerYear, giving, for example, registerYear +
		// "-SZYXZX-08". The sequence is taken over all rows, not per year.
		postProjectNumber = projectRegister.getRegisterYear()+"-SZYXZX-"+postProjectNumber;
		return postProjectNumber;
	}

	//生成项目编号
	public String getProjectNumber(ProjectRegister projectRegister){
		String projectNumber = "";
		// The same highest-suffix-plus-one logic runs over projectNumber, independently of the
		// closure number sequence.
		List<ProjectRegister> projectRegisterList = projectRegisterService.list(Wrappers.<ProjectRegister>lambdaQuery().isNotNull(ProjectRegister::getProjectNumber).orderByDesc(ProjectRegister::getProjectNumber));
		if(projectRegisterList!=null&&!projectRegisterList.isEmpty()){
			projectNumber = projectRegisterList.get(0).getProjectNumber();
			//截取后两位
			projectNumber = projectNumber.substring(projectNumber.length()-2);
			if(projectNumber.startsWith("0")){
				projectNumber = projectNumber.substring(projectNumber.length()-1);
			}
			projectNumber = Integer.parseInt(projectNumber)+1+"";
			if(projectNumber.length()==1){
				projectNumber = "0"+projectNumber;
			}
		}else {
			projectNumber = "01";
		}
		// The prefix is the last two characters of registerYear followed by "-KYP-"; a year ending
		// in 20 with sequence 08 gives "20-KYP-08".
		projectNumber = projectRegister.getRegisterYear().substring(projectRegister.getRegisterYear().length()-2)+"-KYP-"+projectNumber;
		return projectNumber;
	}

}
