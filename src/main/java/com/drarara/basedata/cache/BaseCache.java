/*
 * Serves base data through a read-through cache: each getter asks CacheUtil for a named cache and
 * key, and only on a miss looks up the Feign client in the Spring context and calls the basedata
 * service. data() turns any failed or empty response into null. The getters that return maps then
 * hand back a new empty HashMap, so callers can iterate without checking for null. Entries are
 * grouped under five cache names, one for each kind of data. Dictionary text is the exception: it
 * is read through DictSysAndBizCache.
 */
package com.drarara.basedata.cache;

import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StuNosVO;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictSysAndBizCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础数据缓存：经由基础数据服务的接口查询，结果按缓存名存放（修改基础数据后由调用方清除对应缓存）
 */
public class BaseCache {

	/**
	 * Every student entry shares this cache name, from the tenant-wide maps to the per-student
	 * connection, expand and photo rows.
	 */
	public static final String STUDENT_CACHE = "basedata:student";
	public static final String CLASS_CACHE = "basedata:class";
	public static final String TEACHER_CACHE = "basedata:teacher";
	public static final String SCHOOL_CALENDAR_CACHE = "basedata:schoolCalendar";
	public static final String AREA_CACHE = "basedata:area";

	/**
	 * A failed response and a missing response both give null; for example, a response whose
	 * isSuccess is false returns null even if it carries data.
	 */
	private static <T> T data(R<T> r) {
		return r != null && r.isSuccess() ? r.getData() : null;
	}

	/**
	 * Each getter calls this inside its loader, so the bean is fetched only on a cache miss.
	 */
	private static <T> T client(Class<T> type) {
		return SpringUtil.getBean(type);
	}

	/**
	 * 学号 -> 学生id
	 */
	public static Map<String, Long> getAllStudentNoAndId(String tenantId) {
		// The map is keyed per tenant. When the loader yields null, the caller gets a fresh empty
		// map that this method does not store, so writes to that map go nowhere.
		Map<String, Long> map = CacheUtil.get(STUDENT_CACHE, "noAndId:", tenantId,
			() -> data(client(IStudentClient.class).getAllStudentNoAndId(tenantId)));
		return map == null ? new HashMap<>() : map;
	}

	/**
	 * 学号 -> 学生缓存信息
	 */
	public static Map<String, StudentCache> getStudentMapNoToStudent(String tenantId) {
		Map<String, StudentCache> map = CacheUtil.get(STUDENT_CACHE, "noToStudent:", tenantId,
			() -> data(client(IStudentClient.class).getStudentNoToStudent(tenantId)));
		return map == null ? new HashMap<>() : map;
	}

	/**
	 * 学号 -> 学生快照信息
	 */
	public static Map<String, StudentSnapshotCache> getStudentSnapshot() {
		// The map is not split by tenant: there is one shared entry under the fixed key all.
		Map<String, StudentSnapshotCache> map = CacheUtil.get(STUDENT_CACHE, "snapshot:", "all",
			() -> data(client(IStudentClient.class).getStudentSnapshot()));
		return map == null ? new HashMap<>() : map;
	}

	public static Student getBaseStudentById(Long id) {
		// A null id returns null without touching the cache; otherwise the id is sent to the
		// client as a string.
		return id == null ? null : CacheUtil.get(STUDENT_CACHE, "baseStudent:id:", id,
			() -> data(client(IStudentClient.class).getBaseStudentById(id.toString())));
	}

	/**
	 * 学生的学号、考生号
	 */
	public static StuNosVO getStudentNosById(Long id) {
		// Reuses the cached student record instead of making a separate remote call, so a null id
		// or an unknown id gives null.
		Student student = getBaseStudentById(id);
		if (student == null) {
			return null;
		}
		StuNosVO vo = new StuNosVO();
		vo.setStudentNo(student.getStudentNo());
		vo.setCandidateNo(student.getCandidateNo());
		return vo;
	}

	public static StudentConnection getStudentConnection(Long studentId) {
		return CacheUtil.get(STUDENT_CACHE, "connection:studentId:", studentId,
			() -> data(client(IStudentConnectionClient.class).getStudentConnection(studentId)));
	}

	public static StudentExpand getStudentExpand(Long studentId) {
		return CacheUtil.get(STUDENT_CACHE, "expand:studentId:", studentId,
			() -> data(client(IStudentClient.class).getStudentExpand(studentId)));
	}

