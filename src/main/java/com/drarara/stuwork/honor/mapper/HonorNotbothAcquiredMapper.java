/*
 * Mapper for HonorNotbothAcquired, the records of honors already held in mutual-exclusion rules.
 * It adds a paged search with a dedicated query-param VO, a detail lookup and ID-only queries that
 * return Long lists.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * HonorNotbothAcquired Mapper 接口
 * </p>
 *
 */
public interface HonorNotbothAcquiredMapper extends BaseMapper<HonorNotbothAcquired> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorNotbothAcquired
     * @return
     */
    List<HonorNotbothAcquiredVO> selectHonorNotbothAcquiredPage(IPage page,@Param("query") HonorNotbothAcquiredQueryParamVO honorNotbothAcquired);

    HonorNotbothAcquiredVO selectHonorNotbothAcquiredDetail(HonorNotbothAcquired honorNotbothAcquired);

    /**
     * The Java argument honorTypeId is exposed to the statement as "unavailHonorId". Keep that
     * name when editing the statement.
     */
    List<Long> selectAcquiredHonorIdsByUnavailHonorId(@Param("unavailHonorId") Long honorTypeId);

    /**
     * Binds the candidate list as "sonHonorProIds" and the acquired type as "acquiredHonorTypeId".
     * It returns a Long list of IDs.
     */
    List<Long> searchExcludeUnavailHonorProIds(@Param("sonHonorProIds") List<Long> sonHonorProIds,@Param("acquiredHonorTypeId") Long acquiredHonorTypeId);
}
