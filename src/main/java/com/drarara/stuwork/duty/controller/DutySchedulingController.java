/*
 * Exposes REST endpoints under /api/duty/scheduling for saving, editing, copying and importing
 * duty schedules, for filling and viewing duty registration forms, and for the admin and
 * department-manager statistics pages and their Excel exports. Each handler turns request
 * parameters into a DutyScheduling or a search-parameter object, often through double-brace
 * anonymous subclasses, and hands it to IDutySchedulingService; department and campus lookups for
 * scheduling staff go to IDutyScheTeacherService and IBaseAreasService. Most JSON handlers wrap
 * the result in R and send any exception to buildR. The void export handlers pass the servlet
 * request and response on to the service or ExcelExportUtils, which write the file.
 * Department-manager endpoints share one rule: an explicit deptId other than -1 narrows the query
 * to that department, and otherwise every department from getDeptManagerManageableDepts is used.
 */
package com.drarara.stuwork.duty.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.duty.entity.BaseAreas;
import com.drarara.stuwork.duty.entity.DutyScheTeacher;
import com.drarara.stuwork.duty.entity.DutyScheduling;
import com.drarara.stuwork.duty.enums.RoleEnum;
import com.drarara.stuwork.duty.excel.listener.DutySchedulingTemplateReadListener;
import com.drarara.stuwork.duty.excel.template.AssistantNotificationForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForAdminExportTemplate;
import com.drarara.stuwork.duty.excel.template.AssistantScheduleStaticForDeptManagerExportTemplate;
import com.drarara.stuwork.duty.excel.template.DutySchedulingImportTemplate;
import com.drarara.stuwork.duty.param.save.AssistantFillFormPostParam;
import com.drarara.stuwork.duty.param.save.scheduling.batch.BatchSchedulingParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingDetailRecordForAdminParam;
import com.drarara.stuwork.duty.param.search.SearchSchedulingForDeptManagerParam;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.response.dto.AssistantScheduleDetailStaticVO;
import com.drarara.stuwork.duty.response.dto.SchedulerAccessibleDeptDTO;
import com.drarara.stuwork.duty.service.IBaseAreasService;
import com.drarara.stuwork.duty.service.IDutyScheTeacherService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;
import com.drarara.stuwork.duty.vo.DutyScheduleDetailVO;
import com.drarara.stuwork.duty.vo.DutySchedulingEntityVO;
import com.drarara.stuwork.duty.vo.DutySchedulingListVO;
import com.drarara.stuwork.duty.vo.DutySchedulingVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 院系管理员排班管理
 *
 */
@RestController
@RequestMapping("/api/duty/scheduling")
@Api(value = "院系管理员排班管理", tags = "院系管理员排班管理")
public class DutySchedulingController extends BladeController implements IControllerCommon {
    private static final Logger log = LoggerFactory.getLogger(DutySchedulingController.class);

    /**
     * Main service behind almost every endpoint here. It is set once by the constructor and shared
     * by all requests, so the controller itself holds no per-request state.
     */
    private IDutySchedulingService schedulingService;

    /**
     * Used only for users with the deptScheduling role, to look up the departments and campuses
     * they may schedule for.
     */
    private IDutyScheTeacherService dutyScheTeacherService;

