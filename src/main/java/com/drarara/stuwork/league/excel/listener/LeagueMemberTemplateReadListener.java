/*
 * Validates rows of the league-member import against the tenant's cached students, the
 * politics_code and yes_no dictionaries and a fixed 有/无 map. It then converts passing rows' text
 * into stored codes; the inherited base class passes the successful rows to the service's
 * importExcel. The constructor fills every lookup map through afterInit before any row is checked.
 * duplicateRemoveSet persists across rows, so one listener handles one import, and each check
 * records its own message without stopping the others.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.service.ILeagueMemberService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * @ClassName LeagueMemberTemplateReadListener
 * @Description 团员信息导入数据模板ReadListener
 */
public class LeagueMemberTemplateReadListener extends ExcelTemplateReadListenerV1<LeagueMemberTemplate> {

	private static final Logger log = LoggerFactory.getLogger(LeagueMemberTemplateReadListener.class);

	private ILeagueMemberService leagueMemberService;

	/**
	 * Defaults to an empty map, so a missing cache makes every student number fail the lookup
	 * instead of throwing.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	private Map<String, String> politicsCodeMap;
	private Map<String, String> yesNoMap;
	private Map<String, String> isHaveMap;

	private Set<String> duplicateRemoveSet = new HashSet<>();

	public LeagueMemberTemplateReadListener(BladeUser user, ILeagueMemberService leagueMemberService) {
		super(user);
		this.leagueMemberService = leagueMemberService;
		// Field initializers have already produced the defaults that afterInit may replace.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:league:leagueMember:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}

		Map<String, String> politicsCodeMap = DictCache.getValueKeyMap("politics_code");
		if (politicsCodeMap == null || politicsCodeMap.isEmpty()) {
			log.error("团员信息导入，初始化政治面貌字典[politics_code]出错，未获取到数据，请检查");
			// This empty-map fallback, and the one for yes_no, turn a missing dictionary into
			// per-row validation failures rather than NullPointerExceptions.
			this.politicsCodeMap = new HashMap<>();
		} else {
			this.politicsCodeMap = politicsCodeMap;
		}

		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		if (yesNoMap == null || yesNoMap.isEmpty()) {
			log.error("团员信息导入，初始化是否推优字典[yes_no]出错，未获取到数据，请检查");
			this.yesNoMap = new HashMap<>();
		} else {
			this.yesNoMap = yesNoMap;
		}

		// Fixed in code rather than read from a dictionary: cell text 有 becomes "1" and 无 becomes
		// "0"; any other text fails the card and application checks.
		isHaveMap = new HashMap<>();
		isHaveMap.put("有", "1");
		isHaveMap.put("无", "0");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<LeagueMemberTemplate> successList, BladeUser user) {
		return leagueMemberService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(LeagueMemberTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		} else {
			if (!stuMap.containsKey(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]:指定学生信息错误;");
				isSuccess = false;
			}
		}
		// Only rows whose number is a known student take part in duplicate detection. The number
		// is added even if a later check on the row fails, so a repeat of a rejected row is still
		// reported as a duplicate.
		if (isSuccess) {
			if (duplicateRemoveSet.contains(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]对应的数据有重复;");
				isSuccess = false;
			}
			duplicateRemoveSet.add(entity.getStudentNo());
		}


		if (StrUtil.hasBlank(entity.getPoliticsCode())) {
			setErrorMessage(entity, "[政治面貌]不能为空;");
			isSuccess = false;
		} else {
			if (!politicsCodeMap.containsKey(entity.getPoliticsCode())) {
				setErrorMessage(entity, "[政治面貌]验证不通过;");
				isSuccess = false;
			}
		}

		// A blank join time is allowed; a filled one must be a real slash-separated date such as
		// 2019/9/1, so 2019-09-01 or 2019/2/29 fails.
		if (StrUtil.isNotBlank(entity.getJoinTime())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getJoinTime()).matches()) {
				setErrorMessage(entity, "[入团时间]格式不正确;");
				isSuccess = false;
			}
		}

		if (StrUtil.hasBlank(entity.getIsHaveCard())) {
			setErrorMessage(entity, "[有无团员证]不能为空;");
			isSuccess = false;
		} else {
			if (!isHaveMap.containsKey(entity.getIsHaveCard())) {
				setErrorMessage(entity, "[有无团员证]验证不通过;");
				isSuccess = false;
			}
		}

		if (StrUtil.hasBlank(entity.getIsHaveApplication())) {
			setErrorMessage(entity, "[有无入团志愿书]不能为空;");
			isSuccess = false;
		} else {
			if (!isHaveMap.containsKey(entity.getIsHaveApplication())) {
				setErrorMessage(entity, "[有无入团志愿书]验证不通过;");
				isSuccess = false;
			}
		}

		if (StrUtil.hasBlank(entity.getIsPushExcellent())) {
			setErrorMessage(entity, "[是否被推优]不能为空;");
			isSuccess = false;
		} else {
			if (!yesNoMap.containsKey(entity.getIsPushExcellent())) {
				setErrorMessage(entity, "[是否被推优]验证不通过;");
				isSuccess = false;
			} else {
				// Compares the raw cell text, which is why this check must come before the final
				// conversion replaces it with the yes_no code; only 是 makes the push time
				// required.
				if ("是".equals(entity.getIsPushExcellent())) {
					if (StrUtil.hasBlank(entity.getPushExcellentTime())) {
						setErrorMessage(entity, "[推优时间]不能为空;");
						isSuccess = false;
					}
				}
			}
		}

		// Runs whenever a push time is filled in, even on rows not marked as pushed, so a
		// malformed date still fails that row.
		if (StrUtil.isNotBlank(entity.getPushExcellentTime())) {
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if (!pattern.matcher(entity.getPushExcellentTime()).matches()) {
				setErrorMessage(entity, "[推优时间]格式不正确;");
				isSuccess = false;
			}
		}

		// Only the student id, politics code and the three flags are converted; the join and push
		// times keep their original text.
		if (isSuccess) {
			// 验证通过的数据，转换成实体需要的数据
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			entity.setPoliticsCode(politicsCodeMap.get(entity.getPoliticsCode()));
			entity.setIsHaveCard(isHaveMap.get(entity.getIsHaveCard()));
			entity.setIsHaveApplication(isHaveMap.get(entity.getIsHaveApplication()));
			entity.setIsPushExcellent(yesNoMap.get(entity.getIsPushExcellent()));
		}
		return isSuccess;
	}

}
