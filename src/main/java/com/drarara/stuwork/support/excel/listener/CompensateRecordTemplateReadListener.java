/*
 * Checks each row of an imported payment-record sheet for support batches, then converts
 * dictionary display values to their keys. afterInit, called once from the constructor, fills
 * snapshot maps: student number to id, batch-and-student pairs with their total amount due,
 * recorded payment counts, usable batches by name, and dictionary value-to-key maps. Pair maps use
 * the key "batchId_studentId", so verifyHandler must set the row's batch and student ids before
 * building keys from them. Passing rows go through saveDataBase to the record service.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.vo.CompensateRecordVO;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

/**
 * 资助发放记录导入读取方法
 *	
 */
public class CompensateRecordTemplateReadListener extends ExcelTemplateReadListenerV1<CompensateRecordTemplate> {
	private static final Logger log = LoggerFactory.getLogger(CompensateRecordTemplateReadListener.class);
	/**
	 * 资助学生信息Service接口
	 */	
	private ICompensateStudentService compensateStudentService;
	/**
	 * 资助记录信息Service接口
	 */
	private ICompensateRecordService compensateRecordService;
	/**
	 * 资助批次信息Service接口
	 */
	private ICompensateBatchService compensateBatchService;

	/**
	 * Student number to student id for the user's tenant.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	/**
	 * Holds "batchId_studentId" to student id only for students listed in a batch.
	 */
	private Map<String, Long> studentIdAndBatchId = new HashMap<>();

	/**
	 * Same key to a stored payment count. With several records for one pair, only the last one
	 * loaded is kept.
	 */
	private Map<String, String> studentCountMap = new HashMap<>();

	private Map<String, String> provinceCityValKeyMap = new HashMap<>();

	private Map<String, String> compensateTypeMap = new HashMap<>();

	/**
	 * Batch name to id, for usable batches only. When names repeat, the last batch loaded wins.
	 */
	private Map<String, Long> batchNameAndId = new HashMap<>();

	/**
	 * Dictionary display value to key, applied to the row once it passes every check.
	 */
	private Map<String, String> isSubmitMap = new HashMap<>();

	private Map<String, String> compensateCountMap = new HashMap<>();

	/**
	 * Same "batchId_studentId" key to the total amount due for that student in that batch.
	 */
	private Map<String,Integer> compensateStudentAmount = new HashMap<>();

	public CompensateRecordTemplateReadListener(BladeUser user, ICompensateStudentService compensateStudentService, ICompensateRecordService compensateRecordService, ICompensateBatchService compensateBatchService) {
		super(user);
		this.compensateStudentService = compensateStudentService;
		this.compensateRecordService = compensateRecordService;
		this.compensateBatchService = compensateBatchService;
		// afterInit queries the services, so it runs only after they are assigned.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:compensate:record:" + user.getUserId();
	}
	@Override
	public void afterInit() {
		// 获取当前租户所有学生的学号与id
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		provinceCityValKeyMap = BaseCache.getProvinceCityValKeyMap();
		List<CompensateStudentVO> compensateStudentList = compensateStudentService.selectCompensateStudentList(new CompensateStudentVO());
		if (compensateStudentList != null && !compensateStudentList.isEmpty()){
			for (CompensateStudentVO vo :compensateStudentList){
				//存某批次的某学生id
				studentIdAndBatchId.put(vo.getBatchId()+"_"+vo.getStudentId(),vo.getStudentId());
				//存某批次的某学生id的待发放总额
				compensateStudentAmount.put(vo.getBatchId()+"_"+vo.getStudentId(),vo.getAmount());
			}
		}
		List<CompensateRecordVO> recordList = compensateRecordService.selectCompensateRecordList(new CompensateRecordVO());
		if (recordList != null && !recordList.isEmpty()){
			for (CompensateRecordVO vo :recordList){
				//存某资助批次中某学生的发放次数信息
				studentCountMap.put(vo.getBatchId()+"_"+vo.getStudentId(),vo.getCompensateCount());
			}
		}
		List<CompensateBatchVO> usableBatch = compensateBatchService.getUsableBatch();
		if (usableBatch != null && !usableBatch.isEmpty()) {
			for (CompensateBatchVO batch : usableBatch) {
				batchNameAndId.put(batch.getBatchName(), batch.getId());
			}
		}
		//得到资助类型字典的value_key
		compensateTypeMap=DictBizCache.getValueKeyMap("compensate_type");
		//是否字典的value_key
		isSubmitMap=DictBizCache.getValueKeyMap("is_submit");
		compensateCountMap=DictBizCache.getValueKeyMap("compensate_count");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<CompensateRecordTemplate> successList, BladeUser user) {
		return compensateRecordService.importCompensateRecord(successList, user);
	}

