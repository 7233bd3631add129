/*
 * Validates rows of an Excel import of poverty-student records, then saves those that pass. The
 * constructor stores the clients and calls afterInit, which caches existing non-deleted poverty
 * records, their student numbers, the poverty-level dictionary values and an inverted school-year
 * map. verifyHandler checks each row against these caches plus a remote student lookup, and
 * remembers each student-number and year-key pair it has seen. saveDataBase hands the passing rows
 * and the year-name-to-key map to importExcel.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;

/**
 * 贫困生管理
 */
public class PovertyTemplateReadListener extends ExcelTemplateReadListenerNew<PovertyTemplate> {

	private IPovertyService povertyService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentClient studentClient;
	//存储[贫困等级]字典
	private List<String> povertyLevelList = new ArrayList<>();
	//存储[学年]字典
	private List<String> schoolYearsValList = new ArrayList<>();
	//存储已有贫困信息
	private List<Poverty> povertyList = new ArrayList<>();
	//存储学号，姓名map
	private Map<String, String> povStuMap = new HashMap<>();
	//存储学年value，key
	private Map<String, String> schoolYearsVKMap = new HashMap<>();
	//excel内去重集合
	private Set<String> duplicateRemoveSet = new HashSet<>();

	public PovertyTemplateReadListener(BladeRedisCache redisCache, BladeUser user, IDictClient iDictClient,
									   ISchoolCalendarClient schoolCalendarClient,
									   IPovertyService povertyService, IStudentClient studentClient) {
		super(redisCache, user, iDictClient);
		this.schoolCalendarClient = schoolCalendarClient;
		this.povertyService = povertyService;
		this.studentClient = studentClient;
		// Must follow the assignments because afterInit uses all three clients; any failed lookup
		// there throws ServiceException out of the constructor.
		afterInit();
	}

	/**
	 * 生成redis中的key的前缀
	 */
	@Override
	public String getRedisKeyPrefix() {
		return "import:stuwork:support:poverty:" + user.getUserId();
	}

	/**
	 * 初始化后执行的方法
	 */
	@Override
	public void afterInit() {
		//查询贫困信息
		LambdaQueryWrapper<Poverty> queryWrapper = Wrappers.<Poverty>lambdaQuery().eq(Poverty::getIsDeleted, 0);
		povertyList = povertyService.list(queryWrapper);
		if(povertyList!=null && povertyList.size()>0){
			povertyList.forEach(emp ->{
				// One remote call per existing record; a single failed lookup aborts
				// initialisation.
				R<StudentDTO> studentR = studentClient.getStudentById(emp.getStudentId().toString());
				if(!studentR.isSuccess()){
					throw new ServiceException("获取学生异常");
				}
				StudentDTO student = studentR.getData();
				povStuMap.put(student.getStudentNo(), student.getStudentName());
			});
		}

		//存储[贫困等级]字典
		R<List<String>> povertyLevelListR = iDictClient.getValueList("poverty_level");
		if(!povertyLevelListR.isSuccess()){
			throw new ServiceException("获取贫困等级列表失败");
		}
		// Rows are later compared with List.contains, so their values must match a dictionary
		// value exactly.
		povertyLevelList = povertyLevelListR.getData();

		//存储key 学年，value学年名
		R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		if(!schoolYearsMapR.isSuccess()){
			throw new ServiceException("获取学年列表失败");
		}
		Map<String, String> schoolYearsMap = schoolYearsMapR.getData();
		//存储 [学年]字典
		Set<Map.Entry<String, String>> entrys = schoolYearsMap.entrySet();
		// The calendar map is keyed by year with the name as value; the sheet holds names, so the
		// map is inverted, turning a row's name V into its key K. Duplicate names keep the last
		// key iterated.
		for(Map.Entry<String, String> entry : entrys){
			schoolYearsValList.add(entry.getValue());
			schoolYearsVKMap.put(entry.getValue(), entry.getKey());
		}
	}



	/**
	 * 将excel中转正确的数据存入数据库的业务逻辑
	 * @param successList
	 * @param user
	 * @return
	 */
	@Override
	public boolean saveDataBase(List<PovertyTemplate> successList, BladeUser user) {
		return povertyService.importExcel(successList, user, schoolYearsVKMap);
	}



	/**
	 * 处理具体逻辑，并将校验后的错误信息写入到entity中
	 * @param entity
	 * @return
	 */
	@Override
	public boolean verifyHandler(PovertyTemplate entity){
		// All checks run even after a failure, so one row can collect several messages.
		boolean isSuccess = true;

		//学号非空
		if(StrUtil.hasBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}

		//姓名非空
		if(StrUtil.hasBlank(entity.getStudentName())){
			setErrorMessage(entity, "[姓名]不能为空");
			isSuccess = false;
		}

		//困难级别非空
		if(StrUtil.hasBlank(entity.getPovertyLevel())){
			setErrorMessage(entity, "[困难级别]不能为空");
			isSuccess = false;
		}

		//申请学年非空
		if(StrUtil.hasBlank(entity.getSchoolYear())){
			setErrorMessage(entity, "[申请学年]不能为空");
			isSuccess = false;
		}

		//困难级别名称校验
		if(!StrUtil.hasBlank(entity.getPovertyLevel()) && !povertyLevelList.contains(entity.getPovertyLevel())){
			setErrorMessage(entity, "[困难级别]填写错误");
			isSuccess = false;
		}

		//学年名称校验
		if(!StrUtil.hasBlank(entity.getSchoolYear()) && !schoolYearsValList.contains(entity.getSchoolYear())){
			setErrorMessage(entity, "[申请学年]填写错误");
			isSuccess = false;
		}

		//学号合法性判断
		String studentNo = entity.getStudentNo();
		if(!StrUtil.hasBlank(studentNo)){
			// An unsuccessful response or null data is reported as a wrong student number, and the
			// remaining checks are skipped.
			R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
			if(studentByNoR.isSuccess() && studentByNoR.getData()!=null){
				StudentDTO studentByNo = studentByNoR.getData();
				if(!Objects.equals(studentByNo.getStudentName(), entity.getStudentName())){
					setErrorMessage(entity,"学号姓名不匹配");
					isSuccess = false;
				}
				// Null for a blank or unknown year; concatenation then writes it as the text null
				// in the duplicate key.
				String schoolYearKey = schoolYearsVKMap.get(entity.getSchoolYear());
				//该学生是否已经是贫困生
				if(povStuMap.containsKey(studentNo)){
					for(Poverty pov: povertyList){
						boolean flag = Objects.equals(studentByNo.getId(), pov.getStudentId())
								&& Objects.equals(pov.getSchoolYear(), schoolYearKey);
						if(flag){
							setErrorMessage(entity,"该学生已经是困难生");
							isSuccess = false;
							break;
						}
					}
				}
				//excel内[学号,学年]唯一性校验
				if(duplicateRemoveSet.contains(studentNo + schoolYearKey)){
					setErrorMessage(entity, "[学号，学年]对应的数据有重复;");
					isSuccess = false;
				}
				duplicateRemoveSet.add(studentNo + schoolYearKey);
			}else{
				setErrorMessage(entity,"学号填写错误");
				isSuccess = false;
			}
		}
		return isSuccess;
	}
}
