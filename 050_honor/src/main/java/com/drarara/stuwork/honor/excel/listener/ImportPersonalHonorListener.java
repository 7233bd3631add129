/*
 * Validates each row of a personal-honor spreadsheet import and passes the valid rows to the
 * honor-detail service for saving. The four-argument constructor stores the services and then
 * calls afterInit. afterInit fills three lookup maps from the base-data cache and the honor-type
 * service. verifyHandler reads those maps on every row, so they must be loaded before any row
 * arrives. Valid rows have their year text, student placement ids and honor id rewritten in place,
 * while failing rows get error messages and a false result.
 */
package com.drarara.stuwork.honor.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

/**
 * 个人荣誉导入后台处理
 *
 *
 */
public class ImportPersonalHonorListener extends ExcelTemplateReadListenerV1<ImportPersonalHonorTemplate> {

	private static final Logger log = LoggerFactory.getLogger(ImportPersonalHonorListener.class);
	private IHonorTypeService honorTypeService;
	private IHonorDetailService honorDetailService;
	private IStudentClient iStudentClient;
	/**
	 * Student records keyed by student number. The cached map replaces this one only when it is
	 * non-empty; otherwise it stays empty and every student number fails the lookup.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/**
	 * School-year id keyed by its display text, the inverse of the cached map.
	 */
	private Map<String, String> yearMap = new HashMap<>();
	private Map<String, HonorType> honorTypeMap = new HashMap<>();

	/**
	 * Leaves the services unset and skips afterInit, so all three lookup maps stay empty.
	 */
	public ImportPersonalHonorListener(BladeUser user) {
		super(user);
	}

	public ImportPersonalHonorListener(BladeUser user, IHonorTypeService honorTypeService, IHonorDetailService honorDetailService, IStudentClient iStudentClient) {
		super(user);
		this.honorDetailService = honorDetailService;
		this.honorTypeService = honorTypeService;
		this.iStudentClient = iStudentClient;
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// Scoped by user id, so imports by different users keep separate keys. The prefix also
		// differs from the team import's.
		return "honor:importPersonalHonorExcel:" + user.getUserId();
	}

	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			// Inverts the cache: an entry 7 → "label" becomes "label" → 7, so a cell holding the
			// label can be swapped for its id. If two ids share a label, the one iterated last
			// wins.
			schoolYearMap.forEach((k, v) -> {
				String s = yearMap.put(v, k);
			});
		}
		HonorTypeVO query = new HonorTypeVO();
		// Type "1" limits the lookup to personal honors; the team listener asks for "2".
		query.setHonorType("1");
		List<HonorType> honorTypeList = honorTypeService.selectHonorTypeList(query);
		if (!honorTypeList.isEmpty()) {
			// Keyed by the honor name as typed in the sheet; duplicate names keep the last entry.
			honorTypeList.forEach(honorType -> honorTypeMap.put(honorType.getName(), honorType));
		}

	}

	public boolean saveDataBase(List<ImportPersonalHonorTemplate> successList, BladeUser user) {
		return honorDetailService.saveImportedPersonalHonor(successList, user);
	}

	public void importEnd() {
	}

	@Override
	public boolean verifyHandler(ImportPersonalHonorTemplate entity) {
		boolean isSuccess = true;
		// The student checks form one else-if chain, so only the first failure among them is
		// reported. The year and honor blocks below run regardless, so one row can collect up to
		// three messages.
		if (StrUtil.isBlank(entity.getAccount())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else if (StrUtil.isBlank(entity.getAccountName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		} else if (!stuMap.containsKey(entity.getAccount())) {
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		} else if(!Objects.equals(stuMap.get(entity.getAccount()).getStudentName(),entity.getAccountName())){
			setErrorMessage(entity, "[学号]和[姓名]不匹配;");
			isSuccess = false;
		} else {
			//设置实体类的学院，专业，年级，班级信息
			R<StudentDTO> dbData = iStudentClient.getStudentByNo(entity.getAccount());
			if (dbData.isSuccess() && dbData.getData() != null) {
				entity.setDeptId(dbData.getData().getDeptId());
				entity.setMajorId(dbData.getData().getMajorId());
				entity.setGradeId(dbData.getData().getGrade());
				entity.setClassId(dbData.getData().getClassId());
			} else {
				setErrorMessage(entity, "[" + entity.getAccount() + "]基本信息无法查询;");
				isSuccess = false;
			}
		}

		if (StrUtil.isBlank(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		} else if (!yearMap.containsKey(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]:学年信息错误;");
			isSuccess = false;
		} else {
			// Overwrites the label with the id, which the honor block below relies on when it
			// counts existing records.
			entity.setEvaluateYear(yearMap.get(entity.getEvaluateYear()));
		}

		if (StringUtils.isBlank(entity.getHonorName())) {
			setErrorMessage(entity, "[荣誉称号]不能为空;");
			isSuccess = false;
		} else if (!honorTypeMap.containsKey(entity.getHonorName())) {
			setErrorMessage(entity, "[荣誉称号]数据错误;");
			isSuccess = false;
		} else {
			HonorType honorType = honorTypeMap.get(entity.getHonorName());
			// Looks for an existing record with this student, year id and honor. A count above
			// zero rejects the row as a duplicate.
			Integer detailCount = honorDetailService.countPersonalHonorDetail(entity.getEvaluateYear(), String.valueOf(honorType.getId()),entity.getAccount());
			if (detailCount > 0) {
				setErrorMessage(entity, "[" + entity.getAccount() + "]已经存在申请或录入数据;");
				isSuccess = false;
			} else {
				entity.setHonorId(honorType.getId());
			}
		}

		// True only if no block above cleared the flag.
		return isSuccess;
	}


}
