/*
 * Validates each row of an imported person-payment template and fills in linked IDs before the
 * rows are saved through the person service. The constructor calls afterInit, which loads lookup
 * maps once: student numbers to IDs, dictionary maps for yes/no and paid status, existing records
 * keyed by ID card plus insured year, and batch ID and payment amount per insured year.
 * verifyHandler checks each row against these maps and one per-row student lookup by ID card,
 * recording every error rather than stopping at the first. saveDataBase passes the list it
 * receives to importPersonExcel.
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
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class MiPersonTemplateReadListener extends ExcelTemplateReadListenerV1<MiPersonImportTemplate> {
	private static final Logger log = LoggerFactory.getLogger(MiPersonTemplateReadListener.class);
	private IStuworkMiPersonService stuworkMiPersonService;
	private IMiBatchService miBatchService;
	private Map<String, StudentCache> stuMap = new HashMap<>();
	private Map<String, String> yesNoMap = new HashMap<>();
	private Map<String, String> paidStatusMap = new HashMap<>();
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * Key is the ID card and insured year joined by an underscore, as "<idCard>_<year>"; the value
	 * is the existing record's ID.
	 */
	private Map<String, Long> idCardAndInsuredYear = new HashMap<>();
	private Map<String, Long> allInsuredYearAndBatchId = new HashMap<>();
	private Map<String, BigDecimal> insuredYearAndPaidAcount = new HashMap<>();

	public MiPersonTemplateReadListener(BladeUser user, IStuworkMiPersonService stuworkMiPersonService,
										IMiBatchService miBatchService) {
		super(user);
		this.stuworkMiPersonService = stuworkMiPersonService;
		this.miBatchService = miBatchService;
		// Runs after both services are assigned, because afterInit calls list() on each of them.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The user ID is appended with no separator, so each user gets a distinct prefix.
		return "stuwork:miPerson" + user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// On an empty cache, stuMap keeps its initial empty map.
		if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else {
			stuMap = studentMap;
		}
		yesNoMap = DictCache.getValueKeyMap("yes_no");
		paidStatusMap = DictBizCache.getValueKeyMap("stuwork_paid_status");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		List<StuworkMiPerson> list = stuworkMiPersonService.list();
		if (list != null && !list.isEmpty()) {
			// The merge function keeps the first ID when two stored records share an ID card and
			// year, so duplicates don't make toMap throw.
			idCardAndInsuredYear = list.stream().collect(Collectors.toMap(value -> value.getIdCard() + "_" + value.getInsuredYear(), StuworkMiPerson::getId, (V1, V2) -> V1));
		}
		List<MiBatch> miBatchList = miBatchService.list();
		if (miBatchList != null && !miBatchList.isEmpty()) {
			// Insured year must be unique across batches, since toMap without a merge function
			// throws IllegalStateException on a repeated key; with no batches both maps stay empty
			// and every row fails the batch check.
			allInsuredYearAndBatchId = miBatchList.stream().collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getId));
			insuredYearAndPaidAcount = miBatchList.stream().collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getPaymentAmount));
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<MiPersonImportTemplate> successList, BladeUser user) {
		return stuworkMiPersonService.importPersonExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(MiPersonImportTemplate entity) {
		// Every check runs and appends its message, so one row can report several errors; any
		// failure makes the result false.
		boolean isSuccess = true;
		//姓名
		if (StrUtil.isBlank(entity.getPersonName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		//身份证号
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		//参保年度
		if (StrUtil.isBlank(entity.getInsuredYear())) {
			setErrorMessage(entity, "[参保年度]不能为空;");
			isSuccess = false;
		}
		//缴费金额
		if (StrUtil.isBlank(entity.getPaidAcount())) {
			setErrorMessage(entity, "[缴费金额]不能为空;");
			isSuccess = false;
		}
		//是否低保
		if (StrUtil.isBlank(entity.getIsMinimum())) {
			setErrorMessage(entity, "[是否低保]不能为空;");
			isSuccess = false;
		}
		//联系电话
		if (StrUtil.isBlank(entity.getTelNumber())) {
			setErrorMessage(entity, "[联系电话]不能为空;");
			isSuccess = false;
		}
		//缴费状态
		if (StrUtil.isBlank(entity.getPaidStatus())) {
			setErrorMessage(entity, "[缴费状态]不能为空;");
			isSuccess = false;
		}
		// The paid time is optional. Slashes become dashes, then text longer than 10 characters
		// must match the date-time pattern and shorter text the date-only one; non-lenient parsing
		// rejects values such as month 13, and the normalized text is stored only when parsing
		// succeeds.
		if (StrUtil.isNotBlank(entity.getPaidTime())) {
			String paidTime = entity.getPaidTime().replace("/", "-").trim();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
			if (!dateFlag) {
				setErrorMessage(entity, "[缴费日期]格式错误;");
				isSuccess = false;
			}
		}
		// A blank value also fails this lookup, so a blank cell gets both the empty and the format
		// message.
		if (!yesNoMap.containsKey(entity.getIsMinimum())) {
			setErrorMessage(entity, "[是否低保]格式错误;");
			isSuccess = false;
		}
		if (!paidStatusMap.containsKey(entity.getPaidStatus())) {
			setErrorMessage(entity, "[缴费状态]格式错误;");
			isSuccess = false;
		}
		//参保年度
		if (allInsuredYearAndBatchId.get(entity.getInsuredYear()) != null) {
			Long batchId = allInsuredYearAndBatchId.get(entity.getInsuredYear());
			entity.setBatchId(batchId);
		} else {
			setErrorMessage(entity, "[参保年度]" + entity.getInsuredYear() + "该参保年度不存在批次信息,请检查该批次信息");
			isSuccess = false;
		}
		// 已存在相同身份证号和参保年度的记录时沿用其ID
		if (idCardAndInsuredYear.containsKey(entity.getIdCard() + "_" + entity.getInsuredYear())) {
			entity.setId(idCardAndInsuredYear.get(entity.getIdCard() + "_" + entity.getInsuredYear()));
		} else {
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
		// 根据身份证号查询学生信息，校验姓名和学号
		Student student = stuworkMiPersonService.getStudentByIdCard(entity.getIdCard());
		if (student == null || student.equals("")) {

		} else {
			if (!student.getStudentName().equals(entity.getPersonName())) {
				setErrorMessage(entity, "[姓名]" + entity.getPersonName() + "[身份证号]" + entity.getIdCard() + "不符!");
				isSuccess = false;
			}
			if (StrUtil.isNotBlank(entity.getStudentNo())) {
				if (!student.getStudentNo().equals(entity.getStudentNo())) {
					setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[身份证号]" + entity.getIdCard() + "不符!");
					isSuccess = false;
				} else {
					entity.setStudentNo(student.getStudentNo());
					entity.setStudentId(student.getId());
					entity.setBankName(student.getBankName());
					entity.setBankNumber(student.getBankNumber());
				}
			}
		}

		// 缴费金额须与该年度批次金额一致
		BigDecimal paymentAmount = insuredYearAndPaidAcount.get(entity.getInsuredYear());
		if (paymentAmount != null && StrUtil.isNotBlank(entity.getPaidAcount())
				&& paymentAmount.compareTo(new BigDecimal(entity.getPaidAcount())) != 0) {
			setErrorMessage(entity, entity.getInsuredYear() + "年度缴费金额[" + entity.getPaidAcount() + "]不正确,请确认该年度医保缴费金额");
			isSuccess = false;
		}

		return isSuccess;
	}
}
