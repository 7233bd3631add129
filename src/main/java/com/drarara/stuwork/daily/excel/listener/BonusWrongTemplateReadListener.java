/*
 * Checks each row of an imported bonus wrong-account sheet and saves the rows that pass through
 * IWrongAccountService. The constructor stores the date range and then loads two reverse lookups,
 * from bonus type label to value and from school-year name to id. All of these go into tempMap.
 * verifyHandler checks that the required cells are filled and that the type and year are known,
 * and saveDataBase hands the passing rows, together with tempMap, to the service.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.excel.template.BonusWrongTemplate;
import com.drarara.stuwork.daily.service.IWrongAccountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * 奖学金错账导入模板监听类
 */
public class BonusWrongTemplateReadListener extends ExcelTemplateReadListenerV1<BonusWrongTemplate> {

	private IWrongAccountService wrongAccountService;

	/**
	 * Carries the date range, the fixed type "bonus" and both lookups to the service in one map.
	 */
	private Map<String,Object> tempMap = new HashMap<>();

	private Map<String, String> bonusTypeVKMap = new HashMap<>();

	private Map<String, String> schoolYearVKMap = new HashMap<>();

	private String dateRank;

	public BonusWrongTemplateReadListener(BladeUser user,
										  IWrongAccountService wrongAccountService,
										  String dateRank) {
		super(user);
		this.wrongAccountService = wrongAccountService;
		this.dateRank = dateRank;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The per-user suffix sits under the prefix that the controller clears before each import.
		return "stuwork:bonusWrongAccount:" + user.getUserId();
	}

	/**
	 * 处理一些必要的缓存数据
	 * 奖学金类型、学年
	 */
	@Override
	public void afterInit() {
		List<Map<String, String>> bonusTypeDictList = wrongAccountService.getBonusTypeDict();
		for (Map<String, String> map : bonusTypeDictList){
			String key = map.get("value");
			String value = map.get("label");
			// The dictionary entry is inverted so a cell label can be looked up, for example
			// {value "2", label "X"} gives "X" → "2".
			bonusTypeVKMap.put(value, key);
		}
		schoolYearVKMap = getSchoolYearVKMap();
		tempMap.put("dateRank", dateRank);
		tempMap.put("type", "bonus");
		tempMap.put("bonusTypeVKMap", bonusTypeVKMap);
		tempMap.put("schoolYearVKMap", schoolYearVKMap);
	}

	/**
	 * 学年
	 * @return
	 */
	private Map<String, String> getSchoolYearVKMap() {
		//key：Id，val：学年名称
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
		// An empty or missing cache yields an empty map, so every row's year check then fails.
		if (CollUtil.isEmpty(schoolYearMap)) {
			return new HashMap<>();
		}
		Map<String, String> resultMap = new HashMap<>(schoolYearMap.size());
		for (Map.Entry<String, String> entry : schoolYearMap.entrySet()) {
			// Name becomes the key and id the value; if two years share a name, only one id
			// survives, depending on iteration order.
			resultMap.put(entry.getValue(), entry.getKey());
		}
		return resultMap;
	}

	@Override
	public void importEnd() {
	}

	/**
	 * 处理数据入库
	 */
	@Override
	public boolean saveDataBase(List<BonusWrongTemplate> successList, BladeUser user) {
		return this.wrongAccountService.importExcel(successList, user, tempMap);
	}

	@Override
	public boolean verifyHandler(BonusWrongTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getBonusType())) {
			this.setErrorMessage(entity, "[奖学金类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			this.setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getWrongRecord())) {
			this.setErrorMessage(entity, "[错帐记录]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getName())) {
			this.setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdNo())) {
			this.setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getWrongBankNo())) {
			this.setErrorMessage(entity, "[银行卡号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getTotalAmount())) {
			this.setErrorMessage(entity, "[应发金额]不能为空;");
			isSuccess = false;
		}
		// A blank type also fails this lookup, so such a row gets both the empty message and the
		// format message.
		if(!bonusTypeVKMap.containsKey(entity.getBonusType())){
			this.setErrorMessage(entity, "[奖学金]格式错误;");
			isSuccess = false;
		}
		if(!schoolYearVKMap.containsKey(entity.getSchoolYear())){
			this.setErrorMessage(entity, "[学年]格式错误;");
			isSuccess = false;
		}
		return isSuccess;
	}
}