	public static StudentPhoto getStudentPhoto(Long studentId) {
		return CacheUtil.get(STUDENT_CACHE, "photo:studentId:", studentId,
			() -> data(client(IStudentPhotoClient.class).getStudentPhoto(studentId)));
	}

	/**
	 * 工号 -> 教职工缓存信息
	 */
	public static Map<String, TeacherCache> getTeacherMapNoToTeacher(String tenantId) {
		Map<String, TeacherCache> map = CacheUtil.get(TEACHER_CACHE, "noToTeacher:", tenantId,
			() -> data(client(ITeacherClient.class).getTeacherMapNoToTeacher(tenantId)));
		return map == null ? new HashMap<>() : map;
	}

	public static String getClassName(Long classId) {
		return CacheUtil.get(CLASS_CACHE, "className:id:", classId,
			() -> data(client(IClassClient.class).getClassName(classId)));
	}

	public static String getMajorName(Long majorId) {
		return CacheUtil.get(CLASS_CACHE, "majorName:id:", majorId,
			() -> data(client(IClassClient.class).getMajorName(majorId)));
	}

	/**
	 * 当前学期
	 */
	public static SchoolCalendar getNowSchoolTerm() {
		// The key is fixed, so the current term stays whatever was cached until that entry is
		// cleared.
		return CacheUtil.get(SCHOOL_CALENDAR_CACHE, "nowSchoolTerm:", "current",
			() -> data(client(ISchoolCalendarClient.class).getNowSchoolTerm()));
	}

	/**
	 * 学年 -> 学年名称
	 */
	public static Map<String, String> getSchoolYearMap(String tenantId) {
		Map<String, String> map = CacheUtil.get(SCHOOL_CALENDAR_CACHE, "schoolYearMap:", tenantId,
			() -> data(client(ISchoolCalendarClient.class).getSchoolYearMap(tenantId)));
		return map == null ? new HashMap<>() : map;
	}

	/**
	 * 学年 -> 学年名称，按当前用户的租户
	 */
	public static String getSchoolYearStrByCode(String schoolYear) {
		String tenantId = AuthUtil.getTenantId();
		// With no tenant on the current user, the fixed tenant id in this line is used; a
		// schoolYear that is not in the map returns null.
		return getSchoolYearMap(Func.isEmpty(tenantId) ? "000000" : tenantId).get(schoolYear);
	}

	public static String getDictSysAndBiz(String code, String dictKey) {
		// Dictionary lookup is delegated as is and stays outside the five basedata cache names.
		return DictSysAndBizCache.getDictSysAndBiz(code, dictKey);
	}

	public static String getAreaName(Long id) {
		return CacheUtil.get(AREA_CACHE, "areaName:id:", id,
			() -> data(client(IAreasClient.class).getAreaName(id)));
	}

	/**
	 * 逗号分隔的省市县编码 -> 名称
	 */
	public static String getProvinceCityCountyName(String codes) {
		// Null or empty input returns null before any cache or remote access.
		if (Func.isEmpty(codes)) {
			return null;
		}
		// The whole comma-separated string is the key, so the same codes in a different order form
		// a separate entry.
		return CacheUtil.get(AREA_CACHE, "provinceCityCountyName:", codes,
			() -> data(client(IProvinceCityCountyClient.class).getNamesByCodes(codes)));
	}

	public static String getProvinceCityName(String code) {
		// A single code goes through the same lookup and the same cache entry as a comma-separated
		// list.
		return getProvinceCityCountyName(code);
	}

	/**
	 * 省、市名称 -> 编码
	 */
	public static Map<String, String> getProvinceCityValKeyMap() {
		Map<String, String> map = CacheUtil.get(AREA_CACHE, "provinceCityValKeyMap:", "all",
			() -> data(client(IProvinceCityCountyClient.class).getProvinceCityValKeyMap()));
		return map == null ? new HashMap<>() : map;
	}

	/**
	 * 省、市名称
	 */
	public static List<String> getProvinceCityValList() {
		// Returns a new list of the map's keys in the map's iteration order; changing the list
		// leaves the cached map untouched.
		return new ArrayList<>(getProvinceCityValKeyMap().keySet());
	}

}
