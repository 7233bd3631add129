/*
 * Validates rows of a hardship-student import sheet and saves the rows that pass through the
 * poverty service. The constructor runs afterInit, which loads the allowed hardship levels and
 * terms from the dictionary client and the school years from the calendar client. afterInit throws
 * ServiceException when one of those checked calls fails. verifyHandler checks the required fields
 * and membership in those lists, then resolves the student remotely. It rejects rows that already
 * have a record for that year/term, or that repeat an earlier row of the same import.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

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
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.feign.IDictClient;

/**
 * 困难信息导入监听
 *
 */
public class PovertyTemplateReadListener extends ExcelTemplateReadListenerNew<PovertyTemplate> {


	private IPovertyService povertyService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentClient studentClient;

	/**
	 * The three lists hold the display values a row may contain; the two VK maps translate those
	 * display values into stored keys.
	 */
	private List<String> povertyLevelList = new ArrayList<>();
	private List<String> schoolYearsValList = new ArrayList<>();
	private List<String> schoolTermList = new ArrayList<>();
	private Map<String,String> schoolYearsVKMap = new HashMap<>();
	private Map<String,String> schoolTermVKMap = new HashMap<>();
	/**
	 * Lives as long as this listener, so repeats are detected only within one import run.
	 */
	private Set<String> duplicateRemoveSet = new HashSet<>();

	public PovertyTemplateReadListener(BladeRedis redisCache, BladeUser user, IDictClient iDictClient,ISchoolCalendarClient schoolCalendarClient,IPovertyService povertyService, IStudentClient studentClient) {
		super(redisCache,user,iDictClient);
		this.schoolCalendarClient = schoolCalendarClient;
		this.povertyService = povertyService;
		this.studentClient = studentClient;
		// A failed lookup here throws from the constructor, so no rows are ever validated.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Includes the user id so concurrent users' imports keep separate keys.
		return "import:stuwork:support:poverty:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		R<List<String>> povertyLevelListR = iDictClient.getValueList("poverty_level");
		if(!povertyLevelListR.isSuccess()){
			throw new ServiceException("获取贫困等级列表失败");
		}
		this.povertyLevelList = povertyLevelListR.getData();
		R<Map<String,String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		if(!schoolYearsMapR.isSuccess()){
			throw new ServiceException("获取学年列表失败");
		}
		R<List<String>> schoolTermListR = iDictClient.getValueList("school_term");
		this.schoolTermVKMap = iDictClient.getValueKeyMap("school_term").getData();

		if(!schoolTermListR.isSuccess()){
			throw new ServiceException("获取学期列表失败");
		}
		this.schoolTermList = schoolTermListR.getData();

		Map<String,String> schoolYearsMap = schoolYearsMapR.getData();
		// The calendar map goes key to label; each entry k→v adds v to the allowed list and v→k to
		// the reverse map, because rows carry the label.
		for(Map.Entry<String,String> entry: schoolYearsMap.entrySet()) {
			this.schoolYearsValList.add(entry.getValue());
			this.schoolYearsVKMap.put(entry.getValue(),entry.getKey());
		}
	}

	@Override
	public boolean saveDataBase(List<PovertyTemplate> successList, BladeUser user){
		// The value-to-key maps go to the service so it can store keys rather than the labels read
		// from the sheet.
		return povertyService.importExcel(successList,user,schoolYearsVKMap,schoolTermVKMap);
	}

	@Override
	public boolean verifyHandler(PovertyTemplate entity) {
		// Checks continue after a failure, so a row can accumulate several messages.
		boolean isSuccess = true;
		if (StrUtil.hasBlank(entity.getStudentNo())) {
			setErrorMessage(entity,"[学号]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getStudentName())) {
			setErrorMessage(entity,"[姓名]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getPovertyLevel())) {
			setErrorMessage(entity,"[困难级别]不能为空");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getSchoolYear())) {
			setErrorMessage(entity,"[申请学年]不能为空");
			isSuccess = false;
		}

		if(!StrUtil.hasBlank(entity.getPovertyLevel()) && !povertyLevelList.contains(entity.getPovertyLevel()))
		{
			setErrorMessage(entity, "[困难级别]填写错误");
			isSuccess = false;
		}

		if(!StrUtil.hasBlank(entity.getSchoolYear()) && !schoolYearsValList.contains(entity.getSchoolYear()))
		{
			setErrorMessage(entity, "[申请学年]填写错误");
			isSuccess = false;
		}

		// Term is optional: a blank term passes, while a filled-in term must be a known dictionary
		// value.
		if(!StrUtil.hasBlank(entity.getSchoolTerm()) && !schoolTermList.contains(entity.getSchoolTerm()))
		{
			setErrorMessage(entity, "[申请学期]填写错误");
			isSuccess = false;
		}

		String studentNo = entity.getStudentNo();
		if(!StrUtil.hasBlank(studentNo))
		{
			// A failed call or empty data is reported as a wrong student number; the name and
			// existing-record checks then do not run.
			R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
			if (studentByNoR.isSuccess() && studentByNoR.getData() != null) {
				StudentDTO studentByNo = studentByNoR.getData();
				if(!Objects.equals(studentByNo.getStudentName(), entity.getStudentName())) {
					setErrorMessage(entity,"学号姓名不匹配");
					isSuccess = false;
				}
				// Null when the year is blank or unknown; the term key stays "" when the term is
				// blank or unmapped.
				String schoolYearKey = schoolYearsVKMap.get(entity.getSchoolYear());
				String schoolTermKey = "";
				if(StringUtil.isNotBlank(schoolTermVKMap.get(entity.getSchoolTerm())))
				{
					schoolTermKey = schoolTermVKMap.get(entity.getSchoolTerm());
				}
				List<Poverty> poverties;
				// Without a term key the lookup covers the whole year, so a record in any term of
				// that year counts as existing.
				if(StringUtil.isNotBlank(schoolTermKey))
				{
					poverties = povertyService.list(Wrappers.<Poverty>lambdaQuery()
						.eq(Poverty::getStudentId,studentByNo.getId())
						.eq(Poverty::getSchoolYear,schoolYearKey)
						.eq(Poverty::getSchoolTerm,schoolTermKey)
						.eq(BasicEntity::getIsDeleted,0));
				}
				else
				{
					poverties = povertyService.list(Wrappers.<Poverty>lambdaQuery()
						.eq(Poverty::getStudentId,studentByNo.getId())
						.eq(Poverty::getSchoolYear,schoolYearKey)
						.eq(BasicEntity::getIsDeleted,0));
				}
				if(CollectionUtil.isNotEmpty(poverties)) {
					setErrorMessage(entity,"该学生已经是困难生");
					isSuccess = false;
				}
				// The key joins number, year key and term key, e.g. "S01" + "Y1" + "" gives
				// "S01Y1" for a row with no term.
				if(duplicateRemoveSet.contains(studentNo+schoolYearKey+ schoolTermKey)){
					setErrorMessage(entity,"[学号，学年，学期]对应的数据有重复;");
					isSuccess = false;
				}
				// Added even when this row failed, so a later row with the same combination is
				// still flagged as a repeat.
				duplicateRemoveSet.add(studentNo+schoolYearKey+schoolTermKey);
			} else {
				setErrorMessage(entity,"学号填写错误");
				isSuccess = false;
			}
		}

		return isSuccess;
	}

}
