/*
 * Serves the "counselor" endpoints for assigning staff to classes as counselors or head teachers.
 * These cover paged staff lists, a two-sided class picker, adding and removing assignments in v1
 * and v2 forms, and student counts. They also cover a student's instructor list in plain and
 * AES-encrypted forms, a check for another teacher already managing student work, and two Excel
 * exports. Handlers check their input and then hand off to ICounselorService or a Feign client,
 * sharing only the three injected dependencies.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.excel.template.TutorExportTemplate;
import com.drarara.stuwork.team.excel.template.TutorExportTemplateSD;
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
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员或班主任带班相关接口
 */
@RestController
@RequestMapping("counselor")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "辅导员或班主任带班管理", tags = "辅导员班主任带班管理")
public class CounselorController {

    /**
     * Handles paging, assignment, deletion and export, and also runs the raw ClassTeacher list
     * query used by getIsSetStuWork.
     */
    private final ICounselorService counselorService;

    /**
     * Feign client used here only to count students across a set of classes.
     */
    private final IStudentClient studentClient;

    /**
     * Feign client used here only to turn a class id into a display name for the conflict error
     * message.
     */
    private final IClassClient classClient;

    /**
     * 辅导员管理
     **/
    @GetMapping("counselorPage")
    @ApiOperation(value = "辅导员页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> counselorPage(CounselorVO counselorVO, Query query, String type) {
        // A blank type returns a success response with null data and no page. Type is only a gate:
        // the filters passed to the service come from counselorVO alone.
        if (StrUtil.isBlank(type)) {
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryCounselorVOPage(Condition.getPage(query), counselorVO);
        return R.data(pages);
    }

    /**
     * 班主任管理
     **/
    @GetMapping("headTeacherPage")
    @ApiOperation(value = "班主任页面", notes = "传入 筛选条件")
    public R<IPage<CounselorVO>> headTeacherPage(CounselorVO counselorVO, Query query, String type) {
        // Same gate as the counselor page: with type "" the service is not called and data is
        // null.
        if (StrUtil.isBlank(type)) {
            return R.data(null);
        }
        IPage<CounselorVO> pages = counselorService.queryHeadTeacherVOPage(Condition.getPage(query), counselorVO);
        return R.data(pages);
    }

    /**
     * 获取班级列表
     **/
    @ApiLog("获取班级页面（用于选择班级组件）")
    @GetMapping("getClassPage")
    @ApiOperation(value = "获取班级页面（用于选择班级组件）", notes = "带班教师、类型、isSelected 不能为空；"
        + "isSelected = 0是未选班级（左边）isSelected = 1是已选班级（右边）")
    public R<IPage<TransFormVO>> getClassPage(Query query, TransFormVO transFormVO, int isSelected) {
        // Hutool Assert throws IllegalArgumentException on a blank type or null teacher, so
        // neither page query runs without both.
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        // Only 0 selects the unassigned (left) list; 1 and any other value fall through to the
        // assigned (right) list.
        if (isSelected == 0) {
            return R.data(counselorService.noClassPage(Condition.getPage(query), transFormVO));
        } else {
            return R.data(counselorService.classPage(Condition.getPage(query), transFormVO));
        }
    }

    /**
     * 删除辅导员或班主任
     **/
    @PostMapping("/remove")
    @ApiOperation(value = "删除辅导员或班主任", notes = "传入 教职工 ids 以及带班类型")
    public R<?> remove(@ApiParam(value = "教职工id", required = true) @RequestParam String teacherIds
        , @ApiParam(value = "带班类型", required = true) String type) {
        // Comma-separated ids are parsed into longs, e.g. "3,7" becomes [3, 7], and the service's
        // boolean is wrapped by R.status.
        return R.status(counselorService.deleteByTeacherIds(Func.toLongList(teacherIds), type));
    }

    /**
     * 删除辅导员或班主任（V2）
     **/
    @PostMapping("/v2/remove")
    @ApiOperation(value = "删除辅导员或班主任", notes = "传入 教职工 ids 以及带班类型")
    public R<?> removeV2(@ApiParam(value = "教职工id", required = true) @RequestParam String teacherIds
        , @ApiParam(value = "带班类型", required = true) String type) {
        // Parses ids the same way as the v1 remove but routes them to the V2 deletion.
        return R.status(counselorService.deleteByTeacherIdsV2(Func.toLongList(teacherIds), type));
    }

    /**
     * 根据班级id列表获取学生人数
     **/
    @ApiLog("根据班级列表获取带班人数")
    @GetMapping("get/stu/num")
    @ApiOperation(value = "获取班级人数", notes = "传入班级 ids")
    public R<Long> stuCountByClassIds(@ApiParam(value = "班级 ids", required = true) @RequestParam String classIds) {
        // A blank id string returns 0 at once without calling the student service.
        if (StrUtil.isBlank(classIds)) {
            return R.data(0L);
        }
        // The Feign response is returned unchanged, so its success flag and message reach the
        // caller as-is.
        return studentClient.getStudentNumByClasses(Func.toStrList(classIds));
    }

    /**
     * 设置带班信息
     **/
    @ApiLog("设置带班信息")
    @PostMapping("addManager")
    @ApiOperation(value = "添加带班信息", notes = "左 -> 右")
    public R<?> add(@RequestBody TransFormVO transFormVO) {
        // Teacher is checked before type, so a request missing both reports the teacher message.
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        return R.status(counselorService.submitManager(transFormVO));
    }

    /**
     * V2 form of addManager with the same two checks, delegating to submitManagerV2 instead.
     */
    @ApiLog("设置带班信息")
    @PostMapping("v2/addManager")
    @ApiOperation(value = "添加带班信息", notes = "左 -> 右")
    public R<?> addV2(@RequestBody TransFormVO transFormVO) {
        Assert.notNull(transFormVO.getTeacherId(), "带班教师不能为空");
        Assert.notBlank(transFormVO.getType(), "带班类型不能为空");
        return R.status(counselorService.submitManagerV2(transFormVO));
    }

    /**
     * The student id arrives AES-encrypted and is decrypted before binding, and the response is
     * encrypted. The lookup is the same as the plain studentInstructor endpoint.
     */
    @GetMapping("studentInstructorDes")
    @ApiOperation(value = "获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    @ApiEncryptAes
    public R<?> counselorHeadListDes(@ApiDecryptAes Long studentId) {
        return R.data(counselorService.counselorHeadList(studentId));
    }

    /**
     * 导出辅导员信息 | 班主任信息 根据type判断导出的数据类型，type=16 | 辅导员 type为其他值则导出班主任信息
     **/
    @RequestMapping("tutorExportData")
    public void tutorExportData(CounselorVO counselorVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Both staff types share one export query; type only picks the sheet title below.
        List<TutorExportTemplate> list = counselorService.tutorExportData(counselorVO);
        String title = "";
        // Comparison is on the string "16", so a null or any other type, for example "17", gets
        // the head-teacher title.
        if ("16".equals(counselorVO.getType())) {
            title = "辅导员管理导出";
        } else {
            title = "班主任管理导出";
        }
        // A fresh template instance is passed to describe the sheet's columns for the rows in
        // list.
        ExcelExportUtils.exportData(title, new TutorExportTemplate(), list, request, response);
    }

    /**
     * Unencrypted counterpart of studentInstructorDes, with the same service call.
     */
    @GetMapping("studentInstructor")
    @ApiOperation(value = "获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    public R<?> counselorHeadList(Long studentId) {
        return R.data(counselorService.counselorHeadList(studentId));
    }

    /**
     * Encrypted like studentInstructorDes but uses counselorHeadListByData rather than
     * counselorHeadList.
     */
    @GetMapping("studentInstructorByDataDes")
    @ApiOperation(value = "通过数据集获取学生的班主任辅导员列表（学生档案）", notes = "只包含教职工姓名，电话信息")
    @ApiEncryptAes
    public R<?> studentInstructorByDataDes(@ApiDecryptAes Long studentId) {
        return R.data(counselorService.counselorHeadListByData(studentId));
    }

    /**
     * 判断所选班级是否已有其他教师主管学生工作
     */
    @ApiLog("是否可以设置主管学生工作")
    @GetMapping("/getIsSetStuWork")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "是否可以设置主管学生工作", notes = "")
    public R getIsSetStuWork(TransFormVO transFormVO) {
        // Without a logged-in user the check fails early with a message instead of querying.
        if(SecureUtil.getUser() == null){
            return R.fail("未查询到用户信息");
        }
        // A null or empty class list skips the loop and reports success.
        if(CollectionUtil.isNotEmpty(transFormVO.getClassIdList())){
            for (Long s:transFormVO.getClassIdList()){
                // Looks for rows on this class with the same type and manage flag "1" whose
                // teacher differs from the requester. For example, teacher 9 asking about class 5
                // matches a row where teacher 4 manages class 5.
                List<ClassTeacher> list = counselorService.list(Wrappers.<ClassTeacher>lambdaQuery()
                    .eq(ClassTeacher::getClassId,s)
                    .eq(ClassTeacher::getType,transFormVO.getType())
                    .eq(ClassTeacher::getIsManage,"1")
                    .ne(ClassTeacher::getTeacherId,transFormVO.getTeacherId()));
                if(CollectionUtil.isNotEmpty(list)){
                    // The class name is fetched only after a conflict is found, and the response
                    // data is cast to String.
                    String className = (String)classClient.getClassName(s).getData();
                    // The first conflicting class ends the loop with an exception, so later
                    // classes in the list are not checked.
                    throw  new ServiceException(className + "已有辅导员主管学生工作");
                }
            }
        }
        // Reached only when every listed class has no other managing teacher of this type.
        return R.status(true);
    }

    /**
     * 按SD模板导出辅导员信息 | 班主任信息 根据type判断导出的数据类型，type=16 | 辅导员 type为其他值则导出班主任信息
     **/
    @RequestMapping("tutorExportDataForSD")
    public void tutorExportDataForSD(CounselorVO counselorVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TutorExportTemplate> list = counselorService.tutorExportData(counselorVO);
        // The same export rows are copied into the SD template type by matching property names.
        List<TutorExportTemplateSD> resultList = BeanUtil.copy(list, TutorExportTemplateSD.class);
        String title = "";
        // Same title rule as tutorExportData: only the string "16" gives the counselor title.
        if ("16".equals(counselorVO.getType())) {
            title = "辅导员管理导出";
        } else {
            title = "班主任管理导出";
        }
        ExcelExportUtils.exportData(title, new TutorExportTemplateSD(), resultList, request, response);
    }

}
