/*
 * Checks and fills in each row of an allowance application spreadsheet before the rows are stored.
 * The constructor calls afterInit, which loads the tenant's school years and students from
 * BaseCache into two maps that every later row check reads. verifyHandler first checks each row's
 * year and student number. It then looks up the batch, the item and the row's amount through the
 * services and writes the ids and amount it finds back into the row. saveDataBase passes the list
 * of successful rows to the apply-detail service in one call.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/** 
 * @description: 补助申请数据解析监听类 
 */
@Slf4j
public class AllowanceApplyDetailTemplateReadListener extends ExcelTemplateReadListenerV1<AllowanceApplyDetailTemplate> {

	private IAllowanceApplyDetailService allowanceApplyDetailService;

	private IAllowanceBatchService allowanceBatchService;

	private IAllowanceItemService allowanceItemService;

	private ISupportLevelService supportLevelService;

	private IAllowanceFareService allowanceFareService;

	/**
	 * Reverse of the cached school-year map: the year text in a row is the key, and the value is
	 * the cache's original key, which the batch query uses.
	 */
	private Map<String, String> schoolYearMap = new HashMap<>();
	/**
	 * Maps a student number to its cached student. It stays an empty map when the cache returns
	 * none, so every row then fails the student check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	@Override
	public String getRedisKeyPrefix() {
		// The prefix ends with the importing user's id, so two users get different prefixes.
		return "stuwork:support:allowance:allowanceApplyDetail:" + user.getUserId();
	}

	public AllowanceApplyDetailTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService, IAllowanceBatchService allowanceBatchService, IAllowanceItemService allowanceItemService, ISupportLevelService supportLevelService, IAllowanceFareService allowanceFareService) {
		super(user);
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;
		// Called last so that both lookup maps are filled before any row is checked.
		this.afterInit();
	}

	@Override
	public void afterInit() {
		//获取学年数据，用于验证
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()){
			yearMap.forEach((k, v) -> {
				// Each cached entry k→v is stored as v→k. If two keys share a value, the key
				// iterated last wins.
				String s = schoolYearMap.put(v, k);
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
	public boolean saveDataBase(List<AllowanceApplyDetailTemplate> successList, BladeUser user) {
		return allowanceApplyDetailService.allowanceApplyDetailImportExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(AllowanceApplyDetailTemplate entity) {
		boolean isSuccess = true;
		// 不能为空验证
		if (StrUtil.hasBlank(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		}else {
			// The year check and the student check both run even after one of them fails, so a row
			// can carry both messages. The lookups below run only while isSuccess is still true.
			if (!schoolYearMap.containsKey(entity.getSchoolYear())){
				setErrorMessage(entity, "[学年]验证不通过;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}else{
			if (!stuMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]:指定学生信息错误;");
				isSuccess = false;
			}
		}
		// 补充StudentId
		if (isSuccess){
			// The get cannot return null here, because isSuccess means the student number passed
			// the containsKey check.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
		}
		// 查询补助批次id
		if (isSuccess){
			// Matches on the batch name and on the cache key that the row's year maps back to.
			// When several batches match, the first one returned is used.
			List<AllowanceBatch> allowanceBatchList = allowanceBatchService.list(Wrappers.<AllowanceBatch>lambdaQuery()
				.eq(AllowanceBatch::getBatchName, entity.getBatchName()).eq(AllowanceBatch::getSchoolYear, schoolYearMap.get(entity.getSchoolYear())));
			if (allowanceBatchList != null && !allowanceBatchList.isEmpty()){
				entity.setBatchId(allowanceBatchList.get(0).getId());
			}else {
				setErrorMessage(entity, "[困难补助批次]验证不通过;");
				isSuccess = false;
			}
		}
		// 查询补助项目信息
		if (isSuccess){
			AllowanceItemVO allowanceItem_query = new AllowanceItemVO();
			allowanceItem_query.setBatchId(entity.getBatchId());
			allowanceItem_query.setItemName(entity.getItemName());
			// Items are searched by name within the batch just found, and only the first match
			// decides how the amount is obtained.
			List<AllowanceItemVO> allowanceItemList = allowanceItemService.getList(allowanceItem_query);
			if (allowanceItemList != null && !allowanceItemList.isEmpty()){
				AllowanceItemVO allowanceItem = allowanceItemList.get(0);
				entity.setItemId(allowanceItem.getId());
				// Amount type "3" takes the amount from a fare looked up by destination. Otherwise
				// a graded item takes it from the support level named in the row, and an ungraded
				// item keeps the non-blank amount typed in the sheet.
				if ("3".equals(allowanceItem.getAmountType())){
					//根据目的地查询，金额
					if (StrUtil.hasBlank(entity.getDestination())){
						setErrorMessage(entity, "[目的地]不能为空;");
						isSuccess = false;
					}else {
						AllowanceFareVO allowanceFare_query = new AllowanceFareVO();
						allowanceFare_query.setDestinationName(entity.getDestination());
						List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare_query);
						if (allowanceFareList != null && !allowanceFareList.isEmpty()){
							entity.setAllowanceAmount(allowanceFareList.get(0).getAmount().toString());
							// The fare's id goes into the grade id field, so for this amount type
							// that field holds a fare id.
							entity.setAllowanceGradeId(allowanceFareList.get(0).getId());
						}else {
							setErrorMessage(entity, "[目的地]验证不通过;");
							isSuccess = false;
						}
					}

				}else {
					//项目是否分级
					if ("1".equals(allowanceItem.getIsGrade())){
						//进行认定等级校验
						if (StrUtil.hasBlank(entity.getAllowanceGradeName())){
							setErrorMessage(entity, "[认定等级]不能为空;");
							isSuccess = false;
						}else {
							// Levels must match both the item id and the level name, so the same
							// level name under another item is not accepted.
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery()
									.eq(SupportLevel::getItemId, allowanceItem.getId())
									.eq(SupportLevel::getLevelName, entity.getAllowanceGradeName()));
							if (supportLevelList != null && !supportLevelList.isEmpty()){
								entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							}else {
								setErrorMessage(entity, "[认定等级]验证不通过;");
								isSuccess = false;
							}
						}
					}else {
						if (StrUtil.hasBlank(entity.getAllowanceAmount())){
							setErrorMessage(entity, "[认定金额]不能为空;");
							isSuccess = false;
						}
					}

				}
			}else {
				setErrorMessage(entity, "[困难补助项目]验证不通过;");
				isSuccess = false;
			}
		}


		// The batch id and item id may already be written into the row even when a later step
		// fails.
		return isSuccess;
	}
}
