/*
 * Caches a student's poverty level for a school year, looked up by either student ID or student
 * number. When no school year is given, it uses the current term's year. On a cache miss the value
 * comes from the poverty Feign client, which is fetched from the Spring context on first use.
 */
package com.drarara.stuwork.support.cache;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.constant.CacheConstant;
import com.drarara.stuwork.support.feign.IPovertyClient;
import com.drarara.stuwork.support.vo.PovertyLevelVO;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * Support Cache
 *
 */
public class StuworkSupportCache {
	/**
	 * Separate key prefixes inside the same cache keep ID lookups and student-number lookups apart
	 * even when an ID and a number have the same text.
	 */
	private static final String POVERTY_LEVEL_BY_STUDENT_ID = "povertyLevel:studentId:";
	private static final String POVERTY_LEVEL_BY_STUDENT_NO = "povertyLevel:studentNo:";

	private static IPovertyClient povertyClient;

	/**
	 * Looks the bean up lazily because a static field receives no Spring injection.
	 */
	private static IPovertyClient getPovertyClient() {
		if (povertyClient == null) {
			povertyClient = SpringUtil.getBean(IPovertyClient.class);
		}
		return povertyClient;
	}

	/**
	 * 获取贫困生等级
	 *
	 * @param studentId 学生ID
	 * @param schoolYear 学年
	 * @return PovertyLevelVO
	 */
	public static PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		if (StrUtil.isBlank(schoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				schoolYear = nowSchoolTerm.getSchoolYear();
			}
		}
		// An effectively final copy so the lambda can capture it. If the year stayed blank because
		// there is no current term, that blank value is used in both the key and the client call.
		String finalSchoolYear = schoolYear;
		return CacheUtil.get(CacheConstant.POVERTY_ALL_CACHE, POVERTY_LEVEL_BY_STUDENT_ID,
			studentId + ":" + schoolYear, () -> {
				// Runs only when the key "<studentId>:<schoolYear>" is absent, and the response's
				// data becomes the returned value.
				R<PovertyLevelVO> result = getPovertyClient().getPovertyLevelByStudentId(studentId, finalSchoolYear);
				return result.getData();
			});
	}

	/**
	 * 获取贫困生等级
	 *
	 * @param studentNo 学生学号
	 * @param schoolYear 学年
	 * @return PovertyLevelVO
	 */
	public static PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		if (StrUtil.isBlank(schoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				schoolYear = nowSchoolTerm.getSchoolYear();
			}
		}
		String finalSchoolYear = schoolYear;
		return CacheUtil.get(CacheConstant.POVERTY_ALL_CACHE, POVERTY_LEVEL_BY_STUDENT_NO,
			studentNo + ":" + schoolYear, () -> {
				R<PovertyLevelVO> result = getPovertyClient().getPovertyLevelByStudentNo(studentNo, finalSchoolYear);
				return result.getData();
			});
	}
}
