/*
 * Handles holiday return-to-school registrations. The paged queries prepare the caller's query
 * object with LIKE wildcards, a default school year from the current-term cache and, for some
 * queries, an allowed student-status list. They then call the mapper and pass each returned row
 * through setDictName, which turns stored codes into display names. saveOrUpdateHolidayBack first
 * pushes the student's campus and personal phone through the remote student clients, and stores
 * the registration only if those calls succeed. The dynamic-form query and the export pick a form
 * definition the same way: the first enabled form of type "2", or else the back form of the first
 * holiday for the current school year. The export turns that form's JSON "column" list into
 * spreadsheet columns.
 */
package com.drarara.stuwork.daily.service.impl;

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
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.mapper.HolidayBackMapper;
import com.drarara.stuwork.daily.service.IFormManageService;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayBackVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 节假日返校登记服务实现类
 */
@Service
@AllArgsConstructor
public class HolidayBackServiceImpl extends BasicServiceImpl<HolidayBackMapper, HolidayBack> implements IHolidayBackService {

	private static final Logger log = LoggerFactory.getLogger(HolidayBackServiceImpl.class);


	/**
	 * These clients and the config bean, like every non-static field here, are parameters of the
	 * constructor Lombok generates, which Spring uses to inject them.
	 */
	private IStudentClient studentClient;
	private IStudentConnectionClient studentConnectionClient;
	/**
	 * Used only by holidayBackMessageRemind; cfgProperty supplies that message's send type.
	 */
	private ISendMessageClient sendMessageClient;
	private CfgProperty cfgProperty;

	/**
	 * The holiday and form services are read only to choose which form definition the dynamic-form
	 * query and the export use.
	 */
	@Autowired
	private IHolidayService holidayService;
	@Autowired
	private IFormManageService formManageService;






