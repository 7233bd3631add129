/*
 * Lists holiday destination records and loads one in detail, and both turn stored codes into
 * display names through setDictName. The list accepts a null DTO. Otherwise it wraps the trimmed
 * keyword for LIKE and defaults the school year. It also defaults the enable flag to "1", so only
 * enabled records are listed unless the caller asks otherwise.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.mapper.HolidayDestinationMapper;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.time.LocalDate;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 节假日去向 服务实现类
 */
@Service
public class HolidayDestinationServiceImpl extends BasicServiceImpl<HolidayDestinationMapper, HolidayDestination> implements IHolidayDestinationService {

	@Override
	public IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination) {
		// A null DTO skips all defaults and goes to the mapper unchanged.
		if (holidayDestination != null){
			if (StrUtil.isNotBlank(holidayDestination.getQueryKey())){
				holidayDestination.setQueryKey(
					"%".concat(holidayDestination.getQueryKey().trim()).concat("%")
				);
			}

			// 默认当前学年
			if (StrUtil.isBlank(holidayDestination.getSchoolYear())){
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm == null){
					// With no cached current term, the school year falls back to the current
					// calendar year number as text.
					holidayDestination.setSchoolYear(LocalDate.now().getYear() + "");
				}else {
					holidayDestination.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
			}
			// 默认启用
			if (StrUtil.isBlank(holidayDestination.getIsEnable())){
				holidayDestination.setIsEnable("1");
			}
		}



		List<HolidayDestinationVO> holidayDestinationVOS = baseMapper.selectHolidayDestinationPage(page, holidayDestination);
		if (holidayDestinationVOS != null && !holidayDestinationVOS.isEmpty()){
			holidayDestinationVOS.forEach(this::setDictName);
		}

		return page.setRecords(holidayDestinationVOS);
	}

	/**
	 * The null guard is needed because getOneDetail passes the mapper's result even when no row
	 * was found.
	 */
	private void setDictName(HolidayDestinationVO entity) {
		if (entity == null){
			return;
		}
		// 获取字典名称 并设置进对象里
		if (StrUtil.isNotBlank(entity.getFamilyIsKnow())) {
			entity.setFamilyIsKnowName(DictCache.getValue(
				"yes_no",
				entity.getFamilyIsKnow()
			));
		}
		if (StrUtil.isNotBlank(entity.getIsHavePal())) {
			entity.setIsHavePalName(DictCache.getValue(
				"yes_no",
				entity.getIsHavePal()
			));
		}
		if (StrUtil.isNotBlank(entity.getIsRegister())) {
			entity.setIsRegisterName(DictCache.getValue(
				"yes_no",
				entity.getIsRegister()
			));
		}
		if (StrUtil.isNotBlank(entity.getIsPromised())) {
			entity.setIsPromisedName(DictCache.getValue(
				"yes_no",
				entity.getIsPromised()
			));
		}
		if (StrUtil.isNotBlank(entity.getHolidayDirection())) {
			entity.setHolidayDirectionName(DictBizCache.getValue(
				"holiday_direction",
				entity.getHolidayDirection()
			));
		}
		if (StrUtil.isNotBlank(entity.getVehicle())) {
			entity.setVehicleName(DictBizCache.getValue(
				"vehicle",
				entity.getVehicle()
			));
		}
		if (StrUtil.isNotBlank(entity.getApprovalStatus())) {
			entity.setApprovalStatusName(DictBizCache.getValue(
				"flow_approval_status",
				entity.getApprovalStatus()
			));
		}
		if (StrUtil.isNotBlank(entity.getDataSources())) {
			entity.setDataSourcesName(DictBizCache.getValue(
				"data_source",
				entity.getDataSources()
			));
		}
		// The region is stored as comma-joined codes. Its full name comes from BaseCache, and the
		// split array holds the codes separately, e.g. "a,b,c" gives three elements.
		if (StrUtil.isNotBlank(entity.getDirectionRegion())) {
			entity.setDirectionRegionName(BaseCache.getProvinceCityCountyName(entity.getDirectionRegion()));

			entity.setDirectionRegionArray(entity.getDirectionRegion().split(","));
		}

		if (StrUtil.isNotBlank(entity.getEmergencyRelation())) {
			entity.setEmergencyRelationName(DictCache.getValue(
				"family_relationship",
				entity.getEmergencyRelation()
			));
		}
	}

	/**
	 * A null id returns null without querying. A missing row also returns null.
	 */
	@Override
	public HolidayDestinationVO getOneDetail(Long id) {
		if (id == null){
			return null;
		}
		HolidayDestinationVO oneDetailById = baseMapper.getOneDetailById(id);
		this.setDictName(oneDetailById);
		return oneDetailById;

	}


}
