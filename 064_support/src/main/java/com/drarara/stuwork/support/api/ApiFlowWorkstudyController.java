/*
 * Receives callbacks from an approval workflow for work-study student applications, employer post
 * requests and yearly post headcount audits, plus read endpoints for the post tree, post details
 * and a student's poverty level. Each save method parses the raw JSON body and keys its record on
 * processInstanceId. The first call for a flow id inserts a new row. Later calls with the same id
 * only overwrite approvalStatus, and status "1" adds a side effect: copying bank details to the
 * student, applying wages, headcount and an active state to the post, or writing the recomputed
 * headcount to the post.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/workstudy")
@Api(value = "勤工助学流程接口", tags = "勤工助学流程接口")
@AllArgsConstructor
public class ApiFlowWorkstudyController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowWorkstudyController.class);

	/**
	 * Remote clients resolve a student or teacher number to a basedata record; the three services
	 * persist this module's own tables.
	 */
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;
	private IWorkstudyStudentService workstudyStudentService;
	private IWorkstudyPostService workstudyPostService;
	private IWorkstudyAuditService workstudyAuditService;

	/**
	 * 勤工助学申请
	 *
	 * @param params
	 * @return
	 */
	@ApiLog("勤工助学申请")
	@PostMapping("/save")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "勤工助学申请", notes = "")
	public R save(@RequestBody String params, String approvalStatus) {
		// The body arrives as a raw string and is parsed here, while approvalStatus is bound from
		// a request parameter, not from the JSON.
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		// hasBlank is true if any argument is null or blank, so both values are rejected before
		// any lookup.
		if (StrUtil.hasBlank(flowId, approvalStatus)) {
			return R.fail("流程id,审批状态不能为空");
		}
		// The student number is only used when no record exists yet for this flow id.
		String studentNo = json.getString("studentNo");
		// 查询是否已存在
		WorkstudyStudent workStudent = workstudyStudentService.getOne(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getFlowId, flowId));
		// On a repeat call, every body field except processInstanceId is ignored and only the
		// approval status changes.
		if (workStudent != null) {
			workStudent.setApprovalStatus(approvalStatus);
			// Status "1" copies the bank name and number saved on the application onto the
			// student, sending a Student that carries only its id and these two fields.
			if ("1".equals(approvalStatus)) {
				Student student = new Student();
				student.setId(workStudent.getStudentId());
				student.setBankName(workStudent.getBankName());
				student.setBankNumber(workStudent.getBankNo());
				studentClient.updateBank(student);
			}

			// R.status turns the boolean result of the update into a success or failure response.
			return R.status(workstudyStudentService.updateById(workStudent));
		} else {
			// A new application needs the student's id; if the lookup reports failure, nothing is
			// saved.
			R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);

			if (stuR.isSuccess()) {
				workStudent = new WorkstudyStudent();
				workStudent.setFlowId(flowId);
				workStudent.setFfid(json.getString("ffid"));
				// The same student id is stored as both the applicant and the creating user.
				workStudent.setStudentId(stuR.getData().getId());
				// postId is optional; a non-blank value that is not numeric makes Long.valueOf
				// throw NumberFormatException.
				if (StringUtil.isNotBlank(json.getString("postId"))) {
					workStudent.setPostId(Long.valueOf(json.getString("postId")));
				}
				// The school year is taken from the cached current term, not from the request.
				SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
				workStudent.setSchoolYear(schoolCalendar.getSchoolYear());
				workStudent.setSchoolAddress(json.getString("schoolAddress"));
				workStudent.setPoorLevel(json.getString("poorLevel"));
				// The body keys "khh" and "gkkh" fill the bank name and bank number, which the
				// approval branch above later copies to the student.
				workStudent.setBankName(json.getString("khh"));
				workStudent.setAlnnualIncome(json.getString("alnnualIncome"));
				workStudent.setStudentSkill(json.getString("studentSkill"));
				workStudent.setApplyExplain(json.getString("applyExplain"));
				workStudent.setBankNo(json.getString("gkkh"));
				// Every new application starts with isInterview set to "1".
				workStudent.setIsInterview("1");
				workStudent.setCreateUser(stuR.getData().getId());
				workStudent.setCreateTime(DateUtil.now());
				workStudent.setApprovalStatus(approvalStatus);
				return R.status(workstudyStudentService.save(workStudent));
			} else {
				return R.fail("获取学生出错");
			}

		}

	}

	/**
	 * 可选岗位树
	 *
	 * @return List
	 */
	@ApiLog("可选岗位树")
	@PostMapping("/postTree")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "可选岗位树", notes = "")
	public R postTree() {
		// Returns whatever tree the post service builds, with no filtering here.
		return R.data(workstudyPostService.queryFreePostTree());
	}

	/**
	 * 根据岗位ID获取岗位信息
	 *
	 * @param postId
	 * @return R<WorkstudyPostVO>
	 */
	@ApiLog("根据岗位ID获取岗位信息")
	@GetMapping("/getPostById")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据岗位ID获取岗位信息", notes = "")
	public R<WorkstudyPostVO> getPostById(String postId) {
		// A blank id is rejected; a non-numeric id makes Long.valueOf throw before the service is
		// called.
		if (StrUtil.isBlank(postId)) {
			return R.fail("参数不能为空");
		}
		WorkstudyPostVO vo = workstudyPostService.queryPostDetail(Long.valueOf(postId));
		if (vo == null) {
			return R.fail("未获取到岗位信息");
		}
		return R.data(vo);
	}

	/**
	 * 用工岗位申请
	 *
	 * @param params
	 * @return
	 */
	@ApiLog("用工岗位申请")
	@PostMapping("/savePost")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "用工岗位申请", notes = "")
	public R savePost(@RequestBody String params, String approvalStatus) {
		// Same insert-or-update pattern as save, here for a post requested by a teacher.
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		if (StrUtil.hasBlank(flowId, approvalStatus)) {
			return R.fail("流程id,审批状态不能为空");
		}
		// The teacher number is read from the "username" key and only used when inserting.
		String teacherNo = json.getString("username");
		// 查询是否已存在
		WorkstudyPost workstudyPost = workstudyPostService.getOne(Wrappers.<WorkstudyPost>lambdaQuery().eq(WorkstudyPost::getFlowId, flowId));
		if (workstudyPost != null) {
			workstudyPost.setApprovalStatus(approvalStatus);
			// On approval, applyWages and applyNumber override the stored wages and headcount only
			// when non-blank, and the post state moves from "0" to "1".
			if ("1".equals(approvalStatus)) {
				if (StringUtil.isNotBlank(json.getString("applyWages"))) {
					workstudyPost.setPostWages(json.getString("applyWages"));
				}
				if (StringUtil.isNotBlank(json.getString("applyNumber"))) {
					workstudyPost.setPostNumber(Integer.valueOf(json.getString("applyNumber")));
				}
				workstudyPost.setPostState("1");
			}
			return R.status(workstudyPostService.updateById(workstudyPost));
		} else {
			// The teacher's department becomes the post's department, so a failed teacher lookup
			// stops the insert.
			R<Teacher> teaR = teacherClient.getTeacherByNo(teacherNo);

			if (teaR.isSuccess()) {
				workstudyPost = new WorkstudyPost();
				workstudyPost.setFlowId(flowId);
				workstudyPost.setFfid(json.getString("ffid"));
				workstudyPost.setPostName(json.getString("postName"));
				workstudyPost.setPostDept(teaR.getData().getDeptId());
				workstudyPost.setPostType(json.getString("postType"));
				SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
				workstudyPost.setSchoolYear(schoolCalendar.getSchoolYear());
				workstudyPost.setWagesType(json.getString("wagesType"));
				workstudyPost.setPostWages(json.getString("postWages"));
				if (StringUtil.isNotBlank(json.getString("postNumber"))) {
					workstudyPost.setPostNumber(Integer.valueOf(json.getString("postNumber")));
				}
				workstudyPost.setPostContent(json.getString("postContent"));
				workstudyPost.setPostTime(json.getString("postTime"));
				workstudyPost.setPostDuty(json.getString("postDuty"));
				// New posts start in state "0" and only become "1" through the approval branch.
				workstudyPost.setPostState("0");
				workstudyPost.setApprovalStatus(approvalStatus);
				return R.status(workstudyPostService.save(workstudyPost));
			} else {
				return R.fail("获取用人单位出错");
			}

		}

	}

	/**
	 * 年度审核
	 *
	 * @param params
	 * @return
	 */
	@ApiLog("年度审核")
	@PostMapping("/saveAudit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "年度审核", notes = "")
	public R saveAudit(@RequestBody String params, String approvalStatus) {
		// The post is loaded by the body's postId before validation and is only used by the insert
		// branch; the update branch reloads it by the audit's stored post id.
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String postId = json.getString("postId");
		WorkstudyPost workstudyPost = workstudyPostService.getById(postId);
		if (StrUtil.hasBlank(flowId, approvalStatus, postId)) {
			return R.fail("流程id,审批状态,岗位id不能为空");
		}
		// 查询是否已存在
		WorkstudyAudit workstudyAudit = workstudyAuditService.getOne(Wrappers.<WorkstudyAudit>lambdaQuery().eq(WorkstudyAudit::getFlowId, flowId));
		if (workstudyAudit != null) {
			workstudyAudit.setApprovalStatus(approvalStatus);
			// Only approval changes the post's headcount; other statuses just update the audit
			// row.
			if ("1".equals(approvalStatus)) {
				// This branch reads the change amount from the key "changerNumber".
				if (StringUtil.isNotBlank(json.getString("changerNumber"))) {
					workstudyAudit.setChangeNumber(Integer.valueOf(json.getString("changerNumber")));
				}
				workstudyPost = workstudyPostService.getById(workstudyAudit.getPostId());
				if (workstudyPost != null && workstudyPost.getPostNumber() != null) {
					workstudyAudit.setOldNumber(workstudyPost.getPostNumber());
					// changeType "1" adds and "2" subtracts with a floor of zero; any other type
					// keeps the count. Example: 5 current with change 3 gives 8 or 2, and change 8
					// under type "2" gives -3, clamped to 0.
					Integer changeNumber = Integer.valueOf(json.getString("changerNumber"));
					Integer nowNumber = workstudyPost.getPostNumber();
					Integer newNumber = 0;
					if ("1".equals(json.getString("changeType"))) {
						newNumber = nowNumber + changeNumber;
					} else if ("2".equals(json.getString("changeType"))) {
						newNumber = nowNumber - changeNumber;
						if (newNumber < 0) {
							newNumber = 0;
						}
					} else {
						newNumber = nowNumber;
					}
					workstudyAudit.setNewNumber(newNumber);
				}
				// The audit's newNumber is written back to the post, so the post's headcount
				// becomes the audited value.
				workstudyPost.setPostNumber(workstudyAudit.getNewNumber());
				workstudyPostService.updateById(workstudyPost);
			}

			return R.status(workstudyAuditService.updateById(workstudyAudit));
		} else {
			// A new audit records the old headcount and a computed new one but leaves the post
			// itself unchanged until approval.
			workstudyAudit = new WorkstudyAudit();
			workstudyAudit.setPostId(Long.valueOf(postId));
			workstudyAudit.setChangeType(json.getString("changeType"));
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			workstudyAudit.setSchoolYear(schoolCalendar.getSchoolYear());
			// The insert branch reads the change amount from the key "changeNumber".
			if (StringUtil.isNotBlank(json.getString("changeNumber"))) {
				workstudyAudit.setChangeNumber(Integer.valueOf(json.getString("changeNumber")));
			}
			// oldNumber and newNumber stay unset when the post is missing or has no headcount.
			if (workstudyPost != null && workstudyPost.getPostNumber() != null) {
				workstudyAudit.setOldNumber(workstudyPost.getPostNumber());
				Integer changeNumber = Integer.valueOf(json.getString("changeNumber"));
				Integer nowNumber = workstudyPost.getPostNumber();
				Integer newNumber = 0;
				if ("1".equals(json.getString("changeType"))) {
					newNumber = nowNumber + changeNumber;
				} else if ("2".equals(json.getString("changeType"))) {
					newNumber = nowNumber - changeNumber;
					if (newNumber < 0) {
						newNumber = 0;
					}
				} else {
					newNumber = nowNumber;
				}
				workstudyAudit.setNewNumber(newNumber);
			}
			workstudyAudit.setApprovalStatus(approvalStatus);

			return R.status(workstudyAuditService.save(workstudyAudit));
		}

	}

	/**
	 * 获取学生贫困信息
	 *
	 * @param studentNo
	 * @return R<WorkstudyStudentVO>
	 */
	@ApiLog("获取学生贫困信息")
	@GetMapping("/getStuPoorLevel")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取学生贫困信息", notes = "")
	public R<WorkstudyStudentVO> getStuPoorLevel(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("学号不能为空");
		}
		// If the student lookup fails, vo stays an empty object rather than null, so the call
		// still returns success.
		R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
		WorkstudyStudentVO vo = new WorkstudyStudentVO();
		if (stuR.isSuccess()) {
			vo = workstudyStudentService.getStuPoorLevel(stuR.getData().getId());
		}

		// Only a null result from the service's poverty query produces the failure response.
		if (vo == null) {
			return R.fail("未获取到学生贫困信息");
		}
		return R.data(vo);
	}

}
