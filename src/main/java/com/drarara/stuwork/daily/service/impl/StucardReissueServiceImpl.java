/*
 * Serves student card reissue records. The page and list queries wrap their filters for fuzzy
 * matching, fetch rows through the mapper and pass each row to setDictName, which turns stored
 * codes and ids into display names and dates into strings. getStuCardInfoByNo first checks a fixed
 * code, then sets the scope of the card lookup from the caller's role alias. It also trims the
 * last character of the returned province and city names.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.mapper.StucardReissueMapper;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardInfoVO;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 学生卡补办 服务实现类
 *
 */
@Service
public class StucardReissueServiceImpl extends BasicServiceImpl<StucardReissueMapper, StucardReissue> implements IStucardReissueService {

	@Override
	public IPage<StucardReissueVO> selectStucardReissuePage(IPage<StucardReissueVO> page, StucardReissueDTO stucardReissue) {
		// Wrapping in % lets the mapper match the key anywhere, e.g. 2021 becomes %2021%; the DTO
		// is changed in place, so passing the same object in twice wraps it twice.
		if (StrUtil.isNotBlank(stucardReissue.getQueryKey())){
			stucardReissue.setQueryKey("%"+stucardReissue.getQueryKey()+"%");
		}
		if (StrUtil.isNotBlank(stucardReissue.getReissueType())){
			stucardReissue.setReissueType("%"+stucardReissue.getReissueType()+"%");
		}
		List<StucardReissueVO> stucardReissueVOS = baseMapper.selectStucardReissuePage(page, stucardReissue);
		// Each row costs one extra count query: it counts all of the student's non-deleted reissue
		// records whose approval status is 1, 11 or 12, not just those on this page.
		for (StucardReissueVO stucardReissueVO : stucardReissueVOS) {
			// 获取补办次数
			int count = this.count(Wrappers.<StucardReissue>lambdaQuery()
					.eq(StucardReissue::getStudentId, stucardReissueVO.getStudentId())
					.in(StucardReissue::getApprovalStatus, 1, 11, 12)
					.eq(StucardReissue::getIsDeleted, "0")
			);
			stucardReissueVO.setReissueCount(String.valueOf(count));
		}
		if (stucardReissueVOS != null && !stucardReissueVOS.isEmpty()) {
			stucardReissueVOS.forEach(this::setDictName);
		}
		return page.setRecords(stucardReissueVOS);
	}

	@Override
	public List<StucardReissueVO> selectStucardReissueList(StucardReissueDTO stucardReissue) {
		if (StrUtil.isNotBlank(stucardReissue.getQueryKey())){
			stucardReissue.setQueryKey("%"+stucardReissue.getQueryKey()+"%");
		}
		if (StrUtil.isNotBlank(stucardReissue.getReissueType())){
			stucardReissue.setReissueType("%"+stucardReissue.getReissueType()+"%");
		}
		// A null page makes the same mapper query return every match unpaged; unlike the page
		// method, no reissue count is filled in.
		List<StucardReissueVO> stucardReissueVOS = baseMapper.selectStucardReissuePage(null, stucardReissue);
		if (stucardReissueVOS != null && !stucardReissueVOS.isEmpty()) {
			stucardReissueVOS.forEach(this::setDictName);
		}
		return stucardReissueVOS;
	}

