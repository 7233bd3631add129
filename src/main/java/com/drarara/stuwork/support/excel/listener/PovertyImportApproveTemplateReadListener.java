/*
 * Validates each row of an imported poverty-approval spreadsheet and hands the saved rows, with
 * the task name, to the poverty service. The constructor loads the tenant's student map through
 * afterInit. verifyHandler checks one row at a time, writes error messages onto the row and fills
 * in its student id, level key and batch id. studentNoList carries state from row to row, so a
 * student number recorded by an earlier row rejects later rows with the same number.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.PovertyImportApproveTemplate;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;

public class PovertyImportApproveTemplateReadListener extends ExcelTemplateReadListenerV1<PovertyImportApproveTemplate> {

	private static final Logger log = LoggerFactory.getLogger(PovertyImportApproveTemplateReadListener.class);

	private IPovertyService povertyService;
	private ISupportBatchService supportBatchService;
	private String taskName;
	private Map<String, StudentCache> stuMap = new HashMap<>();   // 学生信息缓存
	/**
	 * A row's number is added as soon as it passes the number checks, even if that row later fails
	 * on level or batch.
	 */
	private List<String> studentNoList = new ArrayList<>();



	public PovertyImportApproveTemplateReadListener(BladeUser user, IPovertyService povertyService ,
													ISupportBatchService supportBatchService, String taskName) {
		super(user);
		this.povertyService = povertyService;
		this.supportBatchService = supportBatchService;
		this.taskName = taskName;
		// Called after super(user), so this.user is already set when afterInit reads the tenant
		// id.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:support:allowance:allowanceApplyDetail:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// 学生数据缓存初始化
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(this.user.getTenantId());
		// On an empty map stuMap keeps its initial empty HashMap.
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
	public boolean saveDataBase(List<PovertyImportApproveTemplate> successList, BladeUser user) {
		// The boolean result comes straight from the service call.
		return povertyService.povertyImportApproveExcel(successList, user, taskName);
	}

	@Override
	public boolean verifyHandler(PovertyImportApproveTemplate entity) {
		// 必要验证
		boolean isSuccess = true;

		Student studentInfo = null;
		// 学号不能为空并查询学生信息
		if (StrUtil.isNotBlank(entity.getStudentNo())) {
			studentInfo = povertyService.getStudentInfoByStuNo(entity.getStudentNo());
		}
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity,"[学号]不能为空");
			isSuccess = false;
		} else if (studentInfo == null) {
			setErrorMessage(entity,"未查询到[学号]对应的学生信息");
			isSuccess = false;
		}
		// Blank or unknown numbers are never recorded, so only numbers from earlier passing rows
		// match here. For example, if row one with 2021001 passes, a later row with 2021001 is
		// marked as a duplicate.
		if(studentNoList.contains(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]存在重复数据");
			isSuccess = false;
		}
		if (isSuccess){
			if(studentInfo != null){
				entity.setStudentId(studentInfo.getId());
			}
			studentNoList.add(entity.getStudentNo());
		}
		// 认定等级
		if (StrUtil.hasBlank(entity.getPovertyLevelName())){
			setErrorMessage(entity,"[认定等级]不能为空;");
			isSuccess = false;
		} else if (StrUtil.isBlank(DictCache.getKey("poverty_level", entity.getPovertyLevelName()))){
			setErrorMessage(entity,"[认定等级]验证不通过;");
			isSuccess = false;
		}else {
			entity.setPovertyLevel(DictCache.getKey("poverty_level", entity.getPovertyLevelName()));
		}
		// Batch checks run only when every earlier check passed, so the student id used in the
		// Poverty query below has been set.
		if (isSuccess){
			if (StrUtil.isBlank(entity.getBatchName())){
				setErrorMessage(entity,"[困难生批次]不能为空");
				isSuccess = false;
			}else{
				List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getBatchName,entity.getBatchName())
					.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
				if(supportBatchList == null || supportBatchList.isEmpty()){
					setErrorMessage(entity,"[困难生批次]信息验证失败");
					isSuccess = false;
				}else{
					// When several poverty batches share the name, only the first is used.
					entity.setBatchId(supportBatchList.get(0).getId());
					// 验证学生是否在申请中数据
					List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
						.eq(Poverty::getBatchId, entity.getBatchId())
						.eq(Poverty::getStudentId, entity.getStudentId()));
					// The student must already have a Poverty record in this batch, and if the
					// first record's status is "1" the row is rejected as already approved.
					if(povertyList.size() == 0){
						setErrorMessage(entity, "[学号]对应学生不在该批次的待办数据里");
						isSuccess = false;
					}else if("1".equals(povertyList.get(0).getApprovalStatus())){
						setErrorMessage(entity, "[学号]对应学生已上报通过");
						isSuccess = false;
					}

				}
			}
		}
		//家庭经济情况量化表民主评议总分格式验证
		if(isSuccess){
			String economicStateEvalTotalScore = entity.getEconomicStateEvalTotalScore();

			// The score is optional, but when given it must be all digits: "85" passes, while
			// "85.5" or "-3" fails.
			if(StringUtil.isNotBlank(economicStateEvalTotalScore)&&!economicStateEvalTotalScore.matches("^\\d+$")){
				setErrorMessage(entity, "家庭经济情况量化表民主评议总分格式不正确，请输入整数！");
				isSuccess = false;
			}
		}
		// Checks keep running after a failure, so one row can collect several messages before
		// false is returned.
		return isSuccess;
	}
}
