/*
 * Serves contact-parent records to two callers: a paged list and a spreadsheet export. Both pass
 * the caller's VO to the mapper unchanged as the filter. The export copies each mapper row into a
 * template object, one field at a time.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ContactParent;
import com.drarara.stuwork.team.excel.template.ContactParentTemplate;
import com.drarara.stuwork.team.mapper.ContactParentMapper;
import com.drarara.stuwork.team.service.IContactParentService;
import com.drarara.stuwork.team.vo.ContactParentVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 联系家长 服务实现类
 *
 */
@Service
public class ContactParentServiceImpl extends BasicServiceImpl<ContactParentMapper, ContactParent> implements IContactParentService {

	@Override
	public IPage<ContactParentVO> selectContactParentPage(IPage<ContactParentVO> page, ContactParentVO contactParent) {
		// The page object goes to the mapper so that MyBatis-Plus can apply paging to the query.
		// setRecords then puts the returned rows into that same page, which is returned.
		return page.setRecords(baseMapper.selectContactParentPage(page, contactParent));
	}

	@Override
	public List<ContactParentTemplate> getExportData(ContactParentVO contactParentVO) {
		// The output keeps the mapper's row order and has one template per row. An empty query
		// result gives an empty list.
		List<ContactParentTemplate>  list = new ArrayList<>();
		List<ContactParentVO> data = baseMapper.getExportData(contactParentVO);
		for (ContactParentVO vo : data) {
			ContactParentTemplate template = new ContactParentTemplate();
			// Every template field is copied straight from the VO field of the same name, with no
			// formatting or conversion.
			template.setRn(vo.getRn());
			template.setClassName(vo.getClassName());
			template.setContactTime(vo.getContactTime());
			template.setDeptName(vo.getDeptName());
			template.setDescription(vo.getDescription());
			template.setGrade(vo.getGrade());
			template.setMajorName(vo.getMajorName());
			template.setParentName(vo.getParentName());
			template.setSchoolTerm(vo.getSchoolTerm());
			template.setSchoolYear(vo.getSchoolYear());
			template.setStudentName(vo.getStudentName());
			template.setTeacherName(vo.getTeacherName());
			template.setStudentNo(vo.getStudentNo());
			list.add(template);
		}
		return list;
	}


}