	@Override
	public boolean verifyHandler(CompensateRecordTemplate entity) {
		boolean isSuccess = true;
		// 验证[批次名称]:批次是否存在于可用批次中
		if (StrUtil.isBlank(entity.getBatchName()) || batchNameAndId.get(entity.getBatchName())==null) {
			isSuccess = false;
			setErrorMessage(entity, "[批次名称]:请检查该批次是否存在或有效;");
		} else {
			entity.setBatchId(batchNameAndId.get(entity.getBatchName()));
		}
		// [学号]:检查学号-->学生是否存在本批次中
		Long studentIdA = allStudentNoAndId.get(entity.getStudentNo());
		Long studentIdB = studentIdAndBatchId.get(entity.getBatchId()+"_"+studentIdA);
		if (StrUtil.isBlank(entity.getStudentNo()) || allStudentNoAndId.get(entity.getStudentNo())==null) {
			setErrorMessage(entity, "[学号]:请检查该学生是否存在或有效");
			isSuccess = false;
		} else if(studentIdB==null){
			setErrorMessage(entity, "[学号]:该学生当前批次无资助信息,请检查该批次资助名单信息;");
			isSuccess = false;
		}else {
			entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
		}
		// 验证[资助年次]:资助年次是否存在
		if (StrUtil.isBlank(entity.getCompensateCount())
			|| StrUtil.isBlank(compensateCountMap.get(entity.getCompensateCount()))){
			setErrorMessage(entity, "[资助年次]:资助年次无效");
			isSuccess=false;
		}
		// 验证[本次发放金额]:学生是否存在/批次是否合规
		Integer studentAmount=compensateStudentAmount.get(entity.getBatchId()+"_"+entity.getStudentId());
		// 该批次无此学生时按0处理，错误信息已在上面记录
		int amount=studentAmount == null ? 0 : studentAmount;

		if (StrUtil.isBlank(entity.getActualAmount())){
			isSuccess = false;
			setErrorMessage(entity, "[本次发放金额]:为空或无效;");
		}
		//首次发放金额,次数及核对:检查该批次该学生是否有发放记录,以及首次发放金额是否符合规则
			if (StrUtil.isNotBlank(entity.getStudentNo())
				&& allStudentNoAndId.get(entity.getStudentNo())!=null
				&& studentIdAndBatchId.get(entity.getBatchId()+"_"+studentIdA) !=null
				&& StrUtil.isNotBlank(entity.getBatchName())
				&& batchNameAndId.get(entity.getBatchName())!=null
				&& StrUtil.isNotBlank(entity.getCompensateCount())
				&& StrUtil.isNotBlank(compensateCountMap.get(entity.getCompensateCount())) ){
				Long batchId = batchNameAndId.get(entity.getBatchName());
				Long studentId = allStudentNoAndId.get(entity.getStudentNo());
				String count = compensateCountMap.get(entity.getCompensateCount());
				if (count.equals(studentCountMap.get(batchId+"_"+studentId))) {
					setErrorMessage(entity, "[资助年次]:该资助年次已存在资助记录,不可重复发放;");
					isSuccess = false;
				}
			boolean  ac1 =	String.valueOf((int)(amount*0.34)).equals(entity.getActualAmount());
			boolean  ac2 =	String.valueOf((int)(amount*0.33)).equals(entity.getActualAmount());
			if (!ac1 && !ac2){
				setErrorMessage(entity, "[本次发放金额]:该本次发放金额不符合资助发放规则,请检查应发总金额与发放规则;");
				isSuccess = false;
			}
		}
		//核对应发总金额
		if (StrUtil.isBlank(entity.getAmount())){
			isSuccess = false;
			setErrorMessage(entity, "[应发总金额]:为空或无效;");
		}else if(!entity.getAmount().equals(String.valueOf(amount))){
			isSuccess = false;
			setErrorMessage(entity, "[应发总金额]:当前批次学生资助应发总金额与所填总金额不一致;");
		}

		// Failed rows keep their values as entered. A submit value missing from the dictionary
		// becomes null.
		if(isSuccess){
		// 利用字典匹配原有value值,并且转为key值
			entity.setCompensateCount(compensateCountMap.get(entity.getCompensateCount()));
			entity.setIsSubmit(isSubmitMap.get(entity.getIsSubmit()));
		}
		return isSuccess;
	}

}
