/*
 * Manages scholarship eligibility verification records for a tenant: paged fuzzy search, logical
 * delete that spares reported rows, Excel template generation and import, and status changes
 * between "0" (not reported), "1" (reported) and "99". Import, report and send-back set the status
 * column, and removal and send-back read it to decide what they may touch. The Word export runs
 * three mapper queries that return department → major → (class →) student trees, flattens each
 * tree into table rows with vertical-merge markers, and hands one export VO to the Word printer.
 * Operations that record who acted read the current user from the security context; reporting is
 * also limited to the department manager role.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.mapper.BonusVerificationMapper;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.util.HonorPrintWord2003Tool;
import com.drarara.stuwork.bonus.util.NumbericUtils;
import com.drarara.stuwork.bonus.vo.BonusVerificationBaseStudentVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationEvaluteOrScoreNumberDiffStudentVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationEvaluteOrStudentRankEqualsStudentVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationExportDataVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationQueryClassVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationQueryDeptVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationRequiredCourseNumberDiffStudentVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationTemplateEvaluteOrScoreNumberDiffVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationTemplateEvaluteOrStudentRankEqualsVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationTemplateRequiredCourseNumberDiffVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 奖学金资格核查 服务实现类
 */
@Service
public class BonusVerificationServiceImpl extends BasicServiceImpl<BonusVerificationMapper, BonusVerification> implements IBonusVerificationService {

	/**
	 * Used only by upload, to look up the department ids managed by the current teacher.
	 */
	@Autowired
	private IDeptManagerClient deptManagerClient;

