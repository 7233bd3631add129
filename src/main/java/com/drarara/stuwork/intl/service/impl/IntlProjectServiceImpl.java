/*
 * Serves international exchange projects by querying, enriching, filtering, importing, counting
 * and exporting them. Mapper queries return rows, and each method then fills display fields one
 * row at a time: department names, teacher details, dictionary labels and registration counts from
 * the student service. Department matching throughout treats a project's collegeId as a
 * comma-separated list and tests whether it contains the given department ID as text. Several
 * methods return a page whose records are set after the mapper call, so the page object carries
 * both the paging input and the result.
 */
package com.drarara.stuwork.intl.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.mapper.IntlProjectMapper;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.template.IntlProjectExportTemplate;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 国际交流项目表 服务实现类
 * </p>
 */
@Slf4j
@Service
@AllArgsConstructor
public class IntlProjectServiceImpl extends BasicServiceImpl<IntlProjectMapper, IntlProject> implements IIntlProjectService {

	/**
	 * Used to count or look up the registrations attached to each project, one query per project
	 * row.
	 */
	private IIntlStudentService intlStudentService;
	/**
	 * Remote lookup of a student's record; only its success flag and department ID are read here.
	 */
	private IStudentClient studentClient;

	@Override
	public IPage<IntlProjectVO> selectProjectPage(IPage<IntlProjectVO> page, IntlProjectVO project) {
		// Wraps the keyword in % so the mapper can run a LIKE match; a blank keyword is left
		// unchanged and applies no filter.
		if (StrUtil.isNotBlank(project.getQueryKey())) {
			project.setQueryKey("%" + project.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(project.getCollegeId())) {
			project.setCollegeId("%" + project.getCollegeId() + "%");
		}
		// A comma-separated status string such as "2,3" becomes the list ["2","3"] that the mapper
		// reads.
		if (StrUtil.isNotBlank(project.getProjectStats())) {
			List<String> stateList = Func.toStrList(project.getProjectStats());
			project.setStateList(stateList);
		}

		List<IntlProjectVO> list = baseMapper.selectProjectPage(page, project);

		if (list != null && !list.isEmpty()) {
			// Each row costs a teacher query and a registration query, so the work grows with the
			// page size.
			list.stream().forEach(vo -> {
				vo.setDeptName(getDeptNameById(vo.getCollegeId()));
				TeacherVO teacher = getTeacherById(vo.getTeacherId());
				// A missing teacher leaves the teacher fields unset instead of failing the whole
				// page.
				if (teacher != null) {
					vo.setTeacherName(teacher.getTeacherName());
					vo.setTeacherSex(teacher.getSex());
					vo.setTeacherDept(teacher.getDeptName());
					vo.setTeacherPositionN(teacher.getCurrentPositionName());
					vo.setTeacherTitle(teacher.getCurrentTitleName());
				}
				List<IntlStudent> stuList = intlStudentService.list(Wrappers.<IntlStudent>lambdaQuery()
					.eq(IntlStudent::getProjectId, vo.getId()));
				vo.setSignNum(stuList.size());
			});
		}
		return page.setRecords(list);
	}

	@Override
	public TeacherVO getTeacherById(Long teacherId) {
		return baseMapper.getTeacherById(teacherId);
	}

	@Override
	public List<IntlProject> queryGoodProjectList(String deptIds) {
		// A project is kept when its collegeId text contains any listed ID; for example, deptIds
		// "12,30" keeps a project with collegeId "10,12". A null collegeId never matches.
		List<String> deptIds1 = Arrays.asList(StrUtil.splitToArray(deptIds, ','));
		List<IntlProject> projectList = baseMapper.queryGoodProjectList();
		List<IntlProject> projectList1 = Optional.ofNullable(projectList).orElse(new ArrayList<>()).stream().filter(pro -> {
			boolean flag = false;
			for (String deptId : deptIds1) {
				if (pro.getCollegeId() != null && pro.getCollegeId().contains(deptId)) {
					flag = true;
					break;
				}
			}
			return flag;
		}).collect(Collectors.toList());

		return projectList1;
	}

	@Override
	public List<IntlProjectVO> queryProjectByStu(Long userId) {
		// 学年学期
		List<IntlProjectVO> list = new ArrayList<>();
		// Without a current term the method returns an empty list and does no student lookup.
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			String nowYear = nowSchoolTerm.getSchoolYear();
			// 学期
			String nowTerm = nowSchoolTerm.getSchoolTerm();
			// 获取学生信息
			R<StudentDTO> stuR = studentClient.getStudentById(String.valueOf(userId));
			list = baseMapper.queryProjectByStu(nowYear, nowTerm);

			// If the student lookup fails or no projects exist for the term, the list is returned
			// without labels or filtering.
			if (stuR.isSuccess() && !list.isEmpty()) {
				// 修改项目期限翻译和国家及地区翻译
				list.stream().forEach(vo -> {
					vo.setProjectCycleName(DictBizCache.getValue("international_project_cycle", vo.getProjectCycle()));
					vo.setPartnerCountryName(DictCache.getValue("nationality", vo.getPartnerCountry()));
					vo.setSchoolTermName(nowSchoolTerm.getSchoolTermName());
				});
				// 根据时间去掉超时项目
				list.removeIf(intlProjectVO -> LocalDate.now().isAfter(intlProjectVO.getStartTime()));

				// 根据学生所在院系筛选项目列表
				list = list.stream().filter(vo -> vo.getCollegeId()
					.contains((stuR.getData().getDeptId().toString()))).collect(Collectors.toList());
				// Throws only when the time and department filters leave nothing; an empty list
				// from the later step is returned as it is.
				if (list.isEmpty()) {
					throw new ApiException("暂无可报名项目,请核查当前时间是否已过项目拟派出时间");
				}
				// 判断当前学期是否已有报名记录，如果有则不允许再度申报
				List<Long> projectIds = list.stream().map(project -> project.getId()).collect(Collectors.toList());
				List<IntlStudent> intlStudents = intlStudentService.list(Wrappers.<IntlStudent>lambdaQuery()
					.eq(IntlStudent::getStudentId, userId).in(IntlStudent::getProjectId, projectIds));
				// Any registration in these projects with a status other than "0" blocks sign-up
				// for the whole term. If every registration has status "0", only those projects
				// are removed and the rest stay open.
				if (intlStudents != null && !intlStudents.isEmpty()) {
					List<IntlStudent> passStudents = intlStudents.stream().filter(s -> !"0".equals(s.getApprovalStatus())).collect(Collectors.toList());
					if (passStudents != null && !passStudents.isEmpty()) {
						throw new ApiException("当前学年学期已有申报项目,不允许再次报名,请在我的报名中查看报名记录!");
					} else {
						List<IntlStudent> noPassStudents = intlStudents.stream().filter(s -> "0".equals(s.getApprovalStatus())).collect(Collectors.toList());
						for (IntlStudent noPassStudent : noPassStudents) {
							list.removeIf(project -> noPassStudent.getProjectId().equals(project.getId()));
						}

					}
				}
			}

		}
		return list;
	}

