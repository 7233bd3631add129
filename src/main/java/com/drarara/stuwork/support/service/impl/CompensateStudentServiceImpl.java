/*
 * Manages students who receive basic-level employment compensation, each tied to a batch. It
 * covers paged and full-list queries, detail lookup, guarded deletion, building import-template
 * rows and saving imported rows. Both query methods wrap the search key in SQL LIKE wildcards
 * before passing the VO to the mapper. Paged results and details then get display names resolved
 * from dictionary caches. Deletion goes row by row through deleteById, which refuses a student who
 * already has compensation records in the same batch.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.dto.CompensateStudentDTO;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.drarara.stuwork.support.mapper.CompensateStudentMapper;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.vo.CompensateStudentVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基层就业学生信息服务实现类
 *
 */
@Service
@AllArgsConstructor
public class CompensateStudentServiceImpl extends BasicServiceImpl<CompensateStudentMapper, CompensateStudent> implements ICompensateStudentService {
	/**
	 * Used by deleteById to count compensation records for a student's batch and student id.
	 */
	private ICompensateRecordService compensateRecordService;

	@Override
	public IPage<CompensateStudentVO> selectCompensateStudentPage(IPage<CompensateStudentVO> page, CompensateStudentVO compensateStudent) {
		// Changes the caller's VO in place, so "abc" becomes "%abc%"; passing the same object
		// again would wrap it a second time.
		if (StrUtil.isNotBlank(compensateStudent.getQueryKey())) {
			compensateStudent.setQueryKey('%' + compensateStudent.getQueryKey() + '%');
		}
		// The page is handed to the mapper so the query is paginated, and the returned list
		// becomes the page's records.
		List<CompensateStudentVO> list = baseMapper.selectCompensateStudentPage(page, compensateStudent);
		if (list != null && !list.isEmpty()) {
			list.stream().forEach(this::setDictName);
		}
		return page.setRecords(list);
	}

	@Override
	public List<CompensateStudentVO> selectCompensateStudentList(CompensateStudentVO compensateStudent) {
		if (StrUtil.isNotBlank(compensateStudent.getQueryKey())) {
			compensateStudent.setQueryKey('%' + compensateStudent.getQueryKey() + '%');
		}
		// A null page means every match is returned, and these rows get no dictionary names filled
		// in.
		return baseMapper.selectCompensateStudentPage(null, compensateStudent);
	}

	/**
	 * The five dictionary maps are fetched again for every record; a code with no dictionary entry
	 * leaves its name null.
	 */
	private void setDictName(CompensateStudentVO compensateStudentVO){
		// 民族
		Map<String, String> nationMap = DictCache.getKeyValueMap("nation");
		// 培养层次
		Map<String, String> trainingLevelMap = DictCache.getKeyValueMap("training_level");
		// 补偿类型
		Map<String, String> compensateTypeMap = DictBizCache.getKeyValueMap("compensate_type");
		// 审核状态
		Map<String, String> compensateStatusMap = DictBizCache.getKeyValueMap("compensate_status");
		// 服务基层年限
		Map<String, String> serviceYearMap = DictBizCache.getKeyValueMap("service_year");
		compensateStudentVO.setNationName(nationMap.get(compensateStudentVO.getNation()));
		compensateStudentVO.setTrainingLevelName(trainingLevelMap.get(compensateStudentVO.getTrainingLevel()));
		compensateStudentVO.setCompensateTypeName(compensateTypeMap.get(compensateStudentVO.getCompensateType()));
		compensateStudentVO.setStatusName(compensateStatusMap.get(compensateStudentVO.getStatus()));
		compensateStudentVO.setServiceYearName(serviceYearMap.get(compensateStudentVO.getServiceYear()));
		// 工作地点
		compensateStudentVO.setWorkPlaceName(BaseCache.getProvinceCityCountyName(compensateStudentVO.getWorkPlace()));
	}