    /**
     * Used only in getManagableDeptCampus, to list the campuses of a department when the caller is
     * a department admin.
     */
    private IBaseAreasService baseAreasService;
    /**
     * 保存排班信息
     *
     * @return R
     */
    @PostMapping("/saveScheduling")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "保存排班信息", notes = "传入dutySchedulingListVO参数")
    public R validateAndSaveOrUpdate(@Valid @RequestBody DutySchedulingListVO dutySchedulingListVO) {
        // The try wraps both the null check and the service call, so an IllegalArgumentException
        // from Assert and any service exception both go to buildR rather than out to the
        // framework.
        try {
            // Hutool Assert.notNull throws IllegalArgumentException on null. @Valid has already
            // run by this point, so this is a second guard on the bound body.
            Assert.notNull(dutySchedulingListVO);
            // Only the inner scheduling list is passed on. The service's boolean result becomes a
            // success or failure R through R.status.
            return R.status(schedulingService.validateAndSaveOrUpdate(dutySchedulingListVO.getSchedulingList()));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 编辑排班信息
     *
     * @return R
     */
    @PostMapping("/update")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "编辑排班信息", notes = "传入dutyScheduling参数")
    public R update(@Valid @RequestBody DutyScheduling dutyScheduling) {
        try {
            // Guards against a null body before updateById. A missing id is not checked here and
            // is left to updateById.
            Assert.notNull(dutyScheduling);
            // updateById returns whether a row was updated, and R.status turns that boolean into
            // the response status.
            return R.status(schedulingService.updateById(dutyScheduling));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 按月查询排班信息
     *
     * @return R
     */
    @GetMapping("/selectByMonth")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "按月查询排班信息", notes = "传入dutyScheduling参数")
    public R getDutySchedulingByMonth(DutyScheduling dutyScheduling) {
        // With no annotation, Spring binds the DutyScheduling fields straight from query
        // parameters. The year, month and department filters therefore arrive as plain request
        // parameters on the entity.
        try {
            return R.data(schedulingService.listByYearMonthDept(dutyScheduling));
        } catch (Exception e) {
            return buildR(e);
        }
    }
    /**
     * 按月和辅导员ID查询排班信息
     *
     * @return R
     */
    @GetMapping("/selectByUserId")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "按月和辅导员ID查询排班信息", notes = "传入dutyScheduling参数")
    public R getDutySchedulingByUserId(DutyScheduling dutyScheduling) {
        // The user is read before the try block. The caller's own id then overwrites any
        // assistantId sent in the request, so this endpoint only ever returns the logged-in user's
        // schedule.
        BladeUser user = SecureUtil.getUser();
        Long userID = user.getUserId();
        dutyScheduling.setAssistantId(userID);
        try {
            // By this point the query object carries the client's year, month and date fields plus
            // the server-side assistant id.
            return R.data(schedulingService.listByYearMonthDateUserId(dutyScheduling));
        } catch (Exception e) {
            return buildR(e);
        }
    }
    /**
     * 按排班记录id查询登记表信息
     *
     * @return R
     */
    @GetMapping("/selectSchedulingDataForFillForm")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "按排班记录id获取填写登记表需要的信息", notes = "传入scheduleId参数")
    public R fillFormData(@Param("scheduleId") Long scheduleId) {
        // Binding of scheduleId relies on the Java parameter name, because the MyBatis @Param
        // annotation is not read by Spring MVC. A null id reaches the service unchecked.
        try {
            return R.data(schedulingService.selectByIdForToCheckForm(scheduleId));
        } catch (Exception e) {
            return buildR(e);
        }
    }
    /**
     * 按排班记录id查询值班登记表已填写信息
     *
     * @return R
     */
    @GetMapping("/viewSchedulingFilledForm")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "按排班记录id获取已填写的登记表信息", notes = "传入scheduleId参数")
    public R viewFilledForm(@Param("scheduleId") Long scheduleId) {
        // Same binding as fillFormData. This one returns the already submitted form contents
        // rather than the data needed to fill a new one.
        try {
            return R.data(schedulingService.selectByIdForCheckedForm(scheduleId));
        } catch (Exception e) {
            return buildR(e);
        }
    }
    /**
     * 按排班记录id填写登记表
     *
     * @return R
     */
    @PostMapping("/submitFillForm")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "提交值班申请单信息", notes = "传入assistantFillFormPostParam参数")
    public R submitFillFormData(@Valid @RequestBody AssistantFillFormPostParam assistantFillFormPostParam) {
        try {
            // Both the body and its scheduleId must be non-null. Either failure throws
            // IllegalArgumentException, which reaches buildR.
            Assert.notNull(assistantFillFormPostParam);
            Assert.notNull(assistantFillFormPostParam.getScheduleId());
            // The whole param object goes to the service, which stores the form against the given
            // schedule. Its boolean result decides the R status.
            return R.status(schedulingService.submitFillFormDetail(assistantFillFormPostParam));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 按排班记录id查询值班信息
     *
     * @return R
     */
    @GetMapping("/selectById")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "按值班记录ID查询值班信息", notes = "传入dutyScheduling参数")
    public R getDutySchedulingById(@Param("scheduleId") Long scheduleId) {
        // The id is checked before the anonymous VO is built, so a null id never reaches
        // selectDutySchedulingById.
        try {
            Assert.notNull(scheduleId);
            // The response object is an anonymous subclass of DutySchedulingEntityVO, filled in
            // its instance initializer. The service lookup therefore runs while the VO is being
            // constructed, inside the try.
            return R.data(new DutySchedulingEntityVO() {
                {
                    setDutyScheduling(schedulingService.selectDutySchedulingById(scheduleId));
                    // The server's current date, taken from the JVM default time zone, is returned
                    // next to the record. A client can then compare the duty date against server
                    // time rather than its own clock.
                    setServerDate(LocalDate.now());

                }
            });
        }
        catch (Exception e) {
            return buildR(e);
        }


    }

    /**
     * 辅导员调班获取可用来调班的值班记录
     *
     * @return R
     */
    @GetMapping("/getUsableToChangeScheduling")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "辅导员调班获取可用来调班的值班记录", notes = "传入dutySchedulingId参数")
    public R selectUsableToChangeScheduling(@Param("dutySchedulingId") Long dutySchedulingId) {
        try {
            // A null id is rejected before the service looks for other records this one may be
            // swapped with.
            Assert.notNull(dutySchedulingId);
            return R.data(schedulingService.selectUsableToChangeScheduling(dutySchedulingId));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员按年月和部门查看排班详情
     *
     * @return R
     * @apiNote 传入year,month和deptId参数
     */
    @GetMapping("/searchSchedulingDetailsByAdmin")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "管理员按年月和部门查看排班详情", notes = "传入year,month和deptId参数")
    public R schedulingDetailForAdmin(@ApiParam(value = "年份", name = "year", required = true) Integer year,
                                      @ApiParam(value = "月份", name = "month", required = true) Integer month,
                                      @ApiParam(value = "院系ID", name = "deptId", required = true) String deptId,
                                      @ApiParam(value = "校区ID", name = "campusId", required = false) Long campusId) {
        // year, month and deptId are all required. Each null throws through Assert into buildR;
        // campusId alone may be null.
        try {
            Assert.notNull(year);
            Assert.notNull(month);
            Assert.notNull(deptId);
            return R.data(schedulingService.schedulingDetailForAdmin(new DutyScheduling() {{
                setScheduleYear(year);
                setScheduleMonth(month);
                // deptId arrives as a String and is parsed here. A non-numeric value such as "abc"
                // throws NumberFormatException, which the catch passes to buildR.
                setDeptId(Long.valueOf(deptId));
                // A null campusId is stored as null, leaving the campus choice to the service.
                setCampusId(campusId);
            }}));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 辅导员个人值班统计
     *
     * @return R
     * @apiNote 传入year,month
     */
    @GetMapping("/personalSchedulingStatic")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "辅导员值班统计信息", notes = "传入year,month参数")
    public R personalSchedulingStaticDetail(@ApiParam(value = "年份", name = "year", required = true) Integer year,
                                            @ApiParam(value = "月份", name = "month", required = true) Integer month) {
        // Both year and month must be present. No user or department is set on the query here;
        // only the two date fields travel to personalSchedulingStatic.
        try {
            Assert.notNull(year);
            Assert.notNull(month);
            return R.data(schedulingService.personalSchedulingStatic(new DutyScheduling() {{
                setScheduleYear(year);
                setScheduleMonth(month);
            }}));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 获取登录用户管辖的所有的院系下拉选
     *
     * @return R
     * @apiNote 无需传参
     */
    @GetMapping("/searchAllDept")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "查询登录系统用户属于哪些院系的管理员", notes = "无需传参")
    public R getAllDept() {
        try {
            // Takes no parameters. The department list depends only on what the service works out
            // for the current request.
            return R.data(schedulingService.getAllDept());
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计页面-值班情况记录-表格列名查询
     *
     * @return R
     */
    @GetMapping("/schedulingDetailRecordTableColumn")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "管理员值班统计页面-值班情况记录-表格列名查询", notes = "无需传参")
    public R schedulingDetailRecordTableColumnForAdmin() {
        try {
            // Returns the column definitions that the admin detail-record table is built from,
            // separately from the rows fetched by schedulingDetailRecordForAdmin.
            return R.data(schedulingService.schedulingDetailRecordTableColumnForAdmin());
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计页面-值班情况记录-后台查询
     *
     * @return R
     * @apiNote 传入startDate, endDate，scheduleType，isClock，deptId, campusId, keyWord
     */
    @GetMapping("/schedulingDetailRecordStatic")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "管理员值班统计页面-值班情况记录-后台查询", notes = "传入startDate,endDate,situationCode,situationIds,deptId,keyWord")
    public R<IPage<TreeMap<String, Object>>> schedulingDetailRecordForAdmin(@ApiParam(value = "日期条件-开始日期", name = "startDate") String dutyStartDate,
                                                                            @ApiParam(value = "日期条件-结束日期", name = "endDate") String dutyEndDate,
                                                                            @ApiParam(value = "值班类型", name = "scheduleType") String scheduleType,
                                                                            @ApiParam(value = "是否打卡", name = "isClock") String isClock,
                                                                            @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                                            @ApiParam(value = "学院条件", name = "deptId") Long campusId,
                                                                            @ApiParam(value = "工号/姓名条件", name = "keyWord") String queryKey, Query query) {
        try {
            // Condition.getPage turns the paging fields of Query into a MyBatis-Plus page, which
            // the service fills. The filters travel in a double-brace
            // SearchSchedulingDetailRecordForAdminParam.
            return R.data(schedulingService.schedulingDetailRecordForAdmin(Condition.getPage(query), new SearchSchedulingDetailRecordForAdminParam() {{
                // A blank or missing date means "no bound" and is stored as null. A non-blank
                // value must be ISO yyyy-MM-dd, so "2024-3-5" throws DateTimeParseException and
                // goes to buildR.
                setStartDate(StringUtil.isNoneBlank(dutyStartDate) ? LocalDate.parse(dutyStartDate) : null);
                setEndDate((StringUtil.isNoneBlank(dutyEndDate) ? LocalDate.parse(dutyEndDate) : null));
                // isClock and scheduleType are passed through as raw strings, without parsing or
                // checks.
                setIsClock(isClock);
                setScheduleType(scheduleType);
                setDeptId(deptId);
                setCampusId(campusId);
                // The keyword comes from the request parameter keyWord through the queryKey
                // argument, and matches on staff number or name as the ApiParam describes.
                setKeyWord(queryKey);

            }}));

        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计页面-辅导员值班通报-后台查询
     *
     * @return R
     * @apiNote 传入startDate, endDate，deptId
     */
    @GetMapping("/assistantNotificationDetailStatic")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "管理员值班统计页面-辅导员值班通报-后台查询", notes = "传入startDate,endDate和deptId")
    public R<IPage<DutySchedulingVO>> assistantNotificationDetail(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                                  @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                                  @ApiParam(value = "学院条件", name = "deptId") Long deptId, Query query) {
        try {
            // Same paging and date handling as the detail-record query. Only the date range and
            // department narrow this notification listing.
            return R.data(schedulingService.assistantNotificationDetail(Condition.getPage(query), new SearchSchedulingDetailRecordForAdminParam() {{
                setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                setDeptId(deptId);
            }}));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 根据学院获取辅导员信息
     *
     * @return R
     * @apiNote deptIds
     */
    @GetMapping("/getAssistantsByDept")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "获取院系辅导员信息", notes = "传入deptIds")
    public R searchAssistantsWithDept(@ApiParam(value = "学院IDS", name = "deptIds") String deptId) {
        try {
            // The value is parsed as one Long, so a comma-joined list such as "1,2" throws
            // NumberFormatException and reaches buildR. The second argument is always null from
            // this endpoint.
            return R.data(schedulingService.getAssistantsByDept(Long.valueOf(deptId), null));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计查看页面-值班情况记录-值班情况详情
     *
     * @return R
     * @apiNote 传入scheduleId
     */
    @GetMapping("/searchSchedulingDetail")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "管理员值班统计查看页面-值班情况记录-值班情况详情", notes = "传入scheduleId")
    public R getSchedulingDetailForAdmin(@ApiParam(value = "排班ID", name = "scheduleId") Long scheduleId) {
        try {
            // A null id is rejected before the detail lookup, so the service only ever sees a real
            // id.
            Assert.notNull(scheduleId);
            return R.data(schedulingService.searchSchedulingDetailForAdmin(scheduleId));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 获取登录用户管辖的所有的院系下拉选(另外也是普通排班人获取可排班院系的接口)
     *
     * @return SchedulerAccessibleDeptDTO
     * @apiNote 无需传参
     */
    @GetMapping("/searchManagableDepts")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "查询登录系统用户属于哪些院系的管理员(另外也是普通排班人获取可排班院系的接口)", notes = "无需传参")
    public R getDeptManagerManagableDepts() {
        try {
            // AuthUtil.getUser supplies the logged-in user whose comma-separated role names decide
            // which department source is used.
            BladeUser user = AuthUtil.getUser();
            SchedulerAccessibleDeptDTO schedulerAccessibleDeptDTO = new SchedulerAccessibleDeptDTO();
            //判断用户角色，如果是院系管理员
            if (Func.toStrList(",", user.getRoleName()).contains(RoleEnum.deptAdmin.getStatusCode())) {
                schedulerAccessibleDeptDTO.setRoleType(1);
                schedulerAccessibleDeptDTO.setBladeDeptDomainList(schedulingService.getDeptManagerManageableDepts());
            } else if (Func.toStrList(",", user.getRoleName()).contains(RoleEnum.deptScheduling.getStatusCode())) {
                schedulerAccessibleDeptDTO.setRoleType(2);
                // Scheduling staff get only the departments linked to their own user id through
                // the duty-teacher service.
                schedulerAccessibleDeptDTO.setBladeDeptDomainList(dutyScheTeacherService.selectUserManagableDept(user.getUserId()));
            } else {
                // Users with neither role get roleType -1 and no department list, so the DTO's
                // list stays unset.
                schedulerAccessibleDeptDTO.setRoleType(-1);
            }
            return R.data(schedulerAccessibleDeptDTO);
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计页面-辅导员值班统计-分页接口
     *
     * @return IPage<AssistantScheduleDetailStaticVO>
     * @apiNote 传入startDate，endDate，deptId，scheduleType，campusId，keyWord
     */
    @GetMapping("/assistantScheduleStaticPage")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "管理员值班统计页面-辅导员值班统计-分页接口", notes = "传入startDate,endDate和deptId和keyWord")
    public R<IPage<AssistantScheduleDetailStaticVO>> assistantScheduleStaticPageForAdmin(@ApiParam(value = "日期条件-开始日期", name = "startDate") String dutyStartDate,
                                                                                         @ApiParam(value = "日期条件-结束日期", name = "endDate") String dutyEndDate,
                                                                                         @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                                                         @ApiParam(value = "值班类型", name = "scheduleType") String scheduleType,
                                                                                         @ApiParam(value = "区域", name = "campusId") Long campusId,
                                                                                         @ApiParam(value = "工号/姓名查询条件", name = "keyWord") String queryKey,
                                                                                         Query query) {
        try {
            // Paging and the two optional dates work as in schedulingDetailRecordForAdmin. The
            // department, campus, type and keyword filters are passed through unchanged.
            return R.data(schedulingService.assistantScheduleStaticPageForAdmin(Condition.getPage(query), new SearchSchedulingDetailRecordForAdminParam() {{
                setStartDate(StringUtil.isNoneBlank(dutyStartDate) ? LocalDate.parse(dutyStartDate) : null);
                setEndDate((StringUtil.isNoneBlank(dutyEndDate) ? LocalDate.parse(dutyEndDate) : null));
                setDeptId(deptId);
                setCampusId(campusId);
                setScheduleType(scheduleType);
                setKeyWord(queryKey);

            }}));

        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 管理员值班统计页面-辅导员值班统计-值班详情接口
     *
     * @return IPage<DutyScheduling>
     * @apiNote 传入startDate，endDate，deptId，assistantId，scheduleStatus
     */
    @GetMapping("/assistantScheduleDetail")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "管理员值班统计页面-辅导员值班统计-值班详情接口", notes = "传入startDate,endDate和deptId和keyWord")
    public R<IPage<DutyScheduling>> assistantScheduleDetailForAdmin(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                                     @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                                     @ApiParam(value = "学院条件", name = "deptId", required = true) Long deptId,
                                                                     @ApiParam(value = "辅导员ID", name = "assistantId", required = true) Long assistantId,
                                                                     @ApiParam(value = "打卡状态（0：未打卡，1：正常打卡；2：未按时打卡；多选传空或者不传）", name = "scheduleStatus") String scheduleStatus,

                                                                     Query query) {
        try {
            // deptId and assistantId are marked required only in the API docs and are not
            // null-checked here. scheduleStatus is passed as the raw string, where the ApiParam
            // lists 0, 1 and 2 and blank means all.
            return R.data(schedulingService.assistantScheduleDetailForAdmin(Condition.getPage(query), new SearchSchedulingDetailRecordForAdminParam() {{
                setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                setDeptId(deptId);
                setScheduleStatus(scheduleStatus);
                setAssistantId(assistantId);
            }}));

        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 值班统计页面-值班明细接口
     *
     * @return IPage<DutyScheduleDetailVO>
     * @apiNote 传入dutyScheduleDetailVO，scheduleDate为空时取当天
     */
    @GetMapping("/scheduleDetail")
    @ApiOperationSupport(order = 20)
    @ApiOperation(value = "管理员值班统计页面-值班明细接口", notes = "传入startDate,endDate和deptId和keyWord")
    public R<IPage<DutyScheduleDetailVO>> scheduleDetail(DutyScheduleDetailVO dutyScheduleDetailVO, Query query) {
        try {
            // A missing scheduleDate defaults to today, so a request with no date returns today's
            // details.
            LocalDate date = dutyScheduleDetailVO.getScheduleDate() != null? dutyScheduleDetailVO.getScheduleDate() : LocalDate.now();
            // The resolved date is written back onto the bound VO. From here on only the local
            // date is used.
            dutyScheduleDetailVO.setScheduleDate(date);
            // The service returns a plain list for the date, and setRecords places that whole list
            // into the page from Condition.getPage. The list is not sliced by the page here.
            return R.data(Condition.<DutyScheduleDetailVO>getPage(query).setRecords(schedulingService.scheduleDetailForAdmin(date)));
        } catch (Exception e) {
            return buildR(e);
        }
    }


    /**
     * 院系管理员值班统计页面-值班情况记录-表格列名查询
     *
     * @return R
     * @apiNote 无需传参
     */
    @GetMapping("/deptManager/schedulingDetailRecordTableColumn")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "院系管理员值班统计页面-值班情况记录-表格列名查询", notes = "无需传参")
    public R schedulingDetailRecordTableColumnForDeptManager() {
        try {
            // Returns the column definitions for the department manager's detail-record table, the
            // counterpart of the admin column query above.
            return R.data(schedulingService.schedulingDetailRecordTableColumnForDeptManager());
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 院系管理员值班统计页面-值班情况记录-后台查询
     *
     * @return IPage<TreeMap < String, Object>>
     * @apiNote 传入startDate, endDate，situationCode，situationIds，deptId, keyWord
     */
    @GetMapping("/deptManager/schedulingDetailRecordStatic")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "院系管理员值班统计页面-值班情况记录-后台查询", notes = "传入startDate,endDate,situationCode,situationIds,deptId,keyWord")
    public R<IPage<TreeMap<String, Object>>> schedulingDetailRecord(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                                    @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                                    @ApiParam(value = "有无情况code，有情况：1，无情况：2", name = "situationCode") String situationCode,
                                                                    @ApiParam(value = "情况类型的记录ID（也就是单选/输入类型的登记表字段记录ID），使用英文逗号拼接", name = "situationIds") String situationIds,
                                                                    @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                                    @ApiParam(value = "工号/姓名条件", name = "keyWord") String keyWord, Query query) {
        try {
            // The manageable departments are fetched on every call, even when an explicit deptId
            // makes the list unnecessary.
            List<BladeDeptDomain> deptDomains = schedulingService.getDeptManagerManageableDepts();
            List<Long> deptIds = new ArrayList<>();
            // -1 and null both mean "all my departments". For example deptId=7 gives [7], while
            // deptId=-1 with manageable departments 10 and 20 gives [10, 20]. An explicit id is
            // used as given and is not checked against the manageable list.
            if (deptId != null && deptId != -1) {
                deptIds.add(deptId);
            } else if (deptDomains.size() > 0) {
                for (BladeDeptDomain deptDomain : deptDomains) {
                    deptIds.add(deptDomain.getId());
                }
            }
            // The department filter goes to the service as a list of ids, unlike the admin
            // variant, which takes a single deptId.
            return R.data(schedulingService.schedulingDetailRecordForDeptManager(Condition.getPage(query), new SearchSchedulingForDeptManagerParam() {{
                setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                // situationCode and situationIds stay raw strings. Per the ApiParam, situationIds
                // is a comma-joined list of form-field record ids and is not split here.
                setSituationCode(situationCode);
                setSituationIds(situationIds);
                setDeptIds(deptIds);
                setKeyWord(keyWord);
            }}));

        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 院系管理员值班统计页面-辅导员值班统计-分页接口
     *
     * @return IPage<AssistantScheduleDetailStaticVO>
     * @apiNote 传入startDate，endDate，deptId，keyWord
     */
    @GetMapping("/deptManager/assistantScheduleStaticPage")
    @ApiOperationSupport(order = 23)
    @ApiOperation(value = "院系管理员值班统计页面-辅导员值班统计-分页接口", notes = "传入startDate,endDate和deptId和keyWord")
    public R<IPage<AssistantScheduleDetailStaticVO>> assistantScheduleStaticPageForDeptManager(
            @ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
            @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
            @ApiParam(value = "学院条件", name = "deptId") Long deptId,
            @ApiParam(value = "工号/姓名查询条件", name = "keyWord") String keyWord,
            Query query) {
        try {
            // Builds deptIds the same way as schedulingDetailRecord: an explicit id other than -1
            // wins, otherwise every manageable department is used.
            List<BladeDeptDomain> deptDomains = schedulingService.getDeptManagerManageableDepts();
            List<Long> deptIds = new ArrayList<>();
            if (deptId != null && deptId != -1) {
                deptIds.add(deptId);
            } else if (deptDomains.size() > 0) {
                for (BladeDeptDomain deptDomain : deptDomains) {
                    deptIds.add(deptDomain.getId());
                }
            }
            // Only dates, the department list and the keyword reach the service. This manager
            // variant has no campus or schedule-type filter.
            return R.data(schedulingService.assistantScheduleStaticPageForDeptManager(Condition.getPage(query), new SearchSchedulingForDeptManagerParam() {{
                setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                setDeptIds(deptIds);
                setKeyWord(keyWord);

            }}));

        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 批量排班保存
     *
     * @return R
     */
    @PostMapping("/saveSchedulingBatch")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "批量排班保存", notes = "传入dutySchedulingListVO参数")
    public R schedulingBatch(@Valid @RequestBody BatchSchedulingParam batchSchedulingParam) {
        try {
            // Guards the body before the batch save. Whatever the service reports becomes the R
            // status.
            Assert.notNull(batchSchedulingParam);
            return R.status(schedulingService.schedulingBatch(batchSchedulingParam));
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 一键复制保存
     *
     * @return R
     */
    @PostMapping("/copySchedulingBatch")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "一键复制保存", notes = "复制到哪个年月：toScheduleYear,toScheduleMonth " +
            "从哪个年月复制：copyFromScheduleYear,copyFromScheduleMonth")
    public R copySchedulingBatch(String toScheduleYear, String toScheduleMonth, String copyFromScheduleYear, String copyFromScheduleMonth) {
        // Unlike most handlers here there is no try, so a failed Assert or a service exception
        // propagates to the framework instead of going through buildR.
        Assert.notNull(toScheduleYear);
        Assert.notNull(toScheduleMonth);
        Assert.notNull(copyFromScheduleYear);
        Assert.notNull(copyFromScheduleMonth);
        // The four year and month values are passed on as strings, unparsed. The target month
        // comes first and the source month second in the call.
        return R.status(schedulingService.copySchedulingBatch(toScheduleYear, toScheduleMonth, copyFromScheduleYear, copyFromScheduleMonth));
    }

    /**
     * 管理员值班统计页面-值班情况记录-导出
     *
     * @apiNote startDate, endDate，situationCode/有无情况code（有情况：1，无情况：2），situationIds，deptId, keyWord
     */
    @ApiLog("管理员值班统计页面-值班情况记录-导出")
    @GetMapping("/exportSchedulingDetailRecordForAdmin")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "管理员值班统计页面-值班情况记录-导出", notes = "传入startDate,endDate,situationCode,situationIds,deptId,keyWord")
    public void exportSchedulingDetailRecordForAdmin(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                     @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                     @ApiParam(value = "有无情况code，有情况：1，无情况：2", name = "situationCode") String situationCode,
                                                     @ApiParam(value = "情况类型的记录ID（也就是单选/输入类型的登记表字段记录ID），使用英文逗号拼接", name = "situationIds") String situationIds,
                                                     @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                     @ApiParam(value = "工号/姓名条件", name = "keyWord") String keyWord,
                                                     HttpServletRequest request, HttpServletResponse response) {
        // No try here: an unparseable date or a service exception propagates to the framework. The
        // service writes the export directly to the response.
        schedulingService.exportSchedulingDetailRecordForAdmin(new SearchSchedulingDetailRecordForAdminParam() {{
            setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
            setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
            setSituationCode(situationCode);
            setSituationIds(situationIds);
            // The admin export filters by one deptId, including situationCode and situationIds,
            // which the paged admin query above does not set.
            setDeptId(deptId);
            setKeyWord(keyWord);
        }}, request, response);
    }

    /**
     * 管理员值班统计页面-辅导员值班通报-导出
     *
     * @apiNote 传入SearchSchedulingDetailRecordForAdminParam
     */
    @GetMapping("/exportAssistantNotification")
    @ApiOperationSupport(order = 26)
    @ApiOperation(value = "管理员值班统计页面-辅导员值班通报-导出", notes = "传入SearchSchedulingDetailRecordForAdminParam")
    public void exportAssistantNotification(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                            @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                            @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                            HttpServletRequest request, HttpServletResponse response) {
        try {
            // The rows are built with the same date and department rules as
            // assistantNotificationDetail, but unpaged.
            List<AssistantNotificationForAdminExportTemplate> list =
                    schedulingService.getAssistantNotificationExportData(new SearchSchedulingDetailRecordForAdminParam() {{
                        setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                        setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                        setDeptId(deptId);
                    }});
            // This fixed name is handed to ExcelExportUtils as the export file name. The template
            // instance tells the utility which sheet layout to use for the rows.
            String fileName = "辅导员值班通报";
            AssistantNotificationForAdminExportTemplate template = new AssistantNotificationForAdminExportTemplate();
            //导出
            ExcelExportUtils.exportData(fileName, template, list, request, response);
        } catch (IOException e) {
            // Only IOException is caught and printed. The method then returns normally with
            // nothing written by this handler, while any other exception propagates.
            e.printStackTrace();
        }
    }



    /**
     * 管理员值班统计页面-辅导员值班统计-导出
     *
     * @apiNote 传入startDate，endDate，deptId,keyWord
     */
    @GetMapping("/exportAssistantScheduleStaticForAdmin")
    @ApiOperationSupport(order = 27)
    @ApiOperation(value = "管理员值班统计页面-辅导员值班统计-导出", notes = "传入startDate,endDate和deptId和keyWord")
    public void exportAssistantScheduleStaticForAdmin(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                      @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                      @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                      @ApiParam(value = "工号/姓名查询条件", name = "keyWord") String keyWord,

                                                      HttpServletRequest request, HttpServletResponse response) {
        try {
            // Unpaged export rows for the admin assistant statistics. Unlike the paged endpoint,
            // campus and schedule type are not part of the filter here.
            List<AssistantScheduleStaticForAdminExportTemplate> list =
                    schedulingService.getAssistantScheduleStaticForAdminExportData(new SearchSchedulingDetailRecordForAdminParam() {{
                        setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                        setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                        setDeptId(deptId);
                        setKeyWord(keyWord);

                    }});
            String fileName = "辅导员值班统计";
            AssistantScheduleStaticForAdminExportTemplate template = new AssistantScheduleStaticForAdminExportTemplate();
            //导出
            ExcelExportUtils.exportData(fileName, template, list, request, response);
        } catch (IOException e) {
            // As in exportAssistantNotification, an IOException is printed and swallowed, and
            // other exceptions leave the method.
            e.printStackTrace();
        }
    }

    /**
     * 管理员值班统计页面-值班明细-导出
     *
     * @apiNote 传入scheduleDate，为空时取当天
     */
    @GetMapping("/exportScheduleDetailForAdmin")
    @ApiOperationSupport(order = 28)
    @ApiOperation(value = "管理员值班统计页面-值班明细-导出", notes = "传入scheduleDate")
    public void exportScheduleDetailForAdmin(DutyScheduleDetailVO dutyScheduleDetailVO,
                                           HttpServletRequest request, HttpServletResponse response) {
        // The same today-by-default rule as scheduleDetail, so the export and the on-screen
        // details match for a request with no date.
        LocalDate date = dutyScheduleDetailVO.getScheduleDate() != null? dutyScheduleDetailVO.getScheduleDate() : LocalDate.now();
        dutyScheduleDetailVO.setScheduleDate(date);
        // Only the resolved date is passed on, and the service writes the file straight to the
        // response.
        schedulingService.exportScheduleDetailForAdmin(date, request, response);
    }

    /**
     * 院系管理员值班统计页面-值班情况记录-导出
     *
     * @apiNote startDate,endDate,situationCode/有无情况code（有情况：1，无情况：2）,situationIds,deptId,keyWord
     */
    @GetMapping("/deptManager/exportSchedulingDetailRecord")
    @ApiOperationSupport(order = 29)
    @ApiOperation(value = "院系管理员值班统计页面-值班情况记录-导出", notes = "传入startDate,endDate,situationCode,situationIds,deptId,keyWord")
    public void exportSchedulingDetailRecordForDeptManager(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                           @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                           @ApiParam(value = "有无情况code，有情况：1，无情况：2", name = "situationCode") String situationCode,
                                                           @ApiParam(value = "情况类型的记录ID（也就是单选/输入类型的登记表字段记录ID），使用英文逗号拼接", name = "situationIds") String situationIds,
                                                           @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                           @ApiParam(value = "工号/姓名条件", name = "keyWord") String keyWord,
                                                           HttpServletRequest request, HttpServletResponse response) {
        // No try here. A failure while fetching departments, parsing dates or exporting propagates
        // to the framework.
        List<BladeDeptDomain> deptDomains = schedulingService.getDeptManagerManageableDepts();
        List<Long> deptIds = new ArrayList<>();
        // The same department rule as the paged manager endpoints: a specific id other than -1,
        // otherwise all manageable departments, possibly none.
        if (deptId != null && deptId != -1) {
            deptIds.add(deptId);
        } else if (deptDomains.size() > 0) {
            for (BladeDeptDomain deptDomain : deptDomains) {
                deptIds.add(deptDomain.getId());
            }
        }
        // The service receives the fully built filter and the servlet pair and writes the export
        // itself.
        schedulingService.exportSchedulingDetailRecordForDeptManager(new SearchSchedulingForDeptManagerParam() {{
            setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
            setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
            setSituationCode(situationCode);
            setSituationIds(situationIds);
            setDeptIds(deptIds);
            setKeyWord(keyWord);
        }}, request, response);
    }

    /**
     * 院系管理员值班统计页面-辅导员值班统计-导出
     *
     * @apiNote startDate,endDate,deptId,keyWord
     */
    @GetMapping("/deptManager/exportAssistantScheduleStatic")
    @ApiOperationSupport(order = 30)
    @ApiOperation(value = "院系管理员值班统计页面-辅导员值班统计-导出", notes = "传入startDate,endDate和deptId和keyWord")
    public void exportAssistantScheduleStaticForDeptManager(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                                            @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                                            @ApiParam(value = "学院条件", name = "deptId") Long deptId,
                                                            @ApiParam(value = "工号/姓名查询条件", name = "keyWord") String keyWord,
                                                            HttpServletRequest request, HttpServletResponse response) {
        try {
            // The department list is resolved inside the try, but only an IOException is caught,
            // so other failures still propagate.
            List<BladeDeptDomain> deptDomains = schedulingService.getDeptManagerManageableDepts();
            List<Long> deptIds = new ArrayList<>();
            if (deptId != null && deptId != -1) {
                deptIds.add(deptId);
            } else if (deptDomains.size() > 0) {
                for (BladeDeptDomain deptDomain : deptDomains) {
                    deptIds.add(deptDomain.getId());
                }
            }
            // The export rows come from the same filter shape as
            // assistantScheduleStaticPageForDeptManager, without paging.
            List<AssistantScheduleStaticForDeptManagerExportTemplate> list =
                    schedulingService.getAssistantScheduleStaticForDeptManagerExportData(new SearchSchedulingForDeptManagerParam() {{
                        setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
                        setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
                        setDeptIds(deptIds);
                        setKeyWord(keyWord);

                    }});
            // The same file name as the admin statistics export. The difference between the two
            // lies only in the template class and the data source.
            String fileName = "辅导员值班统计";
            AssistantScheduleStaticForDeptManagerExportTemplate template = new AssistantScheduleStaticForDeptManagerExportTemplate();
            //导出
            ExcelExportUtils.exportData(fileName, template, list, request, response);
        } catch (IOException e) {
            // As in the other template-based exports, an IOException is printed and the method
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     *  值班统计页面-辅导员值班统计-值班详情接口-导出
     *
     * @apiNote 传入startDate，endDate，deptId，assistantId，scheduleStatus
     */
    @GetMapping("/exportAssistantScheduleDetail")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "值班统计页面-辅导员值班统计-值班详情接口-导出", notes = "传入startDate,endDate和deptId和keyWord")
    public void exportAssistantScheduleDetail(@ApiParam(value = "日期条件-开始日期", name = "startDate") String startDate,
                                              @ApiParam(value = "日期条件-结束日期", name = "endDate") String endDate,
                                              @ApiParam(value = "学院条件", name = "deptId",required = true) Long deptId,
                                              @ApiParam(value = "辅导员ID", name = "assistantId", required = true) Long assistantId,
                                              @ApiParam(value = "打卡状态（0：未打卡，1：正常打卡；2：未按时打卡；多选传空或者不传）", name = "scheduleStatus") String scheduleStatus,
                                              HttpServletRequest request, HttpServletResponse response) {

        // No try: date parse errors and service failures propagate. The filter matches
        // assistantScheduleDetailForAdmin, so the export covers the same records, unpaged.
        schedulingService.exportAssistantScheduleDetail(new SearchSchedulingDetailRecordForAdminParam() {{
            setStartDate(StringUtil.isNoneBlank(startDate) ? LocalDate.parse(startDate) : null);
            setEndDate((StringUtil.isNoneBlank(endDate) ? LocalDate.parse(endDate) : null));
            setDeptId(deptId);
            setScheduleStatus(scheduleStatus);
            setAssistantId(assistantId);
        }}, request, response);
    }


    /**
     * 根据DeptID查询登录用户可排班的校区
     *
     * @return List<BaseAreas>
     * @apiNote 传入deptId
     */
    @GetMapping("/searchManagableDeptCampus")
    @ApiOperationSupport(order = 32)
    @ApiOperation(value = "查询登录系统用户属于哪些院系的管理员(另外也是普通排班人获取可排班院系的接口)", notes = "无需传参")
    public R getManagableDeptCampus(@ApiParam(value = "院系ID", name = "deptId", required = true) Long deptId) {
        try {
            // The logged-in user's comma-separated role names choose the campus source, with
            // deptAdmin checked first as in getDeptManagerManageableDepts.
            BladeUser user = AuthUtil.getUser();
            // Stays null when the user has neither role, so such callers get R.data(null) rather
            // than an error.
            List<BaseAreas> datas = null;
            if (Func.toStrList(",", user.getRoleName()).contains(RoleEnum.deptAdmin.getStatusCode())) {
                // Department admins see every campus of the department through the areas service,
                // with no per-user filter.
                datas = baseAreasService.selectAreasByDeptId(deptId);
            } else if (Func.toStrList(",", user.getRoleName()).contains(RoleEnum.deptScheduling.getStatusCode())) {
                // Scheduling staff see only the campuses tied to both this department and their
                // own user id. The anonymous DutyScheTeacher carries those two keys.
                datas = dutyScheTeacherService.selectUserManagableDeptCampus(new DutyScheTeacher(){{
                    setDeptId(deptId);
                    setTeacherId(user.getUserId());
                }});
            }
            return R.data(datas);
        } catch (Exception e) {
            return buildR(e);
        }
    }

    /**
     * 排班结果导入-导入模板
     *
     * @param response
     */
    @ApiLog("排班结果导入-导入模板")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 8)
    @ApiOperation("排班结果导入-导入模板")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the rows for the template. ExcelExportUtils writes them with the
        // DutySchedulingImportTemplate layout to the response, and IOException is declared rather
        // than caught.
        List<DutySchedulingImportTemplate> exportTemplate = schedulingService.exportTemplate();
        ExcelExportUtils.exportTemplate("排班结果导入-导入模板", new DutySchedulingImportTemplate(), exportTemplate, request, response);

    }

    /**
     * 排班结果导入-错误信息导出
     *
     * @param response
     */
    @ApiLog("排班结果导入-错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 9)
    @ApiOperation("排班结果导入-错误信息导出")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The rows come from the same service call as exportTemplate, but are written through
        // ExcelExportUtils.exportErrorNew instead.
        List<DutySchedulingImportTemplate> exportTemplate = schedulingService.exportTemplate();
        ExcelExportUtils.exportErrorNew("排班结果导入-错误信息导出", new DutySchedulingImportTemplate(), exportTemplate, request, response);
    }
    /**
     * 排班结果导入-导入
     *
     * @param file
     * @return R
     */
    @ApiLog("排班结果导入-导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 10)
    @ApiOperation("排班结果导入-导入")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is captured before parsing begins, so the listener has the importing
        // user at hand while it reads rows.
        BladeUser user = SecureUtil.getUser();
        // A new listener is built on every request, holding the user and the shared scheduling
        // service. Read state therefore never carries over between imports.
        DutySchedulingTemplateReadListener listener = new DutySchedulingTemplateReadListener(user, schedulingService);
        // No try here. Whatever ExcelImportUtils returns, or throws, while reading the file
        // through the listener is passed straight back to the caller.
        return ExcelImportUtils.importExcel(file, listener, new DutySchedulingImportTemplate());
    }

    /**
     * Constructor injection: as the only constructor, Spring uses it to supply all three services,
     * and the fields are assigned nowhere else.
     */
    public DutySchedulingController(final IDutySchedulingService schedulingService,
                                    final IDutyScheTeacherService dutyScheTeacherService, final IBaseAreasService baseAreasService) {
        this.schedulingService = schedulingService;
        this.dutyScheTeacherService = dutyScheTeacherService;
        this.baseAreasService = baseAreasService;
    }

}
