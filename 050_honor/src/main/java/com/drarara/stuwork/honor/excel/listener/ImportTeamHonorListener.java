/*
 * Validates each row of a class-level honor spreadsheet import and passes the valid rows to the
 * honor-detail service for saving. The three-argument constructor stores the services and calls
 * afterInit. afterInit loads school years, class-level honor types and the classes this user
 * manages into maps keyed by display text. verifyHandler checks each row against those maps and
 * rewrites names into ids in place.
 */
package com.drarara.stuwork.honor.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * 集体荣誉导入后台处理
 *
 *
 */
public class ImportTeamHonorListener extends ExcelTemplateReadListenerV1<ImportTeamHonorTemplate> {

	private static final Logger log = LoggerFactory.getLogger(ImportTeamHonorListener.class);
	private IHonorTypeService honorTypeService;
	private IHonorDetailService honorDetailService;
	private Map<String, String> yearMap = new HashMap<>();
	private Map<String, HonorType> honorTypeMap = new HashMap<>();
	/**
	 * Classes the importing user manages, keyed by class name; any class outside this list fails
	 * validation.
	 */
	private Map<String, com.drarara.basedata.entity.Class> classMap = new HashMap<>();

	/**
	 * Skips afterInit, so every lookup map stays empty.
	 */
	public ImportTeamHonorListener(BladeUser user) {
		super(user);
	}

	public ImportTeamHonorListener(BladeUser user, IHonorTypeService honorTypeService, IHonorDetailService honorDetailService) {
		super(user);
		this.honorTypeService = honorTypeService;
		this.honorDetailService = honorDetailService;
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// Scoped by user id and distinct from the personal import's prefix.
		return "honor:importTeamHonorExcel:" + user.getUserId();
	}

	public void afterInit() {
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			schoolYearMap.forEach((k, v) -> {
				// Inverts the cache so that a label typed in the sheet maps to its year id; if
				// labels repeat, the last one iterated wins.
				String s = yearMap.put(v, k);
			});
		}
		HonorTypeVO query = new HonorTypeVO();
		// Type "2" selects class-level honors, as opposed to "1" for personal ones.
		query.setHonorType("2");
		List<HonorType> honorTypeList = honorTypeService.selectHonorTypeList(query);
		if (!honorTypeList.isEmpty()) {
			honorTypeList.forEach(honorType -> honorTypeMap.put(honorType.getName(), honorType));
		}

		// A null or empty result leaves classMap empty, so every row then fails the class check.
		List<com.drarara.basedata.entity.Class> classList = honorDetailService.getManagerClassList(user);

		if (classList != null && !classList.isEmpty()) {
			// Duplicate class names keep the last class.
			classList.forEach(classInfo -> classMap.put(classInfo.getClassName(), classInfo));
		}

	}

	public boolean saveDataBase(List<ImportTeamHonorTemplate> successList, BladeUser user) {
		return honorDetailService.saveImportedTeamHonor(successList, user);
	}

	public void importEnd() {
	}

	@Override
	public boolean verifyHandler(ImportTeamHonorTemplate entity) {
		boolean isSuccess = true;

		// The class, year and honor blocks are independent, so one row can collect messages from
		// all three.
		if (StringUtils.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级名称]不能为空;");
			isSuccess = false;
		} else if (!classMap.containsKey(entity.getClassName())) {
			setErrorMessage(entity, "[班级名称]数据错误;");
			isSuccess = false;
		} else {
			com.drarara.basedata.entity.Class classInfo = classMap.get(entity.getClassName());
			// Placement ids come from the cached class record, with no per-row remote call as the
			// personal import makes.
			entity.setClassId(classInfo.getId());
			entity.setDeptId(classInfo.getDeptId());
			entity.setMajorId(classInfo.getMajorId());
			entity.setGradeId(classInfo.getGrade());
		}

		if (StrUtil.isBlank(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		} else if (!yearMap.containsKey(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]:学年信息错误;");
			isSuccess = false;
		} else {
			// The converted id is the value the duplicate count below receives.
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
			// Looks for an existing record with this class id, year id and honor. Any count above
			// zero rejects the row.
			Integer detailCount = honorDetailService.countTeamHonorDetail(entity.getEvaluateYear(), String.valueOf(honorType.getId()),String.valueOf(entity.getClassId()));
			if (detailCount > 0) {
				setErrorMessage(entity, "[" + entity.getClassName() + "]已经存在申请或录入数据;");
				isSuccess = false;
			} else {
				entity.setHonorId(honorType.getId());
			}
		}
		return isSuccess;
	}


}
