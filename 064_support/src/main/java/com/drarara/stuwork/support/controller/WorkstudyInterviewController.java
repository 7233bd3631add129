/*
 * Serves REST endpoints for work-study interview records. Plain reads and writes go straight to
 * the interview service, while three workflow endpoints drive an interview through its stages.
 * Invitation creates one record per application id. Recording a result marks the record with
 * invite state "2" and, for result "1", first runs per-student checks and then sets the linked
 * application's state to "1". Releasing results sets resultEnable to "1". Each interview links to
 * a WorkstudyStudent application through workstudyStudentId, and that application carries the
 * studentId used for the remote Student lookup.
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
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;
import com.drarara.stuwork.support.wrapper.WorkstudyInterviewWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 面试控制器
 *
 */
@RestController
@RequestMapping("/workstudyinterview")
@Api(value = "面试", tags = "面试接口")
public class WorkstudyInterviewController extends BladeController {

    /**
     * Set only by the constructor below, which lets Spring inject all three collaborators.
     */
    private IWorkstudyInterviewService workstudyInterviewService;
    private IWorkstudyStudentService workstudyStudentService;
    private IStudentClient studentClient;
    /**
     * 详情
     */
    @ApiLog("详情 面试")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入workstudyInterview")
    public R<WorkstudyInterviewVO> detail(WorkstudyInterview workstudyInterview) {
        // The query conditions come from whichever fields the request bound onto the entity, so a
        // call with no parameters has no filter.
        WorkstudyInterview detail = workstudyInterviewService.getOne(Condition.getQueryWrapper(workstudyInterview));
        return R.data(WorkstudyInterviewWrapper.build().entityVO(detail));
    }

