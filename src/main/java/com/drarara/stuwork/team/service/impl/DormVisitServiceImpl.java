/*
 * Handles dorm visit records in two ways: a paged query whose rows are placed on the caller's
 * page, and an export that turns each queried view row into an Excel template row.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.DormVisit;
import com.drarara.stuwork.team.excel.template.DormVisitTemplate;
import com.drarara.stuwork.team.mapper.DormVisitMapper;
import com.drarara.stuwork.team.service.IDormVisitService;
import com.drarara.stuwork.team.vo.DormVisitVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 寝室走访记录 服务实现类
 */
@Service
public class DormVisitServiceImpl extends BasicServiceImpl<DormVisitMapper, DormVisit> implements IDormVisitService {

	@Override
	public IPage<DormVisitVO> selectDormVisitPage(IPage<DormVisitVO> page, DormVisitVO dormVisit) {
		// The page goes to the mapper, and the rows it returns become that page's records;
		// setRecords returns the same page object, so that object is the result.
		return page.setRecords(baseMapper.selectDormVisitPage(page, dormVisit));
	}

	@Override
	public List<DormVisitTemplate> getExportData(DormVisitVO dormVisitVO) {
		List<DormVisitTemplate> list = new ArrayList<>();
		// An empty query result gives an empty list, and only the nine fields copied below reach
		// the export row.
		for (DormVisitVO vo : baseMapper.getExportData(dormVisitVO)) {
			DormVisitTemplate template = new DormVisitTemplate();
			template.setRn(vo.getRn());
			template.setTeacherNo(vo.getTeacherNo());
			template.setTeacherName(vo.getTeacherName());
			template.setDeptName(vo.getDeptName());
			template.setVisitor(vo.getVisitor());
			template.setDorm(vo.getDorm());
			template.setVisitTime(vo.getVisitTime());
			template.setSchoolYear(vo.getSchoolYear());
			template.setSchoolTerm(vo.getSchoolTerm());
			list.add(template);
		}
		return list;
	}
}
