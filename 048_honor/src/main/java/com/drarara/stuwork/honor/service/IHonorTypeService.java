/*
 * Declares the honor type operations over HonorType through BasicService: list and page queries,
 * saving or updating a type together with its sub-tables, removal, detail lookup, export rows and
 * a usage check.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 荣誉类别 服务类
 *
 */
public interface IHonorTypeService extends BasicService<HonorType> {
    /**
     * 查询荣誉类别列表
     *
     * @param honorType
     * @return
     */
    List<HonorType> selectHonorTypeList(HonorTypeVO honorType);

    /**
     * 荣誉类别分页查询列表
     *
     * @param page
     * @param honorType
     * @return
     */
    IPage<HonorTypeVO> selectHonorTypePage(IPage<HonorTypeVO> page, HonorTypeVO honorType);


    boolean saveHonorTypeAndSubTable(HonorTypeVO honorTypeVO);

    boolean updateHonorTypeVO(HonorTypeVO honorTypeVO);

    /**
     * Unlike the boolean save and update methods, removal answers with an R wrapper, so it can
     * carry a message back to the caller.
     */
    R removeByIds(List<Long> ids);

    HonorTypeVO selectHonorTypeVODetail(HonorType honorType);

    List<HonorType> getAllEnableData();

    /**
     * Returns export template rows rather than view objects.
     */
    List<ExportHonorTypeTemplate> getExportData(HonorTypeVO query);

    IPage<HonorTypeVO> getAllHonorType(IPage<HonorTypeVO> page, HonorTypeVO honorType);

    HonorType getHonorByName(String honorName);

    boolean isUsed(Long honorTypeId);

    List<HonorTypeVO> selectHonorTypeVOList(HonorTypeVO query);
}
