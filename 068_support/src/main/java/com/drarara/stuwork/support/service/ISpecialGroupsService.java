package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.excel.template.SpecialGroupsImportTemplate;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 特殊群体设置 服务类
 *
 */
public interface ISpecialGroupsService extends BasicService<SpecialGroups> {


    /**
     * 分页查询
     *
     * @param page
     * @param specialGroups
     * @return
     */
    IPage<SpecialGroupsVO> selectSpecialGroupsPage(IPage<SpecialGroupsVO> page, SpecialGroupsVO specialGroups);


    /**
     * 导出模板
     *
     * @return
     */
    List<SpecialGroupsImportTemplate> getExportTemplate();

    /**
     * 导入
     *
     * @param data
     * @param user
     * @return
     */
    boolean importExcel(List<SpecialGroupsImportTemplate> data, BladeUser user);

    /**
     * 删除操作
     *
     * @param id
     * @return
     */
    boolean deleteById(Long id);


}
