/*
 * Builds and refreshes per-term academic-support records from two sources. The first source is GPA
 * and class-rank data fetched per student through EamsGpaUtil, which sets the first level. The
 * second is second-class credit data from the mapper's selectSecondClassRank, which sets the
 * second level. Each generator takes the same path: it splits candidates into students who already
 * have an AcademicSup row for the term and those who do not, runs a filter that assigns level 1, 2
 * or 3 with a reason text, copies ids from the existing rows onto the update list, writes with
 * saveBatch and then updateBatchById, and finally flags the AcademicSupYear row's status as "1".
 * Paging reads those status flags to decide whether to count generated rows. The remaining methods
 * create the current term row, push reminders to department managers and class tutors, and log a
 * reminder history entry.
 */
package com.drarara.stuwork.academic.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.academic.constant.SupStatusConstant;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.mapper.AcademicSupYearMapper;
import com.drarara.stuwork.academic.reminder.Reminder;
import com.drarara.stuwork.academic.service.IAcademicSupService;
import com.drarara.stuwork.academic.service.IAcademicSupYearService;
import com.drarara.stuwork.academic.util.EamsGpaUtil;
import com.drarara.stuwork.academic.vo.AcademicSupSecondClassVO;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;
import com.drarara.stuwork.academic.vo.EamsSemesterGpaVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.ObjectUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学业帮扶学期 服务实现类
 *
 */
