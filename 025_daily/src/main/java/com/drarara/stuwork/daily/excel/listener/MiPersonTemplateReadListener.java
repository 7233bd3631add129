/*
 * Validates rows of an insured-person spreadsheet import and hands the accepted rows to
 * importPersonExcel for saving. The constructor stores both services and then calls afterInit.
 * afterInit loads the yes/no dictionary map and the tenant's student numbers to ids. It also loads
 * existing person record ids keyed by ID card plus "_" plus insured year, keeping the first id
 * when a key repeats, and each batch's id and payment amount keyed by insured year. verifyHandler
 * checks each row against these maps and fills in ids, so the maps reflect the database as it was
 * when the listener was built.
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
import org.springblade.system.cache.DictCache;

/**
 * 参保人员详情模块 excel 导入监听
 */
public class MiPersonTemplateReadListener extends ExcelTemplateReadListenerV1<MiPersonImportTemplate> {
	private static final Logger log = LoggerFactory.getLogger(MiPersonTemplateReadListener.class);
	private IStuworkMiPersonService stuworkMiPersonService;
	private IMiBatchService miBatchService;
	/**
	 * 缓存学生信息
	 */
	private Map<String, StudentCache> stuMap = new HashMap<String, StudentCache>();
	/**
	 * 是否集合
	 */
	private Map<String, String> yesNoMap = new HashMap<String, String>();
	/**
	 * 全部学号和学生id对照
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<String, Long>();
	/**
	 * 全部身份证号和参保年度对照
	 */
	private Map<String, Long> idCardAndInsuredYear = new HashMap<String, Long>();
	/**
	 * 全部参保年度和参保批次对照
	 */
	private Map<String, Long> allInsuredYearAndBatchId = new HashMap<String, Long>();
	/**
	 * 全部参保年度和缴费金额对照
	 */
	private Map<String, BigDecimal> insuredYearAndPaidAcount = new HashMap<>();



	/**
	 * Runs afterInit only after both services are assigned, because loading the lookup maps calls
	 * them.
	 */
	public MiPersonTemplateReadListener(BladeUser user,IStuworkMiPersonService stuworkMiPersonService,IMiBatchService miBatchService) {
		super(user);
		this.stuworkMiPersonService = stuworkMiPersonService;
		this.miBatchService = miBatchService;
		afterInit();
	}

	/**
	 * 获取redis key的前缀
	 * @return
	 */
	@Override
	public String getRedisKeyPrefix() {
		// The prefix joins the module name directly to the user id, so user 42 gets
		// stuwork:miPerson42.
		return "stuwork:miPerson" + user.getUserId();
	}

