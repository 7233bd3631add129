/*
 * Checks each row of an uploaded allowance nomination spreadsheet against a batch and an item
 * chosen before the import, and fills in ids, school year and amount on rows that pass. The
 * constructor stores the services and chosen ids, then calls afterInit to load lookup maps from
 * the base-data cache. For each row, verifyHandler resolves the student by number, asks the
 * class-teacher client whether the importing user is linked to that student, rejects students
 * already recorded under the same batch and item, and checks the batch and item names and the
 * amount. saveDataBase passes a list of rows and the user to the apply-detail service.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

public class AllowanceNominateTemplateReadListener extends ExcelTemplateReadListenerV1<AllowanceNominateTemplate> {
	private static final Logger log = LoggerFactory.getLogger(AllowanceNominateTemplateReadListener.class);
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceBatchService allowanceBatchService;
	private IAllowanceItemService allowanceItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceFareService allowanceFareService;
	private IClassTeacherClient classTeacherClient;
	/**
	 * Ids chosen outside the sheet; a blank value fails every row before any column is checked.
	 */
	private String batchId;
	private String itemId;
	/**
	 * Filled with the cache map reversed, so cache values become keys; when two keys share a
	 * value, the one iterated later wins.
	 */
	private Map<String,String> schoolYearMap = new HashMap<>();
	/**
	 * Keyed by student number; if the cache returns an empty map this stays empty and every row
	 * fails the student-number check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	public AllowanceNominateTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService, IAllowanceBatchService allowanceBatchService, IAllowanceItemService allowanceItemService, ISupportLevelService supportLevelService, IAllowanceFareService allowanceFareService, IClassTeacherClient classTeacherClient, String batchId, String itemId) {
		super(user);
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;
		this.classTeacherClient = classTeacherClient;
		this.batchId = batchId;
		this.itemId = itemId;
		// Runs last so the lookup maps are loaded before any row is verified.
		afterInit();
	}


	@Override
	public String getRedisKeyPrefix() {
		// The user id in the prefix keeps each user's import entries apart.
		return "stuwork:support:allowance:allowanceNominate:"+user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			yearMap.forEach((k,v) -> {
				String s = this.schoolYearMap.put(v,k);
			});
		}
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			this.stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<AllowanceNominateTemplate> successList, BladeUser user) {
		// The service's boolean result is returned unchanged.
		return allowanceApplyDetailService.allowanceNominateImportExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(AllowanceNominateTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(batchId)) {
			setErrorMessage(entity, "请选择需要导入的困难补助批次");
			isSuccess = false;
		}
		if (StrUtil.isBlank(itemId)) {
			setErrorMessage(entity, "请选择需要导入的困难补助项目");
			isSuccess = false;
		}
		if (isSuccess) {
			//1.验证学号
			if (StrUtil.isBlank(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]不能为空");
				isSuccess = false;
			} else if (!stuMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]:指定学生信息错误;");
				isSuccess = false;
			}
			if (isSuccess) {
				// This lookup cannot miss, because the branch above already confirmed the key
				// exists.
				entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			}
			//2.验证是否是本辅导员所带学生
			if (isSuccess) {
			// A false result means the importing user is not linked to this student, and the row
			// fails.
			R<Boolean> r = classTeacherClient.checkRelationshipByTeacherIdAndStudentId(user.getUserId().toString(), entity.getStudentId().toString());
			if (!r.getData()) {
				setErrorMessage(entity, "本辅导员所带班级里没有该学生，不可添加;");
				isSuccess = false;
				}
			}
			//3.验证项目中是否有此学生，已有此学生则无法添加
			if (isSuccess) {
				// Any existing detail with the same batch, item and student rejects the row.
				List<AllowanceApplyDetail> allowanceApplyDetailList = allowanceApplyDetailService.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
					.eq(AllowanceApplyDetail::getBatchId, batchId)
					.eq(AllowanceApplyDetail::getItemId, itemId)
					.eq(AllowanceApplyDetail::getStudentId, entity.getStudentId()));
				if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
					setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
					isSuccess = false;
				}
			}

			//4.验证批次
			if (StrUtil.isBlank(entity.getBatchName())) {
				setErrorMessage(entity, "[困难补助批次]不能为空");
				isSuccess = false;
			} else {
				AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
				// The sheet's batch name must exactly equal the stored name of the chosen batch;
				// only on a match are the batch id and school year copied onto the row.
				if (!entity.getBatchName().equals(allowanceBatch.getBatchName())) {
					setErrorMessage(entity, "[困难补助批次]:验证不通过;");
					isSuccess = false;
				} else {
					entity.setBatchId(allowanceBatch.getId());
					entity.setSchoolYear(allowanceBatch.getSchoolYear());
				}
			}

			//5.验证项目
			if (StrUtil.isBlank(entity.getItemName())) {
				setErrorMessage(entity, "[困难补助项目]不能为空");
				isSuccess = false;
			} else {
				AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
				if (!entity.getItemName().equals(allowanceItem.getItemName())) {
					setErrorMessage(entity, "[困难补助项目]:验证不通过;");
					isSuccess = false;
				} else {
					entity.setItemId(allowanceItem.getId());
					//6.针对不同项目验证
					if ("1".equals(allowanceItem.getAmountType())) {
						if ("1".equals(allowanceItem.getIsGrade())) {//等级补助
							if (StrUtil.hasBlank(entity.getAllowanceGradeName())) {
								setErrorMessage(entity, "[认定等级]不能为空;");
								isSuccess = false;
							} else {
								List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
									.eq(SupportLevel::getItemId, allowanceItem.getId())
									.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));
								if (supportLevelList == null || supportLevelList.isEmpty()) {
									setErrorMessage(entity, "[认定等级]验证不通过;");
									isSuccess = false;
								} else {
									entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
									entity.setAllowanceGradeId(supportLevelList.get(0).getId());
								}
							}
						} else {//非等级补助，则设置补助金额为默认金额
							entity.setAllowanceAmount(allowanceItem.getAmount().toString());
						}
					} else if ("2".equals(allowanceItem.getAmountType())){
						if (StrUtil.hasBlank(entity.getAllowanceAmount())) {
							setErrorMessage(entity, "[认定金额]不能为空;");
							isSuccess = false;
						} else {
							if (Integer.parseInt(entity.getAllowanceAmount())>allowanceItem.getMaxAmount().intValue()) {
								setErrorMessage(entity, "[认定金额]不能大于最大金额" + allowanceItem.getMaxAmount().toString() + ";");
								isSuccess = false;
							}
							if (Integer.parseInt(entity.getAllowanceAmount())<allowanceItem.getMinAmount().intValue()) {
								setErrorMessage(entity, "[认定金额]不能小于最小金额" + allowanceItem.getMinAmount().toString() + ";");
								isSuccess = false;
							}
						}
					}
				}
			}
		}

		// True only if every check above passed.
		return isSuccess;
	}

}
