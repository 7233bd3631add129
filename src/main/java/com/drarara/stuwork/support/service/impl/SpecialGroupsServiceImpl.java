/*
 * Spring service for special-group student records, whose two query methods both call the mapper's
 * selectSpecialGroupsPage after wrapping the query key in SQL LIKE wildcards. The list query also
 * turns stored type keys into display names. The import template fills rows with dictionary
 * display values, and importExcel maps such values back to dictionary keys before batch-saving.
 * Deletion goes through removeById inside a transaction.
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
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpecialGroupsServiceImpl extends BasicServiceImpl<SpecialGroupsMapper, SpecialGroups> implements ISpecialGroupsService {
    @Override
    public IPage<SpecialGroupsVO> selectSpecialGroupsPage(IPage<SpecialGroupsVO> page, SpecialGroupsVO specialGroups) {
        if (StrUtil.isNotBlank(specialGroups.getQueryKey())) {
            // The caller's VO is changed in place, so "abc" becomes "%abc%"; passing the same VO
            // again would wrap it a second time.
            specialGroups.setQueryKey("%" + specialGroups.getQueryKey() + "%");
        }

        return page.setRecords(baseMapper.selectSpecialGroupsPage(page, specialGroups));
    }

    /**
     * 导出模板
     * @return
     */
    @Override
    public List<SpecialGroupsImportTemplate> getExportTemplate() {
        List<SpecialGroupsImportTemplate> list = new ArrayList<>();
        List<String> schoolYearList = DictCache.getValueList("school_year");
        List<String> specialGroupsTypeList = DictBizCache.getValueList("special_groups_type");
        // The row count is the longer of the two dictionary lists; with 4 school years and 6
        // types, 6 rows come out and the last 2 have no school year.
        int max = schoolYearList.size();
        if (schoolYearList.size() < specialGroupsTypeList.size()) {
            max = specialGroupsTypeList.size();
        }

        for (int i = 0; i < max; i++) {
            SpecialGroupsImportTemplate template = new SpecialGroupsImportTemplate();
            if (i < schoolYearList.size()) {
                template.setSchoolYear(schoolYearList.get(i));
            }
            if (i < specialGroupsTypeList.size()) {
                template.setSpecialGroupsType(specialGroupsTypeList.get(i));
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public boolean importExcel(List<SpecialGroupsImportTemplate> list, BladeUser user) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        List<SpecialGroups> specialGroupsStudents = new ArrayList<>();
        // These maps go from display value to key; a cell whose text matches no entry gives a null
        // key that is still saved.
        Map<String, String> schoolYearMap = DictCache.getValueKeyMap("school_year");
        Map<String, String> specialGroupsTypeMap = DictBizCache.getValueKeyMap("special_groups_type");

        for (SpecialGroupsImportTemplate specialGroupsImportTemplate : list) {
            SpecialGroups entity = new SpecialGroups();
            entity.setSpecialGroupsType(specialGroupsTypeMap.get(specialGroupsImportTemplate.getSpecialGroupsType()));
            entity.setStudentId(specialGroupsImportTemplate.getStudentId());
            entity.setSchoolYear(schoolYearMap.get(specialGroupsImportTemplate.getSchoolYear()));
            // New rows are marked as not deleted, 0, before saving.
            entity.setIsDeleted(0);
            specialGroupsStudents.add(entity);
        }
        // Empty or null input has already returned false, so this result reflects only the batch
        // insert.
        return this.saveBatch(specialGroupsStudents);
    }

    /**
     * 根据id删除特殊群体
     *
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        return this.removeById(id);
    }

    @Override
    public List<SpecialGroupsVO> selectSpecialGroupsList(SpecialGroupsVO specialGroups) {
        if (StrUtil.isNotBlank(specialGroups.getQueryKey())) {
            specialGroups.setQueryKey("%" + specialGroups.getQueryKey() + "%");
        }
        // This map goes the other way, from stored key to display name, to label each result row.
        Map<String,String> specialGroupMap = DictBizCache.getKeyValueMap("special_groups_type");
        // Passing a null page makes the shared mapper query return every match instead of one
        // page.
        List<SpecialGroupsVO> list =  baseMapper.selectSpecialGroupsPage(null, specialGroups);
        if(CollectionUtil.isNotEmpty(list)){
            list.forEach((vo)->{
                // Rows with a blank type keep no group name.
                if(StrUtil.isNotBlank(vo.getSpecialGroupsType())){
                    vo.setSpecialGroupName(specialGroupMap.get(vo.getSpecialGroupsType()));
                }
            });
        }
        return list;
    }

}
