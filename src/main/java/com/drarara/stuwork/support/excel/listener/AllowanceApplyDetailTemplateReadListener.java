/*
 * Validates the rows of an allowance application spreadsheet and passes accepted rows to the
 * apply-detail service for saving. The constructor loads the tenant's map from student number to
 * student. verifyHandler checks each row and remembers the student numbers it has accepted, so a
 * repeated number is rejected. A row whose student checks pass is then resolved against batch,
 * item and existing applications. Depending on the item's amount type and grading flag, it is also
 * resolved against a fare destination, a support level or an entered amount, and ids and the
 * amount are written back onto the row.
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
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * 困难申请表模板读取监听器
 *
 */
public class AllowanceApplyDetailTemplateReadListener extends ExcelTemplateReadListenerV1<AllowanceApplyDetailTemplate> {

	private static final Logger log = LoggerFactory.getLogger(AllowanceApplyDetailTemplateReadListener.class);

	private IAllowanceApplyDetailService allowanceApplyDetailService;

	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;


	/**
	 * Starts empty and is replaced only by a non-empty cache result, so with no cached students
	 * every non-blank number fails the lookup.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	/**
	 * A number is recorded as soon as its student checks pass, before the batch and item checks
	 * run. Membership is tested with a linear contains.
	 */
	private List<String> studentNoList = new ArrayList<>();