	/**
	 * Each id is handled on its own, so one refusal does not stop the rest; the reply is always a
	 * success that carries both counts.
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;

		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				++cntSuccess;
			} else {
				++cntFail;
			}
		}
		// For example, three ids where one student has records gives "删除2条，失败1条" followed by the
		// fixed reason text, which is appended even when nothing failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "基层就业补偿学生资助记录已存在记录，不可删除"));
	}

	@Override
	public CompensateStudentVO getCompensateDetail(Long id) {
		// The role comes from the current login context and is attached to the detail so the
		// caller can adjust by role.
		String userRole = SecureUtil.getUserRole();
		CompensateStudentVO detail = baseMapper.getCompensateDetail(id);
		if (detail != null) {
			setDictName(detail);
			detail.setUserRole(userRole);
		}
		return detail;
	}

	/**
	 * Returns false without deleting when any CompensateRecord matches both the batch id and the
	 * student id; the id must exist, because a null from getById fails on getBatchId.
	 */
	@Transactional
	boolean deleteById(Long id) {
		CompensateStudent compensateStudent = getById(id);
		int count = compensateRecordService.count(Wrappers.<CompensateRecord>lambdaQuery().eq(CompensateRecord::getBatchId, compensateStudent.getBatchId()).eq(CompensateRecord::getStudentId, compensateStudent.getStudentId()));
		if (count > 0) {
			return false;
		}
		return removeById(id);
	}

	@Override
	public List<CompensateStudentTemplate> importTemplate() {
		List<String> compensateType = DictBizCache.getValueList("compensate_type");
		List<String> compensateStatus = DictBizCache.getValueList("compensate_status");
		List<String> serviceYear = DictBizCache.getValueList("service_year");
		// The batch service is looked up from the Spring context at call time instead of being
		// injected.
		ICompensateBatchService batchService = SpringUtil.getBean(ICompensateBatchService.class);
		List<CompensateBatchVO> usableBatch = batchService.getUsableBatch();
		// A null batch list counts as zero rows.
		int len = usableBatch != null ? usableBatch.size() : 0;
		List<String> provinceCityValList = BaseCache.getProvinceCityValList();
		// Sorting and taking the last element gives the longest list, which sets the row count;
		// with sizes 3, 4, 5, 30 and 2 the template has 30 rows.
		int[] arr = new int[]{compensateStatus.size(), compensateType.size(), serviceYear.size(), provinceCityValList.size(), len};
		Arrays.sort(arr);
		int max = arr[arr.length - 1];
		List<CompensateStudentTemplate> templates = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			CompensateStudentTemplate template = new CompensateStudentTemplate();
			// Each column is filled only while i is below its own list's size, so shorter columns
			// leave their later rows empty.
			if (i < len) {
				template.setBatchName(usableBatch.get(i).getBatchName());
			}
			if (i < serviceYear.size()) {
				template.setServiceYear(serviceYear.get(i));
			}
			if (i < compensateStatus.size()) {
				template.setStatus(compensateStatus.get(i));
			}
			if (i < compensateType.size()) {
				template.setCompensateType(compensateType.get(i));
			}
			if (i < provinceCityValList.size()) {
				template.setWorkPlace(provinceCityValList.get(i));
			}
			templates.add(template);
		}

		return templates;
	}

	@Override
	public Map<String, CompensateStudentDTO> getStudentInfo() {
		Map<String, CompensateStudentDTO> map = new HashMap<>();

		// Keyed by student number; rows with a blank number are skipped, and a repeated number
		// keeps the last row read.
		List<CompensateStudentDTO> studentList = baseMapper.getStudentInfo();
		if (studentList != null && !studentList.isEmpty()) {
			studentList.forEach(s->{
				if (StrUtil.isNotBlank(s.getStudentNo())) {
					map.put(s.getStudentNo(), s);
				}
			});
		}
		return map;
	}

	@Override
	public boolean importCompensateStudent(List<CompensateStudentTemplate> list,BladeUser user){
		// Null or empty input saves nothing and returns false.
		if(list==null || list.isEmpty()){
			return false;
		}
		List<CompensateStudent> list1 = list.stream().map(tem -> {
			CompensateStudent student = new CompensateStudent();
			student.setStudentId(tem.getStudentId());
			// The amount goes through Integer.valueOf, so a value that is not a whole number makes
			// the whole import fail here.
			student.setAmount(Integer.valueOf(tem.getAmount()));
			// The batch id and student id are read from the template as they are; the batch name
			// shown in the template is not copied.
			student.setBatchId(tem.getBatchId());
			student.setCompensateType(tem.getCompensateType());
			student.setWorkPlace(tem.getWorkPlace());
			student.setDetailedPlace(tem.getDetailedPlace());
			student.setJob(tem.getJob());
			student.setServiceYear(tem.getServiceYear());
			student.setStatus(tem.getStatus());
			student.setWorkContactPerson(tem.getWorkContactPerson());
			student.setWorkContactPhone(tem.getWorkContactPhone());
			return student;
		}).collect(Collectors.toList());
		// All converted rows are written with one saveBatch call, and its result is returned.
		return saveBatch(list1);
	}
}
