/*
 * Validates and saves Excel import rows that all refer to one bonus type, looked up by the name
 * held in nationalBonusTypeName. The full constructor calls afterInit, which loads a
 * student-number map and a school-year lookup map that verifyHandler uses for each row.
 * verifyHandler checks the student identity and year, stamps the bonus type id and first rank id
 * onto the row, and rejects a student who already has a detail for that type and year whose data
 * source is not the INPUT code. saveDataBase fetches each student's record remotely, builds
 * BonusDetail entities with data source "3" and status "已审核", saves them in one batch and writes
 * history records for the same list.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.excel.template.ImportDetailNationalTemplate;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;

/**
 * @ClassName : ImportDetailNationalReadListener
 * @Description : Excel数据导入监听器，触发国家奖学金的导入事件
 */
public class ImportDetailNationalReadListener extends ExcelTemplateReadListenerNew<ImportDetailNationalTemplate> {
	private static final Logger log = LoggerFactory
			.getLogger(ImportDetailNationalReadListener.class);
	private IStudentClient iStudentClient;
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IBonusTypeService bonusTypeService;
	private IBonusDetailService bonusDetailService;
	private IBonusHistoryService bonusHistoryService;
	private String nationalBonusTypeName;
	/**
	 * Keyed by student number; it stays an empty map when the tenant cache returns no students.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/**
	 * Maps each value of the tenant's school-year map back to its key, so a year as written in the
	 * sheet resolves to the key stored on details; if two keys share a value, the last one
	 * iterated wins.
	 */
	private Map<String, String> yearMap = new HashMap<>();

	/**
	 * The service fields stay null and afterInit is not called here, so the lookup maps stay
	 * empty.
	 */
	public ImportDetailNationalReadListener(BladeRedisCache redisCache, BladeUser user, IDictClient iDictClient) {
		super(redisCache, user, iDictClient);
	}

	public ImportDetailNationalReadListener(BladeRedisCache redisCache, BladeUser user
		, IDictClient iDictClient, IStudentClient iStudentClient
		, ISchoolCalendarClient iSchoolCalendarClient
		, IBonusTypeService bonusTypeService
		, IBonusDetailService bonusDetailService
		, IBonusHistoryService bonusHistoryService
		, String nationalBonusTypeName){
		super(redisCache, user, iDictClient);
		this.iStudentClient=iStudentClient;
		this.iSchoolCalendarClient=iSchoolCalendarClient;
		this.bonusTypeService=bonusTypeService;
		this.bonusDetailService=bonusDetailService;
		this.bonusHistoryService=bonusHistoryService;
		this.nationalBonusTypeName=nationalBonusTypeName;
		// Runs after super so the user and its tenant id are set before the caches are read.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix(){
        // Prefix is scoped by user id, so imports by different users use separate keys.
        return "bonus:importNationalBonusExcel:"+ user.getUserId();
	}

	@Override
	public void afterInit(){
        //统一存入该listener，方便后续数据填充和校验
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
		// The year map is read for SecureUtil's current tenant, while the student map uses the
		// passed user's tenant.
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(schoolYearMap != null && !schoolYearMap.isEmpty()){
			schoolYearMap.forEach((k,v)->{
				String s=yearMap.put(v,k);
			});
		}
	}

