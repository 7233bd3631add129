/*
 * Mapper for the honor type–grade link table. It adds a paged VO query, a delete of all links for
 * one type that also binds "userId", and a lookup of those links by type.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.vo.HonorTypeGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 荣誉类型-等级关联表 Mapper 接口
 * </p>
 *
 */
public interface HonorTypeGradeMapper extends BaseMapper<HonorTypeGrade> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorTypeGrade
     * @return
     */
    List<HonorTypeGradeVO> selectHonorTypeGradePage(IPage page, HonorTypeGradeVO honorTypeGrade);

    /**
     * 根据荣誉类型ID删除关联表数据
     * @param honorTypeId
     */
    void deleteHonorTypeGradeByHonorTypeId(@Param("honorTypeId") Long honorTypeId,@Param("userId") Long userId);

    /**
     * Single unannotated Long parameter. It returns an empty list, not null, when a type has no
     * grade links.
     */
    List<HonorTypeGrade> selectHonorTypeGradeByHonorTypeId(Long honorTypeId);

}
