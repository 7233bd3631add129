/*
 * Manages which teachers are assigned to classes as counselor or head teacher. It offers paged
 * lists, a two-sided class picker, assignment, removal, class student counts and a student's
 * assigned teachers. Most calls go to ICounselorService, while the student count is delegated to
 * the remote IStudentClient and its R result is returned unchanged. The class picker and the
 * assignment endpoint both require a teacher and an assignment type, and they serve the left
 * (unselected) and right (selected) lists described in the operation notes.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TransFormVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("counselor")
@Api(value = "辅导员或班主任带班管理", tags = "辅导员班主任带班管理")
public class CounselorController {

    /**
     * Both fields are filled through the Lombok-generated constructor.
     */
    private ICounselorService counselorService;

    private IStudentClient studentClient;

    @GetMapping("counselorPage")
    @ApiOperation(value = "辅导员页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> counselorPage(CounselorVO counselorVO, Query query, String type) {
        // A blank or missing type returns a success response with null data, so no query runs.
        if (StrUtil.isBlank(type)) {
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryCounselorVOPage(Condition.getPage(query), counselorVO);
        return R.data(pages);
    }

    @GetMapping("headTeacherPage")
    @ApiOperation(value = "班主任页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> headTeacherPage(CounselorVO counselorVO, Query query, String type) {
        // This is the same blank-type guard as the counselor page, giving null data without a
        // query.
        if (StrUtil.isBlank(type)) {
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryHeadTeacherVOPage(Condition.getPage(query), counselorVO);
        return R.data(pages);
    }

    /**
     * 获取班级页面（用于选择班级组件）
     *
     * @param transFormVO 包括带班教师、带班类型
     * @param isSelected  0: 获取未选班级页面 1：已选班级页面
     */
    @ApiLog("获取班级页面（用于选择班级组件）")
    @GetMapping("getClassPage")
    @ApiOperation(value = "获取班级页面（用于选择班级组件）",
            notes = "带班教师、类型、isSelected 不能为空；isSelected = 0是未选班级（左边）isSelected = 1是已选班级（右边）")
    public R<IPage<TransFormVO>> getClassPage(Query query, TransFormVO transFormVO, int isSelected) {
        // Hutool Assert throws IllegalArgumentException with the given message. The type is
        // checked before the teacher.
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        // Only 0 selects the unassigned-class page. Any other value, not just 1, falls through to
        // the assigned-class page.
        if (isSelected == 0) {
            return R.data(counselorService.noClassPage(Condition.getPage(query), transFormVO));
        } else {
            return R.data(counselorService.classPage(Condition.getPage(query), transFormVO));
        }
    }

    @PostMapping("/remove")
    @ApiOperation(value = "删除辅导员或班主任", notes = "传入 教职工 ids 以及带班类型")
    public R<?> remove(@ApiParam(value = "教职工id", required = true) @RequestParam String teacherIds,
                       @ApiParam(value = "带班类型", required = true) String type) {
        // teacherIds is comma-separated, so "5,9" becomes [5, 9]. The type is forwarded to the
        // service without a check here.
        return R.status(counselorService.deleteByTeacherIds(Func.toLongList(teacherIds), type));
    }

    @ApiLog("根据班级列表获取带班人数")
    @GetMapping("get/stu/num")
    @ApiOperation(value = "获取班级人数", notes = "传入班级 ids")
    public R<Integer> stuCountByClassIds(@ApiParam(value = "班级 ids", required = true) @RequestParam String classIds){
        // An empty class list answers 0 without calling the remote client.
        if(StrUtil.isBlank(classIds)){
            return R.data(0);
        }
        // The comma-separated ids are split into strings, and the remote response, success or
        // failure, is returned as is.
        return studentClient.getStudentNumByClasses(Func.toStrList(classIds));
    }

    @ApiLog("设置带班信息")
    @PostMapping("addManager")
    @ApiOperation(value = "添加带班信息", notes = "左 -> 右")
    public R<?> add(@RequestBody TransFormVO transFormVO){
        // The teacher is checked before the type here, so a request missing both reports the
        // teacher message first.
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        return R.status(counselorService.submitManager(transFormVO));
    }

    @GetMapping("studentInstructor")
    @ApiOperation(value = "获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    public R<?> counselorHeadList(Long studentId){
        // studentId is optional in binding and may reach the service as null.
        return R.data(counselorService.counselorHeadList(studentId));
    }
}
