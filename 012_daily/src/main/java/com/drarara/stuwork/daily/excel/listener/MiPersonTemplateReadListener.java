/*
 * Validates each spreadsheet row of medical-insurance persons and passes the rows to the person
 * service for saving. Lookup tables are built once, when the listener is constructed: tenant
 * student numbers to ids, existing records keyed by ID card and insured year, and each year's
 * batch id and payment amount. A row that matches an existing record by ID card and year takes
 * that record's id. Otherwise, a student number it gives must belong to the tenant. Every row is
 * then cross-checked against the student found by its ID card and against the batch amount for its
 * year.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.template.MiPersonImportTemplate;
import com.drarara.stuwork.daily.service.IMiBatchService;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * excel监听器
 *
 */
public class MiPersonTemplateReadListener extends ExcelTemplateReadListenerV1<MiPersonImportTemplate> {
	private static final Logger log = LoggerFactory.getLogger(MiPersonTemplateReadListener.class);

	private IStuworkMiPersonService stuworkMiPersonService;

	private IMiBatchService miBatchService;

	private Map<String, StudentCache> stuMap = new HashMap<>();
	private Map<String, String> yesNoMap = new HashMap<>();
	private Map<String, String> paidStatusMap = new HashMap<>();
	private Map<String, Long> allStudentNoAndId = new HashMap<>();  // 所有人员学号及id
	/**
	 * The key is the ID card and insured year joined by an underscore, and the value is the
	 * existing record's id.
	 */
	private Map<String, Long> idCardAndInsuredYear = new HashMap<>();
	private Map<String, Long> allInsuredYearAndBatchId = new HashMap<>();  // 年度与批次id的映射
	private Map<String, BigDecimal> insuredYearAndPaidAcount = new HashMap<>();  // 年度与批次缴费金额的映射

	public MiPersonTemplateReadListener(BladeUser user, IStuworkMiPersonService stuworkMiPersonService, IMiBatchService miBatchService) {
		super(user);
		this.stuworkMiPersonService = stuworkMiPersonService;
		this.miBatchService = miBatchService;
		// Must run after both services are assigned, because it reads all persons and batches
		// through them.
		this.afterInit();
	}

