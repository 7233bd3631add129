/*
 * Serves paged and single-record queries of student certificate records. Both paths pass their
 * rows through setDictName, which resolves approval status, data source, certificate type, school
 * year and semester codes into names from the dictionary and base-data caches. That enrichment
 * accepts null, so a missing detail row passes through unchanged.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.dto.StudentCertifyDTO;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.mapper.StudentCertifyMapper;
import com.drarara.stuwork.daily.service.IStudentCertifyService;
import com.drarara.stuwork.daily.vo.StudentCertifyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 学生证明 服务实现类
 */
@Service
public class StudentCertifyServiceImpl extends BasicServiceImpl<StudentCertifyMapper, StudentCertify> implements IStudentCertifyService {

	@Override
	public IPage<StudentCertifyVO> selectStudentCertifyPage(IPage<StudentCertifyVO> page, StudentCertifyDTO studentCertify) {
		// A null filter goes to the mapper unchanged. Otherwise a non-blank key is trimmed and
		// wrapped in wildcards, so " Li " becomes "%Li%".
		if (studentCertify != null && StrUtil.isNotBlank(studentCertify.getQueryKey()))
			studentCertify.setQueryKey("%".concat(studentCertify.getQueryKey().trim()).concat("%"));
		List<StudentCertifyVO> studentCertifyVOS = baseMapper.selectStudentCertifyPage(page, studentCertify);
		if (studentCertifyVOS != null && !studentCertifyVOS.isEmpty())
			studentCertifyVOS.forEach(this::setDictName);
		return page.setRecords(studentCertifyVOS);
    }

	/**
	 * 封装字典数据
	 * @param entity
	 */
	private void setDictName(StudentCertifyVO entity) {
    	// Guards the detail path, where the mapper may find no row.
    	if (entity == null) return;
    	// 审核状态Name
		if (StrUtil.isNotBlank(entity.getApprovalStatus()))
			entity.setApprovalStatusName(DictBizCache.getValue("flow_approval_status", entity.getApprovalStatus()));
    	// 数据来源Name
    	if (StrUtil.isNotBlank(entity.getDataSources()))
    		entity.setDataSourcesName(DictBizCache.getValue("data_source", entity.getDataSources()));
    	// 证明类别Name
    	if (StrUtil.isNotBlank(entity.getCertifyType()))
    		entity.setCertifyTypeName(DictBizCache.getValue("prove_type", entity.getCertifyType()));
		// 学年名称
		if (StrUtil.isNotBlank(entity.getSchoolYear())) {
			entity.setSchoolYearName(BaseCache.getSchoolYearStrByCode(entity.getSchoolYear()));
		}

		// 学期
		if (StrUtil.isNotBlank(entity.getSemester())) {
			entity.setSemesterName(DictCache.getValue("school_term", entity.getSemester()));
		}

	}

	@Override
	public StudentCertifyVO getOneDetailById(Long id) {
    	// A null id returns null without querying; a found row is enriched in place before it is
    	// returned.
    	if (id == null) return null;
    	StudentCertifyVO one = baseMapper.getOneDetailById(id);
		setDictName(one);
    	return one;
	}
}
