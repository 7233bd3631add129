/*
 * Lists, exports and shows students signed up for international college projects, using the mapper
 * for rows and then filling in display fields on each row. Codes for sex, nationality, project
 * cycle, approval status and school year are turned into names through the dictionary and
 * school-year caches. The school year and term become one term label. Each non-zero language test
 * score is joined into one score text, or "-" when there are none. selectStudentPage also asks the
 * remote evaluation client for each student's course count, credit and point.
 */
package com.drarara.stuwork.intl.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.evaluation.feign.IEvalClient;
import com.drarara.stuwork.evaluation.vo.CourseScoreVO;
import com.drarara.stuwork.intl.dto.IntlStudentDTO;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.mapper.IntlStudentMapper;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.template.IntlStudentTemplate;
import com.drarara.stuwork.intl.vo.IntlProjectOfStuVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 国际学院项目报名学生服务类实现
 *
 */
@Service
public class IntlStudentServiceImpl extends BasicServiceImpl<IntlStudentMapper, IntlStudent> implements IIntlStudentService {

	/**
	 * Remote evaluation client, used only in selectStudentPage to fetch course count, credit and
	 * point by student number.
	 */
	@Autowired
	private IEvalClient evalClient;

	@Override
	public IPage<IntlStudentVO> selectStudentPage(IPage<IntlStudentVO> page, IntlStudentVO student) {
		// Wraps the search key for a SQL LIKE match, so "abc" becomes "%abc%"; a blank key is left
		// as it is.
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey() + "%");
		}
		String batchIdAndProjectId = student.getBatchIdAndProjectId();
		// The combined filter is "batchId@projectId", so "12@34" gives batch 12 and project 34;
		// both parts must parse as longs or Long.valueOf throws.
		if (StrUtil.isNotBlank(batchIdAndProjectId)) {
			String[] split = batchIdAndProjectId.split("@");
			student.setBatchId(Long.valueOf(split[0]));
			student.setProjectId(Long.valueOf(split[1]));
		}
		List<IntlStudentVO> list = baseMapper.selectStudentPage(page, student);
		// The dictionary maps and the tenant's school-year map are read once before the loop, so
		// each row only does map lookups.
		Map<String, String> nationality = DictCache.getKeyValueMap("nationality");
		Map<String, String> internationalProjectCycle = DictBizCache.getKeyValueMap("international_project_cycle");
		Map<String, String> sexMap = DictCache.getKeyValueMap("sex");
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (list != null && !list.isEmpty()) {
			list.forEach(vo -> {
				// This is one remote call per row on the page; if a call is not successful, the
				// row keeps whatever course, credit and point values the mapper gave it.
				R<CourseScoreVO> courseScoreVOR = evalClient.getEvalCourseCreditPointByStudentNo(vo.getStudentNo());
				if (courseScoreVOR.isSuccess()) {
					CourseScoreVO data = courseScoreVOR.getData();
					vo.setCourseCount(data.getCourseCode());
					// A missing credit or point from the evaluation service is shown as "0" rather
					// than left empty.
					vo.setCredit(data.getCredit() != null ? data.getCredit().toString() : "0");
					vo.setPoint(data.getPoint() != null ? data.getPoint().toString() : "0");
				}

				String s = schoolYearMap.get(vo.getSchoolYear());

				// Term "1" is labelled as the first term of the school year; any other value, null
				// included, is labelled as the second term.
				if ("1".equals(vo.getSchoolTerm())) {
					vo.setSchoolTermName(s + "第一学期");
				} else {
					vo.setSchoolTermName(s + "第二学期");
				}

				vo.setSexName(sexMap.get(vo.getSex()));

				vo.setPartnerCountryName(nationality.get(vo.getPartnerCountry()));

				vo.setProjectCycleName(internationalProjectCycle.get(vo.getProjectCycle()));

				// Each score that is not equal to BigDecimal.ZERO is appended as "name：value;", so
				// IELTS 6.5 and CET-4 500 with all others zero give "雅思：6.5;四级：500;".
				String score = "";
				if (!BigDecimal.ZERO.equals(vo.getIeltsScore())) {
					score = score + "雅思：" + vo.getIeltsScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getToeflScore())) {
					score = score + "托福：" + vo.getToeflScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getCet4Score())) {
					score = score + "四级：" + vo.getCet4Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getCet6Score())) {
					score = score + "六级：" + vo.getCet6Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getTem4Score())) {
					score = score + "专四：" + vo.getTem4Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getTem8Score())) {
					score = score + "专八：" + vo.getTem8Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getFrenchScore())) {
					score = score + "法语：" + vo.getFrenchScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(vo.getGermanScore())) {
					score = score + "德语：" + vo.getGermanScore() + ";";
				}
				if (StringUtil.isBlank(score)) {
					score = "-";
				}
				vo.setScore(score);
				// 学分为空时显示 -
				if (StringUtil.isBlank(vo.getCredit())) {
					vo.setCredit("-");
				}
			});
		}
		return page.setRecords(list);
	}

	@Override
	public StudentVO getStudentById(Long studentId) {
		return baseMapper.getStudentById(studentId);
	}

	@Override
	public IPage<IntlStudentVO> queryStudentList(IPage<IntlStudentVO> page, IntlStudentVO intlStudentVO) {
		if (StrUtil.isNotBlank(intlStudentVO.getQueryKey())) {
			intlStudentVO.setQueryKey("%" + intlStudentVO.getQueryKey() + "%");
		}
		List<IntlStudentVO> intlStudentVOS = baseMapper.queryStudentList(page, intlStudentVO);
		// 去掉非已完成状态的
		List<IntlStudentVO> intlStudentVOS1 = Optional.ofNullable(intlStudentVOS).orElse(new ArrayList<>()).stream().filter(s -> "1".equals(s.getApprovalStatus()) || "11".equals(s.getApprovalStatus()) || "12".equals(s.getApprovalStatus())).collect(Collectors.toList());
		// Filtering happens after the paged query, so a page can hold fewer records than the page
		// size.
		return page.setRecords(intlStudentVOS1);
	}

	@Override
	public List<IntlStudentVO> queryStudentList(IntlStudentVO intlStudentVO) {
		// Passes a null page so the same mapper query returns every matching row instead of one
		// page, then applies the same status filter as the paged version.
		List<IntlStudentVO> intlStudentVOS = baseMapper.queryStudentList(null, intlStudentVO);
		// 去掉非已完成状态的
		List<IntlStudentVO> intlStudentVOS1 = Optional.ofNullable(intlStudentVOS).orElse(new ArrayList<>()).stream().filter(s -> "1".equals(s.getApprovalStatus()) || "11".equals(s.getApprovalStatus()) || "12".equals(s.getApprovalStatus())).collect(Collectors.toList());
		return intlStudentVOS1;
	}

	@Override
	public IPage<IntlStudentVO> queryScholarshipListPage(IPage<IntlStudentVO> page, IntlStudentVO student) {
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey() + "%");
		}
		// Only the search key is prepared here; the rows come back from the mapper without any
		// display fields added.
		List<IntlStudentVO> list = baseMapper.queryScholarshipListPage(page, student);
		return page.setRecords(list);
	}

	@Override
	public List<IntlStudentTemplate> exportExcelByQuery(IntlStudentDTO student) {
		if (StrUtil.isNotBlank(student.getQueryKey())) {
			// Unlike the other searches, the key is trimmed before wrapping, so " abc " becomes
			// "%abc%".
			student.setQueryKey("%" + student.getQueryKey().trim() + "%");
		}
		List<IntlStudentVO> intlStudentVOS = baseMapper.exportExcelByQueryList(student);
		if (intlStudentVOS != null && !intlStudentVOS.isEmpty()) {
			intlStudentVOS.forEach(studentVO -> {
				// Builds the same score text as selectStudentPage, but export rows get no remote
				// credit lookup and no dictionary names.
				String score = "";
				if (!BigDecimal.ZERO.equals(studentVO.getIeltsScore())) {
					score = score + "雅思：" + studentVO.getIeltsScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getToeflScore())) {
					score = score + "托福：" + studentVO.getToeflScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getCet4Score())) {
					score = score + "四级：" + studentVO.getCet4Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getCet6Score())) {
					score = score + "六级：" + studentVO.getCet6Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getTem4Score())) {
					score = score + "专四：" + studentVO.getTem4Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getTem8Score())) {
					score = score + "专八：" + studentVO.getTem8Score() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getFrenchScore())) {
					score = score + "法语：" + studentVO.getFrenchScore() + ";";
				}
				if (!BigDecimal.ZERO.equals(studentVO.getGermanScore())) {
					score = score + "德语：" + studentVO.getGermanScore() + ";";
				}
				if (StringUtil.isBlank(score)) {
					score = "-";
				}
				studentVO.setScore(score);
				// 学分为空时显示 -
				if (StringUtil.isBlank(studentVO.getCredit())) {
					studentVO.setCredit("-");
				}
			});
		}

		// Each row is copied into the Excel template type by matching property names, so only
		// fields the template declares reach the export.
		List<IntlStudentTemplate> studentTemplates = intlStudentVOS.stream().map(s -> BeanUtil.copy(s, IntlStudentTemplate.class)).collect(Collectors.toList());
		return studentTemplates;
	}

	@Override
	public IPage<IntlStudentVO> queryStudentDetailPage(IPage<IntlStudentVO> page, IntlStudentVO student) {

		if (StrUtil.isNotBlank(student.getQueryKey())) {
			student.setQueryKey("%" + student.getQueryKey() + "%");
		}
		List<IntlStudentVO> list = baseMapper.queryStudentDetailPage(page, student);
		return page.setRecords(list);
	}

	@Override
	public List<IntlProjectOfStuVO> queryProjectOfStuList(Long studentId) {
		// Fills the partner country, project cycle and term names for every project the student
		// joined.
		List<IntlProjectOfStuVO> intlProjectOfStuVOS = baseMapper.queryProjectOfStuList(studentId);
		Map<String, String> nationality = DictCache.getKeyValueMap("nationality");
		Map<String, String> internationalProjectCycle = DictBizCache.getKeyValueMap("international_project_cycle");
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		for (IntlProjectOfStuVO intlProjectOfStuVO : intlProjectOfStuVOS) {

			String partnerCountryName = nationality.get(intlProjectOfStuVO.getPartnerCountry());
			intlProjectOfStuVO.setPartnerCountryName(partnerCountryName);

			String projectCycleName = internationalProjectCycle.get(intlProjectOfStuVO.getProjectCycle());
			intlProjectOfStuVO.setProjectCycleName(projectCycleName);

			String s = schoolYearMap.get(intlProjectOfStuVO.getSchoolYear());

			// Same term labelling rule as in selectStudentPage: "1" gives the first term, anything
			// else the second.
			if ("1".equals(intlProjectOfStuVO.getSchoolTerm())) {
				intlProjectOfStuVO.setSchoolTermName(s + "第一学期");
			} else {
				intlProjectOfStuVO.setSchoolTermName(s + "第二学期");
			}
		}

		return intlProjectOfStuVOS;

	}

	@Override
	public IntlStudentVO selectStudentOfProjectDetail(Long studentId, Long projectId) {
		// Builds a filter holding only the student and project ids, so the paging query can be
		// reused for a single record.
		IntlStudentVO intlStudentVO = new IntlStudentVO();
		intlStudentVO.setStudentId(studentId);
		intlStudentVO.setProjectId(projectId);
		//学生基本信息
		IntlStudentVO studentVO = baseMapper.selectStudentPage(null, intlStudentVO).get(0);
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		String score = "";
		if (!BigDecimal.ZERO.equals(studentVO.getIeltsScore())) {
			score = score + "雅思：" + studentVO.getIeltsScore() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getToeflScore())) {
			score = score + "托福：" + studentVO.getToeflScore() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getCet4Score())) {
			score = score + "四级：" + studentVO.getCet4Score() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getCet6Score())) {
			score = score + "六级：" + studentVO.getCet6Score() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getTem4Score())) {
			score = score + "专四：" + studentVO.getTem4Score() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getTem8Score())) {
			score = score + "专八：" + studentVO.getTem8Score() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getFrenchScore())) {
			score = score + "法语：" + studentVO.getFrenchScore() + ";";
		}
		if (!BigDecimal.ZERO.equals(studentVO.getGermanScore())) {
			score = score + "德语：" + studentVO.getGermanScore() + ";";
		}
		if (StringUtil.isBlank(score)) {
			score = "-";
		}
		// Here each name is looked up one at a time, and only when its code is non-blank; for a
		// blank code the name field is left unset.
		if (StrUtil.isNotBlank(studentVO.getSex())) {
			studentVO.setSexName(DictCache.getValue("sex", studentVO.getSex()));
		}
		if (StrUtil.isNotBlank(studentVO.getPartnerCountry())) {
			studentVO.setPartnerCountryName(DictCache.getValue("nationality", studentVO.getPartnerCountry()));
		}
		// The approval status name is filled only in this detail view, from the
		// flow_approval_status business dictionary.
		if (StrUtil.isNotBlank(studentVO.getApprovalStatus())) {
			studentVO.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", studentVO.getApprovalStatus()));
		}
		if (StrUtil.isNotBlank(studentVO.getProjectCycle())) {
			studentVO.setProjectCycleName(DictBizCache.getValue("international_project_cycle", studentVO.getProjectCycle()));
		}
		String s = schoolYearMap.get(studentVO.getSchoolYear());

		if ("1".equals(studentVO.getSchoolTerm())) {
			studentVO.setSchoolTermName(s + "第一学期");
		} else {
			studentVO.setSchoolTermName(s + "第二学期");
		}
		// The score text is set last, after all name fields, with the same "-" fallback used in
		// the list methods.
		studentVO.setScore(score);
		return studentVO;
	}

	@Override
	public IPage<IntlStudentVO> queryStudentListOfApply(IPage<IntlStudentVO> page, IntlStudentVO intlStudentVO) {
		// The mapper result is returned as it is, with no search-key wrapping and no display
		// fields filled in.
		return page.setRecords(baseMapper.queryStudentListOfApply(page,intlStudentVO));
	}
}
