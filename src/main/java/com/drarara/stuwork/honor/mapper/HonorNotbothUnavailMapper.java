/*
 * Mapper for HonorNotbothUnavail rows, which list the honors made unavailable by an acquired-honor
 * rule. It offers a paged VO query and two parent-ID lookups, one returning VOs and one returning
 * entities.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.vo.HonorNotbothUnavailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生荣誉互斥冲突表（指定哪些荣誉互斥） Mapper 接口
 * </p>
 *
 */
public interface HonorNotbothUnavailMapper extends BaseMapper<HonorNotbothUnavail> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorNotbothUnavail
     * @return
     */
    List<HonorNotbothUnavailVO> selectHonorNotbothUnavailPage(IPage page, HonorNotbothUnavailVO honorNotbothUnavail);

    /**
     * Returns VOs for an unannotated parentId. selectUnavailsByParentId instead returns plain
     * entities bound as "honorNotbothAcquiredId".
     */
    List<HonorNotbothUnavailVO> selectHonorNotbothUnavailByParentId(Long parentId);

    /**
     * 根据主表的ID查询相关子表数据
     * @param honorNotbothAcquiredId
     * @return
     */
    List<HonorNotbothUnavail> selectUnavailsByParentId(@Param("honorNotbothAcquiredId")Long honorNotbothAcquiredId);
}