	public String getRedisKeyPrefix() {
		// The prefix includes the importing user's id, so each user's import gets its own key
		// space.
		return "stuwork:miPerson" + user.getUserId();
	}

	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
		yesNoMap = DictCache.getValueKeyMap("yes_no");  // value => key
		paidStatusMap = DictBizCache.getValueKeyMap("stuwork_paid_status");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		List<StuworkMiPerson> list = stuworkMiPersonService.list();
		if (list != null && !list.isEmpty()) {
			// 以idCard与insuredYear拼接为键映射到id，重复时保留第一个
			idCardAndInsuredYear = list.stream()
				.collect(Collectors.toMap(miPerson -> miPerson.getIdCard() + "_" + miPerson.getInsuredYear(), StuworkMiPerson::getId, (v1, v2) -> v1));
		}
		List<MiBatch> miBatchList = miBatchService.list();
		if (miBatchList != null && !miBatchList.isEmpty()) {
			// Each insured year may appear in at most one batch, because toMap rejects duplicate
			// keys.
			allInsuredYearAndBatchId = miBatchList.stream()
				.collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getId));
			insuredYearAndPaidAcount = miBatchList.stream()
				.collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getPaymentAmount));
		}

	}

	public void importEnd() {

	}

	public boolean saveDataBase(List<MiPersonImportTemplate> successList, BladeUser user) {
		return stuworkMiPersonService.importPersonExcel(successList,user);
	}


	@Override
	public boolean verifyHandler(MiPersonImportTemplate entity) {
		boolean isSuccess = true;
		//判断当前行是否合法
		if (StrUtil.isBlank(entity.getPersonName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getInsuredYear())) {
			setErrorMessage(entity, "[参保年度]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getPaidAcount())) {
			setErrorMessage(entity, "[缴费金额]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIsMinimum())) {
			setErrorMessage(entity, "[是否低保]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getTelNumber())) {
			setErrorMessage(entity, "[联系电话]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPaidStatus())) {
			setErrorMessage(entity, "[缴费状态]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getPaidTime())) {

			// Slashes become dashes before parsing. A value longer than ten characters must be a
			// full date-time, and a shorter one must be a plain date. Non-lenient parsing rejects
			// out-of-range parts such as a thirteenth month. The normalised text, not a
			// reformatted date, is written back.
			String paidTime = entity.getPaidTime().replace("/", "-").trim();
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfT =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			boolean dateFlag = true;
			try {
				sdf.setLenient(false);
				sdfT.setLenient(false);
				if (paidTime.length() > 10) {
					sdfT.parse(paidTime);
					entity.setPaidTime(paidTime);
				} else if (paidTime.length() <= 10) {
					sdf.parse(paidTime);
					entity.setPaidTime(paidTime);
				}
			} catch (Exception e) {
				dateFlag = false;
			}
			if(!dateFlag){
				setErrorMessage(entity, "[缴费日期]格式错误;");
				isSuccess = false;
			}
		}

		// These two fields are only checked against the dictionary labels here and keep their
		// labels.
		if(!yesNoMap.containsKey(entity.getIsMinimum())){
			setErrorMessage(entity, "[是否低保]格式错误;");
			isSuccess = false;
		}
		if(!paidStatusMap.containsKey(entity.getPaidStatus())){
			setErrorMessage(entity, "[缴费状态]格式错误;");
			isSuccess = false;
		}
		// The batch id comes from the insured year exactly as written in the row.
		if (allInsuredYearAndBatchId.get(entity.getInsuredYear()) != null) {
			Long batchId = allInsuredYearAndBatchId.get(entity.getInsuredYear());
			entity.setBatchId(batchId);
		} else {
			setErrorMessage(entity, "[参保年度]" + entity.getInsuredYear() + "该参保年度不存在批次信息,请检查该批次信息");
			isSuccess = false;
		}
		// A match on ID card and year marks the row as an existing record and skips the
		// student-number check. A new row with no student number gets no student id here.
		if (idCardAndInsuredYear.containsKey(entity.getIdCard() + "_" + entity.getInsuredYear())){
			entity.setId(idCardAndInsuredYear.get(entity.getIdCard() + "_" + entity.getInsuredYear()));
		}else {
			if (entity.getStudentNo() != null) {
				if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
					Long studentId = allStudentNoAndId.get(entity.getStudentNo());
					entity.setStudentId(studentId);
				} else {
					setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
					isSuccess = false;
				}
			}
		}
		// 根据身份证号查询学生信息 校验学号、姓名，并填充信息
		List<Student> studentList = stuworkMiPersonService.getStudentByIdCard(entity.getIdCard());
		// Only the first student found for the ID card is compared. The name must match, and a
		// given student number must match too. When the number matches, the student's number, id
		// and bank details are copied into the row. Without a student number, none of these are
		// filled here.
		if (CollectionUtil.isNotEmpty(studentList)){
			Student student = studentList.get(0);
			if(student != null && !student.equals("")){
				//校验姓名
				if(!student.getStudentName().equals(entity.getPersonName())){
					setErrorMessage(entity,"[姓名]"+entity.getPersonName()+"[身份证号]" + entity.getIdCard() + "不符!");
					isSuccess = false;
				}
				//若填写了学号，校验学号
				if(StrUtil.isNotBlank(entity.getStudentNo())){
					if(!student.getStudentNo().equals(entity.getStudentNo())){
						setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"[身份证号]" + entity.getIdCard() + "不符!");
						isSuccess = false;
					}else{
						entity.setStudentNo(student.getStudentNo());
						entity.setStudentId(student.getId());
						entity.setBankName(student.getBankName());
						entity.setBankNumber(student.getBankNumber());
					}
				}
			}
		}
		// 年度无批次或金额为空时已在上面报错，这里跳过比较
		BigDecimal paymentAmount = insuredYearAndPaidAcount.get(entity.getInsuredYear());
		// compareTo ignores scale, so 100.00 in the sheet matches a batch amount of 100.
		if(paymentAmount != null && StrUtil.isNotBlank(entity.getPaidAcount()) && paymentAmount.compareTo(new BigDecimal(entity.getPaidAcount())) != 0){
			setErrorMessage(entity,entity.getInsuredYear()+"年度缴费金额["+entity.getPaidAcount()+"]不正确,请确认该年度医保缴费金额");
			isSuccess =false;
		}
		return isSuccess;
	}
}
