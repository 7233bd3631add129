/*
 * Checks and saves expert records read from an Excel import, one row object per spreadsheet row.
 * The constructor loads four dictionary maps once, and verifyHandler then checks each row against
 * them before any database work. verifyHandler first checks that required fields are present and
 * that coded fields exist in their dictionary, then queries the service for an existing expert.
 * saveDataBase hands the rows that passed to the service's importExcel. The read loop, error
 * collection and Redis bookkeeping come from ExcelTemplateReadListenerV1.
 */
package com.drarara.stuwork.training.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.service.IExpertLibraryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class ExpertLibraryTemplateReadListener extends ExcelTemplateReadListenerV1<ExpertLibraryTemplate> {
	private static final Logger log = LoggerFactory.getLogger(ExpertLibraryTemplateReadListener.class);

	/**
	 * Used for the duplicate-expert count in verifyHandler and for the final batch save.
	 */
	private IExpertLibraryService expertLibraryService;
	//性别字典
	private Map<String, String> sexMap;
	//政治面貌字典
	private Map<String, String> politics_codeMap;
	//职务字典
	private Map<String, String> jzgzwMap;
	//职称字典
	private Map<String, String> zyjszwMap;


	/**
	 * The dictionaries must be filled here, before the first verifyHandler call, because
	 * verifyHandler calls containsKey on them with no null check.
	 */
	public ExpertLibraryTemplateReadListener(BladeUser user, IExpertLibraryService expertLibraryService) {
		super(user);
		this.expertLibraryService = expertLibraryService;
		//初始化字典表
		afterInit();
	}

	/**
	 * Appends the importing user's id, so each user gets a separate key namespace.
	 */
	public String getRedisKeyPrefix() {
		return "stuwork:training:expertLibrary:"+user.getUserId();
	}

	/**
	 * Each of the four dictionaries is fetched with DictCache.getValueKeyMap and checked in the
	 * same way. A null or empty result is logged and replaced with an empty HashMap. Startup
	 * therefore never fails, but every non-blank value for that field then fails its containsKey
	 * check. For example, if "sex" returns nothing, a row with any sex value gets "[性别]验证不通过;".
	 */
	public void afterInit() {
		Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
		if (sexMap == null || sexMap.isEmpty()){
			log.error("专家库导入，初始化性别字典[sex]出错，未获取到数据，请检查");
			sexMap = new HashMap<>();
		}
		this.sexMap = sexMap;

		Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
		if (politics_codeMap == null || politics_codeMap.isEmpty()){
			log.error("专家库导入，初始化政治面貌字典[politics_code]出错，未获取到数据，请检查");
			politics_codeMap = new HashMap<>();
		}
		this.politics_codeMap = politics_codeMap;

		Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
		if (jzgzwMap == null || jzgzwMap.isEmpty()){
			log.error("专家库导入，初始化职务字典[jzgzw]出错，未获取到数据，请检查");
			jzgzwMap = new HashMap<>();
		}
		this.jzgzwMap = jzgzwMap;

		Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");
		if (zyjszwMap == null || zyjszwMap.isEmpty()){
			log.error("专家库导入，初始化职称字典[zyjszw]出错，未获取到数据，请检查");
			zyjszwMap = new HashMap<>();
		}
		this.zyjszwMap = zyjszwMap;
	}

	/**
	 * No work is done after the import finishes.
	 */
	public void importEnd() {

	}

	/**
	 * Returns the service's result unchanged. The rows arrive already filtered by verifyHandler.
	 */
	public boolean saveDataBase(List<ExpertLibraryTemplate> successList, BladeUser user) {
		return expertLibraryService.importExcel(successList, user);
	}

	/**
	 * No check returns early, so a single row collects one message per failing field, not just the
	 * first. StrUtil.hasBlank with one argument is true for null, empty or whitespace-only text.
	 * Each dictionary lookup runs only in the else branch, so a blank code gives "不能为空" but not
	 * also "验证不通过".
	 */
	@Override
	public boolean verifyHandler(ExpertLibraryTemplate entity) {
		boolean isSuccess = true;

		if (StrUtil.hasBlank(entity.getName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getSex())){
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		}else if (!sexMap.containsKey(entity.getSex())){
			setErrorMessage(entity, "[性别]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getBirthday())){
			setErrorMessage(entity, "[出生日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPoliticsCode())){
			setErrorMessage(entity,"[政治面貌]不能为空;");
			isSuccess = false;
		}else if (!politics_codeMap.containsKey(entity.getPoliticsCode())){
			setErrorMessage(entity,"[政治面貌]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPhoneNumber())){
			setErrorMessage(entity,"[手机号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getEmail())){
			setErrorMessage(entity,"[邮箱]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getMailingAddress())){
			setErrorMessage(entity,"[邮寄地址]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostalCode())){
			setErrorMessage(entity,"[邮政编码]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getWorkDate())){
			setErrorMessage(entity,"[参加工作日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getWorkUnit())){
			setErrorMessage(entity,"[工作单位]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getDuty())){
			setErrorMessage(entity,"[职务]不能为空;");
			isSuccess = false;
		}else if (!jzgzwMap.containsKey(entity.getDuty())){
			setErrorMessage(entity,"[职务]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getTechnical())){
			setErrorMessage(entity,"[职称]不能为空;");
			isSuccess = false;
		}else if (!zyjszwMap.containsKey(entity.getTechnical())){
			setErrorMessage(entity,"[职称]验证不通过;");
			isSuccess = false;
		}

		// The database is queried only for rows that passed every field check, which avoids a
		// count query for rows that are already rejected.
		if (isSuccess){

			/**
			 * 逻辑验证
			 */
			int count = expertLibraryService.count(Wrappers.<ExpertLibrary>lambdaQuery()
				.eq(ExpertLibrary::getName,entity.getName())
				.eq(ExpertLibrary::getIdCard,entity.getIdCard())
				.eq(ExpertLibrary::getIdentityType, 2)
			);
			// A match needs the same name, the same ID card number and identity type 2. The same
			// person stored under another identity type does not block the row.
			if(count >0){
				setErrorMessage(entity, "[无效数据]:专家库中已有该专家信息,不能重复添加;");
				isSuccess = false;
			}

		}

		return isSuccess;
	}
}
