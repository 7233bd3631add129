/*
 * Validates each row of an allowance approval spreadsheet import and passes the rows that pass to
 * the apply-detail service for saving. The constructor loads the tenant's students by student
 * number once. verifyHandler then checks each row in a fixed order: student number, opinion,
 * result, batch, item, existing application, grade and amount. Most later checks are skipped once
 * one fails, and ids and amounts found along the way are written onto the row. studentNoList
 * remembers numbers already accepted in this import so that a repeat can be rejected.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * @Description: 困难补助审核导入模版读取事件
 */
public class AllowanceImportApproveTemplateReadListener extends ExcelTemplateReadListenerV1<AllowanceImportApproveTemplate> {
    private static final Logger log = LoggerFactory.getLogger(AllowanceImportApproveTemplateReadListener.class);

	private IAllowanceApplyDetailService  allowanceApplyDetailService;

	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private  ISupportLevelService supportLevelService;

	/**
	 * Keyed by student number. If the cache returns an empty map, this stays empty and every row
	 * fails the lookup.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/**
	 * Only rows that pass the number checks are added here, so the first occurrence of a number is
	 * kept and later ones are flagged as duplicates.
	 */
	private List<String> studentNoList = new ArrayList<>();

	public AllowanceImportApproveTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService, IAllowanceBatchService allowanceBatchService, IAllowanceItemService allowanceItemService, ISupportLevelService supportLevelService) {
		super(user);
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		// Runs after super(user), because loading students needs the user's tenant id.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix ends with the importing user's id, so each user gets different keys.
		return "stuwork:support:allowance:allowanceApplyDetail:" + super.user.getUserId();
	}

	public void afterInit() {
		//获取当前租户所有学生信息
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(super.user.getTenantId());
		// On an empty map, stuMap keeps its initial empty map instead of being replaced.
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
	public boolean saveDataBase(List<AllowanceImportApproveTemplate> successList, BladeUser user) {
		// The successful rows and the user go straight to the service, and its boolean result is
		// returned as is.
		return allowanceApplyDetailService.allowanceImportApproveExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(AllowanceImportApproveTemplate entity) {
		boolean isSuccess = true;
		//验证学号是否存在
		if (StrUtil.isBlank(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else if (!stuMap.containsKey(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]未查询到学生信息");
			isSuccess = false;
		}
		// This check runs even when an earlier check failed, so one row can collect both a number
		// error and a duplicate error.
		if (studentNoList.contains(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]存在重复数据");
			isSuccess = false;
		}
		if (isSuccess) {
			// get() cannot miss here, because isSuccess is still true only if containsKey
			// succeeded above.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			studentNoList.add(entity.getStudentNo());
		}
		//批次审核意见
		if (isSuccess && StrUtil.isBlank(entity.getBatchApproveOpinion())) {
			this.setErrorMessage(entity, "[审核意见]不能为空");
			isSuccess = false;
		}
		//验证审核结果
		if (isSuccess) {
			if (StrUtil.isBlank(entity.getBatchApproveResult())) {
				this.setErrorMessage(entity, "[审核结果]不能为空");
				isSuccess = false;
			} else if (!(entity.getBatchApproveResult().equals("通过") || entity.getBatchApproveResult().equals("不通过") || entity.getBatchApproveResult().equals("退回"))) {
				this.setErrorMessage(entity, "[审核结果]验证不通过");
				isSuccess = false;
			}
		}
	    // 验证补助批次
		if (isSuccess) {
			if (StrUtil.isBlank(entity.getBatchName())) {
				this.setErrorMessage(entity, "[困难补助批次]不能为空");
				isSuccess = false;
			} else {
				// Only batches of category support_category_allowance are searched, and if several
				// share the name, the first one returned is used.
				List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
					.eq(AllowanceBatch::getBatchName, entity.getBatchName())
					.eq(AllowanceBatch::getBatchCategory, "support_category_allowance"));
				if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
					entity.setBatchId(allowanceBatchList.get(0).getId());
				} else {
					this.setErrorMessage(entity, "[困难补助批次]批次信息验证失败");
					isSuccess = false;
				}
			}
		}
		//验证补助项目
		if (isSuccess) {
			if (StrUtil.isBlank(entity.getItemName())) {
				this.setErrorMessage(entity, "[困难补助项目]不能为空");
				isSuccess = false;
			} else {
				AllowanceItemVO queryItem = new AllowanceItemVO();
				queryItem.setBatchId(entity.getBatchId());
				queryItem.setItemName(entity.getItemName());
				// The item is looked up by the resolved batch id and the item name, and the first
				// match supplies the item id and its grade and amount rules.
				List<AllowanceItemVO> dbItemList = allowanceItemService.getList(queryItem);
				if (dbItemList != null && !dbItemList.isEmpty()) {
					AllowanceItemVO dbItem = dbItemList.get(0);
					entity.setItemId(dbItem.getId());
					//检验数据是否存在当前数据库中（不含审批状态为2的记录）
					List<AllowanceApplyDetail> applyDetailList = allowanceApplyDetailService.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
						.eq(AllowanceApplyDetail::getBatchId, entity.getBatchId())
						.eq(AllowanceApplyDetail::getItemId, entity.getItemId())
						.eq(AllowanceApplyDetail::getStudentId, entity.getStudentId())
						.ne(AllowanceApplyDetail::getApprovalStatus,"2"));
					// A matching application whose approval status is not "2" fails the row, but
					// the grade and amount checks below still run and may add more messages.
					if (applyDetailList!=null&&!applyDetailList.isEmpty()){
						isSuccess=false;
						this.setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
					}
					//验证认定等级项目不为空
					if ("1".equals(dbItem.getIsGrade())) {
						if (!StrUtil.hasBlank(entity.getAllowanceGradeName()) && entity.getBatchApproveResult().equals("通过")){
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
								.eq(SupportLevel::getItemId, dbItem.getId())
								.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));
							if(supportLevelList.size()==0){
								this.setErrorMessage(entity, "[认定等级]验证不通过;");
								isSuccess = false;
							}else {
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							}
						}
						else if (StrUtil.hasBlank(entity.getAllowanceGradeName()) && entity.getBatchApproveResult().equals("通过")) {
							this.setErrorMessage(entity, "[认定等级]不能为空;");
							isSuccess = false;
						}
					}
					//认定金额,且审核结果为通过时验证认定金额
					if ("2".equals(dbItem.getAmountType())){
						// For amount type "2", a 通过 row must give an amount in the sheet. It must
						// parse as an integer above zero and within the item's limits, both ends
						// included. Example with min 500 and max 2000: "300" fails the minimum,
						// "2000" passes, and "1.5" throws NumberFormatException and gets the
						// positive-integer message.
						if ( StrUtil.hasBlank(entity.getAllowanceAmount()) && entity.getBatchApproveResult().equals("通过")) {
							this.setErrorMessage(entity, "[认定金额]不能为空;");
							isSuccess = false;
						}
						else if ( !StrUtil.hasBlank(entity.getAllowanceAmount()) && entity.getBatchApproveResult().equals("通过")){
							Integer minAmount =dbItem.getMinAmount();
							Integer maxAmount =dbItem.getMaxAmount();
							Integer excelStrAmount = 0;
							try {
								excelStrAmount = Integer.parseInt(entity.getAllowanceAmount());
								if (excelStrAmount <= 0) {
									this.setErrorMessage(entity, "[认定金额]只能为正整数;");
									isSuccess = false;
								} else if (excelStrAmount < minAmount) {
									this.setErrorMessage(entity, "[认定金额]不能小于最小金额 "+minAmount+" ;");
									isSuccess = false;
								} else if (excelStrAmount > maxAmount) {
									this.setErrorMessage(entity, "[认定金额]不能大于最大金额 "+maxAmount+" ;");
									isSuccess=false;
								}

							} catch (NumberFormatException e) {
								this.setErrorMessage(entity, "[认定金额]只能为正整数;");
								isSuccess = false;
							}
						}
					}
					else if ("1".equals(dbItem.getAmountType())){
						if ("1".equals(dbItem.getIsGrade()) && entity.getBatchApproveResult().equals("通过")) {
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
								.eq(SupportLevel::getItemId, dbItem.getId())
								.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));
							// A graded 通过 row with no matching level has already failed the grade
							// check above, so in that case the amount is left as read from the
							// sheet.
							if (supportLevelList!=null && !supportLevelList.isEmpty()) {
								entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							}
						}
						else if (!"1".equals(dbItem.getIsGrade()) && entity.getBatchApproveResult().equals("通过")){
							entity.setAllowanceAmount(String.valueOf(dbItem.getAmount()));
						}
					}
				} else {
					this.setErrorMessage(entity, "[困难补助项目]验证不通过;");
					isSuccess = false;
				}
			}
		}
		// True only if every check that ran left isSuccess unchanged. The ids and amounts set
		// above stay on the row for saving.
		return isSuccess;
	}
}