	@Override
	public IPage<IntlProjectVO> queryScholarshipPage(IPage<IntlProjectVO> page, IntlProjectVO project) {
		List<IntlProjectVO> list = baseMapper.selectScholarshipPage(page, project);

		// No null check here; every row is expected to have a teacher found by getTeacherById.
		list.stream().forEach(vo -> {

			TeacherVO teacher = getTeacherById(vo.getTeacherId());
			vo.setTeacherName(teacher.getTeacherName());
			vo.setTeacherSex(teacher.getSex());
			vo.setTeacherDept(teacher.getDeptName());
			vo.setTeacherPositionN(teacher.getCurrentPositionName());
			vo.setTeacherTitle(teacher.getCurrentTitleName());

			List<IntlStudent> stuList = intlStudentService.list(Wrappers.<IntlStudent>lambdaQuery()
				.eq(IntlStudent::getProjectId, vo.getId()));
			vo.setSignNum(stuList.size());
		});

		return page.setRecords(list);
	}

	@Override
	public IPage<IntlProjectVO> queryProjectPage(IPage<IntlProjectVO> page, IntlProjectVO project) {
		List<IntlProjectVO> list = baseMapper.queryProjectPage(page, project);

		// passNum counts only registrations whose approval status is "1", "11" or "12".
		list.stream().forEach(vo -> {
			List<String> resultList = new ArrayList<>();
			resultList.add("1");
			resultList.add("11");
			resultList.add("12");
			// The label is looked up in the international_student_stats dictionary with
			// projectCycle as the key.
			vo.setAbroadStateName(DictBizCache.getValue("international_student_stats", vo.getProjectCycle()));
			List<IntlStudent> stuList = intlStudentService.list(Wrappers.<IntlStudent>lambdaQuery()
				.eq(IntlStudent::getProjectId, vo.getId())
				.in(IntlStudent::getApprovalStatus, resultList));
			vo.setPassNum(stuList.size());
		});
		return page.setRecords(list);
	}

	@Override
	public String getDeptNameById(String deptId) {
		if (deptId == null) {
			return "";
		}
		StringBuilder deptNames = new StringBuilder();
		// Several IDs give names each followed by ";", so "3,5" yields "NameA;NameB;". A single ID
		// gives its bare name, and null gives "".
		if (deptId.contains(",")) {
			String[] collegeIds = deptId.split(",");
			for (String collegeId : collegeIds) {
				String deptName = baseMapper.getDeptNameById(collegeId);
				deptNames.append(deptName).append(";");
			}
		} else {
			deptNames.append(baseMapper.getDeptNameById(deptId));
		}

		return deptNames.toString();
	}

