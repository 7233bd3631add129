/*
 * Validates rows of an imported social-support sheet and passes them to the apply-detail service
 * for saving. The constructor runs afterInit, which builds lookups from support items and grades,
 * existing apply details, cached school years and cached students. verifyHandler checks required
 * cells and known values for each row, matches the amount against the grade, and rejects an item,
 * year and student combination that already exists in the database or earlier in the sheet. Rows
 * that pass get resolved ids written back into them.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * 社会资助Excel模板导入
 *
 */
public class SocialSupportTemplateReadListener extends ExcelTemplateReadListenerV1<SocialSupportTemplate> {

	private static final Logger log = LoggerFactory.getLogger(SocialSupportTemplateReadListener.class);
	private ISocialApplyDetailService socialApplyDetailService;
	private ISocialItemService socialItemService;

	// key-年份名  value-年份ID
	private Map<String, String> yearMap = new HashMap<>();

	// key-学号 value-学生信息
	private Map<String, StudentCache> stuMap = new HashMap<>();

	// key 资助项目_资助等级 value-信息
	private Map<String, SupportItemGradeVO> supportItemGradeMap = new HashMap<>();

	/**
	 * Maps a support item name to its id, used to build the duplicate key.
	 */
	private Map<String, Long> supportItemAndNameMap = new HashMap<>();

	// 导入表格数据与数据库数据 判断去重使用
	private Set<String> dbSet = new HashSet<>();
	/**
	 * Keys from rows already checked in this sheet, in the same format as dbSet.
	 */
	private Set<String> importSet = new HashSet<>();

	public SocialSupportTemplateReadListener(BladeUser user, ISocialApplyDetailService socialApplyDetailService,ISocialItemService socialItemService) {
		super(user);
		this.socialApplyDetailService = socialApplyDetailService;
		this.socialItemService=socialItemService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:support:social:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// 获取所有的资助项目和等级
		List<SupportItemGradeVO> itemList = socialItemService.getAllItemAndGrade();

		if (itemList != null && !itemList.isEmpty()) {
			itemList.forEach(entity -> {
				// For example, item A with grade B gives the key A_B, so a row must match both
				// names exactly.
				String k = entity.getSupportName() + "_" + entity.getLevelName();//资助项目_资助等级
				supportItemGradeMap.put(k, entity);
				// When several grades share one item name, each later entry overwrites the earlier
				// id.
				supportItemAndNameMap.put(entity.getSupportName(), entity.getItemId());
			});
		}

		// 获取已经存在的社会资助
		List<SocialApplyDetail> list = socialApplyDetailService.list();
		if (list != null && !list.isEmpty()) {
			list.forEach(socialApplyDetail -> {
				// 资助项目id+"_"+学年+"_"+学生id
				Long itemId = socialApplyDetail.getItemId();
				String schoolYear = socialApplyDetail.getSchoolYear();
				Long studentId = socialApplyDetail.getStudentId();
				// For example, item 7, year Y and student 42 give 7_Y_42.
				String key = itemId + "_" + schoolYear + "_" + studentId;
				// 存到dbSet中
				dbSet.add(key);
			});
		}

		// 设置年份map
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			schoolYearMap.forEach((k,v)->{
				// The cached map goes from year id to name; reversing it lets the sheet's year
				// name look up the id.
				String s = yearMap.put(v, k);
			});
		}
		// 获取学生信息
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// If no students are cached, stuMap stays empty and every student number fails its lookup.
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<SocialSupportTemplate> successList, BladeUser user) {
		return socialApplyDetailService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(SocialSupportTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess=false;
		}else if (!stuMap.containsKey(entity.getStudentNo())) {
			setErrorMessage(entity,"[学号]:指定学生信息错误;");
			isSuccess=false;
		}
		// 年份
		if (StrUtil.isBlank(entity.getSchoolYearName())) {
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess=false;
		}else if (!yearMap.containsKey(entity.getSchoolYearName())) {
			setErrorMessage(entity,"[学年]:学年信息错误;");
			isSuccess=false;
		}

		if (StrUtil.isBlank(entity.getItemName())) {
			setErrorMessage(entity, "[资助项目]不能为空;");
			isSuccess=false;
		}

		if (StrUtil.isBlank(entity.getGradeName())) {
			setErrorMessage(entity, "[资助等级]不能为空;");
			isSuccess=false;
		}

		// No message is added here because each blank cell already got its own message above.
		if (StrUtil.isBlank(entity.getItemName()) || StrUtil.isBlank(entity.getGradeName())) {
			isSuccess=false;
		}else {
			String k = entity.getItemName() + "_" + entity.getGradeName();
			if (supportItemGradeMap.containsKey(k)) {
				// The amount is optional, but when it is given it is compared as exact text, so
				// 100 and 100.00 do not match.
				if (StrUtil.isNotBlank(entity.getSupportAmount())) {
					String amount = supportItemGradeMap.get(k).getLevelAmount();
					if (!StrUtil.equals(amount, entity.getSupportAmount())) {
						setErrorMessage(entity, "[资助金额]: 资助金额信息不匹配;");
						isSuccess=false;
					}
				}

			}else {
				setErrorMessage(entity,"[资助项目]:资助项目、资助等级 信息不匹配;");
				isSuccess=false;
			}

			// 学生和年份信息不为空
			StudentCache student = stuMap.get(entity.getStudentNo());
			String year = yearMap.get(entity.getSchoolYearName());
			Long item = supportItemAndNameMap.get(entity.getItemName());
			// A missing student or year already has its error message from above, so the duplicate
			// checks are skipped.
			if (student == null || year == null) {
				return false;
			}
			// 判断要导入的信息,数据库是否已经存在
			String dbKey = item + "_" + year + "_" + student.getId();
			if (dbSet.contains(dbKey)) {
				setErrorMessage(entity,"[资助项目]:该学生指定资助项目已在数据库中存在，不可重复添加;");
				isSuccess=false;
			}
			// 判断要导入的信息，在表格中是否已经存在
			if (importSet.contains(dbKey)) {
				setErrorMessage(entity,"[资助项目]:该学生指定资助项目已在表格中存在，不可重复添加;");
				isSuccess=false;
			}else {
				// The key is reserved the first time it appears, even when the row fails other
				// checks, so later rows with it are flagged.
				importSet.add(dbKey);
			}
			if (isSuccess) {
				// 数据处理（按照对应列表名称->对应实体的 XXXId 的 set 方法命名）
				entity.setStudentId(student.getId());
				entity.setSchoolYear(year);
				entity.setItemId(item);
				SupportItemGradeVO supportItemGradeVO = supportItemGradeMap.get(k);
				entity.setGradeId(supportItemGradeVO.getLevelId());
				entity.setSupportAmount(supportItemGradeVO.getLevelAmount());
			}
		}
		return isSuccess;
	}


}