	/**
	 * 初始化操作
	 */
	@Override
	public void afterInit() {
		// The cached map is kept only when it is non-empty; otherwise stuMap stays the empty
		// HashMap it was created with.
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
		// The 是否低保 cell must be a key of this dictionary map; verifyHandler only checks membership
		// here and does not convert the value.
		yesNoMap = DictCache.getValueKeyMap("yes_no");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		//查询该租户下的所有参保人员信息
		List<StuworkMiPerson> list = stuworkMiPersonService.list();
		// 以身份证号和参保年度为键
		if(list != null && !list.isEmpty()){
			// 一个人可以进行多次保险,根据身份证号和参保年度对人员进行唯一性校验即可
			idCardAndInsuredYear = list.stream().collect(Collectors.toMap(miPerson -> miPerson.getIdCard()+"_" + miPerson.getInsuredYear(), StuworkMiPerson::getId,(v1, v2) -> v1));
		}
		//查询所有参保批次信息
		List<MiBatch> miBatchList = miBatchService.list();
		// Collectors.toMap without a merge function throws IllegalStateException when two batches
		// share an insured year, so insured years must be unique across batches.
		if(miBatchList != null && !miBatchList.isEmpty()){
			allInsuredYearAndBatchId = miBatchList.stream().collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getId));
			// 获取参保批次信息中的缴费金额,用来与excel表中的医保缴费金额进行校验
			insuredYearAndPaidAcount = miBatchList.stream().collect(Collectors.toMap(MiBatch::getInsuredYear, MiBatch::getPaymentAmount));
		}
	}

	/**
	 * 处理完毕后回调的方法
	 */
	@Override
	public void importEnd() {

	}

	/**
	 * excel 校验完后的保存数据库的操作
	 * @param successList
	 * @return
	 */
	@Override
	public boolean saveDataBase(List<MiPersonImportTemplate> successList, BladeUser user) {
		// Delegates the accepted rows and the importing user to importPersonExcel and returns its
		// result unchanged.
		return stuworkMiPersonService.importPersonExcel(successList, user);
	}

	/**
	 * Runs every check instead of stopping at the first failure, so one row can collect several
	 * messages; each failure appends a message through setErrorMessage and clears isSuccess.
	 */
	@Override
	public boolean verifyHandler(MiPersonImportTemplate entity) {
		// 做一些校验的操作并返回，抛出excel表格错误信息.eg...
		boolean isSuccess = true;
		if(StrUtil.isBlank(entity.getPersonName())){
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getIdCard())){
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getInsuredYear())){
			setErrorMessage(entity, "[参保年度]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getPaidAcount())){
			setErrorMessage(entity, "[缴费金额]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getIsMinimum())){
			setErrorMessage(entity, "[是否低保]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getTelNumber())){
			setErrorMessage(entity, "[联系电话]不能为空;");
			isSuccess = false;
		}
		//判断缴费日期是否符合标准格式
		if (StrUtil.isNotBlank(entity.getPaidTime())){
			// Slashes become dashes, so 2023/05/01 is checked as 2023-05-01, and the normalised
			// text is written back to the row.
			String paidTime = entity.getPaidTime().replace("/", "-").trim();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;
			SimpleDateFormat sdfT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			boolean dateFlag = true;
			try{
				// Non-lenient parsing rejects impossible dates such as 2023-02-30 instead of
				// rolling them into March.
				sdf.setLenient(false);
				sdfT.setLenient(false);
				// The length picks the pattern: 2023-05-01 (10 characters) uses the date-only
				// format, while 2023-05-01 08:30:00 (19 characters) needs the time format; any
				// parse failure lands in the catch below.
				if(paidTime.length() > 10){
					sdfT.parse(paidTime);
					entity.setPaidTime(paidTime);
				}else if(paidTime.length() <= 10){
					sdf.parse(paidTime);
					entity.setPaidTime(paidTime);
				}
			}catch(Exception e){
				dateFlag = false;
			}
			if(!dateFlag){
				setErrorMessage(entity, "[缴费日期]格式错误;");
				isSuccess = false;
			}
		}
		//校验excel数据是否按照固定的格式填写
		if(!yesNoMap.containsKey(entity.getIsMinimum())){
			setErrorMessage(entity, "[是否低保]格式错误;");
			isSuccess = false;
		}
		//对excel数据中的参保年度进行校验
		if (allInsuredYearAndBatchId.get(entity.getInsuredYear()) != null){
			//eg:根据参保年度获取批次id
			Long batchId = allInsuredYearAndBatchId.get(entity.getInsuredYear());
			// The batch id is set only when the insured year matches a batch; an unknown year
			// leaves it unset and fails the row.
			entity.setBatchId(batchId);
		}else {
			setErrorMessage(entity, "[参保年度]"+entity.getInsuredYear()+"该参保年度不存在批次信息,请检查该批次信息");
			isSuccess = false;
		}

		//进行是否存在参保信息判断
		if(idCardAndInsuredYear.containsKey(entity.getIdCard()+"_" + entity.getInsuredYear())){
			// A matching ID card and insured year means a record already exists for that person
			// and year, so its id goes on the row. The student number is resolved only for rows
			// without such a record.
			Long id = idCardAndInsuredYear.get(entity.getIdCard()+"_" + entity.getInsuredYear());
			entity.setId(id);
		}else {
			//若没有找到数据库中存在，则把学号赋予该对象
			if(entity.getStudentNo() != null){
				// A student number unknown to this tenant fails the row; rows with a null student
				// number skip this check.
				if(allStudentNoAndId.get(entity.getStudentNo()) != null){
					Long studentId  = allStudentNoAndId.get(entity.getStudentNo());
					entity.setStudentId(studentId);
				}else {
					setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"该租户下不存在该学生信息,请检查该学生信息!");
					isSuccess = false;
				}
			}
		}

		//eg:根据身份证号查出学生信息,
		Student student = stuworkMiPersonService.getStudentByIdCard(entity.getIdCard());
		// When the ID card belongs to a student, the row's name must equal the record's name
		// exactly. A given student number must also match the record.
		if(student != null && !student.equals("")){
			// 对excel数据中的姓名进行校验
			if (!student.getStudentName().equals(entity.getPersonName())){
				setErrorMessage(entity, "[姓名]"+entity.getPersonName() +"[身份证号]"+entity.getIdCard() +"不符!");
				isSuccess = false;
			}
			//对excel数据中的学号进行校验，若excel中的学号为空，则赋值
			if (StrUtil.isNotBlank(entity.getStudentNo())){
				if (!student.getStudentNo().equals(entity.getStudentNo())){
					setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"[身份证号]"+entity.getIdCard() +"不符!");
					isSuccess = false;
				}
			}else {
				// Filling from the student record lets the sheet omit the student number when the
				// ID card identifies the student; the student id and bank details come along with
				// it.
				entity.setStudentNo(student.getStudentNo());
				entity.setStudentId(student.getId());
				entity.setBankName(student.getBankName());
				entity.setBankNumber(student.getBankNumber());
			}
		}

		// 对缴费年份的金额进行校验
		BigDecimal paymentAmount = insuredYearAndPaidAcount.get(entity.getInsuredYear());
		// compareTo ignores scale, so a batch amount of 300 accepts a cell of 300.00 but rejects
		// 300.5. A year with no batch amount skips this check.
		if(paymentAmount != null && StrUtil.isNotBlank(entity.getPaidAcount()) && paymentAmount.compareTo(new BigDecimal(entity.getPaidAcount())) != 0){
			setErrorMessage(entity, entity.getInsuredYear()+"年度缴费金额["+entity.getPaidAcount()+"]不正确,请确认该年度医保缴费金额");
			isSuccess = false;
		}
		return isSuccess;
	}

}
