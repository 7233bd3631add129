/*
 * Serves students' holiday destination registrations through the mapper, shaping query parameters
 * before each call and result rows after it. The list queries wrap text filters as LIKE patterns,
 * default the school year and enable flag, then run every returned row through setDictName for
 * display names. The dynamic-form paths also pick which form's answers to read: the first active
 * form of type "1", or else the destination form of the first holiday in the current school year.
 * The remaining methods enforce one registration per student and holiday, count registrations
 * scoped to the current user, export an Excel sheet whose columns come from the form's JSON
 * definition, and build per-day leave and at-school figures across a holiday.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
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

@Service
public class HolidayDestinationServiceImpl extends BasicServiceImpl<HolidayDestinationMapper, HolidayDestination> implements IHolidayDestinationService {
	/**
	 * Looks up form definitions; the one with change status "1" and form type "1" is treated as
	 * the active destination form.
	 */
	@Autowired
	private IFormManageService formManageService;

	/**
	 * Supplies holidays, used as the fallback source of a destination form id.
	 */
	@Autowired
	private IHolidayService holidayService;

	/**
	 * Remote client that returns the classes assigned to a teacher id.
	 */
	@Autowired
	private IClassTeacherClient classTeacherClient;

	/**
	 * Remote client that returns the departments managed by the current user.
	 */
	@Autowired
	private IDeptManagerClient deptManagerClient;

	@Override
	public IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if(holidayDestination != null) {
			if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
				// Trims, then surrounds with % for a LIKE match, e.g. " abc " becomes "%abc%".
				holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
			}
			//去向地点
			if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
				holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
			}
			//生源地
			if(StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
				holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
			}

			//设置默认查询学年
			if(StrUtil.isBlank(holidayDestination.getSchoolYear())) {
				// With no current term cached, the school year falls back to the current calendar
				// year as a string.
				SchoolCalendar entity =  BaseCache.getNowSchoolTerm();
				if(entity == null) {
					holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
				}else {
					holidayDestination.setSchoolYear(entity.getSchoolYear());
				}
			}

			//设置默认查看有效的去向登记
			if(StrUtil.isBlank(holidayDestination.getIsEnable())) {
				// Unless the caller asks otherwise, only registrations with enable flag "1" are
				// listed.
				holidayDestination.setIsEnable("1");
			}
		}
		// Restricts rows to the student statuses configured in the system parameter; the list is
		// empty when that parameter is blank.
		holidayDestination.setStatusList(getStatusList());
		// Passing the page lets MyBatis-Plus paginate and fill the total; the decorated records
		// are then set back on that same page object.
		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPage(page, holidayDestination);
		if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	@Override
	public IPage<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if(holidayDestination != null) {
			if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
				holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
			}
			//去向地点
			if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
				holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
			}
			//生源地
			if(StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
				holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
			}

			//设置默认查询学年
			if(StrUtil.isBlank(holidayDestination.getSchoolYear())) {
				SchoolCalendar entity =  BaseCache.getNowSchoolTerm();
				if(entity == null) {
					holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
				}else {
					holidayDestination.setSchoolYear(entity.getSchoolYear());
				}
			}

			//设置默认查看有效的去向登记
			if(StrUtil.isBlank(holidayDestination.getIsEnable())) {
				holidayDestination.setIsEnable("1");
			}
		}
		holidayDestination.setStatusList(getStatusList());
		// Prefers the active destination form; when several match, the first one returned wins.
		List<FormManage> list = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "1"));
		if (list.size() != 0){
			holidayDestination.setDestinationFormId(String.valueOf(list.get(0).getId()));
		}else {
			// A fresh Holiday has no school year, so the blank check always passes and only the
			// current term's year, when a term exists, is set as a condition.
			Holiday holiday = new Holiday();
			if(StrUtil.isBlank(holiday.getSchoolYear())) {
				SchoolCalendar entity =  BaseCache.getNowSchoolTerm();
				if(entity != null) {
					holiday.setSchoolYear(entity.getSchoolYear());
				}
			}
			List<Holiday> holidays = holidayService.list(Condition.getQueryWrapper(holiday));
			// If neither an active form nor a holiday is found, destinationFormId keeps whatever
			// value the caller sent.
			if (holidays.size() != 0){
				holidayDestination.setDestinationFormId(holidays.get(0).getDestinationFormId());
			}
		}

		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPageDynamicForm(page, holidayDestination);
		if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	/**
	 * Fills each display-name field from its code: yes/no flags and relationship from the system
	 * dictionary, direction, vehicle, approval status and data source from the business
	 * dictionary, and region codes from the area cache. Blank codes leave the matching name
	 * untouched.
	 */
	private void setDictName(HolidayDestinationVO entity){
		if(entity == null){
			return;
		}

		if(StrUtil.isNotBlank(entity.getFamilyIsKnow())){
			entity.setFamilyIsKnowName(DictCache.getValue("yes_no", entity.getFamilyIsKnow()));
		}

		if(StrUtil.isNotBlank(entity.getIsHavePal())){
			entity.setIsHavePalName(DictCache.getValue("yes_no", entity.getIsHavePal()));
		}

		if(StrUtil.isNotBlank(entity.getIsRegister())){
			entity.setIsRegisterName(DictCache.getValue("yes_no", entity.getIsRegister()));
		}

		if(StrUtil.isNotBlank(entity.getIsPromised())){
			entity.setIsPromisedName(DictCache.getValue("yes_no", entity.getIsPromised()));
		}

		if(StrUtil.isNotBlank(entity.getHolidayDirection())){
			entity.setHolidayDirectionName(DictBizCache.getValue("holiday_direction", entity.getHolidayDirection()));
		}

		if(StrUtil.isNotBlank(entity.getVehicle())){
			entity.setVehicleName(DictBizCache.getValue("vehicle", entity.getVehicle()));
		}

		if(StrUtil.isNotBlank(entity.getApprovalStatus())){
			entity.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", entity.getApprovalStatus()));
		}

		if(StrUtil.isNotBlank(entity.getDataSources())){
			entity.setDataSourcesName(DictBizCache.getValue("data_source", entity.getDataSources()));
		}

		if(StrUtil.isNotBlank(entity.getNativePlace())){
			entity.setNativePlaceName(BaseCache.getProvinceCityCountyName(entity.getNativePlace()));
		}

		if(StrUtil.isNotBlank(entity.getDirectionRegion())){
			entity.setDirectionRegionName(BaseCache.getProvinceCityCountyName(entity.getDirectionRegion()));
			// The comma-separated region code is also exposed as an array, e.g. "a,b,c" gives
			// three elements.
			entity.setDirectionRegionArray(entity.getDirectionRegion().split(","));
		}

		if(StrUtil.isNotBlank(entity.getEmergencyRelation())){
			entity.setEmergencyRelationName(DictCache.getValue("family_relationship", entity.getEmergencyRelation()));
		}

		// A name already filled by the query is kept; otherwise campus must be a numeric string,
		// since Long.valueOf throws NumberFormatException on anything else.
		if(StrUtil.isBlank(entity.getCampusName()) && StrUtil.isNotBlank(entity.getCampus())){
			entity.setCampusName(BaseCache.getAreaName(Long.valueOf(entity.getCampus())));
		}
	}

	/**
	 * 查看详情展示名称
	 * @param id
	 * @return
	 */
	@Override
	public HolidayDestinationVO getOneDetail(Long id){
		// A null id returns null without touching the database.
		if(id == null){
			return null;
		}
		HolidayDestinationVO holidayDestinationVO = baseMapper.getOneDetailById(id);
		if(holidayDestinationVO.getNativePlace() != null) {
			holidayDestinationVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(holidayDestinationVO.getNativePlace()));
		}

		// Fills the remaining display names the same way list rows are decorated.
		setDictName(holidayDestinationVO);
		return holidayDestinationVO;
	}

	@Override
	public boolean saveOrUpdate(HolidayDestination holidayDestination) {
		// A missing id means the record is new and takes the insert path.
		if (Func.isEmpty(holidayDestination.getId())) {
			// *****同一个假日同一个学生只能出去返校登记一次
			int count = count(Wrappers.<HolidayDestination>lambdaQuery()
				.eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
				.eq(HolidayDestination::getStudentId, holidayDestination.getStudentId()));
			if (count >= 1) {
				throw new ServiceException("同一节假日同一学生只能登记一次");
			}
			return save(holidayDestination);
		} else {
			// *****同一个假日同一个学生只能出去返校登记一次
			int count = count(Wrappers.<HolidayDestination>lambdaQuery()
				.eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
				.eq(HolidayDestination::getStudentId, holidayDestination.getStudentId())
				.ne(HolidayDestination::getId, holidayDestination.getId()));
			if (count >= 1) {
				throw new ServiceException("同一节假日同一学生只能登记一次");
			}
			return updateById(holidayDestination);
		}
	}

	/**
	 * 假日列表
	 * @param page
	 * @return
	 */
	@Override
	public IPage<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if(StrUtil.isNotBlank(holidayDestination.getHolidayName())){
			holidayDestination.setHolidayName("%" + holidayDestination.getHolidayName() + "%");
		}

		if(StrUtil.isBlank(holidayDestination.getSchoolYear())) {
			SchoolCalendar entity = BaseCache.getNowSchoolTerm();
			if (entity == null) {
				holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
			} else {
				holidayDestination.setSchoolYear(entity.getSchoolYear());
			}
		}
		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayPage(page, holidayDestination);
		if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	@Override
	public IPage<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if(StrUtil.isNotBlank(holidayDestination.getHolidayName())){
			holidayDestination.setHolidayName("%" + holidayDestination.getHolidayName() + "%");
		}

		if(StrUtil.isBlank(holidayDestination.getSchoolYear())) {
			SchoolCalendar entity = BaseCache.getNowSchoolTerm();
			if (entity == null) {
				holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
			} else {
				holidayDestination.setSchoolYear(entity.getSchoolYear());
			}
		}
		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayPageDynamicForm(page, holidayDestination);
		if(holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	/**
	 * 根据参数键获取参数
	 */
	@Override
	public Param getParamByKey(String paramKey) {
		return baseMapper.getParamByKey(paramKey);
	}

	/**
	 * 获取当前节假日日期
	 */
	@Override
	public List<Holiday> getCurrentHoliday(String setDate) {
		return baseMapper.getCurrentHoliday(setDate);
	}

	@Override
	public IPage<HolidayDestinationVO> getAtSchoolInfo(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		// Passes the DTO to the mapper unchanged, with no defaults or LIKE wrapping.
		return page.setRecords(baseMapper.getAtSchoolInfo(page, holidayDestination));
	}

	/**
	 * 该接口用于辅导员、学院管理员查看本班学生去向登记、出寝情况的统计
	 * @param holidayId
	 * @return
	 */
	@Override
	public List<TreeMap> collectHolidayDestinationAndBack(String holidayId) {
		List<TreeMap> maps = new ArrayList<>();

		// The logged-in user's id serves as the teacher id for the class lookup.
		BladeUser bladeUser = SecureUtil.getUser();
		//判断当前用户是否有分配班级
		List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(bladeUser.getUserId().toString()).getData();
		//判断当前用户是否是学院管理员
		List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();

		List<Long> classIds = new ArrayList<>(classList.size());
		List<Long> deptIds = new ArrayList<>(deptList.size());
		// Only ids are passed on; a user with no classes or departments yields empty id lists, and
		// the mapper decides what that selects.
		if(classList != null && !classList.isEmpty()){
			classList.forEach(vo -> {
				classIds.add(vo.getId());
			});
		}
		if(deptList != null && !deptList.isEmpty()){
			deptList.forEach(vo -> {
				deptIds.add(vo.getId());
			});
		}

		// A TreeMap keeps keys in alphabetical order: atSchoolCount, backCount, leaveCount,
		// noBackCount.
		TreeMap treeMap = new TreeMap();
		//获取留校、离校人数统计
		TreeMap destinationMap = baseMapper.getDestinationCount(holidayId, classIds, deptIds);
		//获取出寝人数统计
		TreeMap holidayMap = baseMapper.getHolidayCount(holidayId, classIds, deptIds);

		if(destinationMap != null) {
			// Upper-case column aliases from the query are renamed to camelCase keys.
			treeMap.put("atSchoolCount", destinationMap.get("AT_SCHOOL_COUNT"));
			treeMap.put("leaveCount", destinationMap.get("LEAVE_COUNT"));
		}else{
			// Absent results become the string "0", while present ones keep whatever type the
			// mapper returned.
			treeMap.put("atSchoolCount", "0");
			treeMap.put("leaveCount", "0");
		}

		if(holidayMap != null) {
			treeMap.put("backCount", holidayMap.get("BACK_COUNT"));
			treeMap.put("noBackCount", holidayMap.get("NO_BACK_COUNT"));
		}else{
			treeMap.put("backCount", "0");
			treeMap.put("noBackCount", "0");
		}

		maps.add(treeMap);
		return maps;
	}

	/**
	 * 统计当前学院管理员所管学院的去向登记、返校情况
	 * @param holidayId
	 * @return
	 */
	@Override
	public List<TreeMap> collectDeptDestinationAndBack(String holidayId) {
		//判断当前用户是否是学院管理员
		List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
		// Counts are scoped to the departments the current user manages.
		List<Long> deptIds = new ArrayList<>(deptList.size());
		if(deptList != null && !deptList.isEmpty()){
			deptList.forEach(vo -> {
				deptIds.add(vo.getId());
			});
		}
		return baseMapper.collectDeptDestinationAndBack(holidayId, deptIds);
	}

	/**
	 * 统计所有学院的去向登记、返校情况
	 * @param holidayId
	 * @return
	 */
	@Override
	public List<TreeMap> collectStuworkDestinationAndBack(String holidayId) {
		// No user scoping here: every department is counted.
		return baseMapper.collectStuworkDestinationAndBack(holidayId);
	}

	/**
	 * Reads the INTERNAL_STUDENT_STATUS parameter and splits it on commas after turning full-width
	 * commas into ASCII ones, e.g. "1，2,3" becomes ["1","2","3"].
	 */
	public List<String> getStatusList(){
		List<String> statusList = new ArrayList();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if(StringUtil.isNotBlank(status)) {
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}

	/**
	 * 基于表单动态加载的节假日去向登记导出
	 * @param holidayDestination
	 * @param request
	 * @param response
	 */
	@Override
	public void export(HolidayDestinationDTO holidayDestination, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
		// A timestamp keeps repeated exports from sharing a filename; the name is URL-encoded as
		// UTF-8 so the Chinese text survives the header, and ".xlsx" is appended after encoding so
		// the dot stays literal.
		String today = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String fileName = "节假日去向登记信息导出";
		fileName = URLEncoder.encode(fileName + today, "UTF-8");
		fileName += ".xlsx";
		response.setHeader("Content-Disposition",
				"attachment;filename=" + fileName);
		List<List<String>> headList = new ArrayList<>();
		List<String> propList = new ArrayList<>();
		List<Map<String, JSONArray>> dictMapList = new ArrayList<>();
		Holiday holiday = new Holiday();
		// The holiday lookup uses the requested school year, or the current term's year when none
		// is given.
		if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
			SchoolCalendar entity = BaseCache.getNowSchoolTerm();
			if (entity != null) {
				holiday.setSchoolYear(entity.getSchoolYear());
			}
		} else {
			holiday.setSchoolYear(holidayDestination.getSchoolYear());
		}

		//获取动态表单内容
		List<Holiday> holidays = holidayService.list(Condition.getQueryWrapper(holiday));
		// Form columns are loaded only when a holiday exists for that year; otherwise headList and
		// propList stay empty.
		if (holidays.size() != 0){
			FormManage formManage = new FormManage();
			// Same form choice as the page query: the active form first, else the first holiday's
			// destinationFormId, which must parse as a Long.
			List<FormManage> list = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "1"));
			if (list.size() != 0){
				//设置表单内容
				formManage = formManageService.getById(list.get(0).getId());
			}else {
				formManage = formManageService.getById(Long.valueOf(holidays.get(0).getDestinationFormId()));
			}
			// Without a form or its content, no form columns are added.
			if (formManage == null || formManage.getId() == null || formManage.getFormContent() == null) {
			} else {
				// The form content is a JSON object whose "column" array lists fields, each with
				// label (header text), prop (key into a record's stored answers) and an optional
				// dicData array of value/label options.
				JSONObject us = JSONUtil.parseObj(formManage.getFormContent());
				JSONArray usersArray = JSONUtil.parseArray(us.get("column"));

				//动态表单数据内容
				List<String> titleList = new ArrayList<>();
				// The ten fixed headers (student number, name, college, major, grade, class, sex,
				// counselor, apartment building, room) must stay in the same order as the cells
				// added for each record below; each inner list is one column's header.
				titleList.add("学号");headList.add(titleList);
				List<String> titleList2 = new ArrayList<>();
				titleList2.add("姓名");headList.add(titleList2);
				List<String> titleList3 = new ArrayList<>();
				titleList3.add("学院");headList.add(titleList3);
				List<String> titleList4 = new ArrayList<>();
				titleList4.add("专业");headList.add(titleList4);
				List<String> titleList5 = new ArrayList<>();
				titleList5.add("年级");headList.add(titleList5);
				List<String> titleList6 = new ArrayList<>();
				titleList6.add("班级");headList.add(titleList6);
				List<String> titleList7 = new ArrayList<>();
				titleList7.add("性别");headList.add(titleList7);
				List<String> titleList8 = new ArrayList<>();
				titleList8.add("辅导员");headList.add(titleList8);
				List<String> titleList9 = new ArrayList<>();
				titleList9.add("公寓楼栋");headList.add(titleList9);
				List<String> titleList10 = new ArrayList<>();
				titleList10.add("宿舍号");headList.add(titleList10);

				for (Object usersArray1 : usersArray) {
					List<String> result = new ArrayList<>();
					JSONObject jb = JSONUtil.parseObj(usersArray1.toString());
					result.add(jb.get("label").toString());
					headList.add(result);
					//存prop属性
					propList.add(jb.get("prop").toString());
					//获取字典对象集合
					if(jb.get("dicData") != null) {
						// Each map holds options for exactly one prop, so the list preserves form
						// column order.
						Map<String, JSONArray> map = new HashMap<>();
						map.put(jb.get("prop").toString(),jb.getJSONArray("dicData"));
						dictMapList.add(map);
					}
				}
			}
		}
		// Filter preparation identical to selectHolidayDestinationPage, so the export matches the
		// list view.
		if(holidayDestination != null) {
			if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
				holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
			}
			//去向地点
			if (StrUtil.isNotBlank(holidayDestination.getDirectionRegion())) {
				holidayDestination.setDirectionRegion("%".concat(holidayDestination.getDirectionRegion().trim()).concat("%"));
			}
			//生源地
			if (StrUtil.isNotBlank(holidayDestination.getNativePlace())) {
				holidayDestination.setNativePlace("%".concat(holidayDestination.getNativePlace().trim()).concat("%"));
			}

			//设置默认查询学年
			if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
				SchoolCalendar entity = BaseCache.getNowSchoolTerm();
				if (entity == null) {
					holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
				} else {
					holidayDestination.setSchoolYear(entity.getSchoolYear());
				}
			}

			//设置默认查看有效的去向登记
			if (StrUtil.isBlank(holidayDestination.getIsEnable())) {
				holidayDestination.setIsEnable("1");
			}
		}
		holidayDestination.setStatusList(getStatusList());
		// Resolves the form id whose stored answers the query reads, in the same way as
		// selectHolidayDestinationPageDynamicForm.
		List<FormManage> destinations = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "1"));
		if (destinations.size() != 0){
			holidayDestination.setDestinationFormId(String.valueOf(destinations.get(0).getId()));
		}else {
			Holiday holiday1 = new Holiday();
			if(StrUtil.isBlank(holiday1.getSchoolYear())) {
				SchoolCalendar entity =  BaseCache.getNowSchoolTerm();
				if(entity != null) {
					holiday1.setSchoolYear(entity.getSchoolYear());
				}
			}
			List<Holiday> holidayList = holidayService.list(Condition.getQueryWrapper(holiday1));
			if (holidayList.size() != 0){
				holidayDestination.setDestinationFormId(holidayList.get(0).getDestinationFormId());
			}
		}

		// A null page means MyBatis-Plus applies no pagination, so every matching row is exported.
		List<HolidayDestinationVO> records = baseMapper.selectHolidayDestinationPageDynamicForm(null, holidayDestination);

		List<List<Object>> dataList = new ArrayList<List<Object>>();
		for (HolidayDestinationVO record : records) {
			List<Object> result = new ArrayList<>();
			result.add(record.getStudentNo());
			result.add(record.getStudentName());
			result.add(record.getDeptName());
			result.add(record.getMajorName());
			result.add(record.getGrade());
			result.add(record.getClassName());
			// Sex codes are shown as dictionary labels; a code missing from the dictionary gives
			// an empty cell.
			result.add(DictCache.getKeyValueMap("sex").get(record.getSex()));
			result.add(record.getTeacherName());
			result.add(record.getBuildingName());
			result.add(record.getRoomName());
			// A record's answers are a JSON object of prop to value; with no content the row keeps
			// only the ten fixed cells.
			LinkedHashMap<String, Object> map = JSON.parseObject(record.getDestinationFormContent(), LinkedHashMap.class);
			if (map != null){
				for (String key : map.keySet()) {
					map.put(key, map.get(key));
				}

				//根据prop获取对应的值
				for (String s : propList) {
					//标识，用于区别是否已匹配到字典项
					Boolean flag = true;
					// Only the first map holding this prop is searched. Matching uses equals on
					// the raw values, so types must agree: with option {value:"1",label:"Yes"},
					// answer "1" writes "Yes", while answer 1 as a number or "3" matches nothing
					// and falls through to the raw value.
					for (Map<String, JSONArray> dictMap : dictMapList) {
						if (dictMap.get(s) == null) {
							continue;
						}
						//获取字典对象数组
						JSONArray property1 = dictMap.get(s);
						for(int i=0;i<property1.size();i++){
							JSONObject dictItem = property1.getJSONObject(i);
							if(dictItem.get("value").equals(map.get(s))){
								result.add(property1.getJSONObject(i).get("label").toString());
								flag = false;
								break;
							}
						}
						//只使用第一个包含该prop的字典
						break;
					}
					// Unmatched answers are written raw, except directionRegion, whose codes are
					// resolved to area names; a missing answer or the literal text "null" becomes
					// an empty cell.
					if (flag){
						if (s.equals("directionRegion")){
							result.add(BaseCache.getProvinceCityCountyName(map.get(s).toString()));
						} else{
							result.add(String.valueOf(map.get(s)).equals("null") ? "" : String.valueOf(map.get(s)));
						}
					}
				}
			}
			dataList.add(result);
		}

		// The sheet name carries the row count, e.g. 25 rows gives "共【25】条数据".
		ExcelWriterBuilder write = EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler());
		write.head(headList).sheet("共【"+ dataList.size() +"】条数据").doWrite(dataList);
	}

	@Override
	public List<Map<String, Object>> destinationAndBackCount(Map map) {
		List<Map<String,Object>> rows = baseMapper.destinationAndBackCount(map);
		int num = 0;
		//计算假期每天的离校、在校人数
		List<Holiday> holidayList = baseMapper.getHolidayList(map.get("holidayId").toString());
		if(holidayList.size() != 0){
			Calendar newTime=Calendar.getInstance();
			Date startDate = holidayList.get(0).getHolidayStartTime();
			Date endDate = holidayList.get(0).getHolidayEndTime();
			//结束时间加一天
			newTime.setTime(endDate);
			newTime.add(Calendar.DAY_OF_YEAR, 1);
			endDate = newTime.getTime();
			Long start = startDate.getTime();
			Long end = endDate.getTime();
			//时间戳相差的天数
			long betweenDay = (end - start) / 24 / 60 / 60 / 1000;
			for(Map<String, Object> mp : rows) {
				Map<String, Object> params = new HashMap<>();
				params.put("holidayId", map.get("holidayId").toString());
				params.put("schoolYear", map.get("schoolYear").toString());
				params.put("campusName", String.valueOf(mp.get("CAMPUS_NAME")));
				params.put("grade", String.valueOf(map.get("grade") == null ? "" : map.get("grade")));
				// The department id is sent as a Long, or as an empty string when the row has
				// none.
				params.put("deptId", mp.get("DEPT_ID") == null ? "" : Long.valueOf(String.valueOf(mp.get("DEPT_ID"))));
				List<Map<String, String>> zxlxList = new ArrayList<>();
				// Each pass rebuilds the date from the holiday start plus i days, so the Calendar
				// reused from the range calculation carries no drift; startDate stays fixed, so
				// every query covers the first day through the current day.
				for (int i = 0; i < betweenDay; i++) {
					Date currentDate = holidayList.get(0).getHolidayStartTime();
					//放假第一天的时间
					newTime.setTime(currentDate);
					//每循环一次加一天
					newTime.add(Calendar.DAY_OF_YEAR, i);
					currentDate = newTime.getTime();
					//选取放假第一天和每次加一天的日期设为查询条件
					Date finalStartDate = startDate;
					Date finalCurrentDate = currentDate;
					params.put("startDate", org.springblade.core.tool.utils.DateUtil.format(finalStartDate, "yyyy-MM-dd"));
					params.put("currentDate", org.springblade.core.tool.utils.DateUtil.format(finalCurrentDate, "yyyy-MM-dd"));
					// The query returns a returned-count column (ZCFXZRS, held in num) and a leave
					// column (LX); num is reset each day so one day's value never carries over.
					List<Map<String, Object>> list = baseMapper.estimatedHolidayBackCount(params);
					num = 0;
					Map<String, String> lxMap = new HashMap<>();
					Map<String, String> zxMap = new HashMap<>();
					// A day for which the query returns nothing adds no entries to zxlxList.
					if(list.size() != 0){
						num = list.get(0).get("ZCFXZRS") == null ? 0 : Integer.parseInt(list.get(0).get("ZCFXZRS").toString());
						//离校人数
						lxMap.put(org.springblade.core.tool.utils.DateUtil.format(finalCurrentDate, "yyyy-MM-dd") + "-lxrs", list.get(0).get("LX") == null ? "0" : String .valueOf(Integer.parseInt(list.get(0).get("LX").toString()) - num));
						zxlxList.add(lxMap);
						//预计在校人数
						zxMap.put((org.springblade.core.tool.utils.DateUtil.format(finalCurrentDate, "yyyy-MM-dd")) + "-zxrs",
							String.valueOf(Integer.parseInt(mp.get("YZXRS").toString()) - Integer.parseInt(mp.get("WDJZRS").toString())
								- Integer.parseInt(list.get(0).get("LX") == null ? "0" : list.get(0).get("LX").toString()) + num));
						zxlxList.add(zxMap);
					}
				}
				// The per-day list is added to the mapper's row map in place, so the rows returned
				// carry it.
				mp.put("zxlxList", zxlxList);
			}
		}
		return rows;
	}
}
