/*
 * Serves poverty records: page and list queries, per-student level lookups, spreadsheet import and
 * its help sheet, and a guarded save. Queries hand a VO filter to the mapper after widening it
 * with LIKE wildcards and the department subtree. Import and save call remote clients for the
 * dictionary, students, school years and economics data, and any failed reply throws. saveOrUpdate
 * first stores the economics data, then clears the "stuwork:support:poverty" cache, then allows
 * only one record per student per school year.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.mapper.PovertyMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PovertyServiceImpl extends BasicServiceImpl<PovertyMapper, Poverty> implements IPovertyService {

	private IDictClient dictClient;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentEconomicsClient studentEconomicsClient;

	@Override
	public IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty) {
		// Only a non-blank key is wrapped for a LIKE match, so "Li" becomes "%Li%".
		if (StrUtil.isNotBlank(poverty.getQueryKey())) {
			poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
		}
		// The department filter becomes the department plus every child returned by SysCache. The
		// given id is added last, so the list holds at least that id even when there are no
		// children.
		if (Func.notNull(poverty.getDeptId())) {
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
			if (null != deptChild && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(poverty.getDeptId());
			poverty.setDeptIds(deptIds);
		}
		// The mapper gets the page object for its paging, and its rows are set back on that same
		// page, which is returned.
		return page.setRecords(baseMapper.selectPovertyPage(page, poverty));
	}

	@Override
	public PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		// Only the student number and school year are set, so the shared query matches by number;
		// getPovertyLevelByStudentId below differs only in setting the id instead.
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentNo(studentNo);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	@Override
	public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentId(studentId);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	@Override
	public boolean importExcel(List<PovertyTemplate> successList, BladeUser user, Map<String, String> schoolYearsVKMap) {
		// The dictionary is read once, before the loop, as a map from display value to stored key.
		// A level text that is not in the map gets a null level, since Map.get returns null.
		R<Map<String, String>> povertyLevelVKMapR = dictClient.getValueKeyMap("poverty_level");
		if (!povertyLevelVKMapR.isSuccess()) {
			throw new ServiceException("获取贫困等级字典失败");
		}
		Map<String, String> povertyLevelVKMap = povertyLevelVKMapR.getData();
		List<Poverty> povertyList = new ArrayList<>(successList.size());
		for (PovertyTemplate temp : successList) {
			// One remote lookup runs per row, and any failed reply throws before saveBatch, so a
			// single bad row saves nothing.
			R<StudentDTO> studentDTOR = studentClient.getStudentByNo(temp.getStudentNo());
			if (!studentDTOR.isSuccess()) {
				throw new ServiceException("获取学生信息失败");
			}
			StudentDTO studentDTO = studentDTOR.getData();
			Poverty poverty = new Poverty();
			poverty.setStudentId(studentDTO.getId());
			poverty.setPovertyLevel(povertyLevelVKMap.get(temp.getPovertyLevel()));
			// The school-year map comes from the caller and converts display text to its stored
			// key, in the same way as the level.
			poverty.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			poverty.setApplyReason(temp.getApplyReason());
			poverty.setCreateUser(user.getUserId());
			poverty.setCreateTime(new Date());
			poverty.setTenantId(user.getTenantId());
			// Audit fields are filled by hand, with the tenant and creator taken from the given
			// user.
			poverty.setIsDeleted(0);
			povertyList.add(poverty);
		}
		return this.saveBatch(povertyList);
	}

	@Override
	public List<PovertyTemplate> getExcelImportHelp() {
		// The current user is needed only to get the tenant's school years.
		BladeUser currentUser = SecureUtil.getUser();
		R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
		if (!povertyLevelR.isSuccess()) {
			throw new ServiceException("获取贫困等级列表失败");
		}
		List<String> povertyLevelList = povertyLevelR.getData();
		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		// An empty school-year map counts as a failure, but an empty level list does not.
		if (!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData())) {
			throw new ServiceException("获取学年列表失败");
		}
		Map<String, String> schoolYearMap = schoolYearMapR.getData();
		List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
		// Sorting the two sizes picks the larger one as the row count. With 4 levels and 6 years
		// there are 6 rows, and rows 5 and 6 hold only a year. The columns are independent lists,
		// so row i does not pair a level with a year.
		int[] lengthArray = new int[]{povertyLevelList.size(), schoolYearVList.size()};
		Arrays.sort(lengthArray);
		int max = lengthArray[lengthArray.length - 1];
		List<PovertyTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			PovertyTemplate temp = new PovertyTemplate();
			if (i < povertyLevelList.size()) {
				temp.setPovertyLevel(povertyLevelList.get(i));
			}
			if (i < schoolYearVList.size()) {
				String schoolYear = schoolYearVList.get(i);
				temp.setSchoolYear(schoolYear);
			}
			list.add(temp);
		}
		return list;
	}

	@Override
	public List<DictItemVO> countByGrade(PovertyVO poverty) {
		return baseMapper.countByGrade(poverty);
	}

	@Override
	public List<DictItemVO> countByLevel(PovertyVO poverty) {
		return baseMapper.countByLevel(poverty);
	}

	@Override
	public List<PovertyVO> selectPovertyList(PovertyVO poverty) {
		return baseMapper.selectPovertyList(poverty);
	}

	@Override
	public boolean saveOrUpdate(PovertyVO poverty) {
		boolean isSuccess = true;
		// If the economics save returns false, nothing else runs and false is returned.
		if (poverty.getStudentEconomics() != null) {
			isSuccess = studentEconomicsClient.saveOrUpdate(poverty.getStudentEconomics());
		}
		if (isSuccess) {
			//成功才执行后续操作
			CacheUtil.clear("stuwork:support:poverty");
			// An empty id means insert. Any existing row for the same student and school year
			// rejects it with an ApiException.
			if (Func.isEmpty(poverty.getId())) {
				int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear, poverty.getSchoolYear()).eq(Poverty::getStudentId, poverty.getStudentId()));
				if (count > 0) {
					throw new ApiException("该学生在此学年已经申请过贫困生");
				}
				// A blank approval status is defaulted to "11", but only on insert.
				if (StringUtils.isBlank(poverty.getApprovalStatus())) {
					poverty.setApprovalStatus("11");
				}
				isSuccess = this.save(poverty);
			} else {
				// On update the record's own id is excluded, so a record can keep its own year
				// without matching itself.
				int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear, poverty.getSchoolYear()).eq(Poverty::getStudentId, poverty.getStudentId())
					.ne(Poverty::getId, poverty.getId()));
				if (count > 0) {
					throw new ApiException("该学生在此学年已经申请过贫困生");
				}
				isSuccess = this.updateById(poverty);
			}
		}
		return isSuccess;
	}
}
