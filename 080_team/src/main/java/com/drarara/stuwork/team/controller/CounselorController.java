/*
 * Serves REST endpoints for assigning teachers to classes as counselors or head teachers. It
 * covers paged listings for each role, the two-sided class picker used when assigning, assignment
 * and removal, class head-counts, per-student lookups and an Excel export. Handlers do light
 * checks on their input and then delegate to ICounselorService, except the head-count endpoint,
 * which calls IStudentClient. R.status turns each service boolean into a success or failure
 * response. Paired v1/v2 routes share the same checks and differ only in which service method they
 * call.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.excel.template.TutorExportTemplate;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TransFormVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员团队
 * 辅导员主页面以及中间弹窗的增删改查
 */
@RestController
@RequestMapping("counselor")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "辅导员或班主任带班管理", tags = "辅导员班主任带班管理")
public class CounselorController{

    private final ICounselorService counselorService;

    /**
     * Used only by the head-count endpoint, to ask the student service for class sizes.
     */
    private final IStudentClient studentClient;

    @GetMapping("counselorPage")
    @ApiOperation(value = "辅导员页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> counselorPage(CounselorVO counselorVO, Query query, String type){
        // A blank or missing type returns a success response carrying null data, so no page is
        // queried.
        if(StrUtil.isBlank(type)){
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryCounselorVOPage(Condition.getPage(query), counselorVO);
        return R.data(pages);
    }

    @GetMapping("headTeacherPage")
    @ApiOperation(value = "班主任页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> headTeacherPage(CounselorVO counselorVO, Query query, String type){
        // Same guard as counselorPage: a blank type skips the head-teacher query and returns null
        // data.
        if (StrUtil.isBlank(type)){
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryHeadTeacherVOPage(Condition.getPage(query),counselorVO);
        return R.data(pages);
    }


    @ApiLog(value = "获取班级页面（用于选择班级组件）")
    @GetMapping("getClassPage")
    @ApiOperation(value = "获取班级页面（用于选择班级组件）", notes = "带班教师、类型、isSelected 不能为空；isSelected = 0是未选班级（左边）isSelected = 1是已选班级（右边）")
    public R<IPage<TransFormVO>> getClassPage(Query query, TransFormVO transFormVO, int isSelected) {
        // Both checks throw Hutool's IllegalArgumentException before any query, so a request
        // without type or teacherId never reaches the service.
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        // isSelected picks the side of the picker: 0 returns the unselected (left) page from
        // noClassPage, and any other value, such as 1 or 2, falls through to the selected (right)
        // page.
        if (isSelected == 0){
            return R.data(counselorService.noClassPage(Condition.getPage(query),transFormVO));
        }
        return R.data(counselorService.classPage(Condition.getPage(query),transFormVO));
    }

    @PostMapping("/remove")
    @ApiOperation(value = "删除辅导员或班主任", notes = "传入 教职工 ids 以及带班类型")
    public R<?> remove(@ApiParam(value = "教职工id", required = true) @RequestParam String teacherIds, @ApiParam(value = "带班类型", required = true) String type) {
        // teacherIds is a comma-separated string, e.g. "3,7" becomes [3, 7]; the service's boolean
        // result becomes the response status.
        return R.status(counselorService.deleteByTeacherIds(Func.toLongList(teacherIds),type));
    }

    @PostMapping("/v2/remove")
    @ApiOperation(value = "删除辅导员或班主任", notes = "传入 教职工 ids 以及带班类型")
    public R<?> removeV2(@ApiParam(value = "教职工id", required = true) @RequestParam String teacherIds, @ApiParam(value = "带班类型", required = true) String type) {
        // Parses the ids the same way as remove but delegates to the service's V2 deletion.
        return R.status(counselorService.deleteByTeacherIdsV2(Func.toLongList(teacherIds),type));
    }


    @ApiLog(value = "根据班级列表获取带班人数")
    @GetMapping("get/stu/num")
    @ApiOperation(value = "获取班级人数", notes = "传入班级 ids")
    public R<Integer> stuCountByClassIds(@ApiParam(value = "班级 ids", required = true) @RequestParam String classIds) {
        // Blank ids answer 0 without making a remote call.
        if (StrUtil.isBlank(classIds)){
            return R.data(0);
        }
        // The ids are split into strings, and the student client's R is returned unchanged, so its
        // success flag and count pass straight to the caller.
        return studentClient.getStudentNumByClasses(Func.toStrList(classIds));
    }


    @ApiLog(value = "设置带班信息")
    @PostMapping("addManager")
    @ApiOperation(value = "添加带班信息", notes = "左 -> 右")
    public R<?> add(@RequestBody TransFormVO transFormVO){
        // These checks run in the reverse order of getClassPage, so a body missing both fields
        // reports the teacher error first.
        Assert.notNull(transFormVO.getTeacherId(),"带班教师不能为空");
        Assert.notBlank(transFormVO.getType(),"带班类型不能为空");
        return R.status(counselorService.submitManager(transFormVO));
    }

    @ApiLog(value = "设置带班信息")
    @PostMapping("v2/addManager")
    @ApiOperation(value = "添加带班信息", notes = "左 -> 右")
    public R<?> addV2(@RequestBody TransFormVO transFormVO){
        Assert.notNull(transFormVO.getTeacherId(),"带班教师不能为空");
        Assert.notBlank(transFormVO.getType(),"带班类型不能为空");
        // Same checks as add, but the submission goes through the service's V2 path.
        return R.status(counselorService.submitManagerV2(transFormVO));
    }

    @GetMapping("studentInstructorDes")
    @ApiOperation(value = "获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    @ApiEncryptAes
    public R<?> counselorHeadListDes(@ApiDecryptAes Long studentId){
        // The response is AES-encrypted and studentId arrives AES-encrypted; the plain
        // studentInstructor route below calls the same service method with a clear id.
        return R.data(counselorService.counselorHeadList(studentId));
    }

    @GetMapping("studentInstructor")
    @ApiOperation(value = "获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    public R<?> counselorHeadList(Long studentId){
        return R.data(counselorService.counselorHeadList(studentId));
    }

    /**
     * 辅导员管理导出报表
     * @param counselorVO
     * @param request
     * @param response
     */
    @RequestMapping("tutorExportData")
    public void tutorExportData( CounselorVO counselorVO, HttpServletRequest request,HttpServletResponse response)
            throws IOException {
        List<TutorExportTemplate> list = counselorService.tutorExportData(counselorVO);
        String title="";
        // Only a type of exactly "16" gets the counselor title; any other value, null included,
        // gets the head-teacher title, while the rows come from the service whatever the type.
        if ("16".equals(counselorVO.getType())){
            title="辅导员管理导出";
        }else {
            title="班主任管理导出";
        }
        // The template instance gives the exporter its column layout, and the workbook is written
        // to the response.
        ExcelExportUtils.exportData(title, new TutorExportTemplate(), list, request, response);
    }

    @GetMapping("studentInstructorByDataDes")
    @ApiOperation(value = "通过数据集获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    @ApiEncryptAes
    public R<?> studentInstructorByDataDes(@ApiDecryptAes Long studentId){
        // Encrypted like counselorHeadListDes, but resolves the teachers through the service's
        // data-set lookup instead.
        return R.data(counselorService.counselorHeadListByData(studentId));
    }

}