	@Override
	public StucardInfoVO getStuCardInfoByNo(String studentNo, Long userId, String code) {
		// The code must equal this fixed literal exactly; a mismatch fails before any database
		// access.
		if (!"YOUR_CHECK_CODE".equals(code)) {
			throw new ServiceException("校验码不正确");
		}
		String roleAlias = baseMapper.getRoleAliasByUserId(userId);
		if (StrUtil.isBlank(roleAlias)) {
			throw new ServiceException("获取用户角色失败");
		}
		StucardInfoVO info = null;
		// Branches are tried in order, so an alias holding both a broad role and dept_manager gets
		// the unscoped lookup; an alias matching none leaves info null and the method returns
		// null.
		if (roleAlias.contains("student_worker") || roleAlias.contains("student_manager")
			|| roleAlias.contains("学生事务中心") || roleAlias.contains("administrator")) {
			info = baseMapper.getStuCardInfoByNo(studentNo, null, null);
		} else if (roleAlias.contains("dept_manager")) {
			// Department managers only see students in the departments they manage, and tutors and
			// headmasters only those in their classes, through the id list passed to the mapper.
			List<Long> deptIdList = baseMapper.getManagerDeptId(userId);
			info = baseMapper.getStuCardInfoByNo(studentNo, deptIdList, null);
		} else if (roleAlias.contains("tutor") || roleAlias.contains("headmaster")) {
			List<Long> classIdList = baseMapper.getManagerClassId(userId);
			info = baseMapper.getStuCardInfoByNo(studentNo, null, classIdList);
		}
		if (info != null) {
			if (StrUtil.isNotBlank(info.getNativeProvince())) {
				String province = info.getNativeProvince();
				// Drops the final character, e.g. a three-character name keeps its first two; a
				// one-character name becomes empty.
				info.setNativeProvince(province.substring(0, province.length() - 1));
			}
			if (StrUtil.isNotBlank(info.getNativeCity())) {
				String city = info.getNativeCity();
				info.setNativeCity(city.substring(0, city.length() - 1));
			}
		}
		return info;
	}

	/**
	 * Fills display fields from the dictionary and base-data caches; each lookup runs only when
	 * its source is not blank or null. Sex, nation and native place name are overwritten with
	 * their display values rather than copied to a separate name field.
	 */
	private void setDictName(StucardReissueVO stucardReissueVO) {
		if (StrUtil.isNotBlank(stucardReissueVO.getApprovalStatus())) {
			stucardReissueVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", stucardReissueVO.getApprovalStatus()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getDataSources())) {
			stucardReissueVO.setDataSourcesName(DictBizCache.getValue("data_source", stucardReissueVO.getDataSources()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getReissueType())) {
			stucardReissueVO.setReissueTypeName(BaseCache.getDictSysAndBiz("stucard_reissue_type", stucardReissueVO.getReissueType()));
			// A multi-select value such as 1,3 is also split into the array [1, 3].
			stucardReissueVO.setReissueTypeArray(stucardReissueVO.getReissueType().split(","));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getReissueReason())) {
			stucardReissueVO.setReissueReasonName(DictBizCache.getValue("stucard_reissue_reason", stucardReissueVO.getReissueReason()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getDeptId())) {
			// Long.valueOf throws NumberFormatException on a non-numeric id, which stops the whole
			// page or list call.
			stucardReissueVO.setDeptName(SysCache.getDeptName(Long.valueOf(stucardReissueVO.getDeptId())));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getMajorId())) {
			stucardReissueVO.setMajorName(BaseCache.getMajorName(Long.valueOf(stucardReissueVO.getMajorId())));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getClassId())) {
			stucardReissueVO.setClassName(BaseCache.getClassName(Long.valueOf(stucardReissueVO.getClassId())));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getSchoolYear())) {
			stucardReissueVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(stucardReissueVO.getSchoolYear()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getSchoolTerm())) {
			stucardReissueVO.setSchoolTermName(DictCache.getValue("school_term", stucardReissueVO.getSchoolTerm()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getSex())) {
			stucardReissueVO.setSex(DictCache.getValue("sex", stucardReissueVO.getSex()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getNation())) {
			stucardReissueVO.setNation(DictCache.getValue("nation", stucardReissueVO.getNation()));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getNativePlaceName())) {
			stucardReissueVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(stucardReissueVO.getNativePlaceName()));
		}
		if (stucardReissueVO.getBirthday() != null) {
			// Dates are rendered as year-month-day strings, e.g. 2023-09-01.
			stucardReissueVO.setBirthdayStr(DateUtil.format(stucardReissueVO.getBirthday(), "yyyy-MM-dd"));
		}

		if (stucardReissueVO.getEnrollmentDate() != null) {
			stucardReissueVO.setEnrollmentDateStr(DateUtil.format(stucardReissueVO.getEnrollmentDate(), "yyyy-MM-dd"));
		}
		if (stucardReissueVO.getReissueTime() != null) {
			stucardReissueVO.setReissueTimeStr(DateUtil.format(stucardReissueVO.getReissueTime(), "yyyy-MM-dd"));
		}
		if (StrUtil.isNotBlank(stucardReissueVO.getFamilyAddress())) {
			stucardReissueVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(stucardReissueVO.getFamilyAddress()));
		}
	}

}