	public AllowanceApplyDetailTemplateReadListener(BladeUser user,
													IAllowanceApplyDetailService allowanceApplyDetailService,
													IAllowanceBatchService allowanceBatchService,
													IAllowanceItemService allowanceItemService,
													ISupportLevelService supportLevelService,
													IAllowanceFareService allowanceFareService
	) {
		super(user);

		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;

		// Runs after super(user) because it reads the tenant id from the stored user.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Scopes the key by user id; for user 42 the prefix ends in ":42".
		return "stuwork:support:allowance:allowanceApplyDetail:".concat(String.valueOf(user.getUserId()));
	}

	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// An empty result only logs, leaving the empty default map in place.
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
	public boolean saveDataBase(List<AllowanceApplyDetailTemplate> successList, BladeUser user) {
		return this.allowanceApplyDetailService.allowanceApplyDetailImportExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(AllowanceApplyDetailTemplate entity) {
		boolean isSuccess = true;

		// 校验学生信息
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else if (!stuMap.containsKey(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]未查询到学生信息");
			isSuccess = false;
		}

		// Runs even after a blank or unknown number, but blank numbers never enter the list
		// because they are only added on success.
		if (studentNoList.contains(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]存在重复数据");
			isSuccess = false;
		}

		if (isSuccess) {
			// get cannot miss here because isSuccess implies containsKey passed.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			studentNoList.add(entity.getStudentNo());
		}


		// 判断填写补助是否属实
		if (isSuccess) {
			if (StrUtil.isBlank(entity.getBatchName())) {
				setErrorMessage(entity, "[困难补助批次]不能为空");
				isSuccess = false;
			} else {
				// Looks up the batch by name within the allowance category; when several batches
				// share the name, the first one returned supplies the id and school year.
				List <AllowanceBatch> allowanceBatchList =
					allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
						.eq(AllowanceBatch::getBatchName, entity.getBatchName())
						.eq(AllowanceBatch::getBatchCategory,"support_category_allowance"));
				// 重新赋值批次id学年
				if (allowanceBatchList != null && !allowanceBatchList.isEmpty()) {
					entity.setBatchId(allowanceBatchList.get(0).getId());
					entity.setSchoolYear(allowanceBatchList.get(0).getSchoolYear());
				} else {
					setErrorMessage(entity, "[困难补助批次]批次信息验证失败");
					isSuccess = false;
				}
			}
		}

		if (isSuccess) {
			if (StrUtil.isBlank(entity.getItemName())) {
				setErrorMessage(entity, "[困难补助项目]不能为空");
				isSuccess = false;
			} else {
				// Items are matched by the resolved batch id plus item name, so the batch check
				// must succeed first.
				AllowanceItemVO queryItem = new AllowanceItemVO();
				queryItem.setBatchId(entity.getBatchId());
				queryItem.setItemName(entity.getItemName());

				List<AllowanceItemVO> dbItemList = allowanceItemService.getList(queryItem);
				if (dbItemList != null && !dbItemList.isEmpty()) {
					AllowanceItemVO dbItem = dbItemList.get(0);
					entity.setItemId(dbItem.getId());

					// An existing application for the same batch, item and student clears
					// isSuccess, but the amount checks below still run and may add more messages.
					List<AllowanceApplyDetail> applyDetailList =
						allowanceApplyDetailService.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
							.eq(AllowanceApplyDetail::getBatchId, entity.getBatchId())
							.eq(AllowanceApplyDetail::getItemId, entity.getItemId())
							.eq(AllowanceApplyDetail::getStudentId, entity.getStudentId())
						);
					if (applyDetailList != null && !applyDetailList.isEmpty()) {
						setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
						isSuccess = false;
					}

					// 当项目是交通费项目时
					if ("3".equals(dbItem.getAmountType())) {
						if (StrUtil.hasBlank(entity.getDestination())) {
							setErrorMessage(entity, "[目的地]不能为空;");
							isSuccess = false;
						} else {
							// 根据目的地查找认证金额
							AllowanceFareVO fareQuery = new AllowanceFareVO();
							fareQuery.setDestinationName(entity.getDestination());

							List <AllowanceFareVO> dbFareList =
								allowanceFareService.getList(fareQuery);
							if (dbFareList != null && !dbFareList.isEmpty()) {
								entity.setAllowanceAmount(dbFareList.get(0).getAmount().toString());
								entity.setAllowanceGradeId(dbFareList.get(0).getId());
							} else {
								setErrorMessage(entity, "[目的地]验证不通过;");
								isSuccess = false;
							}
						}
					}

					// 当项目是普通补助金额项目时
					else if ("2".equals(dbItem.getAmountType())) {
						// 认定等级
						if ("1".equals(dbItem.getIsGrade())) {
							if (StrUtil.hasBlank(entity.getAllowanceGradeName())) {
								setErrorMessage(entity, "[认定等级]不能为空;");
								isSuccess = false;
							} else {
								// 根据等级名称查询等级
								List <SupportLevel> supportLevelList =
									supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
										.eq(SupportLevel::getItemId, dbItem.getId())
										.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));

								// 判断查询到的等级
								if (supportLevelList != null && !supportLevelList.isEmpty()) {
									entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
									entity.setAllowanceGradeId(supportLevelList.get(0).getId());
								} else {
									setErrorMessage(entity, "[认定等级]验证不通过;");
									isSuccess = false;
								}
							}
						} else {
							// Without the grading flag, the entered amount is checked against the
							// item's bounds instead of being looked up.
							if (StrUtil.hasBlank(entity.getAllowanceAmount())) {
								setErrorMessage(entity, "[认定金额]不能为空;");
								isSuccess = false;
							} else {
								// 直接根据金额来判断
								Integer minAmount = dbItem.getMinAmount();
								Integer maxAmount = dbItem.getMaxAmount();
								Integer excelStrAmount = 0;
								// 检查 excelStrAmount 是否可以转换为自然数
								try {
									excelStrAmount = Integer.parseInt(entity.getAllowanceAmount());
									if (excelStrAmount <= 0) {
										setErrorMessage(entity, "[认定金额]只能为正整数;");
										isSuccess = false;
									} else {
										// 判断 excelStrAmount 是否大于 minAmount 和 小于 maxAmount
										if (excelStrAmount < minAmount) {
											setErrorMessage(entity, "[认定金额]不能小于最小金额 " + minAmount + " ;");
											isSuccess = false;
										} else if (excelStrAmount > maxAmount) {
											setErrorMessage(entity, "[认定金额]不能大于最大金额 " + maxAmount + " ;");
											isSuccess = false;
										}
									}
								} catch (NumberFormatException e) {
									setErrorMessage(entity, "[认定金额]只能为正整数;");
									isSuccess = false;
								}
							}
						}
					}

					// 当认定等级项目存在时
					else if ("1".equals(dbItem.getIsGrade())) {
						if (StrUtil.hasBlank(entity.getAllowanceGradeName())) {
							setErrorMessage(entity, "[认定等级]不能为空;");
							isSuccess = false;
						} else {
							// 根据等级名称查询等级
							List <SupportLevel> supportLevelList =
								supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
									.eq(SupportLevel::getItemId, dbItem.getId())
									.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));

							// 判断查询到的等级
							if (supportLevelList != null && !supportLevelList.isEmpty()) {
								entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							} else {
								setErrorMessage(entity, "[认定等级]验证不通过;");
								isSuccess = false;
							}
						}
					}
					// 以上都不是
					else {
						// 金额根据项目配置
						entity.setAllowanceAmount(String.valueOf(dbItem.getAmount()));
					}

				} else {
					// Reached when no item with that name exists in the resolved batch.
					setErrorMessage(entity, "[困难补助项目]验证不通过;");
					isSuccess = false;
				}

			}
		}
		// True only if no check along the way cleared isSuccess.
		return isSuccess;
	}

}