	@Override
	public List<IntlProjectTemplate> getExcelImportHelp(List<IntlBatch> intlBatches) {
		List<String> nationality = DictCache.getValueList("nationality");
		List<String> internationalProjectCycle = DictBizCache.getValueList("international_project_cycle");
		List<Dept> deptList = SysCache.getDeptList("1");

		// The row count is the length of the longest of the four lists. For example, 2 batches, 5
		// countries, 3 cycles and 4 departments give 5 rows, and shorter columns stay blank past
		// their end.
		int[] ints = {intlBatches.size(), nationality.size(), internationalProjectCycle.size(), deptList.size()};
		Arrays.sort(ints);
		int textNum = ints[ints.length - 1];
		List<IntlProjectTemplate> list = new ArrayList<>(textNum);
		for (int i = 0; i < textNum; i++) {
			IntlProjectTemplate template = new IntlProjectTemplate();
			if (i < intlBatches.size()) {
				template.setBatchName(intlBatches.get(i).getBatchName());
			}

			// Only the first row carries the date format hint for the three date columns.
			if (i < 1) {
				template.setApplyTime("日期样式:yyyy/MM/dd");
				template.setStartTime("日期样式:yyyy/MM/dd");
				template.setEndTime("日期样式:yyyy/MM/dd");
			}
			if (i < nationality.size()) {
				template.setPartnerCountryName(nationality.get(i));
			}
			if (i < internationalProjectCycle.size()) {
				template.setProjectCycleName(internationalProjectCycle.get(i));
			}
			if (i < deptList.size()) {
				template.setCollegeName(deptList.get(i).getDeptName());
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<IntlProjectTemplate> successList, BladeUser user) {

		// Every template is saved on its own; each save result is only logged, and the method
		// returns true.
		successList.stream().forEach(template -> {
			IntlProject entity = new IntlProject();
			// Parses "yyyy/MM/dd" into a Date, then converts it to a LocalDate in the server's
			// default time zone.
			entity.setApplyTime(DateUtil.parse(template.getApplyTime(), "yyyy/MM/dd").toInstant().
				atZone(ZoneId.systemDefault()).toLocalDate());
			entity.setBatchId(template.getBatchId());
			entity.setCollegeId(template.getCollegeId());
			entity.setEndTime(DateUtil.parse(template.getEndTime(), "yyyy/MM/dd").toInstant().
				atZone(ZoneId.systemDefault()).toLocalDate());
			entity.setStartTime(DateUtil.parse(template.getStartTime(), "yyyy/MM/dd").toInstant().
				atZone(ZoneId.systemDefault()).toLocalDate());
			entity.setExpectedScale(template.getExpectedScale());
			entity.setProjectCycle(template.getProjectCycle());
			entity.setMajorName(template.getMajorName());
			entity.setPartnerCountry(template.getPartnerCountry());
			entity.setTotalSupport(template.getTotalSupport());
			entity.setTotalCost(template.getTotalCost());
			entity.setTotalCollegeSupport(template.getTotalCollegeSupport());
			entity.setTeacherPhone(template.getTeacherPhone());
			entity.setTeacherId(template.getTeacherId());
			entity.setTeacherEmail(template.getTeacherEmail());
			// Imported rows are fixed to type "1" and status "2" whatever the sheet holds.
			entity.setProjectType("1");


			entity.setProjectStats("2");
			entity.setProjectName(template.getProjectName());
			entity.setPartnerName(template.getPartnerName());
			entity.setPerCollegeSupport(template.getPerCollegeSupport());
			entity.setPerCost(template.getPerCost());
			entity.setPerSupport(template.getPerSupport());
			entity.setCreateUser(user.getUserId());
			boolean res = save(entity);
			log.info(StrUtil.format("国际交流项目导入 - res is {}, entity is {}", res, entity.toString()));
		});

		return true;
	}

	@Override
	public IPage<IntlProjectVO> getProjectListByDeptManager(IPage<IntlProjectVO> page, IntlProjectVO project, List<String> deptIds) {
		// A null page makes the mapper return all matching rows, so filtering and paging can
		// happen in memory.
		List<IntlProjectVO> intlProjectVOS = baseMapper.selectProjectPage(null, project);
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		intlProjectVOS = Optional.ofNullable(intlProjectVOS).orElse(new ArrayList<>()).stream().filter(pro -> {
			boolean flag = false;
			for (String deptId : deptIds) {
				if (pro.getCollegeId() != null && pro.getCollegeId().contains(deptId)) {
					flag = true;
					break;
				}
			}
			return flag;
		}).collect(Collectors.toList());

		Optional.ofNullable(intlProjectVOS).orElse(new ArrayList<>()).stream().forEach(pro -> {
			pro.setPartnerCountryName(DictCache.getValue("nationality", pro.getPartnerCountry()));
			pro.setProjectCycleName(DictBizCache.getValue("international_project_cycle", pro.getProjectCycle()));
			String s = schoolYearMap.get(pro.getSchoolYear());
			// Term "1" gets the first-term label; any other value, including null, gets the
			// second-term label.
			if ("1".equals(pro.getSchoolTerm())) {
				pro.setSchoolTermName(s + "第一学期");
			} else {
				pro.setSchoolTermName(s + "第二学期");
			}
			List<IntlStudent> stuList = intlStudentService.list(Wrappers.<IntlStudent>lambdaQuery()
				.eq(IntlStudent::getProjectId, pro.getId()));
			pro.setSignNum(stuList.size());
		});

		// The total counts the rows left after the department filter, not the raw mapper rows.
		page.setTotal(intlProjectVOS.size());

		// Paging is done by hand. With current 2, size 10 and 15 rows, fromIndex is 10 and
		// endIndex is capped from 20 down to 15.
		long fromIndex = (page.getCurrent() - 1) * page.getSize();
		long endIndex = page.getCurrent() * page.getSize();
		if (endIndex > intlProjectVOS.size()) {
			endIndex = intlProjectVOS.size();
		}
		intlProjectVOS.add(new IntlProjectVO());
		return page.setRecords(intlProjectVOS.subList((int) fromIndex, (int) endIndex));
	}

	@Override
	public Map<String, Long> countProjectByDept(IntlProjectVO intlProjectVO) {
		// Only projects in statuses 2, 3 and 4 are counted; both fields are set because the mapper
		// reads the list.
		List<String> stateList = new ArrayList<>();
		stateList.add("2");
		stateList.add("3");
		stateList.add("4");
		intlProjectVO.setProjectStats("2,3,4");
		intlProjectVO.setStateList(stateList);
		List<IntlProjectVO> intlProjectVOS = baseMapper.selectProjectPage(null, intlProjectVO);

		List<String> list = new ArrayList<>();
		Optional.ofNullable(intlProjectVOS).orElse(new ArrayList<>()).stream().forEach(pro -> {
			// A project listed under several colleges counts once for each. Projects "3,5" and "3"
			// give {3:2, 5:1}.
			List<String> collegeIds = Arrays.asList(StrUtil.splitToArray(pro.getCollegeId(), ','));
			list.addAll(collegeIds);
		});

		Map<String, Long> collect = list.stream().collect(Collectors.groupingBy(p -> p, Collectors.counting()));
		Map<String, Long> deptCount = new HashMap<>();
		collect.forEach((k, v) -> {
			String deptName = getDeptNameById(k);
			// IDs that resolve to a blank name are left out of the result. Two IDs with the same
			// name share one key, and the later value wins.
			if (StrUtil.isNotBlank(deptName)) {
				deptCount.put(deptName, v);
			}
		});

		return deptCount;
	}

	@Override
	public List<IntlProjectExportTemplate> exportProjectData(IntlProjectVO project) {
		// A page size below zero lifts the row limit, so every matching project is exported.
		List<IntlProjectVO> list = selectProjectPage(new Page<>(1, -1), project).getRecords();
		// Amounts are turned into strings with a null default, so empty amounts stay null instead
		// of becoming the text "null".
		return list.stream().map(vo -> {
			IntlProjectExportTemplate template = BeanUtil.copy(vo, IntlProjectExportTemplate.class);
			template.setCollegeName(vo.getDeptName());
			template.setProjectCycleName(DictBizCache.getValue("international_project_cycle", vo.getProjectCycle()));
			template.setPartnerCountryName(DictCache.getValue("nationality", vo.getPartnerCountry()));
			template.setProjectStatsName(DictBizCache.getValue("international_project_stats", vo.getProjectStats()));
			template.setStartTime(toDate(vo.getStartTime()));
			template.setEndTime(toDate(vo.getEndTime()));
			template.setPerCost(Objects.toString(vo.getPerCost(), null));
			template.setPerCollegeSupport(Objects.toString(vo.getPerCollegeSupport(), null));
			template.setPerSupport(Objects.toString(vo.getPerSupport(), null));
			template.setTotalCost(Objects.toString(vo.getTotalCost(), null));
			template.setTotalCollegeSupport(Objects.toString(vo.getTotalCollegeSupport(), null));
			template.setTotalSupport(Objects.toString(vo.getTotalSupport(), null));
			return template;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts to midnight of that day in the server's default zone; null stays null.
	 */
	private static Date toDate(LocalDate date) {
		return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
