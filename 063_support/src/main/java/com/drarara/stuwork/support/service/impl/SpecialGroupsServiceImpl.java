/*
 * Serves special-group records. The paged and the unpaged query share one mapper query, with the
 * search key wrapped for a LIKE match. An import turns spreadsheet rows into entities by mapping
 * display labels back to dictionary keys. The export template lists the dictionary labels, so
 * users can fill in values the import can resolve. Both directions use the same two dictionaries,
 * school_year and special_groups_type.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.excel.template.SpecialGroupsImportTemplate;
import com.drarara.stuwork.support.mapper.SpecialGroupsMapper;
import com.drarara.stuwork.support.service.ISpecialGroupsService;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 特殊群体信息(SpecialGroups)表服务实现类
 *
 */
@Service

public class SpecialGroupsServiceImpl extends BasicServiceImpl<SpecialGroupsMapper, SpecialGroups> implements ISpecialGroupsService {

	@Override
    public IPage<SpecialGroupsVO> selectSpecialGroupsPage(IPage<SpecialGroupsVO> page, SpecialGroupsVO specialGroups) {
		// Wraps the key in % so the mapper matches it anywhere, e.g. "zhang" becomes "%zhang%";
		// the caller's VO is changed in place.
		if(StrUtil.isNotBlank(specialGroups.getQueryKey())){
			specialGroups.setQueryKey("%"+specialGroups.getQueryKey()+"%");
		}
        // Passing the page lets the mapper query run paged; the rows it returns become the page's
        // records.
        return page.setRecords(baseMapper.selectSpecialGroupsPage(page, specialGroups));
    }

	@Override
	public List<SpecialGroupsImportTemplate> getExportTemplate() {
		List<SpecialGroupsImportTemplate> list = new ArrayList<>();
		List<String> schoolYearList = DictCache.getValueList("school_year");
		//特殊群体类型
		List<String> specialGroupsTypeList = DictBizCache.getValueList("special_groups_type");

		// The template has as many rows as the longer dictionary: with 5 school years and 3 types
		// it has 5 rows, and rows 3 and 4 leave the type empty.
		int max = schoolYearList.size();
		if(schoolYearList.size() < specialGroupsTypeList.size()) {
			max = specialGroupsTypeList.size();
		}

		for ( int i = 0; i < max; i++ ){
			SpecialGroupsImportTemplate template = new SpecialGroupsImportTemplate();
			if(i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if(i < specialGroupsTypeList.size()) {
				template.setSpecialGroupsType(specialGroupsTypeList.get(i));
			}
			list.add(template);
		}

		return list;
	}

	@Override
	public boolean importExcel(List<SpecialGroupsImportTemplate> list, BladeUser user) {
		// Null or empty input returns false without touching the database.
		if(list==null || list.isEmpty()){
			return false;
		}

		List<SpecialGroups> specialGroupsStudents = new ArrayList<>();

		Map<String, String> schoolYearMap = DictCache.getValueKeyMap("school_year");
		Map<String, String> specialGroupsTypeMap = DictBizCache.getValueKeyMap("special_groups_type");

		for (SpecialGroupsImportTemplate specialGroupsImportTemplate : list) {
			SpecialGroups entity = new SpecialGroups();
			// Labels are turned back into dictionary keys; a label missing from the dictionary
			// gives null for that field and the row is still saved.
			entity.setSpecialGroupsType(specialGroupsTypeMap.get(specialGroupsImportTemplate.getSpecialGroupsType()));
			entity.setStudentId(specialGroupsImportTemplate.getStudentId());
			entity.setSchoolYear(schoolYearMap.get(specialGroupsImportTemplate.getSchoolYear()));
			entity.setIsDeleted(0);
			specialGroupsStudents.add(entity);
		}

		return this.saveBatch(specialGroupsStudents);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id){
		return removeById(id);
	}


	@Override
	public List<SpecialGroupsVO> selectSpecialGroupsList(SpecialGroupsVO specialGroups) {
		if(StrUtil.isNotBlank(specialGroups.getQueryKey())){
			specialGroups.setQueryKey("%"+specialGroups.getQueryKey()+"%");
		}
		// With a null page the same mapper query returns every matching row.
		return baseMapper.selectSpecialGroupsPage(null, specialGroups);
	}
}
