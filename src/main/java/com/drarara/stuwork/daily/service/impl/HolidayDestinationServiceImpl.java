/*
 * Serves holiday destination registrations: paged lists of registrations and holidays, count
 * summaries, per-day estimates of students staying at school, and two Excel exports. Query methods
 * first normalize the incoming DTO in place. Text filters are trimmed and wrapped in % for LIKE
 * matching, the school year defaults to the current term's or the calendar year, and isEnable
 * defaults to "1". The mapper then runs the query and each row goes through setDictName to fill
 * display names from the dictionary and region caches. Dynamic-form queries and the registration
 * export choose a form id: the first active form, otherwise the destination form of the first
 * holiday of the current school year. Class and department scoping comes from the two Feign
 * clients, keyed to the current user.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.mapper.HolidayDestinationMapper;
import com.drarara.stuwork.daily.service.IFormManageService;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;
import com.drarara.stuwork.daily.vo.HolidayStayStatisticDetailTemplate;
import com.drarara.stuwork.daily.vo.HolidayStayStatisticTemplate;
import com.drarara.stuwork.daily.vo.SheetInfoBean;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Param;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description：节假日去向登记服务实现类
 */
@Service
public class HolidayDestinationServiceImpl extends BasicServiceImpl<HolidayDestinationMapper, HolidayDestination> implements IHolidayDestinationService {


    /**
     * Reads form definitions, both to find the active dynamic destination form and to load its
     * content for export headers.
     */
    @Autowired
    private IFormManageService formManageService;
    /**
     * Lists holidays by school year, to fall back to their destination form, and loads a single
     * holiday by id for the stay export.
     */
    @Autowired
    private IHolidayService holidayService;
    /**
     * Returns the classes linked to the current user's id, used to scope counts and the registered
     * or unregistered list to those classes.
     */
    @Autowired
    private IClassTeacherClient classTeacherClient;
    /**
     * Returns the department list used to scope summaries to departments; the call takes no
     * argument.
     */
    @Autowired
    private IDeptManagerClient deptManagerClient;

