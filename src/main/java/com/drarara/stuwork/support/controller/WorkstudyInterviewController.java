/*
 * Serves the work-study interview endpoints: plain lookup, paging and saving go straight to the
 * interview service, while removal, invitation, result recording and result release add their own
 * rules. The pass branch of changeInterviewState reads each selected interview, its application
 * and its post, and queues changes in local lists and maps. Nothing is written until every check
 * passes: one post for the whole batch, one fixed post per student per school year, and the post's
 * headcount. It may also return a second-confirmation prompt instead of writing, so the client
 * repeats the call with confirmStatus "1".
 */
package com.drarara.stuwork.support.controller;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;
import com.drarara.stuwork.support.wrapper.WorkstudyInterviewWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 面试 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudyinterview")
@Api(value = "面试", tags = "面试接口")
public class WorkstudyInterviewController extends BladeController {

	private IWorkstudyInterviewService workstudyInterviewService;

	private IWorkstudyStudentService workstudyStudentService;

	private IStudentClient studentClient;

	private IWorkstudyPostService workstudyPostService;

	/**
	 * 详情
	 */
	@ApiLog("详情 面试")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyInterview")
	public R<WorkstudyInterviewVO> detail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		// The VO comes entirely from getDetail; it is wrapped in R.data as returned, with no check
		// here.
		WorkstudyInterviewVO vo = workstudyInterviewService.getDetail(id);
		return R.data(vo);
	}

	/**
	 * 分页 面试
	 */
	@ApiLog("分页 面试")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyInterview")
	public R<IPage<WorkstudyInterviewVO>> list(WorkstudyInterview workstudyInterview, Query query) {
		// The filter is built from whatever request fields were bound onto workstudyInterview, and
		// the entity page is then converted to VOs by the wrapper.
		IPage<WorkstudyInterview> pages = workstudyInterviewService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyInterview));
		return R.data(WorkstudyInterviewWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 面试
	 */
	@ApiLog("自定义分页 面试")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyInterview")
	public R<IPage<WorkstudyInterviewVO>> page(WorkstudyInterviewVO workstudyInterview, Query query) {
		// Unlike list, the service builds the VO page itself, so no wrapper conversion follows.
		IPage<WorkstudyInterviewVO> pages = workstudyInterviewService.selectWorkstudyInterviewPage(Condition.getPage(query), workstudyInterview);
		return R.data(pages);
	}

	/**
	 * 新增 面试
	 */
	@ApiLog("新增 面试")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyInterview")
	public R save(@Valid @RequestBody WorkstudyInterview workstudyInterview) {
		return R.status(workstudyInterviewService.save(workstudyInterview));
	}

	/**
	 * 修改 面试
	 */
	@ApiLog("修改 面试")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyInterview")
	public R update(@Valid @RequestBody WorkstudyInterview workstudyInterview) {
		return R.status(workstudyInterviewService.updateById(workstudyInterview));
	}

	/**
	 * 新增或修改 面试
	 */
	@ApiLog("新增或修改 面试")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyInterview")
	public R submit(@Valid @RequestBody WorkstudyInterview workstudyInterview) {
		// MyBatis-Plus saveOrUpdate inserts when the entity has no id and otherwise updates by id.
		return R.status(workstudyInterviewService.saveOrUpdate(workstudyInterview));
	}


	/**
	 * 删除 面试
	 */
	@ApiLog("删除 面试")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as a comma-separated string and is split into Long values here.
		List<Long> list = Func.toLongList(ids);
		List<Long> delList = new ArrayList<>();
		for (Long id: list) {
			// Applications are matched on their post id against this id; any match keeps the id
			// out of delList.
			List<WorkstudyStudent> stuList = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId,id));

			//存在关联的学生数据时不删除
			if (stuList != null && stuList.size() != 0) {
				continue;
			}

			delList.add(id);
		}
		// Only ids that passed the check are deleted; if every id was skipped, delList is empty.
		return R.status(workstudyInterviewService.deleteLogic(delList));
	}

	@ApiLog("面试邀约")
	@PostMapping("/interviewStudent")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "面试邀约", notes = "")
	public R interviewStudent(WorkstudyInterviewVO workstudyInterviewVO) {
		// The same invitation details are copied onto every selected interview.
		List<Long> list = Func.toLongList(workstudyInterviewVO.getIds());
		list.stream().forEach(id -> {
			WorkstudyInterview workstudyInterview = workstudyInterviewService.getById(id);
			// Interview time and invite time change together and only when a time is supplied; the
			// fields below are overwritten even when the request leaves them null.
			if (workstudyInterviewVO.getInterviewTime() != null) {
				workstudyInterview.setInterviewTime(workstudyInterviewVO.getInterviewTime());
				workstudyInterview.setInviteTime(DateUtil.now());
			}
			workstudyInterview.setInterviewPlace(workstudyInterviewVO.getInterviewPlace());
			workstudyInterview.setInterviewInfo(workstudyInterviewVO.getInterviewInfo());
			workstudyInterview.setPrincipalId(workstudyInterviewVO.getPrincipalId());
			workstudyInterview.setPhone(workstudyInterviewVO.getPhone());
			// Each invitation resets the result to "3" and hides it with resultEnable "0";
			// resultEnable later becomes "1" only for results "0" or "1", so an invited record
			// stays hidden.
			workstudyInterview.setInterviewResult("3");
			workstudyInterview.setResultEnable("0");
			workstudyInterviewService.updateById(workstudyInterview);
		});
		// Success is reported whatever the individual updates returned.
		return R.status(true);
	}

	@ApiLog("面试结果")
	@PostMapping("/changeInterviewResult")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "面试结果", notes = "")
	public R changeInterviewState(String id, String changeInterviewResult, String remark, String confirmStatus) {
		// Taken from the first application read; every later application in the batch must carry
		// the same post id.
		Long uniquePostId = null;
		List<Long> idList = Func.toLongList(id);
		// Only "1" takes the pass path; any other value, including null, goes to the reject
		// branch.
		if ("1".equals(changeInterviewResult)) {
			boolean hasPost = false;
			StringBuffer msg = new StringBuffer("");
			//面试通过更新面试表所需数据
			List<WorkstudyInterview> toPassWorkstudyInterviewList = new ArrayList<>();
			//面试通过更新申请表所需数据
			List<WorkstudyStudent> toPassWorkstudyStudentList = new ArrayList<>();
			//面试通过岗位计数
			Map<Long, Integer> postPassMap = new HashMap<>();
			//面试通过岗位对象
			Map<Long, WorkstudyPost> postPassDetailMap = new HashMap<>();
			//面试通过学生明细
			Map<Long, Student> studentDetailMap = new HashMap<>();
			//面试通过固定岗位学生学年对应
			Map<Long, List<String>> fixedPostStudentIds = new HashMap<>();
			//固定岗位通过学生学年存储
			Map<String, List<Long>> schoolYearStudentMap = new HashMap<>();
			// Any lookup failure inside this loop returns at once, and because nothing is written
			// before completePassInterviews, a failed call leaves the stored data unchanged.
			for (Long interviewId : idList) {
				WorkstudyInterview workstudyInterview = workstudyInterviewService.getById(interviewId);
				if (workstudyInterview == null) {
					return R.fail("面试信息查询错误！");
				}
				WorkstudyStudent workstudyStudent = workstudyStudentService.getById(workstudyInterview.getWorkstudyStudentId());
				if (workstudyStudent == null) {
					return R.fail("学生岗位申请信息查询错误！");
				}
				//只能是同一个岗位数据
				if (uniquePostId == null) {
					uniquePostId = workstudyStudent.getPostId();
				}
				// With interviews on posts 5, 5 and 7, the third one fails here after the first
				// two were queued but not written.
				if (!uniquePostId.equals(workstudyStudent.getPostId())) {
					return R.fail("请选择同一岗位的面试数据进行面试通过操作");
				}

				//已通过数据不再进行处理
				if ("1".equals(workstudyStudent.getStudentState())) {
					continue;
				}
				Long studentId = workstudyStudent.getStudentId();

				//岗位通过信息
				if (!postPassDetailMap.containsKey(workstudyStudent.getPostId())) {
					WorkstudyPost workstudyPost = workstudyPostService.getById(workstudyStudent.getPostId());
					if (workstudyPost == null) {
						return R.fail("学生申请的岗位数据查询出错");
					}
					postPassDetailMap.put(workstudyStudent.getPostId(),workstudyPost);
				}

				//固定岗位
				if ("1".equals(postPassDetailMap.get(workstudyStudent.getPostId()).getPostType())) {
					//学生信息
					if (!studentDetailMap.containsKey(studentId)) {
						// Student details are fetched remotely once per student and are only
						// needed to build messages for fixed posts.
						R<Student> stuR = studentClient.getBaseStudentById(String.valueOf(studentId));
						if (stuR == null || !stuR.isSuccess() || stuR.getData() == null) {
							return R.fail("学生信息查询出错");
						}
						studentDetailMap.put(studentId, stuR.getData());
					}
					//检查通过中是否存在该学生的同一个学年的固定岗位
					if (fixedPostStudentIds.containsKey(studentId) && fixedPostStudentIds.get(studentId).contains(workstudyStudent.getSchoolYear())) {
						hasPost = true;
						msg.append("学生:" + studentDetailMap.get(studentId).getStudentName() + ",已有校验通过的勤工助学固定职位(当前岗位："+ postPassDetailMap.get(workstudyStudent.getPostId()).getPostName() + "；学年：" + workstudyStudent.getSchoolYear() + ")");
					} else {
						// This checks the stored data for a fixed post that the student already
						// holds in the same school year.
						List<WorkstudyStudent> wsList = workstudyStudentService.queryFixedPostWorkStudyStudent(studentId, workstudyStudent.getSchoolYear());
						if (wsList.size() > 0) {
							hasPost = true;
							msg.append("学生:" + studentDetailMap.get(studentId).getStudentName() + ",已有在岗勤工助学固定职位(当前岗位："+ postPassDetailMap.get(workstudyStudent.getPostId()).getPostName() + "；学年：" + workstudyStudent.getSchoolYear() + ")，请核实后再通过；");
						} else {
							// fixedPostStudentIds spots duplicates within the batch, while
							// schoolYearStudentMap groups the accepted fixed-post students by
							// school year for the multi-apply check.
							if (!fixedPostStudentIds.containsKey(studentId)) {
								//首次
								fixedPostStudentIds.put(studentId, new ArrayList<String>() {{
									add(workstudyStudent.getSchoolYear());
								}});
							} else if (!fixedPostStudentIds.get(studentId).contains(workstudyStudent.getSchoolYear())) {
								//学年不同，加入存储
								fixedPostStudentIds.get(studentId).add(workstudyStudent.getSchoolYear());
							}
							hasPost = false;
							if (!schoolYearStudentMap.containsKey(workstudyStudent.getSchoolYear())) {
								schoolYearStudentMap.put(workstudyStudent.getSchoolYear(), new ArrayList<Long>() {{
									add(studentId);
								}});
							} else if (!schoolYearStudentMap.get(workstudyStudent.getSchoolYear()).contains(studentId)){
								schoolYearStudentMap.get(workstudyStudent.getSchoolYear()).add(studentId);
							}
						}
					}
				}
				// Queued changes only mark state; they are written together at the end.
				if (!hasPost) {
					//面试表
					workstudyInterview.setInterviewResult(changeInterviewResult);
					workstudyInterview.setRemark(remark);
					workstudyInterview.setUpdateTime(DateUtil.now());
					workstudyInterview.setUpdateUser(getUser().getUserId());
					toPassWorkstudyInterviewList.add(workstudyInterview);
					//申请表
					workstudyStudent.setStudentState("1");
					toPassWorkstudyStudentList.add(workstudyStudent);
					//统计通过人数
					if (postPassMap.containsKey(workstudyStudent.getPostId())) {
						postPassMap.put(workstudyStudent.getPostId(), postPassMap.get(workstudyStudent.getPostId()) + 1);
					} else {
						postPassMap.put(workstudyStudent.getPostId(), 1);
					}
				}
			}
			//岗位人数校验
			if (postPassMap != null && postPassMap.keySet().size() > 0) {
				for (Long postId : postPassMap.keySet()) {
					WorkstudyPost workstudyPost = postPassDetailMap.get(postId);
					// The applications counted are on the post, passed, not deleted, and have
					// approval status "1", or "1", "11" or "12" when the system parameter equals
					// "1".
					int count = workstudyStudentService.count(Wrappers
							.<WorkstudyStudent>lambdaQuery()
							.eq(WorkstudyStudent::getPostId , postId)
							.eq(WorkstudyStudent::getStudentState , "1")
							.in(WorkstudyStudent::getApprovalStatus, ("1".equals(ParamCache.getValue("workstudy_post_number_limit_include_add_or_import_set")) ? new String[]{"1", "11","12"} : new String[]{"1"}))
							.eq(WorkstudyStudent::getIsDeleted,0));
					// Example: postNumber 10, count 8 and 3 pending gives 10 < 11, so an
					// over-limit message is added.
					if (workstudyPost.getPostNumber() < postPassMap.get(postId) + count) {
						msg.append("岗位(" + workstudyPost.getPostName() + ")" + "的岗位人数为" + workstudyPost.getPostNumber() + "人，在岗的人数为 " + count + "人，待通过人数为" + postPassMap.get(postId) + "人，已超过岗位人数；");
					}
				}
			}
			// All messages are collected first so every conflict is reported in one failure,
			// before any write.
			if (StringUtil.isNotBlank(msg.toString())) {
				return R.fail(msg.toString());
			}
			//未确认时，存在申请了多个固定岗位的学生则需二次确认
			if (!"1".equals(confirmStatus) && CollectionUtil.isNotEmpty(schoolYearStudentMap)) {
				List<WorkstudyInterviewCheckMultiApplyVO> paramVO = schoolYearStudentMap.entrySet().stream().map(e -> {
					return new WorkstudyInterviewCheckMultiApplyVO(e.getKey(), e.getValue());
				}).collect(Collectors.toList());
				// uniquePostId is non-null here because schoolYearStudentMap is only filled after
				// at least one application was read.
				List<WorkstudyInterviewCheckMultiApplyVO> workstudyInterviewCheckMultiApplyVOS = workstudyStudentService.checkStudentsMultiFixedPostApplys(paramVO, uniquePostId);
				if (workstudyInterviewCheckMultiApplyVOS != null && workstudyInterviewCheckMultiApplyVOS.size() > 0) {
					WorkstudyPost workstudyPost = workstudyPostService.getById(uniquePostId);
					if (workstudyPost == null) {
						return R.fail("岗位信息查询出错");
					}
					// The same count as the headcount check, shown in the prompt as the number
					// already passed.
					int applyPassCount = workstudyStudentService.count(Wrappers
							.<WorkstudyStudent>lambdaQuery()
							.eq(WorkstudyStudent::getPostId , workstudyPost.getId())
							.eq(WorkstudyStudent::getStudentState , "1")
							.in(WorkstudyStudent::getApprovalStatus, ("1".equals(ParamCache.getValue("workstudy_post_number_limit_include_add_or_import_set")) ? new String[]{"1", "11","12"} : new String[]{"1"}))
							.eq(WorkstudyStudent::getIsDeleted,0));
					StringBuffer msgConfirm = new StringBuffer("每个学生只能有一个固定岗位和若干个临时岗位通过面试。");
					WorkstudyInterviewCheckMultiApplyVO workstudyInterviewCheckMultiApplyVO = null;
					for (int t = 0; t < workstudyInterviewCheckMultiApplyVOS.size(); t++) {
						if (t != 0) {
							msgConfirm.append(";");
						}
						workstudyInterviewCheckMultiApplyVO = workstudyInterviewCheckMultiApplyVOS.get(t);
						msgConfirm.append(workstudyInterviewCheckMultiApplyVO.getSchoolYearName() + " ");
						// At most three names are listed per school year; with five students the
						// text shows three names, then "等", then "5 个人".
						for (int i = 0; i < workstudyInterviewCheckMultiApplyVO.getStudents().size() && i < 3; i++) {
							if (i != 0) {
								msgConfirm.append(",");
							}
							msgConfirm.append(workstudyInterviewCheckMultiApplyVO.getStudents().get(i).getStudentName() + "(" + workstudyInterviewCheckMultiApplyVO.getStudents().get(i).getStudentNo() + ")");
						}
						msgConfirm.append(workstudyInterviewCheckMultiApplyVO.getStudents().size() > 3 ? "等" : "");
						msgConfirm.append(workstudyInterviewCheckMultiApplyVO.getStudents().size() + " 个人");
					}
					msgConfirm.append("申请了多个固定岗位，若此固定岗位通过，其他固定岗位将自动设为不通过！");
					msgConfirm.append("<br/>");
					msgConfirm.append("该岗位计划招生人数为" + workstudyPost.getPostNumber() + "人，目前已通过" + applyPassCount);
					// The prompt is a success response; the secondConfirmCheck key in its data is
					// what marks it as needing confirmation rather than being a plain success.
					R r = R.success(msgConfirm.toString());
					r.setData(new HashMap<String, String>(){{put("secondConfirmCheck","workstudyInteviewBatchPassSecondConfirm");}});
					return r;
				}
			}
			// The queued lists are handed over together with the post id, and the year-to-student
			// groups are included only when confirmStatus is "1"; otherwise null is passed.
			workstudyInterviewService.completePassInterviews(workstudyStudentService, toPassWorkstudyInterviewList, toPassWorkstudyStudentList,
					"1".equals(confirmStatus) ? (schoolYearStudentMap.entrySet().stream().map(e -> {
						return new WorkstudyInterviewCheckMultiApplyVO(e.getKey(), e.getValue());
					}).collect(Collectors.toList())) : null, uniquePostId);

		} else {
			//面试不通过
			List<WorkstudyInterview> workstudyInterviews = new ArrayList<>();
			// The reject path does no post or application checks; missing interviews are skipped
			// silently, and only the result and remark change.
			idList.stream().forEach(interviewId -> {
				WorkstudyInterview workstudyInterview = workstudyInterviewService.getById(interviewId);
				if (workstudyInterview != null) {
					workstudyInterview.setInterviewResult(changeInterviewResult);
					workstudyInterview.setRemark(remark);
					workstudyInterviews.add(workstudyInterview);
				}
			});
			// The batch update runs only when at least one interview was found.
			if (workstudyInterviews.size() > 0) {
				workstudyInterviewService.updateBatchById(workstudyInterviews);
			}

		}
		return R.status(true);
	}

	@ApiLog("发送面试结果")
	@PostMapping("/resultEnable")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "发送面试结果", notes = "传入ids")
	public R resultEnable(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		List<Long> list = Func.toLongList(ids);
		for (Long id: list) {
			WorkstudyInterview wi = workstudyInterviewService.getById(id);
			if (wi != null) {
				// Only results "0" or "1" are released; other records are still passed to
				// updateById with resultEnable unchanged.
				if ("0".equals(wi.getInterviewResult()) || "1".equals(wi.getInterviewResult())) {
					wi.setResultEnable("1");
				}
				workstudyInterviewService.updateById(wi);
			}
		}
		return R.status(true);
	}
}
