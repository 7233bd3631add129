/*
 * A REST controller under /workmanage/talk for talk records between staff and students. Each
 * endpoint hands its work to the talk service; the export writes through ExcelExportUtils. The
 * list and the export build the same filter map: student number, student name, department id, and
 * a talker id that is null for administrators. So the export and the list apply the same
 * visibility rule, and the export adds a filter on selected record ids. Parsing of string ids
 * happens here, so a non-numeric value fails in the controller before the service runs.
 */
package com.drarara.stuwork.team.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.excel.template.WorkManageTalkTemplate;
import com.drarara.stuwork.team.service.IWorkManageTalkService;
import com.drarara.stuwork.team.vo.WorkManageTalkParamVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 谈心谈话记录表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workmanage/talk")
@Api(value = "谈心谈话记录表", tags = "谈心谈话记录表接口")
public class WorkManageTalkController extends BladeController {

    /**
     * The only dependency, injected through the Lombok all-args constructor.
     */
    private IWorkManageTalkService workManageTalkService;

    /**
     * 详情 获取带班的学生信息
     */
    @GetMapping("/searchAvailableStudents")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取带班的学生信息", notes = "传入studentNo和studentName")
    public R detail(@ApiParam(name = "studentNo", value = "学号") String studentNo,
                    @ApiParam(name = "studentName", value = "姓名") String studentName,
                    Query query) {
        // Pages the students the current teacher can pick for a talk, filtered by the optional
        // student number and name.
        return R.data(workManageTalkService.searchLeadableStudentByTeacher(Condition.getPage(query), studentNo, studentName));
    }

    /**
     * 新增 保存谈话信息
     */
    @PostMapping("/save")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "保存谈话记录信息", notes = "传入workManageTalkParamVO参数")
    public R save(@Valid @RequestBody WorkManageTalkParamVO workManageTalkParamVO) {
        // Returns a status response from the service's boolean, not the saved record.
        return R.status(workManageTalkService.saveTalk(workManageTalkParamVO));
    }

    /**
     * 修改 修改谈话信息
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "修改谈话记录信息", notes = "传入workManageTalkParamVO参数")
    public R update(@Valid @RequestBody WorkManageTalkParamVO workManageTalkParamVO) {
        return R.status(workManageTalkService.updateTalk(workManageTalkParamVO));
    }

    /**
     * 删除 删除谈话信息
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "删除谈话记录信息", notes = "传入workManageTalkIds参数")
    public R remove(@Valid String workManageTalkIds) {
        // The comma-separated id string goes to the service unparsed, so the service does the
        // splitting.
        return R.status(workManageTalkService.removeTasks(workManageTalkIds));
    }


    /**
     * 查询指定谈话记录
     */
    @GetMapping("/searchTalkDetail")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "根据谈话ID获取谈话详情", notes = "传入talkId")
    public R detail(@ApiParam(name = "talkId", value = "记录ID",required = true) String talkId) {
        // Long.valueOf throws NumberFormatException if talkId is missing or not a number.
        return R.data(workManageTalkService.searchDetailByTalkId(Long.valueOf(talkId)));
    }

    /**
     * 查询全部谈话记录
     */
    @GetMapping("/searchTalkPage")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取谈心谈话列表", notes = "传入studentNo和studentName")
    public R searchTalkPageList(@ApiParam(name = "studentNo", value = "学号") String studentNo,
                            @ApiParam(name = "studentName", value = "姓名") String studentName,
                            @ApiParam(name = "deptId", value = "院系ID") String deptId,
                            Query query) {
        // The anonymous HashMap subclass fills in the filter map as it is created, and the service
        // reads these keys by name.
        return R.data(workManageTalkService.searchTalkList(Condition.getPage(query), new HashMap<String, Object>() {{
            put("studentNo",studentNo);
            put("studentName",studentName);
            // A blank deptId becomes null, so the service does not filter by department. A
            // non-blank, non-numeric value throws here.
            put("deptId", StringUtils.isBlank(deptId) ? null : Long.valueOf(deptId));
            // 管理员角色展示全部数据；否则只展示本人数据
            put("talker", Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains("administrator") ? null : AuthUtil.getUserId());
        }}));
    }

    @GetMapping("/exportTalks")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "导出学生谈话情况",notes = "传入SearchSchedulingDetailRecordForAdminParam")
    public void exportAssistantNotification(@ApiParam(name = "studentNo", value = "学号") String studentNo,
                                                 @ApiParam(name = "studentName", value = "姓名") String studentName,
                                                 @ApiParam(name = "deptId", value = "院系ID") String deptId,
                                                 @ApiParam(name = "talkIds", value = "记录ID") String talkIds,
                                                 HttpServletRequest request,
                                                 HttpServletResponse response) {
        try {
            // The export takes the same filters as the list but has no paging, so every matching
            // row goes into the sheet.
            ExcelExportUtils.exportData("学生谈话情况", new WorkManageTalkTemplate(), workManageTalkService.searchTalkListForExport(new HashMap<String, Object>() {{
                put("studentNo",studentNo);
                put("studentName",studentName);
                put("deptId", StringUtils.isBlank(deptId) ? null : Long.valueOf(deptId));
                // 管理员角色展示全部数据；否则只展示本人数据
                put("talker", Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains("administrator") ? null : AuthUtil.getUserId());
                // talkIds narrows the export to the chosen records; it is split on commas into
                // Long ids.
                put("talkIds",Func.toLongList(",", talkIds));
            }}), request, response);
        } catch (IOException e) {
            e.getStackTrace();
        }
    }

    /**
     * 查询全部教学院系
     */
    @GetMapping("/searchAllDepts")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取教学院系", notes = "无需传参")
    public R searchAllDepts() {
        // Takes no parameters and returns whatever department list the service builds.
        return R.data(workManageTalkService.getAllDepts());
    }
}