   /**
    * Modifies the passed DTO in place, so the caller sees the wrapped patterns afterwards. Passing
    * the same DTO again wraps them a second time, for example "abc" becomes "%abc%" and then
    * "%%abc%%".
    */
   @Override
   public IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        //查询条件
        if (holidayDestination != null) {
            if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
                // Trims before wrapping, so " abc " becomes "%abc%" and matches the key anywhere
                // in the column.
                holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
                holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
                holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
            }
            if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
                // The school year is only filled when the caller left it blank; an explicit value
                // is kept as given.
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if(nowSchoolTerm == null){
                    // 没有从数据库中查询出当前学期的话，使用当前年份
                    holidayDestination.setSchoolYear(LocalDate.now().getYear() + StrUtil.EMPTY);
                }else{
                    // 存在的情况下，使用当前学期所在学年
                    holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
            }
            if (StrUtil.isBlank(holidayDestination.getIsEnable())) {
                // 查询出默认为有效的
                holidayDestination.setIsEnable("1");
            }
        }
        // Restricts the query to the student statuses configured in the system parameter; the list
        // is empty when that parameter is blank.
        holidayDestination.setStatusList(getStatusList());
        // The page is handed to the mapper so it can limit the query; the returned rows then
        // become the page's records.
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPage(page, holidayDestination);
        if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
            holidayDestinationVOS.forEach(this::setDictName);
        }
        // Returns the same page object that was passed in, with its records replaced.
        return page.setRecords(holidayDestinationVOS);
   }

   /**
    * Same normalization as the plain paged query, plus a destination form id. The mapper uses that
    * id to read the values a student entered in the dynamic form.
    */
   @Override
   public IPage<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        //查询条件
        if (holidayDestination != null) {
            if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
                holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
                holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
                holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
            }
            if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if(nowSchoolTerm == null){
                    // 没有从数据库中查询出当前学期的话，使用当前年份
                    holidayDestination.setSchoolYear(LocalDate.now().getYear() + StrUtil.EMPTY);
                }else{
                    // 存在的情况下，使用当前学期所在学年
                    holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
            }
            if (StrUtil.isBlank(holidayDestination.getIsEnable())) {
                // 查询出默认为有效的
                holidayDestination.setIsEnable("1");
            }
        }
        holidayDestination.setStatusList(getStatusList());
        // 若有动态表单正在使用的话，使用动态表单id
        List<FormManage> list1 = formManageService.list(Wrappers.<FormManage>lambdaQuery()
                .eq(FormManage::getChangeFormStatus, "1")
                .eq(FormManage::getSwitchStatus, "1")
                .eq(FormManage::getFormType, "1"));
        // When several forms are active, the first row the query returns wins; the query sets no
        // order.
        if (list1.size() != 0) {
            holidayDestination.setDestinationFormId(String.valueOf(list1.get(0).getId()));
        } else {
            // 若不存在，取当前学年节假日关联的去向表单
            // 获取当前学年
            Holiday holiday = new Holiday();
            if (StrUtil.isBlank(holiday.getSchoolYear())) {
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                // Without a current term the Holiday carries no school year. The wrapper is built
                // from the entity's set fields, so the holiday list is then not filtered by year.
                if(nowSchoolTerm != null){
                    holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
            }
            List<Holiday> list = holidayService.list(
                    org.springblade.core.mp.support.Condition.<Holiday>getQueryWrapper(holiday)
                            .lambda()
            );
            // If no holiday is found either, destinationFormId keeps whatever value the caller
            // sent.
            if (list.size() != 0) {
                holidayDestination.setDestinationFormId(list.get(0).getDestinationFormId());
            }
        }
        // Uses the dynamic-form mapper query, which differs from the plain page query in reading
        // the form chosen above.
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPageDynamicForm(page, holidayDestination);
        if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
            holidayDestinationVOS.forEach(this::setDictName);
        }
        return page.setRecords(holidayDestinationVOS);
   }

   /**
    * Fills each *Name field from its code and leaves the name untouched when the code is blank.
    * Yes/no flags and family relationship come from the system dictionary; direction, vehicle,
    * approval status and data source come from the business dictionary.
    */
   private void setDictName(HolidayDestinationVO entity) {
        if (entity == null) {
            return;
        }
       if (StrUtil.isNotBlank(entity.getFamilyIsKnow())) {
           entity.setFamilyIsKnowName(DictCache.getValue("yes_no",entity.getFamilyIsKnow()));
       }
       if (StrUtil.isNotBlank(entity.getIsHavePal())) {
           entity.setIsHavePalName(DictCache.getValue("yes_no",entity.getIsHavePal()));
       }
       if (StrUtil.isNotBlank(entity.getIsRegister())) {
           entity.setIsRegisterName(DictCache.getValue("yes_no",entity.getIsRegister()));
       }
       if (StrUtil.isNotBlank(entity.getIsPromised())) {
           entity.setIsPromisedName(DictCache.getValue("yes_no",entity.getIsPromised()));
       }
       if (StrUtil.isNotBlank(entity.getHolidayDirection())) {
           entity.setHolidayDirectionName(DictBizCache.getValue("holiday_direction",entity.getHolidayDirection()));
       }
       if (StrUtil.isNotBlank(entity.getVehicle())) {
           entity.setVehicleName(DictBizCache.getValue("vehicle",entity.getVehicle()));
       }
       if (StrUtil.isNotBlank(entity.getApprovalStatus())) {
           entity.setApprovalStatusName(DictBizCache.getValue("flow_approval_status",entity.getApprovalStatus()));
       }
       if (StrUtil.isNotBlank(entity.getDataSources())) {
           entity.setDataSourcesName(DictBizCache.getValue("data_source",entity.getDataSources()));
       }
       if (StrUtil.isNotBlank(entity.getNativePlace())) {
           // Native place and direction region hold region codes, which the region cache turns
           // into a province/city/county name.
           entity.setNativePlaceName(BaseCache.getProvinceCityCountyName(entity.getNativePlace()));
       }
       if (StrUtil.isNotBlank(entity.getDirectionRegion())) {
           entity.setDirectionRegionName(BaseCache.getProvinceCityCountyName(entity.getDirectionRegion()));
           // The region is stored as comma-separated codes, so "a,b,c" also yields a three-element
           // array alongside the display name.
           entity.setDirectionRegionArray(entity.getDirectionRegion().split(","));
       }
       if (StrUtil.isNotBlank(entity.getEmergencyRelation())) {
           entity.setEmergencyRelationName(DictCache.getValue("family_relationship",entity.getEmergencyRelation()));
       }
       // The campus name is looked up only when the mapper did not supply one. The campus must be
       // a numeric string, since Long.valueOf throws NumberFormatException otherwise.
       if (StrUtil.isBlank(entity.getCampusName()) && StrUtil.isNotBlank(entity.getCampus())) {
           entity.setCampusName(BaseCache.getAreaName(Long.valueOf(entity.getCampus())));
       }
   }

   @Override
   public HolidayDestinationVO getOneDetail(Long id) {
        // A null id short-circuits to null without touching the mapper.
        if (id == null) {
            return null;
        }
      HolidayDestinationVO oneDetailById = baseMapper.getOneDetailById(id);
      if (oneDetailById.getNativePlace() != null) {
           oneDetailById.setNativePlaceName(BaseCache.getProvinceCityCountyName(oneDetailById.getNativePlace()));
      }
      // Resolves the remaining dictionary and region names on the detail row in the same way as
      // the list queries.
      this.setDictName(oneDetailById);
      return oneDetailById;
   }

    /**
     * Enforces one registration per student per holiday before writing. An insert (empty id) fails
     * if any row with the same holiday and student exists. An update fails only if another
     * non-deleted row has that pair, since the ne(id) condition excludes the record itself.
     * Example: student S already registered for holiday H. Saving a new S/H record gives count 1
     * and throws. Re-saving that same record by its id gives count 0 and updates it.
     */
    @Override
    public boolean saveOrUpdate(HolidayDestination holidayDestination) {
        // 保存前校验
       if (Func.isEmpty(holidayDestination.getId())) {
           // 同一节假日同一个学生只能登记一次
           long count = this.count(Wrappers.<HolidayDestination>lambdaQuery()
                   .eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
                   .eq(HolidayDestination::getStudentId, holidayDestination.getStudentId())
                   );
           if (count >= 1) {
               throw  new ServiceException("同一节假日同一学生只能登记一次");
           }
           return super.save(holidayDestination);
       } else {
           // 同一节假日同一个学生只能登记一次
           long count = this.count(Wrappers.<HolidayDestination>lambdaQuery()
                   .eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
                   .eq(HolidayDestination::getStudentId, holidayDestination.getStudentId())
                   .eq(HolidayDestination::getIsDeleted, 0)
                   .ne(HolidayDestination::getId, holidayDestination.getId())
           );
           if (count >= 1) {
               throw  new ServiceException("同一节假日同一学生只能登记一次");
           }
           return super.updateById(holidayDestination);
       }
    }

    /**
     * 返回所有节假日信息
     */
   @Override
   public IPage<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        // 节假日数量条件和返回值处理
    if (StrUtil.isNotBlank(holidayDestination.getHolidayName())) {
        // Unlike the registration queries, the holiday name is not trimmed, so surrounding spaces
        // stay inside the LIKE pattern.
        holidayDestination.setHolidayName("%" + holidayDestination.getHolidayName() + "%");
    }
    if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm == null){
            // 没有从数据库中查询出当前学期的话，使用当前年份
            holidayDestination.setSchoolYear(LocalDate.now().getYear() + StrUtil.EMPTY);
        }else{
            // 存在的情况下，使用当前学期所在学年
            holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
        }
    }
        // No isEnable default or status list is applied here; only the holiday name and school
        // year are normalized.
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayPage(page, holidayDestination);
        if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
            holidayDestinationVOS.forEach(this::setDictName);
        }
        return page.setRecords(holidayDestinationVOS);
   }

    /**
     * 返回所有节假日信息
     */
    @Override
    public IPage<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        // 节假日数量条件和返回值处理
        if (StrUtil.isNotBlank(holidayDestination.getHolidayName())) {
            holidayDestination.setHolidayName("%" + holidayDestination.getHolidayName() + "%");
        }
        if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if(nowSchoolTerm == null){
                // 没有从数据库中查询出当前学期的话，使用当前年份
                holidayDestination.setSchoolYear(LocalDate.now().getYear() + StrUtil.EMPTY);
            }else{
                // 存在的情况下，使用当前学期所在学年
                holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
        }
        // Same flow as selectHolidayPage, but through the dynamic-form variant of the mapper
        // query.
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayPageDynamicForm(page, holidayDestination);
        if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
            holidayDestinationVOS.forEach(this::setDictName);
        }
        return page.setRecords(holidayDestinationVOS);
    }

   @Override
    public Param getParamByKey(String paramKey) {
        // Plain delegation to the mapper's parameter lookup by key.
        return baseMapper.getParamByKey(paramKey);
    }

    /**
     * 获得当前正在使用的节假日
     */
    @Override
    public List<Holiday> getCurrentHoliday(String setDate) {
        // Passes the date string unchanged to the mapper, which decides which holidays count as
        // current for it.
        return baseMapper.getCurrentHoliday(setDate);
    }

    /**
     * 根据班级/部门列出学生在校信息
     */
    @Override
    public IPage<HolidayDestinationVO> getAtSchoolInfo(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        // No normalization is applied; the DTO's filters reach the mapper exactly as received.
        List<HolidayDestinationVO> atSchoolInfo = baseMapper.getAtSchoolInfo(page, holidayDestination);
        return page.setRecords(atSchoolInfo);
    }

    /**
     * 节假日汇总：汇总登记与返校人数
     */
    @Override
    public List<TreeMap> collectHolidayDestinationAndBack(String holidayId) {
        // Always returns a one-element list holding a single map. Because it is a TreeMap, its
        // keys come out sorted: atSchoolCount, backCount, leaveCount, noBackCount.
        List<TreeMap> maps = new ArrayList<>();
        BladeUser currentUser = SecureUtil.getUser();
        // The scoping ids come from the current user's id for classes and from the department
        // client for departments; both lists go to both count queries.
        List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
        List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
        List<Long> classIds = new ArrayList<>(classList.size());
        List<Long> deptIds = new ArrayList<>(deptList.size());
        if (classList != null && !classList.isEmpty()) {
            classList.forEach(vo -> {
                classIds.add(vo.getId());
            });
        }
        if (deptList != null && !deptList.isEmpty()) {
            deptList.forEach(vo -> {
                deptIds.add(vo.getId());
            });
        }
        TreeMap treeMap = new TreeMap();
        // One query gives at-school and leave counts, the other back and not-back counts, each as
        // a row keyed by upper-case column names.
        TreeMap stringObjectMap1 = baseMapper.getDestinationCount(holidayId, classIds, deptIds);
        TreeMap stringObjectMap2 = baseMapper.getHolidayCount(holidayId, classIds,deptIds);
        if (stringObjectMap1 != null) {
            // Copies the upper-case column values to camelCase keys, keeping whatever value type
            // the mapper returned.
            treeMap.put("atSchoolCount", stringObjectMap1.get("AT_SCHOOL_COUNT"));
            treeMap.put("leaveCount", stringObjectMap1.get("LEAVE_COUNT"));
        } else {
            // A missing row yields the string "0" for both counts, so the values may be strings or
            // numbers depending on which path ran.
            treeMap.put("atSchoolCount", "0");
            treeMap.put("leaveCount", "0");
        }
        if (stringObjectMap2 != null) {
            treeMap.put("backCount", stringObjectMap2.get("BACK_COUNT"));
            treeMap.put("noBackCount", stringObjectMap2.get("NO_BACK_COUNT"));
        } else {
            treeMap.put("backCount", "0");
            treeMap.put("noBackCount", "0");
        }
        maps.add(treeMap);
        return maps;
    }

    /**
     * 院系汇总
     */
    @Override
    public List<TreeMap> collectDeptDestinationAndBack(String holidayId) {
        // Collects the ids of the departments the client returns and passes them to the
        // per-department aggregation.
        List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
        List<Long> deptIds = new ArrayList<>(deptList.size());
        if (deptList != null && !deptList.isEmpty()) {
            deptList.forEach(vo -> {
                deptIds.add(vo.getId());
            });
        }
        // When the client returns no departments an empty id list is passed; how that filters is
        // decided in the mapper SQL.
        return baseMapper.collectDeptDestinationAndBack(holidayId,deptIds);
    }

    /**
     * 学校汇总
     */
    @Override
    public List<TreeMap> collectStuworkDestinationAndBack(String holidayId) {
        // School-wide summary with no class or department scoping.
        return baseMapper.collectStuworkDestinationAndBack(holidayId);
    }

    /**
     * 获取校内学生状态列表
     */
    public List<String> getStatusList() {
        // Starts empty, so a blank or missing parameter yields an empty list rather than null.
        List<String> statusList = new ArrayList<>();
        String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
        if (StringUtil.isNotBlank(status)) {
            // Full-width commas are turned into ASCII ones so both separators work, for example
            // "A，B" becomes "A,B" and then the list ["A","B"].
            String replaceAll = status.replaceAll("，", ",");
            statusList = Func.toStrList(replaceAll);
        }
        return statusList;
    }

    /**
     * Writes the registrations matching the DTO as an Excel download. The header is built from 12
     * fixed columns plus the dynamic form's columns, then each row is filled in the same order.
     * Response headers are set before anything is written to the output stream.
     */
    @Override
    public void export(HolidayDestinationDTO holidayDestination, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "节假日去向登记信息导出";
        // The name plus timestamp is URL-encoded as UTF-8 so the non-ASCII characters survive
        // inside the Content-Disposition header.
        name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        List<List<String>> headList = new ArrayList<>();
        List<String> propList = new ArrayList<>();
        List<Map<String, JSONArray>> dictMapList = new ArrayList<>();

        // 获取学年
        Holiday holiday = new Holiday();
        // The Holiday is used only as a school-year filter: the request's year if given, otherwise
        // the current term's year.
        if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if(nowSchoolTerm != null){
                holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
            }
        } else {
            holiday.setSchoolYear(holidayDestination.getSchoolYear());
        }

        List<Holiday> list = holidayService.list(
                org.springblade.core.mp.support.Condition.<Holiday>getQueryWrapper(holiday)
                        .lambda()
        );

        // 导出列标题中文名称处理
        if(list.size() != 0) {
            // The header, the prop list and the dictionary maps are only built when that school
            // year has at least one holiday. Otherwise rows carry just the 12 fixed values under
            // an empty header.
            FormManage formManage = new FormManage();
            // 若有动态表单正在使用的话，使用动态表单id
            List<FormManage> list3 = formManageService.list(Wrappers.<FormManage>lambdaQuery()
                    .eq(FormManage::getChangeFormStatus, "1")
                    .eq(FormManage::getSwitchStatus, "1")
                    .eq(FormManage::getFormType, "1"));
            // An active dynamic form takes precedence. The fallback parses the first holiday's
            // destinationFormId as a Long, so that id must be a numeric string.
            if (list3.size() != 0) {
                // 查看表单关联id对应详情
                formManage = (FormManage) formManageService.getById(list3.get(0).getId());
            } else {
                formManage = (FormManage) formManageService.getById(Long.valueOf(list.get(0).getDestinationFormId()));
            }

            // The form content is JSON whose "column" array describes each dynamic field.
            if (formManage!= null && formManage.getId() != null && formManage.getFormContent() != null) {
                // 获取返回对象表单内容
                JSONObject jsonObject1 = JSONUtil.parseObj(formManage.getFormContent());
                // 获取动态表单
                JSONArray jsonArray = JSONUtil.parseArray(jsonObject1.get("column"));

                // These twelve fixed headers must stay in the same order as the twelve fixed
                // values added to each row in the row loop; adding or moving one shifts every
                // column after it.
                List<String> param1 = new ArrayList<>();
                param1.add("学号");
                headList.add(param1);

                List<String> param2 = new ArrayList<>();
                param2.add("姓名");
                headList.add(param2);

                List<String> param3 = new ArrayList<>();
                param3.add("学院");
                headList.add(param3);

                List<String> param4 = new ArrayList<>();
                param4.add("专业");
                headList.add(param4);

                List<String> param5 = new ArrayList<>();
                param5.add("年级");
                headList.add(param5);

                List<String> param6 = new ArrayList<>();
                param6.add("班级");
                headList.add(param6);

                List<String> param7 = new ArrayList<>();
                param7.add("性别");
                headList.add(param7);

                List<String> param8 = new ArrayList<>();
                param8.add("辅导员");
                headList.add(param8);

                List<String> param9 = new ArrayList<>();
                param9.add("公寓楼栋");
                headList.add(param9);

                List<String> param10 = new ArrayList<>();
                param10.add("宿舍号");
                headList.add(param10);

                List<String> param11 = new ArrayList<>();
                param11.add("审核状态");
                headList.add(param11);

                List<String> param12 = new ArrayList<>();
                param12.add("登记人联系方式");
                headList.add(param12);

                // Each column entry contributes its label as a header, its prop as the key used to
                // read the stored form answers, and, if present, its dicData as a value-to-label
                // list. For example {label:"L", prop:"p", dicData:[...]} adds header "L", prop "p"
                // and a map {p:[...]}.
                for (Object o : jsonArray) {
                    List<String> list1 = new ArrayList<>();
                    JSONObject jsonObject2 = JSONUtil.parseObj(o.toString());
                    list1.add(jsonObject2.get("label").toString());
                    headList.add(list1);
                    propList.add(jsonObject2.get("prop").toString());
                    if (jsonObject2.get("dicData") != null) {
                        Map<String, JSONArray> map = new HashMap<>();
                        map.put(jsonObject2.get("prop").toString(), jsonObject2.getJSONArray("dicData"));
                        dictMapList.add(map);
                    }
                }
            }
        }
        // Filter normalization happens after the header is built. It is the same as in the paged
        // registration query, so the export matches what that query would list.
        if (holidayDestination != null) {
            if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
                holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
                holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
            }
            if (StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
                holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
            }
            if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if(nowSchoolTerm == null){
                    // 没有从数据库中查询出当前学期的话，使用当前年份
                    holidayDestination.setSchoolYear(LocalDate.now().getYear() + StrUtil.EMPTY);
                }else{
                    // 存在的情况下，使用当前学期所在学年
                    holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
            }
            if (StrUtil.isBlank(holidayDestination.getIsEnable())) {
                // 查询出默认为有效的
                holidayDestination.setIsEnable("1");
            }
        }
        // The status list and the form id below are chosen the same way as in
        // selectHolidayDestinationPageDynamicForm.
        holidayDestination.setStatusList(getStatusList());
        // 若有动态表单正在使用的话，使用动态表单id
        List<FormManage> list4 = formManageService.list(Wrappers.<FormManage>lambdaQuery()
                .eq(FormManage::getChangeFormStatus, "1")
                .eq(FormManage::getSwitchStatus, "1")
                .eq(FormManage::getFormType, "1"));
        if (list4.size() != 0) {
            holidayDestination.setDestinationFormId(String.valueOf(list4.get(0).getId()));
        } else {
            // 若不存在，取当前学年节假日关联的去向表单
            // 获取当前学年
            Holiday holiday1 = new Holiday();
            if (StrUtil.isBlank(holiday1.getSchoolYear())) {
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if(nowSchoolTerm != null){
                    holiday1.setSchoolYear(nowSchoolTerm.getSchoolYear());
                }
            }
            List<Holiday> holidays = holidayService.list(
                    org.springblade.core.mp.support.Condition.<Holiday>getQueryWrapper(holiday1)
                            .lambda()
            );
            if (holidays.size() != 0) {
                holidayDestination.setDestinationFormId(holidays.get(0).getDestinationFormId());
            }
        }
        // 导出列内容处理
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPageDynamicForm(null, holidayDestination);

        // One list of cell values per registration, in header order.
        List<List<Object>> list2 = new ArrayList<>();
        for (HolidayDestinationVO holidayDestinationVO : holidayDestinationVOS) {
            List<Object> o = new ArrayList<>();
            o.add(holidayDestinationVO.getStudentNo());
            o.add(holidayDestinationVO.getStudentName());
            o.add(holidayDestinationVO.getDeptName());
            o.add(holidayDestinationVO.getMajorName());
            o.add(holidayDestinationVO.getGrade());
            o.add(holidayDestinationVO.getClassName());
            // The stored sex code is shown as its label from the "sex" dictionary's key-value map.
            o.add(DictCache.getKeyValueMap("sex").get(holidayDestinationVO.getSex()));
            o.add(holidayDestinationVO.getTeacherName());
            o.add(holidayDestinationVO.getBuildingName());
            o.add(holidayDestinationVO.getRoomName());
            o.add(DictBizCache.getValue("flow_approval_status", holidayDestinationVO.getApprovalStatus()));
            o.add(holidayDestinationVO.getPhone());

            // 转成Map
            LinkedHashMap<String, Object> linkedHashMap = JSON.parseObject(holidayDestinationVO.getDestinationFormContent(), LinkedHashMap.class);
            if (linkedHashMap != null) {
                Set<String> strings1 = linkedHashMap.keySet();
                for (String key : strings1) {
                    linkedHashMap.put(key, linkedHashMap.get(key));
                }
                // 将表单内容依次加入导出行
                for (String s : propList) {
                    Boolean flag = true;
                    // 获取字典值，只取第一个包含该字段的字典
                    for (Map<String, JSONArray> stringJSONArrayMap : dictMapList) {
                        if (stringJSONArrayMap.get(s) != null) {
                            JSONArray dicData = stringJSONArrayMap.get(s);
                            for (int j = 0; j < dicData.size(); j++) {
                                // equals compares the dicData value with the stored answer as
                                // objects, so a string "1" does not match a number 1. In that case
                                // flag stays true and the raw value is written instead.
                                if (dicData.getJSONObject(j).get("value").equals(linkedHashMap.get(s))) {
                                    o.add(dicData.getJSONObject(j).get("label").toString());
                                    flag = false;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    if (flag) {
                        if(s.equals("directionRegion")) {
                            // The direction region answer holds region codes and is written as the
                            // cached province/city/county name.
                            o.add(BaseCache.getProvinceCityCountyName(linkedHashMap.get(s).toString()));
                        } else {
                            // String.valueOf turns a missing answer into "null", which becomes an
                            // empty cell; a stored literal "null" string also ends up empty.
                            o.add(String.valueOf(linkedHashMap.get(s)).equals("null") ? "" : (String.valueOf(linkedHashMap.get(s))));
                        }
                    }
                }
            }
            list2.add(o);
        }
        // The sheet name carries the row count, for example 35 rows give "共【35】条数据". doWrite
        // writes and closes the workbook in one call.
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + list2.size() + "】条数据").doWrite(list2);
    }

    /**
     * 预估假期内每天的留校及在校人数
     */
    @Override
    public List<Map<String, Object>> destinationAndBackCount(Map map) {
        // The map must contain holidayId and schoolYear, because both are read with toString;
        // grade is optional. Each row returned by the mapper gains a "zxlxList" of per-day
        // estimates. If the holiday is not found, the rows come back without that list.
        List<Map<String, Object>> list = baseMapper.destinationAndBackCount(map);
        // Only the first holiday returned is used for the date range.
        List<Holiday> list1 = baseMapper.getHolidayList(map.get("holidayId").toString());
        if (list1.size() != 0) {
            Calendar calendar = Calendar.getInstance();
            Date holidayStartTime = list1.get(0).getHolidayStartTime();
            Date holidayEndTime = list1.get(0).getHolidayEndTime();
            calendar.setTime(holidayEndTime);
            // Moving the end one day later makes the span count the end day too. With a start on
            // day D and an end on D+2 at the same time of day, the end becomes D+3, num is 3, and
            // the loop covers D, D+1 and D+2.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            holidayEndTime = calendar.getTime();
            Long startTime = holidayStartTime.getTime();
            Long endTime = holidayEndTime.getTime();
            // 包含结束时间，故把天数+1
            long num = (endTime - startTime) / 24 / 60 / 60 / 1000;
            for (Map<String, Object> stringObjectMap : list) {
                // map1 is reused for every day of this row; startDate and currentDate are
                // overwritten before each query.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("holidayId", map.get("holidayId").toString());
                map1.put("schoolYear", map.get("schoolYear").toString());
                map1.put("campusName", String.valueOf(stringObjectMap.get("CAMPUS_NAME")));
                map1.put("grade", String.valueOf(map.get("grade") == null ? "" : map.get("grade")));
                // A missing DEPT_ID becomes an empty string; otherwise it is parsed to a Long via
                // its string form.
                map1.put("deptId", stringObjectMap.get("DEPT_ID") == null ? "" : Long.valueOf(String.valueOf(stringObjectMap.get("DEPT_ID"))));
                List<Map<String, String>> list3 = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    // Each day starts again from the holiday start and adds i days on the shared
                    // calendar, so earlier iterations do not accumulate.
                    Date holidayStartTime1 = list1.get(0).getHolidayStartTime();
                    calendar.setTime(holidayStartTime1);
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                    holidayStartTime1 = calendar.getTime();
                    map1.put("startDate", DateUtil.format(holidayStartTime, "yyyy-MM-dd"));
                    map1.put("currentDate", DateUtil.format(holidayStartTime1, "yyyy-MM-dd"));
                    // This runs one query per day for every summary row, so the number of mapper
                    // calls is rows times days.
                    List<Map<String, Object>> list2 = baseMapper.estimatedHolidayBackCount(map1);
                    Map<String, String> map2 = new HashMap<>();
                    Map<String, String> map3 = new HashMap<>();
                    int integer = 0;
                    // A day whose query returns no row adds nothing, so zxlxList can have gaps
                    // rather than zero entries.
                    if (list2.size() != 0) {
                        // A null ZCFXZRS counts as 0 in both formulas below.
                        integer = list2.get(0).get("ZCFXZRS") == null ? 0 : Integer.parseInt(list2.get(0).get("ZCFXZRS").toString());
                        // 留校人数 = LX - ZCFXZRS
                        map2.put(DateUtil.format(holidayStartTime1, "yyyy-MM-dd") + "-lxrs", list2.get(0).get("LX") == null ? "0" : String.valueOf(Integer.parseInt(list2.get(0).get("LX").toString()) - integer));
                        list3.add(map2);
                        // The at-school figure is YZXRS − WDJZRS − LX + ZCFXZRS. For example,
                        // YZXRS 100, WDJZRS 10, LX 30 and ZCFXZRS 5 give lxrs 25 and zxrs 65.
                        // YZXRS and WDJZRS are parsed without a null check, so the summary row
                        // must carry both.
                        map3.put(DateUtil.format(holidayStartTime1, "yyyy-MM-dd") + "-zxrs", String.valueOf(Integer.parseInt(stringObjectMap.get("YZXRS").toString()) - Integer.parseInt(stringObjectMap.get("WDJZRS").toString()) - Integer.parseInt(list2.get(0).get("LX") == null ? "0" : list2.get(0).get("LX").toString()) + integer ));
                        list3.add(map3);
                    }
                }
                // Each day adds two single-entry maps, lxrs then zxrs, keyed by date plus suffix.
                stringObjectMap.put("zxlxList", list3);
            }

        }
        return list;
    }

    /**
     * Writes a multi-sheet workbook for one holiday: overall totals and details, then a statistics
     * sheet and a name-list sheet for every day. The total is 2 + 2·days sheets, so a 3-day
     * holiday gives 8. The response headers are already set when an empty holidayId raises
     * ServiceException.
     */
    @Override
    public void holidayStayStatisticExport(HolidayDestinationVO holidayDestination, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
        String fileName = "节假日留校统计导出";
        // 文件名
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 默认Excel名称
        String filename = URLEncoder.encode(fileName + "模板" + date, "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        if (ObjectUtil.isEmpty(holidayDestination.getHolidayId())) {
            throw new ServiceException("节假日Id为空!");
        }
        // 获取开始时间和结束时间（范围）
        Holiday holiday = (Holiday) holidayService.getById(holidayDestination.getHolidayId());
        Date holidayStartTime = holiday.getHolidayStartTime();
        Date holidayEndTime = holiday.getHolidayEndTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(holidayEndTime);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        holidayEndTime = calendar.getTime();
        Long startTime = holidayStartTime.getTime();
        Long endTime = holidayEndTime.getTime();
        // 包含结束时间，故把天数+1
        long num = (endTime - startTime) / 24 / 60 / 60 / 1000;
        List<SheetInfoBean> sheetInfoList = new ArrayList<>();

        // 查询汇总统计
        Map<String, Object> map1 = new HashMap<>();
        map1.put("holidayId", holidayDestination.getHolidayId());
        if (ObjectUtil.isNotEmpty(holidayDestination.getDeptId())) {
            map1.put("deptId", holidayDestination.getDeptId());
        }
        map1.put("currentDate", "");
        List<HolidayStayStatisticTemplate> holidayStayStatisticSum = baseMapper.getHolidayStayStatistic(map1);
        List<HolidayStayStatisticDetailTemplate> holidayStayStatisticDetailSum = baseMapper.getHolidayStayStatisticDetail(map1);
        sheetInfoList.add(new SheetInfoBean("总统计", HolidayStayStatisticTemplate.class,holidayStayStatisticSum));
        sheetInfoList.add(new SheetInfoBean("总详细", HolidayStayStatisticDetailTemplate.class, holidayStayStatisticDetailSum));
        for (int i = 0; i < num; i++) {
            // 遍历日期
            Date holidayStartTime1 = holiday.getHolidayStartTime();
            calendar.setTime(holidayStartTime1);
            calendar.add(Calendar.DAY_OF_YEAR, i);
            holidayStartTime1 = calendar.getTime();

            // 查询某一天的数据统计和详情
            map1.put("currentDate", DateUtil.format(holidayStartTime1, "yyyy-MM-dd"));
            // Per-day sheet names use month-day, for example "03-05-统计" and "03-05-名单".
            String dateName = DateUtil.format(holidayStartTime1, "MM-dd");
            List<HolidayStayStatisticTemplate> holidayStayStatistic = baseMapper.getHolidayStayStatistic(map1);
            List<HolidayStayStatisticDetailTemplate> holidayStayStatisticDetail = baseMapper.getHolidayStayStatisticDetail(map1);
            sheetInfoList.add(new SheetInfoBean(dateName + "-统计", HolidayStayStatisticTemplate.class,holidayStayStatistic));
            sheetInfoList.add(new SheetInfoBean(dateName + "-名单", HolidayStayStatisticDetailTemplate.class, holidayStayStatisticDetail));
        }
        // All data is queried before the writer is built, so nothing reaches the output stream
        // until every query has finished.
        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
        // 循环生成多sheet数据（ExcelWriter非线程安全，按顺序写入）
        sheetInfoList.forEach(bean -> {
            WriteSheet writeSheet = EasyExcel.writerSheet(bean.getSheetName()).head(bean.getHeadClass()).build();
            excelWriter.write(bean.getDataList(), writeSheet);
        });
        // finish must be called to complete and flush the workbook; without it the download is not
        // a complete file.
        excelWriter.finish();
    }

    /**
     * Fetches the whole unpaged list, filters it in memory by registration flag, then wraps the
     * result in a new Page.
     */
    @Override
    public IPage<HolidayDestinationVO> selectIsRegisterPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
        // 模糊查询
        if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
            // Trimmed and wrapped in % for a LIKE match, as in the other queries.
            holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
        }
        // 非管理员按角色限定可查询的院系或班级
        BladeUser currentUser = SecureUtil.getUser();
        List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
        List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
        List<Long> classIds = new ArrayList<>(classList.size());
        List<Long> deptIds = new ArrayList<>(deptList.size());
        // Roles are matched as substrings of the role name string. An admin gets empty class and
        // department lists. A role containing dept_manager is scoped by department and takes
        // precedence over tutor. Any other role also passes empty lists.
        if (!currentUser.getRoleName().contains("admin")){
            if (currentUser.getRoleName().contains("dept_manager")) {
                if (deptList != null && !deptList.isEmpty()) {
                    deptList.forEach(vo -> {
                        deptIds.add(vo.getId());
                    });
                }
            } else if (currentUser.getRoleName().contains("tutor")) {
                if (classList != null && !classList.isEmpty()) {
                    classList.forEach(vo -> {
                        classIds.add(vo.getId());
                    });
                }
            }
        }
        holidayDestination.setClassIds(classIds);
        holidayDestination.setDeptIds(deptIds);
        // No page is passed, so the mapper returns every matching row and paging happens
        // afterwards.
        List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectIsRegisterPage(holidayDestination);

        List<HolidayDestinationVO> result = new ArrayList<>();
        // getIsRegister must not be null. "1" keeps registered rows; any other value keeps rows
        // flagged "0", and rows with other flags are dropped in both cases.
        if (holidayDestination.getIsRegister().equals("1")) {
            result =  holidayDestinationVOS.stream().filter(vo -> vo.getIsRegister().equals("1")).collect(Collectors.toList());
        } else {
            result =  holidayDestinationVOS.stream().filter(vo -> vo.getIsRegister().equals("0")).collect(Collectors.toList());
        }
        if(result != null && !result.isEmpty()){
            result.forEach(this::setDictName);
        }
        // The new Page copies current and size and sets the total to the filtered count. Its
        // records are the whole filtered list, not a slice of one page.
        Page page1 = new Page();
        page1.setCurrent(page.getCurrent());
        page1.setSize(page.getSize());
        page1.setTotal(result.size());
        page1.setRecords(result);

        return page1;
    }
}
