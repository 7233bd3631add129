/*
 * Checks each row of an allowance nomination sheet against the batch and item chosen for the
 * import, and passes the rows that pass to the apply-detail service for saving. At construction,
 * afterInit loads a school-year map and a student cache keyed by student number. verifyHandler
 * then checks each row in order: the selected batch and item, the student's number and name,
 * whether the current user teaches the student, duplicates already saved, the batch and item
 * names, the amount rule of the item, and finally a remote eligibility check. saveDataBase
 * receives the rows that passed and forwards them with the user.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

public class AllowanceNominateTemplateReadListener extends ExcelTemplateReadListenerV1ForAllowance<AllowanceNominateTemplate> {

	private static final Logger log = LoggerFactory.getLogger(AllowanceNominateTemplateReadListener.class);

	private IAllowanceApplyDetailService allowanceApplyDetailService;

	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;

	private IClassTeacherClient classTeacherClient;

	private IConditionClient conditionClient;

	/**
	 * batchId and itemId are the batch and item chosen for the import; when either is blank every
	 * row is rejected, and both feed the per-student duplicate query.
	 */
	private String batchId;

	private String itemId;

	/**
	 * Inverted school-year map whose key is the display value and whose value is the original key,
	 * filled in afterInit.
	 */
	private Map<String, String> schoolYearMap = new HashMap<>();

	/**
	 * Student cache keyed by student number; it stays an empty map when the cache returns none, so
	 * every row then fails the student-number check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	public AllowanceNominateTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService,
												 IAllowanceBatchService allowanceBatchService, IAllowanceItemService allowanceItemService,
												 ISupportLevelService supportLevelService, IAllowanceFareService allowanceFareService,
												 IClassTeacherClient classTeacherClient, String batchId, String itemId,
												 AllowanceItem allowanceItem, IConditionClient conditionClient) {
		super(user, allowanceItem);
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;
		this.classTeacherClient = classTeacherClient;
		this.conditionClient = conditionClient;
		this.batchId = batchId;
		this.itemId = itemId;
		// Runs after every field is set; it reads user, which super sets, and fills schoolYearMap
		// and stuMap before any row is verified.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix ends with the importing user's id, so imports by different users get
		// different key prefixes.
		return "stuwork:support:allowance:allowanceNominate:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// 获取学年信息
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			yearMap.forEach((k, v) -> {
				// Swaps key and value; when two keys share one display value, the one visited
				// later wins.
				String previous = schoolYearMap.put(v, k);
			});
		}
		// 添加学生信息
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {
	}

	@Override
	public boolean saveDataBase(List<AllowanceNominateTemplate> successList, BladeUser user) {
		// Only rows that passed verifyHandler arrive here, and the service's boolean is returned
		// unchanged.
		return allowanceApplyDetailService.allowanceNominateImportExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(AllowanceNominateTemplate entity) {
		// Errors accumulate, so most checks keep running after a failure and one row can collect
		// several messages; the eligibility check at the end runs only when all else passed.
		boolean isSuccess = true;
		if (StrUtil.isBlank(batchId)) {
			this.setErrorMessage(entity, "请选择需要导入的困难补助批次");
			isSuccess = false;
		}
		if (StrUtil.isBlank(itemId)) {
			this.setErrorMessage(entity, "请选择需要导入的困难补助项目");
			isSuccess = false;
		}
		// With no batch or item selected, only those two messages are set and no other check runs
		// for the row.
		if (isSuccess) {
			if (StrUtil.isBlank(entity.getStudentNo())) {
				this.setErrorMessage(entity, "[学号]不能为空");
				isSuccess = false;
			} else if (!stuMap.containsKey(entity.getStudentNo())) {
				this.setErrorMessage(entity, "[学号]:指定学生信息错误;");
				isSuccess = false;
			} else {
				// Objects.equals means a null name in the sheet matches only a null cached name.
				if (!Objects.equals(stuMap.get(entity.getStudentNo()).getStudentName(), entity.getStudentName())) {
					this.setErrorMessage(entity, "[学号]和[姓名]不匹配;");
					isSuccess = false;
				}
			}
			if (isSuccess) {
				// The resolved student id is needed by the teacher check, the duplicate query and
				// the eligibility check below.
				entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			}
			if (isSuccess) {
				// Remote check that the current user is linked as teacher to the student; a false
				// result rejects the row.
				R<Boolean> booleanR = classTeacherClient.checkRelationshipByTeacherIdAndStudentId(user.getUserId().toString(),
					entity.getStudentId().toString());
				if(!booleanR.getData()) {
					this.setErrorMessage(entity, "本辅导员所带班级里没有该学生，不可添加;");
					isSuccess = false;
				}
			}
			if (isSuccess) {
				// 按批次id、项目id、学生id查重
				List<AllowanceApplyDetail> allowanceApplyDetailList = allowanceApplyDetailService.list(
					Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId, batchId)
						.eq(AllowanceApplyDetail::getItemId, itemId).eq(AllowanceApplyDetail::getStudentId, entity.getStudentId()));
				// Any saved detail with the same batch id, item id and student id blocks the row,
				// so importing the same sheet twice rejects rows already stored.
				if (allowanceApplyDetailList != null && !allowanceApplyDetailList.isEmpty()) {
					this.setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
					isSuccess = false;
				}
			}
			// Batch and item name checks run even after a student check failed, so their messages
			// are added as well.
			if (StrUtil.isBlank(entity.getBatchName())) {
				this.setErrorMessage(entity, "[困难补助批次]不能为空");
				isSuccess = false;
			} else {
				AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
				// The sheet's batch name must equal the stored name of the selected batch exactly;
				// on a match the row takes that batch's id and school year.
				if (!entity.getBatchName().equals(allowanceBatch.getBatchName())) {
					this.setErrorMessage(entity, "[困难补助批次]:验证不通过;");
					isSuccess = false;
				} else {
					entity.setBatchId(allowanceBatch.getId());
					entity.setSchoolYear(allowanceBatch.getSchoolYear());
				}
			}
			if (StrUtil.isBlank(entity.getItemName())) {
				this.setErrorMessage(entity, "[困难补助项目]不能为空");
				isSuccess = false;
			} else if (!entity.getItemName().equals(super.allowanceItem.getItemName())) {
				this.setErrorMessage(entity, "[困难补助项目]:验证不通过;");
				isSuccess = false;
			} else {
				// The item id comes from the allowanceItem given to the constructor, not from the
				// itemId field.
				entity.setItemId(super.allowanceItem.getId());
				// Amount type "1" sets a grade-based or fixed amount and overwrites any amount in
				// the sheet. Type "2" keeps the amount typed in the sheet, checked against the
				// item's limits. Any other type leaves the amount unchecked.
				if ("1".equals(super.allowanceItem.getAmountType())) {
					// 按照等级配置金额
					if ("1".equals(super.allowanceItem.getIsGrade())) { // 是等级
						if (StrUtil.hasBlank(entity.getAllowanceGradeName())) {
							this.setErrorMessage(entity, "[认定等级]不能为空;");
							isSuccess = false;
						} else {
							LambdaQueryWrapper<SupportLevel> queryWrapper = new LambdaQueryWrapper<>();
							// 类型id
							queryWrapper.eq(SupportLevel::getItemId, super.allowanceItem.getId());
							// 等级名
							queryWrapper.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName());
							List<SupportLevel> supportLevelList = supportLevelService.list(queryWrapper);
							if (supportLevelList == null || supportLevelList.isEmpty()) {
								this.setErrorMessage(entity, "[认定等级]验证不通过;");
								isSuccess = false;
							} else {
								// The first matching level supplies both the amount and the grade
								// id; a grade name matching a level of amount 2000 sets
								// allowanceAmount to "2000".
								entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							}
						}
					} else {
						entity.setAllowanceAmount(super.allowanceItem.getAmount().toString());
					}
				} else if ("2".equals(super.allowanceItem.getAmountType())) {
					// 自定义设置
					if (StrUtil.hasBlank(entity.getAllowanceAmount())) {
						this.setErrorMessage(entity, "[认定金额]不能为空;");
						isSuccess = false;
					} else {
						// The two bounds are checked separately and both are inclusive: with min
						// 500 and max 3000, 3000 passes and 3000.01 fails the max check.
						if (new BigDecimal(entity.getAllowanceAmount()).compareTo(super.allowanceItem.getMaxAmount()) > 0) {
							this.setErrorMessage(entity, "[认定金额]不能大于最大金额" + super.allowanceItem.getMaxAmount().toString() + ";");
							isSuccess = false;
						}

						if (new BigDecimal(entity.getAllowanceAmount()).compareTo(super.allowanceItem.getMinAmount()) < 0) {
							this.setErrorMessage(entity, "[认定金额]不能小于最小金额" + super.allowanceItem.getMinAmount().toString() + ";");
							isSuccess = false;
						}
					}
				}
			}
		}
		// The remote eligibility check runs only for rows that passed every check above; the
		// student's id is sent, not the importer's.
		if (isSuccess) {
			// 校验申请条件
			ConditionCheckParamVO conditionCheckParam = new ConditionCheckParamVO();
			conditionCheckParam.setItemId(entity.getItemId());//申请项目ID
			Map<String, String> queryParam = new HashMap<>();
			// 此处为学生ID，而不是当前登陆者ID
			queryParam.put("currentUserId", entity.getStudentId() + "");
			conditionCheckParam.setParam(queryParam);
			//条件使用路径
			conditionCheckParam.setUseType("01");
			R<ConditionCheckResultVO> rs = conditionClient.checkCondtion(conditionCheckParam);
			//如果返回数据不为空
			if (rs != null && rs.getData() != null) {
				//如果不符合条件
				if ("0".equals(rs.getData().getResultCode())) {
					// Only result code "0" rejects the row; any other code counts as eligible.
					this.setErrorMessage(entity, "[申请条件]该学生不符合该困难补助的申请条件");
					isSuccess = false;
				}
			} else {
				// A null response or null data counts as a failed check, not as eligible.
				this.setErrorMessage(entity, "[申请条件]校验该学生是否符合申请条件失败");
				isSuccess = false;
			}
		}

		return isSuccess;
	}
}
