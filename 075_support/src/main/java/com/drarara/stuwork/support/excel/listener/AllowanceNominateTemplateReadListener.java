/*
 * Validates each row of an allowance nomination spreadsheet against a batch and item chosen before
 * the import, then hands accepted rows to the apply-detail service for saving. The base listener
 * calls verifyHandler for each row and saveDataBase in batches, and this class supplies the checks
 * and the Redis key prefix. Student numbers resolve through a tenant-wide student cache loaded
 * once in afterInit. Each row is then checked against the importing user's class-teacher
 * relationship, existing records, the batch and item names, the item's amount rules and a remote
 * eligibility check.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	 * Identifiers of the batch and item picked for the import; rows are checked against these, not
	 * against ids read from the sheet.
	 */
	private String batchId;
	private String itemId;
	/**
	 * School-year cache inverted, keyed by the cache's values and holding its keys.
	 */
	private Map<String ,String> schoolYearMap = new HashMap<>();
	/**
	 * Student cache keyed by student number; if the cache returned nothing it stays empty and
	 * every student number then fails validation.
	 */
	private Map<String,StudentCache> stuMap = new HashMap<>();

	public AllowanceNominateTemplateReadListener(BladeUser user, IAllowanceApplyDetailService allowanceApplyDetailService,
												 IAllowanceBatchService allowanceBatchService, IAllowanceItemService allowanceItemService, ISupportLevelService supportLevelService,
												 IAllowanceFareService allowanceFareService, IClassTeacherClient classTeacherClient, String batchId, String itemId, AllowanceItem allowanceItem,
												 IConditionClient conditionClient) {
		// The base constructor already builds the Redis keys through getRedisKeyPrefix and writes
		// the first progress entry, before any field of this class is assigned.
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
		// Called here rather than from the base constructor, so the caches load only after user
		// and services are set.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Runs during the base constructor, so it may use only user, which the base assigns first;
		// fields of this class are still null then.
		return "stuwork:support:allowance:allowanceNominate:"+user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String,String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(yearMap!=null && !yearMap.isEmpty()){
			// Swaps keys and values so a year looked up by the cache's value yields its key;
			// duplicate values keep the last key visited.
			yearMap.forEach((k,v)-> schoolYearMap.put(v,k));
		}
		Map<String,StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else {
			this.stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {
	}

	@Override
	public boolean saveDataBase(List<AllowanceNominateTemplate> successList, BladeUser user) {
		return allowanceApplyDetailService.allowanceNominateImportExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(AllowanceNominateTemplate entity) {
		// One flag gathers all checks, and steps 3 and 4 still run after a student failure, so a
		// single row can carry several messages appended by setErrorMessage.
		boolean isSuccess = true;
		// 1.验证是否选择了需要导入的批次和项目
		if(StrUtil.isBlank(batchId)){
			setErrorMessage(entity,"请选择需要导入的困难补助批次");
			isSuccess = false;
		}
		if(StrUtil.isBlank(itemId)){
			setErrorMessage(entity,"请选择需要导入的困难补助项目");
			isSuccess = false;
		}

		// 2.验证学号
		if(isSuccess) {
			// Reached only when both a batch and an item were chosen; otherwise the row fails with
			// just the selection messages.
			if(StrUtil.isBlank(entity.getStudentNo())) {
				setErrorMessage(entity,"[学号]不能为空");
				isSuccess = false;
			}else if(!stuMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity,"[学号]:指定学生信息错误;");
				isSuccess = false;
			}
			// 设置studentId到entity
			if(isSuccess){
				// The containsKey check above guarantees the entry exists; the id set here feeds
				// the teacher check, the duplicate query and the eligibility call.
				entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			}
			// Asks the class-teacher service whether the importing user teaches this student; a
			// false answer fails the row.
			if(isSuccess && !(boolean)classTeacherClient.checkRelationshipByTeacherIdAndStudentId(user.getUserId().toString(),entity.getStudentId().toString()).getData()){
				setErrorMessage(entity, "本辅导员所带班级里没有该学生，不可添加;");
				isSuccess = false;
			}
			if(isSuccess){
				//检验本批次本项目下是否有重复学生
				List<AllowanceApplyDetail> allowanceApplyDetailList =
					allowanceApplyDetailService.list(Wrappers.<AllowanceApplyDetail>lambdaQuery()
						.eq(AllowanceApplyDetail::getBatchId,batchId)
						.eq(AllowanceApplyDetail::getItemId,itemId)
						.eq(AllowanceApplyDetail::getStudentId,entity.getStudentId()));
				// Any existing detail with the same batch, item and student means the student is
				// already nominated there.
				if(allowanceApplyDetailList!=null && !allowanceApplyDetailList.isEmpty()){
					setErrorMessage(entity, "本批次项目下已存在该学生，不可重复添加;");
					isSuccess = false;
				}
			}

			// 3.验证批次信息
			if(StrUtil.isBlank(entity.getBatchName())) {
				setErrorMessage(entity,"[困难补助批次]不能为空");
				isSuccess = false;
			}else {
				// The row's batch name must equal exactly the name of the batch chosen by batchId;
				// on a match the row takes its id and school year from that batch, not from the
				// sheet.
				AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
				if(!entity.getBatchName().equals(allowanceBatch.getBatchName())) {
					setErrorMessage(entity,"[困难补助批次]:验证不通过;");
					isSuccess = false;
				}else {
					entity.setBatchId(allowanceBatch.getId());
					entity.setSchoolYear(allowanceBatch.getSchoolYear());
				}
			}


			// 4.验证项目信息
			if(StrUtil.isBlank(entity.getItemName())) {
				setErrorMessage(entity,"[困难补助项目]不能为空");
				isSuccess = false;
			}else if(!entity.getItemName().equals(super.allowanceItem.getItemName())){
				setErrorMessage(entity,"[困难补助项目]:验证不通过;");
				isSuccess = false;
			}else {
				/**
				 * 验证补助金额
				 * 如果金额设置按照等次，判断等次是否正确，然后判断此等次存在
				 * 得到等次id和金额
				 * 如果金额设置为固定金额，则认定为项目金额
				 * 如果金额设置为范围金额，则判断是否在项目设置的范围内
				 */
				entity.setItemId(super.allowanceItem.getId());
				// Amount type "1" takes the amount from configuration, per grade when isGrade is
				// "1" or the item's fixed amount otherwise; type "2" takes it from the sheet and
				// bounds-checks it; any other type leaves the amount as read.
				if("1".equals(super.allowanceItem.getAmountType())){
					if("1".equals(super.allowanceItem.getIsGrade())){
						if(StrUtil.hasBlank(entity.getAllowanceGradeName())){
							setErrorMessage(entity,"[认定等级]不能为空;");
							isSuccess = false;
						}else{
							// A grade name matches a support level of this item with the same
							// name; the first match supplies both the amount and the grade id.
							List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId,super.allowanceItem.getId())
								.eq(SupportLevel::getLevelName,entity.getAllowanceGradeName()));
							if (supportLevelList == null || supportLevelList.isEmpty()) {
								setErrorMessage(entity,"[认定等级]验证不通过;");
								isSuccess = false;
							}else {
								// 设置认定金额,等次Id
								entity.setAllowanceAmount(supportLevelList.get(0).getLevelAmount().toString());
								entity.setAllowanceGradeId(supportLevelList.get(0).getId());
							}
						}
					}else{
						entity.setAllowanceAmount(super.allowanceItem.getAmount().toString());
					}
				}else if("2".equals(super.allowanceItem.getAmountType())){
					if(StrUtil.hasBlank(entity.getAllowanceAmount())){
						setErrorMessage(entity,"[认定金额]不能为空;");
						isSuccess = false;
					}else{
						// Both bounds are checked independently as whole numbers: with a minimum
						// of 1000 and a maximum of 5000, "6000" fails the upper check and "500"
						// the lower, while text such as "1500.5" makes parseInt throw, which the
						// base listener records as a failed row.
						if(Integer.parseInt(entity.getAllowanceAmount()) > super.allowanceItem.getMaxAmount()){
							setErrorMessage(entity,"[认定金额]不能大于最大金额"+ super.allowanceItem.getMaxAmount().toString() + ";");
							isSuccess = false;
						}
						if(Integer.parseInt(entity.getAllowanceAmount()) < super.allowanceItem.getMinAmount()){
							setErrorMessage(entity,"[认定金额]不能小于最小金额"+ super.allowanceItem.getMinAmount().toString() + ";");
							isSuccess = false;
						}
					}
				}
			}
		}
		//5.检验该学生是否符合申请条件
		if(isSuccess){
			// Eligibility is asked only for rows that passed every other check, sending the
			// student id as currentUserId with use type "01".
			ConditionCheckParamVO conditionCheckParam = new ConditionCheckParamVO();
			conditionCheckParam.setItemId(entity.getItemId());
			Map<String, String> queryParam = new HashMap<>();
			queryParam.put("currentUserId",entity.getStudentId()+"");
			conditionCheckParam.setParam(queryParam);
			conditionCheckParam.setUseType("01");
			R<ConditionCheckResultVO> rs = conditionClient.checkCondtion(conditionCheckParam);
			// A missing response or payload fails the row, and a result code of "0" means the
			// student does not meet the item's conditions.
			if(rs == null || rs.getData() == null){
				setErrorMessage(entity,"[申请条件]校验该学生是否符合申请条件失败");
				isSuccess = false;
			}else {
				if("0".equals(rs.getData().getResultCode())){
					setErrorMessage(entity,"[申请条件]该学生不符合该困难补助的申请条件");
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}
}
