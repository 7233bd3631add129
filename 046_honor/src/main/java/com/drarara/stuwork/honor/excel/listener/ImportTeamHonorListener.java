/*
 * Checks each row of a team-honor spreadsheet import and resolves its names to ids before the rows
 * are saved. The four-service constructor fills four lookup maps once through afterInit: school
 * years, honor types of category "2", the tenant's classes and enabled, non-deleted batches.
 * verifyHandler checks each row against these maps and the database. It replaces the year text
 * with its cache key and sets the honor and batch ids. saveDataBase then passes the accepted rows
 * to the detail service.
 */
package com.drarara.stuwork.honor.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

public class ImportTeamHonorListener extends ExcelTemplateReadListenerV1<ImportTeamHonorTemplate> {
	private static final Logger log = LoggerFactory.getLogger(ImportTeamHonorListener.class);

	private IHonorTypeService honorTypeService;
	private IHonorDetailService honorDetailService;
	private IHonorBatchService honorBatchService;
	private IClassClient classClient;

	/**
	 * Inverted school year cache: each cache value maps back to its key, so a cache entry "K" ->
	 * "Text" lets a cell reading "Text" be replaced by "K".
	 */
	private Map<String, String> yearMap = new HashMap<>();
	private Map<String, HonorType> honorTypeMap = new HashMap<>();
	/**
	 * Keyed by class name; if two classes share a name, put keeps the one read last. The honor
	 * type and batch maps overwrite duplicate names the same way.
	 */
	private Map<String, com.drarara.basedata.entity.Class> classMap = new HashMap<>();
	private Map<String, HonorBatch> honorBatchMap = new HashMap<>();


	/**
	 * Leaves the services null and never calls afterInit, so all four maps stay empty and every
	 * row with a filled year, honor or batch fails its lookup without any service call.
	 */
	public ImportTeamHonorListener(BladeUser user) {
		super(user);
	}

	public ImportTeamHonorListener(BladeUser user, IHonorTypeService honorTypeService,
								   IHonorDetailService honorDetailService,
								   IHonorBatchService honorBatchService,
								   IClassClient classClient) {
		super(user);
		this.honorTypeService = honorTypeService;
		this.honorDetailService = honorDetailService;
		this.honorBatchService = honorBatchService;
		this.classClient = classClient;
		// Must come after the assignments above, because afterInit queries all four services.
		this.afterInit();
	}

	/**
	 * Includes the user id, so imports run by different users get different key prefixes.
	 */
	public String getRedisKeyPrefix() {
		return "honor:importTeamHonorExcel:" + this.user.getUserId();
	}

	public void afterInit() {
		// 学年年度缓存
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(schoolYearMap != null && !schoolYearMap.isEmpty()) {
			schoolYearMap.forEach((k, v) -> yearMap.put(v, k));
		}

		// 荣誉类型
		HonorTypeVO query = new HonorTypeVO();
		query.setHonorType("2");
		List<HonorType> honorTypeList = honorTypeService.selectHonorTypeList(query);
		if(!honorTypeList.isEmpty()) {
			honorTypeList.forEach(honorType -> honorTypeMap.put(honorType.getName(), honorType));
		}

		// 班级
		R<List<com.drarara.basedata.entity.Class>> classR = classClient.getClassListByTenantId(user.getTenantId());
		// A null response, null data or empty list leaves classMap empty, and the class duplicate
		// check in verifyHandler is then skipped for every row.
		if(classR != null && classR.getData() != null && classR.getData().size() > 0) {
			classR.getData().forEach(classDetail -> classMap.put(classDetail.getClassName(), classDetail));
		}

		// 批次
		List<HonorBatch> honorBatches = honorBatchService.list(Wrappers.<HonorBatch>lambdaQuery()
			.eq(HonorBatch::getIsEnable, 1)
			.eq(HonorBatch::getIsDeleted, 0)
		);
		if(honorBatches != null) {
			honorBatches.forEach(honorBatch -> honorBatchMap.put(honorBatch.getBatchName(), honorBatch));
		}

	}

	/**
	 * Receives only the rows that passed verifyHandler, with the year already rewritten and the
	 * honor and batch ids set; it returns the service's result unchanged.
	 */
	public boolean saveDataBase(List<ImportTeamHonorTemplate> successList, BladeUser user) {
		return honorDetailService.saveImportedTeamHonor(successList, user);
	}

	public void importEnd() {

	}

	@Override
	public boolean verifyHandler(ImportTeamHonorTemplate entity) {
		// Each field check runs even after an earlier one fails, so one row can receive several
		// setErrorMessage calls.
		boolean isSuccess = true;

		if(StrUtil.isBlank(entity.getHonorTarget())) {
			setErrorMessage(entity, "[集体荣誉对象]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		} else if(!yearMap.containsKey(entity.getEvaluateYear())) {
			setErrorMessage(entity, "[学年]:学年信息错误;");
			isSuccess = false;
		} else {
			// From here on the row holds the cache key, which the duplicate count and the batch
			// matching below compare against. An invalid year leaves the raw text in place for
			// those steps.
			entity.setEvaluateYear(yearMap.get(entity.getEvaluateYear()));
		}

		if(StrUtil.isBlank(entity.getHonorName())) {
			setErrorMessage(entity, "[荣誉称号]不能为空;");
			isSuccess = false;
		} else if(!honorTypeMap.containsKey(entity.getHonorName())) {
			setErrorMessage(entity, "[荣誉称号]数据错误;");
			isSuccess = false;
		} else {
			HonorType honorType = honorTypeMap.get(entity.getHonorName());
			// 单个班级重复
			long detailCount = 0L;
			// A target matches only by exact class name; any other target keeps detailCount at 0
			// and skips the duplicate check. Records whose apply status is "0" are not counted as
			// duplicates.
			if(classMap.containsKey(entity.getHonorTarget())) {
				detailCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
					.eq(HonorDetail::getHonorTypeId, honorType.getId())
					.eq(HonorDetail::getEvaluateYear, entity.getEvaluateYear())
					.ne(HonorDetail::getApplyStatus, "0")
					.eq(HonorDetail::getHonorTarget, String.valueOf(classMap.get(entity.getHonorTarget()).getId()))
				);
			}
			if(detailCount > 0) {
				setErrorMessage(entity, "[" + entity.getHonorTarget() + "]已经存在申请或录入数据;");
				isSuccess = false;
			} else {
				// Set only when no duplicate exists. Otherwise honorId keeps whatever the template
				// held, and that value is used by the batch matching below.
				entity.setHonorId(honorType.getId());
			}
		}

		if(StrUtil.isBlank(entity.getHonorBatchName())) {
			setErrorMessage(entity, "[批次]不能为空;");
			isSuccess = false;
		} else if(!honorBatchMap.containsKey(entity.getHonorBatchName())) {
			setErrorMessage(entity, "[批次]数据错误;");
			isSuccess = false;
		} else {
			// The batch is accepted only if it matches this year, honor id and batch id together.
			// If an earlier check failed, the lookup still runs, using the unresolved year or
			// honor id.
			HonorBatch honorBatch = honorBatchService.selectHonorBatchForMatching(
					entity.getEvaluateYear(),
					entity.getHonorId(),
					honorBatchMap.get(entity.getHonorBatchName()).getId());

			if(honorBatch == null || honorBatch.getId() == null) {
				setErrorMessage(entity, "[批次]学年，荣誉称号和批次不对应;");
				isSuccess = false;
			} else {
				entity.setHonorBatchId(honorBatchMap.get(entity.getHonorBatchName()).getId());
			}
		}

		return isSuccess;
	}
}
