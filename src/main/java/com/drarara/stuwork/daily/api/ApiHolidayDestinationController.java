/*
 * Exposes mobile REST endpoints under /v1/api/holidayDestination through which a student lists,
 * submits and confirms holiday destination records, and through which staff query statistics on
 * them. Record endpoints fill in defaults such as the student id, the registration time and a
 * status before they hand the DTO or entity to IHolidayDestinationService. The submit endpoints
 * first load the Holiday through IHolidayService and accept the write only inside that holiday's
 * registration window. Statistics endpoints settle a school year in the request map and then pass
 * the map to a named DataSetUtils data set, or they delegate to service aggregation methods. Each
 * method is stateless apart from the two injected services.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生节假日去向登记表 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/holidayDestination")
@PreAuth("permissionAllV2()")
@Api(value = "学生节假日去向登记移动端接口", tags = "学生节假日去向登记移动端Api")
@AllArgsConstructor
public class ApiHolidayDestinationController {

    private static final Logger log = LoggerFactory.getLogger(ApiHolidayDestinationController.class);

    /**
     * Injected through the Lombok-generated constructor; it reads and writes destination records
     * and also serves the parameter and current-holiday lookups used by the scheduled endpoint.
     */
    private IHolidayDestinationService holidayDestinationService;
    /**
     * Used only to load the Holiday whose registration window gates both submit endpoints.
     */
    private IHolidayService holidayService;



    /**
     *  学生自己的列表
     *
     **/
    @ApiLog("节假日去向登记列表--学生查询自己")
    @GetMapping("/myList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "节假日去向登记列表 分页(学生查询自己)", notes = "传入 holidayDestinationDTO")
    public R<IPage<HolidayDestinationVO>> myList(HolidayDestinationDTO holidayDestinationDTO, Query query) {
        // A studentId of null or the sentinel -1 is replaced by the logged-in user's id; any other
        // studentId sent by the client is kept as given.
        if (holidayDestinationDTO.getStudentId() == null || holidayDestinationDTO.getStudentId() == -1) {
            Long userId = AuthUtil.getUserId();
            if (userId == null || userId == -1) {
                return R.fail("未获取到当前用户id");
            }
            holidayDestinationDTO.setStudentId(userId);
        }
        // 获取当前时间
        Date now = DateUtil.now();
        // 格式化时间
        holidayDestinationDTO.setOutRegistrationTimeStr(DateUtil.format(now, "yyyy-MM-dd"));
        // The DTO now carries the student id and today's date as yyyy-MM-dd, for example
        // 2024-05-01, and the service uses both as filters for the paged query built from the
        // Query parameters.
        IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayPage(Condition.getPage(query), holidayDestinationDTO);
        return R.data(pages);
    }

    /**
     *  学生自己的列表  -- 动态列表
     *
     **/
    @ApiLog("节假日去向登记列表--学生查询自己 --动态列表")
    @GetMapping("/dynamicForm/myList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "节假日去向登记列表 分页(学生查询自己)--动态列表", notes = "传入 holidayDestinationDTO")
    public R<IPage<HolidayDestinationVO>> myListDynamicForm(HolidayDestinationDTO holidayDestinationDTO, Query query) {
        // Same student-id resolution as myList, so a blank or -1 id always ends up as the current
        // user or the request fails.
        if (holidayDestinationDTO.getStudentId() == null || holidayDestinationDTO.getStudentId() == -1) {
            Long userId = AuthUtil.getUserId();
            if (userId == null || userId == -1) {
                return R.fail("未获取到当前用户id");
            }
            holidayDestinationDTO.setStudentId(userId);
        }
        // 获取当前时间
        Date now = DateUtil.now();
        // 格式化时间
        holidayDestinationDTO.setOutRegistrationTimeStr(DateUtil.format(now, "yyyy-MM-dd"));
        // Differs from myList only in the service method it calls, which is the dynamic-form
        // variant of the paged query.
        IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayPageDynamicForm(Condition.getPage(query), holidayDestinationDTO);
        return R.data(pages);
    }


    /**
     * 新增或修改 去向登记表
     */
    @ApiLog("新增或修改 去向登记表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入holidayBack")
    public R submit(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) throws Exception {
        // BeanUtil.copy builds the entity from the VO, and requireNonNull turns a null copy result
        // into a NullPointerException before any check runs.
        HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
        // Hutool's Assert throws IllegalArgumentException carrying this message, so a request
        // without holidayId ends in an exception rather than an R.fail result.
        Assert.notNull(holidayDestination.getHolidayId(),"节假日id不能为空");
        // 获取到当前用户id
        Long userId = AuthUtil.getUserId();
        // The user id is needed even when the client sent a studentId, because the next branch
        // compares the two.
        if (userId == null || userId == -1) {
            return R.fail("未获取到当前用户id");
        }
        // 不存在
        if( holidayDestination.getStudentId() == null || holidayDestination.getStudentId() == -1) {
            // 设置为人员id.
            holidayDestination.setStudentId(userId);
        } else {
            // 说明存在
            if (userId.longValue() != holidayDestination.getStudentId().longValue()) {
                // A client may name only itself: a studentId of 5 sent by user 7 is refused here,
                // while an absent or -1 id is replaced by 7.
                return R.fail("studentId不正确");
            }
        }
        // 判断是否在填写时间范围之内
        Holiday holiday = holidayService.getById(holidayDestination.getHolidayId());
        // Both bounds come from the Holiday row; the registration window is the period between
        // them.
        Date startTime = holiday.getOutRegistrationTime();
        Date endTime = holiday.getOutRegistrationEndTime();
        // 获取当前时间
        Date now = DateUtil.now();
        // Both comparisons are strict, so a submission at exactly the start or end instant falls
        // into the else branch. With a window from 08:00 to 18:00, a call at 12:00 passes, and one
        // at 18:00:00.000 is rejected.
        if (now.before(endTime) && now.after(startTime)) {
            // The null check is made on the VO, and the current time is written only into the
            // entity; a time sent by the client is kept as copied.
            if(holidayDestinationVO.getRegistrationTime() == null){
                holidayDestination.setRegistrationTime(DateUtil.now());
            }
            // Runs after the registration time is defaulted, but returning here skips the save, so
            // that default is never persisted for a rejected request.
            if (StrUtil.isBlank(holidayDestinationVO.getHolidayDirection())) {
                return R.fail("节假日去向不能为空");
            }

            // directionRegion is replaced only when the array has at least one element; a null or
            // empty array leaves the field as it came out of the bean copy.
            if (holidayDestinationVO.getDirectionRegionArray() != null && holidayDestinationVO.getDirectionRegionArray().length > 0) {
                holidayDestination.setDirectionRegion(StrUtil.join(",", new Object[]{holidayDestinationVO.getDirectionRegionArray()}));
            }
            // A status or data source sent by the client is kept; only blank values receive these
            // defaults.
            if (StrUtil.isBlank(holidayDestination.getApprovalStatus())) {
                holidayDestination.setApprovalStatus("11");
            }

            // 数据来源为空则设置默认值
            if (StrUtil.isBlank(holidayDestination.getDataSources())) {
                holidayDestination.setDataSources("04");
            }
            // MyBatis-Plus saveOrUpdate chooses insert or update according to the entity's id, and
            // R.status turns the boolean into a success or failure response.
            return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
        } else {
            // The failure message shows both window bounds as yyyy-MM-dd HH:mm:ss so the user can
            // see when registration is open.
            return R.fail("不在填写时间范围内" + DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss") +  "至" + DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        }
    }


    /**
     * 通用表单 新增或修改
     */
    @ApiLog("新增或修改 去向登记表")
    @PostMapping("/dynamicForm/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入holidayBack")
    public R submitDynamicForm(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) throws Exception {
        // The dynamic-form path also requires the form id and its content, checked with Hutool
        // Assert before the bean copy; everything after them matches submit.
        Assert.notNull(holidayDestinationVO.getDestinationFormId(),"表单id不能为空");
        Assert.notNull(holidayDestinationVO.getDestinationFormContent(),"表单js内容不能为空");
        // From here on the checks, the defaults and the registration window repeat submit step for
        // step, so a change to one endpoint's rules usually belongs in both.
        HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
        Assert.notNull(holidayDestination.getHolidayId(),"节假日id不能为空");
        // 获取到当前用户id
        Long userId = AuthUtil.getUserId();
        if (userId == null || userId == -1) {
            return R.fail("未获取到当前用户id");
        }
        // 不存在
        if( holidayDestination.getStudentId() == null || holidayDestination.getStudentId() == -1) {
            // 设置为人员id.
            holidayDestination.setStudentId(userId);
        } else {
            // 说明存在
            if (userId.longValue() != holidayDestination.getStudentId().longValue()) {
                // The ownership rule is the same as in submit: the studentId must be absent, -1,
                // or the caller's own id.
                return R.fail("studentId不正确");
            }
        }
        // 判断是否在填写时间范围之内
        Holiday holiday = holidayService.getById(holidayDestination.getHolidayId());
        Date startTime = holiday.getOutRegistrationTime();
        Date endTime = holiday.getOutRegistrationEndTime();
        // 获取当前时间
        Date now = DateUtil.now();
        // Strict on both ends, as in submit.
        if (now.before(endTime) && now.after(startTime)) {
            if(holidayDestinationVO.getRegistrationTime() == null){
                holidayDestination.setRegistrationTime(DateUtil.now());
            }
            if (StrUtil.isBlank(holidayDestinationVO.getHolidayDirection())) {
                return R.fail("节假日去向不能为空");
            }

            if (holidayDestinationVO.getDirectionRegionArray() != null && holidayDestinationVO.getDirectionRegionArray().length > 0) {
                holidayDestination.setDirectionRegion(StrUtil.join(",", new Object[]{holidayDestinationVO.getDirectionRegionArray()}));
            }
            if (StrUtil.isBlank(holidayDestination.getApprovalStatus())) {
                holidayDestination.setApprovalStatus("11");
            }

            // 数据来源为空则设置默认值
            if (StrUtil.isBlank(holidayDestination.getDataSources())) {
                holidayDestination.setDataSources("04");
            }
            // The form id and content copied from the VO are saved in the same saveOrUpdate call
            // as the other fields.
            return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
        } else {
            return R.fail("不在填写时间范围内" + DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss") +  "至" + DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        }
    }


    /**
     * （学生）安全抵达确认 节假日去向登记表
     */
    @ApiLog("（学生）安全抵达确认 节假日去向登记表")
    @PostMapping("/safeArriveAffirm")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "（学生）安全抵达确认", notes = "")
    public R safeArriveAffirm(@Valid @RequestBody HolidayDestination holidayDestination) {
        // Only the id is required; the address fields are copied as sent, including null.
        if (holidayDestination.getId() == null) {
            return R.fail("主键不能为空");
        }
        // The stored row is reloaded so that only the safe-arrive flag and the two address fields
        // change, and every other column keeps its persisted value when updateById writes the row
        // back.
        HolidayDestination entity = holidayDestinationService.getById(holidayDestination.getId());
        // 设置是否安全抵达为1安全抵达
        entity.setIsSafeArrive("1");
        // 安全抵达地址
        entity.setSafeArriveAddress(holidayDestination.getSafeArriveAddress());
        // Unlike the safe-arrive flag, this value is taken from the request rather than fixed.
        entity.setIsRegistrationAddress(holidayDestination.getIsRegistrationAddress());

        // Success depends on updateById reporting that the row was updated.
        return R.status(holidayDestinationService.updateById(entity));
    }


    /**
     * （学生）安全抵达确认 节假日去向登记表 定时任务
     */
    @ApiLog("（学生）安全抵达 定时任务")
    @PostMapping("/dynamicForm/safeArriveAffirmFix")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "（学生）安全抵达 定时任务", notes = "")
    public R safeArriveAffirmFix() {
        // 查看系统参数... 有没有打开
        Object sysParamValue = SysCache.getParamByKey("HOLIDAY_SAFE_ARRIVE_ANSWER");
        // 打开自动填写安全抵达确认开关
        if ("1".equals(sysParamValue)) {
            // 获取系统参数值
            Param param = holidayDestinationService.getParamByKey("HOLIDAY_SAFE_ARRIVE_ANSWER");
            // 判断条件不能为空
            if( param != null && param.getId() != null){
                // 查找到节假日。
                List<Holiday> currentHolidays = holidayDestinationService.getCurrentHoliday(DateUtil.format(param.getUpdateTime(),"yyyy-MM-dd"));
                // Collects the pending records of every current holiday before any update is made,
                // so the updates below never run while a query is still in progress.
                List<HolidayDestination> HolidayDestinations = new ArrayList<>();
                // The parameter's last update time, cut to a date, decides which holidays count as
                // current. If the switch was last changed on 2024-05-01, the service is given
                // "2024-05-01".
                for (Holiday currentHoliday : currentHolidays) {
                    // Selects the holiday's records whose safe-arrive flag is "0" or NULL; records
                    // already flagged "1" are left alone, so repeated runs only touch new pending
                    // rows.
                    List<HolidayDestination> list = holidayDestinationService.list(Wrappers.<HolidayDestination>lambdaQuery()
                            .eq(HolidayDestination::getHolidayId, currentHoliday.getId())
                            .and(w -> w.eq(HolidayDestination::getIsSafeArrive, "0").or()// 未设置是否安全抵达回校
                            .isNull(HolidayDestination::getIsSafeArrive)));
                    HolidayDestinations.addAll(list);
                }
                // Each record is updated separately with its own updateById call; the results are
                // not checked.
                for (HolidayDestination destination : HolidayDestinations) {
                    // 设置他们为安全抵达
                    destination.setIsSafeArrive("1");
                    // updateById writes the whole loaded entity, so only isSafeArrive changes from
                    // what was read.
                    holidayDestinationService.updateById(destination);
                }
            }
        }
        // The same success response is returned when the switch is off, when the parameter row is
        // missing and when nothing was updated.
        return R.success("成功");
    }

    /**
     * 统计查询节假日去向人数情况分析--院系维度
     *
     **/
    @ApiLog("统计查询节假日去向人数情况分析--院系维度")
    @GetMapping("/countByDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计查询返校人数情况分析 院系维度", notes = "统计查询返校人数情况分析")
    public R countByDept(@RequestParam Map map) {
        // Concatenation turns a missing key into the string "null", which is why the check below
        // also compares against "null".
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            // The fallback order is the current term's school year from the cache, then the
            // calendar year. With no current term in 2024, the map receives "2024".
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                // This value is a bare calendar year, which can differ in form from a school-year
                // value taken from SchoolCalendar.
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // The map, now always holding currentSchoolYear plus any other request parameters, is
        // passed whole as the data set's query arguments.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_dept_count", map);
        return R.data(data);
    }

    /**
     * 统计查询节假日去向人数情况分析--专业维度
     *
     **/
    @ApiLog("统计查询节假日去向人数情况分析--专业维度")
    @GetMapping("/countByMajor")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计查询返校人数情况分析 专业维度", notes = "统计查询返校人数情况分析")
    public R countByMajor(@RequestParam Map map) {
        // Same school-year defaulting as countByDept; only the data set code differs.
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // Results are returned unchanged as a list of row maps.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_major_count", map);
        return R.data(data);
    }

    /**
     * 统计查询节假日去向人数情况分析--院系维度 通用表单
     *
     **/
    @ApiLog("统计查询节假日去向人数情况分析--院系维度")
    @GetMapping("/dynamicForm/countByDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计查询返校人数情况分析 院系维度", notes = "统计查询返校人数情况分析")
    public R countByDeptDynamicForm(@RequestParam Map map) {
        // The dynamic-form counterpart of countByDept: same defaulting, different data set code.
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // Rows come back exactly as the data set produces them.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_dept_count_dynamic", map);
        return R.data(data);
    }


    /**
     * 节假日去向登记统计--当日在校人数下钻
     */
    @ApiLog("节假日去向登记统计--当日在校人数下钻")
    @GetMapping("/dynamicForm/getAtSchoolInfo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "节假日去向登记当日在校人数下钻", notes = "传入 holidayDestinationDTO")
    public R<IPage<HolidayDestinationVO>> getAtSchoolInfo(HolidayDestinationDTO holidayDestinationDTO, Query query) {
        // Rejected with R.fail instead of an exception, unlike the Assert checks in the submit
        // endpoints.
        if (holidayDestinationDTO.getHolidayId() == null) {
            return R.fail("holidayId不能为空");
        }
        // Unlike the count endpoints, there is no calendar-year fallback; if no current term is
        // cached, schoolYear stays null and is passed on as such.
        if (holidayDestinationDTO.getSchoolYear() == null) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                holidayDestinationDTO.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
        }
        // The service receives the page built from Query and the DTO holding the holiday id and
        // the school year, if one was found.
        IPage<HolidayDestinationVO> pages = holidayDestinationService.getAtSchoolInfo(Condition.getPage(query), holidayDestinationDTO);
        return R.data(pages);
    }


    /**
     * 统计查询节假日去向人数情况分析--专业维度 通用表单
     *
     **/
    @ApiLog("统计查询节假日去向人数情况分析--专业维度")
    @GetMapping("/dynamicForm/countByMajor")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计查询返校人数情况分析 专业维度", notes = "统计查询返校人数情况分析")
    public R countByMajorDynamicForm(@RequestParam Map map) {
        // Same year defaulting as the other statistics endpoints, feeding the dynamic-form major
        // data set.
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // The response holds the raw data set rows.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_major_count_dynamic", map);
        return R.data(data);
    }


    /**
     * 统计查询节假日去向人数情况分析--班级维度
     *
     **/
    @ApiLog("统计查询节假日去向人数情况分析--班级维度")
    @GetMapping("/countByClass")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计查询返校人数情况分析 班级维度", notes = "统计查询返校人数情况分析")
    public R countByClass(@RequestParam Map map) {
        // Class-level statistics follow the same defaulting rule: the request value first, then
        // the current term, then the calendar year.
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // The data set code selects the class-level count; the map carries the rest of the
        // filters.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_class_count", map);
        return R.data(data);
    }


    /**
     * 统计汇总节假日去向人数情况分析--院系维度 饼状图
     *
     **/
    @ApiLog("统计汇总节假日去向人数情况分析--院系维度 饼状图")
    @GetMapping("/collectByDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计汇总返校人数情况分析 院系维度 饼状图", notes = "统计汇总返校人数情况分析")
    public R collectByDept(@RequestParam Map map) {
        // Pie-chart totals per department use the same year defaulting as the count endpoints.
        String currentSchoolYear = map.get("currentSchoolYear") + "";
        // 当前学年为空，则查询当前年的学年统计
        if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                currentSchoolYear = nowSchoolTerm.getSchoolYear();
            } else {
                currentSchoolYear = LocalDate.now().getYear() + "";
            }
            map.put("currentSchoolYear", currentSchoolYear);
        }
        // The rows are returned unchanged for the chart to use.
        List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_dept_collect", map);
        return R.data(data);
    }

    /**
     * 统计汇总节假日离校在校登记及返校未返校人数--移动端
     */
    @ApiLog("统计汇总节假日离校在校登记及返校未返校人数--移动端")
    @GetMapping("/collectHolidayDestinationAndBack")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "统计汇总节假日离校在校登记及返校未返校人数--移动端",
            notes = "统计汇总节假日离校在校登记及返校未返校人数--移动端")
    public R collectHolidayDestinationAndBack(String holidayId) {
        // holidayId is an optional request parameter passed straight to the service, so it may be
        // null; the service builds and returns the TreeMap rows.
        List<TreeMap> treeMaps = holidayDestinationService.collectHolidayDestinationAndBack(holidayId);
        return R.data(treeMaps);
    }


    /**
     * 各院系节假日离返校统计明细--移动端--院系负责人
     */
    @ApiLog("各院系节假日离返校统计明细--移动端--院系负责人")
    @GetMapping("/collectDeptDestinationAndBack")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "各院系节假日离返校统计明细--移动端--院系负责人",
            notes = "各院系节假日离返校统计明细--移动端--院系负责人")
    public R collectDeptDestinationAndBack(String holidayId) {
        // Same call pattern as the endpoint above, backed by the department-level service
        // aggregation.
        List<TreeMap> treeMap = holidayDestinationService.collectDeptDestinationAndBack(holidayId);
        return R.data(treeMap);
    }

    /**
     * 各院系节假日离返校统计明细--移动端--学生处
     */
    @ApiLog("各院系节假日离返校统计明细--移动端--学生处")
    @GetMapping("/collectStuworkDestinationAndBack")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "各院系节假日离返校统计明细--移动端--学生处",
            notes = "各院系节假日离返校统计明细--移动端--学生处")
    public R collectStuworkDestinationAndBack(String holidayId) {
        // Same as the two endpoints above, using the service's overall aggregation across
        // departments.
        List<TreeMap> treeMap = holidayDestinationService.collectStuworkDestinationAndBack(holidayId);
        return R.data(treeMap);
    }
}
