/*
 * Mapper for HonorDetailTarget rows. It offers a paged VO query, a per-detail lookup and a logical
 * delete that binds the IDs as "removeIds" and the acting user as "userId".
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.vo.HonorDetailTargetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生活动参与度详情表 Mapper 接口
 * </p>
 *
 */
public interface HonorDetailTargetMapper extends BaseMapper<HonorDetailTarget> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorDetailTarget
     * @return
     */
    List<HonorDetailTargetVO> selectHonorDetailTargetPage(IPage page, HonorDetailTargetVO honorDetailTarget);

    /**
     * 逻辑删除
     * @param existDetailIds
     * @param userId
     */
    void deleteDetailTargetByDetailIdsLogic(@Param("removeIds") List<Long> existDetailIds,  @Param("userId")Long userId);

    /**
     * Lookup by one unannotated Long. A List result gives an empty list, not null, when nothing
     * matches.
     */
    List<HonorDetailTarget> getByHonorDetailId(Long honorDetailId);
}
