/*
 * Lists and saves holiday return registrations. The list wraps the keyword for LIKE and defaults
 * the school year to the cached current term's year. It then fills display names from the system
 * and business dictionary caches. Saving checks required fields, fills registration defaults for
 * new records, and rejects a second record with the same holiday, student, school year and term.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.dto.HolidayBackDTO;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.mapper.HolidayBackMapper;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 学生返乡信息登记表 服务实现类
 */
@Service
public class HolidayBackServiceImpl extends BasicServiceImpl<HolidayBackMapper, HolidayBack> implements IHolidayBackService {

	@Override
	public IPage<HolidayBackVO> selectHolidayBackPage(IPage<HolidayBackVO> page, HolidayBackDTO holidayBack) {
		// The keyword is not trimmed, so "abc " becomes "%abc %". The caller's DTO is changed.
		if (StrUtil.isNotBlank(holidayBack.getQueryKey())){
			holidayBack.setQueryKey("%"+holidayBack.getQueryKey()+"%");
		}
		// 默认当前学年
		if (StrUtil.isBlank(holidayBack.getCurrentSchoolYear())){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null){
				// With no current term in the cache, this returns null instead of a page, and
				// callers must handle null.
				return null;
			}
			holidayBack.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
		}

		List<HolidayBackVO> holidayBackVOS = baseMapper.selectHolidayBackPage(page, holidayBack);
		if (holidayBackVOS != null && !holidayBackVOS.isEmpty()){
			holidayBackVOS.forEach(this::setDictName);
		}
		return page.setRecords(holidayBackVOS);
	}

	/**
	 * Each code is translated only when it is non-blank. School year names come from BaseCache,
	 * term and yes/no names from the system DictCache, and status and reason names from
	 * DictBizCache. Name fields for blank codes stay unset.
	 */
	private void setDictName(HolidayBackVO holidayBackVO) {
		if (StrUtil.isNotBlank(holidayBackVO.getSchoolYear())){
			holidayBackVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(holidayBackVO.getSchoolYear()));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getSchoolTerm())){
			holidayBackVO.setSchoolTermName(DictCache.getValue(
				"school_term", holidayBackVO.getSchoolTerm()
			));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getBackStatus())){
			holidayBackVO.setBackStatusName(DictBizCache.getValue(
				"stuwork_back_type", holidayBackVO.getBackStatus()
			));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getBackAffirmStatus())){
			holidayBackVO.setBackAffirmStatusName(DictBizCache.getValue(
				"stuwork_back_affirm_status", holidayBackVO.getBackAffirmStatus()
			));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getDelayReason())){
			holidayBackVO.setDelayReasonName(DictBizCache.getValue(
				"stuwork_back_delay_reason", holidayBackVO.getDelayReason()
			));
		}
		// 系统字典-通用
		if (StrUtil.isNotBlank(holidayBackVO.getBackAffirm())){
			holidayBackVO.setBackAffirmName(DictCache.getValue(
				"yes_no", holidayBackVO.getBackAffirm()
			));
		}
		if (StrUtil.isNotBlank(holidayBackVO.getIsInformParents())){
			holidayBackVO.setIsInformParentsName(DictCache.getValue(
				"yes_no", holidayBackVO.getIsInformParents()
			));
		}
	}

	@Override
	public boolean saveOrUpdateHolidayBack(HolidayBack holidayBack) throws Exception {
		// A value of -1 is treated like null for both the holiday and student ids. Failures are
		// thrown as checked Exception with a message.
		if (holidayBack.getHolidayId() == null || holidayBack.getHolidayId() == -1){
			throw new Exception("节假日id不能为空");
		}
		if (holidayBack.getStudentId() == null || holidayBack.getStudentId() == -1){
			throw new Exception("学生id不能为空");
		}
		if (StrUtil.isBlank(holidayBack.getSchoolYear())){
			throw new Exception("学年不能为空");
		}
		if (StrUtil.isBlank(holidayBack.getSchoolTerm())){
			throw new Exception("学期不能为空");
		}

		// b marks a new record: the id is null or -1.
		boolean b = holidayBack.getId() == null || holidayBack.getId() == -1;
		if (b){
			// Registration time and the default "0" flags are set only for new records. Updates
			// keep whatever the caller sends.
			holidayBack.setRegisterTime(DateUtil.now());
			// 家长是否知晓 默认不知晓
			if (StrUtil.isBlank(holidayBack.getIsInformParents())){
				holidayBack.setIsInformParents("0");
			}
			// 是否确定返校 默认不确定
			if (StrUtil.isBlank(holidayBack.getBackAffirm())){
				holidayBack.setBackAffirm("0");
			}
		}

		// Counts other rows with the same holiday, student, year and term. For an update, notIn
		// leaves out the record's own id, so it does not clash with itself. For example, updating
		// id 5 while row 7 has the same keys gives a count of 1, which throws.
		int i = this.count(Wrappers.<HolidayBack>lambdaQuery()
			.eq(HolidayBack::getHolidayId, holidayBack.getHolidayId())
			.eq(HolidayBack::getStudentId, holidayBack.getStudentId())
			.eq(HolidayBack::getSchoolYear, holidayBack.getSchoolYear())
			.eq(HolidayBack::getSchoolTerm, holidayBack.getSchoolTerm())
			.notIn(!b,HolidayBack::getId, holidayBack.getId())
		);
		if (i >= 1){
			throw new Exception("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ");
		}
		return this.saveOrUpdate(holidayBack);
	}

}