	@Override
	public IPage<HolidayBackVO> selectHolidayBackPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {

		// The caller's object is changed in place: a key "abc" becomes "%abc%" for a LIKE match,
		// so reusing the same object wraps it again.
		if (StrUtil.isNotBlank(holidayBack.getQueryKey())) {
			holidayBack.setQueryKey("%" + holidayBack.getQueryKey() + "%");
		}
		// With no explicit year, the current term's school year is used; if the cache has no
		// current term, the method returns null rather than an empty page.
		if (StrUtil.isBlank(holidayBack.getCurrentSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		// Limits rows to the configured student statuses; an unset parameter yields an empty list.
		holidayBack.setStatusList(getStatusList());
		// The mapper gets the page for paging and returns that page's rows, which are then set as
		// the page records.
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayBackPage(page,holidayBack);
		if(holidayBackVOS != null && !holidayBackVOS.isEmpty()){
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}

	/**
	 * Fills display-only fields of one row from cached dictionaries and base data. Each lookup
	 * runs only when its source value is present, so a missing code leaves the matching name unset
	 * instead of failing.
	 */
	private void setDictName(HolidayBackVO holidayBackVO) {
		if(StrUtil.isNotBlank(holidayBackVO.getSchoolYear())){
			holidayBackVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(holidayBackVO.getSchoolYear()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getSchoolTerm())){
			holidayBackVO.setSchoolTermName(DictCache.getValue("school_term",holidayBackVO.getSchoolTerm()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getBackStatus())){
			holidayBackVO.setBackStatusName(DictBizCache.getValue("stuwork_back_type",holidayBackVO.getBackStatus()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getBackAffirmStatus())){
			holidayBackVO.setBackAffirmStatusName(DictBizCache.getValue("stuwork_back_affirm_status",holidayBackVO.getBackAffirmStatus()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getDelayReason())){
			holidayBackVO.setDelayReasonName(DictBizCache.getValue("stuwork_back_delay_reason",holidayBackVO.getDelayReason()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getBackAffirm())){
			holidayBackVO.setBackAffirmName(DictCache.getValue("yes_no",holidayBackVO.getBackAffirm()));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getIsInformParents())) {
			holidayBackVO.setIsInformParentsName(DictCache.getValue("yes_no", holidayBackVO.getIsInformParents()));
		}
		// The region is stored as comma-separated codes, so three codes give a three-element array
		// alongside one combined name.
		if(StrUtil.isNotBlank(holidayBackVO.getDirectionRegion())){
			holidayBackVO.setDirectionRegionName(BaseCache.getProvinceCityCountyName(holidayBackVO.getDirectionRegion()));
			holidayBackVO.setDirectionRegionArray(holidayBackVO.getDirectionRegion().split(","));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getActBackStatus())){
			holidayBackVO.setActBackStatusName(DictBizCache.getValue("stuwork_back_type",holidayBackVO.getActBackStatus()));
		}
		// These use isNotEmpty rather than isNotBlank, so a whitespace-only code is still looked
		// up.
		if(StrUtil.isNotEmpty(holidayBackVO.getLeaveProvince())){
			holidayBackVO.setLeaveProvinceName(BaseCache.getProvinceCityName(holidayBackVO.getLeaveProvince()));
		}
		if(StrUtil.isNotEmpty(holidayBackVO.getLeaveCity())){
			holidayBackVO.setLeaveCityName(BaseCache.getProvinceCityName(holidayBackVO.getLeaveCity()));
		}
		// Candidate number, personal phone and photo come from per-student caches; any entry the
		// cache lacks leaves its field unset.
		if(Func.isNotEmpty(holidayBackVO.getStudentId())){
			Long studentId = holidayBackVO.getStudentId();
			StuNosVO stuNosVO = BaseCache.getStudentNosById(studentId);
			if(stuNosVO != null){
				holidayBackVO.setCandidateNo(stuNosVO.getCandidateNo());
			}
			//联系方式
			StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
			if(studentConnection!=null){
				holidayBackVO.setPhone(studentConnection.getPersonalTel());
			}
			//学生照片
			StudentPhoto studentPhoto = BaseCache.getStudentPhoto(studentId);
			if(studentPhoto!=null){
				holidayBackVO.setStudentPhoto(studentPhoto.getStudentPhoto());
			}
		}
		// Times are formatted to minute precision, the same shape that saveOrUpdateHolidayBack
		// parses back after appending seconds.
		if(Func.isNotEmpty(holidayBackVO.getLeaveTime())){
			holidayBackVO.setLeaveTimeStr(DateUtil.format(holidayBackVO.getLeaveTime(),"yyyy-MM-dd HH:mm"));
		}
		if(Func.isNotEmpty(holidayBackVO.getArriveTime())){
			holidayBackVO.setArriveTimeStr(DateUtil.format(holidayBackVO.getArriveTime(),"yyyy-MM-dd HH:mm"));
		}
		if(Func.isNotEmpty(holidayBackVO.getRegisterTime())){
			holidayBackVO.setRegisterTimeStr(DateUtil.format(holidayBackVO.getRegisterTime(),"yyyy-MM-dd HH:mm"));
		}
		// A campus name is derived only when the mapper did not supply one; the campus value must
		// be a numeric string, or Long.valueOf throws NumberFormatException.
		if(StrUtil.isBlank(holidayBackVO.getCampusName()) && StrUtil.isNotBlank(holidayBackVO.getCampus())){
			holidayBackVO.setCampusName(BaseCache.getAreaName(Long.valueOf(holidayBackVO.getCampus())));
		}
	}

	/**
	 * Returns false without throwing when a remote update reports failure, and then skips saving
	 * the registration. It throws ServiceException when a remote lookup fails or a duplicate
	 * registration exists.
	 */
	@Override
	@Transactional
	public boolean saveOrUpdateHolidayBack(HolidayBackVO holidayBack) {
		// When a student id is given, the user must be non-null, because its id stamps the contact
		// record.
		BladeUser user = SecureUtil.getUser();
		boolean isSuccess = true;
		// With no student id, the remote updates are skipped and isSuccess stays true, so the
		// registration is saved directly.
		if(Func.isNotEmpty(holidayBack.getStudentId())){
			//更新校区信息
			R<Student> r = studentClient.getBaseStudentById(holidayBack.getStudentId().toString());
			if(r == null || !r.isSuccess()){
				throw new ServiceException("学生信息获取失败");
			}
			Student student = r.getData();
			// A null student is not an error: the campus update is skipped and processing
			// continues.
			if(student != null){
				student.setCampus(holidayBack.getCampus());
				isSuccess = studentClient.updateById(student).isSuccess();
			}
			//更新联系电话
			if(isSuccess){
				R<StudentConnection> studentConnectionR = studentConnectionClient.getStudentConnection(holidayBack.getStudentId());
				if(studentConnectionR == null || !studentConnectionR.isSuccess()){
					throw new ServiceException("学生联系信息获取失败");
				}
				StudentConnection studentConnection = studentConnectionR.getData();
				// An existing contact only gets update stamps. Otherwise a new record is built
				// whose id equals the student id, so contact records share the student's key.
				if(studentConnection != null && !Func.isEmpty(studentConnection.getId())){
					studentConnection.setUpdateUser(user.getUserId());
					studentConnection.setUpdateTime(DateUtil.now());
				}else{
					studentConnection = new StudentConnection();
					studentConnection.setId(holidayBack.getStudentId());
					studentConnection.setStudentId(holidayBack.getStudentId());
					studentConnection.setCreateUser(user.getUserId());
					studentConnection.setCreateTime(DateUtil.now());
				}
				// The phone is overwritten in both branches with whatever the request carries.
				studentConnection.setPersonalTel(holidayBack.getPhone());
				isSuccess = studentConnectionClient.saveOrUpdate(studentConnection).isSuccess();
			}
		}
		if(isSuccess){
			//设置登记时间
			holidayBack.setRegisterTime(DateUtil.now());
			if (StrUtil.isBlank(holidayBack.getIsInformParents())) {
				//默认未通知
				holidayBack.setIsInformParents("0");
			}
			if (StrUtil.isBlank(holidayBack.getBackAffirm())) {
				//默认未确认
				holidayBack.setBackAffirm("0");
			}
			// The form sends minute-precision strings; appending ":00" adds the seconds the parse
			// pattern expects.
			if(StrUtil.isNotEmpty(holidayBack.getArriveTimeStr())){
				holidayBack.setArriveTime(DateUtil.parse(holidayBack.getArriveTimeStr()+":00","yyyy-MM-dd HH:mm:ss"));
			}
			if(StrUtil.isNotEmpty(holidayBack.getLeaveTimeStr())){
				holidayBack.setLeaveTime(DateUtil.parse(holidayBack.getLeaveTimeStr()+":00","yyyy-MM-dd HH:mm:ss"));
			}
			// The entity is copied only after defaults and parsed times are set, so the saved
			// record carries them.
			HolidayBack copy = BeanUtil.copy(holidayBack, HolidayBack.class);
			//同一学年，同一学期，同一节假日，同一学生只能有一条数据
			if(Func.isEmpty(holidayBack.getId())){
				int count = count(Wrappers.<HolidayBack>lambdaQuery().eq(HolidayBack::getHolidayId, holidayBack.getHolidayId())
								.eq(HolidayBack::getStudentId, holidayBack.getStudentId())
								.eq(HolidayBack::getSchoolYear, holidayBack.getSchoolYear())
								.eq(HolidayBack::getSchoolTerm, holidayBack.getSchoolTerm())
								.ne(HolidayBack::getApprovalStatus,0)
								);
				if(count >= 1){
					throw new ServiceException("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ");
				}
				isSuccess = save(copy);
			}else{
				// On update the record's own id is excluded, so re-saving an unchanged record
				// passes the check.
				int count = count(Wrappers.<HolidayBack>lambdaQuery()
								.eq(HolidayBack::getHolidayId, holidayBack.getHolidayId())
								.eq(HolidayBack::getStudentId, holidayBack.getStudentId())
								.eq(HolidayBack::getSchoolYear, holidayBack.getSchoolYear())
								.eq(HolidayBack::getSchoolTerm, holidayBack.getSchoolTerm())
								.ne(HolidayBack::getApprovalStatus,0)
								.ne(HolidayBack::getId,holidayBack.getId())
				);
				if(count >= 1){
					throw new ServiceException("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ");
				}
				isSuccess = updateById(copy);
			}
		}
		return isSuccess;
	}

	/**
	 * 返校登记消息提醒
	 *
	 * @param studentName 学生名称
	 * @return 处理结果
	 */
	public R holidayBackMessageRemind(String studentName) {
		// The message body is the student name followed by a fixed request to confirm. The send
		// type comes from configuration, and the client's result is returned unchecked.
		MessageReceptionVO messageReception = new MessageReceptionVO();
		//组装消息信息
		messageReception.setContent(studentName + " 提交了返校登记信息，请尽快确认！");
		messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
		messageReception.setName("节假日返校确认提醒");
		messageReception.setTitle("节假日返校确认提醒");
		messageReception.setTenantId("000000");
		//调用远程服务发送消息
		return sendMessageClient.sendMessageOne(messageReception);
	}

	@Override
	public HolidayBackVO getOneDetail(Long id) {
		// Only the direction region and native place codes are resolved to names here; the other
		// dictionary fields that setDictName fills stay as codes.
		HolidayBackVO holidayBack = baseMapper.getOneDetail(id);
		if(holidayBack.getDirectionRegion() != null){
			holidayBack.setDirectionRegionName(BaseCache.getProvinceCityCountyName(holidayBack.getDirectionRegion()));
		}
		if(holidayBack.getNativePlace() != null){
			holidayBack.setNativePlaceName(BaseCache.getProvinceCityCountyName(holidayBack.getNativePlace()));
		}
		return holidayBack;
	}
	/**
	 * Matches the holiday name by LIKE and defaults the year like the other queries, but applies
	 * no student-status filter.
	 */
	@Override
	public IPage<HolidayBackVO> selectHolidayPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {
		if (StrUtil.isNotBlank(holidayBack.getHolidayName())) {
			holidayBack.setHolidayName("%"+holidayBack.getHolidayName()+"%");
		}
		if (StrUtil.isBlank(holidayBack.getCurrentSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayPage(page,holidayBack);
		if(holidayBackVOS != null && !holidayBackVOS.isEmpty()){
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}
	/**
	 * 获取学生状态
	 *
	 * @return 状态集合 list
	 */
	public  List<String> getStatusList() {
		// Reads a system parameter and replaces full-width commas with ASCII ones, so "a，b,c"
		// splits into three statuses; a blank parameter gives an empty, mutable list.
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}


	/**
	 * Works like selectHolidayBackPage, but also sets backFormId so the mapper works against that
	 * form's content.
	 */
	@Override
	public IPage<HolidayBackVO> selectHolidayBackPageDynamicForm(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {

		if (StrUtil.isNotBlank(holidayBack.getQueryKey())) {
			holidayBack.setQueryKey("%" + holidayBack.getQueryKey() + "%");
		}
		if (StrUtil.isBlank(holidayBack.getCurrentSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		holidayBack.setStatusList(getStatusList());
		// An enabled form of type "2" takes priority; when several match, the first returned is
		// used.
		List<FormManage> list = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "2"));
		if(list.size() != 0){
			holidayBack.setBackFormId(String.valueOf(list.get(0).getId()));
		}else{
			// A fresh Holiday has a blank year, so this block always runs: the filter takes the
			// current term's year, or no year at all when no current term exists.
			Holiday holiday = new Holiday();
			if (StrUtil.isBlank(holiday.getSchoolYear())) {
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm != null) {
					holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}
			List<Holiday> holidays = holidayService.list(Condition.getQueryWrapper(holiday));
			if(holidays.size() != 0){
				// The first holiday's back form id is used; no ordering is applied to the list.
				holidayBack.setBackFormId(holidays.get(0).getBackFormId());
			}
		}
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayBackPageDynamicForm(page,holidayBack);
		if(holidayBackVOS != null && !holidayBackVOS.isEmpty()){
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}

	/**
	 * Has the same shape as selectHolidayPage but uses the dynamic-form mapper query; it sets no
	 * status list and no form id.
	 */
	@Override
	public IPage<HolidayBackVO> selectHolidayPageDynamicForm(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {
		if (StrUtil.isNotBlank(holidayBack.getHolidayName())) {
			holidayBack.setHolidayName("%"+holidayBack.getHolidayName()+"%");
		}
		if (StrUtil.isBlank(holidayBack.getCurrentSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayPageDynamicForm(page,holidayBack);
		if(holidayBackVOS != null && !holidayBackVOS.isEmpty()){
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}


	/**
	 * 节假日在校信息展示
	 */
	@Override
	public IPage<HolidayBackVO> getAtSchoolInfo(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {
		// The query object goes to the mapper untouched: no wildcards, no default year and no
		// dictionary names.
		return page.setRecords(baseMapper.getAtSchoolInfo(page, holidayBack));
	}

	/**
	 * 导出数据
	 */
	@Override
	public void export(HolidayBackVO holidayBack, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
		// The file name carries a timestamp to the second and is URL-encoded so the non-ASCII name
		// survives in the header.
		String strDateFormat = "yyyy-MM-dd-HH-mm-ss";
		String now = cn.hutool.core.date.DateUtil.format(cn.hutool.core.date.DateUtil.date(), strDateFormat);
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String name = "节假日返校登记信息导出";
		name = URLEncoder.encode(name + now, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// Each inner list is one column holding a single header label; the column order must match
		// the value order in every row list.
		List<List<String>> headList = new ArrayList<>();
		//创建动态属性集合
		List<String> propList = new ArrayList<>();
		//创建字典属性集合
		List<Map<String, JSONArray>> dictMapList = new ArrayList<>();

		// Holidays are filtered by the request's schoolYear, falling back to the current term's
		// year.
		Holiday holiday = new Holiday();
		if (StrUtil.isBlank(holidayBack.getSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}else {
			holiday.setSchoolYear(holidayBack.getSchoolYear());
		}
		List<Holiday> holidays = holidayService.list(Condition.getQueryWrapper(holiday));
		// When no holiday is found, no header columns and no dynamic properties are built.
		if(holidays.size() != 0){
			FormManage formManage = new FormManage();
			// The same form choice as the query: the enabled type-"2" form first, else the first
			// holiday's back form id, which must parse as a Long.
			List<FormManage> list = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "2"));
			if(list.size() != 0){
				formManage = formManageService.getById(list.get(0).getId());
			}else{
				formManage = formManageService.getById(Long.valueOf(holidays.get(0).getBackFormId()));
			}
			// The form content is a JSON object whose "column" array gives each field's header
			// "label", its key "prop" in the saved content, and optional "dicData" options.
			if(formManage != null && formManage.getId() != null && formManage.getFormContent()!=null){
				JSONObject jsonObject1 = JSONUtil.parseObj(formManage.getFormContent());
				JSONArray jsonArray = JSONUtil.parseArray(jsonObject1.get("column"));
				List<String> param1 = new ArrayList<>();
				// These ten fixed headers line up with the first ten values added to each row
				// below; change both together.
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
				//遍历返校登记信息模板
				for (Object o : jsonArray) {
					List<String> list1 = new ArrayList<>();
					//获取动态属性
					JSONObject jsonObject2 = JSONUtil.parseObj(o.toString());
					list1.add(jsonObject2.get("label").toString());
					headList.add(list1);
					//表头属性放进属性集合
					propList.add(jsonObject2.get("prop").toString());
					// A column with options keeps its own single-entry map from prop to option
					// array.
					if(jsonObject2.get("dicData") != null ){
						//放进字典属性集合
						Map<String, JSONArray> map = new HashMap<>();
						map.put(jsonObject2.get("prop").toString(),jsonObject2.getJSONArray("dicData"));
						dictMapList.add(map);
					}
				}
			}


		}

		if (holidayBack != null) {
			// The key is trimmed before wrapping. With no current term, the calendar year becomes
			// the default school year.
			if (StrUtil.isNotBlank(holidayBack.getQueryKey())) {
				holidayBack.setQueryKey("%".concat(holidayBack.getQueryKey().trim()).concat("%"));
			}
			if (StrUtil.isBlank(holidayBack.getSchoolYear())){
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm == null) {
					holidayBack.setCurrentSchoolYear(LocalDate.now().getYear()+"");
				}else {
					holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}

		}
		holidayBack.setStatusList(this.getStatusList());
		// The form id is chosen exactly as in selectHolidayBackPageDynamicForm, so the export
		// reads the same form content as the paged view.
		List<FormManage> list = formManageService.list(Wrappers.<FormManage>lambdaQuery().eq(FormManage::getChangeFormStatus, "1").eq(FormManage::getFormType, "2"));
		if(list.size() != 0){
			holidayBack.setBackFormId(String.valueOf(list.get(0).getId()));
		}else{
			Holiday holiday1 = new Holiday();
			if (StrUtil.isBlank(holiday1.getSchoolYear())) {
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm != null) {
					holiday1.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}
			List<Holiday> holidays1 = holidayService.list(Condition.getQueryWrapper(holiday1));
			if(holidays1.size() != 0){
				holidayBack.setBackFormId(holidays1.get(0).getBackFormId());
			}
		}
		// A null page makes the mapper return every matching row instead of one page.
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayBackPageDynamicForm(null, holidayBack);
		//创建集合
		List<List<Object>> list2 = new ArrayList<>();

		// Each row holds the ten fixed values, then one value per entry in propList.
		for (HolidayBackVO holidayBackVO1:holidayBackVOS) {
			//创建list集合放值，防止乱序
			List<Object> o = new ArrayList<>();
			//学号
			o.add(holidayBackVO1.getStudentNo());
			//姓名
			o.add(holidayBackVO1.getStudentName());
			//学院
			o.add(holidayBackVO1.getDeptName());
			//专业
			o.add(holidayBackVO1.getMajorName());
			//年级
			o.add(holidayBackVO1.getGrade());
			//班级
			o.add(holidayBackVO1.getClassName());
			//性别
			o.add(DictCache.getKeyValueMap("sex").get(holidayBackVO1.getSex()));
			//辅导员
			o.add(holidayBackVO1.getTeacherName());
			//楼栋
			o.add(holidayBackVO1.getBuildingName());
			//寝室
			o.add(holidayBackVO1.getRoomName());

			//将登记信息内容转化
			LinkedHashMap<String,Object> map = JSON.parseObject(holidayBackVO1.getBackFormContent(), LinkedHashMap.class);
			if(map != null){
				for (String key:map.keySet()) {
					map.put(key, map.get(key));
				}
				//遍历字段属性集合
				for (String s:propList) {
					Boolean flag = true;
					//遍历字典集合，只取第一个包含该属性的字典
					for (Map<String,JSONArray> stringJSONArrayMap:dictMapList) {
						if(stringJSONArrayMap.get(s) != null){
							JSONArray dicData = stringJSONArrayMap.get(s);
							//判断该属性是否已经放值
							if(flag){
								for (int j = 0; j<dicData.size(); j++){
									if(dicData.getJSONObject(j).get("value").equals(map.get(s))){
										o.add(dicData.getJSONObject(j).get("label").toString());
										flag = false;
										break;
									}
								}
							}
							// Only the first option map containing the prop is consulted, whether
							// or not a label matched.
							break;
						}
					}
					// When no label matched or the prop has no options, region codes become region
					// names, and any other value is written as text, with a missing value written
					// as an empty string.
					if(flag){
						if(s.equals("directionRegion")){
							o.add(BaseCache.getProvinceCityCountyName(map.get(s).toString()));
						}else {
							o.add(String.valueOf(map.get(s)).equals("null") ? "":String.valueOf(map.get(s)));
						}
					}
				}
			}
			//登记信息集合
			list2.add(o);
		}
		// The workbook is written straight to the response stream, with the row count in the sheet
		// name; 25 rows give "共【25】条数据".
		ExcelWriterBuilder registerWriteHandler = EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler());
		// 创建表头集合
		registerWriteHandler.head(headList).sheet("共【"+list2.size()+"】条数据").doWrite(list2);
	}


}