	/**
	 * Wraps a non-blank key for a LIKE match, for example "abc" becomes "%abc%", by mutating the
	 * caller's VO, so passing the same VO again wraps it twice. The mapper fills the page's total,
	 * and its returned rows become the page records.
	 */
	@Override
	public IPage<BonusVerificationVO> selectBonusVerificationPage(IPage<BonusVerificationVO> page, BonusVerificationVO bonusVerification) {
		if(StrUtil.isNotBlank(bonusVerification.getQueryKey())){
			bonusVerification.setQueryKey("%" + bonusVerification.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBonusVerificationPage(page, bonusVerification));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id costs one getById inside checkRemove; only ids that pass are collected for a
		// single logical delete afterwards.
		int cntSuccess = 0, cntFail = 0;
		List<Long> removeIds = new ArrayList<>();
		for (Long id : ids) {
			if (checkRemove(id)) {
				cntSuccess++;
				removeIds.add(id);
			} else {
				cntFail++;
			}
		}
		// Runs even when removeIds is empty. With ids [1,2,3] where 2 is reported, the message
		// reads 删除2条，失败1条, and the reason text is appended whether or not anything failed.
		this.deleteLogic(removeIds);
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "奖学金资格核查数据已上报，不可删除"));
	}

	/**
	 * Returns false for a missing row or one whose status is "1"; any other status, including "0",
	 * "99" or null, is removable.
	 */
	private boolean checkRemove(Long id) {
		BonusVerification bonusVerification = this.getById(id);
		if (bonusVerification != null && bonusVerification.getId() != null) {
			// 不允许删除已上报核查数据
			return !"1".equals(bonusVerification.getUploadStatus());
		}
		return false;
	}

	/**
	 * 下载excel导入模板
	 * @return
	 */
	@Override
	public List<BonusVerificationTemplate> exportTemplate() {
		// 是否 数据字典
		List<String> yesNo = DictCache.getValueList("yes_no");
		// 班型 数据字典
		List<String> classTypes = DictCache.getValueList("bonus_verification_class_type");
		// 学年 数据字典
		List<String> schoolYear = DictCache.getValueList("school_year");
		// 三个集合取最大集合数
		List<Integer> sizeList = new ArrayList<Integer>(){{
			// The template has as many rows as the longest dictionary: with 2 yes/no values, 5
			// school years and 3 class types it has 5 rows. Fields past a shorter list's end stay
			// null.
			add(schoolYear.size());
			add(yesNo.size());
			add(classTypes.size());
		}};
		int size = Collections.max(sizeList);

		List<BonusVerificationTemplate> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			BonusVerificationTemplate template = new BonusVerificationTemplate();
			// All four yes/no columns in a row get the same dictionary value.
			if (i < yesNo.size()) {
				// 上学年是否旷课
				template.setIsAbsentee(yesNo.get(i));
				// 是否受处分
				template.setIsDisciplined(yesNo.get(i));
				// 是否志愿者
				template.setIsVolunteer(yesNo.get(i));
				// 是否通过四级考试
				template.setIsPassLevelFour(yesNo.get(i));
			}
			if (i < schoolYear.size()) {
				// 学年
				template.setSchoolYear(schoolYear.get(i));
			}
			if (i < classTypes.size()) {
				template.setClassType(classTypes.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * 批量导入奖学金资格核查数据
	 * @param list
	 * @param user
	 * @return
	 */
	@Override
	public boolean importExcel(List<BonusVerificationTemplate> list, BladeUser user) {
		// Value→key maps turn the labels typed in the sheet into stored dictionary keys; a label
		// not in the dictionary maps to null.
		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		Map<String, String> schoolYearMap = DictCache.getValueKeyMap("school_year");
		// 院系负责人导入的数据为未上报，其他角色导入的数据直接为已上报
		String uploadStatus = "dept_manager".equals(user.getRoleName()) ? "0" : "1";

		// Integer.parseInt and new BigDecimal throw on a blank or non-numeric cell, which aborts
		// the whole import before anything is saved.
		List<BonusVerification> entityList = list.stream().map(m -> {
			BonusVerification bonusVerification = new BonusVerification();
			// Student id is copied as given; class type takes the template's ready-made dictionary
			// key instead of a map lookup.
			bonusVerification.setStudentId(m.getStudentId());
			// 学年
			bonusVerification.setSchoolYear(schoolYearMap.get(m.getSchoolYear()));
			// 上学年是否旷课
			bonusVerification.setIsAbsentee(yesNoMap.get(m.getIsAbsentee()));
			// 评奖学年测评得分排名所在班级人数
			bonusVerification.setEvaluteNumber(Integer.parseInt(m.getEvaluteNumber()));
			// 评奖学年测评总得分在专业内排名
			bonusVerification.setEvaluteRank(Integer.parseInt(m.getEvaluteRank()));
			// 评奖学年应修必修课数
			bonusVerification.setRequiredCourseNumber(Integer.parseInt(m.getRequiredCourseNumber()));
			// 评奖学年通过的必修课数
			bonusVerification.setPassCourseNumber(Integer.parseInt(m.getPassCourseNumber()));
			// 评奖学年修读课程总成绩所在班级排名总人数
			bonusVerification.setScoreNumber(Integer.parseInt(m.getScoreNumber()));
			// 评奖学年修读课程总成绩在专业内排名
			bonusVerification.setStudentRank(Integer.parseInt(m.getStudentRank()));
			// 评奖学年修读课程最低成绩
			bonusVerification.setLowestScore(new BigDecimal(m.getLowestScore()));
			// 评奖学年应修课程成绩的平均分
			bonusVerification.setAverageScore(new BigDecimal(m.getAverageScore()));
			// 上学年最后一学期是否受处分
			bonusVerification.setIsDisciplined(yesNoMap.get(m.getIsDisciplined()));
			// 是否志愿者
			bonusVerification.setIsVolunteer(yesNoMap.get(m.getIsVolunteer()));
			// 是否通过四级考试
			bonusVerification.setIsPassLevelFour(yesNoMap.get(m.getIsPassLevelFour()));
			// 评奖学年体育达标成绩
			bonusVerification.setSportTestScore(new BigDecimal(m.getSportTestScore()));
			// 上报状态
			bonusVerification.setUploadStatus(uploadStatus);
			// 班型
			bonusVerification.setClassType(m.getClassTypeDictKey());

			// Audit and tenant fields are filled here per row from the importing user, not left to
			// defaults.
			bonusVerification.setCreateUser(user.getUserId());
			bonusVerification.setCreateTime(new Date());
			bonusVerification.setIsDeleted(0);
			bonusVerification.setTenantId(user.getTenantId());
			return bonusVerification;
		}).collect(Collectors.toList());
		// All rows go through one saveBatch call, and its boolean is the import result.
		return this.saveBatch(entityList);
	}


	/**
	 * 学年、班级评奖学年测评得分排名相同人数
	 * @param bonusVerificationVO
	 * @return
	 */
	@Override
	public int countSchoolYearClassEvaluteRank(BonusVerificationVO bonusVerificationVO) {
		// Pure delegation; the counting condition lives in the mapper query.
		return baseMapper.countSchoolYearClassEvaluteRank(bonusVerificationVO);
	}

	/**
	 * 学年、班级评奖学年修读课程总成绩在专业内排名相同人数
	 * @param bonusVerificationVO
	 * @return
	 */
	@Override
	public int countSchoolYearClassStudentRank(BonusVerificationVO bonusVerificationVO) {
		// Pure delegation, the same as the evaluation-rank count but on the course-score rank.
		return baseMapper.countSchoolYearClassStudentRank(bonusVerificationVO);
	}

	/**
	 * Sends a record back by moving it from "1" to "99"; getUser throws first if no one is logged
	 * in.
	 */
	@Override
	public boolean back(Long bonusVerificationId) {
		BladeUser user = getUser();
		// The status and is_deleted conditions make this a guarded transition: a row that is
		// unreported, already sent back or deleted matches nothing, and update returns false.
		LambdaUpdateWrapper<BonusVerification> wrapper = Wrappers.<BonusVerification>lambdaUpdate()
			.set(BonusVerification::getUploadStatus, "99")
			.set(BasicEntity::getUpdateTime, LocalDateTime.now())
			.set(BasicEntity::getUpdateUser, user.getUserId())
			.eq(BonusVerification::getId, bonusVerificationId)
			.eq(BonusVerification::getUploadStatus, "1")
			.eq(BasicEntity::getIsDeleted, 0);
		return this.update(wrapper);
	}

	@Override
	public boolean upload(String schoolYear) {
		BladeUser user = getUser();

		// Only the dept_manager role may report; every other role gets a ServiceException.
		if("dept_manager".equals(user.getRoleName())){
			// The teacher id for the lookup comes from SecureUtil.getUserId(), while the update
			// user passed to the mapper is user.getUserId().
			R<List<Long>> deptIdsR = deptManagerClient.getManagerDeptIdByTeacherId(SecureUtil.getUserId());
			// A null response or an empty id list is an error, so the mapper never runs without a
			// department filter.
			if(deptIdsR != null && !CollectionUtil.isEmpty(deptIdsR.getData())){
				// 将条件内核查数据更新为已上报
				baseMapper.upload(schoolYear, user.getUserId(), deptIdsR.getData());
				// Returns TRUE whatever number of rows the mapper changed, including zero.
				return Boolean.TRUE;
			} else {
				throw new ServiceException("未获取到当前院系负责人所管理的学院信息");
			}
		} else {
			throw new ServiceException("非院系负责人角色用户不可以进行上报操作");
		}
	}

	/**
	 * These three queries return department trees whose students carry the subtype that the export
	 * casts them to.
	 */
	@Override
	public List<BonusVerificationQueryDeptVO> queryRequiredCourseNumberDiffList(String schoolYear) {
		return baseMapper.queryRequiredCourseNumberDiffList(schoolYear);
	}

	@Override
	public List<BonusVerificationQueryDeptVO> queryEvaluteOrStudentRankEqualsList(String schoolYear) {
		return baseMapper.queryEvaluteOrStudentRankEqualsList(schoolYear);
	}

	@Override
	public List<BonusVerificationQueryDeptVO> queryEvaluteOrScoreNumberDiffList(String schoolYear) {
		return baseMapper.queryEvaluteOrScoreNumberDiffList(schoolYear);
	}

	@Override
	public List<Integer> getClassEvaluteNumberByClassId(String schoolYear, Long classId) {
		// Returns the per-class evaluation numbers for one class and year as the mapper yields
		// them.
		return baseMapper.getClassEvaluteNumberByClassId(schoolYear, classId);
	}

	@Override
	public void exportBonusVerfication(String schoolYear, HttpServletResponse response) {
		BonusVerificationExportDataVO exportDataVO = new BonusVerificationExportDataVO();

		// A school year that does not parse to an integer stops the export before any query runs.
		Integer schoolYearIntValue = NumbericUtils.parseInteger(schoolYear);
		if(schoolYearIntValue == null){
			throw new ServiceException("学年参数格式不正确");
		}
		exportDataVO.setStartYear(schoolYear);
		// The end year is start plus one, so "2022" gives "2023" and the title reads 2022—2023.
		exportDataVO.setEndYear(String.valueOf(schoolYearIntValue + 1));

		// 获取国奖参评学生数量
		exportDataVO.setTotalStudentCount(getNationalScholarshipStuCount(schoolYear));

		String schoolYearName = exportDataVO.getStartYear() + "—" + exportDataVO.getEndYear();

		// 评奖学年应修必修课数与通过的必修课数 不一致的学生明细
		List<BonusVerificationTemplateRequiredCourseNumberDiffVO> templateRequiredCourseNumberDiffList = new ArrayList<>();
		// Each of the three sections follows the same shape: department count = number of
		// departments returned, or "0"; student count = number of flattened rows.
		List<BonusVerificationQueryDeptVO> requiredCourseNumberDiffList = queryRequiredCourseNumberDiffList(schoolYear);
		// 存在必修课与通过课程数量不一致的数据
		if(CollectionUtil.isNotEmpty(requiredCourseNumberDiffList)){
			// 存在必修课与通过课程数量不一致的院系数量
			exportDataVO.setRequiredCourseNumberDiffDeptCount(String.valueOf(requiredCourseNumberDiffList.size()));

			// 转为模版导出所需要的数据结构
			requiredCourseNumberDiffList.forEach(dept -> {
				// 每个院系的学生明细
				List<BonusVerificationTemplateRequiredCourseNumberDiffVO> deptCourseDetail = new ArrayList<>();

				// The cast assumes the mapper put this subtype into studentVOS; any other type
				// throws ClassCastException.
				dept.getMajorVOS().forEach(major -> {
					// 专业下的学生都放入deptCourseDetail中
					for (int i = 0; i < major.getStudentVOS().size(); i++) {
						BonusVerificationRequiredCourseNumberDiffStudentVO stuVO = (BonusVerificationRequiredCourseNumberDiffStudentVO) major.getStudentVOS().get(i);
						BonusVerificationTemplateRequiredCourseNumberDiffVO templateStuVO = new BonusVerificationTemplateRequiredCourseNumberDiffVO();

						templateStuVO.setDeptName(dept.getDeptName());
						templateStuVO.setMajorName(major.getMajorName());
						templateStuVO.setStudentNo(stuVO.getStudentNo());
						templateStuVO.setStudentName(stuVO.getStudentName());
						templateStuVO.setRequiredCourseNumber(stuVO.getRequiredCourseNumber());

						// 同专业超过一人需要合并单元格
						if (major.getStudentVOS().size() > 1) {
							if (i == 0) {
								templateStuVO.setMajorMergeStart("<w:vMerge w:val='restart'/>");
							} else {
								templateStuVO.setMajorMergeEnd("<w:vMerge/>");
							}
						}

						deptCourseDetail.add(templateStuVO);
					}
				});

				// 同院系超过一人需要合并单元格
				if(deptCourseDetail.size() > 1){
					deptCourseDetail.forEach(vo -> vo.setDeptMergeEnd("<w:vMerge/>"));
					deptCourseDetail.get(0).setDeptMergeStart("<w:vMerge w:val='restart'/>");
				}

				templateRequiredCourseNumberDiffList.addAll(deptCourseDetail);
			});
		} else {
			exportDataVO.setRequiredCourseNumberDiffDeptCount("0");
		}

		exportDataVO.setRequiredCourseNumberDiffStudentCount(String.valueOf(templateRequiredCourseNumberDiffList.size()));
		exportDataVO.setTemplateRequiredCourseNumberDiffList(templateRequiredCourseNumberDiffList);

		// 测评排名或成绩排名相同的学生明细
		List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> templateEvaluteOrStudentRankEqualsList = new ArrayList<>();
		List<BonusVerificationQueryDeptVO> evaluteOrStudentRankEqualsList = queryEvaluteOrStudentRankEqualsList(schoolYear);
		// 存在排名相同的数据
		if(CollectionUtil.isNotEmpty(evaluteOrStudentRankEqualsList)) {
			// 存在排名相同的院系数量
			exportDataVO.setEvaluteOrStudentRankEqualsDeptCount(String.valueOf(evaluteOrStudentRankEqualsList.size()));

			// 转为模版导出所需要的数据结构
			evaluteOrStudentRankEqualsList.forEach(dept -> {
				// 每个院系的学生明细
				List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> deptRankDetail = new ArrayList<>();

				dept.getMajorVOS().forEach(major -> {
					// 每个专业的学生明细
					List<BonusVerificationTemplateEvaluteOrStudentRankEqualsVO> majorRankDetail = new ArrayList<>();

					// Unlike the first section, rows are grouped at class level too, and class
					// merges are counted per class via size.
					for (int i = 0; i < major.getClassVOS().size(); i++) {
						BonusVerificationQueryClassVO classVO = major.getClassVOS().get(i);
						// 班级中的学生人数
						int size = classVO.getStudentVOS().size();
						for (int j = 0; j < classVO.getStudentVOS().size(); j++) {
							BonusVerificationBaseStudentVO stu = classVO.getStudentVOS().get(j);
							BonusVerificationEvaluteOrStudentRankEqualsStudentVO stuVO = (BonusVerificationEvaluteOrStudentRankEqualsStudentVO)stu;
							BonusVerificationTemplateEvaluteOrStudentRankEqualsVO templateStuVO = new BonusVerificationTemplateEvaluteOrStudentRankEqualsVO();

							templateStuVO.setDeptName(dept.getDeptName());
							templateStuVO.setMajorName(major.getMajorName());
							templateStuVO.setStudentNo(stuVO.getStudentNo());
							templateStuVO.setStudentName(stuVO.getStudentName());
							templateStuVO.setClassName(classVO.getClassName());
							templateStuVO.setEvaluteRank(stuVO.getEvaluteRank());
							templateStuVO.setStudentRank(stuVO.getStudentRank());

							// 同班级超过一人需要合并单元格
							if (size > 1) {
								if (j == 0) {
									templateStuVO.setClassMergeStart("<w:vMerge w:val='restart'/>");
								} else {
									templateStuVO.setClassMergeEnd("<w:vMerge/>");
								}
							}

							majorRankDetail.add(templateStuVO);
						}
					}

					// 同专业超过一人需要合并单元格
					if(majorRankDetail.size() > 1){
						majorRankDetail.forEach(vo -> vo.setMajorMergeEnd("<w:vMerge/>"));
						majorRankDetail.get(0).setMajorMergeStart("<w:vMerge w:val='restart'/>");
					}

					deptRankDetail.addAll(majorRankDetail);
				});

				// 同院系超过一人需要合并单元格
				if(deptRankDetail.size() > 1){
					deptRankDetail.forEach(vo -> vo.setDeptMergeEnd("<w:vMerge/>"));
					deptRankDetail.get(0).setDeptMergeStart("<w:vMerge w:val='restart'/>");
				}

				templateEvaluteOrStudentRankEqualsList.addAll(deptRankDetail);
			});

		} else {
			exportDataVO.setEvaluteOrStudentRankEqualsDeptCount("0");
		}

		exportDataVO.setEvaluteOrStudentRankEqualsStudentCount(String.valueOf(templateEvaluteOrStudentRankEqualsList.size()));
		exportDataVO.setTemplateEvaluteOrStudentRankEqualsList(templateEvaluteOrStudentRankEqualsList);

		// 测评人数与课程成绩排名人数不一致的学生明细
		List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> templateEvaluteOrScoreNumberDiffList = new ArrayList<>();
		List<BonusVerificationQueryDeptVO> evaluteOrScoreNumberDiffList = queryEvaluteOrScoreNumberDiffList(schoolYear);
		// 存在人数不一致的数据
		if(CollectionUtil.isNotEmpty(evaluteOrScoreNumberDiffList)) {
			// 存在人数不一致的院系数量
			exportDataVO.setEvaluteOrScoreNumberDiffDeptCount(String.valueOf(evaluteOrScoreNumberDiffList.size()));

			// 转为模版导出所需要的数据结构
			evaluteOrScoreNumberDiffList.forEach(dept -> {
				// 每个院系的合并明细
				List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> deptNumberDetail = new ArrayList<>();

				// Same structure as the rank section, but each row carries the evaluation number
				// instead of the two ranks.
				dept.getMajorVOS().forEach(major -> {
					// 每个专业的合并明细
					List<BonusVerificationTemplateEvaluteOrScoreNumberDiffVO> majorNumberDetail = new ArrayList<>();

					for (int i = 0; i < major.getClassVOS().size(); i++) {
						BonusVerificationQueryClassVO classVO = major.getClassVOS().get(i);
						// 班级中的学生人数
						int size = classVO.getStudentVOS().size();
						for (int j = 0; j < classVO.getStudentVOS().size(); j++) {
							BonusVerificationBaseStudentVO stu = classVO.getStudentVOS().get(j);
							BonusVerificationEvaluteOrScoreNumberDiffStudentVO stuVO = (BonusVerificationEvaluteOrScoreNumberDiffStudentVO)stu;
							BonusVerificationTemplateEvaluteOrScoreNumberDiffVO templateStuVO = new BonusVerificationTemplateEvaluteOrScoreNumberDiffVO();

							templateStuVO.setDeptName(dept.getDeptName());
							templateStuVO.setMajorName(major.getMajorName());
							templateStuVO.setStudentNo(stuVO.getStudentNo());
							templateStuVO.setStudentName(stuVO.getStudentName());
							templateStuVO.setClassName(classVO.getClassName());
							templateStuVO.setEvaluteNumber(stuVO.getEvaluteNumber());

							// 同班级超过一人需要合并单元格
							if (size > 1) {
								if (j == 0) {
									templateStuVO.setClassMergeStart("<w:vMerge w:val='restart'/>");
								} else {
									templateStuVO.setClassMergeEnd("<w:vMerge/>");
								}
							}

							majorNumberDetail.add(templateStuVO);
						}
					}

					// 同专业超过一人需要合并单元格
					if(majorNumberDetail.size() > 1){
						majorNumberDetail.forEach(vo -> vo.setMajorMergeEnd("<w:vMerge/>"));
						majorNumberDetail.get(0).setMajorMergeStart("<w:vMerge w:val='restart'/>");
					}

					deptNumberDetail.addAll(majorNumberDetail);
				});

				// 院系存在学生时设置合并单元格
				if(deptNumberDetail.size() > 0){
					deptNumberDetail.forEach(vo -> vo.setDeptMergeEnd("<w:vMerge/>"));
					deptNumberDetail.get(0).setDeptMergeStart("<w:vMerge w:val='restart'/>");
				}

				templateEvaluteOrScoreNumberDiffList.addAll(deptNumberDetail);
			});

		} else {
			exportDataVO.setEvaluteOrScoreNumberDiffDeptCount("0");
		}

		exportDataVO.setEvaluteOrScoreNumberDiffStudentCount(String.valueOf(templateEvaluteOrScoreNumberDiffList.size()));
		exportDataVO.setTemplateEvaluteOrScoreNumberDiffList(templateEvaluteOrScoreNumberDiffList);

		// 获取日期
		LocalDate localDate = LocalDate.now();
		exportDataVO.setYear(String.valueOf(localDate.getYear()));
		exportDataVO.setMonth(String.valueOf(localDate.getMonthValue()));
		exportDataVO.setDay(String.valueOf(localDate.getDayOfMonth()));

		// The name joins the school-year span with the current time in hutool's yyyy-MM-dd HH:mm
		// pattern.
		String fileName = "示范学院关于" + schoolYearName + "国家奖学金必修课情况的说明" + DatePattern.NORM_DATETIME_MINUTE_FORMAT.format(DateTime.now());
		// The printer writes the filled document to the HTTP response.
		HonorPrintWord2003Tool.INSTANCE.printHonorWord2003(fileName, exportDataVO, response);
	}

	@Override
	public String getNationalScholarshipStuCount(String schoolYear) {
		// The mapper's count is turned into text for the export template.
		return String.valueOf(baseMapper.getNationalScholarshipStuCount(schoolYear));
	}

	/**
	 * 获取当前登录用户信息
	 * @return
	 */
	private BladeUser getUser() {
		// back and upload call this, so an unauthenticated call fails with a ServiceException
		// before any update.
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			throw new ServiceException("获取用户信息失败");
		}
		return user;
	}

}
