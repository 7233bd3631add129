/*
 * Declares the data-access queries for honor types: the inherited BaseMapper CRUD on HonorType
 * plus list, page, detail, export and lookup queries, each bound to its mapping SQL through the
 * @Param names.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉类别 Mapper 接口
 *
 */
public interface HonorTypeMapper extends BaseMapper<HonorType> {

    /**
     * 查询荣誉类别列表
     *
     */
    List<HonorType> selectHonorTypeList(@Param("query") HonorTypeVO honorType);

    /**
     * 荣誉类别分页查询列表
     * @param page
     * @param query
     * @return
     */
    List<HonorTypeVO> selectHonorTypePage(IPage page, @Param("query") HonorTypeVO query);

    HonorTypeVO selectHonorTypeVODetail(@Param("query") HonorType honorType);

    List<HonorType> getAllEnableData();

    List<HonorTypeVO> getExportData(@Param("query") HonorTypeVO query);

    /**
     * Looks up honor types by ids given as strings, which the SQL sees under the name ids.
     */
    List<HonorTypeVO> selectByIds(@Param("ids") List<String> ids);

    /**
     * Besides the filter object, takes a school year and a student number as separate named
     * parameters for the SQL.
     */
    List<HonorTypeVO> getAllHonorType(@Param("query")HonorTypeVO query, @Param("schoolYear") String schoolYear, @Param("studentNo") String studentNo);

    Integer classMonitorCount(@Param("studentId") Long studentId);

    HonorType getHonorByName(@Param("honorName") String honorName);

    /**
     * Returns an Integer count tied to one honor type id.
     */
    Integer batchRelationCount(@Param("honorTypeId") Long honorTypeId);

    List<HonorTypeVO> selectHonorTypeVOList(@Param("query") HonorTypeVO query);
}
