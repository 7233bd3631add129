/*
 * REST endpoints for a mobile honor-application workflow: students check whether they graduate
 * this year, page their own honors, and submit or edit applications, while reviewers list their
 * review roles, page the applications they may review, and approve them singly or in batch. Every
 * endpoint starts from the caller returned by SecureUtil.getUser() and resolves student, teacher,
 * class or department data through the remote clients. Records are read and written through
 * honorDetailService, and honorHistoryService adds a history record only after a successful
 * department-level result of "1". Progress is tracked in three status fields: applyStatus,
 * instructorResult and deptResult. Submit resets them, a tutor result moves an entry to department
 * review, and a department result becomes the overall status.
 */
package com.drarara.stuwork.honor.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉移动端接口
 */
@RestController
@RequestMapping("/v1/api/stuwork/honor")
@PreAuth(value = "permissionAllV2()")
@Api(value = "荣誉移动端接口(示例大学用)", tags = "荣誉移动端接口Api(示例大学用)")
public class ApiHonorController {
    private static final Logger log = LoggerFactory.getLogger(ApiHonorController.class);
    /**
     * The collaborators below are set once by the constructor at the end of the class; the
     * endpoints only read them.
     */
    private IHonorDetailService honorDetailService;
    private IStudentClient studentClient;
    private ISysClient sysClient;
    private ITeacherClient teacherClient;
    private IClassTeacherClient classTeacherClient;
    private IDeptManagerClient deptManagerClient;
    private IHonorHistoryService honorHistoryService;
    /**
     * 是否毕业生
     */
    @ApiLog("是否毕业生")
    @GetMapping(value = "/isGraduate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "是否毕业生", notes = "")
    public R isGraduate() {
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            // The current user id is used as the student id, so this endpoint only returns a
            // useful answer when the caller is a student.
            StudentDTO studentDTO = studentClient.getStudentById(currentUser.getUserId().toString()).getData();
            if (studentDTO != null && Func.isNotEmpty(studentDTO.getId())) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                Integer year = c.get(Calendar.YEAR); //获取当前年
                String isGraduate = "0"; //不是毕业生
                if (Func.isNotEmpty(studentDTO.getEducationalSystem()) && Func.isNotEmpty(studentDTO.getGrade())) {
                    // Graduate means enrolment grade plus length of study equals the current
                    // calendar year. For example, grade 2021 with educationalSystem "4" gives
                    // 2025, which matches only during 2025, so later years also give "0".
                    // educationalSystem must be a numeric string, otherwise Integer.valueOf throws
                    // NumberFormatException.
                    if (Integer.valueOf(studentDTO.getEducationalSystem()) + studentDTO.getGrade() == year) {
                        isGraduate = "1"; //是毕业生
                    }
                }
                return R.data(isGraduate);
            } else {
                throw new ApiException("获取学生信息失败！");
            }
        } else {
            throw new ApiException("获取用户信息失败！");
        }
    }

    /**
     * 获取学生个人荣誉信息
     */
    @ApiLog("获取学生个人荣誉信息")
    @GetMapping(value = "/getPersonalHonorDetailList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生个人荣誉信息", notes = "传入studentLoan")
    public R<IPage<HonorDetailVO>> getPersonalHonorDetailList(Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            // Only studentNo is set on the filter, taken from the caller's own student record, so
            // the page is always limited to the caller's honors whatever else the request sends.
            HonorDetailVO honorDetail = new HonorDetailVO();
            StudentDTO studentDTO = studentClient.getStudentById(currentUser.getUserId().toString()).getData();
            if (studentDTO == null || StringUtils.isBlank(studentDTO.getStudentNo())) {
                throw new ApiException("获取学生信息失败！");
            } else {
                honorDetail.setStudentNo(studentDTO.getStudentNo());
                // Condition.getPage turns the query's paging parameters into the page object that
                // the service fills.
                IPage<HonorDetailVO> personalHonorDetailPage = honorDetailService.selectPersonalHonorDetailPage(Condition.getPage(query), honorDetail);
                return R.data(personalHonorDetailPage);
            }
        } else {
            throw new ApiException("获取用户信息失败！");
        }
    }

    /**
     * 新增或修改 荣誉数据管理
     *
     * @param honorDetail 荣誉信息
     * @return
     */
    @ApiLog("新增或修改 荣誉数据管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增或修改", notes = "传入honorDetail")
    public R submit(@Valid @RequestBody HonorDetail honorDetail) {
        //非校外荣誉
        honorDetail.setIsOutsideSchoolHonor("0");
        // These status codes are forced over whatever the body carries, so neither a new entry nor
        // an edited one can arrive already reviewed. Each submit puts the entry back at the start
        // of the tutor stage.
        honorDetail.setApplyStatus("2");
        honorDetail.setInstructorResult("2");
        honorDetail.setDataSource("1");
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            StudentDTO studentDTO = studentClient.getStudentById(currentUser.getUserId().toString()).getData();
            if (studentDTO == null || StringUtils.isBlank(studentDTO.getStudentNo())) {
                throw new ApiException("获取学生信息失败！");
            } else {
                boolean isSuccess = true;
                // An empty id means insert and a present id means update. Both branches reject a
                // second entry for the same student, evaluation year and honor type.
                if (Func.isEmpty(honorDetail.getId())) {
                    //新增，查重
                    if (honorDetailService.count(
                        Wrappers.<HonorDetail>lambdaQuery()
                            .eq(HonorDetail::getStudentNo, studentDTO.getStudentNo())
                            .eq(HonorDetail::getEvaluateYear, honorDetail.getEvaluateYear())
                            .eq(HonorDetail::getHonorTypeId, honorDetail.getHonorTypeId())
                    ) > 0) {
                        throw new ApiException("本学年该荣誉你已申请过了");
                    }
                    // Only the insert branch copies identity and organisation fields from the
                    // caller's student record. Optional ids are stringified only when present and
                    // otherwise left as sent.
                    honorDetail.setStudentNo(studentDTO.getStudentNo());
                    honorDetail.setStudentName(studentDTO.getStudentName());
                    if (Func.isNotEmpty(studentDTO.getDeptId())) {
                        honorDetail.setDeptId(studentDTO.getDeptId().toString());
                    }
                    if (Func.isNotEmpty(studentDTO.getMajorId())) {
                        honorDetail.setMajorId(studentDTO.getMajorId().toString());
                    }
                    if (Func.isNotEmpty(studentDTO.getGrade())) {
                        honorDetail.setGradeId(studentDTO.getGrade().toString());
                    }
                    if (Func.isNotEmpty(studentDTO.getClassId())) {
                        honorDetail.setClassId(studentDTO.getClassId().toString());
                    }
                    honorDetail.setPhone(studentDTO.getPersonalTel());
                    // save and updateById return false rather than throwing when nothing is
                    // written, and R.status turns that boolean into the success or failure
                    // response.
                    isSuccess = honorDetailService.save(honorDetail);
                } else {
                    //修改，查重
                    if (honorDetailService.count(
                        Wrappers.<HonorDetail>lambdaQuery()
                            .eq(HonorDetail::getStudentNo, studentDTO.getStudentNo())
                            .eq(HonorDetail::getEvaluateYear, honorDetail.getEvaluateYear())
                            .eq(HonorDetail::getHonorTypeId, honorDetail.getHonorTypeId())
                            .ne(BasicEntity::getId, honorDetail.getId())
                    ) > 0) {
                        // The update check excludes the row's own id, so re-saving an entry with
                        // the same year and type does not count as a duplicate of itself.
                        throw new ApiException("本学年该荣誉你已申请过了");
                    }
                    //修改后需要再次审批，相关审批信息需要重新填写
                    honorDetail.setInstructorOpinion("");
                    // Reviewer data for both levels is blanked along with the status reset above,
                    // so the edited entry has to pass tutor and department review again.
                    honorDetail.setInstructorReviewer("");
                    honorDetail.setInstructorReviewTime("");
                    honorDetail.setDeptResult("");
                    honorDetail.setDeptOpinion("");
                    honorDetail.setDeptReviewer("");
                    honorDetail.setDeptReviewTime("");
                    isSuccess = honorDetailService.updateById(honorDetail);
                }
                return R.status(isSuccess);
            }
        } else {
            throw new ApiException("获取用户信息失败！");
        }
    }

    /**
     * 获取当前用户的审批角色列表
     */
    @ApiLog("获取学生个人荣誉列表")
    @GetMapping(value = "/getRole")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取学生个人荣誉列表", notes = "传入honorDetail")
    public R getRole() {
        BladeUser currentUser = SecureUtil.getUser();
        List<Map> roleList = new ArrayList<>();
        if (currentUser != null) {
            String roleAlias = "";
            // roleId can hold several comma-separated role ids. Each id is resolved to an alias
            // through sysClient, and the aliases are joined with commas. For example, ids "3,7"
            // resolving to "dept_manager" and "tutor" give "dept_manager,tutor".
            if (currentUser.getRoleId().contains(",")) {
                String[] splits = currentUser.getRoleId().split(",");
                for (int i = 0; i < splits.length; i++) {
                    String roleAlia = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                    if (i == 0) {
                        roleAlias = roleAlia;
                    } else {
                        roleAlias = roleAlias + "," + roleAlia;
                    }
                }
            } else {
                roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
            }
            // The three conditions exclude each other, so the list gets dept_manager first, then
            // tutor, only the one held, or nothing. contains is a substring test on the joined
            // aliases, so any alias that contains these words also matches.
            if (roleAlias.contains("dept_manager") && roleAlias.contains("tutor")) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("label", "学院管理员");
                map1.put("value", "dept_manager");
                roleList.add(map1);
                Map<String, String> map2 = new HashMap<>();
                map2.put("label", "辅导员");
                map2.put("value", "tutor");
                roleList.add(map2);
            }
            if (roleAlias.contains("dept_manager") && !roleAlias.contains("tutor")) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("label", "学院管理员");
                map1.put("value", "dept_manager");
                roleList.add(map1);
            }
            if (!roleAlias.contains("dept_manager") && roleAlias.contains("tutor")) {
                Map<String, String> map2 = new HashMap<>();
                map2.put("label", "辅导员");
                map2.put("value", "tutor");
                roleList.add(map2);
            }
            return R.data(roleList);
        } else {
            throw new ApiException("获取用户信息失败！");
        }
    }

    /**
     * 获取个人荣誉审批列表
     */
    @ApiLog("获取个人荣誉审批列表")
    @GetMapping(value = "/getPersonalHonorApplyPage")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取个人荣誉审批列表", notes = "传入honorDetail")
    public R<IPage<HonorDetailVO>> getPersonalHonorApplyPage(HonorDetailVO honorDetail, Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        if (currentUser != null) {
            List<Long> deptIdList = new ArrayList<>();
            List<Long> classIdList = new ArrayList<>();
            // applyRole picks the reviewer scope. The same list field holds class ids for a tutor
            // and department ids for a department manager.
            if ("tutor".equals(honorDetail.getApplyRole())) {
                // The tutor branch looks up the caller as a teacher and fails when no teacher
                // record exists. It then collects the ids of the classes linked to that teacher.
                Teacher teacher = teacherClient.getTeacherById(currentUser.getUserId().toString()).getData();
                if (teacher == null || !Func.isNotEmpty(teacher.getId())) {
                    throw new ApiException("未获取到辅导员信息！");
                }
                List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(teacher.getId().toString()).getData();
                if (classList != null && !classList.isEmpty()) {
                    for (com.drarara.basedata.entity.Class c : classList) {
                        classIdList.add(c.getId());
                    }
                    honorDetail.setManagerDeptIdClassIdList(classIdList);
                    // The client's status filter is moved to the tutor's own result field and the
                    // overall filter is cleared. For example, applyStatus "2" becomes
                    // instructorResult "2", so the tutor filters by tutor-stage result.
                    honorDetail.setInstructorResult(honorDetail.getApplyStatus()); //辅导员列表
                    honorDetail.setApplyStatus(""); //筛选条件切换
                }
            } else if ("dept_manager".equals(honorDetail.getApplyRole())) {
                // Department ids are fetched with the user id directly, without a teacher lookup.
                // The client's status filter is then moved to deptResult in the same way as for
                // tutors.
                deptIdList = deptManagerClient.getManagerDeptIdByTeacherId(currentUser.getUserId()).getData();
                if (CollectionUtil.isNotEmpty(deptIdList)) {
                    honorDetail.setManagerDeptIdClassIdList(deptIdList);
                    honorDetail.setDeptResult(honorDetail.getApplyStatus()); //学院管理员
                    honorDetail.setApplyStatus(""); //筛选条件切换
                }
            }

            // An unknown role, or a reviewer with no classes or departments, returns null data
            // instead of calling the service, so no unscoped page is ever queried.
            if (honorDetail.getManagerDeptIdClassIdList() == null || honorDetail.getManagerDeptIdClassIdList().isEmpty()) {
                return R.data(null);
            } else {
                IPage<HonorDetailVO> personalHonorDetailPage = honorDetailService.getPersonalHonorApplyPage(Condition.getPage(query), honorDetail);
                return R.data(personalHonorDetailPage);
            }
        } else {
            throw new ApiException("获取用户信息失败！");
        }
    }

    /**
     * 审批         //审批人为当前用户，审批角色会变化，可能会双身份
     */
    @ApiLog("审批")
    @PostMapping("/apply")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "")
    public R apply(String applyRole, String applyResult, String applyOpinion, String id) {
        BladeUser currentUser = SecureUtil.getUser();
        // A missing id leads to the exception below. An applyRole other than the two handled
        // leaves the entity unchanged, but updateById still runs.
        HonorDetail honorDetail = honorDetailService.getById(id);
        if (honorDetail != null) {
            if ("tutor".equals(applyRole)) {
                // The tutor's result, opinion, reviewer id and time are recorded. A result of "1"
                // sets deptResult to "2", which hands the entry to department review. A result of
                // "99" is also copied to applyStatus. Any other result leaves the overall status
                // alone.
                honorDetail.setInstructorResult(applyResult);
                honorDetail.setInstructorOpinion(applyOpinion);
                honorDetail.setInstructorReviewer(currentUser.getUserId().toString());
                honorDetail.setInstructorReviewTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                if ("1".equals(applyResult)) {
                    honorDetail.setDeptResult("2");
                }
                if ("99".equals(applyResult)) {
                    honorDetail.setApplyStatus(applyResult);
                }
            } else if ("dept_manager".equals(applyRole)) {
                // A department decision always becomes the overall applyStatus, whatever result
                // code it carries.
                honorDetail.setDeptResult(applyResult);
                honorDetail.setDeptOpinion(applyOpinion);
                honorDetail.setDeptReviewer(currentUser.getUserId().toString());
                honorDetail.setDeptReviewTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                honorDetail.setApplyStatus(applyResult);
            }
            boolean isSuccess = honorDetailService.updateById(honorDetail);
            // The history record is written only when the update succeeded, the result is "1" and
            // the role is dept_manager. Its outcome replaces the update result in the response.
            if (isSuccess && "1".equals(applyResult) && "dept_manager".equals(applyRole)) {
                isSuccess = honorHistoryService.insertHonorRecord(honorDetail);
            }
            return R.status(isSuccess);
        } else {
            throw new ApiException("获取荣誉信息失败！");
        }
    }

    /**
     * 批量审核
     */
    @ApiLog("审批")
    @PostMapping("/batchApply")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "新增或修改", notes = "")
    public R batchApply(String applyRole, String applyResult, String applyOpinion, String ids) {
        BladeUser currentUser = SecureUtil.getUser();
        // ids is a comma-separated list turned into Longs. listByIds returns only the rows it
        // finds, so unknown ids are dropped without error, and only an empty result raises the
        // exception.
        List<HonorDetail> honorDetailList = honorDetailService.listByIds(Func.toLongList(ids));
        if (honorDetailList != null && !honorDetailList.isEmpty()) {
            if ("tutor".equals(applyRole)) {
                // Each entity gets the same status rules as the single apply endpoint. Here
                // updateUser and updateTime are also set by hand on every row, and the review
                // timestamp is formatted separately for each row.
                honorDetailList.forEach(vo -> {
                    vo.setInstructorResult(applyResult);
                    vo.setInstructorOpinion(applyOpinion);
                    vo.setInstructorReviewer(currentUser.getUserId().toString());
                    vo.setInstructorReviewTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    if ("1".equals(applyResult)) {
                        vo.setDeptResult("2");
                    }
                    if ("99".equals(applyResult)) {
                        vo.setApplyStatus(applyResult);
                    }
                    vo.setUpdateUser(currentUser.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                });
            } else if ("dept_manager".equals(applyRole)) {
                honorDetailList.forEach(vo -> {
                    vo.setDeptResult(applyResult);
                    vo.setDeptOpinion(applyOpinion);
                    vo.setDeptReviewer(currentUser.getUserId().toString());
                    vo.setDeptReviewTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    vo.setApplyStatus(applyResult);
                    vo.setUpdateUser(currentUser.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                });
            }
            // All changed rows go to one batch update. History rows for the whole list are added
            // only after a department approval with result "1", mirroring the single-entry path.
            boolean isSuccess = honorDetailService.updateBatchById(honorDetailList);
            if (isSuccess && "1".equals(applyResult) && "dept_manager".equals(applyRole)) {
                isSuccess = honorHistoryService.insertBatchHonorRecord(honorDetailList);
            }
            return R.status(isSuccess);
        } else {
            throw new ApiException("获取荣誉信息失败！");
        }
    }

    /**
     * Constructor injection supplies every collaborator; there is no other way these fields get
     * their values.
     */
    public ApiHonorController(final IHonorDetailService honorDetailService, final IStudentClient studentClient, final ISysClient sysClient, final ITeacherClient teacherClient, final IClassTeacherClient classTeacherClient, final IDeptManagerClient deptManagerClient, final IHonorHistoryService honorHistoryService) {
        this.honorDetailService = honorDetailService;
        this.studentClient = studentClient;
        this.sysClient = sysClient;
        this.teacherClient = teacherClient;
        this.classTeacherClient = classTeacherClient;
        this.deptManagerClient = deptManagerClient;
        this.honorHistoryService = honorHistoryService;
    }
}