	@Override
	public boolean saveDataBase(List<ImportDetailNationalTemplate> successList, BladeUser user){
		boolean isSuccess = true;
		// 3.初始化数据
		List<BonusDetail> bonusDetails = new ArrayList<>(successList.size());
		for (ImportDetailNationalTemplate entity : successList){
			String studentNo = entity.getAccount();
			String evaluateYear = entity.getEvaluateYear();
			//根据学号来查询学生信息
			R<StudentDTO> dbStudent = iStudentClient.getStudentByNo(studentNo);
			if (dbStudent == null || !dbStudent.isSuccess()){
				log.error("saveDataBase保存数据[" + studentNo + "]时iStudentClient获取信息失败;");
				isSuccess = false;
				continue;
			}
			StudentDTO student = dbStudent.getData();
			Long deptId = student.getDeptId();
			Long majorId = student.getMajorId();
			int grade = student.getGrade();
			Long classId = student.getClassId();
			String studentName = student.getStudentName();
			String idCard = student.getIdCard();
			String bankNumber = student.getBankNumber();
			//构造学生明细实体
			BonusDetail detail = new BonusDetail();
			detail.setDataSource("3");
			detail.setApplyStatus("已审核");
			detail.setBonusTypeId(entity.getBonusTypeId());
			detail.setRankId(entity.getRankId());
			detail.setAccount(studentNo);
			detail.setUsername(studentName);
			// Concatenating with "" turns the ids into strings; a null Long becomes the text
			// "null".
			detail.setDeptId(deptId+"");
			detail.setMajorId(majorId+"");
			detail.setGradeId(grade+"");
			detail.setClassId(classId+"");
			detail.setIdCard(idCard);
			detail.setBankNumber(bankNumber);
			// The year is converted here because verifyHandler does not write the converted year
			// back onto the row.
			detail.setEvaluateYear(yearMap.get(evaluateYear));
			bonusDetails.add(detail);
		}
		isSuccess = bonusDetailService.saveBatch(bonusDetails);
		// History records are written for the same list whether or not saveBatch reported success.
		bonusHistoryService.insertBatchBonusRecord(bonusDetails);
		return isSuccess;
	}

	@Override
	public boolean verifyHandler(ImportDetailNationalTemplate entity){
		boolean isSuccess = true;
		String studentNo = entity.getAccount();
		String evaluateYear = entity.getEvaluateYear();
        String account = studentNo;
		String bonus_type_id="";
		// Holds the converted year; it stays "" when the year is blank or unknown, and the
		// duplicate query then matches EVALUATE_YEAR equal to "".
		AtomicReference<String> evaluate_year = new AtomicReference<>("");
		// 1.非空校验
        if (StrUtil.isBlank(entity.getAccount())){
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
        }else if (StrUtil.isBlank(entity.getUsername())){
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
        }else if (!stuMap.containsKey(entity.getAccount())){
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
        }else if (!Objects.equals(stuMap.get(entity.getAccount()).getStudentName(), entity.getUsername())){
			setErrorMessage(entity,"[学号]和[姓名]不匹配;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(evaluateYear)){
			setErrorMessage(entity,"[学年]不能为空;");
			isSuccess = false;
        }else if(!yearMap.containsKey(evaluateYear)){
			setErrorMessage(entity,"[学年]:学年信息错误;");
			isSuccess = false;
        }else{
		    // 将汉字化表示学年改为数字化
			evaluate_year.set(yearMap.get(evaluateYear));
		}
		//  2.数据有效性校验
		BonusTypeVO bonusType = bonusTypeService.selectByName(nationalBonusTypeName);
		if (bonusType == null) {
			setErrorMessage(entity, "[" + nationalBonusTypeName + "]数据无效;");
			isSuccess = false;
		}else{
			entity.setBonusTypeId(bonusType.getId());
			if(bonusType.getBonusRankSets() != null && bonusType.getBonusRankSets().size()>0){
				// The first rank set in the list is used as the rank for every row.
				entity.setRankId(bonusType.getBonusRankSets().get(0).getId());
				bonus_type_id = bonusType.getId()+"";
				QueryWrapper<BonusDetail> queryWrapper = new QueryWrapper<>();
				Map<String, String> param = new HashMap<>();
				param.put("ACCOUNT", account);
				param.put("BONUS_TYPE_ID", bonus_type_id);
				param.put("EVALUATE_YEAR", evaluate_year.get());
				queryWrapper.allEq(param);
				BonusDetail dbDetail = bonusDetailService.getOne(queryWrapper);
				// An existing detail whose data source equals the INPUT code does not block the
				// import; any other existing detail does.
				if(dbDetail != null && !Objects.equals(dbDetail.getDataSource(),DataSourceEnum.INPUT.getCode())){
					setErrorMessage(entity,"["+studentNo+"]已经存在申请或提名数据;");
					isSuccess = false;
				}
			}else{
				setErrorMessage(entity,"["+nationalBonusTypeName+"]没有对应的金额设置;");
				isSuccess = false;
			}
		}
		return isSuccess;
	}
}
