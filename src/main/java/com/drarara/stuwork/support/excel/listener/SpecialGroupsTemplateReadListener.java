/*
 * Validates rows of a special-groups spreadsheet import, then passes accepted rows to the service
 * for saving. afterInit loads the school-year dictionary, the group-type list and the tenant's
 * student number to id map. verifyHandler checks required fields and dictionary values, rejects a
 * repeated student number and school year within the file, and looks up the student in the cache.
 * It also rejects a student who already has a record for that school year in the database. Every
 * check runs, so one row can collect several messages.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.excel.template.SpecialGroupsImportTemplate;
import com.drarara.stuwork.support.service.ISpecialGroupsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

@Slf4j
public class SpecialGroupsTemplateReadListener  extends ExcelTemplateReadListenerV1<SpecialGroupsImportTemplate> {
	private ISpecialGroupsService specialGroupsService;
	/**
	 * Student number to id for the user's tenant, replaced in afterInit.
	 */
	private Map<String,Long> allStudentNoAndId=new HashMap();
	private Set<String> specialGroupsTypeSet=new HashSet<>();
	/**
	 * Maps a dictionary value, as typed in the spreadsheet, to its key; the key is what the
	 * database query compares.
	 */
	private Map<String,String> schoolYearMap=new HashMap<>();
	/**
	 * Holds "studentNo-schoolYear" strings from earlier rows; a List, so each contains check scans
	 * every earlier row.
	 */
	private List<String> existList=new ArrayList<>();
	public SpecialGroupsTemplateReadListener(BladeUser user,ISpecialGroupsService specialGroupsService) {
		super(user);
		this.specialGroupsService = specialGroupsService;
		afterInit();
	}
	@Override
	public String getRedisKeyPrefix() {
		return "custom:class:"+ user.getUserId();
	}

	@Override
	public void afterInit() {
		// 从缓存读取字典数据
		schoolYearMap= DictCache.getValueKeyMap("school_year");
		specialGroupsTypeSet = new HashSet(DictBizCache.getValueList("special_groups_type"));
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<SpecialGroupsImportTemplate> successList, BladeUser user) {
		return specialGroupsService.importExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(SpecialGroupsImportTemplate entity) {
		boolean isSuccess=true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[*学号]不能为空;");
			isSuccess=false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[*姓名]不能为空;");
			isSuccess=false;
		}
		if (StrUtil.isBlank(entity.getSpecialGroupsType())) {
			setErrorMessage(entity, "[*特殊群体类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[*学年]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isNotBlank(entity.getSchoolYear()) && !schoolYearMap.containsKey(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]验证不通过;");
			isSuccess = false;
		}
		if(StrUtil.isNotBlank(entity.getSpecialGroupsType())&& !specialGroupsTypeSet.contains(entity.getSpecialGroupsType())){
			setErrorMessage(entity, "[特殊群体类型]验证不通过;");
			isSuccess = false;
		}
		//判断重复
		if(existList.contains(entity.getStudentNo()+"-"+entity.getSchoolYear())){
			setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"[学年]"+entity.getSchoolYear()+"特殊群体记录在表中已存在;");
			isSuccess=false;
		}else {
			existList.add(entity.getStudentNo()+"-"+entity.getSchoolYear());
		}
		// Runs even when earlier checks failed, adding a student-not-found message to rows with a
		// blank or unknown number.
		if(allStudentNoAndId.containsKey(entity.getStudentNo())){
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			Student student= BaseCache.getBaseStudentById(studentId);
			if (student!=null){
				entity.setStudentId(studentId);
				//判断该学生是否已添加群体
				SpecialGroups specialGroups1 = specialGroupsService
					.getOne(Wrappers.<SpecialGroups>lambdaQuery().eq(SpecialGroups::getStudentId, studentId.toString())
						.eq(SpecialGroups::getSchoolYear, schoolYearMap.get(entity.getSchoolYear())));
				if(specialGroups1!=null){
					setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"[学年]"+entity.getSchoolYear()+"该群体已存在该学生信息，请检查确认;");
					isSuccess=false;
				}
			}else {
				setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"学生信息不存在,请检查该学生信息;");
				isSuccess=false;
			}
		}else {
			setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"学生信息不存在,请检查该学生信息;");
			isSuccess=false;
		}

		return  isSuccess;
	}

}
