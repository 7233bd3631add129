/*
 * Handles holiday-return registrations: paged queries over the current or a given school year, and
 * saving a registration together with the student's remote base and contact data. Both page
 * queries fill in a missing school year from the cached current term, run a mapper query and add
 * display names to each row through setDictName. The save first updates the student's campus and
 * personal phone through the two remote clients. It writes the local record only if those remote
 * calls succeed, and it rejects a second registration for the same holiday, student, year and
 * term.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.mapper.HolidayBackMapper;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 节假日返校 服务实现类
 */
@Service
@AllArgsConstructor
public class HolidayBackServiceImpl extends BasicServiceImpl<HolidayBackMapper, HolidayBack> implements IHolidayBackService {
	/**
	 * Remote client used to load the student's base record and write back its campus during a
	 * save.
	 */
	private IStudentClient studentClient;

	/**
	 * Remote client used to read and create or update the student's contact record, which holds
	 * the personal phone.
	 */
	private IStudentConnectionClient studentConnectionClient;

	@Override
	public IPage<HolidayBackVO> selectHolidayBackPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {
		// Wraps the keyword in percent signs so the mapper can use it as a LIKE pattern matching
		// anywhere; for example "Li" becomes "%Li%".
		if (StrUtil.isNotBlank(holidayBack.getQueryKey())) {
			holidayBack.setQueryKey("%" + holidayBack.getQueryKey() + "%");
		}
		// When no school year is given, the current term's year is used; if no current term is
		// cached, the method returns null instead of a page, so callers must handle null.
		if(StrUtil.isBlank(holidayBack.getCurrentSchoolYear())){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm==null){
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		// 设置状态集合
		holidayBack.setStatusList(getStatusList());
		// The page object is passed to the mapper so paging applies to the query, and the returned
		// rows are then set as the records of that same page.
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayBackPage(page, holidayBack);
		if (holidayBackVOS!=null && !holidayBackVOS.isEmpty()) {
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}

	/**
	 * Turns stored codes into display names from the dictionary caches, checking each field on its
	 * own; a blank code leaves its name unset. The direction region is a comma-separated code
	 * list, so it also gets split into an array, for example "a,b,c" gives three elements.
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
			holidayBackVO.setDelayReasonName(DictBizCache.getValue("stuwork_back_delay_reason", holidayBackVO.getDelayReason()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getBackAffirm())){
			holidayBackVO.setBackAffirmName(DictCache.getValue("yes_no", holidayBackVO.getBackAffirm()));
		}
		if(StrUtil.isNotBlank(holidayBackVO.getIsInformParents())){
			holidayBackVO.setIsInformParentsName(DictCache.getValue("yes_no", holidayBackVO.getIsInformParents()));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getDirectionRegion())) {
			holidayBackVO.setDirectionRegionName(BaseCache.getProvinceCityCountyName(holidayBackVO.getDirectionRegion()));
			holidayBackVO.setDirectionRegionArray(holidayBackVO.getDirectionRegion().split(","));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getActBackStatus())) {
			holidayBackVO.setActBackStatusName(DictBizCache.getValue("stuwork_back_type",holidayBackVO.getActBackStatus()));
		}
	}

	@Override
	@Transactional
	public boolean saveOrUpdateHolidayBack(HolidayBackVO holidayBack) {
		// The current user supplies the audit user id for the contact record, whether it is
		// updated or created.
		BladeUser user = SecureUtil.getUser();
		boolean isSuccess = true;
		// Remote student updates run only when a student id is present; without one, isSuccess
		// stays true and the holiday-return record is saved directly.
		if(Func.isNotEmpty(holidayBack.getStudentId())){
			R<Student> r = studentClient.getBaseStudentById(holidayBack.getStudentId().toString());
			if(r==null || !r.isSuccess()){
				throw new ServiceException("学生信息获取失败");
			}
			Student student = r.getData();
			// A successful lookup that returns no student skips the campus update and leaves
			// isSuccess true, so the contact step still runs.
			if(student!=null){
				student.setCampus(holidayBack.getCampus());
				isSuccess = studentClient.updateById(student).isSuccess();
			}
			if(isSuccess){
				R<StudentConnection> studentConnectionR = studentConnectionClient.getStudentConnection(holidayBack.getStudentId());
				if(studentConnectionR==null || !studentConnectionR.isSuccess()){
					throw new ServiceException("学生联系信息获取失败");
				}
				StudentConnection studentConnection = studentConnectionR.getData();
				// A contact record with an id is treated as existing and gets update audit fields;
				// otherwise a new one is built whose id equals the student id.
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
				studentConnection.setPersonalTel(holidayBack.getPhone());
				isSuccess = studentConnectionClient.saveOrUpdate(studentConnection).isSuccess();
			}
		}
		// If either remote write reported failure, nothing is saved locally and false is returned.
		if(isSuccess){
			holidayBack.setRegisterTime(DateUtil.now());
			// Blank flags default to "0" before copying, so the stored entity never carries a
			// blank value for these two fields.
			if(StrUtil.isBlank(holidayBack.getIsInformParents())){
				holidayBack.setIsInformParents("0");
			}
			if(StrUtil.isBlank(holidayBack.getBackAffirm())){
				holidayBack.setBackAffirm("0");
			}
			HolidayBack copy = BeanUtil.copy(holidayBack, HolidayBack.class);
			if(Func.isEmpty(holidayBack.getId())){
				// A new record is rejected when another row has the same holiday, student, school
				// year and term and an approval status other than 0. For example, an existing row
				// with status 0 does not block the insert.
				int count = this.count(Wrappers.<HolidayBack>lambdaQuery()
						.eq(HolidayBack::getHolidayId, holidayBack.getHolidayId())
						.eq(HolidayBack::getStudentId, holidayBack.getStudentId())
						.eq(HolidayBack::getSchoolYear, holidayBack.getSchoolYear())
						.eq(HolidayBack::getSchoolTerm, holidayBack.getSchoolTerm())
						.ne(HolidayBack::getApprovalStatus, 0));
				if(count >= 1){
					throw new ServiceException("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ");
				}
				isSuccess = save(copy);
			}else{
				// For an update the same duplicate check excludes the record's own id, so saving
				// an unchanged record does not count itself as a duplicate.
				int count = this.count(Wrappers.<HolidayBack>lambdaQuery()
						.eq(HolidayBack::getHolidayId, holidayBack.getHolidayId())
						.eq(HolidayBack::getStudentId, holidayBack.getStudentId())
						.eq(HolidayBack::getSchoolYear, holidayBack.getSchoolYear())
						.eq(HolidayBack::getSchoolTerm, holidayBack.getSchoolTerm())
						.ne(HolidayBack::getApprovalStatus, 0)
						.ne(HolidayBack::getId, holidayBack.getId()));
				if(count >= 1){
					throw new ServiceException("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ");
				}
				isSuccess = updateById(copy);
			}
		}
		return isSuccess;
	}

	@Override
	public HolidayBackVO getOneDetail(Long id) {
		return baseMapper.getOneDetail(id);
	}

	@Override
	public IPage<HolidayBackVO> selectHolidayPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBack) {
		// The holiday name filter is turned into a LIKE pattern the same way as the query key
		// above, but no status list is set for this query.
		if (StrUtil.isNotBlank(holidayBack.getHolidayName())) {
			holidayBack.setHolidayName("%" + holidayBack.getHolidayName() + "%");
		}
		// Uses the same school year defaulting as the other page query, including returning null
		// when no current term is cached.
		if(StrUtil.isBlank(holidayBack.getCurrentSchoolYear())){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm==null){
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayPage(page, holidayBack);
		if (holidayBackVOS!=null && !holidayBackVOS.isEmpty()) {
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}

	/**
	 * 获取状态集合
	 */
	public List<String> getStatusList() {
		// 默认查询在校生
		List<String> statusList = new ArrayList<>();
		// Reads the status codes from a system parameter and turns full-width commas into ASCII
		// ones, so "a，b" yields [a, b]. A blank parameter gives an empty list.
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}
}
