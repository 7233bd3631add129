/*
 * Serves scholarship eligibility check records through paged search, per-id deletion, Excel
 * template export and Excel import, all on top of the base MyBatis-Plus service and its mapper.
 * Import turns dictionary labels from the sheet back into stored keys through DictCache and parses
 * numeric cells from text. Template export lays the allowed dictionary values down each column, so
 * the sheet shows the valid choices. Batch deletion sends each id through deleteById and counts
 * the outcomes into one message.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.mapper.BonusVerificationMapper;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖学金资格核查表 服务实现类
 *
 */
@Service
public class BonusVerificationServiceImpl extends BasicServiceImpl<BonusVerificationMapper, BonusVerification> implements IBonusVerificationService {

	@Override
	public IPage<BonusVerificationVO> selectBonusVerificationPage(IPage<BonusVerificationVO> page, BonusVerificationVO bonusVerification) {
		// A non-blank key is wrapped in % for a LIKE match, for example "li" becomes "%li%"; the
		// passed VO is changed in place, so reusing it in a second call would wrap it again.
		if (StrUtil.isNotBlank(bonusVerification.getQueryKey())) {
			bonusVerification.setQueryKey("%" + bonusVerification.getQueryKey() + "%");
		}
		// The mapper returns the rows for the requested page, and setRecords attaches them to the
		// same page object, which is then returned.
		return page.setRecords(baseMapper.selectBonusVerificationPage(page, bonusVerification));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed on its own, so one failed removal does not stop the rest; for 3 ids
		// with one false result the message reads 删除2条，失败1条. An empty list yields 0 and 0. An
		// exception still propagates.
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "奖学金资格核查表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public List<BonusVerificationTemplate> exportTemplate() {
		List<String> yesNo = DictCache.getValueList("yes_no");
		List<String> schoolYear = DictCache.getValueList("school_year");
		// The row count is the longer of the two dictionary lists: with 2 yes_no values and 5
		// school_year values, 5 rows are built, rows 0–1 fill the four yes/no columns and the
		// year, and rows 2–4 fill only the year.
		int size = schoolYear.size() > yesNo.size() ? schoolYear.size() : yesNo.size();
		List<BonusVerificationTemplate> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			BonusVerificationTemplate template = new BonusVerificationTemplate();
			if (i < yesNo.size()) {
				template.setIsAbsentee(yesNo.get(i));
				template.setIsDisciplined(yesNo.get(i));
				template.setIsVolunteer(yesNo.get(i));
				template.setIsPassLevelFour(yesNo.get(i));
			}
			if (i < schoolYear.size()) {
				template.setSchoolYear(schoolYear.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<BonusVerificationTemplate> list, BladeUser user) {
		// 查询字典
		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		// Both maps go from display label to stored key, because sheet cells hold labels; a label
		// missing from the dictionary maps to null and is stored as null.
		Map<String, String> schoolYearMap = DictCache.getValueKeyMap("school_year");
		List<BonusVerification> entityList = list.stream().map((m) -> {
			BonusVerification bonusVerification = new BonusVerification();
			bonusVerification.setStudentId(m.getStudentId());
			bonusVerification.setSchoolYear(schoolYearMap.get(m.getSchoolYear()));
			bonusVerification.setIsAbsentee(yesNoMap.get(m.getIsAbsentee()));
			// Integer.parseInt throws on a blank or non-numeric cell, which stops the whole stream
			// before saveBatch, so nothing from the sheet is saved.
			bonusVerification.setEvaluteNumber(Integer.parseInt(m.getEvaluteNumber()));
			bonusVerification.setEvaluteRank(Integer.parseInt(m.getEvaluteRank()));
			bonusVerification.setRequiredCourseNumber(Integer.parseInt(m.getRequiredCourseNumber()));
			bonusVerification.setPassCourseNumber(Integer.parseInt(m.getPassCourseNumber()));
			bonusVerification.setScoreNumber(Integer.parseInt(m.getScoreNumber()));
			bonusVerification.setStudentRank(Integer.parseInt(m.getStudentRank()));
			// new BigDecimal also throws on blank or malformed text, with the same effect on the
			// whole import.
			bonusVerification.setLowestScore(new BigDecimal(m.getLowestScore()));
			bonusVerification.setAverageScore(new BigDecimal(m.getAverageScore()));
			bonusVerification.setIsDisciplined(yesNoMap.get(m.getIsDisciplined()));
			bonusVerification.setIsVolunteer(yesNoMap.get(m.getIsVolunteer()));
			bonusVerification.setIsPassLevelFour(yesNoMap.get(m.getIsPassLevelFour()));
			bonusVerification.setSportTestScore(new BigDecimal(m.getSportTestScore()));
			//基类设置
            bonusVerification.setCreateUser(user.getUserId());
            // Base fields are filled by hand: creator and tenant come from the importing user, the
            // creation time is the current time and the deleted flag is 0.
            bonusVerification.setCreateTime(new Date());
            bonusVerification.setIsDeleted(0);
            bonusVerification.setTenantId(user.getTenantId());
            return bonusVerification;
		}).collect(Collectors.toList());
		// All rows are inserted in one batch, and its boolean result is returned as is.
		return saveBatch(entityList);
	}
}
