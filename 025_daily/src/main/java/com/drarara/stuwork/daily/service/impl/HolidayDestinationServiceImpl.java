/*
 * Lists, shows and saves students' holiday destination registrations. Before the mapper runs, it
 * fills defaults into the query; afterwards, it turns the stored codes into display names. Both
 * page queries default a blank school year to the current term's school year, or to the current
 * calendar year when no current term is cached. They then pass every returned row through
 * setDictName. The destination page also limits rows to student statuses read from the system
 * parameter INTERNAL_STUDENT_STATUS and defaults the enable flag to "1". Saving rejects a second
 * record for the same holiday and student.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.mapper.HolidayDestinationMapper;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 学生去向登记 服务实现类
 *
 */
@Service
public class HolidayDestinationServiceImpl extends BasicServiceImpl<HolidayDestinationMapper, HolidayDestination> implements IHolidayDestinationService {


	/**
	 * The passed DTO is changed in place, so the caller sees the wrapped query key and the
	 * filled-in defaults afterwards.
	 */
	@Override
	public IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if (holidayDestination != null) {
			if (StrUtil.isNotBlank(holidayDestination.getQueryKey())) {
				// Trims the key and wraps it for a contains-match, e.g. " Li " becomes "%Li%".
				holidayDestination.setQueryKey("%".concat(holidayDestination.getQueryKey().trim()).concat("%"));
			}
			if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm == null) {// 当前没有数据时
					// Falls back to the current calendar year converted to text.
					holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
				} else {
					holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}
			if (StrUtil.isBlank(holidayDestination.getIsEnable())) {
				// Defaults the filter to enabled records only when the caller gave no enable flag.
				holidayDestination.setIsEnable("1");
			}
		}
		// The status list is always replaced here, so any statuses the caller set are overwritten;
		// it is empty when the system parameter is blank.
		holidayDestination.setStatusList(getStatusList());
		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPage(page, holidayDestination);
		if (holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()) {
			// Fills display names into each row in place before the rows are attached to the page.
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	/**
	 * Adds a display name beside each non-blank code. Yes/no flags and family relationship come
	 * from the system dictionary; direction, vehicle, approval status and data source come from
	 * the business dictionary. Blank codes leave their name fields untouched, and a null row is
	 * ignored, so getOneDetail can pass a missing record through.
	 */
	private void setDictName(HolidayDestinationVO entity){
		if(entity == null){
			return;
		}
		if(StrUtil.isNotBlank(entity.getFamilyIsKnow())){
			entity.setFamilyIsKnowName(DictCache.getValue("yes_no",entity.getFamilyIsKnow()));
		}
		if(StrUtil.isNotBlank(entity.getIsHavePal())){
			entity.setIsHavePalName(DictCache.getValue("yes_no",entity.getIsHavePal()));
		}
		if(StrUtil.isNotBlank(entity.getIsRegister())){
			entity.setIsRegisterName(DictCache.getValue("yes_no",entity.getIsRegister()));
		}
		if(StrUtil.isNotBlank(entity.getIsPromised())){
			entity.setIsPromisedName(DictCache.getValue("yes_no",entity.getIsPromised()));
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
			entity.setDataSourcesName(DictBizCache.getValue("data_source",entity.getDataSources()));
		}
		if(StrUtil.isNotBlank(entity.getDirectionRegion())){
			entity.setDirectionRegionName(BaseCache.getProvinceCityCountyName(entity.getDirectionRegion()));
			// Keeps the raw comma-separated region codes both as a resolved name and as an array,
			// e.g. "a,b,c" gives three elements.
			entity.setDirectionRegionArray(entity.getDirectionRegion().split(","));
		}
		if(StrUtil.isNotBlank(entity.getEmergencyRelation())){
			entity.setEmergencyRelationName(DictCache.getValue("family_relationship",entity.getEmergencyRelation()));
		}
	}

	/**
	 * Returns null for a null id; otherwise the mapper's row, which may itself be null, gets its
	 * display names filled.
	 */
	@Override
	public HolidayDestinationVO getOneDetail(Long id) {
		if(id == null){
			return null;
		}
		HolidayDestinationVO oneDetailById = baseMapper.getOneDetailById(id);
		setDictName(oneDetailById);
		return oneDetailById;
	}
	/**
	 * A blank id means insert and any other id means update. Both paths first count rows with the
	 * same holiday and student, and they throw a ServiceException before writing if one exists.
	 */
	@Override
	public boolean saveOrUpdate(HolidayDestination holidayDestination) {
		if(Func.isEmpty(holidayDestination.getId())){
			int count = count(Wrappers.lambdaQuery(HolidayDestination.class).eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
				.eq(HolidayDestination::getStudentId, holidayDestination.getStudentId()));
			if(count >= 1){
				throw new ServiceException("同一节假日同一学生只能登记一次");
			}
			return save(holidayDestination);
		}else {
			// The record's own row is excluded with ne, so re-saving a record with an unchanged
			// holiday and student still passes.
			int count = count(Wrappers.lambdaQuery(HolidayDestination.class).eq(HolidayDestination::getHolidayId, holidayDestination.getHolidayId())
					.eq(HolidayDestination::getStudentId, holidayDestination.getStudentId())
					.ne(HolidayDestination::getId, holidayDestination.getId()));

			if(count >= 1){
				throw new ServiceException("同一节假日同一学生只能登记一次");
			}
			return updateById(holidayDestination);
		}


	}

	/**
	 * Unlike the destination page, the holiday name is wrapped for a contains-match without
	 * trimming, and no status list or enable default is applied; holidayDestination must be
	 * non-null.
	 */
	@Override
	public IPage<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		if(StrUtil.isNotBlank(holidayDestination.getHolidayName())){
			holidayDestination.setHolidayName("%" + holidayDestination.getHolidayName() + "%");
		}
		if (StrUtil.isBlank(holidayDestination.getSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null) {// 当前没有数据时
				holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
			} else {
				holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}
		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayPage(page, holidayDestination);
		if (holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()) {
			holidayDestinationVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayDestinationVOS);
	}

	/**
	 * 从系统参数获取要查的学生状态列表
	 */
	public List<String> getStatusList() {
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			// Full-width commas are changed to ASCII commas so that, e.g., "1，2,3" splits into
			// three statuses.
			String replaceAll = status.replaceAll("，", ",");
			statusList = Func.toStrList(replaceAll);
		}
		return statusList;
	}
}
