/*
 * Serves paged queries of nucleic-test sign-in records for students and teachers, and records a
 * sign-in for the current user. Each paged query wraps a non-blank queryKey in % signs before
 * handing the VO to NucleicSignRecordMapper. saveRecord sets the sign time and user, then asks
 * validLimit whether the sign code restricts who may sign. If allowed, it saves the record and
 * reads back a detail view chosen by person type. Deletion goes one id at a time through
 * deleteById and reports how many succeeded and failed.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.SelfNucleicSignRecordDTO;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.mapper.NucleicSignRecordMapper;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;
import com.drarara.stuwork.daily.service.INucleicSignCodeService;
import com.drarara.stuwork.daily.service.INucleicSignRecordService;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生核酸签到记录 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class NucleicSignRecordServiceImpl extends BasicServiceImpl<NucleicSignRecordMapper, NucleicSignRecord> implements INucleicSignRecordService {
	/**
	 * Used by validLimit to count whether the signing person is on a code's allowed list.
	 */
	private INucleicCodeLimitService nucleicCodeLimitService;
	/**
	 * Used by validLimit to load the sign code and read its student and teacher limit flags.
	 */
	private INucleicSignCodeService nucleicSignCodeService;

	@Override
	public IPage<NucleicSignRecordVO> selectNucleicSignRecordStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
		// The VO is changed in place, and the wrapped key is what the mapper receives; passing the
		// same object again would wrap it twice, turning 'ab' into '%%ab%%'.
		if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())) {
			nucleicSignRecord.setQueryKey("%" + nucleicSignRecord.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectNucleicSignRecordStuPage(page, nucleicSignRecord));
	}

	@Override
	public IPage<NucleicSignRecordVO> selectNucleicSignedStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
		if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())) {
			nucleicSignRecord.setQueryKey("%" + nucleicSignRecord.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectNucleicSignedStuPage(page, nucleicSignRecord));
	}

	@Override
	public IPage<SelfNucleicSignRecordDTO> selectRecordAppStuPage(IPage<SelfNucleicSignRecordDTO> page, NucleicSignRecordVO nucleicSignRecord) {
		// Loads every matching record with no page object, then groups and pages in memory,
		// because the page unit here is a month group, not a record.
		List<NucleicSignRecordVO> list = baseMapper.selectRecordAppPage(null, nucleicSignRecord);
		Map<String,List<NucleicSignRecordVO>> map =  new HashMap<>();
		if (list!=null && !list.isEmpty()) {
			// The group key is signTime formatted as a four-digit year, a dash and a two-digit
			// month, so all records of one calendar month share one key.
			map = list.stream().collect(Collectors.groupingBy(v -> 	new SimpleDateFormat("yyyy-MM").format(v.getSignTime())));
		}
		List<SelfNucleicSignRecordDTO> dtoList = new ArrayList<>();
		// One DTO per month group, in the order the HashMap yields its keys.
		for (String time:map.keySet()) {
			SelfNucleicSignRecordDTO dto =  new SelfNucleicSignRecordDTO();
			dto.setSignYearMoth(time);
			dto.setSignRecordVOS(map.get(time));
			dtoList.add(dto);
		}
		// Skips (current-1)*size groups and keeps size of them, so current 2 with size 10 returns
		// groups 11 to 20; the total set below counts month groups, not records.
		List<SelfNucleicSignRecordDTO> subList = dtoList.stream().skip((page.getCurrent()-1) * page.getSize()).limit(page.getSize()).collect(Collectors.toList());
		page.setTotal(dtoList.size());
		return page.setRecords(subList);
	}

	@Override
	public IPage<NucleicSignRecordVO> selectNucleicSignRecordTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
		if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())) {
			nucleicSignRecord.setQueryKey("%" + nucleicSignRecord.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectNucleicSignRecordTchPage(page, nucleicSignRecord));
	}

	@Override
	public IPage<NucleicSignRecordVO> selectNucleicSignedTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord) {
		if (StrUtil.isNotBlank(nucleicSignRecord.getQueryKey())) {
			nucleicSignRecord.setQueryKey("%" + nucleicSignRecord.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectNucleicSignedTchPage(page, nucleicSignRecord));
	}

	@Override
	public R saveRecord(NucleicSignRecord nucleicSignRecord) {
		// 信息配置校验
		BladeUser user = SecureUtil.getUser();
		// These are hutool Assert checks, so a missing user id, person type or sign code id throws
		// IllegalArgumentException with the given message instead of returning a failure result.
		Assert.notNull(user.getUserId(), "获取人员信息失败");
		Assert.notEmpty(nucleicSignRecord.getPersonType(), "人员类型不能为空");
		Assert.notNull(nucleicSignRecord.getSignCodeId(), "签到码id不能为空");
		// Sign time and person id come from the server clock and the logged-in user, overwriting
		// whatever the caller sent.
		nucleicSignRecord.setSignTime(DateUtil.now());
		nucleicSignRecord.setPersonId(user.getUserId());
		// 限制校验
		boolean valid = validLimit(user.getUserId(), nucleicSignRecord.getPersonType(),nucleicSignRecord.getSignCodeId());
		// A restricted code rejects the person before anything is saved.
		if (!valid){
			return R.fail("该二维码已被限制指定的签到人员，您无法在此签到。");
		}
		boolean save = save(nucleicSignRecord);
		if (save){
			// After a successful save, type '1' returns the student detail and '2' the teacher
			// detail for this code and person; any other type, or a failed save, falls through to
			// the failure result.
			if (nucleicSignRecord.getPersonType().equals("1")) {
				return R.data(baseMapper.getStuSignDetail(nucleicSignRecord.getSignCodeId(), nucleicSignRecord.getPersonId()));
			}else if (nucleicSignRecord.getPersonType().equals("2")) {
				return R.data(baseMapper.getTchSignDetail(nucleicSignRecord.getSignCodeId(), nucleicSignRecord.getPersonId()));
			}
		}
		return R.fail("扫码失败");
	}

	@Override
	public Integer getCountByCodeId(Long codeId) {
		return baseMapper.getCountByCodeId(codeId);
	}

	/**
	 * 校验签到
	 * @param userId
	 * @param personType
	 * @param signCodeId
	 * @return
	 */
	private boolean validLimit(Long userId,String personType,Long signCodeId){

		// 判断二维码基本信息
		NucleicSignCode code = nucleicSignCodeService.getById(signCodeId);
		// 判断当前签到人是学生
		if (personType.equals("1") && code.getStudentLimitFlag().equals("1")) {
			// With the student limit flag set to '1', a student may sign only if at least one
			// limit row exists for this user, type and code; a count of 0 rejects.
			Integer count = nucleicCodeLimitService.getCountByPerson(userId, personType,signCodeId);
			if (count == 0) {
				return false;
			}
		}
		// 判断签到人是老师
		if (personType.equals("2") && code.getTeacherLimitFlag().equals("1")) {
			// The same rule applies to teachers, driven by the teacher limit flag.
			Integer count = nucleicCodeLimitService.getCountByPerson(userId, personType,signCodeId);
			if (count == 0) {
				return false;
			}
		}
		// Reached when no limit flag applies to this person type, or when the person was found on
		// the list.
		return true;
	}

    @Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			// A removal that returns false is counted as a failure, and the loop goes on with the
			// next id.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// The result is always a success. For example, ids [5, 6] with only 5 removed gives
		// 删除1条，失败1条, and the in-use note is appended whatever the counts.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学生核酸签到记录管理表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id){
		return this.removeById(id);
	}
}