    /**
     * 分页 面试
     */
    @ApiLog("分页 面试")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入workstudyInterview")
    public R<IPage<WorkstudyInterviewVO>> list(WorkstudyInterview workstudyInterview, Query query) {
        // Paging values (current page and size) come from the Query object, and the filter is
        // built from the bound entity as in detail.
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
        // The service already returns view objects, so no wrapper conversion is applied here,
        // unlike list.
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
        // The update is keyed on the entity's id, so a body without an id has no row to update.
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
        // MyBatis-Plus saveOrUpdate inserts when the id is absent and otherwise updates the row
        // with that id.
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
    		// ids is a comma-separated string, so "3,4" becomes [3, 4].
    		List<Long> list = Func.toLongList(ids);
    		List<Long> delList = new ArrayList<>();
    		for(Long id : list) {
    			List<WorkstudyStudent> stuList = workstudyStudentService.list(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId, id));
    			// Any id that matches the postId of at least one WorkstudyStudent row is left out
    			// and kept. The returned status covers only the remaining ids, so a skipped id
    			// produces no error.
    			if(stuList != null && stuList.size() != 0) continue;
    			delList.add(id);
    			}
        return R.status(workstudyInterviewService.deleteLogic(delList));
    }
    
	 /**
     * 面试邀约
     */
    @ApiLog("面试邀约")
    @PostMapping("/interviewStudent")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "面试邀约", notes = "")
    public R interviewStudent(String workstuId, String interviewTime, String interviewPlace, String interviewInfo) {

        // Each comma-separated application id gets its own new interview row. For example, "5,7"
        // saves two rows that share the same time, place and info.
        List<Long> list = Func.toLongList(workstuId);
        list.stream().forEach((id) -> {
            WorkstudyInterview workstudyInterview = new WorkstudyInterview();
            workstudyInterview.setWorkstudyStudentId(id);
            // The invite timestamp is set only when an interview time is supplied. The time is
            // parsed with a year-month-day pattern, so any time of day is not kept.
            if(StringUtil.isNotBlank(interviewTime)){
                workstudyInterview.setInterviewTime(DateUtil.parse(interviewTime,"yyyy-MM-dd"));
                workstudyInterview.setInviteTime(DateUtil.now());
            }
            workstudyInterview.setInterviewPlace(interviewPlace);
            workstudyInterview.setInterviewInfo(interviewInfo);
            // New invitations start with inviteState "1" and resultEnable "0". resultEnable stays
            // "0" until the resultEnable endpoint switches it to "1".
            workstudyInterview.setInviteState("1");
            workstudyInterview.setResultEnable("0");
            workstudyInterviewService.save(workstudyInterview);
        });
        return R.status(true);
    }

    /**
     * 面试结果
     */
    @ApiLog("面试结果")
    @PostMapping("/changeInterviewResult")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "面试结果", notes = "")
    public R changeInterviewState(String id,String changeInterviewResult,String remark) {

        List<Long> idList = Func.toLongList(id);
        // Only result "1" runs the student checks below. Any other value skips to the else branch,
        // which updates the records without validation.
        if("1".equals(changeInterviewResult)) {
            // These flags and msg are declared outside the loop. Any tripped check returns at the
            // end of the same iteration, so ids handled in earlier iterations stay updated.
            boolean hasPost = false;
            boolean isMore = false;
            boolean isPost = false;
            String msg = "";
            for (Long interviewId : idList) {
                WorkstudyInterview workstudyInterview = workstudyInterviewService.getById(interviewId);
                if (workstudyInterview == null) {
                    return R.fail("面试信息查询错误！");
                }
                WorkstudyStudent workstudyStudent = workstudyStudentService.getById(workstudyInterview.getWorkstudyStudentId());
                if (workstudyStudent == null) {
                    return R.fail("学生岗位申请信息查询错误！");
                }
                Long studentId = workstudyStudent.getStudentId();
                // If this remote lookup does not succeed, all three checks are skipped and the
                // interview is still passed below.
                R<Student> stuR = studentClient.getBaseStudentById(String.valueOf(studentId));
                if (stuR.isSuccess()) {
                    String studentName = stuR.getData().getStudentName();
                    List<WorkstudyStudent> wsList = workstudyStudentService.queryWorkStudyStudent(studentId);
                    // Any row returned for the student counts as already holding a post and blocks
                    // the pass.
                    if (wsList.size() > 0) {
                        hasPost = true;
                        msg = msg + "学生:" + studentName + ",已有在岗勤工助学职位，请核实后再通过；";
                    }
                    List<WorkstudyInterview> wiList = workstudyInterviewService.queryWorkstudyInterview(studentId);
                    // More than one interview record for the student blocks the pass. For example,
                    // a size of 2 adds "有2个岗位面试邀约" to the message.
                    if (wiList.size() > 1) {
                        isMore = true;
                        msg = msg + "每个学生只能通过一个岗位，学生:" + studentName + "有" + wiList.size() + "个岗位面试邀约，请核实后再通过；";
                    }
                    List<WorkstudyPost> postList = workstudyInterviewService.selectNonePostByIds(studentId);
                    if (postList.size() > 0) {
                        isPost = true;
                        String postName = "";
                        for (WorkstudyPost post : postList) {
                            postName = postName + post.getPostName() +",";
                        }
                        // This drops the trailing comma, so "A,B," becomes "A,B". postList is
                        // non-empty here, so the string always ends with a comma.
                        postName =postName.substring(0, postName.length() - 1);
                        msg = msg + postName + "超过计划招生人数，请核实后再通过；";
                    }
                }
                if (hasPost || isMore || isPost) {
                    return R.fail(msg);
                } else {
                    if (workstudyInterview != null) {
                        workstudyInterview.setInterviewResult(changeInterviewResult);
                        workstudyInterview.setInviteState("2");
                        workstudyInterview.setRemark(remark);
                        // The application is loaded again and its studentState is set to "1" only
                        // after the interview update reports success.
                        if (workstudyInterviewService.updateById(workstudyInterview)) {
                            WorkstudyStudent student = workstudyStudentService.getById(workstudyInterview.getWorkstudyStudentId());

                            if (student != null) {
                                student.setStudentState("1");
                                workstudyStudentService.updateById(student);
                            }
                        }
                    }
                }
            }
        }else{
            // Ids with no interview record are skipped without any error, and the response is
            // still success.
            idList.stream().forEach((interviewId) -> {
                WorkstudyInterview workstudyInterview = workstudyInterviewService.getById(interviewId);
                if(workstudyInterview != null){
                    workstudyInterview.setInterviewResult(changeInterviewResult);
                    workstudyInterview.setInviteState("2");
                    workstudyInterview.setRemark(remark);
                    workstudyInterviewService.updateById(workstudyInterview);
                }
            });
        }

        return R.status(true);
    }

    /**
     * 发送面试结果
     */
    @ApiLog("发送面试结果")
    @PostMapping("/resultEnable")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "发送面试结果", notes = "传入ids")
    public R resultEnable(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        List<Long> list = Func.toLongList(ids);
        for(Long id : list) {
            WorkstudyInterview wi = workstudyInterviewService.getById(id);
            if(wi != null){
                // Records whose result is "2" keep their current resultEnable value, but they are
                // still passed to updateById.
                if(!"2".equals(wi.getInterviewResult())) {
                    wi.setResultEnable("1");
                }
                workstudyInterviewService.updateById(wi);
            }
        }
        return R.status(true);
    }

    /**
     * Constructor injection gives the three fields above their values, since none of them has an
     * injection annotation.
     */
    public WorkstudyInterviewController(final IWorkstudyInterviewService workstudyInterviewService,
            final IWorkstudyStudentService workstudyStudentService, final IStudentClient studentClient) {
        this.workstudyInterviewService = workstudyInterviewService;
        this.workstudyStudentService = workstudyStudentService;
        this.studentClient = studentClient;
    }

}