@Service
public class AcademicSupYearServiceImpl extends BasicServiceImpl<AcademicSupYearMapper, AcademicSupYear> implements
		IAcademicSupYearService {
	private static final Logger log = LoggerFactory.getLogger(AcademicSupYearServiceImpl.class);
	/**
	 * Spring injects a lazy-resolution proxy here, so the AcademicSup service bean is looked up on
	 * first use rather than when this bean is built.
	 */
	@Autowired
	@Lazy
	private IAcademicSupService academicSupService;
	/**
	 * Remote calendar client; getNowSchoolTerm supplies the current school year and term that the
	 * generators use for level rules and existing-row lookups.
	 */
	@Autowired
	private ISchoolCalendarClient iSchoolCalendarClient;

	@Override
	public IPage<AcademicSupYearVO> selectAcademicSupYearPage(IPage<AcademicSupYearVO> page, AcademicSupYearVO academicSupYear) {
		// The mapper fills the page's paging data; the records are then enriched and put back onto
		// the same page object.
		List<AcademicSupYearVO> academicSupYearVOS = baseMapper.selectAcademicSupYearPage(page,academicSupYear);
		for (AcademicSupYearVO academicSupYearVO : academicSupYearVOS) {
			// firstStatus must be non-null because equals is called on it; rows whose status is
			// not "1" keep whatever firstNumber the mapper returned.
			if (academicSupYearVO.getFirstStatus().equals("1")) {
				// Counts non-deleted AcademicSup rows for this row's year and term that have any
				// first level set, so levels 1, 2 and 3 are all counted together.
				Integer firstNumber = academicSupService.count(Wrappers.<AcademicSup>lambdaQuery()
					.isNotNull(AcademicSup::getFirstLevel)
					.eq(AcademicSup::getIsDeleted, SupStatusConstant.ZERO)
					.eq(AcademicSup::getSchoolYear, academicSupYearVO.getSchoolYear())
					.eq(AcademicSup::getSchoolTerm, academicSupYearVO.getSchoolTerm())
					.orderByDesc(AcademicSup::getSchoolYear, AcademicSup::getSchoolTerm));
				// A count of 0 is sent as null rather than "0", so the page shows no number for a
				// term that was generated but has no students.
				academicSupYearVO.setFirstNumber(firstNumber.toString().equals("0") ? null : firstNumber.toString());
			}
		}
		return page.setRecords(academicSupYearVOS);
	}

	@Override
	public IPage<AcademicSupYearVO> selectAcademicSupYearPageForSecond(IPage<AcademicSupYearVO> page, AcademicSupYearVO academicSupYear){
		List<AcademicSupYearVO> academicSupYearVOS = baseMapper.selectAcademicSupYearPage(page,academicSupYear);
		for (AcademicSupYearVO academicSupYearVO : academicSupYearVOS) {
			// Mirrors the first-level paging, but is gated by secondStatus and counts rows with a
			// non-null secondLevel.
			if (academicSupYearVO.getSecondStatus().equals("1")) {
				Integer secondNumber = academicSupService.count(Wrappers.<AcademicSup>lambdaQuery()
					.isNotNull(AcademicSup::getSecondLevel)
					.eq(AcademicSup::getIsDeleted, SupStatusConstant.ZERO)
					.eq(AcademicSup::getSchoolYear, academicSupYearVO.getSchoolYear())
					.eq(AcademicSup::getSchoolTerm, academicSupYearVO.getSchoolTerm())
					.orderByDesc(AcademicSup::getSchoolYear, AcademicSup::getSchoolTerm));
				academicSupYearVO.setSecondNumber(secondNumber.toString().equals("0") ? null : secondNumber.toString());
			}
		}
		return page.setRecords(academicSupYearVOS);
	}

	@Override
	public List<String> selectStudentNo(){
		return baseMapper.selectStudentNo();
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public List<AcademicSup> excuteForSecond(AcademicSupYearVO academicSupYearVO) {
		// The current term comes from the calendar, while the second-class data below is read for
		// the term in the request; the two may differ.
		R<SchoolCalendar> now = iSchoolCalendarClient.getNowSchoolTerm();
		Integer nowSchoolYear = Integer.valueOf(now.getData().getSchoolYear());
		Integer nowSchoolTerm = Integer.valueOf(now.getData().getSchoolTerm());
		List<AcademicSup> needInsertList = new ArrayList<>();
		List<AcademicSup> needUpdateList = new ArrayList<>();
		// Existing rows are found for the current calendar term; their student numbers decide
		// insert versus update for each candidate.
		List<AcademicSup> exist = academicSupService.selectExistList(nowSchoolYear,nowSchoolTerm);
		List<String> studentNos = new ArrayList<>();
		for (AcademicSup academicSup : exist) {
			studentNos.add(academicSup.getStudentNo());
		}
		// Each returned VO carries grade, credits earned, credits required and a compulsory-course
		// result, which the level filter reads.
		List<AcademicSupSecondClassVO> secondClassRankVOS = baseMapper.selectSecondClassRank(academicSupYearVO.getSchoolYear(),academicSupYearVO.getSchoolTerm());
		System.out.println(" secondClassRankVOS " + secondClassRankVOS);
		// Each candidate lands in exactly one of the two lists, because the two predicates are
		// negations of each other on the same studentNos list.
		List<AcademicSupSecondClassVO> existAcademicSup = secondClassRankVOS.stream()
			.filter(vo -> studentNos.contains(vo.getStudentNo()))
			.collect(Collectors.toList());
		List<AcademicSupSecondClassVO> noExistAcademicSup = secondClassRankVOS.stream()
			.filter(vo -> !studentNos.contains(vo.getStudentNo()))
			.collect(Collectors.toList());
		// Both filter calls append into the list they are given, so needInsertList and
		// needUpdateList are filled by side effect.
		if (noExistAcademicSup.size() != SupStatusConstant.ZERO) {
			filter(nowSchoolYear, nowSchoolTerm, needInsertList, noExistAcademicSup);
		}
		if (existAcademicSup.size() != SupStatusConstant.ZERO) {//更新
			filter(nowSchoolYear, nowSchoolTerm, needUpdateList, existAcademicSup);
			if (needUpdateList.size() != SupStatusConstant.ZERO) {
				// Maps student number to existing row so each update entity can take the existing
				// row's id; if a student number appears twice, the last row wins.
				Map<String, AcademicSup> exists = exist.stream()
					.collect(HashMap::new, (map, value) -> map.put(value.getStudentNo(), value), HashMap::putAll);
				needUpdateList.stream().forEach(vo -> {
					if (exists.containsKey(vo.getStudentNo())) {
						vo.setId(exists.get(vo.getStudentNo()).getId());
					}
				});
			}
		}
		System.out.println("exist" + exist);
		System.out.println("needInsertList" + needInsertList);
		System.out.println("needUpdateList" + needUpdateList);
		boolean isSuccess = true;
		// The update runs only if the insert reported success, so a failed insert leaves existing
		// rows untouched in this call.
		if (needInsertList.size() != SupStatusConstant.ZERO) {
			isSuccess = academicSupService.saveBatch(needInsertList);
		}
		if (needUpdateList.size() != SupStatusConstant.ZERO && isSuccess) {
			isSuccess = academicSupService.updateBatchById(needUpdateList);
		}
		if (isSuccess) {
			// Copies the request VO onto the term entity, which means the VO must carry the
			// AcademicSupYear id for updateById to hit the right row.
			AcademicSupYear academicSupYear = BeanUtil.copy(academicSupYearVO, AcademicSupYear.class);
			academicSupYear.setSecondStatus("1");
			// Year and term are nulled so that, under MyBatis-Plus's default skip-null update
			// strategy, updateById does not change those two columns.
			academicSupYear.setSchoolTerm(null);
			academicSupYear.setSchoolYear(null);
			academicSupYear.setUpdateTime(DateUtil.now());
			academicSupYear.setUpdateUser(AuthUtil.getUserId());
			baseMapper.updateById(academicSupYear);
		}
		// Returns the inserted and updated entities together, with inserts first; the list is
		// empty when no candidate matched any level.
		List<AcademicSup> all = new ArrayList<>();
		all.addAll(needInsertList);
		all.addAll(needUpdateList);
		System.out.println("all.size = " + all.size());
		return all;
	}

	/**
	 * 二课等级筛选
	 *
	 * @param nowSchoolYear          现在学年
	 * @param nowSchoolTerm          现在学期
	 * @param needInsertOrUpdateList 筛选结果名单
	 * @param noExistAcademicSup     待筛选的二课学分名单
	 */
	public void filter(Integer nowSchoolYear, Integer nowSchoolTerm, List<AcademicSup> needInsertOrUpdateList, List<AcademicSupSecondClassVO> noExistAcademicSup) {
		//一级帮扶
		List<AcademicSupSecondClassVO> firstLevelList = getFirstLevelList(noExistAcademicSup, nowSchoolYear, nowSchoolTerm);
		// Level 1 reason: the credit part appears only when earned credits are below the expected
		// pro-rata amount, and the compulsory part only in the sixth term. The reason may
		// therefore be just ",".
		for (AcademicSupSecondClassVO vo : firstLevelList) {
			String secondReason = "";
			vo.setSecondLevel("1");
			// Term index is (nowYear - grade) * 2 + nowTerm, and the credits expected by now are
			// requireScore / 6 * (index - 1). For example, grade 2021 in year 2022 term 2 gives
			// index 4; with requireScore 12, the expected credits are 2 * 3 = 6.00.
			if (vo.getGotScore() < ((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1)) {
				secondReason = "二课应完成学分:" + vo.getGotScore() + "/" + (new DecimalFormat("0.00").format(((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1)));
			}
			// The comma is always appended, so the reason keeps a fixed "credit part,compulsory
			// part" layout even when one side is empty.
			secondReason += ",";
			// Only the sixth term checks the compulsory result; "未完成" means not completed.
			if ((((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm) == 6L && vo.getCompulsoryCourseResult().equals("未完成")) {
				secondReason += "二课必修:" + vo.getCompulsoryCourseResult();
			}
			vo.setSecondReason(secondReason);
		}
		// Each VO is copied into a new AcademicSup entity by matching property names, so the level
		// and reason set above travel into the entity.
		List<AcademicSup> firstAcademicSups = firstLevelList.stream().map(vo -> BeanUtil.copyProperties(vo, AcademicSup.class)).collect(Collectors.toList());
		System.out.println("firstLevelList " + firstLevelList);
		System.out.println("firstAcademicSups" + firstAcademicSups);
		//二级帮扶
		List<AcademicSupSecondClassVO> secondLevelList = getSecondLevelList(noExistAcademicSup, nowSchoolYear, nowSchoolTerm);
		// Level 2 candidates fail both checks in the sixth term, so the reason always shows the
		// credit shortfall and the compulsory result together.
		for (AcademicSupSecondClassVO vo : secondLevelList) {
			vo.setSecondLevel("2");
			// For example, requireScore 12 in term index 6 gives an expected 12 / 6 * 5 = 10.00,
			// so someone with 8 earned credits reads "8.0/10.00" (the exact earned text depends on
			// getGotScore's type).
			vo.setSecondReason("二课应完成学分:" + vo.getGotScore() + "/" + (new DecimalFormat("0.00").format(((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1))) + "," + "二课必修:" + vo.getCompulsoryCourseResult());
		}
		List<AcademicSup> secondAcademicSups = secondLevelList.stream().map(vo -> BeanUtil.copyProperties(vo, AcademicSup.class)).collect(Collectors.toList());
		System.out.println("secondLevelList " + secondLevelList);
		System.out.println("secondAcademicSups " + secondAcademicSups);
		//三级帮扶
		List<AcademicSupSecondClassVO> thirdLevelList = getThirdLevelList(noExistAcademicSup, nowSchoolYear, nowSchoolTerm);
		// From the seventh term on, the full requireScore is the target instead of a pro-rata
		// share.
		for (AcademicSupSecondClassVO vo : thirdLevelList) {
			String secondReason = "";
			vo.setSecondLevel("3");
			// Level 3 compares against the whole requirement, for example 20 earned of 24
			// required, so the reason shows "20/24" with no rounding.
			if (vo.getGotScore() < vo.getRequireScore()) {
				secondReason = "二课应完成学分:" + vo.getGotScore() + "/" + vo.getRequireScore();
			}
			secondReason += ",";
			if (vo.getCompulsoryCourseResult().equals("未完成")) {
				secondReason += "二课必修:" + vo.getCompulsoryCourseResult();
			}
			vo.setSecondReason(secondReason);
		}
		List<AcademicSup> thirdAcademicSups = thirdLevelList.stream().map(vo -> BeanUtil.copyProperties(vo, AcademicSup.class)).collect(Collectors.toList());
		System.out.println("thirdLevelList " + thirdLevelList);
		System.out.println("thirdAcademicSups " + thirdAcademicSups);
		// Levels are appended in order 1, 2, 3, and the three selectors use disjoint conditions on
		// the term index and the two checks, so a student is added at most once.
		needInsertOrUpdateList.addAll(firstAcademicSups);
		needInsertOrUpdateList.addAll(secondAcademicSups);
		needInsertOrUpdateList.addAll(thirdAcademicSups);
	}

	/**
	 * 获取一级帮扶名单
	 * @param secondClassRankVOS
	 * @param nowSchoolYear
	 * @param nowSchoolTerm
	 */
	public List<AcademicSupSecondClassVO> getFirstLevelList(List<AcademicSupSecondClassVO> secondClassRankVOS, Integer nowSchoolYear, Integer nowSchoolTerm) {
		// Level 1 matches when index ≤ 5 and credits are below the pro-rata target, or when index
		// is 6 and exactly one of the two checks fails. Credits met with "未完成" (not completed) is
		// one such case; credits short with "完成" (completed) is the other.
		List<AcademicSupSecondClassVO> collect = secondClassRankVOS.stream()
			.filter(vo -> (
				((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm <= 5 && vo.getGotScore() < ((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1))
					|| (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm == 6 && vo.getGotScore() >= ((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1) && vo.getCompulsoryCourseResult().equals("未完成"))
					|| (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm == 6 && vo.getGotScore() < ((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1) && vo.getCompulsoryCourseResult().equals("完成")))
			.collect(Collectors.toList());
		System.out.println("一级帮扶人数 ：" + collect.size());
		return collect;
	}

	/**
	 * Level 2 covers only term index 6, where credits are below the pro-rata target and the
	 * compulsory result is "未完成".
	 */
	private List<AcademicSupSecondClassVO> getSecondLevelList(List<AcademicSupSecondClassVO> secondClassRankVOS, Integer nowSchoolYear, Integer nowSchoolTerm) {
		List<AcademicSupSecondClassVO> collect = secondClassRankVOS.stream()
			.filter(vo -> ((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm == 6L && vo.getGotScore() < ((double) vo.getRequireScore() / 6.0) * (((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm - 1) && vo.getCompulsoryCourseResult().equals("未完成"))
			.collect(Collectors.toList());
		System.out.println("二级帮扶人数 ：" + collect.size());
		return collect;
	}

	/**
	 * Level 3 covers term index 7 and later, where either the full requirement is unmet or the
	 * compulsory course is not completed.
	 */
	private List<AcademicSupSecondClassVO> getThirdLevelList(List<AcademicSupSecondClassVO> secondClassRankVOS, Integer nowSchoolYear, Integer nowSchoolTerm) {
		List<AcademicSupSecondClassVO> collect = secondClassRankVOS.stream()
			.filter(vo -> ((nowSchoolYear - vo.getGrade()) * 2L) + nowSchoolTerm >= 7L && (vo.getGotScore() < vo.getRequireScore() || vo.getCompulsoryCourseResult().equals("未完成")))
			.collect(Collectors.toList());
		System.out.println("三级帮扶人数 ：" + collect.size());
		return collect;
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public Boolean updateForSecond() {
		// The calendar client is called once for the year and again for the term; both values are
		// strings, as stored on the entities.
		String nowSchoolYear = iSchoolCalendarClient.getNowSchoolTerm().getData().getSchoolYear();
		String nowSchoolTerm = iSchoolCalendarClient.getNowSchoolTerm().getData().getSchoolTerm();
		// Regeneration runs only after the second-class list has been generated for the current
		// term, which is marked by secondStatus "1". getOne expects at most one matching term row.
		AcademicSupYear haveCreate = this.getOne(Wrappers.<AcademicSupYear>lambdaQuery()
			.eq(AcademicSupYear::getSecondStatus, "1")
			.eq(AcademicSupYear::getSchoolTerm, nowSchoolTerm)
			.eq(AcademicSupYear::getSchoolYear, nowSchoolYear));
		// When no generated term exists there is nothing to refresh, and the method reports
		// success.
		if (ObjectUtil.isEmpty(haveCreate)) {
			return true;
		}
		AcademicSupYearVO academicSupYearVO = new AcademicSupYearVO();
		academicSupYearVO.setSchoolTerm(nowSchoolTerm);
		academicSupYearVO.setSchoolYear(nowSchoolYear);
		Integer nowSchoolYearInt = Integer.valueOf(nowSchoolYear);
		Integer nowSchoolTermInt = Integer.valueOf(nowSchoolTerm);
		List<AcademicSup> needInsertList = new ArrayList<>();
		List<AcademicSup> needUpdateList = new ArrayList<>();
		List<AcademicSup> needUpdateLevelBlank = new ArrayList<>();
		// Unlike excuteForSecond, existing rows here are every AcademicSup row of the current
		// term, listed by year and term only.
		List<AcademicSup> exist = academicSupService.list(Wrappers.<AcademicSup>lambdaQuery()
			.eq(AcademicSup::getSchoolYear, nowSchoolYear)
			.eq(AcademicSup::getSchoolTerm, nowSchoolTerm));
		List<String> studentNos = new ArrayList<>();
		for (AcademicSup academicSup : exist) {
			studentNos.add(academicSup.getStudentNo());
		}
		List<AcademicSupSecondClassVO> secondClassRankVOS = baseMapper.selectSecondClassRank(nowSchoolYear, nowSchoolTerm);
		List<AcademicSupSecondClassVO> existAcademicSup = secondClassRankVOS.stream()
			.filter(vo -> studentNos.contains(vo.getStudentNo()))
			.collect(Collectors.toList());
		List<AcademicSupSecondClassVO> noExistAcademicSup = secondClassRankVOS.stream()
			.filter(vo -> !studentNos.contains(vo.getStudentNo()))
			.collect(Collectors.toList());
		// Here the second-class data is read for the current term itself, so the level rules and
		// the data refer to the same term.
		if (noExistAcademicSup.size() != SupStatusConstant.ZERO) {
			filter(nowSchoolYearInt, nowSchoolTermInt, needInsertList, noExistAcademicSup);
		}
		if (existAcademicSup.size() != SupStatusConstant.ZERO) {//更新
			filter(nowSchoolYearInt, nowSchoolTermInt, needUpdateList, existAcademicSup);
			if (needUpdateList.size() != SupStatusConstant.ZERO) {
				Map<String, AcademicSup> exists = exist.stream()
					.collect(HashMap::new, (map, value) -> map.put(value.getStudentNo(), value), HashMap::putAll);
				needUpdateList.stream().forEach(vo -> {
					if (exists.containsKey(vo.getStudentNo())) {
						vo.setId(exists.get(vo.getStudentNo()).getId());
					}
				});
			}
			System.out.println("needUpdateList.size :" + needUpdateList.size());
			//取出不在needUpdateList中的已存在学生，清空其二课等级
			List<String> studentForDelete = new ArrayList<>();
			// Student numbers that received a level in this run; existing students outside this
			// list have dropped out of every second level.
			for (AcademicSup vo : needUpdateList) {
				studentForDelete.add(vo.getStudentNo());
			}
			System.out.println("studentForDelete.size :" + studentForDelete.size());
			// For example, if students A, B and C already have rows and only A still qualifies, B
			// and C end up here.
			List<AcademicSupSecondClassVO> needUpdateBlank = existAcademicSup.stream()
				.filter(vo -> !studentForDelete.contains(vo.getStudentNo()))
				.collect(Collectors.toList());
			// The blanked entities are built from the ranking VOs, not from the stored rows, so
			// they carry the VO's copied fields plus empty level and reason.
			needUpdateLevelBlank = needUpdateBlank.stream().map(vo -> BeanUtil.copyProperties(vo, AcademicSup.class)).collect(Collectors.toList());
			for (AcademicSup vo : needUpdateLevelBlank) {
				vo.setSecondReason("");
				vo.setSecondLevel("");
			}
			//needUpdateLevelBlank补id
			if (needUpdateLevelBlank.size() != SupStatusConstant.ZERO) {
				// Same student-number-to-id lookup as above; without an id, updateBatchById could
				// not target the existing row.
				Map<String, AcademicSup> exists = exist.stream()
					.collect(HashMap::new, (map, value) -> map.put(value.getStudentNo(), value), HashMap::putAll);
				needUpdateLevelBlank.stream().forEach(vo -> {
					if (exists.containsKey(vo.getStudentNo())) {
						vo.setId(exists.get(vo.getStudentNo()).getId());
					}
				});
			}
			// Blanked rows are written in the same batch update as the re-levelled rows.
			needUpdateList.addAll(needUpdateLevelBlank);
		}
		System.out.println("全部有二课帮扶的人数 : " + needUpdateList.size());
		boolean isSuccess = true;
		if (needInsertList.size() != SupStatusConstant.ZERO) {
			isSuccess = academicSupService.saveBatch(needInsertList);
		}
		if (needUpdateList.size() != SupStatusConstant.ZERO && isSuccess) {
			// As in excuteForSecond, updates run only after a successful insert.
			isSuccess = academicSupService.updateBatchById(needUpdateList);
		}
		// Runs whether or not the batch writes succeeded; the method then returns true regardless
		// of isSuccess.
		academicSupService.deleteAllBlankByLogic(nowSchoolYear, nowSchoolTerm);
		return true;
	}

	@Override
	public Boolean updateYear() {
		// Reads the current term from the mapper; the result must be non-null, since its getters
		// are called next.
		AcademicSupYear academicSupYear = baseMapper.selectCurrentSchoolTerm();
		AcademicSupYear one = this.getOne(Wrappers.<AcademicSupYear>lambdaQuery()
			.eq(AcademicSupYear::getSchoolTerm, academicSupYear.getSchoolTerm())
			.eq(AcademicSupYear::getSchoolYear, academicSupYear.getSchoolYear()));
		// Only a term without an AcademicSupYear row gets one, with both status flags "0", so
		// repeated calls insert nothing more.
		if (ObjectUtil.isEmpty(one)) {
			academicSupYear.setCreateUser(AuthUtil.getUserId());
			academicSupYear.setCreateTime(DateUtil.now());
			academicSupYear.setFirstStatus("0");
			academicSupYear.setSecondStatus("0");
			return this.save(academicSupYear);
		} else {
			return true;
		}
	}

	/**
	 * 生成
	 *
	 * @param academicSupYearVO 学年学期
	 * @return boolean
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public Boolean createFirst(AcademicSupYearVO academicSupYearVO) {
		try {
			// Candidate student numbers come from the mapper; each one triggers a separate GPA
			// fetch in filter, so the run time grows with this list.
			List<String> studentNos = baseMapper.selectStudentNo();
			long start = System.currentTimeMillis();
			List<AcademicSup> needInsertList = new ArrayList<>();
			List<AcademicSup> needUpdateList = new ArrayList<>();
			List<AcademicSup> all = new ArrayList<>();
			String nowSchoolYear = academicSupYearVO.getSchoolYear();
			String nowSchoolTerm = academicSupYearVO.getSchoolTerm();
			// Existing rows for the requested term decide, per student number, whether the GPA
			// result is inserted or used to update a row.
			List<AcademicSup> exist = academicSupService.list(Wrappers.<AcademicSup>lambdaQuery()
				.eq(AcademicSup::getSchoolYear, nowSchoolYear)
				.eq(AcademicSup::getSchoolTerm, nowSchoolTerm));
			System.out.println("exist :" + exist + "exist.size" + exist.size());
			List<String> existStudentNos = new ArrayList<>();
			for (AcademicSup academicSup : exist) {
				existStudentNos.add(academicSup.getStudentNo());
			}
			// contains on a List is a linear scan, so this split costs candidates × existing
			// comparisons.
			List<String> needUpdateStudentNos = studentNos.stream().filter(vo -> existStudentNos.contains(vo)).collect(Collectors.toList());
			List<String> needInsertStudentNos = studentNos.stream().filter(vo -> !existStudentNos.contains(vo)).collect(Collectors.toList());
			// Each filter call appends at most one entity for the student, or records the student
			// as an error case.
			if (needInsertStudentNos.size() != SupStatusConstant.ZERO) {
				for (String studentNo : needInsertStudentNos) {
					filter(needInsertList, studentNo, nowSchoolYear, nowSchoolTerm);
				}
			}
			System.out.println("需插入帮扶表的一课学生和: " + needInsertList + "人数 : " + needInsertList.size());
			if (needUpdateStudentNos.size() != SupStatusConstant.ZERO) {
				for (String studentNo : needUpdateStudentNos) {
					filter(needUpdateList, studentNo, nowSchoolYear, nowSchoolTerm);
				}

				// Entities built in filter get a fresh IdWorker id; for updates that id is
				// replaced by the existing row's id via the student-number map.
				if (needUpdateList.size() != SupStatusConstant.ZERO) {
					Map<String, AcademicSup> exists = exist.stream()
						.collect(HashMap::new, (map, value) -> map.put(value.getStudentNo(), value), HashMap::putAll);
					needUpdateList.stream().forEach(vo -> {
						if (exists.containsKey(vo.getStudentNo())) {
							vo.setId(exists.get(vo.getStudentNo()).getId());
						}
					});
				}
			}
			System.out.println("需更新帮扶表的一课学生 : " + needUpdateList + "人数 : " + needUpdateList.size());
			boolean isSuccess = true;
			if (needInsertList.size() != SupStatusConstant.ZERO) {
				isSuccess = academicSupService.saveBatch(needInsertList);
			}
			System.out.println("是否插入成功 ：" + isSuccess);
			// Unlike the second-class generators, the update runs whether or not the insert
			// succeeded, and its result overwrites isSuccess.
			if (needUpdateList.size() != SupStatusConstant.ZERO) {
				isSuccess = academicSupService.updateBatchById(needUpdateList);
			}
			// selectOne expects exactly one term row for the year and term; setFirstStatus on a
			// null result would throw and fall into the outer catch.
			if (isSuccess) {
				AcademicSupYear one = baseMapper.selectOne(Wrappers.<AcademicSupYear>lambdaQuery().eq(AcademicSupYear::getSchoolYear, nowSchoolYear).eq(AcademicSupYear::getSchoolTerm, nowSchoolTerm));
				one.setFirstStatus("1");
				one.setUpdateUser(AuthUtil.getUserId());
				one.setUpdateTime(DateUtil.now());
				System.out.println("one: " + one);
				baseMapper.updateById(one);
			}
			all.addAll(needUpdateList);
			all.addAll(needInsertList);
			// Sets drop repeated class, department and teacher values, so each teacher is reminded
			// at most once per run.
			Set<Long> classIds = new HashSet<>();
			Set<Long> deptIdList = new HashSet<>();
			Set<String> teacherNos = new HashSet<>();
			all.forEach(vo -> {
				classIds.add(vo.getClassId());
				deptIdList.add(vo.getDeptId());
			});
			List<String> deptManager = academicSupService.selectDeptManager(deptIdList);
			teacherNos.addAll(deptManager);

			List<String> tutor = academicSupService.selectTutor(classIds);
			teacherNos.addAll(tutor);
			// Reminder failures are printed and swallowed, so they do not change the method's
			// return value.
			try {
				Reminder reminder = SpringUtil.getBean(Reminder.class);
				if(reminder.getIsV2()){
					reminder.remindV2(teacherNos);
				}else{
					reminder.remind(teacherNos);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			long end = System.currentTimeMillis();
			long time = end - start;
			System.out.println("生成时间 ：" + time);
			return isSuccess;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Works out one student's first-level support from semester GPA records and appends at most
	 * one AcademicSup to the given list. A student with two or more records but not exactly two
	 * earlier-term records is instead put on the error list. A failure in the GPA fetch is
	 * rethrown as ServiceException.
	 */
	public void filter(List<AcademicSup> needInsertList, String studentNo, String nowSchoolYear, String nowSchoolTerm) throws Exception {
		EamsGpaUtil eamsGpaUtil = SpringUtil.getBean(EamsGpaUtil.class);
		List<EamsSemesterGpaVO> eamsSemesterGpaVOS = new ArrayList<>();
		try {
			eamsSemesterGpaVOS = eamsGpaUtil.getGpaClassRank(studentNo);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage());
		}
		// An empty result returns without adding anything; the size check runs before the null
		// check, so a null list would fail on size first.
		if (eamsSemesterGpaVOS.size() == SupStatusConstant.ZERO || eamsSemesterGpaVOS == null) {
			return;
		}

		// Keeps only the text before the first "-" in the school year, for example "2022-2023"
		// becomes "2022", so it can be compared with the plain year strings used below.
		for (EamsSemesterGpaVO eamsSemesterGpaVO : eamsSemesterGpaVOS) {
			String[] parts = eamsSemesterGpaVO.getSchoolYear().split("-");
			eamsSemesterGpaVO.setSchoolYear(parts[0]);
		}
		//存在单成绩学生
		if (eamsSemesterGpaVOS.size() == 1) {
			// With a single semester there is no rank trend, so the level depends on GPA alone.
			// Values above 2 get no row, and exactly 1.8 falls into level 2 because the level 1
			// range is exclusive at 1.8.
			Double gpa = eamsSemesterGpaVOS.get(0).getGpa();

			AcademicSup academicSup = academicSupService.selectStudentInfo(studentNo);
			academicSup.setId(IdWorker.getId());
			// The reason here ends with a comma, matching the "GPA part,rank part" layout used for
			// multi-semester students.
			if (gpa > 1.8 && gpa <= 2) {
				academicSup.setSchoolYear(nowSchoolYear);
				academicSup.setSchoolTerm(nowSchoolTerm);
				academicSup.setFirstLevel("1");
				academicSup.setFirstReason("GPA:" + gpa + ",");
				needInsertList.add(academicSup);
			} else if (gpa >= 1.6 && gpa <= 1.8) {

				academicSup.setSchoolYear(nowSchoolYear);
				academicSup.setSchoolTerm(nowSchoolTerm);
				academicSup.setFirstLevel("2");
				academicSup.setFirstReason("GPA:" + gpa + ",");
				needInsertList.add(academicSup);
			} else if (gpa < 1.6) {

				academicSup.setSchoolYear(nowSchoolYear);
				academicSup.setSchoolTerm(nowSchoolTerm);
				academicSup.setFirstLevel("3");
				academicSup.setFirstReason("GPA:" + gpa + ",");
				needInsertList.add(academicSup);
			}
		} else if (eamsSemesterGpaVOS.size() > 1) {
			String firstReason = "";
			List<EamsSemesterGpaVO> preSemesterGpaVOS;
			// In term 1, the two earlier terms are both terms of the previous year, so every
			// record of that year is taken.
			if (nowSchoolTerm.equals("1")) {
				Integer preSchoolYear = (Integer.valueOf(nowSchoolYear) - 1);
				preSemesterGpaVOS = eamsSemesterGpaVOS
					.stream()
					.filter(vo -> vo.getSchoolYear().equals(preSchoolYear.toString()))
					.collect(Collectors.toList());
			} else {
				// Otherwise the two earlier terms are the previous term of this year and the
				// same-numbered term of last year. For example, in year 2023 term 2 they are 2023
				// term 1 and 2022 term 2.
				Integer preSchoolTerm = Integer.valueOf(nowSchoolTerm) - 1;
				Integer preSchoolYear = Integer.valueOf(nowSchoolYear) - 1;
				preSemesterGpaVOS = eamsSemesterGpaVOS
					.stream()
					.filter(vo ->
						(vo.getSchoolYear().equals(nowSchoolYear) && vo.getSemester().equals(preSchoolTerm.toString()))
							|| (vo.getSchoolYear().equals(preSchoolYear.toString()) && vo.getSemester().equals(nowSchoolTerm)))
					.collect(Collectors.toList());
			}
			//两个学期帮扶
			if (preSemesterGpaVOS.size() != 2) {
				// The error entry is inserted only if selectErrorStudent finds none, so repeated
				// runs do not add duplicates for the same student.
				AcademicSupVO academicSupVO = academicSupService.selectErrorStudent(studentNo);
				if (ObjectUtil.isEmpty(academicSupVO)){
					//学期成绩数不为2的学生记入异常名单
					academicSupService.insetIntoError(studentNo);
				}
			} else {
				// After sorting by getSort, index 0 is treated as the earlier term and index 1 as
				// the later term whose GPA is judged.
				preSemesterGpaVOS = preSemesterGpaVOS
					.stream().
					sorted(Comparator.comparing(EamsSemesterGpaVO::getSort))
					.collect(Collectors.toList());
				double preGpaRank = preSemesterGpaVOS.get(0).getSemesterGpaRank().doubleValue();
				Double gpa = preSemesterGpaVOS.get(1).getGpa();
				double gpaRank = preSemesterGpaVOS.get(1).getSemesterGpaRank().doubleValue();
				double preClassNumber = preSemesterGpaVOS.get(0).getClassCount().doubleValue();
				double classNumber = preSemesterGpaVOS.get(1).getClassCount().doubleValue();
				// The change stays 0 when either class count is 0, which avoids division by zero
				// and means no rank-based level is given.
				double gpaPercent = 0D;
				if (classNumber != 0 && preClassNumber != 0) {
					gpaPercent = ((gpaRank / classNumber) * 100) - ((preGpaRank / preClassNumber) * 100);
				}
				System.out.println("两个学期学生所在班级的总人数 : " + preClassNumber + "|" + classNumber);
				System.out.println("排名下降百分比 ：" + gpaPercent);

				//三级帮扶
				AcademicSup academicSup = academicSupService.selectStudentInfo(studentNo);
				academicSup.setId(IdWorker.getId());
				// The change is the later rank percentage minus the earlier one. For example, rank
				// 10 of 40 (25%) followed by rank 30 of 40 (75%) gives 50, which is not above 50,
				// so that student falls into the level 2 band of 35 to 50.
				if (gpa < 1.6 || gpaPercent > 50.0) {
					if (gpa < 1.6) {
						firstReason = "GPA:" + gpa;
					}
					firstReason += ",";
					if (gpaPercent > 50) {
						firstReason = firstReason + "GPA班级排名百分比下降:" + Math.round(gpaPercent) + "%";
					}
					academicSup.setSchoolYear(nowSchoolYear);
					academicSup.setSchoolTerm(nowSchoolTerm);
					academicSup.setFirstLevel("3");
					academicSup.setFirstReason(firstReason);
					needInsertList.add(academicSup);
				}
				//二级帮扶
				List<AcademicSup> insert = needInsertList.stream().filter(vo -> studentNo.equals(vo.getStudentNo())).collect(Collectors.toList());
				if ((gpa >= 1.6 && gpa <= 1.8 || gpaPercent >= 35 && gpaPercent <= 50.0) && insert.size() == 0) {
					if (gpa >= 1.6 && gpa <= 1.8) {
						firstReason = "GPA:" + gpa;
					}
					firstReason += ",";
					if (gpaPercent >= 35.0 && gpaPercent <= 50) {
						firstReason = firstReason + "GPA班级排名百分比下降:" + Math.round(gpaPercent) + "%";
					}

					academicSup.setSchoolYear(nowSchoolYear);
					academicSup.setSchoolTerm(nowSchoolTerm);
					academicSup.setFirstLevel("2");
					academicSup.setFirstReason(firstReason);
					needInsertList.add(academicSup);
				}
				//一级帮扶
				List<AcademicSup> insert2 = needInsertList.stream().filter(vo -> studentNo.equals(vo.getStudentNo())).collect(Collectors.toList());
				// Level 1 uses GPA in (1.8, 2] or a change in [25, 35); a GPA above 2 with a
				// change below 25 adds no row.
				if ((gpa > 1.8 && gpa <= 2 || gpaPercent >= 25 && gpaPercent < 35.0) && insert2.size() == 0) {
					if (gpa > 1.8 && gpa <= 2) {
						firstReason = "GPA:" + gpa;
					}
					firstReason += ",";
					if (gpaPercent >= 25 && gpaPercent < 35.0) {
						firstReason = firstReason + "GPA班级排名百分比下降:" + Math.round(gpaPercent) + "%";
					}
					academicSup.setSchoolYear(nowSchoolYear);
					academicSup.setSchoolTerm(nowSchoolTerm);
					academicSup.setFirstLevel("1");
					academicSup.setFirstReason(firstReason);
					needInsertList.add(academicSup);
				}
			}
			// Clearing the local list only empties the filtered copy; the fetched GPA records are
			// not affected.
			preSemesterGpaVOS.clear();
		}
	}


	@Override
	public Boolean pushRemind(AcademicSupVO academicSupVO) {
		// Selects the term's rows whose grade, department and second level are among the requested
		// lists. Those lists are passed to the in conditions as they are, so they must be
		// non-empty.
		List<AcademicSup> academicSups = academicSupService.list(Wrappers.<AcademicSup>lambdaQuery()
			.eq(AcademicSup::getSchoolYear, academicSupVO.getSchoolYear())
			.eq(AcademicSup::getSchoolTerm, academicSupVO.getSchoolTerm())
			.in(AcademicSup::getGrade, academicSupVO.getGradeS())
			.in(AcademicSup::getDeptId, academicSupVO.getDeptIds())
			.in(AcademicSup::getSecondLevel, academicSupVO.getLevelList()));

		Set<Long> classIds = new HashSet<>();
		Set<Long> deptIdList = new HashSet<>();
		Set<String> teacherNos = new HashSet<>();
		// Collects the distinct classes and departments of the selected rows; their managers and
		// tutors become the reminder recipients.
		academicSups.forEach(vo -> {
			classIds.add(vo.getClassId());
			deptIdList.add(vo.getDeptId());
		});
		List<String> deptManager = academicSupService.selectDeptManager(deptIdList);
		teacherNos.addAll(deptManager);
		List<String> tutor = academicSupService.selectTutor(classIds);
		teacherNos.addAll(tutor);
		// The reminder is sent only when some rows matched, but the history entry below is
		// recorded either way.
		if (academicSups.size() != SupStatusConstant.ZERO) {
			Reminder reminder = SpringUtil.getBean(Reminder.class);
			reminder.remindForSecond(academicSups,academicSupVO, teacherNos);
		}
		//补数据
		academicSupVO.setCountHistory(academicSups.size());
		// The history stores readable text: department names, grades and dictionary labels, each
		// joined with commas.
		List<String> deptIds = academicSupVO.getDeptIds();
		List<String> deptName = academicSupService.selectDeptNameById(deptIds);

		String join = StrUtil.join(",", deptName);
		academicSupVO.setDeptHistory(join);

		List<String> gradeS = academicSupVO.getGradeS();
		String join1 = StrUtil.join(",", gradeS);
		academicSupVO.setGradeHistory(join1);

		// Item codes are turned into labels from the "academic_item" dictionary, and level codes
		// from the "academic_support_level" dictionary, keeping the order of the request lists.
		List<String> itemS = academicSupVO.getItemS();
		List<String> itemName = new ArrayList<>();
		for (String item : itemS) {
			String value = DictBizCache.getValue("academic_item", item);
			itemName.add(value);
		}
		String join2 = StrUtil.join(",", itemName);
		academicSupVO.setItemHistory(join2);

		List<String> levelList = academicSupVO.getLevelList();
		List<String> levelListName = new ArrayList<>();
		for (String s : levelList) {
			String value = DictBizCache.getValue("academic_support_level", s);
			levelListName.add(value);
		}

		String join3 = StrUtil.join(",", levelListName);
		academicSupVO.setLevelListName(join3);

		// A fresh IdWorker id makes each push its own history entry, even when the same request is
		// sent again.
		academicSupVO.setId(IdWorker.getId());
		System.out.println("学院 :" + join + "年级 :" + join1 + "项目 :" + join2 + "等级 :" + join3+"发送人 :"+ academicSupVO.getSendUser());
		System.out.println("academicSupVO :" + academicSupVO);
		academicSupService.insertIntoRemindHistory(academicSupVO);
		return true;
	}

	@Override
	public IPage<AcademicSupVO> selectSecondMessageHistory(IPage<Object> page) {
		// Passes paging straight to the mapper; no filter is applied to the message history here.
		return baseMapper.selectSecondMessageHistory(page);
	}
}
